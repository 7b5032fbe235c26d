/*
 * Turns a query result table into GL chart primitives (cubes, lines, rectangles, area polygons,
 * pies, donuts, spheres) and text labels for bar, stacked bar, horizontal bar, line, area, stair,
 * cube, pie, donut, scatter, bubble and high-low charts. execute builds either a category data set
 * or an XYZ data set from the table, using the column indexes that makeChartItemIndex matches to
 * the chart items. setScreenSize and initMaking must run before any make* method, because those
 * methods read the frame fields and append to lists that initMaking creates. Every drawing method
 * appends into the shared m_alPrimitive, m_alTextLabels and m_alPointLabels lists, and primitives
 * refer to point labels by their list index. Category values are read row by row: value j belongs
 * to series j % nColSize, where nColSize is the item count minus one.
 */
package com.bralador.pqbos.chart;

import android.util.Log;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.chart.data.CategoryDataSet;
import com.bralador.pqbos.chart.data.ChartItemAttrib;
import com.bralador.pqbos.chart.data.Defaultset;
import com.bralador.pqbos.chart.data.MathHelper;
import com.bralador.pqbos.chart.data.XYZDataSet;
import com.bralador.pqbos.chart.gl.AreaPoly;
import com.bralador.pqbos.chart.gl.Cube;
import com.bralador.pqbos.chart.gl.Donut;
import com.bralador.pqbos.chart.gl.HorzCube;
import com.bralador.pqbos.chart.gl.Line;
import com.bralador.pqbos.chart.gl.Pie;
import com.bralador.pqbos.chart.gl.Primitive;
import com.bralador.pqbos.chart.gl.RectPrim;
import com.bralador.pqbos.chart.gl.Sphere;
import com.bralador.pqbos.chart.gl.text.TextLabel;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.BrowseAtom;
import com.bralador.pqbos.topatom.ChartAtom;
import com.bralador.pqbos.topatom.ChartAttrib;
import com.bralador.pqbos.topatom.ReportBrowse;
import com.bralador.pqbos.topatom.ReportBrowseAttrib;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.util.ArrayList;
import java.util.Collections;

public class ChartMaker {

	// private Foundation doc
	private LightJDoc m_objDoc;
	
	/**
	 * Half-width and half-height of the visible frame in GL units, set by setScreenSize.
	 * Coordinates run from -ratio to +ratio, so the width half-extent is 10 or more and the height
	 * half-extent is 10 or less.
	 */
	protected float m_fWidthRatio;
	protected float m_fHeightRatio;
	
	protected float m_fWidthArea;			// 전체 너비 중 X축 + grid가 그려지는 영역 너비
	/**
	 * Height of the plot area measured up from m_fYBase; value-to-height mappings scale by it.
	 */
	protected float m_fHeightArea;
	/**
	 * Left edge of the plot area; the Y axis and the horizontal grid lines start here.
	 */
	protected float m_fXBase;
	/**
	 * Bottom of the plot area, where the X axis is drawn; bars start here unless negative values
	 * move the zero line up.
	 */
	protected float m_fYBase;
	
	// for color management.
	protected int m_nColorSize;
	/**
	 * Palette components filled together by initColorMan and always indexed with the same index.
	 * Depending on the chart kind, that index is a series index, an index modulo 10 or an index
	 * modulo m_nColorSize.
	 */
	protected int[] m_arR;
	protected int[] m_arG;
	protected int[] m_arB;
	
	/**
	 * Output primitives, recreated by initMaking. Each make* method appends here and returns this
	 * same list, so two make* calls without initMaking in between accumulate both charts.
	 */
	protected ArrayList<Primitive> m_alPrimitive;

	/**
	 * Axis values, category names, titles and legend texts, drawn as they are and not looked up by
	 * index.
	 */
	protected ArrayList<TextLabel> m_alTextLabels;
	/**
	 * Per-point value and category labels. Primitives store indexes into this list through
	 * setPointIndex, so removing or reordering entries would make those indexes point at other
	 * labels.
	 */
	protected ArrayList<TextLabel> m_alPointLabels;
	protected int m_nCurChartType = 0;
	
	/**
	 * Chart items. Entry 0 is never plotted as a series, entry 1 decides the chart type and
	 * function, and nColSize elsewhere is this size minus one.
	 */
	private ArrayList<ChartItemAttrib> m_alChartItem;
	/**
	 * Category values for every chart type except bubble, interleaved by series within each
	 * category; makeMultiRangeDataSet overwrites it in place.
	 */
	private CategoryDataSet m_objDataSet;
	/**
	 * Filled instead of m_objDataSet when item 1 is a bubble chart; makeXYZPrimitive is the only
	 * reader.
	 */
	protected XYZDataSet m_objXYZDataSet;
	/**
	 * Flips on each createChartXLabel call while staggering is on. initMaking does not reset it,
	 * so the alternation carries over between charts.
	 */
	private boolean m_bStaggered = false;
	private ChartAttrib m_objAttr;
	
	/**
	 * Only stores references. The item list is shared with the caller, so changeChartDrawType and
	 * setChartDrawType change the caller's items too.
	 */
	public ChartMaker(LightJDoc objDoc, ChartAttrib objAttr, ArrayList<ChartItemAttrib> alChartItem) {
		m_objDoc = objDoc;
		m_objAttr = objAttr;
		m_alChartItem = alChartItem;
	}
	
	/**
	 * Worked example: an 800x480 surface gives an aspect of 1.667, so the height ratio is 10 and
	 * the width ratio 16.667. That puts m_fYBase at -6 and m_fXBase at -10.667, with a plot area
	 * 24.333 wide and 12 high.
	 */
	public void setScreenSize(int nW, int nH)
	{
		// Float division, so the ratio keeps its fraction; an int division would turn 480/800 into
		// 0.
		float fAspectRatio = (float)nW / nH;
		if ( 1 <= fAspectRatio) {
			m_fHeightRatio = 10.f;
			m_fWidthRatio = m_fHeightRatio * fAspectRatio;
		}
		else {
			m_fWidthRatio = 10.f;
			m_fHeightRatio = 10.f * fAspectRatio;
		}

		// The plot leaves 4 units below for category labels and the X title and 6 units on the
		// left for Y labels. The area sizes below leave 4 units at the top (m_fYBase +
		// m_fHeightArea = h - 4) and 3 on the right.
		m_fYBase = -m_fHeightRatio + 4.f;		// 차트 기준 Y 좌표
		m_fXBase = -m_fWidthRatio + 6.f;		// 차트 기준 X좌표

		// 전체 너비 중 X축 + grid가 그려지는 영역 너비
		m_fWidthArea = m_fWidthRatio * 2.f  - 9;
		m_fHeightArea = m_fHeightRatio * 2.f - 8;		// 전체 높이 중 X축 + grid가 그려지는 영역
	}
	
	/**
	 * Classifies the layout from item 1's type and the item count: 2 for horizontal bars; 1 for a
	 * single bar series or when item 2 is also a bar; 3 for bubble with exactly three items; 4 for
	 * scatter; 5 or 6 for high-low with or without exactly three items; 0 otherwise. Needs at
	 * least two items, or get(1) throws.
	 */
	public int getChartDrawType() {
		int nChartType = m_alChartItem.get(1).getChartType();
		
		// Horizontal bars are checked before the count, so they return 2 whatever the number of
		// series.
		if ( nChartType == PrimDefine.HORZBAR_CHART)			// Horz Bar..
			return 2;
		
		int nChartCount = m_alChartItem.size();
		if ( 2 < nChartCount) {
			int nChartType2 = m_alChartItem.get(2).getChartType();
			if ( nChartType == PrimDefine.BAR_CHART && nChartType2 == PrimDefine.BAR_CHART)			// Stacked Bar
				return 1;
			if ( nChartType == PrimDefine.BUBBLE_CHART && nChartCount == 3)
				return 3;
			if ( nChartType == PrimDefine.SCATTER_CHART && 2 < nChartCount)
				return 4;
			if ( nChartType == PrimDefine.HIGHLOW_CHART && nChartCount == 3)			// same A/B (x,y,z)
				return 5;
			if ( nChartType == PrimDefine.HIGHLOW_CHART && nChartCount != 3)
				return 6;
		}
		else {
			if ( nChartType == PrimDefine.BAR_CHART)			// Bar
				return 1;
		}

		return 0;
	}
	
	// builds the chart data set from the table according to the chart items
	public boolean execute(JBinDataTable objTb)
	{
		// Needs at least two items, because item 1's function and type are read. With one or no
		// items it returns false and leaves both data sets as they were.
		if (1 < m_alChartItem.size())
		{
			int nFunction = m_alChartItem.get(1).getChartFunction();
			Defaultset df = new Defaultset();
			ArrayList<Integer> alIndex = makeChartItemIndex(objTb.colName, m_alChartItem);

			// A bubble chart fills only the XYZ set and any other type fills only the category
			// set. Multi mode 2 then rewrites each category's values as percentages of the
			// category total.
			if ( m_alChartItem.get(1).getChartType() == PrimDefine.BUBBLE_CHART )
				m_objXYZDataSet = df.getXYZDataset(objTb, m_alChartItem, nFunction, alIndex);
			else {
				m_objDataSet = df.getChartDataset(objTb, m_alChartItem, nFunction, alIndex, m_objAttr);
				if ( 2 == m_objAttr.getMulti())
					makeMultiRangeDataSet();
			}
			return true;
		}
		else
			return false;
	}
	
	// make item index value,
	// 디자인 단계로 부터 넘어오니 index값들은 realtable에서 검색한 값임.
	private ArrayList<Integer> makeChartItemIndex(String[] colName, ArrayList<ChartItemAttrib> alChartItems)
	{
		// Builds one table column index per chart item, in item order, including item 0. An item
		// that matches nothing adds no entry, so the result can be shorter than the item list, and
		// every later index then sits at a shifted position.
		ArrayList<Integer> alIndex = new ArrayList<Integer>();
		int nColCount = colName.length;
		String[] ar = new String[colName.length];
		// Works on a copy so that the original column names stay available for the Scrollable
		// match below.
		for (int i = 0; i < nColCount; i++) {
			ar[i] = colName[i];
			// Text inside the first parentheses replaces the name only when '(' is not the first
			// character: "SUM(AMT)" becomes "AMT", while "(AMT)" stays unchanged.
			int nStart = ar[i].indexOf("(");
			if ( 0 < nStart) {
				int nEnd = ar[i].indexOf(")", nStart);
				if (nStart < nEnd) {
					ar[i] = ar[i].substring(nStart + 1, nEnd);			// '(' ')' 제외...
				}
			}
		}

		int nSize = alChartItems.size();
		for ( int i = 0; i < nSize ; i++)
		{
			ChartItemAttrib objChartItem = alChartItems.get(i);
			String strChartItemName = objChartItem.getFieldName();				// this is for real table field name.

			// The name used for matching is the field name, then the item title, then the item
			// name, taking the first one that is not empty.
			if ( StringLib.isEmpty(strChartItemName) )
			{
				if ( StringLib.isEmpty(objChartItem.getItemTitle() ) )
				{
					strChartItemName = objChartItem.getItemName();
				}
				else
				{
					strChartItemName = objChartItem.getItemTitle();
				}
			}

			// real table 이 우선임으로.. 없으면 뒤져봐야 할 테레까..
			boolean bExist = false;
			// The first column with an equal stripped name wins, so later duplicate column names
			// are never chosen.
			for ( int j = 0; j < nColCount; j++)
			{
				if ( ar[j].equals(strChartItemName)) {
					alIndex.add(j);				// real table field index...
					bExist = true;
					break;
				}
			}

			// Falls back to the atom named by the chart's reference variable; any other atom type
			// adds nothing for this item.
			if ( false == bExist) {
				Atom itemAtom = m_objDoc.getAtomByVarName(m_objAttr.getRefChartVar());	// browse or scrollable
				if ( itemAtom instanceof ReportBrowse ) {
					ReportBrowse item = (ReportBrowse)itemAtom;
					ReportBrowseAttrib objBrowseAttrib = (ReportBrowseAttrib)item.getAttrib();
					CObArray coa = objBrowseAttrib.getBrowseAtoms();
					for ( int k = 0; k < coa.size(); k++)
					{
						BrowseAtom browseAtom = (BrowseAtom)coa.get(k);
						if ( null != browseAtom ) {
							if ( null != browseAtom.getBrowseVar() && false == browseAtom.getBrowseVar().equals(""))
							{
								if ( strChartItemName.equals( browseAtom.getBrowseVar() ) )
								{
									// Adds the position k within the browse atom list, not a table
									// column index.
									alIndex.add(k);
									break;
								}
							}
						}
					}
				}
				else if ( itemAtom instanceof Scrollable ) {
					// Here the unstripped column names are compared against each bound atom's
					// field name. The atom's variable name must also equal the item name; the
					// first bound atom that satisfies both ends the search.
					ArrayList<Atom> bindedAtoms = ((Scrollable)itemAtom).getBindedAtoms();
					for ( Atom atom : bindedAtoms ) {
						boolean bFound = false;
						if ( null == atom.getAttrib())
							continue;

						String strFieldName = atom.getFieldName();
						String strVarName = atom.getVarName();
						for ( int j = 0; j < colName.length; j++) {
							if ( colName[j].equals(strFieldName) ) {
								if ( strChartItemName.equals(strVarName) ) {
									alIndex.add(j);
									bFound = true;
									break;
								}
							}
						}
						if ( true == bFound)
							break;
					}
				}

			}
		}

		return alIndex;
	}
	
