/*
 * LandAttrib holds the land-level display settings: font key, fore, back and border colors, flat
 * and border styles, and a right-to-left flag. It reads them from an archive when loading and
 * copies them from another LandAttrib. Land's window properties read and write these fields, and
 * the style fields are accessed directly.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.topapp.CArchiveX;

public class LandAttrib extends Attrib {
	protected int m_nFontKey;
	protected Color m_colorFore;
	protected Color m_colorBack;
	private Color m_colorBorder;
	protected int m_flatStyle;
	protected int m_nBorderStyle;
	protected boolean m_bRightToLeft;
	protected int m_nColWidth;

	public  LandAttrib(){}

	public Color getBackColor(){ return m_colorBack; }
    public String getBackColorHexaString(){ return m_colorBack.toHexString(); }
	public int getBorderStyle(){ return m_nBorderStyle; }
	public int getFlatStyle(){ return m_flatStyle; }
	@Override public int getFontKey(){ return m_nFontKey; }
	@Override public void setFontKey(int fontKey) {m_nFontKey = fontKey;}
	public void setForeColor(Color objForeColor) { this.m_colorFore = objForeColor; }
	public Color getForeColor(){ return m_colorFore; }
	public boolean isRightToLeft(){ return m_bRightToLeft; }

	/**
	 * This performs the same load as serialize. Fields are read only when the archive is not
	 * storing, and nothing is written when it is.
	 */
	public void landAttribSerialize(CArchiveX ar) throws PQSerializeException{
		super.serialize(ar);
		if(ar.isStored() == false){
			// The version is read before the fields, and the fields must follow in exactly this
			// order to match the archive.
			int nVersion = ar.getVersion("__CAttrib");
			m_nFontKey = ar.toInt();
			m_colorFore = new Color(ar.toInt());
			m_colorBack = new Color(ar.toInt());
			m_flatStyle = ar.toInt();
			m_nBorderStyle = ar.toInt();
			m_bRightToLeft = ar.toBoolean();

			// Only archive versions above 141 carry a border color. Older data leaves
			// m_colorBorder unset.
			if(nVersion > 141)
			{
				m_colorBorder = new Color(ar.toInt());
			}
		}
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException{
		super.serialize(ar);
		if(ar.isStored() == false){
			int nVersion = ar.getVersion("__CAttrib");
			m_nFontKey = ar.toInt();
			m_colorFore = new Color(ar.toInt());
			m_colorBack = new Color(ar.toInt());
			m_flatStyle = ar.toInt();
			m_nBorderStyle = ar.toInt();
			m_bRightToLeft = ar.toBoolean();

			if(nVersion > 141)
			{
				m_colorBorder = new Color(ar.toInt());
			}
		}
	}

	public void setBackColor(Color objColor) { m_colorBack = objColor; }
	public Color getColorBorder() { return m_colorBorder; }

	/**
	 * Values are copied from the argument into this object, and the argument must be a LandAttrib.
	 * The Color objects are shared by reference, not duplicated.
	 */
	@Override public boolean assignCopy(Attrib objDestAttrib){

		LandAttrib objLand = (LandAttrib)objDestAttrib;

		m_nFontKey = objLand.getFontKey();

		m_colorFore = objLand.getForeColor();
		m_colorBack = objLand.getBackColor();
		m_flatStyle= objLand.getFlatStyle();
		m_nBorderStyle= objLand.getBorderStyle();
		m_bRightToLeft= objLand.isRightToLeft();

		return super.assignCopy(objDestAttrib);
	}
}
