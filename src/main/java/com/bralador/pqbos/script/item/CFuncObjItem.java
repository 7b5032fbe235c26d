/*
 * Runs an object action or property assignment on the resolved symbol, using the object and
 * property ids this item inherits. getValue builds the count-prefixed argument array and calls the
 * symbol's action with a temp output symbol. When arguments exist it then passes them to
 * exChangeOutputData. setValue builds the same array and calls setProperty. A nonzero return from
 * either call becomes a PQScriptException, and both pass the form's one-base setting, so a form
 * executor must be attached.
 */
package com.bralador.pqbos.script.item;

import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.exception.message.PQExceptionMessage;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.ISerializeX;

public class CFuncObjItem extends CObjectItem implements ISerializeX {
	public CFuncObjItem() {
		createArgIdList();
	}

	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}

	public CSymbol getValue() throws PQScriptException {
		// An unresolved symbol yields null rather than an exception.
		if (m_objSymbol == null)
			return null;

		String strLanguageKey;

		// The key is used only in the failure message, e.g. "<symbol class> 3_17|5_2" for exe 3,
		// symbol 17, object 5, property 2.
		strLanguageKey = m_objSymbol.getClass().getName();
		strLanguageKey += " " + m_nExeId + "_" + m_nSymbolId;
		strLanguageKey += "|" + m_nObjId + "_" + m_nPropId; // 메시지 출력용

		CSymbol pOutputSymbol = getTempSymbol();
		// No temp symbol, e.g. without a form executor, is reported as a failure with an empty
		// detail.
		if (pOutputSymbol == null) {
			PQExceptionMessage message = new PQExceptionMessage();
			throw PQScriptException.create(this, message.s_PQScript_FailExecuteScript, "");
		}

		CVariantX vaArgList[] = null;

		// 아규먼트가 있는 경우 아규먼트 데이터를 가져온다.
		if (m_arArgList != null && m_arArgList.getSize() > 0) {
			int nCount = m_arArgList.getSize();
			vaArgList = new CVariantX[nCount + 1]; // Count
			makeArgumentList(nCount, vaArgList);
		}

		// EBL 소스를 사용하는 경우 스크립트 심볼을 1Base로 처리한다.
		if (m_objSymbol.action(m_nObjId, m_nPropId, vaArgList, pOutputSymbol, isOneBase()) != 0) {
			PQExceptionMessage message = new PQExceptionMessage();
			throw PQScriptException.create(this, message.s_PQScript_FailExecuteScript, strLanguageKey);
		}

		// The argument array is handed on only when arguments were built.
		if (vaArgList != null)
			exChangeOutputData(vaArgList, m_arArgList);

		return pOutputSymbol;
	}

	public void setValue(CSymbol objValue) throws PQScriptException {
		// Returns silently for a null value, an unresolved symbol, or no arguments, so assignment
		// needs at least one argument.
		if (objValue == null)
			return;
		else if (m_objSymbol == null)
			return;
		else if (m_arArgList == null)
			return;
		else if (m_arArgList.getSize() == 0)
			return;

		try {
			int nArgCnt = m_arArgList.getSize();
			// 0번째 인자에 실제 인자개수를 전달해야한다.
			CVariantX[] vaArgList = new CVariantX[nArgCnt + 1];

			// 아규먼트가 있는 경우 아규먼트 데이터를 가져온다.
			makeArgumentList(nArgCnt, vaArgList);

			String strLanguageKey;
			// Same "exe_symbol|object_property" layout as getValue, without the class name.
			strLanguageKey = m_nExeId + "_" + m_nSymbolId + "|" + m_nObjId + "_" + m_nPropId;

			// EBL 소스를 사용하는 경우 스크립트 심볼을 1Base로 처리한다.
			if (m_objSymbol.setProperty(m_nObjId, m_nPropId, vaArgList, objValue, isOneBase()) != 0) {
				PQExceptionMessage message = new PQExceptionMessage();
				throw PQScriptException.create(this, message.s_PQScript_FailExecuteScript, strLanguageKey);
			}
		} catch (PQScriptException ex) {
			// Script errors reach the caller; any other exception is only printed, so the
			// assignment fails silently.
			throw ex;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
