/*
 * Base for one process-manager step: a five-entry condition, an output variable name and a
 * continue flag, loaded from an archive. checkCondition resolves both operands (quoted literal,
 * script global, then document atom) and compares them as numbers or as text. Subclasses override
 * execute and reuse remakeValue, makeParameter and setOutputValue to resolve inputs and store
 * results. The base execute returns null.
 */
package com.bralador.pqbos.toplight.processmanager;

import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.ISerializeX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

public class PMInfo implements ISerializeX {
	/**
	 * When valid, the condition has exactly five entries: index 1 is the operator and indexes 3
	 * and 4 are the operands.
	 */
	protected CStringArray m_saCond;
	protected String m_strOutput;
	protected boolean m_bCondValue;
	protected String m_strEvt;
	protected int m_nVersion;
	
	public PMInfo() {
		m_saCond = new CStringArray();
		m_strOutput = "";
		m_bCondValue = true;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		if (ar.isStored() == false) {
			m_nVersion = ar.getVersion("__PMInfo");
			// Versions below 100 store an event string, a discarded string and a condition-info
			// array passed to setCondInfo, which subclasses override to read extra entries;
			// version 100 and above store the fields directly.
			if (100 > m_nVersion) {
				CObArray oaCondInfo = null;
				m_strEvt = ar.toStringX();
				// This string is read only to advance the archive past it.
				ar.toStringX();
				oaCondInfo = (CObArray) ar.readObject();
				setCondInfo(oaCondInfo);
			}
			else {
				m_strEvt = ar.toStringX();
				m_saCond = (CStringArray) ar.readObject();
				m_strOutput = ar.toStringX();
				m_bCondValue = ar.toBoolean();
			}
		}
	}

	// setCondInfo: 조건문(조건+함수) GetCondInfo()를 사용하여 얻었던 정보를 설정한다.
	public void setCondInfo(CObArray oaCondInfo) {
		// Indexes 0 to 2 hold condition, output and continue flag; subclass overrides read from
		// index 3 onward.
		m_saCond = (CStringArray)oaCondInfo.get(0);
		m_strOutput = TypeX.toString(oaCondInfo.get(1));
		m_bCondValue = TypeX.toBoolean(oaCondInfo.get(2));
	}
	
	// checkCondition: 조건을 만족하는지 여부를 반환한다.
	public boolean checkCondition(LightJDoc objDoc) {
		boolean bRet_ = true;
		// 조건을 검색한다.
		// 조건이 없으면 무조건 만족한다.
		CStringArray saCond = m_saCond;
		// A missing condition, or one that doesn't have five entries, counts as satisfied.
		if (saCond == null || saCond.size() != 5) {
			return true;
		}
		String strVal1 = (String)saCond.getAt(3);
		String strVal2 = (String)saCond.getAt(4);
		if (strVal1.length() == 0 && strVal2.length() == 0) {
			return true;
		}
		strVal1 = getConditionValue(objDoc, strVal1);
		strVal2 = getConditionValue(objDoc, strVal2);
		if (strVal1 == null)
			strVal1 = "";
		if (strVal2 == null)
			strVal2 = "";

		// 숫자로 비교하고, 숫자가 아니면 문자열로 비교한다.
		int nCompRet = 0;
		// A numeric comparison needs both operands to parse as doubles: "10" and "9" compare as 10
		// > 9, but "10" against "9a" falls back to string order, where "10" < "9a".
		try{
			double dV1= Double.parseDouble(strVal1);
			double dV2 = Double.parseDouble(strVal2);
			nCompRet = Double.compare(dV1, dV2);
		}catch(NumberFormatException e){
			nCompRet = strVal1.compareTo(strVal2);
		}
		// An unrecognized operator leaves bRet_ true, so the condition passes.
		String strOp = (String)saCond.getAt(1);
		if (strOp.equals("=")) {
			if (nCompRet != 0)
				bRet_ = false;
		}
		else if (strOp.equals(">")) {
			if (nCompRet <= 0)
				bRet_ = false;
		}
		else if (strOp.equals("<")) {
			if (nCompRet >= 0)
				bRet_ = false;
		}
		else if (strOp.equals(">=")) {
			if (nCompRet < 0)
				bRet_ = false;
		}
		else if (strOp.equals("<=")) {
			if (nCompRet > 0)
				bRet_ = false;
		}
		else if (strOp.equals("<>")) {
			if (nCompRet == 0)
				bRet_ = false;
		}

		return bRet_;
	}
	
	// isContinue: 조건을 계속해서 수행 할 수 있는지 여부를 반환한다.
	public boolean isContinue() {
		return m_bCondValue;
	}
	
