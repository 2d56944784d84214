/*
 * Robolectric tests of the screens that list and show saved results. Each test writes files into
 * TestFiles.completeFolder() as png and jpg pairs sharing one base name, then builds
 * GalleryActivity, ImageDisplayScreen, PhotoCreatedActivity or PhotoCreatedPreviewActivity and
 * checks titles, shown pixels, which toggle is visible and the intents started. Pixels are read at
 * (20, 20), the centre of the 40 by 40 test bitmaps.
 */
package com.km.photoonshirt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class GalleriesTest {

	/**
	 * A base name made of epoch millis; the gallery is expected to show such a name as a formatted
	 * date, while a name that is not a number shows as it is.
	 */
	private static final long MILLIS = 1700000000000L;

	/**
	 * Writes base.png in blue and base.jpg in red, both 40 by 40, and returns the jpg; the colour
	 * read back tells which of the pair a screen shows.
	 */
	private File savePair(String base) throws Exception {
		TestFiles.write(new File(TestFiles.completeFolder(), base + ".png"), 40, 40, Color.BLUE);
		return TestFiles.write(new File(TestFiles.completeFolder(), base + ".jpg"), 40, 40,
				Color.RED);
	}

	/**
	 * Builds each cell afresh with a null convertView and collects its text; a set is used, so the
	 * order of the cells does not matter.
	 */
	private static HashSet<String> texts(GridView grid, int textId) {
		HashSet<String> texts = new HashSet<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			texts.add(((TextView) cell.findViewById(textId)).getText().toString());
		}
		return texts;
	}

	@Test
	public void galleryListsSavedShirtsByDateAndOpensOne() throws Exception {
		// This first launch happens before any file is written, so the warning shows and the grid
		// is hidden.
		GalleryActivity empty = Robolectric.buildActivity(GalleryActivity.class).setup().get();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.textWarn).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.gridView).getVisibility());

		savePair(Long.toString(MILLIS));
		savePair("photo");
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
		GridView grid = gallery.findViewById(R.id.gridView);
		assertEquals(View.GONE, gallery.findViewById(R.id.textWarn).getVisibility());
		// The expected title is the millis name formatted with the pattern the gallery must
		// produce.
		String date = new SimpleDateFormat("MMM dd hh:mm aaa").format(new Date(MILLIS));
		assertEquals(new HashSet<String>(Arrays.asList(date, "photo")), texts(grid, R.id.text));

		// Clicks position 1 and checks that the started intent carries that item's path under
		// imgPath, whichever of the two items it is.
		grid.performItemClick(null, 1, 1);
		Intent open = shadowOf(gallery).getNextStartedActivity();
		assertEquals(ImageDisplayScreen.class.getName(), open.getComponent().getClassName());
		assertEquals(((ImageItem) grid.getAdapter().getItem(1)).getImagePath(),
				open.getStringExtra("imgPath"));
	}

	@Test
	public void displayTogglesShirtAndSharesWhatIsShown() throws Exception {
		File jpg = savePair(Long.toString(MILLIS));
		ImageDisplayScreen screen = Robolectric.buildActivity(ImageDisplayScreen.class,
				new Intent().putExtra("imgPath", jpg.getPath())).setup().get();
		ImageView image = screen.findViewById(R.id.imageview_showimage);
		// A red centre means the jpg, the shirt version, is shown first.
		TestFiles.assertColor(Color.RED, centre(image));

		// The without toggle switches to the png and swaps which toggle is visible; share then
		// offers the png with type image/png.
		screen.findViewById(R.id.without).performClick();
		assertEquals(Color.BLUE, centre(image));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.with).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.without).getVisibility());
		screen.findViewById(R.id.share).performClick();
		// The share goes through a chooser, so the actual send intent is read from its
		// EXTRA_INTENT.
		Intent shared = shadowOf(screen).getNextStartedActivity()
				.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", shared.getType());
		assertEquals(Uri.fromFile(new File(jpg.getPath().replace(".jpg", ".png"))),
				shared.getParcelableExtra(Intent.EXTRA_STREAM));

		// Toggling back restores the jpg, and sharing now sends the jpg with type image/jpg.
		screen.findViewById(R.id.with).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.without).getVisibility());
		screen.findViewById(R.id.share).performClick();
		shared = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpg", shared.getType());
		assertEquals(Uri.fromFile(jpg), shared.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void displayOfAShirtWithoutItsPngTogglesBack() throws Exception {
		// A second save on one paste screen writes the jpg alone
		File jpg = TestFiles.write(new File(TestFiles.completeFolder(), MILLIS + ".jpg"), 40, 40,
				Color.RED);
		ImageDisplayScreen screen = Robolectric.buildActivity(ImageDisplayScreen.class,
				new Intent().putExtra("imgPath", jpg.getPath())).setup().get();
		ImageView image = screen.findViewById(R.id.imageview_showimage);
		// With no png beside the jpg, toggling away and back must still end on the red jpg.
		screen.findViewById(R.id.without).performClick();
		screen.findViewById(R.id.with).performClick();
		TestFiles.assertColor(Color.RED, centre(image));
	}

	private static int centre(ImageView image) {
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(20, 20);
	}

	@Test
	public void createdPhotosListByNameAndPreviewReturnsToList() throws Exception {
		savePair("100");
		savePair("200");
		PhotoCreatedActivity list = Robolectric.buildActivity(PhotoCreatedActivity.class)
				.setup().get();
		GridView grid = list.findViewById(R.id.gridview_Images);
		assertEquals(new HashSet<String>(Arrays.asList("100", "200")),
				texts(grid, R.id.textViewImageName));

		ListAdapter adapter = grid.getAdapter();
		// Clicking the cell view itself, not the grid item, is what opens the preview here.
		adapter.getView(0, null, grid).performClick();
		Intent preview = shadowOf(list).getNextStartedActivity();
		assertEquals(PhotoCreatedPreviewActivity.class.getName(),
				preview.getComponent().getClassName());
		PhotoCreatedPreviewActivity previewScreen = Robolectric.buildActivity(
				PhotoCreatedPreviewActivity.class, preview).setup().get();
		ImageView image = previewScreen.findViewById(R.id.imageViewSingleImage);
		// Polls until the preview has a drawable before reading its pixels.
		TestFiles.waitFor(() -> image.getDrawable() != null);
		TestFiles.assertColor(Color.RED, centre(image));

		// Back from the preview must start the list screen again, not only finish.
		previewScreen.onBackPressed();
		assertEquals(PhotoCreatedActivity.class.getName(), shadowOf(previewScreen)
				.getNextStartedActivity().getComponent().getClassName());
	}
}
