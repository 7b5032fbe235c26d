/*
 * Holds the display and data settings of a web board list: paging, rows, colors, fonts, picture
 * and reply items, plus collections of conditions, column parameters and column tracking. Loading
 * reads the scalar fields and then the collections. Blocks at versions 100, 101, 102 and 103 are
 * read only when the archive's "__WebBoard" version reaches them. Fields missing from older
 * archives keep the defaults set here.
 */
package com.bralador.pqbos.topwebatom;

import android.graphics.Color;

import com.bralador.pqbos.topatom.BrowseAttrib;
import com.bralador.pqbos.topwebatom.data.BoardSearchInfo;
import com.bralador.pqbos.topwebatom.data.PagerImageInfo;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CUIntArray;

public class WebBoardAttrib extends BrowseAttrib
{
	private int m_nPageUnit = 5; // PageUnit	
	private int m_nVisibleRow = 10; // VisibleRow	
	private boolean m_bShowHeader = true; // ShowHeader	
	private boolean m_bShowPager = true; // ShowPager	
	private boolean m_bShowSearch = false; // ShowSearch
	private boolean m_bShowSeparate = true; // ShowSeparate(double line)	
	private boolean m_bHoverTracking = true; //HoverTracking
	private int m_nLinkType = 0; // LinkType
	private boolean m_bOneClick = true; //OneClick select
	private boolean m_bTransparent = false; //bTransparent
	private boolean m_bAutoSizable = true; //m_bAutoSizable
	private boolean m_bTableGrid = false; //m_bTableGrid
	private Font m_selectFont = null; // SelectFont
	private int m_nSelectForeColor = Color.BLACK;
	/**
	 * Default selection background, kept until loading reads a value.
	 */
	private int m_nSelectBackColor = Color.rgb(249, 249, 236);
	private Font m_pageFont = null;  // PageFont	
	private int m_nPageForeColor = Color.BLACK; // PageForeColor
	private String m_strPrimaryItem = "";
	private String m_strReplyItem = "";
	private String m_strReplyFilter = "";
	private String m_strReplyContent = "";
	private String m_strPictureItem = "";
	private int m_nPictureWidth = 100; // PictureWidth	
	private int m_nPictureHeight = 100; // PictureHeight	
	private int m_nPictureType = 0; // PictureType	
	private String m_strPictureText = ""; // PictureText	
	private String m_strReferenceItem = "";
	private String m_strReferenceWhere = "";
	private int m_nRowHeight = 30; // RowHeight
	private int m_nRefreshTime = 0; // RefreshTime
	private boolean m_bDummyData = false; // DummyData
	private int m_nDummyData = 0; // DummyData
	private PagerImageInfo m_pPagerImageInfo = new PagerImageInfo(); // Pager Image Info
	private CObArray m_oaBoardCondition = new CObArray();  //Board Condition Info
	private CObArray m_oaBoundsStatus = new CObArray();
	private CObArray m_oaColumnParameter = new CObArray();
	private CUIntArray m_iaColumnTracking = new CUIntArray();	
	private BoardSearchInfo m_pBoardSearchInfo = new BoardSearchInfo();
	private Font m_searchFont = null;
	private int m_nSearchForeColor = Color.BLACK;
	/**
	 * Not part of the archive; it keeps whatever setRecordCount last stored.
	 */
	private int nRecordCount = 0;
	
	public WebBoardAttrib()
	{
		
	}
	
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		
		// Stays -1 when storing, so the collections after the first three are skipped and column
		// tracking is rebuilt with defaults.
		int version_ID = -1;

		if (ar.isStored()) // Storing
		{
		}
		else
		// Loading
		{
			version_ID = ar.getVersion("__WebBoard");			
			// The visible row count is read before the page unit, the reverse of the field order,
			// and the archive requires this order.
			m_nVisibleRow = ar.toInt(); // VisibleRow
			m_nPageUnit = ar.toInt(); // PageUnit
			m_bShowHeader = ar.toBoolean(); // ShowHeader
			m_bShowPager = ar.toBoolean(); // ShowPager
			m_bShowSeparate = ar.toBoolean(); // ShowSeparate(double line)
			m_bHoverTracking = ar.toBoolean(); //HoverTracking
			m_nLinkType = ar.toInt(); // LinkType
			m_bOneClick = ar.toBoolean(); //OneClick select
			m_bTransparent = ar.toBoolean(); //bTransparent
			m_bAutoSizable = ar.toBoolean(); //m_bAutoSizable
			m_bTableGrid = ar.toBoolean(); //m_bTableGrid
			
			m_strPrimaryItem = ar.toStringX();
			m_strReplyItem = ar.toStringX();
			m_strReplyFilter = ar.toStringX();
			m_strReplyContent = ar.toStringX();
			m_strPictureItem = ar.toStringX();
			m_nPictureWidth = ar.toInt(); // PictureWidth
			m_nPictureHeight = ar.toInt(); // PictureHeight
			m_nPictureType = ar.toInt(); // PictureType
			m_strPictureText = ar.toStringX(); // PictureText
			
			m_nRowHeight = ar.toInt(); // RowHeight
			m_selectFont = (ar.toFont());
			m_nSelectForeColor = ar.toInt();
			m_nSelectBackColor = ar.toInt();
			m_pageFont =(ar.toFont());
			m_nPageForeColor = ar.toInt();
			
			// Example: a version 101 archive reads refresh and dummy data, column parameters and
			// tracking, while the reference and search fields keep their defaults.
			if (100 <= version_ID)
			{
				m_nRefreshTime = ar.toInt(); // RefreshTime
				m_bDummyData = ar.toBoolean(); // DummyData
				m_nDummyData = ar.toInt(); // DummyData
			}
			
			if (102 <= version_ID)
			{
				m_strReferenceItem = ar.toStringX();
				m_strReferenceWhere = ar.toStringX();
			}
			
			if (103 <= version_ID) 
			{
				m_bShowSearch = ar.toBoolean();
				m_searchFont =(ar.toFont());
				m_nSearchForeColor = ar.toInt();
			}	
		}
		// These three collections are serialized for every version and in both directions, after
		// the scalar fields.
		m_oaBoardCondition.serialize(ar);
		m_pPagerImageInfo.serialize(ar);
		m_oaBoundsStatus.serialize(ar);
		
