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

/** A drawn shape atom of a model document as its script reads its line. */
@RunWith(RobolectricTestRunner.class)
public class LookTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	@Test
	public void theLineStyleOfASquareWithoutAPenIsReportedMissing() throws Exception
	{
		LightJDoc objDoc = QebWriter.openModel(QebWriter.model(m_tmp.newFile("shape.QPM"), 320, 400, QebWriter.atoms(1, ar -> {
			QebWriter.atom(ar, 67, QebWriter.rect(10, 10, 200, 60), 75);
			QebWriter.attrib(ar, "box", "", "");
			ar.addValue(5);						// pen key: the document has no pen 5
			ar.addValue(0);						// shadow width
			ar.addValue(false);					// pen fill
			ar.addValue(0);						// brush key, brush fill
			ar.addValue(true);
			ar.addValue(0);						// font key, title, align, line align, prime, comma, not zero
			ar.addValue("box");
			ar.addValue(0);
			ar.addValue(1);
			ar.addValue("");
			ar.addValue(false);
			ar.addValue(false);
			ar.addValue(0);						// link type, form, form path, URL, new window, data
			ar.addValue("");
			ar.addValue("");
			ar.addValue("");
			ar.addValue(false);
			ar.addValue("");
			QebWriter.atomTail(ar, 0);
			ar.addValue("");					// included tab order
		}))).get().getDocument();
		CVariantX objRet = new CVariantX();

		assertEquals(7, objDoc.getProperty("box", 433, objRet));
		assertEquals(0, objDoc.getProperty("box", 279, objRet));
		assertEquals("box", objRet.toStringX());
	}
}
