/*
 * Paints a comic speech balloon together with a tail that points at a stored point. The balloon
 * body has one of four shapes, chosen by a type code. drawItem is the entry: it scales the stored
 * tail point, decides which side of the bounding rectangle the tail leaves from and stores that in
 * tailPosition. It then paints the body and builds and paints the tail for the chosen shape. Each
 * body and tail piece is filled with the brush and then stroked with the pen, each step only when
 * the attributes enable it. getTailPath stores the tail's base ends in two shared points that
 * drawTail reads afterwards, and the three tail code getters read tailPosition, so they depend on
 * a draw having happened.
 */
package com.bralador.pqbos.topebookatom.components.Figure;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topebookatom.EBookFigureAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.gdi.ObjectPen;

/**
 * Speech balloon figure model (square, rounded square, ellipse and cloud).
 */
public class SpeechBalloonFigureModel extends FigureModelBase {
	/**
	 * Shape code used by drawItem: 9 square, 10 rounded square, 11 ellipse, 12 cloud; any other
	 * value paints nothing.
	 */
	private int m_nFigureType;
	/**
	 * Tail target in unscaled units, relative to the top-left of the drawing rectangle. It is
	 * filled when an archive is loaded or by setTailPoint, and drawItem dereferences it, so it
	 * must be set before drawing.
	 */
	private Point m_TailPoint = null;
	/**
	 * Point written by drawSpeechBalloonEllipse on each ellipse draw, computed with the focal
	 * polar form of the ellipse.
	 */
	float x = 0.0f;
	float y = 0.0f;
	/**
	 * Ends of the tail's base on the balloon border, written by getTailPath and read by drawTail
	 * to paint over the border segment between them; both start at (0,0).
	 */
	Point m_LineLeftPoint = new Point();
	Point m_LineRightPoint = new Point();
	private Path mPath;
	/**
	 * Side the tail leaves from, set on each drawItem call. It stays null before the first draw,
	 * and the tail code getters then throw NullPointerException because they switch on it.
	 */
	private TailPosition tailPosition;

	public SpeechBalloonFigureModel(int nFigureType) {
		m_nFigureType = nFigureType;
	}

	/**
	 * Lets the base class handle its fields first, then, only when loading, reads the tail point
	 * as two ints in x, y order; nothing extra is written when storing.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		if (ar.isStored() == false) {
			int nTailX = ar.toInt();
			int nTailY = ar.toInt();
			m_TailPoint = new Point(nTailX, nTailY);			
		}
	}
	/**
	 * Works on a fresh scaled copy of the tail point, so the tail builders that shift their point
	 * argument never change m_TailPoint. The side test compares two angles measured from the
	 * vertical. If the tail's angle is larger than the corner diagonal's, the tail lies past the
	 * diagonal and leaves from the left or right side; otherwise it leaves from the top or bottom.
	 */
	@Override
	public void drawItem(Paint paint, Canvas canvas, Rect rc, EBookFigureAttrib objAttrib) {
		if (canvas == null) {
			return;
		}
		mPath = new Path();

		int nWidth = rc.right - rc.left;
		int nHeight = rc.bottom - rc.top;
		// x is scaled by s_fScale and y by s_fScaleY. The copy stays in rectangle-local
		// coordinates, as the comparisons below use nWidthHalf and nHeightHalf without adding
		// rc.left or rc.top.
		Point tailPoint = new Point((int) (m_TailPoint.x * GraphicLib.s_fScale), (int) (m_TailPoint.y * GraphicLib.s_fScaleY));

		int nWidthHalf = nWidth / 2;
		int nHeightHalf = nHeight / 2;

		// Angle of the corner diagonal from the vertical. The cast covers nWidthHalf, so the
		// division is done in double: a height under 2 gives a zero half and Infinity, or NaN when
		// both halves are 0, and NaN makes every angleR < angleTailR test false.
		double angleD = (double) nWidthHalf / nHeightHalf;
		double angleR = Math.abs(Math.atan(angleD));

		// Angle from the vertical of the line from the center to the tail; a tail exactly at the
		// center height divides by zero, giving an infinity and 90°, and takes the lower-half
		// branch. Example: 200x100 rect, tail (-20, 30): angleR = atan(100/50) ≈ 63.4°, angleTailR
		// = atan(120/20) ≈ 80.5°, upper half and left, so LeftTopLeft.
		double angleTailD = (nWidthHalf - tailPoint.x) / (double) (nHeightHalf - tailPoint.y);
		double angleTailR = Math.abs(Math.atan(angleTailD));

		// pick the side of the balloon the tail leaves from
		if (nHeightHalf > tailPoint.y) { // upper half

			if (nWidthHalf > tailPoint.x) {	//  TopLeft, L.TopTop 

				// L.TopLeft
				if (angleR < angleTailR) { //CirclePointDegree < TailPointDegree
					
					tailPosition = TailPosition.LeftTopLeft;

				} else {// L.TopTop

					tailPosition = TailPosition.LeftTopTop;
				}

			} else { // TopRight, R.TopTop
				// R.TopRight
				if (angleR < angleTailR) { //CirclePointDegree < TailPointDegree					
					
					tailPosition = TailPosition.RightTopRight;
				} else {// R.TopTop

					 
					tailPosition = TailPosition.RightTopTop;
				}
			}

		} else { // lower half

			if (nWidthHalf > tailPoint.x) {	//  LeftBottom, BottomL
				// L.BottomLeft
				if (angleR < angleTailR) { //CirclePointDegree < TailPointDegree					
					
					tailPosition = TailPosition.LeftBottomLeft;

				} else {// L.BottomBottom

					//BottomLeft
					
					tailPosition = TailPosition.LeftBottomBottom;
				}
			} else { // RightBottom , BottomR
				// R.BottomRight
				if (angleR < angleTailR) { //CirclePointDegree < TailPointDegree					
					
					tailPosition = TailPosition.RightBottomRight;

				} else {// R.BottomBottom

					//BottomRight
					
					tailPosition = TailPosition.RightBottomBottom;
				}
			}
		}

		Path pathTail = new Path();

		// Each body is painted before its tail, so the tail and the join patch in drawTail lie on
		// top. The ellipse tail comes from getArcTailPath, which does not update m_LineLeftPoint
		// and m_LineRightPoint, so its join patch uses whatever getTailPath last stored. The cloud
		// builds its tail from ovals inside drawSpeechBalloonCloud.
		switch (m_nFigureType) {
		case 9: // square
			drawSpeechBalloonSquare(paint, canvas, rc, objAttrib);
			pathTail = getTailPath(tailPosition, tailPoint, nWidth, nHeight, rc);
			drawTail(paint, canvas, pathTail, objAttrib);
			break;
		case 10: // rounded square
			drawSpeechBalloonRoundedSquare(paint, canvas, rc, objAttrib);
			pathTail = getTailPath(tailPosition, tailPoint, nWidth, nHeight, rc);
			drawTail(paint, canvas, pathTail, objAttrib);
			break;
		case 11: // ellipse
			drawSpeechBalloonEllipse(paint, canvas, rc, tailPoint, objAttrib);
			pathTail = getArcTailPath(tailPosition, tailPoint, nWidth, nHeight, rc);
			drawTail(paint, canvas, pathTail, objAttrib);
			break;
		case 12: // cloud, draws its own tail
			drawSpeechBalloonCloud(paint, canvas, rc, tailPoint, objAttrib);
			break;
		default:
			break;
		}

	}

