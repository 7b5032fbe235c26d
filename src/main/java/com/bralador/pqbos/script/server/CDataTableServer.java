/*
 * Wraps a JBinDataTable so script code can read its cells, rows and columns and add, insert or
 * remove rows. Calls come in through action, getProperty and setProperty, which map short ids onto
 * long ones and dispatch to get_Property, get_Value or raw_ArrayFunc; script indexes pass through
 * getRealIndex before use. Row edits never change rows in place: addRow, insertRow and removeRow
 * build a new row-reference array and replace rowData and rowCount together. A null m_objDataTable
 * means there is no table. removeAll and dropServer dispose the table and return to that state,
 * and attach installs a copy of a new one.
 */
package com.bralador.pqbos.script.server;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqbos.script.CScriptDoc;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArrayX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

public class CDataTableServer extends CDataServer
{
	/**
	 * Null means no table; isValidServer checks this, and raw_ArrayFunc does nothing while it
	 * holds.
	 */
	protected JBinDataTable m_objDataTable = null;

	public CDataTableServer(CScriptDoc objDoc,JBinDataTable objResultDataTable,int nRowCount,boolean bOneBase) {
		super(objDoc,bOneBase);
		m_objDataTable = objResultDataTable;
	}

	public CDataTableServer(CScriptDoc objDoc,JBinDataTable objResultDataTable,boolean bOneBase) {
		super(objDoc,bOneBase);
		m_objDataTable = objResultDataTable;
	}
	
	/**
	 * Starts with no table, so attach's call to dropServer has nothing to dispose before the copy
	 * is stored.
	 */
	public CDataTableServer(CScriptDoc objDoc,JBinDataTable dtBuffer, boolean bAutoDelete,boolean bOneBase)
	{
		super(objDoc,bOneBase);
		m_objDataTable = null;		
		attach(dtBuffer, bAutoDelete);
	}

