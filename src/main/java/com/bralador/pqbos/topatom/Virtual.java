/*
 * Binding atom that, when loaded from an archive, drops its binding and then reads a count
 * followed by that many integers into the order array exposed by getOrderArray.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

public class Virtual extends BindAtom {

	protected CObArray 		m_aOrder;
	public CObArray getOrderArray() {
		return m_aOrder;
	}
	@Override
	public int getFieldIndex() {
		return super.getFieldIndex();
	}
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		
		// Loading only: an existing array is reused, so the new entries are appended to any
		// already present.
		if (!ar.isStored()) {
			dropBindatom();
			if (m_aOrder == null) {
				m_aOrder = new CObArray();
			}
			
			int nCount = ar.toInt();
			for (int i = 0; i < nCount; i++) {
				int val = ar.toInt();
				m_aOrder.add(Integer.valueOf(val));
			}	
		}
	}
	
}
