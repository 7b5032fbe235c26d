/*
 * Attributes for a single image atom: a custom bitmap and image path held in memory, plus flip and
 * angle read from the inherited m_ImageInfo.
 */
package com.bralador.pqbos.topebookatom;

import android.graphics.Bitmap;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class EBookSingleImageAttrib extends EBookImageAttrib
{
    private Bitmap m_objCurstomBitmap;
    private String m_strImagePath;

    public EBookSingleImageAttrib() {}

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
        super.serialize(ar);

        // The result is ignored, so this class reads and writes no fields of its own beyond the
        // base class.
        ar.isStored();
    }

    public Bitmap getBitmapImage()	{ return m_objCurstomBitmap; }

    public void setBitmapImage(Bitmap objCurstomBitmap)
    {
        this.m_objCurstomBitmap = objCurstomBitmap;
    }

    /**
     * A null path is reported as an empty string, so callers can test isEmpty without a null
     * check.
     */
    public String getImagePath() { return (m_strImagePath == null) ? "" : m_strImagePath; }

    public void setImagePath(String strImagePath) { this.m_strImagePath = strImagePath; }
    
    public int getImageFlip() { return m_ImageInfo.getImageFlip(); }

    public int getImageAngle() { return m_ImageInfo.getImageAngle(); }
}
