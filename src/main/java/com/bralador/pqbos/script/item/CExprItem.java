/*
 * Base expression item that reads an executable id and a symbol id from an archive, resolves them
 * once through the execution core in initialize, and returns the resolved symbol as its value.
 * Temporary symbols are borrowed from and returned to the form executor attached with setFormExe.
 * Without that executor, getTempSymbol yields null and releaseTempSymbol does nothing. Subclasses
 * override getValue and setValue; the base setValue ignores its argument.
 */
package com.bralador.pqbos.script.item;

import com.bralador.pqbos.script.exe.CExeCore;
import com.bralador.pqbos.script.exe.CFormExe;
import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.ISerializeX;

public class CExprItem extends CObjectX implements ISerializeX {
	protected int m_nSourceLine;
	/**
	 * Stays -1 when the archive's script version is 0, because that version stores no executable
	 * id.
	 */
	protected int m_nExeId = -1;
	/**
	 * Integer.MAX_VALUE marks "no symbol"; initialize also treats -1 as no symbol and skips the
	 * lookup for both.
	 */
	protected int m_nSymbolId = Integer.MAX_VALUE;
	protected CSymbol m_objSymbol = null;
	protected CFormExe m_objFormExe = null;
	
	public CExprItem() {
	}

	public CFormExe getFormExe() {
		return m_objFormExe;
	}
	
	public CSymbol getSymbol() {
		return m_objSymbol;
	}

	public int getSymbolId() {
		return m_nSymbolId;
	}

	public CSymbol getTempSymbol() {
		if (m_objFormExe != null)
			return m_objFormExe.getTempSymbol();

		return null;
	}

	public CSymbol getValue() throws PQScriptException {
		return m_objSymbol;
	}

	public boolean initialize(CObjectX objObjectX) throws PQScriptException {
		// The lookup runs only while no symbol is cached, so later calls reuse the first result
		// and return true at once.
		if (m_objSymbol == null) {
			if (Integer.MAX_VALUE != m_nSymbolId && -1 != m_nSymbolId) {
				// The argument must be a CExeCore, or the cast throws ClassCastException.
				CExeCore pExeCore = (CExeCore) objObjectX;
				CSymbol pExeSymbol = pExeCore.querySymbol(m_nExeId, m_nSymbolId);
				m_objSymbol = pExeSymbol;

				if (m_objSymbol != null)
					m_objSymbol.initialize(objObjectX);
			}
		}

		return m_objSymbol != null;
	}

	public void releaseTempSymbol(CSymbol pSymbol) {
		if (m_objFormExe != null && pSymbol != null) {
			m_objFormExe.releaseTempSymbol(pSymbol);
		}
	}

	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);

		// Only loading reads these fields. Version 0 reads just the symbol id, version 1 adds a
		// short exe id first, and version 2 or higher also reads the source line. For example,
		// version 2 reads a short, then an int, then an int.
		if (ar.isStored()==false) {
			int scriptVersion = ar.getScriptVersion();
			if (scriptVersion > 0) {
				m_nExeId = ar.toShort();
			}
			
			m_nSymbolId = ar.toInt();

			if (1 < scriptVersion) {
				m_nSourceLine = ar.toInt();
			}
		}
	}

	public void setFormExe(CFormExe pFormExe) {
		this.m_objFormExe = pFormExe;
	}

	public void setValue(CSymbol objValue) throws PQScriptException {
	}

	// Job Config QB_EBL 소스를 사용하는 경우 배열과 ID데이터는 1Base이다.
	protected boolean isOneBase() {
		// Requires setFormExe to have been called first; otherwise the dereference throws
		// NullPointerException.
		return m_objFormExe.useEBLSource();
	}
}