	/**
	 * Builds only a straight segment from the center of rc to the tail point. The tail point is
	 * used as given, with no rc offset, and the position and paint arguments do not affect the
	 * result.
	 */
	private Path getCloudTailPath(TailPosition position, Point tailPoint, int nWidth, int nHeight, Rect rc,Paint paint) {
		Path path = new Path();

		Point centerPointDegree = new Point();
		centerPointDegree.x = nWidth / 2 + rc.left;
		centerPointDegree.y = nHeight / 2 + rc.top;
		path.moveTo(centerPointDegree.x, centerPointDegree.y);
		path.lineTo(tailPoint.x, tailPoint.y);
		return path;
	}

	/**
	 * Fills the tail with the brush and strokes it with the pen. When the pen is on, it then
	 * paints a brush-filled patch over the stored base segment, which relies on getTailPath having
	 * run earlier in the same draw.
	 */
	public void drawTail(Paint paint, Canvas canvas, Path pathTail, EBookFigureAttrib objAttrib) {
		if (objAttrib.isBrushFill()) {
			GraphicLib.setBrushStyle(paint, objAttrib.getBrush(objAttrib.getBrushKey()));

			canvas.drawPath(pathTail, paint);
		}
		if (objAttrib.isPenFill()) {
			ObjectPen oPen = objAttrib.getPen(objAttrib.getPenKey());
			GraphicLib.setPenStyle(paint, oPen);
			canvas.drawPath(pathTail, paint);
			// The brush is set again because the pen style replaced it on the shared paint. The
			// patch spans from the left end's x plus the pen width to the right end's x, and the
			// pen width above and below. Example: base (40,20) to (80,20), pen width 2, covers x
			// 42 to 80 and y 18 to 22.
			GraphicLib.setBrushStyle(paint, objAttrib.getBrush(objAttrib.getBrushKey()));

			// cover the balloon border where the tail joins it
			canvas.drawRect(new Rect((int) (m_LineLeftPoint.x + oPen.getWidth()), (int) (m_LineLeftPoint.y - oPen.getWidth()), m_LineRightPoint.x, (int) (m_LineRightPoint.y + oPen.getWidth())), paint);

		}

	}
	
	/**
	 * Fills and then strokes the same rectangle, so the outline lies over the fill's edge; either
	 * step is skipped when its attribute flag is off.
	 */
	public void drawSpeechBalloonSquare(Paint paint, Canvas canvas, Rect rect, EBookFigureAttrib objAttrib) {

		if (objAttrib.isBrushFill()) {
			GraphicLib.setBrushStyle(paint, objAttrib.getBrush(objAttrib.getBrushKey()));

			canvas.drawRect(rect, paint);
		}
		if (objAttrib.isPenFill()) {
			GraphicLib.setPenStyle(paint, objAttrib.getPen(objAttrib.getPenKey()));
			canvas.drawRect(rect, paint);
		}
	}

	public void drawSpeechBalloonRoundedSquare(Paint paint, Canvas canvas, Rect rect, EBookFigureAttrib objAttrib) {

		// Corner radius is 20 units scaled by s_fScaleY and used for both axes, so it does not
		// follow the horizontal scale.
		int round = (int) (20*GraphicLib.s_fScaleY);

		if (objAttrib.isBrushFill()) {
			GraphicLib.setBrushStyle(paint, objAttrib.getBrush(objAttrib.getBrushKey()));

			canvas.drawRoundRect(new RectF(rect), round, round, paint);
		}
		if (objAttrib.isPenFill()) {
			GraphicLib.setPenStyle(paint, objAttrib.getPen(objAttrib.getPenKey()));

			canvas.drawRoundRect(new RectF(rect), round, round, paint);
		}
	}

