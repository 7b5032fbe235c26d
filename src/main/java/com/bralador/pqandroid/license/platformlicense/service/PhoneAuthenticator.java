/*
 * Asks the license server, under the PHONE_AUTH method, to authenticate a phone number, sends a
 * random key with it and returns the server's Message text.
 */
package com.bralador.pqandroid.license.platformlicense.service;

import com.bralador.lib.library.HttpLib;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseMethod;
import com.bralador.pqandroid.license.platformlicense.helper.StringParameter;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;

import java.security.SecureRandom;

public class PhoneAuthenticator extends BaseService {

	public PhoneAuthenticator() {
		super.m_licenseMethod = LicenseMethod.PHONE_AUTH;
	}

	public String executeAuthenticator(String strPhoneNumber) {
		String strStatus = "";

		// Random key value sent along with the phone number.
		int nRandom = new SecureRandom().nextInt(1000000);
		// nextInt yields 0 to 999999, so the key ranges from 100000 to 1099999; a draw of 5
		// becomes 100005. The key is neither kept nor returned.
		nRandom += 100000;

		String url = super.getServiceURL();
		StringBuffer buf = new StringBuffer();
		StringParameter.setParameter("phoneNumber", strPhoneNumber, buf);
		StringParameter.setParameter("keyValue", TypeX.toString(nRandom), buf);
		String strResponse = HttpLib.executeHttpPost(url, buf.toString());
		if (!StringLib.isEmpty(strResponse)) {
			// This is the reply's Message text, not its status; an empty reply leaves "".
			strStatus = super.responseValue(strResponse);
		}
		return strStatus;
	}
}
