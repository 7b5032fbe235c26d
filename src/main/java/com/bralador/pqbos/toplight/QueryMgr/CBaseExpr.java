/*
 * Holds the shared base for condition expressions: it reads a conjunction kind from the archive
 * and maps it to a keyword. Subclasses call serialize first so the kind is read before their own
 * fields, then override getMakeQuery to build their clause text.
 */
package com.bralador.pqbos.toplight.QueryMgr;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

public class CBaseExpr extends CObjectX
{
	/**
	 * Conjunction kind read from the archive: 0 gives AND, 1 gives OR, and subclasses skip the
	 * prefix entirely when it is -1.
	 */
	private int m_nCJKind;

	public int getCJKind(){
		return m_nCJKind;
	}

	/**
	 * Any kind other than 0 or 1 yields an empty string.
	 */
	public String getCJName()
	{
		String strCJName = "";

		if( 0 == m_nCJKind )
			strCJName = "AND";
		else if( 1 == m_nCJKind )
			strCJName = "OR";

		return strCJName;
	}

	/**
	 * Reads the kind only when isStored() is false, after the base object's own serialization, so
	 * the archive order is base data then kind.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {

		super.serialize(ar);

		if( !ar.isStored())
			m_nCJKind = ar.toInt();
	}

	/**
	 * The base expression contributes no text; each subclass replaces this.
	 */
	public String getMakeQuery(boolean b){
		return "";
	}
}
