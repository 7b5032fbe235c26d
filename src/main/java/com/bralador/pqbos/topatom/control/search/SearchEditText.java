/*
 * Single-line, horizontally scrolling text field for one search value, with its own background
 * states, black text and padding.
 */
package com.bralador.pqbos.topatom.control.search;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.BrowseAtom;

public class SearchEditText extends EditText
{
	
//	Constructor.
	public SearchEditText(Context activity, BrowseAtom objBrowseAtom)
	{
		super(activity); 

		GraphicLib.setBackgroundDrawable(this,R.drawable.textfield_selected,R.drawable.textfield_default);
		setPadding(10, 5, 10, 5);
		
		setTextSize(16);
		setTextColor(Color.BLACK);

		// Any atom type other than "char" gets a numeric keyboard and right-aligned text.
		if(!objBrowseAtom.getType().equals("char"))
		{
			setInputType(InputType.TYPE_CLASS_NUMBER);
			setGravity(Gravity.RIGHT);
		}
		
		setHorizontalFadingEdgeEnabled(true);
		setHorizontallyScrolling(true);
		setSingleLine(true);
		
	}

	/**
	 * Returns the current text as a String; SearchRowDialog.updateSearchEdit copies it into the
	 * unit.
	 */
	public String getValue()
	{
		return getText().toString();
	}
	
	public void setValue(String strValue)
	{
		setText(strValue);
	}
	
 
}
