package com.bralador.pqandroid.sensor;

import android.app.Activity;

/**
 * DualBrowseActivity 의 센서 등록/해제.
 */
public class DualBrowseSensor extends BaseSensorManager {

	public DualBrowseSensor(Activity objActivity) {
		// Keeps the base behavior, so sensor events are ignored here.
		super(objActivity);
	}
}
