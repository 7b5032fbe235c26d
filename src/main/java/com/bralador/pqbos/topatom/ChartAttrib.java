/*
 * Holds a chart's settings (data source type, the item and statistic lists, axis, title, legend,
 * border, font, color and real-time refresh options) on top of the BrowseAttrib base. The
 * constructor allocates two-slot list arrays, then initTreeAttrib fills them and resets the core
 * fields. initDefault can then overlay a gray and white color scheme and a localized title.
 * serialize calls the base first, then reads chart fields only when ar.isStored() is false. It
 * reads them in a fixed order, gated by the "__CAttrib" archive version. Getters and setters
 * expose a subset, and getRealTimeCalc turns the stored refresh interval into milliseconds.
 */
package com.bralador.pqbos.topatom;

import android.content.res.Resources;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

/**
 * Many fields are int codes whose meanings appear in the trailing comments. Getters return them
 * raw, so callers must interpret the codes the same way.
 */
public class ChartAttrib extends BrowseAttrib {
	/**
	 * Value 1 also triggers the item-list migration in serialize for archives older than version
	 * 108.
	 */
	private int	    m_nChartDataType;	// selected RawData or ApplicationData
										// 0: RawData
										// 1: Aql
										// 2: Ted

	private CObArray[] m_plistChartItems;	//  0: Items
											//  1: Statters
	private boolean	m_bRuntime;
	/**
	 * Read and written through getRefChartVar and setRefChartVar.
	 */
	private String 	m_strRefVarName;
	private boolean	m_bAlignment;
	private String 	m_strAlignmentName;
	private int     m_nAlignmentMethod;	// alignment method
	private boolean	m_b3D;
	private int     m_nMulti;		//	1 stacked, 2 full stacked (percentage stack)
	private int	    m_nDirection;		// 0:vertical,1:horizontal,2:rectangular
	private String	m_strXAxisTitle;
	private int			m_nXAxisGrid;	// 0:none,1:major tick mark,2:minor tick mark,3:major&minor tick mark 
	private int			m_nXAxisLayout;		// 0:auto, 1:staggered, 2:horizontal
	private String	m_strYAxisTitle;
	private int			m_nYAxisGrid;	// 0:none,1:major tick mark,2:minor tick mark,3:major&minor tick mark
	private int			m_nYAxisLayout;		// 0:auto, 1:staggered, 2:horizontal
	public int		m_nYAxisDecimal;	// decimal digit if Y VALUE
	
	private boolean	m_bDirectExec;		// 0:동기식, 1:비동기식
	private boolean	m_bIsRealTime;
	/**
	 * Kept as text and parsed by getRealTimeCalc. initTreeAttrib sets it to "1", so the default
	 * interval is one unit of m_nRealTimeType.
	 */
	private String  m_strRealTime;
	private int		m_nRealTimeType;		// 0:Second[초] , 1:Minute[분] , 2:Hour[시]
	
	private String		m_strChartTitle;	// title
	private int			m_nTitlePosition;	// 0:apex, 1:right, 2:bottom, 3:left
	private int			m_nTitleAlignment;	// 0:near, 1:center, 2:far
	
	private int			m_nChartBorder;		// 0:none,1:single,2:double,3:shadow,4:etch,5:embed
	/**
	 * serialize resets loaded values above 5 to 0, but setChartPallette stores any value
	 * unchecked.
	 */
	private int			m_nChartPalette;	// 0:default color pallette
	private boolean	m_bLegend;			// show legend or not
	private int			m_nLegendPosition;	// 0:Top, 1:Bottom, 2:Right, 3:Left
	private int			m_nLegendAlignment;	// 0:Center, 1:Near(left) 2:Far(right)
	private int			m_nLegendBorder;	// Legendborder,0:none,1:single,2:embed
	/**
	 * Null after initTreeAttrib; serialize always replaces it with a Color built from the stored
	 * int.
	 */
	public Color 		m_colorChartBackColor;	// Chart Background Color
	public Color 		m_colorChartForeColor;	// Chart Foreground Color

