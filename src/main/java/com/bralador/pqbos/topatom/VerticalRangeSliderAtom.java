/*
 * Runtime vertical range slider atom: it builds a VerticalRangeSliderofAtom from its attribute's
 * range and start/end values, then routes script property reads, writes and actions to per-group
 * handlers. Each dispatcher maps a short id and a long id to the same handler and returns 3 for
 * any id it does not handle. The variants without a row index act on the single control kept by
 * createControl(Context) and on the attribute. The variants taking a row index act on the per-row
 * view held by the enclosing ExtensionScrollAtom and record that view as changed.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.topatom.control.VerticalRangeSliderofAtom;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

/**
 * <pre>
 * 기능 : RangeSlider 객체를 Runtime에서  사용하는 클래스
 */
public class VerticalRangeSliderAtom extends RangeSliderAtom {
    /**
     * The control built by createControl(Context); it stays null until that call runs, and the bar
     * colour and non-row slider paths read and write through it.
     */
    private VerticalRangeSliderofAtom m_wndSldier;
    /**
     * Typed copy of m_pAttrib, filled by either createControl overload; it stays null before then,
     * which the bar colour getters check for.
     */
    private VerticalRangeSliderAttrib sliderAttrib;

    @Override
    public void serialize(CArchiveX ar)
            throws PQSerializeException
    {
        // Nothing beyond RangeSliderAtom's own data is read or written here.
        super.serialize(ar);

    }

    @Override
    protected View createControl(Context context) {
        // The cast assumes the attribute is a VerticalRangeSliderAttrib; any other attribute type
        // throws ClassCastException.
        sliderAttrib = (VerticalRangeSliderAttrib) m_pAttrib;
        // Kept in m_wndSldier so later property calls without a row index reach this same control.
        m_wndSldier = new VerticalRangeSliderofAtom(context, this);
        // The range comes from the attribute first, and the start and end values follow, so a new
        // control starts from the attribute's stored settings.
        m_wndSldier.initRange(sliderAttrib.getMinValue(), sliderAttrib.getMaxValue());
        m_wndSldier.initValue(sliderAttrib.getStartValue(), sliderAttrib.getEndValue());

        return m_wndSldier;
    }

    @Override
    protected View createControl(Context context, int nRowViewIndex, int nColViewIndex) {
        sliderAttrib = (VerticalRangeSliderAttrib) m_pAttrib;
        // A separate control for one row of a scroll view, not stored in m_wndSldier; the
        // row-index handlers reach it through the scroll atom's getAtomView.
        VerticalRangeSliderofAtom control = new VerticalRangeSliderofAtom(context, this);
        control.initRange(sliderAttrib.getMinValue(), sliderAttrib.getMaxValue());
        control.initValue(sliderAttrib.getStartValue(), sliderAttrib.getEndValue());
        return control;
    }

    @Override
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
        int er;
        // Setter aliases are not the getter's: here 9 means 251 and 11 means 301, while in
        // getProperty 15 means 251 and 11 means 263, so each id table must be changed on its own.
        switch(wNameID) {
            case 9:
            case 251:
                er=set_AtomProperty(251, pvaArgs, pValue);
                break;
            case 10:
            case 300:
                er=set_AtomProperty(300, pvaArgs, pValue);
                break;
            case 11:
            case 301:
                er=set_AtomProperty(301, pvaArgs, pValue);
                break;
            case 12:
            case 306:
                er=set_AtomProperty(306, pvaArgs, pValue);
                break;

            // Slider
            case 4:
            case 721:
                er=set_SliderProperty(721, pvaArgs, pValue);
                break;
            case 5:
            case 722:
                er=set_SliderProperty(722, pvaArgs, pValue);

                break;
            case 2:
            case 231:
                er=set_SliderProperty(231, pvaArgs, pValue);
                break;
            case 3:
            case 232:
                er=set_SliderProperty(232, pvaArgs, pValue);
                break;

            // Bar colour: the drawn control is recoloured directly (skipped if no control exists
            // yet), and then the value is also passed on as window property 263.
            case 8:
            case 263:

                // RangeSlider의 막대색 변경
                if(m_wndSldier != null) {
                    m_wndSldier.drawColorForSliderBar(pValue.toInt());
                }

                er=set_WindowProperty(263, pvaArgs, pValue);
                break;
            case 6:
            case 286:
                er=set_GdiProperty(286,pvaArgs,pValue);
                break;
            case 7:
            case 253:
                er=set_GdiProperty(253,pvaArgs,pValue);
                break;

            default:
                // Unknown ids change nothing and report 3.
                er = 3;
                break;
        }