	public CDataTableServer(CScriptDoc objDoc,boolean bOneBase)
	{
		super(objDoc,bOneBase);
		m_objDataTable = null;	
	}

	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException
	{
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
	 * A null buffer leaves the current table in place and still returns true. Otherwise the
	 * current table is disposed before the result of JBinDataTableHelper.copyOf replaces it. The
	 * result is always true.
	 */
	public boolean attach(JBinDataTable dtBuffer, boolean bAutoDelete)
	{
		boolean bResult = true;

		if (dtBuffer == null) return bResult;

		dropServer();

		m_objDataTable = JBinDataTableHelper.copyOf(dtBuffer);

		return bResult;
	}

	/**
	 * Linear scan with String.equals, so a match must be exact and is case-sensitive.
	 */
	public boolean containsColumnName(String strColumnName)
	{
		String[] arColName = m_objDataTable.colName;
		for(String colName : arColName)
		{
			if(colName.equals(strColumnName)) return true;
		}		
		return false;
	}

	/**
	 * Does nothing when there is no table or no buffer. Otherwise it appends one CStringArray per
	 * row, clearing the buffer first if asked. Always returns true.
	 */
	public boolean dettach(CObArrayX oaBuffer,boolean bDeleteBuff)
	{
		boolean bResult = true;

		if (m_objDataTable == null || oaBuffer == null) return bResult;

		if (bDeleteBuff) oaBuffer.clear();

		getObArrayX(oaBuffer);

		return bResult;
	}

	public int get_Property(int nNameID, CVariantX[] arArgs, CVariantX objRetVal)
	{
		int nResult = 0;

		// Unknown ids leave 0 in objRetVal and return 3.
		objRetVal.setValue(0);
		
		switch(nNameID)
		{
		// Id 202 is the row count here; the row server answers the same id with the column count.
		case 202: objRetVal.setValue(m_objDataTable != null ? m_objDataTable.rowCount : 0);  break;
		// A column count of zero or below is reported as 0.
		case 220: objRetVal.setValue(m_objDataTable != null ? (m_objDataTable.colCount > 0 ? m_objDataTable.colCount : 0) : 0); break;
		case 204:objRetVal.setValue(1083); break;
		default:nResult = 3;break;
		}
		
		return nResult;
	}

	/**
	 * Returns 9 with no arguments; otherwise arArgs[0] gives the number of indexes, and the cases
	 * below choose by that count and by whether each index has type 1. Two indexes that are both
	 * not type 1, or any other count, leave the empty string set below.
	 */
	public int get_Value(CVariantX[] arArgs, CVariantX objRetVal)
	{
		int nResult = 0;

		int nRow, nCol;
		JBinDataTableHelper objDB = null;
		CDataRowServer pobjSub;
		CDataColServer pobjSubCol;
		
		if(arArgs == null || 1 > arArgs.length) return 9;
		
		objRetVal.setValue("");
		
		// arArgs[0] holds the number of index arguments that follow
		int nIndex = arArgs[0].toInt();
		
		// One type-1 index selects a row, and the result is a new row server over a one-row copy.
		// For an index out of range, getRowTable returns null and that row server's isValidServer
		// reports false.
		if(1 == nIndex && 1 == arArgs[1].getType())
		{
			JBinDataTable pdbRow;
			
			nRow = getRealIndex(arArgs[1].toInt());
			pdbRow = getRowTable(nRow);
			
			pobjSub = new CDataRowServer(m_objDoc,pdbRow,isOneBase());
			objRetVal.setValue(pobjSub);
		}
		else if(1 == nIndex && 1 != arArgs[1].getType())
		{
			JBinDataTable pdbCol;
			// One name selects a column. A table of exactly one row gives that cell value
			// directly; any other table gives a column server over the table from
			// getTableByColumnName, or nothing when that is null.
			String strColName = arArgs[1].toStringX();
			
			if(1 == m_objDataTable.rowCount) {
				objDB = new JBinDataTableHelper(m_objDataTable);
				objDB.setReturnValue(objRetVal,0,strColName);
			}
			else {
				pdbCol= JBinDataTableHelper.getTableByColumnName(m_objDataTable, strColName);		
				if(null != pdbCol) {
					pobjSubCol = new CDataColServer(m_objDoc,pdbCol,true,isOneBase());
					objRetVal.setValue(pobjSubCol);
				}
			}
		}
		else if(2 == nIndex && 1 == arArgs[1].getType() && 1 == arArgs[2].getType())
		{
			// Two type-1 indexes are row then column, each converted by getRealIndex.
			nRow = arArgs[1].toInt();
			nCol = arArgs[2].toInt();
			
			nRow = getRealIndex(nRow);
			nCol = getRealIndex(nCol);

			objDB = new JBinDataTableHelper(m_objDataTable);
			objDB.setReturnValue(objRetVal,nRow, nCol);		
		}
		else if(2 == nIndex && 1 == arArgs[1].getType() && 1 != arArgs[2].getType())
		{
			// With one type-1 index and one name, the type-1 argument is the row whichever
			// position it holds, so (2, "A") and ("A", 2) read the same cell.
			nRow = arArgs[1].toInt();

			nRow = getRealIndex(nRow);
			String strColName = arArgs[2].toStringX();
			
			objDB = new JBinDataTableHelper(m_objDataTable);
			objDB.setReturnValue(objRetVal,nRow, strColName);		
		}
		else if(2 == nIndex && 1 != arArgs[1].getType() && 1 == arArgs[2].getType())
		{
			nRow = arArgs[2].toInt();
			nRow = getRealIndex(nRow);
			
			String strColName = arArgs[1].toStringX();
			
			objDB = new JBinDataTableHelper(m_objDataTable);
			objDB.setReturnValue(objRetVal,nRow, strColName);		
		}
			
		return nResult;
	}

	public JBinDataTable getDataTable()
	{
		return m_objDataTable;
	}

	/**
	 * Same id mapping as the row server, plus 5/220 for the column count.
	 */
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException
	{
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
		case 5:;
		case 220:;
			nResult = get_Property(220,pvaArgs,pRetVal);
			break;
		default:nResult = 3;
			break;
		}

		return nResult;
	}

