package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.InputScndAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Attributes of the voice recorder atom: the input attributes as they are.
 */
public class RecorderAttrib extends InputScndAttrib {

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		// Adds no fields of its own, so the archive layout is exactly the parent's.
		super.serialize(ar);
	}
}
