package com.bralador.pqbos.param;

import com.bralador.pqcore.topapp.carrayx.CStringArray;

/**
 * 트리 아톰의 검색 정보: 검색 필드와 키, 표시 타입, 레벨 구성(레벨별 바이트 수, 구분자, 최대 레벨, 전체 바이트 수).
 */
public class TreeActionParam {
	private int m_nSearchByIndex = 0;
	private String m_strSearchKey = "";
	private String m_strEqualField = "";
	private CStringArray m_saDispType = null;
	/**
	 * With one character per level, "223" describes three levels of 2, 2 and 3 bytes, 7 bytes in
	 * all.
	 */
	private String m_strBytePerLevel = "";
	private String m_strLevelChar = "";
	private int m_nLevelTotByte = 0;
	private int m_nMaxLevel = 0;

	public int getSearchByIndex() { return m_nSearchByIndex; }
	public void setSearchByIndex(int nSearchByIndex) { m_nSearchByIndex = nSearchByIndex; }

	public String getSearchKey() { return m_strSearchKey; }
	public void setSearchKey(String strSearchKey) { m_strSearchKey = strSearchKey; }

	public String getEqualField() { return m_strEqualField; }
	public void setEqualField(String strEqualField) { m_strEqualField = strEqualField; }

	public CStringArray getDispType() { return m_saDispType; }
	public void setDispType(CStringArray saDispType) { m_saDispType = saDispType; }

	/**
	 * @param strBytePerLevel	레벨별 바이트 수 (한 글자가 한 레벨의 바이트 수)
	 * @param strLevelChar		레벨 구분자
	 * @param nLevelTotByte		레벨 전체 바이트 수
	 * @param nMaxLevel			최대 레벨
	 */
	public void setLevelInfo(String strBytePerLevel, String strLevelChar, int nLevelTotByte, int nMaxLevel) {
		// The four level values are kept as given; none is checked against the others.
		m_strBytePerLevel = strBytePerLevel;
		m_strLevelChar = strLevelChar;
		m_nLevelTotByte = nLevelTotByte;
		m_nMaxLevel = nMaxLevel;
	}

	public String getBytePerLevel() { return m_strBytePerLevel; }
	public String getLevelChar() { return m_strLevelChar; }
	public int getLevelTotByte() { return m_nLevelTotByte; }
	public int getMaxLevel() { return m_nMaxLevel; }
}
