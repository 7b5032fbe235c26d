/*
 * Horizontal scroll container with its scroll bar and fading edges hidden that turns every change
 * of scroll position into a ScrollEvent for one registered listener.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.widget.HorizontalScrollView;

import com.bralador.pqbos.model.ScrollEvent;
import com.bralador.pqbos.model.ScrollEventListener;
import com.bralador.pqbos.topatom.utils.LayoutUtils;

public class HorzScrollView extends HorizontalScrollView
{
	private ScrollEventListener m_eventScroll;

	public HorzScrollView(Context context) 
	{
		super(context);
		initHorzScrollView(context);
	}
	
	protected void initHorzScrollView(Context context)
	{
		setHorizontalScrollBarEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
		setSmoothScrollingEnabled(true);

        LayoutUtils.Layout.WidthWrap_HeightWrap.applyViewGroupParams(this);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);

		// With no listener set, scroll changes are not reported; otherwise a new event with type 2
		// is made on each change.
		if (m_eventScroll != null)
		{
			ScrollEvent event = new ScrollEvent("horz scroll");
			// 2: horizontal scrolling
			event.setEventType(2);
			m_eventScroll.scrollEventOccured(event);
		}
	}
	
	public void setScrollEventListener(ScrollEventListener eventListener)
	{
		// Replaces any earlier listener, since only one is kept.
		m_eventScroll = eventListener;
	}
}
