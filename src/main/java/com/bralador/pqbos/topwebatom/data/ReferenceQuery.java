/*
 * Builds and runs a reference-counting update for a board atom. The referenced browse atom gives
 * the column and table, and a comma-separated list of browse atoms gives the WHERE clause, with
 * values taken from the board's selected row. ExecuteReferenceCount is the entry point.
 * ExecuteUpdateQuery reads the current column value through KissGetString, adds one, and writes it
 * back with an UPDATE. The document supplies the data source for both the read and the write, and
 * values become SQL literals through toCharLiteral and toNumericLiteral.
 */
package com.bralador.pqbos.topwebatom.data;

import android.util.Log;

import java.math.BigDecimal;

import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.BrowseAtom;
import com.bralador.pqbos.topatom.InputScndAttrib;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topwebatom.WebBoard;
import com.bralador.pqbos.topwebatom.WebBoardAttrib;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.state.DataSourceInfo;
import com.bralador.pqcore.topapp.CDatabaseX;

public class ReferenceQuery
{
	// Other

	protected WebBoard m_pAtom;

	// Properties

	private LightJDoc m_objDoc;

	// Construction

	public ReferenceQuery(LightJDoc objdoc)
	{
		// This constructor leaves the board atom null, so setAtom must be called before any
		// Execute or Get method that reads m_pAtom.
		m_objDoc = objdoc;
	}

	public ReferenceQuery(Atom pAtom)
	{
		// Throws ClassCastException if the atom is not a WebBoard.
		m_pAtom = (WebBoard) pAtom;
		m_objDoc = m_pAtom.getDocument();
	}

	// Accessing
	public void setAtom(WebBoard pAtom)
	{
	    m_pAtom = pAtom;
	}

	public WebBoard getAtom()
	{
	    return m_pAtom;
	}

	public Attrib getAttrib()
	{
	    return m_pAtom.getAttrib();
	}

	// Executing
	public void ExecuteReferenceCount(CDatabaseX pDatabaseX)
	{
		// Attrib
		WebBoardAttrib pAttrib = (WebBoardAttrib) m_pAtom.getAttrib();

		// Attrib
		String strReference = pAttrib.getReferenceItem();
		String strWhere     = pAttrib.getReferenceWhere();

		// Update
		if ( strReference.length() > 0  &&  strWhere.length() > 0 )
		{
			ExecuteUpdateQuery(pDatabaseX);
		}
	}

	// Attribute
	protected String GetReferenceField()
	{
		// Attrib
		WebBoardAttrib pAttrib = (WebBoardAttrib) getAttrib();

		// Reference...
		WebBoard pAtom  = m_pAtom;
		String   strRef = pAttrib.getReferenceItem();
		if ( strRef.length() > 0 )
		{
			// The reference item names a browse atom on the board, and that atom's field is the
			// column that gets counted.
			BrowseAtom pBrowse = pAtom.findBrowseAtom(strRef);
			if ( pBrowse != null )
				return pBrowse.getField();
		}
		return "";
	}

	protected String GetReferenceTable()
	{
		// Attrib
		WebBoardAttrib pAttrib = (WebBoardAttrib) getAttrib();

		// Browse
		BrowseAtom pBrowse = m_pAtom.findBrowseAtom(pAttrib.getReferenceItem());
		if ( pBrowse != null )
			return pBrowse.getTable();
		return "";
	}

	protected String GetReferenceWhere()
	{
		// Attrib
		WebBoardAttrib pAttrib = (WebBoardAttrib) getAttrib();

		// Attrib
		WebBoard pAtom  = m_pAtom;
		String   strRef = pAttrib.getReferenceWhere();
		String   strWhere = "";
		if ( strRef.length() > 0 )
		{
			// Each comma-separated name is trimmed and blank entries are skipped. The clauses are
			// joined with AND, so "A, B" gives something like "a = 1 AND b = 'x'".
			String[] arrValue = strRef.split(",");
			String   strWhen;
			strWhere = "";
			for (String strName : arrValue)
			{
				strName = strName.trim();
				if ( strName.length() > 0 )
				{
					BrowseAtom pBrowse = pAtom.findBrowseAtom(strName);
					strWhen = "";
					if ( pBrowse != null )
						strWhen = GetWhereBrowseStatement(pBrowse);
					if ( strWhere.length() == 0 )
						strWhere = strWhen;
					else
						strWhere = String.format("%s AND %s", strWhere, strWhen);
				}
			}
		}
		return strWhere;
	}

	// Attribute
	protected String GetWhereBrowseStatement(BrowseAtom pBrowseAtom)
	{
		// Attrib
		WebBoardAttrib pAttrib = (WebBoardAttrib) getAttrib();

		// Value
		WebBoard pAtom   = m_pAtom;
		// The comparison value comes from the board's currently selected row, in the cell bound to
		// the browse atom's variable.
		int      nRow    = pAtom.getSelectedRowIndex();
		String   strWhen = "";

		// Field
		String strFld   = pBrowseAtom.getField();
		String strValue = pAtom.getCellData(nRow, pBrowseAtom.getBrowseVar());

		// Compose
		if ( pBrowseAtom.isCharType() )
			strWhen = String.format("%s = %s", strFld, toCharLiteral(strValue));
		else
			strWhen = String.format("%s = %s", strFld, toNumericLiteral(strValue));

		return strWhen;
	}

