package com.bralador.pqbos.toplight.processmanager;

import com.bralador.pqbos.script.server.CFuncServer;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

/**
 * This runs an inner function by its numeric id through CFuncServer instead of through an atom.
 */
public class PMInfoInnerFunc extends PMInfo {
	protected int m_nFuncName;
	protected CObArray m_oaParam;
	
	public PMInfoInnerFunc() {
		m_nFuncName = -1;
		m_oaParam = new CObArray();
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		if (ar.isStored() == false) {
			int nVer = ar.getVersion("__PMInfo");
			if (100 <= nVer) {
				m_nFuncName = ar.toInt();
				m_oaParam = (CObArray)ar.readObject();
			}
		}
	}
	
	// setCondInfo: 조건문을 ZT 함수로 설정한다.
	@Override
	public void setCondInfo(CObArray oaCondInfo) {
		super.setCondInfo(oaCondInfo);
		// Legacy layout: index 3 holds the function id and index 4 holds the parameter block,
		// after the base indexes 0 to 2.
		m_nFuncName = TypeX.toInt(oaCondInfo.get(3));
		m_oaParam = (CObArray)oaCondInfo.get(4);
	}
	
	// Execute: 조건이 만족된 후 해당 함수를 수행한 후 결과를 반환한다.
	@Override
	public CVariantX execute(LightJDoc objDoc) throws PQScriptException {
		// Func Server를 얻어온다.
		CFuncServer objFuncServer = new CFuncServer(objDoc, objDoc.getContext().getResources());
		CVariantX varRet = new CVariantX();

		// Parameter가 명시되어 있는지 확인하고 변수인 경우에는 해당 변수 값을 가져온다.
		CStringArray saParam = null;
		// The same rule applies as in the atom case: exactly 2 entries, with the parameter strings
		// at index 1.
		if (m_oaParam != null && 2 == m_oaParam.size()) {
			// Parameter를 실제 값으로 바꾸어 주어야 한다.
			CStringArray saNotRemakePrm = (CStringArray)m_oaParam.getAt(1);
			saParam = remakeValue(saNotRemakePrm, objDoc);
		}

		// zt server를 통해 함수 루틴을 수행한다.
		objFuncServer.action(-1, m_nFuncName, makeParameter(saParam), varRet);

		// The function result is copied into the output variable.
		setOutputValue(objDoc, varRet);
		
		return varRet;
	}
}
