/*
 * Builds a menu tree recursively from an archive, giving each child a link to its parent so
 * expansion can climb back to the root. Only loading is handled, and the menu level is set from
 * outside rather than read.
 */
package com.bralador.pqandroid.menu;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

/**
 * 트리 메뉴 항목. 하위 항목이 있으면 폴더이다.
 * 저장 순서: 제목, 실행 파일 경로, 도움말 경로(문자열), 구분선 여부, 펼침 여부(boolean), 하위 항목 수(int), 하위 항목들.
 */
public class MenuItem {
	private String m_strTitle = "";
	private String m_strExecute = "";
	private String m_strHelp = "";
	private boolean m_bSeparator = false;
	private boolean m_bExpanded = false;
	/**
	 * Not part of the archive; it stays 0 until setMenuLevel is called.
	 */
	private int m_nMenuLevel = 0;
	private MenuItem m_objParent = null;
	private CObArray m_listChild = new CObArray();

	public String getTitle() {
		return m_strTitle;
	}

	public String getExecute() {
		return m_strExecute;
	}

	public String getHelp() {
		return m_strHelp;
	}

	public boolean isSeparator() {
		return m_bSeparator;
	}

	/**
	 * Folder status is derived from the child count, not from any stored flag.
	 */
	public boolean isFolder() {
		return m_listChild.getCount() > 0;
	}

	public boolean isExpanded() {
		return m_bExpanded;
	}

	public void setExpanded(boolean bExpanded) {
		m_bExpanded = bExpanded;
	}

	/**
	 * 상위 항목들을 모두 펼친다.
	 */
	public void setParentExpanded() {
		// Walks up to the root and expands every ancestor, but leaves this item's own flag
		// unchanged.
		for (MenuItem pParent = m_objParent; pParent != null; pParent = pParent.m_objParent) {
			pParent.m_bExpanded = true;
		}
	}

	public int getMenuLevel() {
		return m_nMenuLevel;
	}

	public void setMenuLevel(int nMenuLevel) {
		m_nMenuLevel = nMenuLevel;
	}

	public CObArray getListChild() {
		return m_listChild;
	}

	public void serialize(CArchiveX ar) throws PQSerializeException {
		if (!ar.isStored()) {
			m_strTitle = ar.toStringX();
			m_strExecute = ar.toStringX();
			m_strHelp = ar.toStringX();
			m_bSeparator = ar.toBoolean();
			m_bExpanded = ar.toBoolean();

			int nCount = ar.toInt();
			for (int i = 0; i < nCount; i++) {
				MenuItem pChild = new MenuItem();
				// The parent link is set before the child reads itself, so each grandchild's chain
				// also reaches this item.
				pChild.m_objParent = this;
				pChild.serialize(ar);
				m_listChild.add(pChild);
			}
		}
	}
}
