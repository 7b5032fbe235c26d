/*
 * Draws a ten-vertex star inside the rect, alternating five outer tips with five inner points
 * whose depth depends on m_InnerRadius. serialize reads that ratio after the base fields when
 * loading; otherwise it stays 0.6. The tips use rc.right and rc.bottom as width and height. Each
 * inner point is placed by moving from an edge point toward the interior point top by (1 -
 * m_InnerRadius) of the distance between them.
 */
package com.bralador.pqbos.topebookatom.components.Figure;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topebookatom.EBookFigureAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class StarFigureModel extends FigureModelBase {
	private double m_InnerRadius = 0.6d;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		if (!ar.isStored()) 
			m_InnerRadius = ar.toDouble();
	}
	
	private Path path;
	
	@Override
	public void drawItem(Paint paint, Canvas canvas, Rect rc,  EBookFigureAttrib objAttrib) {
		if (canvas == null) return;
	
		double diff = 61.80339887498948;
		double height = 95.10565162951536;
		double angle = 36;

		// These five values come to about 0.382, 0.191, 0.25, 0.309 and 0.095, each a fraction of
		// the rect's width or height.
		double pentagon = Math.sin(Math.toRadians(angle)) * diff / height ;
		double firstUprightX = Math.sin(Math.toRadians(angle)) * (diff/2) / height ;
		double firstSideX = Math.cos(Math.toRadians(angle)) * (diff/2) / 100 ;
		double secondUprightX = Math.sin(Math.toRadians(72)) * (diff/2) / height ;				
		double secondSideX = Math.cos(Math.toRadians(72)) * (diff/2) / 100 ;

		Point top = new Point(rc.right/2 , (int)(rc.bottom * 0.552786404500042));
		int center = rc.right/2;

		// outer points of the upper and lower side edges
		double firstLeftX = center - firstSideX * rc.right;
		double firstY = firstUprightX * rc.bottom;
		double firstRightX = firstSideX * rc.right + center;
		double secondLeftX = center - secondSideX * rc.right - 0.3090169943749474 * rc.right;
		double secondRightX = secondSideX * rc.right + center + 0.3090169943749474 * rc.right;
		double secondY = rc.bottom - secondUprightX * rc.bottom;
		
		// For a 200 by 200 rect, top is (100,110) and the first edge point is (50,38.2). The
		// distance is about 87.5, so with 0.6 the step is 35 at about 55 degrees, giving an offset
		// of (20,28) and an inner point near (70,66).
		double firstDist = Math.sqrt(Math.pow(top.x - firstLeftX, 2) + Math.pow(top.y - firstY, 2));
		double firstTemp = firstDist - m_InnerRadius * firstDist; 
		double firstAngle = Math.atan((top.y - firstY) / (top.x - firstLeftX));
		Point FirstLineTmp = new Point((int)(Math.cos(firstAngle) * firstTemp), (int)(Math.sin(firstAngle) * firstTemp)) ;

		double secondDist = Math.sqrt(Math.pow(top.x - secondLeftX, 2) + Math.pow(secondY - top.y, 2));
		double secondTemp = secondDist - m_InnerRadius * secondDist; 
		double secondAngle = Math.atan((secondY - top.y) / (top.x - secondLeftX));
		Point SecondLineTmp = new Point((int)(Math.cos(secondAngle) * secondTemp), (int)(Math.sin(secondAngle) * secondTemp)) ;

		path = new Path();
		path.moveTo(center, rc.top);
		
		path.lineTo((float)(firstLeftX + FirstLineTmp.x), (float)(FirstLineTmp.y + firstY));
		path.lineTo(rc.left, (float)(rc.bottom * pentagon));
		path.lineTo((float)(secondLeftX + SecondLineTmp.x), (float)(secondY - SecondLineTmp.y));
		path.lineTo((float)(rc.right * 0.19098300562505258), rc.bottom);
		// The bottom inner point lies on the centre line, (1 - m_InnerRadius) of the way up from
		// the bottom toward top.y; in the example that is 200 - 90*0.4 = 164.
		path.lineTo((float)center, (float)(rc.bottom - (rc.bottom-top.y)*(1-m_InnerRadius)));
		path.lineTo(rc.right - (float)(rc.right * 0.19098300562505258), rc.bottom);
		// The right-hand inner points subtract the same offsets from the mirrored edge points,
		// which keeps the star symmetric about the centre line.
		path.lineTo((float)(secondRightX - SecondLineTmp.x), (float)(secondY - SecondLineTmp.y));
		path.lineTo(rc.right, (float)(rc.bottom * pentagon));	
		path.lineTo((float)(firstRightX - FirstLineTmp.x), (float)(firstY + FirstLineTmp.y));
		path.lineTo(center, rc.top);
		
		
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
