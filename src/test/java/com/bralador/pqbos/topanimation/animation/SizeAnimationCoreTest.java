/*
 * Builds a group atom of two label members, each with its own view and a 100 by 40 rect. It plays
 * a size animation on the group and counts the end events its listener receives while the main
 * looper idles for one second.
 */
package com.bralador.pqbos.topanimation.animation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Label;
import com.bralador.pqbos.topatom.LabelAttrib;
import com.bralador.pqbos.topebookatom.EBookAnimationGroupAtom;
import com.bralador.pqcore.library.lightGdi.Rectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

/** A size animation played on an atom or on a group atom's members. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class SizeAnimationCoreTest
{
	private static Atom member()
	{
		final View objView = new View(RuntimeEnvironment.getApplication());
		// Each member gets a new View, set in the anonymous subclass's initializer before the atom
		// is returned, so the two members never share a view.
		Atom objAtom = new Label() {{ m_wndView = objView; }};
		objAtom.setAttrib(new LabelAttrib());
		objAtom.setRect(new Rectangle(0, 0, 100, 40));
		return objAtom;
	}

	/** A forward size animation on a group of two members reports its end once. */
	@Test
	public void aGroupsSizeAnimationEndsOnce()
	{
		EBookAnimationGroupAtom objGroup = new EBookAnimationGroupAtom();
		objGroup.setlstGroupAtomList(Arrays.asList(member(), member()));
		SizeAnimationCore core = new SizeAnimationCore();
		SizeAnimationAttrib attrib = (SizeAnimationAttrib) core.getAnimationAttrib();
		attrib.setTargetAtom(objGroup);
		attrib.setScalePercent(150);
		attrib.setApplyDirection(2);
		// A one-element array lets the lambda count, because a lambda may only capture effectively
		// final locals.
		final int[] nEnds = {0};
		core.setAnimationEventListener(objEvent -> nEnds[0]++);

		core.toPlay();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		// Either member could report its own end; exactly 1 after one second means the group
		// reports once, not once per member.
		assertEquals(1, nEnds[0]);
	}
}
