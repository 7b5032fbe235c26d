package com.bralador.pqbos.topwebatom.office;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

/**
 * One column of the table grid: its width in document units.
 */
public class GridColumn extends CObjectX
{
	private int m_nWidth = 0;

	public int getWidth() { return m_nWidth; }

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		// The width is only read when loading. TableCore adds these widths up to place cells.
		if (!ar.isStored())
			m_nWidth = ar.toInt();
	}
}
