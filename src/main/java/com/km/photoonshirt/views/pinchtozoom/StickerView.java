/*
 * Custom view that draws a background bitmap, fitted and centred, and then a stack of ImageObject
 * items, which the CustomTouch controller can drag, scale and rotate. mImages holds the draw
 * order, with the last entry drawn on top and hit-tested first. mLayers holds a Layer with a
 * thumbnail for each ImageObject added through init, and rearrange and delete keep both lists
 * matched by position. Touch events go to CustomTouch, which calls back into
 * getDraggableObjectAtPoint, getPositionAndScale and setPositionAndScale, and long presses go to
 * the ClickListener given to setOnLongClickListener.
 */
package com.km.photoonshirt.views.pinchtozoom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class StickerView extends View implements CustomTouch.CommonListener {

	/**
	 * mUIMode is read as a bit mask: bit 1 turns rotation on, and bit 2 switches to separate x and
	 * y scaling.
	 */
	private static final int UI_MODE_ROTATE = 1;
	private static final int UI_MODE_ANISOTROPIC_SCALE = 2;

	private ArrayList<Layer> mLayers = new ArrayList<Layer>();
	private ArrayList<Object> mImages = new ArrayList<Object>();
	private CustomTouch multiTouchController = new CustomTouch(this);
	private Bitmap mbitmap;
	private CustomTouch.PointInfo currTouchPoint = new CustomTouch.PointInfo();
	private boolean mShowDebugInfo = true;
	private int mUIMode = UI_MODE_ROTATE;

	private Paint mPaint = new Paint();

	private ClickListener mListener;

	public StickerView(Context context) {
		this(context, null);
		// Only this one-argument constructor sets a black background; the constructors used for
		// XML leave the background as it is.
		setBackgroundColor(Color.BLACK);

	}

	public StickerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setBitmap(Bitmap bitmap) {
		mbitmap = bitmap;
	}

	/**
	 * An ImageObject is inserted before the first sticker or before the last entry, with a layer of
	 * its own. Anything else replaces the whole list instead.
	 */
	public void init(Object img) {

		if (img instanceof ImageObject) {
			Layer layer = new Layer();
			// Inserts at index i when that entry is a sticker or is the last one, for example [A,
			// S] with S a sticker becomes [A, new, S], and [A] becomes [new, A]; every entry is
			// cast to ImageObject here.
			for (int i = 0; i < mImages.size(); i++) {
				if (((ImageObject) mImages.get(i)).isSticker()
						|| mImages.size() == i+1) {
					mImages.add(i, img);
					break;
				}
			}
			// The loop does not run on an empty list, so the first image is added here.
			if (mImages.size() == 0) {
				mImages.add(img);
			}
			// Worked values: with 0 or 1 layers the new position is 0, with 2 it is 1, so the
			// first two layers both get position 0.
			layer.setPosition(getLayers().size() == 0 ? 0 : getLayers().size()-1);
			Bitmap bm = Bitmap.createScaledBitmap(
					((ImageObject) img).getBitmap(), 50, 50, true);
			layer.setThumb(bm);
			getLayers().add(layer);
		} else{
			// Input that is not an ImageObject replaces all entries but leaves mLayers as it is.
			mImages.clear();
			mImages.add(img);
		}

	}

	/**
	 * For non-stickers, resId is loaded into the entry init would have just inserted, and for
	 * stickers into the last entry, which needs a non-empty list.
	 */
	public void loadImages(Context context, boolean isSticker, int[] resId) {

		Resources resources = context.getResources();
		int n = mImages.size();
		if (!isSticker) {

			// Example: after init turned [A, S] into [A, new, S], the loop stops at S (index 2)
			// and loads into index 1, the new image.
			for (int i = 0; i < mImages.size(); i++) {

				if (mImages.get(i) instanceof ImageObject) {
					if (((ImageObject) mImages.get(i)).isSticker()
							|| mImages.size() == i + 1) {
						((ImageObject) mImages
								.get((i != 0) ? (i - 1) : 0))
								.load(resources, resId);
						break;
					}

				}

			}

		} else if (mImages.get(n -1) instanceof ImageObject) {
			((ImageObject) mImages.get(n-1)).load(resources,
					resId);
		}
	}

	public void loadImages(Context context, float width, float height, RectF rect) {

	}

	@Deprecated
	public int getStickersCount(){
		return mImages.size();
	}

	public int getLayersCount(){
		return mLayers.size();
	}


	public void setOnLongClickListener(ClickListener lis) {
		mListener = lis;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mbitmap != null) {
		 // The background is scaled again on every draw and the result replaces mbitmap, so
		 // getBitmap and getSavedImageDimension report the fitted size, not the size given to
		 // setBitmap.
		 mbitmap = ScalingUtilities.createScaledBitmap(mbitmap,getWidth(),getHeight(),ScalingUtilities.ScalingLogic.FIT);

			canvas.drawBitmap(mbitmap, (getWidth()-mbitmap.getWidth())/2, (getHeight()-mbitmap.getHeight())/2, mPaint);
		}
		// Drawn in list order so that later entries appear on top; each entry is cast to
		// ImageObject.
		int n = mImages.size();
		for (int i = 0; i < n; i++) {
			( (ImageObject) mImages.get(i) ).draw(canvas);
		}
		if (mShowDebugInfo) {
			printOnScreen(canvas);
		}
	}

	/**
	 * Called when trackball is clicked
	 */
	public void trackballClicked() {
		// Cycles through 0, 1 and 2: mode 0 gives uniform scaling without rotation, 1 uniform
		// scaling with rotation, and 2 separate x and y scaling without rotation.
		mUIMode = (mUIMode + 1) % 3;
		invalidate();
	}

	private void printOnScreen(Canvas canvas) {
		if (currTouchPoint.isDown()) {
			mPaint.setColor(Color.GREEN);

			mPaint.setStrokeWidth(1.0f);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setAntiAlias(true);

			// a hollow circle per touch point, a line between two points
			int radius = 20;
			float[] xs = currTouchPoint.getXs();
			float[] ys = currTouchPoint.getYs();
			float[] pressures = currTouchPoint.getPressures();
			// At most two points are drawn, each with a radius of pressure times 40, for example
			// 20 px at pressure 0.5.
			int numPoints = Math.min(currTouchPoint.getNumTouchPoints(), 2);
			for (int i = 0; i < numPoints; i++) {
				canvas.drawCircle(xs[i], ys[i], pressures[i] * radius * 2,
						mPaint);
			}
			if (numPoints == 2) {
				mPaint.setStrokeWidth(2.0f);
				canvas.drawLine(xs[0], ys[0], xs[1], ys[1], mPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return multiTouchController.onTouchEvent(event);
	}

	// -----------------------------------------------------------------------

	@Override
	public Object getDraggableObjectAtPoint(CustomTouch.PointInfo touchPoint) {

		float x = touchPoint.getX();
		float y = touchPoint.getY();

		int n = mImages.size();
		// Searched from the end so the topmost object wins where objects overlap; null means
		// nothing was hit.
		for (int i = n - 1; i >= 0; i--) {
			Object im = mImages.get(i);

			if( im instanceof ImageObject){
				if (((ImageObject) im).containsPoint(x, y)) {
					return im;
				}
			}
		}
		return null;
	}

	@Override
	public void selectObject(Object img, CustomTouch.PointInfo touchPoint) {
		currTouchPoint.set(touchPoint);
		invalidate();
	}

	@Override
	public void getPositionAndScale( Object img, ImageObject.PositionAndScale objPosAndScaleOut) {

		ImageObject obj = (ImageObject ) img;

		// Uniform scale is the mean of the x and y scales, for example 1.0 and 2.0 give 1.5; the
		// mode bits choose whether uniform scale, separate scales or rotation apply.
		objPosAndScaleOut.set(obj.getCenterX(), obj.getCenterY(),
				(mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0,
				(obj.getScaleX() + obj.getScaleY()) / 2,
				(mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0, obj.getScaleX(),
				obj.getScaleY(), (mUIMode & UI_MODE_ROTATE) != 0,
				obj.getAngle());
	}

	@Override
	public boolean setPositionAndScale( Object img,
			ImageObject.PositionAndScale newImgPosAndScale,
			CustomTouch.PointInfo touchPoint) {

		currTouchPoint.set(touchPoint);
		boolean ok = false;
		// Input that is not an ImageObject is ignored and gives false, and the view redraws only
		// when setPos accepts the change.
		if( img instanceof ImageObject){
		ok = ((ImageObject) img).setPos(newImgPosAndScale);
		}
		if (ok) {
			invalidate();
		}
		return ok;
	}

	@Override
	public void onLongClick(Object img, CustomTouch.PointInfo touchPoint) {
		// setOnLongClickListener must have been called before a long press reaches this method.
		mListener.onClickListener(img, touchPoint);
	}


	public interface ClickListener {

		public void onClickListener(Object img, 	CustomTouch.PointInfo touchPoint);

	}

	/**
	 * Moves the object to index newPosition, then renumbers the first entries of both lists, as
	 * many as there are layers, so each object's and layer's position equals its index.
	 */
	public void rearrange(int position, int newPosition, ImageObject currentObject) {

		mImages.remove(currentObject);
		mImages.add(newPosition, currentObject);
		for (int i = 0; i < getLayers().size(); i++) {
			((ImageObject)mImages.get(i)).setPosition(i);
			getLayers().get(i).setPosition(i);
		}
		invalidate();
	}

	public void delete(ImageObject currentObject){
		Log.e("View", "******delete********");
		// The matching layer is found through the object's stored position, so that position must
		// be current, as rearrange keeps it.
		mImages.remove(currentObject);
		Log.e("View", "removed from stickers also!");
		for (int i = 0; i < getLayers().size(); i++) {

			// Removes the layer whose position matches the deleted object's.
			if(getLayers().get(i).getPosition() == currentObject.getPosition()){
				getLayers().remove(i);
				Log.e("View", "removed from layers also!");
				break;
			}
		}
		invalidate();
	}
	/**
	 * Get visible bitmap
	 * @return
	 */
	public Bitmap getBitmap(){
		return mbitmap;
	}


	/**
	 * Returns the list itself, so any change made through it changes what is drawn.
	 */
	public ArrayList<Object> getImages(){
		return mImages;
	}

	public ArrayList<Layer> getLayers() {
		return mLayers;
	}

	public void setLayers(ArrayList<Layer> layers) {
		mLayers = layers;
	}
	
	/**
	 * @return imageDimension
	 * array[0] -> width
	 * array[1] -> height
	**/
	public int[] getSavedImageDimension(){
		// Reports the size of the fitted bitmap from the last onDraw, so mbitmap must not be null.
		int[] imageDimen = new int[2];
		imageDimen[0] = mbitmap.getWidth();
		imageDimen[1] = mbitmap.getHeight();
		return imageDimen;
	}
	
	public int[] getViewDimension(){
		int[] viewImage = new int[2];
		viewImage[0] = getWidth();
		viewImage[1] = getHeight();
		return viewImage;
	}

	@Override
	protected void onDetachedFromWindow() {
		// The current background bitmap is recycled when the view leaves its window and cannot be
		// drawn after that.
		if (mbitmap != null) {
			mbitmap.recycle();
		}

		System.gc();

		super.onDetachedFromWindow();
	}


}