	/**
	 * These "Y"/"N" flags are derived from the chart font style while loading, not read from the
	 * archive.
	 */
	private String	m_strIsBold;
	private String m_strIsItalic;
	private String m_strIsUnderline;
	private String m_strIsStrikeout;
	private Font	m_fontChartFont;


// backup property
	private boolean	m_bVisible;
	private boolean	m_bVanish;
	private boolean	m_bDisable;
	
	private ChartAtom	 m_charAtom;	// back link
	/**
	 * Read only from archives newer than version 115; otherwise it stays "".
	 */
	private String  m_strAtrribXML;
	
	/**
	 * These two flags and every field below them through the legend font color are loaded only for
	 * archive versions above 119. Older archives keep the initializer values shown here.
	 */
	private boolean	m_bIsToolBar = false;
	private boolean	m_bIsDataEditor = false;

	private boolean m_bIsPointLabel = false;
	
	public int m_nXaxisTickMark = 0;				// 0 : none, 1 : major, 2 :minor, 3 : major&minor
	private boolean m_bIsXaxisScaleStep = false;
	private boolean m_bIsXaxisScaleMin = false;
	private boolean m_bIsXaxisScaleMax = false;
	private int m_nXaxisScaleStep = 0;
	private int m_nXaxisScaleMin = 0;
	private int m_nXaxisScaleMax = 0;
	public int m_nXaxisDecimal = 0;
	private int m_nXaxisScaleStyle = 0;				// 0 : linear, 1 : logarithm
	private int m_nXaxisLabelAngle = 0;
	private boolean m_bIsXaxisLabelStaggered = false;
	private boolean m_bIsXaxisShowGridLine = false;
	/**
	 * Stays null unless initDefault runs or a version 120+ archive is loaded.
	 */
	private Color m_XaxisGridLineColor = null;
	private int m_nXaxisGridLineStyle = 0;
	private int m_nXaxisGridLineThick = 0;
	private boolean m_bIsXaxisInterlace = false;
	private Color m_XaxisInterlaceColor = null;
	
	
	private int m_nYaxisTickMark = 0;			// 0 : none, 1 : major, 2 :minor, 3 : major&minor
	/**
	 * The divide factor and its visibility flag are read only for archives newer than version 130.
	 */
	public int m_nYaxisDivideFactor = 0;
	public boolean m_bShowDivideFactor = false;
	private boolean m_bIsYaxisScaleStep = false;
	private boolean m_bIsYaxisScaleMin = false;
	private boolean m_bIsYaxisScaleMax = false;
	public int m_nYaxisScaleStep = 0;
	private int m_nYaxisScaleMin = 0;
	private int m_nYaxisScaleMax = 0;
	public int m_nYaxisScaleStyle = 0;				// 0 : linear, 1 : logarithm
	private int m_nYaxisLabelAngle = 0;
	private boolean m_bIsYaxisLabelStaggered = false;
	private boolean m_bIsYaxisShowGridLine = false;
	public Color m_YaxisGridLineColor = null;
	private int m_nYaxisGridLineStyle = 0;
	private int m_nYaxisGridLineThick = 0;
	private boolean m_bIsYaxisInterlace = false;
	private Color m_YaxisInterlaceColor = null;
	
	private boolean m_bIsRotatedView = false;
	private int m_nXaxisAngle = 0;
	private int m_nYaxisAngle = 0;
	private boolean m_bZAxisCluster = false;
	private boolean m_bIsBorder = false;
	private int m_nBorderEffect = 0;
	private int m_nBorderStyle = 0;
	private int m_nBorderWidth = 0;
	private int m_nFillStyle = 0;
	/**
	 * The only non-zero numeric default in this group; loading a version 120+ archive overwrites
	 * it.
	 */
	private int m_nGapWidth = 30;
	private int m_nCylside = 0;
	
	private int m_nMarkerStyle = 0;
	private int m_nMarkerSize = 0;
	private int m_nChartAxesStyle = 0;				// 0 : view all, 1 : Left/Bottom, 2 : No Axes
	
	public Color m_colorBackground = null;
	private Color m_colorChart = null;
	public Color m_colorXAxis = null;
	public Color m_colorYAxis = null;
	public Color m_colorLegend = null;
	
