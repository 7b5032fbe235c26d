package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * 값을 보여 주는 Land Atom(Progress, Search, RangeSliderAtom)의 부모. 저장 형식은 Land와 같다.
 */
public class See extends Land {

	/**
	 * Adds no fields, so the archive layout is exactly Land's.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}
}
