/*
 * Wraps a slider widget as a scriptable atom. createControl builds a SliderofAtom from the
 * SliderAttrib settings, and script calls then route through setProperty, getProperty and action
 * to helpers that read or write both the SliderAttrib and the widget. Each property arrives as
 * either a full id or a small alias, and both reach the same handler. Slider ids go to the slider
 * helpers here, while window, GDI, atom and reference ids go to inherited handlers. The slider
 * helpers return 0 when done, 3 for an id they do not handle and 7 when the attribute or view is
 * absent.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.bralador.pqbos.topatom.control.SliderofAtom;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class SliderAtom extends Touch {
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }

    /**
     * Copy of m_pAttrib cast to SliderAttrib, set by each createControl; the bar-color read in
     * getProperty skips its override while this is still null.
     */
    private SliderAttrib sliderAttrib;
    /**
     * Widget used by setValue, getValue and the min, max and step setters; the single-view
     * overload replaces it on every call, the grid overload only fills it once.
     */
    private SliderofAtom m_wndSldier;

    /**
     * Applies max always and min only on Android 8.0 (API 26) or later, where ProgressBar.setMin
     * exists; any failure there is logged and swallowed so the listener is still attached and the
     * view returned.
     */
    @Override
    protected View createControl(Context context) {
        sliderAttrib = (SliderAttrib) m_pAttrib;
        SliderofAtom sldier = new SliderofAtom(context, this);
        m_wndSldier = sldier;
        try {
            sldier.getSlider().setMax(sliderAttrib.get_MaxValue());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                m_wndSldier.getSlider().setMin(sliderAttrib.get_MinValue());
            }
        } catch (Exception e){
            Log.d("Slider", "Error Usual");
        }
        m_wndSldier.setEventListener();
        return m_wndSldier;
    }

    /**
     * Each call makes and returns a new slider positioned by nRow and nCol, but only the first one
     * created is kept in m_wndSldier, so later setters act on that first view; errors from setMax
     * or setMin are not caught here.
     */
    @Override
    protected View createControl(Context context, int nRow, int nCol) {
        sliderAttrib = (SliderAttrib) m_pAttrib;
        SliderofAtom sldier = new SliderofAtom(context, this);
        if (m_wndSldier == null)
            m_wndSldier = sldier;
        sldier.getSlider().setMax(sliderAttrib.get_MaxValue());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sldier.getSlider().setMin(sliderAttrib.get_MinValue());
        }
        sldier.setScrollPosition(nRow, nCol);
        sldier.setEventListener();
        return sldier;
    }

    @Override
    public void setValue(String strValue) {
        // This reads m_wndSldier before checking its slider, so it must only be called after
        // one of the createControl overloads has run.
        if (m_wndSldier.getSlider() != null){
            m_wndSldier.setValue(strValue);
        }
    }

    /**
     * Returns "0" when the widget holds no slider; like setValue it needs m_wndSldier to be set.
     */
    @Override
    public String getValue() {
        if (m_wndSldier.getSlider() != null){
            return m_wndSldier.getValue();
        }else{
            return "0";
        }
    }

    // Each property is reachable by its full id and by a short alias id
    @Override
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        // Aliases do not follow id order: 11 pairs with 263 and 12 with 288, and 13 goes to
        // set_NULL_EX while getProperty reads 13 through get_RefProperty.
        switch (wNameID) {
            case 203:
            case 0:
                return set_SliderProperty(203, pvaArgs, pRetVal);
            case 279:
            case 1:
                return set_SliderProperty(279, pvaArgs, pRetVal);
            case 231:
            case 2:
                return set_SliderProperty(231, pvaArgs, pRetVal);
            case 232:
            case 3:
                return set_SliderProperty(232, pvaArgs, pRetVal);
            case 465:
            case 4:
                return set_SliderProperty(465, pvaArgs, pRetVal);
            case 466:
            case 5:
                return set_SliderProperty(466, pvaArgs, pRetVal);
            case 485:
            case 6:
                return set_SliderProperty(485, pvaArgs, pRetVal);
            case 340:
            case 7:
                return set_WindowProperty(340, pvaArgs, pRetVal);
            case 286:
            case 8:
                return set_GdiProperty(286, pvaArgs, pRetVal);
            case 287:
            case 9:
                return set_GdiProperty(287, pvaArgs, pRetVal);
            case 253:
            case 10:
                return set_GdiProperty(253, pvaArgs, pRetVal);
            case 288:
            case 12:
                return set_GdiProperty(288, pvaArgs, pRetVal);
            case 263:
            case 11:
                // In this setter pRetVal carries the new color, so it is painted onto the slider
                // bar when the widget exists, before the window handler records it.
                if(m_wndSldier != null){
                    m_wndSldier.drawColorForSliderBar(pRetVal.toInt());
                }
                return set_WindowProperty(263, pvaArgs, pRetVal);

            case 251:
            case 15:
                return set_AtomProperty(251, pvaArgs, pRetVal);
            case 300:
            case 16:
                return set_AtomProperty(300, pvaArgs, pRetVal);
            case 301:
            case 17:
                return set_AtomProperty(301, pvaArgs, pRetVal);
            case 302:
            case 13:
                return set_NULL_EX(302, pvaArgs, pRetVal);
            case 303:
            case 14:
                return set_RefProperty(303, pvaArgs, pRetVal);
            default:
                return 3;
        }
    }

    @Override
    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
            throws PQScriptException {
        // Any id not listed falls through to getProperty, so a property id passed to action reads
        // that property, and an id unknown to both still yields 3.
        switch (wPropID) {
            //---------------SLIDER------------------------------------
            case 467:
            case 18:
                return raw_SliderAction(467, pvaArgs, pRetVal);
            case 468:
            case 19:
                return raw_SliderAction(468, pvaArgs, pRetVal);
            //-----------------LAND-----------------------------------
            case 344:
            case 21:
                return raw_LandAction(344, pvaArgs, pRetVal);
            case 345:
            case 22:
                return raw_LandAction(345, pvaArgs, pRetVal);
            case 306:
            case 20:
                return raw_MoveAtom(pvaArgs, pRetVal);
            default:
                return this.getProperty(wPropID, pvaArgs, pRetVal);
        }
    }
    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        switch (wNameID) {
            case 203:
            case 0:
                return get_SliderProperty(203, pvaArgs, pRetVal);
            case 279:
            case 1:
                return get_SliderProperty(279, pvaArgs, pRetVal);
            case 231:
            case 2:
                return get_SliderProperty(231, pvaArgs, pRetVal);
            case 232:
            case 3:
                return get_SliderProperty(232, pvaArgs, pRetVal);
            case 465:
            case 4:
                return get_SliderProperty(465, pvaArgs, pRetVal);
            case 466:
            case 5:
                return get_SliderProperty(466, pvaArgs, pRetVal);
            case 485:
            case 6:
                return get_SliderProperty(485, pvaArgs, pRetVal);

            case 340:
            case 7:
                return get_WindowProperty(340, pvaArgs, pRetVal);
            case 286:
            case 8:
                return get_GdiProperty(286, pvaArgs, pRetVal);
            case 287:
            case 9:
                return get_GdiProperty(287, pvaArgs, pRetVal);
            case 253:
            case 10:
                return get_GdiProperty(253, pvaArgs, pRetVal);
            case 288:
            case 12:
                return get_GdiProperty(288, pvaArgs, pRetVal);
            case 263:
            case 11:
                // Whenever sliderAttrib is set, the color from the window handler is replaced by
                // the stored bar color, so the caller gets get_BarColor while the window handler's
                // status code is kept.
                int nResult = get_WindowProperty(263, pvaArgs, pRetVal);
                if(sliderAttrib != null) {
                    if(pRetVal.toInt() != sliderAttrib.get_BarColor()){
                        pRetVal.setValue(sliderAttrib.get_BarColor());
                    }
                }

                return nResult;
            case 251:
            case 15:
                return get_AtomProperty(251, pvaArgs, pRetVal);
            case 300:
            case 16:
                return get_AtomProperty(300, pvaArgs, pRetVal);
            case 301:
            case 17:
                return get_AtomProperty(301, pvaArgs, pRetVal);
            case 302:
            case 13:
                return get_RefProperty(302, pvaArgs, pRetVal);
            case 303:
            case 14:
                return get_RefProperty(303, pvaArgs, pRetVal);
            default:
                return 3;
        }
    }
    public int get_SliderProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        // Uses getAttrib rather than the cached field, so min, max and step can be read before
        // createControl has run.
        SliderAttrib sliderAttrib = (SliderAttrib) this.getAttrib();

        if (sliderAttrib == null)
            return 7;

        // This view may be null before the control exists; reading 203 or 485 then returns 7.
        SliderofAtom sliderofAtom = (SliderofAtom) this.getAtomView();

        // 465 returns 0 without touching pRetVal; 279 has no case here, so reading the title
        // yields 3 although set_SliderProperty accepts it.
        switch (wNameID) {
            case 203:
            case 485:
                if (sliderofAtom == null)
                    return 7;
                pRetVal.setValue(sliderofAtom.getSliderValue());
                break;
            case 231:
                pRetVal.setValue(sliderAttrib.get_MinValue());
                break;
            case 232:
                pRetVal.setValue(sliderAttrib.get_MaxValue());
                break;
            case 465:
                break;
            case 466:
                pRetVal.setValue(sliderAttrib.getM_nStep());
                break;
            default:
                return 3;
        }
        return 0;

    }

    public int set_SliderProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
        // Both attribute and view must exist, so any set, even of title or range, returns 7 before
        // the control is built.
        SliderAttrib sliderAttrib = (SliderAttrib) this.getAttrib();
        SliderofAtom sliderofAtom = (SliderofAtom) this.getAtomView();

        if ((sliderAttrib == null) || (sliderofAtom == null))
            return 7;

        switch (wNameID) {
            case 279:
                sliderAttrib.setTitle(pValue.toStringX());
                break;
            case 203:
                // With min 0 and max 100, a value of 150 is dropped yet the call still returns 0;
                // 485 below writes without this range check.
                int nValue = pValue.toInt();
                //VALIDATE
                if (sliderAttrib.get_MinValue() <= nValue && nValue <= sliderAttrib.get_MaxValue()) {
                    sliderAttrib.set_Value(nValue);
                    sliderofAtom.setSliderValue(nValue);
                }
                break;
            case 485:
                sliderAttrib.set_Value(pValue.toInt());
                sliderofAtom.setSliderValue(pValue.toInt());
                break;
            // The attribute takes the new minimum on any API level, while the widget takes it only
            // on API 26 or later, through the cached m_wndSldier.
            case 231:
                sliderAttrib.set_MinValue(pValue.toInt());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    m_wndSldier.getSlider().setMin(pValue.toInt());
                }
                break;
            case 232:
                sliderAttrib.set_MaxValue(pValue.toInt());
                m_wndSldier.getSlider().setMax(pValue.toInt());
                break;
            case 465:
                break;
            // Stores the step and moves the widget's progress once by it, within the widget's
            // range; a slider at 40 with step 5 shows 45, while the attribute's stored value stays
            // 40.
            case 466:
                sliderAttrib.set_Step(pValue.toInt());
                m_wndSldier.getSlider().incrementProgressBy(pValue.toInt());
                break;
            default:
                return 3;
        }
        return 0;

    }

    public int raw_SliderAction(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        SliderAttrib sliderAttrib = (SliderAttrib) this.getAttrib();

        if (sliderAttrib == null)
            return 7;

        // The step and init actions are carried out by SliderofAtom on this view.
        SliderofAtom sliderofAtom = (SliderofAtom) this.getAtomView();

        switch (wNameID) {
            case 467:
                sliderofAtom.InnerAction_PerformStep();
                break;
            case 468:
                sliderofAtom.InnerAction_InitSliderBar();
                break;
            default:
                return 3;
        }
        return 0;

    }
}
