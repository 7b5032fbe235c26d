/*
 * A LinearLayout that allows its own onDraw to run and offers an overload that clips to an atom's
 * mask before the normal drawing, and draws nothing when the atom is null.
 */
package com.bralador.pqbos.topview;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.LinearLayout;

import com.bralador.pqbos.topatom.Atom;

public class LinearAtomLayout extends LinearLayout
{

	public LinearAtomLayout(Context context) {
		super(context);
		setWillNotDraw(false); // ViewGroup은 기본적으로 onDraw() 처리가 되지 않는다. false로 설정하면 OnDraw()가 처리된다.
	}

	protected void onDraw(Canvas canvas, Atom objAtom) {

		if (objAtom == null) {
			return;
		}

		if (objAtom.getClippingMaskRect() != null) {
			canvas.clipRect(objAtom.getClippingMaskRect());
		}

		super.onDraw(canvas);
	}



}
