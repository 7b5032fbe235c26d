package com.bralador.pqcore.state;

import java.io.Serializable;

/**
 * The logged-in user: login key (empty when not logged in), name, id, password, department,
 * group (position), levels and the module key of the database logged in to.
 * <p>The job level is the level string of letter/digit pairs ("A1B1...") that
 * StateManager.getExtendLevel reads; the document (security) level is the single level of 'A'.
 */
public class UserInfo implements Serializable {

	/**
	 * Must match the id of the class on the other side, since this object is serialized with
	 * StateManager.
	 */
	private static final long serialVersionUID = 1L;

	private String	m_strUserLoginKey;
	private String	m_strUserName;
	private String	m_strUserID;
	/**
	 * The field is not transient, so the password is part of every serialized copy of this object.
	 */
	private String	m_strUserPassword;
	private String	m_strDepCode;
	private String	m_strDepName;
	private String	m_strGroupCode;
	private String	m_strGroupName;
	private String	m_strDocLevel;
	private String	m_strSanctionLevel;
	private String	m_strJobLevel;
	private String	m_strLoginModuleKey;
	private String	m_strWorkGroupCode;

	/**
	 * Takes thirteen strings by position. A swapped argument still compiles, so check each one
	 * against the field it fills.
	 */
	public UserInfo(String strUserLoginKey, String strUserName, String strUserID, String strUserPassword,
			String strDepCode, String strDepName, String strGroupCode, String strGroupName,
			String strDocLevel, String strSanctionLevel, String strJobLevel,
			String strLoginModuleKey, String strWorkGroupCode) {
		m_strUserLoginKey	= strUserLoginKey;
		m_strUserName		= strUserName;
		m_strUserID			= strUserID;
		m_strUserPassword	= strUserPassword;
		m_strDepCode		= strDepCode;
		m_strDepName		= strDepName;
		m_strGroupCode		= strGroupCode;
		m_strGroupName		= strGroupName;
		m_strDocLevel		= strDocLevel;
		m_strSanctionLevel	= strSanctionLevel;
		m_strJobLevel		= strJobLevel;
		m_strLoginModuleKey	= strLoginModuleKey;
		m_strWorkGroupCode	= strWorkGroupCode;
	}

	public String getUserLoginKey() { return m_strUserLoginKey; }
	public String getUserName() { return m_strUserName; }
	public String getUserID() { return m_strUserID; }
	public String getUserPassword() { return m_strUserPassword; }
	public String getDepCode() { return m_strDepCode; }
	public String getDepName() { return m_strDepName; }
	public String getGroupCode() { return m_strGroupCode; }
	public String getGroupName() { return m_strGroupName; }
	public String getDocLevel() { return m_strDocLevel; }
	public String getSanctionLevel() { return m_strSanctionLevel; }
	public String getJobLevel() { return m_strJobLevel; }
	public String getLoginModuleKey() { return m_strLoginModuleKey; }
	public String getWorkGroupCode() { return m_strWorkGroupCode; }
}
