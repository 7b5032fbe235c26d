package com.bralador.lib.CarouseView.transformer;

import android.view.View;

import com.bralador.lib.CarouseView.widget.CarouselView;

/**
 * Items side by side as laid out, unturned and unscaled.
 */
public class LinearViewTransformer implements CarouselView.ViewTransformer {
	@Override
	public void transform(View view, float position) {
		// Views are reused, so this puts back the translation, scale, Y rotation and alpha another
		// transformer may have left on them.
		view.setTranslationX(0f);
		view.setTranslationY(0f);
		view.setScaleX(1f);
		view.setScaleY(1f);
		view.setRotationY(0f);
		view.setAlpha(1f);
	}
}
