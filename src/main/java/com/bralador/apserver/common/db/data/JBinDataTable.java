/*
 * Holds a table as parallel column arrays (names, types, nullability) plus a row-major grid of
 * cell values and a grid of string parameters. The sizing constructor leaves rowCount and colCount
 * at zero, so callers set them. clone is a shallow Object copy, so the copy shares all arrays.
 */
package com.bralador.apserver.common.db.data;

import java.io.Serializable;
import java.lang.reflect.Array;

public class JBinDataTable implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	public int				rowCount	= 0;
	public int				colCount	= 0;
	public String			tableName	= "";
	public String[]			colName		= { " " };
	public String[]			colType		= { " " };
	public boolean[]		colNullable	= { false };
	public Object[][]		rowData		= new Object[0][0];
	public String[][]		param		= new String[0][0];

	public JBinDataTable() {

	}

	public JBinDataTable(String tName) {
		tableName = tName;
	}

	public JBinDataTable(String tName, int nRowCount, int nColCount) {
		tableName = tName;
		// Builds nRowCount rows, each nColCount long, all null; a negative size throws
		// NegativeArraySizeException.
		rowData = ( Object[][] ) Array.newInstance(Object.class, nRowCount, nColCount);
	}
	
	@Override
	public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return o;
    }	

	/**
	 * Afterwards the arrays are null, so any row or column access on this instance throws.
	 */
	public void dispose() {
		colCount = 0;
		rowCount = 0;
		colName = null;
		colType = null;
		rowData = null;
		tableName = null;
		colNullable = null;
		param = null;
	}
}
