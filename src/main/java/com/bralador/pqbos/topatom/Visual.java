package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * 화면에 보이는 Atom의 공통 부모 (Atom과 Land, RectX 사이). 저장 형식은 Atom과 같다.
 */
public class Visual extends Atom {

	/**
	 * Adds no fields, so the archive layout is exactly Atom's.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}
}