	public int getChartType()
	{
		return m_alChartItem.get(1).getChartType();
	}
	
	/**
	 * Must run before any make* method. Running it again discards every primitive and label
	 * produced so far.
	 */
	public void initMaking(int nPrimColor)
	{
		// set default color ranges
		initColorMan(nPrimColor);
		
		m_alPrimitive = new ArrayList<Primitive>();
		m_alTextLabels = new ArrayList<TextLabel>();
		m_alPointLabels = new ArrayList<TextLabel>();
	}

	/**
	 * The palette index selects one color set from the shared ChartAtom color manager. The red
	 * array's length becomes m_nColorSize, which only the bubble chart uses for wrapping.
	 */
	private void initColorMan(int nIndex) {

		m_arR = ChartAtom.s_objColorMan.getRedArray(nIndex);
		m_arG = ChartAtom.s_objColorMan.getGreenArray(nIndex);
		m_arB = ChartAtom.s_objColorMan.getBlueArray(nIndex);

		m_nColorSize = m_arR.length;
	}
	
	public ArrayList<TextLabel> getTextLabels()		{ return m_alTextLabels; }
	public ArrayList<TextLabel> getPointLabels()	{ return m_alPointLabels; }	// 실제값

	/**
	 * Maps a position 0-9 to a chart type constant and applies it to every series item. Any other
	 * position leaves nSel at 0, and 0 is then written as the type.
	 */
	public void changeChartDrawType(int nType)
	{
		int nSel = 0;
		switch(nType)
		{
		case 0:	nSel = PrimDefine.BAR_CHART;			break;
		case 1:	nSel = PrimDefine.HORZBAR_CHART;		break;
		case 2:	nSel = PrimDefine.LINE_CHART;			break;
		case 3:	nSel = PrimDefine.AREA_CHART;			break;
		case 4:	nSel = PrimDefine.STAIR_CHART;			break;
		case 5:	nSel = PrimDefine.CUBE_CHART;			break;
		case 6:	nSel = PrimDefine.SCATTER_CHART;		break;
		case 7:	nSel = PrimDefine.BUBBLE_CHART;			break;
		case 8:	nSel = PrimDefine.PIE_CHART;			break;
		case 9:	nSel = PrimDefine.DONUT_CHART;			break;
		}
		
		// Starts at 1 because entry 0 is not a series; getChartType and the make* methods read the
		// type from entry 1.
		for ( int i = 1; i < m_alChartItem.size(); i++ )
		{
			ChartItemAttrib objChartItem = m_alChartItem.get(i);
			objChartItem.setChartType(nSel);
		}
	}
		
	/**
	 * Same loop as changeChartDrawType, but takes the type constant directly instead of a
	 * position.
	 */
	public void setChartDrawType(int nType)
	{
		for ( int i = 1; i < m_alChartItem.size(); i++ )
		{
			ChartItemAttrib objChartItem = m_alChartItem.get(i);
			objChartItem.setChartType(nType);
		}
	}
	
	// 0: one shared range, 1: separate ranges, 2: same fixed low value
	public int getChartRangeType() {
		// Compares only items 1 and 2, so a third series never affects the result. Different range
		// percentages, a low type of 1 on either item, or mixed low types (for example 0 and 2)
		// all give 1. Both type 0 gives 0. Both type 2 gives 2 when their fixed low values match
		// and 1 when they differ.
		if ( 2 < m_alChartItem.size()) {
			
			// other : low/high range type
			if ( m_alChartItem.get(1).getYRangeLow() != m_alChartItem.get(2).getYRangeLow() )
				return 1;
			if ( m_alChartItem.get(1).getYRangeHigh() != m_alChartItem.get(2).getYRangeHigh() )
				return 1;
			
			int nLowType1 = m_alChartItem.get(1).getYLowType();
			int nLowType2 = m_alChartItem.get(2).getYLowType();
			
			// same range
			if ( 0 == nLowType1 && 0 == nLowType2)
				return 0;
			
			if ( 1 == nLowType1 || 1 == nLowType2 )
				return 1;
			
			if ( 2 == nLowType1 && 2 == nLowType2) {
				if ( m_alChartItem.get(1).getYLowValue() == m_alChartItem.get(2).getYLowValue())
					return 2;
				else
					return 1;
			}
			
			return 1;
		}
		
		return 0;
	}
	
	/**
	 * Scales every series against either one shared range or one range per series, depending on
	 * getChartRangeType. It fills per-axis minimum, maximum, span and origin arrays, then draws
	 * pies or donuts, or else the axes, the Y labels and the line or bar series.
	 */
	public ArrayList<Primitive> makePrimitiveDirect(boolean bGL3D)
	{
		if ( null == m_objDataSet ) return m_alPrimitive;
		
		int nRangeType = getChartRangeType();
		int nColSize = m_alChartItem.size() - 1;
		int nSize = m_objDataSet.getSize();

		int[] arRangeLow = new int[nColSize];
		int[] arRangeHigh = new int[nColSize];
		
		// category, series 등. attribute data 값들.
		int nCount = 1;
		// For a shared range, one slot is scanned with stride 1 and covers every value. Otherwise
		// slot i gathers series i with stride nColSize.
		if ( 0 == nRangeType)
			nCount = 1;		// 한 축으로 범위 적용.
		else
			nCount = nColSize;		// 각각의 범위 적용, 
				
		double[] arMaxValue = new double[nCount];
		double[] arMinValue = new double[nCount];
		double[] arDiff = new double[nCount];
		double[] arRangeDiff = new double[nCount];
		double[] arLowValue = new double[nCount];
		
		for ( int i = 0; i < nCount; i++ )
		{
			// Only the first nCount entries are filled, so with a shared range every later series
			// keeps range percentages of 0.
			arRangeLow[i] = m_alChartItem.get(i + 1).getYRangeLow();
			arRangeHigh[i] = m_alChartItem.get(i + 1).getYRangeHigh();
	
			int nResult = arRangeHigh[i] - arRangeLow[i];
			// Converts the item's Y range percentages to a fraction of the plot height; for
			// example, low 20 and high 100 give 0.8.
			arRangeDiff[i] = nResult * 0.01;
	
			// Sentinels: a slot with no values keeps them, giving a maximum of -999999999 and a
			// minimum of 9999999999.
			double dMax = -999999999;
			double dMin = 9999999999.0;
			double dValue = -1;
			for( int j = i; j < nSize ; j+=nCount )
			{
				dValue = m_objDataSet.getData(j);
				if (  dValue < dMin ) { dMin = dValue; }
				if (  dMax < dValue ) { dMax = dValue; }
			}
			arMaxValue[i] = dMax;
			arMinValue[i] = dMin;
			
			// auto range 일때만..
			int nYLowType = m_alChartItem.get(i + 1).getYLowType();
			// Span per low type. Type 0 uses the maximum, or maximum minus minimum when the
			// minimum is negative; for example, values 3, 8, -2 give a span of 10 and values 3, 8,
			// 5 give 8. Type 1 uses maximum minus minimum, and type 2 uses the maximum minus the
			// item's fixed low value.
			if ( nYLowType < 1 ) {
				arDiff[i] = dMax;
				if ( dMin < 0 ) {
					arDiff[i] = dMax - dMin;
				}
			}
			else if ( 1 == nYLowType)
			{
				arDiff[i] = dMax -dMin;
			}
			else if ( 2 == nYLowType)
			{
				dMin = m_alChartItem.get(i + 1).getYLowValue();
				arDiff[i] = dMax - dMin;
			}
			
			// Origin value subtracted before scaling; for the 3, 8, -2 example it is -2, and for
			// 3, 8, 5 it is 0.
			arLowValue[i] = getRealCalcLowValue(i + 1, dMin);
		}
		
		int nChartType = m_alChartItem.get(1).getChartType();
		// Pie and donut charts skip the axes and Y labels entirely; they use only the per-series
		// sums computed in drawPieChart.
		if ( PrimDefine.PIE_CHART == nChartType || PrimDefine.DONUT_CHART == nChartType ) {
			drawPieChart(bGL3D, nSize, nColSize, arDiff, nChartType);
		}
		else {
			addXYGridLine(bGL3D);
			
			// A single slot gets one Y label column; several slots go to getMinMaxLabelEx, which
			// reads slots 0 and 1.
			if ( 1 == nCount)	{
				getMinMaxLabel(arMinValue[0], arMaxValue[0], arDiff[0], m_fXBase - 3.0f, arLowValue[0]);
			}
			else			getMinMaxLabelEx(arMinValue, arMaxValue, arDiff, m_fXBase - 3.0f, arRangeLow, arRangeHigh, arRangeDiff, arLowValue);
			
			drawLineType(bGL3D, nSize, nColSize, arDiff, arRangeDiff, arRangeLow, arLowValue);
		}
				
		return m_alPrimitive;
	}

	/**
	 * Variant that always gives each series its own slot. The scan fills slots from index 2 upward
	 * and reads data from position i + 2 with stride nColSize, so slots 0 and 1 keep their default
	 * zeros when passed on.
	 */
	public ArrayList<Primitive> makePrimitiveDirect2(boolean bGL3D)
	{
		if ( null == m_objDataSet ) return m_alPrimitive;

		getChartRangeType();
		int nColSize = m_alChartItem.size() - 1;
		int nSize = m_objDataSet.getSize();

		int[] arRangeLow = new int[nColSize];
		int[] arRangeHigh = new int[nColSize];
		
		// category, series 등. attribute data 값들.
		int nCount = nColSize;

		double[] arMaxValue = new double[nCount];
		double[] arMinValue = new double[nCount];
		double[] arDiff = new double[nCount];
		double[] arRangeDiff = new double[nCount];
		double[] arLowValue = new double[nCount];
		
		for ( int i = 2; i < nColSize; i++ )
		{
			arRangeLow[i] = m_alChartItem.get(i + 1).getYRangeLow();
			arRangeHigh[i] = m_alChartItem.get(i + 1).getYRangeHigh();
	
			int nResult = arRangeHigh[i] - arRangeLow[i];
			arRangeDiff[i] = nResult * 0.01;
	
			double dMax = -999999999;
			double dMin = 9999999999.0;
			double dValue = -1;
			for( int j = i + 2; j < nSize ; j+=nCount )
			{
				dValue = m_objDataSet.getData(j);
				if (  dValue < dMin ) { dMin = dValue; }
				if (  dMax < dValue ) { dMax = dValue; }
			}
			arMaxValue[i] = dMax;
			arMinValue[i] = dMin;
			
			// auto range 일때만..
			int nYLowType = m_alChartItem.get(i + 1).getYLowType();
			if ( nYLowType < 1 ) {
				arDiff[i] = dMax;
				if ( dMin < 0 ) {
					arDiff[i] = dMax - dMin;
				}
			}
			else if ( 1 == nYLowType)
			{
				arDiff[i] = dMax -dMin;
			}
			else if ( 2 == nYLowType)
			{
				dMin = m_alChartItem.get(i + 1).getYLowValue();
				arDiff[i] = dMax - dMin;
			}
			
			arLowValue[i] = getRealCalcLowValue(i + 1, dMin);
		}
		
		int nChartType = m_alChartItem.get(1).getChartType();
		if ( PrimDefine.PIE_CHART == nChartType || PrimDefine.DONUT_CHART == nChartType ) {
			drawPieChart(bGL3D, nSize, nColSize, arDiff, nChartType);
		}
		else {
			addXYGridLine(bGL3D);
			
			if ( 1 == nCount)	{
				getMinMaxLabel(arMinValue[0], arMaxValue[0], arDiff[0], m_fXBase - 3.0f, arLowValue[0]);
			}
			else			getMinMaxLabelEx(arMinValue, arMaxValue, arDiff, m_fXBase - 3.0f, arRangeLow, arRangeHigh, arRangeDiff, arLowValue);
			
			drawLineType(bGL3D, nSize, nColSize, arDiff, arRangeDiff, arRangeLow, arLowValue);
		}
				
		return m_alPrimitive;
	}
	
