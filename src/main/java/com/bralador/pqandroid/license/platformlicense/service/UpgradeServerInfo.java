/*
 * Finds the upgrade server URL in two server round trips. getUpgradeServerIndex sends the license
 * and product from the license file to LicenseSpecification and reads the UPGRADE_SERVER index.
 * getUpgradeServerURL then passes that index to SelectUpgrade and reads PLATFORM_URL from the
 * first row. Index "1" is used when the license is empty, the reply is null or the table has zero
 * rows.
 */
package com.bralador.pqandroid.license.platformlicense.service;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.apserver.common.db.helper.JBinDataTableHelper;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseField;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseStruct;
import com.bralador.pqandroid.license.platformlicense.enumfield.UpgradeField;
import com.bralador.pqandroid.license.platformlicense.security.LicenseFile;
import com.bralador.pqcore.library.StringLib;

import java.util.HashMap;

public class UpgradeServerInfo {

	public String getUpgradeServerURL() {
		String strURL = "";
		String strServerIndex = getUpgradeServerIndex();
		HashMap<UpgradeField, String> field = new HashMap<UpgradeField, String>();
		field.put(UpgradeField.SERVER_INDEX, strServerIndex);
		
		JBinDataTable resultTable = new SelectUpgrade().executeUpgrade(field);
		if (resultTable != null) {
			// Only row 0 is read; a null table leaves the URL as "".
			strURL = JBinDataTableHelper.getValue(resultTable, 0, UpgradeField.PLATFORM_URL.toString());
		}
		return strURL;
	}
	
	private String getUpgradeServerIndex() {
		String strIndex = "1";
		// License.
		String strLicense = LicenseFile.getFieldValue(LicenseStruct.LICENSE);
		if (!StringLib.isEmpty(strLicense)) {
			HashMap<LicenseField, String> field = new HashMap<LicenseField, String>();
			field.put(LicenseField.LICENSE_NUMBER, LicenseFile.getFieldValue(LicenseStruct.LICENSE));		// Use License from "LicenseFile".
			field.put(LicenseField.PRODUCT_CODE, LicenseFile.getFieldValue(LicenseStruct.PRODUCT));         // Use Product from "LicenseFile".
			JBinDataTable resultTable = new LicenseSpecification().executeLicenseSpecification(field);
			if (resultTable != null) {
				if (resultTable.rowCount > 0) {
					// The server's value replaces "1" as is, so whatever string UPGRADE_SERVER
					// holds becomes the SERVER_INDEX sent to SelectUpgrade.
					strIndex = JBinDataTableHelper.getValue(resultTable, 0, LicenseField.UPGRADE_SERVER.toString());
				}      
			}      
		}
		return strIndex;
	}
}
