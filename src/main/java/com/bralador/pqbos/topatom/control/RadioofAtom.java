/*
 * Radio-button view bound to a Radio atom and styled from a RadioAttrib. setLandStyle applies the
 * font, the disabled color and the title, and resetBackgroundResource builds the checked and
 * unchecked button images, either from built-in drawables or from attribute bitmaps scaled through
 * getRatio. Radios in one group share a list: getValue scans it for the checked member, and
 * setFocusControl scans it for the first member with an operation to run. setLandStyle and
 * setOwnerAtom must be called before drawing, a background reset or focus handling, because those
 * paths read the stored attrib and atom without null checks. The touch and focus paths only
 * re-apply the left padding, and only when no owner activity is set.
 */
package com.bralador.pqbos.topatom.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.Land;
import com.bralador.pqbos.topatom.Radio;
import com.bralador.pqbos.topatom.RadioAttrib;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topview.RadioAtomView;
import com.bralador.pqcore.topapp.gdi.ObjectFont;
import com.bralador.pqcore.topapp.gdi.ObjectImage;

import java.util.ArrayList;

public class RadioofAtom extends RadioAtomView implements TouchControl, ShapeControl {

	private RadioAttrib m_objAttrrib;
	private boolean	m_bValueChange = false;
	/**
	 * Row and column of this radio inside a scrolling container; both stay -1 until
	 * setScrollPosition or setFocusControl assigns them.
	 */
	private int m_nRowIndex	= -1;
	private int	m_nColIndex	= -1;
	
	private Radio m_objAtom;
	private String m_strValue = null;
	private boolean m_bGroup;
	private String m_strGroupName = "";
	private Context m_objActivity = null;
	private int	m_nPadding = 0;

	//Protected
	//그룹에 속한 다른 라디오 객체를 모은다.  
	protected ArrayList<RadioofAtom> m_alGroupList;
	
	public String getStrGroupName() {
		return m_strGroupName;
	}
	
	public boolean getIsGroup() {
		return m_bGroup;
	}

	public void setGroupName(String strName) {
		m_strGroupName = strName;
	}
	
	//그룹에 속한 다른 라디오 객체를 모은다.
	public void setGroupList( ArrayList<RadioofAtom> alGroupList ) { 
		m_alGroupList = alGroupList;
	}
	
	//그룹에 속한 다른 라디오 객체를 가져온다.
	public ArrayList<RadioofAtom> getGroupList() {
		// Creates an empty list on first use and keeps it, so callers can add members without a
		// null check.
		if( m_alGroupList == null )
			m_alGroupList = new ArrayList<RadioofAtom>();
		
		return m_alGroupList;
	}
	
	public RadioofAtom(Context objContext) {
		super(objContext);
		setEventListner();
	}

	public RadioofAtom(Context objContext, String strValue) {
		super(objContext);
		m_strValue = strValue;
		setEventListner();
	}

	
	@Override
	protected void onDraw(Canvas objCanvas) {
		// Draws with the owner atom through the parent's two-argument overload first, then runs
		// the standard view drawing on the same canvas.
		super.onDraw(objCanvas, m_objAtom);
		super.onDraw(objCanvas);
	}

	public void setLandStyle(Attrib objAttrib) {
		// The cast is unchecked, so any Attrib other than a RadioAttrib throws ClassCastException
		// here.
		RadioAttrib objRadioAttrib = (RadioAttrib)objAttrib;
		m_objAttrrib = objRadioAttrib;
		ObjectFont objFont = m_objAttrrib.getFont(objRadioAttrib.getFontKey());
		GraphicLib.setFontStyle(this, objFont);
		if( m_objAttrrib.isDisable() ) {
			// A disabled radio gets its font color brightened by 20% per channel and clamped to
			// 255, e.g. (100, 200, 240) becomes (120, 240, 255) because 288 is capped.
			int lColor = objFont.getColor().getRGB();
			int nRed = Color.red(lColor); 
			int nGreen = Color.green(lColor); 
			int nBlue = Color.blue(lColor);
			
			float fScale = (float) (1.2);
			nRed = Math.round(nRed * fScale);   nGreen = Math.round(nGreen * fScale);   nBlue = Math.round(nBlue * fScale);
			nRed = (nRed > 255 ? 255 : nRed);   nGreen = (nGreen > 255 ? 255 : nGreen);   nBlue = (nBlue > 255 ? 255 : nBlue);
			
			
			setTextColor(Color.rgb(nRed, nGreen, nBlue));
		}
		setSingleLine();
		setText(objRadioAttrib.getTitle());
	}

