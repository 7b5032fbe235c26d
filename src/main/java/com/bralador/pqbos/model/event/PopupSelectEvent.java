/*
 * Event object raised when a popup row is chosen; unlike PopupEvent it carries no index, only a
 * type code and the chosen row's strings.
 */
package com.bralador.pqbos.model.event;

import java.util.EventObject;

/**
 * 팝업에서 행을 선택한 이벤트: 종류(type)와 선택한 행의 값들(args)을 전달한다.
 */
public class PopupSelectEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private int m_nType;
	private String[] m_arArgs;

	public PopupSelectEvent(Object objSource, int nType, String[] arArgs) {
		super(objSource);
		m_nType		= nType;
		m_arArgs	= arArgs;
	}

	public int getType() {
		return m_nType;
	}

	public String[] getArgs() {
		return m_arArgs;
	}
}
