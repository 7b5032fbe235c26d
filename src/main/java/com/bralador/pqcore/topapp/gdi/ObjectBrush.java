/*
 * Holds a brush color and hatch style. Loading reads the base ObjectGDI fields first, then the
 * color as an int, then the hatch style. compare lets GDIMgrBase reuse an existing brush key for
 * an equal brush.
 */
package com.bralador.pqcore.topapp.gdi;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.topapp.CArchiveX;

public class ObjectBrush extends ObjectGDI{	
	private 								int   m_nHatchStyle;
	private 								Color m_objBrushColor;
	public ObjectBrush()
	{
		m_nHatchStyle = 0;
		m_objBrushColor = null;
	}
	public ObjectBrush(Color objColor, int nHatchStyle)
	{
		m_objBrushColor = objColor;
		m_nHatchStyle = nHatchStyle;
	}
	public Color getColor()
	{
		return m_objBrushColor;
	}
	public void setColor(Color objColor)
	{
		m_objBrushColor = objColor;
	}
	public String getColorHexaString()
	{
		// Needs a color to be set; the no-argument constructor leaves it null.
		return m_objBrushColor.toHexString();
	}
	public int getHatchStyle()
	{
		return m_nHatchStyle;
	}
	public void serialize(CArchiveX ar) throws PQSerializeException 
	{
		super.serialize(ar);		
		if(ar.isStored())
		{
		}
		else
		{
			// The read order must match the archive layout: the color int comes before the hatch
			// style.
			m_objBrushColor = new Color(ar.toInt());
			m_nHatchStyle= ar.toInt();
		}
	}
	@Override
	public boolean compare(ObjectGDI pObjectSrc) {
		// The cast expects a brush; GDIMgrBase compares only within one kind's map.
		ObjectBrush objBrush = (ObjectBrush)pObjectSrc;
		// The colors are compared by their ARGB value, so two equal colors held in separate
		// objects count as the same.
		return sameColor(m_objBrushColor, objBrush.m_objBrushColor) && 
				m_nHatchStyle == objBrush.m_nHatchStyle;
		
	}	
	private static boolean sameColor(Color a, Color b)
	{
		// The same reference, including both null, counts as equal; exactly one null does not.
		if(a == b)
			return true;
		if(a == null || b == null)
			return false;
		return a.getRGB() == b.getRGB();
	}
}
