/*
 * Range slider attributes with no fields or behaviour of their own; serialization defers wholly to
 * RangeSliderAttrib.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class RadialRangeSliderAttrib extends RangeSliderAttrib {
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}
}
