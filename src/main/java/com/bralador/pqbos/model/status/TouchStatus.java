package com.bralador.pqbos.model.status;

/**
 * 현재 터치 상태(TOUCH_STATUS)를 앱 전체에서 공유한다.
 */
public class TouchStatus {
	private static TOUCH_STATUS s_objTouchStatus = TOUCH_STATUS.TOUCH_WAIT;

	public static TOUCH_STATUS getTouchStatus() {
		return s_objTouchStatus;
	}

	/**
	 * The status must be set back to TOUCH_WAIT when a gesture ends, or long presses stay blocked.
	 */
	public static void setTouchStatus(TOUCH_STATUS objTouchStatus) {
		s_objTouchStatus = objTouchStatus;
	}

	/**
	 * 롱프레스는 다른 터치(더블탭, 멀티터치)가 진행 중이 아닐 때만 처리한다.
	 */
	public static boolean isEnableLongPress() {
		return s_objTouchStatus == TOUCH_STATUS.TOUCH_WAIT;
	}
}
