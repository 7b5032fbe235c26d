/*
 * Writes a model file with one atom of class 692 named "rp", stored with max 100, min 0, step 10
 * and value 20, then opens it. It checks that a value written with the document's setProperty on
 * property 485 is what getProperty returns for that property.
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

/** The radial progress atom of a model document as its script drives it. */
@RunWith(RobolectricTestRunner.class)
public class RadiaProgressAtomTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	@Test
	public void aValueTheScriptSetsIsTheValueItReadsBack() throws Exception
	{
		LightJDoc objDoc = QebWriter.openModel(QebWriter.model(m_tmp.newFile("prog.QPM"), 320, 400, QebWriter.atoms(1, ar -> {
			QebWriter.atom(ar, 692, QebWriter.rect(20, 20, 220, 220), 693);
			QebWriter.landAttrib(ar, "rp");
			ar.addValue(0xFF0000FF);			// bar colour, max, min, step, value, title
			ar.addValue(100);
			ar.addValue(0);
			ar.addValue(10);
			ar.addValue(20);
			ar.addValue("rp");
			QebWriter.atomTail(ar, 0);
		}))).get().getDocument();
		CVariantX objRet = new CVariantX();

		assertEquals(0, objDoc.setProperty("rp", 485, null, new CVariantX(60)));		// value = 60
		assertEquals(0, objDoc.getProperty("rp", 485, objRet));
		// 60 differs from the stored value 20, so a setter that changed nothing would fail here.
		assertEquals(60, objRet.toInt());
	}
}
