/*
 * Holds the pen key, shadow width and pen-fill flag of a decorative item. serialize reads the
 * three values after the base class when loading, and assignCopy copies them from another
 * DecorAttrib. setGDIKey takes kind 0 as the pen key and passes other kinds to the base class.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class DecorAttrib  extends Attrib {
	
    /*****************************************************************************/
    /*
    /* ********* Fields *********
    /*
    /*****************************************************************************/

    private int m_nPenKey;
    private int m_nShadowWidth;
    private boolean m_bPenFill;
    
    /*****************************************************************************/
    /*
    /* ********* Constructors and Destructor *********
    /*
    /*****************************************************************************/

	public DecorAttrib() {
		
		// Defaults before any load: no pen key, no shadow, and fill turned on.
		m_nPenKey = 0;
		m_nShadowWidth = 0;
		m_bPenFill = true;
	}
    /*****************************************************************************/
    /*
    /* ********* Property access methods *********
    /*
    /*****************************************************************************/
	
	@Override
	public int getPenKey() {
		return m_nPenKey;
	}

	/**
	 * @param m_nShadowWidth the shadow width
	 */
	public void setShadowWidth(int m_nShadowWidth) {
		this.m_nShadowWidth = m_nShadowWidth;
	}
	
	/**
	 * @return the shadow width m_nShadowWidth
	 */
	public int getShadowWidth() {
		return m_nShadowWidth;
	}

	/**
	 * @param m_bPenFill
	 */
	public void setPenFill(boolean m_bPenFill) {
		this.m_bPenFill = m_bPenFill;
	}
	
	/**
	 * @return the m_bPenFill
	 */
	public boolean isPenFill() {
		return m_bPenFill;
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
		
		// Loads only when the archive is not storing. The read order (pen key, shadow width, fill
		// flag) must match the archive.
		if(false == ar.isStored()) {
			m_nPenKey = ar.toInt();
			m_nShadowWidth = ar.toInt();
			m_bPenFill = ar.toBoolean();
		}
	}

	@Override
	public boolean assignCopy(Attrib pSrcAtom) {
		
		// The cast requires the source to be a DecorAttrib or a subclass of it.
		DecorAttrib		pSrc = (DecorAttrib)pSrcAtom;
		
		m_nPenKey		= pSrc.getPenKey();
		m_nShadowWidth	= pSrc.getShadowWidth();
		m_bPenFill		= pSrc.isPenFill();
		
		return super.assignCopy(pSrcAtom);
	}

	/**
	 * Returns true after handling kind 0 here; for any other kind the result comes from the base
	 * class.
	 */
	@Override
	public boolean setGDIKey(int nKind, int nKey) {
		
		// kind 0: pen
		switch(nKind){
		case 0:
			m_nPenKey = nKey;
			return true;
		}
		
		return super.setGDIKey(nKind, nKey);
	}

}