	/**
	 * Value that maps to the bottom of the axis. Type 0 keeps a negative minimum and otherwise
	 * uses 0 (a minimum of 5 gives 0, -3 gives -3). Type 1 keeps the minimum, type 2 uses the
	 * item's fixed low value, and any other type gives 0.
	 */
	private double getRealCalcLowValue(int nIndex, double dMinValue) {
		int nYLowType = m_alChartItem.get(nIndex).getYLowType();
		if ( nYLowType < 1 ) {
			if ( dMinValue < 0 ) {
			}
			else dMinValue = 0;
		}
		else if ( 1 == nYLowType)
		{
		}
		else if ( 2 == nYLowType)
		{
			dMinValue = m_alChartItem.get(nIndex).getYLowValue();
		}
		else dMinValue = 0;
		
		return dMinValue;
	}
	
	/**
	 * nCount is the total number of data values, not the slot count. Line, area and stair series
	 * are drawn segment by segment from each category to the next; bar and cube series are drawn
	 * as one block per category.
	 */
	private void drawLineType(boolean bGL3D, int nCount, int nColSize, double[] arDiff, double[] arRangeDiff,
			int[] arRangeLow, double[] arLowValue) {
		float fXStart = m_fXBase + 0.2f;
		// Width of one category slot: a 24-unit plot with 2 series and 12 values has 6 categories,
		// so each is 4 units wide.
		float fWidth = m_fWidthArea * nColSize / nCount;
		float fDepth = 0;
		
		if ( 1 < nColSize) {
			// Series are spread in depth: with 2 series the first sits at z 0.3, and the decrement
			// at the end of each series moves the next to -0.3.
			fDepth = (nColSize - 1) * 0.3f;
		}
		
		float fXR = m_objAttr.m_colorFontXAxis.getfRed();
		float fXG = m_objAttr.m_colorFontXAxis.getfGreen();
		float fXB = m_objAttr.m_colorFontXAxis.getfBlue();
		String prevCategory = "";
		
		for ( int i = 0; i < nColSize; i++ )
		{
			fWidth = m_fWidthArea * nColSize / nCount;
			// Colors cycle every 10 series.
			int nColorIndex = i % 10;
			
			float fRYStart = 0;

			// Offset for a Y range that starts above 0%: a 12-unit plot with a low of 25% shifts
			// this series up 3 units.
			if ( arRangeLow[i] > 0 )
				fRYStart = (float) (m_fHeightArea * arRangeLow[i] * 0.01);			// 0% or other 
			
			// With a shared range the arrays hold one slot, so every series falls back to the last
			// one, slot 0.
			double dDiff = arDiff[arDiff.length - 1];		// default last...
			if ( i < arDiff.length ) {
				dDiff = arDiff[i];
			}

			double dLowValue = 0;
			if ( i < arLowValue.length )
				dLowValue = arLowValue[i];
			else
				dLowValue = arLowValue[arLowValue.length - 1];

			double dRangeDiff = 1;
			if ( i < arRangeDiff.length )
				dRangeDiff = arRangeDiff[i] ;
			else
				dRangeDiff = arRangeDiff[arRangeDiff.length - 1];

			int nChartType = m_alChartItem.get(i + 1).getChartType();
			
			// Stair charts draw the closing tail only when j >= nLastPos - nColSize, which holds
			// for this series' last two category positions.
			int nLastPos = m_objDataSet.getSize() - (nColSize);	// for area, line, stair
			if ( PrimDefine.BAR_CHART == nChartType || PrimDefine.CUBE_CHART == nChartType )
				nLastPos = m_objDataSet.getSize();

			int nStartLineLegend = -1;
			int nEndLineLegend = -1;
			// Visits series i's value in each category in order, so fXStart advances one slot per
			// visited value.
			for( int j = i ; j < m_objDataSet.getSize() ; j+=nColSize )
			{
				if ( PrimDefine.LINE_CHART ==  nChartType || PrimDefine.AREA_CHART == nChartType || PrimDefine.STAIR_CHART == nChartType )
				{
					// 실제값 시작 위치...
					if ( m_objDataSet.getIsData(j) ) {
						
						// When the next category has no value, the width drops to 0 and the
						// segment has no length. The width is reset only when the next series
						// starts, so later segments of this series also have none.
						if(m_objDataSet.getIsData(j+nColSize) == false){
							fWidth = 0;
						}
						
						double dValue = m_objDataSet.getData(j) - dLowValue;
						// Maps the value to a Y coordinate. With a 12-unit plot, a range fraction
						// of 1, an origin of 0 and a span of 8, a value of 4 lands 6 units above
						// m_fYBase.
						float fY = (float) ( m_fHeightArea * dRangeDiff * (dValue / dDiff)) + m_fYBase;
						
						float fY2 = fY;
						if ( m_objDataSet.getIsData(j+nColSize) == true) {
							double dValue2 = m_objDataSet.getData(j+nColSize);
							fY2 = (float) ( m_fHeightArea * dRangeDiff * ( (dValue2 - dLowValue)  / dDiff)) + m_fYBase;
						}
						
						String strCategory = m_objDataSet.getCategory(j);
						float fDepthVal = 0.08f;
						if ( !bGL3D )
							fDepthVal = 0.08f;
						else
							fDepthVal = 0.3f;
						
						if ( PrimDefine.LINE_CHART == nChartType) {
							// 다른 차트도(area, stair) 강제로 축의 시작값. yAxis range
							if ( 0 != arRangeLow[i] ) {
								fY += fRYStart;
							}
							if ( 0 != arRangeLow[i] ) {
								fY2 += fRYStart;
							}
							
							// The value label sits 1 unit above the point and the category label
							// 2.5 units above. The point's primitive keeps the value label's
							// index.
							int nIndex = createPointValueLabel(fXStart, fY + 1.0f, dValue, fXR, fXG, fXB);
							int nResultIndex = createPointValueLabel(fXStart, fY + 2.5f, strCategory, fXR, fXG, fXB);
							
							// Records the first and the last value-label index of this series for
							// the legend range set after the loop.
							if ( -1 == nStartLineLegend  ) {
								nStartLineLegend = nIndex;
							}
							else {
								nEndLineLegend = nIndex;
							}
							
							// In 3D, a segment is a thin rectangle spanning the slot width, with a
							// height equal to the rise to the next point; in 2D it is a 2-pixel
							// line.
							if ( bGL3D ) {
								RectPrim rp = new RectPrim(fDepthVal, fY2 - fY, fWidth, m_arR[nColorIndex], m_arG[nColorIndex], m_arB[nColorIndex], 255);
								rp.setPos(fXStart, fY, fDepth);
								rp.setPointIndex(nIndex);
								m_alPrimitive.add(rp);
							}
							else {
								Line line = new Line(fXStart, fY, 0, fXStart + fWidth, fY2, 0, 2.0f, m_arR[nColorIndex], m_arG[nColorIndex], m_arB[nColorIndex]);
								line.setPointIndex(nIndex);
								m_alPrimitive.add(line);
							}
						}
						else if ( PrimDefine.AREA_CHART == nChartType )
						{
							int nIndex = createPointValueLabel(fXStart, fY + 1.0f, dValue, fXR, fXG, fXB);
							int nResultIndex = createPointValueLabel(fXStart, fY + 2.5f, strCategory, fXR, fXG, fXB);
							
							// Both edge heights are measured from m_fYBase, so the polygon fills
							// down to the axis, or to the range offset when one applies.
							AreaPoly ap = new AreaPoly(fDepthVal, fWidth, fY - m_fYBase, fY2 - m_fYBase, m_arR[nColorIndex], m_arG[nColorIndex], m_arB[nColorIndex], 255);
							ap.setPos(fXStart, m_fYBase + fRYStart, fDepth);
							ap.setPointIndex(nIndex);
							m_alPrimitive.add(ap);
							
						}
						else if ( PrimDefine.STAIR_CHART == nChartType)
						{
							// 다른 차트도(area, stair) 강제로 축의 시작값. yAxis range
							if ( 0 != arRangeLow[i] ) {
								fY += fRYStart;
							}
							if ( 0 != arRangeLow[i] ) {
								fY2 += fRYStart;
							}
							
							// Stair labels sit at the middle of the step, not at its left edge.
							int nIndex = createPointValueLabel(fXStart + fWidth / 2.0f, fY + 1.0f, dValue, fXR, fXG, fXB);
							int nResultIndex = createPointValueLabel(fXStart + fWidth / 2.0f, fY + 2.5f, strCategory, fXR, fXG, fXB);
							
							if ( bGL3D ) {
								RectPrim rpReverseLowValue = new RectPrim(fDepthVal, 0, fWidth, m_arR[nColorIndex], m_arG[nColorIndex], m_arB[nColorIndex], 255);
								rpReverseLowValue.setPos(fXStart, fY, 0);
								rpReverseLowValue.setPointIndex(nIndex);
								m_alPrimitive.add(rpReverseLowValue);

								RectPrim rp = new RectPrim(fDepthVal, fY2 - fY, 0, m_arR[nColorIndex], m_arG[nColorIndex], m_arB[nColorIndex], 255);
								rp.setPos(fXStart + fWidth, fY, 0);
								m_alPrimitive.add(rp);
								
								// The last positions get an extra horizontal piece one slot wide
								// at the next value's height, which closes the final step.
								if ( (nLastPos - nColSize) <= j ) {
									RectPrim rpHighValue= new RectPrim(fDepthVal, 0, fWidth, m_arR[nColorIndex], m_arG[nColorIndex], m_arB[nColorIndex], 255);
									rpHighValue.setPos(fXStart + fWidth, fY2, 0);
									rpHighValue.setPointIndex(nIndex);
									m_alPrimitive.add(rpHighValue);
								}

							}
							else {
								
								Line line = new Line(fXStart, fY, 0, fXStart + fWidth, fY, 0, 2.0f, m_arR[nColorIndex], m_arG[nColorIndex], m_arB[nColorIndex]);
								line.setPointIndex(nIndex);
								m_alPrimitive.add(line);
						
								Line line2 = new Line(fXStart + fWidth, fY, 0, fXStart + fWidth, fY2, 0, 2.0f, m_arR[nColorIndex], m_arG[nColorIndex], m_arB[nColorIndex]);
								m_alPrimitive.add(line2);
								
								if ( (nLastPos - nColSize) <= j ) {
									Line line3 = new Line(fXStart + fWidth, fY2, 0, fXStart + fWidth * 2.0f, fY2, 0, 2.0f, m_arR[nColorIndex], m_arG[nColorIndex], m_arB[nColorIndex]);
									line3.setPointIndex(nIndex);
									m_alPrimitive.add(line3);
								}
								
							}
							
						}	// endif STAIR
						
						// Category axis labels come only from the first series, and a category
						// equal to the one just before it gets no second label.
						if ( i == 0 ) {
							
							// text label position list
							if ( false == strCategory.equals(prevCategory)) {
								if ( PrimDefine.STAIR_CHART == nChartType ) {
									TextLabel text = new TextLabel(fXStart + fWidth / 2.0f, m_fYBase - 1.0f, 0, strCategory, fXR, fXG, fXB);
									m_alTextLabels.add(text);
								}
								else {
									TextLabel text = new TextLabel(fXStart - 0.1f, m_fYBase - 1.0f, 0, strCategory, fXR, fXG, fXB);
									m_alTextLabels.add(text);
								}
							}
						}
						
						fXStart += fWidth;
						prevCategory = strCategory;
						
					} // endif is data: start or continue
				}
				// bar type
				else if ( PrimDefine.BAR_CHART == nChartType || PrimDefine.CUBE_CHART == nChartType )
				{
					// A bar takes 35% of the slot and is inset by the same amount from the slot's
					// left edge; in a 4-unit slot that is 1.4 wide, starting 1.4 in.
					float fVerticalThick = (float) (fWidth * 0.35);		// multi table에서는 양단을 0.13f 정도.
					float fBarDepth = 0.5f;
					// Bars narrower in 3D when the slot is under 0.625 units wide, since 0.8 ×
					// 0.625 = 0.5.
					if ( (float) (fWidth * 0.8) < 0.5 ) {
						fBarDepth = 0.4f;
					}
					else {
						fBarDepth = 0.5f;
					}
					
					if ( !bGL3D )		fBarDepth = 0.005f;
					
					// 실제값 시작 위치...
					double dValue = m_objDataSet.getData(j);
					// Bar height above the base, without m_fYBase, because the cube is positioned
					// at the base and grows upward.
					float fY = (float) (m_fHeightArea * dRangeDiff * ( (dValue - dLowValue) / dDiff));

					String strCategory = m_objDataSet.getCategory(j);
					
					float fRealXStart = fXStart + fVerticalThick;
					float fRealYStart = fY + m_fYBase + 1.0f;
					int nPointIndex = createPointValueLabel(fRealXStart, fRealYStart, getStringLabel(dValue), fXR, fXG, fXB);
					int nResultIndex = createPointValueLabel(fRealXStart, fY + m_fYBase + 2.5f, strCategory, fXR, fXG, fXB);
					
					// Cube charts draw a fixed 0.4 × 0.8 marker near the value's height instead of
					// a full bar. The thickness is then set to 0.4 so the category label lines up
					// with the marker.
					if ( PrimDefine.CUBE_CHART == nChartType ){
						float fCubeDepth = 0.4f;
						if ( !bGL3D) fCubeDepth = 0.005f;
						Cube cube = new Cube(0.4f, 0.8f, fCubeDepth, m_arR[nColorIndex], m_arG[nColorIndex], m_arB[nColorIndex], 255);
						m_alPrimitive.add(cube);
						
						float fTempRYStart = m_fYBase;
						if ( 0 != arRangeLow[i]) fTempRYStart += fRYStart;
						
						cube.setPos(fXStart + 0.4f, fY + fTempRYStart - 0.4f, 0);
						cube.setPointIndex(nPointIndex);
						fVerticalThick = 0.4f;
					}
					else {
						Cube cube = new Cube(fVerticalThick, fY, fBarDepth, m_arR[nColorIndex], m_arG[nColorIndex], m_arB[nColorIndex], 255);
						m_alPrimitive.add(cube);
						
						float fTempRYStart = m_fYBase;
						if ( 0 != arRangeLow[i]) fTempRYStart += fRYStart;
						
						cube.setPos(fRealXStart, fTempRYStart, 0);
						cube.setPointIndex(nPointIndex);
					}
					
					if ( i == 0 ) {
						// text label position list
						if ( false == strCategory.equals(prevCategory)) {
							TextLabel text = new TextLabel(fVerticalThick + fXStart - 0.1f, m_fYBase - 1.0f, 0, strCategory, fXR, fXG, fXB);
							m_alTextLabels.add(text);
						}
					}
					
					fXStart += fWidth;
					prevCategory = strCategory;
				}
				
			}
			
			// i 번째 primitive가 cube이면 범례 범위 저장
			if ( m_alPrimitive.get(i).getClass() == Cube.class ) {
				Cube cube = (Cube)m_alPrimitive.get(i);
				if ( null != cube) {
					cube.setLegendStart(nStartLineLegend);
					cube.setLegendEnd(nEndLineLegend);
				}
			}
			
			if ( PrimDefine.LINE_CHART == nChartType || PrimDefine.STAIR_CHART == nChartType ) {
				if ( !bGL3D ) {	// line이 안보일 경우 line 누르기 위함.
					RectPrim rpLine = new RectPrim(0, 0, fWidth, m_arR[nColorIndex], m_arG[nColorIndex], m_arB[nColorIndex], 255);
					rpLine.setPos(0, 0, 0);
					rpLine.setPointIndex(0);
					m_alPrimitive.add(rpLine);
				}
			}
			
			// After the first series, every series starts 0.15 left of the base, whereas the first
			// started 0.2 to the right. Each series also moves 0.6 further back in depth.
			fXStart = m_fXBase - 0.15f;
			fDepth -= 0.6f;
		}
	}
	
