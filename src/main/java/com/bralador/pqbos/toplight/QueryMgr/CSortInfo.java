package com.bralador.pqbos.toplight.QueryMgr;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

/**
 * ORDER BY 항목 하나: 정렬할 식과 정렬 종류(0 : 오름차순, 1 : 내림차순).
 */
public class CSortInfo extends CObjectX
{
	private CTextInfo m_SortInfo;
	private int m_nSortKind;

	/**
	 * "식 ASC" 또는 "식 DESC". 식이 없으면 "".
	 */
	public String getMakeQuery(boolean bSortAdd)
	{
		if( m_SortInfo == null )
			return "";

		String strQuery = m_SortInfo.getQueryData();
		// Without bSortAdd only the expression is returned. Any kind other than 1 counts as
		// ascending, so kind 0 gives "expr ASC".
		if( bSortAdd )
			strQuery += (1 == m_nSortKind) ? " DESC" : " ASC";
		return strQuery;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {

		super.serialize(ar);

		if( !ar.isStored())
		{
			m_SortInfo = CTextInfo.class.cast(ar.readObject());
			m_nSortKind = ar.toInt();
		}
	}
}
