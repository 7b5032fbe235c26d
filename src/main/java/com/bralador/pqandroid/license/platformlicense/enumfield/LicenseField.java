package com.bralador.pqandroid.license.platformlicense.enumfield;

/**
 * 라이센스 사양(SELECT_LICENSE) 필드. 선언 순서가 서버 결과 테이블의 컬럼 순서이다.
 */
public enum LicenseField {
	LICENSE_NUMBER,
	PRODUCT_CODE,
	LICENSE_PURPOSE,
	EXPIRY_DATE,
	SERVER_LEVEL,
	UPGRADE_SERVER,
	LICENSE_CONTROL;

	/** 결과 테이블의 컬럼 위치 */
	public int getOrder() {
		// This depends on declaration order. Reordering the constants changes which column is
		// read.
		return ordinal();
	}
}
