/*
 * Robolectric tests of the cut screen: they drive PhotoCutView with single-finger touches given in
 * the fitted bitmap's coordinates, then tap the cut button. A successful cut is read back from the
 * file whose path PreferenceUtil stores and must open PhotoPasteActivity; a missing photo or a
 * trace with no area must show a message instead.
 */
package com.km.photoonshirt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.km.photoonshirt.utils.PreferenceUtil;
import com.km.photoonshirt.views.PhotoCutView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoCutActivityTest {

	/**
	 * The photo goes in through the same static field the home screen sets; idling the main looper
	 * lets layout and the bitmap fitting run before the test touches the view.
	 */
	private PhotoCutActivity open(Bitmap photo) {
		PhotoCutActivity.mBmpImage = photo;
		PhotoCutActivity activity = Robolectric.buildActivity(PhotoCutActivity.class)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Sends a touch at the given point of the fitted photo. */
	private void touch(PhotoCutView view, int action, float x, float y) {
		// Recomputes the view's centring offsets the way setPickedBitmap does, so x and y can be
		// given relative to the fitted bitmap.
		float left = (view.getWidth() - view.getBitmap().getWidth()) / 2;
		float top = (view.getHeight() - view.getBitmap().getHeight()) / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, left + x, top + y, 0));
	}

	@Test
	public void tracedShapeIsCutOutAndPasteOpens() {
		// 200x100, red on the left half, green on the right; fitted to the view's width
		Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		for (int x = 100; x < 200; x++) {
			for (int y = 0; y < 100; y++) {
				photo.setPixel(x, y, Color.GREEN);
			}
		}
		PhotoCutActivity activity = open(photo);
		PhotoCutView view = activity.findViewById(R.id.photoCutView);
		// Fitting keeps the aspect, so one factor maps original pixels to fitted ones; a 200-wide
		// photo fitted to 400 gives scale 2 and rx 140.
		float scale = view.getBitmap().getWidth() / 200f;
		// A diamond around the middle of the fitted photo
		float cx = view.getBitmap().getWidth() / 2f, cy = view.getBitmap().getHeight() / 2f;
		float rx = 70 * scale, ry = 30 * scale;
		float[][] corners = { { cx, cy - ry }, { cx + rx, cy }, { cx, cy + ry }, { cx - rx, cy },
				{ cx, cy - ry } };
		touch(view, MotionEvent.ACTION_DOWN, corners[0][0], corners[0][1]);
		for (int i = 1; i < corners.length; i++) {
			// Four moves per edge lay points along each side, so the outline closes back at the
			// first corner.
			for (int step = 1; step <= 4; step++) {
				touch(view, MotionEvent.ACTION_MOVE,
						corners[i - 1][0] + (corners[i][0] - corners[i - 1][0]) * step / 4,
						corners[i - 1][1] + (corners[i][1] - corners[i - 1][1]) * step / 4);
			}
		}
		touch(view, MotionEvent.ACTION_UP, corners[4][0], corners[4][1]);
		View cut = activity.findViewById(R.id.imgViewCut);
		assertEquals(View.VISIBLE, cut.getVisibility());

		cut.performClick();
		Bitmap saved = BitmapFactory.decodeFile(PreferenceUtil.getImagePath(activity));
		// The saved cut is cropped to the trace's bounding box, 2·rx by 2·ry within a pixel; its
		// left quarter lies in the red half, its right quarter in the green half, and its corner
		// outside the diamond is transparent.
		assertEquals((int) (2 * rx), saved.getWidth(), 1);
		assertEquals((int) (2 * ry), saved.getHeight(), 1);
		assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2));
		assertEquals(Color.GREEN, saved.getPixel(saved.getWidth() * 3 / 4, saved.getHeight() / 2));
		assertEquals(0, Color.alpha(saved.getPixel(1, 1)));
		assertEquals(PhotoPasteActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void traceBeyondThePhotoCutsToItsEdges() {
		PhotoCutActivity activity = open(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
		PhotoCutView view = activity.findViewById(R.id.photoCutView);
		int w = view.getBitmap().getWidth(), h = view.getBitmap().getHeight();
		// Every point lies 20 pixels outside the photo; PhotoCutView clamps them to its edges, so
		// the trace covers the whole bitmap and the cut matches its full size.
		touch(view, MotionEvent.ACTION_DOWN, -20, -20);
		touch(view, MotionEvent.ACTION_MOVE, w + 20, -20);
		touch(view, MotionEvent.ACTION_MOVE, w + 20, h + 20);
		touch(view, MotionEvent.ACTION_MOVE, -20, h + 20);
		touch(view, MotionEvent.ACTION_UP, -20, h + 20);
		activity.findViewById(R.id.imgViewCut).performClick();
		Bitmap saved = BitmapFactory.decodeFile(PreferenceUtil.getImagePath(activity));
		assertEquals(w, saved.getWidth());
		assertEquals(h, saved.getHeight());
	}

	@Test
	public void missingPhotoAndTapWithoutAreaAreReported() {
		// A null photo must produce the loading-failure toast rather than a crash.
		open(null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.loading_fail_message),
				ShadowToast.getTextOfLatestToast());

		PhotoCutActivity activity = open(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
		PhotoCutView view = activity.findViewById(R.id.photoCutView);
		// Down and up at one point make a trace with no area, so the cut is refused and no screen
		// starts.
		touch(view, MotionEvent.ACTION_DOWN, 10, 10);
		touch(view, MotionEvent.ACTION_UP, 10, 10);
		activity.findViewById(R.id.imgViewCut).performClick();
		assertEquals("Please cut the image", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
