/*
 * Runs an external function connector by name. It calls document action 69 with a three-element
 * argument list and hands the returned value to `setOutputValue`. The connector name is loaded
 * from an archive or taken from slot 3 of the condition info.
 */
package com.bralador.pqbos.toplight.processmanager;

import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

/** 
 * PMInfo를 상속받아 외부함수커넥터에 대한 구현을 담당한다.
 */

public class PMOutFuncConnInstance extends PMInfo
{
	// PMInfo에 추가되는 내용 
	protected String m_strOutFuncConnName;		
	
	public PMOutFuncConnInstance()
	{
		m_strOutFuncConnName = "";
	}
	
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
    	super.serialize(ar);
    	
    	if(ar.isStored() == false)
    	{
    		// Only archives at "__PMInfo" version 100 or later carry the connector name. On older
    		// archives it stays empty.
    		if(100 <= ar.getVersion("__PMInfo"))
    		{
    			m_strOutFuncConnName = ar.toStringX();
    		}
    	}
    }
	
	public void setCondInfo(CObArray oaCondInfo)
	{
		super.setCondInfo(oaCondInfo);
		
		m_strOutFuncConnName = TypeX.toString(oaCondInfo.get(3));	
	}
	
	public CVariantX execute(LightJDoc objDoc) throws PQScriptException
	{
		CVariantX objRetVal = new CVariantX();
				
		// Call Out Action (Out Func Conn)
		CVariantX arrParam[] = new CVariantX[] { new CVariantX(2),
												 new CVariantX(m_strOutFuncConnName),
												 new CVariantX("")
		                                       };        
		// Unlike `PMInfoScriptFunc.execute`, there is no null check here, so a null document fails
		// at this call.
		objDoc.action( -1, 69, arrParam, objRetVal );

		setOutputValue(objDoc, objRetVal);

		return objRetVal;
	}
}
