/*
 * Holds one SQL statement as eight child-node lists (tables, joins, where, group by, having, order
 * by, unions and procedures) plus the distinct and union-all flags and a mode, and turns them back
 * into SQL text. The lists are filled by convert from a QueryMgrConverter, by serialize when an
 * archive is loading, or by open, which copies another IDBMgrNode into fresh nodes parented to
 * this one. toQuery builds SELECT or INSERT text from the get*Query helpers, and
 * getSelectFromQuery writes the join text before any table no join refers to. addTable merges
 * fields into a table with the same DB index and name, or appends a new table under the lowest
 * free table index from 1 to 26.
 */
package com.bralador.pqbos.topdbmanager;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.cmapx.CMapStringToString;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;

public class DBMgrNode extends SQLNode implements IDBMgrNode {
	private boolean m_bDistinct;
	private boolean m_bUnionAll;
	/**
	 * Both constructors set -1. toQuery and getFieldQuery pick a branch by comparing this with
	 * defines.SqlMode values, and they return an empty string for a mode they do not list.
	 */
	private int m_nSqlMode;

	/**
	 * May be null. After open, entries can be SubSqlTableNode, TableNode or plain SQLNode, so
	 * every reader checks the type before casting.
	 */
	private SQLNode[] m_arTables;
	private SQLNode[] m_arJoins;
	private SQLNode[] m_arWheres;
	private SQLNode[] m_arGroupBy;
	private SQLNode[] m_arHaving;
	private SQLNode[] m_arOrderBy;
	private SQLNode[] m_arUnions;
	private SQLNode[] m_arProcedures;

	/**
	 * getSelectFromQuery clears this at the start of each call, and getCurrentUseJoinTableMap
	 * hands out this same instance. Nothing in this class adds entries to it.
	 */
	protected Hashtable<Integer, Boolean> m_pUsedTableMap;

	public DBMgrNode(){
		m_nSqlMode = -1;
		m_pUsedTableMap = new Hashtable<Integer, Boolean>();
	}
	public DBMgrNode(String strText) {
		super(strText);
		m_nSqlMode = -1;
		m_pUsedTableMap = new Hashtable<Integer, Boolean>();
	}
	
	/**
	 * Each converter getter is called twice, once for the null test and once for the value. A null
	 * result leaves the field null. The cast needs the returned array's runtime type to be
	 * SQLNode[] or a subtype, or it throws ClassCastException. Unlike open and serialize, this
	 * does not set the parent of the copied nodes.
	 */
	public void convert(CArchiveX ar) throws PQSerializeException{
		QueryMgrConverter pConverter = new QueryMgrConverter(ar);
		m_bDistinct = pConverter.getDistinct();
		m_bUnionAll = pConverter.getUnionAll();
		m_nSqlMode = pConverter.getSqlMode();
		
		m_arTables =  pConverter.getTables() == null ? null : (SQLNode[]) pConverter.getTables();
		m_arJoins =	  pConverter.getJoins() == null ? null : (SQLNode[]) pConverter.getJoins();
		m_arWheres =  pConverter.getWheres() == null ? null : (SQLNode[]) pConverter.getWheres();
		m_arGroupBy = pConverter.getGroupBy() == null ? null : (SQLNode[]) pConverter.getGroupBy();
		m_arHaving =  pConverter.getHaving() == null ? null : (SQLNode[]) pConverter.getHaving();
		m_arOrderBy = pConverter.getOrderBy() == null ? null : (SQLNode[]) pConverter.getOrderBy();
		m_arUnions =  pConverter.getUnions() == null ? null : (SQLNode[]) pConverter.getUnions();
		m_arProcedures =  pConverter.getProcedures() == null ? null : (SQLNode[]) pConverter.getProcedures();
	}
	public Hashtable<Integer, Boolean> getCurrentUseJoinTableMap() {
		return m_pUsedTableMap;
	}

	/**
	 * Returns the smallest non-negative DB index among the tables, or -1 when no table has one.
	 * Entries that are not a TableNode are skipped.
	 */
	@Override
	public int getDBIndex(){
		int nDBIndex = -1;
		for(int i=0; m_arTables != null && i<m_arTables.length; i++){
			if(m_arTables[i] instanceof TableNode && ((TableNode)m_arTables[i]).getDBIndex() >= 0){
				// The first non-negative index seeds the result, so the -1 start never wins
				// Math.min. For example, table indexes 3, -1 and 1 give 3 and then min(3, 1) = 1.
				if(nDBIndex < 0)
					nDBIndex = ((TableNode)m_arTables[i]).getDBIndex(); 
				else
					nDBIndex = Math.min(nDBIndex, ((TableNode)m_arTables[i]).getDBIndex());
			}
		}
		return nDBIndex;
	}

