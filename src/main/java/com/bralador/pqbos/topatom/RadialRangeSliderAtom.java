/*
 * Routes script property reads, writes and actions to a RadialRangeSliderofAtom control and its
 * RadialRangeSliderAttrib. The property dispatchers map a short alias id and its full property id
 * to one handler group, always passing on the full id, and return 3 for ids they do not handle.
 * The row-indexed overloads act on the per-row view held by the enclosing ExtensionScrollAtom. The
 * plain overloads act on the atom's own view and attribute. The createControl methods fill
 * sliderAttrib, and the one without a row also fills m_wndSldier, which the plain slider setter
 * writes through.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.bralador.pqbos.topatom.control.RadialRangeSliderofAtom;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class RadialRangeSliderAtom extends RangeSliderAtom implements ScrollType {
	/**
	 * Assigned only by the createControl without a row. The row variant builds a new control on
	 * each call and leaves this field unchanged.
	 */
	private RadialRangeSliderofAtom					m_wndSldier;
	/**
	 * The atom's attribute cast to the radial type. It stays null until a createControl runs,
	 * which is why getProperty checks it before use.
	 */
	private RadialRangeSliderAttrib					sliderAttrib;



	
	
	@Override
	protected View createControl(Context context) {
		// m_pAttrib must be a RadialRangeSliderAttrib here, or the cast throws ClassCastException.
		sliderAttrib = (RadialRangeSliderAttrib)m_pAttrib;

		m_wndSldier	= new RadialRangeSliderofAtom(context, this);
		
		return m_wndSldier;
	}
	

	@Override
	protected View createControl(Context context, int nRow, int nCol) {
		sliderAttrib = (RadialRangeSliderAttrib)m_pAttrib;

		// Each row gets its own control, which is returned to the caller without being stored in
		// m_wndSldier.
		return new RadialRangeSliderofAtom(context, this);
	}
	
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}
	

	// Ids 2..12 are script aliases of the property ids they map to.
	@Override
	public int setProperty(int theVarNameIDByHash, CVariantX[] pvaArgs, CVariantX pRetVal) {
		// Unknown ids fall to the default and return 3 without touching the view or the attribute.
		switch(theVarNameIDByHash) {
		// Slider Property
		case 2:
		case 231:
			return set_SliderProperty(231		, pvaArgs, pRetVal);
		case 3:
		case 232:
			return set_SliderProperty(232		, pvaArgs, pRetVal);
		case 4:
		case 721:
			return set_SliderProperty(721		, pvaArgs, pRetVal);
		case 5:
		case 722:
			return set_SliderProperty(722		, pvaArgs, pRetVal);

		// GDI Property
		case 6:
		case 286:
			return set_GdiProperty(286				, pvaArgs, pRetVal);
		case 7:
		case 253:
			return set_GdiProperty(253				, pvaArgs, pRetVal);

		// Atom Property
		case 9:
		case 251:
			return set_AtomProperty(251			, pvaArgs, pRetVal);
		case 10:
		case 300:
			return set_AtomProperty(300			, pvaArgs, pRetVal);
		case 11:
		case 301:
			return set_AtomProperty(301			, pvaArgs, pRetVal);
		case 12:
		case 306:
			return set_AtomProperty(306			, pvaArgs, pRetVal);

		// Window Property
		case 8:
		case 263:
			// keep the slider's own border colour in step
			if ((m_wndSldier != null) && (m_wndSldier.getSlider() != null)) {
				// In this setter pRetVal carries the value being set, as it does for every set_
				// call in this switch. The colour is applied to the slider before the window
				// property is written.
				m_wndSldier.getSlider().setBorderColor(pRetVal.toInt());
			}

			return set_WindowProperty(263	, pvaArgs, pRetVal);

		default:
			return 3;
		}
	}


	@Override
	public int setProperty(int theVarNameIDByHash, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex) throws PQScriptException {
		// The cast assumes the scroll atom is an ExtensionScrollAtom. A null scroll atom returns 3
		// before any row work is done.
		ExtensionScrollAtom ptopAtom = (ExtensionScrollAtom)getScrollAtom();
		if (ptopAtom == null) {
			return 3;
		} else {
			View v = ptopAtom.getAtomView(this, nScrollRowIndex, false);
			// The row's view is recorded as changed under the atom's variable name before the
			// dispatch. It is therefore recorded even when the id turns out to be unknown and 3 is
			// returned.
			ptopAtom.addChangedPropertyView(nScrollRowIndex, getVarName(), v);
			switch(theVarNameIDByHash) {
			case 2:
			case 231:
				return set_SliderProperty(231		, pvaArgs, pValue, nScrollRowIndex);
			case 3:
			case 232:
				return set_SliderProperty(232			, pvaArgs, pValue, nScrollRowIndex);
			case 4:
			case 721:
				return set_SliderProperty(721	, pvaArgs, pValue, nScrollRowIndex);
			case 5:
			case 722:
				return set_SliderProperty(722	, pvaArgs, pValue, nScrollRowIndex);
			case 6:
			case 286:
				return set_GdiProperty(286			, pvaArgs, pValue, nScrollRowIndex);
			case 7:
			case 253:
				return set_GdiProperty(253		, pvaArgs, pValue, nScrollRowIndex);
			case 8:
			case 263:
				return set_WindowProperty(263	, pvaArgs, pValue, nScrollRowIndex);
			// Atom properties have no row form, so they apply to the atom itself whatever the row
			// index.
			case 9:
			case 251:
				return set_AtomProperty(251		, pvaArgs, pValue);
			case 10:
			case 300:
				return set_AtomProperty(300	, pvaArgs, pValue);
			case 11:
			case 301:
				return set_AtomProperty(301	, pvaArgs, pValue);
			case 12:
			case 306:
				return set_AtomProperty(306, pvaArgs, pValue);
			}
			
			return 3;
		}
	}
	
	
	@Override
	public int action(int thePropAction, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
		// Ids 21/22 and 344/345 go to land actions, and 306 moves the atom. Any other id is
		// answered as a property read.
		switch(thePropAction) {
		case 21:
		case 344:
			return raw_LandAction(344, pvaArgs, pRetVal);
		case 22:
		case 345:
			return raw_LandAction(345, pvaArgs, pRetVal);
		case 306:
			return raw_MoveAtom(pvaArgs, pRetVal);
		default:
			return getProperty(thePropAction, pvaArgs, pRetVal);
		}
	}
	
	
	@Override
	public int getProperty(int theVarNameIDByHash, CVariantX[] pvaArgs, CVariantX pRetVal) {
		// Alias numbering differs from setProperty. Here 7 is window 340 and 11 is window 263,
		// while setProperty uses 8 for 263 and 9 to 12 for atom properties.
		switch(theVarNameIDByHash) {
		// Slider Property
		case 2:
		case 231:
			return get_SliderProperty(231		  , pvaArgs, pRetVal);
		case 3:
		case 232:
			return get_SliderProperty(232		  , pvaArgs, pRetVal);
		case 4:
		case 721:
			return get_SliderProperty(721		  , pvaArgs, pRetVal);
		case 5:
		case 722:
			return get_SliderProperty(722		  , pvaArgs, pRetVal);

		// Atom Property
		case 15:
		case 251:
			return get_AtomProperty(251		  , pvaArgs, pRetVal);
		case 16:
		case 300:
			return get_AtomProperty(300 , pvaArgs, pRetVal);
		case 17:
		case 301:
			return get_AtomProperty(301 , pvaArgs, pRetVal);

		// GDI Property
		case 8:
		case 286:
			return get_GdiProperty(286 , pvaArgs, pRetVal);
		case 9:
		case 287:
			return get_GdiProperty(287 , pvaArgs, pRetVal);
		case 10:
		case 253:
			return get_GdiProperty(253 , pvaArgs, pRetVal);
		case 12:
		case 288:
			return get_GdiProperty(288 , pvaArgs, pRetVal);

		// Ref Property
		case 13:
		case 302:
			return get_RefProperty(302 , pvaArgs, pRetVal);
		case 14:
		case 303:
			return get_RefProperty(303 , pvaArgs, pRetVal);

		// Window Property
		case 7:
		case 340:
			return get_WindowProperty(340 , pvaArgs, pRetVal);
		case 11:
		case 263:
			int nValue = get_WindowProperty(263		  , pvaArgs, pRetVal);

			// report the slider's bar colour
			if ((sliderAttrib != null) && (pRetVal.toInt() != sliderAttrib.getClrBarColor())) {
				pRetVal.setValue(sliderAttrib.getClrBarColor());
			}

			// The status comes from the window read even when the reported colour was replaced
			// with the bar colour.
			return nValue;

		default:  
			return 3;
		}
	}


	@Override
	public int getProperty(int theVarNameIDByHash, CVariantX[] pvaArgs, CVariantX pRetVal, int nScrollRowIndex) throws PQScriptException {
		// Only the slider ids use the row index. The atom, GDI, ref and window groups read
		// atom-level values whatever nScrollRowIndex is.
		switch(theVarNameIDByHash) {
		// Slider Property
		case 2:
		case 231:
			return get_SliderProperty(231		  , pvaArgs, pRetVal, nScrollRowIndex);
		case 3:
		case 232:
			return get_SliderProperty(232		  , pvaArgs, pRetVal, nScrollRowIndex);
		case 4:
		case 721:
			return get_SliderProperty(721		  , pvaArgs, pRetVal, nScrollRowIndex);
		case 5:
		case 722:
			return get_SliderProperty(722		  , pvaArgs, pRetVal, nScrollRowIndex);

		// Atom Property
		case 15:
		case 251:
			return get_AtomProperty(251		  , pvaArgs, pRetVal);
		case 16:
		case 300:
			return get_AtomProperty(300 , pvaArgs, pRetVal);
		case 17:
		case 301:
			return get_AtomProperty(301 , pvaArgs, pRetVal);

		// GDI Property
		case 8:
		case 286:
			return get_GdiProperty(286 , pvaArgs, pRetVal);
		case 9:
		case 287:
			return get_GdiProperty(287 , pvaArgs, pRetVal);
		case 10:
		case 253:
			return get_GdiProperty(253 , pvaArgs, pRetVal);
		case 12:
		case 288:
			return get_GdiProperty(288 , pvaArgs, pRetVal);

		// Ref Property
		case 13:
		case 302:
			return get_RefProperty(302 , pvaArgs, pRetVal);
		case 14:
		case 303:
			return get_RefProperty(303 , pvaArgs, pRetVal);

		// Window Property
		case 7:
		case 340:
			return get_WindowProperty(340 , pvaArgs, pRetVal);
		case 11:
		case 263:
			int nValue = get_WindowProperty(263		  , pvaArgs, pRetVal);

			// report the slider's bar colour
			if ((sliderAttrib != null) && (pRetVal.toInt() != sliderAttrib.getClrBarColor())) {
				pRetVal.setValue(sliderAttrib.getClrBarColor());
			}

			return nValue;

		default:  
			return 3;
		}
	}


	@Override
	public int get_SliderProperty(int theVarNameIDByHash, CVariantX[] pvaArgs, CVariantX pRetVal) {
		// With no attribute, every id yields 7, including ids that would otherwise return 3.
		RangeSliderAttrib radialSliderAttrib = (RangeSliderAttrib)getAttrib();
		if (radialSliderAttrib == null) {
			return 7;
		}
		RadialRangeSliderofAtom wndRadialRangeSlider = (RadialRangeSliderofAtom)getAtomView();
		
		switch( theVarNameIDByHash ) {	
		case 721:
			// Start and end come from the live atom view, while min and max come from
			// the attribute.
			if (wndRadialRangeSlider == null) {
				return 7;
			}
			pRetVal.setValue(wndRadialRangeSlider.getStartValue());
			break;
		case 722:
			if (wndRadialRangeSlider == null) {
				return 7;
			}
			pRetVal.setValue(wndRadialRangeSlider.getEndValue());				
			break;
		// Min and max are read from the attribute and need no view, so they still answer when the
		// view is null.
		case 231:
			pRetVal.setValue(radialSliderAttrib.getMinValue());				
			break;
		case 232:
			pRetVal.setValue(radialSliderAttrib.getMaxValue());				
			break;
		default:
			return 3;
		}
		return 0;
	}


	@Override
	public int get_SliderProperty(int theVarNameIDByHash, CVariantX[] pvaArgs, CVariantX pRetVal, int nScrollRowIndex) {
		ExtensionScrollAtom ptopAtom = (ExtensionScrollAtom)getScrollAtom();
		// With no scroll atom, a negative row, or no view for that row, the method returns 0 and
		// leaves pRetVal unchanged. Min and max here come from the row's view, not the attribute,
		// so rows can report different ranges.
		if ((ptopAtom != null) && (nScrollRowIndex >= 0)) {
			RadialRangeSliderofAtom v = (RadialRangeSliderofAtom)ptopAtom.getAtomView(this, nScrollRowIndex, false);
			if (v != null) {
				switch( theVarNameIDByHash ) {	
				case 721:
					pRetVal.setValue(v.getStartValue());
					break;
				case 722:
					pRetVal.setValue(v.getEndValue());				
					break;
				case 231:
					pRetVal.setValue(v.getMinValue());				
					break;
				case 232:
					pRetVal.setValue(v.getMaxValue());				
					break;
				default:
					return 3;
				}
			}
		}
		return 0;
	}

	
	@Override
	public int set_SliderProperty(int theVarNameIDByHash, CVariantX[] pvaArgs, CVariantX pValue) {
		RangeSliderAttrib radialSliderAttrib = (RangeSliderAttrib)getAttrib();
		// Both the attribute and the atom view must exist, or 7 is returned. The writes themselves
		// go through m_wndSldier.
		RadialRangeSliderofAtom wndRadialSlider = (RadialRangeSliderofAtom)getAtomView();
		
		if ((radialSliderAttrib == null) || (wndRadialSlider == null)) {
			return 7;
		} else {
			switch( theVarNameIDByHash ) {	
			case 721:
				m_wndSldier.setStartValue(pValue.toInt());
				break;
			case 722:
				m_wndSldier.setEndValue(pValue.toInt());				
				break;
			// Min and max are written to both the attribute and the control, so later
			// attribute-based reads agree with the control. Start and end live only in the
			// control.
			case 231:
				radialSliderAttrib.setMinValue(pValue.toInt());				
				m_wndSldier.setMinValue(pValue.toInt());
				break;
			case 232:
				radialSliderAttrib.setMaxValue(pValue.toInt());	
				m_wndSldier.setMaxValue(pValue.toInt());
				break;
			default:
				return 3;
			}
		}
		return 0;
	}

	
	@Override
	public int set_SliderProperty(int theVarNameIDByHash, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex) {
		// A null value returns 3 before any row work is done.
		if (pValue == null) {
			return 3;
		} else {
			ExtensionScrollAtom ptopAtom = (ExtensionScrollAtom)getScrollAtom();
			if ((ptopAtom != null) && (nScrollRowIndex >= 0)) {
				// Asks for room for at least nScrollRowIndex + 1 rows before the view is fetched;
				// for example, row 4 needs 5.
				ptopAtom.checkAndMakeRowViewSize(nScrollRowIndex + 1);
				RadialRangeSliderofAtom v = (RadialRangeSliderofAtom)ptopAtom.getAtomView(this, nScrollRowIndex, false);
				// The view's tag is used as its name, so v must be non-null with a String tag.
				// With no scroll atom or a negative row, nothing is written and 0 is returned.
				ptopAtom.addChangedPropertyView(nScrollRowIndex, (String)v.getTag(), v);
				switch( theVarNameIDByHash ) {	
				case 721:
					v.setStartValue(pValue.toInt());
					break;
				case 722:
					v.setEndValue(pValue.toInt());				
					break;
				case 231:
					// Row writes change only that row's control; the shared attribute keeps its
					// own min and max.
					v.setMinValue(pValue.toInt());				
					break;
				case 232:
					v.setMaxValue(pValue.toInt());	
					break;
				default:
					return 3;
				}
			}
		}

		return 0;
	}


	@Override
	public boolean getScrollTypeRect(Rect rc, int x, int y) {		
		// A hit needs left <= x < right and top <= y < bottom, so the right and bottom edges miss
		// and an empty rect never hits.
		return rc.contains(x, y);
	}
}
