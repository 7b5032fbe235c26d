/*
 * Plays the diamond mask animation on an atom, or on each member when the target is a group.
 * toPlay chooses the atom list by the target's exact class and calls playAtom for each atom.
 * playAtom makes a hidden view visible, builds an AnimationSet around a ClippingMaskAnimation from
 * the attribute's speed, start time and major type, and starts it on the atom's view. The
 * attribute object made in the constructor is also given to the base class, so its values are read
 * only at play time.
 */
package com.bralador.pqbos.topanimation.animation;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseCore;
import com.bralador.pqbos.topanimation.animation.custom.ClippingMaskAnimation;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topebookatom.EBookAnimationGroupAtom;
import com.bralador.pqbos.topwebatom.QuickLink;

import java.util.List;

/**
 * Diamond animation: the atom is revealed (major type 0) or hidden (major type 2) by a mask that
 * grows from or shrinks to its centre; a group atom plays it on each of its members.
 */
public class DiamondAnimationCore extends AnimationBaseCore
{
	/**
	 * The same object the constructor hands to setAnimationAttrib, so values set through the base
	 * class are the ones read here.
	 */
	private DiamondAnimationAttrib m_animationAttrib;

	public DiamondAnimationCore()
	{
		m_animationAttrib = new DiamondAnimationAttrib();
		setAnimationAttrib(m_animationAttrib);
	}

	@Override
	public void toPlay()
	{
		Atom targetAtom = m_animationAttrib.getTargetAtom();
		if (null == targetAtom)
			return;

		List<Atom> lstGroupAtomList = null;
		// Compares the exact class, so a subclass of either group type is played as a single atom.
		if (targetAtom.getClass() == EBookAnimationGroupAtom.class)
			lstGroupAtomList = ((EBookAnimationGroupAtom) targetAtom).getlstGroupAtomList();
		else if (targetAtom.getClass() == QuickLink.class)
			lstGroupAtomList = ((QuickLink) targetAtom).getGroupAtomList();

		if (null != lstGroupAtomList && 0 < lstGroupAtomList.size()) {
			for (Atom objAtom : lstGroupAtomList) {
				if (null == objAtom)
					return;
				// Every member starts with the same offset and speed, but only the list's first
				// element reports the end, so AnimationEnd runs once for the group.
				playAtom(objAtom, objAtom == lstGroupAtomList.get(0));
			}
		} else {
			playAtom(targetAtom, true);
		}
	}

	private void playAtom(final Atom objAtom, final boolean bReportEnd)
	{
		// A hidden atom is shown first; otherwise a reveal would run on a view that cannot be
		// seen.
		if (null != objAtom.getAtomView() && objAtom.getAttrib().isHidden())
			objAtom.getAtomView().setVisibility(View.VISIBLE);

		int nAnimationSpeed = m_animationAttrib.getAnimationSpeed();
		final int nMajorType = m_animationAttrib.getAnimationMajorType();

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animationSet.setFillAfter(false);
		// 시작 시간은 초 단위이다.
		animationSet.setStartOffset(m_animationAttrib.getBeginTime() * 1000);
		// The speed is used as the duration in milliseconds, and the mask gets the same value; a
		// begin time of 2 gives a 2000 ms offset before it starts.
		animationSet.setDuration(nAnimationSpeed);

		ClippingMaskAnimation maskAnimation = new ClippingMaskAnimation(objAtom, nAnimationSpeed, nMajorType);
		maskAnimation.setAnimationBaseCore(this);
		animationSet.addAnimation(maskAnimation);
		objAtom.setAnimationIndex(m_animationAttrib.getAnimationIndex());

		animationSet.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// 사라지기(2)는 종료 후 항상 숨긴다.
				if (m_animationAttrib.isEndHide() || 2 == nMajorType)
					objAtom.getAtomView().setVisibility(View.GONE);
				// 그룹은 첫 멤버만 종료를 알린다.
				if (bReportEnd)
					AnimationEnd();
			}
		});

		// Hands the atom's rotation and the set to the base class before the view starts the
		// animation.
		setRotateAngle(objAtom.getRotateAngle(), animationSet);
		objAtom.getAtomView().startAnimation(animationSet);
	}
}
