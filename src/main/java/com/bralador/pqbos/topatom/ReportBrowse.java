/*
 * Shows a report-style browse table whose control sits below a column header band, with the
 * header, optional index scroll bar and listeners added once the parent has created the control.
 * moveControl and isHitTestAtomRect both push the atom rect down by the header's height (zero when
 * the header is hidden) and trim the same amount off its height. drawItem adds a gray one-pixel
 * frame when the border style is nonzero. setVisibility shows or hides the control and header
 * together.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.control.ColumnHeader;
import com.bralador.pqbos.topatom.control.ReportBrowseofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;

public class ReportBrowse extends Browse implements ScrollType 
{
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
	}
	
	@Override
	protected View createControl(Context context)
	{
		m_wndBrowse = new ReportBrowseofAtom(context);
		m_wndBrowse.setLandStyle(getAttrib());
        m_wndBrowse.setLightJDoc(m_objDoc, m_nScrIndex);	// set members of ReportBrowse
		
        // init relies on the document and screen index set just above, so it cannot move before
        // setLightJDoc.
        init();	// must be called after set Members
        setAutoWrapHeaderControl();
 
		return m_wndBrowse;
	}
	
	@Override
	public void moveControl(View wndAtom, Rectangle rcAtom)
	{
		// Header Atom은 headerColumn높이만큼 Display Y증가.
		Rectangle rect = rcAtom.clone();
		// Header band height is column height times header row count, divided by the scale so it
		// matches the unscaled rcAtom; e.g. height 40, 2 rows, scale 2.0 gives offset 40.
		int offset = (int)(m_wndBrowse.getHeaderColumnHeight() * m_wndBrowse.getHeaderRowCount()/GraphicLib.s_fScale);
		offset = m_objBrowseAttr.getIsHeaderHidden() ? 0 : offset;
		// Moving down and then shrinking by the same offset keeps the bottom edge where the design
		// put it.
		rect.offset(0, offset);
		// 디자인 상의 전체 높이를 유지.
		rect.setHeight(rect.getHeight() - offset);
		// 폭을 1 Pixcel 줄이고 1 Pixcel 오른쪽으로 이동하여 그려지게...
		rect.setWidth(rect.getWidth() - 1);
		// Together with the width cut above, the left edge moves in one pixel while the right edge
		// stays put.
		rect.offset(1,0);
		
		super.moveControl(wndAtom, rect);
	}
	
	@Override
	public void resetLayout(boolean show)
	{
    	super.resetLayout(show);

    	ReportBrowseAttrib attrib = (ReportBrowseAttrib) getAttrib();
		Rect rc = GraphicLib.getScaleRect(getRect());

		// Same one-pixel inset as in createWindowAtom, so the layout matches the area used when
		// the header was created.
		if (attrib.getBorderStyle() != 0) {
			// 보더가 있으면 영역을 안쪽으로 1Pixcel 축소
			rc.inset(1, 1);
		}
		
		m_wndBrowse.resetLayout(attrib, rc);
    	
    	// With auto wrap the header width tracks the rect width and the table's minimum width is
    	// one pixel less.
    	if (attrib.isAutoWrap()) {
    		m_wndBrowse.getColumnHeader().setColumnHeaderWidth(rc.width());
    		m_wndBrowse.getTableLayout().setMinimumWidth(rc.width()-1);
    	}
	}
	
	@Override
	public boolean isHitTestAtomRect(Rect rcView, int nX, int nY)
	{
		// Header Atom은 headerColumn높이만큼 Display Y증가.
		int increseY = 0;
		// No division by s_fScale here, unlike moveControl, so rcView is shifted by the header
		// height as the control reports it.
		increseY = m_wndBrowse.getHeaderColumnHeight() * m_wndBrowse.getHeaderRowCount();
		increseY = m_objBrowseAttr.getIsHeaderHidden() ? 0 : increseY;
		
		// rc 전체 높회는 rcAtom 만큼 유지 하더록.
		rcView.offset(0, increseY);
		// The bottom returns to its value before the offset; e.g. top 100, bottom 300, header 40
		// gives top 140, bottom 300.
		rcView.bottom = rcView.bottom - increseY;
		
		return super.isHitTestAtomRect(rcView, nX, nY);
	}
	
	@Override
	public void createWindowAtom(Context context, ViewGroup rootLayout) 
	{
		// 부모에서 Control 생성.
		super.createWindowAtom(context, rootLayout);
		
		// Layout 설정을 위한 필요한 값 가져오기.
		Rect rc = GraphicLib.getScaleRect(getRect());
		ReportBrowseAttrib attrib = (ReportBrowseAttrib)getAttrib(); 
		
		// 보더스타일을 위한 
		if (attrib.getBorderStyle() != 0) {
			rc.inset(1, 1);
		}
		
		// 세로선 적용.
		if (attrib.isVerticalLine()) {
			m_wndBrowse.setVerticalLine(true);
		}
		
		// Index scrollBar 생성.
		if (attrib.isIndexScrollBar()) {
			m_wndBrowse.createIndexScrollBar(context, rootLayout, rc);
		}
		
		// The header is created after the optional index scroll bar and before the auto-wrap
		// widths, which need the header to exist.
		m_wndBrowse.createColumnHeader(context, rootLayout, rc, (BrowseAttrib)getAttrib());
		if (attrib.isAutoWrap()) {
			ColumnHeader hctl = m_wndBrowse.getColumnHeader();
			if (hctl != null) {
				hctl.setColumnHeaderWidth(rc.width());
			}
			m_wndBrowse.getTableLayout().setMinimumWidth(rc.width()-1);
		}
		
		// A hidden header is still created and only made invisible.
		if (m_objBrowseAttr.getIsHeaderHidden()) {
			ColumnHeader hctl = m_wndBrowse.getColumnHeader();
			if (hctl != null) {
				setVisibility(hctl, false);
			}
		} 
		
		setBrowseEventListener();
		setReportEventListener();
		// The listener field is handed to the control only after both setter methods have run.
		m_wndBrowse.setBrowseEventListener(m_eventBrowseListener);
	}
	
	protected void setAutoWrapHeaderControl()			// added for automatic wrapping
	{
		ReportBrowseAttrib attrib = (ReportBrowseAttrib) getAttrib();
		Rect rc = GraphicLib.getScaleRect(getRect());
        m_wndBrowse.setAutoWrapHeaderControl(attrib, rc, attrib.isAutoWrap());
	    setAutoWrapStatus(attrib.isAutoWrap());
	}
	
	@Override
	public void drawItem(Paint pDC, Canvas cvs) 
	{
		super.drawItem(pDC, cvs);
				
		int borderStyle = ((ReportBrowseAttrib)getAttrib()).getBorderStyle();
		if (borderStyle != 0) {
			Rect rc = GraphicLib.getScaleRect(getRect());
			// The frame rect grows by one pixel to the right and bottom; with the header hidden
			// its top also rises one pixel.
			rc.right++;
			rc.bottom++;
			if (m_objBrowseAttr.getIsHeaderHidden()) {
				rc.set(rc.left, rc.top-1, rc.right, rc.bottom);
			}

			pDC.setColor(Color.GRAY);
			pDC.setStyle(Paint.Style.STROKE);
			pDC.setStrokeWidth(1);
			cvs.drawRect(rc, pDC);
		}
	}
	
	@Override
	public void setVisibility(boolean visible) 
	{	
		if (m_wndBrowse != null) {
			setVisibility(m_wndBrowse, visible);
		}
		ColumnHeader hctl = null;
		if (m_wndBrowse != null) {
			hctl = m_wndBrowse.getColumnHeader();
		}
		
		// While the header attribute says hidden, the header keeps the invisible state set in
		// createWindowAtom.
		if (hctl != null && !m_objBrowseAttr.getIsHeaderHidden()) {
			setVisibility(hctl, visible);
		}
	}

	@Override
	public boolean getScrollTypeRect(Rect rcView, int nX, int nY) 
	{
		// Plain containment test, without the header offset applied in isHitTestAtomRect.
		return rcView.contains(nX, nY);
	}
}
