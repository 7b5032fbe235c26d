/*
 * Backs a vertical slider atom. createControl builds a VerticalSliderofAtom from the min, max and
 * value held in its VerticalSliderAttrib. The property and action entry points route numeric IDs
 * to the base-class set_/get_/raw_ handlers or to the slider overrides at the end of the file.
 * Small IDs 0 to 22 are aliases that map onto the larger IDs, so both numberings reach the same
 * handler. setValue and getValue read m_wndSldier, which only createControl assigns, so a control
 * must be created before they are called.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.topatom.control.VerticalSliderofAtom;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class VerticalSliderAtom extends SliderAtom{

	/**
	 * Typed copy of m_pAttrib, assigned in createControl; getProperty's 263 and 11 case skips its
	 * bar-colour check while this is still null.
	 */
	private VerticalSliderAttrib sliderAttrib;
	/**
	 * Holds the first view built by either createControl overload; min and max changes in
	 * set_SliderProperty are pushed to this view.
	 */
	private VerticalSliderofAtom m_wndSldier;
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}

	
	@Override
	protected View createControl(Context ctx) {
		// The cast requires the attached attribute to be a VerticalSliderAttrib; any other type
		// throws ClassCastException here.
		sliderAttrib = (VerticalSliderAttrib) m_pAttrib;

		m_wndSldier = new VerticalSliderofAtom(ctx, this);
		
		m_wndSldier.initRange(sliderAttrib.get_MinValue(), sliderAttrib.get_MaxValue());
		m_wndSldier.initValue(sliderAttrib.get_Value());
		m_wndSldier.setEventListener();
		
		return m_wndSldier;
	}

	@Override
	protected View createControl(Context ctx, int h, int w) {
		sliderAttrib = (VerticalSliderAttrib) m_pAttrib;

		VerticalSliderofAtom atomView = new VerticalSliderofAtom(ctx, this);
		// Later calls return their new view but leave the stored one unchanged, so m_wndSldier
		// stays the first view built.
		if (m_wndSldier == null)
			m_wndSldier = atomView;
		atomView.initRange(sliderAttrib.get_MinValue(), sliderAttrib.get_MaxValue());
		atomView.initValue(sliderAttrib.get_Value());
		atomView.setScrollPosition(h, w);
		atomView.setEventListener();
		
		return atomView;	
	}
	
	@Override
	public void setValue(String val) {
		// The string is handed to the view only once it has an inner slider; before that the call
		// does nothing.
		if (m_wndSldier.getSlider() != null) {
			m_wndSldier.setValue(val);
		}
	}

	@Override
	public String getValue() {
		if (m_wndSldier.getSlider() != null) {
			return m_wndSldier.getValue();
		} else {
			// Without an inner slider the value reads as "0", not as the value stored in the
			// attribute.
			return "0";
		}
	}

	
	@Override
	public int setProperty(int atomID, CVariantX[] args, CVariantX val) {
		// Each ID goes to the base-class handler that owns it, and 0 to 17 are aliases: for
		// example 2 becomes 231 (minimum) and 3 becomes 232 (maximum) in set_SliderProperty.
		switch (atomID) {
			case 203:
				return set_SliderProperty(203, args, val);
			case 251:
				return set_AtomProperty(251, args, val);
			case 340:
				return set_WindowProperty(340, args, val);
			case 253:
				return set_GdiProperty(253, args, val);
	
			case 231:
				return set_SliderProperty(231, args, val);
			case 232:
				return set_SliderProperty(232, args, val);
			case 465:
				return set_SliderProperty(465, args, val);
			case 466:
				return set_SliderProperty(466, args, val);
	
			case 2:
				return set_SliderProperty(231, args, val);
			case 3:
				return set_SliderProperty(232, args, val);
			case 4:
				return set_SliderProperty(465, args, val);
			case 5:
				return set_SliderProperty(466, args, val);
			
				
			case 279:
				return set_SliderProperty(279, args, val);
			case 485:
				return set_SliderProperty(485, args, val);
	
			case 263:
				return set_WindowProperty(263, args, val);
	
			case 0:
				return set_SliderProperty(203, args, val);
			case 1:
				return set_SliderProperty(279, args, val);
			case 6:
				return set_SliderProperty(485, args, val);
			case 7:
				return set_WindowProperty(340, args, val);
			case 8:
				return set_GdiProperty(286, args, val);
			case 9:
				return set_GdiProperty(287, args, val);
			case 10:
				return set_GdiProperty(253, args, val);
			case 11:
				return set_WindowProperty(263, args, val);
			case 12:
				return set_GdiProperty(288, args, val);
			case 13:
				// ID 13 and ID 302 go to set_NULL_EX, while getProperty reads ID 302 through
				// get_RefProperty.
				return set_NULL_EX(302, args, val);
			case 14:
				return set_RefProperty(303, args, val);
			case 15:
				return set_AtomProperty(251, args, val);
			case 16:
				return set_AtomProperty(300, args, val);
			case 17:
				return set_AtomProperty(301, args, val);
	
			default:
				// The nested switch covers the remaining large IDs; any ID matched by neither
				// switch returns 3.
				switch (atomID) {
					case 286:
						return set_GdiProperty(286, args, val);
					case 287:
						return set_GdiProperty(287, args, val);
					case 288:
						return set_GdiProperty(288, args, val);
		
					case 300:
						return set_AtomProperty(300, args, val);
					case 301:
						return set_AtomProperty(301, args, val);
		
					case 302:
						return set_NULL_EX(302, args, val);
					case 303:
						return set_RefProperty(303, args, val);
					default:
						return 3;
				}
		}
	}
	
	@Override
	public int action(int atomID, CVariantX[] args, CVariantX val)
			throws PQScriptException {
		// IDs 467 and 468 and their aliases 18 and 19 run slider actions, 344/345 and 21/22 go to
		// raw_LandAction, and 306 and 20 move the atom; every other ID falls through to
		// getProperty, so an action call can also read a property.
		switch (atomID) {
		case 467:
			return raw_SliderAction(467, args, val);
		case 468:
			return raw_SliderAction(468, args, val);

		case 18:
			return raw_SliderAction(467, args, val);
		case 19:
			return raw_SliderAction(468, args, val);
			
		case 344:
			return raw_LandAction(344, args, val);
		case 345:
			return raw_LandAction(345, args, val);

		case 21:
			return raw_LandAction(344, args, val);
		case 22:
			return raw_LandAction(345, args, val);
		case 306:
		case 20:
			return raw_MoveAtom(args, val);
			
		default:
			return getProperty(atomID, args, val);
		}
	}
	
	@Override
	public int getProperty(int atomID, CVariantX[] args, CVariantX val) {
		// Uses the same ID table as setProperty, except that 263 and its alias 11 post-process the
		// window result.
		switch (atomID) {
		case 203:
			return get_SliderProperty(203, args, val);
		case 251:	
			return get_AtomProperty(251, args, val);
		case 340:
			return get_WindowProperty(340, args, val);
		case 253:
			return get_GdiProperty(253, args, val);
			
		case 231:
			return get_SliderProperty(231, args, val);
		case 232:
			return get_SliderProperty(232, args, val);
		case 465:
			return get_SliderProperty(465, args, val);
		case 466:
			return get_SliderProperty(466, args, val);
			
		case 2:
			return get_SliderProperty(231, args, val);
		case 3:
			return get_SliderProperty(232, args, val);
		case 4:
			return get_SliderProperty(465, args, val);
		case 5:
			return get_SliderProperty(466, args, val);


		case 279:
			return get_SliderProperty(279, args, val);
		case 485:
			return get_SliderProperty(485, args, val);

		case 263:
		case 11:
			{
			// The window handler's status code is returned even when val is overwritten below.
			int nResult = get_WindowProperty(263, args, val);

			// Report the attribute's bar colour when the window value differs
			if (sliderAttrib != null) {
				if (val.toInt() != sliderAttrib.get_BarColor()) {
					val.setValue(sliderAttrib.get_BarColor());
				}
			}			
			return nResult;
			}
		case 0:
			return get_SliderProperty(203, args, val);
		case 1:
			return get_SliderProperty(279, args, val);
		case 6:
			return get_SliderProperty(485, args, val);
		case 7:
			return get_WindowProperty(340, args, val);
		case 8:
			return get_GdiProperty(286, args, val);
		case 9:	
			return get_GdiProperty(287, args, val);
		case 10:
			return get_GdiProperty(253, args, val);
		case 12:	
			return get_GdiProperty(288, args, val);

		case 14:
			return get_RefProperty(303, args, val);
		case 17:
			return get_AtomProperty(301, args, val);
		case 15:
			return get_AtomProperty(251, args, val);
		case 16:
			return get_AtomProperty(300, args, val);
		case 13:
			return get_RefProperty(302, args, val);
			
		default:
			switch (atomID) {
			case 286:
				return get_GdiProperty(286, args, val);
			case 287:
				return get_GdiProperty(287, args, val);
			case 288:
				return get_GdiProperty(288, args, val);

			case 300:
				return get_AtomProperty(300, args, val);
			case 301:
				return get_AtomProperty(301, args, val);

			case 302:
				return get_RefProperty(302, args, val);
			case 303:
				return get_RefProperty(303, args, val);
			default:
				return 3;
			}
		}
	}

	@Override
	public int get_SliderProperty(int propID,CVariantX[] args, CVariantX val) {
			
		// This local shadows the field and comes from getAttrib(), so it does not depend on
		// createControl having run.
		VerticalSliderAttrib sliderAttrib = (VerticalSliderAttrib) getAttrib();		
		if (sliderAttrib == null)
			return 7;
		
		// This view may be null before the control exists; reading 203 or 485 then returns 7.
		VerticalSliderofAtom atomView = (VerticalSliderofAtom)getAtomView();
		
		switch (propID) {
		
		// Maximum, minimum and step are read from the attribute, while the value IDs 203 and 485
		// are read from the view.
		case 232:
			val.setValue(sliderAttrib.get_MaxValue());
			break;
		case 231:			
			val.setValue(sliderAttrib.get_MinValue());
			break;
		case 466:
			val.setValue(sliderAttrib.getM_nStep());
			break;
		case 203:
			if (atomView == null)
				return 7;
			val.setValue(atomView.getSliderValue());
			break;
		case 485:
			if (atomView == null)
				return 7;
			val.setValue(atomView.getSliderValue());
			break;
		// ID 465 is accepted and returns 0 without writing val.
		case 465:
			break;
		
		default:
			return 3;
		}
		
		return 0;
	}

	@Override
	public int set_SliderProperty(int propID, CVariantX[] args, CVariantX val) {
		int nval = 0;
		VerticalSliderAttrib sliderAttrib = (VerticalSliderAttrib) getAttrib();
		VerticalSliderofAtom atomView = (VerticalSliderofAtom)getAtomView();
		
		// Both the attribute and the view must exist; otherwise the method returns 7 before
		// changing anything.
		if (sliderAttrib != null && atomView != null) {
			switch (propID) {
			case 203:
				// ID 203 is range-checked: with min 0 and max 100, a value of 150 is ignored, yet
				// the call still returns 0. ID 485 below writes without any check.
				nval = val.toInt();
				if ((sliderAttrib.get_MinValue() <= nval) && (nval <= sliderAttrib.get_MaxValue())) {
					sliderAttrib.set_Value(nval);
					atomView.setSliderValue(nval);
				}
				break;
			case 485:
				sliderAttrib.set_Value(val.toInt());
				atomView.setSliderValue(val.toInt());
				break;
			case 231:
				sliderAttrib.set_MinValue(val.toInt());
				// Min and max go to m_wndSldier, not to atomView, so they reach only the view kept
				// by createControl.
				m_wndSldier.setMinValue(val.toInt());
				break;
			case 232:
				sliderAttrib.set_MaxValue(val.toInt());
				m_wndSldier.setMaxValue(val.toInt());
				break;
			case 466:
				// The step is kept only in the attribute, and the view is not told about it.
				sliderAttrib.set_Step(val.toInt());
				break;
			case 465:
				break;
			case 279:
				// The title is taken from val's string form.
				sliderAttrib.setTitle(val.toStringX());
				break;
				
			default:
				return 3;
			}

		} else {
			return 7;
		}
		return 0;
	}
	

	/**
	 * Runs one of the view's inner actions; action reaches it with 467 or 468, either directly or
	 * through aliases 18 and 19.
	 */
	@Override
	public int raw_SliderAction(int actionID, CVariantX[] args, CVariantX val) {
		VerticalSliderAttrib sliderAttrib = (VerticalSliderAttrib) getAttrib();
		if (sliderAttrib == null)
			return 7;		
		
		VerticalSliderofAtom atomView = (VerticalSliderofAtom)getAtomView();
		
		// An unknown action ID returns 3 and the view is left untouched.
		switch (actionID) {
		case 468:
			atomView.InnerAction_InitSliderBar();
			break;
		case 467:
			atomView.InnerAction_PerformStep();
			break;
		default:
			return 3;
		}
		
		return 0;
	}
}
