/*
 * Rewrites SQL written with bracket tags into Oracle SQL, using text substitution and a
 * hand-written tokenizer. doAnalize is the entry point: it swaps bracket keywords for Oracle text
 * and applies owner rules from an optional QueryStart. It then either turns an [EXEC] call into an
 * anonymous PL/SQL block or walks the tokens in doJoinAnalize, which hands [J_...] join groups to
 * changeJoin and function tokens to doFunctionAnalize. All parsing shares one cursor (m_nPos) and
 * one current token (ms_strOne), both filled by getOneWord, so the methods must run in sequence
 * over the same source string, and one instance cannot parse two texts at the same time. With
 * set9i(true), joins become ANSI JOIN ... ON; otherwise they become comma lists, and their (+)
 * conditions are gathered in m_saJoinOnList and moved into the WHERE clause.
 */
package com.bralador.pqcore.commonquery;

import java.util.ArrayList;
import java.util.Hashtable;

public class CToOracle {
	// 한 단어씩 얻어내기 위한 변수
	String ms_strOne = "";

	// 전체 데이터에서 위치 위치
	int m_nPos = 0;

	// Oracle 9i 여부
	boolean m_bIs9i = false;

	// Where 문장 여부
	boolean m_bHasWhere = true;

	// Owner 관련
	QueryStart m_Start = null;

	// 변경할 키워드 저장
	Hashtable m_mapIsChange = new Hashtable();

	// Join Type 저장
	Hashtable m_mapJoinType = new Hashtable();

	// Join on 저장 변수
	ArrayList m_saJoinOnList = new ArrayList();

	// 따로 분석된 것을 넣기위한 배열
	ArrayList m_arList = new ArrayList();

	/**
	 * doAnalize replaces every left entry with its right entry as plain text, in table order. The
	 * { null, null } row ends the loops in initKeywordMap and doAnalize.
	 */
	String lpOraChangeKeyword[][] = {
		{ "[CASE]",     "CASE" }
	,   { "[WHEN]",     "WHEN" } 
	,   { "[ELSE]",     "ELSE" }
	,   { "[THEN]",     "THEN" }
	,   { "[END]",      "END" }
	,   { "[UNION]",    "UNION" }
	,   { "[SYSDATE]",  "SYSDATE" }
	,   { "[SYSDATE_2]","TO_CHAR(SYSDATE, 'yyyy-mm-dd hh24:mi:ss')" }
	,   { "[ISNULL]",   "NVL" }
	,   { "[SUBSTR]",   "SUBSTR" }
	,   { "[||]",       "||" }
	,   { "[=*]",       "(+)=" }
	,   { "[BIT]",      "NUMBER(1)" }
	,   { "[INT]",      "NUMBER" }
	,   { "[FLOAT]",    "NUMBER" }
	,   { "[DECIMAL]",  "NUMBER" }
	,   { "[DATE]",     "DATE" }
	,   { "[CHAR]",     "CHAR" }
	,   { "[VARCHAR2]",  "VARCHAR2" }
	,   { "[TEXT]",     "LONG" }
	,   { "[BINARY]",   "RAW" }
	,   { "[VARBINARY]","LONG RAW" }
	,   { "[IMAGE]",    "LONG RAW" }
	,   { "?0?",        "mon dd yyyy hh:mi" }                   
	,   { "?100?",      "mon dd yyyy hh:mi" }
	,   { "?101?",      "mm/dd/yy" }
	,   { "?102?",      "yy.mm.dd" }
	,   { "?103?",      "dd/mm/yy" }
	,   { "?104?",      "dd.mm. yy" }
	,   { "?105?",      "dd-mm-yy" }
	,   { "?106?",      "dd mon yy" }  
	,   { "?107?",      "mon dd yy" }
	,   { "?108?",      "hh:mi:ss" }   
	,   { "?9?",        "mon dd, yyyy hh:mi:ss " }   
	,   { "?109?",      "mon dd, yyyy hh:mi:ss " }
	,   { "?110?",      "mm-dd-yy" }
	,   { "?111?",      "yy/mm/dd" }  
	,   { "?112?",      "yyyymmdd" }
	,   { "?13?",       "dd mon yyyy hh24:mi:ss" }
	,   { "?113?",      "dd mon yyyy hh24:mi:ss" }
	,   { "?114?",      "hh24:mi:ss" }
	,   { "?120?",      "yyyy-mm-dd hh24:mi:ss" }
	,   { "?121?",      "yyyy-mm-dd hh24:mi:ss" }
	,   { "[SYSOBJECTS]", "SYS.ALL_OBJECTS" }
	,   { "[SYSCOLUMNS]", "USER_TAB_COLUMNS" }
	,   { "[NAME]",       "OBJECT_NAME" }
	,   { "[ID]",         "OBJECT_ID" }
	,   { "[CRDATE]",     "CREATED" }
	,   { "[XTYPE]",      "OBJECT_TYPE" }
	,   { "[TYPE]",       "OBJECT_TYPE" }
	,   { "[REFDATE]",    "LAST_DDL_TIME" }
	,   { "['P']",        "'PROCEDURE'" }
	,   { "['S']",        "'TABLE'" }
	,   { "['TR']",       "'TRIGGER'" }
	,   { "['U']",        "'TABLE'" }
	,   { "['V']",        "'VIEW'" }
	,   { "[HOSTNAME]",   "SYS_CONTEXT('USERENV','TERMINAL')" } 
	,   { "[LEN]",        "LENGTH" }
	,   { null, null } 
	};
	String lpOraAnalKeyword[] = {
		"[CONVERT]",    "#STR#"  ,  null 
	};

