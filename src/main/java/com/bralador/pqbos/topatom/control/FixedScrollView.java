/*
 * Holds a vertically scrolling table in which every data row is followed by a one-pixel spacer
 * view. Data row n therefore sits at child index 2n and its spacer at 2n+1, and the row lookup,
 * count and insert methods all rely on this pairing. Rows are created with click and long-click
 * handlers that highlight the row and pass the selected index to the owning MultiListViewEx. When
 * a listener is set, they also raise a browse event with the focused item's texts.
 * setBrowseEventListener must be called before any row is tapped, because the handlers read the
 * list view it stores.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.event.BrowseEvent;
import com.bralador.pqbos.model.event.BrowseEventListener;
import com.bralador.pqbos.model.status.TOUCH_STATUS;
import com.bralador.pqbos.model.status.TouchStatus;
import com.bralador.pqbos.topatom.BrowseAttrib;
import com.bralador.pqbos.topatom.ReportBrowseAttrib;
import com.bralador.pqbos.topatom.utils.LayoutUtils;

public class FixedScrollView extends ScrollView
{
	protected MultiListViewEx m_listViewEx = null;
	protected TableLayout m_listView;
	/**
	 * The row currently highlighted; setRowBackground restores its normal background before
	 * another row takes focus.
	 */
	protected MultiTableRow m_focusRow;
	
	protected BrowseEventListener m_eventBrowse;
	protected BrowseListView m_BrowseListView;
	
	public FixedScrollView(Context context, MultiListViewEx listViewEx)
	{
		super(context);
		m_listViewEx = listViewEx;
		initFixedScrollView(context);
	}
	
	protected void initFixedScrollView(Context context)
	{
		setVerticalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		setSmoothScrollingEnabled(true);
		
		ViewGroup.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setLayoutParams(layoutParam);

		m_listView = createTableLayout(context);
		addView(m_listView);
	}
	
	protected TableLayout createTableLayout(Context context)
	{		
		TableLayout tableLayout = new TableLayout(context);
        LayoutUtils.Layout.WidthWrap_HeightWrap.applyTableLayoutParams(tableLayout);
		tableLayout.setBackgroundColor(Color.WHITE);
		return tableLayout;
	}

	public TableLayout getTableLayout()
	{
		return m_listView;
	}
	
	protected MultiTableRow createTableRow(Context context)
	{
		MultiTableRow objRow = new MultiTableRow(context);
		objRow.initMultiTableRow(context, false);
		addRowEventListener(objRow);
		
		return objRow;
	}

	protected void addTableRow(MultiTableRow tableRow, BrowseAttrib browseAttrib)
	{
		// The spacer is always added, even when lines are hidden, and is only made transparent, so
		// the two-children-per-row layout holds.
		m_listView.addView(tableRow);
		View view = createSpacer(getContext());
		// Show Line 설정에 따른 line visible 처리 
		if (browseAttrib instanceof ReportBrowseAttrib)
		{
			ReportBrowseAttrib reportAttrib = (ReportBrowseAttrib) browseAttrib;
			if (!reportAttrib.isShowLines())
			{
				view.setAlpha(0f);
			}
		}
		
		m_listView.addView(view);
	}
	
	protected void addTableRow(int nIndex, MultiTableRow tableRow, BrowseAttrib browseAttrib)
	{
		// 기존에 데이터와 Layout을 추가하면서 spacer를 추가 시킨다. 따라서 생각해서 add 하여야 한다. 
		// 그냥 들어온 인자로 계산하면 바로 위 view에 뿌려지면서 그 다음 record 들이 뿌려지는 것임

		int nFindIndex =  nIndex * 2;

		if (nFindIndex >= m_listView.getChildCount())
		{
			addTableRow(tableRow, browseAttrib);
		}
		else
		{
			m_listView.addView(tableRow, nFindIndex);
			//Spacer 추가
			View view = createSpacer(getContext());
			if (browseAttrib instanceof ReportBrowseAttrib)
			{
				ReportBrowseAttrib reportAttrib = (ReportBrowseAttrib) browseAttrib;
				if (!reportAttrib.isShowLines())
				{
					view.setAlpha(0f);
				}
			}

			m_listView.addView(view, nFindIndex + 1);
		}
	}

	protected View createSpacer(Context context)
	{
		View spacer = new View(context);
		// The height is a fixed 1 pixel, and the drawable gives the line its look.
		spacer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 1));
		spacer.setBackgroundResource(android.R.drawable.title_bar_tall);

		return spacer;
	}
	
	public void addListViewItem(MultiTableRow tableRow, TextView textView)
	{
		if(tableRow != null)
		{
			tableRow.addSubItemView(textView, 0);
			// After the text view is added at the row's first position, the row is measured with
			// no size limit.
			tableRow.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			tableRow.getMeasuredHeight();
		}
		return;
	}
	
	public int getDataRowCount()
	{
		// Counts pairs, so 6 children give 3 rows.
		return m_listView.getChildCount() / 2;
	}
	
	public int getSelectRowIndex()
	{
		// Halves the focused row's child position, so child 4 gives row 2.
		return m_listView.indexOfChild(m_focusRow) / 2;
	}
	
	public void clearListViewItem()
	{
		// Removes rows and spacers together.
		m_listView.removeAllViews();
	}
	
	public void removeViewItem(int nIndex)
	{
		// nIndex is a raw child index, not a row index, and only that one view is removed;
		// out-of-range values are ignored.
		if((-1 < nIndex) && (nIndex < m_listView.getChildCount()))
		{
			m_listView.removeViewAt(nIndex);
		}
	}

	public TextView getListViewSubItem(int nRow, int nCol)
	{
		TextView objView = null;
		
		// Doubling skips the spacer rows, and the cast assumes that an even child is a
		// MultiTableRow.
		int nFindIndex = nRow * 2;

		if (nFindIndex < m_listView.getChildCount())
		{
			MultiTableRow listViewRow = (MultiTableRow) m_listView.getChildAt(nFindIndex);
			if (listViewRow != null)
			{
				objView = (TextView) listViewRow.getSubItemView(nCol);
			}
		}
		
		return objView;
	}
	
	public MultiTableRow getMultiTableRow(int nRow)
	{
		MultiTableRow tableRow = null;
		int nFindIndex = nRow * 2;
		
		if (nFindIndex < m_listView.getChildCount())
		{
			tableRow = (MultiTableRow) m_listView.getChildAt(nFindIndex);
		}

		return tableRow;
	}

	public int getMultiTableRowIndex(MultiTableRow selectRow)
	{
		int nRow = -1;
		
		for (int daIndex = 0; daIndex < m_listView.getChildCount(); daIndex += 2)
		{
			MultiTableRow tableRow = (MultiTableRow) m_listView.getChildAt(daIndex);
			if (tableRow == selectRow) nRow = daIndex;
		}
		
		return nRow;
	}
	
	public void setBrowseEventListener(BrowseEventListener eventBrowseListener, BrowseListView objBrowseListView)
	{
		m_eventBrowse = eventBrowseListener;
		m_BrowseListView = objBrowseListView;
	}
	
	protected void addRowEventListener(MultiTableRow objRow)
	{
		objRow.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Taps are handled only while the shared touch status is TOUCH_WAIT.
				if (TOUCH_STATUS.TOUCH_WAIT == TouchStatus.getTouchStatus())
				{
					// Highlighting first sets m_focusRow, which getSelectRowIndex reads on the
					// next line.
					setRowBackground(arg0);
					
					int nRow = getSelectRowIndex();
					if (-1 != nRow)
					{
						m_listViewEx.setSelectedRow(nRow);
					}
					
					String[] strItems = m_BrowseListView.getFocusItemText();		
					
					if ((strItems != null) && (null != m_eventBrowse))
					{
						// 2: click event
						BrowseEvent event = new BrowseEvent(arg0, 2, nRow, strItems);
						m_eventBrowse.browseEventOccured(event);
					}
				}
			}
		});
		
		objRow.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View arg0)
			{
				boolean bUseLongClick = false;
				if (TOUCH_STATUS.TOUCH_WAIT == TouchStatus.getTouchStatus())
				{
					setRowBackground(arg0);
					
					int nRow = getSelectRowIndex();
					if (-1 != nRow)
					{
						m_listViewEx.setSelectedRow(nRow);
					}
					
					String[] strItems = m_BrowseListView.getFocusItemText();
					
					if ((strItems != null) && (null != m_eventBrowse))
					{
						// 3: long click event
						BrowseEvent event = new BrowseEvent(arg0, 3, nRow, strItems);
						m_eventBrowse.browseEventOccured(event);
						bUseLongClick = true;
					}

				}

				// Returns true, consuming the press, only when a browse event was sent.
				return bUseLongClick;
			}
		});
	}
	
	protected void setRowBackground(View arg0)
	{
		if (m_focusRow != null)
		{
			// The old row gets its normal background back before the new row is marked pressed.
			GraphicLib.setBackgroundDrawable(m_focusRow, R.drawable.mbiz_select_bg_press, R.drawable.mbiz_select_bg);
			m_focusRow.resetBackgroundColor();
		}
		
		arg0.setBackgroundResource(R.drawable.mbiz_select_bg_press);
		m_focusRow = (MultiTableRow) arg0;
	}
	
	public void setSelectedRow(int nRow)
	{
		MultiTableRow tableRow = getMultiTableRow(nRow);
		// A row number out of range is ignored, because getMultiTableRow returns null for it.
		if (tableRow != null) setRowBackground(tableRow);
	}
}
