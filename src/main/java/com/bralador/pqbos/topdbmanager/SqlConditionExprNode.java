/*
 * Models one WHERE-style condition made of up to three operands, an operator code and an AND/OR
 * connector code, and renders it as SQL text. Operands come from the constructors, from open,
 * which deep-copies another condition node, or from serialize, which rebuilds them from an archive
 * when loading; each copied or loaded operand gets this node as its parent. toQuery turns each
 * operand into text and joins them by the operator code. isRelativeTo, indexOfTable and
 * indexOfTableArray ask those operands that are SqlExpressionNode instances which table marks they
 * hold.
 */
package com.bralador.pqbos.topdbmanager;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;

import java.util.ArrayList;

public class SqlConditionExprNode extends SqlExpressionNode implements ISqlConditionExprNode {
	
	/**
	 * Connector code: 0 prefixes the rendered condition with AND and 1 with OR; the default -1, or
	 * any other value, adds no connector.
	 */
	private int        m_eAndOr    = -1;
	/**
	 * Operator code 0 to 10, chosen in toQuery; the default -1 matches no case there, so only the
	 * first operand is rendered.
	 */
	private int        m_eOperator = -1;
	/**
	 * The first operand is the left side, the second the right side or the BETWEEN lower bound,
	 * and the third is used only as the BETWEEN upper bound.
	 */
	private SQLNode    m_pFirstOperand = null;
	private SQLNode    m_pSecondOperand = null;
	private SQLNode    m_pThirdOperand = null;
	
	public SqlConditionExprNode()
	{
		
	}
	
	public SqlConditionExprNode(SQLNode firstOperand, SQLNode secondOperand, SQLNode thirdOperand)
	{
		m_pFirstOperand = firstOperand;
		m_pSecondOperand = secondOperand;
		m_pThirdOperand = thirdOperand;
	}
	
	/**
	 * Wraps raw expression text as the first operand only; with operator and connector left at -1,
	 * toQuery returns just that text after scanTableInfo.
	 */
	public SqlConditionExprNode(String strExpression)
	{
		m_pFirstOperand = new SqlExpressionNode(strExpression);
	}

	public int getAndOr()
	{
		return m_eAndOr;
	}

	public void setAndOr(int nAndOr)
	{
		m_eAndOr = nAndOr;
	}

	public ISQLNode getFirstOperand()
	{
		return m_pFirstOperand;
	}

	public int getOperator()
	{
		return m_eOperator;
	}

	public void setOperator(int nOperator)
	{
		m_eOperator = nOperator;
	}

	public ISQLNode getSecondOperand()
	{
		return m_pSecondOperand;
	}

	public ISQLNode getThirdOperand()
	{
		return m_pThirdOperand;
	}

	public int getNodeType()
	{
		// Type code 6; SqlExpressionNode returns 4, SqlJoinExprNode 5 and SqlOrderByExprNode 7.
		return 6;
	}

	public void open(ISQLNode srcNode)
	{
		// Only a SqlConditionExprNode source has these fields to copy; any source still reaches
		// super.open afterwards for the base data.
		if (srcNode.isKindOf(SqlConditionExprNode.class)) {
			SqlConditionExprNode sqlCondExprNode = (SqlConditionExprNode) srcNode;
			m_eAndOr = sqlCondExprNode.getAndOr();
			m_eOperator = sqlCondExprNode.getOperator();
			m_pFirstOperand = openOperand(sqlCondExprNode.getFirstOperand());
			m_pSecondOperand = openOperand(sqlCondExprNode.getSecondOperand());
			m_pThirdOperand = openOperand(sqlCondExprNode.getThirdOperand());
		}
		super.open(srcNode);
	}

	/**
	 * Deep-copies one operand: a null source gives null, and the first matching isKindOf test
	 * picks the class of the new node, so DBMgrNode is tested before SqlExpressionNode and
	 * anything else becomes a plain SQLNode.
	 */
	private SQLNode openOperand(ISQLNode srcNode)
	{
		if (srcNode == null) {
			return null;
		}
		SQLNode sqlNode = null;
		if (srcNode.isKindOf(DBMgrNode.class)) {
			sqlNode = new DBMgrNode();
		} else if (srcNode.isKindOf(SqlExpressionNode.class)) {
			sqlNode = new SqlExpressionNode();
		} else {
			sqlNode = new SQLNode();
		}
		sqlNode.open(srcNode);
		// The copy is parented to this node rather than keeping the source's parent.
		sqlNode.setParent(this);
		return sqlNode;
	}

	
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		// Base data comes first in the archive; the fields below are read only when loading, so
		// their read order is the archive layout.
		super.serialize(ar);

