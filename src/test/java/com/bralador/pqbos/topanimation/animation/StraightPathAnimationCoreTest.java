package com.bralador.pqbos.topanimation.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Label;
import com.bralador.pqbos.topatom.LabelAttrib;
import com.bralador.pqcore.library.lightGdi.Point;
import com.bralador.pqcore.library.lightGdi.Rectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** A straight-path move played on an atom. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class StraightPathAnimationCoreTest
{
	/** A move with perception and a begin time of 1 s moves and scales together: neither has begun at 0.5 s, both are under way at 1.6 s. */
	@Test
	public void aPerceptionMoveWithABeginTimeMovesAndScalesTogether()
	{
		final View objView = new View(RuntimeEnvironment.getApplication());
		Atom objAtom = new Label() {{ m_wndView = objView; }};
		objAtom.setAttrib(new LabelAttrib());
		objAtom.setRect(new Rectangle(0, 0, 100, 40));
		StraightPathAnimationCore core = new StraightPathAnimationCore();
		StraightPathAnimationAttrib attrib = (StraightPathAnimationAttrib) core.getAnimationAttrib();
		attrib.setTargetAtom(objAtom);
		attrib.setMoveStart(new Point(0, 0));
		attrib.setMoveEnd(new Point(100, 0));
		attrib.setPerception(150);
		attrib.setBeginTime(1);
		attrib.setAnimationSpeed(1000);
		attrib.setPlayCount(1);

		// Frames come only as the clock is stepped, so the move is seen part way.
		ShadowChoreographer.setPaused(true);

		core.toPlay();
		for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(0f, objView.getTranslationX(), 0.01f);
		assertEquals(1f, objView.getScaleX(), 0.01f);

		for (int i = 0; i < 11; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(objView.getTranslationX() > 0f && objView.getTranslationX() < 100f);
		assertTrue(objView.getScaleX() > 1f && objView.getScaleX() < 1.5f);
	}
}
