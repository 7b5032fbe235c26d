package com.bralador.pqandroid.license.platformlicense.define;

/**
 * 라이센스 서버 설정. 서버 주소는 설정 값이며, 실행 환경(테스트 포함)이 바꿔 지정할 수 있다.
 */
public class LicenseDefine {
	/** 라이센스 서버 (기본) */
	public static String ServerURL = "https://localhost/LicenseServer/license.do";
	/** 라이센스 서버 (일본) : countryCode 가 비어있지 않고 "0" 이 아닐 때 사용 */
	public static String ServerURLJP = "https://localhost/LicenseServerJp/license.do";
	/** license.properties 의 languagecode */
	public static String countryCode = "";
	/** 라이센스 파일의 날짜 형식 (CYCTIME, EXP_DATE) */
	public static final String DateFormat = "yyyyMMdd";
}
