/*
 * Exposes one row of a JBinDataTable to script code, reusing the table server's storage and its
 * row operations while answering property ids for the row. Script calls arrive through action,
 * getProperty and setProperty, which map short ids onto long ones and dispatch. Value reads pick a
 * cell of row m_nRowIndex, either by column index or by name, and a name can first be rewritten
 * through m_hmNameList.
 */
package com.bralador.pqbos.script.server;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqbos.script.CScriptDoc;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.topapp.CVariantX;

import java.util.HashMap;

public class CDataRowServer extends CDataTableServer
{
	/**
	 * Row of m_objDataTable that get_Value reads; the third constructor leaves it at -1 and sets
	 * no table.
	 */
	private int m_nRowIndex=-1;

	/**
	 * Maps a script-side column name to the table's column name; names without an entry are used
	 * unchanged.
	 */
	public HashMap<String, String> m_hmNameList = new HashMap<String,String>();
	
	public CDataRowServer(CScriptDoc objDoc,JBinDataTable objResultDataTable, int nRowIndex,boolean bOneBase) {
		super(objDoc, objResultDataTable, 1,bOneBase);
		m_nRowIndex = nRowIndex;
	}

	/**
	 * Used for tables holding a single row, such as the copies CDataTableServer.get_Value builds,
	 * so the row index is 0.
	 */
	public CDataRowServer(CScriptDoc objDoc,JBinDataTable objResultDataTable,boolean bOneBase) {
		super(objDoc, objResultDataTable, 1,bOneBase);
		m_nRowIndex = 0;
	}

	public CDataRowServer(CScriptDoc objDoc,boolean bOneBase) {
		super(objDoc,bOneBase);
		m_objDataTable = null;
	}
	
	/**
	 * Ids 2, 3 and 4 are short forms of 216, 217 and 218, the inherited add, remove and clear
	 * operations on the underlying table; any other id is treated as a property read.
	 */
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
		int nResult = 0;
		
		switch(wPropID)
		{
		case 2:;
		case 216:;
			nResult = raw_ArrayFunc(216, pvaArgs,  pRetVal); 
			break;
		case 3:;
		case 217:;
			nResult = raw_ArrayFunc(217, pvaArgs,  pRetVal);
			break;
		case 4:;
		case 218:;
			nResult = raw_ArrayFunc(218, pvaArgs,  pRetVal);
			break;
		default:nResult = getProperty(wPropID, pvaArgs, pRetVal);
			break;
		}
		return nResult;
	}

	/**
	 * Id 1/202 gives the column count here, where the table server gives the row count; 0/203
	 * reads a cell. Unknown ids return 3 and leave pRetVal untouched.
	 */
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
		int nResult = 0;

		switch(wNameID)
		{
		case 1:;
		case 202:;
			nResult = get_Property(202, pvaArgs, pRetVal);
			break;
		case 0:;
		case 203:;
			nResult = get_Value(pvaArgs, pRetVal);
			break;
		case 6:;
		case 204:;
			nResult = get_Property(204, pvaArgs, pRetVal);
			break;
		default:nResult = 3;
			break;
		}
		
		return nResult;
	}

	/**
	 * Writes for 202 go to the inherited set_Property, which accepts only 204, so they return 3.
	 */
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
		int nResult = 0;

		switch(wNameID)
		{
		case 1:;
		case 202:;
			nResult = set_Property(202, pvaArgs, pRetVal);
			break;
		case 0:;
		case 203:;
			nResult = set_Value(pvaArgs, pRetVal);
			break;
		case 6:;
		case 204:;
			nResult = set_NULL_EX(204, pvaArgs, pRetVal);
			break;
		default:nResult = 3;
			break;
		}
		
		return nResult;
	}
	
	public int get_Property(int nNameID, CVariantX[] arArgs, CVariantX objRetVal) {
		int nResult = 0;

		objRetVal.setValue(0);
		
		switch(nNameID)
		{
		case 202: objRetVal.setValue(m_objDataTable != null ? m_objDataTable.colCount : 0); break;	
		case 204:objRetVal.setValue(1083); break;
		default:nResult = 3;break;
		}

		return nResult;
	}
	
	/**
	 * Returns 9 when no arguments are given; otherwise pRetVal starts as an empty string and stays
	 * that way for any index count other than 1. A type-1 second argument is a column index passed
	 * through getRealIndex; any other type is read as a column name, replaced by its m_hmNameList
	 * entry if one exists.
	 */
	public int get_Value(CVariantX[] arArgs, CVariantX objRetVal) {
		int nResult = 0;
		
		int nCol;
		JBinDataTableHelper objDB = null;
		
		if(arArgs == null || 1 > arArgs.length) return 9;
		
		objRetVal.setValue("");
		
		// arArgs[0] holds the number of index arguments that follow
		int nIndex = arArgs[0].toInt();
		
		if(1 == nIndex && 1 == arArgs[1].getType())
		{	
			nCol = getRealIndex(arArgs[1].toInt());
			
			objDB = new JBinDataTableHelper(m_objDataTable);
			objDB.setReturnValue(objRetVal,m_nRowIndex, nCol);	
		}
		else if(1 == nIndex && 1 != arArgs[1].getType())
		{
			String strColName = arArgs[1].toStringX();
			
			if(m_hmNameList.containsKey(strColName))
				strColName = m_hmNameList.get(strColName);
			
			objDB = new JBinDataTableHelper(m_objDataTable);
			objDB.setReturnValue(objRetVal, m_nRowIndex, strColName);	
		}
		
		return nResult;
	}
	
	/**
	 * Stores the caller's map itself, not a copy, so later changes the caller makes to it affect
	 * name lookups.
	 */
	public void setNameInfo(HashMap<String,String> hmNameList) {
		m_hmNameList = hmNameList;
	}
	
	/**
	 * False for a server built without a table.
	 */
	public boolean isValidServer() {
		return m_objDataTable != null;
	}
}
