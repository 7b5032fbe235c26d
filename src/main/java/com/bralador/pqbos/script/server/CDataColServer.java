/*
 * Script-facing wrapper around a JBinDataTable that reads only column 0 by row index, inheriting
 * storage and index handling from CDataTableServer. action sends four array members to
 * raw_ArrayFunc, which only returns 0, and passes all other IDs to getProperty. getProperty
 * exposes the row count, a fixed type code and the value lookup. Writes are mostly refused with 3,
 * and dropServer disposes of the table and releases it.
 */
package com.bralador.pqbos.script.server;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqbos.script.CScriptDoc;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.topapp.CVariantX;

public class CDataColServer extends CDataTableServer
{
	public CDataColServer(CScriptDoc objDoc, boolean bOneBase)
	{
		super(objDoc, bOneBase);
		// Starts with an empty table of its own instead of a supplied buffer.
		m_objDataTable = new JBinDataTable();
	}
	public CDataColServer(CScriptDoc objDoc, JBinDataTable dtBuffer,
		boolean bAutoDelete, boolean bOneBase)
	{
		super(objDoc, dtBuffer, bAutoDelete, bOneBase);
	}
	
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException
	{
		switch(wPropID)
		{
			// Short and long IDs are folded to the long form, and all four reach the same handler,
			// which changes nothing.
			case 2:
			case 216:
				return raw_ArrayFunc(216, pvaArgs, pRetVal);
			
			case 3:
			case 217:
				return raw_ArrayFunc(217, pvaArgs, pRetVal);
			
			case 4:
			case 218:
				return raw_ArrayFunc(218, pvaArgs, pRetVal);
								
			case 26:
			case 164:		
				return raw_ArrayFunc(164, pvaArgs, pRetVal);
				
			default:		
				return getProperty(wPropID,pvaArgs, pRetVal);
		}
	}
	
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException
	{
		switch(wNameID)
		{
			case 1:
			case 202:
				return get_Property(202,pvaArgs,pRetVal);				
	
			case 6:
			case 204:
				return get_Property(204, pvaArgs, pRetVal);
	
			case 0:
			case 203:
				return get_Value(pvaArgs,pRetVal);
				
			default:		
				return 3;	
		}
	}
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException
	{
		switch(wNameID)
		{		
			case 1:
			case 202:
				// 202 has no case in set_Property, so writing the row count returns 3.
				return set_Property(202, pvaArgs, pRetVal);				
	
			case 6:
			case 204:
				return set_NULL_EX(204, pvaArgs, pRetVal);
				
			case 0:
			case 203:
				return set_Value(pvaArgs, pRetVal);
	
			default:		
				return 3;	
		}	
	}
	
	protected void dropServer()
	{
		if(m_objDataTable != null){
			// The table is disposed before the reference is dropped; afterwards get_Property
			// reports 0 rows.
			m_objDataTable.dispose();
			m_objDataTable = null;
		}
	}
	public boolean isValidServer()
	{
		return (super.isValidServer());	
	}
	
	public int get_Value(CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		if (!(pvaArgs!=null&&1<=pvaArgs.length)) {
			return 9;
		}
		// Starts from an empty string, which every rejected or out-of-range request returns.
		pRetVal.setValue("");
		// Only a call whose count in arArgs[0] is exactly 1, with an index of variant type 1 in
		// arArgs[1], is served.
		if(pvaArgs[0].toInt() != 1)
			return 0;
		if(pvaArgs.length < 2 || pvaArgs[1].getType() != 1)
			return 0;
			
		// getRealIndex converts the script index, and the bounds check accepts only 0 to
		// rowCount-1; for example, rowCount 3 accepts 0, 1 and 2.
		int nRow = getRealIndex(pvaArgs[1].toInt());
		
		if(-1 < nRow && nRow < m_objDataTable.rowCount){
			JBinDataTableHelper jbtHelper = new JBinDataTableHelper(m_objDataTable);
			jbtHelper.setReturnValue(pRetVal, nRow, 0);
		}
		return 0;
	}
	public int get_Property(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		pRetVal.setValue(0);
		switch(wNameID)
		{
			case 202:
				pRetVal.setValue(m_objDataTable != null ? m_objDataTable.rowCount : 0);
				break;
				
			case 204:
				// Fixed type code, distinct from the 1001 that CDBServer reports.
				pRetVal.setValue(1083);
				break;
				
			default:
				return 3;
		}
		return 0;
	}
	public int raw_ArrayFunc(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		if(!isValidServer())
			return 0;
		return 0;
		
	}
	public int set_Property(int wNameID, CVariantX[] pvaArgs, CVariantX pValue)
	{
		switch(wNameID)
		{
			case 204:
				return 0;
				
			default:
				return 3;
		}
	}
	
	public int set_Value(CVariantX[] pvaArgs, CVariantX pValue)
	{
		return 3;
	}
}
