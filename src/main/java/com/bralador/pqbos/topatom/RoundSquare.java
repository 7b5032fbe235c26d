/*
 * Backs a rounded-square look atom with a RoundSquareofAtom view: one owned view in m_objView, or
 * a fresh view per row when the atom sits in a scroll container. Loading reads the arc size after
 * the base fields. createControl builds the view and wires click, long-click and touch handlers
 * that run this atom's scripts. The property methods map each short id and its full id onto shared
 * base handlers; the row variants first look up the row's view through the scroll atom. drawItem,
 * addView, startAnimation and invalidate all act on m_objView, so they rely on
 * createControl(Context) having run first.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topanimation.animation.custom.TextWaveAnimation;
import com.bralador.pqbos.topatom.control.RoundSquareofAtom;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Size;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class RoundSquare extends Look {
	/**
	 * Defaults to 6 by 6 and is replaced only when an archive is loaded; getArcSize returns this
	 * same instance, so callers share and can change it.
	 */
	private Size m_objArcSize = new Size(6, 6);

	private RoundSquareofAtom m_objView;

	public RoundSquare() {
	}

	public void serialize(CArchiveX ar) throws PQSerializeException {

		super.serialize(ar);
		// Only on load: width then height follow the base class's data, so this read order must
		// match the archive layout; nothing extra is written on store.
		if (!ar.isStored()) {
			m_objArcSize.setWidth(ar.toInt());
			m_objArcSize.setHeight(ar.toInt());
		}

		// Runs on both load and store, pointing the attribute's target back at this atom.
		m_pAttrib.setTargetAtom(this);
	}

	public Size getArcSize() {
		return m_objArcSize;
	}

	public void createWindowAtom(Context context, ViewGroup pParentWnd)
	{
		super.createWindowAtom(context, pParentWnd);
	}

	@Override
	protected View createControl(Context context)
	{
		// The owned view is built from the document's activity context, not the passed one, and is
		// kept so drawing, animation and invalidation can reach it later.
		m_objView = new RoundSquareofAtom(m_objDoc.getActivityCtx(), this);
		m_objView.setLandStyle(getAttrib());
		setEventListener(m_objView);
		m_objView.invalidate();
		return m_objView;
	}

	@Override
	protected View createControl(Context context, int nRow, int nCol)
	{
		// The row variant makes a new view for each row and column and records its scroll
		// position; it does not replace m_objView.
		RoundSquareofAtom objView = new RoundSquareofAtom(context, this);
		objView.setLandStyle(getAttrib());
		objView.setScrollPosition(nRow, nCol);
		setEventListener(objView);
		objView.invalidate();

		return objView;
	}

	protected void setEventListener(final RoundSquareofAtom objView)
	{
		objView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Before any script runs, the atom's value is set to the attribute's title so
				// scripts see it; the cast requires m_pAttrib to be a RoundSquareAttrib.
				RoundSquare.this.m_strValue = ((RoundSquareAttrib) m_pAttrib)
						.getTitle();

				PlayAnimation(100);

				m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, null, true);
				// When the atom belongs to a group (index not -1), the group's click script also
				// runs, with the arguments "2" and this atom's variable name and a final flag of
				// false rather than true.
				if (groupAtomindex != -1) {
					String[] strValue = { "2", getVarName() };
					m_objDoc.executeScriptAction(groupAtomindex, EVS_TYPE.EVS_A_CLICK,
							strValue, false);

				}
				// Inside an ExtensionScrollAtom, the container's click script also gets the row
				// position of this atom's view.
				if (getScrollAtom() != null) {
					if (getScrollAtom() instanceof ExtensionScrollAtom) {
						ExtensionScrollAtom objScroll = (ExtensionScrollAtom) getScrollAtom();
						objScroll.scrollClickScript(objScroll.getViewPosition(getAtomView()), getVarName());
					}
				}
			}
		});

		objView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Every event is fed to the view's gesture detector first; returning true for
				// down, up and move marks them consumed, so the view's own touch handling does not
				// receive them, while other actions return false.
				objView.getGestureDetector().onTouchEvent(event);

				int action = event.getAction();
				return action == MotionEvent.ACTION_DOWN
						|| action == MotionEvent.ACTION_UP
						|| action == MotionEvent.ACTION_MOVE;
			}
		});

		objView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				RoundSquare.this.m_strValue = ((RoundSquareAttrib) m_pAttrib).getTitle();
				PlayAnimation(101);
				m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_LONGCLICK, null, true);
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}

	public void drawItem(Paint pDC, Canvas canvas) {
		super.drawItem(pDC, canvas);

		// Nothing is refreshed when hidden or when the atom lives in a scroll container.
		if (!this.m_pAttrib.isHidden()) {
			if (getScrollAtom() == null) {
				drawItem(pDC, canvas, GraphicLib.getScaleRect(getRect()));
			}
		}
	}

	/**
	 * The rectangle is unused; instead of painting to the canvas, this marks the owned view for
	 * redraw.
	 */
	public void drawItem(Paint pDC, Canvas canvas, Rect rc) {
		invalidate();
		m_objView.viewInvalidate();
	}

	@Override
	public int getProperty(int wNameID, final CVariantX pvArg[], CVariantX pvOut) {
		// Each short id and its full id share a case, and both pass the full id to the handler for
		// that group (rect, gdi, line, ref or atom); for example 7 and 286 both call
		// get_GdiProperty(286, ...). Unmatched ids return 3.
		switch (wNameID) {
		case 0:
		case 203:
			return get_RectProperty(203, pvArg, pvOut);

		case 1:
		case 279:
			return get_RectProperty(279, pvArg, pvOut);

		case 2:
		case 323:
			return get_RectProperty(323, pvArg, pvOut);

		case 3:
		case 421:
			return get_RectProperty(431, pvArg, pvOut);

		case 4:
		case 337:
			return get_RectProperty(337, pvArg, pvOut);

		case 5:
		case 338:
			return get_RectProperty(338, pvArg, pvOut);

		case 6:
		case 316:
			return get_RectProperty(316, pvArg, pvOut);

		case 9:
		case 432:
			return get_RectProperty(432, pvArg, pvOut);

		case 10:
		case 263:
			return get_RectProperty(263, pvArg, pvOut);

		case 11:
		case 433:
			return get_RectProperty(433, pvArg, pvOut);

		case 7:
		case 286:
			return get_GdiProperty(286, pvArg, pvOut);

		case 8:
		case 287:
			return get_GdiProperty(287, pvArg, pvOut);

		case 12:
		case 288:
			return get_GdiProperty(288, pvArg, pvOut);

		case 13:
		case 426:
			return get_LineProperty(426, pvArg, pvOut);
		case 14:
		case 427:
			return get_LineProperty(427, pvArg, pvOut);
		case 15:
		case 428:
			return get_LineProperty(428, pvArg, pvOut);
		case 16:
		case 429:
			return get_LineProperty(429, pvArg, pvOut);
		case 17:
		case 430:
			return get_LineProperty(430, pvArg, pvOut);

		case 18:
		case 302:
			return get_RefProperty(302, pvArg, pvOut);

		case 19:
		case 303:
			return get_RefProperty(303, pvArg, pvOut);

		case 20:
		case 304:
			return get_RefProperty(304, pvArg, pvOut);

		case 21:
		case 305:
			return get_RefProperty(305, pvArg, pvOut);

		case 22:
		case 251:
			return get_AtomProperty(251, pvArg, pvOut);

		case 23:
		case 300:
			return get_AtomProperty(300, pvArg, pvOut);

		case 24:
		case 301:
			return get_AtomProperty(301, pvArg, pvOut);
		}
		return 3;
	}

	@Override
	public int setProperty(int wNameID, final CVariantX pvArg[], CVariantX pvIn) {
		// Mirrors getProperty, except 18/302 go to set_NULL_EX and 26/272 add a window property
		// that getProperty lacks.
		switch (wNameID) {
		case 0:
		case 203:
			return set_RectProperty(203, pvArg, pvIn);

		case 1:
		case 279:
			return set_RectProperty(279, pvArg, pvIn);

		case 2:
		case 323:
			return set_RectProperty(323, pvArg, pvIn);

		case 3:
		case 421:
			return set_RectProperty(431, pvArg, pvIn);

		case 4:
		case 337:
			return set_RectProperty(337, pvArg, pvIn);

		case 5:
		case 338:
			return set_RectProperty(338, pvArg, pvIn);

		case 6:
		case 316:
			return set_RectProperty(316, pvArg, pvIn);

		case 9:
		case 432:
			return set_RectProperty(432, pvArg, pvIn);

		case 10:
		case 263:
			return set_RectProperty(263, pvArg, pvIn);

		case 11:
		case 433:
			return set_RectProperty(433, pvArg, pvIn);

		case 7:
		case 286:
			return set_GdiProperty(286, pvArg, pvIn);

		case 8:
		case 287:
			return set_GdiProperty(287, pvArg, pvIn);

		case 12:
		case 288:
			return set_GdiProperty(288, pvArg, pvIn);

		case 13:
		case 426:
			return set_LineProperty(426, pvArg, pvIn);
		case 14:
		case 427:
			return set_LineProperty(427, pvArg, pvIn);
		case 15:
		case 428:
			return set_LineProperty(428, pvArg, pvIn);
		case 16:
		case 429:
			return set_LineProperty(429, pvArg, pvIn);
		case 17:
		case 430:
			return set_LineProperty(430, pvArg, pvIn);

		case 18:
		case 302:
			return set_NULL_EX(302, pvArg, pvIn);

		case 19:
		case 303:
			return set_RefProperty(303, pvArg, pvIn);

		case 20:
		case 304:
			return set_RefProperty(304, pvArg, pvIn);

		case 21:
		case 305:
			return set_RefProperty(305, pvArg, pvIn);

		case 22:
		case 251:
			return set_AtomProperty(251, pvArg, pvIn);

		case 23:
		case 300:
			return set_AtomProperty(300, pvArg, pvIn);

		case 24:
		case 301:
			return set_AtomProperty(301, pvArg, pvIn);

		case 26:
		case 272:
			return set_WindowProperty(272, pvArg, pvIn);
		}
		return 3;
	}

	@Override
	public int getProperty(int wNameID, final CVariantX pvArg[], CVariantX pvOut,
			int nScrollRowIndex) throws PQScriptException {
		RoundSquareofAtom objView = null;
		Scrollable objAtom = getScrollAtom();
		// With no scroll container there is no row to read, so 0 is returned and pvOut is left
		// untouched.
		if (objAtom == null) {
			return 0;
		}

		if (objAtom instanceof ExtensionScrollAtom) {
			ExtensionScrollAtom objScroll = (ExtensionScrollAtom) objAtom;
			objView = (RoundSquareofAtom) objScroll.getAtomView(this, nScrollRowIndex,
					false);
			// The row view is registered as changed under its tag, whereas setProperty registers
			// it under getVarName().
			objScroll.addChangedPropertyView(nScrollRowIndex, (String) objView.getTag(),
					objView);
		} else {
			objView = (RoundSquareofAtom) objAtom.getAtomView(this,
					nScrollRowIndex);

			// For other containers, the row's attribute replaces this atom's, so the handlers
			// below read that row's values.
			Attrib objAttrib = objAtom.getLookAtomAttrib(this, nScrollRowIndex);
			if (objAttrib != null) {
				setAttrib(objAttrib);
			}
		}
		switch (wNameID) {
		case 2:
		case 323:
			return get_RectProperty(323, pvArg, pvOut);

		case 23:
		case 300:
			return get_AtomProperty(300, pvArg, pvOut);

		case 1:
		case 279: {
			if (objView != null) {
				// The text comes from the row's view; if no view was found, pvOut is unchanged but
				// 0 is still returned.
				final String strValue = objView.getValue();
				pvOut.setValue(strValue);
			}
		}

			break;

		default:
			return 3;
		}

		return 0;
	}

	@Override
	public int setProperty(int wNameID, final CVariantX pvArg[], CVariantX pvIn,
			int nScrollRowIndex) throws PQScriptException {
		RoundSquareofAtom objView = null;
		Scrollable objAtom = getScrollAtom();
		if (objAtom == null) {
			return 0;
		}

		if (objAtom instanceof ExtensionScrollAtom) {
			ExtensionScrollAtom objScroll = (ExtensionScrollAtom) objAtom;
			objView = (RoundSquareofAtom) objScroll.getAtomView(this, nScrollRowIndex,
					false);
			objScroll.addChangedPropertyView(nScrollRowIndex, getVarName(), objView);
		} else {
			objView = (RoundSquareofAtom) objAtom.getAtomView(this,
					nScrollRowIndex);

			Attrib objAttrib = objAtom.getLookAtomAttrib(this, nScrollRowIndex);
			if (objAttrib != null) {
				setAttrib(objAttrib);
			}
		}

		// Rect, gdi, line and window ids pass the row index on, but 23/300 uses the handler
		// without a row.
		switch (wNameID) {
		case 2:
		case 323:
			// Id 323 is set from pvIn for this row.
			return set_RectProperty(323, pvArg, pvIn, nScrollRowIndex);

		case 7:
		case 286:
			return set_GdiProperty(286, pvArg, pvIn, nScrollRowIndex);

		case 10:
		case 263:
			return set_RectProperty(263, pvArg, pvIn, nScrollRowIndex);

		case 13:
		case 426:
			return set_LineProperty(426, pvArg, pvIn, nScrollRowIndex);

		case 23:
		case 300:
			return set_AtomProperty(300, pvArg, pvIn);

		case 66:
		case 272:
			return set_WindowProperty(272, pvArg, pvIn, nScrollRowIndex);

		case 1:
		case 279: {
			// The input is converted to a string and written into the row's view when one exists.
			final String strValue = pvIn.toStringX();

			if (objView != null)
				objView.setValue(strValue);
		}
			break;

		default:
			return 3;
		}

		return 0;
	}

	public int action(int wPropID, final CVariantX pvArg[], CVariantX pvOut) {
		switch (wPropID) {
		// Only 25/306 is handled here, with pvOut passed as the input; every other id falls
		// through to getProperty, so unknown ids return 3.
		case 25:
		case 306:
			return (set_AtomProperty(306, pvArg,
					pvOut));

		default:
			return getProperty(wPropID, pvArg, pvOut);
		}

	}

	public void addView(View view) {
		m_objView.addView(view);
	}

	@Override
	public void startAnimation(Animation animation) {

		super.startAnimation(animation);

		// After the base call, an unfinished TextWaveAnimation makes the view rebuild its children
		// as a new image view, and the listeners are attached again before the animation starts on
		// the view.
		if (m_Animation instanceof TextWaveAnimation) {
			if (!m_Animation.isDone()) {
				m_objView.removeAllViews();
				m_objView.createImageView(m_objDoc.getActivityCtx());
				setEventListener(m_objView);
			}
		}

		m_objView.startAnimation(animation);
	}

	@Override
	public void invalidate() {
		m_objView.invalidate();
	}
}
