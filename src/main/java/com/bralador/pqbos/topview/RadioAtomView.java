/*
 * A RadioButton with an onDraw overload that only clips the canvas to an atom's mask; the
 * framework's own onDraw never calls it.
 */
package com.bralador.pqbos.topview;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.RadioButton;

import com.bralador.pqbos.topatom.Atom;

public class RadioAtomView extends RadioButton {

	public RadioAtomView(Context context) {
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
