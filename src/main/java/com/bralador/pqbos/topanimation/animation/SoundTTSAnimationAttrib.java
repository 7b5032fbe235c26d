/*
 * Speech settings for a TTS sound animation: a speed, a voice index, a pitch and four TTS engine
 * strings, each with a plain getter and setter. serialize stores speed, voice index and the engine
 * strings after the base fields, gated by the archive's animation version.
 */
package com.bralador.pqbos.topanimation.animation;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Holds voice speed, voice index and TTS engine settings, written to and read from the archive
 * in the same order.
 */
public class SoundTTSAnimationAttrib extends AnimationBaseAttrib
{
	//eBook 음성 속성
	private int	m_nSpeech;//Speed
	private int	m_TTSVoiceIndex;

	//TTS 전용
	private int	m_nPitch;
	/**
	 * The four engine strings start null and stay null when a fresh object loads an archive older
	 * than version 105.
	 */
	private String	m_strTTSEngineName;
	private String	m_strTTSEngineKey;
	private String	m_strTTSVoiceName;
	private String	m_strTTSCountryInfo;

	public SoundTTSAnimationAttrib()
	  {
		super.AnimationBaseAttrib();
	  }

	// eBook 음성 속성
	public int getSpeech(){
		return m_nSpeech;
	}

	public void setSpeech(int nSpeech){
		m_nSpeech = nSpeech;
	}

	// eBook 음성 속성
	public int getTTSVoiceIndex()
	{
		return m_TTSVoiceIndex;
	}

	// eBook 음성 속성
	public void setTTSVoiceIndex(int m_TTSVoiceIndex)
	{
		this.m_TTSVoiceIndex = m_TTSVoiceIndex;
	}


	//TTS 전용
	@Override
	public int getPitch(){
		return m_nPitch;
	}

	/**
	 * Pitch is not written to or read from the archive, so it holds only the value set at run
	 * time.
	 */
	@Override
	public void setPitch(int m_nPitch) {
		this.m_nPitch = m_nPitch;
	}

	@Override
	public String getTTSEngineName() {
		return m_strTTSEngineName;
	}

	@Override
	public void setTTSEngineName(String m_strTTSEngineName) {
		this.m_strTTSEngineName = m_strTTSEngineName;
	}

	@Override
	public String getTTSEngineKey(){
		return m_strTTSEngineKey;
	}

	@Override
	public void setTTSEngineKey(String m_strTTSEngineKey){
		this.m_strTTSEngineKey = m_strTTSEngineKey;
	}

	@Override
	public String getTTSVoiceName() {
		return m_strTTSVoiceName;
	}

	@Override
	public void setTTSVoiceName(String m_strTTSVoiceName) {
		this.m_strTTSVoiceName = m_strTTSVoiceName;
	}

	@Override
	public String getTTSCountryInfo() {
		return m_strTTSCountryInfo;
	}

	@Override
	public void setTTSCountryInfo(String m_strTTSCountryInfo) {
		this.m_strTTSCountryInfo = m_strTTSCountryInfo;
	}


	  @Override
	  protected void InitDefaultSetting()
	  {
		  super.InitDefaultSetting();
	  }

	  @Override
	  public void serialize(CArchiveX ar) throws PQSerializeException
	  {
		  super.serialize(ar);
	   	  // The archive's "_Animation" version decides which fields exist; for example version 104
	   	  // carries speed and voice index but skips the four strings, and version 102 carries
	   	  // speed only.
	   	  int version = ar.getVersion("_Animation");
		  if(ar.isStored())
		  {
			  ar.addValue(m_nSpeech);

			  if(103<=version){
				  ar.addValue(m_TTSVoiceIndex);
			  }

			  if(105<=version){
				  ar.addValue(m_strTTSEngineName);
				  ar.addValue(m_strTTSEngineKey);
				  ar.addValue(m_strTTSVoiceName);
				  ar.addValue(m_strTTSCountryInfo);
			  }
		  }
		  else
		  {
			  // Reads must follow the write order above exactly (speed, voice index, then engine
			  // name, key, voice name and country info), since the archive is read in sequence.
			  m_nSpeech = ar.toInt();

			  if(103<=version){
				  m_TTSVoiceIndex = ar.toInt();
			  }

			  if(105<=version){
				  m_strTTSEngineName = ar.toStringX();

				  m_strTTSEngineKey = ar.toStringX();
				  m_strTTSVoiceName = ar.toStringX();
				  m_strTTSCountryInfo = ar.toStringX();
			  }
		  }

	  }
	
}
