/*
 * Web-content atom that passes every property write to Land, answers 3 to every property read, and
 * reports a scroll hit when a point falls inside the given view rectangle.
 */
package com.bralador.pqbos.topwebatom;

import android.graphics.Rect;

import com.bralador.pqbos.topatom.Land;
import com.bralador.pqbos.topatom.ScrollType;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class WebAtom extends Land implements ScrollType
{

	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
	}

	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
			throws PQScriptException
	{
		int err;
		
		switch (wNameID)
		{
			// The switch has only a default branch, so every id goes to Land.
			default:
			{
				//Land의 setProperty 호출함
				err = super.setProperty(wNameID, pvaArgs, pRetVal);
				break;				
			}
			
		}
		
		return err;
	}

	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		return 3;
	}

	@Override
	public boolean getScrollTypeRect(Rect rcView, int nX, int nY)
	{
		// Rect.contains counts the left and top edges but not the right and bottom ones, so in
		// (0,0,100,100) the point (100,50) is not a hit.
		return rcView.contains(nX, nY);
	}

}
