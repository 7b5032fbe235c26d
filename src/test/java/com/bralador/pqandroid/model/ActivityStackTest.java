/*
 * Checks ActivityStack's closeUntilHomeActivity when the static stack holds one activity: the
 * stack must end empty and that activity must be finishing.
 */
package com.bralador.pqandroid.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * A script's "close up to home" with a single model open closes that model.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

	@Test
	public void closingUpToHomeWithOneModelOpenClosesIt() {
		// The stack is static, so it is emptied first to drop any activities earlier tests pushed.
		ActivityStack.closeAllActivity();
		Activity model = Robolectric.buildActivity(Activity.class).create().get();
		ActivityStack.pushActivity(model);

		ActivityStack.closeUntilHomeActivity();
		// Advances the main looper by 1.5 s so any work the close posts, delayed or not, runs
		// before the asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

		assertEquals(0, ActivityStack.getStackActivityCount());
		assertTrue(model.isFinishing());
	}
}