	// execute: 조건이 만족된 후 해당 함수를 수행한 후 결과를 반환한다.
	public CVariantX execute(LightJDoc doc) throws PQScriptException {
		CVariantX varRet = null;
		
		return varRet;
	}
	
	// remakeValue: 수행 시에 입력 값에 따른 값 변환
	protected String remakeValue(String strPrm, LightJDoc objDoc) {
		String var = strPrm.trim();
		if (-1 != var.indexOf("\"")) {
			// A lone quote is kept as it is, because stripping it would call substring(1, 0) and
			// throw.
			if (var.equals("\"")) {
			}
			else if (var.indexOf("\"") == 0 && var.length() - 1 == var.lastIndexOf("\"")) {
				var = var.substring(1, var.length() - 1);
			}
		}
		else {
			// The @PATH test is case-insensitive, and the untrimmed input is returned.
			if(strPrm.toUpperCase().trim().indexOf("@PATH") == 0){
				// "@PATH" 로 시작하면 변수가 아니므로 입력 그대로 반환한다.
				return strPrm;
			}
			// Script globals take precedence over document atoms, and an unknown name is returned
			// trimmed as a literal.
			if (true == CScriptApp.containsGlobalInfo(var)) {
				var = CScriptApp.lookupGlobalInfo(var);
			}
			else {
				Atom objAtom = objDoc.getAtomByVarName(var);
				if(objAtom != null){
					var = objAtom.getValue();
				}
			}
		}
		
		return var;
	}
	
	/** remakeValue : 파라메터 목록 변환용 */
	protected CStringArray remakeValue(CStringArray saPrm, LightJDoc objDoc) {
		CStringArray retList = new CStringArray();
		for (int i = 0; i < saPrm.size(); i++) {
			String strPrm = (String)saPrm.getAt(i);
			String strRetVal = remakeValue(strPrm, objDoc);
			retList.add(strRetVal);
		}
		return retList;
	}
	
	// makeParameter: 파라미터를 ZT형식에 맞게 array 형태로 만든다.
	protected CVariantX[] makeParameter(CStringArray saPrm) {
		// 파라미터를 ZT형식에 맞게 array 형태로 만든다.
		CVariantX vaPrm[] = null;
		// Null input yields a null array.
		if (saPrm != null) {
			int nSize = saPrm.size();
			// Slot 0 holds the count, and integers are passed as ints and everything else as
			// strings: ["3","x"] becomes [2, 3, "x"].
			vaPrm = new CVariantX[nSize + 1];
			CVariantX var = new CVariantX(nSize);
			vaPrm[0] = var;
			for (int i = 0; i < nSize; i++) {
				String strPrmVal = (String)saPrm.getAt(i);
				try{
					int nPrmVal = Integer.parseInt(strPrmVal);
					vaPrm[i+1] = new CVariantX(nPrmVal);
				}catch(NumberFormatException e){
					vaPrm[i+1] = new CVariantX(saPrm.getAt(i).toString());
				}
			}
		}
		return vaPrm;
	}
	
	// setOutputValue: 결과 값을 출력 변수에 설정한다.
	protected void setOutputValue(LightJDoc objDoc, CVariantX varRet) {
		String strOutput = m_strOutput;
		// A leading "@" reads the result but stores nothing.
		if (strOutput.indexOf("@") == 0) {	// Focus Control 인 경우...
			varRet.getValue();
		}
		else {
			// A leading "#" is dropped, so "#total" writes atom "total"; an unknown atom or a null
			// result leaves everything unchanged.
			if (strOutput.indexOf("#") == 0) {
				strOutput = strOutput.substring(1);
			}
			Atom objAtom = objDoc.getAtomByVarName(strOutput);
			if (objAtom != null)  {
				Object obj = varRet.getValue();
				if (obj != null) {
					String value = obj.toString();
					objAtom.setValue(value);
				}
			}
		}
	}
	
	// GetConditionValue: 조건 값을 반환한다. 
	protected String getConditionValue(LightJDoc objDoc, String strVal) {
		// Unlike remakeValue, this does no trimming and has no @PATH pass-through; the result can
		// be null, which checkCondition replaces with "".
		String var = strVal;
		if (-1 != var.indexOf("\"")) {
			if (var.indexOf("\"") == 0 && var.length() - 1 == var.lastIndexOf("\"")) {
				var = var.substring(1, var.length() - 1);
			}
		}
		else {
			// Global names are resolved first, as in remakeValue.
			if (true == CScriptApp.containsGlobalInfo(var)) {
				var = CScriptApp.lookupGlobalInfo(var);
			}
			else {
				Atom objAtom = objDoc.getAtomByVarName(var);
				if (objAtom != null) {
					var = objAtom.getValue();
				}
			}
		}
		
		return var;
	}
	
	public boolean isKindOf(Class cls){
		return false;
	}
}
