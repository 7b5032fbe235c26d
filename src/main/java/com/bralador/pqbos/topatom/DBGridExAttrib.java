/*
 * Holds a data grid's attributes. The constructor sets defaults through initTreeAttrib, and
 * serialize then overwrites them on load by reading the archive in a fixed order. The reads depend
 * on the "__CAttrib" version. Versions below 103 carry a grid-item list, and versions below 122
 * carry the group-by, condition and sort strings inline. Versions above 112 add summary colors and
 * a summary font, and versions above 122 add browse images, header images and a combo-item map.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.cmapx.CMapStringToString;

public class DBGridExAttrib extends BrowseAttrib {

	private boolean  m_bSaveUserAtt;

	private int  m_nSelectType;
	private int  m_nCellLine;
	private int  m_nFixedCol;
	private int  m_nFixedRow;
	private int  m_nRowHeight;
	private int  m_nFixHeight;
	private Font m_font;
	
	private Font m_Headerfont;
	private Color  m_colorBackground;
	private Color  m_colorGridLine;	
	private Color  m_colorCellBack;
	private Color  m_colorFixedBack;
	private Color  m_colorFixedFore;
	private Color  m_colorSumFore;
	private Color  m_colorSumBack;
	private Font   m_SumFont;

	private boolean  m_bReadOnly;
	private boolean  m_bAllSearch;
	private boolean  m_bCanSave;
	private boolean  m_bAutoWidth;
	private boolean  m_bAutoHeight;
	private boolean  m_bShowStatusBar;
	private boolean  m_bSortEnable;
	private boolean  m_bColumnSwap;
	private boolean  m_bFilterEnable;
	private boolean  m_bScrollTooltip;
	private int  m_nOpacity;

	private CObArray  m_palAttrib;
	private CObArray  m_palDateAttrib;
	private CObArray  m_plistGridItems;
	private CObArray  m_plistPopInitItems;
	private CObArray  m_plistPopInfo;

	private boolean  fileaddedflag;
	
	protected CMapStringToString m_mapComboItems;

	protected CObArray m_oaBrowseImage;
	protected CObArray m_oaHeaderImage;

	/**
	 * DBGrid 생성자 : 맴버변수를 초기화한다
	 *
	 */
	public DBGridExAttrib() {
		fileaddedflag = false;
		// This must run before serialize, because the load fills the containers it creates.
		this.initTreeAttrib();
	}

	/**
	 * 맴버변수 초기화를 실행한다
	 *
	 */
	public void initTreeAttrib() {

		// Every call replaces all the containers with new empty ones, so calling it after a load
		// drops the loaded data.
		m_palAttrib = new CObArray();
		m_palDateAttrib = new CObArray();

		m_plistGridItems = new CObArray();
		m_plistPopInitItems = new CObArray();
		m_plistPopInfo = new CObArray();

		m_strDefaultCond = "";
		m_strSort = "";

		m_nSelectType = 0;
		m_nCellLine = 2;
		m_nFixedCol = 1;
		m_nFixedRow = 1;
		m_nRowHeight = 20;
		m_nFixHeight = 20;
		m_colorBackground = null;
		m_colorFore = null;
		m_colorGridLine = null;
		m_colorCellBack = null;
		m_colorFixedBack = null;
		m_colorFixedFore = null;
		m_colorSumBack = null;
		m_colorSumFore = null;
		m_nOpacity = 100;


		// All three fonts use the font name from the app resources, with style 0 and size 9.
		String strFontName = ContextApplication.getInstance().getResources().getString(
				R.string.font_attrib_1);
		m_font = new Font(strFontName, 0, 9);
		m_Headerfont = new Font(strFontName, 0, 9);
		m_SumFont = new Font(strFontName, 0, 9);
		
		m_bAutoHeight = false;
		this.m_oaBrowseImage = new CObArray();
		this.m_oaHeaderImage = new CObArray();
		m_mapComboItems = new CMapStringToString();

	}
	

	public CMapStringToString getComboItems(){
		return m_mapComboItems;
	}
	
	/**
	 * Returns the all-search flag, which is bit 0x10 of the flags loaded in serialize.
	 */
	@Override
	public boolean getIsAllLoad( ) {
		return  m_bAllSearch;
	}

	public int getFixedCol() {
		return m_nFixedCol;
	}

	public int getFixedRow() {
		return m_nFixedRow;
	}

	public boolean isFileaddedflag(){
		return fileaddedflag;
	}

	public void setFileaddedflag(boolean fileaddedflag){
		this.fileaddedflag = fileaddedflag;
	}

	public boolean getShowStatusBar(){
		return m_bShowStatusBar;
	}
	public Color getFixedForeColor() {
		return this.m_colorFixedFore;
	}

	public Color getGridLineColor() {
		return m_colorGridLine;
	}

	public void setGridLineColor(Color gridLineColor) {
		m_colorGridLine = gridLineColor;
	}

	public Color getBackgroundColor() {
		return m_colorBackground;
	}

	public Color getCellBackColor() {
		return m_colorCellBack;
	}

	public void setCellBackColor(Color pColor) {
		m_colorCellBack = pColor;
	}

	public Color getFixedBackColor() {
		return m_colorFixedBack;
	}

	public void setFixedBackColor(Color pColor) {
		m_colorFixedBack = pColor;
	}

	public CObArray getDateItems() {
		return m_palDateAttrib;
	}
	/**
	 * 属性情報コンテナにSerializeを実行する
	 * 
	 * @param	ar			: CArchiveX * : Serialize用コンテナ
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);

		if (!ar.isStored()) {
			m_palAttrib.serialize(ar);
			m_palDateAttrib.serialize(ar);
			// The version is read only after both attribute arrays have been consumed, because
			// those two arrays are present in every version.
			int version = ar.getVersion("__CAttrib");
			
			// The grid-item list is present only below version 103; from 103 on it stays empty.
			if (version < 103) {
				m_plistGridItems.serialize(ar);
			}
			
			m_plistPopInitItems.serialize(ar);
			m_plistPopInfo.serialize(ar);

			// Below 122, the query strings are stored here, but the group-by string is present
			// only from version 104 on. For example, version 103 sets group-by to "" and still
			// reads the condition and sort strings.
			if (122 > version) {
				if (103 < version)
					m_strGroupBy = ar.toStringX();
				else
					m_strGroupBy = "";
				
				m_strDefaultCond = ar.toStringX();
				m_strSort        = ar.toStringX();
				
				// For version 109 and lower, each original value is taken from the loaded one only
				// if it is still empty, so an original that is already set is kept.
				if (109 >= version) {
					if (StringLib.isEmpty(m_strOrgDefaultCond))
						m_strOrgDefaultCond = m_strDefaultCond;
					if (StringLib.isEmpty(m_strOrgSort))
						m_strOrgSort = m_strSort;
					if (StringLib.isEmpty(m_strOrgGroupBy))
						m_strOrgGroupBy = m_strGroupBy;
				}
			}

			m_nSelectType = ar.toInt();
			m_nCellLine   = ar.toInt();
			m_nFixedCol   = ar.toInt();
			m_nFixedRow   = ar.toInt();
			m_nRowHeight  = ar.toInt();
			
			// After a load, the colors are Color objects built from raw ints; the null defaults
			// from initTreeAttrib are replaced.
			m_colorBackground  = new Color(ar.toInt());
			m_colorFore        = new Color(ar.toInt());
			m_colorGridLine    = new Color(ar.toInt());
			m_colorCellBack    = new Color(ar.toInt());
			m_colorFixedBack   = new Color(ar.toInt());
			m_colorFixedFore   = new Color(ar.toInt());
			// The opacity follows the six colors; its default is 100.
			m_nOpacity = ar.toInt();

			// Font Serialization		
			m_font = ar.toFont();
			m_Headerfont = ar.toFont();			
			
			// Each flag is one bit. For example, 0x2011 sets direct exec (0x1), all search (0x10)
			// and show status bar (0x2000), and leaves every other flag false.
			int nValue = ar.toUInt();
			m_bDirectExec   = (nValue & 0x00000001) != 0;
			m_bReadOnly     = (nValue & 0x00000002) != 0;
			m_bAllSearch    = (nValue & 0x00000010) != 0;
			m_bCanSave      = (nValue & 0x00000200) != 0;
			m_bSaveUserAtt  = (nValue & 0x00000400) != 0;
			m_bAutoWidth    = (nValue & 0x00000800) != 0;
			m_bAutoHeight   = (nValue & 0x00001000) != 0;
			m_bShowStatusBar = (nValue & 0x00002000) != 0;
			m_bSortEnable = (nValue & 0x00004000) != 0;
			m_bColumnSwap = (nValue & 0x00008000) != 0;
			m_bFilterEnable = (nValue & 0x00010000) != 0;
			m_bScrollTooltip = (nValue & 0x00020000) != 0;
			
			// Summary colors and the summary font exist only above version 112. At 112 or lower,
			// the colors stay null and the font keeps its default.
			if ( 112 < version) {
				m_colorSumBack = new Color(ar.toInt());
				m_colorSumFore = new Color(ar.toInt());
				
				m_SumFont = ar.toFont();
			} 
			
			// Above version 122, the browse images, header images and combo-item map follow, in
			// this order; each container reads its own entries.
			if ( 122 < version) {
				m_oaBrowseImage.serialize(ar);
				m_oaHeaderImage.serialize(ar);
				m_mapComboItems.serialize(ar);
			}
		}
	}
}
