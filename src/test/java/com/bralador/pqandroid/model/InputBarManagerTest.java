/*
 * Opens a model with one date atom in an activity, builds the input bar over that activity's model
 * view and document, and moves the focus to the date atom. The checks then find the atom's name in
 * the bar's label and the atom's own view placed in the bar's container.
 */
package com.bralador.pqandroid.model;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.bralador.pqandroid.EBook.QebWriter;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.DateAtomTest;
import com.bralador.pqbos.toplight.LightJDoc;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The input bar of a model as the focus moves to an atom of the form. */
@RunWith(RobolectricTestRunner.class)
public class InputBarManagerTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	@Test
	public void aFocusedDateAtomIsDockedInTheBar() throws Exception
	{
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("date.QPM"), 320, 400, QebWriter.atoms(1, ar -> DateAtomTest.dateAtom(ar, 10, 0)))).get();
		LightJDoc objDoc = activity.getDocument();
		InputBarManager bar = new InputBarManager(activity, activity.getModelView(), objDoc);
		// The bar's views are created before the focus moves, so the move has a bar to dock the
		// atom into.
		bar.createInputMethodBar();
		Atom objDay = objDoc.getAtomByVarName("day");

		bar.gotoFocusAtom(objDay);

		assertEquals("day", ((TextView) activity.findViewById(R.id.TextViewLabel)).getText().toString());
		// The parent of the atom's own view is checked, so docking must move that view into the
		// container rather than a copy of it.
		assertEquals(R.id.LinearLayoutContainer, ((View) objDay.getAtomView().getParent()).getId());
	}
}
