/*
 * Pairs a CFuncExe with a CObStack snapshot of its symbols, so they can be saved and handed back
 * later. The executor fills the stack in backupSymbols and takes it back in returnSymbols, which
 * then empties it.
 */
package com.bralador.pqbos.script;

import com.bralador.pqbos.script.exe.CFuncExe;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.message.PQExceptionMessage;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.ISerializeX;
import com.bralador.pqcore.topapp.carrayx.CObArrayX;

public class CCallStackInfo extends CObjectX implements ISerializeX {
	protected CFuncExe m_pFuncExe;
	protected CObArrayX m_poaSymbols;

	public CCallStackInfo() {
		m_pFuncExe = null;
	}
	
	public CCallStackInfo(CFuncExe FuncExe) throws PQScriptException {
		m_pFuncExe = FuncExe;
		backupSymbols();
	}

	public CFuncExe getFuncExe() {
		return m_pFuncExe;
	}
	
	public CObArrayX getBackupSymbols() {
		return m_poaSymbols;
	}

	/**
	 * Needs a non-null executor. A false result becomes a PQScriptException, which the catch below
	 * also receives, so the stack is cleared before the exception is rethrown.
	 */
	public boolean backupSymbols() throws PQScriptException {
		try {
			if (m_poaSymbols == null) {
				m_poaSymbols = new CObStack();
			}
			boolean bRet = m_pFuncExe.backupSymbols(m_poaSymbols);
			if (!bRet) {
				PQExceptionMessage msg = new PQExceptionMessage();
				throw PQScriptException.create(this, msg.s_PQScript_FailExecuteScript, "");
			}
		} catch (PQScriptException e) {
			m_poaSymbols.removeAll();
			e.printStackTrace();
			throw e;
        }

		return true;
	}

	public boolean returnSymbols() {
		boolean bRet=false;

		// A null or empty snapshot counts as success, and nothing is passed to the executor.
		if (m_poaSymbols != null && m_poaSymbols.size() > 0) {
			bRet = m_pFuncExe.returnSymbols(m_poaSymbols);
		}
		else
			bRet = true;

		if (m_poaSymbols != null)
			m_poaSymbols.removeAll();
		return bRet;
	}
}
