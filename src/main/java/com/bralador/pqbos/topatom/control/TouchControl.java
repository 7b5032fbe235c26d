package com.bralador.pqbos.topatom.control;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 값을 입력/표시하는 Atom의 뷰(Edit, Check, Combo, Date ...)가 구현한다.
 * 스크롤 안의 뷰는 자신의 행/열 위치를 기억하고, 보고서(캡처) 출력 때는 직접 그린다.
 */
public interface TouchControl {
	/** 스크롤 안에서의 행 위치 */
	public int getScrollRowPos();

	/** 스크롤 안에서의 열 위치 */
	public int getScrollColPos();

	/**
	 * Stores the values that getScrollRowPos and getScrollColPos return.
	 */
	public void setScrollPosition(int nRow, int nCol);

	/**
	 * Views without a value (e.g. VHLineofAtom) return null.
	 */
	public String getValue();

	public void setValue(String strValue);

	/** 소프트 키보드를 닫는다. */
	public void hideSoftInputWindow();

	/** 보고서(화면 캡처) 출력용으로 rect 안에 그린다. */
	public void onDrawReport(Paint paint, Canvas canvas, Rect rect);
}