	/**
	 * Join codes used by joinSetting: 0 inner, 1 left outer, 2 right outer, 3 full outer; the LEFT
	 * and RIGHT tags share the codes of their OUTER forms.
	 */
	String lpOraChangeJoin[][]
	= {
		 { "[J_FULLOUTER]",  "3" }
	,   { "[J_LEFTOUTER]",  "1" }
	,   { "[J_RIGHTOUTER]", "2" }
	,   { "[J_LEFT]",       "1" }
	,   { "[J_RIGHT]",      "2" }
	,   { "[J_INNER]",      "0" }
	,   { null,             null }
	};

	/**
	 * ANSI keywords that changeJoin writes in place of the tag when m_bIs9i is true.
	 */
	String lpChangeJoin2[][]
	= {
		{ "[J_FULLOUTER]",  "FULL OUTER JOIN" }
	,   { "[J_LEFTOUTER]",  "LEFT OUTER JOIN" }
	,   { "[J_RIGHTOUTER]", "RIGHT OUTER JOIN" }
	,   { "[J_LEFT]",       "LEFT JOIN" }
	,   { "[J_RIGHT]",      "RIGHT JOIN" }
	,   { "[J_INNER]",      "INNER JOIN" }
	,   { null,             null }
	};

	public QueryStart getStart() {
		return m_Start;
	} 
	/**
	 * Supplies the owner list (first entry) to convertQuerySysObjectOwner and the convOwnerInfo
	 * rewrite to doAnalize; when it is null, both owner steps are skipped.
	 */
	public void setStart(QueryStart pQueryStart) {
		m_Start = pQueryStart;
	} 

	public boolean is9i() {
		return m_bIs9i;
	} 
	public void set9i(boolean bIs9i) {
		m_bIs9i = bIs9i;
	} 

	public boolean getHasWhere() {
		return m_bHasWhere;
	} 

	public void setHasWhere(boolean bHasWhere) {
		m_bHasWhere = bHasWhere;
	} 

	/**
	 * Each map is filled only while it is empty, so repeated calls do not duplicate work. Each
	 * loop stops at the null sentinel row.
	 */
	void initKeywordMap() {
		if (m_mapIsChange.size() == 0) {
			String strKey = "";
			String strValue = "";

			for (int i = 0; 
			lpOraChangeKeyword[i][0] != null; 
			i++) {
				strKey = lpOraChangeKeyword[i][0];
				strValue = lpOraChangeKeyword[i][1];
				m_mapIsChange.put(strKey, strValue);
			}
		}

		if (m_mapJoinType.size() == 0) {
			String strKey = "";
			String strValue = "";
			for (int i = 0; 
			lpOraChangeJoin[i][0] != null; 
			i++) {
				strKey = lpOraChangeJoin[i][0];
				strValue = lpOraChangeJoin[i][1]; 
				m_mapJoinType.put(strKey, strValue);
			} 
		} 
	} 

	/**
	 * Reads one token starting at m_nPos and leaves it in ms_strOne. The input string is returned
	 * unchanged, so callers pass the same source along while the cursor moves. With bNext false,
	 * nothing moves and ms_strOne keeps the current token; changeJoin and doFunctionAnalize use
	 * this to read the tag that led to them.
	 */
	String getOneWord(String strString, boolean bNext) {
		if (bNext == true) { 
			char chOne;

			ms_strOne = "";

			int nSize = strString.length();

			while (true) {
				// 끝에 도달하면 그대로 돌려준다.
				if (m_nPos >= nSize) {
					return strString;
				}

				chOne = strString.charAt(m_nPos);

				// These delimiters end a word. Note that '=', '[', ']' and quotes are not among
				// them, so "[J_LEFT]" and "a.id=b.id" each come back whole.
				if (' ' == chOne || '\t' == chOne || '\n' == chOne 
						|| '(' == chOne || ')' == chOne 
						|| ',' == chOne 
						|| '{' == chOne || '}' == chOne 
						|| '-' == chOne || '+' == chOne 
						|| '*' == chOne || '/' == chOne) {
					break;
				} 

				ms_strOne = ms_strOne + chOne;
				m_nPos = m_nPos + 1;
			} 

			// When no character was gathered, ms_strOne still holds the empty literal set above,
			// so the delimiter itself becomes a one-character token. Example: in "a (b", the
			// tokens are "a", " ", "(", "b". Spaces are kept as tokens, which is how callers
			// rebuild the text with its spacing.
			if ("" == ms_strOne) {
				ms_strOne = String.valueOf(chOne);
				m_nPos = m_nPos + 1;
			} 
		} 

		return strString;
	} 

