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

/** The progress atom of a model document, outside any scroll, as its script reads it. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/** Opens a model whose one progress atom "bar" (class nClass, attribute nAttribClass) is titled "load". */
	static LightJDoc open(TemporaryFolder tmp, int nClass, int nAttribClass) throws Exception
	{
		return QebWriter.openModel(QebWriter.model(tmp.newFile("bar.QPM"), 320, 400, QebWriter.atoms(1, ar -> {
			QebWriter.atom(ar, nClass, QebWriter.rect(20, 20, 220, 60), nAttribClass);
			QebWriter.landAttrib(ar, "bar");
			ar.addValue(0xFF0000FF);			// bar colour, max, min, step, value, title
			ar.addValue(100);
			ar.addValue(0);
			ar.addValue(10);
			ar.addValue(20);
			ar.addValue("load");
			QebWriter.atomTail(ar, 0);
		}))).get().getDocument();
	}

	/** What the script reads as the atom's property 0 and 203, the title that 203 sets. */
	static void assertTitleIsItsValue(LightJDoc objDoc) throws Exception
	{
		CVariantX objRet = new CVariantX();
		assertEquals(0, objDoc.getProperty("bar", 203, objRet));
		assertEquals("load", objRet.toStringX());

		assertEquals(0, objDoc.setProperty("bar", 203, null, new CVariantX("save")));
		objRet = new CVariantX();
		assertEquals(0, objDoc.getProperty("bar", 0, objRet));
		assertEquals("save", objRet.toStringX());
	}

	@Test
	public void theTitleIsWhatTheScriptReadsAsTheValue() throws Exception
	{
		assertTitleIsItsValue(open(m_tmp, 48, 100));
	}
}
