/*
 * Checks that ForegroundService, started again with a null intent, still posts its foreground
 * notification.
 */
package com.bralador.pqbos.service;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.bralador.pqandroid.application.ContextApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class ForegroundServiceTest
{
	@Test
	public void aRestartWithNoIntentShowsTheServiceNotification()
	{
		// the system restarts a sticky service that it killed with a null intent
		ForegroundService objService = Robolectric.buildService(ForegroundService.class).create().get();
		// A null intent, flags 0 and start id 1 are passed straight to onStartCommand.
		objService.onStartCommand(null, 0, 1);
		assertNotNull(shadowOf(objService).getLastForegroundNotification());
	}
}
