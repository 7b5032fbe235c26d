package com.bralador.pqbos.topanimation;

import android.view.View;
import com.bralador.pqbos.topanimation.animation.FlickerAnimationCore;
import com.bralador.pqbos.topanimation.animation.RotateAnimationAttrib;
import com.bralador.pqbos.topanimation.animation.RotateAnimationCore;
import com.bralador.pqbos.topanimation.animation.ShakeAnimationCore;
import com.bralador.pqbos.topanimation.animation.SizeAnimationCore;
import com.bralador.pqbos.topanimation.animation.SpreadAnimationAttrib;
import com.bralador.pqbos.topanimation.animation.SpreadAnimationCore;
import com.bralador.pqbos.topanimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqbos.topanimation.animation.base.AnimationBaseCore;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topebookatom.components.EBookEmphasisInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * EmphasisAnimationManager 클래스
 * @brief Emphasis 애니메이션 Manager
 * @details
 * @section MT Multi Thread
 * None
 * @section
 * Emphasis 애니메이션 Manager를 수행하는 클래스 이다.
 */
public class EmphasisAnimationManager {
    //애니메이션 리스트
	private List<AnimationBaseCore> m_listAnimation;	
	
	private ArrayList<Atom>	m_alLoadAtomList = new ArrayList<Atom>();
	
	//재생한 애니메이션 리스트 (트리거 아톰마다 마지막 것, 목록을 다시 만들어도 정지할 수 있도록)
	private List<AnimationBaseCore> m_listPlayAnimation = new ArrayList<AnimationBaseCore>();
	
	/**
	 * Rebuilds the animation list from scratch on each call; animations already played stay in
	 * m_listPlayAnimation so the stop calls still reach them. Atoms that are null or lack emphasis
	 * info are skipped.
	 */
	private void InitMakeAnimation()
	{
		getAnimationList().clear(); // All Clear
		for(Atom InitAtom : m_alLoadAtomList)
		{
			if(null==InitAtom) continue;
			
			EBookEmphasisInfo ebEmphasisInfo = InitAtom.getAttrib().getEmphasisInfo();
			if(null == ebEmphasisInfo)
				continue;
			MakeAnimation(InitAtom, ebEmphasisInfo);
		}
	}	
	
	public void PlayAnimationDetailEvent(int nTriggerDetailType)
	{
		// InitMakeAnimation always leaves m_listAnimation non-null through getAnimationList, so
		// the null check below never returns.
		InitMakeAnimation();
		if(null == m_listAnimation) return;
		// Matches are collected first and played in a second pass, so toPlay never runs while
		// m_listAnimation is being iterated.
		List<AnimationBaseCore> animationList = new ArrayList<AnimationBaseCore>();
		for(AnimationBaseCore animation : m_listAnimation)
	    {
			if(null == animation)
				continue;
			if(nTriggerDetailType == animation.getAnimationAttrib().getTriggerDetailType())
			{
				animationList.add(animation);
			}
	    }
		
		addPlayAnimation(animationList);
		for(AnimationBaseCore animation : animationList)
	    {
			if(null != animation)
				animation.toPlay();
	    }
		
	}
	
	/**
	 * void
	 * @brief animation play
	 * @details 
	 *	1. Trigger에 해당하는 animation을 찾아서 실행한다.
	 *  
	 * @param clickedAtom 트리거 아톰
	 * @param nTriggerDetailType 애니메이션 트리거 타입 
	 * @return void
	 */	
	public void PlayAnimation(Atom clickedAtom, int nTriggerDetailType)
    {
		InitMakeAnimation();
		List<AnimationBaseCore> animationList = new ArrayList<AnimationBaseCore>();
		// Unlike the detail-event path, entries are not null-checked here; MakeAnimation only ever
		// adds non-null animations.
		for(AnimationBaseCore animation : m_listAnimation)
	    {
			// 0 : 화면에 보이는 상태
			if(clickedAtom == animation.getAnimationAttrib().getTriggerAtom()
					&& clickedAtom.getAtomView().getVisibility() == View.VISIBLE)
				animationList.add(animation);
	    }
		
		addPlayAnimation(animationList);
		for(AnimationBaseCore animation : animationList)
	    {
			animation.toPlay();	
	    }
	}
	
	
	/**
	 * void
	 * @brief animation stop
	 * @details 
	 *	1. Trigger에 해당하는 animation을 찾아서 종료한다.
	 *  
	 * @param stopAtom 트리거 아톰
	 * @return void
	 */		
	public void StopAnimation(Atom stopAtom)
	{
		// 재생한 애니메이션이 있으면 그것을, 없으면 목록의 애니메이션을 종료한다
		List<AnimationBaseCore> animationList = removePlayAnimation(stopAtom);
		boolean bPlayed = !animationList.isEmpty();
		for (AnimationBaseCore animation : getAnimationList())
		{
			if (!bPlayed && stopAtom == animation.getAnimationAttrib().getTriggerAtom())
			{
				animationList.add(animation);
			}			
		}
		for (AnimationBaseCore animation : animationList)
		{
			animation.AnimationEnd();
		}
	}
	
