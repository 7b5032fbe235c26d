package com.bralador.pqcore.state;

import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/*
 * 시스템 상태관리자 
 */
public class StateManager implements Serializable {

	private static final long serialVersionUID = 1L;

	private UserInfo m_objUserInfo = null;

	// 데이터 소스 정보
	private DataSourceManager m_objDataSourceManager = new DataSourceManager();

	// 전역변수를 key:value 값을 관리
	private HashMap<String, String> m_hmGlobalInfo = new HashMap<String, String>();

	public StateManager() {
	}

	public void addGlobalInfo(String strKey, String strValue) {
		m_hmGlobalInfo.put(strKey, strValue);
	}

	/**
	 * 데이터베이스 정보를 리턴
	 */
	public DataSourceInfo getDataSourceInfo(int nIndex) {
		return m_objDataSourceManager.getDataSourceInfo(nIndex);
	}

	public DataSourceInfo getDataSourceInfo(String strModuleKey) {
		return m_objDataSourceManager.getDataSourceInfo(strModuleKey);
	}

	public DataSourceManager getDataSourceManager(){
		return m_objDataSourceManager;
	}

	public String[] getDBIndexToKeyArray() {
		int nCount = m_objDataSourceManager.getDataSourceLength();
		String[] strArrayDBKey = new String[nCount];
		for (int i = 0; i < nCount; i++) {
			strArrayDBKey[i] = m_objDataSourceManager.getModuleKey(i);
		}
		return strArrayDBKey;
	}

	public int getDBKind(){
		DataSourceInfo objDSInfo = getLoginDataSourceInfo();
		// -1 means no source at the login index.
		return objDSInfo != null ? objDSInfo.getDBKind() : -1;
	}
	
	/**
	 * 로그인한 데이터베이스명을 리턴
	 */
	public String getDBName(){
		DataSourceInfo objDSInfo = getDataSourceInfo(DataSourceInfo.s_LOGIN_DB_INDEX);
		return objDSInfo != null ? objDSInfo.getDBName() : "";
	}

	/**
	 * 로그인 가능한 데이터베이스 리스트
	 */
	public String[] getDBNameList() {
		return m_objDataSourceManager.getDBNameList();
	}

	/**
	 * 화면의 데이터베이스 리스트 콤보박스에서 보여주는 값
	 */
	public String[] getDBNameOwnerList() {
		return m_objDataSourceManager.getDBNameOwnerList();
	}
	/**
	 * 로그인한 사용자의 부서코드를 리턴
	 */
	public String getDepCode() {
		return (m_objUserInfo != null) ? m_objUserInfo.getDepCode() : "";
	}

	/**
	 * 로그인한 사용자의 작업그룹코드를 리턴
	 */
	public String getWorkGroupCode() {
		return (m_objUserInfo != null) ? m_objUserInfo.getWorkGroupCode() : "";
	}

	public HashMap<String, String> getGlobalInfo() {
		return m_hmGlobalInfo;
	}

	/**
	 * 로그인한 사용자의 그룹코드를 리턴
	 */
	public String getGroupCode() {
		return (m_objUserInfo != null) ? m_objUserInfo.getGroupCode() : "";
	}
	/**
	 * 로그인한 사용자의 그룹명을 리턴
	 */
	public String getGroupName() {
		return (m_objUserInfo != null) ? m_objUserInfo.getGroupName() : "";
	}
	
	/**
	 * 로그인한 사용자의 직급을 리턴
	 */
	public String getJobLevel() {
		return (m_objUserInfo != null) ? m_objUserInfo.getJobLevel() : "";
	}

	/**
	 * 로그인한 사용자의 보안 등급값을 리턴
	 */
	public String getDocLevel() {
		return (m_objUserInfo != null) ? m_objUserInfo.getDocLevel() : "";
	}
	
	/**
	 * 키의 첫 글자(A부터)에 해당하는 직급 문자열의 등급값을 리턴
	 * @param strKey 첫 글자로 등급 위치를 정하는 키
	 */
	public int getExtendLevel(String strKey){
		if (StringLib.isEmpty(strKey)) {		
			return 1;
		}

		// 해당 등급을 찾지 못하거나 0이면 8
		int nLevel = 8;

		int nIndex = -1;
		String strJobLevel = getJobLevel();

		if (StringLib.isEmpty(strJobLevel)){
			strJobLevel = "A1B1C1D1E1F1G1H1I1J1K1L1M1N1O1P1Q1R1S1T1";
		}

		// The first letter picks a pair in the job-level string, whose second character is the
		// level: 'A' is pair 1, reading character 1; 'C' is pair 3, reading character 5. Example:
		// "A1B3C2" with key "B" gives 3.
		char cWorkChar = strKey.charAt(0);
		nIndex = cWorkChar - 'A' + 1;

		// Letters before 'A' and pairs past the string end keep the default 8; lower-case letters
		// index far past 'T' and so also give 8.
		if (nIndex > 0 && nIndex*2  <= strJobLevel.length() ) {
			String strValue = strJobLevel.substring(nIndex*2-1,nIndex*2);
			if (0 != TypeX.toInt(strValue)) {
				nLevel = TypeX.toInt(strValue);
			}
		}
		return nLevel;
	}

