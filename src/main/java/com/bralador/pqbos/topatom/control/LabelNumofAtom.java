/*
 * Text view that shows a row number, starting at "1", and can draw a dark gray border around its
 * scaled target rectangle. setLandStyle must run before onDrawReport or a border draw, because
 * both read the stored LabelNumAttrib, one for the font and the other for the target atom. setRow
 * keeps the number and the shown text in step.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.TextView;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.LabelNumAttrib;

public class LabelNumofAtom extends TextView
{
	private int m_nRow;
	private String m_strScrollName;
	private boolean m_bIsBorder;
	private LabelNumAttrib m_objAttr;


    public LabelNumofAtom(Context context)
    {
        super(context);
		setEventListner();
		m_nRow = 0;
		m_strScrollName = "";
        setText("1");

    }

    public LabelNumofAtom(Context context, int nRow, String strScrollName)
    {
        super(context);
		setEventListner();
		m_nRow = nRow;
		m_strScrollName = strScrollName;
        setText("1");
    }


	protected void setEventListner()
    {
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// The border is drawn after the text, so it sits on top.
		if (m_bIsBorder)
		{
			drawBorder(canvas);
		}
	}
    
	public void setLandStyle(Attrib objAttr)
	{
		m_objAttr = (LabelNumAttrib) objAttr;
		int fontKey = m_objAttr.getFontKey();
		GraphicLib.setFontStyle(this, m_objAttr.getFont(fontKey));
		setSingleLine(true);
		setGravity(Gravity.CENTER);
	}

	public void onDrawReport(Paint paint, Canvas _canvas, Rect rect)
	{
		int fontKey = m_objAttr.getFontKey();
		// Draws the current text into the given rectangle of another canvas with the attribute's
		// font, instead of drawing through the view itself.
		GraphicLib.setFontStyle(paint,  m_objAttr.getFont(fontKey));
		GraphicLib.drawMultiLineText(paint, _canvas, getText().toString(), rect, 1, 1);
	}

	public int getRow()
	{
		return m_nRow;
	}
	
	public void setRow(int row)
	{
		this.m_nRow = row;
		String strRow = String.valueOf(row);
		setText(strRow);
	}
	
	public String getScrollVar()
	{
		return m_strScrollName;
	}
	
	public void setBorder(boolean bIsBorder)
	{
		m_bIsBorder = bIsBorder;
	}
	
	private void drawBorder(Canvas canvas)
	{
		Rect rtDefault = GraphicLib.getRect(m_objAttr.getTargetAtom().getRect());
		Rect rcArea = GraphicLib.getScaleRect(rtDefault);
		Paint objPaint = new Paint();
		objPaint.setColor(Color.DKGRAY);
		objPaint.setStrokeWidth(1f);
		objPaint.setStyle(Paint.Style.STROKE);
		// Grows the scaled target rectangle by 1 pixel on each side, so left 10 becomes 9 and
		// right 50 becomes 51.
		canvas.drawRect(rcArea.left - 1, rcArea.top - 1, rcArea.right + 1, rcArea.bottom + 1, objPaint);
	}

}
