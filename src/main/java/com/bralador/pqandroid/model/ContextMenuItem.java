/*
 * Holds the ids of one context-menu entry. getTitle looks up the title text from the string
 * resource on each call with the given Context, while the icon is returned as a resource id.
 */
package com.bralador.pqandroid.model;

import android.content.Context;

/**
 * 컨텍스트 메뉴 항목 (그룹, 항목 ID, 순서, 제목 문자열 리소스, 아이콘 리소스).
 */
public class ContextMenuItem {
	private int m_nGroupId;
	private int m_nItemId;
	private int m_nOrder;
	private int m_nTitleId;
	private int m_nIconId;

	public ContextMenuItem(int nGroupId, int nItemId, int nOrder, int nTitleId, int nIconId) {
		m_nGroupId = nGroupId;
		m_nItemId = nItemId;
		m_nOrder = nOrder;
		m_nTitleId = nTitleId;
		m_nIconId = nIconId;
	}

	public int getItemId() {
		return m_nItemId;
	}

	public String getTitle(Context context) {
		return context.getString(m_nTitleId);
	}

	public int getIconId() {
		return m_nIconId;
	}
}
