/*
 * A View that clips the canvas to an atom's clipping mask in its two-argument onDraw; the
 * framework's onDraw passes a null atom, so nothing is drawn or clipped.
 */
package com.bralador.pqbos.topview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.bralador.pqbos.topatom.Atom;

public class AtomView extends View {

	public AtomView(Context context) {
		super(context);
	}

	@Override
	public void onDraw(Canvas canvas) {

		onDraw(canvas, null);
	}

	public void onDraw(Canvas canvas, Atom objAtom) {

		if (objAtom == null) {
			return;
		}

		if (objAtom.getClippingMaskRect() != null) {
			canvas.clipRect(objAtom.getClippingMaskRect());
		}

	}

}
