/*
 * Fills a CRSetServer directly with column names and result rows, then reads it through get_Value
 * and numeric action and property ids. One test reads a value and then its field name by the same
 * column number 1. The other test moves to the last row, reads a field there, and checks property
 * 0x00e8 before and after action 0x00ee.
 */
package com.bralador.pqbos.script.server;

import static org.junit.Assert.assertEquals;

import com.bralador.pqcore.topapp.CVariantX;

import org.junit.Test;

/**
 * A record set's field names are read by the same 1-based column number as its values.
 */
public class CRSetServerTest
{
	@Test
	public void aFieldNameIsReadByTheColumnNumberOfItsValue() throws Exception
	{
		CRSetServer objServer = new CRSetServer(null);
		objServer.setColumnName(new String[] { "NAME", "QTY" });
		objServer.setResult(new Object[][] { { "pen", "3" } });
		CVariantX objRet = new CVariantX();

		// The second argument 1 is a column number here, while the other test passes the name
		// "NAME" instead.
		objServer.get_Value(new CVariantX[] { new CVariantX(1), new CVariantX(1) }, objRet);
		assertEquals("pen", objRet.toStringX());
		// Action 0x0135 with the same arguments returns 0 and puts the name of column 1, NAME,
		// into objRet.
		assertEquals(0, objServer.action(0x0135, new CVariantX[] { new CVariantX(1), new CVariantX(1) }, objRet));
		assertEquals("NAME", objRet.toStringX());
	}

	@Test
	public void afterMoveLastAFieldIsReadFromTheLastRow() throws Exception
	{
		CRSetServer objServer = new CRSetServer(null);
		objServer.setColumnName(new String[] { "NAME" });
		objServer.setResult(new Object[][] { { "pen" }, { "ink" } });
		CVariantX objRet = new CVariantX();
		CVariantX[] arNone = { new CVariantX(0) };

		// After action 0x00ef, the NAME field reads "ink" from the second and last row.
		objServer.action(0x00ef, arNone, objRet);
		objServer.get_Value(new CVariantX[] { new CVariantX(1), new CVariantX("NAME") }, objRet);
		assertEquals("ink", objRet.toStringX());
		assertEquals(0, objServer.getProperty(0x00e8, arNone, objRet));
		assertEquals(0, objRet.toInt());
		// On this two-row set, property 0x00e8 reads 0 before action 0x00ee and 1 after it.
		objServer.action(0x00ee, arNone, objRet);
		objServer.getProperty(0x00e8, arNone, objRet);
		assertEquals(1, objRet.toInt());
	}
}
