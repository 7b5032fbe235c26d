/*
 * Calls a script-defined function through the resolved symbol. initialize first resolves the
 * symbol in the base class, then turns each argument id into an expression executor bound to the
 * core's owner block. When the symbol is a CFuncSymbol of kind 2, getValue registers the function
 * executor on the form's call stack, builds the argument array, resets the symbol, then
 * initializes, attaches arguments, executes and unregisters. It returns the call symbol.
 * makeArgumentList is shared with subclasses, which reuse the same count-prefixed argument layout.
 */
package com.bralador.pqbos.script.item;

import com.bralador.pqbos.script.exe.CExeCore;
import com.bralador.pqbos.script.exe.CExprExe;
import com.bralador.pqbos.script.exe.CFormExe;
import com.bralador.pqbos.script.exe.CFuncExe;
import com.bralador.pqbos.script.server.CDataColServer;
import com.bralador.pqbos.script.server.CDataRowServer;
import com.bralador.pqbos.script.server.CDataTableServer;
import com.bralador.pqbos.script.symbol.CFuncSymbol;
import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.exception.message.PQExceptionMessage;
import com.bralador.pqcore.exception.reason.PQExceptionReason;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.ISerializeX;
import com.bralador.pqcore.topapp.carrayx.CObArrayX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;
import com.bralador.pqcore.topapp.carrayx.CWordArrayX;

public class CFuncItem extends CExprItem implements ISerializeX {
	/**
	 * Argument expression ids, created by the constructor and loaded from the archive after the
	 * base fields.
	 */
	protected CWordArrayX m_arArgIdList = null;
	/**
	 * Argument executors resolved from the ids, built once on the first successful initialize.
	 */
	protected CObArrayX m_arArgList = null;
	
