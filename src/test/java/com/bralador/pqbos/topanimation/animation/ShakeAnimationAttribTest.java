/*
 * Writes a shake attribute with a scale percent of 80 into a storing archive, then reads the saved
 * bytes into a new attribute through the same serialize method and checks that the percent
 * survives the round trip.
 */
package com.bralador.pqbos.topanimation.animation;

import static org.junit.Assert.assertEquals;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqcore.topapp.CArchiveX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/** The shake animation's attributes saved to an archive and loaded back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class ShakeAnimationAttribTest
{
	@Test
	public void aSavedScalePercentLoadsBack() throws Exception
	{
		ShakeAnimationAttrib saved = new ShakeAnimationAttrib();
		saved.setScalePercent(80);
		CArchiveX arStore = new CArchiveX();
		arStore.setStored(true);
		// With setStored(true) serialize writes into this archive; the archive built from its
		// bytes is not marked and so is read from.
		saved.serialize(arStore);

		CArchiveX ar = new CArchiveX();
		ar.setLoadBuffer(new DataInputStream(new ByteArrayInputStream(arStore.getSaveBuffer().toByteArray())));
		ShakeAnimationAttrib loaded = new ShakeAnimationAttrib();
		loaded.serialize(ar);

		assertEquals(80, loaded.getScalePercent());
	}
}
