/*
 * Moves an atom along a straight line with TranslateAnimation. When the progress offset on either
 * axis is negative, each frame also replaces the view's RelativeLayout params, with negative right
 * and bottom margins that grow with progress.
 */
package com.bralador.pqbos.topanimation.animation.custom;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Atom;

/********************************************************************************************************************************
 * 기능 		: Scroll Animation
 ********************************************************************************************************************************/
public class StraightPathAnimation extends TranslateAnimation {

	private Atom TargetAtom;
	
	/**
	 * Copies of the constructor deltas; applyTransformation recomputes the progress offsets from
	 * them.
	 */
	private float fromXDelta;
	private float toXDelta;
	private float fromYDelta;
	private float toYDelta;
	
	public StraightPathAnimation(Atom atom, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		
		super(fromXDelta, 
			  toXDelta,
			  fromYDelta,
			  toYDelta);
		
		this.TargetAtom = atom;
		this.fromXDelta = fromXDelta;
		this.toXDelta = toXDelta;
		this.fromYDelta = fromYDelta;
		this.toYDelta = toYDelta;
		
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) 
	{
		super.applyTransformation(interpolatedTime, t);
		
		Rect rcTarget = GraphicLib.getScaleRect(TargetAtom.getRect());
		View v = TargetAtom.getAtomView();
		
		float dx = toXDelta - fromXDelta;
		float dy = toYDelta - fromYDelta;
		
		// The int cast truncates toward zero, so a small negative offset such as -0.4 becomes 0
		// and can take the early return.
		int diffX = (int) (dx * interpolatedTime);
		int diffY = (int) (dy * interpolatedTime);
		
		// 음수 방향으로 이동할 때만 레이아웃 여백을 조정한다
		if( diffX >= 0 && diffY >= 0 )
			return;
		
		// Past this point at least one axis moves negatively, but both absolute offsets are used.
		// For example, dx -100 and dy 40 at t 0.5 give a right margin of -50 and a bottom margin
		// of -20.
		diffX = Math.abs(diffX);
		diffY = Math.abs(diffY);
		
		int nWidth = rcTarget.width();
		int nHeight = rcTarget.height();
		
		int nleft = -diffX;
		int nTop = -diffY;

		// The new params are sized to the scaled rect and positioned at its left and top,
		// replacing any layout params the view had before.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(nWidth, nHeight);
		params.setMargins(rcTarget.left, rcTarget.top, nleft, nTop);
		
		
		v.setLayoutParams(params);
		v.invalidate();
	}
}
