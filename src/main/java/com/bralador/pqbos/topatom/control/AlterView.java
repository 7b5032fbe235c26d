package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.InputAttrib;
import com.bralador.pqbos.topatom.Land;
import com.bralador.pqbos.topatom.LandAttrib;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.gdi.ObjectFont;

/**
 * 입력(Input) Atom을 편집하지 않을 때 값만 보여 주는 뷰 (문서 보기, 스크롤 행).
 * 누르면 포커스를 받아 강조되고, 다른 뷰가 포커스를 가져가면 배경(filter color)으로 돌아간다.
 */
public class AlterView extends TextView {
	/** 포커스를 받았을 때의 배경색 */
	private static final int FOCUS_COLOR = Color.rgb(255, 244, 196);

	private Input m_objAtom;
	/**
	 * -1 means the view is not in a scroll row. setFocusControl then selects no row, and
	 * lostFocusControl shows the Atom's value again.
	 */
	private int m_nScrollRow = -1;
	/**
	 * Stays transparent until setLandStyle finds a back color or setFilterColor is called.
	 */
	private int m_nFilterColor = Color.TRANSPARENT;

	public AlterView(Context context) {
		super(context);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setFocusControl();
				// 눌린 Atom이 있음을 표시한다: 모델 화면이 탭을 확인하면 듀얼 뷰(입력 바)를 연다.
				if (m_objAtom != null) m_objAtom.getDocument().setAtomHitTest(true);
			}
		});
	}

	public void setOwnerAtom(Input objAtom) {
		m_objAtom = objAtom;
	}

	public void setScrollRow(int nRow) {
		m_nScrollRow = nRow;
	}

	public int getScrollRow() {
		return m_nScrollRow;
	}

	/**
	 * 입력 Atom의 글꼴, 정렬, 배경색을 적용한다.
	 */
	public void setLandStyle(Attrib objAttrib) {
		ObjectFont objFont = objAttrib.getFont(objAttrib.getFontKey());
		if (objFont != null) GraphicLib.setFontStyle(this, objFont);
		if (objAttrib instanceof InputAttrib) {
			InputAttrib objInputAttrib = (InputAttrib) objAttrib;
			GraphicLib.setTextContenAlign(this, objInputAttrib.getHorzAlign(), objInputAttrib.getAlign());
		}
		if (objAttrib instanceof LandAttrib && ((LandAttrib) objAttrib).getBackColor() != null) {
			setFilterColor(((LandAttrib) objAttrib).getBackColor().getRGB());
		}
		// Applied even when the attrib has no back color, so the previous filter color
		// (transparent at first) is kept.
		setBackgroundColor(m_nFilterColor);
		setSingleLine(true);
	}

	/**
	 * 포커스가 없을 때의 배경색
	 */
	public void setFilterColor(int nColor) {
		m_nFilterColor = nColor;
	}

	public String getValue() {
		return getText().toString();
	}

	/**
	 * 포커스를 받는다: 앞서 포커스를 가진 AlterView를 되돌리고, 스크롤 행을 선택하고, 문서의 포커스
	 * Atom을 이 입력 Atom으로 한다.
	 */
	public void setFocusControl() {
		if (m_objAtom == null) return;
		LightJDoc objDoc = m_objAtom.getDocument();
		Atom objFocusAtom = objDoc.getFocusAtom();
		if (objFocusAtom instanceof Land) {
			View objFocusView;
			Scrollable objScroll = objFocusAtom.getScrollAtom();
			// In a scroll, the focused view is the one in the currently selected row, so it must
			// be looked up before setSelectedRow below changes that row.
			if (objScroll != null) objFocusView = objScroll.getAlterView(objFocusAtom, objScroll.getSelectedRow());
			else objFocusView = ((Land) objFocusAtom).getAlterView();
			// Only another AlterView is reset; this view is highlighted below.
			if (objFocusView instanceof AlterView && objFocusView != this) ((AlterView) objFocusView).resetFocusControl();
		}

		Scrollable objScroll = m_objAtom.getScrollAtom();
		if (objScroll != null && -1 < m_nScrollRow) objScroll.setSelectedRow(m_nScrollRow);

		setBackgroundColor(FOCUS_COLOR);
		// Set last, because the lookup above needs the previous focus Atom.
		objDoc.setFocusAtom(m_objAtom);
	}

	/**
	 * 강조를 지운다.
	 */
	public void resetFocusControl() {
		setBackgroundColor(m_nFilterColor);
	}

	/**
	 * 포커스를 잃는다: 강조를 지우고, 스크롤 밖이면 입력 Atom의 값을 다시 보인다.
	 */
	public void lostFocusControl() {
		resetFocusControl();
		// Views in a scroll row keep their text; only a view outside a scroll re-reads the Atom's
		// value.
		if (m_objAtom != null && m_nScrollRow < 0) setText(m_objAtom.getValue());
	}

	public void onDestroyProc() {
		// Once m_objAtom is null, setFocusControl returns at once and a click no longer sets the
		// hit-test flag.
		setOnClickListener(null);
		m_objAtom = null;
	}
}
