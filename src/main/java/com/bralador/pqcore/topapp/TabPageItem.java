package com.bralador.pqcore.topapp;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Font;

/**
 * One page of a tab view: its label, field info, font and colours (CArchiveX.toTabPgae, type 16).
 * Loads in the order: name, field info, select font, fore colour, back colour.
 */
public class TabPageItem implements ISerializeX {

	private String	m_strTabName	= "";
	private String	m_strFieldInfo	= "";
	private Font	m_fontSelect	= null;
	/**
	 * These defaults, black on white with no font, remain when the item is never loaded.
	 */
	private Color	m_colorFore		= new Color(0, 0, 0);
	private Color	m_colorBack		= new Color(255, 255, 255);

	public String getTabName() { return m_strTabName; }
	public void setTabName(String strTabName) { m_strTabName = strTabName; }

	public String getFieldInfo() { return m_strFieldInfo; }
	public void setFieldInfo(String strFieldInfo) { m_strFieldInfo = strFieldInfo; }

	public Font getSelectFont() { return m_fontSelect; }

	public Color getForeColor() { return m_colorFore; }

	public Color getBackColor() { return m_colorBack; }
	public void setBackColor(Color colorBack) { m_colorBack = colorBack; }

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		// Only loading is handled, like the other attribute classes.
		if(!ar.isStored())
		{
			// The archive fixes the order: name, field info, font, fore colour, back colour.
			// Moving one read shifts every value after it.
			m_strTabName	= ar.toStringX();
			m_strFieldInfo	= ar.toStringX();
			m_fontSelect	= ar.toFont();
			// Each colour arrives as a single int and is built with the Color int constructor.
			m_colorFore		= new Color(ar.toInt());
			m_colorBack		= new Color(ar.toInt());
		}
	}
}
