/*
 * Progress attributes with no fields or behaviour of their own; serialization defers wholly to
 * ProgressAttrib.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class RadiaProgressAttrib extends ProgressAttrib {
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}
}
