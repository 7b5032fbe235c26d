/*
 * Builds a JBinDataTable from an XML element: its rowCount, colCount and tablename attributes,
 * semicolon-separated colName and colType text, and Row children holding Col cell text. Declared
 * sizes are capped by what the XML holds, then makeRowData fills each row in order. The accessors
 * read cells by index or by case-insensitive column name.
 */
package com.bralador.apserver.common.db.helper;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.lib.library.XmlLib;

import java.util.ArrayList;

import org.w3c.dom.Node;

public class JBinDataTableHelper {

	public static JBinDataTable	getDataTable(final Node xmlNode) {
		if ( xmlNode != null )
			return getDataTable(xmlNode, 0);
		// A null node yields an empty default table rather than null.
		return new JBinDataTable();
	}

	public static JBinDataTable getDataTable(final Node xnDataTable, int nRowCount_) {
		int rowCount, colCount;
		final String tableName;
		final Node xnColName, xnColType;
		String strColName, strColType;
		final String[] arrColName, arrColType;
		JBinDataTable dataTable;

		rowCount = Integer.parseInt(XmlLib.getAttribute(xnDataTable, "rowCount"));
		colCount = Integer.parseInt(XmlLib.getAttribute(xnDataTable, "colCount"));
		tableName = XmlLib.getAttribute(xnDataTable, "tablename");
		xnColName = XmlLib.selectSingleChildNode(xnDataTable, "colName");
		xnColType = XmlLib.selectSingleChildNode(xnDataTable, "colType");

		strColName = XmlLib.getTextValue(xnColName);
		strColType = XmlLib.getTextValue(xnColType);

		// split drops trailing empty strings, so "a;b;" gives two names.
		arrColName = strColName.split(";");
		arrColType = strColType.split(";");

		final ArrayList<Node> rows = XmlLib.selectChildNodeList(xnDataTable, "Row");
		if (rowCount < 0 || colCount < 0)
			throw new IllegalArgumentException("Invalid table size: " + rowCount + " x " + colCount);
		// Example: declared 10 x 5 with 3 Row nodes, 4 names and at most 6 Col nodes per row gives
		// 3 rows and min(5, max(4, 6)) = 5 columns.
		rowCount = Math.min(rowCount, rows.size());
		colCount = Math.min(colCount, Math.max(arrColName.length, maxColCount(rows)));

		dataTable = new JBinDataTable(tableName, rowCount, colCount);

		dataTable.colName = arrColName;
		dataTable.colType = arrColType;
		// Set here because the sizing constructor leaves both counts at zero.
		dataTable.rowCount = rowCount;
		dataTable.colCount = colCount;
		for (int i = 0; i < rows.size() && i < dataTable.rowData.length; i++)
			makeRowData(dataTable, rows.get(i), i);

		return dataTable;
	}

	private static void makeRowData(final JBinDataTable dataTable, Node xnRow, int nRow) {
		final ArrayList<Node> xmlCols;
		int nCol = 0;
		String value;

		xmlCols = XmlLib.selectChildNodeList(xnRow, "Col");
		for (final Node col : xmlCols) {
			// Col nodes past the capped column count are dropped; rows with fewer Col nodes keep
			// null in the remaining cells.
			if (nCol >= dataTable.rowData[nRow].length)
				break;
			value = XmlLib.getTextValue(col);
			dataTable.rowData[nRow][nCol++] = value.trim();
		}
	}

	private static int maxColCount(final ArrayList<Node> rows) {
		int max = 0;
		for (final Node row : rows)
			max = Math.max(max, XmlLib.selectChildNodeList(row, "Col").size());
		return max;
	}

	public static String getValue(final JBinDataTable dataTable, int nRow, final String colName) {
		final Object[] row;

		// Returns null when nRow is at or beyond rowCount or no name matches; the first matching
		// name wins.
		if (dataTable.rowCount > nRow) {
			row = dataTable.rowData[nRow];

			for (int i = 0; i < dataTable.colName.length; i++) {
				if (colName.equalsIgnoreCase(dataTable.colName[i].toString()))
					return row[i].toString().trim();
			}
		}
		return null;
	}

	public static Object[] getRowData(final JBinDataTable dataTable, int nRow) {
		// Returns the stored row array itself, so changes through it alter the table.
		return dataTable.rowData[nRow];
	}

	public static Object getColData(final JBinDataTable dataTable, int nRow, int nCol) {
		return dataTable.rowData[nRow][nCol];
	}

}
