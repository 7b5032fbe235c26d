/*
 * Adds image settings to the decoration attributes: an image key, a web check flag, a path,
 * rotate, flip, align and display values, a rollover key and alternate text. serialize loads them
 * after the base decoration fields and reads the rollover key and alternate text only from newer
 * archive versions. setGDIKey handles kind 3 as the image key and passes other kinds to
 * DecorAttrib, which handles kind 0. A bitmap can be attached at run time through setBitmapImage;
 * it is not read from the archive.
 */
package com.bralador.pqbos.topatom;

import android.graphics.Bitmap;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class DecorImgAttrib extends DecorAttrib {
	
    /*****************************************************************************/
    /*
    /* ********* Fields *********
    /*
    /*****************************************************************************/

	private int m_nDisplayType;
	private int m_nRotateType;
	private int m_nFlipType;
	private int m_nRolloverKey;
	
	private  String m_strImagePath;
	private  String m_strAltText;		// Accessibility
	
	private  int m_imageAlign;	// ============== Image Format ==============
	private  int m_imageRotate;
	
	private int m_nImageKey;
	private boolean m_bCheckWeb;
	/**
	 * Set only through setBitmapImage; serialize and assignCopy do not touch it.
	 */
	private Bitmap m_objCurstomBitmap;
	
    /*****************************************************************************/
    /*
    /* ********* Property access methods *********
    /*
    /*****************************************************************************/
	
	public Bitmap getBitmapImage() {
		return m_objCurstomBitmap;
	}
	
	public void setBitmapImage(Bitmap bitmap) {
		m_objCurstomBitmap = bitmap;
	}
	
	
	public String getImagePath() {
		// A null path is reported as an empty string, so callers can test it without a null check.
		return m_strImagePath != null ? m_strImagePath : "";
	}
	
	public void setImagePath(String strPath) {
		m_strImagePath = strPath;
	}

	/**
	 * @return the m_bCheckWeb
	 */
	public boolean isCheckWeb() {
		return m_bCheckWeb;
	}

	/**
	 * @return the m_imageAlign
	 */
	public int getImageAlign() {
		return m_imageAlign;
	}

	/**
	 * @return the m_imageRotate
	 */
	public int getImageRotate() {
		return m_imageRotate;
	}

	/**
	 * @return the m_nDisplayType
	 */
	public int getDisplayType() {
		return m_nDisplayType;
	}
	
	/**
	 * @param m_nDisplayType
	 */
	public void setDisplayType(int m_nDisplayType) {
		this.m_nDisplayType = m_nDisplayType;
	}

	/**
	 * @return the m_nFlipType
	 */
	public int getFlipType() {
		return m_nFlipType;
	}
	
	/**
	 * @param nFlipType
	 */
	public void setFlipType(int nFlipType) {
		this.m_nFlipType = nFlipType;
	}
	
	/**
	 * @return the m_nImageKey
	 */
	@Override
	public int getImageKey() {
		return m_nImageKey;
	}

	/**
	 * @return the m_nRotateType
	 */
	public int getRotateType() {
		return m_nRotateType;
	}
	
	/**
	 * @param m_nRotateType
	 */
	public void setRotateType(int m_nRotateType) {
		this.m_nRotateType = m_nRotateType;
	}
	
	/**
	 * @return the m_nRolloverKey
	 */
	public int getRolloverKey() {
		return m_nRolloverKey;
	}
	
	public String getAltString() {
		return m_strAltText;
	}

    /*****************************************************************************/
    /*
    /* ********* Method *********
    /*
    /*****************************************************************************/
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		
		if(false == ar.isStored()) {
			// Version of the image block: 100 adds the rollover key, and 101 adds the alternate
			// text.
			int vs = ar.getVersion("__DecoImage");

			// The read order must match the archive layout; super.serialize has already read the
			// base decoration fields.
			m_nImageKey = ar.toInt();
			m_bCheckWeb = ar.toBoolean();
			m_strImagePath = ar.toStringX();
			m_nRotateType = ar.toInt();
			m_nFlipType = ar.toInt();
			m_imageAlign = ar.toInt();
			m_imageRotate = ar.toInt();
			m_nDisplayType = ar.toInt();
			if(100 <= vs) {
				m_nRolloverKey = ar.toInt();
			}
			if(101 <= vs) {
				m_strAltText = ar.toStringX();
			}
		}
	}

	@Override
	public boolean assignCopy(Attrib pSrcAtom) {
		// The source must be a DecorImgAttrib. A null path in it arrives here as an empty string
		// through getImagePath.
		DecorImgAttrib pSrc = (DecorImgAttrib) pSrcAtom;

		m_nImageKey = pSrc.getImageKey();
		m_bCheckWeb	= pSrc.isCheckWeb();
		m_strImagePath = pSrc.getImagePath();
		m_nRotateType	= pSrc.getRotateType();
		m_nFlipType	= pSrc.getFlipType();
		m_imageAlign = pSrc.getImageAlign();
		m_imageRotate = pSrc.getImageRotate();
		m_nDisplayType = pSrc.getDisplayType();

		return super.assignCopy(pSrcAtom);
	}

	@Override
	public boolean setGDIKey(int nKind, int nKey)
	{
		// kind 3: image
		switch(nKind){
		// Kind 3 sets the image key and returns true; kind 0 travels on to DecorAttrib, which sets
		// the pen key.
		case 3:
			m_nImageKey = nKey;
			return true;
		}
		
		return super.setGDIKey(nKind, nKey);
	}
}
