/*
 * Attribute type for vertical progress atoms; serialize only delegates, so it stores exactly what
 * ProgressAttrib stores.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class VerticalProgressAttrib extends ProgressAttrib {

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}
}
