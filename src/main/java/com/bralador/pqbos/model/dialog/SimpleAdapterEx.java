/*
 * SimpleAdapter subclass that adds no behavior of its own: the constructor hands the data maps,
 * row layout, keys and view ids straight to SimpleAdapter.
 */
package com.bralador.pqbos.model.dialog;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 목록 대화상자(아이콘 + 이름)에 쓰는 SimpleAdapter.
 */
public class SimpleAdapterEx extends SimpleAdapter {

	public SimpleAdapterEx(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
