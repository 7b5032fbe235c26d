/*
 * An EditText that stores a border style and a background color, and clips drawing to an atom's
 * mask offset by the canvas clip bounds.
 */
package com.bralador.pqbos.topview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.EditText;

import com.bralador.pqbos.topatom.Atom;

public class EditTextAtomView extends EditText {

	protected int m_nBorderStyle = 0;
	protected int m_nBackgroundColor = 0xFFFFFFFF;
	protected Rect m_objBoundsRect = null;
	protected RectF m_objBoundsRectF = null;

	public EditTextAtomView(Context context) {
		super(context);
	}

	protected void onDraw(Canvas canvas, Atom objAtom) {

		// The bounds fields are refreshed before the null check, so they hold the current clip
		// bounds even when no atom is given.
		m_objBoundsRect = canvas.getClipBounds();
		m_objBoundsRectF = new RectF(m_objBoundsRect.left, m_objBoundsRect.top, m_objBoundsRect.right, m_objBoundsRect.bottom);

        if (objAtom == null) {
        	return;
        }

		if (objAtom.getClippingMaskRect() != null) {
			Rect rcBounds = objAtom.getClippingMaskRect();
			// The mask is taken as relative to the clip bounds' top-left corner: with bounds at
			// left 100, top 50 and a mask of (10,20,60,80), the clip becomes (110,70,160,130).
			canvas.clipRect(new RectF(m_objBoundsRect.left+rcBounds.left, m_objBoundsRect.top+rcBounds.top, m_objBoundsRect.left+rcBounds.right, m_objBoundsRect.top+rcBounds.bottom)); // 부모객체의 좌표 추가
		}

	}

	public int getBorderStyle() {
		return m_nBorderStyle;
	}

	public void setBorderStyle(int nBorderStyle) {
		m_nBorderStyle = nBorderStyle;
	}

	public int getBackgroundColor() {
		return m_nBackgroundColor;
	}

	/**
	 * Only stores the color; the superclass method is not called, so the view's real background
	 * stays unchanged.
	 */
	@Override
	public void setBackgroundColor(int nBackColor) {
		m_nBackgroundColor = nBackColor;
	}

}
