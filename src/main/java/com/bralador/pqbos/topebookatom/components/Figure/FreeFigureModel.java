/*
 * Loads a free-form figure as a list of points and draws it scaled by GraphicLib.s_fScale.
 * serialize must run first on a loading archive to fill the point array that drawItem reads. The
 * closed path is used only for the fill, while the outline is drawn as separate line segments. The
 * rect passed to drawItem is not used, so the stored points alone place the figure.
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

import java.util.ArrayList;
import java.util.List;

public class FreeFigureModel extends FigureModelBase {
	private Path path;
	private Point m_DrawPoints[] = null;
	private int m_nFigureType;
	public FreeFigureModel(int nFigureType) { 
		m_nFigureType = nFigureType; 
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);

		// Points are read only when loading: base fields first, then a flag, a count and x,y
		// pairs, so this read order must match the archive layout.
		if (!ar.isStored()) {
			ar.toBoolean(); // flag is read but not used
			int nPointCnt = ar.toInt();

			List<Point> points = new ArrayList<Point>();
			for(int i = 0; i < nPointCnt; i++) {
				int x = ar.toInt();
				int y = ar.toInt();
				Point point = new Point(x,y);
				points.add(point);
			}
			m_DrawPoints = points.toArray(new Point[points.size()]);
		}
	}

	@Override
	public void drawItem(Paint paint, Canvas canvas, Rect rc, EBookFigureAttrib objAttrib) {
		if (canvas == null) return;

		path = new Path();
		if(m_DrawPoints != null && m_DrawPoints.length > 0) {
			for(int i = 0; i < m_DrawPoints.length; i++) {
				Point point = m_DrawPoints[i];
				// Path coordinates are truncated to int after scaling, so a point (10,20) at a
				// scale of 1.5 becomes (15,30), while the pen segments below keep float precision.
				int nCurX = (int)(point.x * GraphicLib.s_fScale);
				int nCurY = (int)(point.y * GraphicLib.s_fScale);
				if (i==0) path.moveTo(nCurX, nCurY);
				else path.lineTo(nCurX, nCurY);
			}

			path.close();
		}
		
		// Filling happens only for figure type 20 given to the constructor; any other type gets
		// the outline alone.
		if(objAttrib.isBrushFill() && m_nFigureType == 20) {
			GraphicLib.setBrushStyle(paint, objAttrib.getBrush(objAttrib.getBrushKey()));
			
			canvas.drawPath(path, paint);
		}

		if(objAttrib.isPenFill()) {
			GraphicLib.setPenStyle(paint, objAttrib.getPen(objAttrib.getPenKey()));
			
			// each point is joined to the next one; the last segment collapses onto the last point
			float[] points = new float[m_DrawPoints.length * 4];
			for(int i = 0, k = 0; i < m_DrawPoints.length; i++, k+=4)
			{
				points[k] = m_DrawPoints[i].x * GraphicLib.s_fScale;
				points[k + 1] = m_DrawPoints[i].y * GraphicLib.s_fScale;
				
				if(i+1 < m_DrawPoints.length) {
					points[k + 2] = m_DrawPoints[i+1].x * GraphicLib.s_fScale;
					points[k + 3] = m_DrawPoints[i+1].y * GraphicLib.s_fScale;	
				}
				else{
					points[k + 2] = m_DrawPoints[i].x * GraphicLib.s_fScale;
					points[k + 3] = m_DrawPoints[i].y * GraphicLib.s_fScale;	
				}
			}
			canvas.drawLines( points, paint);
		}
	}
}
