/*
 * Reads a resizable web atom's attributes from an archive. After the base fields come the
 * scroll-bar, auto-size and show-borders flags in that order, then the bounds-status list.
 */
package com.bralador.pqbos.topwebatom;

import com.bralador.pqbos.topwebatom.data.BoundsStatus;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

public class WebResizableAttrib extends WebAttrib 
{
	private boolean m_bScrollBars = false;
	private boolean m_bAutoSize = false;
	private boolean m_bShowBorders = false;
	
	private CObArray m_arBoundsStatus = new CObArray();
	
	public boolean isAutoSize() { return m_bAutoSize; }
	public boolean isScrollBars() { return m_bScrollBars; }
	public boolean isShowBorders() { return m_bShowBorders; }
	
	/**
	 * Formats the bounds-status list as "var$status;" per entry, or as an empty string when the
	 * list is empty.
	 */
	public String getBoundsStatus()
	{
		StringBuffer strBuf = new StringBuffer();
		
		for (BoundsStatus boundsStatus : (Iterable<BoundsStatus>) m_arBoundsStatus) {
			strBuf.append(boundsStatus.getProperVar() + "$" + boundsStatus.getBoundStatus() + ";");
		}
		
		return strBuf.toString();
	}
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);

		m_bScrollBars = ar.toBoolean ();
		m_bAutoSize = ar.toBoolean ();
		m_bShowBorders = ar.toBoolean ();
	
		m_arBoundsStatus.serialize(ar);
	}

}
