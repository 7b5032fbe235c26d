/*
 * A single-line header cell that draws a sort-direction icon at its right edge and records click
 * times so ColumnHeader can detect double clicks. setBitmapOrderBy must supply the icons before
 * the first draw.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.utils.LayoutUtils;

public class ColumnItemView extends TextView
{
	/**
	 * Starts at 0, so the first click is never read as a double click.
	 */
	protected long m_nClickTime;
	protected Bitmap m_objBitmapAsc = null;
	protected Bitmap m_objBitmapDesc = null;

	/**
	 * 1 draws the ascending icon, -1 the descending icon, and any other value draws none.
	 */
	protected int m_nOrderBy = 0;
	protected boolean m_bSelected = false;

	public ColumnItemView(Context context)
	{
		super(context);
		
		GraphicLib.setBackgroundDrawable(this, R.drawable.column_header_on, R.drawable.column_header);
		LayoutUtils.Layout.WidthWrap_HeightFill.applyLinearLayoutParams(this);

		setSingleLine();
		setTextColor(Color.WHITE);
		setTextSize(20f);
		setPadding(2, 5, 0, 5);
		setGravity(Gravity.CENTER_VERTICAL);
		setEllipsize(TextUtils.TruncateAt.END);
        setMinimumHeight(32);
	}
	
	public void setBitmapOrderBy(Bitmap objExpandDrawable, Bitmap objCollapseDrawable)
	{
		m_objBitmapAsc = objExpandDrawable;
		m_objBitmapDesc = objCollapseDrawable;
	}
	
	public void setOrderBy(int nOrderBy)
	{
		m_nOrderBy = nOrderBy;
	}

	public int getOrderBy()
	{
		return m_nOrderBy;
	}

	public boolean getSelected()
	{
		return m_bSelected;
	}
	
	/**
	 * Stores the flag without calling super, so the View's own selected state and any drawable
	 * driven by it stay unchanged.
	 */
	@Override
	public void setSelected(boolean bSelected)
	{
		m_bSelected = bSelected;
	}

	public void setClickTime()
	{
		m_nClickTime = System.currentTimeMillis();
	}
	
	public boolean isDoubleClick()
	{
		long nTimeTerm = System.currentTimeMillis() - m_nClickTime;
		
		if (nTimeTerm < 500)
			return true;
		else
			return false;
	}
	
	@Override
    protected void onDraw(Canvas canvas)
	{
        super.onDraw(canvas);
       
        drawOrderByIcon(canvas);
    }
	
	protected void drawOrderByIcon(Canvas canvas)
	{
		int nWidth = getWidth();
		int nHeight = getHeight();
		
		// The rectangle is always sized from the ascending bitmap, even when order is 0, and is
		// reused for the descending one. It sits 5 pixels from the right edge and is centred
		// vertically: for a 100x40 cell and a 16x16 icon, it lands at left 79, top 12.
		Rect rcIcon = new Rect(0, 0, m_objBitmapAsc.getWidth(), m_objBitmapAsc.getHeight());
		rcIcon.offset(nWidth - m_objBitmapAsc.getWidth() - 5, (nHeight - rcIcon.height()) / 2);

		switch (m_nOrderBy)
		{
			case -1:
				GraphicLib.drawImageRect(null, canvas, m_objBitmapDesc, rcIcon);
				break;
				
			case 1:
				GraphicLib.drawImageRect(null, canvas, m_objBitmapAsc, rcIcon);
				break;
		}
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		// Detaches the background from its callback before the view leaves the window; this needs
		// the background set in the constructor.
		getBackground().setCallback(null);
		super.onDetachedFromWindow();
	}
}
