package com.bralador.pqcore.topapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.topapp.carrayx.CArrayX;
import com.bralador.pqcore.topapp.carrayx.CWordArrayX;
import com.bralador.pqcore.topapp.cmapx.CMapStringToStringX;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class CArchiveXTest
{
	private static CArchiveX loading(CArchiveX arStored)
	{
		CArchiveX ar = new CArchiveX();
		ar.setStored(false);
		ar.setLoadBuffer(new DataInputStream(new ByteArrayInputStream(arStored.getSaveBuffer().toByteArray())));
		return ar;
	}

	@Test
	public void valuesAreWrittenLittleEndianAndReadBack() throws Exception
	{
		CArchiveX ar = new CArchiveX();
		ar.setStored(true);
		ar.addValue(0x12345678);
		ar.addValue((short)-2);
		ar.addValue(-5L);
		ar.addValue(2.5f);
		ar.addValue(-0.125);
		ar.addValue("abc");
		ar.addValue(new Font("Tahoma", 5, 12));

		byte[] arBytes = ar.getSaveBuffer().toByteArray();
		assertArrayEquals(new byte[] { 0x78, 0x56, 0x34, 0x12 }, java.util.Arrays.copyOf(arBytes, 4));

		CArchiveX in = loading(ar);
		assertEquals(0x12345678, in.toInt());
		assertEquals(-2, in.toShort());
		assertEquals(-5L, in.toInt64());
		assertEquals(2.5f, in.toFloat(), 0f);
		assertEquals(-0.125, in.toDouble(), 0.0);
		assertEquals("abc", in.toStringX());
		Font font = in.toFont();
		assertEquals("Tahoma", font.getName());
		assertEquals(12, font.getSize());
		assertTrue(font.isBold() && font.isUnderLine() && !font.isItalic() && !font.isStrikeOut());
		assertEquals(arBytes.length, in.getPosition());
	}

	@Test
	public void versionMapGoesBeforeTheDataOnceAndIsReadFirst() throws Exception
	{
		CArchiveX ar = new CArchiveX();
		ar.setStored(true);
		ar.setVersion("__Encoding", 1);
		ar.addValue("\ud55c\uae00");
		ar.serializeVersionMap();

		CArchiveX in = loading(ar);
		in.serializeVersionMap();
		assertEquals(1, in.getVersion("__Encoding"));
		assertEquals("\ud55c\uae00", in.toStringX());
		assertEquals(0, in.getLoadBuffer().available());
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
		assertSame(mapRead, in.readObject());
	}
}
