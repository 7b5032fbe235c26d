/*
 * Reads a serialized query definition from a CArchiveX stream and exposes the result through the
 * IDBMgrNode getters. The constructor reads one store ID and passes control to ReadRptQueryMgr (ID
 * 90) or ReadQueryMgrVer2 (ID 250). ReadQueryMgrVer2 may in turn read an embedded older record
 * through ReadQueryMgrVer1, which fills the m_oaOld* arrays and sets m_bOldQueryMgr. Once that
 * flag is set, the list getters return the old arrays instead of the underscore ones. Every reader
 * consumes values strictly in archive order, so each helper must read exactly the values its
 * record holds. Small Convert* methods translate stored codes into node codes.
 */
package com.bralador.pqbos.topdbmanager;

import android.content.res.Resources;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CArchiveX;

import java.util.ArrayList;
import java.util.Hashtable;

public class QueryMgrConverter implements IDBMgrNode {
	/**
	 * Stays -1 unless ReadQueryMgrVer2 or ReadRptQueryMgr assigns it; SQLIndex() returns it.
	 */
	private int _sqlIndex = -1;

	// ----- 기존 Version과의 호환을 위한 변수들...
	private int m_nOldDBIndex = 1;
	/**
	 * -1 until a reader sets it. ReadQueryMgrVer2 stores ConvertToSqlMode's result here, and
	 * ReadQueryMgrVer1 later overwrites it with GetSQLMode's. ReadRptQueryMgr reads a mode but
	 * only uses it as a gate.
	 */
	private int _sqlMode = -1;
	private boolean _distinct = false;
	private boolean _unionAll = false;
	/**
	 * Chooses which array set the list getters return; only ReadQueryMgrVer1 sets it, after its
	 * version check passes.
	 */
	private boolean m_bOldQueryMgr = false;

	/**
	 * Receives the name read by ReadRptQueryMgr.
	 */
	private String _text = "";
	/**
	 * Arrays filled by ReadQueryMgrVer2 and ReadRptQueryMgr; a slot may hold null when a record's
	 * store ID was not recognised.
	 */
	private SQLNode[] _tables = null;
	private SQLNode[] _joins = null;
	private SQLNode[] _wheres = null;
	private SQLNode[] _groupBy = null;
	private SQLNode[] _having = null;
	private SQLNode[] _orderBy = null;
	private SQLNode[] _unions = null;
	private SQLNode[] _procedures = null;

	/**
	 * Arrays filled by ReadQueryMgrVer1 from the older record layout and its comma-separated text
	 * clauses.
	 */
	private SQLNode[] m_oaOldTables = null;
	private SQLNode[] m_oaOldJoins = null;
	private SQLNode[] m_oaOldWheres = null;
	private SQLNode[] m_oaOldGroupBy = null;
	private SQLNode[] m_oaOldHaving = null;
	private SQLNode[] m_oaOldOrderBy = null;
	private SQLNode[] m_oaOldUnions = null;
	private SQLNode[] m_oaOldProcedures = null;

	/**
	 * Set only when ReadQueryMgrVer1 finds the text mode, to the rewritten table string.
	 */
	private String m_strUserDefineSQL = "";

	// union key field
	private String[] _unionKeys = null;
	/**
	 * Maps a sub-query name to its node. When a key repeats, the first entry read is kept and
	 * later ones are skipped.
	 */
	private Hashtable<String, DBMgrNode> _subQueryList = new Hashtable<String, DBMgrNode>();

	/**
	 * Reading happens only for an archive that is not storing. The first int selects the layout,
	 * and an ID other than 90 or 250 leaves every field at its default.
	 */
	public QueryMgrConverter(CArchiveX ar) throws PQSerializeException {
		if (ar.isStored()) {
			return;
		}

		int storeID = ar.toInt();
		switch (storeID) {
		case 90:
			ReadRptQueryMgr(ar);
			break;
		case 250:
			ReadQueryMgrVer2(ar);
			break;
		}

	}

	/**
	 * Rewrites legacy markers in one clause. "#SUB(" becomes the token_subquery string plus "(",
	 * and both "#OWNER." and "_OWNER_" become the token_db_owner string. Note the locals are
	 * crossed: subQueryNo holds the owner token and dbModel holds the subquery token. CR, LF and
	 * tab each turn into one space, so "A\r\nB" becomes "A  B" with two spaces.
	 */
	private String ReplaceSubQueryName(String strSQL) {
		Resources resources = ContextApplication.getInstance().getResources();
		String subQueryNo = resources.getString(R.string.token_db_owner);
		String dbModel = resources.getString(R.string.token_subquery);

		return strSQL.replace("#SUB(", dbModel + "(").replace("#OWNER.",
				subQueryNo).replace("_OWNER_", subQueryNo).replace("\r", " ")
				.replace("\n", " ").replace("\t", " ");
	}

	/**
	 * Reads one table record (store ID 109, "__TIX" version at least 100). It skips the 64-bit
	 * reference and two strings and keeps only the DB index and table name. A wrong ID or low
	 * version returns null after the ID, and possibly the version, has been consumed.
	 */
	private TableNode ReadCTableInfoEX(CArchiveX ar) throws PQSerializeException {
		int storeID = ar.toInt();
		if (storeID != 109) {
			return null;
		}

		int nVersion = ar.getVersion("__TIX");
		if (nVersion < 100) {
			return null;
		}

		ar.toInt64(); // m_guidReference
		int nDBIndex = ar.toInt(); // m_nDBIndex
		ar.toStringX();
		String strTableName = ar.toStringX();
		ar.toStringX();

		TableNode pNode = new TableNode(nDBIndex, strTableName);

		return pNode;
	}

	/**
	 * Builds a name-to-marker map over the old tables. Each value is a one-character string at
	 * code point tableIndex + 9424 - 1. ReadQueryMgrVer1 numbers tables from 1, so the first table
	 * maps to U+24D0 and the third to 9426 (U+24D2). For a repeated name, the first table keeps
	 * its marker.
	 */
	private Hashtable GetTableNameDBIndexMap() {
		TableNode pBaseNode = null;
		String strTableName = "";
		int nDBIndex = 0;
		Hashtable oTableMap = new Hashtable();
		if (m_oaOldTables != null) {
			for (int i = 0; i < m_oaOldTables.length; i++) {
				if (m_oaOldTables[i] instanceof TableNode) {
					pBaseNode = (TableNode) m_oaOldTables[i];
				} else {
					pBaseNode = null;
				}

				if (pBaseNode == null) {
					continue;
				}

				strTableName = pBaseNode.getText();
				nDBIndex = pBaseNode.getTableIndex();

				if (oTableMap.containsKey(strTableName)) {
					continue;
				}
				// 테이블 번호를 수식의 테이블 표시 문자(1 -> U+24D0)로 바꿔 둔다.
				oTableMap.put(strTableName, String.valueOf((char) (nDBIndex + 9424 - 1)));
			}
		}

		return oTableMap;
	}

