/*
 * A vertical scroll view whose single child is a horizontal scroll view, so content added through
 * addMainLayout scrolls on both axes. Vertical scroll changes go to the ScrollEventListener as
 * type 1 events, and the same listener is handed to the inner view. Near the bottom they also go
 * to the grid listener as type 6 events carrying the scroll offset.
 */
package com.bralador.pqbos.topatom.control.grid;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.ScrollView;

import com.bralador.pqbos.model.ScrollEvent;
import com.bralador.pqbos.model.ScrollEventListener;
import com.bralador.pqbos.model.event.GridEvent;
import com.bralador.pqbos.model.event.GridEventListener;
import com.bralador.pqbos.topatom.control.HorzScrollView;
import com.bralador.pqbos.topatom.utils.LayoutUtils;

public class GridScrollView extends ScrollView
{
	protected HorzScrollView m_horzScroll;
	protected ScrollEventListener m_eventScroll;
	protected GridEventListener	m_GeventScroll;

	public GridScrollView(Context context)
	{
		super(context);

		initScrollView(context);
	}
	
	protected void initScrollView(Context context)
	{
		setSmoothScrollingEnabled(true);
		setVerticalScrollBarEnabled(false);
		setVerticalFadingEdgeEnabled(false);

		LayoutUtils.Layout.WidthWrap_HeightWrap.applyViewGroupParams(this);

		m_horzScroll = createHorzScrollView(context);

		addView(m_horzScroll);
	}
	
	/**
	 * Called from the constructor through initScrollView, so a subclass override runs before that
	 * subclass's own fields are initialised.
	 */
	protected HorzScrollView createHorzScrollView(Context context)
	{
		return new HorzScrollView(context);
	}

	protected void addMainLayout(View view)
	{
		m_horzScroll.addView(view);
	}

	protected void onScrollChanged(int l, int t, int oldL, int oldT)
	{
		super.onScrollChanged(l, t, oldL, oldT);
		// topY is the largest vertical offset: inner height 1000 and view height 400 give 600.
		// Offset 580 is within 30 px and sends type 6; offset 600 sends nothing.
		// setGridEventListener must have been called before scrolling reaches this zone.
		int topY = m_horzScroll.getHeight() - getHeight();	
		// notify the grid when the view is scrolled close to the bottom
		if ((topY - t) < 30 && null != m_horzScroll)
		{
			if(topY - t != 0)
				m_GeventScroll.gridEventOccured(new GridEvent(this, 6, t, null));	
		}

		if (m_eventScroll != null)
		{
			ScrollEvent scrollEvent  = new ScrollEvent("vert scroll");
			scrollEvent.setEventType(1);
			m_eventScroll.scrollEventOccured(scrollEvent);
		}
	}
	
	public void setScrollEventListener(ScrollEventListener eventListener)
	{
		m_eventScroll = eventListener;

		m_horzScroll.setScrollEventListener(eventListener);
	}
	
	public void setGridEventListener(GridEventListener eventListener)
	{
		m_GeventScroll = eventListener;
	}

	public Point getScrollPos()
	{
		// X comes from the inner horizontal view and Y from this view.
		return new Point(m_horzScroll.getScrollX(), getScrollY());
	}
	
	public void setScrollPos(int nPosX, int nPosY)
	{
		// Each axis keeps the other axis's current offset, so the two scroll views move
		// independently.
		m_horzScroll.scrollTo(nPosX, m_horzScroll.getScrollY());
		scrollTo(getScrollX(), nPosY);
	}
}
