/*
 * Turns a DataTable XML element into a JCursorDBTable by filling its TABLE record with the counts,
 * the table name, the column names and types, and a grid of string cells. GetDataTable reads Row
 * elements that hold one Col element per cell. GetDataTableEx reads a Rows wrapper whose Row
 * elements each hold one tab-separated line. Both size the grid from the rowCount and colCount
 * attributes, not from the rows actually present. Both return the table even when an exception
 * ends the filling part way through.
 */
package com.bralador.pqbos.enterprise.helper.atom;

import android.util.Log;

import com.bralador.apserver.cursor.data.JCursorDBTable;
import com.bralador.lib.library.XmlLib;
import com.bralador.pqcore.library.TypeX;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataTableHelper {

	/**
	 * os : <DataTable tablename="" rowCount="" colCount="">
	 *          <colName>AA;BB;CC</colName>
	 *          <colType>C;N;D</colType>
	 *          <Row>
	 *          	<Col>1</Col>
	 *          	<Col>2</Col>
	 *          	<Col>3</Col>
	 *          </Row>
	 *          <Row>
	 *          	<Col>1</Col>
	 *          	<Col>2</Col>
	 *          	<Col>3</Col>
	 *          </Row>
	 *       <DataTable>
	 *       
	 * 
	 * @param xnDataTable
	 */
	public static JCursorDBTable GetDataTable(Node xnDataTable) {
		int nRowCount = TypeX.toInt(XmlLib.getAttribute(xnDataTable, "rowCount"));
		int nColCount = TypeX.toInt(XmlLib.getAttribute(xnDataTable, "colCount"));
		String strTableName = XmlLib.getAttribute(xnDataTable, "tablename");
		Node xnColName = XmlLib.selectSingleChildNode(xnDataTable, "colName");
		Node xnColType = XmlLib.selectSingleChildNode(xnDataTable, "colType");
		String strColName = XmlLib.getTextValue(xnColName);
		String strColType = XmlLib.getTextValue(xnColType);
		// colName and colType are semicolon lists, so "AA;BB;CC" gives three names; String.split
		// drops trailing empty entries, so "AA;BB;" gives only two.
		String[] strColNames = strColName.split(";");
		String[] strColTypes = strColType.split(";");

		JCursorDBTable table = new JCursorDBTable();
		try {
			table.TABLE.rowCount = nRowCount;
			table.TABLE.colCount = nColCount;
			table.TABLE.tableName = strTableName;
			// Cells start as null, and each Col text is stored as a String with no conversion by
			// colType; for example, rowCount=2 and colCount=3 give a 2x3 grid.
			table.TABLE.rowData = new Object[nRowCount][nColCount];
			table.TABLE.colName = strColNames;
			table.TABLE.colType = strColTypes;
			ArrayList<Node> xnRows = XmlLib.selectChildNodeList(xnDataTable, "Row");
			for(int nRow=0; nRow<xnRows.size(); nRow++) {
				Node xnRow = xnRows.get(nRow);
				ArrayList<Node> xnCols = XmlLib.selectChildNodeList(xnRow, "Col");
				// Col elements fill columns by position, so the nth Col of a Row goes to column n
				// and a Row with fewer Cols leaves its last cells null.
				for(int nCol=0; nCol<xnCols.size(); nCol++) {
					String strColValue = XmlLib.getTextValue(xnCols.get(nCol));
					table.TABLE.rowData[nRow][nCol] = strColValue;
				}
			}
		} catch(Exception ex) {
			
		}
		
		return table;
	}

	public static JCursorDBTable GetDataTableEx(Node xnDataTable) {
		int nRowCount = TypeX.toInt(XmlLib.getAttribute(xnDataTable, "rowCount"));
		int nColCount = TypeX.toInt(XmlLib.getAttribute(xnDataTable, "colCount"));
		String strTableName = XmlLib.getAttribute(xnDataTable, "tablename");
		
		Node xnColName = XmlLib.selectSingleChildNode(xnDataTable, "colName");
		Node xnColType = XmlLib.selectSingleChildNode(xnDataTable, "colType");
		String strColName = XmlLib.getTextValue(xnColName);
		String strColType = XmlLib.getTextValue(xnColType);
		String[] strColNames = strColName.split(";");
		String[] strColTypes = strColType.split(";");
		
		JCursorDBTable table = new JCursorDBTable();
		try {
			table.TABLE.rowCount = nRowCount;
			table.TABLE.colCount = nColCount;
			table.TABLE.tableName = strTableName;
			table.TABLE.rowData = new Object[nRowCount][nColCount];
			table.TABLE.colName = strColNames;
			table.TABLE.colType = strColTypes;
			
			// Without a Rows child the grid stays all null, but the counts, names and types are
			// still set.
			Node xnRows = XmlLib.selectSingleChildNode(xnDataTable, "Rows");
			if(xnRows!=null) {
				ArrayList<Node> rows= XmlLib.selectChildNodeList(xnRows, "Row");
				for(int nRow=0; nRow<rows.size(); nRow++) {
					String strData = XmlLib.getTextValue(rows.get(nRow));
					// The row "1\t2\t3" yields three cells; split drops trailing empty strings, so
					// a row that ends in tabs leaves its last cells null.
					String[] strCols = strData.split("\t");
					for(int nCol=0; nCol<strCols.length; nCol++) {
						String strColValue = strCols[nCol];
						table.TABLE.rowData[nRow][nCol] = strCols[nCol];
					}
				}
			}
		} catch(Exception ex) {
			Log.e("DataTableHelper", "GetDataTableEx : ");
		}
		
		return table;
	}

	
	
}
