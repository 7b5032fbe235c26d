/*
 * Holds one join between two alias IDs: a join kind and a condition array. It is read from an
 * archive after the base object data.
 */
package com.bralador.pqbos.toplight.QueryMgr;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

/**
 * 두 테이블(별칭 번호)의 조인 정보: 조인 종류와 조인 조건식(CBaseExpr) 목록.
 */
public class CJoinInfo extends CObjectX
{
	private int m_nJoinKind;
	private int m_nLeftAliasID;
	private int m_nRightAliasID;
	private CObArray m_oaCondition = new CObArray();

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {

		super.serialize(ar);

		if( !ar.isStored())
		{
			m_nJoinKind = ar.toInt();
			m_nLeftAliasID = ar.toInt();
			m_nRightAliasID = ar.toInt();
		}
		// The condition array serializes in both directions, and it comes after the three ints
		// have been read.
		m_oaCondition.serialize(ar);
	}
}
