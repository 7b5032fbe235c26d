/*
 * Draws a plus-shaped outline whose arms are set by quarters of the rectangle's right and bottom
 * edges, then fills and/or strokes it according to the attribute flags. It does not override
 * serialize, so it reads nothing beyond what the base class does.
 */
package com.bralador.pqbos.topebookatom.components.Figure;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topebookatom.EBookFigureAttrib;

public class CrossFigureModel extends FigureModelBase
{
    @Override
    public void drawItem(Paint pn, Canvas dc, Rect rcRect, EBookFigureAttrib objAttrib)
    {
        if(null == dc)
            return;
        // A new Path on every call keeps earlier outlines from building up.
        path = new Path();

        // The outline starts at the top middle and walks around the twelve corners. Example: right
        // 100 and bottom 80 give a vertical arm from x 25 to 75 and a horizontal arm from y 20 to
        // 60. Integer division truncates, so right 10 gives arm edges at 2 and 6.
        path.moveTo(rcRect.right / 2, 2);
        path.lineTo(rcRect.right / 4, 2 );
        path.lineTo(rcRect.right / 4, rcRect.bottom / 4 );
        path.lineTo(2, rcRect.bottom / 4 );
        path.lineTo(2, (rcRect.bottom / 4) * 3 );
        path.lineTo(rcRect.right / 4, (rcRect.bottom / 4) * 3 );
        path.lineTo(rcRect.right / 4, rcRect.bottom);
        path.lineTo((rcRect.right / 4) * 3, rcRect.bottom);
        path.lineTo((rcRect.right / 4) * 3, (rcRect.bottom / 4) * 3);
        path.lineTo(rcRect.right, (rcRect.bottom / 4) * 3);
        path.lineTo(rcRect.right, rcRect.bottom / 4);
        path.lineTo((rcRect.right / 4) * 3, rcRect.bottom / 4);
        path.lineTo((rcRect.right / 4) * 3, 0);
        path.lineTo(rcRect.right / 2, 0);
        path.close();

        // Fill first so the stroke drawn afterwards stays visible on top.
        if(objAttrib.isBrushFill())
        {
            GraphicLib.setBrushStyle(pn, objAttrib.getBrush(objAttrib.getBrushKey()));
            dc.drawPath(path, pn);
        }

        if(objAttrib.isPenFill())
        {
            GraphicLib.setPenStyle(pn, objAttrib.getPen(objAttrib.getPenKey()));
            dc.drawPath(path, pn);
        }
    }

    private Path path;
}
