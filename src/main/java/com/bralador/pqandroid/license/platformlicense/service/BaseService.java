/*
 * Builds license server request URLs and decodes the replies. A URL carries the AES-encrypted name
 * of m_licenseMethod as ServiceName, and each reply is AES-decrypted, loaded as XML and read
 * either as a data table by responseParser or as its Message text by responseValue. Errors are
 * printed and turned into a null or empty result rather than thrown.
 */
package com.bralador.pqandroid.license.platformlicense.service;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.apserver.common.db.helper.JBinDataTableHelper;
import com.bralador.lib.library.XmlLib;
import com.bralador.pqandroid.license.platformlicense.define.LicenseDefine;
import com.bralador.pqandroid.license.platformlicense.define.XMLLicenseDefine;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseMethod;
import com.bralador.pqandroid.license.platformlicense.manager.LicenseService;
import com.bralador.pqbos.library.AES128Cipher;

import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class BaseService {

	/**
	 * Each subclass constructor sets this, and its text, encrypted, is what the server receives as
	 * ServiceName.
	 */
	protected LicenseMethod m_licenseMethod = LicenseMethod.NONE;
	
	protected String getServiceURL() {
		String url = null;
		try {
			String encryptServiceName = URLEncoder.encode(AES128Cipher.AES_Encrypt(m_licenseMethod.toString()), "UTF-8");
			
			// Any country code other than empty or "0" selects ServerURLJP, while "0" or "" falls
			// back to ServerURL. If encryption or encoding throws, url stays null.
			if (!LicenseDefine.countryCode.isEmpty() && !LicenseDefine.countryCode.equals("0")) {
				url = String.format("%s?ServiceName=%s", LicenseDefine.ServerURLJP, encryptServiceName);
			}
			else {
				url = String.format("%s?ServiceName=%s", LicenseDefine.ServerURL, encryptServiceName);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	
	public JBinDataTable responseParser(String strResponse) {
		JBinDataTable resultData = null;
		try {
			String strResponseDec = AES128Cipher.AES_Decrypt(strResponse);
			Document xmlDoc = XmlLib.loadXmlDocument(strResponseDec);
			if (xmlDoc != null) {
				String status = XmlLib.getExpressionNodeValue(xmlDoc, XMLLicenseDefine.Status.toString());
				// Both spellings match case-insensitively; any other status goes to the Message
				// branch and leaves the result null.
				if (status.equalsIgnoreCase("Sucess") || status.equalsIgnoreCase("Success")) {
					Node node = XmlLib.selectSingleNode(xmlDoc, XMLLicenseDefine.DataTable.toString());
					if (node != null) {
						resultData = JBinDataTableHelper.getDataTable(node);
					}
				}
				else { // Server -> Client Error Message.
					String desc = XmlLib.getExpressionNodeValue(xmlDoc, XMLLicenseDefine.Message.toString());
					LicenseService.setDescription(desc);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null means a non-success status, a missing DataTable node, or an exception while
		// decrypting or parsing.
		return resultData;
	}
	
	public String responseValue(String strResponse) {
		String status = "";
		try {
			String strResponseDec = AES128Cipher.AES_Decrypt(strResponse);
			Document xmlDoc = XmlLib.loadXmlDocument(strResponseDec);
			if (xmlDoc != null) {
				// Returns the Message text whatever the status is, and "" when the document fails
				// to load or anything throws.
				status = XmlLib.getExpressionNodeValue(xmlDoc, XMLLicenseDefine.Message.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}
}
