/*
 * Hosts an ad view inside the Look atom framework. createControl builds an AdvertiseofAtom from
 * the AdvertiseAttrib, and moveControl places it in a RelativeLayout using a scaled rectangle. The
 * drawItem overloads paint a background and border only for banner type 0. Setting property 2 or
 * 251 marks the atom as moved, which turns on the device-height checks in moveControl and in the
 * width-taking drawItem. Setting 1 or 286 applies GDI properties and then shows an interstitial
 * view for banner type 1 or a reward view for type 2. createControl must run before either of
 * these paths reaches m_wndAdView.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Look;
import com.bralador.pqbos.topsmartatom.control.AdvertiseofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class AdvertiseAtom extends Look
{
	protected AdvertiseofAtom m_wndAdView;
	/**
	 * Set only by setProperty for IDs 2 or 251 and never cleared here; it enables the off-screen
	 * checks in moveControl and drawItem(Paint, Canvas, int).
	 */
	protected boolean bIsMoved = false;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		// Links the attribute back to this atom after the base class has read it.
		m_pAttrib.setTargetAtom(this);
	}

	@Override
	protected View createControl(Context pContext)
	{
		m_wndAdView = new AdvertiseofAtom(pContext);
		// getAttrib must return an AdvertiseAttrib here, otherwise the cast throws
		// ClassCastException.
		m_wndAdView.initAdvertise(pContext, (AdvertiseAttrib)getAttrib(),this);
		m_wndAdView.setLandStyle(getAttrib());

		return m_wndAdView;
	}

	@Override
	public void moveControl(View ctrl, Rectangle rectParent) {

		AdvertiseAttrib attrib = (AdvertiseAttrib)getAttrib();

		Rect rect = new Rect(rectParent.getX(),rectParent.getMarginTop(),rectParent.getWidth(),rectParent.getBottom());
		// The layout rectangle starts as the parent rectangle scaled to device pixels; only its
		// top and bottom may change below.
		Rect rcScale = GraphicLib.getScaleRect(rectParent);



		// 앱 광고창이 위치 안벗어나도록 설정.
		if(bIsMoved){
			int rcScaleTop = 0;
			int rcScaleBottom = 0;
			Rect rcTemp = new Rect();

			// 앱광고창 rect를 device 스케일로 보고 화면 밖으로 나가는지 확인.
			int nBottom = (int)(rectParent.getBottom() + (rectParent.getBottom() - rectParent.getMarginTop()) * GraphicLib.s_fScaleY);

			// The view is pinned to the device bottom; with the numbers above, bottom becomes 640
			// and top becomes 640 - 200 = 440.
			if(nBottom > GraphicLib.s_nDeviceHeight){
				rcScaleBottom = GraphicLib.s_nDeviceHeight;
				rcScaleTop = (int)(rcScaleBottom - (rectParent.getBottom() - rectParent.getMarginTop())*GraphicLib.s_fScaleY);
			}else{
				// When the view fits, bottom stays 0, so the check below is false and rcScale
				// keeps its scaled position.
				rcScaleBottom = 0;
				rcScaleTop = (int)(rcScaleBottom - (rectParent.getBottom() - rectParent.getMarginTop())*GraphicLib.s_fScaleY);
			}


			if(rcScaleTop != 0 && rcScaleBottom != 0) {
				getRect();

				// Both edges shift down by 10 pixels, giving 450 to 650 in the example, before
				// they replace rcScale's top and bottom.
				rcTemp.bottom = rcScaleBottom + 10;
				rcTemp.top = rcScaleTop + 10;

				rcScale.bottom = rcTemp.bottom;
				rcScale.top = rcTemp.top;

			}
		}

		// The final rectangle is stored on the atom before the view is placed.
		setNormalizeRect(rcScale);

		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(
				rcScale.width(),rcScale.height()));
		// Position comes only from the left and top margins; the right and bottom margins stay 0.
		p.setMargins(rcScale.left,rcScale.top, 0, 0);
		ctrl.setLayoutParams(p);

	}


	@Override
	public void drawItem(Paint pDC, Canvas canvas)
	{
		super.drawItem(pDC,canvas);

		// Nothing extra is drawn when the atom is hidden or sits inside a scroll atom.
		if(!m_pAttrib.isHidden() && getScrollAtom() == null){

			int width = 10;

			getRect();
			Rect rc = GraphicLib.getScaleRect(getRect());
			// Right edge is set to a width of 10 from the left edge.
			rc.right = rc.left + width;

			drawItem(pDC, canvas, rc);
		}
	}

	/**
	 * Recomputes the scaled rectangle, and for a move atom rebuilds it from the unscaled position
	 * with right set to width, then moves m_wndAdView to match. drawItem(Paint, Canvas, Rect) runs
	 * twice per call on either branch.
	 */
	public void drawItem(Paint pDC, Canvas canvas, int width){

		super.drawItem(pDC,canvas);

		if(!m_pAttrib.isHidden() && getScrollAtom() == null){


			Rectangle thisRect;
			Rect rcScale;

			Rect rc = null;

			// 앱광고창이 화면 밖으로 나가는지에 따라 rect를 다시 계산.
			thisRect = getRect();
			rcScale = GraphicLib.getScaleRect(getRect());
			// Applies only when the atom is moved and its scaled bottom passes the device height.
			// The rectangle is then rebuilt from the unscaled one, scaling right by s_fScale and
			// the height by s_fScaleY from the unscaled top.
			if(rcScale.bottom > GraphicLib.s_nDeviceHeight && bIsMoved){
				rcScale = GraphicLib.getRect(thisRect);
				rcScale.right = (int)(rcScale.right*GraphicLib.s_fScale);
				rcScale.bottom = (int)(rcScale.top + rcScale.height()*GraphicLib.s_fScaleY);
			}


			AdvertiseAttrib m_attrib = (AdvertiseAttrib) getAttrib();
			if(m_attrib.isMoveAtom()){

				rcScale.left = thisRect.getX();
				rcScale.right = width;

				rcScale.top = thisRect.getY();
				// Example: y 100, height 50 and scale Y 2.0 give a bottom of 200.
				rcScale.bottom = (int)(thisRect.getHeight()*GraphicLib.s_fScaleY) + thisRect.getY();

				drawItem(pDC, canvas, rcScale);

				Log.d("SilverTak","rc.height() : " + rcScale.height() + " rc.top : " + rcScale.top + " rc.bottom : " + rcScale.bottom);
				Log.d("SilverTak","thisRect.getHeight() : " + thisRect.getHeight() + " thisRect.getY" + thisRect.getY());

				// 이동 대상인 경우 광고창도 moveControl 한다.
				rc = rcScale;

			}else{
				drawItem(pDC, canvas, rcScale);
			}

			if (rc != null) {
				thisRect= new Rectangle(rc.left , rc.top, rc.width(), rc.height());
				// moveControl receives this rectangle as its parent rectangle.
				moveControl(m_wndAdView, thisRect);
			}
			drawItem(pDC, canvas, rcScale);
		}
	}

	@Override
	public void drawItem(Paint pDC, Canvas canvas, Rect rect)
	{
		AdvertiseAttrib attrib = (AdvertiseAttrib)getAttrib();

		// 배너 광고인 경우에만 배경과 테두리를 그린다.
		if(0 == attrib.getBannerType()) {

			// Background
			if(attrib.isBrushFill()){
				// Fill and border share one paint object, so the pen style replaces the brush
				// style before the border is drawn.
				GraphicLib.setBrushStyle(pDC, attrib.getBrush(attrib.getBrushKey()));
				canvas.drawRect(rect,pDC);
			}
			// Border
			if(attrib.isPenFill()){
				GraphicLib.setPenStyle(pDC, attrib.getPen(attrib.getPenKey()));
				canvas.drawRect(rect,pDC);
			}
		}

	}

	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		// Actions go through the same table as property reads.
		return getProperty(wPropID, pvaArgs, pRetVal);
	}

	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		// Short IDs 1, 2 and 4 are aliases for 286, 251 and 301; any other ID returns 3.
		switch(wNameID) {
			case 1:
			case 286:
				return get_GdiProperty(286, pvaArgs, pRetVal);
			case 2:
			case 251:
				return get_RectProperty(251, pvaArgs, pRetVal);
			case 4:
			case 301:
				return get_AtomProperty(301, pvaArgs, pRetVal);
			default:
				break;
		}

		return 3;
	}

	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{

		switch(wNameID) {
			case 2:
			case 251:
				// Set before the write so that later layout and drawing apply the device-height
				// clamping.
				bIsMoved = true;
				return set_AtomProperty(251, pvaArgs, pRetVal);
			case 1:
			case 286:
				set_GdiProperty(286, pvaArgs, pRetVal);

				AdvertiseAttrib attrib = (AdvertiseAttrib)getAttrib();
				if(1 == attrib.getBannerType()){
					// Requires createControl to have run so that m_wndAdView is set.
					m_wndAdView.showInterstitialView();
				} else if(2 == attrib.getBannerType()){
					m_wndAdView.showRewardView();
				}
				// The result of set_GdiProperty is discarded and 0 is returned.
				return 0;
			default:
				break;
		}

		return 3;
	}
}
