/*
 * Marks one row of a SimpleAdapterEx list by swapping its icon image; the chosen position is
 * stored here and applied as rows are built.
 */
package com.bralador.pqbos.model.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralador.pqandroid.R;

import java.util.List;
import java.util.Map;

/**
 * 하나만 선택하는 목록 Adapter. 선택된 행(setSelectPosition)의 아이콘은 체크된 그림으로 보인다.
 */
public class CheckAdapterEx extends SimpleAdapterEx {
	/**
	 * -1 matches no row, so no row is checked.
	 */
	private int m_nSelectPosition = -1;

	public CheckAdapterEx(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	public int getSelectPosition() {
		return m_nSelectPosition;
	}

	public void setSelectPosition(int nPosition) {
		m_nSelectPosition = nPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		View icon = view.findViewById(android.R.id.icon);
		// Set on every call because a recycled row may still show the other image; rows with no
		// ImageView icon are left as they are.
		if (icon instanceof ImageView) {
			((ImageView) icon).setImageResource(position == m_nSelectPosition ? R.drawable.mbiz_check_icon_on : R.drawable.mbiz_check_icon);
		}
		return view;
	}
}
