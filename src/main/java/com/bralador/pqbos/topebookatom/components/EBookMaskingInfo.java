/*
 * Loads masking settings from an archive in a fixed order: visibility, delay, speed, style and
 * palette index, then a counted list of MaskingWord records read from the same archive one after
 * another. The palette index is turned into an Android color right after it is read, so
 * getMaskColor follows the palette. When the archive is storing, nothing is read and the defaults
 * stay.
 */
package com.bralador.pqbos.topebookatom.components;

import android.graphics.Color;

import com.bralador.pqbos.topebookatom.components.EBook.MaskingWord;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

import java.util.ArrayList;
import java.util.List;

public class EBookMaskingInfo extends CObjectX
{
	public boolean isMaskVisible()				{ return m_bMaskVisible;	}
	public double getMaskDelay()				{ return m_dMaskDelay;		}
	public int getMaskSpeed()					{ return m_nMaskSpeed;		}
	public int getMaskStyle()					{ return m_nMaskStyle;		}
	public int getMaskPalette()					{ return m_nMaskPalette;	}
	public int getMaskColor()					{ return m_nMaskingColor;	}
	public List<MaskingWord> getListMaskingWord(){ return m_listMaskingWord;}
	

    private boolean m_bMaskVisible = false;
    private double m_dMaskDelay = 0.0D;
    /**
     * Kept at 2000 unless a load replaces it.
     */
    private int m_nMaskSpeed = 2000;
    private int m_nMaskStyle = 0;
    private int m_nMaskPalette = 0;
    /**
     * Set only by SetMaskingColor; a palette outside 0 to 4 leaves the previous value, which is 0
     * on a fresh object.
     */
    private int m_nMaskingColor = 0;
    /**
     * Loaded words are appended, so loading the same object twice adds to the entries already
     * present.
     */
    private List<MaskingWord> m_listMaskingWord = new ArrayList<>();


    @Override
    public void serialize(CArchiveX ar)throws PQSerializeException
    {
        // Reads the attribute version header before any field; the returned value is not used
        // here.
        ar.getVersion("__CAttrib");

        if(!ar.isStored())
        {
            this.m_bMaskVisible = ar.toBoolean();
            this.m_dMaskDelay = ar.toDouble();
            this.m_nMaskSpeed = ar.toInt();
            this.m_nMaskStyle = ar.toInt();
            this.m_nMaskPalette = ar.toInt();
            // Must run after the palette is read, because the color is derived from it.
            SetMaskingColor(m_nMaskPalette);

            // A word count of 0 or less skips the loop and leaves the list as it was.
            int nWordCount = ar.toInt();
            for(int n = 0; n < nWordCount; ++n)
            {
                MaskingWord mWord = new MaskingWord();
                // Each word consumes its own fields from the shared archive, so the words are read
                // back to back in list order.
                mWord.serialize(ar);
                m_listMaskingWord.add(mWord);
            }
        }
    }


    /**
     * Maps palette 0 to 4 to a fixed color int. Any other value leaves m_nMaskingColor unchanged;
     * for example, palette 7 keeps the previous color.
     */
    public void SetMaskingColor(int nPalette) {

        if (nPalette == 0)
        {
            //Red
            m_nMaskingColor = Color.parseColor("#FF0000");
        }
        else if (nPalette == 1)
        {
            //Light green
            m_nMaskingColor = Color.parseColor("#90EE90");
        }
        else if (nPalette == 2)
        {
            //Blue
            m_nMaskingColor = Color.parseColor("#0000FF");
        }
        else if (nPalette == 3)
        {
            //Indian red
            m_nMaskingColor = Color.parseColor("#CD5C5C");
        }
        else if (nPalette == 4)
        {
            //BLACK
            m_nMaskingColor = Color.parseColor("#000000");
        }
    }
}
