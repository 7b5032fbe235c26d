package com.bralador.pqbos.topatom.dbmanager;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

/**
 * 이전 형식 문서의 SQL 문(Insert, Update, Select, Delete, Whole)의 공통 부분: 대상 테이블과 조건절,
 * 그리고 각각의 수정본. 하위 클래스는 이 뒤에 자신의 부분을 읽는다.
 */
public class SQLMaster extends CObjectX {
	private String m_strTable;
	private String m_strWhere;
	private String m_strModifyTable;
	private String m_strModifyWhere;

	public String getTable() { return m_strTable == null ? "" : m_strTable; }
	public String getWhere() { return m_strWhere == null ? "" : m_strWhere; }
	public String getModifyTable() { return m_strModifyTable == null ? "" : m_strModifyTable; }
	public String getModifyWhere() { return m_strModifyWhere == null ? "" : m_strModifyWhere; }

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		// The four strings are read on load in fixed order, and subclasses read their own parts
		// after this call. Until a load happens the fields are null, which the getters turn into
		// "".
		if (!ar.isStored()) {
			m_strTable = ar.toStringX();
			m_strWhere = ar.toStringX();
			m_strModifyTable = ar.toStringX();
			m_strModifyWhere = ar.toStringX();
		}
	}
}
