package com.bralador.lib.RangeSeekBar;

import android.graphics.Color;

/**
 * One thumb of a RangeSeekBar. Its place is kept as a share (0..1) of the bar's range, so its
 * value follows when the range changes.
 */
public class SeekBar {
	private final RangeSeekBar m_objOwner;
	private float m_fCurrPercent = 0f;
	private int m_nThumbColor = Color.GRAY;

	SeekBar(RangeSeekBar objOwner) {
		m_objOwner = objOwner;
	}

	/**
	 * The value of the thumb within the owner's range.
	 */
	public float getProgress() {
		// Example: a range of 10..50 with a share of 0.25 gives 20.
		return m_objOwner.getMinProgress() + m_fCurrPercent * (m_objOwner.getMaxProgress() - m_objOwner.getMinProgress());
	}

	float getCurrPercent() {
		return m_fCurrPercent;
	}

	/**
	 * Places the thumb at a share of the range; values outside 0..1, or not a number, are clamped.
	 */
	public void setCurrPercent(float fPercent) {
		// NaN fails every comparison, so it is checked by name; otherwise it would be stored as
		// is.
		if (Float.isNaN(fPercent) || fPercent < 0f) {
			fPercent = 0f;
		} else if (fPercent > 1f) {
			fPercent = 1f;
		}
		m_fCurrPercent = fPercent;
	}

	int getThumbColor() {
		return m_nThumbColor;
	}

	public void setThumbColor(int nColor) {
		m_nThumbColor = nColor;
		m_objOwner.invalidate();
	}
}
