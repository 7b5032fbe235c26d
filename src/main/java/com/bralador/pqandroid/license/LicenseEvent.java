/*
 * Carries the result of an app licence check to a LicenseEventListener. The type is null until
 * setEventType is called; LicenseDialog sets LICENSE_OK.
 */
package com.bralador.pqandroid.license;

import com.bralador.pqandroid.license.define.LICENSE_STATUS;

import java.util.EventObject;

/**
 * 앱 라이센스 확인 결과 이벤트.
 */
public class LicenseEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private LICENSE_STATUS m_eventType;

	public LicenseEvent(Object source) {
		super(source);
	}

	public void setEventType(LICENSE_STATUS eventType) {
		m_eventType = eventType;
	}

	public LICENSE_STATUS getEventType() {
		return m_eventType;
	}
}
