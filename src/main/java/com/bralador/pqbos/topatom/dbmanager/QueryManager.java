/*
 * Loads a legacy query definition from an archive: a DB number, then three object arrays for
 * tables, fields and links. From the table and field arrays it rebuilds the FROM-list and
 * SELECT-list text. Both builders skip any array element of another type, and they return an empty
 * string when no element matches.
 */
package com.bralador.pqbos.topatom.dbmanager;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

/**
 * 이전 형식 문서의 쿼리 관리자 (CQueryMgrVer2가 이전 버전 문서에서 읽는다): DB 번호,
 * 테이블(TableInfoEx), 필드(FieldInfoEx), 테이블 연결(LinkInfoEx) 목록.
 */
public class QueryManager extends CObjectX {
	private int m_nDBIndex;
	private CObArray m_oaTableInfo = new CObArray();
	private CObArray m_oaFieldInfo = new CObArray();
	private CObArray m_oaLinkInfo = new CObArray();

	public int getDBIndex() { return m_nDBIndex; }

	/**
	 * "_OWNER_(DB번호)테이블[ 별칭]"을 ", "로 잇는다 (CQueryMgrVer2와 같은 형식).
	 */
	public String getTableStatement() {
		StringBuilder sb = new StringBuilder();
		for (Object obj : m_oaTableInfo) {
			if (!(obj instanceof TableInfoEx)) continue;
			TableInfoEx objTable = (TableInfoEx) obj;
			// A separator goes before every item but the first. For example, table A in DB 1 with
			// no alias, followed by table B in DB 2 with alias x, gives "_OWNER_(1)A, _OWNER_(2)B
			// x".
			if (sb.length() > 0) sb.append(", ");
			sb.append("_OWNER_(").append(objTable.getDBIndex()).append(")").append(objTable.getTableName());
			if (objTable.getAlias().length() > 0) sb.append(" ").append(objTable.getAlias());
		}
		return sb.toString();
	}

	/**
	 * "테이블.필드"(테이블이 없으면 필드)를 ", "로 잇는다.
	 */
	public String getFieldStatement() {
		StringBuilder sb = new StringBuilder();
		for (Object obj : m_oaFieldInfo) {
			if (!(obj instanceof FieldInfoEx)) continue;
			FieldInfoEx objField = (FieldInfoEx) obj;
			if (sb.length() > 0) sb.append(", ");
			if (objField.getTableName().length() > 0) sb.append(objField.getTableName()).append(".");
			sb.append(objField.getFieldName());
		}
		return sb.toString();
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		// Only the DB number is read here. The three arrays serialize themselves, so their order
		// must match the stored layout.
		if (!ar.isStored()) m_nDBIndex = ar.toInt();
		m_oaTableInfo.serialize(ar);
		m_oaFieldInfo.serialize(ar);
		m_oaLinkInfo.serialize(ar);
	}
}
