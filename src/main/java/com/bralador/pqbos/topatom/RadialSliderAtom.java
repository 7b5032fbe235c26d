/*
 * Binds a radial slider widget to numbered script properties and actions. createControl casts the
 * inherited attribute object to RadialSliderAttrib and builds a RadialSliderofAtom with its min
 * and max. Only the plain overload keeps that widget in m_wndSldier; the row/column overload
 * returns a fresh widget placed at a scroll position. setProperty, getProperty and action route
 * each ID to a group handler, turning a short ID into its full ID first. Slider values are written
 * to both the attribute object and the widget, and the handlers return 7 when the attribute object
 * or view is missing and 3 for IDs they do not handle.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import com.bralador.pqbos.topatom.control.RadialSliderofAtom;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class RadialSliderAtom extends SliderAtom implements ScrollType {
	/**
	 * Same object as m_pAttrib, cast in createControl; it stays null until a control is built,
	 * which getProperty checks before using it.
	 */
	private RadialSliderAttrib sliderAttrib;
	/**
	 * Set only by the single-control overload of createControl.
	 */
	private RadialSliderofAtom m_wndSldier;


	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		// Only inherited state is archived; no radial-slider field is read or written here.
		super.serialize(ar);
	}
	
	@Override
	protected View createControl(Context context) {
		sliderAttrib = (RadialSliderAttrib) m_pAttrib;
		
		// setValue, getValue and the 231/232 cases of set_SliderProperty use this field without a
		// null check, so this overload must run before them.
		m_wndSldier = new RadialSliderofAtom(context, this);
		m_wndSldier.setMax(sliderAttrib.get_MaxValue());
		m_wndSldier.setMin(sliderAttrib.get_MinValue());
		
		m_wndSldier.setEventListener();
		
		return m_wndSldier;
	}
	
	@Override
	protected View createControl(Context context, int nRow, int nCol) {
		sliderAttrib = (RadialSliderAttrib) m_pAttrib;
		// A separate widget is built for each grid cell and is not kept in m_wndSldier, so
		// setValue and getValue never reach it.
		RadialSliderofAtom wndSldier = new RadialSliderofAtom(context, this);

		wndSldier.setMax(sliderAttrib.get_MaxValue());
		wndSldier.setMin(sliderAttrib.get_MinValue());
		
		wndSldier.setScrollPosition(nRow, nCol);
		wndSldier.setEventListener();
		
		return wndSldier;
	}
	
	//////////////////////////////////////////////////////////////////////
	// Control Operation Function
	/**
	 * @function	: Set value of control
	 * @param		: strValue
	 * @return		: void
	 */
	@Override
	public void setValue(String strValue)
	{
		// Does nothing while the inner slider is not yet built.
		if (m_wndSldier.getSlider() == null)
			return;

		m_wndSldier.setValue(strValue);
	}
	
	/**
	 * @function 	: Get value from control
	 * @return		: String
	 */
	@Override
	public String getValue()
	{
		String strValue;
		
		// Reports "0" instead of failing when the inner slider is missing.
		if (m_wndSldier.getSlider() == null)
			strValue = "0";
		else
			strValue = m_wndSldier.getValue();
		
		return strValue;
	}

	//////////////////////////////////////////////////////////////////////
	// Atom Properties/Actions
	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		switch (wNameID)
		{
		case 253:
		case 286:
		case 287:
		case 288:
			return set_GdiProperty(wNameID, pvaArgs, pRetVal);

		case 203:
		case 231:
		case 232:
		case 279:
		case 465:
		case 466:
		case 485:
			return set_SliderProperty(wNameID, pvaArgs, pRetVal);		

		case 263:
		case 11:
			// ID 11 is treated as 263: the border color is taken from pRetVal's int and pushed
			// straight to the inner slider, then the window handler records it under 263.
			if (m_wndSldier != null && m_wndSldier.getSlider() != null)
				m_wndSldier.getSlider().setBorderColor(pRetVal.toInt());
			return set_WindowProperty(263, pvaArgs, pRetVal);

		case 340:
			return set_WindowProperty(wNameID, pvaArgs, pRetVal);		

		case 251:
		case 300:
		case 301:
			return set_AtomProperty(wNameID, pvaArgs, pRetVal);		

		case 302:
			return set_NULL_EX(wNameID, pvaArgs, pRetVal);		

		case 303:
			return set_RefProperty(wNameID, pvaArgs, pRetVal);		

		// short IDs standing for the property IDs above
		case 0:
			return set_SliderProperty(203, pvaArgs, pRetVal);
		case 1:
			return set_SliderProperty(279, pvaArgs, pRetVal);
		case 2:
			return set_SliderProperty(231, pvaArgs, pRetVal);
		case 3:
			return set_SliderProperty(232, pvaArgs, pRetVal);
		case 4:
			return set_SliderProperty(465, pvaArgs, pRetVal);
		case 5:
			return set_SliderProperty(466, pvaArgs, pRetVal);
		case 6:
			return set_SliderProperty(485, pvaArgs, pRetVal);
		case 7:
			return set_WindowProperty(340, pvaArgs, pRetVal);
		case 8:
			return set_GdiProperty(286, pvaArgs, pRetVal);
		case 9:
			return set_GdiProperty(287, pvaArgs, pRetVal);
		case 10:
			return set_GdiProperty(253, pvaArgs, pRetVal);
		case 12:
			return set_GdiProperty(288, pvaArgs, pRetVal);
		case 13:
			return set_NULL_EX(302, pvaArgs, pRetVal);
		case 14:
			return set_RefProperty(303, pvaArgs, pRetVal);
		case 15:
			return set_AtomProperty(251, pvaArgs, pRetVal);
		case 16:
			return set_AtomProperty(300, pvaArgs, pRetVal);
		case 17:
			return set_AtomProperty(301, pvaArgs, pRetVal);
		}
		// Any ID not matched above changes nothing and returns 3.
		return 3;
	}
	
	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException 
	{
		switch (wPropID) {
		case 306:
		case 20:
			return raw_MoveAtom(pvaArgs, pRetVal);

		case 467:
		case 468:
			return raw_SliderAction(wPropID, pvaArgs, pRetVal);		
		case 18:
			return raw_SliderAction(467, pvaArgs, pRetVal);
		case 19:
			return raw_SliderAction(468, pvaArgs, pRetVal);

		case 344:
		case 345:
			return raw_LandAction(wPropID, pvaArgs, pRetVal);		
		case 21:
			return raw_LandAction(344, pvaArgs, pRetVal);
		case 22:
			return raw_LandAction(345, pvaArgs, pRetVal);
		}
		// IDs that are not actions are answered as property reads, so for example action(231, ...)
		// returns the minimum through getProperty.
		return getProperty(wPropID, pvaArgs, pRetVal);
	}

	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) 
	{
		switch (wNameID)
		{
		case 253:
		case 286:
		case 287:
		case 288:
			return get_GdiProperty(wNameID, pvaArgs, pRetVal);
		case 203:
		case 231:
		case 232:
		case 279:
		case 465:
		case 466:
		case 485:
			return get_SliderProperty(wNameID, pvaArgs, pRetVal);		
		case 263:
		case 11:
			// Reads the window value under 263, then puts the attribute's bar color in its place
			// whenever the two differ, so while sliderAttrib is set the caller gets
			// get_BarColor().
			int nRet = get_WindowProperty(263, pvaArgs, pRetVal);
			if (sliderAttrib != null && pRetVal.toInt() != sliderAttrib.get_BarColor())
				pRetVal.setValue(sliderAttrib.get_BarColor());			
			
			return nRet;
		case 340:
			return get_WindowProperty(wNameID, pvaArgs, pRetVal);		
		case 251:
		case 300:
		case 301:
			return get_AtomProperty(wNameID, pvaArgs, pRetVal);		
		case 302:
		// 302 and 303 are both read through get_RefProperty, though setProperty sends 302 to
		// set_NULL_EX.
		case 303:
			return get_RefProperty(wNameID, pvaArgs, pRetVal);		

		// short IDs standing for the property IDs above
		case 0:
			return get_SliderProperty(203, pvaArgs, pRetVal);
		case 1:
			return get_SliderProperty(279, pvaArgs, pRetVal);
		case 2:
			return get_SliderProperty(231, pvaArgs, pRetVal);
		case 3:
			return get_SliderProperty(232, pvaArgs, pRetVal);
		case 4:
			return get_SliderProperty(465, pvaArgs, pRetVal);
		case 5:
			return get_SliderProperty(466, pvaArgs, pRetVal);
		case 6:
			return get_SliderProperty(485, pvaArgs, pRetVal);
		case 7:
			return get_WindowProperty(340, pvaArgs, pRetVal);
		case 8:
			return get_GdiProperty(286, pvaArgs, pRetVal);
		case 9:
			return get_GdiProperty(287, pvaArgs, pRetVal);
		case 10:
			return get_GdiProperty(253, pvaArgs, pRetVal);
		case 12:
			return get_GdiProperty(288, pvaArgs, pRetVal);
		case 13:
			return get_RefProperty(302, pvaArgs, pRetVal);
		case 14:
			return get_RefProperty(303, pvaArgs, pRetVal);
		case 15:
			return get_AtomProperty(251, pvaArgs, pRetVal);
		case 16:
			return get_AtomProperty(300, pvaArgs, pRetVal);
		case 17:
			return get_AtomProperty(301, pvaArgs, pRetVal);
		}
		
		return 3;
	}

	@Override
	public int get_SliderProperty(int wNameID, CVariantX[] pvaArgs,	CVariantX pRetVal) 
	{
		RadialSliderAttrib vRadioAttrib = (RadialSliderAttrib)getAttrib();
		if (vRadioAttrib == null)
			return 7;

		// This view may be null before the control exists; reading 203 or 485 then returns 7.
		RadialSliderofAtom cRadioWnd = (RadialSliderofAtom)getAtomView();

		switch (wNameID)
		{
		case 203:
		case 485:
			if (cRadioWnd == null)
				return 7;
			// Both IDs report the widget's current value string, not the value stored in the
			// attribute.
			pRetVal.setValue(cRadioWnd.getValue());
			break;
		case 231:
			pRetVal.setValue(vRadioAttrib.get_MinValue());
			break;
		case 232:
			pRetVal.setValue(vRadioAttrib.get_MaxValue());
			break;
		// 465 succeeds with 0 but leaves pRetVal unchanged.
		case 465:
			break;
		case 466:
			pRetVal.setValue(vRadioAttrib.getM_nStep());
			break;
		default :
			return 3;
		}
		return 0;
	}

	/**
	 * @function 	: Sets a slider property; on success, updates the attribute of the instance and the control.
	 * @param 		: wNameID, pvaArgs, pValue
	 * @return		: int
	 */
	@Override
	public int set_SliderProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) 
	{
		RadialSliderAttrib vRadioAttrib = (RadialSliderAttrib)getAttrib();
		RadialSliderofAtom cRadioWnd = (RadialSliderofAtom)getAtomView();
		// Both the attribute object and the view must exist, even for cases such as 279 and 466
		// that only change the attribute.
		if (vRadioAttrib == null || cRadioWnd ==  null)
			return 7;

		switch (wNameID)
		{
		case 203:
			int nVal = pValue.toInt();
			// The range check includes both ends: with min 0 and max 100, 100 is applied but 150
			// is dropped, and the call still returns 0.
			if (vRadioAttrib.get_MinValue() <= nVal && nVal <= vRadioAttrib.get_MaxValue())
			{
				vRadioAttrib.set_Value(nVal);
				cRadioWnd.setValue(String.valueOf(nVal));
			}
			break;

		case 279:
			vRadioAttrib.setTitle(pValue.toStringX());
			break;

		case 485:
			// Unlike 203, this case applies the value with no range check.
			vRadioAttrib.set_Value(pValue.toInt());
			cRadioWnd.setValue(String.valueOf(pValue.toInt()));
			break;

		case 231:
			vRadioAttrib.set_MinValue(pValue.toInt());
			// The widget's minimum changes only on API 26 and later; on older devices only the
			// attribute is updated.
			if (Build.VERSION.SDK_INT >= 26)
				m_wndSldier.setMin(pValue.toInt());
			break;	
		case 232:
			vRadioAttrib.set_MaxValue(pValue.toInt());
			m_wndSldier.setMax(pValue.toInt());
			break;
		case 465:
			break;
		case 466:
			// The step is stored only in the attribute; the widget is not updated.
			vRadioAttrib.set_Step(pValue.toInt());
			break;

		default :
			return 3;

		}	
		return 0;
	}

	///////////////////////////////////////////////////////////////////////
	// Raw Functions
	
	@Override
	public int raw_SliderAction(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) 
	{
		// Returns 7 without an attribute object; otherwise every ID gets 3.
		RadialSliderAttrib vRadioAttrib = (RadialSliderAttrib)getAttrib();
		if (vRadioAttrib == null)
			return 7;
		
		RadialSliderofAtom cRadioWnd = (RadialSliderofAtom)getAtomView();

		// no slider action is handled here
		return 3;
	}
	@Override
	public boolean getScrollTypeRect(Rect rcView, int nX, int nY) {
		// Rect.contains counts the left and top edges but not the right and bottom, and is false
		// for an empty rect.
		return rcView.contains(nX, nY);
	}
}
