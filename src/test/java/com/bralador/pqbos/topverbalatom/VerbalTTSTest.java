package com.bralador.pqbos.topverbalatom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import com.bralador.pqandroid.EBook.QebWriter;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * A text-to-speech atom whose source is an input atom: the script's Speak call speaks what was typed.
 */
@RunWith(RobolectricTestRunner.class)
public class VerbalTTSTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	@Test
	public void speakSaysTheTextOfTheSourceInput() throws Exception
	{
		QebWriter.Page objPage = new QebWriter.Page() {
			public int atomCount() { return 2; }
			public void writeAtoms(CArchiveX ar) {
				QebWriter.input(ar, "src", QebWriter.rect(10, 10, 300, 50), 0);
				ar.addValue((short) 634);
				ar.addValue(QebWriter.rect(10, 60, 60, 110));
				ar.addValue((short) 635);
				QebWriter.lookAttrib(ar, "tts");
				ar.addValue("en-US");		// language
				ar.addValue(0);				// voice type, pitch, rate
				ar.addValue(0);
				ar.addValue(0);
				ar.addValue(100);			// volume
				ar.addValue(false);			// tags
				ar.addValue(0);				// input: the atom named by the input value
				ar.addValue(0);				// output: speak
				ar.addValue("src");
				ar.addValue("");
				QebWriter.atomTail(ar, 1);
				ar.addValue("");			// tab order
			}
		};
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("tts.QPM"), 320, 200, objPage));
		LightJDoc objDoc = activity.getDocument();
		((android.widget.EditText) objDoc.getAtomByVarName("src").getAtomView()).setText("Good morning");

		assertEquals(0, objDoc.action("tts", 2022, null, new CVariantX()));

		ShadowTextToSpeech tts = shadowOf(((VerbalTTS) objDoc.getAtomByVarName("tts")).m_wndAtom.getTTSManager().getTextToSpeech());
		assertEquals("Good morning", tts.getLastSpokenText());
	}
}
