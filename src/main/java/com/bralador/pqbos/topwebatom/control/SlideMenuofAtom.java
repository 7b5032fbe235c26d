/*
 * An expandable list whose scrollbars fade when idle and which draws no edge fading; setLandStyle
 * only applies the attribute background color.
 */
package com.bralador.pqbos.topwebatom.control;

import android.content.Context;
import android.widget.ExpandableListView;

import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topwebatom.WebSlideMenuAttrib;

/**
 * ExpandableListView의 확장객체
 */
public class SlideMenuofAtom extends ExpandableListView {
	
	// 생성자
	public SlideMenuofAtom(Context context) {
		super(context);
        
		// Scroller와 FadingEnable을 설정한다
        this.setScrollbarFadingEnabled(true);
        this.setFadingEdgeLength(0);
	}

	// 속성지정
	public void setLandStyle(Attrib objAttrib) {
		// Any Attrib that is not a WebSlideMenuAttrib throws ClassCastException here.
		WebSlideMenuAttrib objSliderAttrib = (WebSlideMenuAttrib)objAttrib;
		
		// 백그라운드 설정 처리
		this.setBackgroundColor(objSliderAttrib.getBackColor().getRGB());
	}
}
