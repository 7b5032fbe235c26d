package com.bralador.pqcore.commonquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Common SQL for the local database (kind 8) is written through QueryStart and run on SQLite, as
 * LocalDBService runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class CToSqliteTest
{
	@Test
	public void concatenationAndTheSystemDateRunOnSqlite()
	{
		String strQuery = new QueryStart().doMakeQuery("SELECT 'ab' [||] 'cd', [SYSDATE]", false, 8, false, "");
		// Passing null creates an in-memory database that goes away on close.
		SQLiteDatabase objDB = SQLiteDatabase.create(null);
		Cursor objCur = objDB.rawQuery(strQuery, null);
		objCur.moveToFirst();
		assertEquals("abcd", objCur.getString(0));
		// The system date changes on every run, so only its shape is checked.
		assertTrue(objCur.getString(1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		objCur.close();
		objDB.close();
	}
}
