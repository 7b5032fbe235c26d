/*
 * Holds one data source's connection settings along with the department and keys it belongs to.
 * The constructor sets every field, and only the DB index can change afterwards; DataSourceManager
 * changes it so that it stays equal to the entry's position in its list.
 */
package com.bralador.pqcore.state;

import java.io.Serializable;

/*
 * 섹션: 데이터베이스 정보 
 */
public class DataSourceInfo implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These are list positions in DataSourceManager: StateManager reads position 1 as the login
	 * entry and position 0 as the TOP_COMM entry, and checkDeptOrder always puts the TOP_COMM
	 * entry first.
	 */
	public final static int s_LOGIN_DB_INDEX = 1;
	public final static int s_TOP_COMM_DB_INDEX = 0;

	private String m_strLoginKey = "";
	private String m_strModuleKey = "";

	private String m_strDepCode;
	private String m_strDepName;

	private int m_nDBIndex = -1;
	private int m_nDBKind = -1;
	private String m_strDBServerName = "";
	private String m_strDBName = "";
	private String m_strOwner = "";
	private String m_strDBUser = "";
	private String m_strDBPassword = "";

	public DataSourceInfo(String strDepCode,
			String strDepName,
			String strLoginKey,
			String strModuleKey,
			int nDBIndex,
			int nDBKind,
			String strServerName, 
			String strDBName,
			String strOwner,
			String strDBUser, 
			String strDBPassword) {

		m_strDepCode = strDepCode;
		m_strDepName = strDepName;
		m_strLoginKey = strLoginKey;
		m_strModuleKey = strModuleKey;

		m_nDBIndex = nDBIndex;
		m_nDBKind = nDBKind;
		m_strDBServerName = strServerName;
		m_strDBName = strDBName;
		m_strOwner = strOwner;
		m_strDBUser = strDBUser;
		m_strDBPassword = strDBPassword;
	}

	@Override
	public Object clone() {
		Object objClone = null;
		try {
			// Object.clone makes a shallow copy, so the copy shares the same string objects. If
			// cloning fails, the stack trace is printed and null is returned.
			objClone = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return objClone;
	}


	public String getLoginKey() {
		return m_strLoginKey;
	}

	public String getModuleKey() {
		return m_strModuleKey;
	}

	public int getDBIndex() {
		return m_nDBIndex;
	}

	public void setDBIndex(int nDBIndex) {
		this.m_nDBIndex = nDBIndex;
	}

	public int getDBKind() {
		return m_nDBKind;
	}

	public String getDBServerName() {
		return m_strDBServerName;
	}

	public String getDBName() {
		return m_strDBName;
	}

	/*
	 * 데이터베이스 종류에 따른 소유자 문자열 리턴
	 * 해당하지 않는 종류는 빈 문자열
	 */
	public String getOwnerWithDBName() {
		String strReturnValue = "";
		// Kind 0 joins name and owner, so DB name SALES and owner dbo give SALES.dbo. Kinds 1, 4
		// and 5 give the owner alone. Any other kind, including the default -1, gives the empty
		// string.
		switch (m_nDBKind) {
		case 0:
			// DATABASE.owner 형태로 리턴
			strReturnValue = m_strDBName + "." + m_strOwner;
			break;
		case 1:
		case 4:
		case 5:
			// 오너만 리턴
			strReturnValue = m_strOwner;
			break;
		}
		return strReturnValue;
	}

	/**
	 * 테이블의 소유자.
	 */
	public String getOwner() {
		return m_strOwner;
	}

	public String getDBUser() {
		return m_strDBUser;
	}

	public String getDBPassword() {
		return m_strDBPassword;
	}

	public String getConnectionString() {
		// Joins DB name, user and password with semicolons, e.g. DB1;u1;p1.
		return (m_strDBName + ";" + m_strDBUser + ";" + m_strDBPassword);
	}

	public String getDepCode() {
		return m_strDepCode;
	}

	public String getDepName() {
		return m_strDepName;
	}


}
