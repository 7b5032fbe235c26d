/*
 * Builds SQL text from the table, field, condition and clause nodes held by the DBMgrNode base.
 * The statement can be SELECT, INSERT, UPDATE, DELETE, a procedure EXEC or free text, and
 * makeQuery picks the builder from the node's SQL mode. Each clause is taken from a raw override
 * string or built from the nodes, then goes through three steps in turn. getRealQueryPart applies
 * any #APPEND#/#CHANGE# modification, replaceSubQuery inlines other user-edited managers found
 * through the DBMaster, and replaceAliasSymbol turns placeholder characters into table aliases or
 * removes them. Aliases follow one numbering: table index 1 is "a", 26 is "z" and 27 is "ba".
 * serialize and open fill the settings and key lists that these builders read.
 */
package com.bralador.pqbos.toplight.DocQueryMgr;

import android.content.res.Resources;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.define.ERP_INFO;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.topapp.TopDoc;
import com.bralador.pqbos.topatom.dbmanager.DBMaster;
import com.bralador.pqbos.topdbmanager.DBMgrNode;
import com.bralador.pqbos.topdbmanager.FieldNode;
import com.bralador.pqbos.topdbmanager.IDBMgrNode;
import com.bralador.pqbos.topdbmanager.IFieldNode;
import com.bralador.pqbos.topdbmanager.IParameterNode;
import com.bralador.pqbos.topdbmanager.ISQLNode;
import com.bralador.pqbos.topdbmanager.ParameterNode;
import com.bralador.pqbos.topdbmanager.ProcedureNode;
import com.bralador.pqbos.topdbmanager.SQLNode;
import com.bralador.pqbos.topdbmanager.SqlConditionExprNode;
import com.bralador.pqbos.topdbmanager.SqlExpressionNode;
import com.bralador.pqbos.topdbmanager.SqlJoinExprNode;
import com.bralador.pqbos.topdbmanager.SubSqlTableNode;
import com.bralador.pqbos.topdbmanager.TableNode;
import com.bralador.pqbos.topdbmanager.defines;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CStringArray;
import com.bralador.pqcore.topapp.cmapx.CMapStringToString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Keeps per-manager clause overrides, modify strings and key lists on top of the node tree
 * inherited from DBMgrNode, and caches derived data (procedure node, alias map, sub-query map,
 * select output atoms) in fields that are filled on first use.
 */
public class DocQueryMgr extends DBMgrNode
{
	//-----------------------------------------------------------------------------//
	// MEMBER : DATA
	//-----------------------------------------------------------------------------//
	protected TopDoc			m_pDoc;
	// SQL문 fixed query part
	protected int				m_nSQLIndex;		// 참조 요청결과 매니저의 SQL Index
	// work information
	protected int				m_nDBIndex;		// Database Index
	/**
	 * Neither open nor serialize sets this; only setDBKind does. makeSelectQuery reads it to
	 * choose TOP 1 or FIRST 1, the MAX/MIN sub-select, and the FOR UPDATE, FETCH FIRST or LIMIT
	 * suffix.
	 */
	protected int				m_nDBKind;			// Database 종류
	protected int				m_nWorkViewID;		// document association Controlview
	protected boolean			m_bAloneLoad;		// work query 로딩시 다른 매니저를 같이 로딩 시킬것인지 유무
	protected boolean			m_bUserEdit;		// 재정의 여부
	/**
	 * Read from the archive only when its version is above 101; isServerExecute reports true for
	 * any value above zero.
	 */
	protected int				m_nServerUseLevel;
	protected boolean			m_bAutoSQL;
	protected boolean			m_bOuterSQL;
	/**
	 * Set only by setModifyPartSQL part 8; from then on getRealQueryPart joins every appended part
	 * with a single space, and initModifyQuery does not clear it.
	 */
	protected boolean			m_bWholeModify;		// 전체 쿼리부분을 수정하는 여부
	protected boolean			m_bIsBrowse;
	protected String			m_strTieLoadString;
	/**
	 * Whole statement text used in text mode; makeFreeQuery applies the part-8 modification and
	 * sub-query expansion to it.
	 */
	protected String			m_strUserDefineSQL;

	/**
	 * When non-empty, MakeFieldQuery returns this as is and does not rebuild
	 * m_alSelectOutputAtoms.
	 */
	protected String			m_strFieldQuery;		// toQuery 에서의 select 필드 부분
	protected String			m_strFromQuery;		// real query에서 사용된다. - SqlEdit 일때의 from
	protected String			m_strWhereQuery;		// real query에서 사용된다. - SqlEdit 일때의 where
	protected String			m_strGroupByQuery;		// real query에서 사용된다. - SqlEdit 일때의 group by
	protected String			m_strHavingQuery;
	protected String			m_strUnionQuery;		// real query에서 사용된다. - SqlEdit 일때의 Union Statement
	protected String			m_strOrderByQuery;		// real query에서 사용된다. - SqlEdit 일때의 order by
	/**
	 * When non-empty, MakeInsertValueQuery returns this instead of building the value list from
	 * the fields.
	 */
	protected String			m_strValueQuery;		// mode 1
	/**
	 * Each modify string below is either empty or "#APPEND#"/"#CHANGE#" followed by SQL text, as
	 * written by setModifyPartSQL; getRealQueryPart reads that prefix to decide between appending
	 * and replacing.
	 */
	protected String			m_strModifyFieldQuery;	// real query에서 사용된다. - 쿼리중에서 select 필드 절을 대체할 query
	protected String			m_strModifyFromQuery;	// real query에서 사용된다. - 쿼리중에서 from 절을 대체할 query
	protected String			m_strModifyWhereQuery;	// real query에서 사용된다. - 쿼리중에서 where 절을 대체할 query
	protected String			m_strModifyGroupByQuery;	// real query에서 사용된다. - 쿼리중에서 group by 절을 대체할 query
	protected String			m_strModifyHavingQuery;
	protected String			m_strModifyUnionQuery;	// real query에서 사용된다. - 쿼리중에서 Union절을 대체할 query
	protected String			m_strModifyOrderByQuery;// real query에서 사용된다. - 쿼리중에서 order by 절을 대체할 query
	protected String			m_strModifyValueQuery;	// real query에서 사용된다. - Insert 값 절을 대체할 query
	/**
	 * Filled once by getTableAliasMap through MakeTableAliasMap and not rebuilt afterwards.
	 */
	protected CMapStringToString m_pTableAliasMap;		// SQL 생성시 생성될 Table의 명칭을 alias 형태로 변환

	/**
	 * Conditions that GetScrollWhereKeyInfo appends to UPDATE and DELETE WHERE clauses; serialize
	 * appends to it and open replaces it with copies from the source manager. A non-empty list
	 * makes isLinkedWithScroll true.
	 */
	protected ArrayList<SqlConditionExprNode> m_oaScrollWhereInfoList;
	/**
	 * Key conditions for neighbour-row queries; only the last entry is read, and an empty list
	 * makes makePrevNextExpr leave the query unchanged.
	 */
	protected CObArray			m_oaPrevNextKeyInfoList;

	/**
	 * Null until serialize reads it (archive version above 100) or setModifyFieldIndexAry replaces
	 * it; the append path of setModifyFieldIndexAry needs it non-null.
	 */
	protected CObArray		m_waFieldIndexList;
	/**
	 * Cached by getProcNode the first time exactly one procedure node exists.
	 */
	protected ProcedureNode	m_pProcNode;
	/**
	 * One entry per collected field in output order, filled by MakeFieldQuery; getSelectAtomList
	 * returns null before the first build.
	 */
	private String[]			m_alSelectOutputAtoms;
	/**
	 * Maps a user-edited manager's text to its SQL index; built once by getQueryHashMap and never
	 * refreshed.
	 */
	private Map<String, Integer>		m_htQueryMap;			// 재정의된 DocQueryMgr들에 대한 정보

	/**
	 * Suffix added, with a running number, to the key of a repeated table name in the alias map.
	 */
	private final String		m_strSelfJoinTable;
	/**
	 * Counts repeated table names across MakeTableAliasMap runs; the constructor is its only
	 * reset.
	 */
	private int			nSelfJoinIndex;

	//-----------------------------------------------------------------------------//
	// OVERIDE : METHOD
	//-----------------------------------------------------------------------------//
	public DocQueryMgr()
	{
		m_pDoc					= null;
		m_nSQLIndex				= -1;
		m_nDBIndex				= -1;
		m_nDBKind				= 0;
		m_nWorkViewID			= -1;
		m_bAloneLoad			= false;
		m_bUserEdit				= false;
		m_nServerUseLevel			= 0;
		m_bAutoSQL				= false;
		m_bOuterSQL				= false;
		m_bWholeModify			= false;
		m_bIsBrowse			= false;	
		m_strTieLoadString			= "";
		m_strFieldQuery 			= "";
		m_strFromQuery 			= "";
		m_strWhereQuery			= "";
		m_strGroupByQuery			= "";
		m_strHavingQuery			= "";
		m_strUnionQuery			= "" ;
		m_strOrderByQuery			= "";
		m_strValueQuery			= "";
		m_strModifyFieldQuery		= "";
		m_strModifyFromQuery	        = "";
		m_strModifyWhereQuery		= "";
		m_strModifyGroupByQuery	    = "";
		m_strModifyHavingQuery 		= "";
		m_strModifyUnionQuery		= "";
		m_strModifyOrderByQuery     = "";
		m_strModifyValueQuery 		= "";	
		m_strUserDefineSQL          = "";		

		// Left null so getTableAliasMap and getQueryHashMap build these on first use.
		m_pTableAliasMap				= null;

		// Both key lists start empty, so isLinkedWithScroll is false and makePrevNextExpr returns
		// early until serialize or open fills them.
		m_oaScrollWhereInfoList		= new ArrayList<>();
		m_oaPrevNextKeyInfoList		= new CObArray();

		m_waFieldIndexList			= null;
		m_pProcNode					= null;

		m_htQueryMap				= null;

		// for scroll self join SQL 
		m_strSelfJoinTable			= "_SELF_JOIN_";
		nSelfJoinIndex				= 0;
	}

	public int getDBIndexOfManager()
	{
        return m_nDBIndex;
	}

	/**
	 * Turns a 1-based table index into its lower-case alias by repeatedly taking the remainder mod
	 * 26 as a letter and putting each later letter in front. Example: 27 becomes 26 after the
	 * decrement, 26 % 26 = 0 gives "a", 26 / 26 = 1 gives "b" in front, so the result is "ba".
	 * Indexes 1 to 26 give "a" to "z".
	 */
	public static String getAliasStringByIndex(int nIndex)
    {
		String strAlias = "";
	    // Shifts to a 0-based value so that index 1 maps to remainder 0, the letter 'a'.
	    --nIndex;

		do
		{
			int intValue = nIndex % 26;
			nIndex /= 26;

			if (strAlias.length() == 0)
			{
				intValue += 97; // 97 = a 의 시작
	            strAlias += (char)intValue;
			}
			else
			{
				intValue += 97; // 97 = a 의 시작
            	strAlias = (char)intValue + strAlias;
			}

		} while (nIndex != 0 && nIndex > 0);

		return strAlias;
	}

	/**
	 * Inverse of getAliasStringByIndex: each letter's offset from 'a' is weighted by a power of 26
	 * and 1 is added. Example: "ba" gives 1 + 1*26 + 0 = 27 and "z" gives 1 + 25 = 26. Upper case
	 * is folded first, and an empty string yields 1.
	 */
	public static int GetAliasStringToInt(String strAlias)
	{
		strAlias = strAlias.toLowerCase();
		int nAliasID = strAlias.length();

		int nResult = 1;
		for(int i = 0; i < nAliasID; i++)
		{
			nResult += (int)((strAlias.charAt(i) - 'a') * Math.pow((double)26,(double)nAliasID-(i + 1)));
		}
		return nResult;   
	}

	/**
	 * Builds the placeholder symbol text for a table index by way of its alias letters.
	 */
	public static String GetAliasSymbol(int nAliasID)
	{
		String strAlias = getAliasStringByIndex(nAliasID);
		return GetAliasSymbol(strAlias);
	}

	// index ID <---> Alias or Alias == > 동일한 numbering rule사용
	public static String GetAliasIntToString(int nNumber)
	{
		--nNumber;

		ArrayList<Character> liCharList = new ArrayList<>();

		do
		{
			int intValue = nNumber % 26;
			nNumber /= 26;

			if (liCharList.size() == 0)
			{
				intValue += 97; // 97 = a 의 시작
	            liCharList.add( (char)intValue );
			}
			else
			{
				intValue += 97; // 97 = a 의 시작
            	liCharList.add(0, (char)intValue );
			}

		} while (nNumber != 0 && nNumber > 0);

		String strAlias = "";
		for(char c : liCharList)
		{
			strAlias += c;
		}

		return strAlias;
	}

	/**
	 * Replaces each alias letter with one character whose code is the letter's number 1 to 26 plus
	 * the fixed offset 9423. Example: "b" becomes the character with code 9425. replaceAliasSymbol
	 * later swaps these characters for "alias." or removes them, and GetTableAliasID reads them
	 * back into a table id.
	 */
	public static String GetAliasSymbol(String strAlias)
	{
		// toQuery()에서 Alias치환을 한번에 하도록 임시SYMBOL 로 치환
		String strAliasExpr = "";
		for (int i=0; i < strAlias.length(); i++)
		{
			char cAliasChar = strAlias.charAt(i);

			// Each character is converted on its own, so a multi-letter alias becomes one symbol
			// character per letter.
			int nAliasInt = GetAliasStringToInt(String.valueOf(cAliasChar));
			if (nAliasInt == -1)
			{
				strAliasExpr += cAliasChar;
			}
			else
			{
				int nWide = 9423;
				nAliasInt += nWide;

				strAliasExpr += (char)(nAliasInt);
			}
		}
		return strAliasExpr;
	}

