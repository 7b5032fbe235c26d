/*
 * Posts a PlatformField map under the UPDATE_PLATFORM method and returns the server's Message text
 * instead of a table.
 */
package com.bralador.pqandroid.license.platformlicense.service;

import com.bralador.lib.library.HttpLib;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseMethod;
import com.bralador.pqandroid.license.platformlicense.enumfield.PlatformField;
import com.bralador.pqandroid.license.platformlicense.helper.StringParameter;

import java.util.HashMap;

public class UpdatePlatform extends BasePlatform {

	public UpdatePlatform() {
		super.m_licenseMethod = LicenseMethod.UPDATE_PLATFORM;
	}
	
	// Communication Error Nullable.
	public String executeUpdatePlatform(HashMap<PlatformField, String> field) {
		String strStatus = "";
		String strResponse = HttpLib.executeHttpPost(super.getServiceURL(), StringParameter.getPlatformParameter(field));
		// An empty but non-null reply still goes to responseValue, so the caller gets "" both for
		// a null reply and for one that fails to decrypt or load.
		if (strResponse != null) {
			strStatus = super.responseValue(strResponse);
		}
		return strStatus;
	}
}
