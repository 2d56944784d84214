/*
 * Robolectric tests of the paste screen, where the cut becomes a sticker over a shirt in
 * StickerView. open writes a blue 200 by 160 cut to temp_images, stores its path with
 * PreferenceUtil as the cut screen does, and waits until the view holds the sticker. The tests
 * then drive it with multi-pointer touch events, pick a shirt from UtilUIEffectMenu, save, change
 * layers, or destroy the activity.
 */
package com.km.photoonshirt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.km.photoonshirt.beans.Shape;
import com.km.photoonshirt.utils.PreferenceUtil;
import com.km.photoonshirt.utils.UtilUIEffectMenu;
import com.km.photoonshirt.views.pinchtozoom.ImageObject;
import com.km.photoonshirt.views.pinchtozoom.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoPasteActivityTest {

	/**
	 * The temporary folder the cut is read from; leaving the screen with back is expected to
	 * delete it.
	 */
	private final File tempFolder = new File(Environment.getExternalStorageDirectory(),
			"temp_images");
	private ActivityController<PhotoPasteActivity> controller;
	private PhotoPasteActivity activity;
	private StickerView stickerView;

	/** Opens the paste screen on a blue cut, as the cut screen leaves it, and waits for the fade. */
	private ImageObject open() throws Exception {
		File cut = TestFiles.write(new File(tempFolder, "Temp-1.png"), 200, 160, Color.BLUE);
		PreferenceUtil.setImagePath(RuntimeEnvironment.getApplication(), cut.getPath());
		controller = Robolectric.buildActivity(PhotoPasteActivity.class).setup();
		activity = controller.get();
		stickerView = activity.findViewById(R.id.photoView);
		// Polls getImages until the sticker is present; its first entry is the cut.
		TestFiles.waitFor(() -> !stickerView.getImages().isEmpty());
		return (ImageObject) stickerView.getImages().get(0);
	}

	/** A touch event with one pointer per x, y pair. */
	private void touch(int action, float... xy) {
		// Pointer ids follow the pair order, so pointer i is pair i, and every pointer has
		// pressure 1.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
		}
		stickerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0,
				1, 1, 0, 0, 0, 0));
	}

	@Test
	public void stickerStandsCentredAndFollowsDragAndSpread() throws Exception {
		ImageObject sticker = open();
		float cx = stickerView.getWidth() / 2f, cy = stickerView.getHeight() / 2f;
		// A fresh sticker must be centred in the view, within one pixel.
		assertEquals(cx, sticker.getCenterX(), 1);
		assertEquals(cy, sticker.getCenterY(), 1);

		// A one-finger drag of (30, 20) must move the centre by the same amount.
		touch(MotionEvent.ACTION_DOWN, cx, cy);
		touch(MotionEvent.ACTION_MOVE, cx + 30, cy + 20);
		touch(MotionEvent.ACTION_UP, cx + 30, cy + 20);
		assertEquals(cx + 30, sticker.getCenterX(), 1);
		assertEquals(cy + 20, sticker.getCenterY(), 1);

		// Pointer index 1 encoded into the action, marking the second finger as the one going down
		// or up.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		float x = sticker.getCenterX(), y = sticker.getCenterY();
		touch(MotionEvent.ACTION_DOWN, x - 20, y);
		// Fingers 40 apart spread to 80 apart about the same midpoint, so CustomTouch doubles
		// scale and scaleX; scaleY also ending at 2 shows the sticker takes the single scale
		// rather than the per-axis ones, since startDy is 0 and leaves scaleY unchanged.
		touch(MotionEvent.ACTION_POINTER_DOWN | second, x - 20, y, x + 20, y);
		touch(MotionEvent.ACTION_MOVE, x - 40, y, x + 40, y);
		touch(MotionEvent.ACTION_POINTER_UP | second, x - 40, y, x + 40, y);
		touch(MotionEvent.ACTION_UP, x - 40, y);
		assertEquals(2, sticker.getScaleX(), 0.01);
		assertEquals(2, sticker.getScaleY(), 0.01);
		assertEquals(x, sticker.getCenterX(), 1);
	}

	@Test
	public void chosenShirtIsMarkedSavedWithPhotoAndBackClearsTemp() throws Exception {
		ImageObject sticker = open();
		// Choosing shape 3 must change both the icons' looks and the shirt bitmap that StickerView
		// draws.
		UtilUIEffectMenu.shapeViews.get(3).performClick();
		for (int i = 0; i < UtilUIEffectMenu.shapeViews.size(); i++) {
			ImageView icon = UtilUIEffectMenu.shapeViews.get(i);
			// A selected icon fills its corners; a normal one is a round mark
			int alpha = Color.alpha(((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0));
			assertEquals(i == 3 ? 255 : 0, alpha);
		}
		// The colour expected at the shirt bitmap's top-left corner after choosing shape 3.
		int shirtColor = Color.parseColor("#2e7d32");
		assertEquals(shirtColor, stickerView.getBitmap().getPixel(0, 0));

		// Saving writes a jpg and png pair with one base name: the jpg holds the shirt with the
		// sticker on it, and the png is opaque at the cut's centre (100, 80) but transparent at
		// its corner.
		activity.findViewById(R.id.save).performClick();
		String[] names = TestFiles.completeFolder().list();
		assertEquals(2, names.length);
		String base = names[0].substring(0, names[0].indexOf('.'));
		Bitmap jpg = BitmapFactory.decodeFile(new File(TestFiles.completeFolder(), base + ".jpg")
				.getPath());
		Bitmap png = BitmapFactory.decodeFile(new File(TestFiles.completeFolder(), base + ".png")
				.getPath());
		Bitmap shirt = stickerView.getBitmap();
		// The shirt is drawn centred in the view, so its corner in the jpg is offset by half the
		// leftover space; three pixels in stays inside the shirt.
		int shirtLeft = (stickerView.getWidth() - shirt.getWidth()) / 2;
		int shirtTop = (stickerView.getHeight() - shirt.getHeight()) / 2;
		TestFiles.assertColor(shirtColor, jpg.getPixel(shirtLeft + 3, shirtTop + 3));
		TestFiles.assertColor(Color.BLUE, jpg.getPixel((int) sticker.getCenterX(), (int) sticker.getCenterY()));
		assertEquals(0, Color.alpha(png.getPixel(0, 0)));
		assertEquals(255, Color.alpha(png.getPixel(100, 80)));

		activity.onBackPressed();
		assertFalse(tempFolder.exists());
	}

	@Test
	public void stickerLayersFollowAddRearrangeAndDelete() throws Exception {
		// init adds two more layers, then rearrange and delete remove c and the cut, which must
		// leave b as the only image and the only layer.
		ImageObject cut = open();
		assertEquals(1, stickerView.getLayersCount());
		ImageObject b = new ImageObject(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888),
				activity.getResources());
		ImageObject c = new ImageObject(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888),
				activity.getResources());
		stickerView.init(b);
		stickerView.init(c);
		stickerView.rearrange(0, 0, c);
		stickerView.delete(c);
		stickerView.delete(cut);
		assertEquals(1, stickerView.getLayersCount());
		assertEquals(Arrays.asList(b), stickerView.getImages());
	}

	@Test
	public void leavingWithTheDefaultShirtKeepsTheSharedShirtDrawable() throws Exception {
		// Fetched from the app resources before the screen opens; after the screen is destroyed,
		// this drawable's bitmap must not be recycled.
		Drawable shirt = RuntimeEnvironment.getApplication().getResources()
				.getDrawable(Shape.SHAPE_ARRAY[0]);
		open();
		controller.pause().stop().destroy();
		assertFalse(((BitmapDrawable) shirt).getBitmap().isRecycled());
	}
}
