package com.bralador.pqandroid.license.platformlicense.enumfield;

/**
 * 라이센스 서버의 서비스 이름 (요청 URL 의 ServiceName).
 */
public enum LicenseMethod {
	/**
	 * The constant names are sent as the service name, so renaming one changes the request.
	 */
	NONE,
	INSTALL_PLATFORM,
	SELECT_PLATFORM,
	UPDATE_PLATFORM,
	INSTALL_APPLICATION,
	UPDATE_APPLICATION,
	SELECT_LICENSE,
	SELECT_UPGRADE,
	PHONE_AUTH
}