	/**
	 * Flattens the table row by row into saData. If reading a cell throws, as for a row shorter
	 * than colCount, an empty string is added and the rest of that row is skipped: with colCount 3
	 * and a row of one cell, that row contributes the cell and one "".
	 */
	public void getStringArrayData(CStringArray saData)
	{
		int i, j;		
		for (i = 0; i < m_objDataTable.rowCount; i++)
		{
			for (j = 0; j < m_objDataTable.colCount; j++)
			{
				try {
					saData.addTail(m_objDataTable.rowData[i][j]);
				} catch (Exception e) {
					saData.addTail("");
					break;
				}								
			}
		}
	}
	
	public boolean isValidServer()
	{
		return m_objDataTable != null;
	}
	
	/**
	 * Returns 0 without acting when there is no table, for every id including 218; unknown ids
	 * return 3.
	 */
	public int raw_ArrayFunc(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		int nResult = 0;
		
		if(!isValidServer()) return 0;
						
		int i;
		int nIndex = 1;
		CStringArray saData = null;
		
		switch(wNameID)
		{
		case 216:;
			if(pvaArgs == null || 1 > pvaArgs.length) return 9;

			saData = new CStringArray();
			
			// pvaArgs[0] is the argument count. With 1, pvaArgs[1] is the row to append. With 2,
			// pvaArgs[1] is a position and pvaArgs[2] the row, which is inserted there when the
			// converted position is within 0..rowCount-1 and appended otherwise.
			int nCT = pvaArgs[0].toInt();

			int nAddIndex = -1;
			if(1 == nCT) {
				pvaArgs[1].toStringArray(saData);
				nAddIndex = addRow(saData);
			}
			else if(2 == nCT) {
				pvaArgs[2].toStringArray(saData);
				nIndex = pvaArgs[1].toInt();
				nIndex = getRealIndex(nIndex);				
				if(0 <= nIndex && nIndex < m_objDataTable.rowCount)
					nAddIndex = insertRow(nIndex, saData);
				else
					nAddIndex = addRow(saData);
			}
			
			// Any other count leaves nAddIndex at -1. A -1 from getRealReturnIndex is still stored
			// in pRetVal and then reported as error 7.
			nIndex = getRealReturnIndex(nAddIndex);
			pRetVal.setValue(nIndex);
			if(-1 == nIndex) return 7;
				
			break;
			
		case 217:;
			if(pvaArgs == null || 1 > pvaArgs.length) return 9;

			// Removes nCount rows (1 by default, or pvaArgs[2] when more than one argument is
			// given) at the same position, since each removal shifts the next row into it.
			// Example: with 5 rows, position 3 and count 4 remove rows 3 and 4; the loop then
			// stops because 3 is no longer below rowCount 3.
			int nCount = 1;
			nIndex = pvaArgs[1].toInt();
			nIndex = getRealIndex(nIndex);
			
			if(1 < pvaArgs[0].toInt())
				nCount = pvaArgs[2].toInt();
			
			for(i=0;i<nCount && 0 <= nIndex && nIndex < m_objDataTable.rowCount;i++) {
				removeRow(nIndex);
			}
			break;
			
		case 218: removeAll(); break;
		default:nResult = 3;
		}
		
		return nResult;		
	}

	/**
	 * After this, isValidServer is false and further raw_ArrayFunc calls return 0 without effect.
	 */
	public void removeAll()
	{
		if(m_objDataTable == null) return;

		m_objDataTable.dispose();
		m_objDataTable = null;
	}

	/**
	 * Writes for 202 and 220 go to set_Property, which accepts only 204, so they return 3.
	 */
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException
	{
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
		case 5:;
		case 220:;
			nResult = set_Property(220,pvaArgs,pRetVal);
			break;
		default:nResult = 3;
			break;
		}

