/*
 * Draws a horizontal block arrow inside a rectangle. serialize unpacks the arrow-head and shaft
 * sizes from one packed 64-bit value. drawItem scales those sizes by GraphicLib.s_fScale, builds a
 * closed Path for the type given to the constructor, then fills and/or strokes it according to the
 * attribute flags. serialize must load the sizes before drawItem runs, because both size points
 * are null until then.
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

public class ArrowHorzFigureModel extends FigureModelBase
{
    /**
     * Type 13 gives a head on the right, 14 a head on the left and 17 heads on both sides; any
     * other value leaves the path empty, so nothing visible is drawn.
     */
    private int m_nFigureType;

    public ArrowHorzFigureModel(int type)
    {
        m_nFigureType = type;
    }

    @Override
    public void serialize(CArchiveX archive)throws PQSerializeException
    {
        super.serialize(archive);
        if(!archive.isStored())
        {
            // four 16-bit values packed into one 64-bit integer
            long nParam = archive.toInt64();
            // The masks make each field an unsigned value from 0 to 65535. Example:
            // 0x0014000A00050003 gives arrow size (20,10) and line size (5,3).
            long x = (nParam >> 48) & 0xFFFF;
            long y = (nParam >> 32) & 0xFFFF;
            m_ArrowSizePoint = new Point((int)x, (int)y);

            x = (nParam >> 16) & 0xFFFF;
            y = (nParam >> 0) & 0xFFFF;
            m_LineSizePoint = new Point((int)x, (int)y);
        }
    }

    @Override
    public void drawItem(Paint pn, Canvas dc, Rect rcRect, EBookFigureAttrib objAttrib)
    {
        if(null == dc)
            return;
        // A fresh Path is built on every call, so no outline from the previous draw carries over.
        path = new Path();

        // Sizes are scaled, then truncated to ints; for example, 20 at a scale of 1.5 becomes 30.
        int nArrowSizeX = (int) (m_ArrowSizePoint.x * GraphicLib.s_fScale);
        int nArrowSizeY = (int) (m_ArrowSizePoint.y * GraphicLib.s_fScale);
        int nLineSizeX = (int) (m_LineSizePoint.x * GraphicLib.s_fScale);
        int nLineSizeY = (int) (m_LineSizePoint.y * GraphicLib.s_fScale);

        // arrow head on the right side
        if(m_nFigureType == 13)
        {
            // The y values run from 0 to rcRect.height(), and the tip sits at rcRect.right at half
            // height. The shaft is inset by nLineSizeY from the top and bottom; for example,
            // height 40 with line size 10 gives a shaft from y 10 to 30. The head's base is at
            // rcRect.right minus nArrowSizeX.
            path.moveTo(rcRect.right, rcRect.height() / 2);
            path.lineTo(rcRect.right-nArrowSizeX, 0 );
            path.lineTo(rcRect.right-nArrowSizeX, nLineSizeY );
            path.lineTo(2, nLineSizeY );
            path.lineTo(2,  rcRect.height() - nLineSizeY );
            path.lineTo(rcRect.right-nArrowSizeX,  rcRect.height() - nLineSizeY );
            path.lineTo(rcRect.right-nArrowSizeX,  rcRect.height());
            path.lineTo(rcRect.right, rcRect.height() / 2);
            path.close();
        }
        // arrow head on the left side
        else if(m_nFigureType == 14)
        {
            // Mirror of type 13: the tip is at x 2, the head's base is at nArrowSizeX, and the
            // shaft reaches rcRect.right.
            path.moveTo(2, rcRect.height() / 2);
            path.lineTo(nArrowSizeX, 0 );
            path.lineTo(nArrowSizeX, nLineSizeY );
            path.lineTo(rcRect.right, nLineSizeY );
            path.lineTo(rcRect.right,  rcRect.height() - nLineSizeY );
            path.lineTo(nArrowSizeX,  rcRect.height() - nLineSizeY );
            path.lineTo(nArrowSizeX,  rcRect.height());
            path.lineTo(2, rcRect.height() / 2);
            path.close();
        }
        // arrow heads on both sides
        else if(m_nFigureType == 17)
        {
            // Both heads share the same shaft inset; the shaft runs between nArrowSizeX and
            // rcRect.right minus nArrowSizeX.
            path.moveTo(2, rcRect.height() / 2);
            path.lineTo(nArrowSizeX, 0 );
            path.lineTo(nArrowSizeX, nLineSizeY );
            path.lineTo(rcRect.right-nArrowSizeX, nLineSizeY );
            path.lineTo(rcRect.right-nArrowSizeX, 0 );
            path.lineTo(rcRect.right, rcRect.height() / 2);
            path.lineTo(rcRect.right-nArrowSizeX, rcRect.height());
            path.lineTo(rcRect.right-nArrowSizeX, rcRect.height()-nLineSizeY);
            path.lineTo(nArrowSizeX,  rcRect.height() - nLineSizeY );
            path.lineTo(nArrowSizeX,  rcRect.height());
            path.lineTo(2, rcRect.height() / 2);
            path.close();
        }

        // Fill is drawn before the stroke so the outline lies on top. Both use the same Paint, and
        // each one sets its own style first.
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

    /**
     * Both points stay null until serialize loads them.
     */
    private Point m_ArrowSizePoint;
    private Point m_LineSizePoint;
    private Path path;
}
