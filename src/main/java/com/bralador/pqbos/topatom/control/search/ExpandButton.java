/*
 * Image button that shows and edits how one search condition links to the next. Tapping it opens a
 * list dialog. The chosen position is stored in the row's SEARCH_UNIT as nExpandValue and shown as
 * an icon. The position is then passed as the event type to the first registered listener, which
 * in SearchRowDialog adds, removes or completes condition rows.
 */
package com.bralador.pqbos.topatom.control.search;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.SelectEvent;
import com.bralador.pqbos.model.SelectEventListener;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.topatom.extra.SEARCH_UNIT;

import java.util.ArrayList;

public class ExpandButton extends ImageView
{

	/**
	 * Shared with the FlagButton built for the same table row, so writing nExpandValue here
	 * changes the search row's data directly.
	 */
	private SEARCH_UNIT m_objUnit;	
	/**
	 * Held by reference from the owner; only the first element ever receives events.
	 */
	private ArrayList<SelectEventListener> eventListeners;	

	private Context m_objContext;
	
	public ExpandButton(Context context, SEARCH_UNIT objUnit)
	{
		super(context);
		m_objContext = context;
		
		m_objUnit = objUnit;
		// Restores the icon from the stored value; a stored value outside 1–4 is reset to 0 here.
		setSelectValue(objUnit.nExpandValue);
		setEventListener();
		
		GraphicLib.setBackgroundDrawable(this,R.drawable.search_button_bg_press,R.drawable.search_button_bg);		
		
	}
	
	protected void setEventListener()
	{
		setOnClickListener( new OnClickListener() 
		{
			public void onClick(View v) 
			{
				showMenuPopup();
			}
		});

	}
	
	protected void showMenuPopup()
	{
		
		AlertDialogEx.Builder builder = new AlertDialogEx.Builder( getContext() );
		
		int[] iconID = getExpandImageID();
		
		String[] items = getExpandDescription();		
		
		builder.setTitle( m_objContext.getText(R.string.msg_expandbutton_1).toString() );
		builder.setIcon(R.drawable.mbiz_pop_title_icon_search);
		
		builder.setItems( items, iconID, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				// The dialog position is 0-based and the stored value is 1-based. Choosing the
				// first entry (which 0) stores 1 and shows the first icon. Choosing the fifth or
				// sixth entry calls setSelectValue(5 or 6), which clears the value to 0 and
				// removes the icon.
				ExpandButton.this.setSelectValue(which+1);
				// Runs after the value is stored, so the listener sees the updated unit.
				ExpandButton.this.setSendEvent(which);
			}
		});
		
		builder.show();		
	}
	
	/**
	 * Joins each symbol with its description by index. The loop runs only over the four symbols,
	 * so the last two descriptions are left out.
	 */
	protected String[] getExpandMenuItems()
	{
		String[] items = getExpandItems();
		String[] descriptions = getExpandDescription();
		
		String[] menuItems = new String[items.length];
		
	 	for(int i = 0; i < items.length;i++)
	 	{
	 		menuItems[i] = items[i] + " " + descriptions[i];
	 	}
	 	
	 	return menuItems;
		
	}	
	
	protected String[] getExpandItems()
	{
		String[] items = { "~","x","+","-" };
		return items;		
	}	

	protected String[] getExpandDescription()
	{
		// Every literal is replaced below by a string resource, so the shown text comes from
		// resources.
		String[] DescriptionList = { "부터","그리고","또는","삭제하기","다음항목 이동","조건지정완료" };
		
		DescriptionList[0] = m_objContext.getText(R.string.msg_expandbutton_2).toString(); 
		DescriptionList[1] = m_objContext.getText(R.string.msg_expandbutton_3).toString(); 
		DescriptionList[2] =  m_objContext.getText(R.string.msg_expandbutton_4).toString();
		DescriptionList[3] = m_objContext.getText(R.string.msg_expandbutton_5).toString(); 
		DescriptionList[4] = m_objContext.getText(R.string.msg_expandbutton_6).toString();
		DescriptionList[5] = m_objContext.getText(R.string.msg_expandbutton_7).toString(); 
					
		return DescriptionList;		
	}	
	
	/**
	 * Dialog images in list order; getExpandIconID gives the button icons in the same order for
	 * the first four positions.
	 */
	protected int[]	getExpandImageID()
	{
		int[] iconID = { R.drawable.search_expand_between,   
				R.drawable.search_expand_and, 
				R.drawable.search_expand_or, 
				R.drawable.mbiz_bullet_7px_gray  };
		return iconID;
	}	
	
	protected int[]	getExpandIconID()
	{
		int[] iconID = { R.drawable.search_expandicon_between,   
				R.drawable.search_expandicon_and, 
				R.drawable.search_expandicon_or,
				R.drawable.mbiz_bullet_7px_gray };
		
		return iconID;
	}		
	
	/**
	 * The event type is the raw 0-based dialog position. Nothing is sent when no listener list is
	 * set or it is empty.
	 */
	protected void setSendEvent(int nWhich)
	{	
		if(eventListeners != null && eventListeners.size() > 0)
		{
			SelectEvent event = new SelectEvent(this);
			event.setEventType(nWhich);
			eventListeners.get(0).selectEventOccured(event);	
		}
	}	
	
	public void resetSelectValue()
	{
		setSelectValue(0);
	}
	
	/**
	 * Values 1–4 select icon nValue-1; for example, 3 shows the third icon. Any other value,
	 * including 0 from resetSelectValue, stores 0 and clears the image.
	 */
	protected void setSelectValue(int nValue)
	{
		if(nValue > 0 && nValue < 5)
		{
			m_objUnit.nExpandValue = nValue;
			setImageResource( getExpandIconID()[nValue-1] );
		}
		else
		{
			m_objUnit.nExpandValue = 0;			
			setImageDrawable(null);
		}
	}
	
	public void setSelectEventListeners(ArrayList<SelectEventListener> listeners)
	{
		eventListeners = listeners;
	}	
	
	public SEARCH_UNIT	getUnit()
	{
		return m_objUnit;		
	}
	
	@Override
	protected void onDetachedFromWindow() 
	{
	    // Drops the background drawable's callback so the drawable stops referring to this view
	    // once it leaves the window.
	    Drawable d = getBackground(); 
	    d.setCallback(null);
	    
	    super.onDetachedFromWindow();
	}
	
}
