package com.bralador.pqbos.model.status;

/**
 * 화면 터치 상태: 대기, 더블탭 처리 중, 멀티터치(확대/축소) 중
 */
public enum TOUCH_STATUS {
	/**
	 * Only TOUCH_WAIT lets TouchStatus.isEnableLongPress return true.
	 */
	TOUCH_WAIT,
	TOUCH_DOUBLETAP,
	TOUCH_MULTITOUCH
}