	/**
	 * With staggering on, every second label is lowered by one unit, so neighbouring category
	 * names do not overlap.
	 */
	protected void createChartXLabel(float fXStart, float fYStart, float fZPos, String strLabel, float fXR,
			float fXG, float fXB)
	{
		if ( m_objAttr.isXaxisLabelStaggered() ) {
			if ( m_bStaggered ) {
				fYStart -= 1.0f;
			}
			m_bStaggered = !m_bStaggered;
		}
		
		TextLabel label = new TextLabel(fXStart, fYStart, fZPos, strLabel, fXR, fXG, fXB);
		m_alTextLabels.add(label);
	}
	
	/**
	 * Draws one pie or donut per series, side by side; each slice is one category's value. The
	 * legend is built alongside, from the categories of the first series only.
	 */
	private void drawPieChart(boolean bGL3D, int nSize, int nColSize, double[] arDiff, int nChartType) {
		// legend 출력 위치 선정.
		int nPos = m_objAttr.getLegendPosition();
		float fRealWidthRatio = m_fWidthRatio;		// GL에서 의도한 전체 화면 너비.
		float fStartXPosDefault = -fRealWidthRatio + 0.60f;
		float fStartYPosDefault = -m_fHeightRatio + 0.500f;
		
		// create legend scale..
		float fLegendScale = 0.50f;
		// Legend text is scaled down on wide frames (0.3 when the half-width is over 16) and up on
		// narrow ones (0.6 below 10).
		if ( 16.0f < fRealWidthRatio )	fLegendScale = 0.30f;
		if ( 10.0f > fRealWidthRatio )	fLegendScale = 0.60f;
		
		// Legend positions 0, 2 and 3 move the start point. Any other position keeps the
		// bottom-left default.
		if ( nPos == 0) {
			fStartXPosDefault = -fRealWidthRatio + 0.60f;
			fStartYPosDefault = m_fHeightRatio - 0.5f;		// orgin position, not use default!
		}
		else if ( nPos == 2) {
			fStartXPosDefault = -fRealWidthRatio - 4;
			fStartYPosDefault = 3.f;
		}
		else if ( nPos == 3) {
			fStartXPosDefault = fRealWidthRatio - 5;
			fStartYPosDefault = m_fHeightRatio - 1.0f;
		}

		// Make Pie Chart
		double[] arSum = new double[nColSize];
		for ( int i = 0; i < nColSize; i++) arSum[i] = 0.0;
		
		// Only positive values count toward a series total, matching the slices, which are drawn
		// only for positive values.
		for ( int i = 0; i < nSize; i++) {
			int nPart = i % nColSize;
			double dSum = m_objDataSet.getData(i);
			if ( 0 < dSum)
				arSum[nPart] += dSum;
		}
		
		int nColorStart = 0;
		
		float fXR = m_objAttr.m_colorFontXAxis.getfRed();
		float fXG = m_objAttr.m_colorFontXAxis.getfGreen();
		float fXB = m_objAttr.m_colorFontXAxis.getfBlue();
		for ( int i = 0; i < nColSize; i++) {
			// Centers are evenly spaced across the frame: with a half-width of 16 and two series
			// they are at x = -8 and x = 8.
			float fFullXStart = m_fWidthRatio / nColSize + (2 * m_fWidthRatio / nColSize) * i;
			fFullXStart -= m_fWidthRatio;
			
			float fRadius = 5.5f;
			float fHeightThick = 5.5f;		// value label offset from center
			
			// Fewer than three series get a larger radius of 5.5, with value labels pushed out to
			// 7; otherwise the radius is 4 and labels sit at 5.5.
			if ( nColSize < 3 ) {
				fRadius = 5.5f;
				fHeightThick = 7.f;
			}
			else {
				fRadius = 4.f;
				fHeightThick = 5.5f;
			}
			
			double dStart = 0;
			
			for ( int j = i; j < m_objDataSet.getSize(); j += nColSize) {
				
				double dValue = m_objDataSet.getData(j);
				// Start angle in whole degrees from the running total: values 30 and 10 (sum 40)
				// give slices 0-270 and 270-360.
				double d = Math.round((dStart / arSum[i] ) * 360);
				
				// Legend entries are made once, while walking the first series.
				if ( i == 0 ) {
					if ( m_objAttr.isLegend() ) {
						if ( nPos == 0) {
							if ( m_fWidthRatio < fStartXPosDefault + 2.0f ) {
								fStartXPosDefault = -m_fWidthRatio + 0.60f;
								fStartYPosDefault = m_fHeightRatio - 1.60f;
							}
						}
						String strCateogry = m_objDataSet.getCategory(j);
						// cube with label
						Cube legend = new Cube(0.4f, 1.0f, 0.05f, m_arR[nColorStart], m_arG[nColorStart], m_arB[nColorStart], 255);
						legend.setPos(fStartXPosDefault, fStartYPosDefault - 0.5f, 0);
						m_alPrimitive.add(legend);

						
						// Width estimate in character units: each non-Korean character counts
						// half. "Sales" gives 5 - 2.5 = 2.5, and then 1.25 at scale 0.5.
						float fLabelWidth = strCateogry.length();
						float fOffset = 0;
						int nLen = TypeX.toInt(fLabelWidth);		// get int value for korean char count.
						for ( int k = 0; k < nLen; k++ ) {
							if ( !StringLib.isKorean(strCateogry.charAt(k)) ) {
								fOffset += 0.5f;		// english, digit char offset.
								fLabelWidth -= fOffset;
								fOffset = 0;
							}
							else {
								fOffset += 0;
							}
						}
						fLabelWidth *= fLegendScale;
						float fTextStart = fStartXPosDefault + (0.8f + fLabelWidth);		// category name(text) position.. 0.8: line space
						
						TextLabel text = new TextLabel(fTextStart, fStartYPosDefault, 0, strCateogry, fXR, fXG, fXB);
						m_alTextLabels.add(text);
						
						// Positions 0 and 1 lay the legend out in a row, each entry starting after
						// the previous text. Positions 2 and 3 return x to where the entry began
						// and step down 1.5 units, making a column.
						if ( nPos < 2 ) {
							fStartXPosDefault = fTextStart + (fLabelWidth + 0.7f);
						}
						else {
							fStartXPosDefault = fTextStart - (0.8f + fLabelWidth);
							fStartYPosDefault -= 1.5f;
						}
					}
				}
				
				// A slice that is not drawn still advances the color, so each category keeps the
				// same color across all pies.
				if ( dValue <= 0) {
					nColorStart++;
					// The color wraps from 9 back to 1, so color 0 is used only by the first
					// category.
					if ( 10 <= nColorStart ) nColorStart = nColorStart % 10 + 1;
					continue;
				}
				
				dStart += dValue;
				double dE = Math.round((dStart / arSum[i] ) * 360);
				
				int nCompleteStart = (int)d;		// angle values..
				int nCompleteEnd = (int)dE;
				Primitive prim = null;
				
				float fDepth = 0.005f;
				if ( !bGL3D ) {
				}
				else {
					fDepth = 0.5f;
				}
				
				if ( PrimDefine.PIE_CHART == nChartType ) {	
					prim = new Pie(fRadius, fDepth, nCompleteStart, nCompleteEnd, m_arR[nColorStart], m_arG[nColorStart], m_arB[nColorStart], 255);
				}
				else {
					float fInnerRadius = fRadius / 2.0f;
					prim = new Donut(fRadius, fInnerRadius, fDepth, nCompleteStart, nCompleteEnd, m_arR[nColorStart], m_arG[nColorStart], m_arB[nColorStart], 255);
				}
				prim.setPos(fFullXStart, 0, 0);
				m_alPrimitive.add(prim);

				
				// Slices narrower than one degree get no value label; each label is placed at the
				// slice's mid-angle, at the offset distance from the pie's center.
				if ( 1.0 <= (nCompleteEnd - nCompleteStart)) {
					String category = m_objDataSet.getCategory(j);
					double dRadianStart = (nCompleteStart + nCompleteEnd) / 2.0;
					dRadianStart = dRadianStart * Math.PI / 180;
				
					double dOffset = fHeightThick;

					float fPosX = (float)(dOffset * Math.cos(dRadianStart));
										
					float fPosY = 0;
					// At exactly π the sine is not exactly zero, so it is forced to 0 to keep the
					// label on the center line.
					if ( Math.PI==dRadianStart)		fPosY = 0;
					else  fPosY = (float)(dOffset * Math.sin(dRadianStart));
										
					TextLabel text = new TextLabel(fPosX + fFullXStart, fPosY, 0, getStringLabel(dValue), fXR, fXG ,fXB);
					m_alTextLabels.add(text);
				}
				nColorStart++;
				if ( 10 <= nColorStart ) nColorStart = nColorStart % 10 + 1;
			}
		}	// end ith	
	}
	
	/**
	 * Draws the X and Y axes from the plot's lower-left corner: 3D uses flat rectangles at alpha
	 * 200, and 2D uses 1-pixel lines.
	 */
	protected void addXYGridLine(boolean bGL3D) {
		
		int nXR = m_objAttr.m_colorXAxis.getRed();
		int nXG = m_objAttr.m_colorXAxis.getGreen();
		int nXB = m_objAttr.m_colorXAxis.getBlue();
		
		if ( bGL3D) {
			// x 축
			RectPrim rp = new RectPrim(0.5f, 0, m_fWidthArea, nXR, nXG, nXB, 200);
			rp.setPos(m_fXBase, m_fYBase, 0);
			m_alPrimitive.add(rp);
			
			// y 축
			RectPrim rpY = new RectPrim(0.5f, m_fHeightArea, 0, nXR, nXG, nXB, 200);
			rpY.setPos(m_fXBase, m_fYBase, 0);
			m_alPrimitive.add(rpY);
		}
		else {
			// x axis
			Line line = new Line(m_fXBase, m_fYBase, 0, m_fXBase + m_fWidthArea, m_fYBase, 0, 1.f, nXR, nXG, nXB);
			m_alPrimitive.add(line);

			// y axis
			Line line2 = new Line(m_fXBase, m_fYBase, 0, m_fXBase, m_fYBase + m_fHeightArea, 0, 1.f, nXR, nXG, nXB);
			m_alPrimitive.add(line2);
		}
	}

