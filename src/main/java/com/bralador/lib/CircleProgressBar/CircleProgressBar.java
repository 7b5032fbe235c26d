/*
 * Draws a ring whose coloured arc shows m_nProgress out of m_nMax, with the attribute's title and
 * rounded percentage centred inside. The setters store a value and invalidate, and onDraw
 * recomputes every size from the view's current width and height.
 */
package com.bralador.lib.CircleProgressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.RadiaProgressAttrib;

/**
 * 원형 진행 막대. 가로 진행 막대(ProgressofAtom)처럼 속성의 BackColor 로 진행 호를, 속성의 글꼴로
 * 가운데에 "제목 백분율%" 를 그린다. 나머지 고리는 같은 색을 옅게 그린다.
 */
public class CircleProgressBar extends View {
	private final RadiaProgressAttrib m_objAttrib;
	private int m_nMax = 100;
	private int m_nProgress = 0;

	private final Paint m_objPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF m_rcArc = new RectF();

	public CircleProgressBar(Context context, ViewGroup objParent, RadiaProgressAttrib objAttrib) {
		super(context);
		m_objAttrib = objAttrib;
	}

	public void setMax(int nMax) {
		m_nMax = nMax;
		invalidate();
	}

	public int getProgress() {
		return m_nProgress;
	}

	/**
	 * 0 보다 작으면 0, 최대값보다 크면 최대값으로 맞춘다.
	 */
	public void setProgress(int nProgress) {
		// The clamp uses m_nMax as it is at call time, so set the maximum before the progress.
		m_nProgress = Math.max(0, Math.min(nProgress, m_nMax));
		invalidate();
	}

	/**
	 * 진행 비율(0..1). 최대값이 0 이하이면 0.
	 */
	private float getRatio() {
		// Example: progress 25 of max 200 gives 0.125, which draws a 45-degree arc and the label
		// 13%.
		return m_nMax <= 0 ? 0f : (float) m_nProgress / m_nMax;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int nSize = Math.min(getWidth(), getHeight());
		if (nSize <= 0) {
			return;
		}
		// The stroke is a tenth of the shorter side, and the arc square is centred and inset by
		// half the stroke so the line stays inside the view; a 200x100 view gives stroke 10 and
		// rect 55,5 to 145,95.
		float fStroke = nSize / 10f;
		float fLeft = (getWidth() - nSize) / 2f + fStroke / 2;
		float fTop = (getHeight() - nSize) / 2f + fStroke / 2;
		m_rcArc.set(fLeft, fTop, fLeft + nSize - fStroke, fTop + nSize - fStroke);

		int nColor = m_objAttrib.getBackColor().getRGB();
		m_objPaint.setStyle(Paint.Style.STROKE);
		m_objPaint.setStrokeWidth(fStroke);
		// Alpha 64 of 255 makes the faint full ring, which is drawn before the progress arc so the
		// arc paints over it.
		m_objPaint.setColor(Color.argb(64, Color.red(nColor), Color.green(nColor), Color.blue(nColor)));
		canvas.drawArc(m_rcArc, 0, 360, false, m_objPaint);

		// 12 시 방향에서 시계 방향으로 진행한다.
		m_objPaint.setColor(nColor);
		canvas.drawArc(m_rcArc, -90, 360 * getRatio(), false, m_objPaint);

		Paint objText = new Paint(Paint.ANTI_ALIAS_FLAG);
		GraphicLib.setFontStyle(objText, m_objAttrib.getFont(m_objAttrib.getFontKey()));
		objText.setStyle(Paint.Style.FILL);
		String strText = m_objAttrib.getTitle() + " " + Math.round(getRatio() * 100) + "%";
		Rect rcText = new Rect();
		objText.getTextBounds(strText, 0, strText.length(), rcText);
		canvas.drawText(strText, getWidth() / 2f - rcText.width() / 2f, getHeight() / 2f + rcText.height() / 2f, objText);
	}
}