	@Override
	public boolean getDistinct(){
		return m_bDistinct;
	}

	/**
	 * Select joins the fields of every TableNode with their toQuery. Insert writes the first
	 * table's toQuery(false), then "(", its field texts and ")". Update writes only the first
	 * table and "(". Procedure writes the first procedure's toQuery.
	 */
	public String getFieldQuery(){
		StringBuilder sbFieldQuery = new StringBuilder();
		int nFields = 0;
		if(m_nSqlMode == defines.SqlMode._Select){
			int i = 0; 
			for(i=0; m_arTables != null && i<m_arTables.length; i++){
				if(m_arTables[i] != null && m_arTables[i] instanceof TableNode){
					IFieldNode[] arFields = ((TableNode)m_arTables[i]).getFields();
					for(int j=0; arFields != null && j<arFields.length; j++){
						if(arFields[j] == null)
							continue;

						// As in the insert branch, the separator depends on how many fields have
						// been written so far. Fields a, null and b give "a, b".
						if(nFields == 0)
							sbFieldQuery.append(arFields[j].toQuery());
						else
							sbFieldQuery.append(", " + arFields[j].toQuery());

						 nFields++;
					}
				}
			}
		}
		else if(m_nSqlMode == defines.SqlMode._Insert){
			// Only the first table is used. When the array is non-null, the test reads index 0, so
			// the array must hold at least one entry.
			if(m_arTables != null && m_arTables[0] != null && m_arTables[0] instanceof TableNode){
				sbFieldQuery.append(((TableNode)m_arTables[0]).toQuery(false) + "(");
				IFieldNode[] arFields = ((TableNode)m_arTables[0]).getFields();
				for(int j=0; arFields != null && j<arFields.length; j++){
					if(arFields[j] == null)
						continue;
	
					// The separator is decided by the count of fields written, not by the position
					// in the array, so null entries never leave a leading ", ".
					if(nFields == 0)
						sbFieldQuery.append(arFields[j].getText());
					else
						sbFieldQuery.append(", " + arFields[j].getText());

					nFields++;
				}
				sbFieldQuery.append(")");
			}
		}
		else if(m_nSqlMode == defines.SqlMode._Update){
			if(m_arTables != null && m_arTables[0] != null && m_arTables[0] instanceof TableNode)
				sbFieldQuery.append(((TableNode)m_arTables[0]).toQuery(false) + "(");
		}
		else if(m_nSqlMode == defines.SqlMode._Procedure){
			if(getProcedures() != null && getProcedures()[0] != null)
				sbFieldQuery.append(getProcedures()[0].toQuery());
		}
		
		return sbFieldQuery.toString();
	}

	/**
	 * Select goes to getSelectFromQuery. Insert, update and delete use the first table's
	 * no-argument toQuery, not the toQuery(false) that getFieldQuery uses. getTables never returns
	 * null, so the length test covers an empty list.
	 */
	public String getFromQuery(){
		if(getSqlMode() == defines.SqlMode._Select)
			return getSelectFromQuery();
		
		if((getSqlMode() == defines.SqlMode._Insert ||
			getSqlMode() == defines.SqlMode._Update ||
			getSqlMode() == defines.SqlMode._Delete) && 
			getTables().length > 0 && getTables()[0] != null && getTables()[0] instanceof TableNode)
			return ((TableNode)getTables()[0]).toQuery();

		return "";
	}

	/**
	 * Entries are joined with ", ". Unlike the field loops, this one does not skip null entries.
	 */
	public String getGrouByQuery(){
		if(getGroupBy() == null)
			return "";

		StringBuilder sbGroupByQuery = new StringBuilder();
		for(int i = 0; i<getGroupBy().length; i++){
			if(i == 0)
				sbGroupByQuery.append(getGroupBy()[i].toQuery());
			else
				sbGroupByQuery.append(", " + getGroupBy()[i].toQuery());
		}
		
		return sbGroupByQuery.toString();
	}
	@Override
	public ISQLNode[] getGroupBy(){
		return m_arGroupBy;
	}

