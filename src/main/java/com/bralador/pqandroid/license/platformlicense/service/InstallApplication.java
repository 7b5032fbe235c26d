/*
 * Builds the ApplicationField map that the inherited executeApplication posts under the
 * INSTALL_APPLICATION method. One builder takes values from the license file and falls back to the
 * device phone number when the file has none. The other reads the values back from the private
 * "Application2" preferences. Both fill sixteen keys with supply and payment values left blank,
 * except that the license builder omits the phone number when reading it from the device fails.
 */
package com.bralador.pqandroid.license.platformlicense.service;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqandroid.define.ApplicationInfo;
import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqandroid.license.platformlicense.enumfield.ApplicationField;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseMethod;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseStruct;
import com.bralador.pqandroid.license.platformlicense.security.LicenseFile;
import com.bralador.pqbos.phone.PhoneManager;

import java.util.HashMap;

public class InstallApplication extends BasePlatform {

	public InstallApplication() {
		// Fixes the server operation; getServiceURL encrypts this value into the request URL.
		super.m_licenseMethod = LicenseMethod.INSTALL_APPLICATION;
	}
	
	// Builds the application fields from the license file.
	public HashMap<ApplicationField, String> getApplicationFieldFromLicense() {
		HashMap<ApplicationField, String> field = new HashMap<ApplicationField, String>();

		// 1. Phone Number
		if (LicenseFile.getFieldValue(LicenseStruct.PHONE_NUMBER).isEmpty()) {
			// 1-1. Getting Phone Number in The Device. 
			try {
				// Reached only when the license file holds no phone number; the number is read
				// through the current activity context.
				String strPhoneNumber = new PhoneManager().getPhoneNumber(ContextApplication.getInstance().getActivityContext());
				// 1-1. Prefix the country code.
				if (LocaleManager.getInstance().isJapaness()) {
					// The Japanese locale is tested first, so a number such as 5551234 becomes
					// 815551234; other locales keep the number unprefixed.
					strPhoneNumber = "81" + strPhoneNumber;
				}
				else if (LocaleManager.getInstance().isKorean()) {
					strPhoneNumber = "82" + strPhoneNumber;
				}
				field.put(ApplicationField.PHONE_NUMBER, strPhoneNumber);
			}
			catch (Exception e) {
				// On failure PHONE_NUMBER is left out of the map entirely rather than set to "".
				Log.e("FCMManager", "Error on Receiving Empty Number");
			}
		} else {
			// 1-2. Send Server, License.
			field.put(ApplicationField.PHONE_NUMBER, LicenseFile.getFieldValue(LicenseStruct.PHONE_NUMBER));
		}

		// 2. Serial Number
		field.put(ApplicationField.SERIAL_NUMBER, "");

		// 3. User Name.
		field.put(ApplicationField.USER_NAME, "");

		// 4. Product Code.
		field.put(ApplicationField.PRODUCT_CODE, ApplicationInfo.getAppID());

		// 5. Project Name.
		field.put(ApplicationField.PRODUCT_NAME, ApplicationInfo.getProjectName());

		// 6. Product Version.
		field.put(ApplicationField.PRODUCT_VERSION, ApplicationInfo.getAppVersion());

		// 7. License Purpose.
		field.put(ApplicationField.LICENSE_PURPOSE, "1");

		// 8. License Charge.
		field.put(ApplicationField.LICENSE_CHARGE, "");

		// 9. Install Date.
		field.put(ApplicationField.INSTALL_DATE, LicenseFile.getFieldValue(LicenseStruct.INST_DATE));

		// 10. Expiry Date.
		field.put(ApplicationField.EXPIRY_DATE, LicenseFile.getFieldValue(LicenseStruct.EXP_DATE));

		// 11. License Control.
		field.put(ApplicationField.LICENSE_CONTROL, LicenseFile.getFieldValue(LicenseStruct.LICENSE_CONTROL));

		// 12. Upgrade Date.
		field.put(ApplicationField.UPGRADE_DATE, LicenseFile.getFieldValue(LicenseStruct.UPGRADE));

		// 13. Supply Value.
		field.put(ApplicationField.SUPPLY_VALUE, "");
		// Payment fields are always blank here; nothing in the license file feeds them.
		field.put(ApplicationField.PAYMENT_AMOUNT, "");
		field.put(ApplicationField.PAYMENT_METHOD, "");
		field.put(ApplicationField.PAYMENT_DATE, "");
		// Holds every key except possibly PHONE_NUMBER; the install, expiry, control and upgrade
		// values are copied from the license file as stored.
		return field;
	}

	// Builds the application fields from the saved preferences.
	public HashMap<ApplicationField, String> getApplicationField() {
		// Values are found only if they were saved in this preferences file under each enum's
		// toString as the key; any missing key reads as "".
		SharedPreferences pref = ContextApplication.getInstance().getApplicationContext().getSharedPreferences("Application2", Activity.MODE_PRIVATE);
		HashMap<ApplicationField, String> field = new HashMap<ApplicationField, String>();

		// 1. Phone Number
		field.put(ApplicationField.PHONE_NUMBER, pref.getString(ApplicationField.PHONE_NUMBER.toString(), ""));

		// 2. Serial Number
		field.put(ApplicationField.SERIAL_NUMBER, pref.getString(ApplicationField.SERIAL_NUMBER.toString(), ""));

		// 3. User Name.
		field.put(ApplicationField.USER_NAME, pref.getString(ApplicationField.USER_NAME.toString(), ""));

		// 4. Product Code.
		field.put(ApplicationField.PRODUCT_CODE, pref.getString(ApplicationField.PRODUCT_CODE.toString(), ""));

		// 5. Project Name.
		field.put(ApplicationField.PRODUCT_NAME, pref.getString(ApplicationField.PRODUCT_NAME.toString(), ""));

		// 6. Product Version.
		field.put(ApplicationField.PRODUCT_VERSION, pref.getString(ApplicationField.PRODUCT_VERSION.toString(), ""));

		// 7. License Purpose.
		field.put(ApplicationField.LICENSE_PURPOSE, pref.getString(ApplicationField.LICENSE_PURPOSE.toString(), ""));

		// 8. License Charge.
		field.put(ApplicationField.LICENSE_CHARGE, pref.getString(ApplicationField.LICENSE_CHARGE.toString(), ""));

		// 9. Install Date.
		field.put(ApplicationField.INSTALL_DATE, pref.getString(ApplicationField.INSTALL_DATE.toString(), ""));

		// 10. Expiry Date.
		field.put(ApplicationField.EXPIRY_DATE, pref.getString(ApplicationField.EXPIRY_DATE.toString(), ""));

		// 11. License Control.
		field.put(ApplicationField.LICENSE_CONTROL, pref.getString(ApplicationField.LICENSE_CONTROL.toString(), ""));

		// 12. Upgrade Date.
		field.put(ApplicationField.UPGRADE_DATE, pref.getString(ApplicationField.UPGRADE_DATE.toString(), ""));

		// 13. Supply Value.
		field.put(ApplicationField.SUPPLY_VALUE, "");
		// Supply and payment values are never read from preferences, so they stay blank even if
		// stored there.
		field.put(ApplicationField.PAYMENT_AMOUNT, "");
		field.put(ApplicationField.PAYMENT_METHOD, "");
		field.put(ApplicationField.PAYMENT_DATE, "");
		// Unlike the license builder, this one always contains all sixteen keys.
		return field;
	}
}
