/*
 * Pairs a Font with a Color. Loading reads the base fields, then the color as an int, then the
 * font through toFont. compare matches name, size and the italic, bold, strike-out and underline
 * flags, plus the color. This lets GDIMgrBase reuse a stored font's key.
 */
package com.bralador.pqcore.topapp.gdi;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.topapp.CArchiveX;

public class ObjectFont extends ObjectGDI  {
	private Font m_objFont;
	private Color  m_objColor;
	public ObjectFont()
	{		
		m_objFont = null;
		m_objColor = null;
	}
	public ObjectFont(Font objFont, Color objColor)
	{		
		m_objFont = objFont;
		m_objColor = objColor;
	}
	public Font getFont()
	{
		return m_objFont;
	}
	public void setFont(Font objFont)
	{		
		m_objFont = objFont;
	}
	public Color getColor()
	{
		return m_objColor;
	}
	public void setColor(Color objColor)
	{
		m_objColor = objColor;
	}
	public String getColorHexaString()
	{
		// Needs a color to be set; the no-argument constructor leaves it null.
		return m_objColor.toHexString();
	}	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException 
	{
		super.serialize(ar);
		if(ar.isStored())
		{
		}
		else
		{
			// Color precedes the font in the archive, so these two reads must keep this order.
			m_objColor = new Color(ar.toInt());
			m_objFont = ar.toFont();
		}
	}
	
	@Override
	public boolean compare(ObjectGDI pObjectSrc) 
	{	
		ObjectFont objFont = (ObjectFont)pObjectSrc;				
		Font font = objFont.getFont();		
			
		 // Both fonts must be non-null because their getters are called directly. The color check
		 // allows nulls: two null colors match, one null and one set do not, and two set colors
		 // match on equal RGB.
		 return          
			m_objFont.getName().equals(font.getName())	 &&
			m_objFont.getSize() == font.getSize()	 &&
			m_objFont.isItalic() == font.isItalic()	 &&
			m_objFont.isBold() == font.isBold()	 &&
			m_objFont.isStrikeOut() == font.isStrikeOut()	 &&
			m_objFont.isUnderLine() == font.isUnderLine() &&
			(getColor() == objFont.getColor() || (getColor() != null && objFont.getColor() != null
				&& getColor().getRGB() == objFont.getColor().getRGB()));      
	}

	
}
