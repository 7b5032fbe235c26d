/*
 * A script symbol that names a function and refers to its executable by ID. The name and ID come
 * from the archive, and initialize looks the ID up in a CExeCore to cache the CFuncExe.
 */
package com.bralador.pqbos.script.symbol;

import com.bralador.pqbos.script.exe.CExeCore;
import com.bralador.pqbos.script.exe.CFuncExe;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.ISerializeX;

public class CFuncSymbol extends CSymbol  implements ISerializeX
{
	private String m_strFuncName = "";
	/**
	 * -1 means no executable is assigned.
	 */
	private int m_wExeID = -1;
	private CFuncExe m_pFuncExe = null;

	@Override
	public boolean initialize(CObjectX pObjectX)
	{
		// Looks the executable up only once, and never when no ID is set.
		if(null == m_pFuncExe && -1 != m_wExeID) {
			m_pFuncExe = (CFuncExe)((CExeCore)pObjectX).queryExecute(m_wExeID);
		}
		// Returns false if no ID is set or the lookup gave null.
		return (null != m_pFuncExe);
	}
	
	public void setFunctionName(String strName)
	{
		m_strFuncName = strName; 
	}

	public String getFunctionName()
	{
		return m_strFuncName; 
	}

	public void setFuncExeID(int wExeID)
	{
		m_wExeID = wExeID;
	}

	public int getFuncExeID()
	{
		return m_wExeID; 
	}
	
	public CFuncExe getFuncExe()	
	{
		return m_pFuncExe; 
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		if(!ar.isStored())
		{
			int nVersion = ar.getScriptVersion();
			m_strFuncName = ar.toStringX();
			m_wExeID = ar.toInt();
			// Archives with a script version above 3 carry one more int, which must be read so
			// that later fields stay aligned.
			if(3 < nVersion)
			{
				// read and discarded
				ar.toInt();
			}
		}
	}
	
	@Override
	public int getSymbolKind() {
		return 2;
	}
}
