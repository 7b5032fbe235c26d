package com.bralador.pqbos.script.item;

import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

/**
 * Calls an action, with arguments, on an object named by a string from the form's string table;
 * assignment sets the named object's property with the same arguments.
 */
public class CFuncTempItem extends CTempItem implements ISerializeX {
	public CFuncTempItem() {
		// CObjectItem drops the argument id list; a call keeps one, read by CFuncItem.serialize.
		createArgIdList();
	}

	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}

	public CSymbol getValue() throws PQScriptException {
		// Each read runs the action again with no arguments passed here; no value is cached.
		return internalAction(null, null);
	}

	public void setValue(CSymbol objValue) throws PQScriptException {
		// Assignment goes through the property setter, not the action.
		internalSetProperty(objValue, null, null);
	}
}
