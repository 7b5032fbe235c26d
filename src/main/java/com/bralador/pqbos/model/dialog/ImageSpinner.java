/*
 * A spinner whose click opens an AlertDialogEx list, with one icon per adapter entry and no text,
 * in place of the standard dropdown. Choosing an entry in that list sets the spinner's selection
 * to the same position. Icons come from the "icon" value of each adapter item, and each item is
 * read as a HashMap.
 */
package com.bralador.pqbos.model.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqcore.library.TypeX;

import java.util.HashMap;

public class ImageSpinner extends Spinner {

    private Context m_objActivity;

	/**
	 * The second context is kept only for building the popup dialog, apart from the context given
	 * to the view itself.
	 */
	public ImageSpinner(Context context, Context activity) {
		super(context);
		m_objActivity	= activity;
		
		GraphicLib.setBackgroundDrawable(this, R.drawable.combo_dropdown_b_on, R.drawable.combo_dropdown_b);
	}
	
	@Override
	public boolean performClick() {
		// Show the custom image popup instead of the default spinner dropdown.
		showPopupDialog();
		return true;		
	}
	
	protected void showPopupDialog() {
		AlertDialogEx.Builder builder = new AlertDialogEx.Builder(m_objActivity);
		builder.setTitle(this.getPrompt());
		builder.setIcon(R.drawable.mbiz_pop_title_icon_search);
		// Labels and icons are both sized from the adapter count, so the index passed to onClick
		// is the adapter position that gets selected.
		builder.setItems(this.getPopupItems(), this.getPopupImageItems(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ImageSpinner.this.setSelection(which);
			}
		});
		builder.show();
	}
	
	protected String[] getPopupItems() {
		int nCount = getAdapter().getCount();
		
		String[]	asRet = new String[nCount];
		
		for (int ii = 0; ii < nCount; ii++) {
			// Every label is empty, so the popup shows icons only.
			asRet[ii] = "";
		}
		
		return asRet;
	}
	
	protected int[] getPopupImageItems() {
		SpinnerAdapter objSA	= getAdapter();
		int nCount				= objSA.getCount();
		
		int[] anRet				= new int[nCount];
		
		for (int ii = 0; ii < nCount; ii++) {
			// Each non-null item must be a HashMap, or this cast throws; a null item leaves 0 at
			// its position.
			@SuppressWarnings("unchecked")
			HashMap<Object, Object> objItem		= (HashMap<Object, Object>)objSA.getItem(ii);
			if (objItem != null) {
				anRet[ii]	= TypeX.toInt(objItem.get("icon"));
			}
		}
		
		return anRet;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Clears the background drawable's callback so the drawable no longer refers to this view
		// once it leaves the window.
		this.getBackground().setCallback(null);
		super.onDetachedFromWindow();
	}
}
