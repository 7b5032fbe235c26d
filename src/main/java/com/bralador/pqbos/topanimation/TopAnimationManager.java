/*
 * Loads animation records from an archive, makes one animation core per record by its subtype, and
 * binds each core to the target and trigger atoms it finds by name in the load atom list. Playback
 * is event driven: the PlayAnimation and PlayAnimationDetailEvent overloads pick the cores whose
 * trigger matches, add the cores chained to start with them, and start avatar, sound, TTS and the
 * animation. When a core ends, the listener installed by the constructor plays the cores triggered
 * by that core's index. Text-to-speech managers are made lazily and shared by the cores through a
 * map keyed by engine name. setLoadAtomList and setViewInfo must be called before serialize,
 * because loading reads both.
 */
package com.bralador.pqbos.topanimation;

import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.topanimation.animation.AtomExcuteAnimationCore;
import com.bralador.pqbos.topanimation.animation.CustomPathAnimationCore;
import com.bralador.pqbos.topanimation.animation.DiamondAnimationCore;
import com.bralador.pqbos.topanimation.animation.FadeInOutAnimationCore;
import com.bralador.pqbos.topanimation.animation.FlickerAnimationCore;
import com.bralador.pqbos.topanimation.animation.FlipAnimationCore;
import com.bralador.pqbos.topanimation.animation.FlyAnimationCore;
import com.bralador.pqbos.topanimation.animation.Helper.AnimationHelper;
import com.bralador.pqbos.topanimation.animation.MetronomeAnimationCore;
import com.bralador.pqbos.topanimation.animation.RectangleAnimationCore;
import com.bralador.pqbos.topanimation.animation.RotateAnimationCore;
import com.bralador.pqbos.topanimation.animation.SizeAnimationCore;
import com.bralador.pqbos.topanimation.animation.SoundAnimationCore;
import com.bralador.pqbos.topanimation.animation.SoundTTSAnimationCore;
import com.bralador.pqbos.topanimation.animation.SpreadAnimationCore;
import com.bralador.pqbos.topanimation.animation.StraightPathAnimationCore;
import com.bralador.pqbos.topanimation.animation.TextTypingAnimationCore;
import com.bralador.pqbos.topanimation.animation.TextWaveAnimationCore;
import com.bralador.pqbos.topanimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqbos.topanimation.animation.base.AnimationBaseCore;
import com.bralador.pqbos.topanimation.event.AnimationEventListener;
import com.bralador.pqbos.topanimation.sound.SoundResource;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topebookatom.EBookAnimationGroupAtom;
import com.bralador.pqbos.topebookatom.EBookFigure;
import com.bralador.pqbos.topebookatom.EBookVoice;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topwebatom.QuickLink;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Owns the loaded animation cores and the TTS and sound resources they share; only the loading
 * side of ISerializeX is handled.
 */
public class TopAnimationManager implements ISerializeX {
	// Member variable
	private static final String TTS_GOOGLE_KEY = "com.google.android.tts" ;
	/**
	 * Stays null until getAnimationList makes it, so each playback method checks it for null
	 * first.
	 */
	private List<AnimationBaseCore> m_lstAnimation;
	private boolean	m_bIsAnimationListChanged		= false;
	/**
	 * Atoms that target and trigger names are resolved against while loading; fill it before
	 * serialize, or every lookup yields null.
	 */
	private ArrayList<Atom> m_alLoadAtomList		= new ArrayList<Atom>();
	/**
	 * Voice atoms that loaded animations target, kept so onDestroyProc can release them.
	 */
	private ArrayList<EBookVoice> m_alLoadVoiceAtomList		= new ArrayList<EBookVoice>();
	//--------- animation Delegate ----- //
	protected AnimationEventListener m_eventAnimationListener;
	/**
	 * View height and width from setViewInfo, copied into every loaded attribute rather than read
	 * from the archive.
	 */
	private int m_nFromHeight		= 0;
	private int m_nFromWidth		= 0;
	/**
	 * Holds the last SoundResource made by soundFileInit, so resourceShutdown only reaches that
	 * one.
	 */
	SoundResource resource;
	/**
	 * Default-engine manager, made once by MakeAnimation or initTTsManager; the second field ends
	 * up holding the last non-default engine made.
	 */
	private MBizTTSManager m_objMBizTTSManager = null;
	private MBizTTSManager m_objMBizTTSManager02 = null;
	/**
	 * Makes sure the TTS language is chosen only once, from the first animation that reaches
	 * initTTsManager.
	 */
	private boolean m_bTTSLanguageSet = false;
	protected LightJDoc m_objDoc = null;

