/*
 * Defines a drawable straight-line element. When its view is created, a zero-height or zero-width
 * rectangle is given the scaled pen width as its thickness, and the orientation flag is recorded.
 * The line is drawn between opposite corners of the scaled rectangle using the attribute's pen.
 * Script reads, writes and actions are routed by id to shared Gdi, Ref, Atom and Line handlers.
 * Most view calls forward to m_objView, which only the single-argument createControl assigns, so
 * that call must run before them.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.bralador.pqandroid.application.LauncherDefine;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topanimation.animation.custom.TextWaveAnimation;
import com.bralador.pqbos.topatom.control.VHLineofAtom;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class VHLine extends Look
{
	/**
	 * Assigned by createControl(Context); addView, invalidate, startAnimation and the
	 * three-argument drawItem dereference it, so it is null until that method runs.
	 */
	private VHLineofAtom m_objView;

	/**
	 * Set by either createControl: true when the height was zero, false when the width was zero,
	 * and left unchanged when neither is zero.
	 */
	public boolean isHorizontalLine = false;

	public VHLine()
	{

	}
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
	}

	@Override
	public void createWindowAtom(Context ctx, ViewGroup vgParent)
	{
		super.createWindowAtom(ctx, vgParent);
	}

	@Override
	protected View createControl(Context ctx)
	{
		DecorAttrib pAttrib = (DecorAttrib)getAttrib();
		m_objView = new VHLineofAtom(m_objDoc.getActivityCtx(), this);
		m_objView.setLandStyle(pAttrib);
		
		float pen_width = pAttrib.getPen(pAttrib.getPenKey()).getWidth();
		Rectangle rect =getRect();
		// Height is tested first, so a 0x0 rectangle counts as horizontal and its width stays
		// zero. Example: pen width 2 at scale 1.5 gives a height of 3; the int cast truncates, so
		// pen 0.5 at scale 1 gives 0.
		if(rect.getHeight()==0)
		{
			getRect().setHeight((int)(pen_width*GraphicLib.s_fScale));
			isHorizontalLine = true;
		}
		else if(rect.getWidth()==0)
		{
			getRect().setWidth((int)(pen_width*GraphicLib.s_fScale));
			isHorizontalLine = false;
		}
		setEventListener(m_objView);
		
		return m_objView;
		
	}
	/**
	 * Builds a new view for one row of a scrolling container instead of storing it in m_objView,
	 * records the row and scroll index, then sizes the rectangle as the other overload does and
	 * also hands it on as origin and scroll rectangle.
	 */
	@Override
	protected View createControl(Context ctx, int nVisibleRow, int nScrollIndex)
	{
		DecorAttrib pAttrib = (DecorAttrib)getAttrib();
		VHLineofAtom objView = new VHLineofAtom(ctx, this);
		objView.setLandStyle(pAttrib);
		objView.setScrollPosition(nVisibleRow, nScrollIndex);
		setEventListener(objView);
		
		float pen_width = pAttrib.getPen(pAttrib.getPenKey()).getWidth();
		Rectangle rect =getRect();
		if(rect.getHeight()==0)
		{
			getRect().setHeight((int)(pen_width*GraphicLib.s_fScale));
			isHorizontalLine = true;
		}
		else if(rect.getWidth()==0)
		{
			getRect().setWidth((int)(pen_width*GraphicLib.s_fScale));
			isHorizontalLine = false;
		}
		setOriginRect(rect);
		
		objView.setScrollRect(GraphicLib.getRect(rect));
		return objView;
	}
	/**
	 * A click fires animation event 100 and a long click fires 101; because onLongClick returns
	 * false the press is not consumed, so Android can still deliver the click, and event 100, on
	 * release.
	 */
	protected void setEventListener(VHLineofAtom objView)
	{
		objView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				PlayAnimation(100);
			}
		});
		objView.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				PlayAnimation(101);
				return false;
			}
		});
	}
	
	@Override
	public void drawItem(Paint paint, Canvas canvas)
	{
		super.drawItem(paint, canvas);
		Rect rc = GraphicLib.getScaleRect(getRect());
		// On the smart launcher the item only invalidates its view, which repaints itself;
		// otherwise the line is drawn here into the scaled rectangle.
		if(LauncherDefine.isSmartLauncher())
		{
			invalidate();
		}
		else
			drawItem(paint, canvas, rc);
	}
	@Override
	public void drawItem(Paint paint, Canvas canvas, Rect rc)
	{
		DecorAttrib pAttrib = (DecorAttrib)getAttrib();
		GraphicLib.setPenStyle(paint, pAttrib.getPen(pAttrib.getPenKey()));
		
		RectF rcView = new RectF(rc);

		// Runs from top-left to bottom-right of the rectangle, e.g. a 100x3 rectangle at the
		// origin gives a stroke from (0,0) to (100,3).
		canvas.drawLine(rcView.left, rcView.top, rcView.right, rcView.bottom, paint);
		m_objView.controlInvalidate();
	}

	// Short script ids (0-13) are aliases of the full property ids.
	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		switch(wNameID)
		{
		case 12:
		case 286:
			return get_GdiProperty(286, pvaArgs, pRetVal);
		case 13:
		case 287:
			return get_GdiProperty(287, pvaArgs, pRetVal);
			
		case 5:
		case 302:
			return get_RefProperty(302, pvaArgs, pRetVal);
		case 6:
		case 303:
			return get_RefProperty(303, pvaArgs, pRetVal);
		case 7:
		case 304:
			return get_RefProperty(304, pvaArgs, pRetVal);
			
		case 8:
		case 251:
			return get_AtomProperty(251, pvaArgs, pRetVal);
		case 9:
		case 300:
			return get_AtomProperty(300, pvaArgs, pRetVal);
		case 10:
		case 301:
			return get_AtomProperty(301, pvaArgs, pRetVal);
		
		case 0:
		case 426:
			return get_LineProperty(426, pvaArgs, pRetVal);
		case 1:
		case 427:
			return get_LineProperty(427, pvaArgs, pRetVal);
		case 2:
		case 428:
			return get_LineProperty(428, pvaArgs, pRetVal);
		case 3:
		case 429:
			return get_LineProperty(429, pvaArgs, pRetVal);
		case 4:
		case 430:
			return get_LineProperty(430, pvaArgs, pRetVal);
		}
		// Ids not listed above fall through to return code 3.
		return 3;
	}

	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		switch(wNameID)
		{
		case 12:
		case 286:
			return set_GdiProperty(286, pvaArgs, pRetVal);
		case 13:
		case 287:
			return set_GdiProperty(287, pvaArgs, pRetVal);
			
		case 5:
		case 302:
			// Writing id 302 (short id 5) goes to set_NULL_EX, while the getter reads the same id
			// through get_RefProperty.
			return set_NULL_EX(302, pvaArgs, pRetVal);
		case 6:
		case 303:
			return set_RefProperty(303, pvaArgs, pRetVal);
		case 7:
		case 304:
			return set_RefProperty(304, pvaArgs, pRetVal);
			
		case 8:
		case 251:
			return set_AtomProperty(251, pvaArgs, pRetVal);
		case 9:
		case 300:
			return set_AtomProperty(300, pvaArgs, pRetVal);
		case 10:
		case 301:
			return set_AtomProperty(301, pvaArgs, pRetVal);
		
		case 0:
		case 426:
			return set_LineProperty(426, pvaArgs, pRetVal);
		case 1:
		case 427:
			return set_LineProperty(427, pvaArgs, pRetVal);
		case 2:
		case 428:
			return set_LineProperty(428, pvaArgs, pRetVal);
		case 3:
		case 429:
			return set_LineProperty(429, pvaArgs, pRetVal);
		case 4:
		case 430:
			return set_LineProperty(430, pvaArgs, pRetVal);
		}
		return 3;
	}
	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex) throws PQScriptException
	{
		// Without a scroll atom the method returns 0 and applies nothing. For an
		// ExtensionScrollAtom the row's view is fetched and registered as changed under its tag.
		// For any other scroll atom the row's attribute, when present, replaces this element's
		// attribute before the write. Only the Gdi ids receive the row index.
		boolean bChanged = false;
		Scrollable pAtom = getScrollAtom();
		if(pAtom != null)
		{
			if(pAtom instanceof ExtensionScrollAtom)
			{
				ExtensionScrollAtom pScrollAtom = (ExtensionScrollAtom)pAtom;
				VHLineofAtom pFlickerView = (VHLineofAtom)pScrollAtom.getAtomView(this, nScrollRowIndex, false);
				pScrollAtom.addChangedPropertyView(nScrollRowIndex, (String)pFlickerView.getTag(), pFlickerView);
				bChanged = true;
			}
			if(bChanged == false)
			{
				Attrib pAttrib = pAtom.getLookAtomAttrib(this, nScrollRowIndex);
				if(pAttrib != null)
					setAttrib(pAttrib);
			}
		}
		else
		{
			return 0;
		}

		switch(wNameID)
		{
		case 12:
		case 286:
			return set_GdiProperty(286, pvaArgs, pValue, nScrollRowIndex);
		case 13:
		case 287:
			return set_GdiProperty(287, pvaArgs, pValue, nScrollRowIndex);
			
		case 5:
		case 302:
			return set_NULL_EX(302, pvaArgs, pValue);
		case 6:
		case 303:
			return set_RefProperty(303, pvaArgs, pValue);
		case 7:
		case 304:
			return set_RefProperty(304, pvaArgs, pValue);
			
		case 8:
		case 251:
			return set_AtomProperty(251, pvaArgs, pValue);
		case 9:
		case 300:
			return set_AtomProperty(300, pvaArgs, pValue);
		case 10:
		case 301:
			return set_AtomProperty(301, pvaArgs, pValue);
		
		case 0:
		case 426:
			return set_LineProperty(426, pvaArgs, pValue);
		case 1:
		case 427:
			return set_LineProperty(427, pvaArgs, pValue);
		case 2:
		case 428:
			return set_LineProperty(428, pvaArgs, pValue);
		case 3:
		case 429:
			return set_LineProperty(429, pvaArgs, pValue);
		case 4:
		case 430:
			return set_LineProperty(430, pvaArgs, pValue);
		}
		return 3;
	}
	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		// Id 306 (short id 11) is applied as an atom property write; every other id is answered as
		// a property read through getProperty.
		switch(wPropID)
		{
		case 11:
		case 306:
			return set_AtomProperty(306, pvaArgs, pRetVal);
		}
		return getProperty(wPropID, pvaArgs, pRetVal);
	}

	@Override
	public void addView(View view)
	{
		m_objView.addView(view);
	}

	@Override
	public void startAnimation(Animation objAnimation)
	{
		super.startAnimation(objAnimation);
		// While a text-wave animation is still running, the view drops its children, builds an
		// image view and gets its listeners attached again before the animation is started on it.
		if(m_Animation instanceof TextWaveAnimation && !m_Animation.isDone())
		{
			m_objView.removeAllViews();
			m_objView.createImageView(m_objDoc.getActivityCtx());
			setEventListener(m_objView);
		}
		m_objView.startAnimation(objAnimation);
	}

	@Override
	public void invalidate()
	{
		m_objView.invalidate();
	}
	
}
