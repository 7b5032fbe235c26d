package com.bralador.lib.CarouseView.transformer;

import android.view.View;

import com.bralador.lib.CarouseView.widget.CarouselView;

/**
 * Items are the faces of a turning cube: each turns about its edge that touches the middle item,
 * up to 90 degrees one item away. The middle item turns about the edge toward which the user
 * drags the carousel.
 */
public class CubeViewTransformer implements CarouselView.ViewTransformer {
	private final CarouselView m_objCarousel;

	public CubeViewTransformer(CarouselView objCarousel) {
		m_objCarousel = objCarousel;
	}

	@Override
	public void transform(View view, float position) {
		float fPosition = Math.max(-1f, Math.min(1f, position));
		// An item after the middle turns about its left edge and an item before it about its right
		// edge, the edge each shares with the middle item. The middle item uses the drag direction
		// instead.
		boolean bLeftEdge = position == 0f ? m_objCarousel.getDirection() : position > 0f;
		// A distant camera keeps a face turned near 90 degrees from swelling out of the view.
		view.setCameraDistance(view.getWidth() * 20f);
		view.setPivotX(bLeftEdge ? 0f : view.getWidth());
		view.setPivotY(view.getHeight() / 2f);
		view.setRotationY(90f * fPosition);
	}
}