	/**
	 * Reads one link record (store ID 107, "__LIX" version at least 100) and turns it into a
	 * single-condition join. Each side is "table.field" unless the table is in pTableMap. In that
	 * case the side becomes the table's marker character followed by the field, with no dot. For
	 * example, field ID of the second table becomes U+24D1 followed by ID. The equi-join flag is
	 * read only to keep the stream aligned.
	 */
	private SqlJoinExprNode ReadCLinkInfoEx(CArchiveX ar, Hashtable pTableMap)
			throws PQSerializeException {
		int storeID = ar.toInt();
		if (storeID != 107) {
			return null;
		}

		int nVersion = ar.getVersion("__LIX");
		if (nVersion < 100) {
			return null;
		}

		int nJoinKind = ar.toInt(); // m_nJoinKind
		String strTableName1 = ar.toStringX(); // m_strTableName1
		String strFieldName1 = ar.toStringX(); // m_strFieldName1
		String strTableName2 = ar.toStringX(); // m_strTableName2
		String strFieldName2 = ar.toStringX(); // m_strFieldName2
		ar.toBoolean(); // m_bEquiJoin

		String strLExprText = strTableName1 + "." + strFieldName1;
		String strRExprText = strTableName2 + "." + strFieldName2;

		if (true == pTableMap.containsKey(strTableName1)) {
			strLExprText = pTableMap.get(strTableName1) + strFieldName1;
		}
		if (true == pTableMap.containsKey(strTableName2)) {
			strRExprText = pTableMap.get(strTableName2) + strFieldName2;
		}

		SqlExpressionNode pLExpr = new SqlExpressionNode(strLExprText);
		SqlExpressionNode pRExpr = new SqlExpressionNode(strRExprText);
		SqlConditionExprNode pExpr = new SqlConditionExprNode(pLExpr, pRExpr,
				null);
		// Operator 0 is the code ReadCCompareExpr assigns to "=".
		pExpr.setOperator(0);

		ArrayList<SQLNode> listExpr = new ArrayList<SQLNode>();
		listExpr.add(pExpr);

		SQLNode items[] = listExpr.toArray(new SQLNode[listExpr.size()]);
		nJoinKind = ConvertToJoinKind(nJoinKind);

		SqlJoinExprNode pNode = new SqlJoinExprNode(nJoinKind, items);

		return pNode;
	}

	/**
	 * Finds the first old TableNode whose text equals strTableName by linear search. The
	 * comparison also treats two nulls as equal. It returns null when nothing matches or when no
	 * old tables have been read yet.
	 */
	private TableNode GetEqualTableNode(String strTableName) {
		TableNode pBaseNode = null;
		if (m_oaOldTables != null) {
			for (int i = 0; i < m_oaOldTables.length; i++) {
				if (m_oaOldTables[i] instanceof TableNode) {
					pBaseNode = (TableNode) m_oaOldTables[i];
				} else {
					pBaseNode = null;
				}

				if (pBaseNode == null) {
					continue;
				}

				String strCmp = pBaseNode.getText();
				if (strTableName == strCmp
						|| (strTableName != null && strTableName.equals(strCmp))) {
					return pBaseNode;
				}
			}
		}

		return null;
	}

	/**
	 * Reads one field record (store ID 108, "__FIX" version at least 100) and attaches it to the
	 * old table with the same name. Stored data type 0 becomes 8, 2 becomes 5, and 1 or any other
	 * value becomes 1. The variable name becomes the field's single linked variable. If no table
	 * matches, the field is dropped. Tables must therefore be read before fields.
	 */
	private void ReadCFieldInfoEx(CArchiveX ar) throws PQSerializeException {
		int storeID = ar.toInt();
		if (storeID != 108) {
			return;
		}

		int nVersion = ar.getVersion("__FIX");
		if (nVersion < 100) {
			return;
		}

		String strTableName = ar.toStringX(); // m_strTableName
		String strFieldName = ar.toStringX(); // m_strFieldName
		int nDataType = ar.toInt(); // m_nDataType
		ar.toStringX(); // strAliasName;
		String strVariableName = ar.toStringX(); // m_strVariableName

		int nFieldType = -1;
		switch (nDataType) {
		case 0:
			nFieldType = 8;
			break;

		case 1:
			nFieldType = 1;
			break;

		case 2:
			nFieldType = 5;
			break;

		default:
			nFieldType = 1;
			break;
		}

		String strLinkedVariables[] = new String[1];
		strLinkedVariables[0] = strVariableName;
		FieldNode pNode = new FieldNode(strFieldName);
		pNode.setDataType(nFieldType);
		pNode.setLinkedVariables(strLinkedVariables);

		TableNode pTable = GetEqualTableNode(strTableName);
		if (pTable != null) {
			pTable.addField(pNode);
		}

		return;
	}

	/**
	 * Splits on commas and trims each piece, then looks for the last " DESC" or " ASC" without
	 * regard to case. "name desc" gives "name" in descending order, "a.x ASC" gives "a.x" in
	 * ascending order, and a piece with no suffix is kept whole as ascending. Empty pieces are not
	 * skipped, so "a,,b" yields an entry with empty text.
	 */
	private ArrayList<SqlOrderByExprNode> ParserOrderBy(String strOrderBy) {
		ArrayList<SqlOrderByExprNode> listExpr = new ArrayList<SqlOrderByExprNode>();

		String spliter = ",";
		String[] orders = strOrderBy.split(spliter);
		for (int i = 0; i < orders.length; i++) {
			String strOrder = orders[i];
			strOrder = strOrder.trim();

			int idx = strOrder.toUpperCase().lastIndexOf(" DESC");
			if (-1 != idx) {
				String strFileName = strOrder.substring(0, idx);
				SqlOrderByExprNode pOrderByExpr = new SqlOrderByExprNode(strFileName);
				pOrderByExpr.setAscOrder(false);
				listExpr.add(pOrderByExpr);
			} else {
				idx = strOrder.toUpperCase().lastIndexOf(" ASC");
				if (-1 != idx) {
					strOrder = strOrder.substring(0, idx);
				}

				SqlOrderByExprNode pOrderByExpr = new SqlOrderByExprNode(strOrder);
				pOrderByExpr.setAscOrder(true);
				listExpr.add(pOrderByExpr);
			}
		}

		return listExpr;
	}

	/**
	 * Turns a comma-separated GROUP BY list into expressions, dropping pieces that are blank after
	 * trimming: "a, ,b" gives a and b.
	 */
	private ArrayList<SqlExpressionNode> ParseGroupBy(String strGroupBy) {
		ArrayList<SqlExpressionNode> listExpr = new ArrayList<SqlExpressionNode>();

		String spliter = ",";
		String[] GroupBys = strGroupBy.split(spliter);
		for (String strGroup : GroupBys) {
			strGroup = strGroup.trim();

			if (strGroup.length() == 0) {
				continue;
			}

			SqlExpressionNode pExpr = new SqlExpressionNode(strGroup);
			listExpr.add(pExpr);
		}

		return listExpr;
	}

	/**
	 * Comma split with trimming that drops empty items, so " x , ,y" gives ["x", "y"].
	 */
	private ArrayList<String> SplitSQLString(String strSQL) {
		ArrayList<String> listSQL = new ArrayList<String>();
		String spliter = ",";
		String[] Items = strSQL.split(spliter);
		for (int i = 0; i < Items.length; i++) {
			String strItem = Items[i];
			strItem = strItem.trim();
			if (strItem.length() == 0) {
				continue;
			}

			listSQL.add(strItem);
		}

		return listSQL;
	}

	/**
	 * Pairs field names with values by position and gives every field kind 8. A value containing
	 * "#NONE#" counts as no value. When there are more values than fields, the leftovers are
	 * joined, each with a leading comma. That string goes to the last field only if that field has
	 * no linked variable yet. Fields "A,B" with values "x,#NONE#,y,z" give A→x and B→",y,z". With
	 * values "x,w,y", B keeps w. An empty field list returns an empty list and ignores all values.
	 */
	private ArrayList ParseSelectInsertFieldNodeInfo(String strFieldStmt,
			String strValueStmt) {
		ArrayList listFields = new ArrayList();

		ArrayList<String> listFN = SplitSQLString(strFieldStmt);
		ArrayList<String> listVN = SplitSQLString(strValueStmt);

		int idx = -1;
		if (listFN.size() < listVN.size()) {
			idx = listFN.size();
		}

		FieldNode pNode = null;
		for (int i = 0; i < listFN.size(); i++) {
			String strField = listFN.get(i);
			String strName = "";

			if (i < listVN.size()) {
				strName = listVN.get(i);
				if (-1 != strName.indexOf("#NONE#")) {
					strName = "";
				}
			}

			pNode = new FieldNode(strField);
			pNode.setFieldKind(8);
			if (strName.length() != 0) {
				String strLinked[] = new String[1];
				strLinked[0] = strName;
				pNode.setLinkedVariables(strLinked);
			}
			listFields.add(pNode);
		}

		if (-1 != idx && null != pNode) {
			String strLastNode = "";
			for (int i = idx; i < listVN.size(); i++) {
				String strValue = listVN.get(i);
				strLastNode += "," + strValue;
			}

			if (strLastNode.length() != 0) {
				String strVal = strLastNode;
				if (null != pNode.getLinkedVariables()
						&& 0 != pNode.getLinkedVariables().length) {
					strVal = pNode.getLinkedVariables()[0];
				}
				String strLinked[] = new String[1];
				strLinked[0] = strVal;
				pNode.setLinkedVariables(strLinked);
			}
		}

		return listFields;
	}

