/*
 * Checks that values written through CArchiveX read back in the same order. A storing archive
 * fills its save buffer, and loading() copies those bytes into a new archive that reads them. Each
 * object is written as a short class id followed by its own data. The reader maps each id to a
 * class through setRuntimeClassList, and the id -1 yields an object it has already read.
 */
package com.bralador.pqcore.topapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bralador.pqcore.topapp.carrayx.CArrayX;
import com.bralador.pqcore.topapp.carrayx.CWordArrayX;
import com.bralador.pqcore.topapp.cmapx.CMapStringToStringX;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class CArchiveXTest
{
	/**
	 * setStored(false) makes the new archive read; its bytes are exactly what arStored has saved
	 * up to this call.
	 */
	private static CArchiveX loading(CArchiveX arStored)
	{
		CArchiveX ar = new CArchiveX();
		ar.setStored(false);
		ar.setLoadBuffer(new DataInputStream(new ByteArrayInputStream(arStored.getSaveBuffer().toByteArray())));
		return ar;
	}

	@Test
	public void readObjectMakesCollectionsByClassIdAndResolvesBackReferences() throws Exception
	{
		CArchiveX ar = new CArchiveX();
		ar.setStored(true);
		CMapStringToStringX map = new CMapStringToStringX();
		map.setAt("key", "value");
		ar.addValue((short)13);
		map.serialize(ar);
		ar.addValue((short)5);		// CWordArrayX: count, then typed values
		ar.addValue(2);
		ar.addValue((Object)Integer.valueOf(3));
		ar.addValue((Object)Integer.valueOf(7));
		ar.addValue((short)-1);		// the first object read again

		CArrayX alClasses = new CArrayX();
		// The list is indexed by the id written before each object, 13 and 5 here, so each class
		// must sit at that index.
		alClasses.setAtGrow(13, CMapStringToStringX.class);
		alClasses.setAtGrow(5, CWordArrayX.class);
		CArchiveX in = loading(ar);
		in.setRuntimeClassList(alClasses);

		CMapStringToStringX mapRead = (CMapStringToStringX)in.readObject();
		assertEquals("value", mapRead.lookup("key"));
		assertEquals(null, mapRead.lookup("none"));
		CWordArrayX waRead = (CWordArrayX)in.readObject();
		assertEquals(2, waRead.getSize());
		assertEquals(7, ((Integer)waRead.getAt(1)).intValue());
		// The third read finds -1 and returns the same map instance, not a new one.
		assertSame(mapRead, in.readObject());
	}

	@Test
	public void aKoreanStringReadsBackInTheCharsetThatLoadingPicks() throws Exception
	{
		// No "__Encoding" version: loading reads MS949, so saving must write MS949 too.
		CArchiveX ar = new CArchiveX();
		ar.setStored(true);
		ar.addValue("한글 문서");
		ar.addValue(7);

		CArchiveX in = loading(ar);
		// Reads must follow the write order, the string first and then the int, or each value is
		// decoded from the wrong bytes.
		assertEquals("한글 문서", in.toStringX());
		assertEquals(7, in.toInt());
	}
}
