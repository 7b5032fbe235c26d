package com.bralador.pqbos.model.event;

import java.util.EventObject;

/**
 * 조회(Browse) 목록 이벤트: 1 열 클릭, 2 행 클릭, 3 행 롱클릭, 4 스크롤 끝, 5 열 롱클릭 ...
 * 종류(type), 대상 행/열 index, 부가 문자열 값(args)을 전달한다.
 */
public class BrowseEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private int m_nType;
	private int m_nIndex;
	private String[] m_arArgs;

	/**
	 * The type code and index are stored without a check, and the args array is kept as passed,
	 * not copied.
	 */
	public BrowseEvent(Object objSource, int nType, int nIndex, String[] arArgs) {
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
