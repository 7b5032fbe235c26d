/*
 * Loads a two-row SQLite table through CursorHelper.getCursorTable into a JCursorDBTable, then
 * checks the row count, the column type names and the cursor position.
 */
package com.bralador.pqcore.db.local;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bralador.apserver.cursor.data.JCursorDBTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CursorHelperTest
{
	@Test
	public void loadingEveryRowKeepsTheColumnTypes()
	{
		SQLiteDatabase objDB = SQLiteDatabase.create(null);
		objDB.execSQL("CREATE TABLE T (NO INTEGER, NAME TEXT)");
		objDB.execSQL("INSERT INTO T VALUES (1, 'ink'), (2, 'pen')");
		String strQuery = "SELECT NO, NAME FROM T";
		Cursor objCursor = objDB.rawQuery(strQuery, null);

		JCursorDBTable objTable = new CursorHelper(objDB).getCursorTable(objCursor, strQuery, 0, 0);
		assertEquals(2, objTable.TABLE.rowCount);
		// The INTEGER and TEXT columns come out as the type names int and string.
		assertArrayEquals(new String[] { "int", "string" }, objTable.TABLE.colType);
		// After both rows are loaded, the position stands at 2, equal to the row count.
		assertEquals(2, objTable.CURSOR_POSITION);
		objCursor.close();
		objDB.close();
	}
}