	/**
	 * The painting is a full 360° arc inscribed in rect, filled and then stroked. Before that, it
	 * stores in x and y, in rectangle-local units, the polar point measured from a focus at the
	 * angle getAngle returns plus π.
	 */
	public void drawSpeechBalloonEllipse(Paint paint, Canvas canvas, Rect rect, Point tailPoint, EBookFigureAttrib objAttrib) {

		int nCenterlineX = (rect.right - rect.left) / 2;
		int nCenterlineY = (rect.bottom - rect.top) / 2;

		int nWidthHalf = nCenterlineX;
		int nHeightHalf = nCenterlineY;

		// Center in rectangle-local units, matching the scaled tail point passed in.
		Point centerPointDegree = new Point(nWidthHalf, nHeightHalf);
		double degree = getAngle(centerPointDegree, tailPoint) + Math.PI;
		double degreeRad = degree;

		// fcd is b²/a and e is sqrt(a²−b²)/a for half-axes a = nWidthHalf and b = nHeightHalf; for
		// 200x100, a = 100 and b = 50 give fcd = 25 and e ≈ 0.866. When the height is larger, the
		// square root is of a negative number and e is NaN.
		double fcd = (float) Math.pow(nHeightHalf, 2) / nWidthHalf;
		double e = Math.sqrt(Math.pow(nWidthHalf, 2) - Math.pow(nHeightHalf, 2)) / nWidthHalf;
		
		// u=fcd/(1+e*cos(degreeRad))
		double u = (float) (fcd / (1 + e * Math.cos(degreeRad)));

		// With the numbers above at angle 0, u = 25/1.866 ≈ 13.4, so x ≈ 13.4 and y = 0.
		x = (float) (Math.cos(degreeRad) * u);
		y = (float) (u * Math.sin(degreeRad));

		if (objAttrib.isBrushFill()) {
			GraphicLib.setBrushStyle(paint, objAttrib.getBrush(objAttrib.getBrushKey()));

			// useCenter is false, so the full sweep is a plain ellipse with no lines to the
			// center.
			canvas.drawArc(new RectF(rect), (float) (0), (float) (360), false, paint);
				
		}
		if (objAttrib.isPenFill()) {
			GraphicLib.setPenStyle(paint, objAttrib.getPen(objAttrib.getPenKey()));

			canvas.drawArc(new RectF(rect), (float) (0), (float) (360), false, paint);
						
		}
	}

	/**
	 * Arguments go to atan2 as (dx, dy), so the angle is measured from the positive y axis toward
	 * positive x, in −π to π. A second point directly below the first gives 0, and one directly to
	 * its right gives π/2.
	 */
	public double getAngle(Point p1, Point centerPoint) {
		double param = Math.atan2(centerPoint.x - p1.x, centerPoint.y - p1.y);
		return param;
	}
 

