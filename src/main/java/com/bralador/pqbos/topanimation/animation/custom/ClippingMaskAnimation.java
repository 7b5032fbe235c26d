package com.bralador.pqbos.topanimation.animation.custom;

import android.graphics.Rect;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Atom;

/********************************************************************************************************************************
 * 클래스 	: ClippingMaskAnimation
 * 기능 	: 객체를 확대, 축소하면서 등장시키거나 사라지게 한다.
 * 		   Appearance, Disappearance Mode에 따라 Clipping 처리한다.
 ********************************************************************************************************************************/
public class ClippingMaskAnimation extends SmartBookAnimation {	
	int 				m_nMajorType;
	
	public ClippingMaskAnimation(Atom targetAtom, int duration, int nMajorType) {
		// The attrib comes from the target atom, so the atom must be non-null.
		super(targetAtom, targetAtom.getAttrib());
		setDuration(duration);
		
		m_nMajorType = nMajorType;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		Rect rect = null;
		
		// Only major types 0 (appearance) and 2 (disappearance) produce a mask; any other type
		// sets a null clip rect.
		switch (m_nMajorType) {
		//Appearance
		case 0:
			mTargetAtom.setDisappearance(false);
			rect = getAppearanceClippingMaskRect(interpolatedTime);
			break;

		// Disappearance
		case 2:
			mTargetAtom.setDisappearance(true);
			rect = getDisappearanceClippingMaskRect(interpolatedTime);
			break;
		}
		
		mTargetAtom.setClippingMaskRect(rect);
		mTargetAtom.invalidate();
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	/********************************************************************************************************************************
	 * 메소드 이름 		: getAppearanceClippingMaskRect
	 * 메소드 등급 		: private method
	 * 기능 			: 객체가 나타나는 애니메이션에서 중심으로부터 커지는 Clipping 영역을 구합니다.
	 * @param float interpolatedTime	<b>IN<b>	애니메이션 진행 비율
	 * @return rect		<b>OUT<b>	Clipping 영역
	 ********************************************************************************************************************************/
	private Rect getAppearanceClippingMaskRect(float interpolatedTime) {
		Rect rcTarget = GraphicLib.getScaleRect(mTargetAtom.getRect());
		
		int nWidth = rcTarget.right - rcTarget.left;
		int nHeight = rcTarget.bottom - rcTarget.top;
				
		// Integer division runs before the float conversion, so a width of 101 gives a centre of
		// 50.
		float centerX = nWidth/2;
		float centerY = nHeight/2;
		
		// The cast applies before the halving; width 200 at time 0.5 gives 50, so the clip is
		// 50..150, growing from the centre.
		int diffX = (int) (nWidth * interpolatedTime)/2;
		int diffY = (int) (nHeight * interpolatedTime)/2;
		Rect rect= new Rect((int)(centerX - diffX), (int)(centerY - diffY), (int)(centerX + diffX), (int)(centerY + diffY));
		
		return rect;
	}
	
	/********************************************************************************************************************************
	 * 메소드 이름 		: getDisappearanceClippingMaskRect
	 * 메소드 등급 		: private method
	 * 기능 			: 객체가 사라지는 애니메이션에서 중심으로 작아지는 Clipping 영역을 구합니다.
	 * @param float interpolatedTime	<b>IN<b>	애니메이션 진행 비율
	 * @return rcRect		<b>OUT<b>	Clipping 영역
	 ********************************************************************************************************************************/
	private Rect getDisappearanceClippingMaskRect(float interpolatedTime) {
		Rect rcTarget = GraphicLib.getScaleRect(mTargetAtom.getRect());
		
		int nWidth = rcTarget.right - rcTarget.left;
		int nHeight = rcTarget.bottom - rcTarget.top;
		
		int diffX = (int) (nWidth * interpolatedTime)/2;
		int diffY = (int) (nHeight * interpolatedTime)/2;
		
		// Insets each side by the same growing amount; width 200 at time 0.5 clips to 50..150 and
		// is empty at time 1.
		Rect rcRect = new Rect(diffX, diffY, nWidth - diffX, nHeight-diffY);
		
		return rcRect;
	}
	
	
}
