/*
 * One static field holds the display mode process-wide, starting at DISPLAY_NONE; the setter
 * stores any value, null included.
 */
package com.bralador.pqbos.model.status;

/**
 * 현재 표시 모드(DISPLAY_MODE)를 앱 전체에서 공유한다.
 */
public class DisplayMode {
	private static DISPLAY_MODE s_objDisplayMode = DISPLAY_MODE.DISPLAY_NONE;

	public static DISPLAY_MODE getDisplayMode() {
		return s_objDisplayMode;
	}

	public static void setDisplayMode(DISPLAY_MODE objDisplayMode) {
		s_objDisplayMode = objDisplayMode;
	}
}
