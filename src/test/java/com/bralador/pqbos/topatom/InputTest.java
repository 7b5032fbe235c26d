/*
 * Tests the input atom of an opened model document. The Enter key should move focus from one input
 * to the next. A float input should round its value to its decimals. A model whose input default
 * is a lone double quote should still open. The input helper writes an input atom's fields in
 * archive order, adding the link type only for newer __CAttrib versions.
 */
package com.bralador.pqbos.topatom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.bralador.pqandroid.EBook.QebWriter;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.CArchiveX;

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
		// Focus starts on "a", so Enter should move it to "b" and not skip to "c".
		objDoc.getAtomByVarName("a").getAtomView().requestFocus();

		// The looper is idled after the key down and again after the key up, so posted focus
		// changes have run before the assert.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ShadowLooper.idleMainLooper();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		ShadowLooper.idleMainLooper();

		assertTrue(objDoc.getAtomByVarName("b").getAtomView().isFocused());
	}

	/** An input of the field type nType and the style bits nStyle, of strPrime decimals rounded half up, with the default strDefault. */
	private static void input(CArchiveX ar, String strVar, long lRect, int nType, String strPrime, String strDefault, int nStyle)
	{
		QebWriter.atom(ar, 56, lRect, 92);
		QebWriter.inputScndAttrib(ar, strVar, "", "", 0, nType, 0);
		// Each value's position gives it its meaning. Prime is the count of decimals as text, and
		// default is the starting value.
		ar.addValue(0);						// align, min, max, display type, prime, period, default, fill, help
		ar.addValue(0.0);
		ar.addValue(0.0);
		ar.addValue("");
		ar.addValue(strPrime);
		ar.addValue(0);
		ar.addValue(strDefault);
		ar.addValue("");
		ar.addValue("");
		ar.addValue(0);						// menu items
		ar.addValue(0xFF000000);			// line colours, patterns and widths
		ar.addValue(0xFF000000);
		for (int i = 0; i < 4; i++)
			ar.addValue(0);
		ar.addValue(nStyle);				// style bits
		// The link type is written only for __CAttrib versions above 126, so at 126 the atom ends
		// with the style bits.
		if (ar.getVersion("__CAttrib") > 126)
			ar.addValue(0);					// link type
		QebWriter.atomTail(ar, 1);
	}

	@Test
	public void aNumberIsRoundedToItsDecimals() throws Exception
	{
		// Type 3 with style 65536 is a float of numbers only, rounded to two decimals.
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("num.QPM"), 320, 400, QebWriter.atoms(1, ar ->
			input(ar, "price", QebWriter.rect(20, 20, 220, 60), 3, "2", "", 65536)))).get();	// a float of numbers only
		Atom objPrice = activity.getDocument().getAtomByVarName("price");

		// -1234.567 rounds half up at the third decimal: 7 turns .56 into .57.
		objPrice.setValue("-1234.567");
		assertEquals("-1234.57", objPrice.getValue());
		// 1.2345E2 is 123.45, already two decimals, so the exponent form is only converted.
		objPrice.setValue("1.2345E2");
		assertEquals("123.45", objPrice.getValue());
	}

	@Test
	public void aModelWhoseInputDefaultIsOneQuoteOpens() throws Exception
	{
		// The default is one double quote character; opening must not fail, and the value is
		// empty.
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("quote.QPM"), 320, 400, QebWriter.atoms(1, ar ->
			input(ar, "name", QebWriter.rect(20, 20, 220, 60), 0, "", "\"", 0)))).get();

		assertEquals("", activity.getDocument().getAtomByVarName("name").getValue());
	}
}
