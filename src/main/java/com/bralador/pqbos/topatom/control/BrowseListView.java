/*
 * Shows browse data as a grid on top of a multi-column list base. setLandStyle reads the browse
 * attribute (columns, fonts, paddings, background), and it must run before createColumnHeader and
 * row adding, because both measure the fonts and read the attribute. createColumnHeader builds the
 * header items and an optional fixed-column header. addListViewItem turns each row of strings into
 * formatted cells and copies the first m_nFixedColumn cells into m_fixedScroll. A shared scroll
 * listener keeps header and body scrolled together horizontally. Clicks, check buttons and
 * near-bottom scrolling become BrowseEvents or document script actions, and the getters strip
 * display formatting when reading cell text back.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.ScrollEvent;
import com.bralador.pqbos.model.ScrollEventListener;
import com.bralador.pqbos.model.event.BrowseEvent;
import com.bralador.pqbos.model.event.BrowseEventListener;
import com.bralador.pqbos.model.status.TOUCH_STATUS;
import com.bralador.pqbos.model.status.TouchStatus;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.Browse;
import com.bralador.pqbos.topatom.BrowseAtom;
import com.bralador.pqbos.topatom.BrowseAttrib;
import com.bralador.pqbos.topatom.ReportBrowseAttrib;
import com.bralador.pqbos.topatom.control.fastscroll.IndexScrollBar;
import com.bralador.pqbos.topatom.utils.LayoutUtils;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topwebatom.WebBoard;
import com.bralador.pqbos.topwebatom.WebBoardAttrib;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.library.ExpressionFormatter;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CStringArray;
import com.bralador.pqcore.topapp.gdi.ObjectFont;

import java.util.ArrayList;
import java.util.Arrays;

public class BrowseListView extends MultiListViewEx
{
	/**
	 * Set by setLandStyle and read by row building, check-button handlers and setCheckBoxDataRow,
	 * so no rows may be added before setLandStyle runs.
	 */
	protected BrowseAttrib m_BroeseAttrib;

	/** m_columnHeader Bind Table Column */
	protected ColumnHeader m_columnHeader;
	/**
	 * Receives row click (2), long click (3), near-bottom scroll (4) and double tap (7) events,
	 * and is passed on to the column header and the fixed scroll; null until
	 * setBrowseEventListener.
	 */
	protected BrowseEventListener m_eventBrowse;
	/**
	 * Created in the constructors and attached to both the header and m_horzScroll by
	 * setScrollEventListner once the header exists.
	 */
	protected ScrollEventListener m_eventScroll;
	protected IndexScrollBar m_indexScrollBar;

	/** m_BroeseAttrib Column Property Setting */
	protected CObArray m_oaBrowseAtom;
	/**
	 * Header font built from the attribute's header font and color; its measured height drives
	 * getHeaderColumnHeight.
	 */
	protected ObjectFont m_objHeaderFont;
	/**
	 * Item font looked up by the attribute's font key; its measured height drives
	 * getTextItemHeight, getItemPadding and the check button size.
	 */
	protected ObjectFont m_objItemFont;

	/** Row Attribute */
	protected ArrayList<Integer> m_alSelectRow;
	/**
	 * Select-all state of the header check button; each header click flips it and copies it to
	 * every row in arTableRow.
	 */
	private boolean m_bHeaderCheckButtonisCheck = false;
	/**
	 * Vertical padding on header items, also counted twice in getHeaderColumnHeight.
	 */
	protected int m_nHeaderPadding;
	/**
	 * Derived from the item-height percentage; createTextView puts half of it at top and bottom,
	 * and cells in header rows above 0 get all of it as bottom padding.
	 */
	protected int m_nItemPadding;
	
	/**
	 * Screen index passed with every check-click script action to m_objDoc.
	 */
	private int m_nScrIndex;
	
	
	/** Query Bind Column Index */
	protected int[] m_arQueryBindIndex = null;
	/** Header Row Count */
	protected int m_nHeaderRowCount = 1;

	/** Column Order By Image */
	protected Bitmap m_objBitmapAsc = null;
	protected Bitmap m_objBitmapDesc = null;

	/** Column Header Properties */
	private int coulmnHeight = -1;
	/**
	 * Set together with m_alSelectRow by setMultiSelect; click handlers use multi-select only when
	 * both are set.
	 */
	protected boolean m_bMultiSelect = false;
	
	/** Additional Properties */
	public ArrayList<MultiTableRow> arTableRow = new ArrayList<MultiTableRow>();

	/**
	 * Document that runs check-click scripts and resolves the connected Browse; set by
	 * setLightJDoc.
	 */
	private LightJDoc		m_objDoc = null;
	/**
	 * Raised on a waiting-state row click and lowered again when no click event will be sent.
	 */
	public boolean m_bisClicked = false;
	
	/** Webboard objects */
	private WebBoard objWebBoard;

	/**
	 * Must be called before any check button is clicked, because both check handlers call into
	 * m_objDoc with m_nScrIndex.
	 */
	public void setLightJDoc(LightJDoc objDoc, int nScrIndex)
	{
		m_objDoc = objDoc;
		m_nScrIndex = nScrIndex;
	}
	/**
	 * Decodes the sort bitmaps once and builds the scroll listener; the listener is not attached
	 * until createColumnHeader makes the header.
	 */
	public BrowseListView(Context context)
	{
		super(context);
		arTableRow.clear();
		initOrderByImage();
		setEventListner();
	}

	/**
	 * With a web board, row building switches to board behaviour (reply indentation, picture
	 * cells), and the board, not rootView, receives the header layout.
	 */
	public BrowseListView(Context context, WebBoard webboard)
	{
		super(context);
		arTableRow.clear();
		initOrderByImage();
		setEventListner();
		
		objWebBoard = webboard;
	}
	/**
	 * Reaches only rows listed in arTableRow, which addListViewItem fills and clearListViewItem
	 * empties.
	 */
	public void setClickOff() {
		for(MultiTableRow nRow : arTableRow) {
			nRow.setClickable(false);
			nRow.setLongClickable(false);
		}
	}
	
	public void setClickOn() {
		for(MultiTableRow nRow : arTableRow) {
			nRow.setClickable(true);
			nRow.setLongClickable(true);
		}
	}

	/**
	 * Sets the item font before getItemPadding and resets header padding to zero before
	 * getHeaderPadding, because both paddings are derived from font-measured heights.
	 */
	public void setLandStyle(Attrib objAttrib)
	{
		BrowseAttrib objBrowseStyle = (BrowseAttrib)objAttrib;
		m_BroeseAttrib = objBrowseStyle;

		m_oaBrowseAtom = m_BroeseAttrib.getBrowseAtoms();
		m_objItemFont = m_BroeseAttrib.getFont(m_BroeseAttrib.getFontKey());
		m_objHeaderFont = new ObjectFont(m_BroeseAttrib.getHeaderFont(), m_BroeseAttrib.getHeaderFontColor());
		m_bShowCheck = m_BroeseAttrib.getIsCheckBoxes();
		m_nItemPadding = getItemPadding(m_BroeseAttrib);
		m_nHeaderPadding = 0;
		m_nHeaderPadding = getHeaderPadding(m_BroeseAttrib);
		
		//배경색 투명화.
		if(m_BroeseAttrib.getBackColor().getAlpha()==0){
			this.setBackgroundColor(android.graphics.Color.TRANSPARENT);		
		}else{
			this.setAlpha(m_BroeseAttrib.getBackColor().getAlpha());
			this.setBackgroundColor(m_BroeseAttrib.getBackColor().getRGB());
		}
		
		// m_fixedScroll and m_listView belong to the base class and may not exist yet, hence the
		// null guards.
		if(m_fixedScroll != null){
			// 배경색 투명화.
			if(m_BroeseAttrib.getBackColor().getAlpha() == 0){
				m_fixedScroll.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			}else{
				m_fixedScroll.setBackgroundColor(this.m_BroeseAttrib.getBackColor().getRGB());
				m_fixedScroll.setAlpha(m_BroeseAttrib.getBackColor().getAlpha());
			}
		}
		
		if(m_listView != null){
			// 배경색 투명화.
			if(m_BroeseAttrib.getBackColor().getAlpha() == 0){
				m_listView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			}else{
				m_listView.setBackgroundColor(m_BroeseAttrib.getBackColor().getRGB());
				m_listView.setAlpha(m_BroeseAttrib.getBackColor().getAlpha());
			}
		}
		
	}

	
	protected void setEventListner()
	{
		m_eventScroll = new ScrollEventListener()
		{
			public void scrollEventOccured(ScrollEvent event)
			{
				// Type 2 means the body moved, so the header copies m_horzScroll's x; type 1 means
				// the header moved, so the body copies the header's x. Vertical offset is always 0
				// and other types are ignored.
				switch (event.getEventType())
				{
				case 2:
				{
					int x = m_horzScroll.getScrollX();
					m_columnHeader.scrollTo(x, 0);
					break;
				}
				case 1:
				{
					int x = m_columnHeader.getScrollX();
					m_horzScroll.scrollTo(x, 0);
					break;
				}
				}
			}
		};
	}

	/**
	 * Needs m_columnHeader, so it is only called from createColumnHeader after the header items
	 * exist.
	 */
	protected void setScrollEventListner()
	{
		m_columnHeader.setScrollEventListener(m_eventScroll);
		m_horzScroll.setScrollEventListener(m_eventScroll);
	}

	/**
	 * Dereferences m_columnHeader, so it must follow createColumnHeader.
	 */
	public void setBrowseEventListener(BrowseEventListener l)
	{
		m_eventBrowse = l;
		m_columnHeader.setBrowseEventListener(l);
	}

	protected void initOrderByImage()
	{
		m_objBitmapAsc = BitmapFactory.decodeResource(getResources(), R.drawable.column_sort_asc);
		m_objBitmapDesc = BitmapFactory.decodeResource(getResources(), R.drawable.column_sort_desc);
	}

	public int getHeaderRowCount()
	{
		return m_nHeaderRowCount;
	}

	public void setHeaderRowCount(int nRowCount)
	{
		m_nHeaderRowCount = nRowCount;
	}

	/**
	 * Font height plus 10 scaled pixels plus padding on both sides, clamped to at least 32.
	 * Example: measured 20, scale 2, padding 5 gives 20+20+10 = 50; measured 10, scale 1, padding
	 * 0 gives 20, raised to 32.
	 */
	public int getHeaderColumnHeight()
	{
		int fontHeight = (int)(GraphicLib.getMeasureHeight(m_objHeaderFont) + GraphicLib.s_fScale * 10.0f);
		int defaultHeight = fontHeight;
		
		defaultHeight += m_nHeaderPadding * 2;
		
		// Minimum height
		defaultHeight = defaultHeight < 32 ? 32 : defaultHeight;
		
		return defaultHeight;
	}

	/**
	 * Same base formula as the header height, with the item font and no padding or minimum.
	 */
	public int getTextItemHeight()
	{
		return (int)(GraphicLib.getMeasureHeight(m_objItemFont) + GraphicLib.s_fScale * 10.0f);
	}

	public int getHeaderPadding()
	{
		return m_nHeaderPadding;
	}
	
	public int getColumnCount()
	{
		return m_columnHeader.getColumnCount();
	}
	
	/**
	 * Places a 30-pixel bar against the right edge, starting below all header rows. Example:
	 * rcEdit left 0, top 100, right 400, bottom 900, header 50, two header rows: x = 370, y = 200,
	 * height = 800 − 100 = 700.
	 */
	public void createIndexScrollBar(Context context, ViewGroup rootView, Rect rcEdit)
	{
		m_indexScrollBar = new IndexScrollBar(getContext());
		m_indexScrollBar.setListView(this);
		m_indexScrollBar.createIndexInfoBar(context, rootView, rcEdit);

		final int barWidth = 30;
		
		int toalHeaderHeight = this.getHeaderColumnHeight() * getHeaderRowCount();
		int nX = rcEdit.right - barWidth;
		int nY = rcEdit.top + toalHeaderHeight;
		int width = barWidth;
		int height = rcEdit.height() - toalHeaderHeight;

		ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(width, height);
		RelativeLayout.LayoutParams layoutparm = new RelativeLayout.LayoutParams(marginParams);
		layoutparm.setMargins(nX, nY, 0, 0);
		rootView.addView(m_indexScrollBar, layoutparm);
	}

	/**
	 * Report attributes add the header straight to rootView; any other attribute is cast to
	 * WebBoardAttrib and the board lays the header out. m_bShowCheck and the fonts must already be
	 * set by setLandStyle.
	 */
	public void createColumnHeader(Context context, ViewGroup rootView, Rect rcaAtom, BrowseAttrib a_objBrowseAttrib)
	{
		// 그리드 헤더 추가.
		m_columnHeader = new ColumnHeader(getContext(), m_bShowCheck);
		LayoutUtils.Layout.WidthWrap_HeightFill.applyViewGroupParams(m_columnHeader);
		
		
		if(a_objBrowseAttrib instanceof ReportBrowseAttrib){
			ReportBrowseAttrib objBrowseAttrib = (ReportBrowseAttrib)a_objBrowseAttrib;
			
			//배경색 투명화.
			if(objBrowseAttrib.getHeaderBackColor().getAlpha()==0){
				m_columnHeader.setBackgroundColor(android.graphics.Color.TRANSPARENT);	
				
			}else{
				m_columnHeader.setBackgroundColor(objBrowseAttrib.getHeaderBackColor().getRGB());
			}
			
			int atomWidth = rcaAtom.width();
			int nHeaderHeight = getHeaderColumnHeight();
			int nColumnHeight = nHeaderHeight;
			// Without auto-wrap, header items get a device-dependent scaled minimum height.
			// Example on the last branch: header 50 and scale 2 give 50 × 2 × 1.1 = 110; scale 1
			// gives 50 × 1 × 0.9 = 45.
			if (objBrowseAttrib.isAutoWrap() == false)
			{
				if(GraphicLib.isGalLte() || GraphicLib.isGalFHD()){
					nColumnHeight = (int)(nHeaderHeight * GraphicLib.s_fScale * 0.67);	
				}else if(GraphicLib.isGalNote()){
					nColumnHeight = (int)(nHeaderHeight * GraphicLib.s_fScale * 0.6);
				}else{
					if(1.0f < GraphicLib.s_fScale){
						nColumnHeight = (int)(nHeaderHeight * GraphicLib.s_fScale * 1.1);
					}else{
						nColumnHeight = (int)(nHeaderHeight * GraphicLib.s_fScale * 0.9);
					}
				}
			}
			// The header area keeps the unscaled height; only the column items use the scaled one.
			int atomHeight = nHeaderHeight * getHeaderRowCount();

			int atomLeft = rcaAtom.left;
			int atomTop = rcaAtom.top;

			ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(atomWidth, atomHeight);
			RelativeLayout.LayoutParams layoutparm = new RelativeLayout.LayoutParams(marginParams);
			layoutparm.setMargins(atomLeft, atomTop, 0, 0);
			rootView.addView(m_columnHeader, layoutparm);		
			
			// Items must exist before setScrollEventListner, and m_columnHeader must exist for
			// both calls.
			createColumnItem(a_objBrowseAttrib, nColumnHeight);
			setScrollEventListner();

			// The fixed header sits at the same origin as the main header with wrapped width,
			// covering its left part; setFixedColumnWidth then narrows m_fixedScroll to the
			// visible fixed columns.
			if (m_nFixedColumn > 0)
			{
				marginParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, atomHeight);
				layoutparm = new RelativeLayout.LayoutParams(marginParams);
				layoutparm.setMargins(atomLeft, atomTop, 0, 0);
				
				LinearLayout fixedHeader = m_columnHeader.getFixedHeader();

				//배경색 투명화.
				if(objBrowseAttrib.getHeaderBackColor().getAlpha()==0){
					fixedHeader.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				}else{
					fixedHeader.setBackgroundColor(objBrowseAttrib.getHeaderBackColor().getRGB());
				}
				
				// 그리드 고정 헤더 추가.
				rootView.addView(fixedHeader,layoutparm);
				setFixedColumnWidth(a_objBrowseAttrib);
			}
			
		} else {	//북리스트
			// Anything that is not a ReportBrowseAttrib must be a WebBoardAttrib here, or the cast
			// throws.
			WebBoardAttrib objBrowseStyle = (WebBoardAttrib)a_objBrowseAttrib;
			
			if(objBrowseStyle.getHeaderBackColor().getAlpha()==0){
				m_columnHeader.setBackgroundColor(android.graphics.Color.TRANSPARENT);	
				
			}else{
				m_columnHeader.setBackgroundColor(objBrowseStyle.getHeaderBackColor().getRGB());
			}
			
			int atomWidth = rcaAtom.width();
			// This branch uses the unscaled header height for both the header area and the items.
			int nColumnHeight = getHeaderColumnHeight();
			
			int atomHeight = nColumnHeight * getHeaderRowCount();
			int atomLeft = rcaAtom.left;
			int atomTop = rcaAtom.top;

			ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(atomWidth, atomHeight);
			RelativeLayout.LayoutParams layoutparm = new RelativeLayout.LayoutParams(marginParams);
			layoutparm.setMargins(atomLeft, atomTop, 0, 0);
			
			createColumnItem(a_objBrowseAttrib, nColumnHeight);
			setScrollEventListner();
			
			// Without a web board this branch builds the header but does not add it to any parent.
			if(objWebBoard !=null){
				objWebBoard.setColumnLayoutAndPaams(m_columnHeader, layoutparm);
			}
			
			
			if (m_nFixedColumn > 0)
			{
				marginParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, atomHeight);
				layoutparm = new RelativeLayout.LayoutParams(marginParams);
				
				layoutparm.setMargins(atomLeft, atomTop, 0, 0);
				
				LinearLayout fixedHeader = m_columnHeader.getFixedHeader();

				//배경색 투명화.
				if(objBrowseStyle.getHeaderBackColor().getAlpha()==0){
					fixedHeader.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				}
				
				
				if(objWebBoard != null){
					objWebBoard.setFixedLayoutAndParams(fixedHeader, layoutparm);
				}
				setFixedColumnWidth(a_objBrowseAttrib);
			}
		}
	}
	
	/**
	 * Adds one header item per browse atom, in the header row named by the atom with the atom's
	 * position as id; the first m_nFixedColumn atoms also get an identically styled item in the
	 * fixed header.
	 */
	public void createColumnItem(BrowseAttrib objBrowseAttrib, int nColumnHeight)
	{
		CObArray oaBrowseAtom = objBrowseAttrib.getBrowseAtoms();
		for (int i = 0; i < oaBrowseAtom.getCount(); i++)
		{
			BrowseAtom browseAtom = (BrowseAtom)oaBrowseAtom.getAt(i);
			String strLabel = browseAtom.getColumLabel();
			int nRowIndex = browseAtom.getHeaderRowIndex();
			ColumnItemView columnView = m_columnHeader.addColumnItem(strLabel, nRowIndex, i);
			updateColumnItem(objBrowseAttrib, nColumnHeight, browseAtom, columnView);

			if (i < m_nFixedColumn)
			{
				ColumnItemView fixedColumnView = m_columnHeader.addFixedColumnItem(strLabel, nRowIndex, i);
				updateColumnItem(objBrowseAttrib, nColumnHeight, browseAtom, fixedColumnView);
			}
		}
	}



	/**
	 * Uses the check-column width when the atom's header column index is 0 and checkboxes are
	 * shown. Font style comes from the header font but the size from the item font, and only
	 * report styles set a header text color.
	 */
	protected void updateColumnItem(BrowseAttrib objBrowseAttrib, int nColumnHeight, BrowseAtom browseAtom, ColumnItemView columnView)
	{
		columnView.setBitmapOrderBy(m_objBitmapAsc, m_objBitmapDesc);
		columnView.setPadding(5, m_nHeaderPadding, 5, m_nHeaderPadding);
		columnView.setMinimumHeight(nColumnHeight);
		if ((browseAtom.getHeaderColIndex() == 0) && (true == m_bShowCheck))
		{
			setCheckColumnWidth(browseAtom, columnView);
		}
		else
		{
			setColumnWidth(browseAtom, columnView);
		}

		// Align
		int alignStyle = browseAtom.getAlignType();
		GraphicLib.setViewAlign(columnView, alignStyle);

		// Font Style
		GraphicLib.setFontStyle(columnView, m_objHeaderFont);
		// Font Size
		int nFontSize = m_objItemFont.getFont().getSize();
		GraphicLib.setFontSize(columnView, nFontSize);
		
		if(objBrowseAttrib instanceof ReportBrowseAttrib){
			//폰트 칼라.
			columnView.setTextColor(((ReportBrowseAttrib)objBrowseAttrib).getHeaderFontColor().getRGB());
		}

	}

	/**
	 * Sums the scaled widths of visible atoms (getDisplayOrHide() == 0) among the first
	 * m_nFixedColumn; null or hidden atoms add nothing. Example: lengths 80 and 120 at scale 1.5
	 * give 120 + 180 = 300, truncating each term.
	 */
	protected int getFixedColumnWidth(BrowseAttrib objBrowseAttrib)
	{
		int fixedWidth = 0;
		CObArray oaBrowseAtom = objBrowseAttrib.getBrowseAtoms();
		BrowseAtom browseAtom = null;
		for (int i = 0; i < m_nFixedColumn; i++)
		{
			browseAtom = (BrowseAtom)oaBrowseAtom.getAt(i);
			if ((browseAtom != null) && (browseAtom.getDisplayOrHide() == 0))
			{
				fixedWidth += (int)(browseAtom.getRealLen() * GraphicLib.s_fScale);
			}
		}
		return fixedWidth;
	}

	/**
	 * Requires m_fixedScroll to already have layout params, that is, to be attached to a parent.
	 */
	protected void setFixedColumnWidth(BrowseAttrib objBrowseAttrib)
	{
		int fixedWidth = getFixedColumnWidth(objBrowseAttrib);
		ViewGroup.LayoutParams layout = m_fixedScroll.getLayoutParams();
		layout.width = fixedWidth;
		m_fixedScroll.setLayoutParams(layout);
	}


	/**
	 * Treats the attribute's item height as a percentage of the text item height, halves it and
	 * scales it. Example: item height 40, value 150, scale 2: 60, then 30, then 60.
	 */
	protected int getItemPadding(BrowseAttrib objBrowseAttrib)
	{
		int padding = 0;
		int defaultItemHeight = getTextItemHeight();
		int adjustHeight = (int)((float)defaultItemHeight * objBrowseAttrib.getItemHeight() / 100.0f);
		padding = (adjustHeight / 2);
		padding = (int)(padding * GraphicLib.s_fScale);
		return padding;
	}

	/**
	 * Non-report attributes always get 5; report attributes halve the row-height percentage of the
	 * header height. Example: height 40 at 50% gives 20, padding 10.
	 */
	protected int getHeaderPadding(BrowseAttrib a_objBrowseAttrib)
	{
		int nHeaderPadding = 5;
		if(a_objBrowseAttrib instanceof ReportBrowseAttrib){
			ReportBrowseAttrib objBrowseAttrib = (ReportBrowseAttrib)a_objBrowseAttrib;
			// This reads m_nHeaderPadding, which setLandStyle resets to zero first,
			// so the default height used here does not include any padding.
			int defaultHeaderHeight = getHeaderColumnHeight();
			int adjustHeight = (int)((float)defaultHeaderHeight * objBrowseAttrib.getRowHeight() / 100.0f);
			nHeaderPadding = adjustHeight / 2;
		}
		return nHeaderPadding;
	}

	/**
	 * A visible, non-parent atom gets its scaled width plus one check button width; any other atom
	 * collapses to width 0 and is hidden.
	 */
	protected void setCheckColumnWidth(BrowseAtom browseAtom, TextView columnItem)
	{
		if ((browseAtom.getDisplayOrHide() == 0) && (browseAtom.isParent() == false))
		{
			int atomRealLen = (int)(browseAtom.getRealLen() * GraphicLib.s_fScale);

			if (m_bShowCheck == true)
			{
				atomRealLen += getCheckButtonWidth();
			}

			columnItem.setWidth(atomRealLen);
		}
		else
		{
			columnItem.setWidth(0);
			columnItem.setVisibility(android.view.View.GONE);
		}
	}



	/**
	 * Atoms with a real length of at most 5 get LinearLayout params of width 0 that keep the
	 * current height, measuring the view first when it has no params yet. Hidden or parent atoms
	 * keep their scaled width but are set GONE.
	 */
	protected void setColumnWidth(BrowseAtom browseAtom, TextView columnItem)
	{
		int atomRealLen = (int)(browseAtom.getRealLen() * GraphicLib.s_fScale);

		if ((browseAtom.getDisplayOrHide() == 0) && (browseAtom.isParent() == false))
		{
			if(browseAtom.getRealLen() <= 5){
				if(columnItem.getLayoutParams() == null) {
					
					columnItem.measure(0, 0);
					int height = columnItem.getMeasuredHeight();
					columnItem.setLayoutParams(new LinearLayout.LayoutParams(0, height));
				} else {
					columnItem.setLayoutParams(new LinearLayout.LayoutParams(0, columnItem.getLayoutParams().height));
				}
				
			}else{
				columnItem.setWidth(atomRealLen);
			}
		}
		else
		{
			columnItem.setWidth(atomRealLen);
			columnItem.setVisibility(android.view.View.GONE);
		}
	}

	/** Method for creating row items */
	protected TextView createTextView(Context context)
	{
		// Vertical-line grids use BrowseTextView cells. Color and size set here are defaults that
		// addListViewItem and addListFixedViewItem override from the item font and the row colors.
		TextView itemView = null; 
		// 구분선 여부
		if(m_bVerticalLine){
			itemView = new BrowseTextView(context);
		} else {
			itemView = new TextView(context);
		}
		
		itemView.setTextColor(android.graphics.Color.BLACK);
		itemView.setTextSize(20.0f);
		int nPadding = m_nItemPadding / 2;
		itemView.setPadding(5, nPadding, 5, nPadding);
		itemView.setMaxLines(1);
		itemView.setEllipsize(TextUtils.TruncateAt.END);

		return itemView;
	}

	/**
	 * Re-applies sizes in order: main header frame, header items and body cells, then the fixed
	 * header frame, fixed items and fixed cells. Check buttons and the index bar are refreshed
	 * only when the attribute enables them.
	 */
	public void resetLayout(BrowseAttrib a_BrowseAttrib, Rect atomRect)
	{		
		resetLayoutColumnHeader(a_BrowseAttrib, atomRect);
		resetLayoutColumn(a_BrowseAttrib);
		resetLayoutSubItem(a_BrowseAttrib);

		resetLayoutFixedColumnHeader(a_BrowseAttrib, atomRect);
		resetLayoutFixedColumn(a_BrowseAttrib);
		resetLayoutFixedSubItem(a_BrowseAttrib);

		if (true == a_BrowseAttrib.getIsCheckBoxes())
		{
			resetLayoutCheckButton();
		}

		if (true == a_BrowseAttrib.isIndexScrollBar())
		{
			resetLayoutIndexBar(atomRect);
		}
	}

	public ViewGroup.LayoutParams getColumnLayoutParams()
	{
		if (m_columnHeader != null)
		{
			return m_columnHeader.getLayoutParams();
		}
		return null;
	}

	public ColumnHeader getColumnHeader() { return m_columnHeader; }
	
	public ColumnItemView getColumnItemView(int nColId)
	{
		return m_columnHeader.getColumnItem(nColId);
	}
	
	protected void resetLayoutIndexBar(Rect atomRect)
	{
		if (m_indexScrollBar != null)
		{
			final int barWidth = 30;
			
		int toalHeaderHeight = this.getHeaderColumnHeight() * getHeaderRowCount();
		int nX = atomRect.right - barWidth;
		int nY = atomRect.top + toalHeaderHeight;
		int width = barWidth;
		int height = atomRect.height() - toalHeaderHeight;

		ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(width, height);
		RelativeLayout.LayoutParams layoutparm = new RelativeLayout.LayoutParams(marginParams);
			layoutparm.setMargins(nX, nY, 0, 0);
		}
	}

	/**
	 * Height is recomputed from the current header font and padding times the header row count,
	 * with none of createColumnHeader's device scaling.
	 */
	protected void resetLayoutColumnHeader(BrowseAttrib a_BrowseAttrib, Rect atomRect)
	{
		if (m_columnHeader != null)
		{
			
			int atomWidth = atomRect.width();
			int toalHeaderHeight = this.getHeaderColumnHeight() * getHeaderRowCount();

			int atomLeft = atomRect.left;
			int atomTop = atomRect.top;

			ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(atomWidth, toalHeaderHeight);
			RelativeLayout.LayoutParams layoutparm = new RelativeLayout.LayoutParams(marginParams);
			layoutparm.setMargins(atomLeft, atomTop, 0, 0);
			m_columnHeader.setLayoutParams(layoutparm);
		}
	}

	/**
	 * Width is the sum of visible fixed columns from getFixedColumnWidth, at the same origin as
	 * the main header.
	 */
	protected void resetLayoutFixedColumnHeader(BrowseAttrib a_BrowseAttrib, Rect atomRect)
	{
		
		int atomWidth = getFixedColumnWidth(a_BrowseAttrib);
		int toalHeaderHeight = this.getHeaderColumnHeight() * getHeaderRowCount();

		int atomLeft = atomRect.left;
		int atomTop = atomRect.top;

		ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(atomWidth, toalHeaderHeight);
		RelativeLayout.LayoutParams layoutparm = new RelativeLayout.LayoutParams(marginParams);
		layoutparm.setMargins(atomLeft, atomTop, 0, 0);
		LinearLayout fixedHeader = m_columnHeader.getFixedHeader();
		fixedHeader.setLayoutParams(layoutparm);
	}

	
	/**
	 * Loop index i is both the atom index and the header item id; the check-column width applies
	 * to i == 0. The font size here comes from the header font, whereas creation used the item
	 * font.
	 */
	protected void resetLayoutColumn(BrowseAttrib a_BrowseAttrib)
	{
		int columnHeight = getHeaderColumnHeight();
		CObArray oaBrowseAtom = a_BrowseAttrib.getBrowseAtoms();
		for (int i = 0; i < oaBrowseAtom.getCount(); i++)
		{
			BrowseAtom browseAtom = (BrowseAtom)oaBrowseAtom.getAt(i);
			// Set Column Header
			ColumnItemView columnItemView = m_columnHeader.getColumnItem(i);
			if (columnItemView != null)
			{
				if ((i == 0) && (true == m_bShowCheck))
				{
					setCheckColumnWidth(browseAtom, columnItemView);
				}
				else
				{
					setColumnWidth(browseAtom, columnItemView);
				}
				GraphicLib.setFontSize(columnItemView, m_objHeaderFont.getFont().getSize());
				columnItemView.setMinimumHeight(columnHeight);
			}
		}
	}

	/**
	 * Same sizing for the fixed header; ids with no fixed item return null and are skipped.
	 */
	protected void resetLayoutFixedColumn(BrowseAttrib a_BrowseAttrib)
	{
		int columnHeight = getHeaderColumnHeight();
		CObArray oaBrowseAtom = a_BrowseAttrib.getBrowseAtoms();
		for (int i = 0; i < oaBrowseAtom.getCount(); i++)
		{
			BrowseAtom browseAtom = (BrowseAtom)oaBrowseAtom.getAt(i);
			
			// fixedHeader
			ColumnItemView columnItemView = null;
			columnItemView = m_columnHeader.getFixedColumnItem(i);
			if (columnItemView != null)
			{
				if ((i == 0) && (true == m_bShowCheck))
				{
					setCheckColumnWidth(browseAtom, columnItemView);
				}
				else
				{
					setColumnWidth(browseAtom, columnItemView);
				}
				GraphicLib.setFontSize(columnItemView, m_objHeaderFont.getFont().getSize());
				columnItemView.setMinimumHeight(columnHeight);
			}
		}
	}

	
	/**
	 * For every column and data row, text cells get the column width and item font size.
	 * LinearLayout cells (picture cells) are sized from the web board's picture height and the
	 * atom's width and centered, which requires objWebBoard.
	 */
	protected void resetLayoutSubItem(BrowseAttrib a_BrowseAttrib)
	{
		CObArray oaBrowseAtom = a_BrowseAttrib.getBrowseAtoms();
		for (int i = 0; i < oaBrowseAtom.getCount(); i++)
		{
			BrowseAtom browseAtom = (BrowseAtom)oaBrowseAtom.getAt(i);

			int count = getDataRowCount();
			for (int j = 0; j < count; j++)
			{
				View itemView = getListViewSubItem(j, i);
				if ((itemView != null) && (itemView instanceof TextView))
				{
					TextView subItem = (TextView)itemView;
					setColumnWidth(browseAtom, subItem);
					GraphicLib.setFontSize(subItem, m_objItemFont.getFont().getSize());
				}
				// Picture cell
				else if ((itemView != null) && (itemView instanceof LinearLayout))
				{
					WebBoardAttrib objWebBoardStyle = (WebBoardAttrib)objWebBoard.getAttrib();
					int nPictureHeight = (int)(objWebBoardStyle.getPictureHeight() * GraphicLib.s_fScale);
					int nPictureWidth =  (int)(browseAtom.getRealLen() * GraphicLib.s_fScale);
					LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(nPictureWidth,nPictureHeight);
					itemView.setLayoutParams(imageParams);
					
					int imageTextGravity = android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.CENTER;
					((LinearLayout)itemView).setGravity(imageTextGravity);
				}
			}
		}
	}

	/**
	 * Re-initialises the background drawable of each row's check button that exists.
	 */
	public void resetLayoutCheckButton()
	{
		int nItemHeight = this.getTextItemHeight();
		Rect objRect = new Rect(0, 0, nItemHeight, nItemHeight);

		// 행 갯수만큼 체크버튼 테두리 새로 그림.
		for (int i = 0, count = this.getDataRowCount(); i < count; i++)
		{
			ImageCheckButton checkView = this.getListViewCheckButton(i);
			if (checkView != null)
			{
				checkView.setBackDrwableReInit(true);
			}
		}
	}

	
	/**
	 * Only the first m_nFixedColumn columns exist in the fixed scroll; null atoms are skipped.
	 */
	protected void resetLayoutFixedSubItem(BrowseAttrib a_BrowseAttrib)
	{
		CObArray oaBrowseAtom = a_BrowseAttrib.getBrowseAtoms();
		for (int i = 0; i < m_nFixedColumn; i++)
		{
			BrowseAtom browseAtom = (BrowseAtom)oaBrowseAtom.getAt(i);
			if (browseAtom != null)
			{
				int count = getDataRowCount();
				for (int j = 0; j < count; j++)
				{
					TextView subItem = m_fixedScroll.getListViewSubItem(j, i);
					if (subItem != null)
					{
						setColumnWidth(browseAtom, subItem);
						GraphicLib.setFontSize(subItem, m_objItemFont.getFont().getSize());
					}
				}
			}
		}
	}

	/**
	 * Builds a throwaway ImageCheckButton on each call just to read its width; addListViewItem
	 * calls this once per row on the listed devices.
	 */
	protected int getCheckButtonWidth()
	{
		int nItemHeight = this.getTextItemHeight();
		int nWidth = nItemHeight;

		ImageCheckButton imageCheckButton = new ImageCheckButton(getContext());
		Rect objRect = new Rect(0, 0, nItemHeight, nItemHeight);
		nWidth = imageCheckButton.getImageCheckButtonWidth();
		return nWidth;
	}

	/**
	 * Returns null for indexes at or past the column count; callers such as setCellValue
	 * dereference the result directly.
	 */
	protected BrowseAtom getBrowseAtom(int nCol)
	{
		if (nCol < m_oaBrowseAtom.size())
		{
			return (BrowseAtom)m_oaBrowseAtom.getAt(nCol);
		}
		return null;
	}

	/**
	 * Counts one data row per two children of m_listView; setMultiSelectRow divides indexOfChild
	 * by 2 on the same basis.
	 */
	public int getRowSize()
	{
		return m_listView.getChildCount()/2;
	}

	public void setQueryBindIndex(int[] arIndex)
	{
		m_arQueryBindIndex = arIndex;
	}

	/**
	 * Also empties arTableRow and the index bar data, so later select-all clicks and
	 * setClickOn/Off do not reach removed rows.
	 */
	public void clearListViewItem()
	{
		super.clearListViewItem();
		arTableRow.clear();
		if ((m_indexScrollBar != null))
		{
			m_indexScrollBar.clearIndexerData();
		}
	}

	/**
	 * Example: list height 410 with 10 rows gives (410 − 10) / 10 = 40; with no rows it returns 0
	 * rather than dividing by zero.
	 */
	public int getRowHeight()
	{
		int listViewH = m_listView.getHeight();
		int count = this.getDataRowCount();
		int height = 0;
		if (count > 0)
		{
			height = (listViewH - count) / count;
		}
		return height;
	}

	/** value property */
	public void addListViewItem(ArrayList<String> values, int foreColor, int backColor)
	{
		// Appends after the current rows by using the row count as the new index.
		int rowIndex = getRowSize();
		addListViewItem(rowIndex, values, foreColor, backColor);
	}

	public void addListViewItem(final int rowIndex, ArrayList<String> values, int foreColor, int backColor)
	{
		// On the listed devices the global check image height is set from the check button width
		// before any row is built.
		if (GraphicLib.isLgG3() || GraphicLib.isGalFHD() || (Build.VERSION.RELEASE.startsWith("4.") && GraphicLib.isGalLte()))
		{
			GraphicLib.setImageCheckHeight(getCheckButtonWidth());
		}
		MultiTableRow tr = createTableRow(getContext());
		if (tr != null)
		{
			tr.setSeparateBackColor(backColor);
			
			MultiTableRow trFixed = null;
			// Each body row gets a matching fixed row; the browse listener is re-attached to
			// m_fixedScroll for every row added.
			if (m_nFixedColumn > 0)
			{
				trFixed = m_fixedScroll.createTableRow(getContext());
				trFixed.setSeparateBackColor(backColor);
				
				m_fixedScroll.setBrowseEventListener(m_eventBrowse, this);
			}

			if (m_bShowCheck == true)
			{
				Rect objRect = null;
				int nItemHeight = this.getTextItemHeight();
				objRect = new Rect(0, 0, nItemHeight, nItemHeight);

				ImageCheckButton imageCheckButton = tr.getCheckButton();
				imageCheckButton.setBackDrwableReInit(false);

				if (m_bShowCheck == true)
				{
					// Every row add re-installs the header check listener, which replaces the
					// earlier one, so only one header handler is ever active.
					ImageCheckButton imageCheckButtonHeader = m_columnHeader.getCheckButton();			
					imageCheckButtonHeader.setBackDrwableReInit(false);
					
					// 체크버튼 선택 이벤트 부분
					imageCheckButtonHeader.setOnClickListener(new View.OnClickListener()
					{
						
						@Override
						public void onClick(View view)
						{

							// The flag is flipped from this view's own state rather than read from
							// the button, then copied to every row's check button; the script
							// receives row "-1" with the button's checked state.
							ChangeHeaderCheckButtonState();
							for(int i=0; i < arTableRow.size(); i++) {
									arTableRow.get(i).getCheckButton().setChecked(m_bHeaderCheckButtonisCheck);
							}
							ImageCheckButton checkButton = (ImageCheckButton)view;
							boolean bChecked = checkButton.isChecked();
							
							String[] slArgs = new String[2];
							slArgs[0] = "-1";
							slArgs[1] = bChecked? "true":"false";							
							
							m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_CHECKCLICK, slArgs, true);
							
						}
				});
				}


				// The row check keeps its 0-based row index; the script receives it 1-based, so
				// row 0 is reported as "1".
				imageCheckButton.setCurrentIndex(rowIndex);
				imageCheckButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						ImageCheckButton checkButton = (ImageCheckButton)view;
						int nCurrent = checkButton.getCurrentIndex();
						int nCurrentItem = nCurrent+ 1;
						
						String slRow1 = TypeX.toString(nCurrentItem);
						String slRow2 = "";
						
						boolean bChecked = checkButton.isChecked();
						
						slRow2 = bChecked? "true":"false";
						
						// Checking a row selects and focuses it, strips the display format from
						// its values, clears m_arQueryBindIndex and runs the connection model of
						// the Browse named by getProperVar. Unchecking only deselects the row.
						if (slRow2.equals("true"))
						{
							setSelectedRow(nCurrent);
							m_focusRow = getMultiTableRow(nCurrent);
							if (m_focusRow !=null)
							{
								String[] arRowValue = m_focusRow.getChildItemText();
								String[] arKeyValue = checkReturnValue(arRowValue, true);
								
								if (arKeyValue != null)
								{
									
									Browse objBrowse =(Browse) m_objDoc.getAtomByVarName(m_BroeseAttrib.getProperVar());
									m_arQueryBindIndex = null;

									if (objBrowse != null) objBrowse.executeConnectionModel(arKeyValue);
								}
							}
						}
						else
						{
							unselectRow(nCurrent);
						}
						
						String[] slArgs = new String[2];
						slArgs[0] = slRow1;
						slArgs[1] = slRow2;
						
						m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_CHECKCLICK, slArgs, true);
					}
				});
				
				if(m_bShowCheck == false){
					imageCheckButton.setVisibility(View.GONE);					
				}
			}

		// 그리드 라인 줄무늬형태일때, 색지정.
		int nSeparateColor = backColor;
		if(m_BroeseAttrib instanceof ReportBrowseAttrib)
		{
			if(((ReportBrowseAttrib) m_BroeseAttrib).isShowSeparater() && (rowIndex % 2) == 0){
				nSeparateColor = Color.argb(255, 231, 244,255);
			}
		}
		// Loops over the columns, not over values; a column with no value gets an empty string
		// before formatting.
		for(int i = 0;i < m_oaBrowseAtom.size();i++)
		{
			StringBuilder strValue = new StringBuilder();

			if(values.size() > i)
			{
				strValue = new StringBuilder(TypeX.toString(values.get(i)));
			}
			BrowseAtom browseAtom = getBrowseAtom(i);
			if(browseAtom !=null)
			{
				strValue = new StringBuilder(getProcessValue(strValue.toString(), browseAtom));
				// Indent reply content by its reply level
				if(this.objWebBoard !=null) {

					JBinDataTable objJBinDataTable = objWebBoard.getData();
					int itemindex = Arrays.asList(objJBinDataTable.colName)
							.indexOf(((WebBoardAttrib) objWebBoard.getAttrib()).getReplyFilter());

					if (itemindex > -1) {
						if (!strValue.toString().isEmpty()) {
							if(!strValue.toString().contains("\u2517")) {
								String str = (String) objJBinDataTable.rowData[rowIndex][itemindex];
								int leglength = str.length();
								if (((WebBoardAttrib) objWebBoard.getAttrib()).getReplyContent()
										.equals(browseAtom.getBrowseVar())) {
									if (leglength > 1) {
										strValue.insert(0, "\u2517 ");
										for (int i2 = 0; i2 < leglength - 2; i2++) {
											strValue.insert(0, "\u115f");
										}
									}
								}
							}
						}
					}
				}
				// The atom's header row index, not the loop index, decides where the sub-item goes
				// in the row.
				int columnIndex = browseAtom.getHeaderRowIndex();

				// The board's picture column becomes an image cell at the scaled picture size
				// instead of a text cell.
				if (objWebBoard !=null && ((WebBoardAttrib) objWebBoard.getAttrib()).getPictureItem().equals(browseAtom.getBrowseVar())){
					WebBoardAttrib objWebBoardStyle = (WebBoardAttrib)objWebBoard.getAttrib();
					int width = (int)(objWebBoardStyle.getPictureWidth() * GraphicLib.s_fScale);
					int height = (int)(objWebBoardStyle.getPictureHeight() * GraphicLib.s_fScale);
					ImageView itemView = addListViewSubItemimage(browseAtom, tr, strValue.toString(), columnIndex, width, height);
					
					if(columnIndex > 0)
						itemView.setPadding(5, 0, 5, m_nItemPadding);
				} else {
					TextView itemView = addListViewSubItem(tr, strValue.toString(), columnIndex);
					
					// Whenever a board defines a picture column, every text cell takes the picture
					// height so cells in a row line up.
					if(objWebBoard !=null && !((WebBoardAttrib) objWebBoard.getAttrib()).getPictureItem().isEmpty()){
						WebBoardAttrib objWebBoardStyle = (WebBoardAttrib)objWebBoard.getAttrib();
						int height = (int)(objWebBoardStyle.getPictureHeight() * GraphicLib.s_fScale);
						itemView.setHeight(height);
					}
					
					if(columnIndex > 0)
						itemView.setPadding(5, 0, 5, m_nItemPadding);
					
					setColumnWidth(browseAtom, itemView);
					
					// Reply-filter cells use align style 2 and reply-content cells style 0; all
					// others use the atom's own alignment.
					if(objWebBoard !=null && ((WebBoardAttrib) objWebBoard.getAttrib()).getReplyFilter().equals(browseAtom.getBrowseVar())){
						GraphicLib.setViewAlign(itemView,2);
					}else if(objWebBoard !=null && ((WebBoardAttrib) objWebBoard.getAttrib()).getReplyContent().equals(browseAtom.getBrowseVar())){
						GraphicLib.setViewAlign(itemView,0);
					}else{
						GraphicLib.setViewAlign(itemView, browseAtom.getAlignType());
					}
					
					GraphicLib.setFontStyle(itemView, m_objItemFont);
					GraphicLib.setFontSize(itemView, m_objItemFont.getFont().getSize());
					itemView.setTextColor(foreColor);
					
					if( m_BroeseAttrib != null && itemView != null){
						// 배경색 투명화.
						if(m_BroeseAttrib.getBackColor().getAlpha() == 0){
							itemView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
						}
					}
				}
				// add fixed Column
				if (i < m_nFixedColumn)
				{
					addListFixedViewItem(trFixed, browseAtom, strValue.toString(), foreColor, nSeparateColor);
				}
			}
		}
		
		// A transparent back color overrides any stripe color for the body row.
		if( tr != null && m_BroeseAttrib.getBackColor().getAlpha() == 0){
			tr.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			nSeparateColor = Color.TRANSPARENT;
		}
			
			
			// Body and fixed rows are inserted at the same index so they stay aligned.
			addTableRow(rowIndex, tr, nSeparateColor, m_BroeseAttrib);
		if (m_nFixedColumn > 0)
		{
			m_fixedScroll.addTableRow(rowIndex, trFixed, m_BroeseAttrib);
		}

		// The index bar is keyed by the first raw value, before any display formatting.
		if (m_indexScrollBar != null)
			{
				String strKey = "";
				if (values.size() > 0)
				{
					strKey = values.get(0);
				}
				m_indexScrollBar.setIndexerData(strKey, rowIndex);
			}
		}
		
		arTableRow.add(tr);
	}

	
	/**
	 * Each call also re-applies the background and alpha to the whole m_fixedScroll and the fixed
	 * row, not only to the new cell.
	 */
	protected void addListFixedViewItem(MultiTableRow trFixed, BrowseAtom browseAtom, String strValue, int foreColor, int backColor)
	{
		TextView fixedItem = this.createTextView(getContext());
		if (m_BroeseAttrib != null){
			if(fixedItem != null){
				// 배경색 투명화.
				fixedItem.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				fixedItem.setAlpha(this.m_BroeseAttrib.getBackColor().getAlpha());
			}
			if(trFixed != null){
					trFixed.setBackgroundColor(backColor);
					trFixed.setAlpha(this.m_BroeseAttrib.getBackColor().getAlpha());
			}
			if(m_fixedScroll != null) {
					m_fixedScroll.setBackgroundColor(this.m_BroeseAttrib.getBackColor().getRGB());
					m_fixedScroll.setAlpha(this.m_BroeseAttrib.getBackColor().getAlpha());
			}
		}
		
		setColumnWidth(browseAtom, fixedItem);
		
		if(objWebBoard !=null){
			WebBoardAttrib objWebBoardStyle = (WebBoardAttrib)objWebBoard.getAttrib();
			if(!objWebBoardStyle.getPictureItem().isEmpty()){
				int height = (int)(objWebBoardStyle.getPictureHeight() * GraphicLib.s_fScale);
				fixedItem.setHeight(height);
			}
		}
		GraphicLib.setViewAlign(fixedItem, browseAtom.getAlignType());
		GraphicLib.setFontStyle(fixedItem, m_objItemFont);
		GraphicLib.setFontSize(fixedItem, m_objItemFont.getFont().getSize());
		fixedItem.setText(strValue);
		fixedItem.setTextColor(foreColor);
		m_fixedScroll.addListViewItem(trFixed, fixedItem);
	}

	/**
	 * Applies the display format first. Numbers in "e+" notation are expanded through a double.
	 * With a display format the period and commas are applied; without one, commas are inserted
	 * and int values lose everything from the first '.'. Non-numeric values other than "-" go
	 * through date formatting, with dashes removed first from datetime values that contain
	 * "$DATE:". Type names match case-insensitively here but exactly in checkReturnValue.
	 */
	public String getProcessValue(String value, BrowseAtom browseAtom)
	{
		String display = browseAtom.getDisplay();
		value = ExpressionFormatter.userDisplay(display, value);

		String dataType = browseAtom.getType();

		if ((dataType.equalsIgnoreCase("int") == true) || (dataType.equalsIgnoreCase("float") == true) || (dataType.equalsIgnoreCase("double") == true))
		{
			if (!StringLib.isEmpty(value))
			{
				if (-1 < value.indexOf("e+"))
				{
					double dbValue = TypeX.toDouble(value);
					value = TypeX.toString(dbValue);
				}
			}

			int nPeriod = browseAtom.getPeriod();

			if (!StringLib.isEmpty(display))
			{
				value = ExpressionFormatter.periodAndComma(nPeriod, true, value);
			}
			else
			{
				value = StringLib.insertComma(value);

				if (dataType.equalsIgnoreCase("int") && value.contains("."))
				{
					value = value.substring(0, value.indexOf("."));
				}
			}
		}
		else
		{
			if (!value.equals("-"))
			{
				if (dataType.equalsIgnoreCase("datetime"))
				{
					if (-1 < value.indexOf("$DATE:"))
					{
						value = value.replaceAll("-", "");
					}
				}
				value = ExpressionFormatter.dateType(display, value);
			}
		}
		return value;
	}

	/**
	 * Returns the focused row's values with display formatting removed, or null when no row has
	 * focus.
	 */
	public String[] getFocusItemText()
	{
		if (m_focusRow != null)
		{
			String[] arRowValue = m_focusRow.getChildItemText();
			String[] arKeyValue = checkReturnValue(arRowValue, true);
			return arKeyValue;
		}
		return null;
	}
	public void setClicked(boolean p_bclicked){
		m_bisClicked = p_bclicked;
	}
	
	


	
	/**
	 * In the waiting touch state a click selects the row and sends event 2 after a delay; in the
	 * double-tap state it sends event 7 at once. A long click in the waiting state selects and
	 * sends event 3.
	 */
	protected void addRowEventListener(MultiTableRow objRow)
	{
		objRow.setOnClickListener(new View.OnClickListener()
			{
			public void onClick(View  arg0)
					{
				if(TouchStatus.getTouchStatus() == TOUCH_STATUS.TOUCH_WAIT){
					
					m_bisClicked = true;
					if (m_bMultiSelect == true && m_alSelectRow != null)
				{
					setMultiSelectRow((MultiTableRow)arg0);
				}
				else
				{
					setRowBackground(arg0);
				}

				int selectRow = getSelectRowIndex();
				String arKeyValue[] = getFocusItemText();
				
						// Without key values or a listener no click event will follow, so the
						// click flag is lowered again.
						if(arKeyValue != null && m_eventBrowse != null){
								
								setThreadonClickScript(arg0, selectRow, arKeyValue);
								
						}else{
							m_bisClicked = false;
					}
					// The fixed scroll is kept in step with the body selection.
					if (-1 != selectRow)
					{
						m_fixedScroll.setSelectedRow(selectRow);
				}

				}else{
					if(TouchStatus.getTouchStatus() == TOUCH_STATUS.TOUCH_DOUBLETAP){
						int selectRow = getSelectRowIndex();
						String arKeyValue[] = getFocusItemText();
						if(arKeyValue != null){
							if (m_eventBrowse != null){
								m_eventBrowse.browseEventOccured(new BrowseEvent(arg0, 7, selectRow, arKeyValue));
							}
						}	
					}
				}
			}
		});

		objRow.setOnLongClickListener(new View.OnLongClickListener()
		{
			public boolean onLongClick(View  arg0)
			{
				if(TouchStatus.getTouchStatus() == TOUCH_STATUS.TOUCH_WAIT){
					if (m_bMultiSelect == true && m_alSelectRow != null)
					{
						setMultiSelectRow((MultiTableRow)arg0);
					}
					else
					{
						setRowBackground(arg0);
					}
	
					int selectRow = getSelectRowIndex();
					if (-1 != selectRow)
					{
						m_fixedScroll.setSelectedRow(selectRow);
					}
	
					String arKeyValue[] = getFocusItemText();
					if (arKeyValue != null)
					{
						if (m_eventBrowse != null) {
							m_eventBrowse.browseEventOccured(new BrowseEvent(arg0, 3, selectRow, arKeyValue));
							return true;
						}
					}
				}
				// Returning false leaves the long click unconsumed, so the platform may also
				// deliver the normal click.
				return false;
			}
		});
	}
	
	
	public void setThreadonClickScript(final View  arg0, final int selectRow, final String[] arKeyValue){
		// Fires the click script after a short delay unless a double tap arrived meanwhile
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what) {
					case -1 : 	if(TouchStatus.getTouchStatus() == TOUCH_STATUS.TOUCH_WAIT){
						m_eventBrowse.browseEventOccured(new BrowseEvent(arg0, 2, selectRow, arKeyValue));
								}
					break;
				}
			}
		};
		
		Thread thread = new Thread(){
		    @Override
		    public void run(){
		        int result = timer();
		        handler.sendEmptyMessage(result);
		    }
		};thread.start();
	}
	
	/**
	 * Always returns -1, the message code the handler expects, even when the sleep is interrupted.
	 */
	public int timer() {
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Toggles selection: the child index halved gives the row number. ArrayList.indexOf returns a
	 * position, so remove(index) removes by position. Deselecting restores the normal background;
	 * selecting marks the row and moves focus to it.
	 */
	protected void setMultiSelectRow(MultiTableRow arg0)
	{
		int nCurrent = m_listView.indexOfChild((View)arg0) / 2;
		int index = m_alSelectRow.indexOf(nCurrent);
		if (-1 < index)
		{
			GraphicLib.setBackgroundDrawable((View)arg0, R.drawable.mbiz_select_bg_press, R.drawable.mbiz_select_bg);
			arg0.resetBackgroundColor();
			m_alSelectRow.remove(index);
		}
		else
		{
			arg0.setBackgroundResource(R.drawable.mbiz_select_bg_press);
			m_alSelectRow.add(nCurrent);
			m_focusRow = arg0;
		}
	}


	/**
	 * Requires multi-select to be on; rows come back in the order they were selected.
	 */
	public int[] getSelectRows()
	{		
		int nSize = m_alSelectRow.size();
		int[] arSelectRow = new int[nSize];
		for(int i = 0 ; i < nSize; i++)
		{
			arSelectRow[i] = (int) m_alSelectRow.get(i);
		}
		return arSelectRow;
	}

	public ArrayList<Integer> getSelectRowArray()
	{
		return  m_alSelectRow;
	}
	
	/**
	 * Uses the multi-select list when it exists, otherwise compares with the single selected row
	 * index.
	 */
	public boolean isSelectedRow(int nRow)
	{
		boolean bRet = false;
		if (m_alSelectRow != null)
		{
			bRet = m_alSelectRow.contains(nRow);
		}
		else
		{
			int rowIndex = getSelectRowIndex();
			if (rowIndex == nRow)
			{
				bRet = true;
			}
		}
		return bRet;
	}
	
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);

		// Sends event 4 when fewer than 30 pixels of scroll remain, but not at exactly 0. Example:
		// list 2000 high and view 800 give a maximum of 1200; t = 1180 leaves 20 and fires, t =
		// 1200 leaves 0 and does not. Negative gaps also fire.
		int destHeight = m_listView.getHeight();
		int myHeight = this.getHeight();
		int targetMax = destHeight - myHeight;
		int scrollY = t;
		int scrollPadding = 30;

		int gap = targetMax - scrollY;

		if (gap < scrollPadding)
		{
			if(m_eventBrowse != null){
				if(gap !=0){
					m_eventBrowse.browseEventOccured(new BrowseEvent(this, 4, t, null));
		}
			}
		}
		
		if(m_indexScrollBar != null){
			m_indexScrollBar.onScrollChanged();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// Only ACTION_UP is forwarded to the index bar; every event still goes to the base class.
		if(ev.getAction() == MotionEvent.ACTION_UP){
			if(m_indexScrollBar != null){
				m_indexScrollBar.parentTouchEvent(ev);
			}
		}
		return super.onTouchEvent(ev);
	}
	
	/**
	 * Rewrites the array in place; entries beyond the column count are returned unchanged.
	 */
	private String[] checkReturnValue(String[] arRowValue, boolean bData)
	{
		int nCount = m_oaBrowseAtom.size();
		for (int i = 0; i < arRowValue.length; i++)
		{
			if (i < nCount)arRowValue[i] = checkReturnValue(arRowValue[i], i, bData);
		}
		return arRowValue;
	}

	public String checkReturnValue(String value, int nCol, boolean bData)
	{
		// Numeric types only lose their commas, so "1,234" becomes "1234". String columns, or any
		// column when bData is false, reverse the display format if one is set.
		BrowseAtom browse =(BrowseAtom) m_oaBrowseAtom.get(nCol);
		String dataType = browse.getType();
		if ("int".equals(dataType) || "float".equals(dataType) || "double".equals(dataType))
		{
			value = StringLib.removeComma(value);
		}
		else if ("string".equals(dataType) || !bData)
		{
			String display = browse.getDisplay();
			if (display != null && display.length() > 0)
			{
				value = ExpressionFormatter.reverseUserDisplay(display, value);
			}
		}
		return value;
	}
	
	public MultiTableRow getTabelRow(int nRow)
	{		
		return getMultiTableRow(nRow);
	}

	
	public String[] getRowValue(int nRow)
	{
		MultiTableRow tr = getMultiTableRow(nRow);
		if (tr != null)
		{
			String[] data = tr.getChildItemText();

			return checkReturnValue(data, true);
		}
		return null;
	}
	
	public String[] getRowValue(int nRow, boolean bData)
	{
		MultiTableRow tr = getMultiTableRow(nRow);
		if (tr != null)
		{
			String[] data = tr.getChildItemText();
			return checkReturnValue(data, bData);
		}
		return null;
	}

	public String getValue(int nRow, int nCol, boolean bData)
	{
		MultiTableRow tr = getMultiTableRow(nRow);
		if (tr != null)
		{
			String[] arData = tr.getChildItemText();
			if (!bData)
			{
				if (nCol < arData.length)
				{
					String value = arData[nCol];
					BrowseAtom browse = (BrowseAtom)m_oaBrowseAtom.get(nCol);
					String display = browse.getDisplay();
					if (display != null && display.length() > 0)
					{
						value = ExpressionFormatter.userDisplay(display, value);
						if (display.contains("$DATE:"))
						{
							value = value.trim().replaceAll("-", "").replaceAll("/", "").replaceAll(":", "");
						}
					}
					// In non-data mode the cell at nCol is formatted with nCol's display format
					// and stored back; the return value is then taken from arData[nCol].
					arData[nCol] = value;
				}
			}
			if (nCol < arData.length) return arData[nCol];
		}
		return "";
	}

	/**
	 * Returns the raw cell text with no format handling; out-of-range columns or missing rows give
	 * "".
	 */
	public String getValue(int row, int col)
	{
		MultiTableRow tr = getMultiTableRow(row);
		if (tr != null)
		{
			String[] data = tr.getChildItemText();
			if (col < data.length) return data[col];
		}
		return "";
	}

	public void selectRow(int nRow)
	{
		MultiTableRow row = getMultiTableRow(nRow);
		if (row != null)
		{
			setRowBackground(row);
		}
	}
	
	public void unselectRow(int nRow)
	{
		MultiTableRow row = getMultiTableRow(nRow);
		if (row != null)
		{
			setUnRowBackground(row);
		}
	}
	
	public void selectAllRow(int nRow)
	{
		MultiTableRow row = getMultiTableRow(nRow);
		if (row != null)
		{
			setAllRowBackground(row);
		}
	}

	/**
	 * Formats the value as addListViewItem does and writes it at the atom's header row and column
	 * position.
	 */
	public void setCellValue(int nRow, int nCol, String value)
	{
		MultiTableRow tr = getMultiTableRow(nRow);
		if (tr != null)
		{
			BrowseAtom browse = getBrowseAtom(nCol);
			value = getProcessValue(value, browse);
			tr.setChildItemText(browse.getHeaderRowIndex(), browse.getHeaderColIndex(), value);
		}
	}

	/**
	 * Colors the whole row through its separate back color.
	 */
	public void setConditionColor(int nRow, int nCol, int color)
	{
		MultiTableRow tr = getMultiTableRow(nRow);
		if (tr != null)
		{
			tr.setSeparateBackColor(color);
		}
	}
	
	public void setCellBackColor(int nRow, int nCol, boolean setColor)
	{
		MultiTableRow tr = getMultiTableRow(nRow);
		if (tr != null)
		{
			BrowseAtom browse = getBrowseAtom(nCol);
			tr.setChildItemBackColor(browse.getHeaderRowIndex(), browse.getHeaderColIndex(), setColor);
		}
	}
	
	/**
	 * Turning multi-select on or off discards any previous selection list.
	 */
	public void setMultiSelect(boolean value)
	{
		m_bMultiSelect = value;
		if (value)
			m_alSelectRow = new ArrayList<Integer>();
		else
			m_alSelectRow = null;
	}
	
	public void setFixedCellBackColor(int nRow, int nCol, boolean setColor)
	{
		MultiTableRow trFix = m_fixedScroll.getMultiTableRow(nRow);
		if (trFix != null)
		{
			BrowseAtom browse = getBrowseAtom(nCol);
			trFix.setChildItemBackColor(browse.getHeaderRowIndex(), browse.getHeaderColIndex(), setColor);
		}
	}
	
	/**
	 * Existing rows receive the values as given, without getProcessValue; a missing row is added
	 * instead with black text on white.
	 */
	public void setRowData(int nRow, CStringArray arValue)
	{

		MultiTableRow tr = getMultiTableRow(nRow);
		if (tr != null)
		{
			for (int i = 0; i < arValue.size(); i++)
			{
				BrowseAtom browse = getBrowseAtom(i);
				tr.setChildItemText(browse.getHeaderRowIndex(), browse.getHeaderColIndex(), (String) arValue.get(i));
			}
		}
		else
		{
			addRowData(nRow, arValue, android.graphics.Color.BLACK, android.graphics.Color.WHITE);
		}
	}
	
	public boolean addRowData(int nRow, CStringArray arValue, int foreColor, int backColor)
	{		
		addListViewItem(nRow, arValue, foreColor, backColor);
		return true;
	}
	
	public ArrayList<Integer> getAllCheckedRow() {
		ArrayList<Integer> resultArray = new ArrayList<Integer>();
		MultiTableRow tabelRow;
		for(int i = 0; i < this.getRowSize(); i++) {
			tabelRow = getTabelRow(i);
				if (tabelRow.isChecked()) resultArray.add(i);
			}
		
		return resultArray;
	}
	
	public void checkRow(int index, boolean value)
	{
		MultiTableRow tr = getTabelRow(index);
			if (tr != null)
			tr.setCheck(value);
	}
	
	
	/**
	 * With bCheckedRow the checked rows are collected, otherwise the selected ones; nCol is the
	 * row's sub-item index, and each value has its commas or display format removed.
	 */
	public CStringArray getColumnData(int nCol, boolean bCheckedRow)
	{
		CStringArray arValue = new CStringArray();
		int count = this.getRowSize();
		for (int i = 0; i < count; i++)
		{
			MultiTableRow tr = getMultiTableRow(i);
			if (tr != null)
			{
				TextView cellView = (TextView)tr.getSubItemView(nCol);
				if (cellView != null)
				{
					if (bCheckedRow)
					{
						if (tr.isChecked() == true)
						{
							String textValue = cellView.getText().toString();
							arValue.add(checkReturnValue(textValue,nCol, true));
						}
					}
					else
					{
						if (isSelectedRow(i) == true) 
						{
							String textValue = cellView.getText().toString();
							arValue.add(checkReturnValue(textValue,nCol, true));
						}
					}
				}
			}
		}
		return arValue;
	}
	
	/** 빠른목록 클릭 */
	public void setInItFastItem()
	{
		// Selects the first row in both the body and the fixed scroll.
		selectRow(0);
		m_fixedScroll.setSelectedRow(0);
	}

	/**
	 * The parameter shadows the field; the field is updated first so resetLayoutColumn sees the
	 * new value when it recalculates header widths.
	 */
	public void setCheckBoxDataRow(boolean  m_bShowCheck)
	{		
		this.m_bShowCheck = m_bShowCheck;
		for (MultiTableRow tabelRow : arTableRow) {
			ImageCheckButton checkButton = tabelRow.getCheckButton();
			if(m_bShowCheck)
			{
				checkButton.setVisibility(View.VISIBLE);
			}
			else
			{
				checkButton.setVisibility(View.GONE);
			}
			
		}
		resetLayoutColumn(m_BroeseAttrib);
	}
	
	/**
	 * Only flips the flag; it does not change any button.
	 */
	public void ChangeHeaderCheckButtonState()	{
		if(m_bHeaderCheckButtonisCheck == true) {
			m_bHeaderCheckButtonisCheck = false; 
		}
		else if(m_bHeaderCheckButtonisCheck == false){
			m_bHeaderCheckButtonisCheck = true;
		}
	}
	
	public CObArray getColumnData() {
		return m_oaBrowseAtom;
	}
	
	/**
	 * Positive direction checks downward scrolling; zero or negative checks upward.
	 */
	public boolean canScroll(int nDir) {
		boolean bResult;
		if(nDir > 0) {
			bResult = canScrollVertically(1);
		} else {
			bResult = canScrollVertically(-1);
		}
		return bResult;
	}
}
