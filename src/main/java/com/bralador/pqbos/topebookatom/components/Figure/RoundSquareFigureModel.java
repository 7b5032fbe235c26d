/*
 * Draws a rounded rectangle covering the rect, with a corner radius taken from the archive.
 * serialize reads only when loading and then takes a single int; without a load the radius stays
 * 20.
 */
package com.bralador.pqbos.topebookatom.components.Figure;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topebookatom.EBookFigureAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class RoundSquareFigureModel extends FigureModelBase {
	private int m_CornerRadius = 20;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		if (!ar.isStored()) 
			m_CornerRadius = ar.toInt();
	}

	@Override
	public void drawItem(Paint paint, Canvas canvas, Rect rc, EBookFigureAttrib objAttrib) {
		if (canvas == null) return;
		// The radius is scaled and truncated, so 20 at a scale of 1.5 becomes 30 on both axes. The
		// fill is drawn before the outline so the outline ends up on top.
		int nRadius = (int)(m_CornerRadius * GraphicLib.s_fScale);

		if(objAttrib.isBrushFill()) {
			GraphicLib.setBrushStyle(paint, objAttrib.getBrush(objAttrib.getBrushKey()));
			RectF rect = new RectF(rc);
			canvas.drawRoundRect(rect, nRadius, nRadius, paint);
		}
		if(objAttrib.isPenFill()) {
			GraphicLib.setPenStyle(paint, objAttrib.getPen(objAttrib.getPenKey()));
			RectF rect = new RectF(rc);
			canvas.drawRoundRect(rect, nRadius, nRadius, paint);
		}
	}
}