	/**
	 * Engine name to manager: the default manager sits under TTS_GOOGLE_KEY and each other
	 * installed engine sits under its own name.
	 */
	private HashMap<String, MBizTTSManager> TTSMap = new HashMap<String, MBizTTSManager>();
	// Member variable end
	//=====================================================================================
	//==================================Initial : Constructor==========================================
	public TopAnimationManager(LightJDoc objDoc) {
		m_objDoc = objDoc;
		// The listener is set before any loading, so every core added by SerializeAnimation
		// receives it.
		setAnimationEventListener();
	}
	//==================================Service=============================
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		// The archive holds a count followed by that many animation records; nothing is written
		// when storing.
		if (false == ar.isStored()) { //Loading
			int nCount = ar.toInt();
			for (int i = 0; i < nCount; i++) {
				SerializeAnimation(null, ar);
			}
		}
	}
	/**
	 * Builds the end-of-animation listener: it stops the core's TTS and sound when the attribute
	 * asks for that, then starts the cores chained to the finished one.
	 */
	protected void setAnimationEventListener() {
		m_eventAnimationListener = new AnimationEventListener() {
			@Override
			public void animationEventOccured(Object objEvent)
			{
				AnimationBaseCore aniCore = (AnimationBaseCore)objEvent;
				AnimationBaseAttrib animationAttrib = aniCore.getAnimationAttrib();

				if (true == animationAttrib.isTTSEndWithAnimation()){
					aniCore.toTTSStop();
				}
				if(true == animationAttrib.isSoundEndWithAnimation()){
					aniCore.toSoundStop();
				}			
				// Starts the cores whose trigger animation index equals the finished core's index
				// and whose detail type is 0. For example, when the core with index 3 ends, every
				// core triggered by 3 with detail type 0 plays.
				PlayAnimation(animationAttrib.getAnimationIndex());
				// A figure target left rotated by a positive angle is reset to 0 once its
				// animation ends.
				if(animationAttrib.getTargetAtom() != null && animationAttrib.getTargetAtom().getRotateAngle() > 0){
					if (animationAttrib.getTargetAtom() instanceof EBookFigure){
						((EBookFigure)animationAttrib.getTargetAtom()).setFigureAngle(0);
					}
				}
			}
		};
	}

	public void setViewInfo(int nFromHeight, int nFromWidth) {
		m_nFromHeight = nFromHeight;
		m_nFromWidth = nFromWidth;
	}

	public List<AnimationBaseCore> getAnimationList() {
		if(m_lstAnimation == null){
			m_lstAnimation = new ArrayList<AnimationBaseCore>();
		}
		return m_lstAnimation;
	}

	public ArrayList<Atom> getLoadAtomList() {
		return m_alLoadAtomList;
	}

	/**
	 * Keeps the given list itself, so later changes to it affect name lookups.
	 */
	public void setLoadAtomList(ArrayList<Atom> LoadAtomList) {
		m_alLoadAtomList = LoadAtomList;
	}

	/**
	 * Reads one record; the aniAttrib argument is ignored and a fresh attribute comes from the
	 * core. Fields must be read in exactly this order, because the archive carries no field tags.
	 */
	public void SerializeAnimation(AnimationBaseAttrib aniAttrib, CArchiveX ar) throws PQSerializeException {
		if (false == ar.isStored()) { //Loading
			
			// The "_Animation" format number gates the optional fields below. For example, at 105
			// the move page, sound-end flag, sound play count and move-page delay are read, but no
			// globals.
			int nVerNum = ar.getVersion("_Animation");
			
			int nAniMajorType = 0;
			int nAniSubType = 0;
			Atom curAtom = null;

			//애니메이션 추가
			nAniMajorType = ar.toInt();
			nAniSubType = ar.toInt();
			// The class is chosen by subtype alone; the major type is only stored on the
			// attribute.
			AnimationBaseCore aniCore = MakeAnimation(nAniMajorType, nAniSubType);
			AnimationBaseAttrib animationAttrib = aniCore.getAnimationAttrib();
			animationAttrib.setAnimationMajorType(nAniMajorType);
			animationAttrib.setAnimationSubType(nAniSubType);
			
			animationAttrib.setAnimationIndex(ar.toInt());
			String targetatomName = ar.toStringX();
			// Null when no load atom has this name; the record still loads with no target.
			curAtom = GetAtomByName(targetatomName);
			animationAttrib.setAnimationString(AnimationHelper.getInstance().GetAnimationString(nAniMajorType,  nAniSubType));
			animationAttrib.setTargetAtom(curAtom);
			if (null != curAtom) {
				curAtom.setHaveAnimation(true);
			}

			animationAttrib.setTriggerType(ar.toInt());
			animationAttrib.setTriggerDetailType(ar.toInt());
			String triggeratomName = ar.toStringX();
			// An empty trigger name leaves the trigger atom unset, which the atom overload of
			// PlayAnimation matches as a null trigger.
			if(false == StringLib.isEmpty(triggeratomName)){
				animationAttrib.setTriggerAtom(GetAtomByName(triggeratomName));
			}
			animationAttrib.setTriggerAnimationIndex(ar.toInt());
			animationAttrib.setAnimationSpeed(ar.toInt());
			animationAttrib.setBeginTime(ar.toInt());
			animationAttrib.setPlayCount(ar.toInt());
			animationAttrib.setReverse(ar.toBoolean());
			animationAttrib.setExecuteOnce(ar.toBoolean());
			animationAttrib.setSoundIndex(ar.toInt());
			animationAttrib.setViewSizeHeight(m_nFromHeight);
			animationAttrib.setViewSizeWidth(m_nFromWidth);
			if (100 <= nVerNum){
				animationAttrib.setMovePage(ar.toInt());
			}
			if (101 <= nVerNum){
				animationAttrib.setSoundEndWithAnimation(ar.toBoolean());
				animationAttrib.setSoundPlayCount(ar.toInt());
			}
			if (104 <= nVerNum){
				animationAttrib.setMovePageDelayTime(ar.toInt());
			}
			
			if (106 <= nVerNum) {
				// serial global variable Index ,Value
				int nGlobarCount =  ar.toInt();
				for (int i=0; i < nGlobarCount; i++) {
					int nIndex = ar.toInt();
					String value = ar.toStringX();
					animationAttrib.getGlobarVarDic().put(nIndex, value);
				}
			}
			if (107 <= nVerNum){
				// Animation indices to end when this animation is triggered; PlayAnimation(int)
				// reads them back.
				int nLstCount = ar.toInt();
				for (int i=0; i<nLstCount; i++){
					int nTempIndex = ar.toInt();
					animationAttrib.getlstWithEndAnimations().add(nTempIndex);
				}
			}
			if(109 <= nVerNum){
				animationAttrib.setEndHide(ar.toBoolean());
			}
			if(110 <= nVerNum){
				animationAttrib.setAvatarIndex(ar.toInt());
				animationAttrib.setAvatarName(ar.toStringX());
				animationAttrib.setPitch(ar.toInt());
				animationAttrib.setTTSEngineName(ar.toStringX());
				animationAttrib.setTTSEngineKey(ar.toStringX());
				animationAttrib.setTTSVoiceName(ar.toStringX());
				animationAttrib.setTTSCountryInfo(ar.toStringX());
				animationAttrib.setTTSBeginTime(ar.toInt());
				animationAttrib.setTTSPlayCount(ar.toInt());
				animationAttrib.setTTSVolume(ar.toInt());
			}
			if(111 <= nVerNum){
				animationAttrib.setTTSText(ar.toStringEX());
				// This must come after the voice name read above, because initTTsManager picks the
				// language from it.
				initTTsManager(nAniSubType, animationAttrib.getTTSText(),animationAttrib.getTTSVoiceName(),aniCore);
			}
			if(112 <= nVerNum){
				animationAttrib.setTTSEndWithAnimation(ar.toBoolean());
			}
			if(113 <= nVerNum){
				animationAttrib.setTTSSpeed(ar.toInt());
				animationAttrib.setSoundSpeed(ar.toInt());
				animationAttrib.setSoundBeginTime(ar.toInt());
				animationAttrib.setSoundVolume(ar.toInt());
			}
			
			//animation include Action --> 마지막 위치
			animationAttrib.serialize(ar);
			
			// A failure while finding the sound file is only logged, and the animation is still
			// added.
			try {
				//Sound 파일 세팅
				soundFileInit(animationAttrib);
        	} catch (Exception ex) {
        		Log.e("AnimationManager", "Error on Setting value");
        	}
			
			// getAnimationList makes the list on the first record, so assigning it here keeps the
			// field set.
			m_lstAnimation = getAnimationList();
			m_lstAnimation.add(aniCore);
			aniCore.setAnimationEventListener(m_eventAnimationListener);
			aniCore.setDocument(m_objDoc);
			if(null != curAtom){
				// Voice targets are remembered so onDestroyProc can call their own cleanup.
				if(curAtom.isClassOf(EBookVoice.class)){
					m_alLoadVoiceAtomList.add((EBookVoice)curAtom);
				}
			}
		}
	}

	/**
	 * Maps the subtype to a core class, with 11 and 12 both giving a fade core; any subtype not
	 * listed returns null.
	 */
	public AnimationBaseCore MakeAnimation(int nAniMajorType, int nAniSubType) {
		AnimationBaseCore ani = null;

		switch (nAniSubType) {
			case 0:
				ani = new DiamondAnimationCore();
				break;
			case 1:
				ani = new FlickerAnimationCore();
				break;
			case 2:
				ani = new FlyAnimationCore();
				break;
			case 3:
				ani = new RectangleAnimationCore();
				break;
			case 4:
				ani = new SizeAnimationCore();
				break;
			case 5:
				ani = new RotateAnimationCore();
				break;
			case 6:
				ani = new TextWaveAnimationCore();
				break;
			case 8:
				ani = new TextTypingAnimationCore();
				break;
			case 9:
				ani = new SpreadAnimationCore();
				break;
			case 10:
				ani = new FlipAnimationCore();
				break;
			case 11:
			case 12:
				ani = new FadeInOutAnimationCore();
				break;
			case 15:
				ani = new MetronomeAnimationCore();
				break;
			case 16:
				ani = new AtomExcuteAnimationCore();
				break;
			case 101:
				ani = new StraightPathAnimationCore();
				break;
			case 102:
				ani = new CustomPathAnimationCore();
				break;
			case 1000:
				ani = new SoundAnimationCore();
				break;
			case 1001:
				ani = new SoundTTSAnimationCore();
				break;				
		}
		
		// sound and TTS animations share the TTS engines
		if ((nAniSubType == 1000) || (nAniSubType == 1001)) {
			if (m_objMBizTTSManager == null) {
				m_objMBizTTSManager = new MBizTTSManager(MessageDialog.s_objModelContext,1.0,0);
				
				//set ENGINE // Default 
				TTSMap.put(TTS_GOOGLE_KEY, m_objMBizTTSManager);
				List<TextToSpeech.EngineInfo> enginesInfos = m_objMBizTTSManager.getTextToSpeech().getEngines();
				for(int idx = 0; idx < enginesInfos.size(); idx++) {
					if(!enginesInfos.get(idx).name.equals(TTS_GOOGLE_KEY)) {
						m_objMBizTTSManager02 = new MBizTTSManager(MessageDialog.s_objModelContext,1.0,0,enginesInfos.get(idx).name);
						TTSMap.put(enginesInfos.get(idx).name, m_objMBizTTSManager02);
					}
				}
			}
			// All sound and TTS cores share the same default manager and the same map.
			ani.setTTSManager(m_objMBizTTSManager);
			ani.setTTSManager2(TTSMap);
		}
		
		return ani;
	}

	/**
	 * Linear search on each atom's proper variable; null entries are skipped, the first match
	 * wins, and null is returned when nothing matches.
	 */
	private Atom GetAtomByName(String sVar) {
		Object objAtom;
		for (int i = 0; i < m_alLoadAtomList.size(); i++) {
			objAtom = m_alLoadAtomList.get(i);
			if (objAtom == null) {
				continue;
			}
			if ( ((Atom)objAtom).getAttrib().getProperVar().equals(sVar) ) {
				return (Atom)objAtom;
			}
		}
		return null;
	}

	public void ToRunMode() {
		for (AnimationBaseCore core : m_lstAnimation) {
			core.ToRunMode();
		}
	}
	
	/**
	 * Plays the cores whose trigger atom is this same object (compared by reference) and whose
	 * detail type matches, together with their chained cores. A null atom matches cores that have
	 * no trigger atom.
	 */
	public void PlayAnimation(Atom triggeratom, int nADEType) {
		if (m_lstAnimation == null) return;
		List<AnimationBaseCore> lstRuns = new ArrayList<AnimationBaseCore>();

		for (AnimationBaseCore aniCore : this.m_lstAnimation) {
			if (aniCore == null) continue;

			AnimationBaseAttrib baseAttrib = aniCore.getAnimationAttrib();

			if (triggeratom == baseAttrib.getTriggerAtom() &&
				nADEType == baseAttrib.getTriggerDetailType()) {
				lstRuns.add(aniCore);
				GetStartWithSameTimeAnimation(lstRuns, aniCore);
			}

		} //for


		AnimationSet as = new AnimationSet(true);
		as.setInterpolator(new AccelerateDecelerateInterpolator());
		as.setFillAfter(true);

		for (AnimationBaseCore aniCore : lstRuns) {
			if (aniCore == null) continue;
			Atom targetAtom = aniCore.getAnimationAttrib().getTargetAtom();
			if (targetAtom != null) {
				// Only this overload resets the target's clipping mask before playing.
				targetAtom.initClippingMaskRect();
			}
			// Order per core: avatar, sound, TTS, clear the stop flag, then the animation itself.
			aniCore.toPlayAvatarAtom();
			aniCore.toPlaySound();
			aniCore.toTTSPlay();
			aniCore.getAnimationAttrib().setStopAnimation(false);
			aniCore.toPlay();
		}
	}

	/**
	 * Clears the target view's animation, except on group and quick-link atoms, and releases a
	 * custom-path core's path and animators. The target atom must not be null.
	 */
	private void initAllAnimation(AnimationBaseCore aniCore){
		Atom targetAtom = aniCore.getAnimationAttrib().getTargetAtom();
		if(targetAtom.getClass() != EBookAnimationGroupAtom.class && targetAtom.getClass() != QuickLink.class){
			targetAtom.clearAnimation();
			targetAtom.getAtomView().setAnimation(null);
			targetAtom.getAtomView().clearAnimation();
		}

		if(aniCore.getClass() == CustomPathAnimationCore.class){
			CustomPathAnimationCore customCore = (CustomPathAnimationCore)aniCore;
			if(customCore.getobjPath() != null){
				customCore.setobjPath(null);
			}
			if(customCore.getMoveAnim() != null){
				// Listeners are removed before end(), so ending the animator does not fire their
				// end callbacks.
				customCore.getMoveAnim().removeAllListeners();
				customCore.getMoveAnim().end();
				customCore.getMoveAnim().cancel();
				customCore.setMoveAnim(null);
			}
			
			if(customCore.getChangeScaleX() != null){
				customCore.getChangeScaleX().removeAllListeners();
				customCore.getChangeScaleX().end();
				customCore.getChangeScaleX().cancel();
				customCore.setChangeScaleX(null);
			}
			
			if(customCore.getChangeScaleY() != null){
				customCore.getChangeScaleY().removeAllListeners();
				customCore.getChangeScaleY().end();
				customCore.getChangeScaleY().cancel();
				customCore.setChangeScaleY(null);
			}
		}
		if(targetAtom.getClass() != EBookAnimationGroupAtom.class && targetAtom.getClass() != QuickLink.class){
			targetAtom.initClippingMaskRect();
			targetAtom.getAtomView().invalidate();
		}

	}
	/**
	 * Recursively appends every core whose trigger animation index is the source's index with
	 * detail type 1. For example, A has index 2, B is triggered by 2 with type 1, and C is
	 * triggered by B's index with type 1, so the list becomes A, B, C.
	 */
	private void GetStartWithSameTimeAnimation(List<AnimationBaseCore> lstRuns, AnimationBaseCore sourceAniCore) {

		if (m_lstAnimation == null) return;

		AnimationBaseAttrib baseAttrib = sourceAniCore.getAnimationAttrib();

		for (AnimationBaseCore aniCore : m_lstAnimation) {
			if (aniCore == null) continue;
			if (aniCore == sourceAniCore) continue;
			//Animation Trigger 인덱스 
			if (aniCore == sourceAniCore) continue ;

			// detail type 1: start together with the previous animation
			if ( aniCore.getAnimationAttrib().getTriggerAnimationIndex() == baseAttrib.getAnimationIndex() &&
				 1 == aniCore.getAnimationAttrib().getTriggerDetailType() ) {
					lstRuns.add(aniCore);
					GetStartWithSameTimeAnimation(lstRuns, aniCore);
			}
		}
	}
	
	/**
	 * Plays the cores triggered by this index with detail type 0, plus their chains, and then ends
	 * the cores that the triggering animation lists to end with it.
	 */
	public void PlayAnimation(int nTriggerAnimation) {

		if (m_lstAnimation != null) {
			ArrayList<AnimationBaseCore> lstRuns = new ArrayList<AnimationBaseCore>();

			for (AnimationBaseCore aniCore : m_lstAnimation) {
				if (aniCore == null) continue;

				AnimationBaseAttrib baseAttrib = aniCore.getAnimationAttrib();

				if ( nTriggerAnimation == baseAttrib.getTriggerAnimationIndex() &&
					 0 == baseAttrib.getTriggerDetailType() ) {
					Log.d("11", "PlayAnimation :  " + nTriggerAnimation + "  : " + baseAttrib.getAnimationIndex() + " : " + baseAttrib.getTriggerAnimationIndex() + " : " +aniCore.getClass().toString());
					lstRuns.add(aniCore);
					GetStartWithSameTimeAnimation(lstRuns, aniCore);
				}

			}

			for (AnimationBaseCore aniCore : lstRuns) {
					if (aniCore == null) continue;
					aniCore.toPlayAvatarAtom();
					aniCore.toPlaySound();
					aniCore.toTTSPlay();
					aniCore.getAnimationAttrib().setStopAnimation(false);
					aniCore.toPlay();
				}
		}
		
		// The index is only checked against the list size. The last core whose animation index
		// equals it supplies the end list; for example, an end list of [4, 5] calls
		// AnimationEnd(false) on the cores with index 4 and 5.
		if((m_lstAnimation != null) && (nTriggerAnimation < m_lstAnimation.size())){
			ArrayList<Integer> nLst = null;
			
			for(int i=0; i<m_lstAnimation.size(); ++i){
				if(nTriggerAnimation == m_lstAnimation.get(i).getAnimationAttrib().getAnimationIndex()){
					nLst = m_lstAnimation.get(i).getAnimationAttrib().getlstWithEndAnimations();
				}
			} //for
			
			if(nLst != null){
				if(nLst.size() > 0){
					for(int i=0; i<m_lstAnimation.size(); ++i){
						if(nLst.contains(m_lstAnimation.get(i).getAnimationAttrib().getAnimationIndex())){									
							// Sound cores are flagged as relation-stopped before they are ended.
							if(m_lstAnimation.get(i).getClass() == SoundAnimationCore.class){
								((SoundAnimationCore)m_lstAnimation.get(i)).setRelationStop(true);
							}
							
							m_lstAnimation.get(i).AnimationEnd(false);
							
						}
					}
				}
			}						
		}				
	}
	
	/**
	 * Matches on the detail type alone, whatever the core's trigger atom or index.
	 */
	public void PlayAnimationDetailEvent(int nTriggerDetailType){
		if (m_lstAnimation != null) {
			ArrayList<AnimationBaseCore> lstRuns = new ArrayList<AnimationBaseCore>();
			
			for (AnimationBaseCore aniCore : m_lstAnimation) {
				if (aniCore == null) continue;				
				if ( nTriggerDetailType == aniCore.getAnimationAttrib().getTriggerDetailType()  ) {
					lstRuns.add(aniCore);
					GetStartWithSameTimeAnimation(lstRuns, aniCore);
				}				
			}
			
			for (AnimationBaseCore aniCore : lstRuns) {
				if (aniCore == null) continue;
				aniCore.toPlayAvatarAtom();
				aniCore.toPlaySound();
				aniCore.toTTSPlay();
				aniCore.getAnimationAttrib().setStopAnimation(false);
				aniCore.toPlay();
			}
		}		
	}

	/**
	 * Plays every core that has an animation string equal to the argument, using the strings set
	 * from AnimationHelper at load, plus their chains.
	 */
	public void PlayAnimationDetailEvent(String sARST_ANIMATION) {

		if (m_lstAnimation != null) {
			ArrayList<AnimationBaseCore> lstRuns = new ArrayList<AnimationBaseCore>();

			for (AnimationBaseCore aniCore : m_lstAnimation) {
				if (aniCore == null) continue;
				String[] sAnimString = aniCore.getAnimationAttrib().getAnimationString();
				for(String sAni : sAnimString){
					// The argument must not be null; a core whose strings contain a match twice is
					// added twice.
					if(sARST_ANIMATION.equals(sAni)){
						lstRuns.add(aniCore);
						GetStartWithSameTimeAnimation(lstRuns, aniCore);

					}
				}

			}

			for (AnimationBaseCore aniCore : lstRuns) {
				if (aniCore == null) continue;

				aniCore.toPlayAvatarAtom();
				aniCore.toPlaySound();
				aniCore.toTTSPlay();
				aniCore.getAnimationAttrib().setStopAnimation(false);
				aniCore.toPlay();
			}
		}
	}
	
	/**
	 * Stops speech on the two held managers, runs each voice atom's cleanup and stops every core's
	 * sound; the engines are shut down separately by ttsShutdown.
	 */
	public void onDestroyProc(){
		if (this.m_objMBizTTSManager != null) {
			this.m_objMBizTTSManager.stopSpeech();
		}
		if (this.m_objMBizTTSManager02 != null) {
			this.m_objMBizTTSManager02.stopSpeech();
		}

		if(m_alLoadVoiceAtomList != null){
			for(EBookVoice voice : m_alLoadVoiceAtomList){
				if(voice == null) continue;
				voice.onDestroyProc();
			}
		}
		if(m_lstAnimation != null){
			for(AnimationBaseCore core : m_lstAnimation){
				if(core == null) continue;
				core.toSoundStop();
			}
		}
	}
	/**
	 * Pausing only stops speech; sounds and animations keep running.
	 */
	public void onPuaseProc() {
		if (this.m_objMBizTTSManager != null) {
			this.m_objMBizTTSManager.stopSpeech();
		}

		if (this.m_objMBizTTSManager02 != null) {
			this.m_objMBizTTSManager02.stopSpeech();
		}
	}
	
	/**
	 * Returns the live map, not a copy.
	 */
	public HashMap<String, MBizTTSManager> getTTSMap() {
		return TTSMap;
	}
	
	/**
	 * Engines are created for sound or TTS subtypes, or for any animation with TTS text. The
	 * language is picked once, from the first such animation's voice name, also when MakeAnimation
	 * has already created the default manager.
	 */
	private void initTTsManager(int in_subType, String in_text,String voiceName,AnimationBaseCore in_core) {
		
		// A core qualifies by its sound or TTS subtype, or by having any TTS text at all.
		if (in_subType == 1000 || 
		    in_subType == 1001 || 
		    !StringLib.isEmpty(in_text)) {
			 if (m_objMBizTTSManager == null) {
				 m_objMBizTTSManager = new MBizTTSManager(MessageDialog.s_objModelContext,1.0,0);
				 
				//set ENGINE
				TTSMap.put(TTS_GOOGLE_KEY, m_objMBizTTSManager);
				List<TextToSpeech.EngineInfo> enginesInfos = m_objMBizTTSManager.getTextToSpeech().getEngines();

				for(int idx = 0; idx < enginesInfos.size(); idx++) {
					if(!enginesInfos.get(idx).name.equals(TTS_GOOGLE_KEY)) {
						m_objMBizTTSManager02 = new MBizTTSManager(MessageDialog.s_objModelContext,1.0,0,enginesInfos.get(idx).name);
						TTSMap.put(enginesInfos.get(idx).name, m_objMBizTTSManager02);
					}
				}
			}
			// MakeAnimation makes the manager of a sound or TTS animation before its voice name is
			// read, so the language is set here once, not only when the manager is made here.
			if (!m_bTTSLanguageSet) {
				 m_bTTSLanguageSet = true;
			     // Default
				 if(voiceName.contains("en-US")){
					 m_objMBizTTSManager.setTtsLanguage("en-US");
				 }else{
					 if(LocaleManager.getInstance().isJapaness()){
						 m_objMBizTTSManager.setTtsLanguage("ja");
					 }else{
						 m_objMBizTTSManager.setTtsLanguage("ko-KR");	 
					 }
				 }
			}
			
			if (m_objMBizTTSManager != null) {
				in_core.setTTSManager(m_objMBizTTSManager);
			}

			// Unlike MakeAnimation, the map is passed on only when a second engine exists.
			if (m_objMBizTTSManager02 != null) {
				in_core.setTTSManager2(TTSMap);
			}
		}		
	}
	
	/**
	 * Shuts down only the default engine; the other managers in the map are left running.
	 */
	public void ttsShutdown() {
		if (m_objMBizTTSManager != null) {
			m_objMBizTTSManager.ttsEngineShutdown();
		}
	}
	
	/**
	 * Reaches only the resource held in the field, which is the last one soundFileInit made.
	 */
	public void resourceShutdown() {
		if(resource != null) {
			resource.soundShutdown();
		}
	}
	
	/**
	 * A sound index of 0 means no sound. The media folder is the project's media folder, or the
	 * e-book media folder when the first is missing, and it is created if it still does not exist.
	 */
	public void soundFileInit(AnimationBaseAttrib PAnimAttrib)
	{		
		int nSoundIndex =  PAnimAttrib.getSoundIndex();
		
		if(0 != nSoundIndex){
			File fileMediaRoot = null;
			File[] fileList;

			String sMediaPath = FileLib.getProjectRootPath() + m_objDoc.getEnvironmentInfo().getProjectName() + "/media";

			fileMediaRoot = new File(sMediaPath);

			// fall back to the e-book media folder
			if(!fileMediaRoot.exists()){
				if(m_objDoc.getEnvironmentInfo().isEbook()){
					sMediaPath = FileLib.getProjectPath(m_objDoc.getEnvironmentInfo().getProjectName())+"/EBook/"+
							StringLib.getQEBCutExtension(m_objDoc.getEnvironmentInfo().getstrQPMname())+"/Media";
					fileMediaRoot = new File(sMediaPath);
				}
				if(!fileMediaRoot.exists()){
					//미디어 폴더 미생성인 경우에도 폴더 만들어주도록
					FileLib.makeDirectory(m_objDoc.getContext(), fileMediaRoot.getAbsolutePath());
				}
			}

			fileList = fileMediaRoot.listFiles();

			for(File file : fileList){
				if(!file.exists()){
					continue;
				}
				// A new resource is made for every existing file before the name test, so the
				// field can end up holding one that was never attached.
				resource = new SoundResource(m_objDoc.getActivityCtx());
				String tempName = file.getName();
				if(tempName.contains(m_objDoc.getFrameAttrib().getTitle())){
					// The first five characters must parse as the sound index. For example, index
					// 7 matches a file named "00007" plus a name that contains the frame title.
					String s = tempName.substring(0, 5);
					int tindex = 0;

					try{
						tindex = Integer.parseInt(s);
					}catch(NumberFormatException ex){
						// A file whose first five characters are not a number is skipped.
						continue;
					}

					if(tindex == nSoundIndex){
						resource.setSoundIndex(tindex);
						String path = file.getPath();
						resource.setSoundPath(path);
						resource.initMediaPlayer();
						PAnimAttrib.setSoundResource(resource);
						// The first matching file wins, and the scan stops there.
						break;
					}
				}
			}
		}
	}
} // class TopAnimationManager
