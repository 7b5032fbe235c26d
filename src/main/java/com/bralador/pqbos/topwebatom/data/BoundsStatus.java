package com.bralador.pqbos.topwebatom.data;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

/**
 * An atom bound to a resizable atom: when the owner grows, status 0 makes the bound atom grow by
 * the same height and status 1 moves it down by it.
 */
public class BoundsStatus extends CObjectX {

	private String m_strProperVar = "";
	private int m_nBoundStatus = 0;

	public String getProperVar() {
		return m_strProperVar;
	}

	public int getBoundStatus() {
		return m_nBoundStatus;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		// The variable name comes first and then the status, and this order must match the stream.
		m_strProperVar = ar.toStringX();
		m_nBoundStatus = ar.toInt();
	}
}
