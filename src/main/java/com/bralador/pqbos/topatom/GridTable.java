/*
 * Shows a grid table element through a GridTableofAtom view and runs the element's click script.
 * Property reads and writes go straight to the base class, and action treats every ID as a
 * property read. When drawn while visible and outside any scroll container, it sets z to -1 and
 * turns borders on for the views of the atoms tied to its cells. It then strokes the grid lines
 * listed in its attribute.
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
import com.bralador.pqbos.topatom.control.DateofAtom;
import com.bralador.pqbos.topatom.control.EditofAtom;
import com.bralador.pqbos.topatom.control.GridTableofAtom;
import com.bralador.pqbos.topatom.control.LabelNumofAtom;
import com.bralador.pqbos.topatom.control.SquareofAtom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.util.List;

public class GridTable extends Land 
{
	private GridTableofAtom m_wndGridTable;
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}	
	@Override
	protected View createControl(Context context) {
		GridTableAttrib m_pAttrib =(GridTableAttrib)this.m_pAttrib;

		m_wndGridTable = new GridTableofAtom(context, this);
		
		m_wndGridTable.setLandStyle(getAttrib());
		setEventListener();		
		return m_wndGridTable;
	}
	@Override
	public void createWindowAtom(Context activityCtx, ViewGroup root) {
		super.createWindowAtom(activityCtx, root);
	}
	private void setEventListener(){
		m_wndGridTable.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The after-action script runs only when the click action does not return -1.
				if(-1 != m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, null, true)){
					m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, null);
				}
			}
		}) ;
	}
	
	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
		return super.getProperty(wNameID, pvaArgs, pRetVal);
	}

	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) throws PQScriptException {
		return super.setProperty(wNameID, pvaArgs, pValue);
	}

	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)  throws PQScriptException {
		// Actions are not told apart from reads: any ID is answered by getProperty.
		return getProperty(wPropID, pvaArgs, pRetVal);
	}
	
	@Override
	public void drawItem(Paint paint, Canvas cr)
	{
		
		super.drawItem(paint, cr);
		
		// Cell decoration and grid lines are skipped for hidden tables and for tables shown inside
		// a scroll container.
		if ( !m_pAttrib.isHidden() && getScrollAtom() == null ) 
		{ 
			Rect		rcScale			= GraphicLib.getScaleRect(getRect());
			
			LightJDoc doc				= getDocument();			
			GridTableAttrib attrib		= (GridTableAttrib)getAttrib();			
			List<GridTableAttrib.LoadCellInfo> m_LoadCellList = attrib.getM_LoadCellList();
			
			for(int i=0; i<m_LoadCellList.size(); i++  ){
				// A variable name with no matching atom gives null, which fails every instanceof
				// test, so that cell is skipped. Atoms of other types are skipped as well.
				Atom atom	= doc.getAtomByVarName(m_LoadCellList.get(i).getStrAtomProperVar());
				if( atom instanceof Input ){					
					EditofAtom controlWnd	= (EditofAtom)((Input)atom).getAtomView();
					// Each of the four supported types gets the same treatment: z -1 and a border.
					controlWnd.setZ(-1);
					controlWnd.setBorder(true);
				}else if( atom instanceof Square ){					
					SquareofAtom squareWnd	= (SquareofAtom)((Square)atom).getAtomView();
					squareWnd.setZ(-1);
					squareWnd.setBorder(true);					
				}else if( atom instanceof DateAtom ){					
					DateofAtom controlWnd	= (DateofAtom)atom.getAtomView();
					controlWnd.setZ(-1);
					controlWnd.setBorder(true);					
				}else if( atom instanceof LabelNum ){										
					LabelNumofAtom controlWnd	= (LabelNumofAtom)atom.getAtomView();
					controlWnd.setZ(-1);
					controlWnd.setBorder(true);
				}

			}
			drawBorder(cr, rcScale);	
		}
	}
	public void drawBorder(Canvas cr, Rect rc){
		GridTableAttrib attrib		= (GridTableAttrib)getAttrib();
		// Lines use a fixed dark gray one-pixel stroke rather than a pen from the attribute.
		Paint pen					= new Paint();
		pen.setColor(Color.DKGRAY);
		pen.setStyle(Paint.Style.STROKE);
		pen.setStrokeWidth(1);

		List<GridTableAttrib.LoadLineInfo> loadLineInfoList = attrib.getLoadLineInfoList();

		float ascale = GraphicLib.s_fScale;

		for (int i = 0; i < loadLineInfoList.size(); i++) 
		{
			GridTableAttrib.LoadLineInfo info = loadLineInfoList.get(i);
			// Endpoints are scaled per axis: a begin point (10, 20) with factors 2 and 1.5 lands
			// at (20, 30).
			float sx = info.getnBeginX() * ascale, sy = info.getnBeginY() * GraphicLib.s_fScaleY;
			float ex = info.getnEndX() * ascale,   ey = info.getnEndY() * GraphicLib.s_fScaleY;

			cr.drawLine(sx,sy,ex,ey, pen);
		}
	}
	
}
