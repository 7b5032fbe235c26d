package com.bralador.pqbos.topwebatom;

import com.bralador.pqbos.topatom.LandAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Base of the web atom attributes (media, menus, resizable views); it stores what every land
 * attribute stores.
 */
public class WebAttrib extends LandAttrib {

	/**
	 * Nothing is added here, so the stream layout is exactly that of LandAttrib.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}
}