	// Convert sysObjects owner info
	public String convertQuerySysObjectOwner(String strConvert) {
		// The whole query is uppercased before the owner filter is added, so lowercase literals in
		// it change too.
		String strOne = strConvert.toUpperCase();
		int nPos = -1;
		String strOldOwner = "_OWNER_";
		String strReturn = "";
		String strOwner = ""; 

		nPos = strOne.indexOf("WHERE");

		// Example: "SELECT X FROM [SYSOBJECTS]" has no WHERE, so it becomes "SELECT X FROM
		// [SYSOBJECTS] where owner='_OWNER_' ". When WHERE is present, every occurrence is
		// replaced by the filter plus " and ".
		if (-1 < nPos) {
			strReturn = strOne.replaceAll("WHERE", " where owner='_OWNER_' and ");
		} 
		else {
			strReturn = strOne + " where owner='" + strOldOwner + "' ";
		}

		// Without a QueryStart, the placeholder is replaced with an empty owner.
		if (null != m_Start) {
			strOwner =  m_Start.getOwnerList().get(0).toString();
		} 

		strOne = strReturn.replaceAll(strOldOwner, strOwner);

		return strOne;
	} 
	    /* 
	    	Function 	: 전체문장을 분석한다.
	    	bFile		: 파일인가
	    */
	public String doAnalize(String lpszSource, boolean bFile) {
		// Resets the shared cursor and any join conditions left from an earlier call, because both
		// persist on the instance.
		m_nPos = 0;
		m_saJoinOnList.clear(); 

		initKeywordMap();

		String strReturn = "";  

		// [SYSOBJECTS]에 대한 owner 처리
		if (-1 < lpszSource.indexOf("[SYSOBJECTS]")) {
			lpszSource = convertQuerySysObjectOwner(lpszSource);
		} 

		// Plain (non-regex) replacement of each tag. Entries such as [=*] become "(+)=" here,
		// before the join pass.
		int i = 0;
		while (null != lpOraChangeKeyword[i][0]) {
			lpszSource = lpszSource.replace(lpOraChangeKeyword[i][0], lpOraChangeKeyword[i][1]);
			i++;
		} 

		// Owner변경
		strReturn = (null != m_Start) ? m_Start.convOwnerInfo(lpszSource) : lpszSource;
		String strOne = strReturn.toUpperCase().trim();

		// sp실행인가?
		if (6 <= strOne.length()) {
			// "[EXEC]" is not in the keyword table, so it survives the pass above and selects
			// stored-procedure handling instead of join analysis.
			if ("[EXEC]".equals(strOne.substring(0, 6))) {
				return doExecAnalize(strReturn);
			} 
		} 

		strReturn = doJoinAnalize(strReturn, false);

		// For pre-9i output, the first *= found takes priority. Example: "a.x *= b.x" becomes "a.x
		// (+) = b.x". Only when there is no *= does =* lose its star and each [AND] gain "(+) ".
		if ( true != m_bIs9i ) {
			if (-1 < strReturn.indexOf("*=")) {
				strReturn = strReturn.replace("*=","(+) =");
				strReturn = strReturn.replace("[AND]", "AND");
			} 
			else if (-1 < strReturn.indexOf("=*")) {
				strReturn = strReturn.replace("=*", "=");
				strReturn = strReturn.replace("[AND]", "(+) AND");
			} 
		}
		else {
			strReturn = strReturn.replace("[AND]", "AND"); 
		} 

		return strReturn;
	} 

