/*
 * Writes a model with one atom of class 59 named "photo", whose stored fields end with four zeros
 * and then 3, and opens it. Reading property 851 through the document must return that 3.
 */
package com.bralador.pqbos.topatom;

import static org.junit.Assert.assertEquals;

import com.bralador.pqandroid.EBook.QebWriter;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scan (image input) atom of a model document as its script reads it. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	@Test
	public void theScriptReadsTheDefaultInputType() throws Exception
	{
		LightJDoc objDoc = QebWriter.openModel(QebWriter.model(m_tmp.newFile("scan.QPM"), 320, 400, QebWriter.atoms(1, ar -> {
			// The fields after inputScndAttrib must come in the order the atom reads them, or the
			// 3 lands in another field.
			QebWriter.atom(ar, 59, QebWriter.rect(20, 20, 220, 220), 94);
			QebWriter.inputScndAttrib(ar, "photo", "", "", 0, 0, 0);
			for (int i = 0; i < 4; i++)
				ar.addValue(0);					// image align, rotate, flip, compress
			ar.addValue(3);						// default input type
			QebWriter.atomTail(ar, 0);
		}))).get().getDocument();
		CVariantX objRet = new CVariantX();

		assertEquals(0, objDoc.getProperty("photo", 851, objRet));
		assertEquals(3, objRet.toInt());
	}
}