	public void StopAnimationAll()
	{
		for (AnimationBaseCore animation : new ArrayList<AnimationBaseCore>(getAnimationList()))
		{
			StopAnimation(animation.getAnimationAttrib().getTriggerAtom());
		}
	}

	/**
	 * Keeps the played animations, one per trigger atom, replacing the one played before.
	 */
	private void addPlayAnimation(List<AnimationBaseCore> animationList)
	{
		for (AnimationBaseCore animation : animationList)
		{
			removePlayAnimation(animation.getAnimationAttrib().getTriggerAtom());
			m_listPlayAnimation.add(animation);
		}
	}

	private List<AnimationBaseCore> removePlayAnimation(Atom triggerAtom)
	{
		List<AnimationBaseCore> animationList = new ArrayList<AnimationBaseCore>();
		for (AnimationBaseCore animation : m_listPlayAnimation)
		{
			if (triggerAtom == animation.getAnimationAttrib().getTriggerAtom())
				animationList.add(animation);
		}
		m_listPlayAnimation.removeAll(animationList);
		return animationList;
	}

	/**
	 * Only hides targets whose attributes mark them hidden; visible targets are left as they are.
	 */
	public void InitAnimationAtomVisibility(){
		for(AnimationBaseCore animation : m_listAnimation)
		{
			Atom atom = animation.getAnimationAttrib().getTargetAtom();
			
			if(atom.getAttrib().isHidden()){
				atom.setVisibility(false);
			}
		}
	}
	
	/**
	 * @brief EmphasisInfo 기준으로 애니메이션 속성 값을 설정해주고 Trigger 정보에 연결 
	 * @param atom Emphasis Atom
	 * @param ebEmphasisAtomAttrib EmphasisInfo
	 * @return None
	 */
	public void MakeAnimation(Atom atom, EBookEmphasisInfo ebEmphasisAtomAttrib)
	{
		// Unsupported emphasis types yield null and the atom gets no animation.
		AnimationBaseCore animation = MakeAnimation(ebEmphasisAtomAttrib.m_nEmphasisType);
		//지원하지 않는 애니메이션 타입이면..
		if(null == animation)
		{
			return;
		}
		
		animation.setDocument(atom.getDocument());
		
		AnimationBaseAttrib animationAttrib = animation.getAnimationAttrib();
		
		// Rotate uses the emphasis subtype as its angle, while spread always gets direction 3
		// whatever the subtype.
		if(animationAttrib instanceof RotateAnimationAttrib)
		{
			((RotateAnimationAttrib)animationAttrib).setRotateAngle(ebEmphasisAtomAttrib.m_nEmphasisSubType);
		}
		else if(animationAttrib instanceof SpreadAnimationAttrib)
		{
			((SpreadAnimationAttrib)animationAttrib).setSpreadDirection(3);
		}
		//trigger정보 추가
		animationAttrib.setTargetAtom(atom);
		// The target atom is also the trigger, so clicking an emphasised atom plays its own
		// animation.
		animationAttrib.setTriggerAtom(atom);
		animationAttrib.updateEbookEmphasis(ebEmphasisAtomAttrib);
		
		// Uses the field directly, so m_listAnimation must already exist; this holds when called
		// from InitMakeAnimation, which creates it first.
		m_listAnimation.add(animation);
	}
		
	/**
	 * Maps the emphasis type codes 1, 4, 5, 13 and 14 to animation classes; every other code
	 * returns null.
	 */
	public AnimationBaseCore MakeAnimation(int nEmphasisType){
		AnimationBaseCore animation = null;
		switch (nEmphasisType)
		{
		case 1: // flicker
			
			animation = new FlickerAnimationCore();
		break;
		
		case 4: // size
		
			animation = new SizeAnimationCore();
		break;
		
		case 5: // rotate
		
			animation = new RotateAnimationCore();
		break;
		case 13: // shake
		
			animation = new ShakeAnimationCore();
			break;
	
		case 14: // spread
		
			animation = new SpreadAnimationCore();
		break;
		
		default:
		break;
		}
		
		return animation;
	}
	

	public List<AnimationBaseCore> getAnimationList() {
		if(m_listAnimation == null)
			m_listAnimation = new ArrayList<AnimationBaseCore>();
		return m_listAnimation;
	}

	public ArrayList<Atom> getLoadAtomList() {
		return m_alLoadAtomList;
	}

	public void setLoadAtomList(ArrayList<Atom> alLoadAtomList) {
		this.m_alLoadAtomList = alLoadAtomList;
		m_listPlayAnimation.clear();
	}
	
}
