package com.bralador.pqbos.topwebatom.office;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

/**
 * One cell: how many grid columns it spans, its vertical merge (0 none, 1 starts a merge, 2
 * continues the cell above), its shading (alpha 0 for none), vertical alignment (0 top, 1 centre,
 * 2 bottom), borders, margins and paragraphs. Borders or margins stored as anything but their
 * object are taken as none.
 */
public class TableCell extends CObjectX
{
	private int m_nGridSpan = 1;
	private int m_nVMerge = 0;
	private Color m_colorShading = new Color(0);
	private int m_nVAlign = 0;
	private TableCellBorders m_pBorders;
	private TableCellMargin m_pMargin;
	private CObArray m_oaParagraphs = new CObArray();

	/**
	 * Spans below 1 count as 1, so a cell always takes at least one grid column and grid positions
	 * keep advancing.
	 */
	public int getGridSpan() { return m_nGridSpan < 1 ? 1 : m_nGridSpan; }
	public int getVMerge() { return m_nVMerge; }
	public Color getShading() { return m_colorShading; }
	public int getVAlign() { return m_nVAlign; }
	public TableCellBorders getBorders() { return m_pBorders; }
	public TableCellMargin getMargin() { return m_pMargin; }
	public CObArray getParagraphArray() { return m_oaParagraphs; }

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		if (!ar.isStored()) {
			// The fields are read in the order span, merge, shading, vertical alignment, borders,
			// margin.
			m_nGridSpan = ar.toInt();
			m_nVMerge = ar.toInt();
			m_colorShading = new Color(ar.toInt());
			m_nVAlign = ar.toInt();
			Object objBorders = ar.readObject();
			// A missing or differently typed object becomes null, and drawing then skips the
			// borders.
			m_pBorders = objBorders instanceof TableCellBorders ? (TableCellBorders) objBorders : null;
			Object objMargin = ar.readObject();
			m_pMargin = objMargin instanceof TableCellMargin ? (TableCellMargin) objMargin : null;
		}
		// The paragraphs are serialized in both directions, unlike the fields above.
		m_oaParagraphs.serialize(ar);
	}
}
