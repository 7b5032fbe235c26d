package com.bralador.pqbos.topanimation.animation.base;

import android.content.Context;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.topanimation.MBizTTSManager;
import com.bralador.pqbos.topanimation.event.AnimationEventListener;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topebookatom.EBookAvatarImage;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.library.lightGdi.Rectangle;

import java.util.HashMap;

/********************************************************************************************************************************
 * 클래스 이름 		: AnimationBaseCore
 * 기능 			: 객체 애니메이션들이 공통으로 사용하는 기본 클래스 (TTS, 사운드, 아바타, 애니메이션 종료 처리)
 ********************************************************************************************************************************/
public class AnimationBaseCore extends Animation {

	public boolean b_isStop = false;
	
	private AnimationBaseAttrib m_AnimationAttrib;
	
	protected AnimationEventListener m_eventAnimationListener;
	protected boolean isGroup = false;

	private boolean 		b_SoundEffectStarted;
	private MBizTTSManager 	m_objMBizTTSManager;
	
	protected LightJDoc 	m_objDoc = null;
	protected Context context = null;
	
	public boolean isPlaying = false;
	
	/********************************************************************************************************************************
	 * 메소드 이름 		: void applyTransformation(float interpolatedTime, Transformation t) {
	 * 오버라이드 등급 	: override method
	 * 기능 				: 기본 Animation의 변환 처리를 그대로 수행
	 * @param float interpolatedTime		<b>IN<b>	애니메이션의 현재 진행 비율
	 * @param Transformation t				<b>OUT<b>	동작 설정에 대한 정보를 담은 Transformation 객체
	 ********************************************************************************************************************************/
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
	}
	

	public void setTTSManager(MBizTTSManager objMBizTTSManager){
		m_objMBizTTSManager = objMBizTTSManager;
	}
	
	public void setTTSManager2(HashMap<String, MBizTTSManager> hashTTS){
		
	}
	
	/********************************************************************************************************************************
	 * 메소드 이름 		: AnimationBaseAttrib getAnimationAttrib() {
	 * 메소드 등급 		: public method
	 * 기능 			: 애니메이션 파라메터를 가져오는 메소드
	 * @return									<b>OUT<b>	Animationparameters
	 ********************************************************************************************************************************/
	public AnimationBaseAttrib getAnimationAttrib() {
		return m_AnimationAttrib;
	}
	
	public void setAnimationAttrib(AnimationBaseAttrib objAnimationBaseAttrib) {
		m_AnimationAttrib = objAnimationBaseAttrib;
	}
	
	/********************************************************************************************************************************
	 * 메소드 이름 		: void ToRunMode();
	 * 메소드 등급 		: public method
	 * 기능 			: 실행모드 전환 시 호출되며, 대상 객체만 조회한다
	 ********************************************************************************************************************************/
	public void ToRunMode() {
		Atom objAtom = m_AnimationAttrib.getTargetAtom();
	}

	public void toPlay() {
		// just override and do nothing
	}
	
	/**
	 * Runs nothing when there is no target atom or the TTS text is empty; the manager must already
	 * be set, because the posted task calls it without a null check.
	 */
	public void toTTSPlay() {
		if (m_AnimationAttrib.getTargetAtom() == null) return;
		
		final String fstrText = m_AnimationAttrib.getTTSText();
		if (StringLib.isEmpty(fstrText)) return;
		
		// Newlines become spaces so a multi-line text is spoken as one continuous utterance.
		final String text = fstrText.replaceAll("\n", " ");
		
		final double fdApplySpeed; 
		int nSpeed = m_AnimationAttrib.getTTSSpeed();
		// Maps the stored duration-like speed code to a rate multiplier: 500 gives 2.0, 2000 gives
		// 1.0, 5000 gives 0.6; any unlisted code falls back to 1.0.
		switch (nSpeed) {
		case 500:
			// 빠름(1초==500)
			fdApplySpeed = 2.0;
			break;
		case 1000:
			// 중간
			fdApplySpeed = 1.5;
			break;
		case 2000:
			// 보통
			fdApplySpeed = 1.0;
			break;
		case 3000:
			// 약간 느림
			fdApplySpeed = .8;
			break;
		case 5000:
			// 느림
			fdApplySpeed = .6;
			break;
		default:
			fdApplySpeed = 1.0;
			break;
		}
		
		
		// 애니메이션 시작 시간에 맞춰 TTS를 시작한다
		AnimationBaseCore fAniCore = this;
		// The Handler binds to the calling thread's looper, so this must be called from a thread
		// that has one, normally the UI thread.
		Handler handler = new Handler();
		// Begin time is in seconds, so a begin time of 2 delays speech by 2000 ms to line up with
		// the animation start.
		handler.postDelayed(new Runnable() {
            @Override
            public void run() {
				m_objMBizTTSManager.setting(fdApplySpeed);
				m_objMBizTTSManager.startSpeech(text, fAniCore);
            }
        }, getAnimationAttrib().getBeginTime() * 1000);
	}
	
	public void stopAnimation() {
		
	}
	
	/**
	 * Safe to call before any manager is set; it does nothing in that case.
	 */
	public void toTTSStop() {
		if(m_objMBizTTSManager != null){
			m_objMBizTTSManager.stopSpeech();
		}
	}
	
	public void setAnimationEventListener(AnimationEventListener eventAnimatioListener) {
		m_eventAnimationListener = eventAnimatioListener;
	}
	
	/********************************************************************************************************************************
	 * 메소드 이름 		: AnimationEnd()
	 * 메소드 등급 		: public method
	 * 기능 			: 애니메이션 종료이벤트 리스너를 실행하는 메소드
	 ********************************************************************************************************************************/
	public void AnimationEnd() {	
		
		// 애니 stop,pause 요청이 있었으면 종료 처리를 하지 않는다
		if(m_AnimationAttrib.isStopAnimation()) {
			m_AnimationAttrib.setStopAnimation(false);	//애니 stop,pause해제
			return;
		}
		
		//다음행동 : 문서가 살아 있고 페이지이동 애니인 경우
		if(m_objDoc!=null && !m_objDoc.isFormDestroyed() && m_AnimationAttrib.getMovePage()!=0){
			int nMovePage = m_AnimationAttrib.getMovePage();
			String strPageName = null;
			switch(nMovePage){
			// A move value of -2 maps to "pre" and -1 to "nex"; any other nonzero value is passed
			// as the page number in text, so 5 becomes "5".
			case -2:strPageName = ("pre");break;
			case -1:strPageName = ("nex");break;
			default:strPageName = (TypeX.toString(nMovePage));break;
			}
			m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.MOVE_PAGE, new String[]{"Move Page", strPageName}));
		}
		
		// 애니메이션 종료 이벤트 리스너에 알린다
		if(m_eventAnimationListener != null){
			m_eventAnimationListener.animationEventOccured(this);
		}
		
		// 강조애니 스크립트와 애니종료 스크립트 실행
		try{
			// The end script always gets a one-element array, holding an empty string when the
			// animation has no strings.
			String[] strParam = {""};
			if(m_AnimationAttrib.getAnimationString().length>0)
				strParam[0] = m_AnimationAttrib.getAnimationString()[0];
			
			if(m_AnimationAttrib.isEmphasisAnim()){
				// 트리거아톰의 스크립트인덱스를 가져온다
				int nIdx = -1;
				if(m_AnimationAttrib.getTriggerAtom()!=null)
					nIdx = m_AnimationAttrib.getTriggerAtom().getScriptIndex();
				// m_objDoc is not null-checked here; a null document throws, and the catch below
				// swallows it, skipping the end script as well.
				m_objDoc.executeScriptAction(nIdx, EVS_TYPE.EVS_A_ANI_COMPLETE, null, false);
			}
			m_objDoc.executeScriptAction(-1, EVS_TYPE.EVS_F_ANI_COMPLETE, strParam, false);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * This overload only fires the page-move event; it skips the stop check, the listener and the
	 * scripts, and does not check whether the form is destroyed.
	 */
	public void AnimationEnd(boolean bParam) {
		
		//다음행동
		if(m_objDoc!=null && m_AnimationAttrib.getMovePage()!=0){	// 페이지이동 애니인 경우
			int nMovePage = m_AnimationAttrib.getMovePage();
			String strPageName = null;
			switch(nMovePage){
			case -2:strPageName = ("pre");break;
			case -1:strPageName = ("nex");break;
			default:strPageName = (TypeX.toString(nMovePage));break;
			}
			m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.MOVE_PAGE, new String[]{"Move Page", strPageName}));
		}
	}
	
	/**
	 * Shifts the atom's rectangle by the scroll delta, then, for a perception target, scales it
	 * about its centre.
	 */
	public void AnimationEndAtomMove(Atom objAtom, int deltaScrollX, int deltaScrollY) {
		Rectangle rc = objAtom.getRect();
		rc.offset(deltaScrollX, deltaScrollY);
		if(m_AnimationAttrib.getTargetAtom().isPerception()) {
			// Moves the origin back by half the size growth so the centre stays fixed; for y 100,
			// height 40, factor 1.5: 100 - (20*1.5 - 20) = 90, and the new height is 60.
			int nHeight = (int) (rc.getY() - ((rc.getHeight()/2)*m_AnimationAttrib.getTargetAtom().getPerception() - rc.getHeight()/2));
			int nWidth = (int) (rc.getX() - ((rc.getWidth()/2)*m_AnimationAttrib.getTargetAtom().getPerception() - rc.getWidth()/2));
			rc.setY(nHeight);
			rc.setX(nWidth);
			rc.setHeight((int) (rc.getHeight()*m_AnimationAttrib.getTargetAtom().getPerception()));
			rc.setWidth((int) (rc.getWidth()*m_AnimationAttrib.getTargetAtom().getPerception()));
			
		}else {
			rc.setHeight(rc.getHeight());
			rc.setWidth(rc.getWidth());
		}
		
		
		// The updated rectangle is stored before moveControl reads it back through getRect.
		objAtom.setRect(rc);
		objAtom.moveControl(objAtom.getAtomView(), objAtom.getRect());
	}

	public void setDocument(LightJDoc objDoc) {
		m_objDoc = objDoc;
	}

	/********************************************************************************************************************************
	 * 메소드 이름 		: toPlayAvatarAtom()
	 * 메소드 등급 		: public method
	 * 기능 			: GIF 애니메이션을 컨트롤하는 메소드
	 ********************************************************************************************************************************/
	public void toPlayAvatarAtom() {
		
		// Only avatar images play a named GIF; other targets and a blank name are ignored.
		if (m_AnimationAttrib.getAvatarName() == null || StringLib.isEmpty(m_AnimationAttrib.getAvatarName())) return;
		
		final Atom atomCore = m_AnimationAttrib.getTargetAtom();
		
		if(atomCore == null || !(atomCore instanceof EBookAvatarImage)) return;
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	((EBookAvatarImage) atomCore).reSetGifImage(m_AnimationAttrib.getAvatarName());
            }
        }, getAnimationAttrib().getBeginTime()*1000);
	}
	
	/********************************************************************************************************************************
	 * 메소드 이름 		: toPlaySound()
	 * 메소드 등급 		: public method
	 * 기능 			: 애니메이션에서 사운드를 컨트롤하는 메소드
	 ********************************************************************************************************************************/
	public void toPlaySound() {
		
		if(m_AnimationAttrib != null && m_AnimationAttrib.getSoundResource() != null) {
			
			// Playback is delayed by the begin time in seconds, the same as TTS and the avatar.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	m_AnimationAttrib.getSoundResource().toPlaySound();
	            }
	        }, getAnimationAttrib().getBeginTime()*1000);
		}
	}
	
	/********************************************************************************************************************************
	 * 메소드 이름 		: toSoundStop()
	 * 메소드 등급 		: public method
	 * 기능 			: 애니메이션에서 사운드를 Stop 할 때 컨트롤하는 메소드
	 ********************************************************************************************************************************/
	public void toSoundStop() {
		
		if(m_AnimationAttrib != null && m_AnimationAttrib.getSoundResource() != null) {
			m_AnimationAttrib.getSoundResource().toPlayStop();
		}	
	}
	
	/********************************************************************************************************************************					
	 * 메소드 이름 		: setRotateAngle(int nRotateAngle, AnimationSet objAnimationSet)
	 * 메소드 등급 		: public method
	 * 기능 			: 객체 애니메이션의 시작 출력면 설정하는 메소드(회전)
	 * @param int nRotateAngle				<b>IN<b>	회전을 통해 시작 면을 정의한다
	 ********************************************************************************************************************************/
	public void setRotateAngle(int nRotateAngle, AnimationSet objAnimationSet) {
		// Zero or negative angles add nothing, so the face stays unrotated.
		if(nRotateAngle > 0) {
			// From and to angles are equal, so this only fixes the start face; the 10 ms duration
			// with fill-after keeps the rotation in place for the rest of the set.
			Animation Rotate = new RotateAnimation(nRotateAngle, nRotateAngle, Animation.RELATIVE_TO_SELF, (float) 0.5, Animation.RELATIVE_TO_SELF, (float) 0.5);
			Rotate.setDuration(10);
			Rotate.setFillAfter(true);
			objAnimationSet.addAnimation(Rotate);
		}
	}

}
