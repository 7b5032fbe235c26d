/*
 * Holds the picture settings loaded from an archive plus a default input type that is set at run
 * time. Loading reads the fields in a fixed order, and some fields are present only under certain
 * archive versions or picture types.
 */
package com.bralador.pqbos.topwebatom;

import com.bralador.pqbos.topatom.InputScndAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

public class PictureAttrib extends InputScndAttrib {
	
    private String m_strPicturePath;
    private int m_nPictureType;
    private int m_nPictureWidth;
    private int m_nPictureHeight;
    private boolean m_bReadOnly;
    private int m_nFileSize;
    private boolean hasdata = false;

    /**
     * Not serialized; it starts at 1 and is changed only through setDefaultInputType, which
     * PictureAtom calls with its mapped script codes.
     */
    private int m_nDefaultInputType = 1;
    
    /**
     * Filled from the archive only for pictures of type 5; otherwise it stays empty.
     */
    protected     CObArray m_oaBoundsStatus = new CObArray();
    
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);

		// Values are read only when loading. Their order must match the archive's layout, and the
		// file size exists only from "__Picture" version 100 on.
		if(!ar.isStored())
		{
			final int nVersion = ar.getVersion("__Picture");
			m_strPicturePath = ar.toStringX();
			m_nPictureType = ar.toInt();
			m_nPictureWidth = ar.toInt();
			m_nPictureHeight = ar.toInt();

			m_bReadOnly = ar.toBoolean();
			if(100 <= nVersion)
				m_nFileSize = ar.toInt();

			if(5 == m_nPictureType)
				m_oaBoundsStatus.serialize(ar);
		}
	}
	
	public String getPicturePath() {
		return m_strPicturePath;
	}

	public int getPictureType() {
		return m_nPictureType;
	}

	public int getPictureWidth() {
		return m_nPictureWidth;
	}

	public int getPictureHeight() {
		return m_nPictureHeight;
	}

	public boolean isM_bReadOnly() {
		return m_bReadOnly;
	}

	public int getFileSize() {
		return m_nFileSize;
	}
	
	public void setReadOnly(boolean m_bReadOnly) {
		this.m_bReadOnly = m_bReadOnly;
	}

	public boolean getReadOnly() {
		return m_bReadOnly;
	}
	
	public int getDefaultInputType() {
		return m_nDefaultInputType;
	}
	
	public void setDefaultInputType(int nInputType) {
		m_nDefaultInputType = nInputType;
	}
	
	public CObArray getBoundsStatus() { return m_oaBoundsStatus; }
}
