/*
 * Holds a tab view's settings and its list of tab page items, filled from an archive. The item
 * list is serialized in both directions, but the layout and style fields are read only when
 * loading. Newer archive versions carry extra fields, and fields keep their initial values when
 * the archive omits them.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

public class TabViewAttrib extends LandAttrib
{
	/**
	 * Derived from the loaded item list, not read on its own.
	 */
	private int m_nTabPageCount = 0; //number of tabpage items
	private int m_nPageStyle = 0;
	private int m_nSlidingStyle = 0;
	private CObArray m_oaTabPageItems = new CObArray();
	
	private int m_nTabAlignment = 1;
	private int m_nTabWidth = 100;
	private int m_nTabHeight = 25;
	private int m_nTabStart = 10;
	private boolean m_bAutoIncrease = false;

	public int getPageStyle() { return m_nPageStyle; }
	public CObArray getTabPageItemArray() { return m_oaTabPageItems; }
	public int getTabPageCount() { return m_nTabPageCount; }
	public int getTabAlignment() { return m_nTabAlignment; }
	public int getTabWidth() { return m_nTabWidth; }
	public int getTabHeight() { return m_nTabHeight; }
	public int getTabStart() { return m_nTabStart; }
	public boolean getIsAutoIncrease() { return m_bAutoIncrease; }
	public int getSlidingStyle() { return m_nSlidingStyle; }
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		// Items come after the base attributes and before the tab fields; this order must match
		// the archive layout.
		m_oaTabPageItems.serialize(ar);
		if(!ar.isStored())
		{
			// The version stored under "__CAttrib" gates optional fields: versions above 101 add
			// the tab start, and versions above 134 add the page and sliding styles.
			int nBosVersion = ar.getVersion("__CAttrib");
			m_nTabAlignment = ar.toInt();
			m_nTabWidth = ar.toInt();
			m_nTabHeight = ar.toInt();
			if(101 < nBosVersion)
			{
				m_nTabStart = ar.toInt();
			}
			else
			{
				m_nTabStart = 10;
			}
			m_bAutoIncrease = ar.toBoolean();
			m_nTabPageCount = m_oaTabPageItems.getCount();

			// Older archives leave both styles at 0, which gives no sliding animation in TabView.
			if(134 < nBosVersion)
			{
				m_nPageStyle = ar.toInt();
				m_nSlidingStyle = ar.toInt();
			}

		}
	}
}
