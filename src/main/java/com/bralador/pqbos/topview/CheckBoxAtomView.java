/*
 * A CheckBox with an onDraw overload that clips the canvas to an atom's clipping mask when one is
 * set; the framework's own onDraw never calls it.
 */
package com.bralador.pqbos.topview;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.CheckBox;

import com.bralador.pqbos.topatom.Atom;

public class CheckBoxAtomView extends CheckBox {

	public CheckBoxAtomView(Context context) {
		super(context);
	}

	protected void onDraw(Canvas canvas, Atom objAtom) {

		if (objAtom == null) {
			return;
		}

		if (objAtom.getClippingMaskRect() != null) {
			canvas.clipRect(objAtom.getClippingMaskRect());
		}

	}

}
