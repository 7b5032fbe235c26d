/*
 * Builds an index bar over a 300 by 400 area inside a new, empty layout, empties its indexer data
 * as a query without rows would, then taps once at x 10 and y 40 and checks that the layout's
 * first child is hidden. A tap on an emptied list must therefore show no letter.
 */
package com.bralador.pqbos.topatom.control.fastscroll;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.bralador.pqandroid.application.ContextApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The index bar of a browse as its user touches it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class IndexScrollBarTest
{
	@Test
	public void aTouchOnTheIndexBarOfAnEmptiedListShowsNoLetter()
	{
		Application app = RuntimeEnvironment.getApplication();
		RelativeLayout rootView = new RelativeLayout(app);
		IndexScrollBar bar = new IndexScrollBar(app);
		// The layout starts empty and nothing else adds to it, so whatever child the assertion
		// reads can only come from this call; it must run before the data is cleared and before
		// the touches.
		bar.createIndexInfoBar(app, rootView, new Rect(0, 0, 300, 400));
		// the browse's list was cleared, as a query without rows clears it
		bar.clearIndexerData();

		// Both events share one down time and the up comes 50 ms later at the same point with no
		// meta state, so the bar sees one complete tap rather than a drag.
		long lNow = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(lNow, lNow, MotionEvent.ACTION_DOWN, 10, 40, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(lNow, lNow + 50, MotionEvent.ACTION_UP, 10, 40, 0));

		assertEquals(View.GONE, rootView.getChildAt(0).getVisibility());
	}
}