	/**
	 * Field kind 8 is taken as a complete expression and returned verbatim; any other kind gets
	 * the table alias prefixed. Example: table index 2 and field "no" give "b.no".
	 */
	private String ConCatAliasExpr(FieldNode pFieldNode, int wTableID)
    {
		if (8 == pFieldNode.getFieldKind())
		{
			return pFieldNode.getText();
		}
		else
		{
			String strTableAlias = getAliasStringByIndex(wTableID);
			String strExpr = strTableAlias + "." + pFieldNode.getText();

			return strExpr;
		}
	}

	/**
	 * Wraps the expression in the aggregate or function chosen by field kinds 1 to 7. Example:
	 * kind 3 with "b.no" gives "SUM (b.no)". Any other kind returns the expression unchanged.
	 */
	private String ConCatFunctionExpr(FieldNode pFieldNode, String strExpr)
    {
		String strFunction = "";
		switch (pFieldNode.getFieldKind())
		{
		case 1:	// AVG
			strFunction = "AVG";
			break;

		case 2:	// COUNT
			strFunction = "COUNT";
			break;

		case 3:	// SUM
			strFunction = "SUM";
			break;

		case 4:	// MIN
			strFunction = "MIN";
			break;

		case 5:	// MAX
			strFunction = "MAX";
			break;

		case 6:	// SUBSTRING
			strFunction = "SUBSTRING";
			break;

		case 7:	// ISNULL
			strFunction = "ISNULL";
			break;

		default:
			break;
		}

		if (strFunction != "")
			strExpr = strFunction + " ("  + strExpr + ")";
		return strExpr;
	}

	/**
	 * Adds " AS alias" when the field has a user alias; kind 8 expressions are parenthesised
	 * first, so "x+1" with alias "t" becomes "(x+1) AS t".
	 */
	private String ConCatUserAliasExpr(FieldNode pFieldNode, String strExpr)
    {
		if ("".equals(pFieldNode.getAlias()) == false)
		{
			if (8 == pFieldNode.getFieldKind())
				strExpr = "(" + strExpr + ") AS " + pFieldNode.getAlias();
			else
				strExpr = strExpr +  " AS " + pFieldNode.getAlias();
		}
		return strExpr;
	}

	/**
	 * Matches the name case-insensitively against every plain TableNode (exact class, so
	 * subclasses such as sub-query tables are skipped). It returns that table's alias, and the
	 * last match wins. With no match, the same String object comes back, and ReMakeTableAlias
	 * tests for that with ==.
	 */
	private String FindTableAlias(String strName)
	{
		for (ISQLNode pISQLNode : getTables())
		{
			Class classType = pISQLNode.getClass();
			if (TableNode.class == classType)
			{
				if (strName.toUpperCase().equals(pISQLNode.getText().toUpperCase()))
					strName = getAliasStringByIndex(((TableNode)pISQLNode).getTableIndex());
			}
		}

		return strName;
	}

	/**
	 * Maps each table index to the text that goes into a join: the sub-query text for
	 * SubSqlTableNode, else the owner-prefixed table name. Tables with index -1 or kind 2 are
	 * skipped, and the first table seen for an index wins.
	 */
	protected Hashtable<Integer, String> GetAliasIDToTableName(DBMaster pDBMaster)
	{
		Hashtable<Integer, String> objTableHash = new Hashtable<>();

		for (ISQLNode pTableNode : getTables())
		{
			if (pTableNode == null)
				continue;
			if (((TableNode)pTableNode).getTableIndex() == -1)
				continue;
			if (((TableNode)pTableNode).getTableKind() == 2) // sql query sentence do not need
				continue;

			String strQuery = "";
			if (pTableNode.isKindOf(SubSqlTableNode.class))
				strQuery = ((SubSqlTableNode)pTableNode).toQuery(false);
			else
				strQuery = GetRealTableName(pDBMaster, (TableNode)pTableNode);

			if (objTableHash.containsKey(((TableNode)pTableNode).getTableIndex()) == false)
			{
				objTableHash.put(((TableNode)pTableNode).getTableIndex(), strQuery);
			}
		}

		return objTableHash;
	}

	/**
	 * Builds the insert-select sub-query first and discards its length, then returns only the
	 * field list from MakeFieldQuery without alias replacement.
	 */
	public String getFieldForInsert() {
		String strTarget = "";

		this.MakeInsertSelectQuery(null, true, null, -1, false, false).length();
		strTarget += this.MakeFieldQuery();

		return strTarget;
	}
	/**
	 * Alias symbols become "alias." only when isUseAliasSymbol finds two or more tables; otherwise
	 * they are removed, leaving bare column names.
	 */
	public String getFieldForSelect() {
		boolean bUseAlias;
		String strTarget;

		bUseAlias = this.isUseAliasSymbol();
		strTarget = this.MakeFieldQuery();
		strTarget = this.replaceAliasSymbol(strTarget, bUseAlias);

		return strTarget;
	}
	/**
	 * Mode 1 gives the insert value and mode 2 gives the "field = value" form for UPDATE; any
	 * other mode yields an empty string.
	 */
	public String GetFieldValueQuery(FieldNode pFieldNode, int pSQLMode)
    {
		String strField;

		switch (pSQLMode)
		{
			case 1: // insert
				strField = GetInsertValueQuery(pFieldNode);
				break;

			case 2: // update
				strField = GetUpdateValueQuery(pFieldNode);
				break;

			default:
				strField = "";
				break;
		}

		return strField;
	}
	/**
	 * Same symbol handling as getFieldForSelect, applied to the GROUP BY list.
	 */
	public String getGroupbyForSelect() {
		boolean bUseAlias;
		String strTarget;

		bUseAlias = this.isUseAliasSymbol();
		strTarget = this.MakeGroupByQuery();
		strTarget = this.replaceAliasSymbol(strTarget, bUseAlias);

		return strTarget;
	}

	public String getHavingForSelect() {
		boolean bUseAlias;
		String strTarget;

		bUseAlias = this.isUseAliasSymbol();
		strTarget = this.MakeHavingQuery();
		strTarget = this.replaceAliasSymbol(strTarget, bUseAlias);

		return strTarget;
	}

	/**
	 * Returns the single-union insert-select text, or "" when the manager does not have exactly
	 * one union node.
	 */
	public String getInsertSelectForInsert() {
		String strTarget;

		strTarget = this.MakeInsertSelectQuery(null, true, null, -1, false, false);

		return strTarget;
	}
	/**
	 * Takes only the first linked variable. It is quoted unless the field kind is 8, and "NULL" is
	 * used when none is linked. Example: variable v on a kind-1 field gives "'v'".
	 */
	private String GetInsertValueQuery(FieldNode pFieldNode)
    {
		String strValue;
		String []arVariable = pFieldNode.getLinkedVariables();
		if (arVariable == null || arVariable.length == 0)
		{
			strValue = "NULL";
		}
		else
		{
			strValue = arVariable[0];
			if (8 != pFieldNode.getFieldKind())
				strValue = "'" + strValue + "'";
		}

		return strValue;
	}
	/**
	 * Joins every linked variable of every field of every table with commas, in table then field
	 * order. A field without variables contributes the "__NULL_LINKED_VARIABLES__" placeholder so
	 * it still occupies a slot; empty strings are skipped.
	 */
	public String getLinkedVariables()
	{
		StringBuilder sbFieldValue = new StringBuilder();
		String []arVariable;
		for (ISQLNode pTable : getTables())
		{
			// 테이블을 구하고, 테이블의 필드를 구해서 연결된 데이터원변수를 구한다.
			IFieldNode []aryField = ((TableNode)pTable).getFields();
			if (aryField == null)
				continue;
			for(IFieldNode pField : aryField)
			{
				arVariable = pField.getLinkedVariables();
				if (arVariable == null || arVariable.length == 0)
				{
					arVariable = new String[]{"__NULL_LINKED_VARIABLES__"};
				}
				for(int i = 0, nCount = arVariable.length ; i < nCount; i++)
				{
					String strField = arVariable[i];
					if (StringLib.isEmpty(strField))
						continue;
					if (sbFieldValue.length() > 0)
						sbFieldValue.append(",");
					sbFieldValue.append(strField);
				}
			}
		}
		return sbFieldValue.toString();
	}
	public String getNameForProcedure() {
		String strTarget;

		strTarget = this.getProcNode().getText();

		return strTarget;
	}
	public String getOrderbyForSelect() {
		boolean bUseAlias;
		String strTarget;

		bUseAlias = this.isUseAliasSymbol();
		strTarget = this.MakeOrderByQuery();
		strTarget = this.replaceAliasSymbol(strTarget, bUseAlias);

		return strTarget;
	}
	/**
	 * Returns only the parameters flagged in use; the list is empty when there is no single
	 * procedure node or it has no parameters.
	 */
	public ArrayList<IParameterNode> getParameterForProcedure()
	{
		ArrayList<IParameterNode> arcParameterList = new ArrayList<>();

		ProcedureNode pProcNode = getProcNode();
		if (pProcNode != null)
		{
			IParameterNode[] arcParameters = pProcNode.getParameters();
			if (arcParameters != null)
			{
				for (IParameterNode pParameter : arcParameters)
				{
					if (true == pParameter.isUse())
					{
						arcParameterList.add(pParameter);			
					}
				}
			}
		}

		return arcParameterList;
	}
	/**
	 * Gives the trimmed text of the last key condition's first operand, used as the column in
	 * ORDER BY and MAX/MIN.
	 */
	protected String GetPrevNextKeyExpr()
	{
		String strExpr = "";
		int nPrevNextKeySize = m_oaPrevNextKeyInfoList.getCount();
		// only 1 field key support, now
		if (nPrevNextKeySize == 0)
			return strExpr;

		SqlConditionExprNode pPrevNextKey = (SqlConditionExprNode )m_oaPrevNextKeyInfoList.get(nPrevNextKeySize - 1);
		if (pPrevNextKey == null)
			return strExpr;

		strExpr = pPrevNextKey.getFirstOperand().getText();
		strExpr = strExpr.trim();

		return strExpr;
	}

	/**
	 * Renders the last key condition with MakeConditionQeury. Operation 1 turns every '=' into '<'
	 * and operation 2 turns it into '>'; any other value returns it as stored. Example: " AND no
	 * __ISNULL_START= 5 __ISNULL_END" with operation 2 becomes the same text with '>'.
	 */
	protected String GetPrevNextKeyFullExpr(int nDBOperation)
	{
		String strExpr = "";
		int nPrevNextKeySize = m_oaPrevNextKeyInfoList.getCount();
		// only 1 field key support, now
		if (nPrevNextKeySize == 0)
			return strExpr;
		SqlConditionExprNode pPrevNextKey = (SqlConditionExprNode )m_oaPrevNextKeyInfoList.get(nPrevNextKeySize - 1);
		if (pPrevNextKey == null)
			return strExpr;
		strExpr = MakeConditionQeury(pPrevNextKey);

		if (1 == nDBOperation)
		{
			strExpr = strExpr.replace("=", "<");
		}
		else if (2 == nDBOperation)
		{
			strExpr = strExpr.replace("=", ">");
		}

		return strExpr;
	}

	/**
	 * Returns new SqlConditionExprNode objects filled through open, so callers such as open in
	 * another manager get their own list rather than this one.
	 */
	public CObArray getPrevNextKeyInfo()
	{
		CObArray oaCopyPrevNextKeyList = new CObArray();
		CObArray oaList = m_oaPrevNextKeyInfoList;

		if (oaList != null)
		{
			SqlConditionExprNode pNewExpr;
			for (SqlConditionExprNode pExpr : (Iterable<SqlConditionExprNode>)oaList)
			{
				pNewExpr = new SqlConditionExprNode();
				pNewExpr.open(pExpr);
				oaCopyPrevNextKeyList.add(pNewExpr);
			}
		}

		return oaCopyPrevNextKeyList;
	}
	@Override
	public ProcedureNode getProcNode()
	{
		// Caches the node only when exactly one procedure exists; otherwise null is returned and
		// the lookup repeats on the next call.
		if (m_pProcNode == null)
		{
			ISQLNode[] arcISQLNode = getProcedures();
			if (arcISQLNode != null && 1 == arcISQLNode.length)
			{
				m_pProcNode = (ProcedureNode)arcISQLNode[0];
			}
		}
		return m_pProcNode;
	}

	/**
	 * Prefixes the table text with the owner marker and the table's database index. Example: index
	 * 2 and "EMP" give "_OWNER_(2)EMP".
	 */
	private String GetRealTableName(DBMaster pDBMaster, TableNode pTableNode)
	{
		return "_OWNER_("+pTableNode.getDBIndex()+")" + pTableNode.getText();
	}
	/**
	 * Copies each scroll condition into a new node, in the same way as getPrevNextKeyInfo.
	 */
	public ArrayList getScrollWhereInfo()
	{
		CObArray oaCopyScrollWhereList = new CObArray();
		ArrayList<SqlConditionExprNode> oaList = m_oaScrollWhereInfoList;

		if (oaList != null)
		{
			SqlConditionExprNode pNewExpr;
			for (SqlConditionExprNode pExpr : oaList)
			{
				pNewExpr = new SqlConditionExprNode();
				pNewExpr.open(pExpr);
				oaCopyScrollWhereList.add(pNewExpr);
			}
		}

		return oaCopyScrollWhereList;
	}

