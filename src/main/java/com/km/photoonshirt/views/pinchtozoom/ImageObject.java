package com.km.photoonshirt.views.pinchtozoom;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A bitmap laid on StickerView, drawn around its centre at its own scale and angle (radians).
 */
public class ImageObject {

	private Bitmap mBitmap;
	private float mCenterX, mCenterY;
	private float mScaleX = 1, mScaleY = 1;
	private float mAngle;
	private int mPosition;

	public ImageObject(Bitmap bitmap, Resources res) {
		mBitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	/** Every ImageObject of this app is a sticker laid over the shirt. */
	public boolean isSticker() {
		return true;
	}

	/**
	 * Places the image unscaled and upright with its top-left corner at position {x, y}.
	 */
	public void load(Resources res, int[] position) {
		// Float halves keep odd sizes exact; e.g. a 201-wide bitmap at x 0 gets centre 100.5.
		mCenterX = position[0] + mBitmap.getWidth() / 2f;
		mCenterY = position[1] + mBitmap.getHeight() / 2f;
		mScaleX = mScaleY = 1;
		mAngle = 0;
	}

	public void draw(Canvas canvas) {
		canvas.save();
		// The order matters: move to the centre, then turn, then scale, so the image turns and
		// scales about its centre.
		canvas.translate(mCenterX, mCenterY);
		canvas.rotate((float) Math.toDegrees(mAngle));
		canvas.scale(mScaleX, mScaleY);
		// Drawing at minus half the size puts the bitmap's middle on the origin.
		canvas.drawBitmap(mBitmap, -mBitmap.getWidth() / 2f,
				-mBitmap.getHeight() / 2f, null);
		canvas.restore();
	}

	/** Whether the point falls on the image as it is drawn, turned and scaled. */
	public boolean containsPoint(float x, float y) {
		// Undoes the drawing: shift to the centre, turn back by the angle, divide out the scale,
		// then compare with half the bitmap. E.g. a 100x60 image at scale 2 and no angle takes
		// points up to 100 px either side of its centre.
		double dx = x - mCenterX, dy = y - mCenterY;
		double cos = Math.cos(-mAngle), sin = Math.sin(-mAngle);
		double localX = (dx * cos - dy * sin) / mScaleX;
		double localY = (dx * sin + dy * cos) / mScaleY;
		return Math.abs(localX) <= mBitmap.getWidth() / 2f
				&& Math.abs(localY) <= mBitmap.getHeight() / 2f;
	}

	/**
	 * Takes the new centre, the scale that the given one says to update, and the angle when it
	 * says so. A scale that would shrink the image below one pixel is refused.
	 */
	public boolean setPos(PositionAndScale pos) {
		// Separate X and Y scales win over the single scale; with neither flag set, the current
		// scales stay.
		float scaleX = pos.isUpdateScaleXY() ? pos.getScaleX()
				: pos.isUpdateScale() ? pos.getScale() : mScaleX;
		float scaleY = pos.isUpdateScaleXY() ? pos.getScaleY()
				: pos.isUpdateScale() ? pos.getScale() : mScaleY;
		// E.g. a 200-wide bitmap refuses any X scale under 0.005. On refusal nothing changes, not
		// even the centre.
		if (mBitmap.getWidth() * scaleX < 1 || mBitmap.getHeight() * scaleY < 1) {
			return false;
		}
		mCenterX = pos.getXOff();
		mCenterY = pos.getYOff();
		mScaleX = scaleX;
		mScaleY = scaleY;
		// The angle stays as it is unless the flag allows turning.
		if (pos.isUpdateAngle()) {
			mAngle = pos.getAngle();
		}
		return true;
	}

	public float getCenterX() {
		return mCenterX;
	}

	public float getCenterY() {
		return mCenterY;
	}

	public float getScaleX() {
		return mScaleX;
	}

	public float getScaleY() {
		return mScaleY;
	}

	public float getAngle() {
		return mAngle;
	}

	public int getPosition() {
		return mPosition;
	}

	public void setPosition(int position) {
		mPosition = position;
	}

	/**
	 * A centre, scale and angle, with flags that say which of them a touch may change.
	 */
	public static class PositionAndScale {
		private float xOff, yOff, scale, scaleX, scaleY, angle;
		/**
		 * The flags start false, so a fresh PositionAndScale lets a touch move the object but not
		 * scale or turn it.
		 */
		private boolean updateScale, updateScaleXY, updateAngle;

		public void set(float xOff, float yOff, boolean updateScale, float scale,
				boolean updateScaleXY, float scaleX, float scaleY,
				boolean updateAngle, float angle) {
			this.xOff = xOff;
			this.yOff = yOff;
			this.updateScale = updateScale;
			this.scale = scale;
			this.updateScaleXY = updateScaleXY;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.updateAngle = updateAngle;
			this.angle = angle;
		}

		public float getXOff() {
			return xOff;
		}

		public float getYOff() {
			return yOff;
		}

		public float getScale() {
			return scale;
		}

		public float getScaleX() {
			return scaleX;
		}

		public float getScaleY() {
			return scaleY;
		}

		public float getAngle() {
			return angle;
		}

		public boolean isUpdateScale() {
			return updateScale;
		}

		public boolean isUpdateScaleXY() {
			return updateScaleXY;
		}

		public boolean isUpdateAngle() {
			return updateAngle;
		}
	}
}
