package com.bralador.pqbos.topanimation.animation;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseCore;
import com.bralador.pqbos.topanimation.animation.custom.TextWaveAnimation;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.SquareAttrib;
import com.bralador.pqbos.topebookatom.EBookFigure;
import com.bralador.pqbos.topebookatom.EBookFigureAttrib;
import com.bralador.pqbos.topebookatom.EBookText;
import com.bralador.pqbos.topebookatom.EBookTextAttrib;

/**
 * Plays the text wave animation, with repeat and reverse taken from the attribute. Only square,
 * e-book text and e-book figure targets are animated.
 */
public class TextWaveAnimationCore extends AnimationBaseCore
{
	private TextWaveAnimationAttrib		m_animationAttrib;
	private static int SPEED_FACTOR = 20;

	public TextWaveAnimationCore()
	{
		m_animationAttrib = new TextWaveAnimationAttrib();
		setAnimationAttrib(m_animationAttrib);
	}
	
	/**
	 * Shares the given attribute object rather than creating one, so later changes to it affect
	 * this core.
	 */
	public TextWaveAnimationCore(TextWaveAnimationAttrib animationAttrib)
	{
		m_animationAttrib = animationAttrib;
		setAnimationAttrib(animationAttrib);
	}
	
	public void ToRunMode()
	{
		super.ToRunMode();		
	}
	
	public void toPlay()
	{
		super.toPlay();
		Atom	objTargetAtom = m_animationAttrib.getTargetAtom();
				
		if(objTargetAtom == null ||
				!(objTargetAtom.getAttrib() instanceof SquareAttrib) &&
				!(objTargetAtom.getAttrib() instanceof EBookTextAttrib) &&
				!(objTargetAtom.getAttrib() instanceof EBookFigureAttrib)  )
	    
			return;
		
		// A non e-book atom that already holds an animation restarts that animation rather than
		// building a new wave. This means a changed speed or height is not picked up until the
		// animation is cleared.
		if(objTargetAtom.getAnimation() != null &&
				!(objTargetAtom instanceof EBookText) &&
				!(objTargetAtom instanceof EBookFigure))
		{			
			objTargetAtom.clearAnimation();
			objTargetAtom.startAnimation(objTargetAtom.getAnimation());
			return;
		}
		
		// Integer division: a speed below 20 becomes 0. For example, 50 / 20 = 2.
		int		nAnimationSpeed = m_animationAttrib.getAnimationSpeed() /SPEED_FACTOR;
		int		nWaveHeight = m_animationAttrib.getWaveHeight();
		
		TextWaveAnimation textWaveAnimation = new TextWaveAnimation(objTargetAtom, nWaveHeight, nAnimationSpeed, m_animationAttrib);
		textWaveAnimation.setAnimationBaseCore(this);
		
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(textWaveAnimation);
		
		// 전환 효과가 적용되는 상태가 유지되도록 
		animationSet.setFillAfter(true);
		
		// 반복되는 것을 설정 한다. 첫번째 값은 반복의 형태에 대한것이고 두번째 값은 반복 회수 이다.
		// 여기서 값을 설정할때 주의 해야 할것이 있다면 그것은 애니메이션 셋에는 반복값을 설정해 주지 않아야 한다.
		if(m_animationAttrib.getReverse() == true)
		{
			// In REVERSE mode each back-and-forth pass counts as two runs, so a play count of 3
			// gives 3*2-1 = 5 repeats. A play count of 0 gives -1, which is the same value as
			// Animation.INFINITE.
			textWaveAnimation.setRepeatMode(Animation.REVERSE);
			if(m_animationAttrib.getPlayCount() !=   -1 )
				textWaveAnimation.setRepeatCount((m_animationAttrib.getPlayCount() * 2) - 1); // 첫 실행은 반복수에 포함되지 않으므로 하나를 뺀다.	
		}
		else
		{
			textWaveAnimation.setRepeatMode(Animation.RESTART);
			if(m_animationAttrib.getPlayCount() !=   -1 )
				textWaveAnimation.setRepeatCount(m_animationAttrib.getPlayCount() -1); // 첫 실행은 반복수에 포함되지 않으므로 하나를 뺀다.
		}
		// A play count of -1 means endless playback. It overrides whichever repeat mode was chosen
		// above.
		if(m_animationAttrib.getPlayCount() ==  -1)
			textWaveAnimation.setRepeatCount(Animation.INFINITE);
		
		// 실행한기 전에 회전상태를 표시 해야하는 경우에 적용을 한다.		
		setRotateAngle(objTargetAtom.getRotateAngle(), animationSet);
		
		// 타겟 아톰에 전환 효과를 준다.
		objTargetAtom.startAnimation(animationSet);
	}

}
