/*
 * Applies a second property id, read from the archive after the base fields, to the result of the
 * base object call through getValueEx. Assignment through this item does nothing.
 */
package com.bralador.pqbos.script.item;

import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

public class CFuncObjItemEx extends CFuncObjItem implements ISerializeX {
	private int m_nPropIdEx = -1;
	
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);

		if (ar.isStored()==false) {
			m_nPropIdEx = ar.toInt();
			// The flag decides whether an extra argument id list follows in the archive.
			if (ar.toBoolean()) {
				serializeArgIdListEx(ar);
			}
		}
	}

	public CSymbol getValue() throws PQScriptException {
		CSymbol pValueSymbol = super.getValue();

		// The extra property is not applied when the base call produced nothing.
		if (pValueSymbol == null)
			return null;

		return getValueEx(pValueSymbol, m_nPropIdEx);
	}

	public void setValue(CSymbol objValue) throws PQScriptException {
	}
}
