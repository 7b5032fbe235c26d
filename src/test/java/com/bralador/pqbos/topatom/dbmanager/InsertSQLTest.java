/*
 * Writes nine strings into an archive and reads them back into InsertSQL at document versions 104
 * and 103. At both versions serialize takes table, where, modify table, modify where, fields,
 * values, modify fields and modify values in that order. Only at 104 does it go on to read the
 * select.
 */
package com.bralador.pqbos.topatom.dbmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bralador.pqcore.topapp.CArchiveX;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class InsertSQLTest
{
	/**
	 * Writes the strings into a storing archive and returns a loading archive over those bytes,
	 * with encoding 1 and the given __DM version, which decides whether the select is read.
	 */
	private static CArchiveX archiveOf(int nDMVersion, String... arValues)
	{
		CArchiveX arStore = new CArchiveX();
		arStore.setStored(true);
		for (String strValue : arValues) arStore.addValue(strValue);

		CArchiveX ar = new CArchiveX();
		ar.setStored(false);
		ar.setVersion("__Encoding", 1);
		ar.setVersion("__DM", nDMVersion);
		ar.setLoadBuffer(new DataInputStream(new ByteArrayInputStream(arStore.getSaveBuffer().toByteArray())));
		return ar;
	}

	@Test
	public void commonPartIsReadBeforeTheInsertPartAndSelectOnlyAfterVersion103() throws Exception
	{
		String[] arValues = { "ORDERS", "NO = 1", "ORDERS2", "NO = 2", "NO, NAME", "1, 'A'", "NO", "2", "SELECT 1" };

		InsertSQL objNew = new InsertSQL();
		CArchiveX ar = archiveOf(104, arValues);
		objNew.serialize(ar);
		assertEquals("ORDERS", objNew.getTable());
		assertEquals("NO = 1", objNew.getWhere());
		assertEquals("ORDERS2", objNew.getModifyTable());
		assertEquals("NO = 2", objNew.getModifyWhere());
		assertEquals("NO, NAME", objNew.getField());
		assertEquals("1, 'A'", objNew.getValue());
		assertEquals("NO", objNew.getModifyField());
		assertEquals("2", objNew.getModifyValue());
		assertEquals("SELECT 1", objNew.getSelect());
		// Nothing left in the buffer shows the select was the last value and serialize read no
		// more than was written.
		assertEquals(0, ar.getLoadBuffer().available());

		InsertSQL objOld = new InsertSQL();
		ar = archiveOf(103, arValues);
		objOld.serialize(ar);
		assertEquals("2", objOld.getModifyValue());
		// At 103 the select is never read, so it stays null and remains the next value in the
		// archive, which toStringX then reads out.
		assertNull(objOld.getSelect());
		assertEquals("SELECT 1", ar.toStringX());
	}
}
