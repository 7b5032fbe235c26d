/*
 * Holds one browse condition: its condition string, a color, a cell color and a font. The
 * two-argument constructor defaults the cell color to 255, 255, 255 and the font to style 0, size
 * 9; the four-argument one stores the values as given.
 */
package com.bralador.pqcore.topapp;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Font;

/**
 * Browse condition information.
 * 
 */
public class BROWSECOND_INFO {
	
	public String strCond; // browse 조건 문자열
	
	public Color objColor; // 색 정보
	
	public Color objCellColor;
	
	public Font fontCond;
	
	public BROWSECOND_INFO(String strCond, Color objColor) {
		this.strCond = strCond;
		this.objColor = objColor;
		this.objCellColor = new Color(255, 255, 255);
		// The font name comes from an app string resource, so ContextApplication.getInstance()
		// must already return an application when this runs.
		String strTmp = ContextApplication.getInstance().getResources().getString(R.string.font_browsecond_1);
		this.fontCond = new Font(strTmp, 0, 9);
	} 
	
	public BROWSECOND_INFO(String strCond, Color objColor, Color objCellColor, Font fontCond) {
		this.strCond = strCond;
		this.objColor = objColor;
		this.objCellColor = objCellColor;
		this.fontCond = fontCond;
	} 
	
}