	// make chart title and axis titles
	public void makeFixLabel()
	{
		// Adds the chart title, plus the X and Y axis titles for chart types other than pie and
		// donut. Labels are placed in fixed frame units relative to the ratios set by
		// setScreenSize.
		m_objAttr.getTitlePosition();
		
		String strChartTitle = m_objAttr.getChartTitle();
		String strTitle = strChartTitle;
		// With a positive divide factor shown, the title gets a localized resource text and the
		// factor in parentheses.
		if ( m_objAttr.m_bShowDivideFactor && m_objAttr.m_nYaxisDivideFactor > 0 ) {
			strTitle = strChartTitle + "  " + MessageDialog.s_objModelContext.getText(R.string.msg_chartmaker_1).toString() + "(" + m_objAttr.m_nYaxisDivideFactor + ")";
		}
		
		if ( strTitle != null && strTitle.length() > 0 )
		{
			float fXR = m_objAttr.m_colorFontTitle.getfRed();
			float fXG = m_objAttr.m_colorFontTitle.getfGreen();
			float fXB = m_objAttr.m_colorFontTitle.getfBlue();
			
			float fYStart = m_fHeightRatio - 1.4f;
			float fXStart = -0.5f;
			
			TextLabel label = new TextLabel(fXStart, fYStart, 0, strTitle, fXR, fXG, fXB);
			label.setTextSize(22);
			m_alTextLabels.add(label);
		}
		
		
		// check if PIE Chart, no need X Y axis...
		int nChartType = m_alChartItem.get(1).getChartType();

		// Pie and donut charts have no axes, so their axis titles are skipped.
		if ( PrimDefine.PIE_CHART == nChartType || PrimDefine.DONUT_CHART == nChartType)		return;

		// make X Axis Name
		String strXCatName = m_objAttr.getXAxisTitle();
		if ( null != strXCatName && strXCatName.length() > 0)
		{
			float fXR = m_objAttr.m_colorFontXAxisTitle.getfRed();
			float fXG = m_objAttr.m_colorFontXAxisTitle.getfGreen();
			float fXB = m_objAttr.m_colorFontXAxisTitle.getfBlue();
			
			float fYStart = -m_fHeightRatio + 1.4f;

			// Dropped one more unit so the title stays clear of the lowered staggered labels.
			if ( m_objAttr.isXaxisLabelStaggered() ) {
				fYStart = fYStart - 1.0f;
			}
											
			// The X title starts a quarter of the frame width right of center, plus 3 units.
			float fXStart = 0 + (m_fWidthRatio / 2) + 3.0f;
			
			TextLabel label = new TextLabel(fXStart, fYStart, 0, strXCatName, fXR, fXG, fXB);
			m_alTextLabels.add(label);
		}
		
		// make Y Axis Name
		String strYAxisName = m_objAttr.getYAxisTitle();
		if ( null != strYAxisName && strYAxisName.length() > 0)
		{
			float fXR = m_objAttr.m_colorFontYAxisTitle.getfRed();
			float fXG = m_objAttr.m_colorFontYAxisTitle.getfGreen();
			float fXB = m_objAttr.m_colorFontYAxisTitle.getfBlue();
			float fXStart = -m_fWidthRatio + 3.0f;
			float fYStart = m_fHeightRatio - 2.5f;

			TextLabel label = new TextLabel(fXStart, fYStart, 0, strYAxisName, fXR, fXG, fXB);
			m_alTextLabels.add(label);
		}
	}
	

	public void makeLegend()
	{
		// Draws one colored cube and one name per series. The pie type is excluded, since
		// drawPieChart builds a per-category legend of its own.
		float fXR = m_objAttr.m_colorFontLegend.getfRed();
		float fXG = m_objAttr.m_colorFontLegend.getfGreen();
		float fXB = m_objAttr.m_colorFontLegend.getfBlue();
		
		Log.i("makeLegend", "fXR: " + TypeX.toString(fXR) + ", fXG: "+ TypeX.toString(fXG) + ", fXB: "+ TypeX.toString(fXB));
		if ( m_objAttr.isLegend() )
		{
			int nPos = m_objAttr.getLegendPosition();

			// no use first row...
			int nSize = m_alChartItem.size() - 1;
			// nSize counts series, since entry 0 is not one.
			int nChartType = m_alChartItem.get(1).getChartType();

			// only one color
			if ( PrimDefine.PIE_CHART == nChartType )	return;

			// create local variables of start position value.
			float fRealWidthRatio = m_fWidthRatio;		// GL에서 의도한 전체 화면 너비.
			float fStartXPosDefault = -fRealWidthRatio + 0.60f;
			float fStartYPosDefault = -m_fHeightRatio + 0.500f;
			
			// create legend scale..
			float fLegendScale = 0.50f;
			if ( 16.0f < fRealWidthRatio )	fLegendScale = 0.30f;
			if ( 10.0f > fRealWidthRatio )	fLegendScale = 0.60f;

			if ( nPos == 0) {
				fStartXPosDefault = -fRealWidthRatio + 0.60f;
				fStartYPosDefault = m_fHeightRatio - 0.5f;		// orgin position, not use default!
			}
			else if ( nPos == 2) {
				fStartXPosDefault = -fRealWidthRatio - 4;
				fStartYPosDefault = 3.f;
			}
			else if ( nPos == 3) {
				fStartXPosDefault = fRealWidthRatio - 4;
				fStartYPosDefault = m_fHeightRatio - 1.0f;
			}
			
			// legend draw per series
			if ( null != m_objDataSet) {
				int nColorStart = 0;
				for ( int i = 0; i < nSize; i++) {
					String strColName = m_objDataSet.getColumn(i);
					
					// For data type 1 the data set column name is replaced by the label of the
					// browse atom whose field it contains; when several match, the last one wins.
					if ( m_objAttr.getChartDataType() == 1) {		//  REFERENCE_REPORT_TABLE
						Atom itemAtom = m_objDoc.getAtomByVarName(m_objAttr.getRefChartVar());		// browse or scrollable
						if ( itemAtom instanceof ReportBrowse ) {
							ReportBrowse item = (ReportBrowse)itemAtom;
							ReportBrowseAttrib objBrowseAttrib = (ReportBrowseAttrib)item.getAttrib();
							CObArray coa = objBrowseAttrib.getBrowseAtoms();
							for ( int k = 0; k < coa.size(); k++)
							{
								BrowseAtom browseAtom = (BrowseAtom)coa.get(k);
								if ( strColName.contains(browseAtom.getField()))
								{
									strColName = browseAtom.getColumLabel() ;
								}
							}
						}
					}
					
					if ( PrimDefine.PIE_CHART == nChartType ) {
						strColName = m_objDataSet.getCategory(i);
						if ((i > 0) && (strColName.equals(m_objDataSet.getCategory(i-1)))){
							continue;
						}
					}
					
					// depends on legend position
					if ( nPos == 0) {
						if ( m_fWidthRatio < 2.0f + fStartXPosDefault ) {
							fStartXPosDefault = -m_fWidthRatio + 0.60f;
							fStartYPosDefault = m_fHeightRatio - 1.60f;
						}
					}
					
					int nColorIndex = nColorStart % 10;
					
					Cube legend = null;
					// Placeholder point labels containing a single space give the legend cube a
					// point index like the chart's other primitives.
					int nPointIndexStart = createPointValueLabel(fStartXPosDefault, fStartYPosDefault - 1.0f, " ", fXR, fXG, fXB);		// make point value index
					int nPointIndexEnd = createPointValueLabel(fStartXPosDefault, fStartYPosDefault - 2.5f, " ", fXR, fXG, fXB);
					
					legend = new Cube(0.4f, 1.0f, 0.05f, m_arR[nColorIndex], m_arG[nColorIndex], m_arB[nColorIndex], 255);
					legend.setPos(fStartXPosDefault, fStartYPosDefault - 0.5f, 0);
					legend.setPointIndex(nPointIndexStart);
					m_alPrimitive.add(legend);
					
					// calculate for text position
					float fLabelWidth = strColName.length();
					float fOffset = 0;

					int nLen = TypeX.toInt(fLabelWidth);		// get int value for korean char count.
					for ( int k = 0; k < nLen; k++ ) {
						if ( !StringLib.isKorean(strColName.charAt(k)) ) {
							fOffset += 0.5f;		// english, digit char offset.
							fLabelWidth -= fOffset;
							fOffset = 0;
						}
						else {
							fOffset += 0;
						}
					}
					fLabelWidth *= fLegendScale;
					float fTextStart = fStartXPosDefault + (0.80f + fLabelWidth);		// category name(text) position.. 0.8: line space

					TextLabel text = new TextLabel(fTextStart, fStartYPosDefault, 0, strColName, fXR, fXG, fXB);
					m_alTextLabels.add(text);
					
					if ( nPos < 2 ) {
						fStartXPosDefault = fTextStart + (fLabelWidth + 0.7f);
					}
					else {		// orgin x pos...
						fStartXPosDefault = fTextStart - (0.8f + fLabelWidth);
						fStartYPosDefault -= 1.5f;
					}
					// Advancing from the wrapped index keeps the legend colors on the modulo-10
					// cycle that drawLineType uses for series.
					nColorStart = nColorIndex + 1;		// update for next color..
				}	// end for loop
					
			}
		}
	}
	
	// for yaxis range type
	protected void getMinMaxLabelEx(double[] arMinValue, double[] arMaxValue, double[] arDiff, float fXStart, int[] arRangeLow, int[] arRangeHigh, double[] arRangeDiff, double[] arLowValue)
	{
		// Draws Y labels and grid lines when series use separate ranges. Only slots 0 and 1 are
		// read, so the arrays must hold at least two entries.
		float fXR = m_objAttr.m_colorFontYAxis.getfRed();
		float fXG = m_objAttr.m_colorFontYAxis.getfGreen();
		float fXB = m_objAttr.m_colorFontYAxis.getfBlue();
		
		int nR = m_objAttr.m_YaxisGridLineColor.getRed();
		int nG = m_objAttr.m_YaxisGridLineColor.getGreen();
		int nB = m_objAttr.m_YaxisGridLineColor.getBlue();
		
		// The lower of the first two origins becomes the shared origin.
		double dLowValue = arLowValue[0];
		
		// yaxis range type
		if ( arLowValue[0] <= arLowValue[1])	dLowValue = arLowValue[0];
		else									dLowValue = arLowValue[1];
		
		// Equal range percentages merge both series into one axis covering their combined minimum
		// and maximum. It is scaled by slot 0's span only.
		if ( arRangeLow[0] == arRangeLow[1] && arRangeHigh[0] == arRangeHigh[1])
		{
			double dMin = arMinValue[0];
			double dMax = arMaxValue[0];
			
			if ( arMinValue[1] < arMinValue[0])		dMin = arMinValue[1];
			if ( arMaxValue[0] < arMaxValue[1])		dMax = arMaxValue[1];

			if ( dLowValue == 0) dLowValue = 0;

			if ( 0 != dLowValue )		dMin = dLowValue;
			// Labels for the merged axis come from MathHelper with a count argument of 8 and true
			// as the last argument.
			ArrayList<Double> alLabels = MathHelper.getLabels(dMin, dMax, 8, true);
			for( int i = 0; i < alLabels.size(); i++ )
			{
				double dValue = alLabels.get(i);
				float fHeight = (float) ( (dValue - dLowValue) / arDiff[0]* m_fHeightArea);
				
				float fYStart = m_fYBase + fHeight;
				TextLabel left = new TextLabel(fXStart, fYStart, 0, getStringLabel(dValue), fXR, fXG, fXB);
				m_alTextLabels.add(left);
				
				Line line = new Line(m_fXBase, fYStart, 0, m_fXBase + m_fWidthArea, fYStart, 0, 1.f, nR, nG, nB);
				m_alPrimitive.add(line);
			}
			
		}
		// yaxis range type
		else if ( arRangeLow[0] < arRangeLow[1]) {
			// draw first Y axis line list
			if ( arRangeHigh[0] <=	arRangeLow[1]) {
				// make first y list line...
				boolean bOnlyNeedHighValue = false;
				// Series 0 and 1 occupy separate bands when series 0's range ends at or below
				// where series 1's begins. Each band gets its own labels scaled by its range
				// fraction. When series 0 starts above series 1, neither branch runs and no Y
				// labels are added.
				dLowValue = 0;
				if ( 0 != arLowValue[0]) {
					dLowValue = arLowValue[0];
				}
				else
					bOnlyNeedHighValue = true;
				
				// An origin of 0 passes true as the last argument to getLabels; a non-zero origin
				// passes false and shifts heights by that origin.
				ArrayList<Double> alLabels = MathHelper.getLabels(arMinValue[0], arMaxValue[0], 5, bOnlyNeedHighValue);
				for( int i = 0; i < alLabels.size(); i++ )
				{
					double dValue = alLabels.get(i);
					float fHeight = (float) ( (dValue - dLowValue) / arDiff[0]* (m_fHeightArea * arRangeDiff[0]));
					
					float fYStart = m_fYBase + fHeight;
					TextLabel left = new TextLabel(fXStart, fYStart, 0, getStringLabel(dValue), fXR, fXG, fXB);
					m_alTextLabels.add(left);
					
					Line line = new Line(m_fXBase, fYStart, 0, m_fXBase + m_fWidthArea, fYStart, 0, 1.f, nR, nG, nB);
					m_alPrimitive.add(line);
				}
				
				// The second band starts at its range's low percentage: with a 12-unit plot and
				// ranges 0-50% and 50-100%, the first band is 6 units high and the second begins 6
				// units up.
				int nLowRange = arRangeLow[1];
				
				// calc for range offset
				// example: range 70% ~ 100%의 0%지점의 offset을 구하기 위함
				float fDiff = 0;
				if ( nLowRange > 0 )
					fDiff = (float) (m_fHeightArea * nLowRange * 0.01);	// first offset position value
				
				// make seconde axis list with first axis range
				bOnlyNeedHighValue = false;
				dLowValue = 0;
				if ( 0 != arLowValue[1]) {
					dLowValue = arLowValue[1];
				}
				else
					bOnlyNeedHighValue = true;
					
				alLabels = MathHelper.getLabels(arMinValue[1], arMaxValue[1], 5, bOnlyNeedHighValue);
				for( int i = 0; i < alLabels.size(); i++ )
				{
					double dValue = alLabels.get(i);
					float fHeight = (float) ( (dValue - dLowValue) / arDiff[1]* (m_fHeightArea * arRangeDiff[1]));
					
					float fYStart = m_fYBase + fHeight + fDiff;
					TextLabel left = new TextLabel(fXStart, fYStart, 0, getStringLabel(dValue), fXR, fXG, fXB);
					m_alTextLabels.add(left);
					
					Line line = new Line(m_fXBase, fYStart, 0, m_fXBase + m_fWidthArea, fYStart, 0, 1.f, nR, nG, nB);
					m_alPrimitive.add(line);
				}
				
			}
			// overlapping ranges: labels are computed but not drawn
			else {
				boolean bOnlyNeedHighValue = true;
				MathHelper.getLabels(arMinValue[1], arMaxValue[1], 8, bOnlyNeedHighValue);
			}
		}	// end if range case
		
	} // endif getMinMaxLablEx()
	
