package com.bralador.pqbos.topatom.control;

import android.graphics.Rect;

/**
 * 배경 모양(테두리, 채우기)을 가진 Atom 뷰가 구현한다. 크기나 위치가 바뀌면 배경을 다시 만든다.
 */
public interface ShapeControl {
	/** 스크롤 안에서 뷰가 놓일 영역이 바뀌었을 때 */
	public void setScrollRect(Rect rect);

	/** 뷰 영역(rect)에 맞게 배경을 다시 만든다. */
	public void resetBackgroundResource(Rect rect);
}
