/*
 * Plays a voice atom as an animation step: toPlay hands the target either to its own wave-stream
 * playback or to the TTS manager, passing this core as the callback object. AnimationEnd then
 * either stops the wave stream, when a related stop was flagged, or finishes through the base
 * class. The relation-stop and destroy flags are set from outside through their setters.
 */
package com.bralador.pqbos.topanimation.animation;

import com.bralador.pqbos.topanimation.MBizTTSManager;
import com.bralador.pqbos.topanimation.animation.base.AnimationBaseCore;
import com.bralador.pqbos.topebookatom.EBookVoice;
import com.bralador.pqbos.topebookatom.EBookVoiceAttrib;

public class SoundAnimationCore extends AnimationBaseCore
{
	/**
	 * Set through setRelationStop; read by AnimationEnd and cleared there on the wave-stream path.
	 */
	private boolean	m_bRelationStop = false;
	private boolean	m_bIsDestroy = false;

	
	private SoundAnimationAttrib m_animationAttrib;
	private MBizTTSManager m_objMBizTTSManager;

	public SoundAnimationCore()
    {
    	m_animationAttrib = new SoundAnimationAttrib();
		setAnimationAttrib(m_animationAttrib);
    }

    public SoundAnimationCore(SoundAnimationAttrib animationAttrib)
	{
		m_animationAttrib = animationAttrib;
		setAnimationAttrib(animationAttrib);
	}

	@Override
	public void setTTSManager(MBizTTSManager objMBizTTSManager)
	{
		m_objMBizTTSManager = objMBizTTSManager;
	}
	
	@Override	  
	public void ToRunMode()
	{
		super.ToRunMode();
	}

	@Override
	public void toPlay()
	{
		// The target atom must be an EBookVoice, and for audio-memory voices setTTSManager must
		// have been called first.
		EBookVoice targetAtom = (EBookVoice) m_animationAttrib.getTargetAtom();

		if(((EBookVoiceAttrib)targetAtom.getAttrib()).isAudioMemory() == false){
            targetAtom.playWaveStream(m_animationAttrib.getMovePage(), this);
		}else{
            m_objMBizTTSManager.startSpeech(targetAtom.getTTSVoice(), this);
		}


	}

	@Override
	public void AnimationEnd()
	{
	  EBookVoice targetAtom = (EBookVoice) m_animationAttrib.getTargetAtom();
	  EBookVoiceAttrib attrib = (EBookVoiceAttrib) targetAtom.getAttrib();

	  if(m_bRelationStop == true)
	  {
		  if(attrib.isAudioMemory() == false)
		  {
			  // Cleared before stopping, so a later AnimationEnd call takes the plain path to the
			  // base end.
			  m_bRelationStop = false;
			  targetAtom.StopWaveStream(m_animationAttrib.getMovePage(), this);
		  }
		  else
			  super.AnimationEnd();
	  }
	  else
	  {
		  if(attrib.isAudioMemory() == false)
			  super.AnimationEnd();
		  else
			  super.AnimationEnd();
	  }

	}

	public boolean isRelationStop()
	{
		return m_bRelationStop;
	}

	public void setRelationStop(boolean m_bRelationStop) {
		this.m_bRelationStop = m_bRelationStop;
	}

	public boolean isDestroy()
	{
		return m_bIsDestroy;
	}

	public void setIsDestroy(boolean m_bIsDestroy) {
		this.m_bIsDestroy = m_bIsDestroy;
	}

}
