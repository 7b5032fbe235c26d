/*
 * A non-focusable header cell with white text on column-title backgrounds. When it is built with
 * bonDrawEable true, it draws a sort arrow chosen by m_nOrderBy after the text and sends long
 * presses to the grid listener as sort requests. It also carries row and column merge flags and a
 * merge position, which it only stores and returns for callers.
 */
package com.bralador.pqbos.topatom.control.grid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.event.GridEvent;
import com.bralador.pqbos.model.event.GridEventListener;
import com.bralador.pqbos.topatom.control.DBGridExofAtom;

public class GridFixedCell extends EditText implements GridCell
{
	protected GridEventListener m_eventGrid;

	protected DBGridExofAtom m_wndGrid;
	protected Activity m_objActivity;
	protected String m_strValue = "";
	/**
	 * Controls both whether the sort arrow is drawn and whether a long press sends an event.
	 */
	protected boolean m_bonDrawEable = false;
	
    // Member Variable
    private boolean m_bMerged = false;
    private boolean m_bStartMerged = false;
    private Point   m_ptMergePosition = new Point(0,0);
    
    private boolean m_bColMerged = false;
    private boolean m_bColMergeStart = false;
    
	protected Bitmap m_objBitmapAsc  = null;
	protected Bitmap m_objBitmapDesc = null;
	/**
	 * 1 shows the ascending arrow, -1 the descending one and 0 none; any other value draws
	 * nothing.
	 */
	protected int m_nOrderBy = 0;
	
	public GridFixedCell(Context context, GridEventListener eventGrid, boolean bonDrawEable)
	{
		super(context);

		m_bonDrawEable = bonDrawEable;
		GraphicLib.setBackgroundDrawable(this, R.drawable.column_title_on, R.drawable.column_title);
		setSingleLine(true);
		setFocusable(false);
		setPadding(5, 0, 0, 0);
		setTextColor( Color.WHITE );
		setTextSize( 20 );
		setGravity( android.view.Gravity.CENTER_VERTICAL);
		setEllipsize(TextUtils.TruncateAt.END);
		
		// Both arrow bitmaps are decoded once per cell, at construction.
		m_objBitmapAsc = BitmapFactory.decodeResource(getResources(), R.drawable.column_sort_asc);
		m_objBitmapDesc = BitmapFactory.decodeResource(getResources(), R.drawable.column_sort_desc);
		
		this.m_eventGrid = eventGrid;
		this.setEventListener(eventGrid);
	}
	
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if (m_bonDrawEable)
			drawOrderByIcon(canvas);
	}
	
	public void setOrderBy(int nOrderBy)
	{
		// No redraw is requested here; the new arrow appears at the next draw.
		m_nOrderBy = nOrderBy;		
	}

	protected void drawOrderByIcon(Canvas canvas)
	{
		int nWidth = this.getWidth();
		int nHeight = this.getHeight();

		// The rectangle takes the ascending bitmap's size for both arrows and sits 5 px from the
		// right edge, centred vertically: width 200, height 40 and a 20x20 bitmap give left 175,
		// top 10.
		Rect rcBitmap = new Rect(0, 0, m_objBitmapAsc.getWidth(), m_objBitmapAsc.getHeight());
		rcBitmap.offset(nWidth-m_objBitmapAsc.getWidth()-5, (nHeight - rcBitmap.height()) / 2);
		
		switch (m_nOrderBy)
		{
		case  0 :
			break;
		case -1 :
			GraphicLib.drawImageRect(null, canvas, m_objBitmapDesc, rcBitmap);
			break;
		case  1 :
			GraphicLib.drawImageRect(null, canvas, m_objBitmapAsc, rcBitmap);
			break;
		}
	}
	
	private void setEventListener(final GridEventListener objEvent)
	{
		this.setOnLongClickListener(new View.OnLongClickListener()
		{
			public boolean onLongClick(View v)
			{
				longClickProc(v);
				return true;
			}
		});
	}
	
	public void setCellVisibility(int nView)
	{
		setVisibility(nView);
	}
	
	private void longClickProc(View v)
	{
		int itemCksNumber;
		ViewGroup grid = (ViewGroup)v.getParent();
		// This cell's index among its parent's children is sent as the column position of event
		// type 5.
		itemCksNumber = grid.indexOfChild(v);
		
		// Only cells with sort arrows send the event, and any exception from the listener is
		// swallowed.
		try{
			if (m_bonDrawEable)
				m_eventGrid.gridEventOccured(new GridEvent(v, 5, itemCksNumber, null));
		}catch(Exception e){
		
		}
	}
    public boolean getMerged()
    {
        return m_bMerged;
    }

    public void setMerged(boolean bMerged)
    {
        this.m_bMerged = bMerged;
    }


    public boolean getStartMerged()
    {
        return m_bStartMerged;
    }

    public void setStartMerged(boolean bMerged)
    {
        this.m_bStartMerged = bMerged;
    }

    
    public Point getMergePosition()
    {
        return m_ptMergePosition;
    }

    public void setMergePosition(Point ptPosition)
    {
    	// Stores the given Point object itself, so later changes the caller makes to it show
    	// through getMergePosition.
    	m_ptMergePosition = ptPosition;
    }
    
    public boolean getColMergeStart()
    {
        return m_bColMergeStart;
    }

    public void setColMergeStart(boolean bMerged)
    {
    	m_bColMergeStart = bMerged;
    }

    public boolean getColMerged()
    {
        return m_bColMerged;
    }

    public void setColMerged(boolean bMerged)
    {
    	m_bColMerged = bMerged;
    }

    
	public String getValue()
	{
		return m_strValue;
	}
	
	public void setValue(String strValue)
	{
		m_strValue = strValue;
		setText(m_strValue);	
	}
	public void resetLayout(Rect rcView)
    {
        
    }
	
    public void setOptionList(String[] arMemoryData, String strKey)
    {
        // do nothing;
    }

    public void setLinkMovement(boolean bLink)
    {
        // do nothing;
        
    }
}
