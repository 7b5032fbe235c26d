/*
 * Holds a cell's four inner margins, read on load in the order left, top, right, bottom.
 */
package com.bralador.pqbos.topwebatom.office;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

/**
 * Space between a cell's border and its text, in document units.
 */
public class TableCellMargin extends CObjectX
{
	private int m_nLeft = 0;
	private int m_nTop = 0;
	private int m_nRight = 0;
	private int m_nBottom = 0;

	public int getLeft() { return m_nLeft; }
	public int getTop() { return m_nTop; }
	public int getRight() { return m_nRight; }
	public int getBottom() { return m_nBottom; }

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		// TableCore scales left and right by the horizontal factor and top and bottom by the
		// vertical factor, then shrinks the text area by them.
		if (!ar.isStored()) {
			m_nLeft = ar.toInt();
			m_nTop = ar.toInt();
			m_nRight = ar.toInt();
			m_nBottom = ar.toInt();
		}
	}
}
