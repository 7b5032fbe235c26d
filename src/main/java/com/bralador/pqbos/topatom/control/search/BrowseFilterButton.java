/*
 * A blue button for picking the text-match mode of a browse filter. A click opens a dialog listing
 * each flag symbol with its localized description; choosing one shows the symbol as the button
 * text and stores its index, which BrowseFilterDialog reads through getFilterIndex.
 */
package com.bralador.pqbos.topatom.control.search;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;

public class BrowseFilterButton extends Button {

	private Context m_objActivity;
	/**
	 * Default 2 is the equality mode, matching the "=" label BrowseFilterDialog gives the button.
	 */
	private int m_nFilterIndex = 2;
	
	/**
	 * context builds the view; activity supplies string resources and owns the popup dialog.
	 */
	public BrowseFilterButton(Context context, Context activity) {
		super(context);
		
		m_objActivity = activity;
		
		GraphicLib.setBackgroundDrawable(this, R.drawable.mbiz_button_blue_press, R.drawable.mbiz_button_blue);
		this.setPadding(15, 5, 15, 5);
		this.setGravity(Gravity.CENTER);

		setEventListener();
	}

	protected void setEventListener()
	{
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showMenuPopup();
			}
		});
	}
	
	protected String[] getFlagMenuItems()
	{
		String[] strFlagItem = getFlagItems();
		String[] strFlagDescr = getFlagDescription();
		
		// Needs getFlagDescription to have at least as many entries as getFlagItems; entry 1
		// becomes "%_", a space, then the second description.
		String[] strItems = new String[strFlagItem.length];
		for(int i=0;i<strFlagItem.length;i++){
			strItems[i] = strFlagItem[i] + " " + strFlagDescr[i];
		}
		
		return strItems;
	}
	
	/**
	 * Index order must match the cases in BrowseFilterDialog.getWhereQuery: 0 contains, 1 prefix
	 * LIKE, 2 equality.
	 */
	protected String[] getFlagItems()
	{
		String[] strItems = {"%%","%_","="};
		return strItems;
	}
	
	protected String[] getFlagDescription()
	{
		String[] strItems = {"내용포함", "전방일치", "값 일치"};
		// The Korean defaults are replaced by localized string resources.
		strItems[0] = m_objActivity.getText(R.string.msg_browsefilter_2).toString();
		strItems[1] = m_objActivity.getText(R.string.msg_browsefilter_3).toString();
		strItems[2] = m_objActivity.getText(R.string.msg_browsefilter_4).toString();
		return strItems;
	}
	
	protected void showMenuPopup()
	{
		AlertDialogEx.Builder builder = new AlertDialogEx.Builder(m_objActivity);
		String[] strItems = getFlagMenuItems();
		builder.setIcon(R.drawable.mbiz_pop_title_icon_search);
		builder.setTitle(m_objActivity.getText(R.string.msg_browsefilter_1).toString());
		
		builder.setItems(strItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is a position in the same order as getFlagItems, so it indexes the flags
				// directly.
				setSelectValue(which);
			}
		});
		
		builder.show();
	}

	
	//메뉴 선택
	protected void setSelectValue(int nValue)
	{
		String[] strFlags = getFlagItems();
		String strText = strFlags[nValue];
		setText(strText);
		
		m_nFilterIndex = nValue;
	}
	
	protected int getFilterIndex() {
		return m_nFilterIndex;
	}
	
	
	/**
	 * Called when the window hierarchy is torn down. 
	 * Your code must not use this to check whether the window structure is valid or not.
	 */
	@Override
	protected void onDetachedFromWindow() {
		
		//저메모리처리
		getBackground().setCallback(null);
		
		// The drawable's callback is cleared before the superclass detaches, so the background no
		// longer refers back to this button.
		super.onDetachedFromWindow();
	}

}
