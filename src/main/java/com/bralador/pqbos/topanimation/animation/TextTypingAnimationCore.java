/*
 * Plays a text-typing animation on the target atom held by this core's attrib. toPlay reads the
 * target and speed from the attrib and wraps a TextTypingAnimation in an AnimationSet that keeps
 * its final state. It then applies the atom's current rotation, starts the set on the atom, and
 * invalidates the atom's view so the effect is drawn at once.
 */
package com.bralador.pqbos.topanimation.animation;

import android.view.animation.AnimationSet;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseCore;
import com.bralador.pqbos.topanimation.animation.custom.TextTypingAnimation;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Oval;
import com.bralador.pqbos.topatom.RoundSquare;
import com.bralador.pqbos.topatom.Square;
import com.bralador.pqbos.topatom.control.OvalofAtom;
import com.bralador.pqbos.topatom.control.RoundSquareofAtom;
import com.bralador.pqbos.topatom.control.SquareofAtom;
import com.bralador.pqbos.topebookatom.EBookFigure;
import com.bralador.pqbos.topebookatom.EBookText;
import com.bralador.pqbos.topebookatom.control.EBookTextofAtom;

public class TextTypingAnimationCore extends AnimationBaseCore
{	
	/**
	 * This is the same instance handed to setAnimationAttrib in the constructor, so toPlay reads
	 * whatever is set on the base core's attrib.
	 */
	private TextTypingAnimationAttrib m_animationAttrib =  new TextTypingAnimationAttrib();
	
	private static int SPEED_FACTOR = 20;

	public TextTypingAnimationCore()
	{
		setAnimationAttrib(m_animationAttrib);
	}	
	
	public void ToRunMode()
	{
		super.ToRunMode();		
	}
	
	public void toPlay()
	{
		super.toPlay();
		Atom objTargetAtom = m_animationAttrib.getTargetAtom();
		// With no target nothing is animated, though super.toPlay has already run.
		if(objTargetAtom == null)
			return;
		
		// The attrib's speed is doubled before it reaches the animation; for example, a speed of 2
		// becomes 4.
		int nAnimationSpeed = m_animationAttrib.getAnimationSpeed() * 2;
		
		TextTypingAnimation textTypingAnimation = new TextTypingAnimation(objTargetAtom, nAnimationSpeed);
		textTypingAnimation.setAnimationBaseCore(this);
		
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(textTypingAnimation);
		
		// 전환 효과가 적용되는 상태가 유지되도록 
		animationSet.setFillAfter(true);
		
		// 실행한기 전에 회전상태를 표시 해야하는 경우에 적용을 한다.		
		setRotateAngle(objTargetAtom.getRotateAngle(), animationSet);
		
		// 타겟 아톰에 전환 효과를 준다.
		objTargetAtom.startAnimation(animationSet);
		
		// 아톰에 애니메이션을  바로 반영하기 위해서 Layout View도 다시 그려주어야 한다.
		if(objTargetAtom instanceof RoundSquare)
		{
			// Each atom type exposes its drawing view through a different view class, so each
			// branch casts getAtomView to the matching type. An EBookFigure instead redraws its
			// figure atom's RTF view, and any other atom type gets no redraw.
			RoundSquareofAtom	objAtomView = (RoundSquareofAtom) objTargetAtom.getAtomView();
			objAtomView.getObjView().invalidate();
		}
		else if(objTargetAtom instanceof Square)
		{
			SquareofAtom objAtomView = (SquareofAtom) objTargetAtom.getAtomView();
			objAtomView.getWndView().invalidate();
		}
		else if(objTargetAtom instanceof Oval)
		{
			OvalofAtom objAtomView = (OvalofAtom) objTargetAtom.getAtomView();
			objAtomView.getWndView().invalidate();
		}
		else if(objTargetAtom instanceof EBookText)
		{
			EBookTextofAtom objAtomView = (EBookTextofAtom) objTargetAtom.getAtomView();
			objAtomView.getView().invalidate();
		}
		else if(objTargetAtom instanceof EBookFigure)
		{
			EBookFigure				objEBookFigure = 	(EBookFigure) objTargetAtom;
			objEBookFigure.getFigureAtom().getRTFView().invalidate();
		}
	}
	
}