	/**
	 * Parses "name=value" items for an update. "a=" splits to ["a"] (trailing empties are dropped)
	 * and gives a name only. A bare "=" splits to an empty array and is skipped. "a=b=c" gives
	 * name "a" and value "b=c", rejoined with "=". Only the two-part form clears values containing
	 * "#NONE". Only whole items are trimmed, so spaces around "=" stay in the name and value.
	 */
	private ArrayList<FieldNode> ParseUpdateFieldNodeInfo(String strFieldStmt) {
		ArrayList<FieldNode> listFields = new ArrayList<FieldNode>();

		ArrayList<String> listF = SplitSQLString(strFieldStmt);
		for (int i = 0; i < listF.size(); i++) {
			String strField = listF.get(i);
			if (strField.length() == 0) {
				continue;
			}

			String[] listS = strField.split("=");
			if (0 == listS.length) {
				continue;
			}

			String strFName = "";
			String strFValue = "";

			if (1 == listS.length) {
				strFName = listS[0];
			} else if (2 == listS.length) {
				strFName = listS[0];
				strFValue = listS[1];
				if (-1 != strFValue.indexOf("#NONE")) {
					strFValue = "";
				}
			} else {
				strFName = listS[0];

				for (int j = 1; j < listS.length; j++) {
					String strT = listS[j];
					if (1 != j) {
						strFValue += "=";
					}

					strFValue += strT;
				}
			}

			FieldNode pNode = new FieldNode(strFName);
			pNode.setFieldKind(8);
			if (strFValue.length() != 0) {
				String[] strDst = new String[1];
				strDst[0] = strFValue;
				pNode.setLinkedVariables(strDst);
			}
			listFields.add(pNode);
		}

		return listFields;
	}

	/**
	 * The result depends on the current SQL mode, so setSqlMode must run first; ReadQueryMgrVer1
	 * calls it before reaching here. Update reads only the field statement. Insert, Select and
	 * Delete pair fields with values. Any other mode returns an empty array.
	 */
	private FieldNode[] GetFieldNodeInfo(String strFieldStmt,
			String strValueStmt) {
		ArrayList listFields = new ArrayList();
		int nSQLKind = getSqlMode();
		
		switch (nSQLKind) {
		case defines.SqlMode._Update:
			listFields = ParseUpdateFieldNodeInfo(strFieldStmt);
			break;
			
		case defines.SqlMode._Insert:
			listFields = ParseSelectInsertFieldNodeInfo(strFieldStmt, strValueStmt);
			break;
			
		case defines.SqlMode._Select:
			listFields = ParseSelectInsertFieldNodeInfo(strFieldStmt, strValueStmt);
			break;
			
		case defines.SqlMode._Delete:
			listFields = ParseSelectInsertFieldNodeInfo(strFieldStmt, strValueStmt);
			break;
			
		default:
			break;
		}

		return (FieldNode[]) listFields.toArray(new FieldNode[listFields.size()]);
	}

	/**
	 * Reads the older query layout (tag "__QM", version at least 100) into the m_oaOld* arrays.
	 * The order matters: header values, then table records, then the marker map, then joins (which
	 * need the map), then fields (which attach to tables by name). After that, the text clauses
	 * are turned into where, order, group and union nodes.
	 */
	private void ReadQueryMgrVer1(CArchiveX ar) throws PQSerializeException {
		int nVersion = ar.getVersion("__QM");
		if (nVersion < 100) {
			return;
		}

		// 구버전...
		m_bOldQueryMgr = true;

		// The thread ID, dirty flag and name are read only to keep the stream aligned.
		boolean bSelectMode = ar.toBoolean(); // *m_pIsSelectMode
		ar.toInt(); // *m_pThreadID
		int nDBIndex = ar.toInt(); // *m_pDBIndex
		ar.toBoolean(); // *m_pIsDirty
		ar.toStringX(); // *m_pName
		int nSQLMode = ar.toInt(); // m_nSQLMode
		String strMainKey = ar.toStringX(); // m_strMainKey
		String strDestField = ar.toStringX(); // m_strDestField
		String strTables = ar.toStringX(); // m_strTables
		String strWhere = ar.toStringX(); // m_strWhere
		String strOrderBy = ar.toStringX();
		String strGroupBy = ar.toStringX();
		String strUnion = ar.toStringX();

		// Applied before the clauses are parsed because GetFieldNodeInfo reads getSqlMode.
		setDBIndex(nDBIndex);
		setSqlMode(GetSQLMode(nSQLMode));

		// 기존 버전에서 사용된 Sub Query Name 을 변경함..
		strMainKey = ReplaceSubQueryName(strMainKey);
		// Every stored text clause is rewritten the same way before any parsing.
		strDestField = ReplaceSubQueryName(strDestField);
		strTables = ReplaceSubQueryName(strTables);
		strWhere = ReplaceSubQueryName(strWhere);
		strOrderBy = ReplaceSubQueryName(strOrderBy);
		strGroupBy = ReplaceSubQueryName(strGroupBy);
		strUnion = ReplaceSubQueryName(strUnion);

		// Table indexes are assigned from 1 here and drive the marker characters built in
		// GetTableNameDBIndexMap.
		int nTables = ar.toInt();
		m_oaOldTables = new SQLNode[nTables];
		for (int i = 0; i < m_oaOldTables.length; i++) {
			TableNode pTableNode = ReadCTableInfoEX(ar);
			pTableNode.setTableKind(0);
			pTableNode.setTableIndex(i + 1);
			pTableNode.setDBIndex(nDBIndex);
			m_oaOldTables[i] = pTableNode;
		}

		Hashtable oTableMap = GetTableNameDBIndexMap();

		int nJoins = ar.toInt();
		m_oaOldJoins = new SQLNode[nJoins];
		for (int i = 0; i < m_oaOldJoins.length; i++) {
			SqlJoinExprNode pJoinNode = ReadCLinkInfoEx(ar, oTableMap);
			m_oaOldJoins[i] = pJoinNode;
		}

		// Field records are not stored in a list of their own; ReadCFieldInfoEx adds each one to
		// its table.
		int nFields = ar.toInt();
		for (int i = 0; i < nFields; i++) {
			ReadCFieldInfoEx(ar);
		}

		// The whole WHERE text becomes one condition node; it is not split further.
		if (strWhere.length() != 0) {
			m_oaOldWheres = new SqlConditionExprNode[1];
			SqlConditionExprNode pWhereNode = new SqlConditionExprNode(strWhere);
			m_oaOldWheres[0] = pWhereNode;
		}

		if (strOrderBy.length() != 0) {
			ArrayList listOrderBy = ParserOrderBy(strOrderBy);
			m_oaOldOrderBy = (SqlOrderByExprNode[]) listOrderBy.toArray(new SqlOrderByExprNode[listOrderBy
					.size()]);
		}

		if (strGroupBy.length() != 0) {
			ArrayList listGroupBy = ParseGroupBy(strGroupBy);
			m_oaOldGroupBy = (SqlExpressionNode[]) listGroupBy
					.toArray(new SqlExpressionNode[listGroupBy.size()]);
		}

		// The union text becomes a single DBMgrNode.
		if (strUnion.length() != 0) {
			m_oaOldUnions = new DBMgrNode[1];
			m_oaOldUnions[0] = new DBMgrNode(strUnion);
		}

		// Embdeded Sql
		if (true == bSelectMode) {
			// In select mode with a non-empty table string, the tables read above are replaced,
			// together with the fields attached to them, by one table whose text is the whole
			// table string. The joins are cleared.
			if (0 != strTables.length()) {
				TableNode pEmbdedNode = new TableNode(strTables);
				pEmbdedNode.setTableKind(0);
				pEmbdedNode.setDBIndex(nDBIndex);

				// strDestField supplies the field names and strMainKey supplies the values or
				// assignments.
				FieldNode pFields[] = GetFieldNodeInfo(strDestField, strMainKey);
				pEmbdedNode.addFields(pFields);

				TableNode pTB[] = new TableNode[1];
				pTB[0] = pEmbdedNode;

				m_oaOldTables = pTB;
				m_oaOldJoins = null;
			}
		}

		// In text mode the rewritten table string is kept as the user-defined SQL.
		if (getSqlMode() == defines.SqlMode._Text) {
			setUserDefineSQL(strTables);
		}

		return;
	}

