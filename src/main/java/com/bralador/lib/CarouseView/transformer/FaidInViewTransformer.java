package com.bralador.lib.CarouseView.transformer;

import android.view.View;

import com.bralador.lib.CarouseView.widget.CarouselView;

/**
 * Items stay in place over each other and cross-fade: the middle item is opaque and one item away
 * is transparent.
 */
public class FaidInViewTransformer implements CarouselView.ViewTransformer {
	@Override
	public void transform(View view, float position) {
		// This cancels the layout offset, so every item sits over the middle one. Half an item
		// away, alpha is 0.5.
		view.setTranslationX(-position * view.getWidth());
		view.setAlpha(Math.max(0f, 1f - Math.abs(position)));
	}
}