	/**
	 * Renders every scroll condition and prefixes each non-empty one with "AND " (no leading
	 * space). Callers concatenate the result directly onto the WHERE text.
	 */
	private String GetScrollWhereKeyInfo()
	{
		String strKey = "";
		if (m_oaScrollWhereInfoList != null)
		{
			for (int i = 0; i < m_oaScrollWhereInfoList.size(); i++)
			{
				String strQuery = m_oaScrollWhereInfoList.get(i).toQuery();
				if ("".equals(strQuery) != true)	
					strKey += "AND " + strQuery;
			}
		}
		return strKey;
	}

	public int getSQLIndex()
	{
		return m_nSQLIndex;
	}

	/**
	 * Reads the leading placeholder characters of a field text back into a table id. Each
	 * character minus 9423 must fall in 1..26 to count as a letter, and the first character
	 * outside that range stops the scan. Example: characters with codes 9425 and 9424 give "ba",
	 * then id 27. Null, empty or symbol-free text gives 0.
	 */
	private int GetTableAliasID(String strField)
	{
		if (strField == null || strField == "")
		{
			return 0;
		}

		String strFieldName = strField.trim();

		String strTableAlias = "";
		for(int i = 0; i < strFieldName.length(); i++)
		{
			int nWide = 9423;
			char nTableChar = strFieldName.charAt(i);

			nTableChar -= nWide;
			if (nTableChar > 0 && nTableChar < (26+1))
			{
				String strAlias = getAliasStringByIndex(nTableChar);
				strTableAlias += strAlias;
			}
			else
			{
				break;
			}
		}

		int nTableID = 0;
		if ("" != strTableAlias && -1 != GetAliasStringToInt(strTableAlias))
		{
			nTableID = GetAliasStringToInt(strTableAlias);
		}

		return nTableID;
	}

	/**
	 * FROM text for DELETE, INSERT and UPDATE is returned without alias, modify or sub-query
	 * processing.
	 */
	public String getTableForDelete() {
		String strTarget;

		strTarget = this.MakeFromQuery();

		return strTarget;
	}

	public String getTableForInsert() {
		String strTarget;

		strTarget = this.MakeFromQuery();

		return strTarget;
	}
	/**
	 * Uses the raw FROM override if set, otherwise the base class's select FROM builder, then
	 * resolves alias symbols.
	 */
	public String getTableForSelect() {
		boolean bUseAlias;
		String strTarget;

		bUseAlias = this.isUseAliasSymbol();
		strTarget = this.MakeSelectFromQuery(null, 0, 0, true);
		strTarget = this.replaceAliasSymbol(strTarget, bUseAlias);

		return strTarget;
	}

	public String getTableForUpdate() {
		String strTarget;

		strTarget = this.MakeFromQuery();

		return strTarget;
	}
	//-----------------------------------------------------------------------------//
	// INTERNAL : METHOD
	//-----------------------------------------------------------------------------//
	private String GetTableString(TableNode pTableNode, DBMaster pDBMaster, boolean bUseAlias)
	{
		// Fills the "+Y", "+W", "+P" and "+O" placeholders in the owner-prefixed name before the
		// alias is added.
		String strTargetTable = replaceERPInfoInTable(pDBMaster, GetRealTableName(pDBMaster, pTableNode));
		// Tables with index -1 never get an alias, even when aliases are requested.
		if (true == bUseAlias && -1 != pTableNode.getTableIndex())
		{
			strTargetTable += " " + getAliasStringByIndex(pTableNode.getTableIndex());
		}
		return strTargetTable;
	}
	/**
	 * For operation 6 on DB kind 0 the table text gets " WITH(ROWLOCK)"; other DB kinds get their
	 * lock suffix in makeSelectQuery instead.
	 */
	private String GetTableString(TableNode pTableNode, DBMaster pDBMaster, int nDBOperation, int nDBKind, boolean bUseAlias)
	{
		String strTargetTable = GetTableString(pTableNode, pDBMaster, bUseAlias);

		if (6 == nDBOperation)
		{
			if (0 == nDBKind)
			{
				strTargetTable += " WITH(ROWLOCK)";
			}
		}
		return strTargetTable;
	}

	/**
	 * Returns the union branches with no DBMaster, so sub-query tokens inside them are not
	 * expanded.
	 */
	public String getUnionForSelect() {
		String strTarget;

		strTarget = this.MakeUnionQuery(null, true);

		return strTarget;
	}	
	
	/**
	 * Example: field "qty" linked to v gives "qty = 'v'"; with no linked variable it gives "qty =
	 * NULL".
	 */
	private String GetUpdateValueQuery(FieldNode pFieldNode)
	{
		return pFieldNode.getText() + " = " + GetInsertValueQuery(pFieldNode);
	}
	@Override
	public String getUserDefineSQL()
	{
		return m_strUserDefineSQL;
	}

	/**
	 * Prefers the insert-select text and falls back to the VALUES list only when there is no
	 * single union branch.
	 */
	public String getValueForInsert() {
		String strTarget;

		strTarget = this.MakeInsertSelectQuery(null, true, null, -1, false, false);
		if (strTarget.length() == 0) {
			strTarget = this.MakeInsertValueQuery();
		}

		return strTarget;
	}

	public String getValueForUpdate() {
		String strTarget;

		strTarget = this.MakeUpdateValueQuery();

		return strTarget;
	}
	/**
	 * Renders one value per field of the table; auto-increase fields are wrapped in "[<" and ">]",
	 * so "'v'" becomes "[<'v'>]".
	 */
	private ArrayList<String> GetValueQuery(TableNode pTableNode, int pSQLMode)
	{
		String strQuery;
		
		int nAutoIncrease;
		ArrayList<String> oaValue = new ArrayList<>();

		FieldNode []aryFields = ((FieldNode [])pTableNode.getFields());
		if (aryFields == null || aryFields.length == 0)
			return oaValue;
		for (FieldNode pFieldNode : aryFields)
		{
			nAutoIncrease = pFieldNode.isAutoIncrease() == true ? 1 : 0;

			if (nAutoIncrease == 1)
				strQuery = "[<" + GetFieldValueQuery(pFieldNode, pSQLMode) + ">]";
			else
				strQuery = GetFieldValueQuery(pFieldNode, pSQLMode);

			oaValue.add(strQuery);
		}
		return oaValue;
	}

 	public int getViewID() {
		return m_nWorkViewID;
	}

	/**
	 * Unlike getWhereForUpdate, no scroll key is added, and alias symbols are removed rather than
	 * turned into aliases.
	 */
	public String getWhereForDelete() {
		String strTarget;

		strTarget = this.MakeWhereQuery();
		strTarget = this.replaceAliasSymbol(strTarget, false);

		return strTarget;
	}

	/**
	 * Returns the WHERE text without modify parts or sub-query expansion.
	 */
	public String getWhereForSelect() {
		boolean bUseAlias;
		String strTarget;

		bUseAlias = this.isUseAliasSymbol();
		strTarget = this.MakeWhereQuery();
		strTarget = this.replaceAliasSymbol(strTarget, bUseAlias);

		return strTarget;
	}

	/**
	 * Applies the WHERE modification first, then sub-query expansion, then alias replacement, so
	 * symbols inside a modify string are resolved too.
	 */
	public String makeScrollWhereStatement(DBMaster pDBMaster) {
		boolean bUseAlias;
		String strTarget;

		bUseAlias = this.isUseAliasSymbol();
		strTarget = this.MakeWhereQuery();
		strTarget = this.getRealQueryPart(strTarget, m_strModifyWhereQuery, 1);
		strTarget = this.replaceSubQuery(pDBMaster, strTarget);
		strTarget = this.replaceAliasSymbol(strTarget, bUseAlias);

		return strTarget;
	}

	/**
	 * Same order as makeScrollWhereStatement, applied to the FROM part with its modification.
	 */
	public String makeScrollTableStatement(DBMaster pDBMaster) {
		boolean bUseAlias;
		String strTarget;

		bUseAlias = this.isUseAliasSymbol();
		strTarget = this.MakeFromQuery();
		strTarget = this.getRealQueryPart(strTarget, m_strModifyFromQuery, 0);
		strTarget = this.replaceSubQuery(pDBMaster, strTarget);
		strTarget = this.replaceAliasSymbol(strTarget, bUseAlias);

		return strTarget;
	}

	/**
	 * The scroll key is appended to the built WHERE text and alias symbols are removed, because
	 * UPDATE statements here use unaliased table names.
	 */
	public String getWhereForUpdate() {
		String strTarget;
		String strScrollKey;

		strTarget = this.MakeWhereQuery();
		strScrollKey = this.GetScrollWhereKeyInfo();
		if ("".equals(strScrollKey) == false)
		{
			if ("".equals(strTarget) == true)
				strTarget = strScrollKey;
			else
				strTarget += strScrollKey;
		}
		strTarget = this.replaceAliasSymbol(strTarget, false);

		return strTarget;
	}

	@Override
	public boolean isAutoSQL()
	{
		return m_bAutoSQL;
	}
	
	@Override
	public boolean isBrowse()
	{
		return m_bIsBrowse;
	}

	public boolean isServerExecute()
	{
		if (m_nServerUseLevel > 0)
			return true;
		return false;
	}
	public int getServerUseLevel()
	{
		return m_nServerUseLevel;
	}
	/**
	 * True once any scroll condition exists, whether loaded by serialize or copied by open.
	 */
	public boolean isLinkedWithScroll()
	{
		if (m_oaScrollWhereInfoList.size() == 0)
			return false;
		else 
			return true;
	}

	/**
	 * Counts non-null tables whose kind is not 2. Only two or more such tables switch placeholder
	 * symbols to "alias." prefixes; with one table, columns are written bare.
	 */
	public boolean isUseAliasSymbol() {
		ISQLNode[] arcTables = getTables();
		int nTableCount = 0;
		for (ISQLNode pCurrentNode : arcTables)
		{
			// check because 1 table view can not use alias_symbol
			if (pCurrentNode == null)
				continue;
			if (2 == ((TableNode)pCurrentNode).getTableKind())
				continue;
			nTableCount++;
		}
		
		// Table이 두개 이상일때만 AliasSymbol을 사용하도록 한다.
		return nTableCount > 1 ? true : false;
	}

	/**
	 * Renders a condition as "[ AND | OR ]first op second". Operators 0 to 5 use =, >, <, >=, <=,
	 * <> with markers around the operator and operand; 6 is BETWEEN, 7 IN, 8 NOT IN, 9 a prefix
	 * LIKE and 10 a substring LIKE. Operands that are managers become parenthesised sub-queries.
	 * Example: "no", 5, operator 0, and/or 0 give " AND no __ISNULL_START= 5 __ISNULL_END".
	 */
	protected String MakeConditionQeury(SqlConditionExprNode pCondtionExprNode) {
		ISQLNode pFirstISQL;
		String strFirstWhere = "";
		ISQLNode pSecondISQL;
		String strSecondWhere = "";
		ISQLNode pThirdISQL;
		String strThirdWhere = "";

		pFirstISQL = pCondtionExprNode.getFirstOperand();
		if (pFirstISQL == null)
			strFirstWhere = "";
		else if (pFirstISQL.isKindOf(DBMgrNode.class))
			strFirstWhere = "(" + ((DBMgrNode) pFirstISQL).toQuery() + ")";
		else
			strFirstWhere = ((SQLNode) pFirstISQL).getText();

		pSecondISQL = pCondtionExprNode.getSecondOperand();
		if (pSecondISQL == null)
			strSecondWhere = "";
		else if (pSecondISQL.isKindOf(DBMgrNode.class))
			strSecondWhere = "(" + ((DBMgrNode) pSecondISQL).toQuery() + ")";
		else
			strSecondWhere = ((SQLNode) pSecondISQL).getText();

		pThirdISQL = pCondtionExprNode.getThirdOperand();
		if (pThirdISQL != null) {
			if (pThirdISQL.isKindOf(DBMgrNode.class))
				strThirdWhere = "(" + ((DBMgrNode) pThirdISQL).toQuery() + ")";
			else
				strThirdWhere = ((SQLNode) pThirdISQL).getText();
		}

		// With no first operand the whole condition is dropped, including its AND/OR joiner.
		if (strFirstWhere.length() == 0)
			return strFirstWhere;
        
		StringBuilder sbOperator = new StringBuilder();
		sbOperator.append(strFirstWhere);
        
		String [] operatoria = {"=", ">", "<", ">=", "<=", "<>"};
        
		switch (pCondtionExprNode.getOperator())
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
	                        	// The comparison part is added only when a second operand exists;
	                        	// otherwise just the first operand remains.
	                        	if (strSecondWhere.length() > 0)
	                          		sbOperator.append(" " + "__ISNULL_START" + operatoria[pCondtionExprNode.getOperator()] + " " + strSecondWhere + " __ISNULL_END");
				break;
			case 6: // BETWEEN
				if (strSecondWhere.length() > 0 && strThirdWhere.length() > 0)
	                         	sbOperator.append(" BETWEEN " + strSecondWhere + " AND " + strThirdWhere);
				break;
			case 7: // IN
				if (strSecondWhere.length() > 0)
	                          	sbOperator.append(" IN (" + strSecondWhere + ")");
				break;
			case 8: // NOT IN
				if (strSecondWhere.length() > 0)
	                          	sbOperator.append(" NOT IN (" + strSecondWhere + ")");
				break;
			case 9: // LIKE 'x%'
				if (strSecondWhere.length() > 0)
	                          	sbOperator.append(" LIKE '" + strSecondWhere + "%'");
				break;
			case 10: // LIKE '%x%'
				if (strSecondWhere.length() > 0)
	                          	sbOperator.append(" LIKE '%" + strSecondWhere + "%'");
				break;
			default:
	                   break;
		}
		String strWhereAndOr = sbOperator.toString();
		// And/or values other than 0 and 1 (MakeJoinExpr sets -1) leave the condition without a
		// joiner.
		switch (pCondtionExprNode.getAndOr())
		{
			case 0:
				strWhereAndOr = " AND " + strWhereAndOr;
				break;
			case 1:
				strWhereAndOr = " OR " + strWhereAndOr;
				break;
			default:
				break;
		}

