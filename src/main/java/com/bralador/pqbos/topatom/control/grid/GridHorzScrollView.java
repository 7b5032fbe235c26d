/*
 * A horizontal scroll view with its scroll bar and fading edges hidden that reports every
 * horizontal scroll change to an optional listener as a ScrollEvent of type 3.
 */
package com.bralador.pqbos.topatom.control.grid;

import android.content.Context;
import android.widget.HorizontalScrollView;

import com.bralador.pqbos.model.ScrollEvent;
import com.bralador.pqbos.model.ScrollEventListener;

public class GridHorzScrollView extends HorizontalScrollView
{
	private ScrollEventListener m_eventScroll;

	public GridHorzScrollView(Context context)
	{
		super(context);

		initHorzScrollView(context);
	}

	protected void initHorzScrollView(Context context)
	{
		setHorizontalScrollBarEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
		setSmoothScrollingEnabled(true);
	}
	
	protected void onScrollChanged(int l, int t, int oldL, int oldT)
	{
		super.onScrollChanged(l, t, oldL, oldT);

		// Without a listener, scrolling only moves the content; type 3 marks horizontal, while
		// GridScrollView uses 1 for vertical.
		if (m_eventScroll != null)
		{
			ScrollEvent	scrollEvent = new ScrollEvent("horz scroll");
			scrollEvent.setEventType(3);
			m_eventScroll.scrollEventOccured(scrollEvent);
		}
	}
	
	public void setScrollEventListener(ScrollEventListener eventListener)
	{
		m_eventScroll = eventListener;
	}
}
