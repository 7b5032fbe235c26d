package com.bralador.pqbos.topwebatom.office;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

/**
 * The four borders of a cell, read as objects in the order left, top, right, bottom; a side that
 * is not stored as a border object is null.
 */
public class TableCellBorders extends CObjectX
{
	private TableCellBorder m_pLeft;
	private TableCellBorder m_pTop;
	private TableCellBorder m_pRight;
	private TableCellBorder m_pBottom;

	public TableCellBorder getLeft() { return m_pLeft; }
	public TableCellBorder getTop() { return m_pTop; }
	public TableCellBorder getRight() { return m_pRight; }
	public TableCellBorder getBottom() { return m_pBottom; }

	private static TableCellBorder toBorder(Object obj)
	{
		// Null or any other object yields null, so that side is not drawn.
		return obj instanceof TableCellBorder ? (TableCellBorder) obj : null;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		if (!ar.isStored()) {
			// The order left, top, right, bottom must match the stream.
			m_pLeft = toBorder(ar.readObject());
			m_pTop = toBorder(ar.readObject());
			m_pRight = toBorder(ar.readObject());
			m_pBottom = toBorder(ar.readObject());
		}
	}
}
