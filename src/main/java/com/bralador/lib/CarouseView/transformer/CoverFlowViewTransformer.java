package com.bralador.lib.CarouseView.transformer;

import android.view.View;

import com.bralador.lib.CarouseView.widget.CarouselView;

/**
 * Cover flow: the middle item faces the viewer; the others are turned toward it, made smaller,
 * drawn behind it and pulled in to overlap.
 */
public class CoverFlowViewTransformer implements CarouselView.ViewTransformer {
	private static final float s_MAX_ROTATION	= 50f;
	private static final float s_MIN_SCALE		= 0.7f;
	private static final float s_OVERLAP		= 0.4f;

	@Override
	public void transform(View view, float position) {
		// Turning and shrinking stop one item away: at ±1 or beyond, an item is turned 50 degrees
		// and scaled to 0.7. At 0.5 it is turned 25 degrees and scaled to 0.85.
		float fNear = Math.max(-1f, Math.min(1f, position));
		float fScale = 1f - (1f - s_MIN_SCALE) * Math.abs(fNear);
		view.setPivotX(view.getWidth() / 2f);
		view.setPivotY(view.getHeight() / 2f);
		view.setRotationY(-s_MAX_ROTATION * fNear);
		view.setScaleX(fScale);
		view.setScaleY(fScale);
		// This offset is not clamped, so farther items keep closing in: at position 2 the item
		// moves 0.8 widths toward the middle.
		view.setTranslationX(-position * view.getWidth() * s_OVERLAP);
		// Farther items get a lower Z and are drawn under nearer ones.
		view.setTranslationZ(-Math.abs(position));
	}
}
