/*
 * Checks that copying a loaded field attribute keeps its save-field setting: each case writes an
 * attribute with the given flag bits into a storing archive, reads those bytes back into a fresh
 * attribute through a loading archive, copies that attribute and compares the two.
 */
package com.bralador.pqbos.topatom;

import static org.junit.Assert.assertEquals;

import com.bralador.pqandroid.EBook.QebWriter;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqcore.topapp.CArchiveX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/** The field attributes of an input-like atom, loaded from a document and copied. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class InputScndAttribTest
{
	/** An attribute loaded with the given load and save flag bits. */
	private static InputScndAttrib load(int nFlags) throws Exception
	{
		CArchiveX arStore = new CArchiveX();
		arStore.setStored(true);
		arStore.setVersion("__Encoding", 1);
		arStore.setVersion("__CAttrib", 137);
		QebWriter.inputScndAttrib(arStore, "no", "ORDERS", "NO", 1, 0, nFlags);

		CArchiveX ar = new CArchiveX();
		// The loading archive gets the same version numbers as the storing one, so that serialize
		// reads the fields in the layout they were written in.
		ar.setVersion("__Encoding", 1);
		ar.setVersion("__CAttrib", 137);
		ar.setLoadBuffer(new DataInputStream(new ByteArrayInputStream(arStore.getSaveBuffer().toByteArray())));
		InputScndAttrib objAttrib = new InputScndAttrib();
		objAttrib.serialize(ar);
		return objAttrib;
	}

	@Test
	public void aCopySavesItsFieldAsItsSourceDoes() throws Exception
	{
		// Both flag sets include 0x1, and 0x9 adds 0x8, so the copy is checked with and without
		// that bit.
		for (int nFlags : new int[] { 0x1, 0x9 })
		{
			InputScndAttrib objSource = load(nFlags);
			InputScndAttrib objCopy = new InputScndAttrib();
			objCopy.assignCopy(objSource);

			assertEquals(objSource.isSaveField(), objCopy.isSaveField());
		}
	}
}
