/*
 * Builds a BETWEEN condition from three text operands read from the archive. getMakeQuery may only
 * be called after serialize has filled all three operands.
 */
package com.bralador.pqbos.toplight.QueryMgr;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class CBetweenExpr extends CBaseExpr
{
	private CTextInfo m_BaseInfo;
	private CTextInfo m_StartInfo;
	private CTextInfo m_EndInfo;

	@Override
	public String getMakeQuery(boolean bCondAdd)
	{
		// The capacity of 8 is only an initial size; the builder grows as needed.
		StringBuilder builder = new StringBuilder(8);

		// The conjunction goes in front only when the caller asks for it and the kind is not -1,
		// so a kind of -1 never leaves a stray leading space.
		if( bCondAdd )
		{
			if( getCJKind() != -1) {
				builder.append(getCJName());
				builder.append(" ");
			}
		}

		// Example: kind 0, operands A, 1 and 5 produce "AND A BETWEEN 1 AND 5 ". The trailing
		// space lets the next expression be concatenated directly.
		String strExpr =  m_BaseInfo.getQueryData() + " BETWEEN " + m_StartInfo.getQueryData() + " AND " + m_EndInfo.getQueryData();
		builder.append(strExpr);
		builder.append(" ");

		return builder.toString();
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {

		super.serialize(ar);

		// Operands are read in the fixed order base, start, end, and each must be a CTextInfo or
		// the cast throws.
		if( !ar.isStored())
		{
			m_BaseInfo 	= CTextInfo.class.cast(ar.readObject());
			m_StartInfo	= CTextInfo.class.cast(ar.readObject());
			m_EndInfo	= CTextInfo.class.cast(ar.readObject());
		}

	}
}
