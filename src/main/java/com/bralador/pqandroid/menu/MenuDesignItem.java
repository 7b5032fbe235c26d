package com.bralador.pqandroid.menu;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bralador.pqcore.exception.PQErrorReportException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * 디자인 메뉴의 이미지 항목. 위치는 폭 480 기준 좌표이다.
 * 저장 순서: left, top, right, bottom(int), 이미지, 실행 파일 경로(문자열).
 */
public class MenuDesignItem {
	private int m_nLeft, m_nTop, m_nRight, m_nBottom;
	private Bitmap m_objImage = null;
	private String m_strExecute = "";

	public String getExecute() {
		return m_strExecute;
	}

	/**
	 * 항목 이미지를 배율에 맞춰 parent 에 놓는다. 클릭 처리를 위해 태그에 자신을 넣는다.
	 */
	public ImageView createDesignItem(ViewGroup parent, float fWidthScale) {
		ImageView image = new ImageView(parent.getContext());
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		// An item without an image is still added, so its area keeps its place in the layout.
		if (m_objImage != null) {
			image.setImageBitmap(m_objImage);
		}
		// The tag lets a click handler get back to this item and its execute path.
		image.setTag(this);

		// Size and margins all use the same width scale, so items keep their shape. For example,
		// at scale 1.5 an item from left 0 to right 100 becomes 150 px wide.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) ((m_nRight - m_nLeft) * fWidthScale), (int) ((m_nBottom - m_nTop) * fWidthScale));
		params.leftMargin = (int) (m_nLeft * fWidthScale);
		params.topMargin = (int) (m_nTop * fWidthScale);
		parent.addView(image, params);
		return image;
	}

	public void serialize(CArchiveX ar) throws PQSerializeException, PQErrorReportException {
		if (!ar.isStored()) {
			// The field order is fixed by the file format. Changing it misreads every value after
			// it.
			m_nLeft = ar.toInt();
			m_nTop = ar.toInt();
			m_nRight = ar.toInt();
			m_nBottom = ar.toInt();
			m_objImage = ar.toImage();
			m_strExecute = ar.toStringX();
		}
	}
}