	@Override
	public ISQLNode[] getHaving(){
		return m_arHaving;
	}

	/**
	 * Entries are appended with no separator. When the first entry is a SqlConditionExprNode, it
	 * gets setAndOr(-1) before rendering, and that change stays on the node for later calls.
	 */
	public String getHavingQuery(){
		if(getHaving() == null)
			return "";

		StringBuilder sbHavingQuery = new StringBuilder();
		for(int i = 0; i<getHaving().length; i++){
			if(i == 0 && getHaving()[i] instanceof SqlConditionExprNode)
				((SqlConditionExprNode)getHaving()[i]).setAndOr(-1);
			sbHavingQuery.append(getHaving()[i].toQuery());
		}

		return sbHavingQuery.toString();
	}

	@Override
	public ISQLNode[] getJoins(){
		return m_arJoins;
	}

	@Override
	public ISQLNode[] getOrderBy(){
		return m_arOrderBy;
	}

	public String getOrderByQuery(){
		if(getOrderBy() == null)
			return "";

		StringBuilder sbOrderBy = new StringBuilder();
		for(int i = 0; i<getOrderBy().length; i++){
			if(i == 0)
				sbOrderBy.append(getOrderBy()[i].toQuery());
			else
				sbOrderBy.append(", " + getOrderBy()[i].toQuery());
		}
		
		return sbOrderBy.toString();
	}

	@Override
	public ISQLNode[] getProcedures(){
		return m_arProcedures;
	}

	@Override
	public int getSqlMode(){
		return m_nSqlMode;
	}

	/**
	 * The break leaves i on the first table with a matching index. When nothing matches, i ends at
	 * the array length and the method returns null.
	 */
	public TableNode getTableByTableIndex(int nTableIndex){
		int i = 0;
		for(i=0; m_arTables != null && i<m_arTables.length; i++){
			if(m_arTables[i] != null && m_arTables[i].isKindOf(TableNode.class)){
				if(((TableNode)m_arTables[i]).getTableIndex() == nTableIndex)
					break;
			}
		}
		
		return m_arTables != null && i < m_arTables.length ? (TableNode)m_arTables[i] : null;
	}

	public int getTableCount(){
		return m_arTables == null ? 0 : m_arTables.length;
	}
	@Override
	public ISQLNode[] getTables(){
		// Returns an empty TableNode array instead of null, so callers such as getFromQuery can
		// read length directly.
		return m_arTables == null ? new TableNode[0] : m_arTables;
	}

	@Override
	public boolean getUnionAll(){
		return m_bUnionAll;
	}

	public String getUnionQuery(){
		if(getUnions() == null)
			return "";

		StringBuilder sbUnionQuery = new StringBuilder();
		for(int i=0; i<getUnions().length; i++){
			if(getUnions()[i] == null)
				continue;

			if(i > 0)
				sbUnionQuery.append("\r\n");

			// In select mode, a DBMgrNode union gets "UNION ALL" or "UNION" from that child's own
			// flag, not from this node's. A child with the flag set renders as "UNION ALL\r\n"
			// followed by its query. Other entries, and any entry outside select mode, add only
			// their own toQuery.
			if(!(getUnions()[i] instanceof DBMgrNode) || getSqlMode() != defines.SqlMode._Select)
				sbUnionQuery.append(getUnions()[i].toQuery());
			else
				sbUnionQuery.append((true == ((DBMgrNode)getUnions()[i]).getUnionAll() ? "UNION ALL" : "UNION") + "\r\n" + getUnions()[i].toQuery());
		}

		return sbUnionQuery.toString();
	}
	@Override
	public ISQLNode[] getUnions(){
		return m_arUnions;
	}

	public String getWhereQuery(){
		if(getWheres() == null)
			return "";

		StringBuilder sbWhereQuery = new StringBuilder();
		for(int i = 0; i<getWheres().length; i++){
			// Same first-entry rule as getHavingQuery: the first condition's setAndOr(-1) changes
			// that node for later calls too.
			if(i == 0 && getWheres()[i] instanceof SqlConditionExprNode)
				((SqlConditionExprNode)getWheres()[i]).setAndOr(-1);

			sbWhereQuery.append(getWheres()[i].toQuery());
		}

		return sbWhereQuery.toString();
	}
	@Override
	public ISQLNode[] getWheres(){
		return m_arWheres;
	}

