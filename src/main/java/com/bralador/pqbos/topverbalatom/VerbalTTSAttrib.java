/*
 * Holds the text-to-speech settings of a VerbalTTS control, and its defaults stay in place until
 * serialize loads values from the archive. Loading reads every field in declaration order with no
 * version check. Storing writes nothing beyond the base class.
 */
package com.bralador.pqbos.topverbalatom;

import com.bralador.pqbos.topatom.LookAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class VerbalTTSAttrib  extends LookAttrib {
	/**
	 * This default language code includes a region, unlike the plain "ko" default in
	 * VerbalSTTAttrib.
	 */
	protected String m_strLanguageCode = "ko-KR";
	protected int m_nVoiceType = 0;
	protected int m_nVoicePitch = 0;
	protected int m_nVoiceRate = 0;
	/**
	 * VerbalTTS divides this by 100.0 for the TTS volume parameter, so the default 100 becomes
	 * 1.0.
	 */
	protected int m_nSoundVolume = 100;
	protected boolean m_bEnableTag = false;
	protected int m_nInputMethod = 0;
	protected int m_nOutputMethod = 0;
	/**
	 * The empty-string defaults mean these getters return non-null values until loading assigns
	 * whatever the archive holds.
	 */
	protected String m_strInputValue = "";
	protected String m_strOutputValue = "";

	public String getLanguageCode() {
		return m_strLanguageCode;
	}

	public void setLanguageCode(String strLanguageCode) {
		m_strLanguageCode = strLanguageCode;
	}

	public int getVoiceType() {
		return m_nVoiceType;
	}

	public void setVoiceType(int nVoiceType) {
		this.m_nVoiceType = nVoiceType;
	}

	public int getVoicePitch() {
		return m_nVoicePitch;
	}

	public void setVoicePitch(int nVoicePitch) {
		this.m_nVoicePitch = nVoicePitch;
	}

	public int getVoiceRate() {
		return m_nVoiceRate;
	}

	public void setVoiceRate(int nVoiceRate) {
		this.m_nVoiceRate = nVoiceRate;
	}

	public int getSoundVolume() {
		return m_nSoundVolume;
	}

	public void setSoundVolume(int nSoundVolume) {
		this.m_nSoundVolume = nSoundVolume;
	}

	public boolean getEnableTag() {
		return m_bEnableTag;
	}

	public void setEnableTag(boolean bEnableTag) {
		this.m_bEnableTag = bEnableTag;
	}

	public int getInputMethod() {
		return m_nInputMethod;
	}

	public void setInputMethod(int nInputMethod) {
		this.m_nInputMethod = nInputMethod;
	}

	public int getOutputMethod() {
		return m_nOutputMethod;
	}

	public void setOutputMethod(int nOutputMethod) {
		this.m_nOutputMethod = nOutputMethod;
	}

	public String getInputValue() {
		return m_strInputValue;
	}

	public void setInputValue(String strInputValue) {
		this.m_strInputValue = strInputValue;
	}

	public String getOutputValue() {
		return m_strOutputValue;
	}

	public void setOutputValue(String strOutputValue) {
		this.m_strOutputValue = strOutputValue;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);

		ar.getVersion("__CAttrib");

		// Fields are read only when loading and in archive order, so a new field must be read at
		// its position in the stored data.
		if (!ar.isStored()) {
			m_strLanguageCode = ar.toStringX();
			m_nVoiceType = ar.toInt();
			m_nVoicePitch = ar.toInt();
			m_nVoiceRate = ar.toInt();
			m_nSoundVolume = ar.toInt();
			m_bEnableTag = ar.toBoolean();
			m_nInputMethod = ar.toInt();
			m_nOutputMethod = ar.toInt();
			m_strInputValue = ar.toStringX();
			m_strOutputValue = ar.toStringX();
		}
	}

	@Override
	public int getAlign() {
		return 0;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public int getLineAlign() {
		return 0;
	}

	@Override
	public int getFontKey() {
		return 0;
	}
}
