/*
 * Builds a horizontal strip of DualBrowseSpotView bars, one per data row of a ReportBrowse. Each
 * bar stores its row index, and tapping it calls the activity's gotoBrowseItem. setCurrentSpotView
 * highlights the bar whose index matches the selected row and greys out all the others. The strip
 * is built with the application context, and the activity is kept only for its window and for
 * navigation.
 */
package com.bralador.pqandroid.dualview;

import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import com.bralador.pqbos.topatom.ReportBrowse;
import com.bralador.pqbos.topatom.control.BrowseofAtom;

public class DualBrowseProgressBar extends LinearLayout
{
	private DualBrowseActivity	m_objActivity; 
	private ReportBrowse		m_objBrowse;
	
	public DualBrowseProgressBar(DualBrowseActivity objActivity)
	{
		super(objActivity.getApplicationContext());
		
		m_objActivity = objActivity;
	}
	
	public void createDualProgressBar(ReportBrowse objBrowse)
	{
		m_objBrowse = objBrowse;
		
		createDualSpotView();
	}

	protected void createDualSpotView()
	{
		BrowseofAtom objAtomView = (BrowseofAtom)m_objBrowse.getAtomView();
		int nMaxRow = objAtomView.getDataRowCount();
		// With no rows, no spots are created, which also avoids dividing by zero below.
		if(nMaxRow > 0)
		{
			Display objDisplay = m_objActivity.getWindow().getWindowManager().getDefaultDisplay(); 
			int nWidth = objDisplay.getWidth();
			// 190 px of the display width is left out. For example, a 1280 px display with 10 rows
			// gives (1280-190)/10 = 109 px per spot, and integer division drops any remainder.
			int nSpotWidth = (nWidth - 190) / nMaxRow; 
			
			for(int nIndex = 0 ; nIndex < nMaxRow ; nIndex++)
			{
				createDualSpotView(nIndex, nSpotWidth);
			}
		}
	}
	
	protected void createDualSpotView(int nRowIndex, int nSpotWidth)
	{
		DualBrowseSpotView objSpotView = new DualBrowseSpotView(getContext());
		objSpotView.setRowIndex(nRowIndex);
		// Each spot is 5 px high.
		objSpotView.setLayoutParams(new LinearLayout.LayoutParams(nSpotWidth, 5));
		this.addView(objSpotView);
		
		objSpotView.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				DualBrowseSpotView objSpotView = (DualBrowseSpotView)v;
				m_objActivity.gotoBrowseItem(objSpotView.getRowIndex());
			}
	    });
		
	}
	
	public void setCurrentSpotView(int nSelectRow)
	{
		int nCount = this.getChildCount();
		for(int nIndex = 0 ; nIndex < nCount ; nIndex++)
		{
			DualBrowseSpotView objSpotView = (DualBrowseSpotView)this.getChildAt(nIndex);
			// With -1 (no selection), no index matches, so every spot is unfocused.
			if(objSpotView.getRowIndex() == nSelectRow)
			{
				objSpotView.setFocus(true);
			}
			else
			{
				objSpotView.setFocus(false);
			}
		}
		
	}

}
