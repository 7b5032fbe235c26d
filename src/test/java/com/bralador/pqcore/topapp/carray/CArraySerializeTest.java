/*
 * Writes object arrays into a storing CArchiveX, replays the saved bytes through a loading archive
 * and checks that the element count, order, null slots and memo text come back. The same serialize
 * method both writes and reads, depending on the archive's stored flag.
 */
package com.bralador.pqcore.topapp.carray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bralador.pqcore.ntoa.atom.MemoData;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArrayX;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/** An object array saved to an archive reads back with the same elements. */
public class CArraySerializeTest
{
	/**
	 * Call this only after storing has finished: it copies the saved buffer's bytes and carries
	 * over the version recorded under "__CMemoData".
	 */
	private static CArchiveX loading(CArchiveX arStored)
	{
		CArchiveX ar = new CArchiveX();
		ar.setStored(false);
		ar.setVersion("__CMemoData", arStored.getVersion("__CMemoData"));
		ar.setLoadBuffer(new DataInputStream(new ByteArrayInputStream(arStored.getSaveBuffer().toByteArray())));
		return ar;
	}

	/**
	 * Every field except the memo text is fixed, so the tests tell elements apart by m_strMemo
	 * alone.
	 */
	private static MemoData memo(String strMemo)
	{
		return new MemoData(strMemo, 1, 2, "20240101", 10, 20, 9, "id", "name");
	}

	@Test
	public void aSingleClassArrayWritesItsElementsWhenStoring() throws Exception
	{
		CSingleArray arMemos = new CSingleArray(MemoData.class);
		arMemos.add(memo("first"));
		arMemos.add(memo("second"));
		CArchiveX ar = new CArchiveX();
		ar.setStored(true);
		arMemos.serialize(ar);

		CSingleArray arRead = new CSingleArray(MemoData.class);
		// The archive from loading is not stored, so this call reads instead of writes.
		arRead.serialize(loading(ar));
		assertEquals(2, arMemos.getSize());
		assertEquals(2, arRead.getSize());
		assertEquals("second", ((MemoData) arRead.getAt(1)).m_strMemo);
	}

	@Test
	public void aMultiClassArrayWritesItsElementsAndNullsWhenStoring() throws Exception
	{
		final CObArrayX arClasses = new CObArrayX();
		arClasses.add(MemoData.class);
		// The writer and the reader override getClasses to return the same list, so both look up
		// classes against identical entries.
		CMultiArray arMemos = new CMultiArray() {
			@Override
			public CObArrayX getClasses() { return arClasses; }
		};
		arMemos.add(null);
		arMemos.add(memo("second"));
		CArchiveX ar = new CArchiveX();
		ar.setStored(true);
		arMemos.serialize(ar);

		CMultiArray arRead = new CMultiArray() {
			@Override
			public CObArrayX getClasses() { return arClasses; }
		};
		arRead.serialize(loading(ar));
		assertEquals(2, arRead.getSize());
		assertNull(arRead.getAt(0));
		assertEquals("second", ((MemoData) arRead.getAt(1)).m_strMemo);
	}
}
