/*
 * A TextView with an onDraw overload that clips the canvas to an atom's mask and, for e-book
 * figures, applies the same clip to the figure's text view.
 */
package com.bralador.pqbos.topview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.TextView;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topebookatom.EBookFigure;

public class TextAtomView extends TextView {

	public TextAtomView(Context context) {
		super(context);
	}

	protected void onDraw(Canvas canvas, Atom objAtom) {

		if (objAtom == null) {
			return;
		}

		if (objAtom.getClippingMaskRect() != null) {
			Rect rcClip = objAtom.getClippingMaskRect();
			canvas.clipRect(rcClip);

			// For a figure atom, the same rectangle also becomes the clip bounds of the figure's
			// text view, so that view is cut to the mask as well.
			if (objAtom instanceof EBookFigure){
				((EBookFigure)objAtom).getFigureAtom().getFiguretextView().setClipBounds(rcClip);

			}

		}

	}


}
