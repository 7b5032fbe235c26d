package com.bralador.pqcore.define;

/**
 * A department the user logged in for: code, name, its database name, module key and DB kind.
 */
public class DeptInfo {

	private String	m_strDeptCode;
	private String	m_strDepName;
	private String	m_strDBName;
	private String	m_strModuleKey;
	private int		m_nDBKind;

	/**
	 * The values are kept as given; any of them may be null.
	 */
	public DeptInfo(String strDeptCode, String strDepName, String strDBName, String strModuleKey, int nDBKind) {
		m_strDeptCode	= strDeptCode;
		m_strDepName	= strDepName;
		m_strDBName		= strDBName;
		m_strModuleKey	= strModuleKey;
		m_nDBKind		= nDBKind;
	}

	public String getDeptCode() { return m_strDeptCode; }
	/**
	 * The code is the only settable value; changing it changes what toString() shows.
	 */
	public void setDeptCode(String strDeptCode) { m_strDeptCode = strDeptCode; }

	public String getDepName() { return m_strDepName; }

	public String getDBName() { return m_strDBName; }

	public String getModuleKey() { return m_strModuleKey; }

	public int getDBKind() { return m_nDBKind; }

	/** What the department picker (an ArrayAdapter) shows: the code and the name ("None" for none). */
	@Override
	public String toString() { return (m_strDeptCode + " " + m_strDepName).trim(); }
}