        return er;
    }

    @Override
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue, int nActionRowIndex) throws PQScriptException {
        int er;

        // The row variant works only inside a scroll atom; the cast assumes the container is an
        // ExtensionScrollAtom.
        ExtensionScrollAtom scrollAtom = (ExtensionScrollAtom)getScrollAtom();
        if(scrollAtom != null) {
            View scrollView = scrollAtom.getAtomView(this, nActionRowIndex, false);
            String strVarName = this.getVarName();

            // The row's view is registered as changed before any value is written, so the scroll
            // atom tracks it even when the id turns out to be unknown.
            scrollAtom.addChangedPropertyView(nActionRowIndex, strVarName, scrollView);
        }
        else {
            // Without a scroll atom nothing is set, and the same 3 as for an unknown id is
            // returned.
            return er = 3;
        }


        switch(wNameID) {
            case 9:
            case 251:
                er=set_AtomProperty(251, pvaArgs, pValue);
                break;
            case 10:
            case 300:
                er=set_AtomProperty(300, pvaArgs, pValue);
                break;
            case 11:
            case 301:
                er=set_AtomProperty(301, pvaArgs, pValue);
                break;
            case 12:
            case 306:
                er=set_AtomProperty(306, pvaArgs, pValue);
                break;

            // Slider
            case 4:
            case 721:
                er=set_SliderProperty(721, pvaArgs, pValue, nActionRowIndex);
                break;
            case 5:
            case 722:
                er=set_SliderProperty(722, pvaArgs, pValue, nActionRowIndex);

                break;
            case 2:
            case 231:
                er=set_SliderProperty(231, pvaArgs, pValue, nActionRowIndex);
                break;
            case 3:
            case 232:
                er=set_SliderProperty(232, pvaArgs, pValue, nActionRowIndex);
                break;

            case 8:
            case 263:

                // RangeSlider의 막대색 변경
                if(m_wndSldier != null) {
                    m_wndSldier.drawColorForSliderBar(pValue.toInt());
                }

                er=set_WindowProperty(263, pvaArgs, pValue, nActionRowIndex);
                break;
            case 6:
            case 286:
                er=set_GdiProperty(286,pvaArgs,pValue, nActionRowIndex);
                break;
            case 7:
            case 253:
                er=set_GdiProperty(253,pvaArgs,pValue, nActionRowIndex);
                break;

            default:
                er = 3;
                break;
        }

        return er;
    }

    @Override
    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {

        int er;

        // 21/344 and 22/345 go to raw_LandAction, and 306 goes to raw_MoveAtom; every other id is
        // read as a property.
        switch(wPropID){
            case 21:
            case 344:
                er=raw_LandAction(344,pvaArgs,pRetVal);
                break;
            case 22:
            case 345:
                er=raw_LandAction(345,pvaArgs,pRetVal);
                break;
            // 306 has no short alias here, unlike the other two actions.
            case 306:
                er=raw_MoveAtom(pvaArgs,pRetVal);
                break;
            default:
                // Falling back to getProperty lets an action id double as a read, e.g. action 721
                // returns the current start value with getProperty's result code.
                er=getProperty(wPropID, pvaArgs, pRetVal);
                break;
        }


        return er;
    }

    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        int er;

        switch(wNameID) {
            case 15:
            case 251:
                er=get_AtomProperty(251,pvaArgs,pRetVal);
                break;
            case 16:
            case 300:
                er=get_AtomProperty(300,pvaArgs,pRetVal);
                break;
            case 17:
            case 301:
                er=get_AtomProperty(301,pvaArgs,pRetVal);
                break;
            case 13:
            case 302:
                er=get_RefProperty(302,pvaArgs,pRetVal);
                break;
            case 14:
            case 303:
                er=get_RefProperty(303,pvaArgs,pRetVal);
                break;

            // Slider
            case 4:
            case 721:
                er=get_SliderProperty(721,pvaArgs, pRetVal);
                break;
            case 5:
            case 722:
                er=get_SliderProperty(722,pvaArgs, pRetVal);
                break;
            case 2:
            case 231:
                er=get_SliderProperty(231,pvaArgs, pRetVal);
                break;
            case 3:
            case 232:
                er=get_SliderProperty(232,pvaArgs, pRetVal);
                break;

            case 11:
            case 263:

                // The window property fills pRetVal first; if the attribute's bar colour differs,
                // the attribute wins, e.g. window gives 5 and attribute holds 9, so 9 is returned.
                er=get_WindowProperty(263, pvaArgs, pRetVal);

                // 속성값이 변경되었을 경우,
                if(sliderAttrib != null && pRetVal.toInt() != sliderAttrib.getClrBarColor()) {
                    pRetVal.setValue(sliderAttrib.getClrBarColor());
                }

                break;
            case 7:
            case 340:
                er=get_WindowProperty(340, pvaArgs, pRetVal);
                break;
            case 8:
            case 286:
                er=get_GdiProperty(286, pvaArgs, pRetVal);
                break;
            case 9:
            case 287:
                er=get_GdiProperty(287, pvaArgs, pRetVal);
                break;
            case 12:
            case 288:
                er=get_GdiProperty(288, pvaArgs, pRetVal);
                break;
            case 10:
            case 253:
                er=get_GdiProperty(253, pvaArgs, pRetVal);
                break;

            default:
                er=3;
                break;
        }

        return er;
    }

    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal, int nActionRowIndex) throws PQScriptException {
        int er;

        // Only the four slider ids use the row index; all other ids read the same values as the
        // variant without a row.
        switch(wNameID) {
            case 15:
            case 251:
                er=get_AtomProperty(251,pvaArgs,pRetVal);
                break;
            case 16:
            case 300:
                er=get_AtomProperty(300,pvaArgs,pRetVal);
                break;
            case 17:
            case 301:
                er=get_AtomProperty(301,pvaArgs,pRetVal);
                break;
            case 13:
            case 302:
                er=get_RefProperty(302,pvaArgs,pRetVal);
                break;
            case 14:
            case 303:
                er=get_RefProperty(303,pvaArgs,pRetVal);
                break;

            // Slider
            case 4:
            case 721:
                er=get_SliderProperty(721,pvaArgs, pRetVal, nActionRowIndex);
                break;
            case 5:
            case 722:
                er=get_SliderProperty(722,pvaArgs, pRetVal, nActionRowIndex);
                break;
            case 2:
            case 231:
                er=get_SliderProperty(231,pvaArgs, pRetVal, nActionRowIndex);
                break;
            case 3:
            case 232:
                er=get_SliderProperty(232,pvaArgs, pRetVal, nActionRowIndex);
                break;

            case 11:
            case 263:

                // The bar colour read is not per row: it uses the same window property and
                // attribute override as the plain getter.
                er=get_WindowProperty(263, pvaArgs, pRetVal);

                // 속성값이 변경되었을 경우,
                if(sliderAttrib != null && pRetVal.toInt() != sliderAttrib.getClrBarColor()) {
                    pRetVal.setValue(sliderAttrib.getClrBarColor());
                }

                break;
            case 7:
            case 340:
                er=get_WindowProperty(340, pvaArgs, pRetVal);
                break;
            case 8:
            case 286:
                er=get_GdiProperty(286, pvaArgs, pRetVal);
                break;
            case 9:
            case 287:
                er=get_GdiProperty(287, pvaArgs, pRetVal);
                break;
            case 12:
            case 288:
                er=get_GdiProperty(288, pvaArgs, pRetVal);
                break;
            case 10:
            case 253:
                er=get_GdiProperty(253, pvaArgs, pRetVal);
                break;

            default:
                er=3;
                break;
        }

        return er;
    }

    @Override
    public int get_SliderProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        VerticalRangeSliderAttrib pAttrib = (VerticalRangeSliderAttrib)getAttrib();
        if(pAttrib == null) {
            return 7;
        }

        VerticalRangeSliderofAtom sliderImpl = (VerticalRangeSliderofAtom)getAtomView();

        int nRet = 0;
        switch(wNameID) {
            // Start and end come from the live control, since dragging changes them; without a
            // created control the result is 7.
            case 721:
                if (m_wndSldier == null)
                    return 7;
                pRetVal.setValue(m_wndSldier.getStartValue());
                break;
            case 722:
                if (m_wndSldier == null)
                    return 7;
                pRetVal.setValue(m_wndSldier.getEndValue());
                break;
            // Min and max come from the attribute, so these reads work even before a control
            // exists.
            case 231:
                pRetVal.setValue(pAttrib.getMinValue());
                break;
            case 232:
                pRetVal.setValue(pAttrib.getMaxValue());
                break;

            default:
                nRet = 3;
                break;
        }

        return nRet;
    }

    @Override
    public int get_SliderProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal, int nRowViewIndex) {
        // 스크롤뷰의 해당 행에 있는 슬라이더 값을 읽는다
        ExtensionScrollAtom scrollAtom = (ExtensionScrollAtom)getScrollAtom();
        // When there is no scroll atom, the row index is negative or the row has no view, 0 is
        // returned and pRetVal is left untouched.
        if(scrollAtom == null) {
            return 0;
        }

        if(nRowViewIndex < 0) {
            return 0;
        }

        VerticalRangeSliderofAtom sliderImpl = (VerticalRangeSliderofAtom)scrollAtom.getAtomView(this, nRowViewIndex, false);
        if(sliderImpl == null) {
            return 0;
        }

        int nRet = 0;
        switch(wNameID) {
            case 721:
                pRetVal.setValue(sliderImpl.getStartValue());
                break;
            case 722:
                pRetVal.setValue(sliderImpl.getEndValue());
                break;
            case 231:
                // Min and max are read from the row view, which can differ from the attribute
                // after a per-row set.
                pRetVal.setValue(sliderImpl.getMinValue());
                break;
            case 232:
                pRetVal.setValue(sliderImpl.getMaxValue());
                break;

            default:
                nRet = 3;
                break;
        }

        return nRet;
    }


    @Override
    public int set_SliderProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
        VerticalRangeSliderAttrib pAttrib = (VerticalRangeSliderAttrib)getAttrib();
        VerticalRangeSliderofAtom sliderImpl = (VerticalRangeSliderofAtom)getAtomView();
        // Returns 7 when either the attribute or the atom's view is missing, before any write.
        if(pAttrib == null || sliderImpl == null) {
            return 7;
        }

        int nRet = 0;
        switch(wNameID) {
            case 721:
                // Start and end change only the control; the attribute keeps its stored start and
                // end, which createControl still uses for new controls.
                m_wndSldier.setStartValue(pValue.toInt(), false);
                break;
            case 722:
                m_wndSldier.setEndValue(pValue.toInt(), false);
                break;
            case 231:
                // Min and max go to both the attribute and the control, so later-built controls
                // and get_SliderProperty(231/232) see the new range.
                pAttrib.setMinValue(pValue.toInt());
                m_wndSldier.setMinValue(pValue.toInt());
                break;
            case 232:
                pAttrib.setMaxValue(pValue.toInt());
                m_wndSldier.setMaxValue(pValue.toInt());
                break;

            default:
                nRet = 3;
                break;
        }

        return nRet;
    }


    @Override
    public int set_SliderProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue, int nRowViewIndex) {
        // A null value is rejected with 3 before the scroll atom is looked up.
        if(pValue == null) {
            return 3;
        }

        ExtensionScrollAtom scrollAtom = (ExtensionScrollAtom)getScrollAtom();
        if(scrollAtom == null) {
            return 0;
        }

        if(nRowViewIndex < 0) {
            return 0;
        }

        // 해당 행까지 행 뷰가 준비되도록 필요하면 늘린다.
        scrollAtom.checkAndMakeRowViewSize(nRowViewIndex + 1);

        VerticalRangeSliderofAtom sliderImpl = (VerticalRangeSliderofAtom)scrollAtom.getAtomView(this, nRowViewIndex, false);
        // The change record here is keyed by the view's tag, while the row setProperty uses
        // getVarName().
        String strVarName = (String) sliderImpl.getTag();
        scrollAtom.addChangedPropertyView(nRowViewIndex, strVarName, sliderImpl);

        int nRet = 0;
        switch(wNameID) {
            case 721:
                sliderImpl.setStartValue(pValue.toInt(), false);
                break;
            case 722:
                sliderImpl.setEndValue(pValue.toInt(), false);
                break;
            case 231:
                // Range changes here touch only this row's view; the attribute is untouched, so
                // other rows and the non-row getters keep the stored range.
                sliderImpl.setMinValue(pValue.toInt());
                break;
            case 232:
                sliderImpl.setMaxValue(pValue.toInt());
                break;

            default:
                nRet = 3;
                break;
        }

        return nRet;
    }

}