	@Override
	public boolean isTieLoad(){
		// getTieLoadString here always returns "", so this is false unless a subclass overrides
		// that method.
		return getTieLoadString().length() == 0 ? false : true;
	}

	@Override
	public void open(ISQLNode pSQLNode){
		// Each read* method returns early on a null source list, so a list that is null in the
		// source keeps this node's current value. super.open runs last in both cases. A source
		// that is not an IDBMgrNode only reaches super.open.
		if(pSQLNode instanceof IDBMgrNode){
			IDBMgrNode pMgrNode = (IDBMgrNode)pSQLNode;
			m_bDistinct = pMgrNode.getDistinct();
			m_bUnionAll = pMgrNode.getUnionAll();
			m_nSqlMode = pMgrNode.getSqlMode();

			readTableInfo(pMgrNode.getTables());
			readJoinInfo(pMgrNode.getJoins());
			readWhereInfo(pMgrNode.getWheres());
			readGroupByInfo(pMgrNode.getGroupBy());
			readHavingInfo(pMgrNode.getHaving());
			readOrderByInfo(pMgrNode.getOrderBy());
			readUnionInfo(pMgrNode.getUnions());
			readProcedureInfo(pMgrNode.getProcedures());
		}

		super.open(pSQLNode);
	}
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException{
		super.serialize(ar);
		// Nothing beyond super.serialize is written when storing. On load, it reads distinct,
		// union-all and mode, then eight counted lists in the fixed order tables, joins, where,
		// group by, having, order by, unions and procedures. The writer must use this same order.
		// A count of zero or less leaves that field as it was.
		if(ar.isStored() == false){
			m_bDistinct = ar.toBoolean();
			m_bUnionAll = ar.toBoolean();
			m_nSqlMode = ar.toInt();
	
			int nLen = ar.toInt();
			if(nLen > 0){
				m_arTables = new SQLNode[nLen];
				for(int i=0; i<nLen; i++){
					// The leading int goes to createNode to choose the node class. The new node
					// then reads its own data from the same archive, which moves the stream
					// position on to the next element.
					m_arTables[i] = createNode(ar.toInt());
					m_arTables[i].serialize(ar);
					m_arTables[i].setParent(this);
				}
			}
			nLen = ar.toInt();
			if(nLen > 0){
				m_arJoins = new SQLNode[nLen];
				for(int i=0; i<nLen; i++){
					m_arJoins[i] = createNode(ar.toInt());
					m_arJoins[i].serialize(ar);
					m_arJoins[i].setParent(this);
				}
			}
			nLen = ar.toInt();
			if(nLen > 0){
				m_arWheres = new SQLNode[nLen];
				for(int i=0; i<nLen; i++){
					m_arWheres[i] = createNode(ar.toInt());
					m_arWheres[i].serialize(ar);
					m_arWheres[i].setParent(this);
				}
			}
			nLen = ar.toInt();
			if(nLen > 0){
				m_arGroupBy = new SQLNode[nLen];
				for(int i=0; i<nLen; i++){
					m_arGroupBy[i] = createNode(ar.toInt());
					m_arGroupBy[i].serialize(ar);
					m_arGroupBy[i].setParent(this);
				}
			}
			nLen = ar.toInt();
			if(nLen > 0){
				m_arHaving = new SQLNode[nLen];
				for(int i=0; i<nLen; i++){
					m_arHaving[i] = createNode(ar.toInt());
					m_arHaving[i].serialize(ar);
					m_arHaving[i].setParent(this);
				}
			}
			nLen = ar.toInt();
			if(nLen > 0){
				m_arOrderBy = new SQLNode[nLen];
				for(int i=0; i<nLen; i++){
					m_arOrderBy[i] = createNode(ar.toInt());
					m_arOrderBy[i].serialize(ar);
					m_arOrderBy[i].setParent(this);
				}
			}
			nLen = ar.toInt();
			if(nLen > 0){
				m_arUnions = new SQLNode[nLen];
				for(int i=0; i<nLen; i++){
					m_arUnions[i] = createNode(ar.toInt());
					m_arUnions[i].serialize(ar);
					m_arUnions[i].setParent(this);
				}
			}
			nLen = ar.toInt();
			if(nLen > 0){
				m_arProcedures = new SQLNode[nLen];
				for(int i=0; i<nLen; i++){
					m_arProcedures[i] = createNode(ar.toInt());
					m_arProcedures[i].serialize(ar);
					m_arProcedures[i].setParent(this);
				}
			}
		}
	}

