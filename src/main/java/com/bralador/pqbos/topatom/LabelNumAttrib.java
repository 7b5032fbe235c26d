package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * LabelNum Atom의 속성: 입력(Touch) Atom의 공통 속성(InputScndAttrib) 외의 값은 없다.
 */
public class LabelNumAttrib extends InputScndAttrib {

	public LabelNumAttrib() {
		super();
	}

	/**
	 * No fields of its own: the stream holds only the values InputScndAttrib reads.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}
}
