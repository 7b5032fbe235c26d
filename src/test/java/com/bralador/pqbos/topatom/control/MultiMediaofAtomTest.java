package com.bralador.pqbos.topatom.control;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.bralador.pqandroid.EBook.QebWriter;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The multimedia atom of a model document as a script shows and hides it. */
@RunWith(RobolectricTestRunner.class)
public class MultiMediaofAtomTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	@Test
	public void aMultimediaAtomWithoutMediaHidesAndShows() throws Exception
	{
		MapModelActivity activity = QebWriter.openModel(QebWriter.model(m_tmp.newFile("mm.QPM"), 320, 400, QebWriter.atoms(1, ar -> {
			// One multimedia atom named "media". All its attribute fields are empty, false or
			// zero, so it has no media.
			QebWriter.atom(ar, 652, QebWriter.rect(10, 10, 310, 210), 653);
			QebWriter.inputScndAttrib(ar, "media", "", "", 0, 0, 0);
			ar.addValue(false);					// thumbnail, description
			ar.addValue(false);
			ar.addValue("");					// save path, thumbnail size, read only
			ar.addValue("");
			ar.addValue("");
			ar.addValue(0);						// image stretch, description position
			ar.addValue(0);
			ar.addValue(false);					// auto sub folder, auto upload
			ar.addValue(false);
			ar.addValue("");
			ar.addValue("");
			QebWriter.atomTail(ar, 1);
		}))).get();
		Atom objMedia = activity.getDocument().getAtomByVarName("media");

		// Property 286 takes a boolean. True gives View.GONE rather than INVISIBLE, so the view
		// also gives up its layout space.
		objMedia.setProperty(286, null, new CVariantX(true));		// hide
		assertEquals(View.GONE, objMedia.getAtomView().getVisibility());
		// False brings back VISIBLE, so the same property both hides and shows.
		objMedia.setProperty(286, null, new CVariantX(false));		// show
		assertEquals(View.VISIBLE, objMedia.getAtomView().getVisibility());
	}
}