	/**
	 * Runs only the join pass, without keyword substitution or owner handling. With bSaveSQL true,
	 * function tags are left as written.
	 */
	public String doJoinAnalizeEx(String lpszSource, boolean bSaveSQL) {
		m_nPos = 0;
		m_saJoinOnList.clear(); 

		initKeywordMap(); 

		return doJoinAnalize(lpszSource, bSaveSQL);
	} 
	    /*
	    	lpszSource : 원본 파일데이터
	    	bSaveSQL : 원문 유지여부
	    */
	public String doJoinAnalize(String lpszSource, boolean bSaveSQL) {
		String strBody   = "";

		String strOne    = ""; 
		// strOneBak is the same source string each time; progress lives in m_nPos, and ms_strOne
		// holds the token.
		String strOneBak = getOneWord(lpszSource, true);
		strOne   = ms_strOne;

		while (null != strOne && 0 < strOne.length())
		{ 
			// 대문자로 전환하고 trim 처리한다.
			strOne = strOne.toUpperCase().trim();

			if (3 <= ms_strOne.length()) {
				if ( "[J_".equals(ms_strOne.substring(0, 3)) ) {
					// changeJoin re-reads this tag from ms_strOne and consumes up to the matching
					// "}", so the loop continues after the join group.
					strBody = strBody + changeJoin(strOneBak, bSaveSQL);
				}
				else {
					if (bSaveSQL != true && true == isFunctionWord(strOne)) {
						strBody = strBody + doFunctionAnalize(strOneBak);
					}
					else {
						// Pending join conditions are inserted right after WHERE and joined by
						// AND. Example: one condition "c1" with getHasWhere() true gives "WHERE c1
						// AND " followed by the original condition.
						if ( "WHERE".equals(strOne) ) {
							String strWhere = "";
							int nCount = m_saJoinOnList.size();

							for (int i = 0; i < nCount; i++) {
								if ( strWhere != "" ) { strWhere = strWhere + " AND "; }
								strWhere = strWhere + m_saJoinOnList.get(i);
							}

							if ( strWhere != "" ) {
								strBody = strBody + ms_strOne + " " + strWhere;
								if ( getHasWhere() ) { strBody = strBody + " AND "; }
							} else {
								if ( getHasWhere() ) { strBody = strBody + ms_strOne + " "; }
							} 

							m_saJoinOnList.clear();
						}
						else if ( m_saJoinOnList.size() > 0 && ("ORDER".equals(strOne) || "GROUP".equals(strOne) || "HAVING".equals(strOne)) ) {
							strBody = strBody + " WHERE ";
							int nCount = m_saJoinOnList.size();
							for (int i = 0; i < nCount; i++) {
								strBody = strBody + m_saJoinOnList.get(i);
								if ( i < nCount-1 ) { strBody = strBody + " AND "; }
							} 
							strBody = strBody + " " + ms_strOne;
							m_saJoinOnList.clear();
						}
						else {
							strBody = strBody + ms_strOne; 
						} 
					} 
				} 
			} else { 
				strBody = strBody + ms_strOne; 
			} 

			strOneBak = getOneWord(strOneBak, true);
			strOne = ms_strOne;

		} 

		// Conditions still pending when input runs out go into a WHERE clause at the end;
		// ms_strOne is empty here.
		if ( 0 < m_saJoinOnList.size() ) {
			strBody = strBody + ms_strOne + " WHERE ";
			int nCount = m_saJoinOnList.size();
			for (int i = 0; i < nCount; i++) {
				strBody = strBody + m_saJoinOnList.get(i);
				if ( i < nCount-1 ) { strBody = strBody + " AND "; }
			}
			m_saJoinOnList.clear();
		}

		return  strBody;
	}

