/*
 * Checks the per-app licence that LicenseAppManager runs for a project named Shop, writing that
 * project's license.properties by hand before each check. manager() writes a file with a 7-day
 * trial, the given trial-app flag and install stamp, then builds the manager and records each
 * licence event type in m_events. A test then tells a passed check, one LICENSE_OK event, from a
 * blocked one, no event and a dialog showing. The file is rewritten on each call, so one test can
 * run two checks in turn.
 */
package com.bralador.pqandroid.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.license.define.LICENSE_STATUS;
import com.bralador.pqbos.environment.EnvironmentInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The per-app licence check (license.properties of a project) that runs before an app opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseAppManagerTest {
	/**
	 * One day in milliseconds, 24 × 3600 × 1000 = 86,400,000; as a long it keeps multiples such as
	 * 30 days in long arithmetic.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	private Activity m_activity;
	private final List<LICENSE_STATUS> m_events = new ArrayList<>();

	@Before
	public void setUp() {
		m_activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Run before any project folder is looked up, so getProjectDir below resolves for this
		// activity.
		FileLib.checkExecutionDirectory(m_activity);
	}

	private File licenseFile() {
		return new File(FileLib.getProjectDir("Shop"), "license.properties");
	}

	private LicenseAppManager manager(boolean bTrialApp, String strInstalled) throws IOException {
		licenseFile().getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(licenseFile())) {
			String p = "com.bralador.pqandroid.license.";
			writer.write(p + "security=false\n" + p + "number=APP-0001\n" + p + "trial=7\n" + p + "trialapp=" + bTrialApp + "\n"
					+ p + "install=" + strInstalled + "\n" + p + "seller=\n" + p + "price=1000\n" + p + "valid=-1\n"
					+ p + "projectcode=\n" + p + "company=\n" + p + "devicecode=\n" + p + "languagecode=\n");
		}
		LicenseAppManager manager = new LicenseAppManager(m_activity, "Shop", new EnvironmentInfo());
		manager.setLicenseEventListener(event -> m_events.add(event.getEventType()));
		return manager;
	}

	private static String installedAgo(long lMillis) {
		// Formats now minus the offset as yyyyMMddHHmmss; installedAgo(DAY) gives a stamp exactly
		// one day old.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(System.currentTimeMillis() - lMillis));
	}

	@Test
	public void aTrialRunsWithinItsPeriodAndAfterItMustBePaid() throws Exception {
		// One day after install is inside the 7-day trial, so the check passes with a single
		// LICENSE_OK event.
		manager(true, installedAgo(DAY)).checkAppLicense();
		assertEquals(1, m_events.size());
		assertEquals(LICENSE_STATUS.LICENSE_OK, m_events.get(0));

		m_events.clear();
		// Thirty days after install is past the 7-day trial, so the check raises no event and
		// leaves the payment dialog showing.
		manager(true, installedAgo(30 * DAY)).checkAppLicense();
		assertTrue(m_events.isEmpty());
		Dialog payment = ShadowDialog.getLatestDialog();
		assertTrue(payment.isShowing());
	}

	@Test
	public void aNewAppRecordsItsInstallationWhenItFirstRuns() throws Exception {
		// With trialapp=false and an empty install value the check still passes once, and reading
		// the file back finds an install date written into it.
		manager(false, "").checkAppLicense();

		assertEquals(1, m_events.size());
		LicenseAppFile file = new LicenseAppFile(m_activity, "Shop", new EnvironmentInfo(), m_activity.getResources());
		file.readLicenseFile();
		assertFalse(file.getInstalledDate().isEmpty());
	}
}
