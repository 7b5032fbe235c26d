package com.bralador.pqandroid.sensor;

/**
 * 센서 사용 상태. 스크립트가 센서를 켜기 전까지(enableSensorManager) 잠겨 있다.
 */
public class SensorStatus {
	/**
	 * Starts locked each time the process starts, and the lock is shared across the whole process.
	 */
	private static boolean s_bSensorLock = true;

	public static boolean isSensorLock() {
		return s_bSensorLock;
	}

	public static void setSensorLock() {
		s_bSensorLock = true;
	}

	public static void setSensorUnlock() {
		s_bSensorLock = false;
	}
}
