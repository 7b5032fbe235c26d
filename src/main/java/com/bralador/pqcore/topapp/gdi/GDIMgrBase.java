/*
 * Keeps four integer-keyed maps of drawing objects, one per kind, and hands out keys that reuse an
 * entry when an equal object is already stored. initGDIManager must run before the other methods,
 * because it creates the maps array. getBaseKey looks for a stored entry whose compare matches.
 * Failing that, getGDIKey stores the object under the lowest free key. Serialization walks the
 * four maps in kind order and clears each one before loading.
 */
package com.bralador.pqcore.topapp.gdi;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;
import com.bralador.pqcore.topapp.cmapx.CMapWordToObX;

import java.util.Iterator;

public class GDIMgrBase implements ISerializeX{

	/**
	 * Counter changed by addRef and releaseRef; both return the value from before the change.
	 */
	private int 				m_nRefCnt;
	// GDI maps by kind: 0 = pen, 1 = brush, 2 = font, 3 = image
	private CMapWordToObX[] 	m_pmapGDI;
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException  
	{
		serializeGDI(ar);
	}
	public boolean serializeGDI(CArchiveX ar) throws PQSerializeException
	{
		// Maps go in fixed order 0 to 3, so storing and loading must agree on that order.
		for(int i = 0; i < 4; i++)
		{
			// Clearing is needed on load because CMapX loading adds pairs without removing old
			// ones.
			if(!ar.isStored())
				m_pmapGDI[i].removeAll();
			m_pmapGDI[i].serialize(ar);
		}		
		return true;
	}
	
	public int addRef()
	{
		return m_nRefCnt++;
	}	
	public int releaseRef()
	{
		return m_nRefCnt--;
	}
	
	public void initGDIManager()
	{
		m_pmapGDI = new CMapWordToObX[4];
		m_pmapGDI[0] 	= new CMapWordToObX();
		m_pmapGDI[1] = new CMapWordToObX();
		m_pmapGDI[2]	= new CMapWordToObX();
		m_pmapGDI[3]	= new CMapWordToObX();
	}
	public Iterator<Integer> getIterator(int nType) {		
		return m_pmapGDI[nType].keySet().iterator();
	}
	public ObjectFont getFont(int nKey)
	{
		return (ObjectFont)m_pmapGDI[2].lookup(nKey);
	}
	public void setFont(int nKey, ObjectFont objFont)
	{
		m_pmapGDI[2].setAt(nKey, objFont);
	}
	public ObjectPen getPen(int nKey)
	{
		return (ObjectPen)m_pmapGDI[0].lookup(nKey);
	}
	public ObjectBrush getBrush(int nKey)
	{
		return (ObjectBrush)m_pmapGDI[1].lookup(nKey);
	}
	public ObjectImage getImage(int nKey)
	{
		return (ObjectImage)m_pmapGDI[3].lookup(nKey);
	}
	 public boolean isKindOf(Class pClass)
	 {
		 // True when pClass is exactly the runtime class or one of its superclasses; isSubClass
		 // climbs the superclass chain up to Object.
		 return getClass() == pClass? true : isSubClass(pClass);
	 }
	 public boolean isSubClass(Class objClass)
	 {
	  Class cClass = this.getClass();
	  while(	cClass.getSuperclass() != null){
	   cClass = cClass.getSuperclass();
	   if(cClass == objClass)
			  return true;
	  }
	 return false;
	 }
	 public void releaseBitmap()
	 {		 
		 // Releases each stored image's bitmap, then empties the image map so getGDIKey can hand
		 // out its keys again.
		 CMapWordToObX pMapImage	= m_pmapGDI[3];
		 ObjectImage objImg  = null;
		int nKey = 0;
		for(Object oKey : pMapImage.keySet())
		{
			if(oKey != null)
			{
				// Keys are Integer objects, boxed when getGDIKey puts them.
				nKey = (Integer) oKey;
				objImg = (ObjectImage)m_pmapGDI[3].lookup(nKey);
				objImg.releaseBitmap();
			}
		}
		pMapImage.removeAll();

	 }
	 public int getBaseKey(int nGDIKind, int nKey, ObjectGDI pObjectGDI)
	{
		// Gives -1 when initGDIManager has not yet created the maps.
		if(m_pmapGDI == null)	return -1;
		if(m_pmapGDI.length == 0)	return -1;

		int nRetKey = -1;
		boolean bFound = false;

		// Only keys below the map size are probed, which covers every entry when keys run 0 to
		// size-1 as getGDIKey assigns them.
		int nSize = m_pmapGDI[nGDIKind].size();
		// nKey is reset and reused as the loop counter, so on a match the returned key is the
		// index where the loop broke.
		nKey = 0;
		ObjectGDI objOldGDI = null;
			
		for(; nKey < nSize; nKey++)
		{
			objOldGDI = (ObjectGDI)m_pmapGDI[nGDIKind].get(nKey);
			if(objOldGDI==null) continue;
			if(objOldGDI.compare(pObjectGDI))
			{
				// An image matches only when the new image has a non-empty path; a pathless image
				// neither reuses nor gets a key, so the result stays -1.
				if(pObjectGDI instanceof ObjectImage)
				{
					ObjectImage pNewImg = (ObjectImage)pObjectGDI;
					if(!StringLib.isEmpty(pNewImg.getImagePath()))
					{
						bFound = true;
						break;
					}
				}
				else
				{
					bFound = true;
					break;
				}
			}
		}
		
		if(bFound)
			nRetKey = nKey;
		else
		{
			if(pObjectGDI instanceof ObjectImage)
			{
				ObjectImage pNewImg = (ObjectImage)pObjectGDI;
				if(!StringLib.isEmpty(pNewImg.getImagePath()))
					nRetKey = getGDIKey(nGDIKind, pObjectGDI);
			}
			else
			{
				nRetKey = getGDIKey(nGDIKind, pObjectGDI);
			}
		}
		return nRetKey;
	 
	}
	public int getGDIKey(int nGDIKind, ObjectGDI pNewValue) 
	{
		int nKey = 0;
		// Picks the lowest unused key: with keys 0, 1 and 3 present it returns 2.
		while(m_pmapGDI[nGDIKind].containsKey(nKey))
			nKey++;
		
		m_pmapGDI[nGDIKind].put(nKey, pNewValue);

		return nKey;
	}

	public CMapWordToObX getGDIFontMap()
	{
		return m_pmapGDI[2];
	}			
}