	/**
	 * Reads one procedure parameter (store ID 261). The "__SPPRM" version has no minimum. It only
	 * decides whether an alias (discarded) and an explicit length follow; versions 100 and below
	 * get length 255. A null name becomes "". Each parameter is marked used and DB-based.
	 */
	private ParameterNode ReadProcParamInfo(CArchiveX ar) throws PQSerializeException {
		int storeID = ar.toInt();
		if (storeID != 261) {
			return null;
		}

		int nVersion = ar.getVersion("__SPPRM");
		String strFieldName = ar.toStringX(); // m_strFieldName
		String strLinkedVariable = ar.toStringX(); // m_strLinkedVariable

		if (strFieldName == null) {
			strFieldName = "";
		}

		ParameterNode pNode = new ParameterNode();
		pNode.setText(strFieldName);
		if (strLinkedVariable.length() > 0) {
			String strLinked[] = new String[1];
			strLinked[0] = strLinkedVariable;
			pNode.setLinkedVariables(strLinked);
		}

		int nDataType = ar.toInt();
		pNode.setDataType(ConvertParameterDataTypeToDataType(nDataType));

		int nParameterType = ar.toInt();
		pNode.setParameterType(ConvertToParameterType(nParameterType));

		if (nVersion > 100) {
			ar.toStringX(); // m_strAliasName
			pNode.setDataLength(ar.toInt());
		} else {
			pNode.setDataLength(255);
		}

		pNode.setUse(true);
		pNode.setDBBase(true);

		return pNode;
	}

	/**
	 * Reads a procedure (store ID 260): kind, name, a count, then that many parameter records. A
	 * slot is null when its record carries another ID.
	 */
	private ProcedureNode ReadCProcedureInfo(CArchiveX ar) throws PQSerializeException {
		int storeID = ar.toInt();
		if (storeID != 260) {
			return null;
		}

		int nKind = ar.toInt();
		String strName = ar.toStringX();

		int nParamCnt = ar.toInt();
		ParameterNode[] ppNode = new ParameterNode[nParamCnt];
		for (int i = 0; i < ppNode.length; i++) {
			ParameterNode pNode = ReadProcParamInfo(ar);
			ppNode[i] = pNode;
		}

		ProcedureNode pProcNode = new ProcedureNode(nKind, strName, ppNode);
		return pProcNode;
	}

	/**
	 * Reads the newer layout (tag "__QM2", version at least 100). It can hold an embedded old
	 * record. Later parts depend on the version: above 100 adds union keys, above 101 adds a
	 * procedure in procedure mode, and above 102 adds distinct and union-all bits. Then come
	 * tables, joins, where, group by, having, order by and the sub-query table.
	 */
	private void ReadQueryMgrVer2(CArchiveX ar) throws PQSerializeException {
		int nVersion = ar.getVersion("__QM2");
		if (nVersion < 100) {
			return;
		}

		_sqlIndex = ar.toInt();
		int nSQLMode = ar.toInt();
		_sqlMode = ConvertToSqlMode(nSQLMode);

		boolean bOldQueryMgr = ar.toBoolean();
		// The embedded record must start with ID 106. Otherwise reading stops here and nothing
		// after this point is read. ReadQueryMgrVer1 also overwrites _sqlMode, and the procedure
		// check below sees that value.
		if (bOldQueryMgr) {
			int gid = ar.toInt();
			if (106 != gid) {
				return;
			}

			ReadQueryMgrVer1(ar);
		}

		if (nVersion > 100) {
			int nCnt = ar.toInt();
			_unionKeys = new String[nCnt];
			for (int i = 0; i < _unionKeys.length; i++) {
				// A key that is not a String is stored as null, so the array length still matches
				// the stored count.
				Object key = ar.toObject();
				if (key instanceof String) {
					_unionKeys[i] = (String) key;
				} else {
					_unionKeys[i] = null;
				}
			}
		}

		if ((nVersion > 101) && (_sqlMode == defines.SqlMode._Procedure)) {
			_procedures = new SQLNode[1];
			_procedures[0] = ReadCProcedureInfo(ar);
		}

		if (nVersion > 102) {
			// Bit 0 sets distinct and bit 1 sets union-all: mode 3 sets both, and mode 2 sets only
			// union-all.
			int mode = ar.toInt();
			boolean bDistinct = TypeX.toBoolean(mode & 1); // 0001
			boolean bUnionAll = TypeX.toBoolean(mode & 2); // 0010

			_distinct = bDistinct;
			_unionAll = bUnionAll;
		}

		int nTables = ar.toInt();
		_tables = new SQLNode[nTables];
		for (int i = 0; i < _tables.length; i++) {
			_tables[i] = ReadTableInfo(ar);
		}

		if (null != _tables) {
			ArrayList<TableNode> listTables = new ArrayList<TableNode>();
			ArrayList<TableNode> listSubQueryTables = new ArrayList<TableNode>();

			for (int i = 0; i < _tables.length; i++) {
				TableNode pBase = null;
				if (_tables[i] instanceof TableNode) {
					pBase = (TableNode) _tables[i];
				} else {
					pBase = null;
				}

				if (null == pBase) {
					continue;
				}

				// Tables of kind 2 are collected separately. Every other kind, including the
				// kind-1 SubSqlTableNode, stays in listTables.
				if (pBase.getTableKind() == 2) {
					listSubQueryTables.add(pBase);
				} else {
					listTables.add(pBase);
				}
			}

			// 서브쿼리 테이블의 필드를 마지막 일반 테이블로 옮긴다.
			if ((0 != listSubQueryTables.size()) && (0 != listTables.size())) {
				TableNode pTable = listTables.get(listTables.size() - 1);
				if (null != pTable) {
					for (int j = 0; j < listSubQueryTables.size(); j++) {
						TableNode pSubItem = listSubQueryTables.get(j);
						if (null == pSubItem || null == pSubItem.getFields()
								|| 0 == pSubItem.getFields().length) {
							continue;
						}

						for (int n = 0; n < pSubItem.getFields().length; n++) {
							FieldNode pSourceField = (FieldNode) pSubItem
									.getFields()[n];
							if (null != pSourceField) {
								pSourceField.setFieldKind(8);
								pTable.addField(pSourceField);
							}
						}
					}
				}
			}

			// Only non-null tables of kinds other than 2 remain. For example, [T1, S(kind 2,
			// fields f,g), T2] becomes [T1, T2], with f and g appended to T2 as kind 8.
			_tables = listTables.toArray(new SQLNode[listTables.size()]);
		}

		int nJoins = ar.toInt();
		_joins = new SQLNode[nJoins];
		for (int i = 0; i < _joins.length; i++) {
			_joins[i] = ReadJoinInfo(ar);
		}

		int nWheres = ar.toInt();
		_wheres = new SQLNode[nWheres];
		for (int i = 0; i < _wheres.length; i++) {
			_wheres[i] = ReadSqlExprInfo(ar);
		}

		int nGroupBys = ar.toInt();
		_groupBy = new SQLNode[nGroupBys];
		for (int i = 0; i < _groupBy.length; i++) {
			_groupBy[i] = ReadSqlExprInfo(ar);
		}

		int nHavings = ar.toInt();
		_having = new SQLNode[nHavings];
		for (int i = 0; i < _having.length; i++) {
			_having[i] = ReadSqlExprInfo(ar);
		}

		int nOrderbys = ar.toInt();
		_orderBy = new SQLNode[nOrderbys];
		for (int i = 0; i < _orderBy.length; i++) {
			_orderBy[i] = ReadSqlExprInfo(ar);
		}

		// Each value is read with convert before the key is checked. Skipping a null or repeated
		// key therefore still consumes its value and keeps the stream aligned. The first value for
		// a key wins.
		int hashSize = ar.toInt();
		for (int j = 0; j < hashSize; j++) {
			Object key = ar.toObject();

			DBMgrNode pValue = new DBMgrNode();
			pValue.convert(ar);

			if (null == key) {
				continue;
			}

			pValue.setText(key.toString());

			if (_subQueryList.containsKey(key)) {
				continue;
			}

			_subQueryList.put((String) key, pValue);
		}
	}

