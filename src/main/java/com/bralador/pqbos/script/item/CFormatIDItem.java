/*
 * Builds a formatted string. The string of this item's own symbol is the MessageFormat pattern,
 * and a list of expression items supplies the arguments in order. Their ids are loaded after the
 * base fields, or appended by insertExprItems. initialize resolves them once through the execution
 * core. getValue evaluates each item to a string, formats the pattern, and stores the text in a
 * temp symbol taken from the form executor.
 */
package com.bralador.pqbos.script.item;

import com.bralador.pqbos.script.exe.CExeCore;
import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqbos.script.symbol.CTempSymbol;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.carrayx.CObArrayX;
import com.bralador.pqcore.topapp.carrayx.CWordArrayX;

import java.text.MessageFormat;

public class CFormatIDItem extends CIDItem {
	private CWordArrayX m_waFormatExprItem = null;
	private CObArrayX m_oaFormatExprItem = null;

	public CFormatIDItem() {
		m_waFormatExprItem = new CWordArrayX();
	}

	public boolean initialize(CObjectX pObjectX) throws PQScriptException {
		super.initialize(pObjectX);
		// With no argument ids the item is unusable, whatever the base resolution returned.
		if (m_waFormatExprItem.getSize() == 0) return false;

		if (m_oaFormatExprItem == null) {
			m_oaFormatExprItem = new CObArrayX();
			for (int i = 0; i < m_waFormatExprItem.getSize(); i++) {
				CExeCore pExeCore = (CExeCore) pObjectX;
				// Ids the core cannot find are dropped, so later arguments shift down. If the
				// second of three ids is missing, the third item fills {1}.
				CExprItem pExprItem = pExeCore.queryExprItem(((Integer) m_waFormatExprItem.getAt(i)).intValue());
				if (pExprItem != null)
					m_oaFormatExprItem.add(pExprItem);
			}
		}
		
		return m_oaFormatExprItem.getSize() > 0;
	}

	public CSymbol getValue() throws PQScriptException {
		CTempSymbol pScriptSymbol = null;
		// If initialize never built the list, the pattern is formatted with no arguments and
		// placeholders stay unfilled.
		Object objArgs[] = {};
		int nCnt;
		
		String strValue = "";
		if (null != m_oaFormatExprItem) {
			objArgs = new Object[m_oaFormatExprItem.getCount()];
			nCnt = m_oaFormatExprItem.getCount();	
			for (int i = 0; i < nCnt; i++) {
				CExprItem pExprItem = (CExprItem) m_oaFormatExprItem.getAt(i);
				if (pExprItem != null) {
					CSymbol pResultSymbol = pExprItem.getValue();
					if (pResultSymbol != null) {
						objArgs[i] = pResultSymbol.toStringX();
					} else {						
						// strValue is still the empty string at this point, so a null result
						// becomes an empty argument.
						objArgs[i] = strValue;
					}
				} else {
					objArgs[i] = strValue;
				} 
			}
		}
		
		if (m_objSymbol != null)
			strValue = m_objSymbol.toStringX();

		// MessageFormat에서 '가 그대로 남도록 ''로 변환한다.
		strValue = strValue.replace("'", "''");

		// A malformed pattern, such as an unmatched brace, makes MessageFormat throw
		// IllegalArgumentException. Example: the pattern "it's {0}" with argument "A" becomes
		// "it''s {0}" and then "it's A".
		strValue = MessageFormat.format(strValue, objArgs);

		// Assumes the form executor hands out CTempSymbol instances; without a form executor the
		// method returns null.
		pScriptSymbol = (CTempSymbol) getTempSymbol();
		if (pScriptSymbol == null) return null;
		pScriptSymbol.setValue(strValue);
		return pScriptSymbol;
	}

	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		m_waFormatExprItem.serialize(ar);
	}
	
	public void insertExprItems(CWordArrayX pArray) {
		// Ids are appended in order; duplicates are kept, so the same item can fill several
		// placeholders.
		if (pArray == null || m_waFormatExprItem == null)
			return;
		
		for (int i = 0; i < pArray.getSize(); i++)
			m_waFormatExprItem.add(pArray.getAt(i));
	}
}