	/**
	 * Expects a group shaped "[J_TYPE]{ tableA, tableB, condition }". Top-level commas split it
	 * into the three strList slots, and a fourth part would overrun them. Example pre-9i:
	 * "[J_LEFT]{ A, B, A.id = B.id }" returns "  A,  B " and queues " A.id = B.id  (+) ". In 9i
	 * mode the same group gives " A LEFT JOIN  B ON  A.id = B.id ".
	 */
	String changeJoin(String lpszSource, boolean bSaveSQL) {
		String strReturn = ""; 

		String strBody = "";

		// (A INNER JOIN B ON ...)
		String strOne = getOneWord(lpszSource, false);
		String strType = ms_strOne;

		ArrayList strList = new ArrayList();

		strList.add(""); // str1TB
		strList.add(""); // str2TB
		strList.add(""); // str3OnCondition

		int nTbCount = 0;
		int nBrCount = 0;

		String strNextCh = getOneWord(strOne, true);

		// Skips any text between the tag and the opening brace.
		while ( !"{".equals(ms_strOne) ) 
		{
			strNextCh = getOneWord(strNextCh, true);
		}

		strNextCh = getOneWord(strNextCh, true);
		String strChar = ms_strOne;

		// 9i 보다 낮다면 
		if ( true != m_bIs9i )
		{   
			while ( null != strChar && strChar.length() > 0 ) 
			{ 
				strOne = strChar.toUpperCase().trim(); 

				// The depth counter keeps commas inside parentheses, such as function arguments,
				// within the current part.
				if ( "(".equals(strChar) ) {
					nBrCount++;
				}

				if ( ")".equals(strChar) ) {
					nBrCount--;
				}

				// 조인이 다 변경되었다면
				if ( "}".equals(strChar) ) { 
					strList.set(nTbCount, strBody);
					break;
				} 

				if ( 3 <= strChar.length() && "[J_".equals(strChar.substring(0, 3)) ) {
					// Nested joins are expanded in place inside the current part, and in pre-9i
					// mode they add their own queued conditions.
					strBody = strBody + changeJoin(strNextCh, bSaveSQL);
				}
				else {
					if ( bSaveSQL != true && true == isFunctionWord(strOne) ) {
						strBody = strBody + doFunctionAnalize(strNextCh);
					}
					else {
						if (0 == nBrCount && ",".equals(strChar)) {
							strList.set(nTbCount, strBody); 

							nTbCount = nTbCount + 1;
							strBody = ""; 
						}
						else { 
							strBody = strBody + strChar; 
						}
					}
				}

				strNextCh = getOneWord(strNextCh, true); 
				strChar = ms_strOne;
			}

			// strType must be one of the keys of lpOraChangeJoin, or the lookup returns null.
			String strAddCurrent = m_mapJoinType.get(strType).toString(); 

			int nJoinType = Integer.parseInt(strAddCurrent);
			String strJoinCondition = strList.get(2).toString();
			String strOtherCondition = joinSetting(strJoinCondition, nJoinType);

			// The condition does not appear in the returned text; it is queued for doJoinAnalize
			// to place into WHERE.
			strReturn = " " + strList.get(0).toString() + ", " + strList.get(1).toString() + " ";

			// Join에 대한 컨디션을 저장한다.
			m_saJoinOnList.add(strOtherCondition);
		}
		else {
			while (null != strChar && 0 < strChar.length()) {
				strOne = strChar.toUpperCase().trim(); 

				if ( "(".equals(strChar) ) {
					nBrCount++;
				}
				else if ( ")".equals(strChar) ) {
					nBrCount--;
				}

				if ( "}".equals(strChar) ) { 
					strList.set(nTbCount, strBody); 
					break;
				} 

				if ( 3 <= strChar.length() && "[J_".equals(strChar.substring(0, 3)) ) {
					strBody = strBody + changeJoin(strNextCh, false);
				}
				else {
					if ( bSaveSQL != true && true == isFunctionWord(strOne) ) {
						strBody = strBody + doFunctionAnalize(strNextCh);
					}
					else {
						if ( 0 == nBrCount && ",".equals(strChar) ) {
							strList.set(nTbCount, strBody); 

							nTbCount = nTbCount + 1;
							strBody = ""; 
						}
						else { 
							strBody = strBody + strChar; 
						}
					}
				}

				strNextCh = getOneWord(strNextCh, true);
				strChar = ms_strOne; 
			}

			int nCount = 0; 
			// Finds the ANSI keyword for the tag; an unknown tag is written unchanged.
			while ( null != lpChangeJoin2[nCount][0] ) { 
				String strStart = lpChangeJoin2[nCount][0];
				String strEnd   = lpChangeJoin2[nCount][1];

				if ( strStart.equals(strType) ) {
					strType = strEnd;
					break;
				}

				nCount++;
			}

			String strJoinCondition = strList.get(2).toString();
			strReturn = strList.get(0) + " " + strType + " " + strList.get(1) + " ON " + strJoinCondition;
		}

		return strReturn;
	} 

	/**
	 * Expands one function call, such as "[LEFT](s,3)". It reads the tag, skips to the opening
	 * parenthesis, and splits top-level arguments into m_arList until the matching ")". That
	 * parenthesis drives nCount to -1, and the call returns with the cursor just past it. A tag
	 * outside the six handled below yields an empty string.
	 */
	String doFunctionAnalize(String lpszSource) {
		String strReturn = "";
		String strOne = "";

		strOne = getOneWord(lpszSource, false);
		String strType = ms_strOne;

		strOne = getOneWord(strOne, true);
		while ( !"(".equals(ms_strOne) ) {
			strOne = getOneWord(strOne, true);
		}

		strOne = getOneWord(strOne, true);
		String strChar = ms_strOne;

		m_arList.clear();
		int nCount = 0;
		int nIndex = 0;
		String strBody = "";

		while ( null != strChar && 0 < strChar.length() ) {
			String strWord = strChar.toUpperCase().trim();

			// Inner parentheses raise nCount to 1 or more, so they are copied into the argument
			// text, and commas inside them do not split.
			if ( "(".equals(strChar) ) {
				nCount++;
			}

			if ( ")".equals(strChar)) {
				nCount--;
			}

			if ( -1 == nCount && ")".equals(strChar) ) {
				setAtGrow(nIndex, strBody);
				break;
			} 

			if ( 0 == nCount && "(".equals(strChar) ) {
				// 건너뛴다
			}
			else {
				if ( 3 <= strChar.length() && "[J_".equals(strChar.substring(0, 3)) ) {
					strBody = strBody + changeJoin(strOne, false);
				}
				else {
					if (true == isFunctionWord(strWord)) {
						strBody = strBody + doFunctionAnalize(strOne);
					}
					else {
						if (0 == nCount && ",".equals(strChar)) {
							setAtGrow(nIndex, strBody);
							nIndex++;
							strBody = "";
						}
						else {
							strBody = strBody + strChar;
						}
					}
				}
			} 

			strOne = getOneWord(strOne, true);
			strChar = ms_strOne;
		}

		// The dispatch compares the tag as read, so only the exact uppercase spelling is matched
		// here.
		strType = strType.trim();

		if ("[CONVERT]".equals(strType)) {
			strReturn = doConvertAnalize();
		}
		else if ("[STR]".equals(strType)) {
			strReturn = doStrAnalize();
		}
		else if ("[RIGHT]".equals(strType)) {
			strReturn = doRightAnalize();
		}
		else if ("[LEFT]".equals(strType)) {
			strReturn = doLeftAnalize();
		}
		else if ("[DATEDIFF]".equals(strType)) {
			strReturn = doDateDiffAnalize();
		}
		else if ("[DATEADD]".equals(strType)) {
			strReturn = doDateAddAnalize();
		}

		return strReturn;
	}

