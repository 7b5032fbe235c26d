/*
 * Hosts a single FreeLineView child that paints one diagonal line with the pen chosen from the
 * attribute passed to setLandStyle. The constructor creates that child, and setLandStyle must run
 * before the first draw because drawItem reads m_objAttrib. Each onDraw builds a scaled rectangle
 * and hands it to drawItem. Row, column and rectangle values supplied by a scroll container are
 * kept here and decide which rectangle is drawn.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.control.ShapeControl;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.topview.AtomView;
import com.bralador.pqcore.topapp.gdi.ObjectPen;

public class FreeLineofAtom extends FrameLayout implements TouchControl, ShapeControl

{
	private View				m_objView;
	private DecorAttrib			m_objAttrib;
	/**
	 * Row and column stay -1 unless setScrollPosition is called.
	 */
	private int					nRow = -1;
	private int					nCol = -1;

	private FreeLine			m_objAtom;
	private int					nBrushKey;
	private	int					nFontKey;
	private	int					nPenKey;	
	private	Rect				m_objScrollRect;

	public FreeLineofAtom(Context context, FreeLine objAtom) 
	{
		super(context);
		m_objAtom	= objAtom;
		createImageView(context);
	}
	public void createImageView(Context context){
		// The child fills the container so the line spans the whole atom. FreeLine calls this
		// method again when it rebuilds the view for a wave animation.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT); 
		m_objView = new FreeLineView(context);
		addView(m_objView,lp);
	}
	
	public void setLandStyle(Attrib objAttrib)
	{
		m_objAttrib		= (DecorAttrib)objAttrib;
		nBrushKey		= m_objAttrib.getBrushKey();
		nFontKey		= m_objAttrib.getFontKey();
		nPenKey			= m_objAttrib.getPenKey();
	}

	public void controlInvalidate()
    {
    	m_objView.invalidate();
    }

	public void drawItem(Paint paint, Canvas cr, Rect rc)
	{
		ObjectPen objPen	= m_objAttrib.getPen(nPenKey);
		paint.setStyle(Paint.Style.STROKE);
	    GraphicLib.setPenStyle(paint,objPen);
	    
	    // Inside a scroll container that has supplied a rectangle, the diagonal of that rectangle
	    // is drawn and the negative-height flag is ignored. Otherwise the flag picks top-left to
	    // bottom-right or bottom-left to top-right across rc.
	    if(m_objAtom.getScrollAtom() != null && m_objScrollRect != null){
	    	
	    	RectF rcImage		= new RectF(m_objScrollRect);
	    	cr.drawLine(rcImage.left, rcImage.top, rcImage.right, rcImage.bottom, paint);
	    } else {
	    	RectF rcImage		= new RectF(rc);
	    	if(!m_objAtom.isFreeLineMinusHeight())
	    		cr.drawLine(rcImage.left, rcImage.top, rcImage.right, rcImage.bottom, paint);
	    	else
	    		cr.drawLine(rcImage.left, rcImage.bottom, rcImage.right, rcImage.top, paint);
	    }
	    
	}

	public DecorAttrib getAttrib() 
	{
		return m_objAttrib;
	}
	
	@Override public String getValue(){return null;}
	@Override public void setValue(String strValue){}
	@Override public void hideSoftInputWindow(){}
	@Override public void invalidate() {m_objView.invalidate();}

	@Override
	public void setScrollRect(Rect rect) {m_objScrollRect	= rect;}	
	@Override
	public void setScrollPosition(int nRow, int nCol) {
		this.nRow	= nRow;
		this.nCol	= nCol;
	}
	@Override
	public int getScrollRowPos() {return nRow;}
	@Override
	public int getScrollColPos() {return nCol;}
	@Override
	public void resetBackgroundResource(Rect rcView) {
	}
	public void viewInvalidate() {
		m_objView.invalidate();
	}	
	public void setGDIKey(int objectType, int nNewKey) {nBrushKey	= nNewKey;}
	/**
	 * Changes which pen drawItem fetches from the attribute on the next draw.
	 */
	public void setPenKey(int objectType, int nNewKey) {nPenKey	= nNewKey;}
	public void setFONTKey(int objectType, int nNewKey) {nFontKey	= nNewKey;}

	@Override
	public void onDrawReport(Paint paint, Canvas canvas, Rect rc) {}

	private class FreeLineView extends AtomView{

		public FreeLineView(Context context) {
			super(context);
		}
		@Override
		 public void onDraw(Canvas canvas) {
			super.onDraw(canvas, m_objAtom);
			Paint		paint		= new Paint();
			paint.setAntiAlias(true);
			Rect rc	= new Rect();			
			// The box is the atom's size scaled by the horizontal and vertical factors, less one
			// pixel: a width of 100 at scale 1.5 gives a right edge of 149.
			rc.set(0, 0, (int)(m_objAtom.getRect().getWidth() * GraphicLib.s_fScale)-1, (int)(m_objAtom.getRect().getHeight() * GraphicLib.s_fScaleY)-1);			
			FreeLineofAtom.this.drawItem(paint, canvas, rc);
		}
	}
}
