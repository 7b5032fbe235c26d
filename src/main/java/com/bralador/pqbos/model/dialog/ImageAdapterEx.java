package com.bralador.pqbos.model.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

/**
 * ImageSpinner에 쓰는 이미지 목록 Adapter. 펼친 목록도 선택된 항목과 같은 이미지 행으로 보인다.
 */
public class ImageAdapterEx extends SimpleAdapterEx {

	public ImageAdapterEx(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	/**
	 * Drop-down rows reuse getView, so the open list and the closed spinner share one layout
	 * resource and one binding.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}
}
