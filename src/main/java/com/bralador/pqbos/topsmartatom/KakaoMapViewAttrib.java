/*
 * Adds an app key to the map view attributes: it is read after the base fields on load, and
 * nothing extra is written on store.
 */
package com.bralador.pqbos.topsmartatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class KakaoMapViewAttrib extends MapViewAttrib {

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		
		if(!ar.isStored()) {
			m_strAppKey = ar.toStringX();
		}
	}
}
