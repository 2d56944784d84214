package com.km.photoonshirt.views.pinchtozoom;

import android.graphics.Bitmap;

/**
 * Scales bitmaps to fit a given size.
 */
public class ScalingUtilities {

	public enum ScalingLogic {
		/** The largest size that fits inside the given one, keeping the aspect. */
		FIT
	}

	public static Bitmap createScaledBitmap(Bitmap src, int dstWidth,
			int dstHeight, ScalingLogic scalingLogic) {
		// The smaller ratio wins; e.g. 200x100 into 1080x1920 scales by 5.4, to 1080x540.
		float scale = Math.min((float) dstWidth / src.getWidth(),
				(float) dstHeight / src.getHeight());
		// At least 1 px, since Bitmap.createScaledBitmap rejects a zero size.
		int width = Math.max(1, Math.round(src.getWidth() * scale));
		int height = Math.max(1, Math.round(src.getHeight() * scale));
		return Bitmap.createScaledBitmap(src, width, height, true);
	}
}
