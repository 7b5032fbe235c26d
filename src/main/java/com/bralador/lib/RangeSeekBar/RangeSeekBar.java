package com.bralador.lib.RangeSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.bralador.pqbos.topatom.RangeSliderAttrib;

/**
 * A horizontal bar with two thumbs (left and right) for a range of values, or with one thumb in
 * single mode. The stretch between the thumbs (single: from the start to the thumb) is drawn in
 * the progress colour. Changes are told to an OnRangeChangedListener.
 */
public class RangeSeekBar extends View {
	private final boolean m_bRange;
	private final SeekBar m_objLeftSeekBar;
	private final SeekBar m_objRightSeekBar;
	private float m_fMinProgress = 0f;
	private float m_fMaxProgress = 100f;
	private int m_nProgressColor = Color.BLUE;
	private OnRangeChangedListener m_objListener;
	/**
	 * This is the thumb being dragged; it is null between gestures.
	 */
	private SeekBar m_objTouchSeekBar = null;

	private final Paint m_objPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * A range bar over the attribute's minimum and maximum.
	 */
	public RangeSeekBar(Context context, RangeSliderAttrib objAttrib) {
		this(context, true);
		setRange(objAttrib.getMinValue(), objAttrib.getMaxValue());
	}

	protected RangeSeekBar(Context context, boolean bRange) {
		super(context);
		m_bRange = bRange;
		m_objLeftSeekBar = new SeekBar(this);
		m_objRightSeekBar = new SeekBar(this);
		// In range mode the thumbs start at both ends. In single mode the right thumb sits at the
		// start.
		m_objRightSeekBar.setCurrPercent(bRange ? 1f : 0f);
	}

	/**
	 * Vertical bars run from the bottom (minimum) to the top (maximum).
	 */
	protected boolean isVertical() {
		return false;
	}

	public SeekBar getLeftSeekBar() {
		return m_objLeftSeekBar;
	}

	public SeekBar getRightSeekBar() {
		return m_objRightSeekBar;
	}

	float getMinProgress() {
		return m_fMinProgress;
	}

	float getMaxProgress() {
		return m_fMaxProgress;
	}

	public void setProgressColor(int nColor) {
		m_nProgressColor = nColor;
		invalidate();
	}

	public void setOnRangeChangedListener(OnRangeChangedListener objListener) {
		m_objListener = objListener;
	}

	/**
	 * Sets the range; the thumbs keep their share of it.
	 */
	public void setRange(float fMin, float fMax) {
		// The listener is not told of this change.
		m_fMinProgress = fMin;
		m_fMaxProgress = fMax;
		invalidate();
	}

	/**
	 * Sets the first values; the listener is told with isInit true.
	 */
	public void initProgress(float fLeftValue, float fRightValue) {
		placeThumbs(fLeftValue, fRightValue);
		notifyChanged(false, true);
	}

	public void setProgress(float fValue) {
		// The right value is kept as it is.
		setProgress(fValue, m_objRightSeekBar.getProgress());
	}

	/**
	 * Sets the values, each kept within the range; in range mode the right value is kept at or
	 * above the left one.
	 */
	public void setProgress(float fLeftValue, float fRightValue) {
		placeThumbs(fLeftValue, fRightValue);
		notifyChanged(false, false);
	}

	private void placeThumbs(float fLeftValue, float fRightValue) {
		m_objLeftSeekBar.setCurrPercent(toPercent(fLeftValue));
		m_objRightSeekBar.setCurrPercent(toPercent(fRightValue));
		// Both shares are clamped to 0..1 first, then the right thumb is pulled up to the left one
		// if needed.
		if (m_bRange && m_objRightSeekBar.getCurrPercent() < m_objLeftSeekBar.getCurrPercent()) {
			m_objRightSeekBar.setCurrPercent(m_objLeftSeekBar.getCurrPercent());
		}
		invalidate();
	}

	private float toPercent(float fValue) {
		float fRange = m_fMaxProgress - m_fMinProgress;
		// A zero-width range puts every value at the start. Example: for a range of 10..50, the
		// value 20 gives 0.25.
		return fRange == 0f ? 0f : (fValue - m_fMinProgress) / fRange;
	}

	private void notifyChanged(boolean bFromUser, boolean bInit) {
		if (m_objListener != null) {
			m_objListener.onRangeChanged(this, m_objLeftSeekBar.getProgress(), m_objRightSeekBar.getProgress(), bFromUser, bInit);
		}
	}

	// --------------------------------------------------------------------------
	// drawing: positions along the bar, from its start at one thumb radius in

	private float getThumbRadius() {
		float fCross = isVertical() ? getWidth() : getHeight();
		// The radius is one third of the cross size, at least 1 px: a bar 60 px high has a 20 px
		// radius.
		return Math.max(fCross / 3f, 1f);
	}