		if (100 <= version_ID)
		{
			m_oaColumnParameter.serialize(ar);
		}
		
		if (101 <= version_ID)
		{
			m_iaColumnTracking.serialize(ar);
		}
		else
		{
			// Archives older than 101 carry no tracking data, so an identity map is built instead.
			InitDefaultColumnTracking();
		}
		
		if (103 <= version_ID) 
		{
			m_pBoardSearchInfo.serialize(ar);
		}
	}
	
	// Tracking 정보가 없는 버전용 기본값
	private void InitDefaultColumnTracking()
	{
		m_iaColumnTracking.clear();

		// Each browse column maps to its own index, so three columns give [0, 1, 2] and none gives
		// an empty list.
		for (int nIndex = 0; nIndex < m_oaBrowseAtom.getCount(); nIndex++)
		{
			m_iaColumnTracking.add(nIndex);
		}
	}	
	
	public boolean isAutoSizable()
	{
		return m_bAutoSizable;
	}
	// :--- Methods ---------------------------------------
	public String getReferenceItem()
	{
		return m_strReferenceItem;
	}
	
	public String getReferenceWhere()
	{
		return m_strReferenceWhere;
	}
	
	public int getPageUnit()
	{
		return m_nPageUnit;
	}
	
	public int getVisibleRow()
	{
		return m_nVisibleRow;
	}
	
	public boolean isShowHeader()
	{
		return m_bShowHeader;
	}
	
	public boolean isShowPager()
	{
		return m_bShowPager;
	}
	
	public boolean isShowSearch()
	{
		return m_bShowSearch;
	}
	
	public boolean isShowSeparate()
	{
		return m_bShowSeparate;
	}
	
	public boolean isHoverTracking()
	{
		return m_bHoverTracking;
	}
	
	public boolean isOneClick()
	{
		return m_bOneClick;
	}
	
	public boolean isbTransparent()
	{
		return m_bTransparent;
	}	
	
	public boolean isbTableGrid()
	{
		return m_bTableGrid;
	}	
	
	public Font getselectFont()
	{
		return m_selectFont;
	}
	
	public int getSelectForeColor()
	{
		return m_nSelectForeColor;
	}
	
	public int getSelectBackColor()
	{
		return m_nSelectBackColor;
	}
	
	public Font getpageFont()
	{
		return m_pageFont;
	}
	
	public int getPageForeColor()
	{
		return m_nPageForeColor;
	}
	
	public String getPrimaryItem()
	{
		return m_strPrimaryItem;
	}
	
	public String getReplyItem()
	{
		return m_strReplyItem;
	}
	
	public String getReplyFilter()
	{
		return m_strReplyFilter;
	}
	
	public String getReplyContent()
	{
		return m_strReplyContent;
	}
	
	public String getPictureItem()
	{
		return m_strPictureItem;
	}
	
	public int getPictureWidth()
	{
		return m_nPictureWidth;
	}
	
	public int getPictureHeight()
	{
		return m_nPictureHeight;
	}
	
	public int getPictureType()
	{
		return m_nPictureType;
	}
	
	public String getPictureText()
	{
		return m_strPictureText;
	}
	
	public int getRowHeight()
	{
		return m_nRowHeight;
	}
	
	public int getRefreshTime()
	{
		return m_nRefreshTime;
	}
	
	public boolean isDummyData()
	{
		return m_bDummyData;
	}
	
	public int getDummyData()
	{
		return m_nDummyData;
	}
	
	public PagerImageInfo getPagerImageInfo()
	{
		return m_pPagerImageInfo;
	}
	
	/**
	 * The collection getters return the live instances, so changes made through them alter this
	 * attribute.
	 */
	public CObArray getBoardCondition()
	{
		return m_oaBoardCondition;
	}
	
	public CObArray getBoundsStatus()
	{
		return m_oaBoundsStatus;
	}
	
	public CObArray getColumnParameter()
	{
		return m_oaColumnParameter;
	}
	
	public CUIntArray getColumnTracking()
	{
		return m_iaColumnTracking;
	}
	
	public BoardSearchInfo getBoardSearchInfo()
	{
		return m_pBoardSearchInfo;
	}	
	
	public Font getsearchFont()
	{
		return m_searchFont;
	}

	public int getSearchForeColor()
	{
		return m_nSearchForeColor;
	}
	
	public int getLinkType()
	{
		return m_nLinkType;
	}

	public int getRecordCount()
	{
		return nRecordCount;
	}

	/**
	 * Not touched by serialize; the count lives only in memory.
	 */
	public void setRecordCount(int nRecordCount)
	{
		this.nRecordCount = nRecordCount;
	}
	
}
