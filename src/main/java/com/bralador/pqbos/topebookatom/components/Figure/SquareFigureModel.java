/*
 * Draws the rect itself, filled and then outlined, with GraphicLib restyling the same paint before
 * each pass.
 */
package com.bralador.pqbos.topebookatom.components.Figure;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topebookatom.EBookFigureAttrib;

public class SquareFigureModel extends FigureModelBase {

	@Override
	public void drawItem(Paint paint, Canvas canvas, Rect rc, EBookFigureAttrib objAttrib) {
		if (canvas == null) return;

		if(objAttrib.isBrushFill()) {
			GraphicLib.setBrushStyle(paint,objAttrib.getBrush(objAttrib.getBrushKey()));
			canvas.drawRect(rc, paint);
		}
		
		// The pen pass comes after the brush pass, so the border is painted over the fill instead
		// of being covered by it.
		if(objAttrib.isPenFill()) {
			GraphicLib.setPenStyle(paint, objAttrib.getPen(objAttrib.getPenKey()));
			canvas.drawRect(rc, paint);
		}
	}
}
