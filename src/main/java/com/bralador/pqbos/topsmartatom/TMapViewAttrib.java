/*
 * Reads one extra string, the app key, into the inherited m_strAppKey after the MapViewAttrib
 * fields when loading; storing adds nothing.
 */
package com.bralador.pqbos.topsmartatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

@SuppressWarnings("serial")
public class TMapViewAttrib extends MapViewAttrib {
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException{
		
		super.serialize(ar);
		if (!ar.isStored()) {
			m_strAppKey = ar.toStringX(); 
		
		}
		
	}



}
