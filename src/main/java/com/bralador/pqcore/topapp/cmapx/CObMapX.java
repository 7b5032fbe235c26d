/*
 * Loads a map from an archive by reading a count, then that many pairs, each key through toObject
 * and each value through readObject.
 */
package com.bralador.pqcore.topapp.cmapx;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class CObMapX extends CMapX
{

	public CObMapX()
	{
	}

	private static final long serialVersionUID = 1L;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException 
	{
		if(ar.isStored())
		{
		}
		else
		{
			int nSize = ar.toInt();
			Object oKey  = null;
			Object oValue = null;
			for(int i = 0; i < nSize;  i++)
			{
				oKey = ar.toObject();
				oValue = ar.readObject();
				setAt(oKey, oValue);
			}
		}
	}
}
