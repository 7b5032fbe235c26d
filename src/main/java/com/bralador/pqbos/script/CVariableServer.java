package com.bralador.pqbos.script;

import com.bralador.pqbos.script.exe.CFormExe;
import com.bralador.pqbos.script.server.CExeServer;
import com.bralador.pqbos.script.server.CScriptServer;
import com.bralador.pqbos.script.symbol.CFuncSymbol;
import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.topapp.CVariantX;

/**
 * 이름으로 등록된 공통 스크립트(CScriptApp.OpenScriptServer)의 전역 변수와 함수를 심볼 인덱스로 다루는 서버.<br>
 * Property는 그 인덱스의 변수 값을 읽고 쓰며, Action은 그 인덱스의 함수를 실행한다.
 */
public class CVariableServer extends CExeServer {
	private String m_strName;

	public CVariableServer(CScriptDoc objDoc, String strName) {
		super(objDoc);
		m_strName = strName;
	}

	private CFormExe getFormExe() {
		// The script server is looked up by name on every call, so a server opened or replaced
		// later is picked up.
		CScriptServer objServer = CScriptApp.getScriptServer(m_strName);
		return null != objServer ? objServer.getFormExe() : null;
	}

	private CSymbol getVariable(int nIndex) {
		CFormExe objFormExe = getFormExe();
		return null != objFormExe ? objFormExe.getSymbol(nIndex) : null;
	}

	@Override
	public boolean isValidServer() {
		// False while no script is registered under this name.
		return null != getFormExe();
	}

	/** 심볼 nIndex의 값을 돌려준다. 심볼이 없으면 7. */
	@Override
	public int get_Property(int nIndex, CVariantX[] pvaArgs, CVariantX pRetVal) {
		CSymbol objSymbol = getVariable(nIndex);
		if (null == objSymbol)
			return 7;
		pRetVal.setValue(objSymbol);
		return 0;
	}

	/** 심볼 nIndex에 값을 넣는다. 심볼이 없으면 7. */
	@Override
	public int set_Property(int nIndex, CVariantX[] pvaArgs, CVariantX pValue) {
		CSymbol objSymbol = getVariable(nIndex);
		if (null == objSymbol)
			return 7;
		objSymbol.setValue(pValue);
		return 0;
	}

	/** 심볼 nIndex의 함수를 인자와 함께 실행한다. 함수 심볼이 아니면 7. */
	@Override
	public int action(String strObjName, int nIndex, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
		CSymbol objSymbol = getVariable(nIndex);
		// instanceof is also false for a missing symbol, so both cases give 7.
		if (!(objSymbol instanceof CFuncSymbol))
			return 7;
		// Also 7 when the handler call reports failure; 0 only after the function has run.
		if (!getFormExe().callMsgHandler(((CFuncSymbol) objSymbol).getFunctionName(), pvaArgs, pRetVal))
			return 7;
		return 0;
	}
}