	@Override
	public int getDBIndex() {
		return m_nOldDBIndex;
	}

	public void setDBIndex(int nDBIndex) {
		m_nOldDBIndex = nDBIndex;
	}

	@Override
	public boolean getDistinct() {
		return _distinct;
	}

    /**
     * Returns 0 for either layout.
     */
    public int getNodeType()
    {
        return 0;
    }

	/**
	 * Like every list getter below, this returns the old array once ReadQueryMgrVer1 has run. A
	 * Ver2 record with an embedded old record therefore reports the old lists, even though Ver2
	 * also filled the new arrays afterwards.
	 */
	@Override
	public ISQLNode[] getGroupBy() {
		if (true == m_bOldQueryMgr) {
			return m_oaOldGroupBy;
		} else {
			return _groupBy;
		}
	}

	@Override
	public ISQLNode[] getHaving() {
		if (true == m_bOldQueryMgr) {
			return m_oaOldHaving;
		} else {
			return _having;
		}
	}

	@Override
	public ISQLNode[] getJoins() {
		if (true == m_bOldQueryMgr) {
			return m_oaOldJoins;
		} else {
			return _joins;
		}
	}

	@Override
	public ISQLNode[] getOrderBy() {
		if (true == m_bOldQueryMgr) {
			return m_oaOldOrderBy;
		} else {
			return _orderBy;
		}
	}

	@Override
	public ISQLNode[] getProcedures() {
		if (true == m_bOldQueryMgr) {
			return m_oaOldProcedures;
		} else {
			return _procedures;
		}
	}

	@Override
	public int getSqlMode() {
		return _sqlMode;
	}

	public void setSqlMode(int nSQLMode) {
		_sqlMode = nSQLMode;
	}

	@Override
	public ISQLNode[] getTables() {
		if (true == m_bOldQueryMgr) {
			return m_oaOldTables;
		} else {
			return _tables;
		}
	}

	@Override
	public boolean getUnionAll() {
		return _unionAll;
	}

	@Override
	public ISQLNode[] getUnions() {
		if (true == m_bOldQueryMgr) {
			return m_oaOldUnions;
		} else {
			return _unions;
		}
	}

	@Override
	public String getUserDefineSQL() {
		return m_strUserDefineSQL;
	}

	public void setUserDefineSQL(String strUserDefineSQL) {
		m_strUserDefineSQL = strUserDefineSQL;
	}

	@Override
	public ISQLNode[] getWheres() {
		if (true == m_bOldQueryMgr) {
			return m_oaOldWheres;
		} else {
			return _wheres;
		}
	}

	/**
	 * The flag getters from here on return fixed values, whatever was read.
	 */
	@Override
	public boolean isAloneLoad() {
		return false;
	}

	@Override
	public boolean isAutoSQL() {
		return false;
	}

	@Override
	public boolean isBrowse() {
		return false;
	}

	@Override
	public boolean isOuterSQL() {
		return true;
	}

	@Override
	public boolean isTieLoad() {
		return false;
	}

	@Override
	public boolean isUserEdit() {
		return true;
	}

	@Override
	public int SQLIndex() {
		return _sqlIndex;
	}

	/**
	 * Returns null; the name kept in _text is not returned here.
	 */
	@Override
	public String getText() {
		return null;
	}

	/**
	 * Does nothing with the node.
	 */
	@Override
	public void open(ISQLNode pNode) {
	}

	@Override
	public boolean isKindOf(Class<?> TypeClass) {
		return false;
	}

	@Override
	public ITableNode[] getDocTableItems() {
		return null;
	}

	@Override
	public ILinkedItem[] getLinkedItems() {
		return null;
	}

	@Override
	public ILinkedItem[] getLinkedScriptItems() {
		return null;
	}

	@Override
	public String getTieLoadString() {
		return "";
	}

	@Override
	public String toQuery() {
		return "";
	}

	@Override
	public int getWorkViewID() {
		return 0;
	}

	/**
	 * Strips one pair of surrounding single quotes: "'abc'" gives "abc", and "'abc" is returned
	 * unchanged. An empty string, a single "'" (substring(1, 0) throws) or a null makes the code
	 * throw. The exception is caught, and the value as it stood is returned: "" for empty, "'" for
	 * the quote, null for null.
	 */
	private String GetUserValue(String strValue) {
		try {
			strValue = strValue.trim();
			char cLeft = strValue.charAt(0);
			char cRight = strValue.charAt(strValue.length() - 1);
			if ('\'' == cLeft) {
				if ('\'' != cRight) {
					return strValue;
				}

				String strReturn = strValue.substring(1, strValue.length() - 1);
				return strReturn;
			} else {
				return strValue;
			}

		} catch (Exception e) {

		}

		return strValue;
	}

	/**
	 * Reads a BETWEEN condition: an and/or code (0 and 1 kept, anything else -1), then the value,
	 * lower and upper text records. These form a three-operand condition with operator 6.
	 */
	private SQLNode ReadCBetweenExpr(CArchiveX ar) throws PQSerializeException {
		int nAndOr = ar.toInt(); // m_nAndOr
		int nNewValue = 1;

		switch (nAndOr) {
		case 0:
			nNewValue = 0;
			break;

		case 1:
			nNewValue = 1;
			break;

		default:
			nNewValue = -1;
			break;
		}

		SQLNode pValue = ReadCTextInfo(ar); // m_pValue
		SQLNode pLower = ReadCTextInfo(ar); // m_pLower
		SQLNode pUpper = ReadCTextInfo(ar); // m_pUpper

		SqlConditionExprNode pExpr = new SqlConditionExprNode(pValue, pLower, pUpper);
		pExpr.setAndOr(nNewValue);
		pExpr.setOperator(6);

		return pExpr;
	}

	/**
	 * Reads value, operator text, then compare value, in that order; ReadRptCompareExpr reads both
	 * operands before the text. "=", ">", "<", ">=", "<=" and "<>" map to 0–5 after trimming. Any
	 * other text, such as "LIKE", maps to -1.
	 */
	private SQLNode ReadCCompareExpr(CArchiveX ar) throws PQSerializeException {
		int nAndOr = ar.toInt(); // m_nAndOr
		int nNewValue = 0;

		switch (nAndOr) {
		case 0:
			nNewValue = 0;
			break;

		case 1:
			nNewValue = 1;
			break;

		default:
			nNewValue = -1;
			break;
		}

		SQLNode pValue = ReadCTextInfo(ar); // m_pValue
		String strComp = ar.toStringX(); // m_strComp

		strComp = strComp.trim();
		int nOperator = 0;
		if (strComp.equals("=")) {
			nOperator = 0;
		} else if (strComp.equals(">")) {
			nOperator = 1;
		} else if (strComp.equals("<")) {
			nOperator = 2;
		} else if (strComp.equals(">=")) {
			nOperator = 3;
		} else if (strComp.equals("<=")) {
			nOperator = 4;
		} else if (strComp.equals("<>")) {
			nOperator = 5;
		} else {
			nOperator = -1;
		}

		// 비교값은 연산자와 관계없이 항상 읽는다.
		SQLNode pCompVal = null;
		pCompVal = ReadCTextInfo(ar); // m_pCompareVal

		SqlConditionExprNode pExpr = new SqlConditionExprNode(pValue,
				pCompVal, null);
		pExpr.setAndOr(nNewValue);
		pExpr.setOperator(nOperator);

		return pExpr;
	}

