/*
 * Reads a design menu from an archive: the background image, then an item count, then that many
 * items, each reading its own fields. Nothing is written when the archive is storing.
 */
package com.bralador.pqandroid.menu;

import android.graphics.Bitmap;

import com.bralador.pqcore.exception.PQErrorReportException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

import java.util.ArrayList;

/**
 * 디자인 메뉴: 배경 이미지와 그 위에 놓이는 이미지 메뉴 항목들.
 * 저장 순서: 배경 이미지, 항목 수(int), 항목들.
 */
public class MenuDesignDoc {
	private Bitmap m_objBackground = null;
	private ArrayList<MenuDesignItem> m_alMenuItem = new ArrayList<MenuDesignItem>();

	public Bitmap getBackgroundBitmap() {
		return m_objBackground;
	}

	public ArrayList<MenuDesignItem> getMenuItemList() {
		return m_alMenuItem;
	}

	public void serialize(CArchiveX ar) throws PQSerializeException, PQErrorReportException {
		if (!ar.isStored()) {
			m_objBackground = ar.toImage();

			int nCount = ar.toInt();
			// A count of zero or less leaves the item list empty and the background as the only
			// content.
			for (int i = 0; i < nCount; i++) {
				MenuDesignItem pItem = new MenuDesignItem();
				pItem.serialize(ar);
				m_alMenuItem.add(pItem);
			}
		}
	}
}
