package com.bralador.pqbos.model;

import java.util.EventObject;

/**
 * 스크롤 이벤트. 종류(1: 세로, 2: 가로 ...)는 발생시키는 뷰가 setEventType으로 정한다.
 */
public class ScrollEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0, meaning no kind, until the raising view calls setEventType.
	 */
	private int m_nEventType = 0;

	public ScrollEvent(Object objSource) {
		super(objSource);
	}

	public int getEventType() {
		return m_nEventType;
	}

	public void setEventType(int nEventType) {
		m_nEventType = nEventType;
	}
}
