/*
 * A TextView that draws a one-pixel light-gray vertical line along its right edge, after the
 * normal text drawing.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * 세로 구분선이 있는 목록 칸: 칸의 오른쪽 끝에 회색 세로선을 긋는다.
 */
public class BrowseTextView extends TextView {
	private final Paint m_objLinePaint = new Paint();

	public BrowseTextView(Context context) {
		super(context);
		m_objLinePaint.setColor(Color.LTGRAY);
		m_objLinePaint.setStrokeWidth(1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Using width - 1 keeps the line on the last pixel column inside the view, e.g. x = 99 for
		// a 100-pixel-wide view.
		float fX = getWidth() - 1;
		canvas.drawLine(fX, 0, fX, getHeight(), m_objLinePaint);
	}
}
