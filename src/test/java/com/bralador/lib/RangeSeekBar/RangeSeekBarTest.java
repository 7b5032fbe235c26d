package com.bralador.lib.RangeSeekBar;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bralador.pqbos.topatom.RangeSliderAttrib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The range slider (RangeSliderofAtom): thumbs keep their share of the range when the range
 * changes, stay in order, and tell the listener whether a change came from the first values, from
 * code or from the user's drag.
 */
@RunWith(RobolectricTestRunner.class)
public class RangeSeekBarTest
{
	@Test
	public void thumbsFollowTheRangeAndTellTheListener()
	{
		RangeSliderAttrib objAttrib = new RangeSliderAttrib();
		objAttrib.setMinValue(0);
		objAttrib.setMaxValue(100);
		RangeSeekBar objBar = new RangeSeekBar(RuntimeEnvironment.getApplication(), objAttrib);
		final List<String> alEvents = new ArrayList<String>();
		objBar.setOnRangeChangedListener(new OnRangeChangedListener() {
			@Override
			public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser, boolean isInit) {
				alEvents.add((int) min + "-" + (int) max + (isFromUser ? " user" : "") + (isInit ? " init" : ""));
			}

			@Override
			public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
				alEvents.add(isLeft ? "start left" : "start right");
			}

			@Override
			public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
			}
		});

		// Initial values are reported with the init flag, not as a change from the user.
		objBar.initProgress(20, 60);
		// Doubling the range keeps each share: 20 and 60 of 100 become 40 and 120 of 200. The
		// expected events show that this sends no callback.
		objBar.setRange(0, 200);
		assertEquals(40f, objBar.getLeftSeekBar().getProgress(), 0.01f);
		assertEquals(120f, objBar.getRightSeekBar().getProgress(), 0.01f);

		// The right value is kept at or above the left one, and both within the range.
		objBar.setProgress(150, 100);
		assertEquals(150f, objBar.getRightSeekBar().getProgress(), 0.01f);
		// Values outside 0 to 200 clamp to the ends, giving 0 and 200.
		objBar.setProgress(-10, 500);
		assertEquals(0f, objBar.getLeftSeekBar().getProgress(), 0.01f);
		assertEquals(200f, objBar.getRightSeekBar().getProgress(), 0.01f);

		// A press at three quarters of the track drags the nearer, right thumb there.
		objBar.measure(View.MeasureSpec.makeMeasureSpec(330, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY));
		objBar.layout(0, 0, 330, 30);
		long lNow = SystemClock.uptimeMillis();
		// The right thumb at 200 is nearer than the left at 0, so it starts tracking and the press
		// moves it to 150 as a user change.
		objBar.onTouchEvent(MotionEvent.obtain(lNow, lNow, MotionEvent.ACTION_DOWN, 242.5f, 15f, 0));

		// The order to check: init, then two code changes, then the touch start and a user change.
		assertEquals("[20-60 init, 150-150, 0-200, start right, 0-150 user]", alEvents.toString());
	}

	@Test
	public void thumbsThatStartTogetherAtTheMinimumCanBeDrawnApart()
	{
		RangeSliderAttrib objAttrib = new RangeSliderAttrib();
		objAttrib.setMinValue(0);
		objAttrib.setMaxValue(100);
		RangeSeekBar objBar = new RangeSeekBar(RuntimeEnvironment.getApplication(), objAttrib);
		// Both thumbs sit on top of each other at 0, so the press must pick the one that can still
		// move right.
		objBar.initProgress(0, 0);
		objBar.measure(View.MeasureSpec.makeMeasureSpec(330, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY));
		objBar.layout(0, 0, 330, 30);

		// Press on the two thumbs at the start of the track and drag to its middle.
		long lNow = SystemClock.uptimeMillis();
		objBar.onTouchEvent(MotionEvent.obtain(lNow, lNow, MotionEvent.ACTION_DOWN, 10f, 15f, 0));
		// The middle of the track is 50. The right thumb takes it while the left stays at 0.
		objBar.onTouchEvent(MotionEvent.obtain(lNow, lNow, MotionEvent.ACTION_MOVE, 165f, 15f, 0));

		assertEquals(0f, objBar.getLeftSeekBar().getProgress(), 0.01f);
		assertEquals(50f, objBar.getRightSeekBar().getProgress(), 0.01f);
	}
}
