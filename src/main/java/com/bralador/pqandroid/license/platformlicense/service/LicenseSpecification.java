/*
 * Queries the license server under the SELECT_LICENSE method for a license's specification and
 * returns the reply as a JBinDataTable.
 */
package com.bralador.pqandroid.license.platformlicense.service;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.lib.library.HttpLib;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseField;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseMethod;
import com.bralador.pqandroid.license.platformlicense.helper.StringParameter;
import com.bralador.pqcore.library.StringLib;

import java.util.HashMap;

public class LicenseSpecification extends BaseService {

	public LicenseSpecification() {
		super.m_licenseMethod = LicenseMethod.SELECT_LICENSE;
	}

	public JBinDataTable executeLicenseSpecification(HashMap<LicenseField, String> field) {
		// An empty reply returns null without parsing; UpgradeServerInfo reads UPGRADE_SERVER from
		// row 0 of the table.
		String strResponse = HttpLib.executeHttpPost(super.getServiceURL(), StringParameter.getLicenseParameter(field));
		if (!StringLib.isEmpty(strResponse)) {
			return super.responseParser(strResponse);
		}
		return null;
	}
}
