/*
 * LookAttrib is an abstract attribute that adds a brush key and a fill flag on top of DecorAttrib.
 * It reads both after the parent's fields when loading and copies them in assignCopy. Subclasses
 * must supply the title, alignments and font key.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public abstract class LookAttrib extends DecorAttrib {
	private int m_nBrushKey = 0;
	private boolean m_bBrushFill = false;

	@Override public int getBrushKey() { return m_nBrushKey; }
	public boolean isBrushFill() { return m_bBrushFill; }
	public void setBrushFill(Boolean bBrushFill) { m_bBrushFill = bBrushFill; }

	protected LookAttrib(){}

	@Override public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		if(!ar.isStored()){
			// The brush key and fill flag come right after the parent's fields, so this order must
			// match the archive.
			m_nBrushKey = ar.toInt();
			m_bBrushFill = ar.toBoolean();
		}
	}

	@Override public boolean assignCopy(Attrib objDestAttrib) {
		LookAttrib objLook = (LookAttrib)objDestAttrib;

		// This copies from the argument into this object before delegating, and the argument must
		// be a LookAttrib.
		m_nBrushKey = objLook.getBrushKey();
		m_bBrushFill = objLook.isBrushFill();

		return super.assignCopy(objDestAttrib);
	}

	/**
	 * Kind 1 (brush) is stored here and reported as success. Every other kind is passed to the
	 * parent, whose result is returned.
	 */
	@Override public boolean setGDIKey(int nGdiKind, int nGdiKey){
		boolean bSuccess = false;

		switch(nGdiKind)
		{
			case 1 : // brush
				m_nBrushKey = nGdiKey;
				bSuccess = true;
				break;
			default:
				bSuccess = super.setGDIKey(nGdiKind, nGdiKey);
				break;
		}

		return bSuccess;
	}

	/**
	 * Only kind 1 is answered. Any other kind returns -1 and is not passed to the parent.
	 */
	public int getGdiKey(int nGdiKind){
		int nGdiKey = -1;

		switch(nGdiKind)
		{
			case 1 : // brush
				nGdiKey = m_nBrushKey;
				break;
			default:
				break;
		}

		return nGdiKey;
	}

	public abstract String getTitle();
	public abstract int getAlign();
	public abstract int getLineAlign();
	@Override public abstract int getFontKey();
}
