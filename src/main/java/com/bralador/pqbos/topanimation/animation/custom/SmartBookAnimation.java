/*
 * Base for the custom clip-style animations on an atom. It keeps the target atom and its
 * attributes and registers itself as its own listener, so its start, repeat and end callbacks
 * update the started, playing and done flags. It can also hold an AnimationBaseCore, which
 * subclasses such as SpreadAnimation call when playback finishes.
 */
package com.bralador.pqbos.topanimation.animation.custom;

import android.graphics.Canvas;
import android.view.animation.Animation;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseCore;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;

/**
 * 클래스 이름 	: SmartBookAnimation
 * 기능 			: 객체 대상 커스텀 애니메이션의 기본 클래스 (재생 상태 관리)
 */
public class SmartBookAnimation extends Animation implements Animation.AnimationListener {
	
	protected Atom mTargetAtom = null;
	protected Attrib mTargetAttrib = null;
	
	protected boolean isDone = false;
	protected boolean isStarted = false;
	
	private AnimationBaseCore mAnimationBaseCore;
	protected boolean playingAnimation = false;
	
	
	protected float mInterpolatedTime = 0;
	
	public SmartBookAnimation(Atom atom, Attrib atomAttrib) {
		mTargetAtom = atom;
		mTargetAttrib = atomAttrib;
		// Because the object registers itself, the callbacks below fire without callers adding a
		// listener; a later setAnimationListener call would replace it and stop the flag updates.
		setAnimationListener(this);
	}
	
	public void playAnimation(Canvas canvas) {
		
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		// isDone is raised when playback begins, not when it ends, and stays true after the end
		// until setIsDone clears it.
		isDone = true;
		isStarted = true;
		playingAnimation = true;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// If mInterpolatedTime is below 1.0, the check below starts the atom's current animation
		// again, which is not necessarily this one. SpreadAnimation and ClippingMaskAnimation
		// override this method, so the restart does not run for them.
		playingAnimation = false;
		isStarted = false;
		
		// 애니메이션이 끝까지 진행되지 않았으면 다시 시작한다
		if(mInterpolatedTime < 1.0f)	mTargetAtom.startAnimation(mTargetAtom.getAnimation());
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		playingAnimation = true;
	}

	public boolean isPlayingAnimation() {
		return playingAnimation;
	}

	public void setPlayingAnimation(boolean playingAnimation) {
		this.playingAnimation = playingAnimation;
	}
	
	public boolean isDone() {
		return isDone;
	}
	
	public void setIsDone(boolean setIsDone) {
		this.isDone = setIsDone;
	}
	
	public boolean isStarted() {
		return isStarted;
	}

	public void setStarted(boolean started) {
		this.isStarted = started;
	}

	public AnimationBaseCore getAnimationBaseCore() {
		return mAnimationBaseCore;
	}

	public void setAnimationBaseCore(AnimationBaseCore mAnimationBaseCore) {
		this.mAnimationBaseCore = mAnimationBaseCore;
	}

	
}
