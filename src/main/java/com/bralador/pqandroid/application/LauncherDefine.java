package com.bralador.pqandroid.application;

/**
 * 런처 제품 정의 및 실행 상태.
 * 제품 코드/이름, 앱 패키지 루트, 런처 동작 스위치와 업데이트 정보를 보관한다.
 */
public class LauncherDefine {

	/** 엔진으로 배포된 앱(모델 실행기) 패키지의 공통 접두어 */
	public static final String APP_ROOT_PACKAGE_NAME = "com.bralador.modelexecutor80.";

	/** 플랫폼 라이센스 제품 코드 (라이센스 파일에 값이 없을 때의 기본값) */
	public static String PRODUCT_CODE = "KCSSEAN";
	public static String PRODUCT_NAME = "SmartLauncher";

	/** pqandroid.properties 의 showEndLogo, showMarket, enableStore 값 (EnvManager 에서 설정) */
	public static boolean isShowEndLogo = true;
	public static boolean isEnableShortcut = false;
	public static boolean isEnableGoogleStore = true;

	/**
	 * It is false until initLauncherStatus or runAsLauncher runs. runAsLauncher can only turn it
	 * on.
	 */
	private static boolean s_bSmartLauncher = false;
	private static boolean s_bLicenseUser = false;
	private static int s_nLauncherVersion = 0;
	private static int s_nAPKExecutorVersion = 0;

	private static boolean s_bHasLauncherUpdate = false;
	private static String s_strLauncherUpdateVer = "";
	private static String s_strLauncherUpdateDescription = "";

	/**
	 * 매니페스트 meta-data "Launcher_Version" 이 80 이면 스마트 런처로 동작한다.
	 */
	public static void initLauncherStatus(boolean bSmartLauncher) {
		// A later call here can switch off what runAsLauncher turned on, so the call order
		// decides.
		s_bSmartLauncher = bSmartLauncher;
	}

	/**
	 * "SmartLauncher" 로 시작된 경우 스마트 런처로 동작한다.
	 */
	public static void runAsLauncher() {
		s_bSmartLauncher = true;
	}

	public static boolean isSmartLauncher() {
		return s_bSmartLauncher;
	}

	/**
	 * 모델 실행기 앱 패키지인지 여부.
	 */
	public static boolean isMbizPackage(String strPackageName) {
		// Null gives false. The prefix ends with a dot, so "com.bralador.modelexecutor80" alone
		// does not match.
		return strPackageName != null && strPackageName.startsWith(APP_ROOT_PACKAGE_NAME);
	}

	public static void setPRODUCT_CODE(String strProductCode) {
		// This replaces the default for the rest of the process. The field is public, so it can
		// also be assigned directly.
		PRODUCT_CODE = strProductCode;
	}

	public static void setLicenseUser(boolean bLicenseUser) {
		s_bLicenseUser = bLicenseUser;
	}

	public static void setIsLauncher_Version(int nVersion) {
		s_nLauncherVersion = nVersion;
	}

	/**
	 * This is 0 when it was never set.
	 */
	public static int getIsLauncher_Version() {
		return s_nLauncherVersion;
	}

	public static void setAPKExecutorVersion(int nVersion) {
		s_nAPKExecutorVersion = nVersion;
	}

	/**
	 * This is 0 when it was never set.
	 */
	public static int getAPKExecutorVersion() {
		return s_nAPKExecutorVersion;
	}

	public static void setHasLauncherUpdate(boolean bHasUpdate) {
		s_bHasLauncherUpdate = bHasUpdate;
	}

	public static boolean hasLauncherUpdate() {
		return s_bHasLauncherUpdate;
	}

	public static void setLauncherUpdateVer(String strVersion) {
		s_strLauncherUpdateVer = strVersion;
	}

	public static String getLauncherUpdateVer() {
		// This is empty, not null, until setLauncherUpdateVer is called.
		return s_strLauncherUpdateVer;
	}

	public static void setLauncherUpdateDescription(String strDescription) {
		s_strLauncherUpdateDescription = strDescription;
	}

	public static String getLauncherUpdateDescription() {
		return s_strLauncherUpdateDescription;
	}
}
