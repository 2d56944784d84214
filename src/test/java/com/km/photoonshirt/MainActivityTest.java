/*
 * Robolectric tests of the home screen and of analytics on every screen. The first starts whatever
 * activity the package's launch intent names, clicks pick, feeds a file URI back as the pick
 * result and checks that the cut screen opens with the decoded photo in
 * PhotoCutActivity.mBmpImage. The second builds each screen and looks for its name in the log
 * lines tagged Analytics.
 */
package com.km.photoonshirt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherPicksPhotoForCutAndOpensGallery() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Resolving the class from the launch intent checks that the launcher entry is this home
		// screen, without naming MainActivity.
		Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent()
				.getClassName()).asSubclass(Activity.class), launch).setup().get();

		home.findViewById(R.id.buttonPick).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File photo = TestFiles.write(new File(Environment.getExternalStorageDirectory(),
				"picked.png"), 40, 30, Color.BLUE);
		// Delivering the result to the intent recorded by the click routes it to onActivityResult
		// with the request code that click used.
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		assertEquals(PhotoCutActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Width 40 and a blue pixel at (20, 15) show that the picked file was decoded at full
		// size.
		assertEquals(40, PhotoCutActivity.mBmpImage.getWidth());
		assertEquals(Color.BLUE, PhotoCutActivity.mBmpImage.getPixel(20, 15));

		home.findViewById(R.id.buttonGallery).performClick();
		assertEquals(GalleryActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void everyScreenSendsItsScreenView() {
		Robolectric.buildActivity(MainActivity.class).setup();
		Robolectric.buildActivity(GalleryActivity.class).setup();
		Robolectric.buildActivity(PhotoCreatedActivity.class).setup();
		// The extras point at files that do not exist, so these screens must start without a real
		// image.
		Robolectric.buildActivity(PhotoCreatedPreviewActivity.class,
				new Intent().putExtra("image", "file:///none.jpg")).setup();
		Robolectric.buildActivity(ImageDisplayScreen.class,
				new Intent().putExtra("imgPath", "none.jpg")).setup();
		Robolectric.buildActivity(PhotoCutActivity.class).setup();
		StringBuilder hits = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
			hits.append(item.msg).append('\n');
		}
		for (String screen : new String[] { "MainActivity", "GalleryActivity",
				"PhotoCreatedActivity", "PhotoCreatedPreviewActivity", "ImageDisplayScreen",
				"PhotoCutActivity" }) {
			// The space after the name stops one screen name from matching a longer one that
			// begins with it, so screen=PhotoCreatedActivity followed by a space cannot match a
			// PhotoCreatedPreviewActivity hit.
			assertTrue(screen, hits.indexOf("screen=" + screen + " ") >= 0);
		}
	}
}