	// 날짜 차이 구하기
	String doDateDiffAnalize() {
		int nCount = m_arList.size();
		String danwi = ""; 

		String strReturn = "";
		String str1, str2, str3;

		if (2 > nCount) {
			return "";
		}

		str1 = m_arList.get(0).toString();
		str2 = m_arList.get(1).toString();
		str3 = m_arList.get(2).toString();
		// trim
		danwi = str1.trim();
		str2 = str2.trim();
		str3 = str3.trim();

		if ("year".equals(danwi)) {
			strReturn = "TO_CHAR(TO_DATE(" + str3 + ",'yyyymmdd'),'yyyy'" + ") - TO_CHAR(TO_DATE(" + str2 + ",'yyyymmdd'),'yyyy'" + ")";
		}
		else if ("month".equals(danwi)) {
			strReturn = "TRUNC(TO_NUMBER(MONTHS_BETWEEN(" + str3 + "," + str2 + ")))";
		}
		else if ("day".equals(danwi)) {
			strReturn = "(TO_DATE(" + str3 + ") - TO_DATE(" + str2 + "))";
		}

		return strReturn;
	}

	// 날짜를 더하기
	String doDateAddAnalize() {
		int nCount = m_arList.size();
		String str1, str2, str3;
		String danwi = "";

		String strReturn = "";

		if (2 > nCount) {
			return "";
		}

		str1 = m_arList.get(0).toString();
		str2 = m_arList.get(1).toString();
		str3 = m_arList.get(2).toString();

		// trim
		danwi = str1.trim();
		str2 = str2.trim();
		str3 = str3.trim();

		if ("year".equals(danwi)) {
			strReturn = "TO_CHAR("
			+ "ADD_MONTHS(TO_DATE(" + str3 + ")," + str2 + "*12)" + ",'yyyymmdd')";   
		}
		else if ("month".equals(danwi)) {
			strReturn = "TO_CHAR("
			+ "ADD_MONTHS(TO_DATE(" + str3 + "),"   + str2 + ")" + ",'yyyymmdd')";
		}
		else if ("day".equals(danwi)) {
			strReturn = "TO_CHAR("
			+ "(TO_DATE(" + str3 + ",'yyyymmdd')+" + str2 + ")"  + ",'yyyymmdd')";
		}
	  
		return strReturn;
	} 

	// convert 형식 변환
	String doConvertAnalize() {
		int nCount = m_arList.size();
		String strReturn = "";

		if (2 > nCount) {
			return "";
		}

		boolean bConvert = false;
		String str1, str2;
		String str3 = "";

		int nLength = 0;
		int nSPos, nEPos = 0;

		// [Convert] 변화
		str1 = m_arList.get(0).toString();
		str2 = m_arList.get(1).toString();

		if (2 < m_arList.size()) {
			str3 = m_arList.get(2).toString();
		} 

		String strTmp = str2.toUpperCase();

		// A length in parentheses is cut off the type and kept in nLength; the text between the
		// parentheses must parse as an integer.
		nSPos = str1.indexOf("(");
		nEPos = str1.indexOf(")");

		if (-1 != nSPos && -1 != nEPos 
				&& nEPos <= str1.length()) {
			String strNum = str1.substring(nSPos + 1, nEPos);

			nLength = Integer.parseInt(strNum);
			str1 = str1.substring(0, nSPos);
		} 

		// Only an expression that already uses an Oracle date function becomes TO_CHAR with a
		// format. A style without quotes, such as the bare formats left by the ?...? entries of
		// the keyword table, is wrapped in quotes.
		if (-1 < strTmp.indexOf("SYSDATE") 
				|| -1 < strTmp.indexOf("ADD_MONTHS") 
				|| -1 < strTmp.indexOf("TO_DATE")) {
			if (2 < m_arList.size() 
					&& -1 < str3.indexOf("'")) {
				strReturn = "SUBSTR( TO_CHAR( " + str2 + ", "   + str3 + "),1," + String.valueOf(nLength) + " )"; 
				bConvert  = true;
			}
			else if (2 < m_arList.size()) {
				strReturn = "SUBSTR( TO_CHAR( " + str2 + ", '" + str3.trim() + "'),1," + String.valueOf(nLength) + " )"; 
				bConvert = true;
			} 
		} 

		if (!bConvert) {
			// The type text is compared exactly, so spaces or lowercase send it to the numeric
			// branch.
			if (IsStringType(str1)) { 
				if (0 != nLength) {
					strReturn = "SUBSTR( " + str2 + ", 1, " + String.valueOf(nLength) + " )";
				}
				else {
					strReturn = "TO_CHAR(" + str2 + ")";
				}
			} 
			else {
				if ( "DATE".equals(str1) ) {
					strReturn = "TO_DATE(" + str2 + ")";
				}
				else {
					strReturn = "TO_NUMBER(" + str2 + ")";
				}
			}
		} 

		return strReturn;
	}

