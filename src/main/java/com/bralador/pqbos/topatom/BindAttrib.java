package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * 묶음(BindAtom) Atom의 속성: 기본 속성(Attrib) 외의 값은 없다.
 */
public class BindAttrib extends Attrib {

	public BindAttrib() {
		super();
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		// Only the base Attrib fields are read or written here.
		super.serialize(ar);
	}
}
