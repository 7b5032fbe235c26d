/*
 * Holds one memo note's text, text and back colors, width, height, font size, date-time string,
 * user ID and user name, and moves them to or from an archive. serialize(CArchiveX) sends
 * SerializeConverter archives to the converter overload. Any other archive first runs the base
 * class's serialization, then writes or reads the nine fields under the version tag "__CMemoData".
 * The two paths use different field orders, so data must be read back through the same path that
 * wrote it.
 */
package com.bralador.pqcore.ntoa.atom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.ntoa.serialize.SerializeConverter;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

public class MemoData extends CObjectX
{
    private static final long serialVersionUID = 1L;

    public String	m_strMemo;
	public int		m_nTextColor;
	public int		m_nBackColor;
	public String	m_strDateTime;
	public int		m_nSizeWidth;      // 가로 사이즈
	public int		m_nSizeHeight;  // 세로 사이즈
	public int		m_nFontSize;

	public String	m_strUserID;
	public String	m_strUserName;

	/**
	 * 생성자.
	 */
    public MemoData()
    {
    	super();
    }

    public MemoData(String strMemo, int nTextColor, int nBackColor, String strDateTime, int nWidth, int nHeight, int nFontSize, String strUserID, String strUserName)
    {
    	m_strMemo       = strMemo;
    	m_nTextColor    = nTextColor;
    	m_nBackColor    = nBackColor;
    	m_strDateTime   = strDateTime;
    	m_nSizeWidth    = nWidth;
    	m_nSizeHeight   = nHeight;
    	m_nFontSize     = nFontSize;
    	m_strUserID     = strUserID;
    	m_strUserName   = strUserName;
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
    	// Converter archives skip both the base-class data and the version tag and take the
    	// converter field order instead.
    	if (TypeX.isKindOf(ar, SerializeConverter.class)) serialize((SerializeConverter)ar);
    	else
    	{
    		// Base-class state comes before this class's fields in both directions, so a read
    		// consumes the same prefix that the write produced.
    		super.serialize(ar);

    		if (ar.isStored())
    		{
    			// Stamps version 2 on the archive; the read branch below checks this number to
    			// decide whether the user ID and name follow.
    			ar.setVersion("__CMemoData", 2);

    			// Values are taken back by position, not by name, so this write order must match
    			// the read order below field for field.
    			ar.addValue(m_strMemo);
    			ar.addValue(m_nTextColor);
    			ar.addValue(m_nBackColor);
    			ar.addValue(m_strDateTime);
    			ar.addValue(m_nSizeWidth);
    			ar.addValue(m_nSizeHeight);
    			ar.addValue(m_nFontSize);

    			ar.addValue(m_strUserID);
    			ar.addValue(m_strUserName);
    		}
    		else
    		{
    			m_strMemo       = ar.toStringX();
    			m_nTextColor    = ar.toInt();
    			m_nBackColor    = ar.toInt();
    			m_strDateTime   = ar.toStringX();
    			m_nSizeWidth    = ar.toInt();
    			m_nSizeHeight   = ar.toInt();
    			m_nFontSize     = ar.toInt();

    			// 버전 2 이상에서만 사용자 정보가 저장됨
    			if (1 < ar.getVersion("__CMemoData"))
    			{
			    	// Read only when the stored version is above 1. A version 2 archive carries
			    	// both strings; a version 1 archive ends after the font size and leaves these
			    	// two fields as they were.
			    	m_strUserID     = ar.toStringX();
			    	m_strUserName   = ar.toStringX();
    			}
			}
    	}
    }

    /**
     * Converter layout has no version tag and no base-class data, and its order differs from the
     * archive path: back color first, user name last. The write and read branches mirror each
     * other.
     */
    public void serialize(SerializeConverter ar) throws PQSerializeException
    {
        if (ar.isStored())
        {
            ar.addValue(m_nBackColor);
            ar.addValue(m_strDateTime);
            ar.addValue(m_nFontSize);
            ar.addValue(m_strMemo);
            ar.addValue(m_nSizeHeight);
            ar.addValue(m_nSizeWidth);
            ar.addValue(m_nTextColor);
            ar.addValue(m_strUserID);
            ar.addValue(m_strUserName);
        }
        else
        {
            // Reads must follow the same order as the writes above, or every later value lands in
            // the wrong field.
            m_nBackColor = ar.toInt();
            m_strDateTime = ar.toStringX();
            m_nFontSize = ar.toInt();
            m_strMemo = ar.toStringX();
            m_nSizeHeight = ar.toInt();
            m_nSizeWidth = ar.toInt();
            m_nTextColor = ar.toInt();
            m_strUserID = ar.toStringX();
            m_strUserName = ar.toStringX();
        }
    }

	public int getBackColor()
	{
		return m_nBackColor;
	}

	public int getFontSize()
	{
		return m_nFontSize;
	}

	public int getSizeHeight()
	{
		return m_nSizeHeight;
	}

	public int getSizeWidth()
	{
		return m_nSizeWidth;
	}

	public int getTextColor()
	{
		return m_nTextColor;
	}

	public String getDateTime()
	{
		return m_strDateTime;
	}

	public String getMemo()
	{
		return m_strMemo;
	}

	public String getUserID()
	{
		return m_strUserID;
	}

	public String getUserName()
	{
		return m_strUserName;
	}

	@Override
	public boolean isKindOf(Class p)
	{
		return false;
	}
}