	/**
	 * Reads the value and sub-query operands, then an operator code: 0–3 become 7–10, and any
	 * other code becomes 7.
	 */
	private SQLNode ReadCInExpr(CArchiveX ar) throws PQSerializeException {
		int nAndOr = ar.toInt(); // m_nAndOr
		int nNewValue = 0;
		switch (nAndOr) {
		case 0:
			nNewValue = 0;
			break;

		case 1:
			nNewValue = 1;
			break;

		default:
			nNewValue = -1;
			break;
		}

		SQLNode pValue = ReadCTextInfo(ar); // m_pValue
		SQLNode pSubQueryValue = ReadCTextInfo(ar); // m_pSubQueryValue

		int nOperator = ar.toInt();
		switch (nOperator) {
		case 0:
			nOperator = 7;
			break;

		case 1:
			nOperator = 8;
			break;

		case 2:
			nOperator = 9;
			break;

		case 3:
			nOperator = 10;
			break;

		default:
			nOperator = 7;
			break;
		}

		SqlConditionExprNode pExpr = new SqlConditionExprNode(pValue,
				pSubQueryValue, null);
		pExpr.setAndOr(nNewValue);
		pExpr.setOperator(nOperator);

		return pExpr;
	}

	/**
	 * The table ID is discarded; a true ordering flag means ascending.
	 */
	private SQLNode ReadCQMSortInfo(CArchiveX ar) throws PQSerializeException {
		ar.toInt(); // m_nTableID
		String strFN = ar.toStringX(); // m_strFieldName
		boolean bOrderingMode = ar.toBoolean(); // m_bOrderingMode

		SqlOrderByExprNode pNode = new SqlOrderByExprNode(strFN);
		pNode.setAscOrder(bOrderingMode);

		return pNode;
	}

	/**
	 * Accepts a text record with ID 259 (no version) or ID 112 (tag "__RptTextExpr", version at
	 * least 100). Any other ID returns null after consuming only the ID. A flag of 1 gives a
	 * DBMgrNode built from the text; any other flag gives a plain expression.
	 */
	private SQLNode ReadCTextInfo(CArchiveX ar) throws PQSerializeException {
		int storeID = ar.toInt();
		if ((259 != storeID)
				&& (112 != storeID)) {
			return null;
		}

		int nVersion = (112 == storeID) ? ar
				.getVersion("__RptTextExpr") : 0;
		if (112 == storeID) {
			if (nVersion < 100) {
				return null;
			}
		}

		int nUserDB = ar.toInt();
		String strText = ar.toStringX(); // m_strText;
		if (nUserDB == 1)
			return new DBMgrNode(strText);
		else
			return new SqlExpressionNode(strText);
	}

	/**
	 * Reads a field in one of two layouts. ID 252 reads every value before checking the use flag.
	 * An unused field returns null only after its record has been fully consumed. ReadTableInfo's
	 * 251 branch drops such nulls. Linked values on fields not of kind 8 lose surrounding quotes
	 * through GetUserValue; kind 8 keeps the text as is.
	 */
	private FieldNode ReadFieldInfo(CArchiveX ar) throws PQSerializeException {
		int storeID = ar.toInt();
		if (storeID == 252) {
			FieldNode node = new FieldNode();
			node.setFieldName(ar.toStringX()); // m_strFieldName
			node.setExpression(ar.toStringX()); // m_Expression
			String strLinkedVariable = ar.toStringX(); // m_strLinkedVariable
			String strAliasName = ar.toStringX(); // m_strAliasName
			if (node.getFieldName() != strAliasName) {
				node.setAlias(strAliasName);
			}

			boolean bUse = ar.toBoolean(); // m_bUse
			node.setDataType(ConvertToDataType(ar.toInt())); // m_nDataType
			node.setFieldKind(ConvertToFieldType(ar.toInt())); // m_nFieldType

			if (!bUse)
				return null;

			if (strLinkedVariable.length() > 0) {
				String strLinked[] = new String[1];
				if (8 != node.getFieldKind()) {
					strLinked[0] = GetUserValue(strLinkedVariable);
				} else {
					strLinked[0] = strLinkedVariable;
				}
				node.setLinkedVariables(strLinked);
			}

			return node;
		} else if (storeID == 111) {
			int nVersion = ar.getVersion("__RptField");
			if (nVersion < 100) {
				return null;
			}

			ar.toBoolean(); // m_bUse
			ar.toBoolean(); // m_bReduceField
			ar.toBoolean(); // m_bGroupBy

			FieldNode node = new FieldNode();
			node.setFieldName(ar.toStringX()); // m_strFieldName
			node.setExpression(ar.toStringX()); // m_Expression
			node.setAlias(ar.toStringX()); // m_strAliasName
			node.setDataType(ConvertToDataType(ar.toInt())); // m_nDataType
			ar.toBoolean(); // m_bIndex
			node.setFieldKind(ConvertToFieldType(ar.toInt())); // m_nFieldType
			String strVariable = ar.toStringX(); // m_strVariableName
			// The stored count covers only the nested entries; one slot is added when a variable
			// name exists. Variable "v" with 2 nested entries gives [v, n1, n2]. With an empty
			// name and 2 nested entries, the array has 2 slots. nIndex starts at 0, so n1 replaces
			// the empty name. In both cases exactly the stored count of strings is read.
			int nNestedCnt = ar.toInt() + ((strVariable.length() > 0) ? 1 : 0);
			if (nNestedCnt > 0) // nested linked field 포함
			{
				String strLinked[] = new String[nNestedCnt];
				// 변수명이 비어 있으면 첫 칸은 nested linked field로 덮어쓴다.
				int nIndex = (strVariable.length() > 0) ? 1 : 0;

				strLinked[0] = strVariable;
				while (nNestedCnt > nIndex)
				{
					strLinked[nIndex++] = ar.toStringX();
				}
				node.setLinkedVariables(strLinked);
			}

			return node;
		}

		return null;
	}

	/**
	 * The index is discarded; the table name becomes the expression text.
	 */
	private SQLNode ReadGroupInfo(CArchiveX ar) throws PQSerializeException {
		ar.toInt(); // m_nIndex
		String strTableName = ar.toStringX(); // m_strTableName
		return new SqlExpressionNode(strTableName);
	}

	/**
	 * Both join layouts read the same kind, count and condition records. ID 104 also needs an
	 * "__RptJoinInfo" version of at least 100. An unknown ID returns null after only the ID is
	 * read.
	 */
	private SqlJoinExprNode ReadJoinInfo(CArchiveX ar) throws PQSerializeException {
		int storeID = ar.toInt();
		if (storeID == 253) {
			int nJoinKind = ConvertToJoinKind(ar.toInt()); // m_nJoinKind

			int nLinkCnt = ar.toInt();
			SQLNode[] items = new SQLNode[nLinkCnt];
			for (int i = 0; i < nLinkCnt; i++) {
				items[i] = ReadSqlExprInfo(ar); // m_pLinkItems[i];
			}

			return new SqlJoinExprNode(nJoinKind, items);
		} else if (storeID == 104) {
			int nVersion = ar.getVersion("__RptJoinInfo");
			if (nVersion < 100) {
				return null;
			}

			int nJoinKind = ConvertToJoinKind(ar.toInt()); // m_nJoinKind

			int nLinkCnt = ar.toInt();
			SQLNode[] items = new SQLNode[nLinkCnt];
			for (int i = 0; i < nLinkCnt; i++) {
				items[i] = ReadSqlExprInfo(ar); // m_pLinkItems[i];
			}

			return new SqlJoinExprNode(nJoinKind, items);
		}

		return null;
	}

