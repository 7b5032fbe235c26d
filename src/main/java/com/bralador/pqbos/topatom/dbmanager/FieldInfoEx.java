/*
 * Holds one field of a legacy query, as a table name or alias and a field name. Both are read from
 * the archive in that order, after the base object data.
 */
package com.bralador.pqbos.topatom.dbmanager;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

/**
 * 이전 형식 쿼리(QueryManager)의 필드: 테이블 이름(또는 별칭)과 필드 이름
 */
public class FieldInfoEx extends CObjectX {
	private String m_strTableName = "";
	private String m_strFieldName = "";

	public String getTableName() { return m_strTableName; }
	public String getFieldName() { return m_strFieldName; }

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		// Fields are filled only when ar.isStored() is false; in the other direction this class
		// adds nothing beyond the base data.
		if (!ar.isStored()) {
			m_strTableName = ar.toStringX();
			m_strFieldName = ar.toStringX();
		}
	}
}
