/*
 * Builds store web URLs by appending a page path to the given service URL. The path is chosen from
 * screen width (GraphicLib.s_nWidth) and launcher type.
 */
package com.bralador.pqandroid.store;

import android.net.Uri;

import com.bralador.pqandroid.application.LauncherDefine;
import com.bralador.pqbos.library.GraphicLib;

public class StorePayment {
	
	/**
	 * Widths of 480 or less use the "s" pages: buy01 when strLowPhoneFlags is "-1" and buy02
	 * otherwise, under smmarket for the smart launcher and under store otherwise. Wider screens
	 * use buy01 on the "m" pages whatever the flag, under smmarket or store by launcher type. For
	 * example, width 720 with a non-smart launcher gives serviceURL +
	 * "store/mobile/m/buy01_m.html?C=pcode:" + fileName + ",id_mail:" + shandID.
	 */
	public static Uri getPointURL(String strLowPhoneFlags, String strServiceURL, String strFileName, String strShandID)
	{
		String strKeyWord = "smmarket/mobile/m/buy01_m.html?C=pcode:";
		int nDeviceWidth = GraphicLib.s_nWidth;

		if(480 >= nDeviceWidth)
		{
			if(strLowPhoneFlags.equals("-1"))
			{
				if(LauncherDefine.isSmartLauncher()){
					strKeyWord = "smmarket/mobile/s/buy01_m.html?C=pcode:";
				}else{
					strKeyWord = "store/mobile/s/buy01_m.html?C=pcode:";
				}
			}
			else
			{
				if(LauncherDefine.isSmartLauncher()){
					strKeyWord = "smmarket/mobile/s/buy02_m.html?C=pcode:";
				}else{
					strKeyWord = "store/mobile/s/buy02_m.html?C=pcode:";
				}
			}
		} else {
			if(strLowPhoneFlags.equals("-1"))
			{
				if(!LauncherDefine.isSmartLauncher()){
					strKeyWord = "store/mobile/m/buy01_m.html?C=pcode:";
				}
			}
			else
			{
				if(!LauncherDefine.isSmartLauncher()){
					strKeyWord = "store/mobile/m/buy01_m.html?C=pcode:";
				}
			}
		}
		return Uri.parse(strServiceURL + strKeyWord + strFileName+",id_mail:"+strShandID);
	}

	/**
	 * Widths of 480 or less get the "s" recharge page and wider screens the "m" page. No separator
	 * is inserted before the path.
	 */
	public static Uri getCashChargeURL(String strServiceURL, String strShandID)
	{
		String strKeyWord = "abc/mobile/m/recharge/cash_charge_m.html?C=id_mail:";
		int nDeviceWidth = GraphicLib.s_nWidth;
		
		if(480 >= nDeviceWidth)
		{
			strKeyWord = "abc/mobile/s/recharge/cash_charge_m.html?C=id_mail:";
		}

		return Uri.parse(strServiceURL + strKeyWord + strShandID);
	}
	
}
