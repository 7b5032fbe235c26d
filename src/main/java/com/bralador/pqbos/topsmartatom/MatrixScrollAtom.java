/*
 * Builds and lays out a scroll control arranged as a grid of bound atoms. createControl creates a
 * MatrixScrollofAtom with the column and row counts and widens the atom rectangle by the column
 * count; moveControl and resetLayout stretch the height by the page-row count. m_pAttrib must be
 * both a ScrollAttrib and a MatrixScrollAttrib, or the casts throw.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.ScrollAttrib;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topsmartatom.control.MatrixScrollofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;

public class MatrixScrollAtom extends Scrollable
{		
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);		
	}
	
	@Override
	protected View createControl(Context context)
	{
		ScrollAttrib pAttrib = (ScrollAttrib)m_pAttrib;
		MatrixScrollAttrib pMAttrib = (MatrixScrollAttrib)m_pAttrib;
		m_wndScroll = new MatrixScrollofAtom(context, m_alBindedAtoms, m_objDoc, m_nScrIndex, pMAttrib.getColumnCount(),
				pMAttrib.getRowCount());
		m_wndScroll.setLandStyle(getAttrib());
		m_nMaxRowSize = getAllRow();
		m_nMatrixColumn = pMAttrib.getColumnCount();
		Rectangle rc = getRect();
		
		// The width is multiplied by the column count, for example 100 wide with 3 columns gives
		// 300.
		Rectangle rcScroll = new Rectangle(rc.getX(),rc.getY(),rc.getWidth()*m_nMatrixColumn,rc.getHeight());
		setRect(rcScroll);
		m_wndScroll.setRect(rcScroll);
		
		return m_wndScroll;
	}
	
	@Override
	public void moveControl(View wndAtom,Rectangle rcAtom)
	{
		Rectangle rect = rcAtom.clone();
		ScrollAttrib pAttrib = (ScrollAttrib)getAttrib();
		MatrixScrollAttrib pMattrib = (MatrixScrollAttrib)getAttrib();
		int nRowCnt = pAttrib.getMatrixPageRow();
		// The height is multiplied by rows per page, for example 50 with 4 page rows gives 200.
		rect.setHeight(rect.getHeight()*nRowCnt);
		super.moveSuperControl(wndAtom, rect);
		
		return;
	}
	
	@Override
	public void resetLayout(boolean bShowControl)
	{
		Rectangle rc = m_rc.clone();     
		MatrixScrollAttrib attrib = (MatrixScrollAttrib) getAttrib();
		
		// 세로 길이에 페이지당 행 수를 곱해줌
		Rectangle rcView = m_rc.clone();		 		
		int nPageRow = ((ScrollAttrib)m_pAttrib).getMatrixPageRow();
		
		// Only the height is scaled; the width keeps the already widened atom width.
		int height = rcView.getHeight() * nPageRow;		
		int width = rcView.getWidth();
		rcView.setHeight(height);
		rcView.setWidth(width);
			
		Rect recv = GraphicLib.getScaleRect(rcView);		
		
		RelativeLayout.LayoutParams layoutParm = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(recv.width(), recv.height()));	
	
		layoutParm.setMargins(recv.left, recv.top, 0, 0);
		
		m_wndScroll.setLayoutParams(layoutParm);
		
		// The result is the per-row height: scaled height 400 with 4 page rows gives 100, and
		// width 300 with 3 columns gives item width 100. Both counts must be nonzero.
		int nMaxRow = (recv.height()/((ScrollAttrib)m_pAttrib).getMatrixPageRow());
		int nItemWidth = recv.width()/attrib.getColumnCount();	
		m_wndScroll.resetLayout(m_alBindedAtoms, bShowControl, nMaxRow, nItemWidth);
		
		return;
	}

}
