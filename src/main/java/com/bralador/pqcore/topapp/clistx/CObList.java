/*
 * Loads a list like CListX: it reads a count, sizes the list, then reads that many elements, but
 * through readObject rather than toObject.
 */
package com.bralador.pqcore.topapp.clistx;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public  class CObList extends CListX{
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
				setAtGrow(i, ar.readObject());
			}
		}
	}	
}
