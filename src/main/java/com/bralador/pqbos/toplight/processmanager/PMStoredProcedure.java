/*
 * Holds a stored-procedure step: a numeric database id, a procedure name and a parameter array.
 * These come from an archive or from condition-info slots 3 to 5. `execute` performs no action and
 * returns null, so callers get null from this step.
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
 * PMInfo를 상속받아 Stored Procedure에 대한 구현을 담당한다.
 */

public class PMStoredProcedure extends PMInfo
{
	// PMInfo에 추가되는 내용 
	protected int m_nDBName;
	protected String m_strSPName;
	protected CObArray m_oaParam;

	public PMStoredProcedure()
	{
		m_nDBName = 0;
		m_strSPName = "";
		m_oaParam = new CObArray();
	}
	
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
    	super.serialize(ar);
    	
    	if(ar.isStored() == false)
    	{
    		if(100 <= ar.getVersion("__PMInfo"))
    		{
    			// Fields are read as int, string, then object; this order must match the archive
    			// layout.
    			m_nDBName = ar.toInt();
    			m_strSPName = ar.toStringX();
    			m_oaParam = (CObArray) ar.readObject();
    		}
    	}
    }
	
	public void setCondInfo(CObArray oaCondInfo)
	{
		super.setCondInfo(oaCondInfo);
		
		// Slot 3 holds the database id, slot 4 the procedure name and slot 5 the parameter array.
		m_nDBName = TypeX.toInt(oaCondInfo.get(3)); 
		m_strSPName = TypeX.toString(oaCondInfo.get(4));
		m_oaParam = (CObArray)oaCondInfo.get(5);
	}
	
	public CVariantX execute(LightJDoc objDoc) throws PQScriptException
	{
		return null;
	}
}
