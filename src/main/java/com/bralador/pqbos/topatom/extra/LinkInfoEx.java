/*
 * Describes one join of a legacy query: a join kind and the left and right table and field names.
 * All of them are read from an archive after the base object data.
 */
package com.bralador.pqbos.topatom.extra;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

/**
 * 이전 형식 쿼리의 테이블 연결(조인): 연결 종류와 양쪽의 테이블, 필드
 */
public class LinkInfoEx extends CObjectX {
	private int m_nJoinKind;
	private String m_strLeftTable = "";
	private String m_strLeftField = "";
	private String m_strRightTable = "";
	private String m_strRightField = "";

	public int getJoinKind() { return m_nJoinKind; }
	public String getLeftTable() { return m_strLeftTable; }
	public String getLeftField() { return m_strLeftField; }
	public String getRightTable() { return m_strRightTable; }
	public String getRightField() { return m_strRightField; }

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		if (!ar.isStored()) {
			// The join kind comes first as an int, followed by the left table, left field, right
			// table and right field. The code stores the join kind as read and does not interpret
			// its values.
			m_nJoinKind = ar.toInt();
			m_strLeftTable = ar.toStringX();
			m_strLeftField = ar.toStringX();
			m_strRightTable = ar.toStringX();
			m_strRightField = ar.toStringX();
		}
	}
}
