/*
 * Wraps a toggle-switch view as a scriptable atom: it builds the view once for the atom itself or
 * once per row when the atom sits inside a scroll atom, keeps it sized on moves, and gives it
 * focus whenever its check state changes. Script reads and writes reach it as property IDs, each
 * accepted either as a small index or as a larger ID; both forms are routed to the same inherited
 * or local handler. The check-related IDs 375 (value), 369 (check state) and 436
 * (checked/unchecked strings) are handled by the private get_CheckProperty and set_CheckProperty
 * pair. Per-row calls look up the view that draws that row from the owning scroll atom before
 * dispatching.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.control.ToggleSwitchofAtom;
import com.bralador.pqbos.topview.ToggleSwitchAtomView;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CVariantX;

import java.util.ArrayList;
import java.util.HashMap;

public class ToggleSwitch extends Touch{
	private ToggleSwitchAttrib m_objAttrib;
	/**
	 * The view made by the single-view createControl; per-row views are never stored here, so
	 * getValue(), setValue() and refresh() act only on this one.
	 */
	private ToggleSwitchofAtom m_wndView;
	private Context m_context;
	/**
	 * String reported for the checked state, set through property 436 with state 1192; null until
	 * set, and shared by every view this atom creates.
	 */
	private String m_strToggleValue;
	/**
	 * String reported for the unchecked state, set through property 436 with state 1191; null
	 * until set.
	 */
	private String m_StrUnToggleValue;

	@Override
	protected View createControl(Context context) {
		m_context = context;
		m_objAttrib = (ToggleSwitchAttrib)getAttrib();
		m_wndView = new ToggleSwitchofAtom(context, m_objAttrib);
		setEventListener(m_wndView);
		return m_wndView;
	}
	
	@Override
	protected View createControl(Context context, int nRow, int nCol) {
		// Row variant: the new view is returned to the caller and not kept in m_wndView, so later
		// per-row work must fetch it again from the scroll atom.
		m_context = context;
		m_objAttrib = (ToggleSwitchAttrib)getAttrib();
		ToggleSwitchofAtom view = new ToggleSwitchofAtom(context, m_objAttrib);	
		setEventListener(view); // 이벤트 리스너 등록
		return view;
	}

	@Override
	public void moveControl(View wndAtom, Rectangle rcAtom) {
		super.moveControl(wndAtom, rcAtom);
		{
			// Scales the atom's stored rectangle to screen pixels after the base move, then
			// resizes the single view's background to match.
			Rect rect = GraphicLib.getScaleRect(m_rc);
			m_wndView.resetBackgroundResource(rect);		
		}
	}
	
	@Override
	public void moveScrollControl(View wndAtom, Rectangle rcAtom) {
		super.moveScrollControl(wndAtom, rcAtom);

		// Uses the passed rectangle and view rather than m_rc and m_wndView, because each scroll
		// row has its own view and bounds.
		Rect rect = GraphicLib.getScaleRect(rcAtom);
		((ToggleSwitchofAtom)wndAtom).resetBackgroundResource(rect);
	}
	
	protected void setEventListener(final ToggleSwitchofAtom wndView) {
		// Each check change, from a tap or from setChecked, makes the changed view request focus
		// through setFocusControl.
		wndView.setOnCheckedChangeListener(new ToggleSwitchAtomView.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(ToggleSwitchAtomView view, boolean isChecked) {
				((ToggleSwitchofAtom)view).setFocusControl();
			}
		});
	}
	
	/**
	 * check의 값을 얻는다.
	 * @param wndView pointer of checkBox
	 * @return the toggle value when checked, otherwise the untoggle value
	 */
	public String getValue(ToggleSwitchofAtom wndView) {
		// Returns one of the two shared strings, which may be null if property 436 was never set
		// for that state.
		if ( wndView.isChecked() ) 
			return m_strToggleValue;
		else
			return m_StrUnToggleValue;
	}

	@Override
	public String getValue() {
		if (m_wndView != null) {
			return m_wndView.getValue();
		}
		else {
			// Without a single view, for example in a scroll-only atom, the value is an empty
			// string.
			return "";
		}
	}

	@Override
	public void setValue(String strValue){
		if (m_wndView != null){
			m_wndView.setValue(strValue);
		}
	}
	
	@Override
	public boolean refresh(){
		if (m_wndView != null){
			m_wndView.refresh();
			m_wndView.invalidate();
		}
		return true;
	}

	
	/**
	 * check의 값을 세팅한다.
	 * @param wndView pointer of checkBox
	 * @param strValue checked when it equals the toggle value, otherwise unchecked
	 */
	public void setValue(ToggleSwitchofAtom wndView, String strValue) {
		// strValue must not be null; a string that does not exactly equal the toggle value,
		// including any value while the toggle value is unset, unchecks the view.
		if ( strValue.equals(m_strToggleValue) )
			wndView.setChecked(true);
		else
			wndView.setChecked(false);
	}
	
	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		// Each case pairs a small index with a full ID, e.g. 12 and 434 both call
		// get_CheckProperty(434). get_CheckProperty itself answers only 375, 369 and 436, so other
		// IDs sent to it, such as 434, still end in 3, the code for an unsupported property.
		switch(wNameID) {
		case 0 :
		case 203 : return get_LabelProperty( 203, pvaArgs, pRetVal) ;
		case 1 :
		case 307 : return get_FieldProperty( 307, pvaArgs, pRetVal) ;
		case 2 :
		case 308 : return get_FieldProperty( 308, pvaArgs, pRetVal) ;
		case 3 :
		case 309 : return get_FieldProperty( 309, pvaArgs, pRetVal) ;
		case 4 :
		case 310 : return get_FieldProperty( 310, pvaArgs, pRetVal) ;
		case 5 :
		case 311 : return get_FieldProperty( 311, pvaArgs, pRetVal) ;
		case 6 :
		case 312 : return get_FieldProperty( 312, pvaArgs, pRetVal) ;
		case 7 :
		case 313 : return get_FieldProperty( 313, pvaArgs, pRetVal) ;
		case 8 :
		case 342 : return get_FieldProperty( 342, pvaArgs, pRetVal) ;
		case 9 :
		case 279 : return get_LabelProperty( 279, pvaArgs, pRetVal) ;
		case 10 :
		case 280 : return get_LabelProperty( 280, pvaArgs, pRetVal) ;
		case 11 :
		case 384 : return get_LabelProperty( 384, pvaArgs, pRetVal) ;
		case 12 :
		case 434 : return get_CheckProperty( 434, pvaArgs, pRetVal) ;
		case 13 :
		case 437 : return get_CheckProperty( 437, pvaArgs, pRetVal) ;
		case 14 :
		case 436 : return get_CheckProperty( 436, pvaArgs, pRetVal) ;
		case 15 :
		case 265 : return get_LabelProperty( 265, pvaArgs, pRetVal) ;
		case 16 :
		case 281 : return get_LabelProperty( 281, pvaArgs, pRetVal) ;
		case 17 :
		case 282 : return get_LabelProperty( 282, pvaArgs, pRetVal) ;
		case 18 :
		case 283 : return get_LabelProperty( 283, pvaArgs, pRetVal) ;
		case 19 :
		case 284 : return get_LabelProperty( 284, pvaArgs, pRetVal) ;
		case 20 :
		case 285 : return get_WindowProperty( 285, pvaArgs, pRetVal) ;
		case 21 :
		case 286 : return get_GdiProperty( 286, pvaArgs, pRetVal) ;
		case 22 :
		case 287 : return get_GdiProperty( 287, pvaArgs, pRetVal) ;
		case 23 :
		case 253 : return get_GdiProperty( 253, pvaArgs, pRetVal) ;
		case 24 :
		case 263 : return get_WindowProperty( 263, pvaArgs, pRetVal) ;
		case 25 :
		case 288 : return get_GdiProperty( 288, pvaArgs, pRetVal) ;
		case 26 :
		case 302 : return get_RefProperty( 302, pvaArgs, pRetVal) ;
		case 27 :
		case 303 : return get_RefProperty( 303, pvaArgs, pRetVal) ;
		case 28 :
		case 304 : return get_RefProperty( 304, pvaArgs, pRetVal) ;
		case 29 :
		case 305 : return get_RefProperty( 305, pvaArgs, pRetVal) ;
		case 30 :
		case 251 : return get_AtomProperty( 251, pvaArgs, pRetVal) ;
		case 31 :
		case 300 : return get_AtomProperty( 300, pvaArgs, pRetVal) ;
		case 32 :
		case 301 : return get_AtomProperty( 301, pvaArgs, pRetVal) ;
		case 33 :
		case 369 : return get_CheckProperty( 369, pvaArgs, pRetVal) ;
		case 34 :
		case 438 : return get_CheckProperty( 438, pvaArgs, pRetVal) ;
		case 40 : 			
		case 375 : return get_CheckProperty(375, pvaArgs, pRetVal) ;
		default:
			return 3;
		}
	}
	
	/**
	 * scroll 행의 property를 얻는다.
	 * 
	 * @param nScrollRowIndex row index in the owning scroll atom
	 * @return error code 
	 */
	@Override 
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal, int nScrollRowIndex) {	
		// Finds the view currently drawing row nScrollRowIndex; an ExtensionScrollAtom is asked
		// through its three-argument lookup with false. With no owning scroll atom, 0 is returned
		// and pRetVal is left unchanged.
		Scrollable owner = getScrollAtom();
		if(owner!=null){
			ToggleSwitchofAtom view = null;
			if(owner instanceof ExtensionScrollAtom) {
				view = ((ToggleSwitchofAtom)((ExtensionScrollAtom)owner).getAtomView(this, nScrollRowIndex,false));
			}
			else {
				view = ((ToggleSwitchofAtom)owner.getAtomView(this, nScrollRowIndex));
			}
			// Per row, only the value, check state and checked/unchecked strings can be read;
			// every other ID returns 3.
			switch(wNameID)
			{			
			case 14 :
			case 436 : return get_CheckProperty(view, 436, pvaArgs, pRetVal,nScrollRowIndex);
			case 33 :
			case 369 : return get_CheckProperty(view, 369, pvaArgs, pRetVal,nScrollRowIndex);
			case 40 :
			case 375 : return get_CheckProperty(view, 375, pvaArgs, pRetVal,nScrollRowIndex);
			default:
				return 3;
			}
		}else 
			return 0;
	}

	/**
	 * check property를 얻는다.
	 * 
	 * @param pValue return value
	 * @return error code 
	 */
	public int get_CheckProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
		// Row index -1 makes property 375 read the single view instead of the scroll atom's stored
		// row data.
		return get_CheckProperty(m_wndView, wNameID, pvaArgs, pValue,-1);
	}
	
	/**
	 * check property를 set한다.
	 * 
	 * @param pValue value to set
	 * @return error code 
	 */
	public int set_CheckProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
		return set_CheckProperty(m_wndView, wNameID, pvaArgs, pValue);
	}
	
	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex) throws PQScriptException {
		Scrollable owner = getScrollAtom();
		if(owner!=null){
			ToggleSwitchofAtom view = null;
			if(owner instanceof ExtensionScrollAtom) {
				ExtensionScrollAtom scroll = (ExtensionScrollAtom) owner;	 
				view = ((ToggleSwitchofAtom)scroll.getAtomView(this, nScrollRowIndex,false)); //현재 Scroll창의 실제컨트롤그리고 있는 창에대한 핸들을 구한다.
				// Records the row's view under its tag as having changed properties before the
				// property is applied.
				scroll.addChangedPropertyView(nScrollRowIndex, (String)view.getTag(), view);
				// For property 369 the stored check map is updated before set_CheckProperty
				// changes the view. Example: value -1 with the view checked stores false, then the
				// view is flipped to unchecked, so map and view end equal.
				if(wNameID==14||wNameID==436|| wNameID==33|| wNameID==369) {
					// keep the row's stored check state in step with the new value
					ArrayList<HashMap<String, Boolean>> pList = scroll.getControl().getCheckDatas();
					String name =  getVarName();
					// Codes follow set_CheckProperty: 0 or 1191 store false, 1 or 1192 store true,
					// anything else leaves the map unchanged.
					switch(pValue.toInt()){
					case -1:
						pList.get(nScrollRowIndex).put(name,!view.isChecked());
						break;
					case 0:
						pList.get(nScrollRowIndex).put(name,false); break;
					case 1191:
						pList.get(nScrollRowIndex).put(name,false); break;
					case 1: 
						pList.get(nScrollRowIndex).put(name,true); break;
					case 1192: 
						pList.get(nScrollRowIndex).put(name,true); break;
						default:
							break;
					}
				}
			}
			else {
				view = ((ToggleSwitchofAtom)owner.getAtomView(this, nScrollRowIndex));
			}
			// Check properties go to the row's view; GDI and window properties are forwarded with
			// the row index so the base class can apply them to that row.
			switch(wNameID) {
			case 9 :
			case 279 : return set_CheckProperty(view, 279, pvaArgs, pValue);
			case 14 :
			case 436 : return set_CheckProperty(view, 436, pvaArgs, pValue);
			case 21 :
			case 286 : return set_GdiProperty(286, pvaArgs, pValue, nScrollRowIndex);
			case 23 :
			case 253 : return set_GdiProperty(253, pvaArgs, pValue, nScrollRowIndex);
			case 33 :
			case 369 : return set_CheckProperty(view, 369, pvaArgs, pValue); 
			case 40 :
			case 375 : return set_CheckProperty(view, 375, pvaArgs, pValue);
			case 66 :
			case 272 : return set_WindowProperty(272, pvaArgs, pValue, nScrollRowIndex);	
			default:
				return 3;
			}
		}else 
			return 0;
	}
	
	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		// Index 0 and ID 203 both write the value (375), not a label property; unknown IDs return
		// 3.
		switch(wNameID) {
		case 0 : return set_CheckProperty(375, pvaArgs, pRetVal);
		case 1 :
		case 307 : return set_NULL_EX(307, pvaArgs, pRetVal);
		case 2 :
		case 308 : return set_NULL_EX(308, pvaArgs, pRetVal);
		case 3 :
		case 309 : return set_NULL_EX(309, pvaArgs, pRetVal);
		case 4 :
		case 310 : return set_NULL_EX(310, pvaArgs, pRetVal);
		case 5 :
		case 311 : return set_FieldProperty(311, pvaArgs, pRetVal);
		case 6 :
		case 312 : return set_FieldProperty(312, pvaArgs, pRetVal);
		case 7 :
		case 313 : return set_FieldProperty(313, pvaArgs, pRetVal);
		case 8 :
		case 342 : return set_FieldProperty(342, pvaArgs, pRetVal);
		case 9 :
		case 279 : return set_LabelProperty(279, pvaArgs, pRetVal);
		case 10 :
		case 280 : return set_LabelProperty(280, pvaArgs, pRetVal);
		case 11 :
		case 384 : return set_LabelProperty(384, pvaArgs, pRetVal);
		case 12 :
		case 434 : return set_CheckProperty(434, pvaArgs, pRetVal);
		case 13 :
		case 437 : return set_CheckProperty(437, pvaArgs, pRetVal);
		case 14 :
		case 436 : return set_CheckProperty(436, pvaArgs, pRetVal);
		case 15 :
		case 265 : return set_CheckProperty(265, pvaArgs, pRetVal);
		case 16 :
		case 281 : return set_LabelProperty(281, pvaArgs, pRetVal);
		case 17 :
		case 282 : return set_LabelProperty(282, pvaArgs, pRetVal);
		case 18 :
		case 283 : return set_LabelProperty(283, pvaArgs, pRetVal);
		case 19 :
		case 284 : return set_LabelProperty(284, pvaArgs, pRetVal);
		case 20 :
		case 285 : return set_WindowProperty(285, pvaArgs, pRetVal);
		case 21 :
		case 286 : return set_GdiProperty(286, pvaArgs, pRetVal);
		case 22 :
		case 287 : return set_GdiProperty(287, pvaArgs, pRetVal);
		case 23 :
		case 253 : return set_GdiProperty(253, pvaArgs, pRetVal);
		case 24 :
		case 263 : 
			return set_WindowProperty(263, pvaArgs, pRetVal);
		case 25 :
		case 288 : return set_GdiProperty(288, pvaArgs, pRetVal);
		case 26 :
		case 302 : return set_NULL_EX(302, pvaArgs, pRetVal);
		case 27 :
		case 303 : return set_RefProperty(303, pvaArgs, pRetVal);
		case 28 :
		case 304 : return set_RefProperty(304, pvaArgs, pRetVal);
		case 29 :
		case 305 : return set_RefProperty(305, pvaArgs, pRetVal);
		case 30 :
		case 251 : return set_AtomProperty(251, pvaArgs, pRetVal);
		case 31 :
		case 300 : return set_AtomProperty(300, pvaArgs, pRetVal);
		case 32 :
		case 301 : return set_AtomProperty(301, pvaArgs, pRetVal);
		case 33 :
		case 369 : return set_CheckProperty(369, pvaArgs, pRetVal);
		case 34 :
		case 438 : return set_CheckProperty(438, pvaArgs, pRetVal);
		case 40 : 
		case 375 : 
		case 203 : return set_CheckProperty(375, pvaArgs, pRetVal);
		default:return 3;
		}
	}
	
	@Override
	/**
	 * action를 수행한다.
	 * 
	 */
	public int action(int wPropID,  CVariantX[] pvaArgs, CVariantX pRetVal) {
		// Move (35/306) and the two land actions (37/344, 39/345) run here; any other ID is
		// answered as a property read, so readable properties also work as actions.
		switch(wPropID) {
		case 35:
		case 306:
			return raw_MoveAtom(pvaArgs, pRetVal);
		case 37:
		case 344 :	return raw_LandAction(344, pvaArgs, pRetVal);
		case 39:
		case 345: return raw_LandAction(345, pvaArgs, pRetVal);
		
		default:
			return getProperty(wPropID, pvaArgs, pRetVal);
		}
	}
	
	/**
	 * check property를 얻는다.
	 * 
	 * @param nScrollRowIndex row index in the owning scroll atom, or -1
	 * @return error code 
	 */
	private int get_CheckProperty(ToggleSwitchofAtom wndCheck, Integer wNameID, 
					CVariantX[] arArgs, CVariantX objRetVal, int nScrollRowIndex) {
		int nErrCode = 0;
		
		switch(wNameID) {
		case 375: {
			// value
			if(nScrollRowIndex!=-1&& getScrollAtom()!=null)
				objRetVal.setValue(getScrollAtom().getValue(nScrollRowIndex, getVarName()));
			else
				objRetVal.setValue(wndCheck.getValue());
			break;
		}
			
		case 369: {
			// check state: 1192 checked, 1191 unchecked
			if ( wndCheck.isChecked() )
				objRetVal.setValue(1192);
			else
				objRetVal.setValue(1191);
			break;
		}
		
		case 436: {			
			// value shown for the checked or unchecked state
			if ( arArgs == null || arArgs.length < 2 )
				return 9;
			
			switch(arArgs[1].toInt()) {
			case 1192: 
				objRetVal.setValue(m_strToggleValue);
				break;
			case 1191:
				objRetVal.setValue(m_StrUnToggleValue); 
				break;
			} 
			break;		
		}
		default:nErrCode = 3;
		}
		
		return nErrCode;	
	}
	
	/**
	 * check property를 set한다.
	 * 
	 * Param[Exist] = 
	 * {
	 * 	Value = (Currently , Check, Uncheck)
	 * }
	 * 
	 * @param objValue value to set
	 * @return error code 
	 */
	private int set_CheckProperty(ToggleSwitchofAtom wndCheck, Integer wNameID, 
					CVariantX[] arArgs, CVariantX objValue) {
		int nErrCode = 0;
		
		// Returns 7 when the atom has no attributes or no view, for example when the scripted
		// value is set before the single view was created.
		if ( (ToggleSwitchAttrib)getAttrib() == null )
			return 7; 
		
		if ( wndCheck == null )
			return 7;
		
		switch(wNameID) {
		case 375: {
			// value
			wndCheck.setValue(objValue.toStringX());
			break;
			}
			
		case 369:{	
			// check state: -1 toggles, 0/1191 unchecks, 1/1192 checks
			switch(objValue.toInt()) {
			case 0: 
			case 1191: wndCheck.setChecked(false); break; 
			case -1: 
				wndCheck.setChecked(!wndCheck.isChecked());
				break;
			case 1:
			case 1192: wndCheck.setChecked(true); break;
			default: 
				break;
			} 
			break;			
			}	
										
		case 436:{			
			// value used for the checked or unchecked state
			if ( arArgs == null || arArgs.length < 2)
				return 9;
			
			// Example: value "ON" with arArgs[1] = 1192 makes getValue(view) return "ON" for every
			// checked view of this atom, since both strings are shared fields.
			String strVal = objValue.toStringX();
			int nState = arArgs[1].toInt();
			switch (nState){
			case 1192: 
				m_strToggleValue = strVal;break;
			case 1191:
				m_StrUnToggleValue = strVal;break;
			}
		break;
			}
		
		// Unsupported IDs return 3 straight away, skipping nErrCode.
		default:return 3;
		} 
		return nErrCode;
	}
}
