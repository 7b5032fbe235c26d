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

/** The clipping-mask reveal's attributes saved to an archive and loaded back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class RectangleAnimationAttribTest
{
	/** At version 111 the apply direction is saved, so the field after the attributes is read in its place. */
	@Test
	public void aSavedAttribLoadsBackInStepAtVersion111() throws Exception
	{
		CArchiveX arStore = new CArchiveX();
		arStore.setStored(true);
		arStore.setVersion("_Animation", 111);
		new RectangleAnimationAttrib().serialize(arStore);
		arStore.addValue(7);				// the next field

		CArchiveX ar = new CArchiveX();
		ar.setVersion("_Animation", 111);
		ar.setLoadBuffer(new DataInputStream(new ByteArrayInputStream(arStore.getSaveBuffer().toByteArray())));
		new RectangleAnimationAttrib().serialize(ar);

		assertEquals(7, ar.toInt());
	}
}
