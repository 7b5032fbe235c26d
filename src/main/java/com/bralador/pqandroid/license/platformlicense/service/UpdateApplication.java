/*
 * Posts an ApplicationField map under the UPDATE_APPLICATION method and returns the server's
 * Message text instead of a table.
 */
package com.bralador.pqandroid.license.platformlicense.service;

import com.bralador.lib.library.HttpLib;
import com.bralador.pqandroid.license.platformlicense.enumfield.ApplicationField;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseMethod;
import com.bralador.pqandroid.license.platformlicense.helper.StringParameter;

import java.util.HashMap;

public class UpdateApplication extends BasePlatform {

	public UpdateApplication() {
		super.m_licenseMethod = LicenseMethod.UPDATE_APPLICATION;
	}

	public String executeUpdateApplication(HashMap<ApplicationField, String> field) {
		String strStatus = "";
		String strResponse = HttpLib.executeHttpPost(super.getServiceURL(), StringParameter.getApplicationParameter(field));
		// Only a null reply is skipped; an empty string still goes to responseValue, which yields
		// "" if it cannot decrypt and load it.
		if (strResponse != null) {
			strStatus = super.responseValue(strResponse);
		}
		return strStatus;
	}
}
