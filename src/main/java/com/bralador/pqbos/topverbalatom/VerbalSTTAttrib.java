/*
 * Holds the speech-recognition settings for VerbalSTT and loads them from the document archive.
 * When loading, serialize reads each field in a fixed order. It also reads the voice command table
 * when the archive's attribute version is 104 or newer. When storing, nothing beyond the base
 * class is written. VerbalSTT reads the command table through getVoiceCommandTable to match
 * recognized text against commands.
 */
package com.bralador.pqbos.topverbalatom;

import com.bralador.pqbos.topatom.LookAttrib;
import com.bralador.pqbos.topverbalatom.component.VoiceCommandTable;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class VerbalSTTAttrib  extends LookAttrib {
	/**
	 * These defaults apply until serialize loads values from an archive.
	 */
	protected String m_strLanguageCode = "ko";
	protected int m_nFromDecibel = 20;
	protected int m_nToDecibel = 75;
	protected int m_nDelayTime = 1000;
	
	protected boolean m_bRepeatRecognize = true;
	protected boolean m_bScreenTouch;
	protected boolean m_bShakeDevice;
	
	protected int m_nInputMethod = 0;       //  Key 또는 Shake 입력방법을 결정하는 변수 
	protected int m_nOutputMethod = 0;      //  UnitView에 관계없이 진동 소리 Chat  의 출력방법을 결정하는 변수 
	protected String m_strInputValue;       //  선택된 Key 또는 Shake 입력방법에 따라서 Key 입력값, CPU 기울기감지값, Device방향값 등의 입력값을 보관하는 변수
	protected String m_strOutputValue;      //  선택된 Chat,소리,진동 출력방법에 따라서 출력
	protected String m_strOutputTrans;      //  Text번역문서의 Url 또는 Mp3문서의 Url 등의 출력정보를 보관하는 변수
	
	/**
	 * Created with the attribute, so getVoiceCommandTable returns an object even when an archive
	 * older than version 104 leaves the table unloaded.
	 */
	protected VoiceCommandTable m_VoiceCommandTable = new VoiceCommandTable();

	public VerbalSTTAttrib() {

	}

	public VoiceCommandTable getVoiceCommandTable() {
		return m_VoiceCommandTable;
	}

	public String getLanguageCode() {
		return m_strLanguageCode;
	}
	public void setLanguageCode(String m_strLanguageCode) {
		this.m_strLanguageCode = m_strLanguageCode;
	}
	public int getFromDecibel() {
		return m_nFromDecibel;
	}
	public void setFromDecibel(int m_nFromDecibel) {
		this.m_nFromDecibel = m_nFromDecibel;
	}
	public int getToDecibel() {
		return m_nToDecibel;
	}
	public void setToDecibel(int m_nToDecibel) {
		this.m_nToDecibel = m_nToDecibel;
	}
	public int getDelayTime() {
		return m_nDelayTime;
	}
	public void setDelayTime(int m_nDelayTime) {
		this.m_nDelayTime = m_nDelayTime;
	}
	
	public boolean isRepeatRecognize() {
		return m_bRepeatRecognize;
	}
	public void setRepeatRecognize(boolean m_bRepeatRecognize) {
		this.m_bRepeatRecognize = m_bRepeatRecognize;
	}
	
	public boolean isScreenTouch() {
		return m_bScreenTouch;
	}
	public void setScreenTouch(boolean m_bScreenTouch) {
		this.m_bScreenTouch = m_bScreenTouch;
	}

	public boolean isShakeDevice() {
		return m_bShakeDevice;
	}
	public void setShakeDevice(boolean m_bShakeDevice) {
		this.m_bShakeDevice = m_bShakeDevice;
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

	public String getOutputTrans() {
		return m_strOutputTrans;
	}

	public void setOutputTrans(String strOutputTrans) {
		this.m_strOutputTrans = strOutputTrans;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);

		ar.getVersion("__CAttrib");
		// Only this second version number is kept, and it decides whether the command table is
		// read.
		int versionVoiceRecogAttrib = ar.getVersion("__CEBookAttrib");

		// Values are read only when loading. The read order must match the archive layout, so
		// inserting or reordering a read shifts every later field.
		if (!ar.isStored()) {
			m_strLanguageCode = ar.toStringX();
			m_nFromDecibel = ar.toInt();
			m_nToDecibel = ar.toInt();
			m_nDelayTime = ar.toInt();
			m_bRepeatRecognize = ar.toBoolean();
			m_bScreenTouch = ar.toBoolean();
			m_bShakeDevice = ar.toBoolean();

			// Output method is read before input method, which is the reverse of the field
			// declaration order.
			m_nOutputMethod = ar.toInt();
			m_nInputMethod = ar.toInt();
			m_strInputValue = ar.toStringX();
			m_strOutputValue = ar.toStringX();
			m_strOutputTrans = ar.toStringX();

			// A version below 104, such as 103, leaves the table as it was constructed.
			if (104 <= versionVoiceRecogAttrib)
			{
				m_VoiceCommandTable.serialize(ar);
			}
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
