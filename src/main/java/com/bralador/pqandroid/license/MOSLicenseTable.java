/*
 * Gathers device and app details (version code, model, OS release, phone number, device ID, MAC
 * address, a product name and an empty GPS value) once at construction, then turns them into a
 * form-style query string on request. initLicenseAppTable fills the fields and
 * getAppInstalledArgument reads them, so the query reflects what was captured when the object was
 * built. When m_bEncryption is set, each value is encrypted with SecurityLib, Base64-encoded and
 * has '+' replaced by '-'; otherwise the raw values are used.
 */
package com.bralador.pqandroid.license;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.bralador.lib.library.SecurityLib;
import com.bralador.pqbos.phone.PhoneManager;
import com.bralador.pqcore.library.TypeX;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

public class MOSLicenseTable {
	protected String m_strDeviceID;
	protected String m_strPhoneNumber;
	protected String m_strLicenseNumber;
	protected String m_strMODELName;
	protected String m_strMacAddress;
	protected String m_strOSVersion;
	protected String m_strProductName;
	protected String m_strVersion = "";
	protected String m_strGPS;
	
	/**
	 * Chooses the branch in getAppInstalledArgument: true sends encrypted and encoded values,
	 * false sends the raw field values.
	 */
	protected boolean m_bEncryption = true;
	protected String m_strEncryption;
	
	public MOSLicenseTable(Context context) {
		initLicenseAppTable(context);
	}
	public void setLicenseNumber(String strLicenseNumber) {
		m_strLicenseNumber = strLicenseNumber;
	}
	/**
	 * Runs from the constructor, so every field read by getAppInstalledArgument is set before any
	 * other method can run; the GPS value is always the empty string here.
	 */
	protected void initLicenseAppTable(Context context) {
		PhoneManager pm = new PhoneManager();
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		m_strProductName = "m-BizEngine";
		// The installed package's versionCode becomes the version field, taken from the
		// PackageInfo looked up just above.
		m_strVersion = TypeX.toString(pInfo.versionCode);
		m_strMODELName = Build.MODEL;
		m_strOSVersion = Build.VERSION.RELEASE;
		m_strPhoneNumber = pm.getPhoneNumber(context);
		m_strDeviceID = pm.getDeviceID(context);
		m_strMacAddress = pm.getMacAddress(context);
		m_strGPS = "";
	}
	/**
	 * Builds "Method=SW47&S02=...&S11=..." from the fields; the keys skip S06 and S07, so
	 * strParam06 to strParam09 carry S08 to S11 (phone number, device ID, MAC address, GPS).
	 */
	protected String getAppInstalledArgument() {
		String strValue = "";
		String strParam01 = "";
		String strParam02 = "";
		String strParam03 = "";
		String strParam04 = "";
		String strParam05 = "";
		String strParam06 = "";
		String strParam07 = "";
		String strParam08 = "";
		String strParam09 = "";
		if(m_bEncryption){			
			String S02 = this.m_strProductName;
			String S03 = this.m_strVersion;
			String S04 = this.m_strMODELName;
			String S05 = this.m_strOSVersion;
			String S08 = this.m_strPhoneNumber;
			String S09 = this.m_strDeviceID;
			String S10 = this.m_strMacAddress;
			String S11 = this.m_strGPS;
			
			Log.i("MOSLicenseTable", S02 + " " + S03 + " " + S04 + " " + S05 + " " + S08 + " " + S10 + " " + S09);
			
			try {
				// Every value goes through the same three steps in this order: encrypt with the
				// fixed key, Base64 the cipher text's bytes and read them back as UTF-8, then turn
				// each '+' into '-', since a '+' in a query value is read as a space.
				S02 = SecurityLib.encrypt(S02, "key008");
				S02 = new String(Base64.encodeBase64(S02.getBytes()), "utf-8");
				S02 = S02.replaceAll("[+]", "-");
				S03 = SecurityLib.encrypt(S03, "key008");
				S03 = new String(Base64.encodeBase64(S03.getBytes()), "utf-8");
				S03 = S03.replaceAll("[+]", "-");
				
				S04 = SecurityLib.encrypt(S04, "key008");
				S04 = new String(Base64.encodeBase64(S04.getBytes()), "utf-8");
				S04 = S04.replaceAll("[+]", "-");
				S05 = SecurityLib.encrypt(S05, "key008");
				S05 = new String(Base64.encodeBase64(S05.getBytes()), "utf-8");
				S05 = S05.replaceAll("[+]", "-");
				
				S08 = SecurityLib.encrypt(S08, "key008");
				S08 = new String(Base64.encodeBase64(S08.getBytes()), "utf-8");
				S08 = S08.replaceAll("[+]", "-");
				S09 = SecurityLib.encrypt(S09, "key008");
				S09 = new String(Base64.encodeBase64(S09.getBytes()), "utf-8");
				S09 = S09.replaceAll("[+]", "-");
				
				S10 = SecurityLib.encrypt(S10, "key008");
				S10 = new String(Base64.encodeBase64(S10.getBytes()), "utf-8");
				S10 = S10.replaceAll("[+]", "-");
				S11 = SecurityLib.encrypt(S11, "key008");
				S11 = new String(Base64.encodeBase64(S11.getBytes()), "utf-8");
				S11 = S11.replaceAll("[+]", "-");
				
				strParam01 = "SW47";
				strParam02 = S02;
				strParam03 = S03;
				strParam04 = S04;
				strParam05 = S05;
				strParam06 = S08;
				strParam07 = S09;
				strParam08 = S10;
				strParam09 = S11;

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return "";
			}
			
		}
		else{
			strParam01 = "SW47";
			strParam02 = this.m_strProductName;
			strParam03 = this.m_strVersion;
			strParam04 = this.m_strMODELName;
			strParam05 = this.m_strOSVersion;
			strParam06 = this.m_strPhoneNumber;
			strParam07 = this.m_strDeviceID;
			strParam08 = this.m_strMacAddress;
			strParam09 = this.m_strGPS;
		}
		// The argument order must follow the key order in the pattern; moving one strParam shifts
		// every later value to the wrong key.
		strValue = String.format("Method=%s&S02=%s&S03=%s&S04=%s&S05=%s&S08=%s&S09=%s&S10=%s&S11=%s", 
				strParam01, strParam02, strParam03, strParam04, strParam05, strParam06, strParam07, strParam08, strParam09 );
		return strValue;
	}
	
	/**
	 * Builds the install argument from the current fields, then clears m_strLicenseNumber and
	 * returns an empty string.
	 */
	public String registAppInstalledTable() {
		String strResult;
		String strArgument = getAppInstalledArgument();

		strResult = "";
		
		m_strLicenseNumber = "";
		return strResult;
		
	}
}
