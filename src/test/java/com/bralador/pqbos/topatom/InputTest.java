package com.bralador.pqbos.topatom;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.bralador.pqandroid.EBook.QebWriter;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.toplight.LightJDoc;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The input atom of a model document as its user types in it. */
@RunWith(RobolectricTestRunner.class)
public class InputTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	@Test
	public void enterOnAKeyboardMovesOnToTheNextInputOnly() throws Exception
	{
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("in.QPM"), 320, 400, QebWriter.atoms(3, ar -> {
			QebWriter.input(ar, "a", QebWriter.rect(20, 20, 220, 60), 1, -1);
			QebWriter.input(ar, "b", QebWriter.rect(20, 80, 220, 120), 2, -1);
			QebWriter.input(ar, "c", QebWriter.rect(20, 140, 220, 180), 3, -1);
		}))).get();
		LightJDoc objDoc = activity.getDocument();
		objDoc.getAtomByVarName("a").getAtomView().requestFocus();

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ShadowLooper.idleMainLooper();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		ShadowLooper.idleMainLooper();

		assertTrue(objDoc.getAtomByVarName("b").getAtomView().isFocused());
	}
}
