/*
 * A horizontally scrolling header bar for a browse grid. Its only child is a horizontal row that
 * holds an optional ImageCheckButton and then a vertical container whose children are header rows
 * of ColumnItemView cells. A separate fixed header is created but not attached here;
 * getFixedHeader exposes it so callers can place it. Cell clicks and long clicks become
 * BrowseEvents carrying the column index (1 for a click, 6 for a double click, 5 for a long
 * click), and every scroll change is reported as a ScrollEvent of type 1.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.bralador.pqbos.model.ScrollEvent;
import com.bralador.pqbos.model.ScrollEventListener;
import com.bralador.pqbos.model.event.BrowseEvent;
import com.bralador.pqbos.model.event.BrowseEventListener;
import com.bralador.pqbos.topatom.utils.LayoutUtils;

public class ColumnHeader extends HorizontalScrollView
{
	protected BrowseEventListener m_eventBrowse;
	protected ScrollEventListener m_eventScroll;
	
	protected LinearLayout m_fixedHeader;
	protected LinearLayout m_headerContainer;

	/**
	 * Must be assigned before initColumnHeader runs, because that method decides from it whether
	 * to add the check button.
	 */
	private boolean m_bShowCheck = false;
	
	public ColumnHeader(Context context)
	{
		super(context);
		
		initColumnHeader(context);
	}

    public ColumnHeader(Context context, boolean showCheck)
	{
		super(context);
		
		m_bShowCheck = showCheck;
		initColumnHeader(context);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		
		if (m_eventScroll != null)
		{
			ScrollEvent msg = new ScrollEvent("columnHeader");
			msg.setEventType(1);
			
			m_eventScroll.scrollEventOccured(msg);
		}
	}
	
	public void setScrollEventListener(ScrollEventListener listener)
	{
		m_eventScroll = listener;
	}
	
	public void setBrowseEventListener(BrowseEventListener listener)
	{
		m_eventBrowse = listener;
	}
	
	protected void initColumnHeader(Context context)
	{
		setHorizontalScrollBarEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
		
		setSmoothScrollingEnabled(true);
		m_fixedHeader = createFixedHeader(context);
		
		LinearLayout objLinearLayout = new LinearLayout(context);
		objLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		objLinearLayout.setGravity(Gravity.CENTER);
		objLinearLayout.setPadding(0, 0, 0, 0);

		// The button becomes child 0 of the outer row, which getCheckButton relies on; without it,
		// index 0 holds the header container.
		if (m_bShowCheck)
		{
			ImageCheckButton objCheckButton = new ImageCheckButton(context);
			objCheckButton.setChecked(false);
			objLinearLayout.addView(objCheckButton);
		}

		m_headerContainer = new LinearLayout(context);
		m_headerContainer.setOrientation(LinearLayout.VERTICAL);
		m_headerContainer.setPadding(0, 0, 0, 0);
		// Rows added to this container later take its full width, and setColumnHeaderWidth sets
		// its minimum width.
		LayoutUtils.Layout.WidthFill_HeightWrap.applyLinearLayoutParams(m_headerContainer);
		
		objLinearLayout.addView(m_headerContainer);
		
		addView(objLinearLayout);
	}

	public LinearLayout getFirstHeaderControl()
	{
		return getHeaderControl(0);
	}
	
	public LinearLayout getFixedHeader()
	{
		return m_fixedHeader;
	}
	
	public int getHeaderViewCount()
	{
		return m_headerContainer.getChildCount();
	}

	/**
	 * An existing row is returned as is. Otherwise one new row is appended at the end, whatever
	 * the requested index: with one row, asking for row 3 creates the row at index 1.
	 */
	public LinearLayout getHeaderControl(int nRowIndex)
	{
		LinearLayout objResult;
		
		if (nRowIndex < m_headerContainer.getChildCount())
			objResult = (LinearLayout)m_headerContainer.getChildAt(nRowIndex);
		else
		{
			objResult = createHeaderControl(getContext());
			m_headerContainer.addView(objResult);
		}
		
		return objResult;
	}
	
	protected LinearLayout createHeaderControl(Context context)
	{
		LinearLayout objLinearLayout = new LinearLayout(context);
		LayoutUtils.Layout.WidthFill_HeightWrap.applyLinearLayoutParams(objLinearLayout);
		
		return objLinearLayout;
	}
	
	protected FrameLayout createScrollContainer(Context context)
	{
		FrameLayout objContainer = new FrameLayout(context);
		LayoutUtils.Layout.WidthWrap_HeightWrap.applyViewGroupParams(objContainer);
		
		return objContainer;
	}

	protected LinearLayout createFixedHeader(Context context)
	{
		LinearLayout objLinearLayout = new LinearLayout(context);
		LayoutUtils.Layout.WidthWrap_HeightWrap.applyLinearLayoutParams(objLinearLayout);
		
		return objLinearLayout;
	}

	protected ColumnItemView createColumnItem(Context context)
	{
		return new ColumnItemView(context);
	}
	
	/**
	 * createColumnItem is overridable, so subclasses can supply their own cell type. The listeners
	 * cast the clicked view to ColumnItemView.
	 */
	public ColumnItemView addColumnItem(String strColumn, int nRowIndex, final int nColumnIndex)
	{
		ColumnItemView objColumnItem = createColumnItem(getContext());
		objColumnItem.setText(strColumn);
		
        objColumnItem.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				if (m_eventBrowse != null)
				{
					ColumnItemView objControl = (ColumnItemView)v;
					
	        		// A tap within 500 ms of the last recorded click counts as a double click.
	        		// That branch does not record a new time, so a third quick tap is measured
	        		// from the first tap.
	        		if (objControl.isDoubleClick() == true)
	        			m_eventBrowse.browseEventOccured(new BrowseEvent(v, 6, nColumnIndex, null));
	        		else 
	        		{
	        			objControl.setClickTime();
	        			m_eventBrowse.browseEventOccured(new BrowseEvent(v, 1, nColumnIndex, null));
	        		}
				}
			}
        });

        objColumnItem.setOnLongClickListener(new View.OnLongClickListener()
        {
			@Override
			public boolean onLongClick(View v)
			{
				if (m_eventBrowse != null)
					m_eventBrowse.browseEventOccured(new BrowseEvent(v, 5, nColumnIndex, null));
				
				// Returning false leaves the long press unconsumed, so Android can still deliver
				// the click when the finger lifts, producing event 1 or 6 after event 5.
				return false;
			}
        });
		
		getHeaderControl(nRowIndex).addView(objColumnItem);
		
		return objColumnItem;
	}
	
	/**
	 * Handles events exactly as addColumnItem does, but the cell goes into the fixed header
	 * instead of a numbered row.
	 */
	public ColumnItemView addFixedColumnItem(String strColumn, int nRowIndex, final int nColumnIndex)
	{
		ColumnItemView objColumnItem = createColumnItem(getContext());
		objColumnItem.setText(strColumn);

        objColumnItem.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				if (m_eventBrowse != null)
				{
					ColumnItemView objControl = (ColumnItemView)v;
					
	        		if (objControl.isDoubleClick() == true)
	        			m_eventBrowse.browseEventOccured(new BrowseEvent(v, 6, nColumnIndex, null));
	        		else 
	        		{
	        			objControl.setClickTime();
	        			m_eventBrowse.browseEventOccured(new BrowseEvent(v, 1, nColumnIndex, null));
	        		}
				}
			}
        });

        objColumnItem.setOnLongClickListener(new View.OnLongClickListener()
        {
			@Override
			public boolean onLongClick(View v)
			{
				// This long-click handler checks for a null listener, like the one in
				// addColumnItem.
				if (m_eventBrowse != null)
					m_eventBrowse.browseEventOccured(new BrowseEvent(v, 5, nColumnIndex, null));
				return false;
			}
        });
		
		m_fixedHeader.addView(objColumnItem);
		
		return objColumnItem;
	}
	
	/**
	 * Counts cells in the scrolling rows only; fixed-header cells are not included.
	 */
	public int getColumnCount()
	{
		int nResult = 0;
	
		for (int nRow = 0; nRow < m_headerContainer.getChildCount(); nRow++)
		{
			LinearLayout objLayout = (LinearLayout)m_headerContainer.getChildAt(nRow);
			nResult += objLayout.getChildCount();
		}
		
		return nResult;
	}
	
	/**
	 * Indexes cells row by row: with rows of 3 and 2 cells, index 4 is row 1, column 1. Returns
	 * null when the index is past the last cell.
	 */
	public ColumnItemView getColumnItem(int nIndex)
	{
		int nCols = 0;

		for (int nRow = 0; nRow < m_headerContainer.getChildCount(); nRow++)
		{
			LinearLayout objHeaderRowLayout = (LinearLayout)m_headerContainer.getChildAt(nRow);
			
			for (int nColumn = 0; nColumn < objHeaderRowLayout.getChildCount(); nColumn++)
			{
				if (nCols == nIndex)
					return (ColumnItemView)objHeaderRowLayout.getChildAt(nColumn);
				
				++nCols;
			}
		}
		
		return null;
	}
	
	public ColumnItemView getFixedColumnItem(int nIndex)
	{
		return (ColumnItemView)m_fixedHeader.getChildAt(nIndex);
	}
	
	public void setColumnHeaderWidth(int nWidth)
	{
		m_headerContainer.setMinimumWidth(nWidth);
	}

    public ImageCheckButton getCheckButton()
	{
		// Child 0 of this scroll view is the outer row built in initColumnHeader. The cast only
		// holds when the header was built with showCheck true.
		LinearLayout lay = (LinearLayout)getChildAt(0);
		return (ImageCheckButton)lay.getChildAt(0);
	}
	
}