	@Override
	public void resetBackgroundResource(Rect rectPadding) {
		setBackground(null);   // Drawable 지우기
		// Scales images against a 46-pixel reference height, e.g. a padding rect 92 pixels high
		// doubles the radio images.
		float fScale = rectPadding.height() / 46.0f;
		m_nPadding = rectPadding.height();
		
		// StateListDrawable uses the first entry whose state set matches, so combined states are
		// added before the plain checked and unchecked fallbacks.
		StateListDrawable objSLDrawable = new StateListDrawable(); 
		Drawable objOn 		= GraphicLib.getResizeDrawable(getResources().getDrawable(R.drawable.button_radio_on),  fScale);
		Drawable objOff 	= GraphicLib.getResizeDrawable(getResources().getDrawable(R.drawable.button_radio_off),  fScale);
        Drawable objOnDisable 	= GraphicLib.getResizeDrawable(getResources().getDrawable(R.drawable.button_radio_on_enable),  fScale);
		Drawable objOffDisable 	= GraphicLib.getResizeDrawable(getResources().getDrawable(R.drawable.button_radio_off_enable),  fScale);
		// 체크/언체크 이미지 키가 모두 없는 경우 기본 이미지를 사용한다.
		if( ( m_objAttrrib.getCheckImageKey() == -1 && m_objAttrrib.getUncheckImageKey() == -1 ) ){
			objSLDrawable.addState(new int[] { android.R.attr.state_checked, android.R.attr.state_focused }, objOn);
			objSLDrawable.addState(new int[] { android.R.attr.state_checked, android.R.attr.state_pressed }, objOn);
			objSLDrawable.addState(new int[] { -android.R.attr.state_checked, android.R.attr.state_focused }, objOff);
			// In this default set, an unchecked radio that is pressed already shows the "on" image
			// while the finger is down.
			objSLDrawable.addState(new int[] { -android.R.attr.state_checked, android.R.attr.state_pressed }, objOn);
            objSLDrawable.addState(new int[] { android.R.attr.state_checked, -android.R.attr.state_enabled }, objOnDisable);
            objSLDrawable.addState(new int[] { -android.R.attr.state_checked, -android.R.attr.state_enabled }, objOffDisable);
			objSLDrawable.addState(new int[] { android.R.attr.state_checked }, objOn);
			objSLDrawable.addState(new int[] { -android.R.attr.state_checked }, objOff);
		}else{// encode 한 Bitmap 을 Drawable로 변환
			int nCheckKey = m_objAttrrib.getCheckImageKey();
			int nUnCheckKey = m_objAttrrib.getUncheckImageKey();

			// When both images are present, bitmaps are scaled to the atom height. When only one
			// is present, getRatio scales it by the font size instead.
			boolean bDoubleImage = ( nCheckKey > -1 && nUnCheckKey > -1 );

			//이미지 체크
			if( -1 < nCheckKey ){
				ObjectImage objImage = m_objAttrrib.getImage(nCheckKey);   // Bitmap 가져오기
				if(objImage!=null){
					Bitmap 	objBmp = objImage.getImage();
					double dRatio = getRatio( objBmp, bDoubleImage );
					// Width and height use the same ratio and are truncated to whole pixels; false
					// turns off bitmap filtering.
					Bitmap objBMImageCheck 	= Bitmap.createScaledBitmap(objBmp, (int)(objBmp.getWidth() * dRatio), (int)(objBmp.getHeight() * dRatio), false);
					BitmapDrawable checked = new BitmapDrawable(getContext().getResources(), objBMImageCheck); //Bitmap을 drawable로 변환

					objSLDrawable.addState(new int[] { android.R.attr.state_checked, android.R.attr.state_focused }, checked);
					objSLDrawable.addState(new int[] { android.R.attr.state_checked, android.R.attr.state_pressed }, checked);
					objSLDrawable.addState(new int[] { -android.R.attr.state_checked, android.R.attr.state_pressed }, checked);
					objSLDrawable.addState(new int[] { android.R.attr.state_checked, -android.R.attr.state_enabled }, checked);
					objSLDrawable.addState(new int[] { android.R.attr.state_checked }, checked);
				}else{
					objSLDrawable.addState(new int[] { android.R.attr.state_checked, android.R.attr.state_focused }, objOn);
					objSLDrawable.addState(new int[] { android.R.attr.state_checked, android.R.attr.state_pressed }, objOn);
					objSLDrawable.addState(new int[] { -android.R.attr.state_checked, android.R.attr.state_pressed }, objOn);
                    objSLDrawable.addState(new int[] { android.R.attr.state_checked, -android.R.attr.state_enabled }, objOnDisable);
					objSLDrawable.addState(new int[] { android.R.attr.state_checked }, objOn);
				}
			}else{
				objSLDrawable.addState(new int[] { android.R.attr.state_checked, android.R.attr.state_focused }, objOn);
				objSLDrawable.addState(new int[] { android.R.attr.state_checked, android.R.attr.state_pressed }, objOn);
				objSLDrawable.addState(new int[] { -android.R.attr.state_checked, android.R.attr.state_pressed }, objOn);
                objSLDrawable.addState(new int[] { android.R.attr.state_checked, -android.R.attr.state_enabled }, objOnDisable);
				objSLDrawable.addState(new int[] { android.R.attr.state_checked }, objOn);
			}
			
			//이미지 언체크
			if(-1 < nUnCheckKey){
				ObjectImage objImage = m_objAttrrib.getImage(nUnCheckKey);   // Bitmap 가져오기
				if(objImage!=null){
					Bitmap 	objBmp = objImage.getImage();
					double dRatio = getRatio( objBmp, bDoubleImage );
					Bitmap objBMImageUnCheck = Bitmap.createScaledBitmap(objBmp, (int)(objBmp.getWidth() * dRatio), (int)(objBmp.getHeight() * dRatio), false);
					BitmapDrawable unChecked = new BitmapDrawable(getContext().getResources(), objBMImageUnCheck); //Bitmap을 drawable로 변환

					objSLDrawable.addState(new int[] { -android.R.attr.state_checked, android.R.attr.state_focused }, unChecked);
					objSLDrawable.addState(new int[] { -android.R.attr.state_checked, -android.R.attr.state_enabled }, unChecked);
					objSLDrawable.addState(new int[] { -android.R.attr.state_checked }, unChecked);
				}else{
					objSLDrawable.addState(new int[] { -android.R.attr.state_checked, android.R.attr.state_focused }, objOff);
					objSLDrawable.addState(new int[] { -android.R.attr.state_checked, -android.R.attr.state_enabled }, objOffDisable);
					objSLDrawable.addState(new int[] { -android.R.attr.state_checked }, objOff);
				}
			}else{
					objSLDrawable.addState(new int[] { -android.R.attr.state_checked, android.R.attr.state_focused }, objOff);
	                objSLDrawable.addState(new int[] { -android.R.attr.state_checked, -android.R.attr.state_enabled }, objOffDisable);
					objSLDrawable.addState(new int[] { -android.R.attr.state_checked }, objOff);
			}
		}	
		
		// Replaces the radio's button image, then restores the left padding.
		setButtonDrawable(objSLDrawable);
		resetPadding();
	}
	
