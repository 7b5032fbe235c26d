/*
 * Opens the shop document on its local SQLite files and gets the script database object before
 * each test through the function server. Each test drives that object with numbered actions, and
 * results come back in the output argument. Row counts are then checked directly against the
 * SHOPDB file.
 */
package com.bralador.pqbos.script.server;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.function.OrderModelWriter;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A script's database object on the project's local SQLite database: GetDataBase(1), then
 * ExecuteSQL (225) into an output argument and the transaction calls Begin (227), Commit (228) and
 * Rollback (229). Slot 0 of the arguments holds their count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class CDBServerTest
{
	/**
	 * The database object from GetDataBase(1), made anew before each test.
	 */
	private CExeServer m_objDB;

	/**
	 * Turns Integers into int variants and anything else into string variants. Slot 0 holds the
	 * count, so args(1, 0) gives the three slots 2, 1, 0.
	 */
	private static CVariantX[] args(Object... arValues)
	{
		CVariantX[] arArgs = new CVariantX[arValues.length + 1];
		arArgs[0] = new CVariantX(arValues.length);
		for (int i = 0; i < arValues.length; i++)
			arArgs[i + 1] = (arValues[i] instanceof Integer) ? new CVariantX(((Integer) arValues[i]).intValue()) : new CVariantX((String) arValues[i]);
		return arArgs;
	}

	@Before
	public void getDatabase() throws Exception
	{
		Activity objActivity = Robolectric.buildActivity(Activity.class).setup().get();
		LightJDoc objDoc = OrderModelWriter.openLocal(objActivity);
		CVariantX objRet = new CVariantX();
		// Function 13 with argument 1 is GetDataBase(1). The call must return 0 and leaves the
		// object in objRet.
		assertEquals(0, new CFuncServer(objDoc, objActivity.getResources()).action(13, args(1), objRet));
		m_objDB = (CExeServer) objRet.toExeServer();
	}

	/** ExecuteSQL(sql, out, type): the output gets the first value (type 0), the first row (1) or the table. */
	private CVariantX select(String strSql, Integer nType) throws Exception
	{
		// Slot 2 is the empty output argument the call fills in. With no type only two arguments
		// go in, and the output gets the table.
		CVariantX[] arArgs = nType == null ? args(strSql, "") : args(strSql, "", nType);
		assertEquals(0, m_objDB.action(225, arArgs, new CVariantX()));
		return arArgs[2];
	}

	/**
	 * Counts the rows through a SQLite connection of its own, closing it even when the query
	 * fails.
	 */
	private static int countOrders()
	{
		SQLiteDatabase objDB = SQLiteDatabase.openOrCreateDatabase(OrderModelWriter.localDB("SHOPDB"), null);
		try (Cursor objCursor = objDB.rawQuery("SELECT COUNT(*) FROM ORDERS", null)) {
			objCursor.moveToFirst();
			return objCursor.getInt(0);
		} finally {
			objDB.close();
		}
	}

	@Test
	public void aQueryGivesItsFirstValueItsFirstRowOrItsTable() throws Exception
	{
		String strSql = "SELECT NAME, QTY FROM ORDERS ORDER BY NO";
		assertEquals("pen", select(strSql, 0).toStringX());

		CVariantX objRow = select(strSql, 1);
		assertEquals("pen", ((CVariantX) objRow.toArray().get(0)).toStringX());
		assertEquals("3", ((CVariantX) objRow.toArray().get(1)).toStringX());

		CDataTableServer objTable = (CDataTableServer) select(strSql, null).toExeServer();
		CVariantX objRet = new CVariantX();
		objTable.get_Property(202, null, objRet);
		assertEquals(2, objRet.toInt());
		// Arguments 1, 0 read row 1, column 0 counting from 0, which is the second order's NAME.
		objTable.get_Value(args(1, 0), objRet);
		assertEquals("ink", objRet.toStringX());
	}

	@Test
	public void aQueryWithoutRowsGivesAnEmptyValueAndAnEmptyRow() throws Exception
	{
		// No order has NO 9, so the query has no rows.
		String strSql = "SELECT NAME, QTY FROM ORDERS WHERE NO = '9'";
		assertEquals("", select(strSql, 0).toStringX());
		assertEquals(0, select(strSql, 1).toArray().getCount());
	}

	@Test
	public void aCommittedInsertStaysAndARolledBackOneGoes() throws Exception
	{
		CVariantX objRet = new CVariantX();
		m_objDB.action(227, args(), objRet);
		m_objDB.action(225, args("INSERT INTO ORDERS VALUES ('3', 'cap', 1)"), objRet);
		m_objDB.action(228, args(), objRet);
		assertEquals(3, countOrders());

		m_objDB.action(227, args(), objRet);
		m_objDB.action(225, args("DELETE FROM ORDERS"), objRet);
		// The rollback undoes the delete, so the three orders stay.
		m_objDB.action(229, args(), objRet);
		assertEquals(3, countOrders());
	}
}