	/**
	 * Draws ten outline ovals on a ring around the center, then one center oval that hides their
	 * inner halves, then three ovals of growing size that form the tail. All coordinates here are
	 * absolute. The zoom ratios divide the target size by 150*s_fScaleY, and the radii multiply by
	 * s_fScaleY again, so the scale factor cancels: the ring radii are about 53/150 of the width
	 * and 57/150 of the height.
	 */
	public void drawSpeechBalloonCloud(Paint paint, Canvas canvas, Rect rc, Point tailPoint, EBookFigureAttrib objAttrib) {

		int nCenterlineX = (rc.right - rc.left) / 2 + rc.left;
		int nCenterlineY = (rc.bottom - rc.top) / 2 + rc.top;
		int originalWidth = (int) (150*GraphicLib.s_fScaleY);
		int originalHeight = (int)(150*GraphicLib.s_fScaleY);
		
		int destinationWidth = rc.right - rc.left;
		int destinationHeight = rc.bottom - rc.top;
		
		double angleZoomRatio = (double) destinationWidth / (double) originalWidth;
		double radiusZoomRatio = (double) destinationHeight / (double) originalHeight;

		double dAngleI = 0 ; 
		double dAngle = 0;
		int nWidthRadius = 0;
		int nHeightRadius = 0;
		// ten ovals around the center form the cloud outline
		for (dAngleI = 0; dAngleI < 360; dAngleI += 36) {
			// With a 300x300 rc and s_fScaleY 1, both ratios are 2 and the ring radii are 106 and
			// 114. Each outline oval is centered on that ring, with half-sizes a third of those,
			// 35 and 38. The radii do not change inside the loop, and their last values size the
			// center oval.
			nWidthRadius = (int) (angleZoomRatio * 53.0 * GraphicLib.s_fScaleY);
			nHeightRadius = (int) (radiusZoomRatio * 57.0 * GraphicLib.s_fScaleY);
			dAngle = Math.toRadians(dAngleI);
			float angleX = Math.round((float) Math.cos(dAngle) * nWidthRadius) + nCenterlineX;
			float angleY = Math.round((float) Math.sin(dAngle) * nHeightRadius) + nCenterlineY;
			Rect arcRect = new Rect();
			arcRect.set((int) (angleX - (nWidthRadius *0.3333333333333333333333333333f)), (int) (angleY - (nHeightRadius * 0.3333333333333333333333333333f)), (int) (angleX + (nWidthRadius* 0.3333333333333333333333333333f)), (int) (angleY + (nHeightRadius* 0.3333333333333333333333333333f)));
			
			if (objAttrib.isBrushFill()) {
				GraphicLib.setBrushStyle(paint, objAttrib.getBrush(objAttrib.getBrushKey()));
				canvas.drawOval(new RectF(arcRect), paint);
			}
			if (objAttrib.isPenFill()) {
				GraphicLib.setPenStyle(paint, objAttrib.getPen(objAttrib.getPenKey()));
				canvas.drawOval(new RectF(arcRect), paint);
			}
		}
		
		
		// center oval hides the inner borders of the outline ovals
		Rect rect2 = new Rect();
		// The center oval uses the full ring radii, so it reaches the centers of the outline ovals
		// and covers their inner halves, leaving scalloped outer edges.
		rect2.set(nCenterlineX - nWidthRadius, nCenterlineY - nHeightRadius, nCenterlineX + nWidthRadius, nCenterlineY + nHeightRadius);
		
		if (objAttrib.isBrushFill()) {
			GraphicLib.setBrushStyle(paint, objAttrib.getBrush(objAttrib.getBrushKey()));
			canvas.drawOval(new RectF(rect2), paint);
		}
		else
		{
			// Without a brush fill, a separate white paint fills the center oval so the inner
			// outline strokes are still hidden. The center oval is never stroked, so it adds no
			// border of its own.
			Paint paint2 = new Paint();
			paint2.setColor(Color.WHITE);
			paint2.setStyle(Paint.Style.FILL);
			paint2.setStrokeWidth(0);
			canvas.drawOval(new RectF(rect2), paint2);
		}

		Point centerPoint = new Point();
		centerPoint.x = destinationWidth/2+ rc.left;
		centerPoint.y = destinationHeight /2+rc.top;
		
		// Converts the local tail copy from drawItem to absolute coordinates; m_TailPoint is not
		// changed. A tail exactly on the center's x goes to the right-hand branches. One exactly
		// on its y goes to the lower-left branch if left of center, else to the upper-right one.
		tailPoint.x = tailPoint.x + rc.left;
		tailPoint.y = tailPoint.y + rc.top;
		
		// the tail is three growing ovals running from the tail point towards the center
		if (tailPoint.x < centerPoint.x) {
			if (tailPoint.y < centerPoint.y) {				 
				
				Rect arcRect = new Rect();
				// Upper-left: the ovals are 7%, 9% and 12% of the rc size. The second and third
				// are pushed right and down by 16% and 32% of the center's absolute coordinates,
				// so the spacing also grows with rc's position on the canvas. Example: rc
				// (0,0,300,300), center (150,150), tail (10,10) gives (10,10,31,31), (34,34,61,61)
				// and (58,58,94,94).
				arcRect.set(tailPoint.x, tailPoint.y, (int) (tailPoint.x + (destinationWidth*0.07)), (int) (tailPoint.y + (destinationHeight*0.07)));
				if (objAttrib.isBrushFill()) {
					GraphicLib.setBrushStyle(paint, objAttrib.getBrush(objAttrib.getBrushKey()));
					canvas.drawOval(new RectF(arcRect), paint);
				}
				if (objAttrib.isPenFill()) {
					GraphicLib.setPenStyle(paint, objAttrib.getPen(objAttrib.getPenKey()));
					canvas.drawOval(new RectF(arcRect), paint);
				}
				
				Rect arcRect2 = new Rect();
				arcRect2.set((int) (tailPoint.x + (centerPoint.x*0.16)), (int) (tailPoint.y + (centerPoint.y*0.16)), (int) (tailPoint.x + (centerPoint.x*0.16) + (destinationWidth * 0.09)), (int) (tailPoint.y + (centerPoint.y * 0.16) + (destinationHeight* 0.09)));
				if (objAttrib.isBrushFill()) {
					GraphicLib.setBrushStyle(paint, objAttrib.getBrush(objAttrib.getBrushKey()));
					canvas.drawOval(new RectF(arcRect2), paint);
				}
				if (objAttrib.isPenFill()) {
					GraphicLib.setPenStyle(paint, objAttrib.getPen(objAttrib.getPenKey()));
					canvas.drawOval(new RectF(arcRect2), paint);
				}
				
				Rect arcRect3 = new Rect();
				arcRect3.set((int) (tailPoint.x + (centerPoint.x*0.32)), (int) (tailPoint.y + (centerPoint.y*0.32)), (int) (tailPoint.x + (centerPoint.x*0.32) + (destinationWidth * 0.12)), (int) (tailPoint.y + (centerPoint.y * 0.32) + (destinationHeight* 0.12)));
				if (objAttrib.isBrushFill()) {
					GraphicLib.setBrushStyle(paint, objAttrib.getBrush(objAttrib.getBrushKey()));
					canvas.drawOval(new RectF(arcRect3), paint);
				}
				if (objAttrib.isPenFill()) {
					GraphicLib.setPenStyle(paint, objAttrib.getPen(objAttrib.getPenKey()));
					canvas.drawOval(new RectF(arcRect3), paint);
				}
			} else {
				
				// Lower-left: the first oval sits just above and right of the tail, shifted 4
				// pixels each way. Here the pen stroke comes before the fill, so the fill covers
				// the inner half of that stroke.
				Rect arcRect = new Rect();
				arcRect.set(tailPoint.x+4, (int) (tailPoint.y - (destinationHeight *0.07))-4, (int) (tailPoint.x + (0.07*destinationWidth) )+4, tailPoint.y-4);				
												
				if (objAttrib.isPenFill()) {
					
					GraphicLib.setPenStyle(paint, objAttrib.getPen(objAttrib.getPenKey()));
					canvas.drawOval(new RectF(arcRect), paint);
				}
				if (objAttrib.isBrushFill()) {
					
					GraphicLib.setBrushStyle(paint, objAttrib.getBrush(objAttrib.getBrushKey()));
					canvas.drawOval(new RectF(arcRect), paint);
				}
				
				Rect arcRect2 = new Rect();
				// The next two ovals keep the 16% and 32% rightward shifts but end at 92% and 84%
				// of the tail's absolute y, so they step upward toward the body.
				arcRect2.set((int) (tailPoint.x + (centerPoint.x*0.16)), (int) ((tailPoint.y*0.92) - (destinationHeight * 0.09)), (int) (tailPoint.x + (centerPoint.x*0.16) + (destinationWidth * 0.09)), (int) (tailPoint.y*0.92));
				if (objAttrib.isBrushFill()) {
					GraphicLib.setBrushStyle(paint, objAttrib.getBrush(objAttrib.getBrushKey()));
					canvas.drawOval(new RectF(arcRect2), paint);
				}
				if (objAttrib.isPenFill()) {
					GraphicLib.setPenStyle(paint, objAttrib.getPen(objAttrib.getPenKey()));
					canvas.drawOval(new RectF(arcRect2), paint);
				}
				
				Rect arcRect3 = new Rect();
				arcRect3.set((int) (tailPoint.x + (centerPoint.x*0.32)), (int) ((tailPoint.y*0.84) - (destinationHeight * 0.12)), (int) (tailPoint.x + (centerPoint.x*0.32) + (destinationWidth * 0.12)), (int) (tailPoint.y*0.84));
				if (objAttrib.isBrushFill()) {
					GraphicLib.setBrushStyle(paint, objAttrib.getBrush(objAttrib.getBrushKey()));
					canvas.drawOval(new RectF(arcRect3), paint);
				}
				if (objAttrib.isPenFill()) {
					GraphicLib.setPenStyle(paint, objAttrib.getPen(objAttrib.getPenKey()));
					canvas.drawOval(new RectF(arcRect3), paint);
				}
			}
		} else {
			if (tailPoint.y > centerPoint.y) {
				
				Rect arcRect = new Rect();
				// Here the tail is down-right of the center. Scaling both offsets from the top-left
				// of rc by 0.92 and 0.84 pulls the ovals toward that corner.
				arcRect.set((int) (tailPoint.x -(destinationWidth*0.07) )-4, (int) (tailPoint.y - (destinationHeight *0.07))-4, tailPoint.x-4, tailPoint.y-4);				
												
				if (objAttrib.isBrushFill()) {
					GraphicLib.setBrushStyle(paint, objAttrib.getBrush(objAttrib.getBrushKey()));
					canvas.drawOval(new RectF(arcRect), paint);
				}
				if (objAttrib.isPenFill()) {					
					GraphicLib.setPenStyle(paint, objAttrib.getPen(objAttrib.getPenKey()));
					canvas.drawOval(new RectF(arcRect), paint);
				}				
				
				Rect arcRect2 = new Rect();
				arcRect2.set((int) ((rc.left + (tailPoint.x - rc.left)*0.92) - (destinationWidth * 0.09)), (int) ((rc.top + (tailPoint.y - rc.top)*0.92) - (destinationHeight * 0.09)), (int) (rc.left + (tailPoint.x - rc.left)*0.92), (int) (rc.top + (tailPoint.y - rc.top)*0.92));
				if (objAttrib.isBrushFill()) {
					GraphicLib.setBrushStyle(paint, objAttrib.getBrush(objAttrib.getBrushKey()));
					canvas.drawOval(new RectF(arcRect2), paint);
				}
				if (objAttrib.isPenFill()) {
					GraphicLib.setPenStyle(paint, objAttrib.getPen(objAttrib.getPenKey()));
					canvas.drawOval(new RectF(arcRect2), paint);
				}
				
				Rect arcRect3 = new Rect();
				arcRect3.set((int) ((rc.left + (tailPoint.x - rc.left)*0.84) - (destinationWidth * 0.12)), (int) ((rc.top + (tailPoint.y - rc.top)*0.84) - (destinationHeight * 0.12)), (int) (rc.left + (tailPoint.x - rc.left)*0.84), (int) (rc.top + (tailPoint.y - rc.top)*0.84));
				if (objAttrib.isBrushFill()) {
					GraphicLib.setBrushStyle(paint, objAttrib.getBrush(objAttrib.getBrushKey()));
					canvas.drawOval(new RectF(arcRect3), paint);
				}
				if (objAttrib.isPenFill()) {
					GraphicLib.setPenStyle(paint, objAttrib.getPen(objAttrib.getPenKey()));
					canvas.drawOval(new RectF(arcRect3), paint);
				}
			} else {
				
				Rect arcRect3 = new Rect();
				// Upper-right, including a tail level with the center: the first oval lies just
				// left of the tail, 4 pixels off, and extends downward.
				arcRect3.set((int) (tailPoint.x -(destinationWidth*0.07)-4), tailPoint.y, tailPoint.x-4, (int) (tailPoint.y  + (destinationHeight*0.07)));				
								
				if (objAttrib.isBrushFill()) {
					GraphicLib.setBrushStyle(paint, objAttrib.getBrush(objAttrib.getBrushKey()));
					canvas.drawOval(new RectF(arcRect3), paint);
				}
				
				if (objAttrib.isPenFill()) {
					
					GraphicLib.setPenStyle(paint, objAttrib.getPen(objAttrib.getPenKey()));
					canvas.drawOval(new RectF(arcRect3), paint);
				}
				Rect arcRect2 = new Rect();
				// The next two ovals end at 92% and 84% of the tail's absolute x and move down by
				// 16% and 32% of the center's absolute y. Example: rc (0,0,300,300), tail (290,10)
				// gives a second oval of (239,34,266,61).
				arcRect2.set((int) ((tailPoint.x*0.92) - (destinationWidth * 0.09)), (int) (tailPoint.y + (centerPoint.y*0.16)), (int) (tailPoint.x*0.92), (int) (tailPoint.y + (centerPoint.y * 0.16) + (destinationHeight * 0.09)));
				if (objAttrib.isBrushFill()) {
					GraphicLib.setBrushStyle(paint, objAttrib.getBrush(objAttrib.getBrushKey()));
					canvas.drawOval(new RectF(arcRect2), paint);
				}
				if (objAttrib.isPenFill()) {
					GraphicLib.setPenStyle(paint, objAttrib.getPen(objAttrib.getPenKey()));
					canvas.drawOval(new RectF(arcRect2), paint);
				}
				
				Rect arcRect = new Rect();
				arcRect.set((int) ((tailPoint.x*0.84) - (destinationWidth * 0.12)), (int) (tailPoint.y + (centerPoint.y*0.32)), (int) (tailPoint.x*0.84), (int) (tailPoint.y + (centerPoint.y*0.32) + (0.12*destinationHeight)));
				if (objAttrib.isBrushFill()) {
					GraphicLib.setBrushStyle(paint, objAttrib.getBrush(objAttrib.getBrushKey()));
					canvas.drawOval(new RectF(arcRect), paint);
				}
				if (objAttrib.isPenFill()) {
					GraphicLib.setPenStyle(paint, objAttrib.getPen(objAttrib.getPenKey()));
					canvas.drawOval(new RectF(arcRect), paint);
				}
				
			}
		}
	}

