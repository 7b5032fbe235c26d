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

/**
 * The radial range slider (RadialRangeSliderofAtom): a thumb follows a drag around the lower half
 * of the ring as far as the other thumb.
 */
@RunWith(RobolectricTestRunner.class)
public class RangeCircularSliderTest
{
	@Test
	public void startThumbFollowsADragIntoTheLowerHalf()
	{
		Activity objActivity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout objParent = new FrameLayout(objActivity);
		RangeCircularSlider objSlider = new RangeCircularSlider(objActivity);
		objParent.addView(objSlider);
		objParent.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		objParent.layout(0, 0, 200, 200);

		// As RadialRangeSliderofAtom sets 25 and 75 of 100: the start thumb at 3 o'clock and the
		// end thumb at 9 o'clock on the ring of radius 90 around (100, 100).
		objSlider.setPosition(0.75);
		objSlider.setBPosition(0.25);
		// Draw first so both thumbs have their places before the press.
		objSlider.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));

		// Drag the start thumb on to 7 o'clock, still short of the end thumb.
		long lNow = SystemClock.uptimeMillis();
		// The press at (190, 100) lands on the start thumb at 3 o'clock.
		objSlider.onTouchEvent(MotionEvent.obtain(lNow, lNow, MotionEvent.ACTION_DOWN, 190f, 100f, 0));
		// (55, 178) is 45 left and 78 below the centre, which is on the radius 90 ring at about 7
		// o'clock.
		objSlider.onTouchEvent(MotionEvent.obtain(lNow, lNow, MotionEvent.ACTION_MOVE, 55f, 178f, 0));

		// A tolerance of 0.01 allows for the touch point being rounded to whole pixels.
		assertEquals(7 / 12.0, objSlider.getPosition(), 0.01);
	}
}
