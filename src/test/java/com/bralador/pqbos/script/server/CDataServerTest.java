/*
 * Exercises two script data servers on in-memory data, with no document. A data table server gets
 * a row shorter than its columns, and array servers are tested in both row countings, filled
 * through action 216 and read through get_Value.
 */
package com.bralador.pqbos.script.server;

import static org.junit.Assert.assertEquals;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArrayX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

import org.junit.Test;

/**
 * Scripts from EBL source count rows from 1, the others from 0: an array server takes and returns
 * row numbers in the script's own counting.
 */
public class CDataServerTest
{
	/**
	 * A one-cell string row, wrapped as a variant as a script passes it.
	 */
	private static CVariantX row(String strValue)
	{
		CStringArray saRow = new CStringArray();
		saRow.add(strValue);
		return new CVariantX(saRow);
	}

	private static CArrayServer server(boolean bOneBase)
	{
		CArrayServer objServer = new CArrayServer(null, bOneBase);
		objServer.attach(new CObArrayX());
		return objServer;
	}

	@Test
	public void aShortRowAppendedToATableIsSelectedWithItsMissingCellsEmpty() throws Exception
	{
		JBinDataTable objTable = new JBinDataTable();
		objTable.colCount = 2;
		objTable.colName = new String[] { "NAME", "QTY" };
		objTable.colType = new String[] { "string", "string" };
		// The table has two string columns and no rows before the append.
		CDataTableServer objServer = new CDataTableServer(null, objTable, false);
		CVariantX objRet = new CVariantX();
		// Action 216 with one argument appends the row "a", which has one cell for the two
		// columns.
		objServer.action(216, new CVariantX[] { new CVariantX(1), row("a") }, objRet);

		objServer.get_Value(new CVariantX[] { new CVariantX(1), new CVariantX(0) }, objRet);
		CDataRowServer objRow = (CDataRowServer) objRet.toExeServer();
		objRow.get_Value(new CVariantX[] { new CVariantX(1), new CVariantX(0) }, objRet);
		assertEquals("a", objRet.toStringX());
		// Cell 1 has no value in the appended row and reads as an empty string.
		objRow.get_Value(new CVariantX[] { new CVariantX(1), new CVariantX(1) }, objRet);
		assertEquals("", objRet.toStringX());
	}

	@Test
	public void rowNumbersFollowTheScriptsCounting() throws Exception
	{
		CVariantX objRet = new CVariantX();
		for (boolean bOneBase : new boolean[] { false, true }) {
			int nFirst = bOneBase ? 1 : 0;
			CArrayServer objServer = server(bOneBase);

			objServer.action(216, new CVariantX[] { new CVariantX(1), row("a") }, objRet);
			// Appending returns the new row's number: 0 in zero-based counting, 1 in one-based.
			assertEquals(nFirst, objRet.toInt());
			objServer.action(216, new CVariantX[] { new CVariantX(1), row("b") }, objRet);
			assertEquals(nFirst + 1, objRet.toInt());

			// insert in front of the first row
			objServer.action(216, new CVariantX[] { new CVariantX(2), new CVariantX(nFirst), row("c") }, objRet);
			// With two arguments, 216 inserts at the given row, so "c" takes nFirst and "a" moves
			// one down.
			assertEquals(nFirst, objRet.toInt());

			// Row nFirst + 1 and column nFirst is the first cell of "a": row 2, column 1 when
			// one-based.
			objServer.get_Value(new CVariantX[] { new CVariantX(2), new CVariantX(nFirst + 1), new CVariantX(nFirst) }, objRet);
			assertEquals("a", objRet.toStringX());
		}
	}
}
