/*
 * Step that reads or writes a property of a named atom, or invokes an action on it, through the
 * document, then stores the result in the output variable. For version 100 and above, loading
 * reads the base fields and then the atom name, property id, parameters, property flag and input
 * values; older archives supply these through setCondInfo at indexes 3 to 7. execute resolves the
 * parameters and turns the input value into a boolean, an int or a resolved string. It then
 * dispatches on whether the atom is the document's frame and on the property flag, and finally
 * calls setOutputValue.
 */
package com.bralador.pqbos.toplight.processmanager;

import android.content.res.Resources;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

public class PMInfoAtomFunc extends PMInfo {
	protected String m_strAtomName;
	protected int m_nProperty;
	protected CObArray m_oaParam;
	protected boolean m_bIsProperty;
	protected CStringArray m_saInputValue;
	
	public PMInfoAtomFunc() {
		m_strAtomName = "";
		m_nProperty = -1;
		m_oaParam = new CObArray();
		m_bIsProperty = false;
		m_saInputValue = new CStringArray();
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		// For old archives the base calls setCondInfo, which dispatches to this class's override,
		// so the extra fields are filled there.
		super.serialize(ar);
		if (ar.isStored() == false) {
			int nVer = ar.getVersion("__PMInfo");
			if (100 <= nVer) {
				m_strAtomName = ar.toStringX();
				m_nProperty = ar.toInt();
				m_oaParam = (CObArray)ar.readObject();
				m_bIsProperty = ar.toBoolean();
				m_saInputValue = (CStringArray)ar.readObject();
			}
		}
	}
	
	// setCondInfo: 조건문을 ControlInfo 이름으로 설정한다.
	@Override
	public void setCondInfo(CObArray oaCondInfo) {
		super.setCondInfo(oaCondInfo);
		m_strAtomName = TypeX.toString(oaCondInfo.get(3));
		m_nProperty = TypeX.toInt(oaCondInfo.get(4));
		m_oaParam = (CObArray)oaCondInfo.get(5);
		m_bIsProperty = TypeX.toBoolean(oaCondInfo.get(6));
		m_saInputValue = (CStringArray)oaCondInfo.get(7);
	}
	
	// Execute: 조건이 만족된 후 해당 함수를 수행한 후 결과를 반환한다.
	@Override
	public CVariantX execute(LightJDoc objDoc) throws PQScriptException {
		CVariantX varRet = new CVariantX();

		// Parameter가 명시되어 있는지 확인하고 변수인 경우에는 해당 변수 값을 가져온다.
		CStringArray saParam = null;
		String strPrm;
		// Parameters are used only when m_oaParam has exactly two entries, with the raw strings at
		// index 1; otherwise saParam stays null and makeParameter returns null.
		if (m_oaParam != null && 2 == m_oaParam.size()) {
			// Parameter를 실제 값으로 바꾸어 주어야 한다.
			CStringArray saNotRemakePrm = (CStringArray)m_oaParam.getAt(1);
			saParam = remakeValue(saNotRemakePrm, objDoc);
		}
		
		// m_saInputValue must have at least two entries, because index 1 is read without a check.
		strPrm = (String)m_saInputValue.getAt(1);
			//strPrm에 따옴표가 씌여져있나?
			String strTrim = strPrm.trim();
			// One pair of surrounding quotes is stripped, and a lone quote is left as it is.
			if (!strTrim.equals("\"") && strTrim.indexOf("\"") == 0 && strTrim.length() - 1 == strTrim.lastIndexOf("\"")) {
				strTrim = strTrim.substring(1, strTrim.length() - 1);
			}	
		
			Resources resources = ContextApplication.getInstance().getResources();
			try{
				// The true/false check compares the trimmed, unquoted input exactly against
				// localized resource strings.
				if (strTrim.equals(resources.getString(R.string.val_true))) {
					varRet.setValue(true);
				}
				else if (strTrim.equals(resources.getString(R.string.val_false))) {
					varRet.setValue(false);
				}else{
					// Text that matches neither localized string is parsed as an int, so a quoted
					// "12" becomes 12.
					int nVal = Integer.parseInt(strTrim);
					varRet.setValue(nVal);
				}
			}catch (NumberFormatException e){
				// 숫자가 아니면 변수 값으로 치환한다.
				strPrm = remakeValue(strPrm, objDoc);
				
				varRet.setValue(strPrm);
			}
		
		// When the named atom is the frame itself, it is addressed by index -1 rather than by
		// name.
		if (objDoc.getFrameAttrib().getName().equals(m_strAtomName)) {
			int nProperty = m_nProperty;
			if (m_bIsProperty == true) {
				// With the property flag set and an output variable, the property is read, through
				// action when parameters exist; without an output variable it is written through
				// setProperty, with varRet as the value.
				if (m_strOutput.length() > 0) {
					if (saParam == null) {
						objDoc.getProperty(-1, nProperty, varRet);
					}
					else {
						objDoc.action(-1, nProperty, makeParameter(saParam), varRet);
					}
				}
				else {
					objDoc.setProperty(-1, nProperty, makeParameter(saParam), varRet);
				}
			}
			else {
				objDoc.action(-1, nProperty, makeParameter(saParam), varRet);
			}
		}
		else {
			if (m_bIsProperty == true) {
				if (m_strOutput.length() > 0) {
					if (saParam == null) {
						objDoc.getProperty(m_strAtomName, m_nProperty, varRet);
					}
					else {
						objDoc.action(m_strAtomName, m_nProperty, makeParameter(saParam), varRet);
					}
				}
				else {
					objDoc.setProperty(m_strAtomName, m_nProperty, makeParameter(saParam), varRet);
				}
			}
			else {
				//여기서 varRet는 파라미터가 들어가있다. 이거 이용해서 보낸다.
				objDoc.action(m_strAtomName, m_nProperty, makeParameter(saParam), varRet);
			}
		}
		
		// Whichever branch ran, its result in varRet is copied into the output variable.
		setOutputValue(objDoc, varRet);
		
		return varRet;
	}
}
