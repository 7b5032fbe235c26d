package com.bralador.lib.RangeSeekBar;

import android.content.Context;

import com.bralador.pqbos.topatom.VerticalSliderAttrib;

/**
 * A vertical single-thumb seek bar over the attribute's minimum (bottom) and maximum (top).
 */
public class VerticalRangeSeekBar extends RangeSeekBar {

	/**
	 * The attribute's minimum maps to the bottom end and its maximum to the top end.
	 */
	public VerticalRangeSeekBar(Context context, VerticalSliderAttrib objAttrib) {
		super(context, false);
		setRange(objAttrib.get_MinValue(), objAttrib.get_MaxValue());
	}

	@Override
	protected boolean isVertical() {
		// This is the only place the vertical layout is chosen. The range comes from the
		// constructor.
		return true;
	}
}
