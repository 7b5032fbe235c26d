package com.bralador.pqbos.model.event;

import java.util.EventObject;

/**
 * 그리드(DBGridEx) 셀 이벤트: 2 행 클릭, 3 행 롱클릭/값 변경, 4 상태바, 5 열 롱클릭, 6 스크롤 끝
 * 종류(type), 대상 행/열 index, 부가 문자열 값(args)을 전달한다.
 */
public class GridEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private int m_nType;
	private int m_nIndex;
	private String[] m_arArgs;

	/**
	 * The type code is not validated, and getArgs returns the very array given here, possibly
	 * null.
	 */
	public GridEvent(Object objSource, int nType, int nIndex, String[] arArgs) {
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
