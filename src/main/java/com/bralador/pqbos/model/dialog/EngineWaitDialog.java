/*
 * Holds one progress dialog per context in static fields, made with the EngineDialog style and the
 * dialog_layout content. getInstance makes a new dialog when none exists or the context differs,
 * and initWaitDialog clears it. setOnCursor shows or hides the progress image found in the most
 * recent onCreate.
 */
package com.bralador.pqbos.model.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bralador.pqandroid.R;

public class EngineWaitDialog extends ProgressDialog
{	
	private static  Context context = null;
	private static EngineWaitDialog engineWaitDialog = null;
	private static LinearLayout m_objProgressImage = null;
	public static boolean m_bIsEbook = false;
	
	/**
	 * 0 makes the image invisible while it keeps its space, 1 makes it visible; any other value,
	 * or a call before any onCreate, changes nothing.
	 */
	public static void setOnCursor(int bOnCursor)
	{
		if(m_objProgressImage == null)
		{
			return;
		}
		
		switch(bOnCursor)
		{
			case 0 :
				m_objProgressImage.setVisibility(View.INVISIBLE);
				break;
			case 1 :
				m_objProgressImage.setVisibility(View.VISIBLE);
				break;
		}
	}
	
	public static synchronized EngineWaitDialog getInstance(Context context)
	{
		if(	engineWaitDialog == null || EngineWaitDialog.context != context)
		{
			engineWaitDialog = new EngineWaitDialog(context);
			EngineWaitDialog.context = context;
		}
		
		return engineWaitDialog;
	}
	
	private EngineWaitDialog(Context context)
	{
		super(context,R.style.EngineDialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			// This acts on this dialog itself, whatever the static instance holds.
			setContentView(R.layout.dialog_layout);
			// Window animation resource 0 turns off the open and close animations.
			getWindow().setWindowAnimations(0);
			
			// Stored in a static field, so the image from the last created dialog is the one
			// setOnCursor changes.
			m_objProgressImage = (LinearLayout) findViewById(R.id.progress_image);
			Class.forName("android.os.AsyncTask");
		}
		catch(ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The next getInstance call then makes a new dialog, even for the same context.
	 */
	public static void initWaitDialog()
	{
		engineWaitDialog = null;
	}
}
