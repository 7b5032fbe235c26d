/*
 * Describes a pen made of a color, a width and a dash style. Values come from either the
 * constructor or an archive read, and compare checks two pens field by field.
 */
package com.bralador.pqcore.topapp.gdi;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.topapp.CArchiveX;

public class ObjectPen extends ObjectGDI
{	
	private Color m_objColor; 
	private float m_fWidth; 
	private int m_nDashStyle;
	
	public ObjectPen(){};
	public ObjectPen(Color objPenColor, float fWidthValue, int nDashStyle)
	{
		m_objColor = objPenColor;
		m_fWidth = fWidthValue;
		m_nDashStyle = nDashStyle;
	};
	
	public Color getColor() 
	{
		return m_objColor;
	}
	public int getPenColorRGB() 
	{
		// Needs a color; a pen made with the no-argument constructor has none until setColor or
		// serialize runs.
		return m_objColor.getRGB();
	}
	
	public void setColor(Color objColor) 
	{ 
		m_objColor = objColor; 
	}
	public String getColorHexaString() 
	{
		return m_objColor.toHexString();
	}
	public int getDashStyle()
	{
		return m_nDashStyle;
	}
	public void setDashStyle(int nDash)
	{
		m_nDashStyle = nDash;
	}
	public float getWidth() 
	{ 
		// A stored width of 0 is reported as 1; any other value, including a negative one, is
		// returned unchanged.
		return m_fWidth != 0 ? m_fWidth : 1; 
	}
	
	public void setWidth( float fWidth) 
	{
		m_fWidth = fWidth;
	}

	public void serialize( CArchiveX ar) throws PQSerializeException
	{
		// Reads color as an int, then dash style as an int, then width as a float; this order must
		// match the archive.
		super.serialize(ar);
		if ( !ar.isStored() )
		{
			m_objColor = new Color(ar.toInt());	//int
			m_nDashStyle  = ar.toInt();			//int
			m_fWidth = ar.toFloat();				//float
		}
	}
	
	public boolean compare( ObjectGDI pObjectSrc)
	{
		// Uses the raw width, so pens with widths 0 and 1 differ here even though getWidth returns
		// 1 for both.
		ObjectPen pSrc= (ObjectPen)pObjectSrc; 
		// Colours are compared by RGB value, so two equal colours from separate reads
		// match. pObjectSrc must be an ObjectPen or the cast throws.
		return (m_objColor == (pSrc).m_objColor ||
				(m_objColor != null && (pSrc).m_objColor != null &&
				 m_objColor.getRGB() == (pSrc).m_objColor.getRGB())) &&
			   (m_nDashStyle == (pSrc).m_nDashStyle) &&  
			   (m_fWidth == (pSrc).m_fWidth);
	}
}
