/*
 * Shows a spinner whose click opens an AlertDialogEx item list, not the platform dropdown. Items
 * are read from the adapter's toString() values, and picking one calls setSelection with its
 * index. The dialog uses the context set through setContext, or the activity when none was set.
 */
package com.bralador.pqbos.model.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;

public class AlertSpinner extends Spinner
{
	protected Activity m_objActivity;
	protected Context m_objTempContext;
	
	public AlertSpinner(Context context, Activity activity)
	{
		super(context);
		
		m_objActivity = activity;
		
		GraphicLib.setBackgroundDrawable(this, R.drawable.combo_dropdown_b_on, R.drawable.combo_dropdown_b);
		GraphicLib.setPadding(this, 10, 5, 0, 5);
	}
	
	/**
	 * Returning true marks the click as handled, which keeps the default dropdown from opening.
	 */
	@Override
	public boolean performClick()
	{
		showPopupDialog();
		return true;
	}
	
	protected void showPopupDialog()
	{
		Context context =  ( m_objTempContext == null ) ? m_objActivity : m_objTempContext;
		
		AlertDialogEx.Builder builder = new AlertDialogEx.Builder(context);
		
		builder.setTitle(getPrompt());
		builder.setIcon(R.drawable.mbiz_pop_title_icon_search);
		String[] strItems = getPopupItems();
	
		// No adapter means no items, and then no dialog is shown.
		if (strItems != null)
		{
			builder.setItems(strItems, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					setSelection(which);
				}    	                    
			});
			
			builder.show();
		}
	}

	/**
	 * Returns null when there is no adapter, or an array of one string per adapter item, in
	 * adapter order.
	 */
	protected String[] getPopupItems()
	{
		String[] strItem = null;
		SpinnerAdapter adapter = getAdapter();
		
		if (adapter != null)
		{
			int nCount = adapter.getCount();
			strItem = new String[nCount];
			
			for (int i = 0; i < nCount; i++)
			{
				strItem[i] = adapter.getItem(i).toString();
			}
		}
				
		return strItem;
	}
	
	public void setContext(Context context)
	{
		this.m_objTempContext = context;
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		// The background is set in the constructor, and its callback is cleared before detach so
		// it stops pointing back to this view.
		getBackground().setCallback(null);
		super.onDetachedFromWindow();
	}

}
