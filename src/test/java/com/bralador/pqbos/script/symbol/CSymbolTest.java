/*
 * Builds argument arrays and small value or row arrays, runs a CSymbol action on them, and reads
 * the result back as one joined string to compare with the expected text. The args helper puts the
 * argument count ahead of the values, and column reads the symbol's array only after raw_Action
 * has changed it.
 */
package com.bralador.pqbos.script.symbol;

import static org.junit.Assert.assertEquals;

import com.bralador.pqcore.topapp.CVarArrayX;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.Test;

/**
 * The sort action (280) of an array symbol: with no arguments it sorts the values ascending; with
 * an order (1087 ascending) and a column it sorts rows by that column's number.
 */
public class CSymbolTest
{
	private static CVariantX[] args(int... arValues)
	{
		// Slot 0 holds the count, so args(1087, 0) gives three entries (2, 1087, 0) and args()
		// gives the single entry 0.
		CVariantX[] arArgs = new CVariantX[arValues.length + 1];
		arArgs[0] = new CVariantX(arValues.length);
		for (int i = 0; i < arValues.length; i++)
			arArgs[i + 1] = new CVariantX(arValues[i]);
		return arArgs;
	}

	private static CVarArrayX row(int nKey, String strName)
	{
		CVarArrayX arRow = new CVarArrayX();
		arRow.add(nKey);
		arRow.add(strName);
		return arRow;
	}

	private static String column(CSymbol objSymbol, int nColumn)
	{
		StringBuilder sb = new StringBuilder();
		// A negative nColumn reads each item itself, for a flat array; otherwise it reads that
		// index of each row.
		for (int i = 0; i < objSymbol.toArray().getCount(); i++) {
			CVariantX objItem = (CVariantX) objSymbol.toArray().get(i);
			sb.append((nColumn < 0 ? objItem : (CVariantX) objItem.toArray().get(nColumn)).toStringX());
		}
		return sb.toString();
	}

	@Test
	public void sortWithoutArgumentsIsAscending() throws Exception
	{
		CVarArrayX arValues = new CVarArrayX();
		arValues.add(3);
		arValues.add(1);
		arValues.add(2);
		CSymbol objSymbol = new CSymbol();
		objSymbol.setValue(arValues);

		objSymbol.raw_Action(280, args(), new CVariantX());
		assertEquals("123", column(objSymbol, -1));
	}

	@Test
	public void rowsSortByTheirKeyColumnAndKeepTheOrderOfEqualKeys() throws Exception
	{
		CVarArrayX arRows = new CVarArrayX();
		arRows.add(row(2, "b"));
		arRows.add(row(1, "a"));
		arRows.add(row(2, "c"));
		CSymbol objSymbol = new CSymbol();
		objSymbol.setValue(arRows);

		// Rows 2b, 1a, 2c sorted by column 0 put 1a first, then both key-2 rows in their given
		// order, b before c, so column 1 reads "abc"; swapping equal keys would give "acb".
		objSymbol.raw_Action(280, args(1087, 0), new CVariantX());
		assertEquals("abc", column(objSymbol, 1));
	}

	private static String round(String strValue, int nLength, int nMode) throws Exception
	{
		CSymbol objSymbol = new CSymbol();
		objSymbol.setValue(strValue);
		CVariantX varRet = new CVariantX();
		// The rounded text comes back through varRet, not through the symbol's own value.
		objSymbol.raw_Action(206, args(nLength, nMode), varRet);
		return varRet.toStringX();
	}

	/** Decimal places (action 206) rounded up (1087) or half up (1086). */
	@Test
	public void roundingCarriesIntoHigherDigitsAndAwayFromZero() throws Exception
	{
		assertEquals("2.0", round("1.96", 1, 1087));
		// 9.991 rounded up to 2 places carries through both nines into a new tens digit, and the
		// result keeps the asked two places: "10.00".
		assertEquals("10.00", round("9.991", 2, 1087));
		assertEquals("-1.3", round("-1.21", 1, 1087));
		assertEquals("-3", round("-2.7", 0, 1087));
		// 1.005 rounded half up at 2 places gives 1.01, because the third digit 5 of the text as
		// written rounds up.
		assertEquals("1.01", round("1.005", 2, 1086));
		assertEquals("10.00", round("9.995", 2, 1086));
		assertEquals("-2.35", round("-2.345", 2, 1086));
	}
}