	/**
	 * 로그인한 사용자의 결재 등급값을 리턴
	 */
	public String getSanctionLevel() {
		return (m_objUserInfo != null) ? m_objUserInfo.getSanctionLevel() : "";
	}

	public DataSourceInfo getTopCommDataSourceInfo() {
		return getDataSourceInfo(DataSourceInfo.s_TOP_COMM_DB_INDEX);
	}

	public DataSourceInfo getLoginDataSourceInfo() {
		return getDataSourceInfo(DataSourceInfo.s_LOGIN_DB_INDEX);
	}

	/**
	 * 로그인한 부서에 대한 데이터베이스 정보
	 * @return DataSourceInfo
	 */
	public DataSourceInfo getLoginDataSource() {
		// Unlike the getters above, this and getLoginInfo and getLoginOwner do not check for a
		// missing user and throw when none is set.
		return getDataSourceInfo(m_objUserInfo.getLoginModuleKey());
	}

	/**
	 * 로그인한 사용자에 대한 문자열 정보를 리턴
	 * @return 결과 문자열, 해당 코드가 없으면 빈 문자열
	 */
	public String getLoginInfo(int nDSInfo) {
		String strReturnValue = "";
		// Codes 2 and 3 both give the user ID, 5 and 6 the password, and 7 and 20 the group code;
		// unlisted codes give "".
		switch (nDSInfo) {

		case 0:
			strReturnValue = m_objUserInfo.getDepCode();
			break;
		case 1:
			strReturnValue = m_objUserInfo.getDepName();
			break;
		case 2:
			strReturnValue = m_objUserInfo.getUserID();
			break;
		case 3:
			strReturnValue = m_objUserInfo.getUserID();
			break;
		case 4:
			strReturnValue = m_objUserInfo.getUserName();
			break;
		case 5:
			strReturnValue = m_objUserInfo.getUserPassword();
			break;
		case 6:
			strReturnValue = m_objUserInfo.getUserPassword();
			break;
		case 7:
			strReturnValue = m_objUserInfo.getGroupCode();
			break;
		case 8:
			strReturnValue = m_objUserInfo.getGroupName();
			break;
		case 9:
			// Code 9 adds a trailing dot when the owner is not empty; code 10 never does.
			strReturnValue = getOwner(true);
			break;
		case 10:
			strReturnValue = getOwner(false);
			break;
			
		case 11:
			strReturnValue = String.valueOf(getDBKind());
			break;
		case 12:
			strReturnValue = String.valueOf(getDBIndex());
			break;
		case 13:
			strReturnValue = getDBName();
			break;
		case 14:
			strReturnValue = getDBServerName();
			break;
		case 15:
			strReturnValue = getModuleKey();
			break;
		case 20:
			strReturnValue = m_objUserInfo.getGroupCode();
			break;
		}

		return strReturnValue;
	}

	public Map<String, String> getModuleKeyMap() {
		return this.m_objDataSourceManager.getModulekeyMap();
	}

	public String[] getModuleKeys() {
		return this.m_objDataSourceManager.getModuleKeys();
	}

	/**
	 * 로그인한 데이터베이스에서의 소유자 문자열 리턴
	 */
	public String getOwner() {
		// This returns the bare owner, while code 9 and 10 of getLoginInfo use the owner joined
		// with the DB name.
		return getOwner(DataSourceInfo.s_LOGIN_DB_INDEX);
	}

	/**
	 * 로그인한 데이터베이스에서의 소유자 문자열을 리턴한다
	 */
	public String getOwnerWithDBName(){
		return getOwnerWithDBName(DataSourceInfo.s_LOGIN_DB_INDEX);
	}
	
	/**
	 * 로그인한 부서의 모듈키에 해당하는 데이터베이스에서의 소유자 문자열을 리턴한다
	 */
	public String getLoginOwner(){
		return getOwnerWithDBName(m_objUserInfo.getLoginModuleKey());
	}	