	protected void getMinMaxLabel(double dMinValue, double dMaxValue, double dDiff, float fXStart, double dLowValue)
	{
		// Draws Y value labels and horizontal grid lines for a single shared axis. Heights are
		// (value - origin) / span × m_fHeightArea.
		float fXR = m_objAttr.m_colorFontYAxis.getfRed();
		float fXG = m_objAttr.m_colorFontYAxis.getfGreen();
		float fXB = m_objAttr.m_colorFontYAxis.getfBlue();
		
		int nR = m_objAttr.m_YaxisGridLineColor.getRed();
		int nG = m_objAttr.m_YaxisGridLineColor.getGreen();
		int nB = m_objAttr.m_YaxisGridLineColor.getBlue();
		
		boolean bForceZero = true;
		// A zero origin passes true to getLabels as the last argument; a non-zero origin passes
		// false.
		if ( dLowValue != 0)		bForceZero = false;
		
		ArrayList<Double> alLabels = MathHelper.getLabels(dMinValue, dMaxValue, 8, bForceZero);
		
		// An explicit "0" label at the axis base is considered only when the minimum is positive
		// and the origin is zero.
		if ( !alLabels.contains(0.f) && 0 < dMinValue ) {
			if ( 0 == dLowValue ) {
				TextLabel left = new TextLabel(fXStart, m_fYBase, 0, "0", fXR, fXG, fXB);
				m_alTextLabels.add(left);
			}
		}
		
		double dLow = 0;
		if ( 0 != dLowValue)		dLow = dLowValue;
		
		for( int i = 0; i < alLabels.size(); i++ )
		{
			double dValue = alLabels.get(i);
			// With origin 0, span 8 and a 12-unit plot, the label 4 sits 6 units above the base.
			float fHeight = (float) ( (dValue - dLow) / dDiff* m_fHeightArea);
			
			float fYStart = m_fYBase + fHeight;
			TextLabel left = new TextLabel(fXStart, fYStart, 0, getStringLabel(dValue), fXR, fXG, fXB);
			// A NaN position, which a zero span can produce, skips the label, but the grid line is
			// still added.
			if ( !Float.isNaN(fYStart))
				m_alTextLabels.add(left);
			
			// grid lines...
			Line line = new Line(m_fXBase, fYStart, 0, m_fXBase + m_fWidthArea, fYStart, 0, 1.f, nR, nG, nB);
			m_alPrimitive.add(line);
		}
		
		// When the maximum is not one of the generated labels, it gets its own label at its exact
		// height, without a grid line.
		if ( !alLabels.contains(dMaxValue)) {
			float fHeight = (float) ( (dMaxValue - dLow) / dDiff* m_fHeightArea);
			float fYStart = m_fYBase + fHeight;
			TextLabel left = new TextLabel(fXStart, fYStart, 0, getStringLabel(dMaxValue), fXR, fXG, fXB);
			m_alTextLabels.add(left);
		}
	}
	
	private String getStringLabel(double dLabel) {
		// Formats a number for labels. It applies the divide factor, truncates (does not round)
		// the decimals to m_nYAxisDecimal digits and adds the scale-style decoration. With factor
		// 1000 and 2 decimals, 12345 becomes 12.345 and then "12.34" if TypeX renders it that way.
		if ( 0 < (double)m_objAttr.m_nYaxisDivideFactor )
			dLabel = dLabel / (double)m_objAttr.m_nYaxisDivideFactor;		// 1000, 10000, 100000...
		
		int nPoint = m_objAttr.m_nYAxisDecimal;
		
		String strValue = TypeX.toString(dLabel);
		double dPercent = Math.floor(dLabel);

		// The split relies on TypeX.toString producing a '.' for fractional values; text without
		// one skips decimal trimming.
		int nDot = strValue.indexOf('.');
		if ( -1 < nDot)
		{
			String strFront = null;
			String strBack = strValue.substring(nDot + 1);
			
			// Style 2 builds the integer part from Math.floor with commas inserted, so negative
			// fractions round down: -1.5 gives -2 as the integer part.
			if (2 == m_objAttr.m_nYaxisScaleStyle)			strFront = StringLib.insertComma(String.valueOf(dPercent));
			else 											strFront = strValue.substring(0, nDot);
			
			// 0 keeps all decimal digits
			if ( 0 < nPoint && nPoint <= strBack.length() )
				strBack = strBack.substring(0, nPoint);
			
			strValue = strFront + "." + strBack;
		}
		else {
			if (2 == m_objAttr.m_nYaxisScaleStyle)
				strValue = StringLib.insertComma(String.valueOf(dPercent));
		}
		
		// Style 1 prefixes a backslash character and style 3 appends a percent sign; other styles
		// add nothing.
		if (1 == m_objAttr.m_nYaxisScaleStyle)				strValue = "\\" + strValue;
		else if (3 == m_objAttr.m_nYaxisScaleStyle)			strValue = strValue + "%";
		
		return strValue;
	}
	
	// make show point value label
	protected int createPointValueLabel(float fXStart, float fYStart, double dPointValue, float fXR,
			float fXG, float fXB)
	{
		// Formats the number with getStringLabel, so point labels follow the same divide factor,
		// decimal and style rules as the axis.
		return createPointValueLabel(fXStart, fYStart, getStringLabel(dPointValue), fXR, fXG, fXB);
	}
	
	// make show point value label
	protected int createPointValueLabel(float fXStart, float fYStart, String strLabel, float fXR,
			float fXG, float fXB)
	{
		// The returned index is the label's position in m_alPointLabels, which primitives store
		// through setPointIndex.
		TextLabel label = new TextLabel(fXStart, fYStart, 0, strLabel, fXR, fXG, fXB);
		m_alPointLabels.add(label);
		
		return m_alPointLabels.size() - 1;		// return created point value label index..
	}
	
	public ArrayList<Primitive> makeBarPrimitive(boolean bGL3D)
	{
		// Draws grouped vertical bars, one cube per value, with one group of nColSize bars per
		// category and a zero line that rises when there are negative values.
		if ( null == m_objDataSet ) return m_alPrimitive;

		int nColSize = m_alChartItem.size() - 1;
		int nSize = m_objDataSet.getSize();

		// These sentinels start swapped relative to their names, so after the scan dMaxValue holds
		// the smallest value and dMinValue the largest.
		double dMaxValue = 9999999999.0;
		double dMinValue = -999999999;
		
		for( int i = 0; i < nSize; i += 1 )
		{
			double dValue = m_objDataSet.getData(i);
			if (  dValue < dMaxValue ) { dMaxValue = dValue; }
			if (  dMinValue < dValue ) { dMinValue = dValue; }
		}

		double dMinusValue = 0;
		if ( dMaxValue < 0 ) {
			dMinusValue = -dMaxValue;
		}
		double dDiff = dMinValue;
		if ( dMaxValue < 0)	 dDiff = dMinValue - dMaxValue; 
		
		double dHeightValue = (dMinValue / dDiff) * m_fHeightArea;
		
		// create grid line
		addXYGridLine(bGL3D);

		// make min/max label
		float fXR = m_objAttr.m_colorFontXAxis.getfRed();
		float fXG = m_objAttr.m_colorFontXAxis.getfGreen();
		float fXB = m_objAttr.m_colorFontXAxis.getfBlue();

		float fXStart = m_fXBase;
		float fGridWidth = m_fWidthArea;		// 실제 차트 너비
		// Slot unit: two units per bar, one per category gap, plus one. A 24-unit plot with 6
		// values in 2 series gives 24 / 16 = 1.5. Bars within a category step 3 units and each new
		// category steps 4.5.
		float fWidth = fGridWidth / (nSize * 2 + nSize / (nColSize) + 1);
		float fDepth = fWidth * 3.0f;

		float fXStartBar = fXStart;
		fXStartBar -= fWidth;
		
		// The origin comes from item 1's low type, applied to the smallest value.
		double dLowValue = getRealCalcLowValue(1, dMaxValue);		// xaxis low value
		
		double dHeight = dMinusValue / dDiff * m_fHeightArea;
		double dTempDiff = dDiff;
		getMinMaxLabel(dMaxValue, dMinValue, dTempDiff, fXStart - 3.0f, dLowValue);
		float fHeightDepth = 0.005f;
		
		if ( !bGL3D )		fHeightDepth = 0.005f;
		else				fHeightDepth = fWidth < 0.5 ? 0.25f : 0.5f;
		float fGlobalHeightStart = 0;			// - means over 0
		if ( dMaxValue < 0)		fGlobalHeightStart = (float) dHeight;
		
		String strPrevCategory = "";
		for( int i = 0; i < nSize ; i+=1 )
		{
			// Colors come straight from the series index, so the palette needs at least nColSize
			// entries.
			int nColIndex = i % (nColSize);

			if ( 0 < nColIndex )	fXStartBar += fWidth * 2.0f;
			else					fXStartBar += fDepth;
			
			float fHeight = 0;
			
			float fXStartY = 0;
			
			String strCategory = m_objDataSet.getCategory(i);
			double dValue = m_objDataSet.getData(i);
			
			// Negative bars hang down from the zero line: -4 with a 4-unit zero offset gives a
			// 4-unit bar from the base up to the zero line.
			if ( dValue < 0 )
			{
				double dTemp = -dValue / dMinusValue;
				fHeight = (float) (dTemp * (dHeight));
			}
			else
			{
				fHeight = (float) ( (dValue / dMinValue) * dHeightValue);
			}

			Cube cube = new Cube(fWidth, fHeight, fHeightDepth, m_arR[nColIndex], m_arG[nColIndex], m_arB[nColIndex], 255);
			m_alPrimitive.add(cube);
			if ( dValue < 0 ){
				fXStartY = m_fYBase + (fGlobalHeightStart - fHeight);
				cube.setPos(fXStartBar, fXStartY, 0);
			}
			else {
				fXStartY = m_fYBase + fGlobalHeightStart;
				cube.setPos(fXStartBar, fXStartY, 0);
			}

			float fHeightPos = m_fYBase + fGlobalHeightStart + fHeight;
			if ( dValue < 0 )		fHeightPos = m_fYBase + fGlobalHeightStart - fHeight;
			
			int nPointIndex = createPointValueLabel(fXStartBar, fHeightPos + 1.0f, dValue, fXR, fXG, fXB);	
			int nIndex = createPointValueLabel(fXStartBar, fHeightPos + 2.5f, strCategory, fXR, fXG, fXB);
			cube.setPointIndex(nPointIndex);
			
			// text label position list
			if(false == strCategory.equals(strPrevCategory) && 0 == nColIndex) {
				TextLabel text = new TextLabel(fXStartBar - 0.1f, m_fYBase - 1.0f, 0, strCategory, fXR, fXG, fXB);
				m_alTextLabels.add(text);
			}
			strPrevCategory = strCategory;
		}

		return m_alPrimitive;
	}
	
