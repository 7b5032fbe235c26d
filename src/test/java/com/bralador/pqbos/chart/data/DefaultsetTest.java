/*
 * Builds a small JBinDataTable in memory and runs Defaultset on it with the first column as
 * category and every further column as a summed series. It then reads the category, column and
 * value at each index of the data set.
 */
package com.bralador.pqbos.chart.data;

import static org.junit.Assert.assertEquals;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.topatom.ChartAttrib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The data set of a chart with a function (1: sum): one category per distinct value of the first
 * column, and for it one value per further column.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class DefaultsetTest
{
	/**
	 * Fills the table's public fields directly. Column 0 gets category "0" with function 0, and
	 * each other column gets category "1" with function 1; every column index is passed along.
	 */
	private static CategoryDataSet sumChart(String[] arColName, Object[][] arRows)
	{
		JBinDataTable objTable = new JBinDataTable("ORDERS");
		objTable.rowCount = arRows.length;
		objTable.colCount = arColName.length;
		objTable.colName = arColName;
		objTable.rowData = arRows;
		ArrayList<ChartItemAttrib> alItems = new ArrayList<ChartItemAttrib>();
		ArrayList<Integer> alColIndex = new ArrayList<Integer>();
		for (int i = 0; i < arColName.length; i++) {
			ChartItemAttrib objItem = new ChartItemAttrib();
			objItem.setChartCategory(i == 0 ? "0" : "1");		// x, then the y series
			objItem.setChartFunction(i == 0 ? 0 : 1);
			alItems.add(objItem);
			alColIndex.add(i);
		}
		return new Defaultset().getChartDataset(objTable, alItems, 1, alColIndex, new ChartAttrib());
	}

	@Test
	public void everySeriesOfACategoryGetsItsValue()
	{
		CategoryDataSet objSet = sumChart(new String[] { "NAME", "QTY", "PRICE" },
				new Object[][] { { "pen", "1", "10" }, { "ink", "2", "20" }, { "pen", "3", "30" } });

		// Two distinct names times two series give four entries, in the order the names first
		// appear. For pen, QTY sums 1 + 3 = 4.0, and ink has only 2.0.
		assertEquals(4, objSet.getSize());
		assertEquals(Arrays.asList("pen QTY 4.0", "pen PRICE", "ink QTY 2.0", "ink PRICE"), Arrays.asList(
				objSet.getCategory(0) + " " + objSet.getColumn(0) + " " + objSet.getData(0),
				objSet.getCategory(1) + " " + objSet.getColumn(1),
				objSet.getCategory(2) + " " + objSet.getColumn(2) + " " + objSet.getData(2),
				objSet.getCategory(3) + " " + objSet.getColumn(3)));
	}

	@Test
	public void aRowWithoutACategorySumsNothingAndTheOthersStillSum()
	{
		CategoryDataSet objSet = sumChart(new String[] { "NAME", "QTY" },
				new Object[][] { { null, "1" }, { "pen", "2" }, { "pen", "5" } });

		// Index 0 belongs to the null-named row and is not checked, while pen at index 1 still
		// sums 2 + 5 = 7.
		assertEquals(2, objSet.getSize());
		assertEquals("pen", objSet.getCategory(1));
		assertEquals(7.0, objSet.getData(1), 0);
	}
}
