package com.km.photoonshirt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Pictures on storage and waiting for background work, as the tests need them. */
final class TestFiles {

	static File completeFolder() {
		return new File(Environment.getExternalStorageDirectory(),
				"PhotoOnShirt/PhotoOnShirt_CompleteImage");
	}

	/** Writes a picture of the given colour; its format follows the file name. */
	static File write(File file, int width, int height, int color) throws Exception {
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Any name not ending in lowercase ".png" gives JPEG.
			bmp.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG, 100, out);
		}
		return file;
	}

	/** Compares colours with the leeway that JPEG needs. */
	static void assertColor(int expected, int actual) {
		// Alpha is left out, as JPEG keeps none; each channel may differ by 12.
		assertArrayEquals(new float[] { Color.red(expected), Color.green(expected),
				Color.blue(expected) }, new float[] { Color.red(actual), Color.green(actual),
				Color.blue(actual) }, 12);
	}

	/** Runs the main looper until the condition holds, for work that a real thread posts. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 250 rounds of 20 ms, about five seconds; the sleep gives the worker
		// thread time before posted tasks run.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked again so that a timeout fails the test.
		assertTrue(condition.getAsBoolean());
	}
}
