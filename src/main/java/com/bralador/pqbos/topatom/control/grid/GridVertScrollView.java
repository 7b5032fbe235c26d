/*
 * A vertical ScrollView without scrollbar or fading edge that tells an optional
 * ScrollEventListener each time its scroll position changes.
 */
package com.bralador.pqbos.topatom.control.grid;

import android.content.Context;
import android.widget.ScrollView;

import com.bralador.pqbos.model.ScrollEvent;
import com.bralador.pqbos.model.ScrollEventListener;

public class GridVertScrollView extends ScrollView {

    private ScrollEventListener m_eventScroll;

    public GridVertScrollView(Context context)
    {
        super(context);
        initVertScrollView(context);
    }

    protected void initVertScrollView(Context context){
        setVerticalScrollBarEnabled(false);
        setVerticalFadingEdgeEnabled(false);
        setSmoothScrollingEnabled(true);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener the change goes unreported; each change builds a new event of type 4
        // that carries no positions.
        if( m_eventScroll != null ){
            ScrollEvent evtObject = new ScrollEvent("vert scroll");
            evtObject.setEventType(4);
            m_eventScroll.scrollEventOccured(evtObject);
        }
    }

    public void setScrollEventListener(ScrollEventListener eventListener){
        m_eventScroll = eventListener;
    }
}
