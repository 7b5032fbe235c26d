/*
 * Replaces the horizontal bar of ProgressofAtom with a fill that rises from the bottom.
 * setLandStyle hides the bar but keeps it as the store of the maximum and the progress,
 * setProgress loads both from the attributes, and dispatchDraw paints the filled part before the
 * children are drawn on top.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.ProgressBar;

import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.ProgressAttrib;
import com.bralador.pqbos.topatom.VerticalProgress;

/**
 * 세로 진행 막대(VerticalProgress)의 뷰: 아래에서 위로 진행 값만큼 채운다.
 * 제목과 백분율, 테두리는 ProgressofAtom처럼 그 위에 그린다.
 */
public class VerticalProgressofAtom extends ProgressofAtom {
	private ProgressAttrib m_objAttrib;
	private final Paint m_objFillPaint = new Paint();

	public VerticalProgressofAtom(Context objContext, VerticalProgress objAtom) {
		super(objContext, objAtom);
	}

	@Override
	public void setLandStyle(Attrib objAttrib) {
		super.setLandStyle(objAttrib);
		m_objAttrib = (ProgressAttrib) objAttrib;
		// 가로 막대 대신 dispatchDraw에서 세로로 채운다.
		getProgressView().setVisibility(View.INVISIBLE);
	}

	/**
	 * 속성의 최대값과 진행 값을 다시 읽어 그린다.
	 */
	public void setProgress() {
		ProgressBar objBar = getProgressView();
		objBar.setMax(m_objAttrib.getMaxValue());
		objBar.setProgress(m_objAttrib.getValueDiff());
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		ProgressBar objBar = getProgressView();
		// Skipped before setLandStyle and when the maximum is 0, which also avoids dividing by
		// zero.
		if (m_objAttrib != null && objBar.getMax() > 0) {
			// The ratio is clamped to 0..1; with max 200 and progress 50 it is 0.25, so on a
			// 400-pixel-high view the fill covers y = 300 to 400.
			float fRatio = Math.max(0f, Math.min(1f, (float) objBar.getProgress() / objBar.getMax()));
			m_objFillPaint.setColor(m_objAttrib.getBackColor().getRGB());
			m_objFillPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(0, getHeight() * (1f - fRatio), getWidth(), getHeight(), m_objFillPaint);
		}
		super.dispatchDraw(canvas);
	}
}
