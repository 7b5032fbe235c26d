/*
 * Holds one media link for an e-book element: the link type, the media file name, whether the icon
 * is shown, and an in-memory wave stream. serialize fills all four when loading from a CArchiveX,
 * in that order; storing assigns nothing.
 */
package com.bralador.pqbos.topebookatom.components;

import com.bralador.pqcore.exception.PQErrorReportException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

import java.io.DataInputStream;

public class EBookLinkinfo extends CObjectX {

    private int m_nLinkMediaType	= 0;		// 0 연결 x, 1 Media
    private String  m_strLinkMediaFile = "";
    private boolean m_bVisibleIcon	= true;
    private DataInputStream m_WaveMemoryStream;

    public int GetLinkMediaType()
    {
        return m_nLinkMediaType;
    }

    public String LinkMediaFile()
    {
        return m_strLinkMediaFile;
    }

    public boolean VisibleIcon()
    {
        return m_bVisibleIcon;
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
        ar.getVersion("__CAttrib");

        if ( !ar.isStored( ) )
        {
            m_nLinkMediaType	= ar.toInt();
            m_strLinkMediaFile	= ar.toStringX();
            m_bVisibleIcon		= ar.toBoolean();

            // If reading the stream throws PQErrorReportException, the trace is printed and
            // loading goes on. The three values already read are kept, and the stream stays as
            // before, which is null on a fresh object.
            try
            {
                m_WaveMemoryStream = ar.toDataInputStream(); // can throw exception, so use try-catch block.
            } catch (PQErrorReportException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the loaded stream, or null when none was read.
     */
    public DataInputStream GetWaveMemoryStream()
    {
        if( null == m_WaveMemoryStream )
        {
            return null;
        }
        return m_WaveMemoryStream;
    }
}
