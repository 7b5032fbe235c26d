/*
 * Sends application or platform field sets to the license server and turns the encrypted XML reply
 * into a JBinDataTable. The server operation comes from m_licenseMethod, which each subclass sets
 * in its constructor, so a plain BasePlatform would keep the NONE method.
 */
package com.bralador.pqandroid.license.platformlicense.service;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.lib.library.HttpLib;
import com.bralador.pqandroid.license.platformlicense.enumfield.ApplicationField;
import com.bralador.pqandroid.license.platformlicense.enumfield.PlatformField;
import com.bralador.pqandroid.license.platformlicense.helper.StringParameter;
import com.bralador.pqcore.library.StringLib;

import java.util.HashMap;

public class BasePlatform extends BaseService {

	public JBinDataTable executeApplication(HashMap<ApplicationField, String> field) {
		// Fields are encoded into a POST body and sent to the URL built for this instance's
		// m_licenseMethod; an empty reply skips parsing and returns null, and a parsed reply can
		// itself be null.
		String strResponse = HttpLib.executeHttpPost(super.getServiceURL(), StringParameter.getApplicationParameter(field));
		if (!StringLib.isEmpty(strResponse)) {
			return super.responseParser(strResponse);
		}
		return null;
	}

	public JBinDataTable executePlatform(HashMap<PlatformField, String> field) {
		String strResponse = HttpLib.executeHttpPost(super.getServiceURL(), StringParameter.getPlatformParameter(field));
		if (!StringLib.isEmpty(strResponse)) {
			return super.responseParser(strResponse);
		}
		return null;
	}
	
	// The stack trace argument is not sent to the server.
	public JBinDataTable executePlatform(HashMap<PlatformField, String> field, String stackTrace) {
		String strResponse = HttpLib.executeHttpPost(super.getServiceURL(), StringParameter.getPlatformParameter(field));
		if (!StringLib.isEmpty(strResponse)) {
			return super.responseParser(strResponse);
		}
		return null;
	}
}
