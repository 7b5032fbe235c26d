package com.bralador.pqbos.model.status;

/**
 * 모델 화면의 표시 모드: 없음, 일반, 입력, 문서, 조회
 */
public enum DISPLAY_MODE {
	/**
	 * DISPLAY_NONE is the value DisplayMode holds before any screen sets a mode.
	 */
	DISPLAY_NONE,
	DISPLAY_NORMAL,
	DISPLAY_INPUT,
	DISPLAY_DOCUMENT,
	DISPLAY_BROWSE
}
