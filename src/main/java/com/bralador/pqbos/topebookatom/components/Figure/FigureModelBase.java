/*
 * Default figure model: serialize only asks the archive for its mode and discards the answer, and
 * drawItem draws nothing. Subclasses override drawItem to render, and those with stored sizes call
 * super.serialize before reading their own data.
 */
package com.bralador.pqbos.topebookatom.components.Figure;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bralador.pqbos.topebookatom.EBookFigureAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class FigureModelBase
{
    public FigureModelBase()
    {
    }

    public void serialize(CArchiveX archive) throws PQSerializeException
    {
        archive.isStored();
    }

    /**
     * Draws nothing, so a figure that does not override this leaves the canvas unchanged.
     */
    public void drawItem(Paint pn, Canvas dc, Rect rcRect, EBookFigureAttrib objAttrib)
    {
        return;
    }

}
