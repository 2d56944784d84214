/*
 * Draws the picked photo, scaled to fit and centred, and records the user's finger trace over it.
 * The owning screen should call setPickedBitmap once onViewInflated fires, because fitting needs
 * the view's size; until a bitmap is set, touches are refused. Each stroke becomes a red Path, and
 * its points are appended to the static lists points and pathsList; ACTION_UP tells the listener
 * onCropCompleted.
 */
package com.km.photoonshirt.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.km.photoonshirt.beans.AppConstant;
import com.km.photoonshirt.beans.OnViewLoadListener;
import com.km.photoonshirt.views.pinchtozoom.ScalingUtilities;

import java.util.ArrayList;

/**
 * Shows the picked photo fitted into the view and lets the user trace the part to keep. The traced
 * points are kept in the fitted bitmap's own coordinates.
 */
public class PhotoCutView extends View {

	/**
	 * Static and only appended to here, so strokes from every instance of this view collect in the
	 * same two lists.
	 */
	public static ArrayList<PointF> points = new ArrayList<>();
	public static ArrayList<Path> pathsList = new ArrayList<>();

	private OnViewLoadListener mListener;
	private Bitmap mBitmap;
	private float mLeft, mTop; // where the fitted bitmap stands in the view
	private Path mPath;
	private Paint mPaint = new Paint();

	public PhotoCutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(AppConstant.STROKE_WIDTH_1);
	}

	public void setLoadListener(OnViewLoadListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The photo can only be fitted once the view knows its size.
		if (oldw == 0 && oldh == 0 && mListener != null) {
			mListener.onViewInflated();
		}
	}

	public void setPickedBitmap(Bitmap bitmap) {
		mBitmap = ScalingUtilities.createScaledBitmap(bitmap, getWidth(),
				getHeight(), ScalingUtilities.ScalingLogic.FIT);
		// The int gap is halved to centre the bitmap: a 300-high fitted bitmap in an 800-high view
		// gives mTop 250, and a bitmap as wide as the view gives mLeft 0.
		mLeft = (getWidth() - mBitmap.getWidth()) / 2;
		mTop = (getHeight() - mBitmap.getHeight()) / 2;
		invalidate();
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmap == null) {
			return;
		}
		canvas.translate(mLeft, mTop);
		canvas.drawBitmap(mBitmap, 0, 0, null);
		for (Path path : pathsList) {
			canvas.drawPath(path, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mBitmap == null) {
			return false;
		}
		// Touches are shifted into bitmap coordinates and clamped to its bounds, so a finger at
		// view x 10 with mLeft 20 records x 0.
		float x = Math.max(0, Math.min(mBitmap.getWidth(), event.getX() - mLeft));
		float y = Math.max(0, Math.min(mBitmap.getHeight(), event.getY() - mTop));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPath = new Path();
			mPath.moveTo(x, y);
			pathsList.add(mPath);
			points.add(new PointF(x, y));
			break;
		case MotionEvent.ACTION_MOVE:
			mPath.lineTo(x, y);
			points.add(new PointF(x, y));
			break;
		case MotionEvent.ACTION_UP:
			mListener.onCropCompleted();
			break;
		}
		invalidate();
		return true;
	}
}
