package com.bralador.lib.CircleSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circular slider with one thumb on a ring: the single-thumb form of RangeCircularSlider.
 * A position is the counter-clockwise fraction of a turn from 12 o'clock, as RangeCircularSlider
 * stores it; the listener gets the thumb's position in the same form.
 */
public class CircularSlider extends View {

	private OnSliderMovedListener mListener;
	private int mPadding;

	private int mThumbX;
	private int mThumbY;
	/**
	 * π/2 is 12 o'clock, the zero position.
	 */
	private double mStartAngle = Math.PI / 2;
	private double mAngle = Math.PI / 2;
	private int mCircleCenterX;
	private int mCircleCenterY;

	private int mThumbSize = 50;
	private int mCircleRadius;
	private int mBorderThickness = 20;
	private int mThumbColor = Color.GRAY;
	private int mBorderColor = Color.RED;

	private boolean mIsThumbSelected = false;

	private final Paint mPaint = new Paint();

	public CircularSlider(Context context) {
		super(context);
	}

	public void setThumbSize(int thumbSize) {
		mThumbSize = thumbSize;
	}

	/**
	 * This is read only by onSizeChanged, so the radius follows only after the next size change.
	 */
	public void setBorderThickness(int circleBorderThickness) {
		mBorderThickness = circleBorderThickness;
	}

	public void setBorderColor(int color) {
		mBorderColor = color;
		invalidate();
	}

	public void setThumbColor(int color) {
		mThumbColor = color;
	}

	/**
	 * This is read only by onSizeChanged, so the radius follows only after the next size change.
	 */
	public void setPadding(int padding) {
		mPadding = padding;
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		final int min = Math.min(width, height);
		mCircleCenterX = width / 2;
		mCircleCenterY = height / 2;
		// Half the border is taken off so the stroke stays inside the smaller side. Example: a
		// 300x400 view with a border of 20 and no padding gives a radius of 140.
		mCircleRadius = (min / 2) - (mBorderThickness / 2) - mPadding;
		super.onSizeChanged(width, height, oldWidth, oldHeight);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		mPaint.setColor(mBorderColor);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mBorderThickness);
		mPaint.setAntiAlias(true);
		canvas.drawCircle(mCircleCenterX, mCircleCenterY, mCircleRadius, mPaint);

		// Angles are in radians and run counter-clockwise; y is subtracted because screen y grows
		// downward.
		mThumbX = (int) (mCircleCenterX + mCircleRadius * Math.cos(mAngle));
		mThumbY = (int) (mCircleCenterY - mCircleRadius * Math.sin(mAngle));

		mPaint.setColor(mThumbColor);
		mPaint.setStyle(Paint.Style.FILL);
		// mThumbSize is the thumb's radius and also the half-width of its hit box.
		canvas.drawCircle(mThumbX, mThumbY, mThumbSize, mPaint);
	}

	private void updateSliderState(int touchX, int touchY) {
		int dx = touchX - mCircleCenterX;
		int dy = mCircleCenterY - touchY;
		// The centre has no angle and would cause a division by zero.
		if (dx == 0 && dy == 0) {
			return;
		}

		// acos gives 0..π. Below the centre the sign is flipped, so mAngle lies in -π..π.
		mAngle = Math.acos(dx / Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2)));
		if (dy < 0) {
			mAngle = -mAngle;
		}
		// There is no redraw here; onTouchEvent invalidates after every event.
		notifyMoved();
	}

	/**
	 * Takes a position in [0, 1]; 0.25 is 9 o'clock. Other values are ignored, but the view still
	 * redraws and notifies the listener.
	 */
	public void setPosition(double pos) {
		if (pos >= 0 && pos <= 1) {
			// Both 0 and 1 put the thumb at 12 o'clock.
			mAngle = mStartAngle + pos * 2 * Math.PI;
		}
		invalidate();
		notifyMoved();
	}

	private void notifyMoved() {
		if (mListener != null) {
			// After a drag mAngle is in -π..π, so the position sent lies in -0.75..0.25; 3 o'clock
			// gives -0.25.
			mListener.onSliderMoved((mAngle - mStartAngle) / (Math.PI * 2));
		}
	}

	public void setOnSliderMovedListener(OnSliderMovedListener l) {
		mListener = l;
	}

	public interface OnSliderMovedListener {
		void onSliderMoved(double position);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				int x = (int) event.getX();
				int y = (int) event.getY();
				// The hit box is a square of half-width mThumbSize around the thumb.
				if (x < (mThumbX + mThumbSize) && x > (mThumbX - mThumbSize)
						&& y < (mThumbY + mThumbSize) && y > (mThumbY - mThumbSize)) {
					// This keeps a scrolling parent from taking over the drag.
					getParent().requestDisallowInterceptTouchEvent(true);
					mIsThumbSelected = true;
					updateSliderState(x, y);
				}
				break;
			}
			case MotionEvent.ACTION_MOVE:
				if (mIsThumbSelected) {
					updateSliderState((int) event.getX(), (int) event.getY());
				}
				break;
			case MotionEvent.ACTION_UP:
				getParent().requestDisallowInterceptTouchEvent(false);
				mIsThumbSelected = false;
				break;
		}
		invalidate();
		// The gesture is consumed even when the press misses the thumb.
		return true;
	}
}
