/*
 * Holds one store's fields as raw strings, with no setters; the date and counts are not parsed.
 * Equality and hashing use only the ID, so two objects with the same ID but different names count
 * as one element in sets and map keys.
 */
package com.bralador.pqandroid.store.entity;

/**
 * 멤버십 스토어 정보 (ID, 이름, 키, 관리자, 개설일, 회원 수, 앱 수). 같은 ID 면 같은 스토어이다.
 */
public class MembershipStore {
	private String m_strMarketID;
	private String m_strMarketName;
	private String m_strMarketKey;
	private String m_strMarketAdmin;
	private String m_strMarketDate;
	private String m_strMarketUserCount;
	private String m_strMarketAppCount;

	public MembershipStore(String strMarketID, String strMarketName, String strMarketKey, String strMarketAdmin,
						   String strMarketDate, String strMarketUserCount, String strMarketAppCount) {
		m_strMarketID = strMarketID;
		m_strMarketName = strMarketName;
		m_strMarketKey = strMarketKey;
		m_strMarketAdmin = strMarketAdmin;
		m_strMarketDate = strMarketDate;
		m_strMarketUserCount = strMarketUserCount;
		m_strMarketAppCount = strMarketAppCount;
	}

	public String getMarketID() {
		return m_strMarketID;
	}

	public String getMarketName() {
		return m_strMarketName;
	}

	public String getMarketKey() {
		return m_strMarketKey;
	}

	public String getMarketAdmin() {
		return m_strMarketAdmin;
	}

	public String getMarketDate() {
		return m_strMarketDate;
	}

	public String getMarketUserCount() {
		return m_strMarketUserCount;
	}

	public String getMarketAppCount() {
		return m_strMarketAppCount;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof MembershipStore))
			return false;
		String strID = ((MembershipStore) obj).m_strMarketID;
		// Two stores with null IDs are equal; a null ID never equals a non-null one.
		return (m_strMarketID == null) ? strID == null : m_strMarketID.equals(strID);
	}

	@Override
	public int hashCode() {
		// A null ID hashes to 0, which keeps the hash consistent with equals.
		return (m_strMarketID == null) ? 0 : m_strMarketID.hashCode();
	}
}
