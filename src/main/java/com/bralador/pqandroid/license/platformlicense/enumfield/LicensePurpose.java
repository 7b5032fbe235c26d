package com.bralador.pqandroid.license.platformlicense.enumfield;

/**
 * 라이센스 용도. 값은 라이센스 파일/서버의 PURPOSE 값이다.
 */
public enum LicensePurpose {
	NORMAL_SALE(1),			// 일반 판매
	INSTALLMENT_SALE(2),	// 할부 판매
	RENTAL_SALE(3),			// 임대
	TRIAL(4),				// 체험판
	FREE_APP(5);			// 무료 앱

	/**
	 * These values are fixed by the license file and server. Ordinal order does not matter.
	 */
	private final int m_nValue;

	LicensePurpose(int nValue) {
		m_nValue = nValue;
	}

	public int getValue() {
		return m_nValue;
	}
}
