package com.bralador.pqandroid.sensor;

import android.app.Activity;

/**
 * DualViewActivity 의 센서 등록/해제.
 */
public class DualViewSensor extends BaseSensorManager {

	public DualViewSensor(Activity objActivity) {
		// Keeps the base behavior, so sensor events are ignored here.
		super(objActivity);
	}
}