		return strWhereAndOr;
	}

	
	/**
	 * Adds scroll keys unless bDeleteMode is set. It then applies the modifications, removes alias
	 * symbols and expands sub-queries, in that order. The WHERE keyword is written only when a
	 * WHERE text remains.
	 */
	protected String makeDeleteQuery(DBMaster pDBMaster, boolean bEditMode, CObArray psaRealData, int nRow, boolean bDeleteMode, boolean bUpSerial) {
		String strFromQuery;

		String strWhereQuery;
		String strScrollKey;

		String strTarget;

		strFromQuery = this.MakeFromQuery();

		strWhereQuery = this.MakeWhereQuery();
		if (bDeleteMode == false)
		{
			strScrollKey = this.GetScrollWhereKeyInfo();
			if ("".equals(strScrollKey) == false)
			{
				if ("".equals(strWhereQuery) == true)
					strWhereQuery = strScrollKey;
				else
					strWhereQuery += strScrollKey;
			}
		}

		strFromQuery = this.getRealQueryPart(strFromQuery, m_strModifyFromQuery, 0);

		strWhereQuery = this.getRealQueryPart(strWhereQuery, m_strModifyWhereQuery, 1);

		strFromQuery = this.replaceAliasSymbol(strFromQuery, false);
		strWhereQuery = this.replaceAliasSymbol(strWhereQuery, false);

		strFromQuery = this.replaceSubQuery(pDBMaster, strFromQuery);
		strWhereQuery = this.replaceSubQuery(pDBMaster, strWhereQuery);

		strTarget = "";
		if (strWhereQuery.length() == 0)
		{
			strTarget = "DELETE FROM " + strFromQuery;
		}
		else
		{
			strTarget = "DELETE FROM " + strFromQuery + " WHERE " + strWhereQuery;
		}

		return strTarget;
	}

	/**
	 * Collects every field of every table in table order and renders each with its own toQuery.
	 * The list is sorted by field index for browse selects, and the select output atoms are
	 * recorded alongside. Table prefixes are then rewritten and the parts are joined with " , ".
	 */
	public String MakeFieldQuery()
	{
		if ("" != m_strFieldQuery)
		{
			return m_strFieldQuery;
		}
		
		int i;

		ArrayList<String> oaFieldQuery = new ArrayList<>();
		ArrayList oaFields = new ArrayList<>();

		// field 출력순서를 위해 field 취합
		for (ISQLNode pCurrentNode : getTables())
		{
			if (pCurrentNode == null)
			{
				continue;
			}

			if ( ((TableNode) pCurrentNode).getFields() != null )
			{
				IFieldNode[] arcFields = ((TableNode)pCurrentNode).getFields();
				if (arcFields == null)
					continue;
				for (IFieldNode pField : arcFields)
				{
					oaFields.add(pField);
				}
			}
		}

		if (getSqlMode() == defines.SqlMode._Select && true == isBrowse())
		{
			// Collections.sort is stable, so fields with equal field index keep their table order.
			Collections.sort(oaFields, new FieldIndexComparer());
		}

		// field query 생성
		m_alSelectOutputAtoms = new String[oaFields.size()];
		for( i = 0; i < oaFields.size(); i++)
		{
			IFieldNode pFieldNode = (IFieldNode)oaFields.get(i);
			String strExpr = pFieldNode.toQuery();
			if (strExpr.length() != 0)
				oaFieldQuery.add(strExpr);

			String strAtom = "";
			String []arstrAtom = pFieldNode.getLinkedVariables();
			if (arstrAtom == null || arstrAtom.length == 0)
			{
				strAtom = "";
			}
			else
			{
				strAtom = arstrAtom[0];
				// Only a leading '#' is stripped; "#x" is stored as "x", and a '#' elsewhere is
				// kept.
				if ((strAtom.indexOf("#")==0 ? true : false ))
				{
					strAtom = strAtom.replaceFirst("#", "");
				}
			}
			m_alSelectOutputAtoms[i] = strAtom;
		}

		// Rewrites "table.column" into "alias.column" or plain "column", as ReMakeTableAlias
		// describes.
		ReMakeTableAlias(oaFieldQuery, isUseAliasSymbol());

		String[] arstrFieldQuery = oaFieldQuery.toArray(new String[oaFieldQuery.size()]);
		String strFieldQuery = StringLib.joinArray(" , ", arstrFieldQuery);

		return strFieldQuery;
	}

	/**
	 * Runs the user text through the part-8 modification held in the FROM modify slot and expands
	 * sub-query tokens; alias symbols are not touched.
	 */
	protected String makeFreeQuery(DBMaster pDBMaster, boolean bEditMode) 
	{
		String strQuery = "";

		strQuery = m_strUserDefineSQL;
		strQuery = this.getRealQueryPart(strQuery, m_strModifyFromQuery, 8);
		strQuery = this.replaceSubQuery(pDBMaster, strQuery);

		return strQuery;
	}

	/**
	 * The raw FROM override wins. Otherwise select mode uses the base class's select FROM builder,
	 * and other modes use only the first table's own text, or "" when there is none.
	 */
	private String MakeFromQuery()
	{
		String strRealQueryPart;
		strRealQueryPart = "";

		if ("" != m_strFromQuery)
		{
			strRealQueryPart = m_strFromQuery;
		}
		else
		{
			// sql mode 가 select 일 경우에는 별도 로직 사용
			if ( getSqlMode() == defines.SqlMode._Select )
			{
				strRealQueryPart = this.getSelectFromQuery();
			}
			else
			{
				// 첫번째 테이블만 사용
				ISQLNode[] arcISQLNode = getTables();
				if (arcISQLNode.length > 0 && arcISQLNode[0] != null)
					strRealQueryPart = ((TableNode)arcISQLNode[0]).toQuery();
			}
		}
		return strRealQueryPart;
	}

	/**
	 * Uses the raw GROUP BY string if set, otherwise joins each group-by node's text with " , ".
	 */
	private String MakeGroupByQuery()
	{
		String strRealQueryPart;
		String strQuery;

		strRealQueryPart = "";

		if ("".equals(m_strGroupByQuery) == false)
		{
			strRealQueryPart = m_strGroupByQuery;
		}
		else
		{			
		
			ArrayList<String> oaQuery = new ArrayList<>();
			ISQLNode[] arcISQLNode = getGroupBy();
			
			if (arcISQLNode != null) {
				for (ISQLNode pCurNode : arcISQLNode)
				{
					strQuery = pCurNode.toQuery();
					oaQuery.add(strQuery);
				}
			}
			strRealQueryPart = StringLib.joinArray(" , ", oaQuery.toArray(new String[oaQuery.size()]) );
		}
	
		return strRealQueryPart;
	}
	/**
	 * Unlike GROUP BY and ORDER BY, the having nodes are concatenated with no separator, so each
	 * node's text must carry its own joiner.
	 */
	private String MakeHavingQuery()
	{
		// Having 절 문자열 초기화
		String strRealQueryPart;
		String strQuery;	
		
		StringBuilder sb = new StringBuilder();
	
		strRealQueryPart = "";

		if ("".equals(m_strHavingQuery) == false)
		{
			strRealQueryPart = m_strHavingQuery;
		}
		else
		{			
			ISQLNode[] arcISQLNode = getHaving();
			if (arcISQLNode != null) {
				for(ISQLNode pCurNode : arcISQLNode){
					strQuery = pCurNode.toQuery();
					sb.append( strQuery ) ;
				}
			}
			
			strRealQueryPart = sb.toString();
		}
	
		return strRealQueryPart;
	}

	/**
	 * Builds both the insert-select and the VALUES forms, then applies modifications, alias
	 * removal and sub-query expansion to FROM, fields and values. It emits "INSERT INTO t(cols)
	 * SELECT ..." when a single union branch exists, else "INSERT INTO t(cols) VALUES (...)".
	 */
	protected String makeInsertQuery(DBMaster pDBMaster, boolean bEditMode, CObArray psaRealData, int nRow, boolean bDeleteMode, boolean bUpSerial) {
		String strFromQuery;

		String strInsertSelect;
		String strFieldQuery;
		String strValueQuery;

		String strTarget;

		strFromQuery = this.MakeFromQuery();

		strInsertSelect = this.MakeInsertSelectQuery(pDBMaster,
				bEditMode,
				psaRealData,
				nRow,
				bDeleteMode,
				bUpSerial);
		boolean bUseInsertSelect;
		// The insert-select text itself is not modified or alias-processed; it was already built
		// in full by the union branch's own manager.
		bUseInsertSelect = strInsertSelect.length() != 0;

		strFieldQuery = this.MakeFieldQuery();
		strValueQuery = this.MakeInsertValueQuery();

		strFromQuery = this.getRealQueryPart(strFromQuery, m_strModifyFromQuery, 0);

		strFieldQuery = this.getRealQueryPart(strFieldQuery, m_strModifyFieldQuery, 5);

		strValueQuery = this.getRealQueryPart(strValueQuery, m_strModifyValueQuery, 6);

		strFromQuery = this.replaceAliasSymbol(strFromQuery, false);
		strFieldQuery = this.replaceAliasSymbol(strFieldQuery, false);
		strValueQuery = this.replaceAliasSymbol(strValueQuery, false);

		strFromQuery = this.replaceSubQuery(pDBMaster, strFromQuery);
		strFieldQuery = this.replaceSubQuery(pDBMaster, strFieldQuery);
		strValueQuery = this.replaceSubQuery(pDBMaster, strValueQuery);

		strTarget = "";
		if (bUseInsertSelect)
			// INSERT [ INTO ] table_name (column_list) SELECT column_list FROM table_name
			strTarget = "INSERT INTO " + strFromQuery + "(" + strFieldQuery + ") " + strInsertSelect;
		else
			strTarget = "INSERT INTO " + strFromQuery + "(" + strFieldQuery + ") VALUES (" + strValueQuery + ")";

		return strTarget;
	}

	/**
	 * Only exactly one union node produces text. It is wrapped in a new DocQueryMgr and rendered
	 * with the default toQuery, so no DBMaster is used and the other arguments do not affect the
	 * result.
	 */
	private String MakeInsertSelectQuery(DBMaster pDBMaster, boolean bEditMode, CObArray psaRealData, int nRow, boolean bDeleteMode, boolean bUpSerial)
	{
		DocQueryMgr pManager;
		
		String strSubQuery = "";
		ISQLNode[] arcUnion = this.getUnions();
		if ( arcUnion != null && 1 == arcUnion.length){
			DBMgrNode pSqlNode = (DBMgrNode)arcUnion[0];
			pManager = new DocQueryMgr();
			pManager.open( pSqlNode );

			strSubQuery = pManager.toQuery( );
		}

		return strSubQuery;
	}

	/**
	 * Skips tables of kind 1 and joins the rendered values of all other tables' fields with " , ".
	 */
	public String MakeInsertValueQuery()
	{
		if ("" != m_strValueQuery)
			return m_strValueQuery;

		ArrayList<String> oaValue = new ArrayList<>();
		ArrayList<String> oaString;

		String[] arstrString;

		for (ISQLNode pCurrentNode : this.getTables())	// table 수 만큼 loop
		{
			if (pCurrentNode == null)
				continue;
			if (1 != ((TableNode)pCurrentNode).getTableKind())
			{
				// table query 를 구함
				oaString = GetValueQuery((TableNode) pCurrentNode, 1);	// mode 는 Insert 인경우

				// table query 를 이전 query array 와 합침
				oaValue.addAll(oaString);
			}
		}

		arstrString = oaValue.toArray(new String[oaValue.size()]);

		return StringLib.joinArray(" , ", arstrString);
	}

	/**
	 * Writes join text from the conditions, tracking the tables already placed in a bit mask
	 * seeded from dwTableID. Example with mask 0 and condition a.x = b.y: ids 1 and 2 are read,
	 * table 1 is written as "name a", the mask becomes 1, then table 2 is written as join keyword,
	 * "name b ON", and the mask becomes 3. The condition text follows without its AND/OR joiner.
	 */
	protected String MakeJoinExpr(SqlJoinExprNode pJoinNode, Hashtable<Integer, String > mapIDtoTBName, Integer dwTableID)
	{
		ISQLNode[] arcConditionISQLExprs = pJoinNode.getConditions();
		if (arcConditionISQLExprs == null)
			return "";
		StringBuilder sbJoinQuery = new StringBuilder();
		int nConditionSize = arcConditionISQLExprs.length;

		int nFirstOperand = 0;
		int nSecondOperand = 0;
		int nJoinAlias = dwTableID;
		SqlConditionExprNode pConditionExpr;
		String strName;
		boolean bOriginalOrder = true;

		for (int i=0 ; i < nConditionSize ; i++)
		{
			ISQLNode pNode = arcConditionISQLExprs[i];

			// check self type
			if (false == pNode.isKindOf(SqlConditionExprNode.class))
				continue;
			pConditionExpr = (SqlConditionExprNode)pNode;

			// check condition
			if (pConditionExpr.getFirstOperand() != null)
			{
				if (pConditionExpr.getFirstOperand().isKindOf(SqlExpressionNode.class) == true)
				{
					// Operand text is read for the placeholder characters that GetTableAliasID
					// decodes into a table id; 0 means no table prefix was found.
					nFirstOperand = GetTableAliasID(((SqlExpressionNode)pConditionExpr.getFirstOperand()).getText());
				}
				else
				{
					nFirstOperand = GetTableAliasID(pConditionExpr.getFirstOperand().toQuery());
				}
			}
			else
				nFirstOperand = 0;

			if (pConditionExpr.getSecondOperand() != null)
			{
				if (pConditionExpr.getFirstOperand().isKindOf(SqlExpressionNode.class) == true)
				{
					nSecondOperand = GetTableAliasID(pConditionExpr.getSecondOperand().getText());
				}
				else
				{
					nSecondOperand = GetTableAliasID(pConditionExpr.getSecondOperand().toQuery());				
				}
			}
			else
				nSecondOperand = 0;
			bOriginalOrder = true;

			if (nFirstOperand > 0 && nSecondOperand > 0)
			{
				// Table id n maps to bit n-1 of the mask, so the mask tracks ids 1 to 32.
				int dwFirstValue = 1 << (nFirstOperand - 1);
				int dwSecondValue = 1 << (nSecondOperand - 1);
				if ((nJoinAlias & dwFirstValue) == 0 || (nJoinAlias & dwSecondValue) == 0)
					bOriginalOrder = false;

				// The first condition of an empty join places its first table as the plain leading
				// table, without a join keyword.
				if (nJoinAlias == 0)
				{
					strName = replaceTableNameFromID(mapIDtoTBName, nFirstOperand);
					sbJoinQuery.append("\n\t" + strName + " " + getAliasStringByIndex(nFirstOperand) + " ");
					nJoinAlias = dwFirstValue;
				}

				if ( ((nJoinAlias & dwFirstValue ) == 0) )
				{
					// A new table is joined only when the condition links it to a table already in
					// the mask; if neither side is present yet, nothing is written for the table.
					if ( (nJoinAlias & dwSecondValue) != 0)
					{
						strName = replaceTableNameFromID(mapIDtoTBName, nFirstOperand);
						sbJoinQuery.append("\n\t" + JoinName(pJoinNode.getJoinKind()) + " " + strName + " " + getAliasStringByIndex(nFirstOperand) + " ON ");
						nJoinAlias |= dwFirstValue;
					}
				}
				else if ((nJoinAlias & dwSecondValue) == 0)
				{
					strName = replaceTableNameFromID(mapIDtoTBName, nSecondOperand);
					sbJoinQuery.append("\n\t" + JoinName(pJoinNode.getJoinKind()) + " " + strName + " " + getAliasStringByIndex(nSecondOperand) + " ON ");
					nJoinAlias |= dwSecondValue;
				}
			}

			// When a table was newly placed by this condition, the condition is rebuilt without
			// its AND/OR prefix so it directly follows "ON"; otherwise the node's own text, with
			// its joiner, is appended.
			if (bOriginalOrder == false)
			{
				SqlConditionExprNode pJoinCondition = new SqlConditionExprNode();

				// AND/OR 접두 없이 조건식만 만든다
				pJoinCondition.open(pNode);

				pJoinCondition.setAndOr(-1);
				strName = this.MakeConditionQeury(pJoinCondition);
			}
			else
			{
				strName = pNode.toQuery();
			}
			sbJoinQuery.append( strName );
		}
		return sbJoinQuery.toString();
	}

	/**
	 * Uses the raw ORDER BY string if set, otherwise joins each order-by node's text with " , ".
	 */
	private String MakeOrderByQuery()
	{
		if ("".equals(m_strOrderByQuery) == false)
			return m_strOrderByQuery;
		ArrayList<String> oaOrderByQuery = new ArrayList<>();
		String strQuery;
		// order by 절의 query를 만들어 낸다.
		ISQLNode []arrOrderByList;

		arrOrderByList = this.getOrderBy();
		
		if (arrOrderByList != null) {
			for(ISQLNode pCurNode : arrOrderByList){				
				strQuery = pCurNode.toQuery();
				oaOrderByQuery.add(strQuery);
			}
		}
		// 쿼리 문자열 배열을 합쳐서 하나의 쿼리문으로 만든다.
		String []arstrOrderByQuery = new String[oaOrderByQuery.size()];
		arstrOrderByQuery = oaOrderByQuery.toArray(arstrOrderByQuery);
		
		return   StringLib.joinArray(" , ", arstrOrderByQuery);
	}

	/**
	 * Rewrites the field, WHERE and ORDER BY builders in place so a select returns the
	 * neighbouring row by the last key condition. Operation 1 looks for smaller keys ordered DESC
	 * and uses MAX; operation 2 looks for larger keys ordered ASC and uses MIN. DB kind 0 gets
	 * "TOP 1" and kind 2 gets "FIRST 1". DB kinds 1 and 8 also wrap the key test in a "key =
	 * (SELECT MAX|MIN(key) FROM ... WHERE ...)" sub-select.
	 */
	private void makePrevNextExpr(int nDBOperation, int nDBKind, StringBuilder sbFieldQuery, StringBuilder sbWhereQuery, StringBuilder sbOrderByQuery, String strFromQuery)
	{
		String strCurFieldQuery = sbFieldQuery.toString();
		String strCurWhereQuery = sbWhereQuery.toString();
		String strCurOrderByQuery = sbOrderByQuery.toString();

		// Without a key condition all three builders keep their text, and even the TOP/FIRST
		// prefix is not added.
		if (m_oaPrevNextKeyInfoList.getCount() == 0)
			return;

		if (1 == nDBOperation || 2 == nDBOperation)
		{
			if (nDBKind == 0)
			{
				strCurFieldQuery = "TOP 1 " + strCurFieldQuery;
			}
			else if (2== nDBKind)
			{
				strCurFieldQuery = "FIRST 1 " + strCurFieldQuery;
			}			
		}

		String strPrevNextKeyMakeExpr = GetPrevNextKeyFullExpr(nDBOperation);
		// Operation -1 yields the key condition exactly as it is stored; this is the text searched
		// for in the current WHERE clause.
		String strPrevNextKeyFindExpr = GetPrevNextKeyFullExpr(-1);

		// Not include Conditions
		if ("".equals(strPrevNextKeyFindExpr) == true)
		{
			if (sbFieldQuery.length() == 0)
				sbFieldQuery.append(strCurFieldQuery);
			else	
				sbFieldQuery.replace(0, sbFieldQuery.length(), strCurFieldQuery);
	
			if (sbWhereQuery.length() == 0)
				sbWhereQuery.append(strCurWhereQuery);
			else	
				sbWhereQuery.replace(0, sbWhereQuery.length(), strCurWhereQuery);

			if (sbOrderByQuery.length() == 0)
				sbOrderByQuery.append(strCurOrderByQuery);
			else
				sbOrderByQuery.replace(0, sbOrderByQuery.length(), strCurOrderByQuery);

			return ;	
		}

		String strOrderByMakeExpr = "";
		if (1 == nDBOperation)
		{
			strOrderByMakeExpr = GetPrevNextKeyExpr() + " DESC";
		}
		else if (2 == nDBOperation)
		{
			strOrderByMakeExpr = GetPrevNextKeyExpr() + " ASC";
		}
		// orderby
		if ("".equals(strCurOrderByQuery) == true)
			strCurOrderByQuery = strOrderByMakeExpr;
		else if ("".equals(strOrderByMakeExpr) == false && (-1 == strCurOrderByQuery.indexOf(strOrderByMakeExpr)))
			strCurOrderByQuery += ", " + strOrderByMakeExpr;
		
		// where
		if (1 == nDBKind || 8 == nDBKind)
		{
			String strTopAggFunction = "";
			if (1 == nDBOperation)
			{
				strTopAggFunction = "MAX";
			}
			else if (2 == nDBOperation)
			{
				strTopAggFunction = "MIN";
			}
			if ("".equals(strTopAggFunction) == false)
			{
				String strTopAggExpr = GetPrevNextKeyExpr();
				String strTopWhereOption = "";
				if ("".equals(strCurWhereQuery) == false)
				{
					// If the current WHERE already holds the stored key condition, it is swapped
					// for the '<'/'>' form inside the sub-select; otherwise the new form is ANDed
					// on.
					if (-1 == strCurWhereQuery.indexOf(strPrevNextKeyFindExpr))
					{
						if (strPrevNextKeyMakeExpr.indexOf(" AND ") == 0)
							strTopWhereOption = strCurWhereQuery + strPrevNextKeyMakeExpr;
						else
							strTopWhereOption = strCurWhereQuery + " AND " + strPrevNextKeyMakeExpr;
					}
					else
						strTopWhereOption = strCurWhereQuery.replace(strPrevNextKeyFindExpr, strPrevNextKeyMakeExpr);
				}
				else
				{
					strTopWhereOption = strPrevNextKeyMakeExpr;
				}

				strPrevNextKeyMakeExpr = strTopAggExpr + " = (SELECT " + strTopAggFunction + "(" + strTopAggExpr  + ") FROM " + strFromQuery + " WHERE " + strTopWhereOption + ")";
			}}
			if ("".equals(strCurWhereQuery) == false)
			{
				// The stored key condition found in WHERE is replaced in place. Example: WHERE "x
				// = 1 AND no __ISNULL_START= 5 __ISNULL_END" with operation 2 becomes the same
				// text with '>'. An " AND " prefix is added to the new text when the stored text
				// began with one.
				if (-1 != strCurWhereQuery.indexOf(strPrevNextKeyFindExpr))
				{
					if (strPrevNextKeyFindExpr.indexOf(" AND ") == 0)
					{
						if (strPrevNextKeyMakeExpr.indexOf(" AND ") != 0)
							strPrevNextKeyMakeExpr = " AND " + strPrevNextKeyMakeExpr;
					}
					strPrevNextKeyMakeExpr = strCurWhereQuery.replace(strPrevNextKeyFindExpr, strPrevNextKeyMakeExpr);
				}
				else 
				{
					if (strPrevNextKeyMakeExpr.indexOf(" AND ") == 0)
					{
						strPrevNextKeyMakeExpr = strCurWhereQuery + strPrevNextKeyMakeExpr;
					}
					else
					{
						strPrevNextKeyMakeExpr = strCurWhereQuery + " AND " + strPrevNextKeyMakeExpr;
					}
				}
			}
			
			// Each builder is overwritten completely; the empty and non-empty branches have the
			// same effect.
			if (sbFieldQuery.length() == 0)
				sbFieldQuery.append(strCurFieldQuery);
			else	
				sbFieldQuery.replace(0, sbFieldQuery.length(), strCurFieldQuery);
	
			if (sbWhereQuery.length() == 0)
				sbWhereQuery.append(strPrevNextKeyMakeExpr);
			else	
				sbWhereQuery.replace(0, sbWhereQuery.length(), strPrevNextKeyMakeExpr);

			if (sbOrderByQuery.length() == 0)
				sbOrderByQuery.append(strCurOrderByQuery);
			else
				sbOrderByQuery.replace(0, sbOrderByQuery.length(), strCurOrderByQuery);
	}

	/**
	 * Emits "EXEC name" followed by one "\tparam = value [OUTPUT]" line per used parameter, joined
	 * with ", \n". Parameters of type 3 are left out, and a type other than 0 adds OUTPUT. The
	 * first linked variable is quoted for data types 8 and 0 and written raw otherwise, and NULL
	 * is used when none is linked. It returns "" when no parameter is in use.
	 */
	protected String makeProcedureQuery(DBMaster pDBMaster, boolean bEditMode) 
	{
		CObArray arcParameter = new CObArray();

		ProcedureNode pProcNode;
		pProcNode = this.getProcNode();
		
		if (pProcNode != null)
		{
			for(IParameterNode pParameter : pProcNode.getParameters())
			{
				if (true == pParameter.isUse())
				{
					arcParameter.add(pParameter);
				}
			}
		}
		
		if (arcParameter.getCount() == 0)
			return "";
		
		ArrayList<String> oaQueryList = new ArrayList<>();
		ParameterNode pParam;
		String []arstrVariable;
		
		int i = 0, nCount = arcParameter.getCount();
		String strText;
		String strQuery;
		String strDefaultValue;
		String strParamType;
	
		for( ; i < nCount; i++)
		{
			pParam = (ParameterNode)arcParameter.get(i);
			if (pParam == null)
				continue;
			if (3 == pParam.getParameterType())
				continue;

			arstrVariable = pParam.getLinkedVariables();
			strDefaultValue = "NULL";
			if (arstrVariable != null && pParam.getLinkedVariables().length != 0)
			{
				strDefaultValue = pParam.getDataType() != 8 && pParam.getDataType() != 0 ?
					pParam.getLinkedVariables()[0] :
					"'" + pParam.getLinkedVariables()[0] + "'";
			}
			
			strParamType = pParam.getParameterType() == 0 ? "" : "OUTPUT";
			strText = pParam.getText();
			strQuery = "\t" + strText + " = " + strDefaultValue + " " + strParamType;						
			
			oaQueryList.add(strQuery);
		}
		
		String strName = "EXEC " + this.getProcNode().getText() + " \n ";
		String[] arstrTemp = oaQueryList.toArray(new String[oaQueryList.size()]);
		String strQueryAll = strName + StringLib.joinArray(", \n", arstrTemp);
		
		return strQueryAll;
	}
	
	/**
	 * Dispatches on the SQL mode. An exception inside a builder is printed, and the statement so
	 * far, usually "", is returned instead. The result is then post-processed for the global-info
	 * prefix and whitespace.
	 */
	protected String makeQuery(DBMaster pDBMaster, 
		int nDBOperation, 
		boolean bEditMode, 
		boolean bTreePopUp, 
		CObArray psaRealData, 
		int nRow, 
		boolean bDeleteMode, 
		boolean bUpSerial) 
	{
	
		String strStatement = "";
		
		try
		{
	
			switch (getSqlMode()) 
			{
				case defines.SqlMode._Select:
					strStatement = makeSelectQuery(pDBMaster, nDBOperation, bEditMode, bTreePopUp, psaRealData, nRow, bDeleteMode, bUpSerial);
					break;
	
				case defines.SqlMode._Insert:
					strStatement = makeInsertQuery(pDBMaster, bEditMode, psaRealData, nRow, bDeleteMode, bUpSerial);
					break;
	
				case defines.SqlMode._Update:
					strStatement = makeUpdateQuery(pDBMaster, bEditMode, psaRealData, nRow, bDeleteMode, bUpSerial);
					break;
	
				case defines.SqlMode._Delete:
					strStatement = makeDeleteQuery(pDBMaster, bEditMode, psaRealData, nRow, bDeleteMode, bUpSerial);
					break;
	
				case defines.SqlMode._Procedure:
					strStatement = makeProcedureQuery(pDBMaster, bEditMode);
					break;

				case defines.SqlMode._Text:
					strStatement = makeFreeQuery(pDBMaster, bEditMode);
					break;
			} 
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// '전역정보.' --> '#전역정보.' 로 바꾸고, 중복된 '##'는 '#'로 복원
		if( strStatement.contains("전역정보.") ) {
			// Marks the global-info prefix with '#'; collapsing "##" afterwards keeps a prefix
			// that already had '#' from getting a second one.
			strStatement = strStatement.replaceAll("전역정보.", "#전역정보.");
			
			if( strStatement.contains("##") ) {
				strStatement = strStatement.replaceAll("##", "#");
			}
		}
		// Each whitespace character, tabs and newlines included, becomes one space, so multi-line
		// output such as makeProcedureQuery's fits on a single line; runs of spaces are kept.
		strStatement = strStatement.replaceAll("\\s", " ");
		
		return strStatement;
	}

	/**
	 * Only the raw FROM override and the base select FROM builder are used; the DBMaster,
	 * operation, DB kind and edit arguments do not change the result.
	 */
	private String MakeSelectFromQuery(DBMaster pDBMaster, int nDBOperation, int nDBKind, boolean bEditMode)
	{
		if ("".equals(m_strFromQuery) == false)
			return m_strFromQuery;

		return this.getSelectFromQuery();
	}

	/**
	 * Builds every clause, applies each clause's modification and then sub-query expansion,
	 * narrows to a neighbouring row with makePrevNextExpr, and only then resolves alias symbols.
	 * This order lets symbols inside modify strings, sub-queries and key conditions be resolved
	 * too. Clauses are then assembled with their keywords, and a DB-kind-specific row limit or
	 * lock suffix is added.
	 */
	private String makeSelectQuery(DBMaster pDBMaster, int nDBOperation, boolean bEditMode, boolean bTreePopup, CObArray psaRealData, int nRow, boolean bDeleteMode, boolean bUpSerial) {

		int nDBKind = m_nDBKind;

		String strFieldQuery;
		String strFromQuery;
		String strWhereQuery;
		String strGroupByQuery;
		String strHavingQuery;
		String strOrderByQuery;
		String strUnionQuery;
		String strRealFieldQuery;
		String strRealThenByQuery;
		String strRealUnionQuery;
		String strRealFromQuery;
		String strRealWhereQuery;
		String strRealHavingQuery;
		String strRealOrderByQuery;

		// 전체 조회 쿼리 문자열 변수 선언
		String strTarget = "";
		boolean bUseAliasSymbol;
		bUseAliasSymbol = isUseAliasSymbol();

		// 조회 쿼리 각부분 만들기

		strFieldQuery = this.MakeFieldQuery();
		strFromQuery = this.MakeFromQuery();
		strWhereQuery = this.MakeWhereQuery();
		strGroupByQuery = this.MakeGroupByQuery();
		strHavingQuery = this.MakeHavingQuery();
		strOrderByQuery = this.MakeOrderByQuery();
		strUnionQuery = this.MakeUnionQuery(pDBMaster, bEditMode);

		strRealFieldQuery = this.getRealQueryPart(strFieldQuery, m_strModifyFieldQuery, 5);
		strRealThenByQuery = this.getRealQueryPart(strGroupByQuery, m_strModifyGroupByQuery, 2);
		strRealOrderByQuery = this.getRealQueryPart(strOrderByQuery, m_strModifyOrderByQuery, 3);
		strRealUnionQuery = this.getRealQueryPart(strUnionQuery, m_strModifyUnionQuery, 4);

		strRealFromQuery = this.getRealQueryPart(strFromQuery, m_strModifyFromQuery, 0);

		strRealWhereQuery = this.getRealQueryPart(strWhereQuery, m_strModifyWhereQuery, 1);
		strRealHavingQuery = this.getRealQueryPart(strHavingQuery, m_strModifyHavingQuery, 7);

		strRealFieldQuery = this.replaceSubQuery(pDBMaster, strRealFieldQuery);
		strRealFromQuery = this.replaceSubQuery(pDBMaster, strRealFromQuery);
		strRealWhereQuery = this.replaceSubQuery(pDBMaster, strRealWhereQuery);
		strRealThenByQuery = this.replaceSubQuery(pDBMaster, strRealThenByQuery);
		strRealHavingQuery = this.replaceSubQuery(pDBMaster, strRealHavingQuery);
		strRealOrderByQuery = this.replaceSubQuery(pDBMaster, strRealOrderByQuery);
		strRealUnionQuery = this.replaceSubQuery(pDBMaster, strRealUnionQuery);

		StringBuilder sbFieldQuery = new StringBuilder(strRealFieldQuery);
		StringBuilder sbWhereQuery = new StringBuilder(strRealWhereQuery);
		StringBuilder sbOrderByQuery = new StringBuilder(strRealOrderByQuery);
		// Takes the FROM text after sub-query expansion but before alias replacement; the MAX/MIN
		// sub-select embeds it, so its symbols are resolved with the WHERE text.
		makePrevNextExpr(nDBOperation, nDBKind, sbFieldQuery, sbWhereQuery, sbOrderByQuery, strRealFromQuery);

		strRealFieldQuery = sbFieldQuery.toString();
		strRealWhereQuery = sbWhereQuery.toString();
		strRealOrderByQuery = sbOrderByQuery.toString();

		strRealFieldQuery = this.replaceAliasSymbol(strRealFieldQuery, bUseAliasSymbol);
		strRealFromQuery = this.replaceAliasSymbol(strRealFromQuery, bUseAliasSymbol);
		strRealWhereQuery = this.replaceAliasSymbol(strRealWhereQuery, bUseAliasSymbol);
		strRealThenByQuery = this.replaceAliasSymbol(strRealThenByQuery, bUseAliasSymbol);
		strRealHavingQuery = this.replaceAliasSymbol(strRealHavingQuery, bUseAliasSymbol);
		strRealOrderByQuery = this.replaceAliasSymbol(strRealOrderByQuery, bUseAliasSymbol);

		String strSelect = "";

		//SELECT [ALL | DISTINCT]
		if(true == getUnionAll())
			strSelect = "ALL SELECT";
		else
			strSelect = "SELECT";

		if (true == getDistinct()) {
			strSelect += " DISTINCT";
		}

		// FROM 필드를 만든다.
		if (strRealFromQuery.length() == 0)
			strTarget = strSelect + " " + strRealFieldQuery + " ";
		else
			strTarget = strSelect + " " + strRealFieldQuery + " FROM " + strRealFromQuery + " ";

		// WHERE 필드가 있을 경우
		if (strRealWhereQuery.length() != 0)
			strTarget += (" WHERE " + strRealWhereQuery);
		if (strRealThenByQuery.length() != 0)
			strTarget += (" GROUP BY " + strRealThenByQuery);

		// HAVING 필드가 있을 경우
		if (strRealHavingQuery.length() != 0)
			strTarget += (" HAVING " + strRealHavingQuery);

		// UNION 필드가 있을 경우
		if (strRealUnionQuery.length() != 0)
			strTarget += (" UNION " + strRealUnionQuery);

		// ORDER BY 필드가 있을 경우
		if (strRealOrderByQuery.length() != 0)
			strTarget += (" ORDER BY " + strRealOrderByQuery);

		// Operation 6 adds FOR UPDATE for every DB kind except 0, which gets WITH(ROWLOCK) on the
		// table instead. Operation 2 adds FETCH FIRST on DB kind 4, and operations 1 and 2 add
		// LIMIT 1 on DB kind 5.
		if (nDBOperation == 6 && (nDBKind != 0))
		{
			strTarget += " FOR UPDATE";
		}
		if (nDBOperation == 2 && (nDBKind == 4))
		{
			strTarget += " FETCH FIRST 1 ROWS ONLY";
		}
		if ((nDBKind == 5)
			&&(nDBOperation == 2 || nDBOperation == 1))
		{
			strTarget += " LIMIT 1";
		}

		return strTarget;
	}


	/**
	 * Renders each union node through a fresh manager and concatenates the results with no
	 * separator. A branch whose text contains the sub-query token is used as that text verbatim;
	 * others are built fully with the given DBMaster and operation -1.
	 */
	private String MakeUnionQuery(DBMaster pDBMaster, boolean bEditMode)
	{
		String strName;
		StringBuilder sbUnionQuery = new StringBuilder();
		DocQueryMgr pQueryMgr;

		ISQLNode []arcISQLNode = this.getUnions();
		if (arcISQLNode != null)
		{
			for (ISQLNode pCurNode : arcISQLNode)
			{
				pQueryMgr = new DocQueryMgr();
				pQueryMgr.open((DBMgrNode)pCurNode);

				strName = pQueryMgr.getText();

				strName = - 1 != strName.indexOf(
						ContextApplication.getInstance().getResources().getString(R.string.token_subquery)) ?
						pQueryMgr.getText() :
						pQueryMgr.toQuery(pDBMaster, -1, bEditMode, false);
				sbUnionQuery.append(strName);
			}
		}

		return sbUnionQuery.toString();
	}

	/**
	 * Builds "UPDATE table SET assignments [WHERE ...]". Scroll keys are added unless bDeleteMode
	 * is set, and the SET list takes the field-part modification (part 5). Only WHERE gets alias
	 * removal and sub-query expansion.
	 */
	private String makeUpdateQuery(DBMaster pDBMaster,
		boolean bEditMode,
		CObArray psaRealData,
		int nRow,
		boolean bDeleteMode,
		boolean bUpSerial)
	{
		// 전체 조회 쿼리 문자열 변수 선언
		String strFromQuery;
		String strWhereQuery;
		String strScrollKey;
		String strValueQuery;

		String strRealFromQuery;
		String strRealValueQuery;
		String strRealWhereQuery;
		String strTarget = "";

		// 조회 쿼리 각부분 만들기
		strFromQuery = this.MakeFromQuery();
		strValueQuery = this.MakeUpdateValueQuery();

		strWhereQuery = this.MakeWhereQuery();

		if (bDeleteMode == false)
		{
			strScrollKey = this.GetScrollWhereKeyInfo();
			if ("".equals(strScrollKey) == false)
			{
				if ("".equals(strWhereQuery) == true)
					strWhereQuery = strScrollKey;
				else
					strWhereQuery += strScrollKey;
			}
		}

		strRealFromQuery = this.getRealQueryPart(strFromQuery, m_strModifyFromQuery, 0);
		strRealValueQuery = this.getRealQueryPart(strValueQuery, m_strModifyFieldQuery, 5);
		strRealWhereQuery = this.getRealQueryPart(strWhereQuery, m_strModifyWhereQuery, 1);

		strRealWhereQuery = this.replaceAliasSymbol(strRealWhereQuery, false);
		strRealWhereQuery = this.replaceSubQuery(pDBMaster, strRealWhereQuery);

		// WHERE 필드가 있을 경우
		if (strRealWhereQuery.length() == 0)
			strTarget = "UPDATE " + strRealFromQuery + " SET " + strRealValueQuery;
		else
			strTarget = "UPDATE " + strRealFromQuery + " SET " + strRealValueQuery + " WHERE " + strRealWhereQuery;

		return strTarget;
	}

	/**
	 * Renders "field = value" for every field of every table and joins them with " , "; see
	 * GetInsertValueQuery for how each value is chosen.
	 */
	private String MakeUpdateValueQuery()
	{
		ArrayList<String> oaValue = new ArrayList<>();
		for (ISQLNode pCurTable : this.getTables())
		{
			IFieldNode []aryField = ((TableNode) pCurTable).getFields();
			if (pCurTable == null || aryField == null || aryField.length == 0)
				continue;
			for (IFieldNode pFieldNode : aryField)
			{
				String strQuery = GetFieldValueQuery((FieldNode) pFieldNode, 2);
				oaValue.add(strQuery);
			}
		}
		String[] arstrString = new String[oaValue.size()];
		arstrString = oaValue.toArray(arstrString);

		return StringLib.joinArray(" , ", arstrString);
	}

	/**
	 * The raw WHERE string wins. Otherwise each node is rendered, conditions through
	 * MakeConditionQeury so they keep their own AND/OR joiners, and the pieces are concatenated
	 * directly.
	 */
	private String MakeWhereQuery()
	{
		StringBuilder sbWhereQuery = new StringBuilder();

		if ("".equals(m_strWhereQuery) == false)
			return m_strWhereQuery;

		ISQLNode []arcISQLNode = this.getWheres();
		if (arcISQLNode == null)
			return "";
		
		String strQuery;

		for (ISQLNode pCurNode : arcISQLNode)
		{
			strQuery = pCurNode.isKindOf(SqlConditionExprNode.class) == false ?
				pCurNode.toQuery() : MakeConditionQeury((SqlConditionExprNode)pCurNode);

			sbWhereQuery.append( strQuery );
		}

		if ( "".equals(m_strWhereQuery) == false)
			strQuery = sbWhereQuery.toString() + " AND  " + m_strWhereQuery;
		else
			strQuery = sbWhereQuery.toString();

		return strQuery;
	}

	/**
	 * Copies the base node and, for an IDBMgrNode source, its text and work settings. For a
	 * DocQueryMgr source it also takes fresh copies of both key lists. DB kind, raw clause strings
	 * and modify parts keep this instance's current values.
	 */
	@Override
	public void open(ISQLNode pNode)
	{
		DocQueryMgr pQueryMgr = null;

		// The base open runs first so the copied settings below overwrite anything it set for the
		// same node.
		super.open(pNode);

		if (pNode instanceof IDBMgrNode)
		{
			IDBMgrNode pLightNode = (IDBMgrNode)pNode; // SQLMgr Light

			// COPY ENVIRONMENT SETTING
			setText(pLightNode.getText());

			m_bAloneLoad			= pLightNode.isAloneLoad();
			m_bUserEdit				= pLightNode.isUserEdit();
			m_bAutoSQL				= pLightNode.isAutoSQL();
			m_bOuterSQL				= pLightNode.isOuterSQL();
			m_bIsBrowse				= pLightNode.isBrowse();
			m_nDBIndex				= pLightNode.getDBIndex();
			m_nSQLIndex				= pLightNode.SQLIndex();
			m_nWorkViewID			= pLightNode.getWorkViewID();
			m_strTieLoadString		= pLightNode.getTieLoadString();
			m_strUserDefineSQL      = pLightNode.getUserDefineSQL();
			if (pNode instanceof DocQueryMgr)
			{
				pQueryMgr = (DocQueryMgr)pNode;
			}

			if(pQueryMgr != null)
			{
				ReadPrevNextInfo(pQueryMgr.getPrevNextKeyInfo());
				ReadScrollWhereInfo(pQueryMgr.getScrollWhereInfo());
			}
		}
	}

	/**
	 * Stores the given list object itself; open passes a fresh copy, so the source manager's list
	 * is not shared.
	 */
	private void ReadPrevNextInfo(CObArray oaPrevNextKeyInfo)
	{
		m_oaPrevNextKeyInfoList = oaPrevNextKeyInfo;
	}

	private void ReadScrollWhereInfo(ArrayList oaScrollWhereInfo)
	{
		m_oaScrollWhereInfoList = oaScrollWhereInfo;
	}

	/**
	 * In select mode only, rewrites each "table.column" token in the field expressions. A known
	 * table becomes its alias when aliases are in use; it is dropped to just "column" when they
	 * are not; and an unknown prefix is kept unchanged. Example with two tables and ORDERS at
	 * index 1: "ORDERS.no" becomes "a.no"; with one table it becomes "no".
	 */
	private void ReMakeTableAlias(ArrayList<String> oaField, boolean bUseAlias)
	{
		// Tables and FieldNames Alias Change for Alias
		if (getSqlMode() != defines.SqlMode._Select)
			return;
		int i = 0, nCount = oaField.size();
		for ( ; i < nCount; i++)
		{
			String strExpr = oaField.get(i);
			if (-1 != strExpr.indexOf("."))
			{
				String strChangedExpr = "";
				String [] arstrTokens = StringLib.split(strExpr,
						new char[]{'%', '*', '-', '=', '/', ',', '<', '>', '(', ')', '{', '}', '[', ']', ';', '\t','\r','\n',' '},
						true);

				for (int j = 0; j < arstrTokens.length; j++)
				{
					String strToken = arstrTokens[j];
					int nIndex = strToken.indexOf(".");
					if (-1 == nIndex)
					{
						strChangedExpr += strToken;
						continue;
					}

					String strTableExpr = strToken.substring(0, nIndex);
					String strFieldExpr = strToken.substring(nIndex+1);
					String strNewTableExpr = FindTableAlias(strTableExpr);
					
					// The reference comparison relies on FindTableAlias returning the same String
					// object when no table matched, which keeps unknown prefixes such as schema
					// names intact.
					if (true == bUseAlias || strNewTableExpr == strTableExpr)
						strChangedExpr += strNewTableExpr + "." + strFieldExpr;
					else
						strChangedExpr += strFieldExpr;
				}

				oaField.set(i, strChangedExpr);
			}
		}
	}

	/**
	 * For each table with index 0 or more, the placeholder symbol text is replaced by "alias."
	 * when bUseAlias is set and removed otherwise. Example: the symbol for table 2 becomes "b." or
	 * "".
	 */
	private String replaceAliasSymbol(String strSQL, boolean bUseAlias)
	{
		ISQLNode []arcTables;
		int nTableID;

		arcTables = this.getTables();

		for (ISQLNode pCurrentNode : arcTables)
		{
			if (-1 < ((TableNode)pCurrentNode).getTableIndex())
			{
				nTableID = ((TableNode)pCurrentNode).getTableIndex();
				strSQL = strSQL.replace(GetAliasSymbol(nTableID), (bUseAlias ? (getAliasStringByIndex(nTableID) + ".") : "") );
			}
		}
		return strSQL;
	}

	/**
	 * Rewrites literal "TABLENAME." prefixes (case-sensitive) into "alias." for every indexed
	 * table.
	 */
	public String replaceAliasTableString(String strSQL)
	{
		ISQLNode []arcTables;
		int nTableID;

		arcTables = this.getTables();

		for (ISQLNode pCurrentNode : arcTables)
		{
			nTableID = ((TableNode)pCurrentNode).getTableIndex();
			if (-1 < nTableID)
			{
				strSQL = strSQL.replace(pCurrentNode.getText() + ".", (getAliasStringByIndex(nTableID) + ".") );
			}
		}
		return strSQL;
	}

	/**
	 * Looks up the global values and substitutes them for the "+Y", "+W", "+P" and "+O"
	 * placeholders in the table name. "+W" becomes empty whenever the master exists and has
	 * information loaded.
	 */
	private String replaceERPInfoInTable(DBMaster pDBMaster, String strTable)
	{
		ERP_INFO struct_erp_info = new ERP_INFO();
		String strDPSCode = CScriptApp.lookupGlobalInfo(struct_erp_info.DP_SCODE);
		String strABSYEAR = CScriptApp.lookupGlobalInfo(struct_erp_info.AB_SYEAR);
		String strENTRYMMWR = (pDBMaster != null && pDBMaster.getInformation() != null) ? "" : CScriptApp.lookupGlobalInfo(struct_erp_info.ENTRY_MMWR);
		String strPRSYEAR = CScriptApp.lookupGlobalInfo(struct_erp_info.PR_SYEAR);
		String strENTRYPRCODE = CScriptApp.lookupGlobalInfo(struct_erp_info.ENTRY_PRCODE);

		if( strTable.length() > 0 )
		{
			strTable = strTable
						.replace("+Y", strABSYEAR)
						.replace("+W", strENTRYMMWR)
						.replace("+P", strPRSYEAR)
						.replace("+O", strENTRYPRCODE);
		}
		return strTable;
	}



	/**
	 * Expands each sub-query token followed by "(" into a parenthesised query: the name runs from
	 * five characters past the token's start to the next ')'. A name found in getQueryHashMap is
	 * replaced by that manager's full query; if the master has no manager at that index, the name
	 * itself is written. Unknown names are copied through unchanged. Without a DBMaster or with
	 * blank text, the input is returned as is.
	 */
	private String replaceSubQuery(DBMaster pDBMaster, String strSQL)
    {
		if (pDBMaster == null || strSQL.trim().length() == 0)
			return strSQL;
		String strSubStart = ContextApplication.getInstance().getResources().
				getString(R.string.token_subquery) + "(";
		String strQuery;
		int nStartOffset, nEndOffset;
		DocQueryMgr pQueryMgr;

		Map<String, Integer> htQuery = getQueryHashMap(pDBMaster);
		if (htQuery == null)
			return strSQL;

		nStartOffset = strSQL.indexOf(strSubStart);
		nEndOffset = -1 < nStartOffset ? strSQL.indexOf(")", nStartOffset + 5) : -1;

		strQuery = "";
		while((nStartOffset > -1 && nEndOffset > -1))
		{
			String strToken = strSQL.substring(nStartOffset + 5, nEndOffset);
			strToken = strToken.trim();

			if (true == htQuery.containsKey(strToken))
			{
				// The token text is dropped and only "(" is kept; the remaining text restarts at
				// the ')' so the inlined query ends up parenthesised.
				strQuery += strSQL.substring(0, nStartOffset);
				strQuery += "("; // (
				strSQL = strSQL.substring(nEndOffset);

				int nIndex = htQuery.get(strToken).intValue();
				pQueryMgr = pDBMaster.getOuterQueryManagerBySQLIndex(nIndex);
				if(pQueryMgr == null)
				{
					strQuery += strToken; // token
				}
				else
				{
					strQuery += pQueryMgr.toQuery(pDBMaster, -1, false, false); // query
				}
			}
			else
			{
				// 재정의되지 않은 token은 그대로 둔다
				strQuery += strSQL.substring(0, nEndOffset);
				strSQL = strSQL.substring(nEndOffset);
			}
	
			nStartOffset = strSQL.indexOf(strSubStart);
			nEndOffset = -1 < nStartOffset ? strSQL.indexOf(")", nStartOffset + 5) : -1;
		}

		strQuery += strSQL;
		return strQuery;
	}

	/**
	 * Id 0 and ids missing from the map both give "", so a join with an unknown table writes only
	 * its alias.
	 */
	private String replaceTableNameFromID(Hashtable<Integer, String > mapIDtoTBName, int nID)
	{
		String strName;

		if (nID == 0)
			return "";
		if (mapIDtoTBName.containsKey(nID) == true)
		{
			strName = mapIDtoTBName.get(nID);
		}
		else
			strName = "";

		return strName;
	}

	/**
	 * Built once from the master's kind-4 managers, keeping only exact DocQueryMgr instances that
	 * are user-edited and not auto SQL; the first manager with a given text wins. Once built, the
	 * map is returned on every later call, even if the master's managers change.
	 */
	private Map<String, Integer> getQueryHashMap(DBMaster pDBMaster)
	{
		if (m_htQueryMap == null)
		{
			m_htQueryMap = new HashMap<>();

			if (pDBMaster != null)
			{
				CObArray arcSQLMgr = pDBMaster.getAtSQLKindManager(4);
				DocQueryMgr pQueryMgr;
				for (int i=0 ; i < arcSQLMgr.size() ; i++)
				{
					if (arcSQLMgr.get(i).getClass() != DocQueryMgr.class)
						continue;
					pQueryMgr = (DocQueryMgr)arcSQLMgr.get(i);
					if (true == pQueryMgr.isAutoSQL())
						continue;
					if (pQueryMgr.isUserEdit() == false)
						continue;
					String strText = pQueryMgr.getText();
					int nSQLIndex = pQueryMgr.getSQLIndex();
					if (m_htQueryMap.containsKey(strText) == false)
					{
						m_htQueryMap.put(strText, Integer.valueOf(nSQLIndex));
					}
				}
			}
		}
		
		return m_htQueryMap;
	}

	/**
	 * Reads this class's fields after the base class's. Only the loading direction is handled
	 * here; when storing, nothing beyond the base data is written.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		if (!ar.isStored()) // Serialize In Case
		{
			int nVariousInfo, nVersion;
			int nLoadCount;

			SqlConditionExprNode pPrevNextKeyInfo;
			SqlConditionExprNode pScrollWhereInfo;

			nVersion = ar.getVersion("__DQM");
			// An archive without a "__DQM" version entry is read as version 100, which skips the
			// field index list and server level below.
			if (-1 == nVersion)	nVersion = 100;

			// Flag bits 4, 16, 64, 128 and 256 give the alone-load, user-edit, auto-SQL, outer-SQL
			// and browse settings.
			nVariousInfo = ar.toInt();
			m_bAloneLoad = (nVariousInfo & 4) != 0;
			m_bUserEdit = (nVariousInfo & 16) != 0;
			m_bAutoSQL = (nVariousInfo & 64) != 0;
			m_bOuterSQL = (nVariousInfo & 128) != 0;
			m_bIsBrowse = (nVariousInfo & 256) != 0;

			// The read order must match the archive layout: database index, SQL index, view id,
			// tie-load string, user SQL, then the two counted lists.
			m_nDBIndex = ar.toInt();
			m_nSQLIndex = ar.toInt();
			m_nWorkViewID = ar.toInt();
			m_strTieLoadString = ar.toStringX();
			m_strUserDefineSQL	= ar.toStringX();

			nLoadCount = ar.toInt();

			if (m_oaPrevNextKeyInfoList == null)
			{
				m_oaPrevNextKeyInfoList = new CObArray();
			}
			// Loaded key conditions are appended, so entries already in the list stay in front of
			// them.
			for (int j=0 ; j < nLoadCount ; j++)
			{
				pPrevNextKeyInfo = new SqlConditionExprNode();
				pPrevNextKeyInfo.serialize(ar);
				m_oaPrevNextKeyInfoList.add(pPrevNextKeyInfo);
			}

			nLoadCount	= ar.toInt();

			if (m_oaScrollWhereInfoList == null)
			{
				m_oaScrollWhereInfoList = new ArrayList<>();
			}
			for (int j = 0; j < nLoadCount ; j++)
			{
				pScrollWhereInfo = new SqlConditionExprNode();
				pScrollWhereInfo.serialize(ar);
				m_oaScrollWhereInfoList.add(pScrollWhereInfo);
			}

			// Archives newer than version 100 carry the field index list, and those newer than 101
			// also carry the server use level.
			if (100 < nVersion)
			{
				if (m_waFieldIndexList == null)
				{
					m_waFieldIndexList = new CObArray();
				}
				m_waFieldIndexList.serialize(ar);
			}

			if (101 < nVersion)
			{
				m_nServerUseLevel = ar.toInt();
			}
		}
	}

	public CObArray getFieldIndexList()
	{
		return m_waFieldIndexList;
	}

	public String[] getSelectAtomList()
	{
	    return m_alSelectOutputAtoms;
	}

	/**
	 * Renders with no DBMaster and operation -1, so sub-query tokens stay as written and no
	 * neighbour-row narrowing applies.
	 */
	@Override
	public String toQuery()
	{
		String pszQuery;
		pszQuery = toQuery(null, -1, true, false);

		return pszQuery;
	}
	
	public String  toQuery(Object pDBMaster, int nDBOperation, boolean bEdit, boolean bTreePopUp)
	{
		String pszQuery;
		pszQuery = makeQuery((DBMaster)pDBMaster, nDBOperation, bEdit, bTreePopUp, null, -1, false, false);

		return pszQuery;
	}
	
	/**
	 * Same as the four-argument form, but passes bDelete through, so UPDATE and DELETE builders
	 * skip the scroll key conditions when it is true.
	 */
	public String toQuery(Object pDBMaster, int nDBOperation, boolean bEdit, boolean bTreePopUp, boolean bDelete)
	{
		String pszQuery;
		pszQuery = makeQuery((DBMaster)pDBMaster, nDBOperation, bEdit, bTreePopUp, null, -1, bDelete, false);
	
		return pszQuery;
	}

	public void setDBKind(int nDBKinds)
	{
		m_nDBKind = nDBKinds;
	}

	public void setOrderBy(String strOrder)
	{
		m_strOrderByQuery = strOrder;
	}

	public String getRawOrderBy()
	{
		return m_strOrderByQuery;
	}

	public void setWhere(String strWhere)
	{
		m_strWhereQuery = strWhere;
	}
	
	public String getWhere()
	{
		return m_strWhereQuery;
	}	


	public String getRawGroupBy()
	{
		return m_strGroupByQuery;
	}

	public void setRawGroupBy(String strGroupBy)
	{	
		 m_strGroupByQuery = strGroupBy;
	}

	/**
	 * Applies a modify string to one clause. "#APPEND#x" adds x unless the clause already contains
	 * it, and "#CHANGE#x" replaces the clause with x. Types 1 (WHERE) and 7 (HAVING) parenthesise
	 * a non-empty clause and join with " AND "; other types join with ", ". Example: "x=1" with
	 * "#APPEND#y=2" as type 1 gives "(x=1) AND y=2". An empty modify string returns the clause
	 * unchanged.
	 */
	protected String getRealQueryPart(String strQuery, String strModify, int nForType)	
	{
		if (strModify.length() == 0)
			return strQuery;
		String strSeperator = " ";
		int nQueryLen = strQuery.length();

		if (nQueryLen != 0)
		{
			if (1 == nForType || 7 == nForType)
			{
				strQuery = "(" + strQuery + ")";
				strSeperator = " AND ";
			}
			else
				strSeperator = ", ";
		}
		// After a part-8 modification every part is joined with a single space, whatever its type.
		if (true == m_bWholeModify)
			strSeperator = " ";
		
		String strAppend = "#APPEND#";
		// Using m_strQuery
		if (strModify.indexOf(strAppend) == 0)
		{
			String strModifyQuery = strModify.substring(strAppend.length());
			if (strModifyQuery.length() != 0)
			{
				if (-1 == strQuery.indexOf(strModifyQuery))
					strQuery += strSeperator + strModifyQuery;
			}
		}
		else
		{
   				String strChange = "#CHANGE#";
			// Using strModify	
			if (strModify.indexOf(strChange) == 0)
			{
				strQuery = strModify.substring(strChange.length());
			}
		}

		return strQuery;
	}
	/**
	 * Normalises the text, prefixes it with "#APPEND#" or "#CHANGE#", and stores it in the slot
	 * for the part: 0 FROM, 1 WHERE, 2 GROUP BY, 3 ORDER BY, 4 UNION, 5 fields, 6 values, 7
	 * HAVING. Part 8 also uses the FROM slot, which makeFreeQuery reads, and turns on whole-modify
	 * joining. Other part numbers are ignored.
	 */
	public void setModifyPartSQL(int nModifyPart, boolean bAppend, String strModify)
    {
		// 문자열 처리
		strModify = replaceOldKeyWord(strModify);

		String strAppend;
		if (bAppend == true)
		{
			strAppend = "#APPEND#";
			strModify = strAppend + strModify;
		}
		else
		{
			strAppend = "#CHANGE#";
			strModify = strAppend + strModify;
		}

		switch(nModifyPart)
		{
			case 0 :
				m_strModifyFromQuery = strModify;
				break;

			case 1 :
				m_strModifyWhereQuery = strModify;
				break;

			case 2 :
				m_strModifyGroupByQuery = strModify;
				break;

			case 3 :
				m_strModifyOrderByQuery = strModify;
				break;

			case 4 :
				m_strModifyUnionQuery = strModify;
				break;

			case 5 :
				m_strModifyFieldQuery = strModify;
				break;

			case 6 :
				m_strModifyValueQuery = strModify;
				break;

			case 7 :
				m_strModifyHavingQuery = strModify;
				break;

			case 8 :
				m_strModifyFromQuery = strModify;
				m_bWholeModify = true;
				break;

			default :
				break;
		}	
	}

	/**
	 * Maps the legacy "#SUB(", "#OWNER." and "_OWNER_" keywords to the current resource tokens and
	 * turns carriage returns, newlines and tabs into spaces.
	 */
	private String replaceOldKeyWord(String strQuery)
    {
		Resources resources = ContextApplication.getInstance().getResources();
		strQuery = strQuery.replace("#SUB(",
									resources.getString(R.string.token_subquery) + "(");

		strQuery = strQuery.replace("#OWNER.",
									resources.getString(R.string.token_db_owner));
		strQuery = strQuery.replace("_OWNER_",
									resources.getString(R.string.token_db_owner));

		strQuery = strQuery.replace("\r", " ");
		strQuery = strQuery.replace("\n", " ");
		strQuery = strQuery.replace("\t", " ");

		return strQuery;
	}

	/**
	 * Clears every modify string but leaves the whole-modify flag as set.
	 */
	public boolean initModifyQuery()
    {
		m_strModifyFieldQuery = "";
		m_strModifyFromQuery = "";
		m_strModifyWhereQuery = "";
		m_strModifyGroupByQuery = "";
		m_strModifyHavingQuery = "";
		m_strModifyUnionQuery = "";
		m_strModifyOrderByQuery = "";
		m_strModifyValueQuery = "";
		return true;
	}

	/**
	 * Appending adds to the current list, so a list must already have been loaded or set;
	 * replacing stores the given list object itself.
	 */
	public void setModifyFieldIndexAry(CObArray waFieldIndex, boolean bAppend)
    {
		if (bAppend == true)
		{
			m_waFieldIndexList.addAll(waFieldIndex);
		}
		else
		{
			m_waFieldIndexList = waFieldIndex;
		}
	}

	/**
	 * Uses the raw ORDER BY or builds it, applies the ORDER BY modification, appends the extra
	 * ordering through analyzeOrderBy, and resolves alias symbols last.
	 */
	public String getRealOrderBy(String strAppendOrderBy)
	{
		String strOrderBy;

		strOrderBy = "" == m_strOrderByQuery ? this.MakeOrderByQuery() : m_strOrderByQuery;
		strOrderBy = this.getRealQueryPart(strOrderBy, m_strModifyOrderByQuery, 3);
		strOrderBy = this.analyzeOrderBy(strOrderBy, strAppendOrderBy);

		return this.replaceAliasSymbol(strOrderBy, this.isUseAliasSymbol());
	}

	/**
	 * Appends the ordering in strModify, leaving out columns that strOrderBy already lists. A
	 * column counts as present when the whole token or its part after the first '.' matches
	 * case-insensitively. Example: "a.no DESC" with "a.no ASC, name" drops a.no and its ASC,
	 * giving "a.no DESC , name".
	 */
	public String analyzeOrderBy(String strOrderBy, String strModify)
	{
		new CStringArray();
		new CStringArray();
		// Splitting on commas and whitespace yields field and direction tokens, with empty tokens
		// between a comma and a following space.
		String[] arstrOrderBy = strOrderBy.split(",|\\s+|\\t|\\r|\\n");
		String[] arstrModify = strModify.split(",|\\s+|\\t|\\r|\\n");
		String strAppend = "";

		// 이미 order by 에 있는 필드는 추가 대상에서 뺀다
		for (int i = 0; i < arstrModify.length; i++)
		{
			String strModToken = arstrModify[i];
			if (strModToken.isEmpty() || strModToken.compareToIgnoreCase("DESC") == 0 || strModToken.compareToIgnoreCase("ASC") == 0)
				continue;

			for (int j = 0; j < arstrOrderBy.length; j++)
			{
				String strToken = arstrOrderBy[j].trim();
				if (strToken.isEmpty() || strToken.compareToIgnoreCase("DESC") == 0 || strToken.compareToIgnoreCase("ASC") == 0)
					continue;

				String strModField = strModToken;
				if (strModToken.contains("."))
					strModField = strModToken.substring(strModToken.indexOf(".") + 1);

				if (strToken.compareToIgnoreCase(strModToken) == 0 || strToken.compareToIgnoreCase(strModField) == 0)
				{
					arstrModify[i] = "";
					break;
				}
			}
		}

		// 남은 필드와 그 정렬방향을 이어 붙인다
		boolean bLastIsField = false;
		for (int i = 0; i < arstrModify.length; i++)
		{
			String strModToken = arstrModify[i];
			if (strModToken.isEmpty())
				continue;

			if (strModToken.compareToIgnoreCase("DESC") != 0 && strModToken.compareToIgnoreCase("ASC") != 0)
			{
				if (!strAppend.isEmpty())
					strAppend = strAppend.concat(", ");
				strAppend = strAppend.concat(strModToken);
				bLastIsField = true;
			}
			else
			{
				// A direction is kept only right after a field that survived, so the direction of
				// a removed column is dropped with it.
				if (bLastIsField)
					strAppend = strAppend.concat(" ").concat(strModToken);
				bLastIsField = false;
			}
		}

		if (strAppend.length() != 0)
		{
			if (strOrderBy.length() == 0)
				strOrderBy = strAppend;
			else
				strOrderBy = String.format("%s , %s", strOrderBy, strAppend);
		}
		return strOrderBy;
	}
	
	/**
	 * Maps each table's text to its alias. Tables of kind 2 or with empty text are skipped. A
	 * repeated name is stored under the name plus "_SELF_JOIN_" and a running number. Example: EMP
	 * at indexes 1 and 2 gives "EMP" to "a" and "EMP_SELF_JOIN_0" to "b".
	 */
	protected void MakeTableAliasMap() 
	{
		m_pTableAliasMap = new CMapStringToString();
	
		if (getTables() == null)
			return;
		
		TableNode pTableNode = null;
		for(ISQLNode pISQLNode : getTables() )
		{
			pTableNode = (TableNode)pISQLNode;
			
			if(pTableNode.getTableKind() == 2)
				continue;
			
			if (StringLib.isEmpty( pTableNode.getText()) )
				continue;
			
			if(m_pTableAliasMap.containsKey((Object)pTableNode.getText()) == false)
			{
				m_pTableAliasMap.setAt(pISQLNode.getText(), GetAliasIntToString(pTableNode.getTableIndex()));
			}
			else
			{
				String strSelfJoinKeyValue = String.format("%s%d", m_strSelfJoinTable, nSelfJoinIndex++);
				m_pTableAliasMap.setAt(pTableNode.getText() + strSelfJoinKeyValue, GetAliasIntToString(pTableNode.getTableIndex()));
			}
		}
	}
	
	/**
	 * The map is built on the first call and then reused as is.
	 */
	@Override
	public CMapStringToString getTableAliasMap() 
	{
		if (m_pTableAliasMap == null)
			MakeTableAliasMap();
		
		return m_pTableAliasMap;
	}	
	
	/**
	 * Join kind 0 is INNER and 1 is LEFT OUTER; every other value gives FULL OUTER.
	 */
	private String JoinName(int nJoinKind)
	{
		return nJoinKind == 0 ? "INNER JOIN" : (1 == nJoinKind ? "LEFT OUTER JOIN" : "FULL OUTER JOIN");
	}

	/**
	 * Orders fields by ascending field index, as used by MakeFieldQuery for browse selects. A null
	 * on either side compares as equal.
	 */
	public class FieldIndexComparer implements Comparator<IFieldNode> {
		
		@Override
		public int compare(IFieldNode x, IFieldNode y) {
			
			FieldNode fieldX = (FieldNode)x;
			FieldNode fieldY = (FieldNode)y;
			
			if(fieldX != null && fieldY != null){
				int xFieldIdx = fieldX.getFieldIndex();
				int yFieldIdx = fieldY.getFieldIndex();
				if(xFieldIdx < yFieldIdx) {
					return -1;
				} else if(xFieldIdx > yFieldIdx) {
					return 1;
				}
			}
			return 0;
		}

	}	
}
