/*
 * At construction, takes a snapshot of the packages accepted by LauncherDefine.isMbizPackage that
 * have a launcher activity on the device. Each is mapped from package name to versionName, so
 * isInstalledPackage and getVersionName answer from that map without querying again.
 * getVersionName returns an empty string for packages not in the map.
 */
package com.bralador.pqandroid.store;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.bralador.pqandroid.application.LauncherDefine;

import java.util.HashMap;
import java.util.List;

public class StoreUpdataManager {

	private Context m_objContext;
	private HashMap<String, String> m_objMap;
	
	public StoreUpdataManager(Context objContext) {
		m_objMap = new HashMap<String, String>();
		m_objContext = objContext;
		getInstalledPackage();
	}

	protected boolean isInstalledPackage(String strPackageName) {
		return m_objMap.containsKey(strPackageName);
	}

	protected String getVersionName(String strPackageName) {
		String strVersionName = "";
		if (m_objMap.containsKey(strPackageName)) {
			strVersionName = m_objMap.get(strPackageName);
		}
			return strVersionName;
	}

	/**
	 * A package with several launcher activities comes back several times from the query, and only
	 * its first entry is stored. A package that getPackageInfo cannot find is logged and left out
	 * of the map.
	 */
	protected void getInstalledPackage() {
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> availableActivities = m_objContext.getPackageManager().queryIntentActivities(intent, 0);

		if(null != availableActivities){
			for (ResolveInfo ri : availableActivities) {
				String strPackage = ri.activityInfo.packageName;
				if(LauncherDefine.isMbizPackage(strPackage)) {
					try {
						String strVersion = m_objContext.getPackageManager().getPackageInfo(strPackage, 0).versionName;
						if(!m_objMap.containsKey(strPackage)) {
							m_objMap.put(strPackage, strVersion);
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
