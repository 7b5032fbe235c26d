/*
 * Script-side server for a form: every property get, property set and action call, whether
 * addressed by object id or object name, is forwarded unchanged to the CScriptDoc given at
 * construction, and that document's return code goes back to the script as is.
 */
package com.bralador.pqbos.script.server;

import com.bralador.pqbos.script.CScriptDoc;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.topapp.CVariantX;

/**
 * 폼(문서) 서버. 스크립트의 폼 심볼이 가리키는 서버로, 객체 ID나 객체 이름이 붙은 Property, Action 호출을
 * 그대로 문서(CScriptDoc)에 넘긴다.
 */
public class CFormServer extends CExeServer {

	public CFormServer(CScriptDoc objDoc) {
		super(objDoc);
	}

	@Override
	public boolean isValidServer() {
		// The server stays valid until dropServer clears the document reference.
		return null != m_objDoc;
	}

	@Override
	protected void dropServer() {
		// The forwarding methods below use m_objDoc without a null check, so they must only be
		// called while isValidServer is true.
		m_objDoc = null;
	}

	@Override
	public int action(int wObjID, int wPropID, CVariantX[] pvaArgs, CVariantX pvRetValue) throws PQScriptException {
		// On a plain CScriptDoc each forwarded call returns 3, meaning not handled; a subclass
		// document supplies the real handling.
		return m_objDoc.action(wObjID, wPropID, pvaArgs, pvRetValue);
	}

	@Override
	public int action(String strObjName, int wPropID, CVariantX[] pvaArgs, CVariantX pvRetValue) throws PQScriptException {
		return m_objDoc.action(strObjName, wPropID, pvaArgs, pvRetValue);
	}

	@Override
	public int getProperty(int wObjID, int wPropID, CVariantX pvRetValue) throws PQScriptException {
		return m_objDoc.getProperty(wObjID, wPropID, pvRetValue);
	}

	@Override
	public int getProperty(String strObjName, int wPropID, CVariantX pvRetValue) throws PQScriptException {
		return m_objDoc.getProperty(strObjName, wPropID, pvRetValue);
	}

	@Override
	public int setProperty(int wObjID, int wPropID, CVariantX[] pvValue, CVariantX pvRetValue) throws PQScriptException {
		return m_objDoc.setProperty(wObjID, wPropID, pvValue, pvRetValue);
	}

	@Override
	public int setProperty(String strObjName, int wPropID, CVariantX[] pvValue, CVariantX pvRetValue) throws PQScriptException {
		return m_objDoc.setProperty(strObjName, wPropID, pvValue, pvRetValue);
	}
}
