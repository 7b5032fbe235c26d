/*
 * Describes a procedure call: the data source number, the procedure name and the parameter
 * strings. It is read after the base object data.
 */
package com.bralador.pqbos.toplight.QueryMgr;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

/**
 * 프로시저 쿼리(종류 5)의 정보: 데이터 소스 번호, 프로시저 이름, 파라미터 목록.
 */
public class CProcedureInfo extends CObjectX
{
	private int m_nDBIndex;
	private String m_strProcName;
	private CStringArray m_saParameter = new CStringArray();

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {

		super.serialize(ar);

		if( !ar.isStored())
		{
			m_nDBIndex = ar.toInt();
			m_strProcName = ar.toStringX();
		}
		// The parameter strings follow the DB number and the name. The string array handles its
		// own read and write direction.
		m_saParameter.serialize(ar);
	}
}
