/*
 * Pairs each width and height combination of MATCH_PARENT and WRAP_CONTENT with methods that set a
 * fresh layout-params object of a chosen class on a view. Callers pick the constant for the sizing
 * and the method for the params class.
 */
package com.bralador.pqbos.topatom.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;

/**
 * 뷰에 레이아웃 매개변수(가로/세로: 부모 채우기 또는 내용에 맞춤)를 붙이는 도우미.
 */
public class LayoutUtils {

	public enum Layout {
		WidthFill_HeightFill(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
		WidthFill_HeightWrap(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
		WidthWrap_HeightFill(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT),
		WidthWrap_HeightWrap(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		private final int m_nWidth;
		private final int m_nHeight;

		Layout(int nWidth, int nHeight) {
			m_nWidth = nWidth;
			m_nHeight = nHeight;
		}

		/**
		 * Each apply method builds a new params object and replaces whatever the view had before.
		 * Any earlier settings carried by the old params, such as weight or margins, are therefore
		 * dropped.
		 */
		public void applyViewGroupParams(View objView) {
			objView.setLayoutParams(new ViewGroup.LayoutParams(m_nWidth, m_nHeight));
		}

		public void applyLinearLayoutParams(View objView) {
			objView.setLayoutParams(new LinearLayout.LayoutParams(m_nWidth, m_nHeight));
		}

		public void applyTableLayoutParams(View objView) {
			objView.setLayoutParams(new TableLayout.LayoutParams(m_nWidth, m_nHeight));
		}
	}
}
