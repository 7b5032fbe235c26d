/*
 * Builds a comparison condition, or a single-operand condition when no operator is stored.
 * serialize decides from the operator string whether a right operand follows in the archive, and
 * getMakeQuery mirrors that by checking the right operand for null.
 */
package com.bralador.pqbos.toplight.QueryMgr;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class CCompareExpr extends CBaseExpr
{
	private String m_strOper;
	private CTextInfo m_LeftInfo;
	private CTextInfo m_RightInfo;

	public CCompareExpr(){
	}

	@Override
	public String getMakeQuery(boolean bCondAdd)
	{
		// With no left operand the expression adds nothing to the WHERE or HAVING text.
		if( m_LeftInfo == null )
			return "";

		StringBuilder builder = new StringBuilder();

		if( bCondAdd )
		{
			if( getCJKind() != -1 )
			{
				builder.append(getCJName());
				builder.append(" ");
			}
		}

		builder.append(m_LeftInfo.getQueryData());
		builder.append(" ");

		// Example: kind 1, left X, operator "=", right 3 produce "OR X = 3 ". Without a right
		// operand only "X " is emitted, with no operator.
		if( m_RightInfo != null)
		{
			builder.append(m_strOper);
			builder.append(" ");
			builder.append(m_RightInfo.getQueryData());
			builder.append(" ");
		}

		return builder.toString();
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {

		super.serialize(ar);

		if( !ar.isStored())
		{
			m_LeftInfo = CTextInfo.class.cast(ar.readObject());

			m_strOper = ar.toStringX();

			// The right operand is present in the stream only when the operator is non-empty, so
			// reading it unconditionally would misalign the rest of the archive.
			if( !"".equals(m_strOper))
				m_RightInfo = CTextInfo.class.cast(ar.readObject());
		}
	}
}
