/*
 * An ImageView with an onDraw overload that clips to an atom's mask before drawing the image, and
 * draws nothing when the atom is null.
 */
package com.bralador.pqbos.topview;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.bralador.pqbos.topatom.Atom;

public class ImageAtomView extends ImageView {

	public ImageAtomView(Context context) {
		super(context);
	}

	public void onDraw(Canvas canvas, Atom objAtom) {

		if (objAtom == null) {
			return;
		}

		if (objAtom.getClippingMaskRect() != null) {
			canvas.clipRect(objAtom.getClippingMaskRect());
		}

		super.onDraw(canvas);
	}

}
