package com.bralador.pqbos.topwebatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Base of the menus that show their items in their own control (slide, cover flow).
 */
public class WebBaseMenu extends WebMenu {

	/**
	 * Nothing is read beyond WebMenu, so the stream layout matches it.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}
}
