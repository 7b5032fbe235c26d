/*
 * Keeps each data source in two places: an ordered list, where an entry's position should equal
 * its DB index, and a map keyed by module key. Adding writes to both. dropDataSourceInfo and
 * checkDeptOrder change the list and renumber the stored indices. Lookups go by position, by
 * module key, or by DB name as a fallback.
 */
package com.bralador.pqcore.state;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * 섹션: 데이터소스 관리 매니저
 */
public class DataSourceManager implements Serializable {

	private static final long serialVersionUID = 1L;
	private ArrayList<DataSourceInfo> m_alDataSourceInfo = new ArrayList<DataSourceInfo>();
	private HashMap<String, DataSourceInfo> m_hmDataSourceInfo = new HashMap<String, DataSourceInfo>();

	public DataSourceManager() {
	}

	/**
	 * The entry's DB index is not set here, so the caller must give it the current list size for
	 * it to match its position. A repeated key replaces the map entry, but the list keeps both
	 * objects.
	 */
	public void addDataSourceInfo(String strModuleKey, DataSourceInfo objDSInfo) {
		m_alDataSourceInfo.add(objDSInfo);
		m_hmDataSourceInfo.put(strModuleKey, objDSInfo);
	}

	/**
	 * The entry's stored DB index is taken as its list position, and the entries after it are then
	 * renumbered. With A, B, C at 0, 1, 2, dropping B moves C to position 1 and sets its index to
	 * 1. An unknown key changes nothing.
	 */
	public void dropDataSourceInfo(String strModuleKey) {
		if (m_hmDataSourceInfo.containsKey(strModuleKey) == true) {
			DataSourceInfo objDSInfo = m_hmDataSourceInfo.get(strModuleKey);
			int nIndex = objDSInfo.getDBIndex();

			m_hmDataSourceInfo.remove(strModuleKey);
			m_alDataSourceInfo.remove(nIndex);
			for (int nPos = nIndex; nPos < m_alDataSourceInfo.size(); nPos++) {
				m_alDataSourceInfo.get(nPos).setDBIndex(nPos);
			}
		}
	}

	/**
	 * 데이터베이스 정보를 리턴
	 * 범위를 벗어난 인덱스는 null
	 */
	public DataSourceInfo getDataSourceInfo(int nDBIndex) {
		if ((nDBIndex < 0) || (nDBIndex >= m_alDataSourceInfo.size())) {
			return null;
		}
		return m_alDataSourceInfo.get(nDBIndex);
	}

	public DataSourceInfo getDataSourceInfo(String strModuleKey) {
		return m_hmDataSourceInfo.get(strModuleKey);
	}

	public int getDataSourceLength() {
		return m_alDataSourceInfo.size();
	}

	public int getDbIndex(String strModuleKey) {
		// The key is upper-cased first, so it only matches map keys stored in upper case. On a
		// miss, it is compared exactly with each DB name in list order; the first match wins,
		// otherwise -1.
		String strKey = strModuleKey.toUpperCase();
		if (m_hmDataSourceInfo.containsKey(strKey) == false) {
			int nDBIndex = m_alDataSourceInfo.size();

			// 모듈키가 없으면 DB명으로 검색
			for (int nIndex = 0; nIndex < nDBIndex; nIndex++) {
				DataSourceInfo objDSInfo = m_alDataSourceInfo.get(nIndex);
				if (objDSInfo.getDBName().equals(strKey) == true) {

					return objDSInfo.getDBIndex();
				}
			}

			return -1;
		}

		DataSourceInfo objDSInfo = m_hmDataSourceInfo.get(strKey);
		return objDSInfo.getDBIndex();
	}

	/**
	 * 로그인 가능한 데이터베이스 리스트
	 */
	public String[] getDBNameList() {
		int nDBCount = m_alDataSourceInfo.size();
		String[] strDataSource = new String[nDBCount];
		for (int nRow = 0; nRow < nDBCount; nRow++) {
			strDataSource[nRow] = m_alDataSourceInfo.get(nRow).getDBName();
		}
		return strDataSource;
	}

	/**
	 * 화면의 데이터베이스 리스트 콤보박스에서 보여주는 값
	 */
	public String[] getDBNameOwnerList() {
		int nDBCount = m_alDataSourceInfo.size();
		String[] strDataSource = new String[nDBCount];
		for (int nRow = 0; nRow < nDBCount; nRow++) {
			strDataSource[nRow] = m_alDataSourceInfo.get(nRow).getOwnerWithDBName();
		}
		return strDataSource;
	}	

	/**
	 * dbIndex에 해당하는 ModuleKey(데이터베이스 AliusKey)를 리턴
	 */
	public String getModuleKey(int dbIndex){
		if(dbIndex < m_alDataSourceInfo.size()){
			return m_alDataSourceInfo.get(dbIndex).getModuleKey();
		}
		else{
			return "";
		}
	}

	public Map<String, String> getModulekeyMap() {
		Map<String, String> map = new HashMap<String, String>();
		int nCount = m_alDataSourceInfo.size();
		for(int i = 0;i < nCount;i++){
			// When two entries share a module key, the later one in the list sets the mapped DB
			// name.
			map.put(m_alDataSourceInfo.get(i).getModuleKey(), m_alDataSourceInfo.get(i).getDBName());
		}
		return map;
	}

	public String[] getModuleKeys() {
		ArrayList<String> arlModuleKeys = new ArrayList<String>();
		for (DataSourceInfo objDsInfo : this.m_alDataSourceInfo) {
			arlModuleKeys.add(objDsInfo.getModuleKey());
		}
		return arlModuleKeys.toArray(new String[0]);
	}

	/**
	 * DB 종류가 8(로컬 DB)인 데이터소스의 인덱스 목록을 리턴
	 */
	public ArrayList<Integer> getLocalDBIndex() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (DataSourceInfo objDsInfo : m_alDataSourceInfo) {
			if (objDsInfo.getDBKind() == 8)
				list.add(objDsInfo.getDBIndex());
		}
		return list;
	}

	/**
	 * 
	 * 부서코드 순서에 따라서 인덱스값을 재정렬한다. (정렬순서 인덱스 0은 TOP_COMM)
	 * 
	 * @param strDepCodes 콤마로 구분된 부서코드 목록
	 */
	public void checkDeptOrder(String strDepCodes) {
		ArrayList<DataSourceInfo> alDsOrder = new ArrayList<DataSourceInfo>();
		// Position 0 of the new list is the map's TOP_COMM entry, or null if that key is missing.
		alDsOrder.add(this.m_hmDataSourceInfo.get("TOP_COMM"));

		String[] strDepCodeArray = strDepCodes.split(",");
		for (int i = 0; i < strDepCodeArray.length; i++) {
			String strDepCode = strDepCodeArray[i];

			for (int j = 0; j < this.m_alDataSourceInfo.size(); j++) {
				DataSourceInfo dsInfo = m_alDataSourceInfo.get(j);

				// For each comma-separated code, the first entry whose trimmed dep code equals it
				// takes the next position. For example, D1,D2 give TOP_COMM 0, D1's entry 1 and
				// D2's entry 2. Entries whose code is not listed are left out.
				if (dsInfo.getDepCode().trim().equals(strDepCode)) {
					dsInfo.setDBIndex(alDsOrder.size()); // index값 재정렬
					alDsOrder.add(dsInfo);
					break;
				}
			}
		}

		// The old list object is emptied before it is replaced. The map is not rebuilt, so a
		// lookup by module key can still find entries that were left out.
		this.m_alDataSourceInfo.clear();
		this.m_alDataSourceInfo = alDsOrder;
	}

}
