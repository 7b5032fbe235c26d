package com.bralador.pqbos.topwebatom.office;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

/**
 * One table row: its height in document units and its cells from left to right.
 */
public class TableRow extends CObjectX
{
	private int m_nHeight = 0;
	private CObArray m_oaCells = new CObArray();

	public int getHeight() { return m_nHeight; }
	public CObArray getCellArray() { return m_oaCells; }

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		// The base class part is handled first, on both save and load.
		super.serialize(ar);
		if (!ar.isStored())
			m_nHeight = ar.toInt();
		// The cells follow the base class fields and, when loading, the height; reads must keep
		// this archive order.
		m_oaCells.serialize(ar);
	}
}
