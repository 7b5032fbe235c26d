/*
 * Tab view element whose control is a ScrollViewofAtom. createControl builds that control and
 * keeps it in m_objTabView, and createWindowAtom later asks it to build its tab pages from the
 * ScrollViewAttrib and the element's scaled rectangle. Tab queries convert between the global tab
 * index, offset by m_nTabStartIndex, and the control's local index. Rectangles are shifted by the
 * control's leftmost and topmost tab offsets. Property reads, writes and actions all pass straight
 * to the parent.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.TabView;
import com.bralador.pqbos.topsmartatom.control.ScrollViewofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class ScrollViewAtom extends TabView {
    /**
     * Set in createControl. The tab, rectangle and destroy methods dereference it without a null
     * check, so they rely on createControl having run.
     */
    private ScrollViewofAtom m_objTabView;

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }

    @Override
    public void setSlidingTab(int nIndex) {

    }

    @Override
    protected View createControl(Context context) {
        m_objTabView = new ScrollViewofAtom(context, this);
        // Style is applied right after construction, before the tab pages are built in
        // createWindowAtom.
        m_objTabView.setLandStyle(getAttrib());
        return m_objTabView;
    }

    @Override
    public void resetLayout(boolean bShowControl) {

    }

    @Override
    public void createWindowAtom(Context context, ViewGroup rootLayout) {
        super.createWindowAtom(context, rootLayout);
        Rect rcClient = GraphicLib.getScaleRect(getRect());
        // m_pAttrib must be a ScrollViewAttrib, or this cast throws ClassCastException.
        m_objTabView.createTabViewControl(context, (ScrollViewAttrib) m_pAttrib, rcClient);
    }

    @Override
    public RelativeLayout getTabLayout(int nIndex) {
        // Global to local, for example m_nTabStartIndex 4 and nIndex 5 ask the control for page 1.
        return m_objTabView.getTabLayout(nIndex - m_nTabStartIndex);
    }

    @Override
    public Rectangle getTabDrawRect() {
        // The rectangle is cloned so the offset does not move the element's own rectangle.
        Rectangle m_objRectTab = getRect().clone();
        m_objRectTab.offset(m_objTabView.getTabLeftMost(), m_objTabView.getTabTopMost());
        return m_objRectTab;
    }

    @Override
    public Rect getTabRect() {
        Rect m_objRectTab = GraphicLib.getScaleRect(getRect());
        // Tab height is scaled like the rectangle, for example 40 at scale 1.5 gives 60 pixels,
        // and both cast m_pAttrib to ScrollViewAttrib.
        int nHeight = (int) (((ScrollViewAttrib) m_pAttrib).getTabHeight() * GraphicLib.s_fScale);

        // 탭 정렬 방향에 따라 탭 높이만큼 영역을 줄인다
        switch (((ScrollViewAttrib) m_pAttrib).getTabAlignment()) {
            // Alignment 0 trims the bottom, for example a bottom of 500 with nHeight 60 becomes
            // 440. Alignment 1 trims the top, 2 the right and 3 the left, and any other value
            // leaves the rectangle whole.
            case 0:
                m_objRectTab.set(m_objRectTab.left, m_objRectTab.top, m_objRectTab.right, m_objRectTab.bottom - nHeight);
                break;
            case 1:
                m_objRectTab.set(m_objRectTab.left, m_objRectTab.top + nHeight, m_objRectTab.right, m_objRectTab.bottom);
                break;
            case 2:
                m_objRectTab.set(m_objRectTab.left, m_objRectTab.top, m_objRectTab.right - nHeight, m_objRectTab.bottom);
                break;
            case 3:
                m_objRectTab.set(m_objRectTab.left + nHeight, m_objRectTab.top, m_objRectTab.right, m_objRectTab.bottom);
                break;

        }
        // The offset is applied after trimming, so both the trimmed and the untrimmed cases shift
        // the same way.
        m_objRectTab.offset(m_objTabView.getTabLeftMost(), m_objTabView.getTabTopMost());
        return m_objRectTab;
    }

    @Override
    public int getCurrentTabId() {
        // Local to global, the inverse of getTabLayout, for example local 1 plus start index 4
        // gives 5.
        return m_nTabStartIndex + m_objTabView.getCurrentTabId();
    }

    @Override
    public void onDestroyProc() {
        super.onDestroyProc();
        // The parent is torn down first, then the control.
        m_objTabView.onDestroyProc();
    }

    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        return super.getProperty(wNameID,pvaArgs,pRetVal);
    }

    @Override
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        return super.setProperty(wNameID, pvaArgs, pRetVal);
    }

    @Override
    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        return super.action(wPropID, pvaArgs, pRetVal);
    }
}
