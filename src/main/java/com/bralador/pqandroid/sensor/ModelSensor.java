/*
 * Turns accelerometer and step events into script calls. m_lLastTime gates accelerometer events
 * and only advances when an event is actually sent. The step count grows on every step event and
 * is never reset here. m_bServiceStep holds the last service registration state and decides where
 * step events go.
 */
package com.bralador.pqandroid.sensor;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.script.server.CScriptServer;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.define.EVS_TYPE;

/**
 * 모델 화면의 센서 이벤트를 스크립트 이벤트로 전달한다.
 * 가속도: 간격(m_lDiffTime)이 지나고 한 축이라도 기준값을 넘으면 EVS_F_SENSOR(x, y, z).
 * 걸음: 모델 화면이면 EVS_F_STEP(누적 걸음 수), 서비스에서 받으면 서비스 스크립트의 EVS_S_SERVICESTEP.
 */
public class ModelSensor extends BaseSensorManager {
	/**
	 * Starts at 0, so the first accelerometer reading passes the interval check.
	 */
	private long m_lLastTime = 0;
	private int m_nStepCount = 0;
	private boolean m_bServiceStep = false;

	public ModelSensor(Activity objActivity) {
		super(objActivity);
	}

	@Override
	public void registerServiceStepDetectorListener(SensorEventListener objListener, boolean bRegister) {
		// The flag is set even when no step detector exists and registration therefore does
		// nothing.
		m_bServiceStep = bRegister;
		super.registerServiceStepDetectorListener(objListener, bRegister);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			long lNow = System.currentTimeMillis();
			// For example, with an interval of 500 and the last send at 1000 ms, a reading at 1300
			// ms is dropped (300 < 500).
			if (lNow - m_lLastTime < m_lDiffTime)
				return;

			float x = event.values[0], y = event.values[1], z = event.values[2];
			// Absolute values are compared, so a reading of -12 on an axis with threshold 10
			// fires; with the default thresholds of 0, any nonzero reading fires.
			if (Math.abs(x) > m_fBaseX || Math.abs(y) > m_fBaseY || Math.abs(z) > m_fBaseZ) {
				m_lLastTime = lNow;
				executeEvent(EVS_TYPE.EVS_F_SENSOR, new String[] { String.valueOf(x), String.valueOf(y), String.valueOf(z) });
			}
		} else if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
			// The count increases even when the step is routed to the service, which receives no
			// count.
			m_nStepCount++;
			if (m_bServiceStep) {
				CScriptServer objServer = CScriptApp.getScriptServer("_@Service_");
				if (objServer != null) {
					try {
						// The handler name is "IM" followed by the event constant's value.
						objServer.callMsgHandler("IM" + EVS_TYPE.EVS_S_SERVICESTEP, null, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				executeEvent(EVS_TYPE.EVS_F_STEP, new String[] { String.valueOf(m_nStepCount) });
			}
		}
	}

	private void executeEvent(int nEventID, String[] arParam) {
		// Events are dropped when the activity is not a MapModelActivity or has no document yet.
		if (m_objActivity instanceof MapModelActivity) {
			LightJDoc objDoc = ((MapModelActivity) m_objActivity).getDocument();
			if (objDoc != null)
				objDoc.executeScriptAction(-1, nEventID, arParam, true);
		}
	}
}
