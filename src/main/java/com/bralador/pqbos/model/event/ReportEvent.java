package com.bralador.pqbos.model.event;

import java.util.EventObject;

/**
 * 조회 보고서 팝업의 이벤트: 선택한 메뉴 종류(type)와 대상 열 index를 전달한다.
 */
public class ReportEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private int m_nType;
	private int m_nIndex;

	/**
	 * Carries no args; the index names the column that the chosen menu applies to.
	 */
	public ReportEvent(Object objSource, int nType, int nIndex) {
		super(objSource);
		m_nType		= nType;
		m_nIndex	= nIndex;
	}

	public int getType() {
		return m_nType;
	}

	public int getIndex() {
		return m_nIndex;
	}
}
