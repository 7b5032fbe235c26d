package com.bralador.pqandroid.menu;

import com.bralador.pqcore.exception.PQErrorReportException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * .QMU 메뉴 문서. MenuReader 가 버전 맵 다음에 읽는다.
 * 저장 순서: 문서 종류(int, 0 트리 메뉴 / 그 외 디자인 메뉴), 루트 메뉴 항목, 디자인 메뉴이면 디자인 문서.
 */
public class MenuDoc {
	private int m_nDocKind = 0;
	private MenuItem m_objRootMenu = new MenuItem();
	private MenuDesignDoc m_objMenuDesignDoc = null;

	public int getDocKind() {
		return m_nDocKind;
	}

	public MenuItem getRootMenuItem() {
		return m_objRootMenu;
	}

	public MenuDesignDoc getMenuDesignDoc() {
		return m_objMenuDesignDoc;
	}

	public void serialize(CArchiveX ar) throws PQSerializeException, PQErrorReportException {
		if (!ar.isStored()) {
			m_nDocKind = ar.toInt();
			m_objRootMenu.serialize(ar);
			// Kind 0 is a tree menu with no design data. Any other value means a design document
			// follows the root item.
			if (m_nDocKind != 0) {
				m_objMenuDesignDoc = new MenuDesignDoc();
				m_objMenuDesignDoc.serialize(ar);
			}
		}
	}
}
