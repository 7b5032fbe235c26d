/*
 * Holds a text atom's attributes as read from an archive. serialize fills the fields only while
 * loading, and two archive versions decide which blocks are present. The nested paragraph, voice,
 * masking and dictionary infos then read their own data in a fixed order. The voice type in the
 * voice info is split in two: modulo 2 gives the voice style and division by 2 picks the language
 * code.
 */
package com.bralador.pqbos.topebookatom;

import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqbos.topebookatom.components.EBookDictionaryInfo;
import com.bralador.pqbos.topebookatom.components.EBookMaskingInfo;
import com.bralador.pqbos.topebookatom.components.EBookParagraphInfo;
import com.bralador.pqbos.topebookatom.components.EBookVoiceInfo;
import com.bralador.pqbos.topebookatom.components.FormattedTextSerializeHelper;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.util.ArrayList;
import java.util.Arrays;

public class EBookTextAttrib extends EBookAtomExAttCore {

	/**
	 * Text의 세로 정렬
	 */
	private int m_nVerticalAlign;

	/**
	 * 수정 문서인가?
	 */
	private boolean m_bIsEditted = false;

	/**
	 * Text의 AutoSize 여부
	 */
	private boolean m_bAutoHeight = false;

	/**
	 * Text에 Guide String이 있는가?
	 */
	private String m_strGuideText = "";

	/**
	 * RTF File Path
	 */
	private String strRTFpath = "";

	/**
	 * XML Path
	 */
	private String strRTFXMLpath = "";

	/**
	 *
	 * the voice inner Type
	 */
	private int m_nVoiceStyle = 0;
	/**
	 * 언어 별 Voice 언어 코드
	 */
	private final ArrayList<String> m_strLanguageCode = new ArrayList<String>(
			Arrays.asList(new String[] { LocaleManager.getInstance().isJapaness() ? "ja" : "ko-KR", "en-US" })
	);

	/**
	 * 문단 설정을 위한 ParagraphInfo Object
	 */
	private EBookParagraphInfo m_ParagraphInfo = new EBookParagraphInfo();

	/**
	 * Voice 설정을 위한 VoiceInfo Object
	 */
	private EBookVoiceInfo m_VoiceInfo = new EBookVoiceInfo();

	/**
	 * 검정 Masking 설정을 위한 MaskingInfo Object
	 */
	private EBookMaskingInfo m_MaskingInfo = new EBookMaskingInfo();

	/**
	 * Text용 Dictionary정보
	 */
	private EBookDictionaryInfo m_DictionaryInfo = new EBookDictionaryInfo();

	/**
	 * the Bounds Status
	 */
	protected CObArray m_oaBoundsStatus = new CObArray();

	public EBookTextAttrib() {

	}

	@Override
	public String getTitle() {
		return null;
	}

	public String getRTFpath() {
		return strRTFpath;
	}

	public String getRTFXMLpath() {
		return strRTFXMLpath;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		// The superclass fields must be read first so that this class reads from the right place
		// in the archive stream.
		super.serialize(ar);
		int m_version = 0;
		int m_verEBook = 0;
		m_version = ar.getVersion("__CAttrib");
		m_verEBook = ar.getVersion("__CEBookAttrib");
		// Nothing is written when storing, so a stored archive gets only the superclass data from
		// this class.
		if (!ar.isStored()) {
			m_bIsEditted = ar.toBoolean();
			m_strGuideText = ar.toStringX();
			m_bAutoHeight = ar.toBoolean();
			// The alignment and both formatted-text blocks exist only from "__CAttrib" version 137
			// on. The XAML block also needs "__CEBookAttrib" version 103 or later.
			if (137 <= m_version) {
				m_nVerticalAlign = ar.toUInt();
				strRTFpath = FormattedTextSerializeHelper.SerializeLoadRTF(ar, getProperVar());
				if(103 <= m_verEBook){
					strRTFXMLpath = FormattedTextSerializeHelper.SerializeLoadXaml(ar, getProperVar());
				}
			}
			if (104 <= m_verEBook) {
				// These four reads must keep this order because each one takes its own section of
				// the stream.
				m_ParagraphInfo.serialize(ar);
				m_VoiceInfo.serialize(ar);
				m_MaskingInfo.serialize(ar);
				m_DictionaryInfo.serialize(ar);
			}
			// This is a strict comparison, so bounds status is read only from "__CEBookAttrib"
			// version 109 on.
			if (108 < m_verEBook) {
				m_oaBoundsStatus.serialize(ar);
			}
		}
	}

	public EBookVoiceInfo getEBookVoiceInfo() {
		return m_VoiceInfo;
	}

	public EBookMaskingInfo getEBookMaskingInfo() {
		return m_MaskingInfo;
	}

	@Override
	public int getLineAlign() {
		return 0;
	}

	@Override
	public int getAlign() {
		return 0;
	}

	@Override
	public int getFontKey() {
		return 0;
	}

	public int getVoiceStyle(){
		// Only the low bit of the voice type is used here. For example, type 3 gives style 1.
		return m_VoiceInfo.getVoiceType()%2;
	}

	public void setVoiceStyle(int m_nStyle){
		this.m_nVoiceStyle = m_nStyle;
	}

	public String getLanguageCode(){
		// The quotient indexes the two-entry list. Types 0 and 1 give the Japanese or Korean
		// locale code, and types 2 and 3 give "en-US".
		return m_strLanguageCode.get(m_VoiceInfo.getVoiceType()/2);
	}

	public int getboundInfo(){
		if(m_ParagraphInfo != null){
			return m_ParagraphInfo.getBoundsStyle();
		}
		else{
			return 0;
		}
	}

	public CObArray getBoundsStatus() {
		return m_oaBoundsStatus;
	}
}
