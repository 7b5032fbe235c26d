package com.bralador.pqandroid.license.platformlicense.enumfield;

/**
 * 플랫폼 고객 정보 필드. 이름이 전송 파라미터 이름이고, 선언 순서가 서버 결과 테이블의 컬럼 순서이다.
 */
public enum PlatformField {
	CUSTOMER_ID,
	PHONE_NUMBER,
	SERIAL_NUMBER,
	USER_NAME,
	LICENSE_NUMBER,
	PRODUCT_CODE,
	PRODUCT_NAME,
	PRODUCT_VERSION,
	LICENSE_PURPOSE,
	LICENSE_CHARGE,
	INSTALL_DATE,
	EXPIRY_DATE,
	LICENSE_CONTROL,
	DEVICE_OS,
	DEVICE_TYPE,
	DEVICE_ID,
	INSTALL_LOCATION,
	PUSH_TOKEN,
	RUNTIME_COUNT;

	/** 결과 테이블의 컬럼 위치 */
	public int getOrder() {
		// Both the parameter name and the column index come from the constant, so renaming or
		// reordering one changes the exchange.
		return ordinal();
	}
}
