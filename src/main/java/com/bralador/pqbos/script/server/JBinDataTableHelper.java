/*
 * Static helpers copy a JBinDataTable, pull one column out as an array or as a one-column table,
 * and build a table with one row removed. An instance keeps its own copy of a table and writes a
 * chosen cell into a CVariantX, converted by the column's declared type. Column names are looked
 * up with ArrayLib.search. A negative result counts as not found: the static lookups return null
 * and setReturnValue writes nothing.
 */
package com.bralador.pqbos.script.server;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqcore.library.ArrayLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CVariantX;

public
class JBinDataTableHelper
{
	//========================================================================================
	public static JBinDataTable
	copyOf(JBinDataTable objDataTable)
	{
		// Each array field is read through .length, so colName, colType, colNullable, rowData and
		// param must all be non-null or a NullPointerException is thrown.
		JBinDataTable objClone = new JBinDataTable();

		objClone.rowCount	= objDataTable.rowCount;
		objClone.colCount	= objDataTable.colCount;

		objClone.tableName	= objDataTable.tableName;
		objClone.colName	= ArrayLib.copyOf(objDataTable.colName	, objDataTable.colName.length);
		objClone.colType	= ArrayLib.copyOf(objDataTable.colType	, objDataTable.colType.length);
		objClone.colNullable= ArrayLib.copyOf(objDataTable.colNullable, objDataTable.colNullable.length);
		objClone.rowData 	= ArrayLib.copyOf(objDataTable.rowData	, objDataTable.rowData.length);
		objClone.param		= ArrayLib.copyOf(objDataTable.param	, objDataTable.param.length);

		return	objClone;
	}
	//========================================================================================
	public static Object[]
	getArrayByColumnIndex(JBinDataTable objTable, int nCol)
	{
		// Only the column is checked against colCount, and the loop relies on rowCount to match
		// rowData. With colCount 3, nCol 3 returns null and nCol 2 returns rowCount values.
		if(0 > nCol ||
		   objTable.colCount <= nCol) return null;

		Object[] objArray = new Object[objTable.rowCount];

		for(int ii=0; ii<objTable.rowCount; ii++)
		{
			objArray[ii] = objTable.rowData[ii][nCol];
		}

		return	objArray;
	}
	//========================================================================================
	public static Object[]
	getArrayByColumnName(JBinDataTable objTable, String strColName)
	{
		int nIndex = ArrayLib.search(objTable.colName, strColName);
		if(0 > nIndex) return null;

		return	getArrayByColumnIndex(objTable, nIndex);
	}
	//========================================================================================
	public static JBinDataTable
	getTableByColumnName(JBinDataTable objTable, String strColName)
	{
		int nIndex = ArrayLib.search(objTable.colName, strColName);
		if(0 > nIndex) return null;

		return	getTableByColumnIndex(objTable, nIndex);
	}
	//========================================================================================
	public static JBinDataTable
	removeRow(JBinDataTable objTable, int nRow) {
		JBinDataTable	objClone = new JBinDataTable();

		objClone.colCount	= objTable.colCount;
		objClone.rowCount	= objTable.rowCount - 1;
		objClone.tableName	= String.valueOf(objTable.tableName);
		objClone.colName	= objTable.colName.clone();
		objClone.colNullable= objTable.colNullable.clone();
		objClone.colType	= objTable.colType.clone();
		objClone.param		= objTable.param.clone();

		objClone.rowData 	= new Object[objTable.rowCount][objTable.colCount];
		
		//jj는 원본 행 위치이며, 삭제할 행에서 한 칸 건너뛴다
		for(int ii=0, jj=0; ii<objClone.rowCount; ii++, jj++) {
			// With 4 rows and nRow 1, result rows 0, 1 and 2 come from source rows 0, 2 and 3. If
			// nRow is 3 or outside 0..3, ii never equals it, so source rows 0, 1 and 2 are kept
			// and the last row is dropped.
			if(ii == nRow) {
				jj++;
			} //if

			for(int nCol=0; nCol<objTable.colCount; nCol++) {
				// Each cell goes through TypeX.toString instead of being copied by reference.
				objClone.rowData[ii][nCol] = TypeX.toString(objTable.rowData[jj][nCol]);
			} //for
		}

		return	objClone;
	}
	//========================================================================================
	private static JBinDataTable
	getTableByColumnIndex(JBinDataTable objTable, int nCol)
	{
		if(0 > nCol || nCol >= objTable.colCount) return null;

		JBinDataTable objBinDataTable	= new JBinDataTable();

		// Only colCount, colName, colType, rowCount and rowData are set. tableName, colNullable
		// and param keep whatever a new JBinDataTable gives them.
		objBinDataTable.colCount= 1;
		objBinDataTable.colName	= new String[]{objTable.colName[nCol]};
		objBinDataTable.colType	= new String[]{objTable.colType[nCol]};
		objBinDataTable.rowCount= objTable.rowCount;

		Object[][] objTableData = new Object[objBinDataTable.rowCount][1];

		for(int ii=0; ii<objBinDataTable.rowCount; ii++)
		{
			objTableData[ii][0] = objTable.rowData[ii][nCol];
		}

		objBinDataTable.rowData = objTableData;

		return	objBinDataTable;
	}