	/**
	 * Builds the tail of the ellipse balloon: a triangle from the ellipse outline to the tail point.
	 */
	public Path getArcTailPath(TailPosition position, Point OrginaltailPoint, int nWidth, int nHeight, Rect rc) {
		// Works in absolute coordinates, and it offsets the caller's tail point by rc.left and
		// rc.top, a change the caller sees. It searches in half-degree steps of the parametric
		// ellipse angle for the outline point whose direction from the center matches the tail's.
		// It then mirrors that angle into the tail's quadrant and returns a triangle. The
		// triangle's base joins the outline points 10° either side of the match, and its apex is
		// the tail point.
		boolean isInnerTail = false;
		Path path = new Path();
		Point tailPoint = new Point();
		// Holds the rectangle's width and height, not a point; its halves are the ellipse's
		// half-axes.
		tailPoint.x=nWidth;
		tailPoint.y=nHeight;
		
		OrginaltailPoint.x= OrginaltailPoint.x + rc.left;
		OrginaltailPoint.y= OrginaltailPoint.y + rc.top;
		
		Point centerPointDegree = new Point(tailPoint.x / 2 + rc.left, tailPoint.y / 2 + rc.top);
		// Absolute differences fold every direction into 0 to π/2; the quadrant is restored once
		// the outline point is found.
		double angleD = Math.atan2((double) Math.abs(OrginaltailPoint.y - centerPointDegree.y), (double) Math.abs(OrginaltailPoint.x - centerPointDegree.x));
		float fMinAngle = 0.0f;
		
		
		Point circlePoint=new Point();

		circlePoint.x=(int) (tailPoint.x/2*Math.cos(angleD));
		circlePoint.y=(int) (tailPoint.y/2*Math.sin(angleD));
		
		// For an ellipse wider than tall, the outline point at parametric angle t lies at a
		// smaller direction angle than t, so isInnerTail is set and the search raises the angle;
		// otherwise it lowers it.
		if (Math.atan((double) Math.abs(circlePoint.y) / (double) Math.abs(circlePoint.x)) < angleD) {
			isInnerTail = true;
		} else {
			isInnerTail = false;
		}

		float plus = 0.5f;

		// step the angle by half a degree until the ellipse point lies in the tail direction
		while (true) {
			double degree_Arc = (180.0 * angleD / Math.PI);
			double Degree_Tail = degree_Arc + fMinAngle;

			circlePoint.x=(int) (tailPoint.x/2*Math.cos(Degree_Tail/180.0*Math.PI));
			circlePoint.y=(int) (tailPoint.y/2*Math.sin(Degree_Tail/180.0*Math.PI));
			double angleDtemp = Math.atan((double) Math.abs(circlePoint.y) / (double) Math.abs(circlePoint.x)) * 180.0 / Math.PI;
			// Example: 200x100 rect, tail at 45° up and right of the center. The first point
			// (70,35) lies at about 26.6°, so the angle rises from 45. The loop stops at about
			// 63.5°, where the truncated point (44,44) lies at 45°.
			if (Math.abs(angleDtemp - (degree_Arc)) <= 0.5) {
				Point pointFirst = new Point();
				Point pointSecond = new Point();
				
				// Canvas y grows downward, and the base points below are subtracted from the
				// center, which turns the angle by 180°. These cases pick the matching quadrant;
				// up-left keeps the angle as is. In the example, up-right gives 180 − 63.5 =
				// 116.5°.
				if ((OrginaltailPoint.x - centerPointDegree.x >= 0) && (OrginaltailPoint.y - centerPointDegree.y <= 0)) {
					Degree_Tail=180.0-Degree_Tail;
				} else if ((OrginaltailPoint.x - centerPointDegree.x >= 0) && (OrginaltailPoint.y - centerPointDegree.y >= 0)) {
					Degree_Tail=180.0+Degree_Tail;
				} else if ((OrginaltailPoint.x - centerPointDegree.x <= 0) && (OrginaltailPoint.y - centerPointDegree.y >= 0)) {
					Degree_Tail=360.0-Degree_Tail;
				}
				
				circlePoint.x = (int) (centerPointDegree.x + tailPoint.x/2*Math.cos(Degree_Tail/180.0*Math.PI));
				circlePoint.y = (int) (centerPointDegree.y + tailPoint.y /2*Math.sin(Degree_Tail/180.0*Math.PI));
				
				// Base ends lie 10° of parametric angle either side of the contact direction; in
				// the example they sit at 126.5° and 106.5°.
				pointFirst.x = centerPointDegree.x - (int) (tailPoint.x /2* Math.cos((Degree_Tail + 10) / 180.0 * Math.PI));
				pointFirst.y = centerPointDegree.y - (int) (tailPoint.y /2* Math.sin((Degree_Tail + 10) / 180.0 * Math.PI));
				
				pointSecond.x = centerPointDegree.x - (int) (tailPoint.x /2* Math.cos((Degree_Tail - 10) / 180.0 * Math.PI));
				pointSecond.y = centerPointDegree.y - (int) (tailPoint.y /2* Math.sin((Degree_Tail - 10) / 180.0 * Math.PI));
				
				path.moveTo(pointFirst.x, pointFirst.y);
				path.lineTo(OrginaltailPoint.x, OrginaltailPoint.y);
				path.lineTo(pointSecond.x, pointSecond.y);
				break;
			}
			// The loop has no iteration bound and ends only when the tolerance test passes; plus
			// only carries the next offset.
			plus = (float) ((isInnerTail) ? (fMinAngle + 0.5) : (fMinAngle - 0.5));
			fMinAngle = plus;
		}

		return path;

	}

