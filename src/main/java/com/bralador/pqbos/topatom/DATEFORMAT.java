package com.bralador.pqbos.topatom;

/**
 * 날짜 표시 형식 한 가지 (DateAttrib의 형식 표에 쓰인다).
 */
public class DATEFORMAT {
	/** 형식 번호 (표의 위치) */
	public int nIndex;
	/** 구성 항목 개수 */
	public int nRepeat;
	/** 표시 순서대로의 항목 코드, 예: "023" */
	public String strDate;
	/** 표시 형식, 예: "YYYY/MM/DD" */
	public String strFormat;
	/** 항목 사이의 구분 문자들 */
	public String strDivision;
}
