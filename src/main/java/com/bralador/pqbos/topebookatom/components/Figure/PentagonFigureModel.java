/*
 * Draws a five-sided figure inside the given rect, filling and then outlining the same path.
 * Coordinates start at 0, so rc.right and rc.bottom act as width and height and rc.left and rc.top
 * are ignored.
 */
package com.bralador.pqbos.topebookatom.components.Figure;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topebookatom.EBookFigureAttrib;

public class PentagonFigureModel extends FigureModelBase {
	private Path path;
	
	@Override
	public void drawItem(Paint paint, Canvas canvas, Rect rc, EBookFigureAttrib objAttrib) {
		if (canvas == null) return;
		
		double diff = 61.80339887498948;
		double angle = 36;
		
		// This comes to about 0.363, so for a 200 by 200 rect the vertices are (100,0), (0,72),
		// (38,200), (162,200) and (200,72).
		double pentagon = Math.sin(Math.toRadians(angle)) * diff / 100 ;
		
		path = new Path();
		
		path.moveTo(rc.right/2, 0);
		path.lineTo(0, (int)(rc.bottom * pentagon));
		path.lineTo((int)(rc.right * 0.19098300562505258), rc.bottom);
		path.lineTo(rc.right - (int)(rc.right * 0.19098300562505258), rc.bottom);
		path.lineTo(rc.right, (int)(rc.bottom * pentagon));	
		path.lineTo(rc.right/2, 0);
		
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
