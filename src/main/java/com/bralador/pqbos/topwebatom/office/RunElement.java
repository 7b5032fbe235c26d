/*
 * Holds one formatted stretch of text in a table cell, filled by serialize when an archive is
 * loaded. TableCore reads these values in setRunPaint to set up a Paint for measuring and drawing.
 */
package com.bralador.pqbos.topwebatom.office;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

/**
 * A piece of text with one format: the font (index in the font list), size in points, bold,
 * italic, underline and colour.
 */
public class RunElement extends CObjectX
{
	private String m_strText = "";
	/**
	 * -1 lies outside the font list, so TableCore draws the run in the default typeface.
	 */
	private int m_nFontIndex = -1;
	/**
	 * In points; TableCore converts it to pixels and scales it.
	 */
	private int m_nFontSize = 10;
	private boolean m_bBold = false;
	private boolean m_bItalic = false;
	private boolean m_bUnderline = false;
	private Color m_color = new Color(0xFF000000);

	public String getText() { return m_strText; }
	public int getFontIndex() { return m_nFontIndex; }
	public int getFontSize() { return m_nFontSize; }
	public boolean isBold() { return m_bBold; }
	public boolean isItalic() { return m_bItalic; }
	public boolean isUnderline() { return m_bUnderline; }
	public Color getColor() { return m_color; }

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		// Fields are read only on load; storing writes just what super writes. The read order must
		// match the archive: text, font index, size, bold, italic, underline, colour.
		if (!ar.isStored()) {
			m_strText = ar.toStringX();
			m_nFontIndex = ar.toInt();
			m_nFontSize = ar.toInt();
			m_bBold = ar.toBoolean();
			m_bItalic = ar.toBoolean();
			m_bUnderline = ar.toBoolean();
			m_color = new Color(ar.toInt());
		}
	}
}