	private float getTrackLength() {
		float fLength = isVertical() ? getHeight() : getWidth();
		// One radius is kept free at each end, so a thumb at 0 or 1 is shown whole. The length is
		// at least 1 because toPercentAt divides by it. Example: a 400x60 bar gives 360, and 0.5
		// lands at x 200.
		return Math.max(fLength - 2 * getThumbRadius(), 1f);
	}

	private float getPosition(float fPercent) {
		float fAlong = getThumbRadius() + fPercent * getTrackLength();
		return isVertical() ? getHeight() - fAlong : fAlong;
	}

	private float toPercentAt(float fX, float fY) {
		float fAlong = isVertical() ? getHeight() - fY : fX;
		// This is the inverse of getPosition. Results outside 0..1 are clamped by SeekBar.
		return (fAlong - getThumbRadius()) / getTrackLength();
	}

	private void drawLine(Canvas canvas, float fFrom, float fTo) {
		float fCenter = (isVertical() ? getWidth() : getHeight()) / 2f;
		if (isVertical()) {
			canvas.drawLine(fCenter, fFrom, fCenter, fTo, m_objPaint);
		} else {
			canvas.drawLine(fFrom, fCenter, fTo, fCenter, m_objPaint);
		}
	}

	private void drawThumb(Canvas canvas, SeekBar objSeekBar) {
		float fCenter = (isVertical() ? getWidth() : getHeight()) / 2f;
		float fAt = getPosition(objSeekBar.getCurrPercent());
		m_objPaint.setStyle(Paint.Style.FILL);
		m_objPaint.setColor(objSeekBar.getThumbColor());
		if (isVertical()) {
			canvas.drawCircle(fCenter, fAt, getThumbRadius(), m_objPaint);
		} else {
			canvas.drawCircle(fAt, fCenter, getThumbRadius(), m_objPaint);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getWidth() <= 0 || getHeight() <= 0) {
			return;
		}

		// The grey full track is drawn first, then the progress stretch, then the thumbs on top.
		m_objPaint.setStrokeCap(Paint.Cap.ROUND);
		m_objPaint.setStrokeWidth(getThumbRadius() / 2f);
		m_objPaint.setColor(Color.LTGRAY);
		drawLine(canvas, getPosition(0f), getPosition(1f));

		m_objPaint.setColor(m_nProgressColor);
		float fFrom = m_bRange ? m_objLeftSeekBar.getCurrPercent() : 0f;
		float fTo = m_bRange ? m_objRightSeekBar.getCurrPercent() : m_objLeftSeekBar.getCurrPercent();
		drawLine(canvas, getPosition(fFrom), getPosition(fTo));

		drawThumb(canvas, m_objLeftSeekBar);
		if (m_bRange) {
			drawThumb(canvas, m_objRightSeekBar);
		}
	}

	/**
	 * A press picks the nearer thumb (single mode: the only one) and drags it; in range mode the
	 * thumbs do not pass each other.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float fPercent = toPercentAt(event.getX(), event.getY());
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				m_objTouchSeekBar = m_objLeftSeekBar;
				// The nearer thumb wins, and equal distances go to the left thumb. When the thumbs
				// sit on each other, the right one is taken for a press at or past them, or when
				// both are at 0, so a stacked pair can still be pulled apart.
				if (m_bRange && (Math.abs(fPercent - m_objRightSeekBar.getCurrPercent()) < Math.abs(fPercent - m_objLeftSeekBar.getCurrPercent())
						|| (m_objRightSeekBar.getCurrPercent() == m_objLeftSeekBar.getCurrPercent() && (fPercent >= m_objRightSeekBar.getCurrPercent() || m_objRightSeekBar.getCurrPercent() <= 0f)))) {
					m_objTouchSeekBar = m_objRightSeekBar;
				}
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (m_objListener != null) {
					m_objListener.onStartTrackingTouch(this, m_objTouchSeekBar == m_objLeftSeekBar);
				}
				dragTo(fPercent);
				return true;
			case MotionEvent.ACTION_MOVE:
				// A move without a press on this view is ignored.
				if (m_objTouchSeekBar != null) {
					dragTo(fPercent);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (m_objTouchSeekBar != null) {
					if (getParent() != null) {
						getParent().requestDisallowInterceptTouchEvent(false);
					}
					if (m_objListener != null) {
						m_objListener.onStopTrackingTouch(this, m_objTouchSeekBar == m_objLeftSeekBar);
					}
					m_objTouchSeekBar = null;
				}
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	private void dragTo(float fPercent) {
		if (m_bRange) {
			if (m_objTouchSeekBar == m_objLeftSeekBar) {
				// In range mode each thumb stops at the other.
				fPercent = Math.min(fPercent, m_objRightSeekBar.getCurrPercent());
			} else {
				fPercent = Math.max(fPercent, m_objLeftSeekBar.getCurrPercent());
			}
		}
		m_objTouchSeekBar.setCurrPercent(fPercent);
		invalidate();
		notifyChanged(true, false);
	}
}
