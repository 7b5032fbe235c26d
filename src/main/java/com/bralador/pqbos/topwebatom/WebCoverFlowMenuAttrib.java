package com.bralador.pqbos.topwebatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Attributes of the cover-flow menu: the menu attributes as they are.
 */
public class WebCoverFlowMenuAttrib extends WebMenuAttrib {

	/**
	 * Nothing is added to the menu attributes, so the layout matches WebMenuAttrib.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}
}
