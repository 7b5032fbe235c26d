package com.bralador.pqandroid.license.platformlicense.enumfield;

/**
 * 라이센스 파일(&lt;ProductCode&gt;.dat)의 항목. 이름이 XML 태그 이름이다 (/License/&lt;이름&gt;).
 */
public enum LicenseStruct {
	/**
	 * Renaming a constant changes which XML tag is read from the license file.
	 */
	PRODUCT,
	VERSION,
	LICENSE,
	CUSTOMER_ID,
	PHONE_NUMBER,
	SERIAL_NUMBER,
	NAME,
	MAC_ADDR,
	ITEM_SPEC,
	CPU_CORE,
	MAX_USER,
	PROJECT_NAME,
	PURPOSE,
	CHARGE,
	INST_DATE,
	EXP_DATE,
	UPGRADE,
	CYCTIME,
	RUNTIME,
	SERVER_LEVEL,
	LICENSE_CONTROL
}