	/**
	 * 데이터소스 인덱스에 해당하는 데이터베이스에서의 소유자 문자열을 리턴한다
	 */
	public String getOwnerWithDBName(int nDbIndex) {
		DataSourceInfo objDSInfo = getDataSourceInfo(nDbIndex);
		return objDSInfo != null ? objDSInfo.getOwnerWithDBName() : "";
	}	

	public String getOwnerWithDBName(String strModuleKey) {
		DataSourceInfo objDSInfo = getDataSourceManager().getDataSourceInfo(strModuleKey);
		return objDSInfo != null ? objDSInfo.getOwnerWithDBName() : "";
	}

	/**
	 * 로그인한 사용자의 ID를 리턴
	 */
	public String getUserId() {
		return (m_objUserInfo != null) ? m_objUserInfo.getUserID() : "";
	}

	/**
	 * 로그인한 사용자의 데이터를 저장할 객체 리턴
	 */
	public UserInfo getUserInfo() {
		return m_objUserInfo;
	}

	/**
	 * 로그인한 사용자의 키값을 리턴
	 */
	public String getUserLoginKey() {
		return (m_objUserInfo != null) ? m_objUserInfo.getUserLoginKey() : "";
	}

	/**
	 * 로그인한 사용자의 이름을 리턴
	 */
	public String getUserName() {
		return (m_objUserInfo != null) ? m_objUserInfo.getUserName() : "";
	}

	/**
	 * 로그인한 사용자의 패스워드값을 리턴
	 */
	public String getUserPassword() {
		return (m_objUserInfo != null) ? m_objUserInfo.getUserPassword() : "";
	}

	/**
	 * 로그인 유무에 따른 로그인 키의 길이가 있는지에 따라 체크
	 * 로그인 키의 길이가 0이면 미 로그인
	 */
	public boolean isLogin(){
		// Logged in only when a user is set and its login key is not empty.
		String strKey = (m_objUserInfo != null) ? m_objUserInfo.getUserLoginKey() : "";
		return StringLib.isEmpty(strKey) ? false : true;
	}

	/**
	 * 전역변수를 액세스
	 * @param strKey 찾을 키값
	 * @return 리턴값, 없으면 빈 문자열
	 */
	public String lookupGlobalInfo(String strKey) {
		String strValue = m_hmGlobalInfo.get(strKey);
		strValue = (strValue == null) ? "" : strValue;

		return strValue;
	}

	public void setUserInfo(UserInfo objUserInfo) {
		m_objUserInfo = objUserInfo;
	}

	/**
	 * 로그인한 데이터베이스 인덱스값을 리턴
	 */
	private int getDBIndex(){
		DataSourceInfo objDSInfo = getDataSourceInfo(DataSourceInfo.s_LOGIN_DB_INDEX);
		return objDSInfo != null ? objDSInfo.getDBIndex() : -1;
	}

	/**
	 * 로그인한 데이터베이스에서의 DB서버명을 리턴
	 */
	private String getDBServerName(){
		DataSourceInfo objDSInfo = getDataSourceInfo(DataSourceInfo.s_LOGIN_DB_INDEX);
		return objDSInfo != null ? objDSInfo.getDBServerName() : "";
	}	

	/**
	 * 로그인한 데이터베이스에 대한 데이터베이스 키값을 리턴
	 */
	private String getModuleKey(){
		DataSourceInfo objDSInfo = getDataSourceInfo(DataSourceInfo.s_LOGIN_DB_INDEX);
		return objDSInfo != null ? objDSInfo.getModuleKey() : "";
	}
	
	/**
	 * 로그인한 데이터베이스에서의 소유자 리턴
	 * @param bIncludeDot : "." 포함 여부
	 */
	private String getOwner(boolean bIncludeDot) {
		String strOwner = getOwnerWithDBName();
		// Example: "SALES.dbo" becomes "SALES.dbo."; an empty owner stays empty rather than
		// becoming ".".
		return (bIncludeDot && strOwner.length() > 0) ? (strOwner + '.') : strOwner;
	}

	/**
	 * 데이터소스 인덱스에 해당하는 데이터베이스의 owner 값을 리턴
	 * @param nDbIndex : 데이터소스 인덱스
	 */
	private String getOwner(int nDbIndex) {
		DataSourceInfo objDSInfo = getDataSourceInfo(nDbIndex);
		return objDSInfo != null ? objDSInfo.getOwner() : "";
	}
}
