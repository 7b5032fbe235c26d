package com.bralador.lib.RangeSeekBar;

/**
 * Told when the values of a RangeSeekBar change and when the user starts and stops dragging a
 * thumb.
 */
public interface OnRangeChangedListener {
	/**
	 * @param leftValue  value of the left (single: the only) thumb
	 * @param rightValue value of the right thumb
	 * @param isFromUser the user dragged the thumb
	 * @param isInit     the values were given by initProgress
	 */
	void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser, boolean isInit);

	/**
	 * isLeft is true for the left thumb, which in single mode is the only one.
	 */
	void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

	void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
