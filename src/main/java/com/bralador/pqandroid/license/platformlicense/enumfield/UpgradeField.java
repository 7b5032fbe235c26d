package com.bralador.pqandroid.license.platformlicense.enumfield;

/**
 * 업그레이드 서버 조회(SELECT_UPGRADE) 필드.
 */
public enum UpgradeField {
	SERVER_INDEX,
	PLATFORM_URL
}
