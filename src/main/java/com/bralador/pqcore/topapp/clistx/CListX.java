/*
 * Gives an array-backed list head and tail access by index 0 and the last index, a find that
 * returns -1 when the element is absent, and a load path. Loading reads a count from the archive,
 * sizes the list, then reads that many elements in order.
 */
package com.bralador.pqcore.topapp.clistx;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CArrayX;

public  class CListX extends CArrayX{
	private static final long serialVersionUID = 1L;

	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		if(ar.isStored())
		{
		}
		else
		{
			int nSize = ar.toInt();
			setSize(nSize);
			for(int i = 0; i < nSize; i++)
			{
				// Each element is read with toObject; CObList overrides loading to read elements
				// through readObject instead.
				setAtGrow(i, ar.toObject());
			}
		}
	}
	public int find(Object pElement)
	{
		// The contains check comes first so an absent element always gives -1, whatever indexOf
		// would return.
		return contains(pElement)? indexOf(pElement) : -1;
	}
	public Object getHead()
	{
		return getCount()>0 ? get(0) : null;
	}
	public Object getTail()
	{
		return getCount() > 0 ? get(getCount() -1) : null;
	}
	public Object RemoveHead()
	{
		if( getCount() == 0)
			return null;
		// The element is fetched before removeAt so it can still be returned; an empty list gives
		// null instead.
		Object oObject = getAt(0);
		removeAt(0);
		return oObject;		   
	}
	public Object removeTail()
	{
		if( getCount() == 0)
			return null;
		Object oObject = getAt(getCount()-1);
		removeAt(getCount() - 1);
		return oObject;		   
	}
	public int findIndex(int nIndex)
	{
		return -1 >= getCount() ? -1 : nIndex;
	}
	public int getHeadPosition()
	{
		return getCount() > 0 ? 0 : -1;
	}
	public int getTailPosition()
	{
		return -1 < getCount() ? getCount() - 1 : -1;
	}
}
