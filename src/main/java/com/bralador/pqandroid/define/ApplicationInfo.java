package com.bralador.pqandroid.define;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bralador.pqandroid.application.ContextApplication;

/**
 * 실행 중인 앱(프로젝트)의 정보.
 * 패키지 이름은 모델 실행기 패키지에서 "modelexecutor80." 뒤의 부분이다.
 */
public class ApplicationInfo {

	/**
	 * The setters turn null into "", so both getters never return null.
	 */
	private static String s_strPackageName = "";
	private static String s_strProjectName = "";

	public static void setPackageName(String strPackageName) {
		s_strPackageName = (strPackageName == null) ? "" : strPackageName;
	}

	public static String getPackageName() {
		return s_strPackageName;
	}

	public static void setProjectName(String strProjectName) {
		s_strProjectName = (strProjectName == null) ? "" : strProjectName;
	}

	public static String getProjectName() {
		return s_strProjectName;
	}

	/**
	 * 앱 ID (제품 코드): 패키지 이름의 마지막 '_' 뒤의 부분.
	 */
	public static String getAppID() {
		// Without '_', lastIndexOf gives -1, so the whole name is returned. For example,
		// "shop_A12" gives "A12".
		return s_strPackageName.substring(s_strPackageName.lastIndexOf("_") + 1);
	}

	/**
	 * 실행 중인 앱의 버전 이름.
	 */
	public static String getAppVersion() {
		String strVersion = "";
		try {
			// The overridden getApplicationContext is used, so the package looked up belongs to
			// the context set there, if any.
			Context context = ContextApplication.getInstance().getApplicationContext();
			strVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// On failure the method returns "" instead of throwing.
			e.printStackTrace();
		}
		return strVersion;
	}
}
