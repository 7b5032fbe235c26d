package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.event.PopupEvent;
import com.bralador.pqbos.model.event.PopupEventListener;
import com.bralador.pqbos.topatom.utils.LayoutUtils;
import com.bralador.pqcore.library.TypeX;

/**
 * Vertically scrolling list that holds a TableLayout inside a horizontal scroller. Its children
 * alternate: data row at even index, one-pixel spacer row right after it, so data row n sits at
 * child index n * 2.
 */
public class ListViewEx extends ScrollView
{
	// 리스트 Row Background에 관한 Member Variables List
	protected HorzScrollView					m_horzScroll;
	protected TableLayout						m_listView;

	// 리스트에 표시될 항목에 관한 Member Variables List
	protected Drawable							m_objBulletDrawable;

	// 리스트에 포커스 Row에 관한 Member Variables List
	protected TableRow							m_focusRow;

	// Event에 관한 Member Variables List
	protected PopupEventListener				m_objPopupEvent;


	public ListViewEx(Context objContext)
	{
		super(objContext);
		// Runs from the constructor, so subclasses overriding the create methods see their
		// overrides called before their own fields are set.
		initListViewEx(objContext);
	}


	// ListViewEx Methods List [Protected]
	protected void initListViewEx(Context objContext)
	{
		this.setSmoothScrollingEnabled(true);
		
		// Bullet Background Drawable 설정
		m_objBulletDrawable				= getResources().getDrawable(R.drawable.mbiz_bullet_7px_gray);
		
		// 리스트를 구성할 LinearLayout & ScrollView 생성
		m_horzScroll	= createHorzScrollView(objContext);
		m_listView		= createTableLayout(objContext);

		// The one-pixel padding keeps the table's white background from touching the scroller's
		// edges.
		m_horzScroll.setPadding(1, 1, 1, 1);
		m_horzScroll.addView(m_listView);

		addView(m_horzScroll);
	}

	protected HorzScrollView createHorzScrollView(Context objContext)
	{
		HorzScrollView objHorzScroll	= new HorzScrollView(objContext);

		LayoutUtils.Layout.WidthFill_HeightWrap.applyViewGroupParams(objHorzScroll);

		return objHorzScroll;
	}


	// ListViewEx Methods List
	public TableLayout getTableLayout()
	{
		return m_listView;
	}
	
	protected TableLayout createTableLayout(Context objContext)
	{
		TableLayout objViewGroup			= new TableLayout(objContext);
		
		// Layout Parameters를 생성 후 적용한다.
		LayoutUtils.Layout.WidthFill_HeightWrap.applyViewGroupParams(objViewGroup);

		objViewGroup.setBackgroundColor(Color.WHITE);
		// Keeps the table at least 450 pixels wide even when few or narrow columns are added, so
		// the horizontal scroller still has a usable width.
		objViewGroup.setMinimumWidth(450);

		return objViewGroup;
	}

	protected TableRow createTableRow(Context objActivity)
	{
		// Table Row 생성
		TableRow objItemRow				= new TableRow(objActivity);
		
		objItemRow.setGravity(Gravity.CENTER_VERTICAL);

		// The click listener is attached to the row itself, so clicking anywhere in it moves the
		// selection highlight there.
		addRowEventListener(objItemRow);

		// Selection에 대한 background Drawable 설정.
		GraphicLib.setBackgroundDrawable(objItemRow, R.drawable.mbiz_select_bg_press, R.drawable.mbiz_select_bg);

		return objItemRow;
	}

	protected void addTableRow(TableRow objTableRow)
	{
		TableRow.LayoutParams objParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		// Every data row is followed by a spacer, which keeps the even/odd index layout that
		// getDataRowCount and the row lookups depend on.
		m_listView.addView(objTableRow, objParams);
		
		// spacer Row 생성
		addSpacer();
	}

	protected void addSpacer()
	{
		View objView = createSpacer(getContext());
		m_listView.addView(objView);
	}

	protected View createSpacer(Context objContext)
	{
		View objView = new View(objContext);
		objView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		objView.setBackgroundResource(android.R.drawable.title_bar_tall);

		return objView;
	}

	protected ImageView createBulletImageView(Drawable objDrawable)
	{
		ImageView objView = new ImageView(getContext());
		objView.setBackgroundDrawable(objDrawable);

		return objView;
	}


	public void addListViewItem(Object[] arValues, int[] arFieldShow)
	{
		// Data Row 생성
		TableRow objItemRow = createTableRow(getContext());
		
		// Bullet Background 설정
		objItemRow.addView(createBulletImageView(m_objBulletDrawable));
		
		// Data List Row에 Sub List Item 추가
		for (int nIndex = 0; nIndex < arValues.length; nIndex++)
		{
			String strValue = TypeX.toString(arValues[nIndex]);
			
			// A column is hidden (GONE) only when arFieldShow has an entry for it equal to 1. A
			// null or shorter array shows every column, e.g. arFieldShow {1} with three values
			// hides only the first.
			if (null != arFieldShow && nIndex < arFieldShow.length && 1 == arFieldShow[nIndex])
				addListViewSubItem(objItemRow, strValue, false);
			else
				addListViewSubItem(objItemRow, strValue, true);
		}

		// Row Table new table에 추가
		addTableRow(objItemRow);
	}


