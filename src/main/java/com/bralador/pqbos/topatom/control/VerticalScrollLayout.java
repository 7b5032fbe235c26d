package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.widget.ScrollView;

/**
 * 세로 스크롤 뷰. 스크롤 위치가 바뀔 때와, 손을 뗀 뒤 스크롤이 멈췄을 때를 OnScrollListener에 알린다.
 */
public class VerticalScrollLayout extends ScrollView {
	/** 스크롤이 멈췄는지 확인하는 간격 (ms) */
	private static final int SCROLL_END_CHECK_DELAY = 100;

	public interface OnScrollListener {
		public void onScrollChanged(int l, int t, int oldl, int oldt);

		/** 스크롤이 멈췄을 때 (위치가 SCROLL_END_CHECK_DELAY 동안 그대로일 때) */
		public void onScrollEnded();
	}

	private OnScrollListener m_objScrollListener;
	/**
	 * -1 while no end check has a recorded position.
	 */
	private int m_nLastCheckY = -1;

	private final Runnable m_objScrollEndCheck = new Runnable() {
		@Override
		public void run() {
			// Y has not moved for one full interval, so the scroll has ended. Reset before
			// notifying.
			if (m_nLastCheckY == getScrollY()) {
				m_nLastCheckY = -1;
				if (m_objScrollListener != null) m_objScrollListener.onScrollEnded();
			} else {
				// Still moving: record the new Y and check again after another interval.
				m_nLastCheckY = getScrollY();
				postDelayed(this, SCROLL_END_CHECK_DELAY);
			}
		}
	};

	public VerticalScrollLayout(Context context) {
		super(context);
	}

	public void setOnScrollListener(OnScrollListener objListener) {
		m_objScrollListener = objListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (m_objScrollListener != null) m_objScrollListener.onScrollChanged(l, t, oldl, oldt);
		// 위치가 바뀔 때마다 확인을 다시 시작하므로, 마지막 변화 뒤 한 간격 동안 그대로이면 멈춘 것이다.
		removeCallbacks(m_objScrollEndCheck);
		m_nLastCheckY = t;
		// Example: changes at 0, 50 and 90 ms leave one check at 190 ms. If Y is still the same
		// then, the end is reported.
		postDelayed(m_objScrollEndCheck, SCROLL_END_CHECK_DELAY);
	}
}
