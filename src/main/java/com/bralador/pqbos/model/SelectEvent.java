/*
 * Carries a source object and an integer kind; the kind stays 0 until the source sets it, so 0
 * means no kind was set.
 */
package com.bralador.pqbos.model;

import java.util.EventObject;

/**
 * 선택 이벤트. 종류는 발생시키는 뷰(버튼, 대화상자)가 setEventType으로 정한다.
 */
public class SelectEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private int m_nEventType = 0;

	public SelectEvent(Object objSource) {
		super(objSource);
	}

	public int getEventType() {
		return m_nEventType;
	}

	public void setEventType(int nEventType) {
		m_nEventType = nEventType;
	}
}
