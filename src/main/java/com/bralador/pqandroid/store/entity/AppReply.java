package com.bralador.pqandroid.store.entity;

/**
 * 앱 리뷰 한 건 (스토어 AppReplyList 의 한 행: 작성자 ID, 작성일, 평점, 내용).
 */
public class AppReply {
	private String m_strAppReplyID;
	private String m_strAppReplyDate;
	private String m_strAppReplyGrade;
	private String m_strAppReplyContents;

	public AppReply(String strID, String strDate, String strGrade, String strContents) {
		m_strAppReplyID = strID;
		m_strAppReplyDate = strDate;
		m_strAppReplyGrade = strGrade;
		m_strAppReplyContents = strContents;
	}

	public String getAppReplyID() {
		return m_strAppReplyID;
	}

	public String getAppReplyDate() {
		return m_strAppReplyDate;
	}

	/**
	 * 평점. 숫자가 아니면 0.
	 */
	public float getAppReplyGrade() {
		try {
			// Surrounding spaces are trimmed first, so " 4.5 " gives 4.5. A null or non-numeric
			// grade falls into the catch and gives 0.
			return Float.parseFloat(m_strAppReplyGrade.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public String getrAppReplyContents() {
		return m_strAppReplyContents;
	}
}