	private static String toCharLiteral(String strValue)
	{
		// Quotes are doubled so the value stays one literal: it's becomes 'it''s'. A null value
		// becomes the text 'null' through String.valueOf.
		return "'" + String.valueOf(strValue).replace("'", "''") + "'";
	}

	private static String toNumericLiteral(String strValue)
	{
		String strText = String.valueOf(strValue).trim();
		try
		{
			// Only text that BigDecimal parses is emitted unquoted, so "12.50" stays 12.50 while
			// "12a" falls back to the quoted '12a'.
			new BigDecimal(strText);
			return strText;
		}
		catch (NumberFormatException e)
		{
			return toCharLiteral(strValue);
		}
	}

	protected String GetWhereAtomStatement(Atom pAtom)
	{
		// Attrib
		String strValue = pAtom.getValue();

		// Field
		String strWhen = "";
		Attrib pAttrib = getAttrib();
		// A clause is produced only when this query's attribute is an InputScndAttrib; otherwise
		// the result is empty.
		if ( pAttrib instanceof InputScndAttrib )
		{
			InputScndAttrib pInputAttrib = (InputScndAttrib) pAttrib;
			String          strField = pInputAttrib.getFieldName();
			String          strTable = pInputAttrib.getTableName();
			// The column is table-qualified, as in ORDERS.ID.
			String          strFld   = String.format("%s.%s", strTable, strField);

			// Compose
			if ( pInputAttrib.isCharField() )
				strWhen = String.format("%s = %s", strFld, toCharLiteral(strValue));
			else
				strWhen = String.format("%s = %s", strFld, toNumericLiteral(strValue));
		}

		return strWhen;
	}

	// Updating
	protected int GetCurrentReferenceCount(CDatabaseX pDatabaseX, String strField, String strTable, String strWhere)
	{
		// Query
		int      nValue = 0;
		String   strNum = this.KissGetString(pDatabaseX, strField, strTable, strWhere);
		if (strNum != null)
		{
			try {
				// An empty result counts as zero, so a missing value becomes 1. Text that is not
				// an integer is caught, and the method then returns 0.
				strNum = strNum.equals("")?"0":strNum;
				nValue = Integer.valueOf(strNum) + 1;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return nValue;
	}

	protected void ExecuteUpdateQuery(CDatabaseX pDatabaseX)
	{

		try
		{
			// Reference
			String strField = GetReferenceField();
			String strTable = GetReferenceTable();
			String strWhere = GetReferenceWhere();

			// Update
			if ( strField.length() > 0  &&   strTable.length() > 0  && strWhere.length() > 0 )
			{
				// Query
				int    nNumb  = GetCurrentReferenceCount(pDatabaseX, strField, strTable, strWhere);
				// For example, a current value of 4 gives nNumb 5 and UPDATE T SET CNT=5 WHERE ID
				// = 7.
				String strSQL = String.format("UPDATE %s SET %s=%s WHERE %s",
										strTable, strField, nNumb, strWhere);

				// SCRIPT
				if ( m_objDoc == null )
					return ;

				// Data source
				DataSourceInfo ds      = m_objDoc.getSQLModel().getStateManager(0).getLoginDataSourceInfo();
				int           nDBIndex = ds.getDBIndex();
				String        strKey   = ds.getModuleKey();


				try {
					// Execute
					if (pDatabaseX == null || !pDatabaseX.isOpen())
						throw new Exception();

					DataService.executeSQL(strSQL, "20", nDBIndex, strKey, m_objDoc.getSQLModel().isLocalDB(nDBIndex));
				}
				catch (Exception err) {
					Log.e("ReferenceQuery", "Error in executeSQL");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public String KissGetString(CDatabaseX pDatabaseX, String strField, String strTable, String strWhere)
	{

		// SCRIPT
		if ( m_objDoc == null )
			return "";

		// Data source
		DataSourceInfo ds      = m_objDoc.getSQLModel().getStateManager(0).getLoginDataSourceInfo();
		int           nDBIndex = ds.getDBIndex();
		String        strKey   = ds.getModuleKey();


		String strValue = "";

		// Make SQL
		String strFields = strField.replace("$", ", ");
		String strSQL;

		if ( StringLib.isEmpty(strTable) )
			strSQL = " SELECT ".concat(strFields);
		else
			strSQL = " SELECT ".concat(strFields).concat(" FROM ").concat(strTable);

		if ( strWhere.isEmpty() == false )
			strSQL = strSQL.concat(" WHERE ").concat(strWhere);

		Object obj = null;
		try {
			// Execute
			if (pDatabaseX == null || !pDatabaseX.isOpen())
				 throw new Exception();

			// Any failure, including a closed database, leaves the result empty instead of
			// throwing.
			obj = DataService.executeOpenScalarX(strSQL, "20", nDBIndex, strKey, m_objDoc.getSQLModel().isLocalDB(nDBIndex));
		}
		catch (Exception err) {
		}
		if (obj != null)
			strValue = obj.toString();

		return strValue;
	}
}
