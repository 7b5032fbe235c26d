package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * 사각 영역만 가지는 보이지 않는 Atom(BindAtom, Schedule)의 부모. 저장 형식은 Visual과 같다.
 */
public class RectX extends Visual {

	/**
	 * Adds no fields, so the archive layout is exactly Visual's; any new field goes after super.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}
}
