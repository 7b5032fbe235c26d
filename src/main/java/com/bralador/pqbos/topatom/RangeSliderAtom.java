/*
 * Adapts a two-handle range slider control to the script property interface of its parent atom
 * class. createControl builds a RangeSliderofAtom from the range and start/end values held in a
 * RangeSliderAttrib, either as the single standalone view kept in m_wndSldier or as a fresh view
 * for each scroll row. Script calls arrive through setProperty, getProperty and action, which map
 * short alias IDs onto full property IDs and pass them to slider, GDI, window, ref and atom
 * helpers. The overloads that take a row index send slider values to that row's view inside an
 * ExtensionScrollAtom. On the standalone path, minimum and maximum are read back from the
 * attribute, while start and end are read from the live view.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.topatom.control.RangeSliderofAtom;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class RangeSliderAtom extends See {

	/**
	 * The standalone slider view; it stays null until createControl(Context) runs, and the
	 * row-based createControl never assigns it.
	 */
	private RangeSliderofAtom m_wndSldier;
	/**
	 * A typed copy of m_pAttrib, set by either createControl overload; until then getProperty
	 * returns the window colour without the attribute override.
	 */
	private RangeSliderAttrib sliderAttrib;

	public RangeSliderAtom() {

	}

	/**
	 * Adds nothing beyond the parent's serialization; RangeSliderAttrib reads the colour and the
	 * four range values itself when loading.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}

	@Override
	protected View createControl(Context lpCreateStruct) {

		// The cast expects the attribute to be a RangeSliderAttrib; any other attribute type
		// throws ClassCastException here.
		sliderAttrib = (RangeSliderAttrib) m_pAttrib;
        m_wndSldier = new RangeSliderofAtom(lpCreateStruct, this);
        // The range is set before the start and end values so that those values are applied
        // against the attribute's minimum and maximum rather than the view's initial range.
        m_wndSldier.initRange(sliderAttrib.getMinValue(), sliderAttrib.getMaxValue());
        m_wndSldier.initValue(sliderAttrib.getStartValue(), sliderAttrib.getEndValue());

		return m_wndSldier;
	}

	/**
	 * Builds a separate view for one cell of a scrolling container; it is returned to the caller
	 * and not kept in m_wndSldier, so every row owns its own slider state.
	 */
	@Override
	protected View createControl(Context lpCreateStruct, int nRowIndex, int nColIndex) {
		
		sliderAttrib = (RangeSliderAttrib) m_pAttrib;

        RangeSliderofAtom wndSldier = new RangeSliderofAtom(lpCreateStruct, this);
        wndSldier.initRange(sliderAttrib.getMinValue(), sliderAttrib.getMaxValue());
        wndSldier.initValue(sliderAttrib.getStartValue(), sliderAttrib.getEndValue());

		return wndSldier;
	}

	/**
	 * The setter's alias table differs from the getter's, so one small ID can mean different
	 * properties here and in getProperty; for example, 7 sets 253 here but reads 340 in
	 * getProperty.
	 */
	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		int hr = 0;
		// Small IDs are script aliases of the full property IDs
		switch (wNameID) {
		case 231:
		case 2:
			hr = set_SliderProperty(231, pvaArgs, pRetVal);
			break;
		case 232:
		case 3:
			hr = set_SliderProperty(232, pvaArgs, pRetVal);
			break;
		case 721:
		case 4:
			hr = set_SliderProperty(721, pvaArgs, pRetVal);
			break;
		case 722:
		case 5:
			hr = set_SliderProperty(722, pvaArgs, pRetVal);
			break;
		case 286:
		case 6:
			hr = set_GdiProperty(286, pvaArgs, pRetVal);
			break;
		case 253:
		case 7:
			hr = set_GdiProperty(253, pvaArgs, pRetVal);
			break;
		// The atom-level IDs 251, 300, 301 and 306 go to set_AtomProperty, which takes no row
		// index.
		case 251:
		case 9:
			hr = set_AtomProperty(251, pvaArgs, pRetVal);
			break;
		case 300:
		case 10:
			hr = set_AtomProperty(300, pvaArgs, pRetVal);
			break;
		case 301:
		case 11:
			hr = set_AtomProperty(301, pvaArgs, pRetVal);
			break;
		case 306:
		case 12:
			hr = set_AtomProperty(306, pvaArgs, pRetVal);
			break;
		case 263:
		case 8:
            // The incoming value is applied to the slider bar before the generic window property
            // is stored, and only if the standalone view exists; for example, with value
            // 0xFF00FF00 the bar is drawn with that int as well as being passed on to
            // set_WindowProperty.
            if (m_wndSldier != null) {
                m_wndSldier.drawColorForSliderBar(pRetVal.toInt());
            }
			hr = set_WindowProperty(263, pvaArgs, pRetVal);
			break;
		// Any ID not listed returns 3 and changes nothing.
		default:
			hr = 3;
			break;
		}
		
		return hr;
	}

    /**
     * This is the row-addressed form of the setter. It returns 3 without touching anything when
     * the atom has no ExtensionScrollAtom.
     */
    @Override
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex) throws PQScriptException {
        int hr = 0;
        ExtensionScrollAtom pScroll = (ExtensionScrollAtom) getScrollAtom();
        if (pScroll != null) {
            // The row's current view is fetched and recorded as changed under this atom's variable
            // name before any value is applied, so the container knows this row needs refreshing.
            View pAtomView = pScroll.getAtomView(this, nScrollRowIndex, false);
            pScroll.addChangedPropertyView(nScrollRowIndex, getVarName(), pAtomView);
            switch (wNameID) {
                case 231:
                case 2:
                    hr = set_SliderProperty(231, pvaArgs, pValue, nScrollRowIndex);
                    break;
                case 232:
                case 3:
                    hr = set_SliderProperty(232, pvaArgs, pValue, nScrollRowIndex);
                    break;
                case 721:
                case 4:
                    hr = set_SliderProperty(721, pvaArgs, pValue, nScrollRowIndex);
                    break;
                case 722:
                case 5:
                    hr = set_SliderProperty(722, pvaArgs, pValue, nScrollRowIndex);
                    break;
                case 286:
                case 6:
                    hr = set_GdiProperty(286, pvaArgs, pValue, nScrollRowIndex);
                    break;
                case 253:
                case 7:
                    hr = set_GdiProperty(253, pvaArgs, pValue, nScrollRowIndex);
                    break;
                // Atom-level properties ignore the row index and affect the atom as a whole.
                case 251:
                case 9:
                    hr = set_AtomProperty(251, pvaArgs, pValue);
                    break;
                case 300:
                case 10:
                    hr = set_AtomProperty(300, pvaArgs, pValue);
                    break;
                case 301:
                case 11:
                    hr = set_AtomProperty(301, pvaArgs, pValue);
                    break;
                case 306:
                case 12:
                    hr = set_AtomProperty(306, pvaArgs, pValue);
                    break;
                case 263:
                case 8:
                    if (m_wndSldier != null) {
                        m_wndSldier.drawColorForSliderBar(pValue.toInt());
                    }
                    hr = set_WindowProperty(263, pvaArgs, pValue, nScrollRowIndex);
                    break;
                default:
                    hr = 3;
                    break;
            }
        } else {
            hr = 3;
        }

        return hr;
    }

    /**
     * Action IDs 21 and 22 are aliases of 344 and 345. Only those, plus 306, are real actions; any
     * other ID is treated as a property read.
     */
    @Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
        switch (wPropID) {
            case 21:
            case 344:
                return raw_LandAction(344, pvaArgs, pRetVal);
            case 22:
            case 345:
                return raw_LandAction(345, pvaArgs, pRetVal);
            case 306:
                return raw_MoveAtom(pvaArgs, pRetVal);
            // Because of this fallback, an unknown action ID returns whatever getProperty returns,
            // which is 3 for IDs it does not know.
            default:
                return getProperty(wPropID, pvaArgs, pRetVal);
        }
    }

    /**
     * This getter maps its own alias set: 2 to 5 are slider values, 7 to 12 are window and GDI
     * properties, 13 and 14 are references, and 15 to 17 are atom properties.
     */
    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        int hr = 0;

        switch (wNameID) {
            case 231:
            case 2:
                hr = get_SliderProperty(231, pvaArgs, pRetVal);
                break;
            case 232:
            case 3:
                hr = get_SliderProperty(232, pvaArgs, pRetVal);
                break;
            case 721:
            case 4:
                hr = get_SliderProperty(721, pvaArgs, pRetVal);
                break;
            case 722:
            case 5:
                hr = get_SliderProperty(722, pvaArgs, pRetVal);
                break;
            case 340:
            case 7:
                hr = get_WindowProperty(340, pvaArgs, pRetVal);
                break;
            case 286:
            case 8:
                hr = get_GdiProperty(286, pvaArgs, pRetVal);
                break;
            case 287:
            case 9:
                hr = get_GdiProperty(287, pvaArgs, pRetVal);
                break;
            case 253:
            case 10:
                hr = get_GdiProperty(253, pvaArgs, pRetVal);
                break;
            case 288:
            case 12:
                hr = get_GdiProperty(288, pvaArgs, pRetVal);
                break;
            case 302:
            case 13:
                hr = get_RefProperty(302, pvaArgs, pRetVal);
                break;
            case 303:
            case 14:
                hr = get_RefProperty(303, pvaArgs, pRetVal);
                break;
            case 251:
            case 15:
                hr = get_AtomProperty(251, pvaArgs, pRetVal);
                break;
            case 300:
            case 16:
                hr = get_AtomProperty(300, pvaArgs, pRetVal);
                break;
            case 301:
            case 17:
                hr = get_AtomProperty(301, pvaArgs, pRetVal);
                break;
            case 263:
            case 11:
                hr = get_WindowProperty(263, pvaArgs, pRetVal);
                // Report the slider bar colour held by the attribute
                if (sliderAttrib != null) {
                    int color = pRetVal.toInt();
                    if(color != sliderAttrib.getClrBarColor()) {
                        pRetVal.setValue(sliderAttrib.getClrBarColor());
                    }
                }
                break;
            default:
                hr = 3;
                break;
        }

        return hr;

    }

    /**
     * Only the four slider IDs use the row index. Every other ID reads the atom-level value, just
     * as the row-less getter does.
     */
    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal, int nScrollRowIndex) throws PQScriptException{
        int hr = 0;

        switch (wNameID) {
            case 231:
            case 2:
                hr = get_SliderProperty(231, pvaArgs, pRetVal, nScrollRowIndex);
                break;
            case 232:
            case 3:
                hr = get_SliderProperty(232, pvaArgs, pRetVal, nScrollRowIndex);
                break;
            case 721:
            case 4:
                hr = get_SliderProperty(721, pvaArgs, pRetVal, nScrollRowIndex);
                break;
            case 722:
            case 5:
                hr = get_SliderProperty(722, pvaArgs, pRetVal, nScrollRowIndex);
                break;
            case 340:
            case 7:
                hr = get_WindowProperty(340, pvaArgs, pRetVal);
                break;
            case 286:
            case 8:
                hr = get_GdiProperty(286, pvaArgs, pRetVal);
                break;
            case 287:
            case 9:
                hr = get_GdiProperty(287, pvaArgs, pRetVal);
                break;
            case 253:
            case 10:
                hr = get_GdiProperty(253, pvaArgs, pRetVal);
                break;
            case 288:
            case 12:
                hr = get_GdiProperty(288, pvaArgs, pRetVal);
                break;
            case 302:
            case 13:
                hr = get_RefProperty(302, pvaArgs, pRetVal);
                break;
            case 303:
            case 14:
                hr = get_RefProperty(303, pvaArgs, pRetVal);
                break;
            case 251:
            case 15:
                hr = get_AtomProperty(251, pvaArgs, pRetVal);
                break;
            case 300:
            case 16:
                hr = get_AtomProperty(300, pvaArgs, pRetVal);
                break;
            case 301:
            case 17:
                hr = get_AtomProperty(301, pvaArgs, pRetVal);
                break;
            case 263:
            case 11:
                hr = get_WindowProperty(263, pvaArgs, pRetVal);
                if (sliderAttrib != null) {
                    int color = pRetVal.toInt();
                    if(color != sliderAttrib.getClrBarColor()) {
                        pRetVal.setValue(sliderAttrib.getClrBarColor());
                    }
                }
                break;
            default:
                hr = 3;
                break;
        }

        return hr;
    }

    /**
     * Minimum and maximum come from the attribute, because set_SliderProperty writes them there.
     * Start and end come from m_wndSldier, because setting them updates only the view, so the
     * attribute keeps its initial values.
     */
    public int get_SliderProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {

        RangeSliderAttrib pAttrib = (RangeSliderAttrib) getAttrib();
        // 7 is returned when no attribute has been attached yet.
        if(pAttrib == null) {
            return 7;
        }

        RangeSliderofAtom pView = (RangeSliderofAtom) getAtomView();

        switch (wNameID) {
            case 231:
                pRetVal.setValue(pAttrib.getMinValue());
                break;
            case 232:
                pRetVal.setValue(pAttrib.getMaxValue());
                break;
            case 721:
                // m_wndSldier is only set once createControl(Context) has run; before that 7 is
                // returned.
                if (m_wndSldier == null)
                    return 7;
                pRetVal.setValue(m_wndSldier.getStartValue());
                break;
            case 722:
                if (m_wndSldier == null)
                    return 7;
                pRetVal.setValue(m_wndSldier.getEndValue());
                break;
            default:
                // IDs other than the four slider IDs return 3 and leave pRetVal untouched.
                return 3;
        }

        return 0;

    }

    /**
     * All four values are read from the view of the given row, not from the attribute.
     */
    public int get_SliderProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal, int nScrollRowIndex) {
        ExtensionScrollAtom pScroll = (ExtensionScrollAtom) getScrollAtom();
        // With no scroll container, a negative row or no view for the row, the method returns 0
        // and leaves pRetVal as the caller passed it.
        if(pScroll == null || nScrollRowIndex < 0) {
            return 0;
        }

        RangeSliderofAtom pView = (RangeSliderofAtom) pScroll.getAtomView(this, nScrollRowIndex, false);
        if(pView == null) {
            return 0;
        }

        switch (wNameID) {
            case 231:
                pRetVal.setValue(pView.getMinValue());
                break;
            case 232:
                pRetVal.setValue(pView.getMaxValue());
                break;
            case 721:
                pRetVal.setValue(pView.getStartValue());
                break;
            case 722:
                pRetVal.setValue(pView.getEndValue());
                break;
            default:
                return 3;
        }

        return 0;

    }

    /**
     * Requires both an attribute and an atom view; otherwise it returns 7 before any value is
     * converted.
     */
    public int set_SliderProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {

        RangeSliderAttrib pAttrib = (RangeSliderAttrib) getAttrib();
        RangeSliderofAtom pView = (RangeSliderofAtom) getAtomView();
        if(pAttrib == null || pView == null) {
            return 7;
        }

        switch (wNameID) {
            case 231:
                // Minimum and maximum are written to the attribute as well as the view.
                // get_SliderProperty reads them from the attribute, and a later createControl
                // rebuilds the view's range from it.
                pAttrib.setMinValue(pValue.toInt());
                m_wndSldier.setMinValue(pValue.toInt());
                break;
            case 232:
                pAttrib.setMaxValue(pValue.toInt());
                m_wndSldier.setMaxValue(pValue.toInt());
                break;
            // Start and end go to the view only; get_SliderProperty reads them back from
            // m_wndSldier.
            case 721:
                m_wndSldier.setStartValue(pValue.toInt(),false);
                break;
            case 722:
                m_wndSldier.setEndValue(pValue.toInt(),false);
                break;
            default:
                return 3;
        }

        return 0;
    }

    /**
     * This is the row-addressed setter: values land only on the row's view and never on the
     * attribute, so other rows and the standalone view keep their settings.
     */
    public int set_SliderProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex) {
        // A null value returns 3 before any lookup, because every case below calls pValue.toInt().
        if(pValue == null) {
            return 3;
        }

        ExtensionScrollAtom pScroll = (ExtensionScrollAtom) getScrollAtom();
        // A missing scroll container or a negative row returns 0 and applies nothing.
        if(pScroll == null || nScrollRowIndex < 0) {
            return 0;
        }

        // The container is asked for room for nScrollRowIndex + 1 rows before the view is fetched;
        // for example, row 4 requests a size of 5.
        pScroll.checkAndMakeRowViewSize(nScrollRowIndex + 1);

        RangeSliderofAtom pView = (RangeSliderofAtom) pScroll.getAtomView(this, nScrollRowIndex, false);
        // The view is registered as changed under its own tag string, while the row-addressed
        // setProperty uses the atom's variable name.
        pScroll.addChangedPropertyView(nScrollRowIndex, (String)pView.getTag(), pView);

        switch (wNameID) {
            case 231:
                pView.setMinValue(pValue.toInt());
                break;
            case 232:
                pView.setMaxValue(pValue.toInt());
                break;
            case 721:
                pView.setStartValue(pValue.toInt(),false);
                break;
            case 722:
                pView.setEndValue(pValue.toInt(),false);
                break;
            default:
                return 3;
        }

        return 0;
    }

}
