package com.bralador.pqbos.topanimation.animation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Label;
import com.bralador.pqbos.topatom.LabelAttrib;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.time.Duration;

/** A custom path animation of one second a play, hiding its atom at the end, played nPlays times. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class CustomPathAnimationCoreTest
{
	private View m_objView;
	private final int[] m_nEnds = {0};

	private CustomPathAnimationCore play(int nPlays) throws Exception
	{
		final View objView = new View(RuntimeEnvironment.getApplication());
		m_objView = objView;
		Atom objAtom = new Label() {{ m_wndView = objView; }};
		objAtom.setAttrib(new LabelAttrib());
		objAtom.setRect(new Rectangle(0, 0, 100, 40));

		CArchiveX arStore = new CArchiveX();
		arStore.setStored(true);
		arStore.addValue(30);				// render quality
		arStore.addValue(false);			// rotate
		arStore.addValue(false);			// smooth move
		arStore.addValue(2);				// two points
		arStore.addValue(100);				// perception
		for (int nValue : new int[] { 0, 0, 100, 0 })
			arStore.addValue(nValue);
		CArchiveX ar = new CArchiveX();
		ar.setVersion("_Animation", 102);
		ar.setLoadBuffer(new DataInputStream(new ByteArrayInputStream(arStore.getSaveBuffer().toByteArray())));

		CustomPathAnimationCore core = new CustomPathAnimationCore();
		CustomPathAnimationAttrib attrib = (CustomPathAnimationAttrib) core.getAnimationAttrib();
		attrib.serialize(ar);
		attrib.setTargetAtom(objAtom);
		attrib.setAnimationSpeed(500);		// 1000 ms a play
		attrib.setPlayCount(nPlays);
		attrib.setEndHide(true);
		core.setAnimationEventListener(objEvent -> m_nEnds[0]++);
		ShadowChoreographer.setPaused(true);		// frames at the clock's pace, not all at once
		core.toPlay();
		return core;
	}

	/** Played three times, the atom stays shown until the third play is over, then hides and the end is told once. */
	@Test
	public void aPathPlayedThreeTimesEndsAfterItsThirdPlay() throws Exception
	{
		play(3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(View.VISIBLE, m_objView.getVisibility());
		assertEquals(0, m_nEnds[0]);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(View.GONE, m_objView.getVisibility());
		assertEquals(1, m_nEnds[0]);
	}

	/** Played endlessly (count 0), the atom is neither hidden nor ended. */
	@Test
	public void anEndlessPathNeitherHidesNorEnds() throws Exception
	{
		play(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(View.VISIBLE, m_objView.getVisibility());
		assertEquals(0, m_nEnds[0]);
	}
}