	/**
	 * The copy made at construction, which every instance method reads in place of the caller's
	 * table.
	 */
	private JBinDataTable	m_objDataTable;


	//########################################################################################
	//1. 생성자
	//########################################################################################
	public
	JBinDataTableHelper(JBinDataTable objDataTable)
	{
		m_objDataTable = copyOf(objDataTable);
	}
	//########################################################################################
	//2. 반환방법
	//########################################################################################
	public void
	setReturnValue(CVariantX objRetVal, int nRowIndex, int nColumnIndex)
	{
		// An invalid row or column returns early, so objRetVal keeps its old value.
		if(!isValidRowIndex(nRowIndex) ||
		   !isValidColumnIndex(nColumnIndex)) return;

		String strValue	= TypeX.toString(m_objDataTable.rowData[nRowIndex][nColumnIndex]);
		String strType	= m_objDataTable.colType[nColumnIndex];

		// Type names are matched exactly and case-sensitively: "int" becomes an int and "float",
		// "double" or "numeric" become a double. Anything else, even "INT", is set as a string.
		if(strType.equals("int"))
		{
			objRetVal.setValue(TypeX.toInt(strValue));
		}
		else if(strType.equals("float") ||
				strType.equals("double") ||
				strType.equals("numeric"))
		{
			objRetVal.setValue(TypeX.toDouble(strValue));
		}
		else
		{
			objRetVal.setValue(TypeX.toString(strValue));
		}
	}

	public void
	setReturnValue(CVariantX objRetVal, int nRowIndex, String strColName)
	{
		// An unknown name gives a negative index, which isValidColumnIndex rejects, so nothing is
		// written.
		int nColumnIndex = ArrayLib.search(m_objDataTable.colName, strColName);

		setReturnValue(objRetVal, nRowIndex, nColumnIndex);
	}
	//########################################################################################
	//4. 속성 제어
	//########################################################################################
	private boolean
	isValidColumnIndex(int nColumnIndex)
	{
		return	(null!=m_objDataTable &&
				 -1<nColumnIndex &&
				 nColumnIndex<m_objDataTable.colCount);
	}

	private boolean
	isValidRowIndex(int nRowIndex)
	{
		// Beyond the bounds check, the row must be non-null and hold at least one cell, so a null
		// or empty row counts as invalid.
		return	(null!=m_objDataTable &&
				 -1<nRowIndex &&
				 nRowIndex<m_objDataTable.rowCount &&
				 null!=m_objDataTable.rowData[nRowIndex] &&
				 0<m_objDataTable.rowData[nRowIndex].length);
	}
	//########################################################################################
}
