package com.bralador.pqandroid.EBook.pageflip;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

/**
 * 제스처 검출기로부터 손가락 위치를 받아 페이지를 말아 넘기는 View.
 * 누른 위치가 오른쪽 절반이면 다음 페이지, 왼쪽이면 이전 페이지로 넘긴다.
 */
public class PageCurlView extends PageFlipView {
	private static final int FLIP_NEXT = 1;
	private static final int FLIP_PREVIOUS = 2;

	public PageCurlView(Context context, int width, int height) {
		super(context, width, height);
	}

	public void onFingerDown(float x, float y) {
		// The split uses integer division, so width 801 splits at 400. A touch exactly on the
		// split goes to the previous page.
		setInitPosition(x, y, (x > getWidth() / 2) ? FLIP_NEXT : FLIP_PREVIOUS);
	}

	public void onFingerMove(float x, float y) {
		long lNow = SystemClock.uptimeMillis();
		// The synthetic move event goes through the normal touch handling, with meta state 0.
		MotionEvent event = MotionEvent.obtain(lNow, lNow, MotionEvent.ACTION_MOVE, x, y, 0);
		onTouchEvent(event);
		// The event is returned to the pool and must not be used after this.
		event.recycle();
	}
}
