/*
 * Runs a script-function step by calling the document's message handler with a stored function
 * name and a parameter array. The name and parameters come either from an archive being loaded or
 * from a condition-info array. At run time, `execute` builds a parameter set and calls the
 * handler. The result, which starts at 0, then goes to `setOutputValue` whether or not the handler
 * was called.
 */
package com.bralador.pqbos.toplight.processmanager;

import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

/** 
 * Package of Function에 대한 구현을 담당한다.
 */
public class PMInfoScriptFunc extends PMInfo
{
	// PMInfo에 추가되는 내용 
	protected String m_strFuncName;
	protected String m_strParam;				// (이 클래스에서는 사용하지 않는다.)
	protected CObArray m_oaParam;
	
	public PMInfoScriptFunc()
	{
		m_strFuncName = "";
		m_strParam = "";
		m_oaParam = new CObArray();
	}
	
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
    	super.serialize(ar);
    	
    	if(ar.isStored() == false)
    	{
    		// The name and parameters are read only while loading an archive whose "__PMInfo"
    		// version is 100 or higher. Older archives keep the constructor defaults, and nothing
    		// extra is written when storing.
    		if(100 <= ar.getVersion("__PMInfo"))
    		{
    			m_strFuncName = ar.toStringX();
    			m_oaParam = (CObArray) ar.readObject();
    		}
    	}
    }
	
	public void setCondInfo(CObArray oaCondInfo)
	{
		super.setCondInfo(oaCondInfo);
		
		// Slot 3 of the condition info holds the function name and slot 4 holds the parameter
		// array.
		m_strFuncName = TypeX.toString(oaCondInfo.get(3));
		m_oaParam = (CObArray) oaCondInfo.get(4);		
	}
	
	public CVariantX execute(LightJDoc objDoc) throws PQScriptException
	{
		CVariantX objRetVal = new CVariantX();
		// The result is preset to 0, so `setOutputValue` receives 0 when the handler call is
		// skipped.
		objRetVal.setValue(0);

		CStringArray saParam = null;
		
		// Parameters are used only when the array has exactly two entries, with the string array
		// at index 1. Otherwise `saParam` stays null and `makeParameter` receives null.
		if(m_oaParam != null && 2 == m_oaParam.size())
		{
			saParam = (CStringArray) m_oaParam.getAt(1);

			saParam = remakeValue(saParam, objDoc);
		}
		
		// A null document or an empty name skips the call, but `setOutputValue` below still runs
		// with the same document reference.
		if(objDoc != null && StringLib.isEmpty(m_strFuncName) == false)
		{
			// Make parameter structure. Pass function name.
			objDoc.callMsgHandler( m_strFuncName, makeParameter(saParam), objRetVal );
		}

		// Call Out Action
		setOutputValue(objDoc, objRetVal); 

		return objRetVal;
	}
}
