/*
 * Builds an AlertDialogEx with a title, a plain view and a fixed width of 350, then shows it. The
 * check expects the container's layout width to equal GraphicLib.getMetricPixel(350), so the fixed
 * width is taken in units that getMetricPixel converts.
 */
package com.bralador.pqbos.model.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher's own dialog as its callers build it. */
@RunWith(RobolectricTestRunner.class)
public class AlertDialogExTest
{
	@Test
	public void aFixedWidthIsTheWidthOfTheDialogsContainer() throws Exception
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AlertDialogEx.Builder builder = new AlertDialogEx.Builder(activity);
		builder.setTitle("Search");
		builder.setView(new View(activity));
		builder.setFixedWidth(350);			// as a search row dialog sets it
		AlertDialogEx dialog = builder.show();

		assertEquals(GraphicLib.getMetricPixel(350), dialog.findViewById(R.id.LinearLayoutContainer).getLayoutParams().width);
	}
}
