package com.bralador.pqbos.topwebatom.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.Button;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.control.ShapeControl;
import com.bralador.pqbos.topwebatom.KakaoPayAttrib;
import com.bralador.pqcore.topapp.gdi.ObjectImage;

/**
 * Button의 확장객체
 */
public class KakaoPayofAtom extends Button implements ShapeControl {
	
	// 생성자
	public KakaoPayofAtom(Context context) {
		super(context);
	}

	// 속성지정
	public void setLandStyle(Attrib objAttrib) {
		// The cast throws ClassCastException unless the attribute is a KakaoPayAttrib.
		KakaoPayAttrib objPayAttrib = (KakaoPayAttrib)objAttrib;
		
		// 백그라운드 설정 처리
		int nColor = objPayAttrib.getBackColor().getRGB();
		// A fully transparent back color keeps the current background but hides it, so this
		// assumes the button already has a background.
		if( 0x00 == (Color.alpha(nColor)) ){
			getBackground().setAlpha(0x00);
		}
		else {
			// Color 모드 처리 설정
			GraphicLib.setBackgroundDrawable(this, R.drawable.button_small_on, R.drawable.button_small, R.drawable.button_small_enable);
			// The MULTIPLY tint must come after the state drawables are set, because it applies to
			// whatever background is current.
			getBackground().setColorFilter(nColor, PorterDuff.Mode.MULTIPLY);
			this.setPadding(-5, 0, -5, 0);
		}
			
		// 별도의 이미지 파일로 처리를 수행한다
		ObjectImage objImage = objPayAttrib.getImage(objPayAttrib.getImageKey());
		if( objImage != null ){
			Bitmap m_objBitmap = objImage.getImage();
			
			// 9-patch 이미지 여부에 따라 Drawable을 생성한다
			if( objImage.getImagePath().indexOf(".9.png") > 0 )
				m_objBack = GraphicLib.getNinePatchDrawable(m_objBitmap);
			else
				m_objBack = new BitmapDrawable(m_objBitmap);
			setBackgroundDrawable(m_objBack);
			// Only an image background turns on press tinting in onTouchEvent; nothing here sets
			// the flag back to false.
			m_bSingleBackground = true;
			this.setPadding(-5, 0, -5, 0);
		}
		
		// 폰트 설정을 처리한다
		GraphicLib.setFontStyle(this, objPayAttrib.getFont(objPayAttrib.getFontKey()), objPayAttrib.isDisable());
		
		// Align 관련하여 설정 처리
		GraphicLib.setTextAlign(this, 2);
		
		// 타이틀 처리
		setText(objPayAttrib.getTitle());
	}

	// 삭제할 경우 처리
	public void onDestroyProc() {
		// Background Drawable Context Unbind
		{
			final Drawable objDraw = this.getBackground();
			if (objDraw != null) {
				// Dropping the callback stops the drawable from keeping a reference back to this
				// view after destroy.
				objDraw.setCallback(null);
			}
		}

		// 각각의 타입의 이미지 소멸
		m_objOver = null;
		m_objBack = null;
	}

	// 리소스 재설정
	@Override
	public void resetBackgroundResource(Rect rcRect) {
		// 각각의 스타일별로 그려준다
		if( this.m_objBack != null ) {
			// This rebuilds only an image background; m_objOver is never assigned in this class,
			// so it stays null here.
			GraphicLib.setBackgroundDrawable(this, m_objOver, m_objBack);
			this.setPadding(-5, 0, -5, 0);
		}
	}

	// 백그라운드 이미지
	protected Drawable m_objBack = null;

	// 오버 이미지
	protected Drawable m_objOver = null;

	// 위치결정 : 행
	private int m_nRowIndex = 0;

	// 위치결정 : 열
	private int m_nColIndex = -1;

	// 위치를 지정한다
	public void setScrollPosition(int x, int y) {
		this.m_nRowIndex = x;
		this.m_nColIndex = y;
	}

	// 행 번호를 반환한다
	public int getScrollRowPos() {
		return this.m_nRowIndex;
	}

	// 열 번호를 반환한다
	public int getScrollColPos() {
		return this.m_nColIndex;
	}

	// Singsle Background 여부
	private boolean m_bSingleBackground = false;
		
	// 스크롤 영역 지정 (별도 처리 없음)
	@Override
	public void setScrollRect(Rect objRect) {
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent objMotionEvent) {
		if( m_bSingleBackground ){
			// 타입별 mode 별로 처리한다
			final int nAction = objMotionEvent.getAction();
			// getAction is not masked, so multi-touch pointer actions skip both branches. Press
			// multiplies by 0xD7/0xFF, about 84% brightness. Up, cancel or outside clears the
			// tint.
			if(MotionEvent.ACTION_DOWN == nAction) {// press
				// 이미지 입장 : 어둡게
				m_objBack.setColorFilter(Color.argb(0xFF, 0xD7, 0xD7, 0xD7), PorterDuff.Mode.MULTIPLY);
				setBackgroundDrawable(m_objBack);
			}
			else if(MotionEvent.ACTION_UP == nAction || MotionEvent.ACTION_CANCEL == nAction 
					|| MotionEvent.ACTION_OUTSIDE == nAction ) {//up
				// 이미지 입장 : 복원
				m_objBack.clearColorFilter();
				setBackgroundDrawable(m_objBack);
			}
		}
        return super.onTouchEvent(objMotionEvent);
	}
}
