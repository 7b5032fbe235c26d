/*
 * Runs a named SQL definition by calling document action 11 with the constant 2, the SQL name and
 * an empty string. The returned value then passes to `setOutputValue`. The name comes from slot 3
 * of the condition info, or from archives whose "__PMInfo" version is at least 100.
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
 * PMInfo를 상속받아 SQL에 대한 기능 구현을 담당한다.
 */
public class PMSQLInstance extends PMInfo
{
	// PMInfo에 추가되는 내용
	protected String m_strSQLName;
	
	public PMSQLInstance()
	{
		m_strSQLName = "";
	}
	
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
    	super.serialize(ar);
    	
    	if(ar.isStored() == false)
    	{
    		if(100 <= ar.getVersion("__PMInfo"))
    		{
    			m_strSQLName = ar.toStringX();
    		}
    	}
    }
	
	public void setCondInfo(CObArray oaCondInfo)
	{
		super.setCondInfo(oaCondInfo);		
		m_strSQLName = TypeX.toString(oaCondInfo.get(3));	

	}
	
	public CVariantX execute(LightJDoc objDoc) throws PQScriptException
	{
		CVariantX objRetVal = new CVariantX();

		// Call Out Action (SQL Documents)
		CVariantX arrParam[] = new CVariantX[] { new CVariantX(2),
												 new CVariantX(m_strSQLName),
												 new CVariantX("")
		                                        };
      
		// The document is used without a null check, so a null argument throws here.
		objDoc.action( -1, 11, arrParam, objRetVal );

		setOutputValue(objDoc, objRetVal); 
		return objRetVal;			
	}
}
