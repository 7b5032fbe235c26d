/*
 * An AlertSpinner with an onDraw overload that clips the canvas to an atom's clipping mask when
 * one is set.
 */
package com.bralador.pqbos.topview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;

import com.bralador.pqbos.model.dialog.AlertSpinner;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.topatom.Atom;

public class ComboAtomView extends AlertSpinner {

	public ComboAtomView(Context context) {
	    // The owning activity is read from the static MessageDialog.s_objModelContext, so the cast
	    // throws ClassCastException if that field holds a Context that is not an Activity.
	    super(context, (Activity) MessageDialog.s_objModelContext);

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
