package com.bralador.pqbos.toplight.StructDataMgr.structdata;

/**
 * 외부 서비스 요청에 붙이는 HTTP 헤더 하나(외부 함수 환경 파일의 HeaderItem).
 */
public class HeaderItem
{
	private String m_strName;
	private String m_strValue;

	/**
	 * Name and value are kept as given; null is not checked.
	 */
	public HeaderItem(String strName, String strValue)
	{
		m_strName = strName;
		m_strValue = strValue;
	}

	public String getName()		{ return m_strName; }
	public String getValue()	{ return m_strValue; }
}