	/**
	 * Every font starts as Tahoma, style 1, size 8. The three title fonts are replaced only when
	 * the archive version is above 123.
	 */
	private Font m_fontXAxis= new Font("Tahoma", 1, 8);
	private Font m_fontYAxis= new Font("Tahoma", 1, 8);
	private Font m_fontLegend= new Font("Tahoma", 1, 8);
	private Font m_fontTitle= new Font("Tahoma", 1, 8);
	private Font m_fontXAxisTitle= new Font("Tahoma", 1, 8);
	private Font m_fontYAxisTitle= new Font("Tahoma", 1, 8);
	
	/**
	 * All start as Color(0). initDefault turns five of them white, the title, both axis-title and
	 * both axis-label colors, but leaves the legend font color as it is.
	 */
	public Color m_colorFontXAxis = new Color (0);
	public Color m_colorFontYAxis = new Color (0);
	public Color m_colorFontLegend = new Color (0);
	public Color m_colorFontTitle = new Color (0);
	public Color m_colorFontXAxisTitle = new Color (0);
	public Color m_colorFontYAxisTitle = new Color (0);
	/**
	 * Starts true and is never assigned elsewhere in this class; only isNullToZero reads it.
	 */
	private boolean m_bNullToZero = true;
	
	/**
	 * Two column lists, read one after the other at the end of the version 120+ block.
	 */
	private CObArray[] m_plistChartColumns;

	/**
	 * The two arrays must exist before initTreeAttrib runs, because it stores new lists into their
	 * slots.
	 */
	public ChartAttrib() {
		super();
		m_plistChartItems = new CObArray[2];
		m_plistChartColumns = new CObArray[2];
		initTreeAttrib();
	}

	/**
	 * Resets only the fields declared up to m_strAtrribXML and replaces all four lists with new
	 * empty ones. Fields declared later keep their current values.
	 */
	public void initTreeAttrib() {
		m_nChartDataType	= 0;
		m_plistChartItems[0]	= new CObArray();
		m_plistChartItems[1]	= new CObArray();
		m_plistChartColumns[0]	= new CObArray();
		m_plistChartColumns[1]	= new CObArray();
		m_bRuntime		= false;
		m_strRefVarName	= "";
		m_bAlignment	= false;
		m_strAlignmentName	= "";
		m_nAlignmentMethod = 0;
		m_b3D			= false;		//default is 2D;
		m_nMulti		 = 0;	
		m_nDirection	= 0;
		m_strXAxisTitle	= "";
		m_nXAxisGrid	= 0;
		m_nXAxisLayout	= 0;
		m_strYAxisTitle	= "";
		m_nYAxisGrid	= 0;
		m_nYAxisLayout	= 0;
		m_nYAxisDecimal	= 0;
		m_bDirectExec	= false;
		m_bIsRealTime	= false;
		m_strRealTime	= "1";
		m_nRealTimeType = 0;
		
		m_strChartTitle		= "";
		m_nTitlePosition	= 0;
		// Centered by default, per the codes on m_nTitleAlignment.
		m_nTitleAlignment	= 1;
		m_nChartBorder		= 0;
		m_nChartPalette		= 0;
		m_bLegend			= false;
		m_nLegendPosition	= 0;
		m_nLegendAlignment	= 0;
		m_nLegendBorder		= 0;
		m_colorChartBackColor		= null;
		m_colorChartForeColor		= null;
		m_strIsBold				= "N";
		m_strIsItalic			= "N";
		m_strIsUnderline		= "N";
		m_strIsStrikeout		= "N";
		m_bVisible				= false;
		m_bVanish				= false;
		m_bDisable				= false;
		
		// Needs the ContextApplication singleton to exist, since the chart font name comes from a
		// string resource.
		final Resources res = ContextApplication.getInstance().getResources();
		String str = res.getString(R.string.font_attrib_1);
		m_fontChartFont = new Font(str, 0, 9);

		m_charAtom				= null;
		m_strAtrribXML				= "";
	}