		if (!ar.isStored()) {
			m_eAndOr = ar.toInt();
			m_eOperator = ar.toInt();

			// Each operand is preceded by a presence flag; when it is true, a type code follows,
			// createNode gets a node for it, and that node reads its own data. An absent operand
			// keeps its current value.
			if (ar.toBoolean()) {
				m_pFirstOperand = createNode(ar.toInt());
				m_pFirstOperand.serialize(ar);
				m_pFirstOperand.setParent(this);
			}

			if (ar.toBoolean()) {
				m_pSecondOperand = createNode(ar.toInt());
				m_pSecondOperand.serialize(ar);
				m_pSecondOperand.setParent(this);
			}

			if (ar.toBoolean()) {
				m_pThirdOperand = createNode(ar.toInt());
				m_pThirdOperand.serialize(ar);
				m_pThirdOperand.setParent(this);
			}
		}
	}

	public String toQuery()
	{
		String strSubQuery1 = "";
		String strSubQuery2 = "";
		String strSubQuery3 = "";

		// A nested DBMgrNode operand is rendered as a parenthesised subquery; any other operand's
		// text goes through scanTableInfo.
		if (m_pFirstOperand != null) {
			if (m_pFirstOperand instanceof DBMgrNode) {
				strSubQuery1 = "(" + m_pFirstOperand.toQuery() + ")";
			} else {
				strSubQuery1 = scanTableInfo(m_pFirstOperand.getText());
			}
		}
		if (m_pSecondOperand != null) {
			if (m_pSecondOperand instanceof DBMgrNode) {
				strSubQuery2 = "(" + m_pSecondOperand.toQuery() + ")";
			} else {
				strSubQuery2 = scanTableInfo(m_pSecondOperand.getText());
			}
		}
		if (m_pThirdOperand != null) {
			if (m_pThirdOperand instanceof DBMgrNode) {
				strSubQuery3 = "(" + m_pThirdOperand.toQuery() + ")";
			} else {
				strSubQuery3 = scanTableInfo(m_pThirdOperand.getText());
			}
		}

		// An empty left side makes the whole condition empty, with no AND/OR prefix, so the caller
		// receives an empty string.
		if (StringLib.isEmpty(strSubQuery1)) {
			return strSubQuery1;
		}

		StringBuilder builder = new StringBuilder();
		builder.append(strSubQuery1);

		String  strOperators[] = {
			"=", ">", "<", ">=", "<=", "<>",
		};

		// Codes 0 to 5 index strOperators directly, e.g. code 3 with sides A.x and 10 gives "A.x
		// >= 10". For every code, a missing right side (or, for BETWEEN, either bound) leaves only
		// the left side.
		switch (m_eOperator) {
		case 0: // Equ
		case 1: // Gratethan
		case 2: // Lessthan
		case 3: // GreatEqu
		case 4: // LessEqu
		case 5: // UnEqu
			if (!StringLib.isEmpty(strSubQuery2)) {
				builder.append(" " + strOperators[m_eOperator] + " " + strSubQuery2);
			}
			break;
		case 6: // Between
			if (strSubQuery2.length() > 0 && strSubQuery3.length() > 0) {
				builder.append(" BETWEEN " + strSubQuery2 + " AND " + strSubQuery3);
			}
			break;
		case 7: // In
			if (strSubQuery2.length() > 0) {
				builder.append(" IN (" + strSubQuery2 + ")");
			}
			break;
		case 8: // NotIn
			if (strSubQuery2.length() > 0) {
				builder.append(" NOT IN (" + strSubQuery2 + ")");
			}
			break;
		case 9: // First
			// The second operand is placed inside the quotes of the LIKE pattern: code 9 with abc
			// gives LIKE 'abc%', and code 10 gives LIKE '%abc%'.
			if (strSubQuery2.length() > 0) {
				builder.append(" LIKE '" + strSubQuery2 + "%'");
			}
			break;
		case 10: // Any
			if (strSubQuery2.length() > 0) {
				builder.append(" LIKE '%" + strSubQuery2 + "%'");
			}
			break;
		}

		String str = builder.toString();

		// The connector carries surrounding spaces, e.g. " AND A.x >= 10"; SqlJoinExprNode trims
		// this and strips a leading "AND " before writing ON.
		switch (m_eAndOr) {
		case 0: // And:
			str = " AND " + str;
			break;
		case 1: // Or:
			str = " OR " + str;
			break;
		}
		return str;
	}

	public boolean isRelativeTo(TableNode tableNode)
	{
		// A negative table index matches nothing; otherwise the operands are checked in order, and
		// checking stops at the first one that refers to the table.
		int nTableIndex = tableNode.getTableIndex();
		if (nTableIndex < 0) {
			return false;
		}
		boolean bRelative = false;
		if (m_pFirstOperand != null && m_pFirstOperand.isKindOf(SqlExpressionNode.class)) {
			bRelative = ((SqlExpressionNode) m_pFirstOperand).isRelativeTo(tableNode);
		}
		if (!bRelative && m_pSecondOperand != null && m_pSecondOperand.isKindOf(SqlExpressionNode.class)) {
			bRelative = ((SqlExpressionNode) m_pSecondOperand).isRelativeTo(tableNode);
		}
		if (!bRelative && m_pThirdOperand != null && m_pThirdOperand.isKindOf(SqlExpressionNode.class)) {
			bRelative = ((SqlExpressionNode) m_pThirdOperand).isRelativeTo(tableNode);
		}
		return bRelative;
	}

	public int indexOfTable()
	{
		// Tries the first, second and then third operand, keeping the first non-negative index
		// found; the result is -1 if no operand holds a table mark.
		int nTableIndex = -1;
		if (m_pFirstOperand != null && m_pFirstOperand.isKindOf(SqlExpressionNode.class)) {
			nTableIndex = ((SqlExpressionNode) m_pFirstOperand).indexOfTable();
		}
		if (nTableIndex < 0 && m_pSecondOperand != null && m_pSecondOperand.isKindOf(SqlExpressionNode.class)) {
			nTableIndex = ((SqlExpressionNode) m_pSecondOperand).indexOfTable();
		}
		if (nTableIndex < 0 && m_pThirdOperand != null && m_pThirdOperand.isKindOf(SqlExpressionNode.class)) {
			nTableIndex = ((SqlExpressionNode) m_pThirdOperand).indexOfTable();
		}
		return nTableIndex;
	}

	public int[] indexOfTableArray()
	{
		int nTableIndex1[] = null, nTableIndex2[] = null, nTableIndex3[] = null;

		// Collects indexes from all three operands without duplicates, in the order they are first
		// seen, so unlike the SqlExpressionNode result this one is not sorted; e.g. [3,1] then
		// [1,5] gives [3,1,5].
		ArrayList<Integer> list = new ArrayList<Integer>();

		if (m_pFirstOperand != null && m_pFirstOperand.isKindOf(SqlExpressionNode.class)) {
			nTableIndex1 = ((SqlExpressionNode) m_pFirstOperand).indexOfTableArray();
			for (int i=0; nTableIndex1 != null && i<nTableIndex1.length; i++) {
				if (list.contains(nTableIndex1[i]) == false) {
					list.add(nTableIndex1[i]);
				}
			}
		}
		if (m_pSecondOperand != null && m_pSecondOperand.isKindOf(SqlExpressionNode.class)) {
			nTableIndex2 = ((SqlExpressionNode) m_pSecondOperand).indexOfTableArray();
			for (int i=0; nTableIndex2 != null && i<nTableIndex2.length; i++) {
				if (list.contains(nTableIndex2[i]) == false) {
					list.add(nTableIndex2[i]);
				}
			}
		}
		if (m_pThirdOperand != null && m_pThirdOperand.isKindOf(SqlExpressionNode.class)) {
			nTableIndex3 = ((SqlExpressionNode) m_pThirdOperand).indexOfTableArray();
			for (int i=0; nTableIndex3 != null && i<nTableIndex3.length; i++) {
				if (list.contains(nTableIndex3[i]) == false) {
					list.add(nTableIndex3[i]);
				}
			}
		}

		int result[] = new int[list.size()];
		for (int i=0; i<list.size(); i++) {
			result[i] = list.get(i);
		}
		return result;
	}
	
}
