package com.bralador.pqandroid.license.define;

/**
 * 앱 업데이트 확인 이벤트 종류.
 */
public enum UPDATE_STATUS {
	/**
	 * Declaration order fixes ordinal(): UPDATE_OK is 0, UPDATE_CANCEL is 1 and UPDATE_NONE is 2.
	 */
	UPDATE_OK,
	UPDATE_CANCEL,
	UPDATE_NONE
}
