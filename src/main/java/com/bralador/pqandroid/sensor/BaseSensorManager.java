/*
 * Looks up the default accelerometer and step detector once in the constructor; either may be null
 * on devices without it, and every register call for it then does nothing. The activity is used as
 * the listener only if it implements SensorEventListener, while the service variant takes an
 * explicit listener. The setSensorManager methods store the interval and per-axis thresholds that
 * subclasses read in onSensorChanged; the base handlers are empty.
 */
package com.bralador.pqandroid.sensor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

/**
 * 가속도 센서와 걸음 감지 센서의 등록/해제.
 * 센서 이벤트는 Activity(SensorEventListener) 또는 서비스가 받아 onSensorChanged 로 넘긴다.
 */
public class BaseSensorManager {
	/**
	 * The request code returned to the activity's permission callback for the step permission.
	 */
	protected static final int REQUEST_STEP_PERMISSION = 1010;

	protected Activity m_objActivity;
	protected SensorManager m_objSensorManager;
	protected Sensor m_objAccelerometer;
	protected Sensor m_objStepDetector;

	protected long m_lDiffTime = 0;				// 이벤트 최소 간격(ms)
	protected float m_fBaseX = 0, m_fBaseY = 0, m_fBaseZ = 0;	// 축별 기준값

	public BaseSensorManager(Activity objActivity) {
		m_objActivity = objActivity;
		m_objSensorManager = (SensorManager) objActivity.getSystemService(Context.SENSOR_SERVICE);
		// If the sensor service is unavailable, both sensors stay null, so every register and
		// unregister call becomes a no-op.
		if (m_objSensorManager != null) {
			m_objAccelerometer = m_objSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			m_objStepDetector = m_objSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
		}
	}

	/**
	 * Changes only the interval; the axis thresholds keep their current values, which are 0 by
	 * default.
	 */
	public void setSensorManager(long lDiffTime) {
		m_lDiffTime = lDiffTime;
	}

	public void setSensorManager(long lDiffTime, float fBaseX, float fBaseY, float fBaseZ) {
		m_lDiffTime = lDiffTime;
		m_fBaseX = fBaseX;
		m_fBaseY = fBaseY;
		m_fBaseZ = fBaseZ;
	}

	/**
	 * 걸음 감지에 필요한 권한(Android 10 이상)을 요청한다.
	 */
	public void openStepPermission() {
		// Below Android 10, ACTIVITY_RECOGNITION is not a runtime permission, so nothing is
		// requested there; on newer versions, the request is only made when the permission is not
		// yet granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
				&& m_objActivity.checkSelfPermission(Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
			m_objActivity.requestPermissions(new String[] { Manifest.permission.ACTIVITY_RECOGNITION }, REQUEST_STEP_PERMISSION);
		}
	}

	/**
	 * False on devices without a step detector, where step registration silently does nothing.
	 */
	public boolean isStepSensor() {
		return m_objStepDetector != null;
	}

	public void registerSensorListener(boolean bRegister) {
		// An activity that does not implement SensorEventListener gets no registration at all.
		if (m_objActivity instanceof SensorEventListener)
			register((SensorEventListener) m_objActivity, m_objAccelerometer, bRegister);
	}

	public void registerStepDetectorListener(boolean bRegister) {
		if (m_objActivity instanceof SensorEventListener)
			register((SensorEventListener) m_objActivity, m_objStepDetector, bRegister);
	}

	public void registerServiceStepDetectorListener(SensorEventListener objListener, boolean bRegister) {
		register(objListener, m_objStepDetector, bRegister);
	}

	private void register(SensorEventListener objListener, Sensor objSensor, boolean bRegister) {
		if (m_objSensorManager == null || objSensor == null)
			return;

		// Unregistering names this one sensor, so other sensors registered with the same listener
		// keep delivering.
		if (bRegister)
			m_objSensorManager.registerListener(objListener, objSensor, SensorManager.SENSOR_DELAY_NORMAL);
		else
			m_objSensorManager.unregisterListener(objListener, objSensor);
	}

	public void onSensorChanged(SensorEvent event) {
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
