package com.bralador.pqbos.model.event;

import java.util.EventObject;

/**
 * 팝업에서 행을 선택한 이벤트: args는 선택한 행의 값들
 * 종류(type), 대상 행/열 index, 부가 문자열 값(args)을 전달한다.
 */
public class PopupSelectEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private int m_nType;
	private int m_nIndex;
	private String[] m_arArgs;

	public PopupSelectEvent(Object objSource, int nType, int nIndex, String[] arArgs) {
		super(objSource);
		m_nType		= nType;
		m_nIndex	= nIndex;
		m_arArgs	= arArgs;
	}

	public int getType() {
		return m_nType;
	}

	public int getIndex() {
		return m_nIndex;
	}

	public String[] getArgs() {
		return m_arArgs;
	}
}
