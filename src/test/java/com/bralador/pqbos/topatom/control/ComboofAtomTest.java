package com.bralador.pqbos.topatom.control;

import static org.junit.Assert.assertEquals;

import com.bralador.pqandroid.EBook.QebWriter;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.topatom.Combo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The combo atom of a model document as a script fills it with rows and its user picks one. */
@RunWith(RobolectricTestRunner.class)
public class ComboofAtomTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	@Test
	public void aRowPickedFromAComboWithADefaultTextIsItsValue() throws Exception
	{
		// The model holds one combo atom named "kind" with the single stored item "x". Its items
		// are then set by the script steps below, and the adapter is searched for those rows.
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("combo.QPM"), 320, 400, QebWriter.atoms(1, ar -> {
			QebWriter.atom(ar, 54, QebWriter.rect(10, 10, 310, 50), 90);
			QebWriter.inputScndAttrib(ar, "kind", "", "", 0, 0, 0);
			ar.addValue(0);						// style
			ar.addValue(1);						// kind: user defined items
			ar.addValue(0);						// popup DB index
			ar.addValue("select");				// default text
			ar.addValue("x");					// items
			QebWriter.emptyObArray(ar);			// field info
			ar.addValue(0x04);					// default value shown first
			QebWriter.atomTail(ar, 1);
		}))).get();
		Combo objCombo = (Combo) activity.getDocument().getAtomByVarName("kind");
		ComboofAtom wndCombo = (ComboofAtom) objCombo.getAtomView();

		// A script sets the combo's items from a column of rows, as ScriptAction does.
		objCombo.setChangedItem(true);
		// Only the first row is set while the changed-item flag is true. Each later row follows
		// false.
		for (String strValue : new String[] { "a", "b" }) {
			objCombo.setDataValue(strValue);
			objCombo.setChangedItem(false);
		}
		// The default text is set as both data and value, so it is current before any pick.
		objCombo.setDataValue("select");
		objCombo.setValue("select");

		for (String strValue : new String[] { "a", "b" }) {
			int nPosition = 0;
			// This loop has no bound. A row absent from the adapter makes it run past the
			// adapter's end.
			while (!strValue.equals(wndCombo.getAdapter().getItem(nPosition)))
				nPosition++;
			wndCombo.setSelection(nPosition);
			// After a pick, the value is the picked row, not the default text.
			assertEquals(strValue, wndCombo.getValue());
		}
	}
}
