/*
 * Holds one image entry: a track number, a GIF flag, a Bitmap and five color-adjustment ints,
 * filled from a SerializeConverter archive. serialize(CArchiveX) forwards only converter archives
 * to the overload; an archive of any other kind leaves the object untouched.
 */
package com.bralador.pqcore.ntoa.atom;

import android.graphics.Bitmap;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.ntoa.serialize.SerializeConverter;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

import java.io.Serializable;

public class MoveImageData implements ISerializeX, Serializable
{
    private static final long serialVersionUID = 1L;

    protected int       m_nTrackNum;    // 순서 번호

    protected boolean   m_bGifImage;
    protected Bitmap   m_pImage;
    protected int       m_nCLBright;
    protected int       m_nCLColor;
    protected int       m_nCLColorNess;
    protected int       m_nCLGamma;
    protected int       m_nCLLight;

    /**
     * 생성자.
     */
    public MoveImageData()
    {
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
        if (TypeX.isKindOf(ar, SerializeConverter.class)) serialize((SerializeConverter)ar);
    }

    public void serialize(SerializeConverter ar) throws PQSerializeException
    {
        if (ar.isStored())
        {
        }
        else
        {
            // Values come off the stream by position: the five color values, then the GIF flag,
            // then the image, and last the track number. Reordering these lines would put every
            // later value in the wrong field.
            m_nCLBright = ar.toInt();
            m_nCLColor = ar.toInt();
            m_nCLColorNess = ar.toInt();
            m_nCLGamma = ar.toInt();
            m_nCLLight = ar.toInt();
            m_bGifImage = ar.toBoolean();
            m_pImage = ar.toImage();
            m_nTrackNum = ar.toInt();
        }
    }

    public boolean isKindOf(Class p)
    {
        return false;
    }
}