	//attrib설정 할 때 사용
	@Override
	public void setValue( String strValue ) {
		m_strValue = strValue;
	}
	
	//RadioGroup에 있는 btn값 가져오는 함수 : 체크된 라디오 객체의 display값을 반환
	@Override
	public String getValue() {

		// The last checked member in the group list wins. The result is an empty string when there
		// is no group list or no member is checked, and m_strValue is never consulted.
		String strValue = "";
		
		if( m_alGroupList != null )
		{
		
			for( RadioofAtom RadioofAtom : m_alGroupList )
			{
				RadioofAtom.m_objAtom.getDisplay();
				if( RadioofAtom.isChecked()  )
				{
					strValue = RadioofAtom.m_objAtom.getDisplay();
				}
			}//	for
					
		}//	if 
		
		return strValue;
	}
	
	public String getStrValue() {
		return m_strValue;
	}

	@Override
	public void onDrawReport(Paint objPaint, Canvas objCanvas, Rect objRect) {
	}

	public Radio getRadioAtom() {
		return m_objAtom;
	}

	public boolean isValueChanged() {
		return m_bValueChange;
	}

	@Override
	public void setScrollRect(Rect objRect) {
		
	}

	@Override
	public void setScrollPosition(int nRowPos, int nColPos) {
		m_nRowIndex	= nRowPos;
		m_nColIndex	= nColPos;
	}
	
	public int getRadioGroupCol() {
		return m_nColIndex;
	}

	@Override
	public int getScrollRowPos() {
		return m_nRowIndex;
	}
	
	@Override
	public int getScrollColPos() {
		return m_nColIndex;
	}
	
	public void setOwnerActivity(Activity objActivity) {
		m_objActivity = objActivity;
	}
	
	@Override
	public void hideSoftInputWindow() {
		
	}

