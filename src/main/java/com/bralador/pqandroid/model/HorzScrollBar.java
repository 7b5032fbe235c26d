/*
 * Horizontal scroll view with smooth scrolling on and both its scroll bar and its fading edge
 * hidden, all set once in the constructor.
 */
package com.bralador.pqandroid.model;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * ScrollPanel 의 가로 스크롤 영역.
 */
public class HorzScrollBar extends HorizontalScrollView {

	public HorzScrollBar(Context context) {
		super(context);

		setSmoothScrollingEnabled(true);
		setHorizontalScrollBarEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
	}
}
