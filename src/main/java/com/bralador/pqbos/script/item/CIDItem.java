/*
 * A plain identifier whose value is its resolved symbol. setValue assigns the given symbol into
 * it.
 */
package com.bralador.pqbos.script.item;

import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

public class CIDItem extends CExprItem implements ISerializeX {
	public CIDItem() {
		
	}
	
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}
	
	public void setValue(CSymbol objValue) throws PQScriptException {
		CSymbol pScriptSymbol = getSymbol();

		// Silently does nothing when the value is null or the symbol was never resolved.
		if (objValue != null && pScriptSymbol != null)
			pScriptSymbol.assign(objValue);
	}
}
