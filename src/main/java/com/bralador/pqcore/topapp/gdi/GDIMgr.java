/*
 * Routes each drawing-object type to its kind index in GDIMgrBase (0 pen, 1 brush, 2 font, 3
 * image); the key argument does not affect the result.
 */
package com.bralador.pqcore.topapp.gdi;

public class GDIMgr extends GDIMgrBase{
	public int getKey(int nBrushKey, ObjectBrush pObjectBrush)
	{
		return getBaseKey(1, nBrushKey, pObjectBrush);
	}	
	public int getKey(int nPenKey, ObjectPen pObjectPen)
	{
		return getBaseKey(0, nPenKey, pObjectPen);
	}

	public int getKey(int nPenKey, ObjectFont pObjectFont)
	{
		return getBaseKey(2, nPenKey, pObjectFont);
	}	
	public int getKey(int nImageKey, ObjectImage pObjectImg)
	{
		return getBaseKey(3, nImageKey, pObjectImg);
	}	
	 
}
