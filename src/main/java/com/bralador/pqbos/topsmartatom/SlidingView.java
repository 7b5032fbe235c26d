/*
 * Tab view whose control is a sliding panel: SlidingViewofAtom when the attribute's sliding
 * direction is 0 or 3, otherwise SlidingViewofAtomLR. m_objTabView is typed View, and each method
 * repeats the isSlidingUPDownView test to cast it, so the direction must not change after
 * createControl or the casts throw. Actions 25 and 582 expand the panel and 26 and 583 collapse
 * it. setSlidingTab drives only the left-right panel, from the sign of an index. invalidatetheMove
 * shifts an up-down panel by a scroll offset kept in realMove, and getScrollTypeRect subtracts
 * that offset in hit tests.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.TabView;
import com.bralador.pqbos.topsmartatom.control.SlidingViewofAtom;
import com.bralador.pqbos.topsmartatom.control.SlidingViewofAtomLR;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class SlidingView extends TabView {

    private View m_objTabView;
    /**
     * Offset in unscaled units, set only for up-down panels by invalidatetheMove.
     */
    private int realMove = 0;

    @Override
    protected View createControl(Context context) {
        // Directions 0 and 3 give the up-down panel, and every other value gives the left-right
        // one.
        if (this.isSlidingUPDownView()) {
            m_objTabView = new SlidingViewofAtom(context, this);
            ((SlidingViewofAtom) (m_objTabView)).setLandStyle(getAttrib());
            return m_objTabView;
        }
        m_objTabView = new SlidingViewofAtomLR(context, this);
        ((SlidingViewofAtomLR) (m_objTabView)).setLandStyle(getAttrib());
        return m_objTabView;
    }

    @Override
    public void createWindowAtom(Context context, ViewGroup rootLayout) {

        super.createWindowAtom(context, rootLayout);
        Rect rcClient = GraphicLib.getScaleRect(getRect());
        // The same test as createControl, so the cast matches the control actually built.
        if (this.isSlidingUPDownView()) {
            ((SlidingViewofAtom) m_objTabView).createTabViewControl(context, (SlidingViewAttrib) m_pAttrib, rcClient);
        } else
            ((SlidingViewofAtomLR) m_objTabView).createTabViewControl(context, (SlidingViewAttrib) m_pAttrib, rcClient);
    }
    public void invalidatetheMove(int scrollY) {
        if (this.isSlidingUPDownView()) {
            // For example, scrollY 300 at a vertical scale of 1.5 gives 200. The int cast drops
            // any fraction.
            realMove = (int) (scrollY / GraphicLib.s_fScaleY);
            Rectangle rc = this.getRect().clone();
            rc.setY(rc.getY() + realMove);
            moveControl(m_objTabView, rc);
        }
    }
    @Override
    public boolean getScrollTypeRect(Rect rc, int mx, int my) {
        // For example, with realMove 200, a touch at my 450 is tested at 250, undoing the panel's
        // shift.
        return (rc.contains(mx, my - realMove));
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }

    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        return super.getProperty(wNameID, pvaArgs, pRetVal);
    }

    @Override
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        return super.setProperty(wNameID, pvaArgs, pRetVal);
    }



    @Override
    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {

        switch (wPropID)
        {
            case 25:
            case 582:
                if (this.isSlidingUPDownView()) {
                    ((SlidingViewofAtom) m_objTabView).expand();
                } else {
                    // A left-right panel in the ANCHORED state has its anchor height set before it
                    // expands.
                    if (((SlidingViewofAtomLR) m_objTabView).getState() == SlidingViewofAtomLR.PanelLRState.ANCHORED)
                        ((SlidingViewofAtomLR) m_objTabView).setAnchorHeight();
                    ((SlidingViewofAtomLR) m_objTabView).expand();
                }
                return 0;
            case 26:
            case 583:
                if (this.isSlidingUPDownView()) {
                    ((SlidingViewofAtom) m_objTabView).collapse();
                } else
                    ((SlidingViewofAtomLR) m_objTabView).collapse();
                return 0;

            default:
                // Every other action goes to the parent.
                return super.action(wPropID, pvaArgs, pRetVal);

        }


    }

    @Override
    public RelativeLayout getTabLayout(int nIndex) {

        if (this.isSlidingUPDownView()) {
            // nIndex is ignored, and the panel's current view is returned.
            return ((SlidingViewofAtom) m_objTabView).getCurrentTabView();
        } else {
            return ((SlidingViewofAtomLR) m_objTabView).getCurrentTabView();
        }
    }

    @Override
    public Rect getTabRect() {
        return GraphicLib.getScaleRect(getRect());
    }

    @Override
    public Rectangle getTabDrawRect() {
        return getRect().clone();
    }

    @Override
    public int getCurrentTabId() {
        // Always the start index, whatever state the panel is in.
        return m_nTabStartIndex;
    }

    @Override
    public int getTabPageCount() {
        // The page count comes from the sliding attribute, not from the parent.
        return ((SlidingViewAttrib) m_pAttrib).getTabPageCount();
    }

    @Override
    public void setSlidingTab(final int nIndex) {
        // Up-down panels ignore this call.
        if (!this.isSlidingUPDownView()) {

            // When the direction is Gravity.END, a positive index expands and zero or negative
            // collapses. For example, nIndex 1 on a collapsed panel sets the anchor and then
            // expands it, and the call returns early if the panel is already expanded.
            if (((SlidingViewofAtomLR) m_objTabView).getDirection() == Gravity.END) {
                if (nIndex > 0) {
                    if (((SlidingViewofAtomLR) m_objTabView).getState() == SlidingViewofAtomLR.PanelLRState.EXPANDED)
                        return;
                    ((SlidingViewofAtomLR) m_objTabView).setAnchorHeight();
                    ((SlidingViewofAtomLR) m_objTabView).expand();
                } else {
                    if (((SlidingViewofAtomLR) m_objTabView).getState() == SlidingViewofAtomLR.PanelLRState.COLLAPSED) {
                        return;
                    }
                    ((SlidingViewofAtomLR) m_objTabView).collapse();

                }
            } else if (nIndex < 0) {
                if (((SlidingViewofAtomLR) m_objTabView).getState() == SlidingViewofAtomLR.PanelLRState.EXPANDED) {
                    return;
                }
                ((SlidingViewofAtomLR) m_objTabView).setAnchorHeight();
                ((SlidingViewofAtomLR) m_objTabView).expand();
            } else {
                if (((SlidingViewofAtomLR) m_objTabView).getState() == SlidingViewofAtomLR.PanelLRState.COLLAPSED) {
                    return;
                }
                ((SlidingViewofAtomLR) m_objTabView).collapse();
            }
        }
    }

    public boolean isSlidingUPDownView() {
        return ((SlidingViewAttrib) getAttrib()).getSlidingDirection() == 0 || ((SlidingViewAttrib) getAttrib()).getSlidingDirection() == 3;
    }

    public boolean isHorizontalScrollOnly() {
        // True only when horizontal scrolling is on and vertical scrolling is off.
        return ((SlidingViewAttrib) getAttrib()).isHorzScroll() && !((SlidingViewAttrib) getAttrib()).isVertScroll();
    }

    public View getControl() {
        return m_objTabView;
    }

}
