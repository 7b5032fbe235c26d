/*
 * Builds an IN, NOT IN or LIKE condition from a base operand and a data operand read from the
 * archive. The kind read after the two operands selects the form.
 */
package com.bralador.pqbos.toplight.QueryMgr;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class CInExpr extends CBaseExpr
{
	private CTextInfo m_BaseInfo;
	private CTextInfo m_strInData;
	private int 	   m_nInKind;

	@Override
	public String getMakeQuery(boolean bCondAdd)
	{
		StringBuilder builder = new StringBuilder(8);

		if ( bCondAdd)
		{
			if( getCJKind() != -1)
			{
				builder.append(getCJName());
				builder.append(" ");
			}
		}
		String strExpr = "";
		
		// Kinds: 0 is IN, 1 is NOT IN, 2 is a prefix LIKE, and 3 is a contains LIKE. Any other
		// kind leaves the expression empty, so only the conjunction and a space are emitted.
		// Example: kind 2 with base NAME and data AB gives "NAME LIKE 'AB%' ".
		if( m_nInKind == 0 )
			strExpr = m_BaseInfo.getQueryData() + " IN (" + m_strInData.getQueryData() + ")";

		else if( m_nInKind == 1 )
			strExpr = m_BaseInfo.getQueryData() + " NOT IN (" + m_strInData.getQueryData() + ")";
		
		else if( m_nInKind == 2 )
			strExpr = m_BaseInfo.getQueryData() + " LIKE '" + m_strInData.getQueryData() + "%'";

		else if( m_nInKind == 3 )
			strExpr = m_BaseInfo.getQueryData() + " LIKE '%" + m_strInData.getQueryData() + "%'";

		builder.append(strExpr);
		builder.append(" ");

		return builder.toString();
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {

		super.serialize(ar);

		if( !ar.isStored())
		{
			m_BaseInfo = CTextInfo.class.cast(ar.readObject());		
			m_strInData	= CTextInfo.class.cast(ar.readObject());
			m_nInKind	= ar.toInt();
		}
	}
}
