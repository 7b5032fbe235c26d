/*
 * Adds a second property id, read after the base fields, and applies it through getValueEx to the
 * result of internalAction. Assignment does nothing.
 */
package com.bralador.pqbos.script.item;

import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

public class CFuncTempItemEx extends CFuncTempItem implements ISerializeX {
	private int m_nPropIdEx = -1;

	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);

		if (ar.isStored()==false) {
			m_nPropIdEx = ar.toInt();
			// The flag decides whether an extra argument id list follows.
			if (ar.toBoolean()) {
				serializeArgIdListEx(ar);
			}
		}
	}

	public CSymbol getValue() throws PQScriptException {
		// Called with no atom index executor and a null second argument.
		CSymbol pValueSymbol = internalAction(null, null);

		if (pValueSymbol == null)
			return null;

		return getValueEx(pValueSymbol, m_nPropIdEx);
	}

	public void setValue(CSymbol objValue) throws PQScriptException {
	}
	
	/**
	 * Lets subclasses apply the same extra property id.
	 */
	protected int getPropIdEx() {
		return m_nPropIdEx;
	}
}