	public void setSqlMode(int nSqlMode){
		m_nSqlMode = nSqlMode;
	}
	
	@Override
	public String toQuery(){
		StringBuilder sbQuery = new StringBuilder();

		// For example, fields "A.x", table "T A" and where "A.x > 1" give "SELECT A.x\r\nFROM T
		// A\r\nWHERE A.x > 1". Because the first where and having conditions are reset inside
		// their helpers, each call renders them the same way.
		if(getSqlMode() == defines.SqlMode._Select){
			String strField = getFieldQuery();
			String strTable = getFromQuery();
			String strWhere = getWhereQuery();
			String strGroup = getGrouByQuery();
			String strHaving = getHavingQuery();
			String strOrder = getOrderByQuery();
			String strUnion = getUnionQuery();

			sbQuery.append((getDistinct() ? "SELECT DISTINCT " : "SELECT ") + strField);

			sbQuery.append("\r\nFROM " + strTable);

			if(strWhere.trim().length() > 0)
				sbQuery.append("\r\nWHERE " + strWhere);

			if(strGroup.trim().length() > 0){
				sbQuery.append("\r\nGROUP BY " + strGroup);

				// HAVING is written only inside the GROUP BY block, so having text with no group
				// by is dropped.
				if(strHaving.trim().length() > 0)
					sbQuery.append("\r\nHAVING " + strHaving);
			}

			if(strOrder.trim().length() > 0)
				sbQuery.append("\r\nORDER BY " + strOrder);

			if(strUnion.trim().length() > 0)
				sbQuery.append("\r\n" + strUnion);
		}
		else if(getSqlMode() == defines.SqlMode._Insert){
			String strField = getFieldQuery();
			String strTable = getFromQuery();

			// The field query already holds the table name and column list, and getFromQuery
			// appends the first table's text on the next line.
			sbQuery.append("INSERT INTO " + strField);

			sbQuery.append("\r\n" + strTable);
		}
		return sbQuery.toString();
	}

	/**
	 * Returns the smallest index from 1 to 26 that no table uses. Tables 1, 2 and 4 give 3. When
	 * all 26 are in use, it returns -1. Each probe rescans the table array.
	 */
	private int getValidTableIndex(){
		for(int i = 1; i <= 26; i++){
			if(isExistTableIndex(i) == false)
				return i;
		}

		return -1;
	}
	private boolean isExistTableIndex(int nTableIndex){
		int i = 0;
		for(i=0; m_arTables != null && i<m_arTables.length; i++){
			if(m_arTables[i] != null && m_arTables[i].isKindOf(TableNode.class)){
				if(((TableNode)m_arTables[i]).getTableIndex() == nTableIndex)
					break;
			}
		}

		return m_arTables != null && i < m_arTables.length;
	}

	/**
	 * True as soon as any SqlJoinExprNode reports isRelativeTo for the table. getSelectFromQuery
	 * uses this to leave such tables out of the comma list.
	 */
	private boolean isMakingJoinState(TableNode pTableNode){
		boolean bMakingJoinState = false;
		int i = 0;
		for(i=0; m_arJoins != null && i<m_arJoins.length; i++){
			if(m_arJoins[i] != null && m_arJoins[i].isKindOf(SqlJoinExprNode.class)){
				bMakingJoinState = ((SqlJoinExprNode)m_arJoins[i]).isRelativeTo(pTableNode);
				if(true == bMakingJoinState)
					break;
			}
		}

		return bMakingJoinState;
	}

	/**
	 * Builds a new array of the same length. Each source element is wrapped in the most specific
	 * matching concrete node, opened from the source and parented to this node. An element that
	 * matches no listed interface becomes a plain SQLNode.
	 */
	private void readGroupByInfo(ISQLNode[] pGroupBy){
		if(pGroupBy == null)
			return;

		m_arGroupBy = new SQLNode[pGroupBy.length];
		for(int i=0; i<pGroupBy.length; i++){
			if(pGroupBy[i] instanceof ISqlExpressionNode){
				m_arGroupBy[i] = new SqlExpressionNode();
				((SqlExpressionNode)m_arGroupBy[i]).open(pGroupBy[i]);
				m_arGroupBy[i].setParent(this);
			}
			else{
				m_arGroupBy[i] = new SQLNode();
				m_arGroupBy[i].open(pGroupBy[i]);
				m_arGroupBy[i].setParent(this);
			}
		}
	}

