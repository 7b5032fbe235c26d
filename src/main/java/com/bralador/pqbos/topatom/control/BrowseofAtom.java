package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Rect;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.BrowseAtom;
import com.bralador.pqbos.topatom.BrowseAttrib;
import com.bralador.pqcore.topapp.carrayx.CObArray;

/**
 * 조회(Browse) Atom의 목록 뷰: 열 머리글, 고정 열, 행 목록을 가진 BrowseListView.
 */
public class BrowseofAtom extends BrowseListView {

	public BrowseofAtom(Context objContext) {
		super(objContext);
	}

	/**
	 * 열 머리글의 줄 배치를 정한다. 자동 줄바꿈이면 열 너비를 더해 가다 Atom 너비를 넘는 열부터
	 * 다음 줄에 놓고 (숨긴 열은 너비 0), 아니면 모든 열을 첫 줄에 놓는다. 머리글 줄 수는 마지막 줄 번호 + 1.
	 */
	public void setAutoWrapHeaderControl(BrowseAttrib objAttrib, Rect rcAtom, boolean bAutoWrap) {
		int nRow = 0;
		int nCol = 0;
		int nSumWidth = 0;
		CObArray arAtom = objAttrib.getBrowseAtoms();
		for (int i = 0; i < arAtom.getCount(); i++) {
			BrowseAtom atomBrowse = (BrowseAtom) arAtom.getAt(i);
			if (bAutoWrap) {
				// Hidden columns count as width 0, so they never start a new row and stay on the
				// current row.
				int nWidth = (atomBrowse.getDisplayOrHide() != 0) ? 0 : (int) (atomBrowse.getRealLen() * GraphicLib.s_fScale);
				nSumWidth += nWidth;
				// Example: Atom width 300 and columns 120, 120, 100. The sums are 120 and 240 on
				// row 0, then 340 > 300, so the third column goes to row 1, col 0, and the running
				// sum restarts at 100.
				if (nSumWidth > rcAtom.width()) {
					nRow++;
					nCol = 0;
					nSumWidth = nWidth;
				}
				atomBrowse.setHeaderRowIndex(nRow, nCol++);
			} else {
				atomBrowse.setHeaderRowIndex(0, i);
			}
		}
		// With no columns this is still 1.
		setHeaderRowCount(nRow + 1);
	}
}
