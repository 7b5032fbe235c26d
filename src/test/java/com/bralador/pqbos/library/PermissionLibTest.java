/*
 * Sets a Robolectric activity as the application's current activity, asks PermissionLib for one
 * permission type, and reads the shadow's last permission request to see which manifest
 * permissions that type maps to. Write-contacts maps to WRITE_CONTACTS alone. The BLE type maps to
 * fine location, extra location commands and coarse location, with no background location in the
 * same request.
 */
package com.bralador.pqbos.library;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.bralador.pqandroid.application.ContextApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Asking for a permission type that is not granted requests its manifest permissions from the
 * current activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class PermissionLibTest
{
	@Test
	public void theWriteContactsTypeRequestsWriteContacts()
	{
		Activity objActivity = Robolectric.buildActivity(Activity.class).setup().get();
		// The activity is registered as current because the checks read the request from this
		// activity's shadow.
		ContextApplication.getInstance().setActivityContext(objActivity);

		// A fresh Robolectric activity holds no granted permissions, so the call goes on to
		// request them.
		PermissionLib.GetPermission(PermissionLib.WRITE_CONTACTS, objActivity);

		assertArrayEquals(new String[] { Manifest.permission.WRITE_CONTACTS },
				shadowOf(objActivity).getLastRequestedPermission().requestedPermissions);
	}

	@Test
	public void theBleTypeAsksForForegroundLocationOnlyOnAndroid11AndLater()
	{
		Activity objActivity = Robolectric.buildActivity(Activity.class).setup().get();
		ContextApplication.getInstance().setActivityContext(objActivity);

		PermissionLib.GetPermission(PermissionLib.BLE, objActivity);

		// background location asked together with these makes the system ignore the whole request
		assertArrayEquals(new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.ACCESS_COARSE_LOCATION },
				shadowOf(objActivity).getLastRequestedPermission().requestedPermissions);
	}
}
