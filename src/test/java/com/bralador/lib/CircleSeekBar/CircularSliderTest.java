package com.bralador.lib.CircleSeekBar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The radial slider (RadialSliderofAtom) reads the thumb's position back as the counter-clockwise
 * share of a turn from 12 o'clock: a value set there comes back, and dragging the thumb to
 * 3 o'clock gives minus a quarter (a quarter turn clockwise).
 */
@RunWith(RobolectricTestRunner.class)
public class CircularSliderTest
{
	@Test
	public void thumbPositionIsTheTurnFromTwelveOClock()
	{
		Activity objActivity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout objParent = new FrameLayout(objActivity);
		CircularSlider objSlider = new CircularSlider(objActivity);
		// No border and a 10 pixel thumb keep the ring at half of the 200 pixel view, so the touch
		// points below land on it.
		objSlider.setBorderThickness(0);
		objSlider.setThumbSize(10);
		objParent.addView(objSlider);
		objParent.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		objParent.layout(0, 0, 200, 200);

		final List<Double> alPositions = new ArrayList<Double>();
		objSlider.setOnSliderMovedListener(position -> alPositions.add(position));

		// thumb at 12 o'clock, on the ring of radius 100 around (100, 100)
		objSlider.setPosition(0);
		// Draw first so the thumb has a place on screen before the press tries to grab it.
		objSlider.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		long lNow = SystemClock.uptimeMillis();
		// The press at (100, 2) hits the thumb at the top of the ring.
		objSlider.onTouchEvent(MotionEvent.obtain(lNow, lNow, MotionEvent.ACTION_DOWN, 100f, 2f, 0));
		objSlider.onTouchEvent(MotionEvent.obtain(lNow, lNow, MotionEvent.ACTION_MOVE, 190f, 100f, 0));

		// Only the first and last of the three reports are checked.
		assertEquals(3, alPositions.size());
		assertEquals(0.0, alPositions.get(0), 1e-6);
		// (190, 100) is 3 o'clock, a quarter turn clockwise, so the value is -0.25.
		assertEquals(-0.25, alPositions.get(2), 1e-6);
	}
}
