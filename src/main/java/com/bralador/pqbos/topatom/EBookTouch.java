/*
 * Touch item for an e-book view. It registers a long-click listener that vibrates for 200 ms and a
 * touch listener that handles no action. When loading, it reads a string it does not keep and, for
 * archives above version 104, a nested InputScndAttrib block.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class EBookTouch extends Touch {

	/*****************************************************************************/
	/*
	 * ********* Constructors and Destructor *********
	 */
	/*****************************************************************************/

	public EBookTouch()
	{
		super();
	}


	/*****************************************************************************/
	/*
	 * ********* Method *********
	 */
	/*****************************************************************************/

	private Atom objAtom;

	/**
	 * Filled only from archives above version 104; otherwise it keeps its defaults.
	 */
	protected InputScndAttrib m_InputScndAttrib = new InputScndAttrib();


	/**
	 * Needs the context's vibrator service. Both listeners return false, so neither consumes the
	 * event.
	 */
	public void setEBookEventListner(final View wndView, final Context wndContext)
	{
		final Vibrator mVibrator = (Vibrator)wndContext.getSystemService(Context.VIBRATOR_SERVICE);
		wndView.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				mVibrator.vibrate(200);
				return false;
			}
		});

		wndView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				}
				return false;
			}
		});
	}

	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);

		int vs;

		if(false == ar.isStored()) {
			// stored string is read and skipped
			ar.toStringX();
		}

		// The version is read whether loading or storing. The nested block is read only when
		// loading and the version is above 104.
		vs = ar.getVersion("__CEBookAttrib");

		if(false == ar.isStored()) {
			if(104 < vs) {
				m_InputScndAttrib.serialize(ar);
			}
		}
	}
}
