/*
 * Describes one table of a query: its name, DB index, kind, alias number and checked field list,
 * all read from the archive. CQueryMgrVer2 asks each table for its SELECT items through
 * makeFieldQueryList and for its INSERT values through makeInsertValueQuery; both walk the fields
 * in stored order and skip unchecked ones.
 */
package com.bralador.pqbos.toplight.QueryMgr;

import com.bralador.pqbos.topatom.dbmanager.TableMaster;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.util.ArrayList;

public class CTableInfo extends CObjectX
{
	private String		m_strTableName;
	private int 	    m_nDBIndex;
	private int         m_nTableKind;
	private int         m_nAliasID;
	private CObArray    m_oaFieldInfo;
	private CObArray    m_oaUserField;

	public CTableInfo()
	{
		m_oaFieldInfo   = new CObArray();
		m_oaUserField   = new CObArray();
	}

	public int getDBIndex()		  {return m_nDBIndex;}
	public int getTableKind()	  {return m_nTableKind;}
	public String getTableName()  {return m_strTableName;}
	public CObArray getFieldInfo(){return m_oaFieldInfo;}
	public CObArray getUserFieldInfo(){return m_oaUserField;}
	public int getAliasID(){return m_nAliasID;}

	/**
	 * Only checked fields are emitted. For SQL kind 0 the item is built from the expression,
	 * optionally prefixed with the table alias, then wrapped in a function, then given an alias.
	 * Other kinds use the plain field name. Example: alias prefix on, expression sal, function 3
	 * and alias total give "SUM (<alias>.sal) as total".
	 */
	public ArrayList<String> makeFieldQueryList(int nSQLKind, boolean bTableQuery)
	{
		ArrayList<String> saQueryList = new ArrayList<String>();

		String strFieldName;
		

		CFieldInfo pFieldInfo;
		for( Object Obj : m_oaFieldInfo )
		{
			pFieldInfo = (CFieldInfo)Obj;
			if( pFieldInfo.isChecked() )
			{
				strFieldName = pFieldInfo.getFieldName();
				if( nSQLKind == 0 )
				{
					strFieldName = pFieldInfo.getExpression();
					if( bTableQuery )
						strFieldName = makeFieldAliaseExpr(pFieldInfo);

					strFieldName = pFieldInfo.makeFunctionExpr(strFieldName);
					strFieldName = pFieldInfo.makeAliasExpr(strFieldName);
				}
				saQueryList.add(strFieldName);
			}
		}

		return saQueryList;
	}

	private String makeFieldAliaseExpr(CFieldInfo pFieldInfo)
	{
		String strExpr = "";

		// Tables of kind 2 never get an alias prefix, which matches their exclusion from the alias
		// count in CQueryMgrVer2.
		if(m_nTableKind != 2 )
			strExpr = TableMaster.getAliasStringByIndex(m_nAliasID) + "." + pFieldInfo.getExpression();
		else
			strExpr = pFieldInfo.getExpression();

		return strExpr;
	}
	
	public void makeInsertValueQuery(ArrayList<String> oaField, LightJDoc objDoc) {
		CFieldInfo fieldInfo;
		String strToken;
		for (Object obj : m_oaFieldInfo) {
			fieldInfo = (CFieldInfo)obj;
			if(!fieldInfo.isChecked()) {
				continue;
			}
			// An empty variable, including one read from the archive, is emitted as NULL.
			if("".equals(fieldInfo.getProperVar())) {
				strToken = "NULL";
			} else {
				strToken = fieldInfo.getProperVar();
			}
			
			// A single leading "#" is removed; for example, "#qty" becomes "qty". Tokens are
			// appended to the caller's list, so several tables can fill one list in turn.
			if(strToken.startsWith("#")) {
				strToken = strToken.substring(1);
			}
			oaField.add(strToken);
		}
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {

		super.serialize(ar);

		// Header fields are read in the order DB index, name, alias number, kind. The two field
		// arrays then follow in both directions.
		if( !ar.isStored())
		{
			m_nDBIndex 	  = ar.toInt();
			m_strTableName  = ar.toStringX();
			m_nAliasID 	  = ar.toInt();
			m_nTableKind = ar.toInt();
		}

		m_oaFieldInfo.serialize(ar);
		m_oaUserField.serialize(ar);
	}
}
