/*
 * Feeds OrientationManager a sequence of raw sensor angles and records what its listener receives.
 * Tracing the sequence: 0 reports portrait, 20 stays portrait, the unknown angle is skipped, 90
 * reports landscape, 100 and 270 stay landscape, 180 reports portrait, and 350 stays portrait.
 * That gives exactly three reports.
 */
package com.bralador.pqandroid.sensor;

import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;
import android.view.OrientationEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A model hears of a turn of the device only when it crosses between portrait and landscape.
 */
@RunWith(RobolectricTestRunner.class)
public class OrientationManagerTest {

	@Test
	public void reportsOnlyChangesBetweenPortraitAndLandscape() {
		List<Integer> reported = new ArrayList<>();
		OrientationManager manager = OrientationManager.getInstance(RuntimeEnvironment.getApplication());
		manager.setOrientationChangedListener(reported::add);

		for (int nDegree : new int[] { 0, 20, OrientationEventListener.ORIENTATION_UNKNOWN, 90, 100, 270, 180, 350 })
			manager.onOrientationChanged(nDegree);

		List<Integer> expected = new ArrayList<>();
		expected.add(Configuration.ORIENTATION_PORTRAIT);
		expected.add(Configuration.ORIENTATION_LANDSCAPE);
		expected.add(Configuration.ORIENTATION_PORTRAIT);
		assertEquals(expected, reported);
	}
}
