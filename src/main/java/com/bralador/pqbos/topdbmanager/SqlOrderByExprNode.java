/*
 * Holds one ORDER BY expression with an ascending/descending flag, and renders it as the
 * expression text followed by DESC when descending.
 */
package com.bralador.pqbos.topdbmanager;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class SqlOrderByExprNode extends SqlExpressionNode implements ISqlOrderByExprNode {
	
	/**
	 * Defaults to ascending, which adds nothing to the query; only false appends DESC.
	 */
	private boolean    _ascOrder = true;
	
	public SqlOrderByExprNode()
	{
		
	}
	
	public SqlOrderByExprNode(String strExpression)
	{
		super(strExpression);
	}
	
	public boolean isAscOrder()
	{
		return _ascOrder;
	}

	public void setAscOrder(boolean bAscOrder)
	{
		_ascOrder = bAscOrder;
	}

	public int getNodeType()
	{
		return 7;
	}

	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);

		// When loading, the flag is read after the base expression data.
		if (!ar.isStored()) {
			_ascOrder = ar.toBoolean();
		}
	}

	public void open(ISQLNode srcNode)
	{
		if (srcNode.isKindOf(SqlOrderByExprNode.class)) {
			SqlOrderByExprNode sqlOrdByNode = (SqlOrderByExprNode) srcNode;
			_ascOrder = sqlOrdByNode.isAscOrder();
		}
		super.open(srcNode);
	}

	public String toQuery()
	{
		String strQuery = super.toQuery().trim();

		// An empty expression returns an empty string, without DESC.
		if (strQuery.length() == 0) {
			return "";
		}

		if (!_ascOrder) {
			strQuery += " DESC";
		}

		return strQuery;
	}

}
