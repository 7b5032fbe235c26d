package com.bralador.pqbos.topatom.control.fastscroll;

/**
 * 색인 글자(초성 등)와 그 글자로 시작하는 첫 행의 위치
 */
public class KeyPairs {
	/**
	 * Immutable after construction.
	 */
	private final String m_strKey;
	private final int m_nPosition;

	public KeyPairs(String strKey, int nPosition) {
		m_strKey = strKey;
		m_nPosition = nPosition;
	}

	public String getKey() {
		return m_strKey;
	}

	public int getPosition() {
		return m_nPosition;
	}
}
