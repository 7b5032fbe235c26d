/*
 * Keeps a table of script values under string names, taking the name from argument 1 and storing
 * each value as a new CVariantX. action maps 0 to get_Value and 2/216, 3/217 and 4/218 to add,
 * remove and clear in raw_ArrayFunc, and set_Value also adds entries. After dropServer sets the
 * map to null, isValidServer turns false and later reads and writes no longer touch any map.
 */
package com.bralador.pqbos.script.server;

import com.bralador.pqbos.script.CScriptDoc;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CVariantX;

import java.util.HashMap;

public class CMapServer extends CExeServer {

	private HashMap<String, CVariantX> m_pmapBuffer = null;

	public CMapServer(CScriptDoc pDocument) {
		super(pDocument);
		// 변수 버퍼 생성
		m_pmapBuffer = new HashMap<String, CVariantX>();
	}
	@Override
	protected void dropServer() {
		// Returns at once when the map is already dropped.
		if(m_pmapBuffer == null) return;
		RemoveAll();
		m_pmapBuffer = null;
	}

	@Override
	public boolean isValidServer() { return m_pmapBuffer != null; }

	public void RemoveAll() {
		if(m_pmapBuffer == null) return;
		m_pmapBuffer.clear();
	}

	@Override
	public int get_Value(CVariantX[] pvaArg, CVariantX pvValue) {
		if (pvaArg == null || 2 > pvaArg.length) return 9;
		// A name that is absent leaves an empty string as the result.
		pvValue.setValue("");
		String wstr_Name = pvaArg[1].toStringX();

		if(m_pmapBuffer != null && m_pmapBuffer.containsKey(wstr_Name)) {
			pvValue.setValue(lookMapInfo(wstr_Name));
		} 
		return 0;
	}

	@Override
	public int set_Value(CVariantX[] pvaArg, CVariantX pvValue) {
		if(pvValue == null) return 3;
		if(pvaArg == null || 2 > pvaArg.length) return 9;
		String wstr_Name = pvaArg[1].toStringX(); // 이름
		pvValue.toStringX();

		// Wraps pvValue in a new CVariantX and replaces any earlier entry under that name.
		if(m_pmapBuffer != null) m_pmapBuffer.put(wstr_Name, new CVariantX(pvValue));
		return 0;
	}

	public String lookMapInfo(String strName) {
		CVariantX wstrText = m_pmapBuffer.get(strName);
		// The stored variant is returned as text, with empty text coming back as an empty string.
		if(StringLib.isEmpty(wstrText.toStringX())) return "";
		else return wstrText.toStringX();
	}

	@Override
	public int raw_ArrayFunc(int wNameID, CVariantX[] pvaArg, CVariantX pvReturn) {
		// Once the map is dropped, each operation returns 0 without changing anything.
		if(!isValidServer()) return 0;
		String wstr_Name = "";
		CVariantX wstr_Value = null;
		switch(wNameID) {
		case 216 : // Add
			if (pvaArg == null || 3 > pvaArg.length) return 9;
			wstr_Name = pvaArg[1].toStringX(); // 이름
			// Adding a name that already exists replaces its value.
			wstr_Value = new CVariantX(pvaArg[2]); // 값
			if(m_pmapBuffer != null) m_pmapBuffer.put(wstr_Name, wstr_Value);
			break;
		case 217 : // Remove
			if (pvaArg == null || 2 > pvaArg.length) return 9;
			wstr_Name = pvaArg[1].toStringX(); // 이름
			if(m_pmapBuffer != null) m_pmapBuffer.remove(wstr_Name);
			break;
		case 218 : // RemoveAll
			RemoveAll();
			break;
		default : return 3;
		}
		return 0;
	}
	@Override
	public int action(int wActionID, CVariantX[] pvaArg, CVariantX pvReturn) throws PQScriptException {
		switch(wActionID) {
		case 0		: return get_Value(pvaArg, pvReturn);

		case 2		:
		case 216	: return raw_ArrayFunc(216, pvaArg, pvReturn);

		case 3		:
		case 217	: return raw_ArrayFunc(217, pvaArg, pvReturn);

		case 4		:
		case 218	: return raw_ArrayFunc(218, pvaArg, pvReturn);

		// Unknown IDs return 0 with no effect, whereas raw_ArrayFunc answers an unknown ID with 3.
		default : return 0;
		}
	}
}
