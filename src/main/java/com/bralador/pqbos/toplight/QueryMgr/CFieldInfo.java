/*
 * Describes one selectable field: its name, expression, insert variable, alias, a checked flag, a
 * type and a function kind, all read from the archive. CTableInfo uses it to build SELECT items by
 * taking the expression, wrapping it with makeFunctionExpr and then appending makeAliasExpr, and
 * uses the variable to build INSERT values.
 */
package com.bralador.pqbos.toplight.QueryMgr;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

public class CFieldInfo extends CObjectX{

	private boolean m_bChecked;
	private String m_strFieldName;
	private String m_strProperVar;
	private String m_strAlias;
	private String m_strExpression;
	private int m_nFieldType;
	private int m_nFuncKind;

	public boolean isChecked(){
		return m_bChecked;
	}

	public String getFieldName(){
		return m_strFieldName;
	}

	public String getProperVar(){
		return m_strProperVar;
	}

	public int getFieldType(){
		return m_nFieldType;
	}

	/**
	 * Trims surrounding whitespace and requires the expression to have been loaded, because a null
	 * expression throws here.
	 */
	public String getExpression(){
		return m_strExpression.trim();
	}

	/**
	 * Fields are read in this exact order: name, expression, variable, alias, checked, type,
	 * function kind.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {

		super.serialize(ar);

		if( !ar.isStored())
		{
			m_strFieldName = ar.toStringX();
			m_strExpression	= ar.toStringX();
			m_strProperVar	= ar.toStringX();
			m_strAlias = ar.toStringX();
			m_bChecked = ar.toBoolean();
			m_nFieldType = ar.toInt();
			m_nFuncKind = ar.toInt();
		}
	}

	/**
	 * Function kinds 1 to 7 select a keyword; any other kind returns the input unchanged. Example:
	 * kind 3 with "price" gives "SUM (price)".
	 */
	public String makeFunctionExpr(String strExpr)
	{
		String strFunc = "";

		switch (m_nFuncKind)
		{
			case 1:
				strFunc = "AVG";
				break;

			case 2:
				strFunc = "COUNT";
				break;

			case 3:
				strFunc = "SUM";
				break;

			case 4:
				strFunc = "MIN";
				break;

			case 5:
				strFunc = "MAX";
				break;

			case 6:
				strFunc = "SUBSTRING";
				break;

			case 7:
				strFunc = "ISNULL";
				break;

			default:
				strFunc = "";
				break;
		}

		// The wrap happens only when one of the keyword literals above was chosen.
		if( "" != strFunc )
			strExpr = strFunc + " (" + strExpr + ")";

		return strExpr;
	}

	/**
	 * A null or empty alias leaves the expression untouched. Otherwise the alias is appended when
	 * a function kind is set, or when the alias is not the same String object as the field name.
	 * Example: "SUM (price)" with alias total gives "SUM (price) as total".
	 */
	public String makeAliasExpr(String strExpr)
	{
		if( null != m_strAlias && !m_strAlias.isEmpty())
		{
			if( m_strAlias != m_strFieldName || 0 != m_nFuncKind )
				strExpr = strExpr + " as " + m_strAlias;
		}

		return strExpr;
	}

}
