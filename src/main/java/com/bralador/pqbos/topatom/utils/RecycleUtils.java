/*
 * Walks a view tree depth-first, detaching background callbacks and clearing ImageView drawables.
 * It then empties each group so the views stop referencing their children.
 */
package com.bralador.pqbos.topatom.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * 화면을 닫을 때 뷰 트리의 그림(배경, 이미지)을 떼고 자식 뷰들을 지워 메모리를 돌려준다.
 */
public class RecycleUtils {

	public static void unbindDrawables(View objView) {
		if (objView == null) return;
		if (objView.getBackground() != null) objView.getBackground().setCallback(null);
		if (objView instanceof ImageView) ((ImageView) objView).setImageDrawable(null);
		if (objView instanceof ViewGroup) {
			ViewGroup objGroup = (ViewGroup) objView;
			// Children are cleared recursively before their parent group removes them.
			for (int i = 0; i < objGroup.getChildCount(); i++) unbindDrawables(objGroup.getChildAt(i));
			// AdapterView does not support removeAllViews and throws if it is called, so its
			// children stay attached.
			if (!(objView instanceof AdapterView)) objGroup.removeAllViews();
		}
	}
}
