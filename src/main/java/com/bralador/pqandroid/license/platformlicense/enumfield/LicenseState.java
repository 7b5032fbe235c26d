package com.bralador.pqandroid.license.platformlicense.enumfield;

/**
 * 라이센스 확인 결과. PENDING 은 사용자 등록을 기다리는 상태이다.
 */
public enum LicenseState {
	SUCCESS,
	FAILED,
	/**
	 * PENDING is kept apart from FAILED because registration can still succeed.
	 */
	PENDING
}
