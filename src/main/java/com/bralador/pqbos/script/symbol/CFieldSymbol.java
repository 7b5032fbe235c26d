/*
 * A script symbol for a named field, backed by a CFieldServer. initialize must build that server
 * before action or getProperty is called, because both cast and forward to it.
 */
package com.bralador.pqbos.script.symbol;

import com.bralador.pqbos.script.exe.CExeCore;
import com.bralador.pqbos.script.server.CExeServer;
import com.bralador.pqbos.script.server.CFieldServer;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.CVariantX;

public class CFieldSymbol extends CSymbol {
	protected String m_strFieldName = "";
	
	public CFieldSymbol() {
		setType(4);
	}

	@Override
	public int action(int wObjID, int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal, boolean bOneBase)
			throws PQScriptException {
		// bOneBase and wObjID are forwarded or ignored as the server's signature allows; without a
		// prior successful initialize there is no server to cast.
		return ((CExeServer)toExeServer()).action(wObjID, wPropID, pvaArgs, pRetVal);
	}

	@Override
	public int getProperty(int wObjID, int wPropID, CVariantX pRetVal, boolean bOneBase) throws PQScriptException {
		return ((CExeServer)toExeServer()).getProperty(wObjID, wPropID, pRetVal);
	}
	
	@Override
	public boolean initialize(CObjectX pObjectX) throws PQScriptException
	{
		// Builds the server at most once, so later initialize calls keep the first server.
		if(null == toExeServer())
		{
			CExeCore pExeCore = (CExeCore)pObjectX;
			// If no symbol matches this query, no server is built and initialize returns false.
			CSymbol pSymbol = pExeCore.querySymbol(-1, 2);
			if(null != pSymbol)
			{
				// The new server becomes this symbol's value and is then linked to the executor
				// server of the symbol found above.
				setValue(new CFieldServer(pExeCore.getDocument(), m_strFieldName));
				((CFieldServer)toExeServer()).initialize(pSymbol.toExeServer());
			}
		}
		return (null != toExeServer());
	}

	@Override
	public int setProperty(int wObjID, int wPropID, CVariantX[] pvaArgs, CVariantX pValue, boolean bOneBase) {
		// Writes are refused: the value is never changed and 3 is returned.
		return 3;
	}
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		if(!ar.isStored()) {
			m_strFieldName = ar.toStringX();
		}
	}
	
	@Override
	public int getSymbolKind() {
		return 4;
	}
}
