/*
 * Draws a table atom by handing its table core, taken from TableOfficeAttrib, a base offset
 * computed from the atom's rectangle plus a brush. Drawing is skipped when the atom is hidden or
 * belongs to a scroll atom. Setting a value also copies it into the attribute title and asks the
 * document to repaint the atom's scaled rectangle. serialize links the attribute back to this atom
 * before the table core is looked up.
 */
package com.bralador.pqbos.topwebatom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.topatom.Look;
import com.bralador.pqbos.topatom.SquareAttrib;
import com.bralador.pqbos.topwebatom.office.TableCore;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Point;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class TableOffice extends Look
{
	protected TableOfficeAttrib		m_objTableOfficeAttr;
	
	public TableOffice()
	{

	}

	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		
		// The attribute is pointed at this atom right after loading, before the table core is read
		// from it.
		m_pAttrib.setTargetAtom(this);		
		setTableCore();
	}
	
	private void setTableCore()
	{
		TableCore pTableCore = null;
		
		TableOfficeAttrib pTableOfficeAttr = null;
			
		pTableOfficeAttr =(TableOfficeAttrib)getAttrib();

		if(pTableOfficeAttr != null)
		{
			pTableCore = pTableOfficeAttr.getTableCore();
		}	
		
	}

	public boolean PostDraw(GraphicLib pDC)
	{
		return true;
	}

	/*****************************************
	 * Description: 그리기
	 * ***************************************/
	public void drawItem(Paint pBrush, Canvas pCanvas)
	{
	  super.drawItem(pBrush,pCanvas);
	  
	  // The parent's drawing still runs for hidden atoms; only the table is skipped.
	  if(m_pAttrib.isHidden())
			  return;
		
	  // The table is drawn directly only when the atom has no scroll atom.
	  if(	getScrollAtom() == null)
		{
			drawItem(pBrush, pCanvas,GraphicLib.getScaleRect(getRect()));
		}
	}
	
	/*****************************************
	 * Description: TableCore의 기준 위치를 정하고 그리기
	 * ***************************************/
	public void drawItem(Paint pBrush, Canvas pCanvas,Rect rc)
	{
		TableOfficeAttrib pTableOfficeAttr = null;
		
		pTableOfficeAttr = (TableOfficeAttrib)getAttrib();
		
		if(pTableOfficeAttr != null)
		{
			TableCore pTableCore = pTableOfficeAttr.getTableCore();
			// rc is not used. The base point starts at m_rc's x and y, is offset by its width and
			// height, and is then passed to setBaseOffset.
			Point pt = new Point(m_rc.getX(), m_rc.getY());
			pt.offset(m_rc.getWidth(), m_rc.getHeight());
			pTableCore.setBaseOffset(pt.getX(), pt.getY());
			
			pTableCore.DrawItem(pBrush, pCanvas, pTableOfficeAttr.getBrush(pTableOfficeAttr.getBrushKey()));
		}		
	}

	@Override
	public void setValue(String nszValue)
	{
		super.setValue(nszValue);
		
		//데이터 모델에 대한 속성값도 같이 대입해줌
		((SquareAttrib) m_pAttrib).setTitle(nszValue);

		
		Rect rc = GraphicLib.getScaleRect(getRect());  		

		ModelEvent evt = new ModelEvent(rc, ModelEventType.INVALIDATE_RECT);
		m_objDoc.fireModelEvent(evt);
		
	}
	
	/**
	 * Every id returns 3, and Action forwards to this method, so it returns 3 as well.
	 */
	public int GetProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		return 3;
	}

	public int SetProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		return 3;
	}

	public int Action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		return GetProperty(wPropID, pvaArgs, pRetVal);
	}
}
