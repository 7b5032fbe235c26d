/*
 * Renders the JOIN clauses of a query from a list of condition nodes and a join kind. Conditions
 * come from the constructor, from open, which deep-copies them through readConditions, or from
 * serialize when loading. toQuery works only under a DBMgrNode parent. For each condition it finds
 * the tables on the first and second operands and writes JOIN for any table not yet in the
 * joined-table map, recording that table there. It then attaches the condition with ON when a
 * table was joined, or as a plain continuation otherwise.
 */
package com.bralador.pqbos.topdbmanager;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;

import java.util.ArrayList;
import java.util.Hashtable;

public class SqlJoinExprNode extends SqlExpressionNode implements ISqlJoinExprNode {
	
	/**
	 * Compared with defines.JoinKind: _Equal renders INNER JOIN, _Left renders LEFT OUTER JOIN,
	 * and any other value, including the default -1, renders FULL OUTER JOIN.
	 */
	private int          _joinKind = -1;
	/**
	 * Null until set by the constructor, open or loading; toQuery returns an empty string while it
	 * is null.
	 */
	private SQLNode[]    _conditions = null;
	
	public SqlJoinExprNode() 
	{
		
	}
	
	public SqlJoinExprNode(int joinKind, SQLNode[] pConditions) 
	{
		_joinKind = joinKind;
		_conditions = pConditions;
	}
	
	public ISQLNode[] getConditions()
	{
		return _conditions;
	}

	public int getJoinKind()
	{
		return _joinKind;
	}

	public int getNodeType()
	{
		return 5;
	}

	/**
	 * Returns the first non-negative index from the conditions that are SqlExpressionNode
	 * instances, in array order, or -1 when there is none.
	 */
	public int indexOfTable()
	{
		int nTableIndex = -1;
		for (int i=0; _conditions != null && i<_conditions.length; i++) {
			if (_conditions[i].isKindOf(SqlExpressionNode.class)) {
				nTableIndex = ((SqlExpressionNode) _conditions[i]).indexOfTable();
				if (nTableIndex >= 0) {
					break;
				}
			}
		}
		return nTableIndex;
	}

