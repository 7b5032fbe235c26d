/*
 * Wraps HashMap with count, removeAll, setAt and lookup helpers and archive serialization. Storing
 * writes the entry count, then each key followed by its value. Loading reads the count and then
 * that many key and value pairs through setAt, adding to any entries already present.
 */
package com.bralador.pqcore.topapp.cmapx;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

import java.util.HashMap;

public  class CMapX extends HashMap implements ISerializeX  
{
	public boolean isKindOf(Class pObj) {return pObj.isInstance(this);}
	
	private static final long serialVersionUID = 1L;

	public int getCount()
	{
		return size();
	}
	public void removeAll()
	{
		clear();
	}
  public boolean isContainKey(Object pKey)
  {
	  return containsKey(pKey);
  }
  public Object setAt(Object pKey,Object pValue)
  {
	  put(pKey,pValue);
	  // Always returns null, not the previous value that put reports.
	  return null;
  }
  public Object lookup(Object pKey)
  {
	  return  get(pKey);
  }
  public void serialize(CArchiveX ar) throws PQSerializeException 
	{
		if(ar.isStored())
		{
			ar.addValue(getCount());
			Object oKey = null;
			// Pairs come out in HashMap iteration order, so the stored order of entries is not
			// fixed.
			for(Object v : keySet())
			{
				oKey = v;
				ar.addValue(oKey);
				ar.addValue(get(oKey));
			}
		}
		else
		{
			int nSize = ar.toInt();
			for(int i = 0; i < nSize;  i++)
			{
				// Java evaluates arguments left to right, so the first toObject gives the key and
				// the second the value, matching the store order.
				setAt(ar.toObject(), ar.toObject());
			}
		}
	}
}