	/**
	 * Rounds the first argument (to the third argument's places, or 0) and keeps as many
	 * characters as the second argument gives, or its whole length when there is only one
	 * argument. Counts other than 1 to 3 give an empty string.
	 */
	String doStrAnalize() {
		String strReturn = "";

		int nCount = m_arList.size();

		if ( 1 == nCount ) {
			strReturn = "SUBSTR (ROUND(" + m_arList.get(0) + ", 0), " +
			"1, LENGTH(" +  m_arList.get(0) + "))" ;
		}
		else if ( 2 == nCount ) {
			strReturn = "SUBSTR (ROUND(" + m_arList.get(0) + ", 0), " +
			"1, " + m_arList.get(1) + ")";
		}
		else if ( 3 == nCount ) {
			strReturn = "SUBSTR (ROUND(" + m_arList.get(0) + ", " + m_arList.get(2) + "), " +
			"1, " + m_arList.get(1) + ")";
		} 

		return strReturn;
	}

	String doRightAnalize() {
		int nCount = m_arList.size();
		String strReturn = "";

		if (2 > nCount) {
			return "";
		}

		String str1;
		String str2;
		String str3;
		int nBack;

		// [Right] 변화
		str1 = m_arList.get(0).toString();
		str2 = m_arList.get(1).toString();
		// The length must be a bare integer; parseInt rejects surrounding spaces. Example:
		// "[RIGHT](s,3)" becomes "SUBSTR( s, LENGTH(s) - 2, 3)", taking the last three characters.
		nBack = Integer.parseInt(str2);

		str3 = String.valueOf(nBack - 1);
		strReturn = "SUBSTR( " + str1 + ", " + "LENGTH(" + str1 + ") - " + str3 + ", " + str2 + ")"; 

		return strReturn;
	}

	String doLeftAnalize() {
		int nCount = m_arList.size();
		String strReturn = "";

		if (2 > nCount) {
			return "";
		}

		// [Left] 변화
		String str1 = m_arList.get(0).toString();
		String str2 = m_arList.get(1).toString();

		// Example: "[LEFT](s,3)" becomes "SUBSTR( s, 1, 3)".
		strReturn =  "SUBSTR( " + str1 + ", " + "1, " + str2 + ")"; 

		return strReturn;
	}

	/**
	 * Adds Oracle (+) markers to a join condition by join code. An empty condition slot from
	 * changeJoin still holds the empty literal, so it returns "" here.
	 */
	String joinSetting(String strJoin, int nJoinType) {
		String strReturn = "";
		String strStart, strEnd = "";

		if (-1 == nJoinType || "" == strJoin) {
			return "";
		}

		switch (nJoinType) {
		// Inner Join
		case 0:
			strReturn  = strJoin;
			break;

		// Left Outer Join
		case 1:
			// Left outer: every [AND] gets "(+) " before it, and " (+) " is appended, marking the
			// end of each conjunct.
			strReturn = strJoin.replace("[AND]", "(+) AND")
			+ " (+) ";
			break;

		// Right Outer Join
		case 2:
			// Right outer: a (+) is placed before each " = ", which marks the left operand. The
			// match needs spaces around "=".
			strReturn = strJoin.replaceAll(" = ", "(+) = ")
			.replace("[AND]", "AND");
			break;

		case 3:
			// Full outer: a condition with <, > or ! is sent unchanged in both halves. Otherwise,
			// for "a=b", the start half marks every "=" and the end half appends " (+)", giving
			// "a(+) =b#FULL#a=b (+)". When "#AN" is present, the end half stays empty.
			if (-1 < strJoin.indexOf("<") 
					|| -1 < strJoin.indexOf(">") 
					|| -1 < strJoin.indexOf("!")) {
				strStart = strJoin;
				strEnd = strJoin;
			}
			else {
				strStart = strJoin;
				strStart = strStart.replaceAll("=", "(+) =");

				String strTemp = strJoin.trim();
				if (-1 < strTemp.indexOf("#AN")) {
					strStart = strStart.replaceAll("#AN", "(+) #AN");
				}
				else
				{
					strEnd = strTemp + " (+)";
				} 
			} 

			strReturn = strStart + "#FULL#" + strEnd;
			break;

		default:
			strReturn = "";
		} 

		return strReturn;
	} 

