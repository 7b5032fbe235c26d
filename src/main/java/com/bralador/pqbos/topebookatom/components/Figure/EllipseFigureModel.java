/*
 * Draws an ellipse inscribed in the given rectangle, filled and/or stroked according to the
 * attribute flags. It reads nothing beyond what the base serialize does.
 */
package com.bralador.pqbos.topebookatom.components.Figure;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topebookatom.EBookFigureAttrib;

public class EllipseFigureModel extends FigureModelBase
{
    @Override
    public void drawItem(Paint pn, Canvas dc, Rect rcRect, EBookFigureAttrib objAttrib)
    {
        if(null == dc)
            return;

        if(objAttrib.isBrushFill())
        {
            GraphicLib.setBrushStyle(pn, objAttrib.getBrush(objAttrib.getBrushKey()));
            // A full 360-degree sweep with useCenter false traces the whole oval with no wedge
            // lines to the center.
            dc.drawArc(new RectF(rcRect), 0, 360, false, pn);
        }

        if(objAttrib.isPenFill())
        {
            GraphicLib.setPenStyle(pn, objAttrib.getPen(objAttrib.getPenKey()));
            dc.drawArc(new RectF(rcRect), 0, 360, false, pn);
        }

    }
}
