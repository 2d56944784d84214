package com.km.photoonshirt.views.pinchtozoom;

import android.graphics.Bitmap;

/**
 * A layer entry of StickerView: its place in the stack and a thumbnail of its image.
 */
public class Layer {
	/**
	 * Starts at 0, so an unset entry and the first layer look alike.
	 */
	private int mPosition;
	private Bitmap mThumb;

	public int getPosition() {
		return mPosition;
	}

	public void setPosition(int position) {
		mPosition = position;
	}

	public void setThumb(Bitmap thumb) {
		mThumb = thumb;
	}
}
