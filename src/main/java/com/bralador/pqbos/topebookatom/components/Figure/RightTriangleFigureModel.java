/*
 * Draws a right triangle with its right angle at the bottom-left of the rect, filled and then
 * outlined with the same path. rc.right and rc.bottom are used as width and height measured from
 * the origin.
 */
package com.bralador.pqbos.topebookatom.components.Figure;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topebookatom.EBookFigureAttrib;

// 직각삼각형
public class RightTriangleFigureModel  extends FigureModelBase {
	final private int TriangleSize = 100;
	final private int degree_of_triangle = 60;
	final private float radian_of_triangle = (float)Math.toRadians(degree_of_triangle);

	private Path path;
	
	@Override
	public void drawItem(Paint paint, Canvas canvas, Rect rc, EBookFigureAttrib objAttrib) {
		if (canvas == null) return;
		path = new Path();
		
		// The vertices are (0,0), (0,bottom) and (right,bottom), so the long side runs from the
		// top-left down to the bottom-right.
		path.moveTo(0, 0);
		path.lineTo(0, rc.bottom);
		path.lineTo(rc.right, rc.bottom);
		path.lineTo(0, 0);
		
		path.close();
		
		if(objAttrib.isBrushFill()) {
			GraphicLib.setBrushStyle(paint, objAttrib.getBrush(objAttrib.getBrushKey()));
			
			canvas.drawPath(path, paint);
		}

		if(objAttrib.isPenFill()) {
			GraphicLib.setPenStyle(paint, objAttrib.getPen(objAttrib.getPenKey()));
			
			canvas.drawPath(path, paint); 
		}
	}
}