	/**
	 * Same operator mapping as ReadCCompareExpr, but both operand records come before the operator
	 * text.
	 */
	private SQLNode ReadRptCompareExpr(CArchiveX ar) throws PQSerializeException {
		int nAndOr = ar.toInt(); // m_nAndOr
		int nNewValue = 0;

		switch (nAndOr) {
		case 0:
			nNewValue = 0;
			break;

		case 1:
			nNewValue = 1;
			break;

		default:
			nNewValue = -1;
			break;
		}

		SQLNode pValue = ReadCTextInfo(ar); // m_pValue
		SQLNode pCompValue = ReadCTextInfo(ar);
		String strComp = ar.toStringX(); // m_strComp

		strComp = strComp.trim();
		int nOperator = 0;
		if (strComp.equals("=")) {
			nOperator = 0;
		} else if (strComp.equals(">")) {
			nOperator = 1;
		} else if (strComp.equals("<")) {
			nOperator = 2;
		} else if (strComp.equals(">=")) {
			nOperator = 3;
		} else if (strComp.equals("<=")) {
			nOperator = 4;
		} else if (strComp.equals("<>")) {
			nOperator = 5;
		} else {
			nOperator = -1;
		}

		SqlConditionExprNode pExpr = new SqlConditionExprNode(pValue,
				pCompValue, null);
		pExpr.setAndOr(nNewValue);
		pExpr.setOperator(nOperator);

		return pExpr;
	}

	/**
	 * Both ints are discarded; only the table name is kept.
	 */
	private SQLNode ReadRptGroupInfo(CArchiveX ar) throws PQSerializeException {
		ar.toInt(); // m_nIndex
		ar.toInt(); // m_nTableIndex
		String strTableName = ar.toStringX(); // m_strTableName
		return new SqlExpressionNode(strTableName);
	}

	/**
	 * The operator code comes before the two operands here, the reverse of ReadCInExpr; the 0–3 to
	 * 7–10 mapping is the same.
	 */
	private SQLNode ReadRptInExprInfo(CArchiveX ar) throws PQSerializeException {
		int nAndOr = ar.toInt(); // m_nAndOr
		int nNewValue = 0;
		switch (nAndOr) {
		case 0:
			nNewValue = 0;
			break;

		case 1:
			nNewValue = 1;
			break;

		default:
			nNewValue = -1;
			break;
		}

		int nOperator = ar.toInt();
		switch (nOperator) {
		case 0:
			nOperator = 7;
			break;

		case 1:
			nOperator = 8;
			break;

		case 2:
			nOperator = 9;
			break;

		case 3:
			nOperator = 10;
			break;

		default:
			nOperator = 7;
			break;
		}

		SQLNode pValue = ReadCTextInfo(ar); // m_pValue
		SQLNode pSubQueryValue = ReadCTextInfo(ar); // m_pSubQueryValue

		SqlConditionExprNode pExpr = new SqlConditionExprNode(pValue,
				pSubQueryValue, null);
		pExpr.setAndOr(nNewValue);
		pExpr.setOperator(nOperator);

		return pExpr;
	}

	/**
	 * Reads the report layout (tag "__RptQueryMgr", version at least 100). A second tag,
	 * "__RptSqlStatement", must be at least 100, and the stored mode at least 91; otherwise only
	 * the name and index are kept. Each list after the tables is preceded by an int that is read
	 * and discarded before the real count.
	 */
	private void ReadRptQueryMgr(CArchiveX ar) throws PQSerializeException {
		int nVersion = ar.getVersion("__RptQueryMgr");
		if (nVersion < 100) {
			return;
		}

		_text = ar.toStringX(); // m_pName
		_sqlIndex = ar.toInt(); // m_nSQLIndex
		int nSQLMode = ar.toInt(); // m_nSQLMode

		int nStmtVersion = ar.getVersion("__RptSqlStatement");
		if ((nSQLMode < 91) || (nStmtVersion < 100)) {
			return;
		}

		int nTables = ar.toInt();
		_tables = new SQLNode[nTables];
		for (int i = 0; i < _tables.length; i++) {
			_tables[i] = ReadTableInfo(ar); // m_pTables[i];
		}

		ar.toInt(); // m_nLinkCnt
		int nLinkCnt = ar.toInt();
		_joins = new SQLNode[nLinkCnt];
		for (int i = 0; i < _joins.length; i++) {
			_joins[i] = ReadJoinInfo(ar); // m_pLinks[i]
		}

		ar.toInt(); // CObArray
		int nWheresCnt = ar.toInt();
		_wheres = new SQLNode[nWheresCnt];
		for (int i = 0; i < _wheres.length; i++) {
			_wheres[i] = ReadSqlExprInfo(ar); // m_pWheres[i]
		}
		ar.toInt(); // m_nGroupBys
		int nGroupCnt = ar.toInt();
		_groupBy = new SQLNode[nGroupCnt];
		for (int i = 0; i < _groupBy.length; i++) {
			_groupBy[i] = ReadSqlExprInfo(ar); // m_pGroupBys[i]
		}

		ar.toInt(); // CObArray
		int nHavingCnt = ar.toInt();
		_having = new SQLNode[nHavingCnt];
		for (int i = 0; i < _having.length; i++) {
			_having[i] = ReadSqlExprInfo(ar); // m_pHavings[i]
		}

		ar.toInt(); // CObArray
		int nOrderCnt = ar.toInt();
		this._orderBy = new SQLNode[nOrderCnt];
		for (int i = 0; i < _orderBy.length; i++) {
			_orderBy[i] = ReadSqlExprInfo(ar); // m_pSorts[i]
		}

		int nUnionCnt = ar.toInt();
		_unionKeys = new String[nUnionCnt];
		for (int i = 0; i < _unionKeys.length; i++) {
			String strKey = ar.toStringX();
			_unionKeys[i] = strKey;
		}

		// The key is set as text before the null check, and the value is always read, so skipped
		// entries still consume their whole record.
		int hashSize = ar.toInt();
		for (int j = 0; j < hashSize; j++) {
			String key = ar.toStringX();
			DBMgrNode pValue = new DBMgrNode();
			pValue.convert(ar);
			pValue.setText(key);

			if (null == key) {
				continue;
			}

			if (_subQueryList.containsKey(key)) {
				continue;
			}

			_subQueryList.put(key, pValue);
		}

		ar.toStringX(); // Key Name
		// Versions above 100 add the distinct and union-all flags after the key name.
		if (nVersion > 100) {
			_distinct = ar.toBoolean();
			_unionAll = ar.toBoolean();
		}
	}

	/**
	 * The ordering flag comes before the field name here, the reverse of ReadCQMSortInfo.
	 */
	private SQLNode ReadRptSortInfo(CArchiveX ar) throws PQSerializeException {
		boolean bOrder = ar.toBoolean(); // m_bOrder
		String strFN = ar.toStringX(); // m_strFieldName
		SqlOrderByExprNode pNode = new SqlOrderByExprNode(strFN);
		pNode.setAscOrder(bOrder);

		return pNode;
	}

	/**
	 * Dispatches on the store ID to the reader for that expression record. IDs 255 and unknown IDs
	 * yield null. 255 consumes one more int, while an unknown ID consumes only the ID itself.
	 * Callers store the null in their array.
	 */
	private SQLNode ReadSqlExprInfo(CArchiveX ar) throws PQSerializeException {
		int storeID = ar.toInt();
		switch (storeID) {
		case 99:
			return ReadRptCompareExpr(ar);

		case 100:
		case 257:
			return ReadCBetweenExpr(ar);

		case 256:
			return ReadCCompareExpr(ar);

		case 258:
			return ReadCInExpr(ar);

		case 102:
			return ReadRptGroupInfo(ar);

		case 262:
			return ReadGroupInfo(ar);

		case 103:
			return ReadRptSortInfo(ar);

		case 254:
			return ReadCQMSortInfo(ar);

		case 101:
			return ReadRptInExprInfo(ar);

		case 255:
			ar.toInt(); // Skip
			break;

		default:
			break;
		}

		return null;
	}

