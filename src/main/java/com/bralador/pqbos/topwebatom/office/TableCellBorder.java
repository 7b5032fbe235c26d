/*
 * Holds one side of a cell border, read from the archive on load. TableCore draws it only when
 * isVisible is true.
 */
package com.bralador.pqbos.topwebatom.office;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

/**
 * One side of a cell border: style (0 none, 1 solid, 2 dashed, 3 dotted), width in document
 * units and colour.
 */
public class TableCellBorder extends CObjectX
{
	private int m_nStyle = 0;
	private int m_nWidth = 0;
	private Color m_color = new Color(0xFF000000);

	public int getStyle() { return m_nStyle; }
	public int getWidth() { return m_nWidth; }
	public Color getColor() { return m_color; }

	/**
	 * Both parts are needed: style 1 with width 0 is hidden, and so is style 0 with width 5.
	 */
	public boolean isVisible() { return m_nStyle != 0 && 0 < m_nWidth; }

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		// Style 2 is drawn dashed and 3 dotted by TableCore; any other visible style is drawn as a
		// solid line.
		if (!ar.isStored()) {
			m_nStyle = ar.toInt();
			m_nWidth = ar.toInt();
			m_color = new Color(ar.toInt());
		}
	}
}
