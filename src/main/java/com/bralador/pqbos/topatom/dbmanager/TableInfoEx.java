/*
 * Describes one table of a legacy query: a DB number, a table name and an optional alias. These
 * are read from an archive after the base object, and QueryManager uses them to build its FROM
 * list.
 */
package com.bralador.pqbos.topatom.dbmanager;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

/**
 * 이전 형식 쿼리(QueryManager)의 테이블: DB 번호, 테이블 이름, 별칭
 */
public class TableInfoEx extends CObjectX {
	private int m_nDBIndex;
	private String m_strTableName = "";
	private String m_strAlias = "";

	public int getDBIndex() { return m_nDBIndex; }
	public String getTableName() { return m_strTableName; }
	public String getAlias() { return m_strAlias; }

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		if (!ar.isStored()) {
			// The read order is fixed: an int, then two strings. Swapping these reads would shift
			// every value read after them.
			m_nDBIndex = ar.toInt();
			m_strTableName = ar.toStringX();
			m_strAlias = ar.toStringX();
		}
	}
}
