/*
 * Adds a hand-written SQL text and its modified copy to the common table and condition strings.
 * Both are read after the four strings of the base class.
 */
package com.bralador.pqbos.topatom.dbmanager;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * 이전 형식 문서의 직접 입력한 SQL 문 전체와 그 수정본
 */
public class WholeSQL extends SQLMaster {
	private String m_strSQL;
	private String m_strModifySQL;

	/**
	 * These getters turn a value that was never read (null) into an empty string.
	 */
	public String getSQL() { return m_strSQL == null ? "" : m_strSQL; }
	public String getModifySQL() { return m_strModifySQL == null ? "" : m_strModifySQL; }

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		if (!ar.isStored()) {
			m_strSQL = ar.toStringX();
			m_strModifySQL = ar.toStringX();
		}
	}
}
