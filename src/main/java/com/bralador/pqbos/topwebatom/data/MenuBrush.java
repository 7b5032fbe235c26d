/*
 * Plain holder of one menu state's look, filled only through its setters. Colours and fonts are
 * kept as the references passed in.
 */
package com.bralador.pqbos.topwebatom.data;

import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Font;

/**
 * Look of a menu in one state: colours, border, font and the image files of the bar, head and
 * arrow.
 */
public class MenuBrush {

	/**
	 * Defaults are a white background, a black border and black text, style and width 0, no font
	 * and empty file names.
	 */
	private Color m_colorBack = new Color(255, 255, 255);
	private Color m_colorBorder = new Color(0, 0, 0);
	private int m_nBorderStyle = 0;
	private int m_nBorderWidth = 0;
	/**
	 * Stays null until setFontSelect is called, so readers must handle a missing font.
	 */
	private Font m_fontSelect = null;
	private Color m_colorFont = new Color(0, 0, 0);
	/**
	 * An empty string is the default for the bar, head and arrow files alike.
	 */
	private String m_strMenuBarFile = "";
	private String m_strMenuHeadFile = "";
	private String m_strMenuArrowFile = "";

	public Color getBackColor() { return m_colorBack; }
	/**
	 * Stores the passed object itself, so later changes to it show here too.
	 */
	public void setBackColor(Color colorBack) { m_colorBack = colorBack; }

	public Color getBorderColor() { return m_colorBorder; }
	public void setBorderColor(Color colorBorder) { m_colorBorder = colorBorder; }

	public int getBorderStyle() { return m_nBorderStyle; }
	public void setBorderStyle(int nBorderStyle) { m_nBorderStyle = nBorderStyle; }

	public int getBorderWidth() { return m_nBorderWidth; }
	public void setBorderWidth(int nBorderWidth) { m_nBorderWidth = nBorderWidth; }

	public Font getFontSelect() { return m_fontSelect; }
	public void setFontSelect(Font fontSelect) { m_fontSelect = fontSelect; }

	public Color getFontColor() { return m_colorFont; }
	public void setFontColor(Color colorFont) { m_colorFont = colorFont; }

	public String getMenuBarFile() { return m_strMenuBarFile; }
	public void setMenuBarFile(String strMenuBarFile) { m_strMenuBarFile = strMenuBarFile; }

	public String getMenuHeadFile() { return m_strMenuHeadFile; }
	public void setMenuHeadFile(String strMenuHeadFile) { m_strMenuHeadFile = strMenuHeadFile; }

	public String getMenuArrowFile() { return m_strMenuArrowFile; }
	public void setMenuArrowFile(String strMenuArrowFile) { m_strMenuArrowFile = strMenuArrowFile; }
}
