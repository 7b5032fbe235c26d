package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.view.View;

/**
 * 구조 그리드(StructureGrid) Atom의 뷰. 구조 그리드는 매개변수 값 목록만 가지므로 화면에 그리는 것은 없다.
 */
public class StructureGridofAtom extends View {

	public StructureGridofAtom(Context context) {
		super(context);
	}
}
