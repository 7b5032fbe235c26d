package com.bralador.pqandroid.license.define;

/**
 * 앱 라이센스 확인 이벤트 종류.
 */
public enum LICENSE_STATUS {
	/**
	 * This is the only status. Failures in LicenseDialog end the app instead of sending an event.
	 */
	LICENSE_OK
}
