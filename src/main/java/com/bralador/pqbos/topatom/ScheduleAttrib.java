/*
 * Holds the Schedule atom's settings as eighteen strings, read from a CArchiveX after the
 * LandAttrib part and exposed through read-only getters. Only loading is handled here: when the
 * archive is storing, none of these strings are written.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * 일정(Schedule) Atom의 속성. 각 항목은 일정 값을 가진 Atom의 변수명이며,
 * 읽는 순서는 일정 테이블(SCHEDULER)의 열 순서(S02..S17, G11)를 따른다.
 */
public class ScheduleAttrib extends LandAttrib {
	/**
	 * Every field starts as an empty string, so a getter called before loading returns "" rather
	 * than null.
	 */
	private String m_strScheType = "";		// 일정구분
	private String m_strSTime = "";			// 일정구분 시간
	private String m_strStartTime = "";		// 시작일
	private String m_strEndTime = "";		// 종료일
	private String m_strAlramTime = "";		// 알람시간
	private String m_strScheTitle = "";		// 일정명
	private String m_strScheContent = "";	// 일정내용
	private String m_strPrepare = "";		// 필요준비물
	private String m_strMeetingPerson = "";	// 상담자
	private String m_strJobType = "";		// 업무유형
	private String m_strPerson = "";		// 참석자 (;로 구분)
	private String m_strScheCharacter = "";	// 일정성격
	private String m_strScheExe = "";		// 일정 실행자
	private String m_strUSTime = "";		// 일정 실행시작시간
	private String m_strUETime = "";		// 일정 실행종료시간
	private String m_strGroupCode = "";		// 그룹코드
	private String m_strScheExeType = "";	// 일정수행구분
	private String m_strScheExeResult = "";	// 일정수행결과

	public ScheduleAttrib() {
		super();
	}

	public String getScheType() { return m_strScheType; }
	public String getSTime() { return m_strSTime; }
	public String getStartTime() { return m_strStartTime; }
	public String getEndTime() { return m_strEndTime; }
	public String getAlramTime() { return m_strAlramTime; }
	public String getScheTitle() { return m_strScheTitle; }
	public String getScheContent() { return m_strScheContent; }
	public String getPrepare() { return m_strPrepare; }
	public String getMeetingPerson() { return m_strMeetingPerson; }
	public String getJobType() { return m_strJobType; }
	public String getPerson() { return m_strPerson; }
	public String getScheCharacter() { return m_strScheCharacter; }
	public String getScheExe() { return m_strScheExe; }
	public String getUSTime() { return m_strUSTime; }
	public String getUETime() { return m_strUETime; }
	public String getGroupCode() { return m_strGroupCode; }
	public String getScheExeType() { return m_strScheExeType; }
	public String getScheExeResult() { return m_strScheExeResult; }

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		// The parent's data comes first in the stream, so this call must run before the reads
		// below; otherwise each string would be taken from the wrong position.
		super.serialize(ar);

		// Only a loading archive fills the fields; on store, the eighteen values are left out of
		// the archive entirely.
		if (!ar.isStored()) {
			// The reads must keep this exact sequence, since each toStringX call consumes the next
			// string in the stream; swapping or inserting a line shifts every later field onto the
			// wrong value.
			m_strScheType = ar.toStringX();
			m_strSTime = ar.toStringX();
			m_strStartTime = ar.toStringX();
			m_strEndTime = ar.toStringX();
			m_strAlramTime = ar.toStringX();
			m_strScheTitle = ar.toStringX();
			m_strScheContent = ar.toStringX();
			m_strPrepare = ar.toStringX();
			m_strMeetingPerson = ar.toStringX();
			m_strJobType = ar.toStringX();
			m_strPerson = ar.toStringX();
			m_strScheCharacter = ar.toStringX();
			m_strScheExe = ar.toStringX();
			m_strUSTime = ar.toStringX();
			m_strUETime = ar.toStringX();
			m_strGroupCode = ar.toStringX();
			m_strScheExeType = ar.toStringX();
			m_strScheExeResult = ar.toStringX();
		}
	}
}