	public CFuncItem() {
		createArgIdList();
	}

	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);

		// After clearArgIdList this is null, so no argument ids are read or written.
		if (m_arArgIdList != null) {
			m_arArgIdList.serialize(ar);
		}
	}

	public boolean initialize(CObjectX objObjectX) throws PQScriptException {
		// Arguments are not resolved when the call symbol itself could not be found.
		if (super.initialize(objObjectX) == false) return false;
		
		// A call without arguments is valid as soon as the symbol resolves.
		if (m_arArgIdList == null || m_arArgIdList.getSize() == 0) return true;

		if (m_arArgList == null) {
			m_arArgList = new CObArrayX();
			int nArgCnt = m_arArgIdList.getSize();		
			for (int i = 0; i < nArgCnt; i++) {
				// Elements are parsed from their string form, so any numeric element type yields
				// the id.
				int nArgId = Integer.parseInt(m_arArgIdList.get(i).toString());
				CExeCore pCore = (CExeCore) objObjectX;
				CExprExe pArgExe = pCore.queryExprExe(nArgId);
				// Missing executors are skipped, so the list can be shorter than the id list while
				// keeping the order of those found.
				if (pArgExe != null) {
					pArgExe.setOwnerBlock(pCore.getOwnerBlock());
					pArgExe.initialize(objObjectX);
					m_arArgList.add(pArgExe);
				}
			}
		}
		
		// Fails only when ids exist but none resolved to an executor.
		if (m_arArgIdList.getSize() != 0) {
			if (m_arArgList == null) return false;
			if (m_arArgList.getSize() <= 0) return false;
		}

		return true;
	}
	
	public CSymbol getValue() throws PQScriptException {
		// Expression 식에 계산할 필요가 없기때문에 Func Symbol 정보가 있으면 처리한다.
		CSymbol pScriptCallSymbol = getSymbol();
		CFuncSymbol pScriptFuncSymbol = null;

		try {
			// A symbol of another type triggers the caught ClassCastException, leaves this null,
			// and the method ends by returning null.
			pScriptFuncSymbol = (CFuncSymbol) pScriptCallSymbol;
		} catch (ClassCastException e) {
		}

		// 함수 콜호출 방식의 심볼 종류는 2이다.
		if (pScriptFuncSymbol != null && 2 == pScriptFuncSymbol.getSymbolKind()) {
			CFormExe pFormExe = getFormExe();
			if (pFormExe != null) {
				// 함수 실행
				CFuncExe pFuncExe = pScriptFuncSymbol.getFuncExe();
				if (pFuncExe != null) {
					// 함수 실행 스크립트의 ExeID를 할당한다.
					pFuncExe.setExeId(pScriptFuncSymbol.getFuncExeID());
					pFuncExe.setOwnerBlock(pFormExe);

					pFormExe.regCallStack(pFuncExe);

					// 함수 실행 아규먼트 리스트 생성
					CVariantX[] arArgs = null;
					// Slot 0 holds the count. For two arguments the array has length 3: [0] = 2,
					// and [1] and [2] are the results.
					if (m_arArgList != null && m_arArgList.getSize() > 0) {
						int nCount = m_arArgList.getSize();
						arArgs = new CVariantX[nCount + 1];
						makeArgumentList(nCount, arArgs);
					}

					pScriptFuncSymbol.initValue();

					pFuncExe.initialize(pFormExe);

					if (arArgs != null)
						pFuncExe.attachArgList(arArgs);

					pFuncExe.execute();

					pFormExe.unRegCallStack(pFuncExe);

					return pScriptCallSymbol;
				}
			}

			// Reached only for a kind-2 function symbol whose form executor or function executor
			// is missing. The target reads like "3_17" (exe id, then symbol id).
			String strTarget = m_nExeId + "_" + m_nSymbolId;
			PQExceptionMessage message = new PQExceptionMessage();
			PQExceptionReason reason = new PQExceptionReason();
			throw PQScriptException.create(this, message.s_PQScript_FailExecuteScript, strTarget + "|_" + reason.s_PQScript_FailCreateSymbol);
		}

		return null;
	}

	/**
	 * arArgs must have at least nCount + 1 slots, and nCount must not exceed the executor list
	 * size.
	 */
	public boolean makeArgumentList(int nCount, CVariantX[] arArgs) throws PQScriptException {
		if (m_arArgList == null || nCount == 0 || arArgs == null)
			return false;

		// 인자갯수 설정
		arArgs[0] = new CVariantX(nCount);

		for (int i = 0; i < nCount; i++) {
			CExprExe pExeResult = (CExprExe) m_arArgList.getAt(i);
			if (pExeResult != null) {
				CSymbol pResoultSymbol = pExeResult.getResult();
				arArgs[i + 1] = new CVariantX(pResoultSymbol);

				// 행/열 데이터 배열인 경우 문자열 배열로 바꾸고 각 String의 뒤 공백을 Trim처리한다.
				if (pResoultSymbol.getType() == 4) {
					// Class equality is exact, so subclasses of the row or column servers keep
					// their original symbol argument.
					if (pResoultSymbol.toExeServer().getClass() == CDataRowServer.class
							|| pResoultSymbol.toExeServer().getClass() == CDataColServer.class) {
						CStringArray pStringArray = new CStringArray();
						((CDataTableServer) pResoultSymbol.toExeServer()).getStringArrayData(pStringArray);
						for (int j = 0; j < pStringArray.getCount(); j++)
							pStringArray.setAt(j, StringLib.trimEnd(pStringArray.get(j).toString()));

						arArgs[i + 1] = new CVariantX(pStringArray);
					}
				}

				// 사용한 임시메모리를 해제한다.
				releaseTempSymbol(pResoultSymbol);
			}
		}

		// Returns true even when some executors were null; those argument slots stay null.
		return true;
	}
	
	protected CObArrayX getArgList() {
		return m_arArgList;
	}

	protected void createArgIdList() {
		m_arArgIdList = new CWordArrayX();
	}
	
	protected void clearArgIdList() {
		// With the id list gone, serialize skips argument ids and initialize succeeds once the
		// symbol resolves.
		if (m_arArgIdList != null) 
			m_arArgIdList = null;
	}
}
