/*
 * Creates a square atom by hand on a document whose executeScriptAction is overridden to record
 * each property id it is asked to run, then sends two presses to the square's view. A 200 ms press
 * must record exactly id 53, and a 1000 ms press exactly id 50. The view has to tell a tap from a
 * hold by how long the touch stays down.
 */
package com.bralador.pqbos.topatom.control;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.topatom.Square;
import com.bralador.pqbos.topatom.SquareAttrib;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.lightGdi.Rectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The square atom as its user taps it and holds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class SquareofAtomTest
{
	/**
	 * Sends a down and an up at the point (20, 10) and advances the Robolectric main looper by
	 * lHoldMillis between them, so any delayed long-press callback comes due. The extra second
	 * after the up lets callbacks posted on release run before the caller checks the list.
	 */
	private static void press(View view, long lHoldMillis)
	{
		long lDown = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(lDown, lDown, MotionEvent.ACTION_DOWN, 20, 10, 0));
		ShadowLooper.idleMainLooper(lHoldMillis, TimeUnit.MILLISECONDS);
		view.dispatchTouchEvent(MotionEvent.obtain(lDown, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 20, 10, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void aTapRunsTheClickScriptOnlyAndAHoldRunsTheLongClickScript()
	{
		Application app = RuntimeEnvironment.getApplication();
		final List<Integer> alActions = new ArrayList<>();
		LightJDoc objDoc = new LightJDoc(new EnvironmentInfo()) {
			@Override
			public int executeScriptAction(int nObjectID, int nPropertyID, String[] astrParam, boolean bExecuteEvent)
			{
				alActions.add(nPropertyID);
				return -1;
			}
		};
		objDoc.setContext(app, app);
		Square objSquare = new Square();
		objSquare.setAttrib(new SquareAttrib());
		objSquare.setDocument(objDoc);
		objSquare.setRect(new Rectangle(10, 10, 100, 40));
		objSquare.createWindowAtom(app, new FrameLayout(app));

		// an ordinary tap, held a little longer than a show-press takes
		press(objSquare.getAtomView(), 200);
		assertEquals(Arrays.asList(53), alActions);

		alActions.clear();
		press(objSquare.getAtomView(), 1000);
		assertEquals(Arrays.asList(50), alActions);
	}
}
