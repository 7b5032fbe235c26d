/*
 * Shared single instance built on the application context, with one listener that each set call
 * replaces. Callbacks arrive only after enable() from OrientationEventListener is called. The
 * stored orientation starts undefined, so the first known reading always notifies.
 */
package com.bralador.pqandroid.sensor;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

/**
 * 기기 회전 감지. 세로/가로가 바뀔 때만 Configuration.ORIENTATION_PORTRAIT(1) / ORIENTATION_LANDSCAPE(2) 로 알린다.
 */
public class OrientationManager extends OrientationEventListener {

	public interface OrientationChangeListener {
		void onOrientationChanged(int orientation);
	}

	private static OrientationManager s_objInstance = null;

	private OrientationChangeListener m_objListener = null;
	private int m_nOrientation = Configuration.ORIENTATION_UNDEFINED;

	private OrientationManager(Context context) {
		super(context, SensorManager.SENSOR_DELAY_NORMAL);
	}

	public static synchronized OrientationManager getInstance(Context context) {
		if (s_objInstance == null) {
			// The application context is used so the instance does not keep the first caller's
			// activity alive.
			s_objInstance = new OrientationManager(context.getApplicationContext());
		}
		return s_objInstance;
	}

	public void setOrientationChangedListener(OrientationChangeListener objListener) {
		m_objListener = objListener;
	}

	/**
	 * @param nDegree 기기 회전 각도(0~359), 알 수 없으면 ORIENTATION_UNKNOWN
	 */
	@Override
	public void onOrientationChanged(int nDegree) {
		if (nDegree == ORIENTATION_UNKNOWN)
			return;

		// For example, 90 and 300 give landscape, while exactly 45 or 135 fall outside the open
		// ranges and give portrait.
		int nOrientation = ((45 < nDegree && nDegree < 135) || (225 < nDegree && nDegree < 315))
				? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
		// Repeated readings in the same band do not notify again.
		if (nOrientation != m_nOrientation) {
			m_nOrientation = nOrientation;
			if (m_objListener != null)
				m_objListener.onOrientationChanged(nOrientation);
		}
	}
}
