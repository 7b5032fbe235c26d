/*
 * Looks up upgrade server data under the SELECT_UPGRADE method, posting UpgradeField values and
 * returning the reply as a JBinDataTable.
 */
package com.bralador.pqandroid.license.platformlicense.service;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.lib.library.HttpLib;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseMethod;
import com.bralador.pqandroid.license.platformlicense.enumfield.UpgradeField;
import com.bralador.pqandroid.license.platformlicense.helper.StringParameter;
import com.bralador.pqcore.library.StringLib;

import java.util.HashMap;

public class SelectUpgrade extends BaseService {

	public SelectUpgrade() {
		super.m_licenseMethod = LicenseMethod.SELECT_UPGRADE;
	}
	
	public JBinDataTable executeUpgrade(HashMap<UpgradeField, String> field) {
		// UpgradeServerInfo passes only SERVER_INDEX here and reads PLATFORM_URL from row 0; an
		// empty reply returns null.
		String strResponse = HttpLib.executeHttpPost(super.getServiceURL(), StringParameter.getUpgradeParameter(field));
		if (!StringLib.isEmpty(strResponse)) {
			return super.responseParser(strResponse);
		}
		return null;
	}
}
