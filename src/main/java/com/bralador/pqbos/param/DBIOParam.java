/*
 * Carries one SQL request and its outcome: the database index fixed at construction, the query
 * text and two flags, plus result rows, column names and column types that are filled in later
 * through setters.
 */
package com.bralador.pqbos.param;

/**
 * 스크립트 DB 서버(CDBServer)의 SQL 실행 정보와 결과.
 */
public class DBIOParam {
	private int m_nDbIndex;
	/**
	 * Starts as an empty string, so getQuery returns null only if setQuery was given null.
	 */
	private String m_strQuery = "";
	private boolean m_bLoadData = false;				// 조회(결과를 읽는) SQL 여부
	private boolean m_bOutputParameter = false;			// 출력 파라미터 사용 여부
	/**
	 * The result rows and the column name and type arrays stay null until their setters are
	 * called.
	 */
	private Object[][] m_arResult = null;
	private String[] m_arColumnName = null;
	private String[] m_arColumnType = null;

	public DBIOParam(int nDbIndex) {
		m_nDbIndex = nDbIndex;
	}

	public int getDbIndex() { return m_nDbIndex; }

	public String getQuery() { return m_strQuery; }
	public void setQuery(String strQuery) { m_strQuery = strQuery; }

	public boolean isLoadData() { return m_bLoadData; }
	public void setLoadData(boolean bLoadData) { m_bLoadData = bLoadData; }

	public void setOutputParameter(boolean bOutputParameter) { m_bOutputParameter = bOutputParameter; }

	public Object[][] getResult() { return m_arResult; }
	public void setResult(Object[][] arResult) { m_arResult = arResult; }

	public String[] getColumnName() { return m_arColumnName; }
	public void setColumnName(String[] arColumnName) { m_arColumnName = arColumnName; }

	public String[] getColumnType() { return m_arColumnType; }
	public void setColumnType(String[] arColumnType) { m_arColumnType = arColumnType; }
}
