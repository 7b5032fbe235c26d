/*
 * Adds an atom index id to the extended temp-function item. initialize resolves the id once to an
 * expression executor, and getValue passes that executor to internalAction before applying the
 * extra property id. An item without an atom index fails to initialize.
 */
package com.bralador.pqbos.script.item;

import com.bralador.pqbos.script.exe.CExeCore;
import com.bralador.pqbos.script.exe.CExprExe;
import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.ISerializeX;

public class CFuncTempItemExS extends CFuncTempItemEx implements ISerializeX {
	/**
	 * -1 means no atom index was stored.
	 */
	private int m_nAtomIndex = -1;
	private CExprExe m_objAtomIndex = null;

	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);

		if (ar.isStored()==false) {
			m_nAtomIndex = ar.toInt();
		}
	}

	public boolean initialize(CObjectX objObjectX) throws PQScriptException {
		if (super.initialize(objObjectX) == false)
			return false;
		
		// Resolved only once; later calls keep the cached executor.
		if (-1 != m_nAtomIndex && m_objAtomIndex == null) {
			m_objAtomIndex = initAtomIndex((CExeCore) objObjectX, m_nAtomIndex);
		}

		// The atom index is mandatory: an id of -1, or one that does not resolve, makes initialize
		// fail.
		if (m_objAtomIndex == null)
			return false;

		return true;
	}

	public CSymbol getValue() throws PQScriptException {
		CSymbol pValueSymbol = internalAction(m_objAtomIndex, null);

		if (pValueSymbol == null)
			return null;

		// Uses the inherited extra property id, because this class's own copy of it is private to
		// the parent.
		return getValueEx(pValueSymbol, getPropIdEx());
	}

	public void setValue(CSymbol objValue) throws PQScriptException {
	}
}
