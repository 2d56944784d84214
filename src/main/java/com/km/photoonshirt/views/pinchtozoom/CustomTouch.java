/*
 * Tracks up to two fingers and turns them into new positions for one object owned by a
 * CommonListener. On ACTION_DOWN the listener names the object under the finger; whenever the
 * finger count changes, the current touch and the object's PositionAndScale are snapshotted as the
 * gesture's start. Every ACTION_MOVE rebuilds the position from that start plus the total change
 * since, rather than adding small increments. Up or cancel deselects the object.
 */
package com.km.photoonshirt.views.pinchtozoom;

import android.view.MotionEvent;

/**
 * Turns touches into moves of the object under the finger: one finger drags it, two fingers also
 * scale it and, when the listener's PositionAndScale allows, turn it.
 */
public class CustomTouch {

	/**
	 * Fingers beyond the first two are ignored, both in PointInfo's arrays and in the pinch maths.
	 */
	private static final int MAX_TOUCH_POINTS = 2;

	private final CommonListener mListener;
	private Object mSelected;
	private final PointInfo mCurr = new PointInfo();
	// The touch and the object's place when the current gesture (or finger count) began
	private final PointInfo mStart = new PointInfo();
	private final ImageObject.PositionAndScale mStartPos = new ImageObject.PositionAndScale();
	/**
	 * mNewPos is refilled and handed to the listener on each move, so its values change under any
	 * reference the listener keeps.
	 */
	private final ImageObject.PositionAndScale mNewPos = new ImageObject.PositionAndScale();

	public CustomTouch(CommonListener listener) {
		mListener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		boolean ending = action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL;
		// The finger that lifts no longer counts among the touch points.
		int lifted = ending || action == MotionEvent.ACTION_POINTER_UP ? event
				.getActionIndex() : -1;
		// isDown is false for up and cancel, the two actions that end the gesture.
		mCurr.set(event, lifted, !ending);

		if (action == MotionEvent.ACTION_DOWN) {
			mSelected = mListener.getDraggableObjectAtPoint(mCurr);
			if (mSelected != null) {
				mListener.selectObject(mSelected, mCurr);
			}
		}
		// With nothing selected every event is still consumed, but nothing moves.
		if (mSelected == null) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
		// Re-basing on pointer down and up keeps the object from jumping when the finger count
		// changes, since the midpoint switches between one finger's position and the middle of
		// two.
		case MotionEvent.ACTION_POINTER_UP:
			mStart.set(mCurr);
			mListener.getPositionAndScale(mSelected, mStartPos);
			break;
		case MotionEvent.ACTION_MOVE:
			move();
			break;
		// Any other action, including up and cancel, ends the drag.
		default:
			mListener.selectObject(null, mCurr);
			mSelected = null;
		}
		return true;
	}

	private void move() {
		float scale = mStartPos.getScale();
		float scaleX = mStartPos.getScaleX();
		float scaleY = mStartPos.getScaleY();
		float angle = mStartPos.getAngle();
		// Scale and angle change only while both the start snapshot and the current event have two
		// fingers; with one finger the start values are passed back unchanged, giving a pure drag.
		if (mCurr.numPoints == 2 && mStart.numPoints == 2) {
			float startDx = mStart.xs[1] - mStart.xs[0], startDy = mStart.ys[1] - mStart.ys[0];
			float dx = mCurr.xs[1] - mCurr.xs[0], dy = mCurr.ys[1] - mCurr.ys[0];
			// Example: fingers 40 apart at the start and 80 apart now give scale times 2;
			// horizontal spans of 40 and 80 double scaleX too, while scaleY keeps its value
			// because startDy is 0.
			float startSpan = (float) Math.hypot(startDx, startDy);
			if (startSpan > 0) {
				scale *= (float) Math.hypot(dx, dy) / startSpan;
			}
			if (startDx != 0) {
				scaleX *= Math.abs(dx / startDx);
			}
			if (startDy != 0) {
				scaleY *= Math.abs(dy / startDy);
			}
			// The turn is the change in the angle of the line between the two fingers, in radians.
			angle += (float) (Math.atan2(dy, dx) - Math.atan2(startDy, startDx));
		}
		// The object's centre follows the middle of the fingers.
		mNewPos.set(mStartPos.getXOff() + midX(mCurr) - midX(mStart),
				mStartPos.getYOff() + midY(mCurr) - midY(mStart),
				mStartPos.isUpdateScale(), scale, mStartPos.isUpdateScaleXY(),
				scaleX, scaleY, mStartPos.isUpdateAngle(), angle);
		mListener.setPositionAndScale(mSelected, mNewPos, mCurr);
	}

	private static float midX(PointInfo p) {
		// With one finger its own position serves as the midpoint.
		return p.numPoints == 2 ? (p.xs[0] + p.xs[1]) / 2 : p.xs[0];
	}

	private static float midY(PointInfo p) {
		return p.numPoints == 2 ? (p.ys[0] + p.ys[1]) / 2 : p.ys[0];
	}

	/**
	 * The fingers of one touch event, at most two.
	 */
	public static class PointInfo {
		private int numPoints;
		private final float[] xs = new float[MAX_TOUCH_POINTS];
		private final float[] ys = new float[MAX_TOUCH_POINTS];
		private final float[] pressures = new float[MAX_TOUCH_POINTS];
		private boolean isDown;

		/**
		 * Fills slots from 0 upward, skipping skipIndex; with fingers at indexes 0, 1 and 2 and
		 * skipIndex 0, the slots hold fingers 1 and 2.
		 */
		private void set(MotionEvent event, int skipIndex, boolean down) {
			numPoints = 0;
			for (int i = 0; i < event.getPointerCount()
					&& numPoints < MAX_TOUCH_POINTS; i++) {
				if (i != skipIndex) {
					xs[numPoints] = event.getX(i);
					ys[numPoints] = event.getY(i);
					pressures[numPoints] = event.getPressure(i);
					numPoints++;
				}
			}
			isDown = down;
		}

		/**
		 * Copies the values, so the snapshot in mStart stays fixed while later events refill
		 * mCurr.
		 */
		public void set(PointInfo other) {
			numPoints = other.numPoints;
			System.arraycopy(other.xs, 0, xs, 0, MAX_TOUCH_POINTS);
			System.arraycopy(other.ys, 0, ys, 0, MAX_TOUCH_POINTS);
			System.arraycopy(other.pressures, 0, pressures, 0, MAX_TOUCH_POINTS);
			isDown = other.isDown;
		}

		public float getX() {
			return xs[0];
		}

		public float getY() {
			return ys[0];
		}

		/**
		 * Returns the live arrays; only the first getNumTouchPoints entries hold current values.
		 */
		public float[] getXs() {
			return xs;
		}

		public float[] getYs() {
			return ys;
		}

		public float[] getPressures() {
			return pressures;
		}

		public int getNumTouchPoints() {
			return numPoints;
		}

		public boolean isDown() {
			return isDown;
		}
	}

	/**
	 * What the view that owns the objects answers and does for a touch.
	 */
	public interface CommonListener {

		Object getDraggableObjectAtPoint(PointInfo touchPoint);

		void selectObject(Object obj, PointInfo touchPoint);

		void getPositionAndScale(Object obj,
				ImageObject.PositionAndScale objPosAndScaleOut);

		boolean setPositionAndScale(Object obj,
				ImageObject.PositionAndScale newObjPosAndScale,
				PointInfo touchPoint);

		void onLongClick(Object obj, PointInfo touchPoint);
	}
}