	private void readHavingInfo(ISQLNode[] pHaving){
		if(pHaving == null)
			return;

		m_arHaving = new SQLNode[pHaving.length];
		for(int i=0; i<pHaving.length; i++){
			// The condition test comes before the expression test, so an element matching both
			// becomes a SqlConditionExprNode.
			if(pHaving[i] instanceof ISqlConditionExprNode){
				m_arHaving[i] = new SqlConditionExprNode();
				((SqlConditionExprNode)m_arHaving[i]).open(pHaving[i]);
				m_arHaving[i].setParent(this);
			}
			else if(pHaving[i] instanceof ISqlExpressionNode){
				m_arHaving[i] = new SqlExpressionNode();
				((SqlExpressionNode)m_arHaving[i]).open(pHaving[i]);
				m_arHaving[i].setParent(this);
			}
			else{
				m_arHaving[i] = new SQLNode();
				m_arHaving[i].open(pHaving[i]);
				m_arHaving[i].setParent(this);
			}
		}
	}

	private void readJoinInfo(ISQLNode[] pJoins){
		if(pJoins == null)
			return;

		m_arJoins = new SQLNode[pJoins.length];
		for(int i=0; i<pJoins.length; i++){
			if(pJoins[i] instanceof ISqlJoinExprNode){
				m_arJoins[i] = new SqlJoinExprNode();
				((SqlJoinExprNode)m_arJoins[i]).open(pJoins[i]);
				m_arJoins[i].setParent(this);
			}
			else if(pJoins[i] instanceof ISqlExpressionNode){
				m_arJoins[i] = new SqlExpressionNode();
				((SqlExpressionNode)m_arJoins[i]).open(pJoins[i]);
				m_arJoins[i].setParent(this);
			}
			else{
				m_arJoins[i] = new SQLNode();
				m_arJoins[i].open(pJoins[i]);
				m_arJoins[i].setParent(this);
			}
		}
	}

	private void readOrderByInfo(ISQLNode[] pOrderBy){
		if(pOrderBy == null)
			return;

		m_arOrderBy = new SQLNode[pOrderBy.length];
		for(int i=0; i<pOrderBy.length; i++){
			if(pOrderBy[i] instanceof ISqlOrderByExprNode){
				m_arOrderBy[i] = new SqlOrderByExprNode();
				((SqlOrderByExprNode)m_arOrderBy[i]).open(pOrderBy[i]);
				m_arOrderBy[i].setParent(this);
			}
			else if(pOrderBy[i] instanceof ISqlExpressionNode){
				m_arOrderBy[i] = new SqlExpressionNode();
				((SqlExpressionNode)m_arOrderBy[i]).open(pOrderBy[i]);
				m_arOrderBy[i].setParent(this);
			}
			else{
				m_arOrderBy[i] = new SQLNode();
				m_arOrderBy[i].open(pOrderBy[i]);
				m_arOrderBy[i].setParent(this);
			}
		}
	}

	private void readProcedureInfo(ISQLNode[] pNodes){
		if(pNodes == null)
			return;
		
		m_arProcedures = new SQLNode[pNodes.length];
		for(int i=0; i<pNodes.length; i++){
			if(pNodes[i] instanceof IProcedureNode){
				m_arProcedures[i] = new ProcedureNode();
				((ProcedureNode)m_arProcedures[i]).open(pNodes[i]);
				m_arProcedures[i].setParent(this);
			}
			else{
				m_arProcedures[i] = new SQLNode();
				m_arProcedures[i].open(pNodes[i]);
				m_arProcedures[i].setParent(this);
			}
		}
	}

