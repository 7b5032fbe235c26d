/*
 * Parses semicolon-separated chart item strings into ChartItemAttrib objects and checks their
 * fields and their order.
 */
package com.bralador.pqbos.chart.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class ChartItemAttribListTest
{
	@Test
	public void chartItemStringsBecomeItemsWithTheXItemFirst()
	{
		// The second string is padded with spaces and carries x in its ninth field, followed by
		// DB1, 10, 30, 100, 2 and 50. It comes back as item 0 although it is listed second.
		ArrayList<String> alItems = new ArrayList<String>(Arrays.asList(
				"SALES;AMOUNT;0;amount;Amount;1;2;3",
				" SALES;MONTH;0;month;Month;0;0;0;x;DB1;TEXT;10;30;100;2;50 "));

		ArrayList<ChartItemAttrib> alList = new ChartItemAttribList(alItems).getItemAttribList();

		assertEquals(2, alList.size());
		ChartItemAttrib x = alList.get(0);
		assertEquals("0", x.getChartCategory());
		assertEquals("MONTH", x.getFieldName());
		assertEquals("DB1", x.getDBName());
		assertEquals(10, x.getDataSize());
		assertEquals(30, x.getYRangeLow());
		assertEquals(100, x.getYRangeHigh());
		assertEquals(2, x.getYLowType());
		assertEquals(50, x.getYLowValue());

		ChartItemAttrib y = alList.get(1);
		assertEquals("amount", y.getItemName());
		assertEquals("Amount", y.getItemTitle());
		// For the y item, the seventh field gives the function (2) and the eighth gives the chart
		// type (3).
		assertEquals(2, y.getChartFunction());
		assertEquals(3, y.getChartType());
		// 범위가 없는 항목은 그림 전체(0~100%)를 쓴다.
		assertEquals(0, y.getYRangeLow());
		assertEquals(100, y.getYRangeHigh());
	}
}
