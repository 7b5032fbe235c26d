/*
 * A mutable bean whose setters store values exactly as given, with no checks between fields. Every
 * string field starts as an empty string and every int field starts at 0, except the high end of
 * the y range, which starts at 100. As a result, a freshly built item has an empty category and a
 * 0 to 100 y range until its setters are called.
 */
package com.bralador.pqbos.chart.data;

/**
 * One chart item: the column it takes its values from, its role (category "0" for the x value,
 * "1" for a y series), the function applied to it, the chart type it is drawn as and its y range.
 */
public class ChartItemAttrib
{
	/**
	 * Getters return "" rather than null until a setter is passed null.
	 */
	private String m_strTableName = "";
	private String m_strFieldName = "";
	private int m_nDBIndex = 0;
	private String m_strItemTitle = "";
	private String m_strItemName = "";
	private String m_strChartCategory = "";
	/**
	 * Function and type are plain int codes that default to 0; this class attaches no meaning or
	 * range to them.
	 */
	private int m_nChartFunction = 0;
	private int m_nChartType = 0;
	private String m_strDBName = "";
	private String m_strDataType = "";
	private int m_nDataSize = 0;
	/**
	 * Low and high are not kept in order; for example, setYRangeLow(200) with the default high of
	 * 100 is stored unchanged.
	 */
	private int m_nYRangeLow = 0;
	private int m_nYRangeHigh = 100;
	private int m_nYLowType = 0;
	private int m_nYLowValue = 0;

	public String getTableName() { return m_strTableName; }
	public void setTableName(String strTableName) { m_strTableName = strTableName; }

	public String getFieldName() { return m_strFieldName; }
	public void setFieldName(String strFieldName) { m_strFieldName = strFieldName; }

	public int getDBIndex() { return m_nDBIndex; }
	public void setDBIndex(int nDBIndex) { m_nDBIndex = nDBIndex; }

	public String getItemTitle() { return m_strItemTitle; }
	public void setItemTitle(String strItemTitle) { m_strItemTitle = strItemTitle; }

	public String getItemName() { return m_strItemName; }
	public void setItemName(String strItemName) { m_strItemName = strItemName; }

	/**
	 * The category is a string, so compare it with "0" or "1" using equals, not ==.
	 */
	public String getChartCategory() { return m_strChartCategory; }
	public void setChartCategory(String strChartCategory) { m_strChartCategory = strChartCategory; }

	public int getChartFunction() { return m_nChartFunction; }
	public void setChartFunction(int nChartFunction) { m_nChartFunction = nChartFunction; }

	public int getChartType() { return m_nChartType; }
	public void setChartType(int nChartType) { m_nChartType = nChartType; }

	public String getDBName() { return m_strDBName; }
	public void setDBName(String strDBName) { m_strDBName = strDBName; }

	public String getDataType() { return m_strDataType; }
	public void setDataType(String strDataType) { m_strDataType = strDataType; }

	public int getDataSize() { return m_nDataSize; }
	public void setDataSize(int nDataSize) { m_nDataSize = nDataSize; }

	public int getYRangeLow() { return m_nYRangeLow; }
	public void setYRangeLow(int nYRangeLow) { m_nYRangeLow = nYRangeLow; }

	public int getYRangeHigh() { return m_nYRangeHigh; }
	public void setYRangeHigh(int nYRangeHigh) { m_nYRangeHigh = nYRangeHigh; }

	public int getYLowType() { return m_nYLowType; }
	public void setYLowType(int nYLowType) { m_nYLowType = nYLowType; }

	public int getYLowValue() { return m_nYLowValue; }
	public void setYLowValue(int nYLowValue) { m_nYLowValue = nYLowValue; }
}
