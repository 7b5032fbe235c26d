/*
 * Lays out a vertical scroll view holding a FrameLayout that stacks a horizontally scrolling
 * TableLayout with a FixedScrollView added after it. Each data row is a MultiTableRow followed by
 * a 1px spacer view, so data row n sits at child index n*2 and its spacer at n*2+1. Every row
 * accessor and delete method relies on that pairing. One row at a time is tracked as the focus row
 * and painted with the pressed drawable. Clear and delete calls are forwarded to the fixed scroll
 * view while m_nFixedColumn is above zero, so its rows stay in step with the table's rows.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.status.TOUCH_STATUS;
import com.bralador.pqbos.model.status.TouchStatus;
import com.bralador.pqbos.topatom.BrowseAtom;
import com.bralador.pqbos.topatom.BrowseAttrib;
import com.bralador.pqbos.topatom.ReportBrowseAttrib;
import com.bralador.pqbos.topatom.utils.LayoutUtils;

public class MultiListViewEx extends ScrollView
{
	// 리스트 Row[Title Row, Spacer Row, Data Row] Background에 관한 Member Variables List [Protected]
	protected FrameLayout						m_scrollContainer;
	/**
	 * Holds m_listView. It is added to the FrameLayout before m_fixedScroll, so m_fixedScroll is
	 * drawn above it.
	 */
	protected HorzScrollView					m_horzScroll;
	
	/**
	 * Children alternate as data row then spacer, so the child count is always twice the data row
	 * count when rows are only added through addTableRow.
	 */
	protected TableLayout						m_listView;

	/**
	 * Receives the this reference at creation. Its rows are cleared or removed alongside
	 * m_listView only while m_nFixedColumn is above zero.
	 */
	protected FixedScrollView					m_fixedScroll;

	// 리스트에 포커스 Row에 관한 Member Variables List [Protected]
	protected MultiTableRow						m_focusRow;
	
	/**
	 * Read only when a cell is created, so changing it affects only cells added afterwards.
	 */
	protected boolean							m_bVerticalLine = false;

	// 리스트를 구성하는 Fixed Sub Item Column 수 Member Variables List [Protected]
	protected int								m_nFixedColumn = 1;
	
	/**
	 * Passed to each new row in createTableRow, so rows that already exist keep the value they
	 * were built with.
	 */
	protected boolean							m_bShowCheck;

	public MultiListViewEx(Context objContext)
	{
		super(objContext);
		initListViewEx(objContext);
	}

	// CMultiListViewEx Methods List [Protected]
	protected void initListViewEx(Context objContext)
	{
		this.setSmoothScrollingEnabled(true);
		
		// 리스트를 구성할 LinearLayout & ScrollView 생성
		m_scrollContainer	= createScrollContainer(objContext);
		m_fixedScroll		= createFixedScrollView(objContext);
		m_horzScroll		= createHorzScrollView(objContext);
		m_listView			= createTableLayout(objContext);
		
		m_horzScroll.addView(m_listView);

		m_scrollContainer.addView(m_horzScroll);
		m_scrollContainer.addView(m_fixedScroll);

		addView(m_scrollContainer);
		
		// Stretches the container to the viewport height when the rows are shorter than the
		// visible area.
		this.setFillViewport(true);
	}
	
	protected HorzScrollView createHorzScrollView(Context objContext)
	{
		HorzScrollView objHorzScroll		= new HorzScrollView(objContext);
		
		objHorzScroll.setHorizontalScrollBarEnabled(true);
		objHorzScroll.setHorizontalFadingEdgeEnabled(true);

		return objHorzScroll;
	}
	
	protected FrameLayout createScrollContainer(Context objContext)
	{
		FrameLayout objScrollView = new FrameLayout(objContext);

		// Layout Parameters를 생성 후 적용한다.
		LayoutUtils.Layout.WidthWrap_HeightWrap.applyViewGroupParams(objScrollView);

		return objScrollView;
	}
	
	protected FixedScrollView createFixedScrollView(Context objContext)
	{
		FixedScrollView objFixedScroll		= new FixedScrollView(objContext, this);

		return objFixedScroll;
	}
	
	
	// CMultiListViewEx Methods List
	public TableLayout getTableLayout()
	{
		return m_listView;
	}
	
	protected TableLayout createTableLayout(Context objContext)
	{
		TableLayout objTablelayout = new TableLayout(objContext);

		// Layout Parameters를 생성 후 적용한다.
		LayoutUtils.Layout.WidthFill_HeightWrap.applyViewGroupParams(objTablelayout);

		objTablelayout.setBackgroundColor(Color.WHITE);
		
		return objTablelayout;
	}
	
	protected MultiTableRow createTableRow(Context objContext)
	{
		// Table Row 생성
		MultiTableRow objItemRow = new MultiTableRow(objContext);
		
		// The check flag is fixed per row here, at creation time.
		objItemRow.initMultiTableRow(objContext, m_bShowCheck);

		addRowEventListener(objItemRow);

		return objItemRow;
	}
	
	/**
	 * Appends the row and then its spacer, which keeps the pair layout. When a ReportBrowseAttrib
	 * hides lines, the spacer is made transparent rather than left out, so index arithmetic still
	 * holds.
	 */
	protected void addTableRow(MultiTableRow objTableRow, int nBackColor, BrowseAttrib objBrowseAttrib)
	{
		objTableRow.setBackgroundColor(nBackColor);

		m_listView.addView(objTableRow);

		View objView = createSpacer(getContext());

		if(objBrowseAttrib instanceof ReportBrowseAttrib){

			ReportBrowseAttrib objReport = (ReportBrowseAttrib) objBrowseAttrib;

			if(!objReport.isShowLines()){
				// Alpha 0 hides the line but the view keeps its 1px slot and child index.
				objView.setAlpha(0.0f);
			}
		}
		
		m_listView.addView(objView);
	}
	
	/**
	 * Inserts at a data-row index. For example, nIndex 2 maps to child 4. If the table has 4
	 * children (2 rows), 4 is not below the count, so the row is appended instead; otherwise the
	 * row goes at 4 and its spacer at 5.
	 */
	protected void addTableRow(int nIndex, MultiTableRow objTableRow, int nBackColor, BrowseAttrib objBrowseAttrib)
	{
		int nTableLayoutIndex = (nIndex * 2);
		
		if (nTableLayoutIndex >= m_listView.getChildCount())
		{
			addTableRow(objTableRow, nBackColor, objBrowseAttrib);
		}
		else
		{
			m_listView.addView(objTableRow, nTableLayoutIndex);

			View objView = createSpacer(getContext());

			if(objBrowseAttrib instanceof ReportBrowseAttrib){

				ReportBrowseAttrib objReport = (ReportBrowseAttrib) objBrowseAttrib;

				if(!objReport.isShowLines()){
					objView.setAlpha(0.0f);
				}
			}

			// Spacer Row는 삽입한 Row 바로 뒤에 둔다.
			m_listView.addView(objView, nTableLayoutIndex + 1);
		}
	}
	
	protected View createSpacer(Context objContext)
	{
		View objView = new View(objContext);
		objView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		objView.setBackgroundResource(android.R.drawable.title_bar_tall);

		return objView;
	}
	
	protected void addRowEventListener(MultiTableRow objRow)
	{
		objRow.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View objView)
			{
				// 사용자에게 항목 연산을 선택할 기회를 제공한다.
				if (TOUCH_STATUS.TOUCH_WAIT == TouchStatus.getTouchStatus())
					setRowBackground(objView); // 선택한 항목 표시
			}
		});
	}
	
	/**
	 * Restores the previous focus row's selector drawable and color, then paints the new row
	 * pressed. objView must be a MultiTableRow or the cast throws.
	 */
	protected void setRowBackground(View objView)
	{
		// 이전에 선택되었던 Item Row 배경 Image를 Select Off한다.
		if (null != m_focusRow)
		{
			GraphicLib.setBackgroundDrawable(m_focusRow, R.drawable.mbiz_select_bg_press, R.drawable.mbiz_select_bg);
			m_focusRow.resetBackgroundColor();
		}

		// 선택된 Item Row의 배경 Image를 Select On한다.
		objView.setBackgroundResource(R.drawable.mbiz_select_bg_press);

		// 선택되었던 Item Row 보관한다.
		m_focusRow = (MultiTableRow)objView;
	}
	
	/**
	 * Reverts the previous focus row and copies its color onto objView. Focus then moves to data
	 * row 1 (child 2), which is null when fewer than two data rows exist.
	 */
	protected void setUnRowBackground(View objView)
	{
		// 이전에 선택되었던 Item Row 배경 Image를 Select Off한다.
		if (null != m_focusRow)
		{
			GraphicLib.setBackgroundDrawable(m_focusRow, R.drawable.mbiz_select_bg_press, R.drawable.mbiz_select_bg);
			m_focusRow.resetBackgroundColor();
		}
		
		// Reads the color from m_focusRow, so it is only applied when a focus row exists.
		if (null != m_focusRow)
			objView.setBackgroundColor(m_focusRow.getBackgroundColor());
			
		// 선택되었던 Item Row 보관한다.
		m_focusRow = getMultiTableRow(1);
	}
	
	/**
	 * Paints objView without reverting the previous focus row, so repeated calls leave every
	 * passed row highlighted and focus on the last one.
	 */
	protected void setAllRowBackground(View objView)
	{
		// 선택된 Item Row의 배경 Image를 Select On한다.
		objView.setBackgroundResource(R.drawable.mbiz_select_bg_press);

		// 선택되었던 Item Row 보관한다.
		m_focusRow = (MultiTableRow)objView;
	}
	
	public void onItemAnimation(View objView)
	{
		View objParentView 	= (View)objView.getParent();
		// Available width inside the parent's padding. The slide distance is that width minus the
		// view width: a 300 px parent with 20 px padding each side and a 200 px view slides 60 px
		// right, and a wider view gives a negative, leftward slide.
		int nParentWidth	= (objParentView.getWidth() - objParentView.getPaddingLeft() - objParentView.getPaddingRight());
		int nChildWidth		= objView.getWidth();

		Animation objAnimation = new TranslateAnimation(0, (nParentWidth - nChildWidth), 0, 0);	
				
		// 시간-동작 제한 정의
		objAnimation.setDuration(1000);
		objAnimation.setStartOffset(300);
		objAnimation.setRepeatMode(Animation.RESTART); // 최초 애니메이션 재시작.
		objAnimation.setRepeatCount(Animation.INFINITE);
		
		// 보간 기법 부여
		objAnimation.setInterpolator(AnimationUtils.loadInterpolator(getContext(), android.R.anim.accelerate_interpolator));

		objView.startAnimation(objAnimation);
	}
	
	public void clearListViewItem()
	{
		// TableLayout의 모든 데이터 Row 삭제
		m_listView.removeAllViews();
		// Dropped so no removed row stays selected.
		m_focusRow = null;
		
		// TableLayout의 모든 Fixed 데이터 Row 삭제(m_listView와 항목 및 순서를 일치 시켜야 함)
		if (0 < m_nFixedColumn)
		{
			m_fixedScroll.clearListViewItem();
		}
	}
	
	/**
	 * nRow is a raw child index, not a data-row number, so this removes a single child without its
	 * paired view. The whole fixed scroll list is then cleared.
	 */
	public void deleteTreeListView(int nRow)
	{
		int nSetRow = nRow;
		
		if (-1 < nSetRow && nSetRow < m_listView.getChildCount())
			m_listView.removeViewAt(nSetRow);
		
		if (0 < m_nFixedColumn)
			m_fixedScroll.clearListViewItem();
	}
	
	/**
	 * Data row n owns children 2n and 2n+1; for example, nRow 3 removes child 7 and then child 6.
	 * It returns true whether or not anything was removed, and the fixed scroll is told about nRow
	 * either way.
	 */
	public boolean deleteRowData(int nRow)
	{
		if(nRow > -1) // nRow -1 setRange index warp
		{
			int nSetRow = nRow * 2;
			
			if((nSetRow + 1) < m_listView.getChildCount()) // nSetRow setRange index warp
			{
				// The higher index is removed first, so index nSetRow still points at the data row
				// afterwards.
				m_listView.removeViewAt(nSetRow + 1);
				m_listView.removeViewAt(nSetRow);
			}
		}
		
		if (0 < m_nFixedColumn)
			m_fixedScroll.removeViewItem(nRow);
		
		return true;
	}

	protected TextView addListViewSubItem(MultiTableRow objItemRow, String strText)
	{
		return addListViewSubItem(objItemRow, strText, 0);
	}
	
	// 앞뒤 빈칸을 제거한 후 TableRow New Cell로 추가한다.
	protected TextView addListViewSubItem(MultiTableRow objItemRow, String strText, int nRowIndex)
	{
		final TextView objTextView = createTextView(getContext());
		// strText must be non-null because trim is called on it; leading and trailing spaces are
		// dropped before display.
		objTextView.setText(strText.trim());

		// Sub Item Row에 추가
		objItemRow.addSubItemView(objTextView, nRowIndex);

		return objTextView;
	}
	
	/**
	 * Builds a cell whose wrapper width is getRealLen times GraphicLib.s_fScale, centering an
	 * ImageView inside it. The cell is added at once, and Glide fills the image later, when the
	 * bitmap at the strText source has loaded.
	 */
	protected ImageView addListViewSubItemimage(final BrowseAtom objBrowseAtom, MultiTableRow objItemRow, String strText, int nRowIndex, final int width, final int height)
	{
		final ImageView imageView = new ImageView(getContext());
		LinearLayout layout = new LinearLayout(getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (objBrowseAtom.getRealLen() * GraphicLib.s_fScale), height);
		layout.setLayoutParams(layoutParams);
		layout.setGravity(Gravity.CENTER);
		layout.addView(imageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		Glide.with(getContext())
				.load(strText)
				.asBitmap()
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
						int realWidth = (int) (objBrowseAtom.getRealLen() * GraphicLib.s_fScale);
						// The bitmap width is capped at the width argument. For example, a real
						// length of 100 at scale 1.5 gives 150; with width 120, the bitmap is
						// scaled to 120 by height.
						if(realWidth > width){
							imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap,
									width,
									height,false));
						}else {
							imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap,
									realWidth,
									height,false));
						}
					}
				});

		objItemRow.addSubItemView(layout, nRowIndex);

		return imageView;
	}
	
	protected TextView createTextView(Context objContext)
	{
		TextView objTextView = null;
		
		if (m_bVerticalLine)
			objTextView = new BrowseTextView(objContext);
		else
			objTextView = new TextView(objContext);
		
		// Sub Item Text 색상 설정
		objTextView.setTextColor(Color.BLACK);

		// Sub Item Text 크기 설정
		objTextView.setTextSize(20.0f);
		
		objTextView.setSingleLine(true);

		// Sub Item Text Padding 설정 (Left, Top, Right, Bottom)
		objTextView.setPadding(5, 2, 5, 2);

		return objTextView;
	}
	
	public int getFixedColumn()
	{
		return m_nFixedColumn;
	}

	public int getDataRowCount()
	{
		// 각 데이터 Row 뒤에는 Spacer Row가 있다.
		return (m_listView.getChildCount() / 2);
	}
	
	/**
	 * Returns -1 when there is no focus row or it is not a child of the table; otherwise the child
	 * index halved, e.g. child 6 gives data row 3.
	 */
	public int getSelectRowIndex()
	{
		if (null == m_listView)
			return -1;
		
		int nFocusIndex = m_listView.indexOfChild(m_focusRow);
		
		if (nFocusIndex == -1)
			return nFocusIndex;
		
		nFocusIndex = m_listView.indexOfChild(m_focusRow) / 2;
				
		return nFocusIndex;
	}

	/**
	 * Unlike a row click, this selects without checking the touch status; out-of-range rows are
	 * ignored.
	 */
	public void setSelectedRow(int nRow)
	{
		MultiTableRow objRow = getMultiTableRow(nRow);

		if (null != objRow)
			setRowBackground(objRow);
	}
	
	public LinearLayout getFirstTableRowLayout(int nRow)
	{
		int nIndex = (nRow * 2) + 0;

		if (nIndex < m_listView.getChildCount())
		{
			MultiTableRow objMultiRow = (MultiTableRow)m_listView.getChildAt(nIndex);

			if (null != objMultiRow)
				return objMultiRow.getFirstTableRowLayout();
		}

		return null;
	}

	/**
	 * ViewGroup.getChildAt returns null for negative indexes, so a negative nRow also gives null.
	 */
	public MultiTableRow getMultiTableRow(int nRow)
	{
		int nIndex = (nRow * 2) + 0;

		if (nIndex < m_listView.getChildCount())
		{
			MultiTableRow objMultiRow = (MultiTableRow)m_listView.getChildAt(nIndex);
			return objMultiRow;
		}
		else
		{
			return null;
		}
	}
	
	public LinearLayout getTableRowLayout(int nRow, int nRowIdex)
	{
		int nIndex = (nRow * 2) + 0;

		if (nIndex < m_listView.getChildCount())
		{
			MultiTableRow objMultiRow = (MultiTableRow)m_listView.getChildAt(nIndex);

			if (null != objMultiRow)
				return objMultiRow.getTableRowLayout(nRowIdex);
		}

		return null;
	}
	
	/**
	 * nCol is resolved by the row itself through getSubItemView.
	 */
	public View getListViewSubItem(int nRow, int nCol)
	{
		int nFirstIndex = (nRow * 2) + 0;

		if (nFirstIndex < m_listView.getChildCount())
		{
			MultiTableRow objMultiRow = (MultiTableRow)m_listView.getChildAt(nFirstIndex);
			
			if (null != objMultiRow)
				return objMultiRow.getSubItemView(nCol);
		}

		return null;
	}
	
	protected ImageCheckButton getListViewCheckButton(int nRow)
	{
		int nFirstIndex = (nRow * 2) + 0;

		if (nFirstIndex < m_listView.getChildCount())
		{
			MultiTableRow objMultiRow = (MultiTableRow)m_listView.getChildAt(nFirstIndex);
			
			if (null != objMultiRow)
				return objMultiRow.getCheckButton();
		}

		return null;
	}
	
	public void setVerticalLine(boolean bVerticalLine)
	{
		m_bVerticalLine = bVerticalLine;
	}
	
	public boolean getVerticalLine()
	{
		return m_bVerticalLine;
	}
	
	public HorzScrollView gethorzScroll()
	{
		return m_horzScroll;
	}

	public FixedScrollView getFixedScroll()
	{
		return m_fixedScroll;
	}

	/**
	 * A value of zero or less stops clear and delete calls from reaching the fixed scroll view.
	 */
	public void setFixedColumn(int nColumn)
	{
		m_nFixedColumn = nColumn;
	}
}
