package com.bralador.pqbos.topatom;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.bralador.pqandroid.EBook.QebWriter;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The combo atom of a model document as a script reads it row by row inside a scroll. */
@RunWith(RobolectricTestRunner.class)
public class ComboTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/** A combo "kind" of the user defined items "x", in a scroll of three rows. */
	private LightJDoc comboInScroll() throws Exception
	{
		return QebWriter.openModel(QebWriter.model(m_tmp.newFile("rows.QPM"), 320, 400, QebWriter.atoms(2, ar -> {
			DateAtomTest.scroll(ar, 1);
			combo(ar, "x");
		}))).get().getDocument();
	}

	/** A combo "kind" of the user defined items given. */
	private static void combo(CArchiveX ar, String strItems)
	{
		QebWriter.atom(ar, 54, QebWriter.rect(10, 20, 310, 60), 90);
		QebWriter.inputScndAttrib(ar, "kind", "", "", 0, 0, 0);
		ar.addValue(0);						// style
		ar.addValue(1);						// kind: user defined items
		ar.addValue(0);						// popup DB index
		ar.addValue("");					// default text
		ar.addValue(strItems);				// items
		QebWriter.emptyObArray(ar);			// field info
		ar.addValue(0);
		QebWriter.atomTail(ar, 1);
	}

	@Test
	public void aScriptReadsWhetherTheComboOfAScrollRowIsHidden() throws Exception
	{
		LightJDoc objDoc = comboInScroll();
		Atom objCombo = objDoc.getAtomByVarName("kind");
		CVariantX varHidden = new CVariantX();

		assertEquals(0, objCombo.getProperty(286, null, varHidden, 1));
		assertEquals(0, varHidden.toInt());
		objCombo.getScrollAtom().getAtomView(objCombo, 1).setVisibility(View.INVISIBLE);
		assertEquals(0, objCombo.getProperty(23, null, varHidden, 1));
		assertEquals(1, varHidden.toInt());
	}

	@Test
	public void itemActionsWithTooFewArgumentsReportTheArgumentError() throws Exception
	{
		Atom objCombo = comboInScroll().getAtomByVarName("kind");
		CVariantX varRet = new CVariantX();
		CVariantX[] arNone = { new CVariantX(0) };

		assertEquals(9, objCombo.action(404, new CVariantX[] { new CVariantX(1), new CVariantX(0) }, varRet));
		assertEquals(9, objCombo.action(405, arNone, varRet));
		assertEquals(9, objCombo.action(514, arNone, varRet));
		assertEquals(9, objCombo.action(529, arNone, varRet));
	}

	@Test
	public void anItemActionWithOnlyTheIndexGivesThatItemNotTheSelectedOne() throws Exception
	{
		Atom objCombo = QebWriter.openModel(QebWriter.model(m_tmp.newFile("items.QPM"), 320, 400, QebWriter.atoms(1, ar -> combo(ar, "a\r\nb")))).get().getDocument().getAtomByVarName("kind");
		CVariantX varRet = new CVariantX();

		assertEquals(0, objCombo.action(529, new CVariantX[] { new CVariantX(1), new CVariantX(1) }, varRet));
		assertEquals("b", varRet.toStringX());
	}
}
