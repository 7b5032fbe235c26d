/*
 * Walks the launch path from PermissionStartActivity through PermissionActivity's consent screen
 * to MenuFileActivity, using Robolectric shadows to grant permissions and to read which activity
 * each screen starts. nextActivity pops the next started intent and returns its class name, or
 * null if none was started. The start screen forwards to the consent screen until all three
 * permissions in PERMISSIONS are granted. The consent screen asks for them only once its box is
 * ticked, and opens the menu only when every result is granted.
 */
package com.bralador.pqandroid.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bralador.pqandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start of the app: PermissionStartActivity -> PermissionActivity (consent) -> MenuFileActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionStartActivityTest {
	private static final String[] PERMISSIONS = { Manifest.permission.READ_PHONE_NUMBERS,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

	private static String nextActivity(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void theStartGoesToTheConsentScreenUntilThePermissionsAreGranted() {
		Activity start = Robolectric.buildActivity(PermissionStartActivity.class).create().get();

		// Without the permissions the start screen forwards to the consent screen and finishes
		// itself.
		assertEquals(PermissionActivity.class.getName(), nextActivity(start));
		assertTrue(start.isFinishing());

		// Granting all three on the application lets a new start screen go straight to the menu.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		start = Robolectric.buildActivity(PermissionStartActivity.class).create().get();

		assertEquals(MenuFileActivity.class.getName(), nextActivity(start));
	}

	@Test
	public void consentIsNeededBeforePermissionsAreAskedAndOnlyAllGrantedOpensTheMenu() {
		PermissionActivity consent = Robolectric.buildActivity(PermissionActivity.class).create().get();
		ImageView confirm = consent.findViewById(R.id.permissionBtn);

		confirm.performClick();
		// With the consent box unticked, the confirm button requests nothing.
		assertNull(shadowOf(consent).getLastRequestedPermission());

		((CheckBox) consent.findViewById(R.id.check_box)).setChecked(true);
		confirm.performClick();
		// Once the box is ticked, confirm asks for the permissions with request code 1000, the
		// code the results below are delivered with.
		assertEquals(1000, shadowOf(consent).getLastRequestedPermission().requestCode);
		shadowOf(consent).getNextStartedActivity();		// the system's permission request

		consent.onRequestPermissionsResult(1000, PERMISSIONS, new int[] { PackageManager.PERMISSION_GRANTED,
				PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED });
		// One denied result out of three starts nothing and finishes the consent screen.
		assertNull(nextActivity(consent));
		assertTrue(consent.isFinishing());

		consent = Robolectric.buildActivity(PermissionActivity.class).create().get();
		consent.onRequestPermissionsResult(1000, PERMISSIONS, new int[] { PackageManager.PERMISSION_GRANTED,
				PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
		// All three granted opens the menu.
		assertEquals(MenuFileActivity.class.getName(), nextActivity(consent));
	}

	@Test
	public void withEveryPermissionGrantedTheConfirmOpensTheMenu() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		PermissionActivity consent = Robolectric.buildActivity(PermissionActivity.class).create().get();

		((CheckBox) consent.findViewById(R.id.check_box)).setChecked(true);
		consent.findViewById(R.id.permissionBtn).performClick();

		// With every permission already granted, confirm opens the menu as its first started
		// activity and finishes the consent screen.
		assertEquals(MenuFileActivity.class.getName(), nextActivity(consent));
		assertTrue(consent.isFinishing());
	}
}
