/*
 * Carries the result of an app update check, UPDATE_OK, UPDATE_CANCEL or UPDATE_NONE, to an
 * UpdateEventListener. The type stays null until setEventType is called.
 */
package com.bralador.pqandroid.license;

import com.bralador.pqandroid.license.define.UPDATE_STATUS;

import java.util.EventObject;

/**
 * 앱 업데이트 확인 결과 이벤트.
 */
public class UpdateEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private UPDATE_STATUS m_eventType;

	public UpdateEvent(Object source) {
		super(source);
	}

	public void setEventType(UPDATE_STATUS eventType) {
		m_eventType = eventType;
	}

	public UPDATE_STATUS getEventType() {
		return m_eventType;
	}
}
