package com.bralador.pqbos.topatom;

import static org.junit.Assert.assertEquals;

import com.bralador.pqandroid.EBook.QebWriter;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.CArchiveX;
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

	/** A square atom strVar at nTop, of order nOrder, drawn with pen nPenKey, titled by its name, with commas on or off. */
	private static void square(CArchiveX ar, String strVar, int nTop, int nOrder, int nPenKey, boolean bPenFill, boolean bComma)
	{
		QebWriter.atom(ar, 67, QebWriter.rect(10, nTop, 200, nTop + 50), 75);
		QebWriter.attrib(ar, strVar, "", "");
		ar.addValue(nPenKey);				// pen key
		ar.addValue(0);						// shadow width
		ar.addValue(bPenFill);				// pen fill
		ar.addValue(0);						// brush key, brush fill
		ar.addValue(true);
		ar.addValue(0);						// font key, title, align, line align, prime, comma, not zero
		ar.addValue(strVar);
		ar.addValue(0);
		ar.addValue(1);
		ar.addValue("");
		ar.addValue(bComma);
		ar.addValue(false);
		ar.addValue(0);						// link type, form, form path, URL, new window, data
		ar.addValue("");
		ar.addValue("");
		ar.addValue("");
		ar.addValue(false);
		ar.addValue("");
		QebWriter.atomTail(ar, nOrder);
		ar.addValue("");					// included tab order
	}

	@Test
	public void theLineStyleOfASquareWithoutAPenIsReportedMissing() throws Exception
	{
		LightJDoc objDoc = QebWriter.openModel(QebWriter.model(m_tmp.newFile("shape.QPM"), 320, 400, QebWriter.atoms(1, ar ->
			square(ar, "box", 10, 0, 5, false, false)))).get().getDocument();	// the document has no pen 5
		CVariantX objRet = new CVariantX();

		assertEquals(7, objDoc.getProperty("box", 433, objRet));
		assertEquals(0, objDoc.getProperty("box", 279, objRet));
		assertEquals("box", objRet.toStringX());
	}

	@Test
	public void aScriptSetsTheDashOfOneSquareAndTheTitleInItsFormat() throws Exception
	{
		LightJDoc objDoc = QebWriter.openModel(QebWriter.model(m_tmp.newFile("shapes.QPM"), 320, 400, QebWriter.atoms(2, ar -> {
			square(ar, "box", 10, 0, 0, true, true);
			square(ar, "other", 100, 1, 0, true, false);
		}))).get().getDocument();
		CVariantX objRet = new CVariantX();

		assertEquals(0, objDoc.setProperty("box", 433, null, new CVariantX(1183)));
		assertEquals(0, objDoc.getProperty("box", 433, objRet));
		assertEquals(1183, objRet.toInt());
		assertEquals(0, objDoc.getProperty("other", 433, objRet));
		assertEquals(1182, objRet.toInt());

		assertEquals(0, objDoc.setProperty("box", 279, null, new CVariantX("1234567")));
		assertEquals(0, objDoc.getProperty("box", 279, objRet));
		assertEquals("1,234,567", objRet.toStringX());
	}
}
