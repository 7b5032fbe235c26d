/*
 * Reads one GROUP BY text item after the base expression data and returns its query text. The
 * bCondAdd flag is ignored.
 */
package com.bralador.pqbos.toplight.QueryMgr;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * GROUP BY 항목 하나. 항목들은 쉼표로 이어지므로 연결자(AND/OR)는 붙이지 않는다.
 */
public class CGroupExpr extends CBaseExpr
{
	private CTextInfo m_GroupInfo;

	@Override
	public String getMakeQuery(boolean bCondAdd)
	{
		// An item that was never read, or was read as null, contributes an empty string.
		if( m_GroupInfo == null )
			return "";
		return m_GroupInfo.getQueryData();
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {

		super.serialize(ar);

		if( !ar.isStored())
			m_GroupInfo = CTextInfo.class.cast(ar.readObject());
	}
}
