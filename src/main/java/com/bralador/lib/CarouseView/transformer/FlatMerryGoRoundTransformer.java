package com.bralador.lib.CarouseView.transformer;

import android.view.View;

import com.bralador.lib.CarouseView.widget.CarouselView;

/**
 * A merry-go-round seen from the front: the items stand on a circle, one slice (pie) each, which
 * turns as the carousel scrolls. The item in front is the largest and drawn over the others.
 */
public class FlatMerryGoRoundTransformer implements CarouselView.ViewTransformer {
	private int m_nNumPies = 6;

	/**
	 * The number of items on the circle; fewer than 1 counts as 1.
	 */
	public void setNumPies(int nNumPies) {
		m_nNumPies = Math.max(1, nNumPies);
	}

	@Override
	public void transform(View view, float position) {
		// One item is one slice of the turn: with 6 pies, position 1 is 60 degrees and position 3
		// is at the back.
		double dAngle = position * 2 * Math.PI / m_nNumPies;
		View objParent = (View) view.getParent();
		// An item without a parent yet uses its own length for the radius.
		float fRadius = (objParent != null ? getLength(objParent) : getLength(view)) * 0.35f;
		// depth: 1 in front, 0 at the back
		float fDepth = (float) (Math.cos(dAngle) + 1) / 2f;
		float fScale = 0.5f + 0.5f * fDepth;

		// Subtracting position * length undoes the layout's spacing, so only the circle places the
		// item.
		setOffset(view, (float) (fRadius * Math.sin(dAngle)) - position * getLength(view));
		view.setScaleX(fScale);
		view.setScaleY(fScale);
		view.setAlpha(0.4f + 0.6f * fDepth);
		// Front items get a higher Z and are drawn over the ones behind. At the back, scale is 0.5
		// and alpha 0.4.
		view.setTranslationZ(fDepth);
	}

	/**
	 * The size along the turning direction.
	 */
	protected float getLength(View view) {
		return view.getWidth();
	}

	/**
	 * Moves the item along the turning direction.
	 */
	protected void setOffset(View view, float fOffset) {
		view.setTranslationX(fOffset);
	}
}