	public int[] indexOfTableArray()
	{
		// Merges every condition's 1-based indexes into flags at index-1 and emits them in
		// ascending order without duplicates; e.g. [3,1] and [1,28] give [1,3,28].
		boolean bTables[] = new boolean[100];
		for (int i=0; i<100; i++) {
			bTables[i] = false;
		}

		int nTableIndex[] = null;
		for (int i=0; _conditions != null && i<_conditions.length; i++) {
			if (_conditions[i].isKindOf(SqlExpressionNode.class)) {
				nTableIndex = ((SqlExpressionNode) _conditions[i]).indexOfTableArray();
				for (int j=0; nTableIndex != null && j<nTableIndex.length; j++) {
					if (nTableIndex[j]>=0 || 100>=nTableIndex[j]) {
						bTables[nTableIndex[j] - 1] = true;
					}
				}
			}
		}

		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i=0; i<100; i++) {
			if (bTables[i]) {
				list.add(i+1);
			}
		}
		int[] result = new int[list.size()];
		for (int i=0; i<list.size(); i++) {
			result[i] = list.get(i);
		}
		return result;
	}

	public boolean isRelativeTo(TableNode pTableNode)
	{
		int nTableIndex = pTableNode.getTableIndex();
		if (nTableIndex < 0 || _conditions == null) {
			return false;
		}
		boolean bRelative = false;
		// Stops at the first condition that refers to the table.
		for (int i=0; bRelative == false && i<_conditions.length; i++) {
			if (_conditions[i].isKindOf(SqlExpressionNode.class)) {
				bRelative = ((SqlExpressionNode) _conditions[i]).isRelativeTo(pTableNode);
			}
		}
		return bRelative;
	}
	
	public void open(ISQLNode srcNode)
	{
		// Join kind and conditions are copied only from another SqlJoinExprNode; super.open still
		// runs for the base data.
		if (srcNode.isKindOf(SqlJoinExprNode.class)) {
			SqlJoinExprNode sqlNode = (SqlJoinExprNode) srcNode;
			_joinKind = sqlNode.getJoinKind();
			readConditions(sqlNode.getConditions());
		}
		super.open(srcNode);
	}

	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);

		if( !ar.isStored() ) {

			// Read order when loading is the join kind, the condition count, and then for each
			// condition a type code followed by that node's own data. A count of zero or less
			// leaves the conditions unchanged.
			_joinKind = ar.toInt();

			int nConditions = ar.toInt();
			if (nConditions > 0) {
				_conditions = new SQLNode[nConditions];
				for (int i=0; i<nConditions; i++) {
					int nNodeType = ar.toInt();
					_conditions[i] = createNode(nNodeType);
					_conditions[i].serialize(ar);
					_conditions[i].setParent(this);
				}
			}
		}
	}

	public String toQuery()
	{
		String  strQuery;
		boolean   bNewTableExists = false;

		if (_conditions == null) {
			return "";
		}

		// With a DBMgrNode parent, the map it returns is used and receives every table joined
		// here, so tables it already lists are not joined again; with any other parent, a fresh
		// empty map is used.
		SQLNode pParentNode = this.getParent();
		Hashtable<Integer, Boolean> joinedTables;
		if (pParentNode != null && pParentNode instanceof DBMgrNode) {
			joinedTables = ((DBMgrNode) pParentNode).getCurrentUseJoinTableMap();
		} else {
			joinedTables = new Hashtable<Integer, Boolean>();
		}

		int nFstTable, pnTables[];

		nFstTable = this.indexOfTable();
		pnTables  = this.indexOfTableArray();
		// No table mark in any condition means there is nothing to join.
		if( nFstTable<0 || pnTables==null ) {
			return "";
		}

		StringBuilder builder = new StringBuilder();

		// Only a DBMgrNode parent produces output, and getJoinConditionNode also relies on this
		// for its cast; any other parent yields an empty string.
		if (pParentNode != null && pParentNode.isKindOf(DBMgrNode.class)) {
			for (int i=0; i<_conditions.length; i++) {
				SQLNode condNode = _conditions[i];
				if (condNode == null) {
					continue;
				}
				bNewTableExists = false;
				TableNode pTables[] = getJoinConditionNode(i);
				// The case depends on which tables are already in the map: if neither is, this
				// writes "T0 JOIN T1"; if one is, JOIN for the other; if both are, no JOIN. E.g.
				// conditions on tables 1-2 then 2-3, starting from an empty map, give "T1 INNER
				// JOIN T2 ON c1" then "INNER JOIN T3 ON c2".
				if (pTables[0] != null && pTables[1] != null) {
					if (joinedTables.containsKey(pTables[0].getTableIndex()) == false 
							&& joinedTables.containsKey(pTables[1].getTableIndex()) == false) {
						bNewTableExists = true;
						builder.append(" " + pTables[0].toQuery() + " ");
						builder.append(" \r\n" + getJoinName());
						builder.append(" "  + pTables[1].toQuery());

						joinedTables.put(pTables[0].getTableIndex(), true);
						joinedTables.put(pTables[1].getTableIndex(), true);
					} else if (joinedTables.containsKey(pTables[0].getTableIndex()) == true 
							&& joinedTables.containsKey(pTables[1].getTableIndex()) == false) {
						bNewTableExists = true;
						builder.append(" \r\n" + getJoinName()); 
						builder.append(" " + pTables[1].toQuery());
						joinedTables.put(pTables[1].getTableIndex(), true);
					} else if (joinedTables.containsKey(pTables[0].getTableIndex()) == false 
							&& joinedTables.containsKey(pTables[1].getTableIndex()) == true) {
						bNewTableExists = true;
						builder.append(" \r\n" + getJoinName()); 
						builder.append(" " + pTables[0].toQuery());
						joinedTables.put(pTables[0].getTableIndex(), true);
					}
				} else if (pTables[0] != null 
						&& pTables[1] == null) {
					if (joinedTables.containsKey(pTables[0].getTableIndex()) == false) {
						bNewTableExists = true;
						builder.append(" \r\n" + getJoinName());
						builder.append(" " + pTables[0].toQuery());
						joinedTables.put(pTables[0].getTableIndex(), true);
					}
				} else if (pTables[0] == null && pTables[1] != null) {
					if (joinedTables.containsKey(pTables[1].getTableIndex()) == false) {
						bNewTableExists = true;
						builder.append(" \r\n" + getJoinName());
						builder.append(" " + pTables[1].toQuery());
						joinedTables.put(pTables[1].getTableIndex(), true);
					}
				} else {
					// When no table is found for either operand, the condition is still written
					// after ON.
					bNewTableExists = true;
				}
				// When nothing new was joined, the condition keeps its own leading AND/OR. After
				// ON, a leading "AND " is dropped; the trim in getConditionQuery turns the " AND "
				// prefix added by SqlConditionExprNode into "AND " at position 0.
				strQuery = getConditionQuery(i);
				if (StringLib.isEmpty(strQuery) == false) {
					if (!bNewTableExists) {
						builder.append(" " + strQuery);
					} else {
						if (strQuery.indexOf("AND ") == 0) {
							strQuery = strQuery.substring(4);
						}
						builder.append(" ON " + strQuery);
					}
				}
			}
		}

		return builder.toString();
	}
	
	private String getConditionQuery(int nIndex)
	{
		// An index past the end gives an empty string; the trimmed result lets toQuery find a
		// leading "AND " at position 0.
		if (_conditions == null || nIndex >= _conditions.length) {
			return "";
		}
		return _conditions[nIndex].toQuery().trim();
	}

	private String getJoinName()
	{
		return (_joinKind == defines.JoinKind._Equal) ? "INNER JOIN" : ((defines.JoinKind._Left == _joinKind) ? "LEFT OUTER JOIN" : "FULL OUTER JOIN");
	}

	/**
	 * nCount가 0부터 시작되는 인덱스 값임
	 */
	private TableNode[] getJoinConditionNode(int nCount)
	{
		// Both entries stay null unless the condition is a SqlConditionExprNode. In that case the
		// tables come from indexOfTable on its first and second operands, looked up through the
		// parent DBMgrNode; the third operand is ignored.
		TableNode fstNode = null;
		TableNode sndNode = null;

		if (_conditions != null && _conditions.length > 0 && nCount < _conditions.length) {
			ISQLNode pNode = _conditions[nCount];
			if (pNode == null) {
				return new TableNode[] { fstNode, sndNode };
			}
			if (pNode instanceof SqlConditionExprNode) {
				ISqlConditionExprNode condNode = (ISqlConditionExprNode) pNode;
				int nFstTable = -1, nSndTable = -1;

				nFstTable = (condNode.getFirstOperand() != null) 
						? ((SqlExpressionNode) condNode.getFirstOperand()).indexOfTable() 
						: -1;
				nSndTable = (condNode.getSecondOperand() != null) 
						? ((SqlExpressionNode) condNode.getSecondOperand()).indexOfTable() 
						: -1;

				fstNode = ((DBMgrNode) this.getParent()).getTableByTableIndex(nFstTable);
				sndNode = ((DBMgrNode) this.getParent()).getTableByTableIndex(nSndTable);
			}
		}
		return new TableNode[] { fstNode, sndNode };
	}
	
	private void readConditions(ISQLNode[] conditions)
	{
		// A null or empty source leaves the current conditions unchanged.
		if (conditions == null || conditions.length == 0) {
			return;
		}
		_conditions = new SQLNode[conditions.length];

		for (int i=0; i<conditions.length; i++) {
			// SqlConditionExprNode extends SqlExpressionNode, so it is tested first so that its
			// operands are kept when copied.
			if (conditions[i].isKindOf(SqlConditionExprNode.class)) {
				_conditions[i] = new SqlConditionExprNode();
			} else if (conditions[i].isKindOf(SqlExpressionNode.class)) {
				_conditions[i] = new SqlExpressionNode();
			} else {
				_conditions[i] = new SQLNode();
			}
			_conditions[i].open(conditions[i]);
			_conditions[i].setParent(this);
		}
	}
}
