/*
 * Holds one pen stroke's color, line width, two int arrays of points, user ID and user name,
 * filled from a SerializeConverter archive. serialize(CArchiveX) forwards only converter archives
 * to the overload that does the reading. Other archive kinds leave every field as it was.
 */
package com.bralador.pqcore.ntoa.atom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.ntoa.serialize.SerializeConverter;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

import java.io.Serializable;

public class PenMemoData implements ISerializeX, Serializable
{
    private static final long serialVersionUID = 1L;

    public int      m_TransColor;
	public int      m_TransLineWidth;
	public int[]    m_TransPointEND;
	public int[]    m_TransPointSTR;
	
	public String	m_strUserID;
	public String	m_strUserName;

	/**
	 * 생성자.
	 */
    public PenMemoData()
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
            // Fields are read by position: color, then line width, then the end-point array before
            // the start-point array, then user ID and user name. Swapping the two array reads
            // would exchange end points and start points without any error.
            m_TransColor = ar.toInt();
            m_TransLineWidth = ar.toInt();
            m_TransPointEND = ar.toIntArray();
            m_TransPointSTR = ar.toIntArray();
            m_strUserID = ar.toStringX();
            m_strUserName = ar.toStringX();
        }
    }

    public boolean isKindOf(Class p)
    {
        return false;
    }
}
