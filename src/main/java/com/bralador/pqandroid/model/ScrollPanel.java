/*
 * Vertical ScrollView whose horizontal offset is handled by a separately created HorzScrollBar. It
 * also passes each new vertical offset to an optional QuickLink and SlidingView so they can follow
 * the scroll.
 */
package com.bralador.pqandroid.model;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.ScrollView;

import com.bralador.pqbos.topatom.utils.LayoutUtils;
import com.bralador.pqbos.topsmartatom.SlidingView;
import com.bralador.pqbos.topwebatom.QuickLink;

public class ScrollPanel extends ScrollView {

	protected HorzScrollBar	m_horzScroll;
	
	protected QuickLink quicklink = null;
	protected SlidingView slidingView = null;

	public ScrollPanel(Context context) {
		super(context);

		initScrollPanel(context);
	}

	public HorzScrollBar getHorzScrollBar() {
		return m_horzScroll;
	}

	/**
	 * Called from the constructor, so an override of createHorzScrollBar runs before any subclass
	 * fields are initialized; the bar is created here but not added as a child.
	 */
	protected void initScrollPanel(Context context) {
		setSmoothScrollingEnabled(true);
		
		setVerticalScrollBarEnabled(false);
		setVerticalFadingEdgeEnabled(false);
		
		LayoutUtils.Layout.WidthWrap_HeightWrap.applyViewGroupParams(this);

		m_horzScroll = createHorzScrollBar(context);
	}

	protected HorzScrollBar createHorzScrollBar(Context context) {
		return new HorzScrollBar(context);
	}

	public void addMainLayout(View layout) {
		addView(layout);
	}
	
	public void removeMainLayout(View layout) {
		// Removes from this view, where addMainLayout adds the layout.
		removeView(layout);
	}

	/**
	 * Splits one screen point across the two scrollers, so (120, 300) scrolls this view to y 300
	 * and the horizontal bar to x 120.
	 */
	protected void setPostDelayScroll(Point  ptScreen) {
		scrollTo(0, ptScreen.y);
		m_horzScroll.scrollTo(ptScreen.x, 0);
	}

	/**
	 * Only the new top offset t is forwarded; horizontal changes here reach neither listener.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		
		if(quicklink != null)
			quicklink.invalidatetheMove(t);
		
		if(slidingView != null)
			slidingView.invalidatetheMove(t);
		
	}
	
	public void setQuicklink(QuickLink quicklinkofAtom)
	{
		quicklink = quicklinkofAtom;
	}
	
	public void setSlidingView(SlidingView slidingView)
	{
		this.slidingView = slidingView;
	}
	
	public QuickLink getQuicklink()
	{
		return quicklink;
	}
	
	public SlidingView getSlidingView()
	{
		return slidingView;
	}
}