	public ArrayList<Primitive> makeXYZHighlow(boolean bGL3D)
	{		
		// Draws floating bars from each record's first value up to its second, four data values
		// per bar; item 1 is read for the low type.
		if ( null == m_objDataSet ) return m_alPrimitive;

		int nInputColSize = m_alChartItem.size() - 1;
		// Requires more than four chart items, or the modulo and the width division below divide
		// by zero.
		int nColSize = nInputColSize - 3;
		int nSize = m_objDataSet.getSize();

		double dMaxValue = -999999999;
		double dMinValue = 9999999999.0;
	
		for( int i = 0; i < nSize; i += 1 )
		{
			double dValue = m_objDataSet.getData(i);
			if (  dValue < dMinValue ) { dMinValue = dValue; }
			if (  dMaxValue < dValue ) { dMaxValue = dValue; }
		}

		// Each bar consumes four data values, so the bar count is the value count divided by 4.
		int nLoopCount = nSize / 4;
		
		double dMinusValue = 0;
		if ( dMinValue < 0 ) {
			dMinusValue = -dMinValue;
		}
		
		double dDiff = dMaxValue;
		if ( dMinValue < 0)	 dDiff = dMaxValue - dMinValue; 
		
		double dHeightValue = (dMaxValue / dDiff) * m_fHeightArea;
		
		// create grid line
		addXYGridLine(bGL3D);

		// make min/max label
		float fXR = m_objAttr.m_colorFontXAxis.getfRed();
		float fXG = m_objAttr.m_colorFontXAxis.getfGreen();
		float fXB = m_objAttr.m_colorFontXAxis.getfBlue();

		float fXStart = m_fXBase;
		float fGridWidth = m_fWidthArea;		// 실제 차트 너비
		float fWidth = fGridWidth / ( (nLoopCount) * 2 + (nLoopCount) / (nColSize) + 1);
		float fDepth = fWidth * 3.0f;

		float fXStartBar = fXStart;
		fXStartBar -= fWidth;
		
		double dLowValue = getRealCalcLowValue(1, dMinValue);
		
		double dHeight = dMinusValue / dDiff * m_fHeightArea;
		getMinMaxLabel(dMinValue, dMaxValue, dDiff, fXStart - 3.0f, dLowValue);
		float fHeightDepth = 0.005f;
		if ( !bGL3D )
		{
			fHeightDepth = 0.005f;
		}
		else
		{
			fHeightDepth = fWidth < 0.5 ? 0.25f : 0.5f;
		}
	
		float fGlobalHeightStart = 0;			// - means over 0
		if ( dMinValue < 0)		fGlobalHeightStart = (float) dHeight;
		
		String strPrevCategory = "";
		for( int i = 0; i < nSize ; )
		{
			int nColIndex = i % (nColSize);

			if ( nColIndex > 0 )	fXStartBar += fWidth * 2.0f;
			else					fXStartBar += fDepth;
			
			float fHeight = 0;
			float fXStartY = 0;
			
			String strCategory = m_objDataSet.getCategory(i);
			double dValue = m_objDataSet.getData(i);
			i++;

			double dHighValue = m_objDataSet.getData(i);
			// Together with the i++ above, each pass advances four positions; only the first two
			// values are drawn.
			i+=3;		// skip the remaining values of the row

			if ( dValue < 0 )
			{
				double dTemp = -dValue / dMinusValue;
				fHeight = (float) (dTemp * (dHeight));
			}
			else
			{
				// Both ends are scaled against the largest value: with a maximum of 10 on a
				// 12-unit plot, values 2 and 6 give a bar from 2.4 to 7.2, 4.8 high.
				float fHighHeight = (float) ( (dHighValue / dMaxValue) * dHeightValue);
				float fLowHeight = (float) ( (dValue / dMaxValue) * dHeightValue);
				fHeight = fHighHeight - fLowHeight;
			}

			Cube cube = new Cube(fWidth, fHeight, fHeightDepth, m_arR[nColIndex], m_arG[nColIndex], m_arB[nColIndex], 255);
			m_alPrimitive.add(cube);

			if ( dValue < 0 ){
				fXStartY = m_fYBase + (fGlobalHeightStart - fHeight);
				cube.setPos(fXStartBar, fXStartY, 0);
			}
			else {
				// The bar starts at its low value's height rather than at the axis.
				fXStartY = m_fYBase + (float) ( (dValue / dMaxValue) * dHeightValue);
				cube.setPos(fXStartBar, fXStartY, 0);
			}

			float fHeightPos = m_fYBase + (float) ( (dValue / dMaxValue) * dHeightValue / 2.0) + fHeight;
			if ( dValue < 0 )		fHeightPos = m_fYBase + (float) ( (dValue / dMaxValue) * dHeightValue) - fHeight;
			
			// make value label
			int nPointIndex = createPointValueLabel(fXStartBar, fHeightPos + 1.0f, dValue, fXR, fXG, fXB);	
			int nIndex = createPointValueLabel(fXStartBar, fHeightPos + 2.5f, dHighValue, fXR, fXG, fXB);
			
			cube.setPointIndex(nPointIndex);
			
			// text label position list
			if(false == strCategory.equals(strPrevCategory) && 0 == nColIndex) {
				TextLabel text = new TextLabel(fXStartBar - 0.1f, m_fYBase - 1.0f, 0, strCategory, fXR, fXG, fXB);
				m_alTextLabels.add(text);
			}
			strPrevCategory = strCategory;
		}

		return m_alPrimitive;
	}
	
	public void makeMultiRangeDataSet()
	{
		// Replaces each value with its percentage of the category total: 30 and 10 become 75 and
		// 25. A category summing to zero yields NaN or infinities, since double division does not
		// throw.
		int nColSize = m_alChartItem.size() - 1;
		int nSize = m_objDataSet.getSize();

		for( int i = 0; i < nSize ; i+=nColSize )
		{
			double nSum = 0;
			for (int j = 0; j < nColSize; j++) {
				nSum += m_objDataSet.getData(i+j);
			}
			
			for (int j = 0; j < nColSize; j++) {
				double d = (m_objDataSet.getData(i+j)/nSum) * 100.0;
				m_objDataSet.setData(i+j, d);
			}
		}
	}
	
	public ArrayList<Primitive> makeMultiBarPrimitive(boolean bGL3D)
	{
		// Draws stacked bars: one column per category, with each series' segment placed on top of
		// the previous ones.
		if ( null == m_objDataSet ) return m_alPrimitive;
		
		int nColSize = m_alChartItem.size() - 1;
		int nSize = m_objDataSet.getSize();

		double dMinValue = 9999999999.0;
		double dMaxValue = -999999999;
		double dRealHeight = 0;		// total sum of all addition
		
		// The range is taken from running totals that restart at each category's first series, so
		// the maximum is the tallest stack: values 3 and 5 give 8.
		for( int i = 0; i < nSize; i += 1 )
		{
			double dValue = m_objDataSet.getData(i);
			int nPart = i % nColSize;
			if ( 0 < nPart )			dRealHeight += dValue;
			else 						dRealHeight = dValue;		// copy for nPart == 0
			
			if (  dRealHeight < dMinValue ) { dMinValue = dRealHeight; }
			if (  dMaxValue < dRealHeight ) { dMaxValue = dRealHeight; }
		}

		double dDiff = dMaxValue;
		if ( dMinValue < 0)	 dDiff = dMaxValue - dMinValue; 
		
		// create grid line
		addXYGridLine(bGL3D);
		
		// make min/max label
		float fXR = m_objAttr.m_colorFontXAxis.getfRed();
		float fXG = m_objAttr.m_colorFontXAxis.getfGreen();
		float fXB = m_objAttr.m_colorFontXAxis.getfBlue();

		float fXStart = m_fXBase;
		float fGridWidth = m_fWidthArea;		// 실제 차트 너비
		// A column takes one third of its category's share of the width, and columns are 3 widths
		// apart.
		float fWidth = fGridWidth / (nSize / nColSize);
		fWidth /= 3.0f;
		
		float fDepth = fWidth * 3.0f;

		float fXStartBar = fXStart;
		fXStartBar = fXStartBar - fWidth - fWidth;
		
		double dLowValue = getRealCalcLowValue(1, dMinValue);
		getMinMaxLabel(dMinValue, dMaxValue, dDiff, fXStart - 3.0f, dLowValue);
		
		float fHeightDepth = 0.005f;
		if ( !bGL3D )
		{
			fHeightDepth = 0.005f;
		}
		else
		{
			fHeightDepth = fWidth < 0.5 ? 0.25f : 0.5f;
		}
	
		String strPrevCategory = "";
		
		float nColAddHeight = 0;
		for( int i = 0; i < nSize ; i++ )
		{
			int nPart = i % nColSize;
			float fXStartY = 0;

			// Later series start at the accumulated stack height; the first series starts a new
			// column at the base.
			if ( 0 < nPart )
			{
				fXStartY = nColAddHeight;
			}
			else {
				fXStartBar += fDepth;
				nColAddHeight = 0;
			}

			float fHeight = 0;
			
			String strCategory = m_objDataSet.getCategory(i);
			
			double dValue = m_objDataSet.getData(i);

			// With span 8 on a 12-unit plot, segments 3 and 5 are 4.5 and 7.5 high, and the second
			// starts at 4.5.
			fHeight = (float) ( (dValue / dDiff) * m_fHeightArea);
			Cube cube = new Cube(fWidth, fHeight, fHeightDepth, m_arR[nPart], m_arG[nPart], m_arB[nPart], 255);
			m_alPrimitive.add(cube);
			cube.setPos(fXStartBar, m_fYBase + fXStartY, 0);
			
			float fNColAddHeight = m_fYBase + fHeight + fXStartY + 1.0f;
			int nPointIndex2 = createPointValueLabel(fXStartBar, fNColAddHeight, dValue, fXR, fXG, fXB);	
			int nIndex2 = createPointValueLabel(fXStartBar, fNColAddHeight + 1.5f, strCategory, fXR, fXG, fXB);
			cube.setPointIndex(nPointIndex2);
			
			// text label position list
			if(false == strCategory.equals(strPrevCategory) && 0 == nPart) {
				TextLabel text = new TextLabel(fXStartBar - 0.1f, m_fYBase - 1.0f, 0, strCategory, fXR, fXG, fXB);
				m_alTextLabels.add(text);
			}
			strPrevCategory = strCategory;
			nColAddHeight += fHeight;
		}

		return m_alPrimitive;
	}
	
	public ArrayList<Primitive> makeXYZPrimitive(boolean bGL3D)
	{
		// Draws bubbles from the XYZ set: x follows point order, Y sets height and Z sets size.
		// Colors wrap at m_nColorSize.
		if ( null == m_objXYZDataSet ) return m_alPrimitive;

		float fXStart = 0;
		
		int nSize = m_objXYZDataSet.getSize();
		
		// Sentinels start swapped relative to their names, so after the scan dYMax holds the
		// smallest Y and dYMin the largest.
		double dYMax = 9999999999.0;
		double dYMin = -999999999;
		double dZMax = -999999999;
		for( int i = 0; i < nSize; i++ )
		{
			double dYValue = m_objXYZDataSet.getY(i);
			if (  dYValue < dYMax ) { dYMax = dYValue; }
			if (  dYMin < dYValue ) { dYMin = dYValue; }
			
			double dZValue = m_objXYZDataSet.getZ(i);
			if (  dZMax < dZValue ) { dZMax = dZValue; }
		}
		
		double dDiff = dYMin;
		if ( dYMax < 0)	 dDiff = dYMin - dYMax; 

		// create grid line
		addXYGridLine(bGL3D);
		
		// make min/max label
		float fXR = m_objAttr.m_colorFontXAxis.getfRed();
		float fXG = m_objAttr.m_colorFontXAxis.getfGreen();
		float fXB = m_objAttr.m_colorFontXAxis.getfBlue();

		float fGridWidth = m_fWidthArea;		// 실제 차트 너비
		// Each point gets an equal slot; the largest Z gives a sphere size of 70% of the slot, so
		// 8 points on 24 units give 2.1.
		float fWidth = fGridWidth / ( nSize );

		float fWidthRatio = 0.7f;
		float fUnitDia = fWidth * fWidthRatio;
		float fRotateRadian = 20;
		
		// make min and max value
		getMinMaxLabel(dYMax, dYMin, dDiff, m_fXBase - 1.5f, 0.0);
		
		fXStart = m_fXBase + fWidth;
		String strPrevCategory = "";
		for( int i = 0; i < nSize; i++ )
		{
			double dZValue = m_objXYZDataSet.getZ(i);
			Sphere sphere = new Sphere((float) (dZValue / dZMax * fUnitDia), fRotateRadian, m_arR[i % m_nColorSize], m_arG[i % m_nColorSize], m_arB[i % m_nColorSize], 255);
			
			// make label
			double dYValue = m_objXYZDataSet.getY(i);
			// Heights here scale by the frame half-height m_fHeightRatio, while the Y labels from
			// getMinMaxLabel scale by m_fHeightArea.
			float fHeightPos = (float) ( (dYValue / dDiff) * m_fHeightRatio);
			sphere.setPos(fXStart, m_fYBase + fHeightPos, 0);
			m_alPrimitive.add(sphere);
			
			
			// text label position list
			String strCategory = m_objXYZDataSet.getCategory(i);
			// Points without a category get no axis label.
			if ( null != strCategory) {
				if(false == strCategory.equals(strPrevCategory)) {
					TextLabel text = new TextLabel(fXStart - 0.1f, m_fYBase - 1.0f, 0, strCategory, fXR, fXG, fXB);
					m_alTextLabels.add(text);
				}
			}
			
			// make value label 
			int nPointIndex2 = createPointValueLabel(fXStart, m_fYBase + fHeightPos + 1.0f, dZValue, fXR, fXG, fXB);	
			int nIndex2 = createPointValueLabel(fXStart, m_fYBase + fHeightPos + 2.5f, dYValue, fXR, fXG, fXB);
			sphere.setPointIndex(nPointIndex2);
			
			
			fXStart += fWidth;
			strPrevCategory = strCategory;
		}

		return m_alPrimitive;
	}
	
