package com.bralador.lib.CarouseView.transformer;

import android.view.View;

/**
 * The merry-go-round turning up and down; the carousel scrolls vertically with it.
 */
public class VerticalFlatMerryGoRoundTransformer extends FlatMerryGoRoundTransformer {
	/**
	 * CarouselView switches to a vertical layout for this transformer, so length and offset run
	 * along Y.
	 */
	@Override
	protected float getLength(View view) {
		return view.getHeight();
	}

	@Override
	protected void setOffset(View view, float fOffset) {
		view.setTranslationY(fOffset);
	}
}
