package com.bralador.pqandroid.dualview;

import static org.junit.Assert.assertTrue;

import com.bralador.pqandroid.LauncherApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The dual browse screen started while the application holds no model view (as after the
 * process was restored) stays empty, and its life cycle runs without a sensor manager.
 */
@RunWith(RobolectricTestRunner.class)
public class DualBrowseActivityTest
{
	@Test
	public void withoutAModelViewTheScreenResumesAndStops() throws Exception
	{
		// The model view is cleared first, so the screen starts the way it does after the process
		// is restored, with nothing to show.
		LauncherApplication.getInstance().setModelView(null);

		ActivityController<DualBrowseActivity> controller = Robolectric.buildActivity(DualBrowseActivity.class).setup();
		// The whole pause, stop and destroy run must finish without a sensor manager. Reaching the
		// destroyed state is what the test checks.
		controller.pause().stop().destroy();

		assertTrue(controller.get().isDestroyed());
	}
}
