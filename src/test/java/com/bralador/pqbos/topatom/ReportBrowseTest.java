/*
 * Sets up a report browse by hand with a name column and then an amount column, plus a subtotal
 * rule and a total rule, and feeds it two query pages through setSearchData, the second with the
 * append flag set. The list must follow the browse's column order rather than the page's AMT, NAME
 * field order and must gain the sum rows. The chart table must hold only the data rows, labelled
 * by column.
 */
package com.bralador.pqbos.topatom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.apserver.cursor.data.JCursorDBTable;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.gdi.GDIMgr;
import com.bralador.pqcore.topapp.gdi.ObjectFont;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportBrowseTest
{
	/**
	 * Builds one cursor page on table T with fields AMT then NAME from the given rows; bRemain
	 * sets CURSOR_REMAIN, true for the first page here and false for the last.
	 */
	private static JCursorDBTable page(boolean bRemain, Object[]... arRows)
	{
		JCursorDBTable objResult = new JCursorDBTable();
		objResult.TABLE = new JBinDataTable("T", arRows.length, 2);
		objResult.TABLE.colName = new String[] { "AMT", "NAME" };
		objResult.TABLE.rowData = arRows;
		objResult.TABLE.rowCount = arRows.length;
		objResult.CURSOR_REMAIN = bRemain;
		objResult.CURSOR_RECORD = 3;
		return objResult;
	}

	@Test
	public void queryPagesAreListedInColumnOrderWithGroupSumsAndTotals() throws Exception
	{
		ReportBrowseAttrib objAttrib = new ReportBrowseAttrib();
		objAttrib.setProperVar("grid1");
		objAttrib.setForeColor(new Color(0, 0, 0));
		objAttrib.setBackColor(new Color(255, 255, 255));
		GDIMgr objGDI = new GDIMgr();
		objGDI.initGDIManager();
		objGDI.setFont(0, new ObjectFont(new Font("Tahoma", 0, 9), new Color(0, 0, 0)));
		objAttrib.setGDIManager(objGDI);
		objAttrib.getBrowseAtoms().add(BrowseTest.column("name", "NAME", "string", 0));
		objAttrib.getBrowseAtoms().add(BrowseTest.column("amount", "AMT", "int", 0x200));
		// A subtotal whenever NAME changes, and a grand total after the last page.
		objAttrib.m_saOrgSumInfo.add("Subtotal@T.NAME");
		objAttrib.m_saOrgSumInfo.add("Total@TOTAL");

		ReportBrowse objBrowse = new ReportBrowse();
		objBrowse.setAttrib(objAttrib);
		objBrowse.setRect(new Rectangle(0, 0, 200, 100));
		objBrowse.createControl(RuntimeEnvironment.getApplication());

		String[] arSelect = { "amount", "name" };
		objBrowse.setSearchData(page(true, new Object[] { 10, "a" }, new Object[] { 20, "a" }), false, arSelect);
		// After the first page only its two data rows are listed; no sum row is listed yet.
		assertEquals(2, objBrowse.getBrowseofAtom().getRowSize());
		objBrowse.setSearchData(page(false, new Object[] { 5, "b" }), true, arSelect);

		// Group a sums 10 + 20 = 30, group b sums 5, and the total is 30 + 5 = 35.
		String[][] arExpected = { { "a", "10" }, { "a", "20" }, { "Subtotal", "30" }, { "b", "5" }, { "Subtotal", "5" }, { "Total", "35" } };
		assertEquals(arExpected.length, objBrowse.getBrowseofAtom().getRowSize());
		for (int i = 0; i < arExpected.length; i++)
			assertArrayEquals(arExpected[i], objBrowse.getBrowseofAtom().getRowValue(i));

		// Both pages are kept for the chart, with column labels in place of field names.
		JBinDataTable objChart = objBrowse.makeChartDataTable();
		// Two rows from the first page plus one from the second; the sum rows are not counted.
		assertEquals(3, objChart.rowCount);
		assertArrayEquals(new String[] { "AMOUNT", "NAME" }, objChart.colName);
		// A second call gives the same labels.
		assertArrayEquals(new String[] { "AMOUNT", "NAME" }, objBrowse.makeChartDataTable().colName);
	}
}