	/**
	 * Builds the tail of the square balloons and remembers where it meets the border.
	 */
	public Path getTailPath(TailPosition position, Point OrginaltailPoint, int nWidth, int nHeight, Rect rc) {

		Path path = new Path();
			
		// Each case builds a triangle with its base on one border of rc and its apex at the tail
		// point moved by rc's top-left. On the left or top half of a side, the base runs from 30%
		// to 70% of half the side's length; on the right or bottom half, from 130% to 170%.
		// Example: rc (10,20,210,120), LeftTopTop: base from x 40 to 80 at y 20.5. The base ends
		// are stored, truncated to int, for drawTail.
		switch (position) {
		case LeftTopLeft: // L.TopLeft
			path.moveTo((float) (rc.left + 0.5), (float) (rc.top + (nHeight / 2 * 0.3)));
			path.lineTo(OrginaltailPoint.x + rc.left, OrginaltailPoint.y + rc.top);
			path.lineTo((float) (rc.left + 0.5), (float) (rc.top + (nHeight / 2 * 0.7)));
			
			m_LineLeftPoint.x=(int) (rc.left + 0.5);
			m_LineLeftPoint.y=(int) ((rc.top + (nHeight / 2 * 0.3)));
			
			m_LineRightPoint.x=(int) (rc.left + 0.5);
			m_LineRightPoint.y=(int) ((rc.top + (nHeight / 2 * 0.7)));
			break;
		case LeftTopTop: // L.TopTop
			path.moveTo((float) (rc.left + (nWidth / 2 * 0.3)), (float) (rc.top + 0.5));
			path.lineTo(OrginaltailPoint.x + rc.left, OrginaltailPoint.y + rc.top);
			path.lineTo((float) (rc.left + (nWidth / 2 * 0.7)), (float) (rc.top + 0.5));

			m_LineLeftPoint.x = (int) (rc.left + (nWidth / 2 * 0.3));
			m_LineLeftPoint.y = (int) (rc.top + 0.5);
			m_LineRightPoint.x = (int) (rc.left + (nWidth / 2 * 0.7));
			m_LineRightPoint.y = (int) (rc.top + 0.5);
			break;
		case RightTopTop: // R.TopTop
			path.moveTo((float) (rc.left + (nWidth / 2 * 1.3)), (float) (rc.top + 0.5));
			path.lineTo(OrginaltailPoint.x + rc.left, OrginaltailPoint.y + rc.top);
			path.lineTo((float) (rc.left + (nWidth / 2 * 1.7)), (float) (rc.top + 0.5));

			m_LineLeftPoint.x = (int) (rc.left + (nWidth / 2 * 1.3));
			m_LineLeftPoint.y = (int) (rc.top + 0.5);
			m_LineRightPoint.x = (int) (rc.left + (nWidth / 2 * 1.7));
			m_LineRightPoint.y = (int) (rc.top + 0.5);
			break;
		case RightTopRight: // R.TopRight

			path.moveTo((float) (rc.right + 0.5), (float) (rc.top + (nHeight / 2 * 0.3)));
			path.lineTo(OrginaltailPoint.x + rc.left, OrginaltailPoint.y + rc.top);
			path.lineTo((float) (rc.right + 0.5), (float) (rc.top + (nHeight / 2 * 0.7)));

			m_LineLeftPoint.x = (int) (rc.right + 0.5);
			m_LineLeftPoint.y = (int) (rc.top + (nHeight / 2 * 0.3));
			m_LineRightPoint.x = (int) (rc.right + 0.5);
			m_LineRightPoint.y = (int) (rc.top + (nHeight / 2 * 0.7));
			break;
		case LeftBottomLeft: // L.BottomLeft
			path.moveTo((float) (rc.left + 0.5), (float) (rc.top + (nHeight / 2 * 1.3)));
			path.lineTo(OrginaltailPoint.x + rc.left, OrginaltailPoint.y + rc.top);
			path.lineTo((float) (rc.left + 0.5), (float) (rc.top + (nHeight / 2 * 1.7)));

			m_LineLeftPoint.x = (int) (rc.left + 0.5);
			m_LineLeftPoint.y = (int) (rc.top + (nHeight / 2 * 1.3));
			m_LineRightPoint.x = (int) (rc.left + 0.5);
			m_LineRightPoint.y = (int) (rc.top + (nHeight / 2 * 1.7));
			break;
		case LeftBottomBottom: // L.BottomBottom
			path.moveTo((float) (rc.left + (nWidth / 2 * 0.3)), (float) (rc.bottom + 0.5));
			path.lineTo(OrginaltailPoint.x + rc.left, OrginaltailPoint.y + rc.top);
			path.lineTo((float) (rc.left + (nWidth / 2 * 0.7)), (float) (rc.bottom + 0.5));

			m_LineLeftPoint.x = (int) (rc.left + (nWidth / 2 * 0.3));
			m_LineLeftPoint.y = (int) (rc.bottom + 0.5);
			m_LineRightPoint.x = (int) (rc.left + (nWidth / 2 * 0.7));
			m_LineRightPoint.y = (int) (rc.bottom + 0.5);
			break;
		case RightBottomBottom: // R.BottomBottom
			path.moveTo((float) (rc.left + (nWidth / 2 * 1.3)), (float) (rc.bottom + 0.5));
			path.lineTo(OrginaltailPoint.x + rc.left, OrginaltailPoint.y + rc.top);
			path.lineTo((float) (rc.left + (nWidth / 2 * 1.7)), (float) (rc.bottom + 0.5));

			m_LineLeftPoint.x = (int) (rc.left + (nWidth / 2 * 1.3));
			m_LineLeftPoint.y = (int) (rc.bottom + 0.5);
			m_LineRightPoint.x = (int) (rc.left + (nWidth / 2 * 1.7));
			m_LineRightPoint.y = (int) (rc.bottom + 0.5);
			break;
		case RightBottomRight: // R.BottomRight

			path.moveTo((float) (rc.right + 0.5), (float) (rc.top + (nHeight / 2 * 1.3)));
			path.lineTo(OrginaltailPoint.x + rc.left, OrginaltailPoint.y + rc.top);
			path.lineTo((float) (rc.right + 0.5), (float) (rc.top + (nHeight / 2 * 1.7)));

			m_LineLeftPoint.x = (int) (rc.right + 0.5);
			m_LineLeftPoint.y = (int) (rc.top + (nHeight / 2 * 1.3));
			m_LineRightPoint.x = (int) (rc.right + 0.5);
			m_LineRightPoint.y = (int) (rc.top + (nHeight / 2 * 1.7));
			break;
		// Any other value returns an empty path and keeps the previous base ends.
		default:
			break;
		}

		return path;
	}

