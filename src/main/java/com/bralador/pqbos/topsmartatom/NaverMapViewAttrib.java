/*
 * Extends the map attribute's loading so that, after the parent's fields, one more string is read
 * as the app key; storing adds nothing.
 */
package com.bralador.pqbos.topsmartatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * @brief 네이버맵 어트리뷰트 클래스.
 */
public class NaverMapViewAttrib extends MapViewAttrib {

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		 if(!ar.isStored()){
			 m_strAppKey = ar.toStringX();
		 }
	}
	
	
}