	protected void addRowEventListener(TableRow objRow)
	{
		objRow.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View objView)
			{
				// 선택한 항목 표시
				setRowBackground(objView);
			}
		});
	}

	/**
	 * Only one row carries the pressed background at a time: the previous focus row gets its
	 * selector drawable back before the new row is marked.
	 */
	protected void setRowBackground(View objView)
	{
		// 이전에 선택되었던 Item Row 배경 Image를 Select Off한다.
		if (null != m_focusRow)
			GraphicLib.setBackgroundDrawable(m_focusRow, R.drawable.mbiz_select_bg_press, R.drawable.mbiz_select_bg);

		// 선택된 Item Row의 배경 Image를 Select On한다.
		objView.setBackgroundResource(R.drawable.mbiz_select_bg_press);

		// 선택되었던 Item Row 보관한다.
		m_focusRow = (TableRow)objView;
	}

	/**
	 * Clears the rows and m_focusRow, so no removed row is kept as the selection.
	 */
	public void clearListViewItem()
	{
		// TableLayout의 모든 데이터 Row 삭제
		m_listView.removeAllViews();
		m_focusRow = null;
	}
	
	public void nextItemRow()
	{
		int nDataRowCount = getDataRowCount();
		// getSelectRowIndex returns a data-row number; the child index is that number * 2.
		int nFirstIndex = (null == m_focusRow) ? 0 : getSelectRowIndex() + 1;
		
		if (nFirstIndex < nDataRowCount)
		{
			TableRow objFirstRow = (TableRow)m_listView.getChildAt(nFirstIndex * 2);
			setRowBackground(objFirstRow);
		}
	}
	
	public void prevItemRow()
	{
		// With no focus row, indexOfChild gives -1 and -1 / 2 is 0 in Java, so this gives -1 and
		// nothing is selected.
		int nFirstIndex = getSelectRowIndex() - 1;
		
		if (0 <= nFirstIndex)
		{
			TableRow objFirstRow = (TableRow)m_listView.getChildAt(nFirstIndex * 2);
			setRowBackground(objFirstRow);
		}
	}
	
	protected TextView addListViewSubItem(TableRow objItemRow, String strText, boolean bShow)
	{
		TextView objTextView = createTextView(getContext());
		objTextView.setText(strText);

		if (bShow)
			objTextView.setVisibility(View.VISIBLE);
		else
			objTextView.setVisibility(View.GONE);

		// Sub Item Row에 추가
		objItemRow.addView(objTextView);

		return objTextView;
	}

	protected TextView createTextView(Context objContext)
	{
		TextView objTextView = new TextView(objContext);
		
		// Sub Item Text 색상 설정
		objTextView.setTextColor(Color.argb(255, 51, 51, 51));
		
		// Sub Item Text 크기 설정
		int nDensity = (GraphicLib.isGalTab()) ? 24 : 16;
		objTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, nDensity);

		// Sub Item Text Padding 설정 (Left, Top, Right, Bottom)
		objTextView.setPadding(10, 6, 10, 6);
		
		return objTextView;
	}

	
	public int getDataRowCount()
	{
		// 각 데이터 Row 뒤에는 Spacer Row가 있다.
		return (m_listView.getChildCount() / 2);
	}
	
	public int getSelectRowIndex()
	{
		int nFocusIndex = m_listView.indexOfChild(m_focusRow);		
		
		// Child index 4 (third data row) gives 2. With no focus row, -1 / 2 truncates to 0, so the
		// first row is reported.
		return nFocusIndex / 2;
	}


	public TextView getListViewSubItem(int nRow, int nCol)
	{
		int nFirstIndex = (nRow * 2) + 0;

		if (nFirstIndex < m_listView.getChildCount())
		{
			TableRow objFirstRow = (TableRow)m_listView.getChildAt(nFirstIndex);

			if (null != objFirstRow && nCol < objFirstRow.getChildCount())
				return (TextView)objFirstRow.getChildAt(nCol + 1); // 첫번째 Sub Item은 Background Bullet이다.
		}

		return null;
	}

	
	public String[] getFocusItemText()
	{
		if (null == m_focusRow)
			return null;

		// 첫번째 Sub Item은 제외한다.(첫번째 Sub Item은 Background Bullet이다.)
		int nItemCount = m_focusRow.getChildCount();
		
		if (1 < nItemCount)
		{
			String[] arValues = new String[nItemCount - 1];

			for (int nIndex = 0; nIndex < nItemCount - 1; nIndex++)
			{
				TextView objTextView = (TextView)m_focusRow.getChildAt(nIndex + 1);
				// Assumes each text child returns a String from getText; a spanned text would fail
				// this cast.
				arValues[nIndex] = (String)objTextView.getText();
			}

			return arValues;
		}
		else
		{
			return null;
		}
	}


	public void setPopupEventListener(PopupEventListener objListener)
	{
		m_objPopupEvent = objListener;
	}


	// Override Method List [Public]
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);

		// Dead Zone를 계산한다.
		int nMaxY = m_listView.getHeight() - getHeight();

		// Bottom에 포커스가 갔을 경우 (변화가 있을 경우)
		if (0 < nMaxY && nMaxY - t < 30)
		{
			if (null != m_objPopupEvent)
			{
				// Event code 4 and the current scroll offset t are handed to the listener; it
				// fires again on every scroll step inside the zone.
				PopupEvent objPopupEvent = new PopupEvent(this, 4, t, null);
				m_objPopupEvent.popupEventOccured(objPopupEvent);
			}
		}
	}
}
