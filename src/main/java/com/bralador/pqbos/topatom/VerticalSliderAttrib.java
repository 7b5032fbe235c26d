/*
 * Attribute type for vertical sliders; it adds no fields, and its serialize passes straight to
 * SliderAttrib.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class VerticalSliderAttrib extends SliderAttrib{

	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}
	
}
