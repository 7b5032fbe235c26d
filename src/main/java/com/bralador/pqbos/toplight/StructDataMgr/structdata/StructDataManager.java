/*
 * Loads the list of StructDataObject definitions from a CArchiveX archive and looks them up by
 * name. serialize must run on a load-mode archive before findStructDataObject, because the list is
 * only created there.
 */
package com.bralador.pqbos.toplight.StructDataMgr.structdata;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

import java.util.ArrayList;

public class StructDataManager implements ISerializeX {

	private ArrayList<StructDataObject> m_alStructDataList;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		if(!ar.isStored()) {
			ar.getVersion("StructData_Mgr");
			// The object count precedes the objects, and each object reads its own data from the
			// archive in turn.
			int count = ar.toInt();

			m_alStructDataList = new ArrayList<StructDataObject>();


			for (int i = 0; i < count; i++) {
				StructDataObject tPStructDataObject = new StructDataObject();
				tPStructDataObject.serialize(ar);
				m_alStructDataList.add(tPStructDataObject);
			}
		}
	}

	public StructDataObject findStructDataObject(String strName) {
		StructDataObject rValue = null;
		
		// The list is null until serialize has loaded it, so a lookup before loading throws.
		for (StructDataObject tPStructDataObject : m_alStructDataList) {
			
			// Names match case-insensitively; the first match wins, and null is returned when
			// nothing matches.
			if(strName.equalsIgnoreCase(tPStructDataObject.getName())) {
				rValue = tPStructDataObject;
				break;
			}
		}

		return rValue;
	}
}