	public int getFigureType() {
		return m_nFigureType;
	}

	public void setFigureType(int m_nFigureType) {
		this.m_nFigureType = m_nFigureType;
	}

	/**
	 * Returns the stored Point itself, so a caller's changes to it reach later draws.
	 */
	public Point getTailPoint() {
		return m_TailPoint;
	}

	public void setTailPoint(Point m_TailPoint) {
		this.m_TailPoint = m_TailPoint;
	}

	/**
	 * Returns 0 for the two positions on the right side (RightTopRight, RightBottomRight), 1 for
	 * the other six, and -1 only for a value not listed.
	 */
	public int getTailXType() {

		switch (tailPosition) {
		case LeftTopLeft:
			return 1;
		case LeftTopTop:
			return 1;
		case RightTopTop:
			return 1;
		case RightTopRight:
			return 0;
		case LeftBottomLeft:
			return 1;
		case LeftBottomBottom:
			return 1;
		case RightBottomBottom:
			return 1;
		case RightBottomRight:
			return 0;
		default:
			break;
		}
		return -1;
	}

	/**
	 * Returns 0 for the two positions on the top border (LeftTopTop, RightTopTop) and 1 for the
	 * other six, including the two on the bottom border.
	 */
	public int getTailYType() {
		switch (tailPosition) {
		case LeftTopLeft:
			return 1;
		case LeftTopTop:
			return 0;
		case RightTopTop:
			return 0;
		case RightTopRight:
			return 1;
		case LeftBottomLeft:
			return 1;
		case LeftBottomBottom:
			return 1;
		case RightBottomBottom:
			return 1;
		case RightBottomRight:
			return 1;
		default:
			break;
		}
		return -1;
	}

	/**
	 * Numbers the positions 0 to 7. The four upper ones come first, running from the left side
	 * across the top to the right side, then the four lower ones in the same order.
	 */
	public int getTailPosition() {
		switch (tailPosition) {
		case LeftTopLeft: // L.TopLeft
			return 0;
		case LeftTopTop: // L.TopTop
			return 1;
		case RightTopTop: // R.TopTop
			return 2;
		case RightTopRight: // R.TopRight
			return 3;
		case LeftBottomLeft: // L.BottomLeft
			return 4;
		case LeftBottomBottom: // L.BottomBottom
			return 5;
		case RightBottomBottom: // R.BottomBottom
			return 6;
		case RightBottomRight: // R.BottomRight
			return 7;
		default:
			break;
		}
		return -1;
	}
}
