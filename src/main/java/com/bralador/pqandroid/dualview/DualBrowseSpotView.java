/*
 * Draws a thin bar that carries a row index, with a 1 px white line on its right edge to divide it
 * from the next bar. setFocus switches the background between orange (focused) and light gray
 * (unfocused). setEventListener attaches touch feedback that turns the bar orange on press and
 * gray on release.
 */
package com.bralador.pqandroid.dualview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class DualBrowseSpotView extends View
{
	private int 		m_nRowIndex;
	
	public DualBrowseSpotView(Context context)
	{
		super(context);
		
		// White until setFocus gives the bar its focused or unfocused color.
		this.setBackgroundColor(Color.WHITE);
	}
	
	public void setRowIndex(int nRowIndex)
	{
		m_nRowIndex = nRowIndex;
	}
	
	public int getRowIndex()
	{
		return m_nRowIndex;
	}
	
	protected void setEventListener()
	{
		this.setOnTouchListener(new OnTouchListener() 
		{
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					v.setBackgroundColor(Color.argb(255, 255, 114, 0));
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					v.setBackgroundColor(Color.GRAY);
				}

				// Returning false leaves the event unconsumed, so a click listener on the view
				// still runs.
				return false;
			}
		});
	}
    
    protected void onDraw(Canvas canvas) 
    {
    	// The background is painted before onDraw, so the divider is drawn on top of it.
    	drawVerticalDivider(canvas);
    	    	
    	super.onDraw(canvas);
    }
    
    protected void drawVerticalDivider(Canvas canvas)
    {
    	int nWidth = this.getWidth();
    	int nHeight = this.getHeight();
    	
    	Paint objPaint = new Paint();
    	objPaint.setColor(Color.WHITE);
    	objPaint.setStyle(Paint.Style.STROKE);
    	objPaint.setStrokeWidth(1);
    	
    	// x = width-1 keeps the line inside the view's own bounds.
    	canvas.drawLine(nWidth-1, 0, nWidth-1, nHeight, objPaint);
    }
    
    public void setFocus(boolean bFocus)
    {
    	if(bFocus)
    	{
    		setBackgroundColor(Color.argb(255, 246, 114, 0));
    	}
    	else
    	{
    		setBackgroundColor(Color.LTGRAY);
    	}
    }
    
}
