/*
 * Reveals or hides an atom by growing or shrinking a clipping rectangle along one edge as the
 * animation runs. On each frame, applyTransformation picks a helper by spread direction. The
 * helper sizes the clip from the atom's scaled rectangle and the linear progress, and the result
 * is pushed to the atom, which is then redrawn. The major type chooses appearance (0) or
 * disappearance (2) and sets the atom's disappearance flag to match. When playback ends, control
 * passes to the attached AnimationBaseCore for its end-of-animation handling.
 */
package com.bralador.pqbos.topanimation.animation.custom;

import android.graphics.Rect;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topanimation.animation.SpreadAnimationCore;
import com.bralador.pqbos.topatom.Atom;

/********************************************************************************************************************************
 * 클래스 	: SpreadAnimation
 * 기능 	: 객체를 한 방향으로 펼치면서 등장시키거나 사라지게 한다.
 * 		   Appearance, Disappearance Mode에 따라 Clipping 처리한다.
 ********************************************************************************************************************************/
public class SpreadAnimation extends SmartBookAnimation {
	int m_nSpreadDirection;
	int m_nMajorType;
	/**
	 * Kept so that initialize can restore the duration each time the animation is set up again.
	 */
	int duration;
	SpreadAnimationCore AnimationCore;
	
	public SpreadAnimation(Atom targetAtom, int duration, int nSpreadDirection, int nMajorType) {
		super(targetAtom, targetAtom.getAttrib());
		setDuration(duration);
		this.duration = duration;
		// Attaching here lets the atom find this animation without the caller setting it.
		mTargetAtom.setAnimation(this);
		
		m_nSpreadDirection = nSpreadDirection;
		m_nMajorType = nMajorType;
	}
	
	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		
		// Re-applying the duration and a linear interpolator on every initialize makes
		// interpolatedTime track elapsed time directly, so the clip edge moves at constant speed.
		setDuration(duration);
		setInterpolator(new LinearInterpolator());
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		Rect rect = null;
		
		// Directions 0 to 3 spread toward the right, bottom, left and top. Any other value leaves
		// rect null, so the atom's clipping mask is set to null.
		switch (m_nSpreadDirection) {
		case 0:
			rect = spreadFromToRight(interpolatedTime);
			break;
		case 1:
			rect = spreadFromToBottom(interpolatedTime);
			break;
		case 2:
			rect = spreadFromToLeft(interpolatedTime);
			break;
		case 3:
			rect = spreadFromToTop(interpolatedTime);
			break;
		default:
			break;
		}
		
		mTargetAtom.setClippingMaskRect(rect);
		mTargetAtom.invalidate();
	}
	
	/**
	 * Every helper builds the clip in the atom's own coordinates with the origin at 0,0, using
	 * only the width and height of the scaled rectangle; a major type other than 0 or 2 returns
	 * null. Example: width 200 and interpolatedTime 0.25 give diff 50, so appearance shows x
	 * 150..200 and disappearance shows x 0..150.
	 */
	private Rect spreadFromToLeft(float interpolatedTime) {
		Rect rcTarget = GraphicLib.getScaleRect(mTargetAtom.getRect());
		
		int nWidth = rcTarget.right - rcTarget.left;
		int nHeight = rcTarget.bottom - rcTarget.top;
		
		int diff = (int) (nWidth * interpolatedTime);
		Rect rcRect = null;
		
		switch (m_nMajorType) {
		//Appearance
		case 0:
			mTargetAtom.setDisappearance(false);
			rcRect = new Rect(nWidth-diff, 0, nWidth, nHeight);
			break;

		
		// Disappearance
		case 2:
			mTargetAtom.setDisappearance(true);
			rcRect = new Rect(0, 0, nWidth - diff, nHeight);
			break;
		}
		
		return rcRect;
	}
	
	private Rect spreadFromToTop(float interpolatedTime) {
		Rect rcTarget = GraphicLib.getScaleRect(mTargetAtom.getRect());
		
		int nWidth = rcTarget.right - rcTarget.left;
		int nHeight = rcTarget.bottom - rcTarget.top;
		
		int diff = (int) (nHeight * interpolatedTime);
		Rect rcRect = null;
		
		switch (m_nMajorType) {
		//Appearance
		case 0:
			mTargetAtom.setDisappearance(false);
			rcRect = new Rect(0, nHeight-diff, nWidth, nHeight);
			break;

		// Disappearance
		case 2:
			mTargetAtom.setDisappearance(true);
			rcRect = new Rect(0, 0, nWidth, nHeight - diff);
			break;
		}
	
		return rcRect;
	}
	
	/**
	 * Example: width 200 and t 0.5 give diff 100. Appearance shows x 0..100, growing away from the
	 * left edge; disappearance shows x 100..200, so the left half has already vanished.
	 */
	private Rect spreadFromToRight(float interpolatedTime) {
		Rect rcTarget = GraphicLib.getScaleRect(mTargetAtom.getRect());
		
		int nWidth = rcTarget.right - rcTarget.left;
		int nHeight = rcTarget.bottom - rcTarget.top;
		
		int diff = (int) (nWidth * interpolatedTime);
		Rect rcRect = null;
		
		switch (m_nMajorType) {
		//Appearance
		case 0:
			mTargetAtom.setDisappearance(false);
			rcRect = new Rect(0, 0, diff, nHeight);
			break;

		// Disappearance
		case 2:
			mTargetAtom.setDisappearance(true);
			rcRect = new Rect(diff, 0, nWidth, nHeight);
			break;
		}
		
		return rcRect;
	}
	
	/**
	 * Vertical counterpart of the right spread. At t 1.0, diff equals the height, so appearance
	 * covers the whole atom and disappearance leaves an empty rect at the bottom edge.
	 */
	private Rect spreadFromToBottom(float interpolatedTime) {
		Rect rcTarget = GraphicLib.getScaleRect(mTargetAtom.getRect());
		
		int nWidth = rcTarget.right - rcTarget.left;
		int nHeight = rcTarget.bottom - rcTarget.top;
		
		int diff = (int) (nHeight * interpolatedTime);
		Rect rcRect = null;
		
		switch (m_nMajorType) {
		//Appearance
		case 0:
			mTargetAtom.setDisappearance(false);
			rcRect = new Rect(0, 0, nWidth, diff);
			break;

		// Disappearance
		case 2:
			mTargetAtom.setDisappearance(true);
			rcRect = new Rect(0, diff, nWidth, nHeight);
			break;
		}
	
		return rcRect;
	}
	
	/**
	 * Replaces the base restart check and hands ending to AnimationBaseCore.AnimationEnd, which
	 * may fire a page move, notify the listener and run the completion scripts. Without a core
	 * attached, nothing happens.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		if(getAnimationBaseCore() != null) {
			getAnimationBaseCore().AnimationEnd();
		}
	}
	
	/**
	 * These empty overrides replace the base flag updates, so isStarted and playingAnimation are
	 * not changed by this animation's callbacks.
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
