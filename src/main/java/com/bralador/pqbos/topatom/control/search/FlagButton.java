/*
 * Image button that picks the comparison operator for one search condition. Tapping it opens a
 * dialog of seven operator descriptions with images. The choice is stored 1-based in the row's
 * SEARCH_UNIT as nFlagValue and shown as the matching small icon. Unlike ExpandButton it sends no
 * event, so the owner reads the choice only from the unit.
 */
package com.bralador.pqbos.topatom.control.search;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.topatom.extra.SEARCH_UNIT;

public class FlagButton extends ImageView
{

	private SEARCH_UNIT m_objUnit;	
	
	private Context m_objContext;
	
	public FlagButton(Context context, SEARCH_UNIT objUnit)
	{
		super(context);
		m_objContext = context;
		m_objUnit = objUnit;
		
		// A stored 0 leaves the button without an image and the unit unchanged.
		setSelectValue(objUnit.nFlagValue);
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
	
	/**
	 * Combines symbol and description per index; the symbol, description, image and icon lists all
	 * hold seven entries in the same order.
	 */
	protected String[] getFlagMenuItems()
	{
		String[] items = getFlagItems();
		String[] descriptions = getFlagDescription();
		String[] flagMenuItems = new String[items.length];
		
	 	for(int i = 0; i < items.length;i++)
	 	{
	 		flagMenuItems[i] = items[i] + " " + descriptions[i];
	 	}
	 	
	 	return flagMenuItems;
		
	}
	
	protected String[] getFlagItems()
	{
		String[] items = { "=",">",">=","<","<=","-","%" };
		return items;		
	}	 
	
	protected String[] getFlagDescription()
	{
		// Each literal is replaced by a string resource, so the dialog text comes from resources.
		String[] DescriptionList = { "같다","크다","크거나 같다","작다","작거나 같다","없다","포함하다" };
		
		DescriptionList[0] = m_objContext.getText(R.string.msg_flagbutton_2).toString(); 
		DescriptionList[1] = m_objContext.getText(R.string.msg_flagbutton_3).toString(); 
		DescriptionList[2] =  m_objContext.getText(R.string.msg_flagbutton_4).toString();
		DescriptionList[3] = m_objContext.getText(R.string.msg_flagbutton_5).toString(); 
		DescriptionList[4] = m_objContext.getText(R.string.msg_flagbutton_6).toString();
		DescriptionList[5] = m_objContext.getText(R.string.msg_flagbutton_7).toString(); 
		DescriptionList[6] = m_objContext.getText(R.string.msg_flagbutton_8).toString(); 
			
		return DescriptionList;		
	}	
		
	protected int[]	getFlagImageID()
	{
		// Order must match getFlagDescription and getFlagIconID, because one dialog position
		// indexes all of them.
		int[] iconID = { R.drawable.search_flag_equal,  // "=" 같다
				R.drawable.search_flag_grater,          // ">" 크다
				R.drawable.search_flag_graterequal,     // ">=" 크거나 같다
				R.drawable.search_flag_less,            // "<" 작다
				R.drawable.search_flag_lessequal,       // "<=" 작거나 같다
				R.drawable.search_flag_not,             // "-" 없다
				R.drawable.search_flag_like  };         // "%" 포함하다
	
		 return iconID;
	}		
	
	protected int[]	getFlagIconID()
	{
		int[] iconID = { R.drawable.search_flagicon_equal,  // "=" 같다
				R.drawable.search_flagicon_grater,          // ">" 크다
				R.drawable.search_flagicon_graterequal,     // ">=" 크거나 같다
				R.drawable.search_flagicon_less,            // "<" 작다
				R.drawable.search_flagicon_lessequal,       // "<=" 작거나 같다
				R.drawable.search_flagicon_not,             // "-" 없다
				R.drawable.search_flagicon_like  };         // "%" 포함하다		
		
		return iconID;
	}	
	
	protected void showMenuPopup()
	{
		AlertDialogEx.Builder builder = new AlertDialogEx.Builder(getContext());
	
		int[] iconID = getFlagImageID();				
											
		String[] items = getFlagDescription();

		builder.setIcon(R.drawable.mbiz_pop_title_icon_search);
		builder.setTitle( m_objContext.getText(R.string.msg_flagbutton_1).toString() );
		builder.setItems(items, iconID, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				// For example, picking the third entry (which 2) stores 3 and shows icon index 2.
				FlagButton.this.setSelectValue(which+1);
			}
		});
		builder.show();		
	}

	
	protected void setSelectValue(int nValue)
	{
		// Values of 0 or below are ignored, so the previous value and image stay. Positive values
		// index getFlagIconID at nValue-1.
		if(nValue > 0)
		{
			m_objUnit.nFlagValue = nValue;
			setImageResource( getFlagIconID()[nValue-1] );
			
		}
	}	
	
	@Override
	protected void onDetachedFromWindow() 
	{
	    // Drops the background drawable's callback so it no longer refers to this view after
	    // detaching.
	    Drawable d = getBackground(); 
	    d.setCallback(null);
	    
	    super.onDetachedFromWindow();
	}	
}
