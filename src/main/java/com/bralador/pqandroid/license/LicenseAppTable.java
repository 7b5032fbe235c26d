package com.bralador.pqandroid.license;

import android.content.Context;

/**
 * 앱 설치 등록 테이블. 등록 인자와 전송은 MOSLicenseTable 과 같다.
 */
public class LicenseAppTable extends MOSLicenseTable {

	public LicenseAppTable(Context context) {
		// This has no behaviour of its own; all the work is in MOSLicenseTable.
		super(context);
	}
}
