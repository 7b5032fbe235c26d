/*
 * Draws a vertical block arrow inside a rectangle. serialize unpacks the arrow-head and shaft
 * sizes from one packed 64-bit value. drawItem scales those sizes by GraphicLib.s_fScale, builds a
 * closed Path for the constructor's type, then fills and/or strokes it according to the attribute
 * flags. serialize must run before drawItem, since both size points are null until it loads them.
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

public class ArrowVertFigureModel extends FigureModelBase
{
    /**
     * Type 16 gives a head at the bottom, 15 a head at the top and 18 heads at both ends; any
     * other value leaves the path empty, so nothing visible is drawn.
     */
    private int m_nFigureType;
    public ArrowVertFigureModel(int type)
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
            // The masks make each field unsigned; for example, 0x0014000A00050003 gives arrow size
            // (20,10) and line size (5,3).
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
        // Rebuilt on every call so earlier outlines are not kept.
        path = new Path();

        // Scaled sizes are truncated to ints; for example, 10 at a scale of 1.5 becomes 15.
        int nArrowSizeX = (int) (m_ArrowSizePoint.x * GraphicLib.s_fScale);
        int nArrowSizeY = (int) (m_ArrowSizePoint.y * GraphicLib.s_fScale);
        int nLineSizeX = (int) (m_LineSizePoint.x * GraphicLib.s_fScale);
        int nLineSizeY = (int) (m_LineSizePoint.y * GraphicLib.s_fScale);


        // arrow head at the bottom
        if(m_nFigureType == 16)
        {
            // The tip sits at half of rcRect.right on the bottom edge. The shaft is inset by
            // nLineSizeX from the left and right; for example, right 40 with line size 10 gives a
            // shaft from x 10 to 30. The head's base is at height minus nArrowSizeY.
            path.moveTo(rcRect.right / 2, rcRect.height());
            path.lineTo(2, rcRect.height() - nArrowSizeY);
            path.lineTo(nLineSizeX, rcRect.height() - nArrowSizeY);
            path.lineTo(nLineSizeX, 2);
            path.lineTo(rcRect.right - nLineSizeX, 2);
            path.lineTo(rcRect.right - nLineSizeX, rcRect.height() - nArrowSizeY);
            path.lineTo(rcRect.right, rcRect.height() - nArrowSizeY);
            path.lineTo(rcRect.right / 2, rcRect.height());
            path.close();
        }
        // arrow head at the top
        else if(m_nFigureType == 15)
        {
            // Mirror of type 16: the tip is at y 2, and the head's base is at nArrowSizeY.
            path.moveTo(rcRect.right / 2, 2);
            path.lineTo(2, nArrowSizeY);
            path.lineTo(nLineSizeX, nArrowSizeY);
            path.lineTo(nLineSizeX,  rcRect.height());
            path.lineTo(rcRect.right - nLineSizeX, rcRect.height());
            path.lineTo(rcRect.right - nLineSizeX, nArrowSizeY);
            path.lineTo(rcRect.right, nArrowSizeY);
            path.lineTo(rcRect.right / 2, 2);
            path.close();
        }
        // arrow heads at top and bottom
        else if(m_nFigureType == 18)
        {
            // The two tips sit at y 0 and at full height, and the shaft runs between nArrowSizeY
            // and height minus nArrowSizeY.
            path.moveTo(rcRect.right / 2, 0);
            path.lineTo(2, nArrowSizeY);
            path.lineTo(nLineSizeX, nArrowSizeY);
            path.lineTo(nLineSizeX,  rcRect.height() - nArrowSizeY);
            path.lineTo(2,  rcRect.height() - nArrowSizeY);
            path.lineTo(rcRect.right / 2,  rcRect.height());
            path.lineTo(rcRect.right,  rcRect.height() - nArrowSizeY);
            path.lineTo(rcRect.right - nLineSizeX,  rcRect.height() - nArrowSizeY);
            path.lineTo(rcRect.right - nLineSizeX, nArrowSizeY);
            path.lineTo(rcRect.right, nArrowSizeY);
            path.lineTo(rcRect.right / 2, 0);
            path.close();
        }

        // Fill first, then the stroke on top, using the same Paint restyled for each.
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