	/**
	 * Reads a table in one of two layouts. ID 251 reads a field list and then a linked-field list
	 * into one array, dropping null fields. ID 110 (tag "__RptTable", version at least 100) reads
	 * a single list and keeps null entries. Kind 1 builds a SubSqlTableNode, which does not take
	 * the table ID. Every other kind, including -1, builds a TableNode.
	 */
	private TableNode ReadTableInfo(CArchiveX ar) throws PQSerializeException {
		int storeID = ar.toInt();
		if (storeID == 251) {
			int nTableID = ar.toInt(); // m_nTableID
			String strTableName = ar.toStringX(); // m_strTableName
			int nDBIndex = ar.toInt(); // m_nDBIndex
			int nTableKind = ConvertToTableKind(ar.toInt()); // m_nTableKind;

			ArrayList listTemp = new ArrayList();
			int nFields = ar.toInt();
			for (int i = 0; i < nFields; i++) {
				FieldNode fNode = ReadFieldInfo(ar);
				if (fNode != null) {
					listTemp.add(fNode);
				}
			}

			int nLinked = ar.toInt();
			for (int i = 0; i < nLinked; i++) {
				FieldNode fNode = ReadFieldInfo(ar);
				if (fNode != null) {
					listTemp.add(fNode);
				}
			}

			TableNode pNode = null;
			if (nTableKind == 1) {
				pNode = new SubSqlTableNode(nDBIndex, strTableName, (FieldNode[]) listTemp.toArray(new FieldNode[listTemp.size()]));
			} else {
				pNode = new TableNode(nTableID, nDBIndex, strTableName, (FieldNode[]) listTemp.toArray(new FieldNode[listTemp.size()]));
			}

			pNode.setTableKind(nTableKind); // m_nTableKind

			return pNode;
		} else if (storeID == 110) {
			int nVersion = ar.getVersion("__RptTable");
			if (nVersion < 100) {
				return null;
			}

			ar.toBoolean(); // m_bUse
			ar.toBoolean(); // m_bExit
			int nTableID = ar.toInt(); // m_nTableID
			String strTableName = ar.toStringX(); // m_strTableName
			int nDBIndex = ar.toInt(); // m_nDBIndex

			int nTableKind = ConvertToTableKind(ar.toInt()); // m_nTableKind;

			int nFields = ar.toInt();
			FieldNode[] listTemp = new FieldNode[nFields];
			for (int i = 0; i < nFields; i++) {
				listTemp[i] = ReadFieldInfo(ar);
			}

			TableNode pNode = null;
			if (nTableKind == 1)
				pNode = new SubSqlTableNode(nDBIndex, strTableName, listTemp);
			else
				pNode = new TableNode(nTableID, nDBIndex, strTableName, listTemp);

			pNode.setTableKind(nTableKind); // m_nTableKind

			return pNode;
		}

		return null;
	}

	/**
	 * Maps five stored parameter data-type codes to field data-type codes; any other code gives
	 * -1.
	 */
	private int ConvertParameterDataTypeToDataType(int nParamDataType) {
		int nNewValue = -1;
		switch (nParamDataType) {
		case 1029:
			nNewValue = 5;
			break;

		case 1330:
			nNewValue = 9;
			break;

		case 1080:
			nNewValue = 1;
			break;

		case 1081:
			nNewValue = 4;
			break;

		case 1082:
			nNewValue = 8;
			break;

		default:
			break;
		}

		return nNewValue;
	}

    /**
     * Keeps codes 0–6 unchanged; anything else, such as 7, gives -1.
     */
    private int ConvertToDataType(int nFieldDataType)
    {
		int nNewValue = -1;
		switch (nFieldDataType) {
		case 0:
			nNewValue = 0;
			break;

		case 1:
			nNewValue = 1;
			break;

		case 2:
			nNewValue = 2;
			break;

		case 3:
			nNewValue = 3;
			break;

		case 4:
			nNewValue = 4;
			break;

		case 5:
			nNewValue = 5;
			break;

		case 6:
			nNewValue = 6;
			break;
		}

		return nNewValue;
	}

	/**
	 * Keeps codes 0–8 unchanged; anything else gives -1.
	 */
	private int ConvertToFieldType(int nDataType) {
		int nNewValue = -1;

		switch (nDataType) {
		case 0:
			nNewValue = 0;
			break;

		case 1:
			nNewValue = 1;
			break;

		case 2:
			nNewValue = 2;
			break;

		case 3:
			nNewValue = 3;
			break;

		case 4:
			nNewValue = 4;
			break;

		case 5:
			nNewValue = 5;
			break;

		case 6:
			nNewValue = 6;
			break;

		case 7:
			nNewValue = 7;
			break;

		case 8:
			nNewValue = 8;
			break;
		}

		return nNewValue;
	}

	/**
	 * Keeps join kinds 0–2 unchanged; anything else gives -1, which ReadCLinkInfoEx and
	 * ReadJoinInfo pass on as is.
	 */
	private int ConvertToJoinKind(int nDataKind) {
		int nNewValue = -1;

		switch (nDataKind) {
		case 0:
			nNewValue = 0;
			break;

		case 1:
			nNewValue = 1;
			break;

		case 2:
			nNewValue = 2;
			break;

		default:
			break;
		}

		return nNewValue;
	}

	/**
	 * Maps four stored parameter kinds to 0–3. The middle two are crossed: 1328 gives 2 and 1329
	 * gives 1. Any other code gives -1.
	 */
	private int ConvertToParameterType(int nType) {
		int nNewValue = -1;

		switch (nType) {
		case 1327:
			nNewValue = 0;
			break;

		case 1328:
			nNewValue = 2;
			break;

		case 1329:
			nNewValue = 1;
			break;

		case 1091:
			nNewValue = 3;
			break;

		default:
			break;
		}

		return nNewValue;
	}

	/**
	 * Used by the newer layout. Modes 0–3 stay the same, 4 and 5 swap, and any other mode gives
	 * -1.
	 */
	private int ConvertToSqlMode(int nSQLMode) {
		int nNewValue = -1;

		switch (nSQLMode) {
		case 0:
			nNewValue = 0;
			break;

		case 1:
			nNewValue = 1;
			break;

		case 2:
			nNewValue = 2;
			break;

		case 3:
			nNewValue = 3;
			break;

		case 4:
			nNewValue = 5;
			break;

		case 5:
			nNewValue = 4;
			break;

		default:
			break;
		}

		return nNewValue;
	}

	/**
	 * Keeps table kinds 0–3 unchanged; anything else gives -1.
	 */
	private int ConvertToTableKind(int nTableKind) {
		int nNewValue = -1;

		switch (nTableKind) {
		case 0:
			nNewValue = 0;
			break;

		case 1:
			nNewValue = 1;
			break;

		case 2:
			nNewValue = 2;
			break;

		case 3:
			nNewValue = 3;
			break;

		default:
			break;
		}

		return nNewValue;
	}

	/**
	 * Used only by the older layout. Modes 0–2 each move up by one, 3 becomes 0, and 4 and 5 swap.
	 * For example, an old mode of 3 yields 0, whereas ConvertToSqlMode would give 3.
	 */
	private int GetSQLMode(int nSQLKind) {
		int nNewValue = -1;

		switch (nSQLKind) {
		case 0:
			nNewValue = 1;
			break;

		case 1:
			nNewValue = 2;
			break;

		case 2:
			nNewValue = 3;
			break;

		case 3:
			nNewValue = 0;
			break;

		case 4:
			nNewValue = 5;
			break;

		case 5:
			nNewValue = 4;
			break;

		default:
			break;
		}

		return nNewValue;
	}
}