	/**
	 * Does not call initTreeAttrib. Loading a version 120+ archive overwrites these colors again,
	 * and loading any version replaces the title.
	 */
	public void initDefault(){
		m_XaxisGridLineColor = new Color (150,150,150);
		m_YaxisGridLineColor = new Color (150,150,150);
		m_colorBackground = new Color (220,220,220);
		m_colorXAxis = new Color (220,220,220);
		m_colorYAxis = new Color (220,220,220);
		m_colorLegend = new Color (240,240,240);
		Resources res = ContextApplication.getInstance().getResources();
		m_strChartTitle = res.getString(R.string.msg_chartattrib_1);
		m_colorFontTitle = new Color (255,255,255);
		m_colorFontXAxisTitle = new Color (255,255,255);
		m_colorFontYAxisTitle = new Color (255,255,255);
		m_colorFontXAxis = new Color (255,255,255);
		m_colorFontYAxis = new Color (255,255,255);
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);

		if (!ar.isStored()) {
			// read items and stats
			m_plistChartItems[0].serialize(ar);
			// The version is fetched after the first list is read. Each later gate compares
			// against it.
			int nVersion = ar.getVersion("__CAttrib");
			// The statistics list exists in the archive only from version 108 on.
			if (nVersion > 107) m_plistChartItems[1].serialize(ar);
			m_nChartDataType = ar.toInt();
			
			// Runs only for archives older than 108 with data type 1. It copies between the two
			// slots with cloneTo and ends with slot 0 empty.
			if((nVersion < 108) && (1 == m_nChartDataType)) {		// 1 : aql 
				m_plistChartItems[1].cloneTo(m_plistChartItems[0]);
				m_plistChartItems[0].clear();
			}

			m_bRuntime		= ar.toBoolean();
			m_strRefVarName	= ar.toStringX();
			m_bAlignment	= ar.toBoolean();
			m_strAlignmentName	= ar.toStringX();
			m_nAlignmentMethod = ar.toInt();
			
			// stored flag is inverted
			m_b3D			= !ar.toBoolean();
			m_nMulti		= ar.toInt();
			m_nDirection	= ar.toInt();
			
			m_strXAxisTitle	= ar.toStringX();
			m_nXAxisGrid	= ar.toInt();
			m_nXAxisLayout	= ar.toInt();
			
			m_strYAxisTitle	= ar.toStringX();
			m_nYAxisGrid	= ar.toInt();
			m_nYAxisLayout	= ar.toInt();
			m_nYAxisDecimal = ar.toInt();

			m_bDirectExec	= ar.toBoolean();

			m_bIsRealTime	= ar.toBoolean();
			
			m_strRealTime = ar.toStringX();
			m_nRealTimeType = ar.toInt();

			m_strChartTitle		= ar.toStringX();

			m_nTitlePosition	= ar.toInt();
			m_nTitleAlignment	= ar.toInt();
			m_nChartBorder		= ar.toInt();

			m_nChartPalette		= ar.toInt();
			m_bLegend			= ar.toBoolean();
			m_nLegendPosition	= ar.toInt();
			m_nLegendAlignment	= ar.toInt();
			m_nLegendBorder		= ar.toInt();

			m_colorChartBackColor		= new Color (ar.toInt());
			m_colorChartForeColor		= new Color (ar.toInt());
			
			// The style of the font just read selects the flag strings set below.
			m_fontChartFont			=  ar.toFont();
			
			// 0: plain, 1: bold, 2: italic
			switch (m_fontChartFont.getStyle()) {
				case 0:
					m_strIsBold = "N";
					m_strIsItalic = "N";
					m_strIsUnderline = "N";
					m_strIsStrikeout = "N";
				break;
				case 1:
					m_strIsBold = "Y";
					m_strIsItalic = "N";
					m_strIsUnderline = "N";
					m_strIsStrikeout = "N";
				break;
				case 2:
					m_strIsBold = "N";
					m_strIsItalic = "Y";
					m_strIsUnderline = "N";
					m_strIsStrikeout = "N";
				break;
			}

			
			// backup property
			m_bVisible	= isHidden();
			m_bVanish	= isVanish();
			m_bDisable	= isDisable();

			// The gates add up: a version 125 archive reads this string and the >119 and >123
			// blocks, but not the divide-factor block.
			if (nVersion > 115) {
				m_strAtrribXML				= ar.toStringX();
			}
			if (nVersion > 119) {
				m_bIsToolBar = ar.toBoolean();
				m_bIsDataEditor = ar.toBoolean();
				m_bIsPointLabel = ar.toBoolean();
				m_nXaxisTickMark = ar.toInt();
				m_bIsXaxisScaleStep = ar.toBoolean();
				m_bIsXaxisScaleMin = ar.toBoolean();
				m_bIsXaxisScaleMax = ar.toBoolean();
				m_nXaxisScaleStep = ar.toInt();
				m_nXaxisScaleMin = ar.toInt();
				m_nXaxisScaleMax = ar.toInt();
				m_nXaxisDecimal = ar.toInt();
				m_nXaxisScaleStyle = ar.toInt();
				m_nXaxisLabelAngle = ar.toInt();
				m_bIsXaxisLabelStaggered = ar.toBoolean();
				m_bIsXaxisShowGridLine = ar.toBoolean();
				m_XaxisGridLineColor = new Color (ar.toInt());
				m_nXaxisGridLineStyle = ar.toInt();
				m_nXaxisGridLineThick = ar.toInt();
				m_bIsXaxisInterlace = ar.toBoolean();
				m_XaxisInterlaceColor = new Color (ar.toInt());
				m_nYaxisTickMark = ar.toInt();
				m_bIsYaxisScaleStep = ar.toBoolean();
				m_bIsYaxisScaleMin = ar.toBoolean();
				m_bIsYaxisScaleMax = ar.toBoolean();
				m_nYaxisScaleStep = ar.toInt();
				m_nYaxisScaleMin = ar.toInt();
				m_nYaxisScaleMax = ar.toInt();
				m_nYaxisScaleStyle = ar.toInt();
				m_nYaxisLabelAngle = ar.toInt();
				m_bIsYaxisLabelStaggered = ar.toBoolean();
				m_bIsYaxisShowGridLine = ar.toBoolean();
				m_YaxisGridLineColor = new Color (ar.toInt());
				m_nYaxisGridLineStyle = ar.toInt();
				m_nYaxisGridLineThick = ar.toInt();
				m_bIsYaxisInterlace = ar.toBoolean();
				m_YaxisInterlaceColor = new Color (ar.toInt());
				m_bIsRotatedView = ar.toBoolean();
				m_nXaxisAngle = ar.toInt();
				m_nYaxisAngle = ar.toInt();
				m_bZAxisCluster = ar.toBoolean();
				m_bIsBorder = ar.toBoolean();
				m_nBorderEffect = ar.toInt();
				m_nBorderStyle = ar.toInt();
				m_nBorderWidth = ar.toInt();
				m_nFillStyle = ar.toInt();
				m_nGapWidth = ar.toInt();
				m_nCylside = ar.toInt();
				m_nMarkerStyle = ar.toInt();
				m_nMarkerSize = ar.toInt();
				m_nChartAxesStyle = ar.toInt();
				m_colorBackground = new Color (ar.toInt());
				m_colorChart = new Color (ar.toInt());
				m_colorXAxis = new Color (ar.toInt());
				m_colorYAxis = new Color (ar.toInt());
				m_colorLegend = new Color (ar.toInt());
				m_fontXAxis = ar.toFont();
				m_fontYAxis = ar.toFont();
				m_fontLegend = ar.toFont();
				m_colorFontXAxis = new Color (ar.toInt());
				m_colorFontYAxis = new Color (ar.toInt());
				m_colorFontLegend = new Color (ar.toInt());
				m_plistChartColumns[0].serialize(ar);
				m_plistChartColumns[1].serialize(ar);
			}

			if (nVersion > 123) {
				m_fontTitle = ar.toFont();
				m_fontXAxisTitle = ar.toFont();
				m_fontYAxisTitle = ar.toFont();
				m_colorFontTitle = new Color (ar.toInt());
				m_colorFontXAxisTitle = new Color (ar.toInt());
				m_colorFontYAxisTitle = new Color (ar.toInt());
			}
			if (nVersion > 130) {
				m_nYaxisDivideFactor = ar.toInt();
				m_bShowDivideFactor = ar.toBoolean();
			}
			// fall back to the default palette when out of range
			if (5 < m_nChartPalette) {
				m_nChartPalette = 0;
			}
		}
	}

	public int getChartDataType() {
		return m_nChartDataType;
	}
	
	public void setChartDataType(int nDataType) {
		m_nChartDataType = nDataType;
	}
	
	/**
	 * Returns the internal array itself, so callers change this object's lists directly. Slot 0
	 * holds items and slot 1 statistics.
	 */
	public CObArray[] getChartItems() {
		return m_plistChartItems;
	}
	
	public CObArray[] getChanrtColumns() {
		return m_plistChartColumns;
	}
	
	// chart	
	public String getChartTitle() {
		return m_strChartTitle;
	}
	
	public void setChartTitle(String strTitle) {
		m_strChartTitle = strTitle;
	}
	
	// xyAxis
	public String getXAxisTitle() {
		return m_strXAxisTitle;
	}
	
	public void setXAxisTitle(String strTitle) {
		m_strXAxisTitle = strTitle;
	}
	
	public String getYAxisTitle() {
		return m_strYAxisTitle;
	}

	public void setYAxisTitle(String strTitle) {
		m_strYAxisTitle = strTitle;
	}
	/**
	 * Returns the X-axis label font color, not the axis color m_colorXAxis.
	 */
	public Color getColorXaxis() {
		return m_colorFontXAxis;
	}
	
	public Color getColorYaxis() {
		return m_colorFontYAxis;
	}

	/**
	 * True if either axis has any grid mode. For example, X=0 and Y=2 gives true.
	 */
	public boolean isXYAxisGrid() {
		return (m_nYAxisGrid > 0) || (m_nXAxisGrid > 0) ? true : false;
	}
	
	/**
	 * Setting true forces both axes to 1 and replaces modes 2 or 3. Setting false clears both.
	 */
	public void setXYAxisGrid(boolean bGrid) {
		if (bGrid) {
			m_nYAxisGrid = 1;
			m_nXAxisGrid = 1;
		}
		else {
			m_nYAxisGrid = 0;
			m_nXAxisGrid = 0;
		}
	}
	
	public int getDirection() {
		return m_nDirection;
	}
		
	public Font getFontXaxis() {
		return m_fontXAxis;
	}
	
	public Font getFontYaxis() {
		return m_fontYAxis;
	}

	public Font getFontXaxisTitle() {
		return m_fontXAxisTitle;
	}
	
	public Font getFontYaxisTitle() {
		return m_fontYAxisTitle;
	}

	public Font getFontTitle() {
		return m_fontTitle;
	}

	public int getTitleAlignment() {
		return m_nTitleAlignment;
	}

	public int getTitlePosition() {
		return m_nTitlePosition;
	}
	
	public boolean is3D() {
		return m_b3D;
	}
	
	public boolean isDirectExec() {
		return m_bDirectExec;
	}

	public boolean isLegend() {
		return m_bLegend;
	}
	
	public int getLegendPosition() {
		return m_nLegendPosition;
	}
	
	public String getRefChartVar(){
		return m_strRefVarName;
	}
	
	public void setRefChartVar(String strVarName){
		m_strRefVarName = strVarName;
	}
	
	public int getChartPallette() {
		return m_nChartPalette;
	}
	
	public void setChartPallette(int nChartPalette) {
		m_nChartPalette = nChartPalette;
	}
	
	public boolean isXaxisLabelStaggered() {
		return m_bIsXaxisLabelStaggered;
	}
	
	/**
	 * Stores the staggered-label flag that serialize otherwise loads for version 120+ archives.
	 */
	public void setXaxisLabelStraggered(boolean bIsStraggered) {
		m_bIsXaxisLabelStaggered = bIsStraggered;
	}
	
	public boolean isPointLabel() {
		return m_bIsPointLabel;
	}
	
	public void setPointLabel(boolean bIsPointLabel) {
		m_bIsPointLabel = bIsPointLabel;
	}

	public boolean isNullToZero() {
		return m_bNullToZero;
	}
	
	public int getMulti() {
		return m_nMulti;
	}
	
	public boolean isRealTime() {
		return m_bIsRealTime;
	}
	
	// refresh interval in milliseconds
	public long getRealTimeCalc() {
		int nTime = TypeX.toInt(m_strRealTime);
		return m_nRealTimeType == 0 ? nTime * 1000 : nTime * ((1 == m_nRealTimeType) ? 60000 : 3600000);
	}
	
	/**
	 * Loaded only from archives newer than version 119; otherwise false.
	 */
	public boolean isToolBar() {
		return m_bIsToolBar;
	}
}
