package com.bralador.pqbos.topatom;

import android.graphics.Rect;

/**
 * 자체 스크롤(목록, 그리드, 슬라이더 ...)을 가진 Atom. 화면 터치가 그 스크롤 영역 안인지 알려 준다.
 */
public interface ScrollType {
	/**
	 * @param rcView 스크롤 영역을 받을 Rect
	 * @param nX 화면 x
	 * @param nY 화면 y
	 * @return (nX, nY)가 스크롤 영역 안이면 true
	 */
	public boolean getScrollTypeRect(Rect rcView, int nX, int nY);
}
