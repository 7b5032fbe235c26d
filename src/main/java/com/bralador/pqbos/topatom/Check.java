/*
 * Backs a scripted check-box atom. It reads its attributes from the archive, takes the checked and
 * unchecked value texts from the display type, and builds CheckofAtom views, either one main view
 * or one view per row of a scroll atom. Script property reads and writes arrive as ID pairs. Each
 * pair is folded onto one ID and sent to a check handler or to an inherited label, atom, GDI, ref
 * or window handler. Check handlers take the target view as a parameter, so the same code serves
 * the main view and row views. Touch, click and checked-change listeners are attached to every
 * created view.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CompoundButton;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.control.CheckofAtom;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.gdi.ObjectImage;

import java.util.ArrayList;
import java.util.HashMap;

// CHECK_ATOM
public class Check extends Touch {
	/**
	 * Text reported when checked; filled by init from the part after the dollar sign, and replaced
	 * at run time by property 436 with state 1192.
	 */
	private String				m_strCheckValue;					// 체크 값
	/**
	 * Text for the unchecked state; the part before the dollar sign, or set by property 436 with
	 * state 1191.
	 */
	private String				m_strUnCheckValue;					// 체크 해제 값

    /**
     * Main view built by createControl(Context); setFocusAtom, invalidate, setEnabled and
     * startAnimation use it without a null check, so they rely on that call having run.
     */
    protected CheckofAtom		m_wndCheck;							// 뷰
	/**
	 * Group shared with other Check atoms; it is assigned through setGroupList and passed to
	 * OperationExpression on every checked-state change.
	 */
	protected ArrayList<Check>	m_alGroupList;						// 그룹 목록

	/**
	 * init must run after super.serialize so the display type it splits has already been read from
	 * the archive.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		init();
	}
	
	// 표시 형식 "해제값$체크값"을 분리한다.
	private void init(){
		// split takes a regex, so the dollar is bracketed to match it literally; e.g. "N$Y" gives
		// unchecked "N" and checked "Y", while "N$" drops the trailing empty piece and leaves only
		// one.
		String []arrCheckProp = ((CheckAttrib)getAttrib()).getDisplayType().split("[$]");
		
		m_strUnCheckValue = ((arrCheckProp.length > 0)?(arrCheckProp[0]):(""));
		// A display type without a dollar sign gives one piece, so the checked text falls back to
		// an empty string.
		m_strCheckValue = ((1 < arrCheckProp.length)?(arrCheckProp[1]):(""));
	}
	
	/**
	 * Builds the main view, keeps it in m_wndCheck and gives it the current value texts, so it can
	 * map checked state to a value; listeners and the owner atom are attached before it is
	 * returned.
	 */
	@Override
	protected View createControl(Context context) {
		m_wndCheck = new CheckofAtom(context);
		
		m_wndCheck.setLandStyle(getAttrib());
		m_wndCheck.setCheckAttrValue(m_strCheckValue, m_strUnCheckValue);
		
		// 이벤트 설정		
		setEventListener(m_wndCheck);
				
		return m_wndCheck;
	}
	
	// 스크롤 아톰의 행/열 위치에 뷰를 생성한다.
	@Override
	protected View createControl(Context context, int nRow, int nCol){
		// Row views are not stored in a field; each one carries its row and column through
		// setScrollPosition, and the click listener reads the row back with getScrollRowPos.
		CheckofAtom checkAtom = new CheckofAtom(context);
		
		checkAtom.setLandStyle(getAttrib());
		checkAtom.setScrollPosition(nRow, nCol);
		checkAtom.setCheckAttrValue(m_strCheckValue, m_strUnCheckValue);
		
		// 이벤트 설정		
		setEventListener(checkAtom);
				
		return checkAtom;
	}

	/**
	 * super.moveControl runs first; the background is then rebuilt from the scaled m_rc, not from
	 * rcAtom.
	 */
	@Override
	public void moveControl(View wndAtom, Rectangle rcAtom) {
		super.moveControl(wndAtom, rcAtom);
		Rect rc = GraphicLib.getScaleRect(m_rc);
		m_wndCheck.resetBackgroundResource(rc);
	}
	
	/**
	 * Each row view rebuilds its own background from the rectangle passed in, scaled by
	 * GraphicLib.
	 */
	@Override
	public void moveScrollControl(View wndAtom, Rectangle rcAtom) {
		super.moveScrollControl(wndAtom, rcAtom);
		Rect rc = GraphicLib.getScaleRect(rcAtom);
		((CheckofAtom)wndAtom).resetBackgroundResource(rc);
	}

	/**
	 * The dual view gets a fixed 18 dip text size and a 100 by 73 background rectangle instead of
	 * the atom's scaled bounds.
	 */
	@Override
	public void setDualViewLayout(View wndDual) {
		super.setDualViewLayout(wndDual);

		((CheckofAtom)wndDual).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		((CheckofAtom)wndDual).resetBackgroundResource(new Rect(0, 0, 100, 73));		
	}

	/**
	 * Once the base restore is done, the view's owner activity is cleared.
	 */
	@Override
	public void restoreLayout(View wndDual) {
		super.restoreLayout(wndDual);
		
		((CheckofAtom)wndDual).setOwnerActivity(null);
	}

	/**
	 * Returns the main view, or null when createControl(Context) has not run yet.
	 */
	@Override
	public View getAlterView() {
		if(m_wndCheck != null)
			return m_wndCheck;	
		return null;
	}

	@Override
	public void setFocusAtom() {
		m_wndCheck.setFocusControl();
	}

	/**
	 * Wires one view; called for the main view and for each row view, and ends by marking this
	 * atom as the view's owner.
	 */
	protected void setEventListener(final CheckofAtom wndCheck) {	
		// 터치 이펙트 적용
		wndCheck.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// 터치시 보이는 Alpha값이 다른 이펙트 처리
				PlayAnimation(100);
				((CheckofAtom) view).resetPadding();
				// Returning false leaves the touch unconsumed, so the view's own click and toggle
				// handling still runs after the animation.
				return false;				
			}
		});	
		wndCheck.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				// Inside an extension scroll atom the click only reports the view's position to
				// it; otherwise the click script runs with the view's row position.
				int nScrollRowPos = ((TouchControl)v).getScrollRowPos();
				if(getScrollAtom() != null
				&& getScrollAtom() instanceof ExtensionScrollAtom) {
					ExtensionScrollAtom scrollAtom = (ExtensionScrollAtom) getScrollAtom();
					scrollAtom.getViewPosition(wndCheck);
				}
				else {
					onClickScript(nScrollRowPos);
				}
			}
		});
		wndCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			// Fires only when the state actually changes, both from user taps and from setChecked
			// in the property handlers; group control runs before serialSearch(-1).
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				((CheckofAtom)buttonView).setFocusControl();
				
				// 이전 그룹 제어
				OperationExpression(m_alGroupList);

				if(wndCheck.isChecked()) {
				}
				else {
				}
				
				serialSearch(-1);
			}
		});
		
		// 소유 아톰 설정
		wndCheck.setOwnerAtom(this);
	}
	
	// 그룹 범위
	public ArrayList<Check> getGroupList() {
		return m_alGroupList;
	}
		
	// 그룹 설정
	public void setGroupList(ArrayList<Check> alGroupList) {
		m_alGroupList = alGroupList;
	}
	
	// 값 구하기
	public String getValue(CheckofAtom wndCheck) {
		// Maps the view's state to the current value texts; with display type "N$Y" a checked view
		// gives "Y".
		if(wndCheck.isChecked()) {
			return m_strCheckValue;
		}
		else
			return m_strUnCheckValue;
	}
	
	// 값을 구한다.
	@Override
	public String getValue() {
		// Delegates to the main view's own value, or returns an empty string when there is no main
		// view.
		if(m_wndCheck != null)
			return m_wndCheck.getValue();
		else
			return "";
	}

	@Override
	public void setValue(String strValue) {
		if(m_wndCheck != null)
			m_wndCheck.setValue(strValue);
	}
	
	@Override
	public boolean refresh() {
		if(m_wndCheck != null)
			m_wndCheck.refresh();
		
		return true;
	}

	// 값 설정
	public void setValue(CheckofAtom wndCheck, String strValue) {
		// Only an exact match with the checked text checks the box; the unchecked text or any
		// other string unchecks it, and strValue must not be null because equals is called on it.
		if(strValue.equals(m_strCheckValue)) {
			wndCheck.setChecked(true);
		}
		else {
			wndCheck.setChecked(false);
		}
	}

	// 속성 값을 읽는다. (기본오퍼레이션 실행)
	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		// Each case pair maps a short ID and its long form to the same handler, e.g. 14 and 436
		// both read check property 436; IDs not listed return 3.
		switch (wNameID) {
		case 0:
		case 203:
			return get_LabelProperty(203, pvaArgs, pRetVal);
		case 9:
		case 279:
			return get_LabelProperty(279, pvaArgs, pRetVal);
		case 14:
		case 436:
			return get_CheckProperty(436, pvaArgs, pRetVal);
		case 40:
		case 375:
			return get_CheckProperty(375, pvaArgs, pRetVal);
		case 33:
		case 369:
			return get_CheckProperty(369, pvaArgs, pRetVal);
			
		case 30:
		case 251:
			return get_AtomProperty(251, pvaArgs, pRetVal);
		case 31:
		case 300:
			return get_AtomProperty(300, pvaArgs, pRetVal);
		case 32:
		case 301:
			return get_AtomProperty(301, pvaArgs, pRetVal);
			
		case 21:
		case 286:
			return get_GdiProperty(286, pvaArgs, pRetVal);
		case 22:
		case 287:
			return get_GdiProperty(287, pvaArgs, pRetVal);
		case 23:
		case 253:
			return get_GdiProperty(253, pvaArgs, pRetVal);
			
		case 26:
		case 302:
			return get_RefProperty(302, pvaArgs, pRetVal);
		case 27:
		case 303:
			return get_RefProperty(303, pvaArgs, pRetVal);
		case 28:
		case 304:
			return get_RefProperty(304, pvaArgs, pRetVal);
		case 29:
		case 305:
			return get_RefProperty(305, pvaArgs, pRetVal);
		}
		return 3;
	}

	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal,
			int nScrollIndex) {		
		// Finds the row view for nScrollIndex, asking extension scroll atoms with an extra false
		// argument; with no scroll atom it returns 0 without writing pRetVal.
		Scrollable scrollAtom = getScrollAtom();
		CheckofAtom wndCheck = null;
		if(scrollAtom != null) {
			if(scrollAtom instanceof ExtensionScrollAtom) {
				ExtensionScrollAtom extensionAtom = (ExtensionScrollAtom)scrollAtom;
				wndCheck = (CheckofAtom)extensionAtom.getAtomView(this, nScrollIndex, false);
			}
			else
				wndCheck = (CheckofAtom)scrollAtom.getAtomView(this, nScrollIndex);
		}
		else
			return 0;
		
		// Only four check properties can be read per row; passing nScrollIndex makes property 375
		// read the scroll atom's row data instead of the view.
		switch (wNameID) {
		case 9:
		case 279:
			return get_CheckProperty(wndCheck, 279, pvaArgs, pRetVal, nScrollIndex);
		case 14:
		case 436:
			return get_CheckProperty(wndCheck, 436, pvaArgs, pRetVal, nScrollIndex);
		case 33:
		case 369:
			return get_CheckProperty(wndCheck, 369, pvaArgs, pRetVal, nScrollIndex);
		case 40:
		case 375:
			return get_CheckProperty(wndCheck, 375, pvaArgs, pRetVal, nScrollIndex);
		}
		return 3;
	}

	// 속성 값을 읽는다. (기본오퍼레이션 실행)
	public int get_CheckProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
		// Reads from the main view with row index -1, so property 375 takes the view's own value.
		return get_CheckProperty(m_wndCheck, wNameID, pvaArgs, pValue, -1);
	}
	
    // 속성 값을 설정한다. (기본오퍼레이션 실행)
	public int set_CheckProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
		// Writes go to the main view; the result is 7 if it has not been created.
		return set_CheckProperty(m_wndCheck, wNameID, pvaArgs, pValue);
	}
	
	// 속성 값을 설정한다. (기본오퍼레이션 실행)
	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue,
			int nScrollIndex) throws PQScriptException {
		// Returns 0 with no change when there is no scroll atom; otherwise writes go to the row
		// view found for nScrollIndex.
		Scrollable scrollAtom = getScrollAtom();
		CheckofAtom wndCheck = null;
		if(scrollAtom != null) {
			if(scrollAtom instanceof ExtensionScrollAtom) {
				ExtensionScrollAtom extensionAtom = (ExtensionScrollAtom)scrollAtom;
				wndCheck = (CheckofAtom)extensionAtom.getAtomView(this, nScrollIndex, false);
				// Registers the row view under its tag with the extension scroll atom, marking
				// that row as changed.
				extensionAtom.addChangedPropertyView(nScrollIndex, (String)wndCheck.getTag(), wndCheck);
				
				// 행별 체크 상태 보관
				switch (wNameID) {
				case 14:
				case 436:
				case 33:
				case 369:
					// Per-row states live in a list of maps, indexed by row and keyed by this
					// atom's variable name. The entry is written before set_CheckProperty changes
					// the view, so -1 stores the inverse of the view's earlier state. Values other
					// than -1, 0, 1, 1191 and 1192 leave the map as it was.
					ArrayList<HashMap<String, Boolean>> arrCheckData = extensionAtom.getControl().getCheckDatas();
					String strVar = getVarName();
					
					switch (pValue.toInt()) {
					case -1: // 반전
						arrCheckData.get(nScrollIndex).put(strVar, !wndCheck.isChecked());
						break;
					case 0: // false
						arrCheckData.get(nScrollIndex).put(strVar, false);
						break;
					case 1: // true
						arrCheckData.get(nScrollIndex).put(strVar, true);
						break;
					case 1191: // ELSE(false)
						arrCheckData.get(nScrollIndex).put(strVar, false);
						break;
					case 1192: // YES(true)
						arrCheckData.get(nScrollIndex).put(strVar, true);
						break;
					}
					break;
				}
			}
			else
				wndCheck = (CheckofAtom)scrollAtom.getAtomView(this, nScrollIndex);
			
			// Check properties go to the row view, window and GDI writes are forwarded with the
			// row index, and anything else returns 3.
			switch (wNameID) {
			case 9:
			case 279:
				return set_CheckProperty(wndCheck, 279, pvaArgs, pValue);
			case 14:
			case 436:
				return set_CheckProperty(wndCheck, 436, pvaArgs, pValue);
			case 33:
			case 369:
				return set_CheckProperty(wndCheck, 369, pvaArgs, pValue);
			case 40:
			case 375:
				return set_CheckProperty(wndCheck, 375, pvaArgs, pValue);
				
			case 66:
			case 272:
				return set_WindowProperty(272, pvaArgs, pValue, nScrollIndex);
			case 21:
			case 286:
				return set_GdiProperty(286, pvaArgs, pValue, nScrollIndex);
			case 23:
			case 253:
				return set_GdiProperty(253, pvaArgs, pValue, nScrollIndex);
			default:
				return 3;
			}
		}
		return 0;
	}

	// 속성 값을 설정한다. (기본오퍼레이션 실행)
	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
		// Same pairing as getProperty, plus writable IDs 15/265 and 42/857 for the unchecked and
		// checked images.
		switch (wNameID) {
		case 0:
		case 203:
			return set_LabelProperty(203, pvaArgs, pValue);
		case 9:
		case 279:
			return set_CheckProperty(279, pvaArgs, pValue);
			
		case 14:
		case 436:
			return set_CheckProperty(436, pvaArgs, pValue);
		case 15:
		case 265:
			return set_CheckProperty(265, pvaArgs, pValue);
		case 33:
		case 369:
			return set_CheckProperty(369, pvaArgs, pValue);
		case 40:
		case 375:
			return set_CheckProperty(375, pvaArgs, pValue);
		case 42:
		case 857:
			return set_CheckProperty(857, pvaArgs, pValue);
			
		case 30:
		case 251:
			return set_AtomProperty(251, pvaArgs, pValue);
		case 31:
		case 300:
			return set_AtomProperty(300, pvaArgs, pValue);
		case 32:
		case 301:
			return set_AtomProperty(301, pvaArgs, pValue);
			
		case 21:
		case 286:
			return set_GdiProperty(286, pvaArgs, pValue);
		case 22:
		case 287:
			return set_GdiProperty(287, pvaArgs, pValue);
		case 23:
		case 253:
			return set_GdiProperty(253, pvaArgs, pValue);
			
		case 27:
		case 303:
			return set_RefProperty(303, pvaArgs, pValue);
		case 28:
		case 304:
			return set_RefProperty(304, pvaArgs, pValue);
		case 29:
		case 305:
			return set_RefProperty(305, pvaArgs, pValue);
			
		case 41:
		case 272:
			return set_WindowProperty(272, pvaArgs, pValue);
		}
		return 3;
	}
	
	// 기본 동작을 실행한다.
	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		// Land actions and moves are handled here; every other ID falls back to getProperty, so an
		// unknown ID ends with 3.
		switch(wPropID){
		case 37:
		case 344:
			return raw_LandAction(344, pvaArgs, pRetVal);
		case 39:
		case 345:
			return raw_LandAction(345, pvaArgs, pRetVal);
		case 35:
		case 306:
			return raw_MoveAtom(pvaArgs, pRetVal);
		default:
			return getProperty(wPropID, pvaArgs, pRetVal);
		}
	}

	// 속성 값을 읽는다.
	private int get_CheckProperty(CheckofAtom wndCheck, Integer wNameID, CVariantX[] arArgs,
			CVariantX objRetVal, int nScrollIndex) {
		// Returns 0 on success, 3 for an unsupported ID and 9 when property 436 lacks its second
		// argument.
		switch (wNameID) {
		case 279:
			objRetVal.setValue(wndCheck.getTitle());
			break;	
		case 369:
			if(wndCheck.isChecked()) {
				// The checked state is reported as 1192 and the unchecked state as 1191; property
				// 369 writes accept the same codes.
				objRetVal.setValue(1192);
			}
			else {
				objRetVal.setValue(1191);
			}
			break;
		case 375:
			// With no row index or no scroll atom the value comes from the view; otherwise it
			// comes from the scroll atom's stored value for this row and variable name.
			if(nScrollIndex == -1 || getScrollAtom() == null)
				objRetVal.setValue(wndCheck.getValue());
			else {
				String strValue = getScrollAtom().getValue(nScrollIndex, getVarName());
				objRetVal.setValue(strValue);
			}
			break;
		case 436:		
			if(arArgs == null || 2 > arArgs.length)
				return 9;
			
			// The second argument selects which text is returned; any other code leaves objRetVal
			// unset but still returns 0.
			int checkState = arArgs[1].toInt();
			switch (checkState) {
			case 1191:
				objRetVal.setValue(m_strUnCheckValue);
				break;
			case 1192:
				objRetVal.setValue(m_strCheckValue);
				break;
			default:
			}
			break;
		default:
			return 3;
		}
		
		return 0;
	}
	
	// 속성 값을 설정한다.
	private int set_CheckProperty(CheckofAtom wndCheck, Integer wNameID, CVariantX[] arArgs,
			CVariantX objValue) {
		CheckAttrib checkAttrib = (CheckAttrib)getAttrib();
		
		// Fails with 7 before any change if the attributes or the target view are missing.
		if(checkAttrib == null)
			return 7;
		else if(wndCheck == null)
			return 7;
		
		switch (wNameID) {
		case 279:
			wndCheck.setTitle(objValue.toStringX());
			break;
		// 체크 상태 설정
		case 369:
			// Accepts -1 to toggle, 0 or 1191 to uncheck, and 1 or 1192 to check; other values
			// change nothing and still return 0.
			switch (objValue.toInt()) {
			case -1: // 반전
				wndCheck.setChecked(!wndCheck.isChecked());
				break;
			case 0: // false
				wndCheck.setChecked(false);
				break;
			case 1: // true
				wndCheck.setChecked(true);
				break;
			case 1192:
				wndCheck.setChecked(true);
				break;			
			case 1191:
				wndCheck.setChecked(false);
				break;
			}
			break;
		// 체크 이미지 설정
		case 857:
			// The image gets its document, context and path before InitObjectGDI. It is then
			// registered with the GDI manager, and its key is stored as the checked image. Last,
			// the main view's background is rebuilt from the scaled m_rc.
			String strImagePath = objValue.toStringX();
			ObjectImage objectImage = new ObjectImage();
			
			objectImage.setDocument(getDocument());
			objectImage.setContext(m_objDoc.getActivityCtx());
			objectImage.setImagePath(strImagePath);
			objectImage.InitObjectGDI();
			
			checkAttrib.setCheckImageKey(checkAttrib.getGDIManager().getKey(0, objectImage));

			Rect rc = GraphicLib.getScaleRect(m_rc);
			m_wndCheck.resetBackgroundResource(rc);
			break;
		case 436:
			if(arArgs == null || 2 > arArgs.length)
				return 9;
			
			String strValue = objValue.toStringX();
			// Second argument 1192 replaces the checked text and 1191 the unchecked text; views
			// created afterwards receive the new texts through setCheckAttrValue.
			int nCheckState = arArgs[1].toInt();
			
			switch (nCheckState) {
			case 1192:
				m_strCheckValue = strValue;
				break;
			case 1191:
				m_strUnCheckValue = strValue;
				break;
			default:
				break;
			}
			break;
		// 체크 해제 이미지 설정
		case 265:		
				// Same steps as 857, but the key becomes the unchecked image.
				strImagePath = objValue.toStringX();
				objectImage = new ObjectImage();
				
				objectImage.setDocument(getDocument());
				objectImage.setContext(m_objDoc.getActivityCtx());
				objectImage.setImagePath(strImagePath);
				objectImage.InitObjectGDI();
				
				checkAttrib.setUncheckImageKey(checkAttrib.getGDIManager().getKey(0, objectImage));

				rc = GraphicLib.getScaleRect(m_rc);
				m_wndCheck.resetBackgroundResource(rc);
			break;
		case 375:
			// Writes the value to the wndCheck passed in, so a scroll row updates its own view.
			wndCheck.setValue(objValue.toStringX());
			break;
		default:
			return 3;
		}
		
		return 0;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		
		// The attribute style is applied to the main view again after super.setEnabled runs.
		m_wndCheck.setLandStyle(getAttrib());
	}
	
	@Override
	public void invalidate() {
		m_wndCheck.invalidate();				
	}

	@Override
	public void startAnimation(Animation anima) {
		// The same Animation instance is passed to the base class and then started on the main
		// view.
		super.startAnimation(anima);
		
		m_wndCheck.startAnimation(anima);
	}
}