	private void readTableInfo(ISQLNode[] pTables){
		if(pTables == null)
			return;

		m_arTables = new SQLNode[pTables.length];
		for(int i=0; i<pTables.length; i++){
			// The sub-table test comes before the ITableNode test, so an element matching both
			// becomes a SubSqlTableNode.
			if(pTables[i] instanceof ISubSqlTable){
				m_arTables[i] = new SubSqlTableNode();
				((SubSqlTableNode)m_arTables[i]).open(pTables[i]);
				m_arTables[i].setParent(this);
			}
			else if(pTables[i] instanceof ITableNode){
				m_arTables[i] = new TableNode();
				((TableNode)m_arTables[i]).open(pTables[i]);
				m_arTables[i].setParent(this);
			}
			else{
				m_arTables[i] = new SQLNode();
				m_arTables[i].open(pTables[i]);
				m_arTables[i].setParent(this);
			}
		}

		// Sorts ascending by table index, so indexes 3, 1 and 2 become 1, 2 and 3. Arrays.sort on
		// objects is stable, so entries that compare equal keep their source order.
		Arrays.sort(m_arTables, new TableNodeComparer());
	}

	private void readUnionInfo(ISQLNode[] pUnions){
		if(pUnions == null)
			return;

		m_arUnions = new SQLNode[pUnions.length];
		for(int i=0; i<pUnions.length; i++){
			// Each nested union becomes a new DBMgrNode whose open repeats this whole copy for
			// that child.
			if(pUnions[i] instanceof IDBMgrNode){
				m_arUnions[i] = new DBMgrNode();
				((DBMgrNode)m_arUnions[i]).open(pUnions[i]);
				m_arUnions[i].setParent(this);
			}
			else{
				m_arUnions[i] = new SQLNode();
				m_arUnions[i].open(pUnions[i]);
				m_arUnions[i].setParent(this);
			}
		}
	}

	private void readWhereInfo(ISQLNode[] pWheres){
		if(pWheres == null)
			return;

		m_arWheres = new SQLNode[pWheres.length];
		for(int i=0; i<pWheres.length; i++){
			if(pWheres[i] instanceof ISqlConditionExprNode){
				m_arWheres[i] = new SqlConditionExprNode();
				((SqlConditionExprNode)m_arWheres[i]).open(pWheres[i]);
				m_arWheres[i].setParent(this);
			}
			else if(pWheres[i] instanceof ISqlExpressionNode){
				m_arWheres[i] = new SqlExpressionNode();
				((SqlExpressionNode)m_arWheres[i]).open(pWheres[i]);
				m_arWheres[i].setParent(this);
			}
			else{
				m_arWheres[i] = new SQLNode();
				m_arWheres[i].open(pWheres[i]);
				m_arWheres[i].setParent(this);
			}
		}
	}

	/**
	 * Subtracts the indexes, so 2 against 5 gives -3. A null or a non-TableNode compares equal to
	 * anything.
	 */
	private class TableNodeComparer implements Comparator<SQLNode>{
		@Override
		public int compare(SQLNode arg0, SQLNode arg1){
			if(arg0 == null || arg1 == null)
				return 0;
			if(!(arg0 instanceof TableNode) || !(arg1 instanceof TableNode))
				return 0;

			TableNode pT1 = (TableNode)arg0;
			TableNode pT2 = (TableNode)arg1;
			return pT1.getTableIndex() - pT2.getTableIndex();
		}
	}
	
	/**
	 * A new table gets a table index here, and addTable(TableNode) gives it one again. That second
	 * call uses the same set of existing tables, because the null slot added first is skipped.
	 */
	protected void addTable(int nDBIndex, String strTableName){
		TableNode pFinding = findTable(nDBIndex, strTableName);
		if(pFinding == null){
			pFinding = new TableNode(nDBIndex, getValidTableIndex(), strTableName);
			pFinding.setParent(this);
		}
		
		addTable(pFinding);
	}
	
	/**
	 * A match on DB index and name gets only the FieldNode entries whose expression it does not
	 * yet have. Otherwise the array grows by one and the table is appended with this node as
	 * parent and a fresh index, which is -1 once all 26 are taken. No sort happens here, so order
	 * is insertion order.
	 */
	protected void addTable(TableNode pTable){
		TableNode pFinding = findTable(pTable.getDBIndex(), pTable.getText());
		if(pFinding != null){
			for(int j=0; pTable.getFields() != null && j < pTable.getFields().length; j++){
				if(pTable.getFields()[j] == null || !(pTable.getFields()[j] instanceof FieldNode))
					continue;
				
				if(pFinding.isExistFields(pTable.getFields()[j].getExpression()))
					continue;
				
				pFinding.addField((FieldNode)pTable.getFields()[j]);
			}
		}
		else{
			if(m_arTables == null)
				m_arTables = new SQLNode[1];
			else{
				SQLNode[] arTables = new SQLNode[m_arTables.length + 1];
				System.arraycopy(m_arTables, 0, arTables, 0, m_arTables.length);
				m_arTables = arTables;
			}
			
			pTable.setParent(this);
			pTable.setTableIndex(getValidTableIndex());
			pFinding = pTable;
			m_arTables[m_arTables.length-1] = pFinding;
		}
	}
	
