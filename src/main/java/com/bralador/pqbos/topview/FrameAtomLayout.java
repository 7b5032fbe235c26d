/*
 * A FrameLayout that, when given an atom, clips the canvas to its mask and then runs the normal
 * FrameLayout drawing.
 */
package com.bralador.pqbos.topview;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import com.bralador.pqbos.topatom.Atom;

public class FrameAtomLayout extends FrameLayout {

	public FrameAtomLayout(Context context) {
		super(context);
		setWillNotDraw(false); // ViewGroup은 기본적으로 onDraw() 처리가 되지 않는다. false로 설정하면 OnDraw()가 처리된다.
	}

    @Override
    protected void onDraw(Canvas canvas) {
    	// Passing null makes the overload return at once, so a framework draw clips nothing and
    	// does not reach super.onDraw.
    	onDraw(canvas, null);
    }

	protected void onDraw(Canvas canvas, Atom objAtom) {

		if (objAtom == null) {
			return;
		}

		if (objAtom.getClippingMaskRect() != null) {
			canvas.clipRect(objAtom.getClippingMaskRect());
		}

		// Called after clipping, so the layout's own drawing stays inside the mask.
		super.onDraw(canvas);

	}

}
