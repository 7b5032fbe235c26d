/*
 * Draws a straight horizontal or vertical line for a line atom. A full-size inner child view does
 * the painting: its onDraw collapses its own bounds to a single centre line and calls back
 * drawItem, which takes the pen for the stored pen key from the decoration attributes and strokes
 * from the top-left to the bottom-right corner of the chosen rect. drawItem reads m_objAttrib, so
 * setLandStyle must run before the first draw. When the atom sits in a scroll and a scroll rect
 * has been set, that rect replaces the centred one. Value members of TouchControl do nothing; only
 * the scroll row and column are kept.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.DecorAttrib;
import com.bralador.pqbos.topatom.VHLine;
import com.bralador.pqbos.topview.AtomView;
import com.bralador.pqcore.topapp.gdi.ObjectPen;

/**
 * 가로/세로선(VHLine) Atom의 뷰. 그리기를 맡는 자식 뷰 하나를 가지며, 선은 영역의 한 모서리에서
 * 맞은편 모서리로 긋는다 (영역의 한 변이 펜 굵기이므로 곧은 가로선 또는 세로선이 된다).
 */
public class VHLineofAtom extends FrameLayout implements TouchControl, ShapeControl {
	/**
	 * The only child, and the one that actually paints; every invalidate of this frame is
	 * forwarded to it.
	 */
	private View			m_objView;
	private DecorAttrib		m_objAttrib;
	private VHLine			m_objAtom;
	private int				nRow = -1;
	private int				nCol = -1;
	private int				nBrushKey;
	private int				nFontKey;
	private int				nPenKey;
	/**
	 * Set through setScrollRect; drawItem uses it only while the atom also has a scroll atom.
	 */
	private Rect			m_objScrollRect;

	public VHLineofAtom(Context context, VHLine objAtom) {
		super(context);
		m_objAtom = objAtom;
		createImageView(context);
	}

	/**
	 * 영역 전체를 덮는 그리기용 자식을 더한다. 다시 만들 때에는 먼저 자식들을 지운다.
	 */
	public void createImageView(Context context) {
		// MATCH_PARENT on both axes makes the child's getWidth and getHeight in onDraw equal the
		// frame's size.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		m_objView = new VHLineView(context);
		addView(m_objView, lp);
	}

	public void setLandStyle(Attrib objAttrib) {
		// The cast requires a DecorAttrib; any other Attrib type throws ClassCastException here.
		m_objAttrib = (DecorAttrib) objAttrib;
		nBrushKey = m_objAttrib.getBrushKey();
		nFontKey = m_objAttrib.getFontKey();
		nPenKey = m_objAttrib.getPenKey();
	}

	public DecorAttrib getAttrib() {
		return m_objAttrib;
	}

	public void controlInvalidate() {
		m_objView.invalidate();
	}

	public void viewInvalidate() {
		m_objView.invalidate();
	}

	/**
	 * 스크롤 안이면 스크롤 행 안의 영역에, 아니면 rc에 선을 긋는다.
	 */
	public void drawItem(Paint paint, Canvas canvas, Rect rc) {
		ObjectPen objPen = m_objAttrib.getPen(nPenKey);
		paint.setStyle(Paint.Style.STROKE);
		GraphicLib.setPenStyle(paint, objPen);
		// Both conditions are needed: a scroll rect left over from a scroll is ignored once the
		// atom no longer has a scroll atom.
		Rect rcLine = (m_objAtom.getScrollAtom() != null && m_objScrollRect != null) ? m_objScrollRect : rc;
		canvas.drawLine(rcLine.left, rcLine.top, rcLine.right, rcLine.bottom, paint);
	}

	public void setGDIKey(int objectType, int nNewKey) { nBrushKey = nNewKey; }
	public void setPenKey(int objectType, int nNewKey) { nPenKey = nNewKey; }
	public void setFONTKey(int objectType, int nNewKey) { nFontKey = nNewKey; }

	@Override public String getValue() { return null; }
	@Override public void setValue(String strValue) {}
	@Override public void hideSoftInputWindow() {}
	/**
	 * Redraw requests go to the drawing child, because that child is where onDraw runs.
	 */
	@Override public void invalidate() { m_objView.invalidate(); }
	@Override public void setScrollRect(Rect rect) { m_objScrollRect = rect; }
	@Override public void setScrollPosition(int nRow, int nCol) { this.nRow = nRow; this.nCol = nCol; }
	@Override public int getScrollRowPos() { return nRow; }
	@Override public int getScrollColPos() { return nCol; }
	@Override public void resetBackgroundResource(Rect rcView) {}
	@Override public void onDrawReport(Paint paint, Canvas canvas, Rect rc) {}

	private class VHLineView extends AtomView {

		public VHLineView(Context context) {
			super(context);
		}

		@Override
		public void onDraw(Canvas canvas) {
			super.onDraw(canvas, m_objAtom);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			Rect rc = new Rect(0, 0, getWidth(), getHeight());
			// 선의 한가운데가 영역의 가운데에 오도록, 가로선은 세로 가운데를, 세로선은 가로 가운데를 지난다.
			if (m_objAtom.isHorizontalLine) rc.top = rc.bottom = rc.centerY();
			else rc.left = rc.right = rc.centerX();
			// For a 100×4 horizontal view, rc becomes (0,2,100,2), so the line runs from (0,2) to
			// (100,2).
			VHLineofAtom.this.drawItem(paint, canvas, rc);
		}
	}
}
