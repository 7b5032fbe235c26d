/*
 * Reads paragraph layout attributes from an archive in a fixed order: font spacing and stretch,
 * left and right indents, then line spacing type and value. The bounds style is read only when the
 * ebook version code is above 108. Unlike the sibling classes, it reads without checking isStored.
 */
package com.bralador.pqbos.topebookatom.components;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

public class EBookParagraphInfo extends CObjectX
{
    public int getBoundsStyle(){ return m_nBoundsStyle;	}

    private int m_nFontSpace = 0;
    private int m_nFontStretch = 50;
    private double m_dIndentLeft = 0.0;
    private double m_dIndentRight = 0.0;
    private int m_nLineSpaceType = 0;
    private int m_nLineSpaceValue = 0;
    /**
     * Stays 0 for archives with an ebook version of 108 or lower.
     */
    private int m_nBoundsStyle = 0;

	@Override
	public void serialize(CArchiveX ar)throws PQSerializeException
    {
        // The attribute version is read only to move past it; its value is discarded.
        ar.getVersion("__CAttrib");
        int nEBookVersionCode = ar.getVersion("__CEBookAttrib");
        this.m_nFontSpace = ar.toInt();
        this.m_nFontStretch = ar.toInt();
        this.m_dIndentLeft = ar.toDouble();
        this.m_dIndentRight = ar.toDouble();
        this.m_nLineSpaceType = ar.toInt();
        this.m_nLineSpaceValue = ar.toInt();
        // Example: version 109 reads one more int for the bounds style, while version 108 stops
        // after the line spacing value.
        if(108 < nEBookVersionCode)
        {
            this.m_nBoundsStyle = ar.toInt();
        }
    }
	
}