	protected void setEventListner() {
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs. ACTION_DOWN goes to setTouchControl and every other action (move, up, cancel) goes
		// to resetFocusControl.
		setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					setTouchControl();
				}
				else {
					resetFocusControl();
				}
				return false;
			}
		});
	}
	
	public void setTitle(String strTitle) { m_objAttrrib.setTitle(strTitle); setText(strTitle); }
	public void setFocusControl() {
		// Before taking focus, the control view of the previously focused Land is told to drop its
		// focus, unless that view is this one. The lookup tries the scroll atom's alter view for
		// its selected row first, then its focus control, and uses the Land's own alter view when
		// the Land is not in a scroll.
		Atom objCurAtom = m_objAttrrib.getTargetAtom();
		
		LightJDoc objDoc = objCurAtom.getDocument();
		Atom objFocusAtom = objDoc.getFocusAtom();
		if (objFocusAtom != null && objFocusAtom instanceof Land) {
			View objControl = null;
			Scrollable objAtom = ((Land) objFocusAtom).getScrollAtom();
			if (objAtom != null) {
				objControl = objAtom.getAlterView(objFocusAtom, objAtom.getSelectedRow());
				if (objControl == null)
					objControl = objAtom.getFocusControl(objFocusAtom);
			}
			else
				objControl = ((Land)objFocusAtom).getAlterView();
			
			if (objControl != null && this != objControl) {				
				if (objControl instanceof AlterView) {
					((AlterView)objControl).resetFocusControl();
				}
			}
		}
		
		// Inside an ExtensionScrollAtom the row is re-read from this view's position before it is
		// selected; other scroll types get the stored row, which may still be -1.
		Scrollable objScroll = objCurAtom.getScrollAtom();
		if (objScroll != null) {
			if (objScroll instanceof ExtensionScrollAtom) {
				m_nRowIndex = ((ExtensionScrollAtom)objScroll).getViewPosition(this);
			}
			objScroll.setSelectedRow(m_nRowIndex);
		}
		
		// In a group, only the first member with an operate target (string or list) runs, and the
		// loop stops there. An ungrouped radio runs its own operation if it has one.
		if (m_objAtom.getGroupList() != null) {
			for(int i = 0; i < m_objAtom.getGroupList().size(); i++)
				if (m_objAtom.getGroupList() != null) {
					if (!m_objAtom.getGroupList().get(i).getAttrib().getOperateTargetString().isEmpty() || !m_objAtom.getGroupList().get(i).getAttrib().getOperateTarget().isEmpty()) {
						objDoc.executeAtomOperation(m_objAtom.getGroupList().get(i));
						break;
					}
				}
		}
		else if (!m_objAtom.getAttrib().getOperateTargetString().isEmpty() || !m_objAtom.getAttrib().getOperateTarget().isEmpty())
			objDoc.executeAtomOperation(m_objAtom);
		
		if (m_objActivity == null) {
			resetPadding();
		}
		
		// The focus atom is replaced last, because the reset above looked up the previously
		// focused atom.
		objDoc.setFocusAtom(objCurAtom);
	}

	protected void setTouchControl() {
		if (m_objActivity == null) {
			resetPadding();
		}
	}
	
	protected void resetFocusControl() {
		if (m_objActivity == null) {
			resetPadding();
		}
	}

	protected void resetPadding() {
		// Left padding of 3 units scaled by the global factor, e.g. 6 pixels at scale 2.0.
		//내부 offset 만큼 여백 주기
		setPadding((int)(3*GraphicLib.s_fScale), 0, 0, 0 );
	}
	
	public void setOwnerAtom( Radio objAtom ) {
		m_objAtom = objAtom;
	}
	/**
	 * Returns the factor applied to a custom bitmap. With both images, the bitmap height maps onto
	 * the scaled atom height: a rect of 20 at scale 2.0 over an 80-pixel bitmap gives 0.5. With
	 * one image, a bitmap wider than tall is sized to the font size, e.g. font 12 over 48 pixels
	 * gives 0.25. Otherwise the target is three times the font size, capped at the scaled atom
	 * height: font 10 gives 30, a rect of 20 at scale 1.5 gives 30, which is not exceeded, so a
	 * 60-pixel bitmap gets 0.5.
	 */
	public double getRatio( Bitmap objBmp, boolean bDoubleImage ) {
		int nDestValue = 0;
		double dDupValue = 0;
		double dRatio = 0f;
		if( bDoubleImage ) {
			dDupValue = m_objAtom.getRect().getHeight()*GraphicLib.s_fScale;
			nDestValue = objBmp.getHeight();
		}else {
			dDupValue = GraphicLib.getFontSize(m_objAtom.getAttrib().getFont(m_objAtom.getAttrib().getFontKey())) * 3;
			double dDestValue = m_objAtom.getRect().getHeight()*GraphicLib.s_fScale;
			// 폭이 높이보다 크면 3배 이미지로 보고 기준 크기를 3으로 나눈다.
			if( objBmp.getWidth() > objBmp.getHeight() ) {
				dDupValue = dDupValue / 3;
				nDestValue = objBmp.getHeight();
			}else {
				if( dDupValue > dDestValue ) {
					return dDestValue/objBmp.getHeight();
				}	
				nDestValue = objBmp.getHeight();
			}	
		}
		dRatio = dDupValue / nDestValue;
		return dRatio;
	}
	
}
