/*
 * Exercises LicenseCheck and LicenseFile on the platform licence that LicenseFile holds in static
 * fields. Setup points the application's activity context at itself, clears those fields and loads
 * the licence under a fixed name, so each test starts from the same empty licence. The test then
 * sets single fields and checks the outcome. A listed control code alone decides success or
 * failure; any other code leaves the decision to the purpose and expiry date.
 */
package com.bralador.pqandroid.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicensePurpose;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseState;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseStruct;
import com.bralador.pqandroid.license.platformlicense.security.LicenseCheck;
import com.bralador.pqandroid.license.platformlicense.security.LicenseFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The platform licence rules the launcher start rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseServiceTest {

	@Before
	public void loadAnEmptyLicenceFile() {
		ContextApplication.getInstance().setActivityContext(ContextApplication.getInstance());
		LicenseFile.clear();
		assertTrue(LicenseFile.loadFile("KCSSEAN"));
	}

	private static String day(long lOffsetMillis) {
		// Returns the date offset from now as yyyyMMdd; an offset of minus two days gives a date
		// already passed.
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(System.currentTimeMillis() + lOffsetMillis));
	}

	@Test
	public void theStoredLicenceControlOrElseThePurposeAndExpiryDecideUse() {
		String strPast = day(-2L * 24 * 3600 * 1000);
		String strFuture = day(30L * 24 * 3600 * 1000);

		// P, A and R1 pass while purpose and expiry are still empty; the control string labels any
		// failing assertion.
		for (String strControl : new String[] { "P", "A", "R1" }) {
			LicenseFile.setFieldValue(LicenseStruct.LICENSE_CONTROL, strControl);
			assertEquals(strControl, LicenseState.SUCCESS, new LicenseCheck().checkLicenseControl());
		}
		for (String strControl : new String[] { "S", "U" }) {
			LicenseFile.setFieldValue(LicenseStruct.LICENSE_CONTROL, strControl);
			assertEquals(strControl, LicenseState.FAILED, new LicenseCheck().checkLicenseControl());
		}

		// any other control falls back to the purpose and expiry date
		LicenseFile.setFieldValue(LicenseStruct.LICENSE_CONTROL, "");
		LicenseFile.setFieldValue(LicenseStruct.PURPOSE, String.valueOf(LicensePurpose.TRIAL.getValue()));
		LicenseFile.setFieldValue(LicenseStruct.EXP_DATE, strPast);
		LicenseCheck check = new LicenseCheck();
		// A trial whose expiry date passed two days ago fails and carries the msg_license_error_4
		// text as its description.
		assertEquals(LicenseState.FAILED, check.checkLicenseControl());
		assertEquals(ContextApplication.getInstance().getString(R.string.msg_license_error_4), check.getDescription());

		// only time-limited licences expire; an unknown purpose is never usable
		assertTrue(LicenseFile.checkExpiryDate(LicensePurpose.TRIAL.getValue(), strFuture));
		// A normal sale passes even with a past date, while a trial passes only with a date still
		// ahead.
		assertTrue(LicenseFile.checkExpiryDate(LicensePurpose.NORMAL_SALE.getValue(), strPast));
		// A purpose value outside those above is refused even with an expiry date 30 days ahead.
		assertFalse(LicenseFile.checkExpiryDate(99, strFuture));
	}
}
