package com.bralador.pqbos.model.event;

import java.util.EventObject;

/**
 * 팝업 목록 이벤트: 4 스크롤 끝
 * 종류(type), 대상 행/열 index, 부가 문자열 값(args)을 전달한다.
 */
public class PopupEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private int m_nType;
	private int m_nIndex;
	private String[] m_arArgs;

	/**
	 * The args array is kept as passed, so later changes by the sender show through getArgs.
	 */
	public PopupEvent(Object objSource, int nType, int nIndex, String[] arArgs) {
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
