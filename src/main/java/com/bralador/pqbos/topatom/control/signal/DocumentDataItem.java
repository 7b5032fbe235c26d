/*
 * Holds one linked-document row together with the local path or web address that SignalofAtom
 * attaches when a document is added.
 */
package com.bralador.pqbos.topatom.control.signal;

/**
 * 연결 문서(DOCUMENT 테이블의 한 행) 하나.
 * 자료 종류(dataType): 1 이미지, 2 파일, 3 웹 주소. 문서 분류(docType): 문서 관리 대화상자의 탭 0~4.
 * 처리 종류(operationType): 0 서버에서 읽음(변경 없음), 1 추가, 2 제목 수정, 3 삭제.
 */
public class DocumentDataItem {
	private String m_strCode = "";
	/**
	 * SignalofAtom gives new items the largest serial seen so far, deleted items included, plus
	 * one.
	 */
	private int m_nSerial;
	private int m_nDataType;
	private int m_nDocType;
	private String m_strSubject = "";
	/**
	 * SignalofAtom sets 0 on rows read from the server and 1 on items it adds.
	 */
	private int m_nOperationType;
	/**
	 * Filled by addItem for image and file documents; for web documents addUrl fills m_strWebUrl
	 * instead.
	 */
	private String m_strFilePath = "";
	private String m_strWebUrl = "";

	public DocumentDataItem(String strCode, int nSerial, int nDataType, int nDocType, String strSubject, int nOperationType) {
		m_strCode = strCode;
		m_nSerial = nSerial;
		m_nDataType = nDataType;
		m_nDocType = nDocType;
		m_strSubject = strSubject;
		m_nOperationType = nOperationType;
	}

	public String getCode() { return m_strCode; }
	public int getSerial() { return m_nSerial; }
	public int getDataType() { return m_nDataType; }
	public int getDocType() { return m_nDocType; }
	public String getSubject() { return m_strSubject; }
	public void setSubject(String strSubject) { m_strSubject = strSubject; }
	public int getOperationType() { return m_nOperationType; }
	public void setOperationType(int nOperationType) { m_nOperationType = nOperationType; }
	public String getFilePath() { return m_strFilePath; }
	public void setFilePath(String strFilePath) { m_strFilePath = strFilePath; }
	public String getWebUrl() { return m_strWebUrl; }
	public void setWebUrl(String strWebUrl) { m_strWebUrl = strWebUrl; }
}
