package com.bralador.pqbos.topsmartatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Adds one string, the app key, read after the base map fields when loading; storing writes
 * nothing extra.
 */
public class GoogleMapViewAttrib extends MapViewAttrib {

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		if(!ar.isStored()) {
			m_strAppKey = ar.toStringX();
		}
	}
}