	/**
	 * Matches on DB index and an exact, case-sensitive name. strTableName must be non-null because
	 * equals is called on it. SubSqlTableNode entries are never returned.
	 */
	protected TableNode findTable(int nDBIndex, String strTableName){
		if(m_arTables == null)
			return null;
		
		for(SQLNode element : m_arTables){
			if(element == null || element instanceof SubSqlTableNode || !(element instanceof TableNode))
				continue;
			
			TableNode pDst = (TableNode)element;
			if(pDst.getDBIndex() == nDBIndex && strTableName.equals(pDst.getText()))
				return pDst;
		}
		
		return null;
	}
	
	protected TableNode findTable(TableNode pTable){
		return findTable(pTable.getDBIndex(), pTable.getText());
	}
	
	protected String getSelectFromQuery() {
		StringBuilder sbQueryTable = new StringBuilder();
		// Clearing happens before the joins render, so the map holds only what this pass puts
		// there.
		m_pUsedTableMap.clear();
		int i = 0;

		if(m_arJoins != null){
			for(i=0; i<m_arJoins.length; i++){
				// There is no null check here, so every join entry must be non-null.
				String strLocalQuery = m_arJoins[i].toQuery();

				if(strLocalQuery.length() == 0)
					continue;

				if(sbQueryTable.length() == 0)
					sbQueryTable.append(strLocalQuery);
				else
					sbQueryTable.append(" " + strLocalQuery);
			}
		}
		
		// Tables follow the join text, separated by ", ". Suppose the joins render "A INNER JOIN B
		// ON ..." and the tables are A, B and C. Only C is added, giving "A INNER JOIN B ON ...,
		// C".
		for(i=0; m_arTables != null && i<m_arTables.length; i++){
			if(m_arTables[i] != null && m_arTables[i].isKindOf(TableNode.class)){
				if(isMakingJoinState((TableNode)m_arTables[i]) == false){
					// Tables that render blank are skipped, so they never add a stray ", ".
					if(m_arTables[i].toQuery().trim().length() != 0){
						if(sbQueryTable.length() == 0)
							sbQueryTable.append(m_arTables[i].toQuery());
						else
							sbQueryTable.append(", " + m_arTables[i].toQuery());
					}
				}
			}
		}

		return sbQueryTable.toString();
	}

	/**
	 * Keeps the caller's array itself rather than a copy, and does not sort it. pTables and every
	 * entry must be non-null.
	 */
	protected void setTableNodes(TableNode[] pTables){
		m_arTables = pTables;

		for(int i=0; i<m_arTables.length; i++){
			m_arTables[i].setParent(this);
		}
	}


	@Override
	public int SQLIndex(){
		return -1;
	}

	@Override
	public ITableNode[] getDocTableItems(){
		return null;
	}

	@Override
	public ILinkedItem[] getLinkedItems(){
		return null;
	}
	@Override
	public ILinkedItem[] getLinkedScriptItems(){
		return null;
	}

	@Override
	public int getNodeType(){
		return 0;
	}

	public ProcedureNode getProcNode() {
		return null;
	}

	public CMapStringToString getTableAliasMap() {
		return null;
	}
	
	@Override
	public String getTieLoadString(){
		return "";
	}

	@Override
	public String getUserDefineSQL() {
		return "";
	}

	@Override
	public int getWorkViewID() {
		// -1 matches the value SQLIndex returns.
		return -1;
	}

	@Override
	public boolean isAloneLoad(){
		return false;
	}
	
	@Override
	public boolean isAutoSQL(){
		return false;
	}
	
	@Override
	public boolean isBrowse() {
		return false;
	}
	
	@Override
	public boolean isOuterSQL(){
		return false;
	}

	public boolean isUsePopUp() {
		return false;
	}
	
	@Override
	public boolean isUserEdit(){
		return false;
	}
}
