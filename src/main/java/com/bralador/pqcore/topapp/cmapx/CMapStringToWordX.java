/*
 * Maps string keys to int values; lookup parses the stored value's text and returns -1 for a
 * missing key.
 */
package com.bralador.pqcore.topapp.cmapx;

public  class CMapStringToWordX extends CMapX {
	
	private static final long serialVersionUID = 1L;
	public void setAt(String  strKey, int  nValue)
	{		
		put(strKey, nValue);
	}
	public int lookup(String  strKey)
	{
		Object oValue= get(strKey);
		// A stored value of -1 reads the same as an absent key.
		if(oValue == null)
			return -1;
		else
			return Integer.parseInt(oValue.toString());		   
	}
}
