/*
 * Starts MenuFileActivity with no platform licence while a RefusingLicenseServer is open, then
 * runs the main looper so the start-up work posted during create completes. The first test checks
 * that the licence server was asked, that the licence service holds the msg_marketactivity_10
 * description, and that a dialog shows instead of the menu's navigation bar. The second delivers a
 * cancelled result for request code 61 and checks that the activity keeps running.
 */
package com.bralador.pqandroid.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.bralador.pqandroid.R;
import com.bralador.stubserver.license.RefusingLicenseServer;
import com.bralador.pqandroid.license.platformlicense.manager.LicenseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher shell starts behind the platform licence check: with no licence, and the licence
 * server refusing, the menu does not open.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuFileActivityTest {

	@Test
	public void withoutALicenceTheMenuStaysClosed() throws Exception {
		try (RefusingLicenseServer server = new RefusingLicenseServer()) {
			MenuFileActivity activity = Robolectric.buildActivity(MenuFileActivity.class).create().get();
			// Drains the main looper so the licence check begun during create finishes before the
			// asserts.
			shadowOf(Looper.getMainLooper()).idle();

			assertTrue(server.getRequestCount() > 0);
			assertEquals(activity.getString(R.string.msg_marketactivity_10), LicenseService.getDescription());
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertNull(activity.findViewById(R.id.menufile_navibar));
		}
	}

	@Test
	public void cancellingTheFolderPickerLeavesTheShellRunning() throws Exception {
		try (RefusingLicenseServer server = new RefusingLicenseServer()) {
			MenuFileActivity activity = Robolectric.buildActivity(MenuFileActivity.class).create().get();
			shadowOf(Looper.getMainLooper()).idle();

			// The cancelled result carries no intent data.
			activity.onActivityResult(61, Activity.RESULT_CANCELED, null);

			assertFalse(activity.isFinishing());
		}
	}
}
