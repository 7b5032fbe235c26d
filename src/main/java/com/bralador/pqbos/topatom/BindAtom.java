/*
 * Keeps a list of atoms bound to this one and reports the field index of the first. Both serialize
 * methods delegate to RectX, so the bound list is not read from the archive here.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqbos.topatom.extra.MultiList;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class BindAtom extends RectX {
	protected MultiList m_polBindedatom;
	protected boolean m_bDelBindedatom;

	public MultiList getBindedAtomList() {
		return m_polBindedatom;
	}

	public BindAtom() 
	{

		m_polBindedatom = new MultiList();
	}

	public void serialize(CArchiveX ar) throws PQSerializeException 
	{ 
		super.serialize(ar);
	}

	/**
	 * Reaches RectX.serialize even when a subclass overrides serialize.
	 */
	public void callBindAtomSerialize(CArchiveX ar) throws PQSerializeException 
	{
		super.serialize(ar);
	}

	public boolean dropBindatom() 
	{
		// Returns false when there is no list; otherwise returns true only if the list is empty
		// after removal.
		if (m_polBindedatom == null) 
			return false;

		m_polBindedatom.removeAll();

		if (m_polBindedatom.getCount() == 0) 
			return true;
		else 
			return false;
	}

	
	public int getFieldIndex()
	{
		// Integer.MAX_VALUE means no atom is bound. The first element must be an Atom, or the cast
		// throws ClassCastException.
		int nRetVal = Integer.MAX_VALUE;

		Atom pAtom = null;
		if (m_polBindedatom != null && m_polBindedatom.getCount() != 0)
		{
			pAtom = (Atom) m_polBindedatom.get(0);
		}

		if (pAtom != null)
		{
			nRetVal = pAtom.getFieldIndex();
		}
		return nRetVal;
	}

}