	// exec 실행
	String doExecAnalize(String lpszSource) {
		String strReturn = "";
		boolean bNext;

		strReturn = "";

		String strOne = getOneWord(lpszSource, true);
		String strBody = ms_strOne;

		ArrayList strArFor = new ArrayList();

		while (null != strBody && 0 < strBody.length()) {
			bNext = false;

			if (true == isFunctionWord(strBody.toUpperCase().trim())) {
				strReturn = strReturn + doFunctionAnalize(strOne);
				bNext     = true;
			}
			else if (3 <= strBody.length() && "[P_".equals(strBody.substring(0, 3))) {
				// The "[P_" prefix is reduced to "[" so the type can be looked up in
				// m_mapIsChange. The key must exist there, or get returns null.
				strBody = strBody.replace("[P_", "[");
				String strAdd = m_mapIsChange.get(strBody).toString();

				int nBrCount = 0;
				String strTmp = "";

				// Gathers blanks and any parenthesized size after the type, for example "(10)"
				// after VARCHAR2. On ")" the cursor advances once more, so the token after the
				// type is already current when bNext stays false below.
				do {
					strOne  = getOneWord(strOne, true);
					strBody = ms_strOne;
					strTmp  = strBody.trim();

					if ("(".equals(strTmp)) {
						nBrCount++;
					}

					if (")".equals(strTmp)) {
						strOne = getOneWord(strOne, true);
						nBrCount--;
					}

					if ("".equals(strTmp) || nBrCount > 0 || ")".equals(strTmp)) {
						strAdd = strAdd + strBody;
					}
				} while (("".equals(strTmp) || nBrCount > 0) && !"".equals(strBody)); 

				strArFor.add(strAdd);
				strTmp = "v_Temp" + String.valueOf(strArFor.size());
				strReturn = strReturn + ", " + strTmp;
			}
			else {
				strReturn = strReturn + strBody;
				bNext = true;
			} 

			// bNext false keeps the token already read by the [P_ branch, so it is processed
			// rather than skipped.
			strOne  = getOneWord(strOne, bNext);
			strBody = ms_strOne;
		} 

		strReturn = strReturn.trim();
		// Cuts the first eight characters, which start with the [EXEC] marker; shorter text
		// becomes empty.
		strReturn = (8 <= strReturn.length())?strReturn.substring(8) : "";
		strReturn = strReturn.trim().replaceAll("\t", "    ");

		int nPos = strReturn.indexOf(" ");

		// The first word is taken as the procedure name and the rest as its arguments. The
		// remainder then starts with a space, so the second split yields an empty word and a
		// leading comma from a [P_ argument is dropped. Text without a space is returned without
		// the BEGIN wrapper.
		if (-1 < nPos && nPos <= strReturn.length()) {
			strOne   = strReturn.substring(0, nPos); 
			strReturn = strReturn.substring(nPos);

			nPos = strReturn.indexOf(" ");

			if (-1 < nPos && nPos <= strReturn.length()) {
				strBody = strReturn.substring(0, nPos); 
				strReturn = strReturn.substring(nPos);
				strReturn = strReturn.trim();

				strReturn = strReturn.startsWith(",")? strReturn.substring(1):strReturn;
				strReturn = strBody + "( " + strReturn + "); END;";
			} 

			strReturn = "BEGIN " + strOne + strReturn;
		} 

		if (strArFor.size() > 0) {
			// Declarations are prepended from last to first, so v_Temp1 comes first in the DECLARE
			// list.
			int nCount = strArFor.size() - 1;

			while (nCount >= 0) {
				strOne = "v_Temp" + String.valueOf(nCount + 1) + " " + strArFor.get(nCount) + "; ";
				strReturn = strOne + strReturn;
				nCount--;
			} 

			strReturn = "DECLARE " + strReturn;
		} 

		return strReturn;
	} 

	// 넣기 전에 크기를 확인한다.
	void setAtGrow(int nIndex, String strData) {
		int nCount = m_arList.size();

		if (nCount <= nIndex) {
			int nAdd = m_arList.size() - 1;

			while (nAdd < nIndex) {
				m_arList.add("");
				nAdd++;
			} 
		} 

		m_arList.set(nIndex, strData);
	} 

	// 문자인가...
	boolean IsStringType(String strType) {
		// Exact, case-sensitive match. The list includes the names the keyword table produces,
		// such as LONG for [TEXT] and VARCHAR2.
		return ("CHAR".equals(strType) 
				|| "NCHAR".equals(strType) 
				|| "VARCHAR2".equals(strType) 
				|| "LONG".equals(strType) 
				|| "CHARACTER".equals(strType) 
				|| "VARCHAR".equals(strType) 
				|| "NVARCHAR".equals(strType) 
				|| "TEXT".equals(strType));
	} 

	/**
	 * Callers pass the uppercased, trimmed token, so "[convert]" also matches here, although the
	 * dispatch in doFunctionAnalize checks the token as written.
	 */
	boolean isFunctionWord(String strWord) {
		return ("[CONVERT]".equals(strWord) 
				|| "[STR]".equals(strWord) 
				|| "[RIGHT]".equals(strWord)
				|| "[LEFT]".equals(strWord) 
				|| "[DATEDIFF]".equals(strWord) 
				|| "[DATEADD]".equals(strWord));
	} 
}
