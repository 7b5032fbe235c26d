package com.bralador.pqandroid.license.platformlicense.define;

/**
 * 라이센스 서버 응답 XML 의 노드 경로.
 */
public enum XMLLicenseDefine {
	Status("//Status"),
	Message("//Message"),
	DataTable("//DataTable");

	private final String m_strPath;

	XMLLicenseDefine(String strPath) {
		m_strPath = strPath;
	}

	/**
	 * Returns the XPath, so a constant can be passed straight into a node lookup.
	 */
	@Override
	public String toString() {
		return m_strPath;
	}
}
