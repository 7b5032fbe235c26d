package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Oval Atom의 속성: 사각형(SquareAttrib)과 같은 글꼴, 제목, 정렬, 숫자 형식, 연결 정보를 가진다.
 */
public class OvalAttrib extends SquareAttrib {

	public OvalAttrib() {
		super();
	}

	/**
	 * No fields of its own, so the layout is exactly SquareAttrib's.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}
}
