package com.bralador.pqbos.sql;

/**
 * 로드 필드 아톰의 마지막 번호를 구하는 쿼리(SELECT Max(...))와 그 아톰의 변수 이름.
 */
public class MaxQuery {
	private String m_strMaxQuery;
	private String m_strVarName;

	/**
	 * Both values are kept exactly as given; neither is checked for null.
	 */
	public MaxQuery(String strMaxQuery, String strVarName) {
		m_strMaxQuery = strMaxQuery;
		m_strVarName = strVarName;
	}

	public String getMaxQuery() {
		return m_strMaxQuery;
	}

	public String getVarName() {
		return m_strVarName;
	}
}
