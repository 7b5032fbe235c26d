/*
 * Holds a view's display settings read from an archive: form size, background color, image path
 * and display mode, an attribute bit set, an image key and a menu list. Getters decode individual
 * bits of the attribute set, and setters let callers override size, path, key and the background
 * flag after loading. Size- and color-based getters need serialize or the matching setter to have
 * run first.
 */
package com.bralador.pqbos.toplight;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Size;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;
import com.bralador.pqcore.topapp.carrayx.CArrayX;

public class ViewAttrib implements ISerializeX
{
	private Size 		m_szFormSize;
	private Color    	m_clViewColor;
	private String 		m_strImagePath;
	private int         m_nImgDisplay;
	private int         m_uiViewAttrib;
	private int         m_nImageKey;
	private Boolean     m_isBackground;
	private String      m_staticimgpath;
	private boolean m_bDynamicFormChange = false;
	/**
	 * The menu list is created in the constructor and serialized in both directions, unlike the
	 * other fields.
	 */
	private CArrayX     m_pMenuList;

	public ViewAttrib()
	{
		m_pMenuList = new CArrayX();
	}

	public Color getViewColor()
	{
		return m_clViewColor;
	}
	public void setViewColor(Color nColor)
	{
		m_clViewColor = nColor;
	}
	/**
	 * Requires a color to be set, since a null color throws here.
	 */
	public String getViewColorHexaString()
	{
		return m_clViewColor.toHexString();
	}

	public CArrayX getMenuList()
	{
		return m_pMenuList;
	}
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{			
		if(!ar.isStored())
		{
			ar.toInt(); // skip version
			int nFormSize = ar.toInt();
			// The packed int holds the width in the high 16 bits and the height in the low 16
			// bits. Example: 0x01E00280 gives width 480 and height 640.
			m_szFormSize = new Size((nFormSize >> 16) & 0xFFFF, (nFormSize >> 0) & 0xFFFF);
			m_clViewColor = new Color(ar.toInt());
			m_strImagePath  = ar.toStringX();
			// Keeps a copy of the path as loaded, so a later setImagePath does not change it.
			m_staticimgpath=m_strImagePath;
			m_nImgDisplay = ar.toInt();
			m_uiViewAttrib = ar.toUInt();
			m_nImageKey = ar.toInt();
		}
		m_pMenuList.serialize(ar);
	}
	
	public int getFormHeight(){ return m_szFormSize.getHeight();}
	
	public int getFormWidth(){ return m_szFormSize.getWidth();}

	public void setFormSize(int nWidth, int nHeight)
	{ m_szFormSize = new Size(nWidth, nHeight);}

	public String getImagePath() { return m_strImagePath;}
	public void setImagePath(String strImagePath)
	{m_strImagePath = strImagePath;}
	public int getImgDisplay(){ return m_nImgDisplay;}

	public int getImageKey()
	{return m_nImageKey;}
	public void setImageKey(int m_nImageKey)
	{this.m_nImageKey = m_nImageKey;}

    /**
     * Bit 10 of the attributes marks a background image; the result is also cached for
     * isBackImgstrpath.
     */
    public boolean isBackImg(){
        return m_isBackground = (m_uiViewAttrib & (1<< 10)) != 0;

    }
	/**
	 * Returns the cached Boolean, which throws on unboxing unless isBackImg or set_isBackgrond has
	 * set it.
	 */
	public boolean isBackImgstrpath()
	{
		return m_isBackground;

	}
	public void set_isBackgrond(Boolean _isBackground)
	{
		m_isBackground=_isBackground;
	}

	/**
	 * Bit 8 of the attributes.
	 */
	public boolean isStartPT(){
		return (m_uiViewAttrib & (1 << 8)) != 0;
	}
	/**
	 * Bit 9 of the attributes.
	 */
	public boolean isFormSize(){
		return (m_uiViewAttrib & (1 << 9)) != 0;
	}

	public String get_Staticimgpath()
	{
		return m_staticimgpath;
	}
	
	public void set_Staticimgpath(String _staticimgpath)
	{
		m_staticimgpath=_staticimgpath;
	}
	public boolean isDynamicFormChange() {
		return m_bDynamicFormChange;
	}
	public void setDynamicFormChange(boolean dynamicFormChange) {
		m_bDynamicFormChange = dynamicFormChange;
	}
}
