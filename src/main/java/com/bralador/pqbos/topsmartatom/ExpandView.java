/*
 * Wraps an expandable tab control as a screen atom. createControl builds the ExpandViewofAtom,
 * createWindowAtom then sizes its tabs from the atom's scaled rectangle and its ExpandViewAttrib,
 * and later calls delegate to that control. Tab IDs seen by callers are shifted by
 * m_nTabStartIndex from the control's own indices. The rectangle getters add the control's
 * leftmost and topmost tab offsets. Script actions either expand or collapse the control, and
 * every other ID falls through to property lookup.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.TabView;
import com.bralador.pqbos.topsmartatom.control.ExpandViewofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class ExpandView extends TabView {
    /**
     * Assigned only in createControl. Most methods here dereference it, so createControl must run
     * before them.
     */
    private ExpandViewofAtom m_objTabView;

    @Override
    public void onDestroyProc()
    {
        super.onDestroyProc();
        // The base class is torn down first and the tab control last.
        m_objTabView.onDestroyProc();
    }
    @Override
    public ExpandViewofAtom getControlView()
    {
        return m_objTabView;
    }
    @Override
    protected View createControl(Context context)
    {
        m_objTabView = new ExpandViewofAtom(context, this);
        m_objTabView.setLandStyle(getAttrib());
        return m_objTabView;
    }

    @Override
    public void createWindowAtom(Context context, ViewGroup relativeLayout)
    {
        super.createWindowAtom(context, relativeLayout);

        Rectangle org = getRect();
        Rect rect = GraphicLib.getScaleRect(org);

        // The cast requires the atom's attributes to be an ExpandViewAttrib; any other attribute
        // type throws ClassCastException here.
        ExpandViewAttrib attrib = (ExpandViewAttrib)m_pAttrib;
        m_objTabView.createTabViewControl(context, attrib, rect);
    }

    @Override
    public int getCurrentTabId()
    {
        // Converts the control's index to the atom's numbering. With a start index of 3, the
        // control's tab 0 is reported as 3, and getTabLayout subtracts the same offset so that 3
        // maps back to 0.
        return m_objTabView.getCurrentTabId() + m_nTabStartIndex;
    }

    @Override
    public RelativeLayout getTabLayout(int i)
    {
        return m_objTabView.getTabLayout(i - m_nTabStartIndex);
    }

    @Override
    public void setSlidingTab(int nIndex)
    {
    }

    @Override
    public Rectangle getTabDrawRect() {
        Rectangle org = getRect();
        // The offset is applied to a clone, so org is left unchanged. This result stays in
        // unscaled units, while getTabRect returns scaled pixels.
        Rectangle result = org.clone();

        int x = m_objTabView.getTabLeftMost();
        int y = m_objTabView.getTabTopMost();
        result.offset(x, y);
        return result;
    }
    @Override
    public Rect getTabRect()
    {
        Rect org = GraphicLib.getScaleRect(getRect());
        // The strip height is scaled like the rectangle. For example, a height of 40 at scale 1.5
        // gives 60, so with alignment 0 and a bottom of 500 the bottom becomes 440.
        int nHeight = (int)(((ExpandViewAttrib)m_pAttrib).getTabHeight() * GraphicLib.s_fScale);
        int nAlign = ((ExpandViewAttrib)m_pAttrib).getTabAlignment();

        // cut the tab strip off the side given by the alignment
        switch(nAlign)
        {
            case 0:
                org.bottom = org.bottom - nHeight;
                break;
            case 1:
                org.top = org.top + nHeight;
                break;
            case 3:
                org.left = org.left + nHeight;
                break;
            case 2:
                org.right = org.right - nHeight;
                break;
        }

        int x = m_objTabView.getTabLeftMost();
        int y = m_objTabView.getTabTopMost();
        org.offset(x, y);
        return org;
    }

    @Override
    public void resetLayout(boolean bShowControl)
    {
        ExpandViewAttrib attrib = (ExpandViewAttrib)getAttrib();
        Rectangle org = getRect();
        Rect rect = GraphicLib.getScaleRect(org);
        m_objTabView.resetLayout();
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
        super.serialize(ar);
    }

    @Override
    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        // Each pair of IDs maps to the same command, and handled commands return 0.
        switch(wPropID)
        {
            case 25:
            case 582:
                m_objTabView.expandView();
                break;
            case 26:
            case 583:
                m_objTabView.collapseView();
                break;
            default:
                return getProperty(wPropID, pvaArgs, pRetVal);
        }
        return 0;
    }
}
