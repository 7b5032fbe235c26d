package com.bralador.pqbos.topatom.control.grid;

import android.graphics.Rect;

/**
 * 그리드(DBGridEx)의 칸 하나 (편집, 체크, 콤보, 날짜, 고정 칸)가 구현한다.
 */
public interface GridCell {
	/**
	 * Cell values pass as text, whatever the cell kind.
	 */
	public String getValue();

	public void setValue(String strValue);

	/** 칸의 크기(rcView)에 맞게 다시 배치한다. */
	public void resetLayout(Rect rcView);

	/** View.VISIBLE, View.GONE ... */
	public void setCellVisibility(int nView);

	/** 선택 목록이 있는 칸(콤보 등)의 항목과 기본값(또는 키) */
	public void setOptionList(String[] arList, String strDefault);
}