		return nResult;
	}

	/**
	 * Builds an array one longer, reuses the existing row references and puts the new row last;
	 * returns the new row count. Example: with 2 rows the new row goes to index 2 and 3 is
	 * returned.
	 */
	private int addRow(CStringArray saRow)
	{
		int nRow = -1;

		int nLen = m_objDataTable.rowCount + 1;
		Object[][] sdb = new Object[nLen][];

		int i;
		
		for(i=0; i<m_objDataTable.rowCount; i++)
			sdb[i] = m_objDataTable.rowData[i];

		sdb[i] = saRow.toStringArray();
		
		m_objDataTable.rowCount = nLen;
		m_objDataTable.rowData = sdb;
		nRow = m_objDataTable.rowCount;

		return nRow;
	}

	/**
	 * Pads rows shorter than colCount with empty strings, so each CStringArray holds colCount
	 * entries.
	 */
	private void getObArrayX(CObArrayX oaBuffer)
	{
		int i, j;
		CStringArray saData;

		for (i = 0; i < m_objDataTable.rowCount; i++)
		{
			saData = new CStringArray();
			for (j = 0; j < m_objDataTable.colCount; j++)
			{
				if(j< m_objDataTable.rowData[i].length)
					saData.add(m_objDataTable.rowData[i][j]);
				else
					saData.add("");
			}
			oaBuffer.add(saData);
		}
	}

	/**
	 * The copy shares colName, colType and colNullable with the source table by reference. Only
	 * the row cells are new, and missing cells in a short row are filled with "".
	 */
	private JBinDataTable getRowTable(int nRow)
	{
		// Both bounds are checked here.
		if (nRow < 0 || nRow >= m_objDataTable.rowCount) return null;

		int i;
		
		JBinDataTable pTable = new JBinDataTable();
		pTable.colCount = m_objDataTable.colCount;
		pTable.colName = m_objDataTable.colName;
		pTable.colType = m_objDataTable.colType;
		pTable.colNullable = m_objDataTable.colNullable;
		
		pTable.rowData = new String[1][];
		pTable.rowData[0] = new String[pTable.colCount];

		for(i=0; i<m_objDataTable.colCount; i++)
			pTable.rowData[0][i] = i < m_objDataTable.rowData[nRow].length ? m_objDataTable.rowData[nRow][i] : "";
		
		pTable.rowCount = 1;
		
		return pTable;
	}

	/**
	 * Returns nRow, or returns -1 and leaves the table unchanged when nRow is outside
	 * 0..rowCount-1. Rows before nRow keep their slot and the rest move one index later: rows A, B
	 * with nRow 1 become A, new, B.
	 */
	private int insertRow(int nRow, CStringArray saRow)
	{
		int nResult = -1;
		
		int nInvRow = m_objDataTable.rowCount;
		int nLen = m_objDataTable.rowCount + 1;
		
		Object[][] sdb = new Object[nLen][];
		
		int i;
		
		if (-1 < nRow && nRow < nInvRow)
		{
			for(i=0;i<nLen;i++)
			{
				if(i < nRow) { sdb[i] =m_objDataTable.rowData[i]; }
				else if(i == nRow) { sdb[i] = saRow.toStringArray(); }
				else if(i > nRow) { sdb[i] =m_objDataTable.rowData[i-1]; }
			}
			
			m_objDataTable.rowCount = nLen;
			m_objDataTable.rowData = sdb;
			nResult = nRow;
		}

		return nResult; 
	}

	/**
	 * Returns nRow, or -1 when it is out of range. Later rows move one index earlier, so A, B, C
	 * without row 1 become A, C.
	 */
	private int removeRow(int nRow)
	{
		int nResult = -1;
	
		int i = 0;
		int nInvRow = m_objDataTable.rowCount;
		
		if (nRow >= 0 && nInvRow > nRow)
		{
			int nLen = m_objDataTable.rowCount - 1;
			Object[][] sdb = new Object[nLen][];

			for(i=0;i<nLen;i++)
			{
				if(i < nRow) { sdb[i] =m_objDataTable.rowData[i]; }
				else { sdb[i] =m_objDataTable.rowData[i+1]; }
			}
			
			m_objDataTable.rowCount = nLen;
			m_objDataTable.rowData = sdb;
			
			nResult = nRow;
		}
		
		return nResult;
	}
	
	/**
	 * Disposes any current table before dropping the reference; attach relies on this before
	 * storing its copy.
	 */
	protected void dropServer()
	{
		if(m_objDataTable != null) {
			m_objDataTable.dispose();
			m_objDataTable = null;
		}
	}

	/**
	 * Only id 204 is accepted, and it changes nothing; every other id returns 3.
	 */
	public int set_Property(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		if(wNameID != 204) return 3;

		return 0;
	}
}