	public ArrayList<Primitive> makeScatterPrimitive(boolean bGL3D)
	{
		// Treats series 0 of each category as the X value and the following series as Y values,
		// each axis with its own range. Only series 1 (spheres) and 2 (cubes) are drawn.
		if ( null == m_objDataSet ) return m_alPrimitive;
		
		int nColSize = m_alChartItem.size() - 1;
		int nSize = m_objDataSet.getSize();

		double dMinValue = 9999999999.0;
		double dMaxValue = -999999999;
		
		// 기준 축과 나머지 축의 create
		double dOrginMinValue = 9999999999.0;
		double dOrginMaxValue = -999999999;
		
		// X values and Y values are kept in separate ranges, so each axis is scaled on its own.
		for( int i = 0; i < nSize; i++ )
		{
			double dValue = m_objDataSet.getData(i);
			int nPart = i % nColSize;
			
			if ( 0 == nPart ) {
				if (  dValue < dOrginMinValue ) { dOrginMinValue = dValue; }
				if (  dOrginMaxValue < dValue ) { dOrginMaxValue = dValue; }	
			}
			else {
				if (  dValue < dMinValue ) { dMinValue = dValue; }
				if (  dMaxValue < dValue ) { dMaxValue = dValue; }
			}
		}

		double dDiff = dMaxValue;
		if ( dMinValue < 0)	 dDiff = dMaxValue - dMinValue; 
		
		double dOrginDiff = dOrginMaxValue;
		if ( dOrginMinValue < 0)	 dOrginDiff = dOrginMaxValue - dOrginMinValue;
		
		// create grid line
		addXYGridLine(bGL3D);
		
		// make min/max label
		float fXR = m_objAttr.m_colorFontXAxis.getfRed();
		float fXG = m_objAttr.m_colorFontXAxis.getfGreen();
		float fXB = m_objAttr.m_colorFontXAxis.getfBlue();
		
		getMinMaxLabel(dMinValue, dMaxValue, dDiff, m_fXBase - 1.5f, 0);
		
		ArrayList<Double> alXCategory = new ArrayList<Double>();
		
		for( int i = 0; i < m_objDataSet.getSize(); i+=nColSize )
		{
			double dValue = m_objDataSet.getData(i);
			// X position scales by the X span: x = 5 with a largest x of 10 on a 24-unit plot
			// lands 12 units right of the base.
			float fStartX = (float) ((dValue / dOrginDiff) * m_fWidthArea);
			
			for ( int k = 1; k < nColSize; k++ ) {		//start with index 1
				
				double dHeight = m_objDataSet.getData(i + k);
				float fYHeight = (float)(m_fHeightArea * (dHeight / dDiff));
				
				Primitive prim = null;
				
				float fX = fStartX + m_fXBase;
				float fY = m_fYBase + fYHeight;
			
				// Series 3 and later leave prim null and are skipped; the color index is the
				// series index k.
				if ( 1 == k ) {
					prim = new Sphere(0.5f, 20.0f, m_arR[k], m_arG[k], m_arB[k], 255);			// circle
				}
				else if ( 2 == k ) {
					prim = new Cube(0.3f, 0.6f, 0.3f, m_arR[k], m_arG[k], m_arB[k], 255);		// rectangle, other color with each category(k)
				}
				
				if ( null != prim ) {
					
					int nPointIndex2 = createPointValueLabel(fX, fY + 1.0f, dHeight, fXR, fXG, fXB);	
					int nIndex2 = createPointValueLabel(fX, fY + 2.5f, dValue, fXR, fXG, fXB);
					
					prim.setPos(fX, fY, 0);
					m_alPrimitive.add(prim);
					prim.setPointIndex(nPointIndex2);
				}
			}
			
			// Distinct X values are collected here for the X axis labels after the loop.
			if ( false == alXCategory.contains(dValue)) {
				alXCategory.add(dValue);
			}
		}
		
		// Sorted ascending; a label whose text matches the previous one is skipped.
		Collections.sort(alXCategory);
		String strXCategory = "";
		for( int i = 0; i < alXCategory.size(); i++) {
			double dValue = alXCategory.get(i);
			float fX = (float) ((dValue / dOrginDiff) * m_fWidthArea);
			String strCategory = TypeX.toString(dValue);
			if ( !strCategory.equals(strXCategory)) {
				TextLabel text = new TextLabel(fX + m_fXBase - 0.1f, m_fYBase - 1.0f, 0, strCategory, fXR, fXG, fXB);
				m_alTextLabels.add(text);
			
				strXCategory = strCategory;
			}
		}

		return m_alPrimitive;
	}

	// 1. x-axis: value
	// 2. y-axis: category
	public ArrayList<Primitive> makeHorzBarPrimitive(boolean bGL3D)
	{
		// Horizontal counterpart of makeBarPrimitive: values run along X and groups stack upward,
		// with a zero line moved right when negatives exist.
		if ( null == m_objDataSet ) return m_alPrimitive;
		
		int nColSize = m_alChartItem.size() - 1;
		int nSize = m_objDataSet.getSize();

		double dMaxValue = -999999999;
		double dMinValue = 9999999999.0;
		for( int i = 0; i < nSize; i += 1 ) {
			double dValue = m_objDataSet.getData(i);
			if (  dValue < dMinValue ) { dMinValue = dValue; }
			if (  dMaxValue < dValue ) { dMaxValue = dValue; }
		}

		double dMinusValue = 0;
		if ( dMinValue < 0 ) {
			dMinusValue = -dMinValue;
		}
		double dDiff = dMaxValue;
		if ( dMinValue < 0)	 dDiff = dMaxValue - dMinValue; 
		
		double dWidthValue = (dMaxValue / dDiff) * m_fWidthArea;
		double dWidth = m_fWidthArea * (dMinusValue / dDiff);
		
		// create grid line
		addXYGridLine(bGL3D);

		// make min/max label
		float fXR = m_objAttr.m_colorFontXAxis.getfRed();
		float fXG = m_objAttr.m_colorFontXAxis.getfGreen();
		float fXB = m_objAttr.m_colorFontXAxis.getfBlue();
		
		float fXStartLabel = m_fXBase - 3.0f;
		float fYStart = m_fYBase;
		float fGridHeight = m_fHeightArea;		// 실제 차트 높이
		
		// Bar thickness uses the same slot formula along the height: a 12-unit plot with 6 values
		// in 2 series gives 0.75, with bars 1.5 apart and groups 2.25 apart.
		float fHeight = fGridHeight / ( nSize * 2 + (nSize) / (nColSize) + 1);
		float fNewHeight = fHeight * 3.0f;
		float fYStartBar = fYStart - fHeight;
		
		getHorzMinMaxLabel(dMinValue, dMaxValue, dDiff, fYStart - 1.0f);
		
		float fHeightDepth = 0.5f;
		if ( fHeight < 0.5 ) {
			fHeightDepth = 0.25f;
		}
		else {
			fHeightDepth = 0.5f;
		}
		
		if ( !bGL3D )		fHeightDepth = 0.005f;
		
		float fRealXStart = 0;
		// With negatives, positive bars start right of the base by the negative part's width, and
		// negative bars extend left from there.
		if ( dMinValue < 0)		fRealXStart = (float) dWidth;

		String strPrevCategory = "";
		for( int i = 0; i < nSize ; i++ ) {
			int nColIndex = i % (nColSize);
			
			double dValue = m_objDataSet.getData(i);
			
			float fTotalRealHeight = 0;
			
			if ( 0 < nColIndex )
			{
				fYStartBar = fYStartBar + fHeight * 2.0f;
			}
			else {
				fYStartBar += fNewHeight;
			}
			
			if ( dValue < 0 ) {
				double dTemp = -dValue / dMinusValue;
				fTotalRealHeight = (float) (dTemp * (dWidth));
			}
			else {
				fTotalRealHeight = (float)(dValue / dMaxValue * dWidthValue);
			}
			
			HorzCube cube = new HorzCube(fTotalRealHeight, fHeight, fHeightDepth, m_arR[nColIndex], m_arG[nColIndex], m_arB[nColIndex], 255);
			m_alPrimitive.add(cube);
			
			float fXStartY = fXStartLabel;
			if ( dValue < 0 )
			{
				fXStartY = m_fXBase + fRealXStart - fTotalRealHeight;
				cube.setPos(fXStartY, fYStartBar, 0);
			}
			else
			{
				fXStartY = m_fXBase + fRealXStart;
				cube.setPos(fXStartY, fYStartBar, 0);
			}
			
			// text label position list
			String strCategory = m_objDataSet.getCategory(i);
			// Category names sit left of the plot at the height of each group's first bar.
			if(false == strCategory.equals(strPrevCategory) && 0 == nColIndex) {
				TextLabel text = new TextLabel(fXStartLabel, fYStartBar, 0, strCategory, fXR, fXG, fXB);
				m_alTextLabels.add(text);
			}
			strPrevCategory = strCategory;
		}

		return m_alPrimitive;
	}
	
	protected void getHorzMinMaxLabel(double dMinValue, double dMaxValue, double dDiff, float fYStart)
	{
		// Draws X value labels and vertical gray grid lines for horizontal bars. It uses
		// TypeX.toString, so the divide factor, decimals and scale style do not apply here.
		float fXR = m_objAttr.m_colorFontYAxis.getfRed();
		float fXG = m_objAttr.m_colorFontYAxis.getfGreen();
		float fXB = m_objAttr.m_colorFontYAxis.getfBlue();
		
		ArrayList<Double> alLabels = MathHelper.getLabels(dMinValue, dMaxValue, 8, true);
		if ( !alLabels.contains(0.f) && 0 < dMinValue ) {
			TextLabel left = new TextLabel(fYStart, m_fXBase, 0, "0", fXR, fXG, fXB);
			m_alTextLabels.add(left);
		}
		
		for( int i = 0; i < alLabels.size(); i++ )
		{
			double dValue = alLabels.get(i);
			// X position of a label: (value / span) × plot width from the left edge.
			float fWidth = (float)(dValue / dDiff * m_fWidthArea);
			float fXStart = m_fXBase + fWidth;
			
			TextLabel left = new TextLabel(fXStart, fYStart, 0, TypeX.toString(dValue), fXR, fXG, fXB);
			if ( !Float.isNaN(fXStart))
				m_alTextLabels.add(left);
			
			// grid lines...
			Line line = new Line(fXStart, m_fYBase, 0, fXStart, m_fYBase + m_fHeightArea, 0, 1.f, 100, 100, 100);
			m_alPrimitive.add(line);
		}
		
		if ( !alLabels.contains(dMaxValue)) {
			float fWidth = (float)(dMaxValue / dDiff * m_fWidthArea);
			float fXStart = m_fXBase + fWidth;
			
			TextLabel left = new TextLabel(fXStart, fYStart, 0, TypeX.toString(dMaxValue), fXR, fXG, fXB);
			m_alTextLabels.add(left);
		}
		
	} // endif getHorzMinMaxLabel()
	
	public int getDataSetSize()
	{
		// Returns 0 when no category set exists, because the exception from the call is caught;
		// the bubble data set is not counted.
		int nSize = 0;
		try {
			nSize = m_objDataSet.getSize();		
		} catch (Exception e) { }

		return nSize;
	}
	

}
