/*
 * Adds an atom index id to the temp-function item. initialize resolves it once to an expression
 * executor, which both getValue and setValue pass to the inherited action and property helpers.
 * Initialization fails when no atom index is stored or it does not resolve.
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

public class CFuncTempItemS extends CFuncTempItem  implements ISerializeX {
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
		return internalAction(m_objAtomIndex, null);
	}

	public void setValue(CSymbol pValue) throws PQScriptException {
		// Passes the same atom index executor and null second argument that getValue uses.
		internalSetProperty(pValue, m_objAtomIndex, null);
	}
}
