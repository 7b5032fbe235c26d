/*
 * Rewrites a bracket-token query dialect into Oracle-style SQL text. doAnalize first swaps fixed
 * [TOKEN] and ?n? markers from a lookup table. It then either turns an [EXEC] call into a PL/SQL
 * block, or walks the text token by token, expanding [J_...]{left, right, condition} joins and
 * function tokens such as [CONVERT] or [DATEADD]. All parsing methods share one cursor (m_nPos)
 * and one last-token buffer (ms_strOne) through getOneWord, so nested helpers consume input in
 * place and the caller resumes after them. With m_bIs9i false, join conditions are collected and
 * later emitted as (+) conditions in a WHERE clause; with it true they become ANSI JOIN ... ON
 * text inline.
 */
package com.bralador.pqcore.commonquery;

import java.util.ArrayList;
import java.util.Hashtable;

public class CToMySQL{

	// lookahead용 단어
	String ms_strOne = "";
	/**
	 * Read cursor into the text being parsed; getOneWord moves it and leaves each token in
	 * ms_strOne above. Every parsing method shares this one position, and doAnalize and
	 * doJoinAnalizeEx reset it to 0.
	 */
	int m_nPos = 0;
	
	//버전 9i 이상 여부
	boolean m_bIs9i = false;
	//where 포함 여부
	boolean m_bHasWhere = true;
	
	//사용자 정보
	QueryStart m_Start = null;

	public QueryStart getStart() {
		return m_Start;
	}

	/**
	 * m_Start supplies the owner for convertQuerySysObjectOwner, which takes the first entry of
	 * its owner list, and for the convOwnerInfo pass in doAnalize; when null, that pass is skipped
	 * and the owner filter gets an empty owner.
	 */
	public void setStart(QueryStart pvoStart) {
		this.m_Start = pvoStart;
	}

	public boolean is9i() {
		return m_bIs9i;
	}

	/**
	 * False collects join conditions into a WHERE clause with (+) markers; true writes ANSI JOIN
	 * ... ON text where the join stood.
	 */
	public void set9i(boolean bIs9i) {
		this.m_bIs9i = bIs9i;
	}
	
	public boolean getHasWhere() {
		return m_bHasWhere;
	}

	/**
	 * When false, doJoinAnalize drops a source WHERE that has no pending join conditions, and
	 * writes no AND after pending conditions when there are some.
	 */
	public void setHasWhere(boolean bHasWhere) {
		this.m_bHasWhere = bHasWhere;
	}

	// 전송된 query의 예약어를 저장
	Hashtable m_mapIsChange = new Hashtable();
	//Full, Left, Right
	Hashtable m_mapJoinType = new Hashtable();
	//Join on조건부 변환 등록용
	ArrayList m_saJoinOnList = new ArrayList();
	// 파라미터 및 사용자 편의를 위한 문자열 변경용 리스트 
	ArrayList m_arList = new ArrayList();

	// 쿼리 내 예약어를 실제 구문으로 치환하기 위한 목록
	String lpOraChangeKeyword[][] = {
		
		 { "[CASE]"			, "CASE"					}
		,{ "[WHEN]"			, "WHEN"					}
		,{ "[ELSE]"			, "ELSE"					}
		,{ "[THEN]"			, "THEN"					}
		,{ "[END]"			, "END"						}
		,{ "[UNION]"		, "UNION"					}
		,{ "[SYSDATE]"		, "SYSDATE"					}
		,{ "[SYSDATE_2]"	, "CURRENT_TIMESTAMP"		}
		,{ "[ISNULL]"		, "IFNULL"					}
		,{ "[RAND]"			, "RAND"					}
		,{ "[SUBSTR]"		, "SUBSTR"					}
		,{ "[||]"			, "||"						}
		,{ "[=*]"			, "(+)="					}
		,{ "[BIT]"			, "NUMBER(1)"				}
		,{ "[INT]"			, "NUMBER"					}
		,{ "[FLOAT]"		, "NUMBER"					}
		,{ "[DECIMAL]"		, "NUMBER"					}
		,{ "[DATE]"			, "DATE"					}
		,{ "[CHAR]"			, "CHAR"					}
		,{ "[VARCHAR2]"		, "VARCHAR2"				}
		,{ "[TEXT]"			, "LONG"					}
		,{ "[BINARY]"		, "RAW"						}
		,{ "[VARBINARY]"	, "LONG RAW"				}
		,{ "[IMAGE]"		, "LONG RAW"				}
		,{ "?0?"			, "mon dd yyyy hh:mi"		}
		,{ "?100?"			, "mon dd yyyy hh:mi"		}
		,{ "?101?"			, "mm/dd/yy"				}
		,{ "?102?"			, "yy.mm.dd"				}
		,{ "?103?"			, "dd/mm/yy"				}
		,{ "?104?"			, "dd.mm. yy"				}
		,{ "?105?"			, "dd-mm-yy"				}
		,{ "?106?"			, "dd mon yy"				}
		,{ "?107?"			, "mon dd yy"				}
		,{ "?108?"			, "hh:mi:ss"				}
		,{ "?9?"			, "mon dd, yyyy hh:mi:ss "	}
		,{ "?109?"			, "mon dd, yyyy hh:mi:ss "	}
		,{ "?110?"			, "mm-dd-yy"				}
		,{ "?111?"			, "yy/mm/dd"				}
		,{ "?112?"			, "yyyymmdd"				}
		,{ "?13?"			, "dd mon yyyy hh24:mi:ss"	}
		,{ "?113?"			, "dd mon yyyy hh24:mi:ss"	}
		,{ "?114?"			, "hh24:mi:ss"				}
		,{ "?120?"			, "yyyy-mm-dd hh24:mi:ss"	}
		,{ "?121?"			, "yyyy-mm-dd hh24:mi:ss"	}
		,{ "[SYSOBJECTS]"	, "SYS.ALL_OBJECTS"    	}
		,{ "[SYSCOLUMNS]"	, "USER_TAB_COLUMNS"    }
		,{ "[NAME]"			, "OBJECT_NAME"			}
		,{ "[ID]"			, "OBJECT_ID"			}
		,{ "[CRDATE]"		, "CREATED"				}
		,{ "[XTYPE]"		, "OBJECT_TYPE"			}
		,{ "[TYPE]"			, "OBJECT_TYPE"			}
		,{ "[REFDATE]"		, "LAST_DDL_TIME"		}
		,{ "['P']"			, "'PROCEDURE'"			}
		,{ "['S']"			, "'TABLE'"				}
		,{ "['TR']"			, "'TRIGGER'"			}
		,{ "['U']"			, "'TABLE'"				}
		,{ "['V']"			, "'VIEW'"				}
		,{ "[HOSTNAME]"		, "SYS_CONTEXT('USERENV','TERMINAL')"		}
		,{ "[LEN]"			, "LENGTH"		}				
		,{ null				, null					}
	};

	String lpOraAnalKeyword[] = {
		 "[CONVERT]"		, "#STR#"					
		,null
	};
	
	// Join구문 판별용. SQL문장내 예약어[J_타입고유명]을 실제 SQL문장으로 대체하기 위해 필요하다.
	String lpOraChangeJoin[][] = {
			 {"[J_FULLOUTER]"	, "3"	}
			,{"[J_LEFTOUTER]"	, "1"	}
			,{"[J_RIGHTOUTER]"	, "2"	}
			,{"[J_LEFT]"		, "1"	}
			,{"[J_RIGHT]"		, "2"	}
			,{"[J_INNER]"		, "0"	}
			,{null				, null	}
	};
	
    /**
     * ANSI join text used by changeJoin when m_bIs9i is true; a [J_...] token with no row here is
     * written as is between the two tables.
     */
    String lpChangeJoin2[][] = {
			 {"[J_FULLOUTER]"	, "FULL OUTER JOIN"		}
			,{"[J_LEFTOUTER]"	, "LEFT OUTER JOIN"		}
			,{"[J_RIGHTOUTER]"	, "RIGHT OUTER JOIN"	}
			,{"[J_LEFT]"		, "LEFT JOIN"			}
			,{"[J_RIGHT]"		, "RIGHT JOIN"			}
			,{"[J_INNER]"		, "INNER JOIN"			}
			,{null				, null					}
	};

	/////// 기초 유틸리티 함수 모음

	//기본 변경 키워드 설정
	void initKeywordMap() {
		// Fills each map from its table up to the null sentinel row, and only while the map is
		// empty, so calling this before every parse loads them once per instance.
		int j = 0;
		String ComSmall = null;
		String Value = null;
		if (m_mapIsChange.size() == 0) {
			j = 0;
			while (lpOraChangeKeyword[j][0] != null) {
				ComSmall = lpOraChangeKeyword[j][0];
				Value = lpOraChangeKeyword[j][1];
				m_mapIsChange.put(ComSmall, Value);
				j++;
			}
		}
		//Full, Left, Right
		if (m_mapJoinType.size() == 0) {
			j = 0;
			while (lpOraChangeJoin[j][0] != null) {
				ComSmall = lpOraChangeJoin[j][0];
				Value = lpOraChangeJoin[j][1];
				m_mapJoinType.put(ComSmall, Value);
				j++;
			}
		}
	}

	//String에서 하나의 word를 추출한다.
	//bNext true시 m_nPos부터 구분 문자 전까지를 ms_strOne에 담고, 바로 구분 문자이면 그 한 글자를 담는다.
	//bNext false시 아무것도 하지 않는다.
	String getOneWord(String strString, boolean bNext) {
		// Never changes strString; the input comes back unchanged and the position lives only in
		// m_nPos. A run of non-delimiter characters becomes one token, and the cursor stops on the
		// delimiter, which the next call returns alone. Because '=' and '.' are not delimiters,
		// a.id=b.id stays one token. For "A,(B" the calls give "A", ",", "(", "B", then "" at the
		// end, which ends every caller loop.
		char cData = 0;

		// 검색 
		if (bNext) {
			ms_strOne = "";
			int nEnd = strString.length();
			while (true) {
				// 문자열 끝에 도달하면 그대로 종료
				if (m_nPos >= nEnd) {
					// A word that runs to the end of the input is still kept in ms_strOne; only
					// the call after it yields the empty token.
					return strString;
				}
				cData = strString.charAt(m_nPos);
				if (' ' == cData || '\t' == cData || '\n' == cData
						|| '(' == cData || ')' == cData || ',' == cData
						|| '{' == cData || '}' == cData || '-' == cData
						|| '+' == cData || '*' == cData || '/' == cData) {
					break;
				}
				ms_strOne += cData;
				m_nPos++;
			}
			// This holds only while ms_strOne is still the empty literal set above, meaning the
			// cursor started on a delimiter; that delimiter becomes a one-character token and is
			// stepped over.
			if ("" == ms_strOne) {
				ms_strOne = String.valueOf(cData);
				m_nPos++;
				return strString;
			}
		} 

		return strString;
	}
	
	


	// 쿼리에 owner 조건을 추가한다.
	public String convertQuerySysObjectOwner(String strConvert) {

		// Uppercases the whole query, then adds an owner filter. Each occurrence of WHERE,
		// including one inside a longer word, becomes "where owner='_OWNER_' and"; with no WHERE
		// the filter is appended. Example: with owner APP, "SELECT X FROM T" becomes "SELECT X
		// FROM T where owner='APP' ".
		String strQuery = strConvert.toUpperCase();
		
		if (-1 < strQuery.indexOf("WHERE")) {
			strQuery = strQuery.replaceAll("WHERE", " where owner='_OWNER_' and ");
		} else {
			strQuery += " where owner='_OWNER_' ";
		}
		//owner 정보 추가		
		String strOwner = "";
		if (null != m_Start) {
			strOwner = m_Start.getOwnerList().get(0).toString();
		}
		strQuery = strQuery.replaceAll("_OWNER_", strOwner);

		return strQuery;
	}


	// 쿼리 구문을 오라클 쿼리 구문으로 변경합니다.
	public String doAnalize(String lpszSource, boolean bFile) {

		String lpTemp1 = null;
		String lpTemp2 = null;
		int i = 0;

		// Cursor and pending join conditions persist in fields from any earlier call, so both must
		// start clean here.
		m_nPos = 0;
		m_saJoinOnList.clear();
		initKeywordMap();

		//owner 정보 추가
		if(-1 < lpszSource.indexOf("[SYSOBJECTS]") ) {
			// This runs before the keyword pass, which still matches afterwards because every key
			// in the table contains no lowercase letters.
			lpszSource = convertQuerySysObjectOwner(lpszSource);
		}

		//쿼리내 예약어 키워드 발견시 변경한다.
		i = 0;
		// Replaces every literal occurrence of each key, in table order. Tokens such as [CONVERT],
		// [LEFT] and [J_...] have no row, so they survive for the token parser.
		while (lpOraChangeKeyword[i][0] != null) {
			lpTemp1 = lpOraChangeKeyword[i][0];
			lpTemp2 = lpOraChangeKeyword[i][1];
			lpszSource = lpszSource.replace(lpTemp1, lpTemp2);
			i++;
		}
		//owner 정보 추가
		if (null != m_Start) {
			lpszSource = m_Start.convOwnerInfo(lpszSource);
		}
		
		//exec 인지 일단 체크
		lpTemp1 = lpszSource;
		lpTemp1 = lpTemp1.toUpperCase().trim();
		// Only text whose trimmed, uppercased form starts with [EXEC] takes the procedure path,
		// which skips join parsing and the marker pass below.
		if (6 <= lpTemp1.length() && "[EXEC]".equals(lpTemp1.substring(0, 6))) {
			return doExecAnalize(lpszSource);
		}
		
		//조인키워드 변경
		lpTemp1 = doJoinAnalize(lpszSource, false);

		//if 8i
		if (m_bIs9i == false) {
			// Without 9i, a raw *= is read as a left outer join and =* as a right one. Only the
			// first form found is handled, and [AND] separators get a (+) only in the =* case.
			// Example: "a.x =* b.x[AND]a.y =* b.y" becomes "a.x = b.x(+) AND a.y = b.y".
			i = lpTemp1.indexOf("*=");
			if (-1 < i) {
				//left
				lpTemp1 = lpTemp1.replace("*=","(+) =");
				lpTemp1 = lpTemp1.replace("[AND]","AND");
			} else {
				//right
				i = lpTemp1.indexOf("=*");
				if (-1 < i) {
					lpTemp1 = lpTemp1.replace("=*","=");
					lpTemp1 = lpTemp1.replace("[AND]","(+) AND");
				}
			}
		} else {
			// With 9i, [AND] separators simply become AND.
			lpTemp1 = lpTemp1.replace("[AND]","AND");
		}

		return lpTemp1;
	}

	/**
	 * Runs join and function parsing alone. It resets the same state as doAnalize but skips the
	 * keyword, owner and [AND] passes, so its output can still hold table tokens and [AND].
	 */
	public String doJoinAnalizeEx(String lpszSource, boolean bSaveSQL) {

		m_nPos = 0;
		m_saJoinOnList.clear();
		initKeywordMap();

		return doJoinAnalize(lpszSource, bSaveSQL);
	}

	/**
	 * Copies tokens one by one, expanding [J_...] joins through changeJoin and, unless bSaveSQL is
	 * true, function tokens through doFunctionAnalize; both helpers move the shared cursor past
	 * what they consume. Conditions that changeJoin stores in 8i mode are flushed into the next
	 * WHERE, or placed in front of ORDER, GROUP or HAVING, or added at the end of the text.
	 */
	public String doJoinAnalize(String lpszSource, boolean bSaveSQL) {

		int i = 0;
		// 변경된 쿼리를 담는 변수
		String lpTemp3 = "";
		// 조인을 분석할 쿼리
		String lpTemp2 = "";
		// 임시 쿼리
		String lpTemp1 = "";
		boolean bFile = bSaveSQL;

		lpTemp2 = lpszSource;
		lpTemp3 = "";
		lpTemp2 = getOneWord(lpTemp2, true);
		lpTemp1 = ms_strOne;

		while (lpTemp1 != null && lpTemp1.length() > 0) {
			String strUpper = lpTemp1.toUpperCase().trim();
			// Checked on the raw token, so a lowercase [j_ prefix is copied as plain text.
			if (3 <= lpTemp1.length() && "[J_".equals(lpTemp1.substring(0, 3))) {
				lpTemp3 = lpTemp3 + changeJoin(lpTemp2, bFile);
			} else {
				//Convert나 Substring등 Function 하부 침입용
				if (bFile != true && true == isFunctionWord(strUpper)) {
					lpTemp1 = doFunctionAnalize(lpTemp2);
					lpTemp3 += lpTemp1;
				}
				//Join on에 조건부로 붙어야 하는 corder, where 등을 변경
				else if ("WHERE".equals(strUpper)) {
					// Pending conditions go right after the source WHERE and are tied to its own
					// conditions with AND. Example: pending "a.id = b.id (+) " and source "WHERE
					// b.x = 1" give "WHERE a.id = b.id (+)  AND  b.x = 1".
					int size = m_saJoinOnList.size();
					int k = 0;
					String strOneCond = "";
					while (k < size) {
						if ("" != strOneCond) {
							strOneCond += " AND ";
						}
						strOneCond += m_saJoinOnList.get(k);
						k++;
					}
					if ("" != strOneCond) {
						lpTemp3 += lpTemp1 + " " + strOneCond;
						//where 출력 불필요시 패스
						if (getHasWhere()) {
							lpTemp3 += " AND ";
						}
					} else {
						//where 출력 불필요시 패스
						if (getHasWhere()) {
							lpTemp3 += lpTemp1 + " ";
						}
					}
					// Clearing here keeps the same conditions from being added again at a later
					// WHERE or at the end.
					m_saJoinOnList.clear();
				} else if (m_saJoinOnList.size() > 0
						&& ("ORDER".equals(strUpper) || "GROUP".equals(strUpper) || "HAVING".equals(strUpper))) {
					// A query with joins but no WHERE gets one built from the pending conditions,
					// so the clause lands before ORDER, GROUP or HAVING.
					lpTemp3 += " WHERE ";
					int size = m_saJoinOnList.size();
					for (int k = 0; k < size; k++) {
						lpTemp3 += m_saJoinOnList.get(k);
						if (k < size - 1) {
							lpTemp3 += " AND ";
						}
					}
					lpTemp3 += " " + lpTemp1;
					m_saJoinOnList.clear();
				} else {
					lpTemp3 += lpTemp1;
				}
			}
			lpTemp2 = getOneWord(lpTemp2, true);
			lpTemp1 = ms_strOne;
		}

		// Conditions still pending at the end become a trailing WHERE; lpTemp1 is the empty
		// end-of-input token here.
		if (m_saJoinOnList.size() > 0) {
			lpTemp3 += lpTemp1 + " WHERE ";
			int size = m_saJoinOnList.size();
			for (i = 0; i < size; i++) {
				lpTemp3 += m_saJoinOnList.get(i);
				if (i < size - 1) {
					lpTemp3 += " AND ";
				}
			}
			m_saJoinOnList.clear();
		}

		return lpTemp3;
	}
	
	// sybase join Status 변경, 조건을 기억해 놔야함.
	String changeJoin(String lpszSource, boolean bSaveSQL) {
		//On 조건 추출용
		String lpTemp1 = lpszSource;
		// Expands one join written as [J_type] ... { left, right, condition }, with the cursor
		// just past the join token. Top-level commas inside the braces split the text into the
		// three arSave fields, while commas inside parentheses stay in their field. Nested joins
		// and function tokens are expanded into the current field, and the closing brace is
		// consumed.
		String lpTemp2 = "";
		String strOneCond = "";
		//모드별 필드 저장
		ArrayList arSave = new ArrayList();
		arSave.add("");
		arSave.add("");
		arSave.add("");

		int i = 0;

		// bNext false leaves ms_strOne untouched, so this reads back the [J_...] token the caller
		// just matched.
		lpTemp1 = getOneWord(lpTemp1, false);
		String strMode = ms_strOne;

		//필드 전개 및 저장
		lpTemp1 = getOneWord(lpTemp1, true);
		// Text between the join token and the opening brace is skipped and never copied to the
		// output.
		while (!"{".equals(ms_strOne)) {
			lpTemp1 = getOneWord(lpTemp1, true);
		}
		lpTemp1 = getOneWord(lpTemp1, true);
		lpTemp2 = ms_strOne;

		//if 8i	
		if (m_bIs9i == false) {
			// In 8i mode the join becomes a comma list of the two tables, and the condition goes
			// through joinSetting into m_saJoinOnList for doJoinAnalize to place. Example:
			// [J_LEFT]{A a,B b,a.id = b.id} returns " A a, B b " and stores "a.id = b.id (+) ".
			String doubleString = lpTemp2;
			int nBlock = 0;
			i = 0;
			while (doubleString != null && doubleString.length() > 0) {
				String trimLowerString = doubleString.toUpperCase().trim();
				if ("(".equals(doubleString)) {
					nBlock++;
				}
				if (")".equals(doubleString)) {
					nBlock--;
				}

				if ("}".equals(doubleString)) {
					arSave.set(i, strOneCond);
					break;
				} else {
					if (3 <= doubleString.length() && "[J_".equals(doubleString.substring(0, 3))) {
						strOneCond += changeJoin(lpTemp1, bSaveSQL);
					} else {
						//Convert나 Substring등 Function 하부 침입용
						if (bSaveSQL != true && true == isFunctionWord(trimLowerString)) {
							trimLowerString = doFunctionAnalize(lpTemp1);
							strOneCond += trimLowerString;
						} else if (nBlock == 0 && ",".equals(doubleString)) {
							arSave.set(i, strOneCond);
							i++;
							strOneCond = "";
						} else {
							strOneCond += doubleString;
						}
					}
				}
				lpTemp1 = getOneWord(lpTemp1, true);
				doubleString = ms_strOne;
			}

			// Only the six tokens in lpOraChangeJoin have entries, so any other [J_ token makes
			// get return null and toString throw.
			strOneCond = m_mapJoinType.get(strMode).toString();
			i = Integer.parseInt(strOneCond);
			strOneCond = joinSetting(arSave.get(2).toString(), i);
			//for storing un made query only select query
			m_saJoinOnList.add(strOneCond);
			// on 관련 컬럼 부분은 지움
			String strCur = " " + arSave.get(0).toString() + ", "
					+ arSave.get(1).toString() + " ";
			return strCur;
		}
		//서브 쿼리 같은거 존재하므로 복잡해서 짬
		String doubleString = lpTemp2;
		int nBlock = 0;
		i = 0;
		while (doubleString != null && doubleString.length() > 0) {
			String trimLowerString = doubleString.toUpperCase().trim();
			if ("(".equals(doubleString)) {
				nBlock++;
			} else if (")".equals(doubleString)) {
				nBlock--;
			}

			if ("}".equals(doubleString)) {
				arSave.set(i, strOneCond);
				break;
			}
			if (3 <= doubleString.length() && "[J_".equals(doubleString.substring(0, 3))) {
				// Nested joins in this branch are always parsed with bSaveSQL false, while the 8i
				// branch passes the caller's flag on.
				strOneCond += changeJoin(lpTemp1, false);
			} else {
				//Convert나 Substring등 Function 하부 침입용
				if (bSaveSQL != true && true == isFunctionWord(trimLowerString)) {
					trimLowerString = doFunctionAnalize(lpTemp1);
					strOneCond += trimLowerString;
				} else if (nBlock == 0 && ",".equals(doubleString)) {
					arSave.set(i, strOneCond);
					i++;
					strOneCond = "";
				} else {
					strOneCond += doubleString;
				}
			}
			lpTemp1 = getOneWord(lpTemp1, true);
			doubleString = ms_strOne;
		}
		
		i = 0;
		while (lpChangeJoin2[i][0] != null) {
			String ComSmall = lpChangeJoin2[i][0];
			String Value = lpChangeJoin2[i][1];
			if (ComSmall.equals(strMode)) {
				strMode = Value;
				break;
			}
			i++;
		}

		//on 관련
		String strCur = arSave.get(2).toString();
		
		strOneCond = arSave.get(0) + " " + strMode + " " + arSave.get(1) + " ON " + strCur;
		return strOneCond;
	}


	// 함수들을 분석한다.
	String doFunctionAnalize(String lpszSource) {

		// Expands one function token such as [CONVERT](type, expr, style). It skips to the opening
		// parenthesis and splits the arguments on top-level commas into m_arList through
		// setAtGrow, then passes them to the builder chosen by the token. Nested joins and
		// function tokens inside an argument are expanded in place, whatever bSaveSQL the caller
		// had.
		String lpTemp1 = lpszSource;
		String lpTemp2 = "";
		lpTemp1 = getOneWord(lpTemp1, false);
		String strMode = ms_strOne;

		lpTemp1 = getOneWord(lpTemp1, true);
		while (!"(".equals(ms_strOne)) {
			lpTemp1 = getOneWord(lpTemp1, true);
		}
		lpTemp1 = getOneWord(lpTemp1, true);
		lpTemp2 = ms_strOne;

		m_arList.clear();
		String lpTemp3 = "";
		String doubleString = lpTemp2;
		int nBlock = 0;
		int i = 0;
		String strOneCond = "";
		while (doubleString != null && doubleString.length() > 0) {
			String trimLowerString = doubleString.toUpperCase().trim();
			if ("(".equals(doubleString)) {
				nBlock++;
			}
			if (")".equals(doubleString)) {
				nBlock--;
			}
			// The function's own closing parenthesis takes nBlock from 0 to -1. It ends the last
			// argument and is consumed, while inner pairs such as CHAR(8) stay in the argument
			// text.
			if (-1 == nBlock && ")".equals(doubleString)) {
				setAtGrow(i, strOneCond);
				break;
			}
			if (nBlock == 0 && "(".equals(doubleString)) {
				
			} else {
				if (3 <= doubleString.length() && "[J_".equals(doubleString.substring(0, 3))) {
					strOneCond += changeJoin(lpTemp1, false);
				} else {
					if (true == isFunctionWord(trimLowerString)) {
						trimLowerString = doFunctionAnalize(lpTemp1);
						strOneCond += trimLowerString;
					} else if (nBlock == 0 && ",".equals(doubleString)) {
						setAtGrow(i, strOneCond);
						i++;
						strOneCond = "";
					} else {
						strOneCond += doubleString;
					}
				}
			}
			lpTemp1 = getOneWord(lpTemp1, true);
			doubleString = ms_strOne;
		}

		strMode = strMode.trim();

		if ("[CONVERT]".equals(strMode)) {
			lpTemp3 = doConvertAnalize();
		}else if ("[STR]".equals(strMode)) {
			lpTemp3 = doStrAnalize();
		}else if ("[RIGHT]".equals(strMode)) {
			lpTemp3 = doRightAnalize();
		}else if ("[LEFT]".equals(strMode)) {
			lpTemp3 = doLeftAnalize();
		}else if ("[DATEDIFF]".equals(strMode)) {
			lpTemp3 = doDateDiffAnalize();
		}else if ("[DATEADD]".equals(strMode)) {
			lpTemp3 = doDateAddAnalize();
		}
	
		return lpTemp3;
	}
	
	// DateDiff정리 함수
	String doDateDiffAnalize() {

		// Reads m_arList as (unit, start, end). The unit must be lowercase year, month or day; any
		// other unit, or fewer than three arguments, gives an empty string. Example:
		// [DATEDIFF](day, a, b) becomes "(TO_DATE(b) - TO_DATE(a))".
		int elemSize = m_arList.size();
		if (3 > elemSize) {
			return "";
		}		

		String lpTemp2 = m_arList.get(0).toString();
		String lpTemp3 = m_arList.get(1).toString();
		String lpTemp4 = m_arList.get(2).toString();
		
		lpTemp2 = lpTemp2.trim();
		lpTemp3 = lpTemp3.trim();
		lpTemp4 = lpTemp4.trim();

		String strResult = "";
		// yyyymmdd 포맷 기준임
		if ("year".equals(lpTemp2)) {
			// Compares only the year digits of both values read as yyyymmdd, so 20231231 to
			// 20240101 gives 1.
			strResult = "TO_CHAR(TO_DATE(" + lpTemp4 + ",'yyyymmdd'),'yyyy') - TO_CHAR(TO_DATE(" + lpTemp3 + ",'yyyymmdd'),'yyyy')";
		}
		else if("month".equals(lpTemp2)) {
			strResult = "TRUNC(TO_NUMBER(MONTHS_BETWEEN(" + lpTemp4 + "," + lpTemp3 + ")))";
		}
		else if("day".equals(lpTemp2)) {
			strResult = "(TO_DATE(" + lpTemp4 + ") - TO_DATE(" + lpTemp3 + "))";
		}

		return strResult;
	}

	// DateAdd정리 함수
	String doDateAddAnalize() {

		// Reads m_arList as (unit, amount, date) and returns the shifted date as yyyymmdd text;
		// years become ADD_MONTHS by amount*12. Example: [DATEADD](month, 3, d) becomes
		// "TO_CHAR(ADD_MONTHS(TO_DATE(d),3),'yyyymmdd')".
		int elemSize = m_arList.size();
		if (3 > elemSize) {
			return "";
		}		

		String lpTemp2 = m_arList.get(0).toString();
		String lpTemp3 = m_arList.get(1).toString();
		String lpTemp4 = m_arList.get(2).toString();
		
		lpTemp2 = lpTemp2.trim();
		lpTemp3 = lpTemp3.trim();
		lpTemp4 = lpTemp4.trim();

		String strResult = "";
		// yyyymmdd 포맷 기준임
		if ("year".equals(lpTemp2)) {
			strResult = "TO_CHAR(ADD_MONTHS(TO_DATE(" + lpTemp4 + ")," + lpTemp3 + "*12),'yyyymmdd')";
		}
		else if("month".equals(lpTemp2)) {
			strResult = "TO_CHAR(ADD_MONTHS(TO_DATE(" + lpTemp4 + ")," + lpTemp3 + "),'yyyymmdd')";
		}
		else if("day".equals(lpTemp2)) {
			strResult = "TO_CHAR((TO_DATE(" + lpTemp4 + ",'yyyymmdd')+" + lpTemp3 + "),'yyyymmdd')";
		}

		return strResult;
	}


	// Convert정리 함수
	String doConvertAnalize() {

		// Reads m_arList as (target type, expression, optional style). A size in the type, as in
		// CHAR(8), is split off into size and must be an integer or parseInt throws; without one,
		// size stays 0.
		int elemSize = m_arList.size();
		if (2 > elemSize) {
			return "";
		}
		String lpTemp2 = m_arList.get(0).toString();
		String lpTemp3 = m_arList.get(1).toString();
		String lpTemp4 = "";
		if (2 < m_arList.size()) {
			lpTemp4 = m_arList.get(2).toString();
		}
		String strTemp = lpTemp3.toUpperCase();
		// char 부분 Char(8) 이런거 처리용
		boolean bReaded = false;
		String strResult = "";
		String lpTempLow = lpTemp2;

		int nPos = -1;
		int nEnd = -1;
		int size = 0;
		String strSize = "";
		nPos = lpTempLow.indexOf("(");
		nEnd = lpTempLow.indexOf(")");
		if (-1 != nPos && -1 != nEnd && nEnd <= lpTempLow.length()) {
			strSize = lpTempLow.substring(nPos + 1, nEnd);
			lpTempLow = lpTempLow.substring(0, nPos);
			size = Integer.parseInt(strSize);
		}

		// 날짜 값은 TO_CHAR 후 SUBSTR로 변환
		int t = 0;
		// If the expression mentions SYSDATE, ADD_MONTHS or TO_DATE and a style is given, the
		// value is formatted with TO_CHAR and cut to size. Example: [CONVERT](CHAR(10), SYSDATE,
		// 'yyyy-mm-dd') gives "SUBSTR( TO_CHAR(  SYSDATE,  'yyyy-mm-dd'),1,10 )". A style without
		// a quote is trimmed and quoted.
		t = strTemp.indexOf("SYSDATE");
		int nPls1 = 0;
		int nPls2 = 0;
		int nPls3 = 0;
		if (-1 < t) {
			nPls1 = t;
		} else {
			nPls1 = -1;
		}
		t = strTemp.indexOf("ADD_MONTHS");
		if (-1 < t) {
			nPls2 = t;
		} else {
			nPls2 = -1;
		}
		t = strTemp.indexOf("TO_DATE");
		if (-1 < t) {
			nPls3 = t;
		} else {
			nPls3 = -1;
		}
		if ((-1 < nPls1) || (-1 < nPls2) || (-1 < nPls3)) {
			if (2 < m_arList.size() && -1 < lpTemp4.indexOf("'")) {
				strResult = "SUBSTR( TO_CHAR( " + lpTemp3 + ", " + lpTemp4 + "),1," + String.valueOf(size) + " )";
				bReaded = true;
			} else if (2 < m_arList.size()) {
				strResult = "SUBSTR( TO_CHAR( " + lpTemp3 + ", '"+ lpTemp4.trim() + "'),1," + String.valueOf(size) + " )";
				bReaded = true;
			}
		}

		// Otherwise the type name alone decides: string types give SUBSTR to size or TO_CHAR, DATE
		// gives TO_DATE, and anything else gives TO_NUMBER. The name is matched as written, so it
		// must be uppercase with no surrounding spaces.
		if (false == bReaded) {
			// 형 변환만 필요한 경우
			if (true == IsStringType(lpTempLow)) {
				if (size != 0) {
					strResult = "SUBSTR( " + lpTemp3 + ", 1, " + String.valueOf(size) + " )";
				} else {
					strResult = "TO_CHAR(" + lpTemp3 + ")";
				}
			} else if ("DATE".equals(lpTempLow)) {
				strResult = "TO_DATE(" + lpTemp3 + ")";
			} else {
				strResult = "TO_NUMBER(" + lpTemp3 + ")";
			}
		}

		return strResult;
	}

	// str
	String doStrAnalize() {
		// Rounds the first argument and cuts it as text. A second argument gives the length and a
		// third the decimal places. Example: [STR](x, 10, 2) becomes "SUBSTR (ROUND(x,  2), 1,
		// 10)"; zero or more than three arguments give an empty string.
		int up = m_arList.size();
		String strResult = "";
		if (up == 1) {
			strResult = "SUBSTR (ROUND(" + m_arList.get(0) + ", 0), 1, LENGTH("
					+ m_arList.get(0) + "))";
		} else if (up == 2) {
			strResult = "SUBSTR (ROUND(" + m_arList.get(0) + ", 0), 1, "
					+ m_arList.get(1) + ")";
		} else if (up == 3) {
			strResult = "SUBSTR (ROUND(" + m_arList.get(0) + ", "
					+ m_arList.get(2) + "), 1, " + m_arList.get(1) + ")";
		}

		return strResult;
	}
	
	// right
	String doRightAnalize() {

		// Takes the last n characters by starting at LENGTH - (n - 1). The count is parsed as
		// written, so [RIGHT](col,3) gives "SUBSTR( col, LENGTH(col) - 2, 3)", while a space
		// before the 3 makes parseInt throw.
		if (2 > m_arList.size()) {
			return "";
		}
		String szLeft = m_arList.get(0).toString();
		String szRight = m_arList.get(1).toString();
		
		return "SUBSTR( " + szLeft + ", LENGTH(" + szLeft + ") - " + String.valueOf(Integer.parseInt(szRight) - 1) + ", " + szRight + ")";
	}
	
	// left
	String doLeftAnalize() {

		// The count is copied as text, not parsed, so any expression is accepted.
		if (2 > m_arList.size()) {
			return "";
		}

		return "SUBSTR( " + m_arList.get(0).toString() + ", 1, " + m_arList.get(1).toString() + ")";
	}

	
	// join 조건을 분석해 where 절이냐 join 절이냐를 분석해 준다.
	String joinSetting(String strJoin, int nJoinType) {

		// Adds Oracle (+) outer-join markers to a condition, using the type numbers from
		// lpOraChangeJoin. An empty condition, type -1 or an unknown type gives an empty string,
		// and inner joins return the condition unchanged.
		String strResult = strJoin;
		//no join
		if (-1 == nJoinType || "" == strResult) {
			return "";
		}
		
		switch(nJoinType)
		{
			  case 0: //Inner
				  break;
			  // Left join puts the marker after the right-hand operand of each [AND]-separated
			  // condition. Example: "a.x = b.x[AND]a.y = b.y" becomes "a.x = b.x(+) AND a.y = b.y
			  // (+) ".
			  case 1: //left
	
				  strResult = strResult.replace("[AND]",
						  "(+) AND");
	
				  strResult = strResult + " (+) ";
				  break;
			  // Right join puts the marker before each spaced " = ", so "a.x = b.x" becomes
			  // "a.x(+) = b.x"; an = without spaces around it gets no marker.
			  case 2: //right
	
				  strResult = strResult.replaceAll(" = ",
						  "(+) = ");
	
				  strResult = strResult.replace("[AND]",
						  "AND");
				  break;
			  // Full outer join returns two variants joined by #FULL#. A condition using <, > or !
			  // is duplicated unchanged. Otherwise the first copy marks the left side of every =
			  // and the second marks the end. Example: " a.x = b.x" gives " a.x (+) = b.x#FULL#a.x
			  // = b.x (+)".
			  case 3: // full outer
				  if(-1 < strResult.indexOf("<") || -1 < strResult.indexOf(">") || -1 < strResult.indexOf("!")) {
					  strResult = strResult + "#FULL#" + strResult;
				  }
				  else {
					  String strTemp = "";
					  strTemp = strResult.replaceAll("=", "(+) =");
					  String strTrim = strResult.trim();
					  if(-1 < strTrim.indexOf("#AN")) {
						  strTrim = strTemp.replaceAll("#AN", "(+) #AN");				
					  }
					  else {
						  strTrim = strTrim + " (+)";
					  }
					  strResult = strTemp + "#FULL#" + strTrim;
				  }
				  break;
			  default:
				  strResult = "";
				  break;
		}		

		return strResult;
	}
	
	
	// Execute 문 분석
	String doExecAnalize(String lpszSource){

		// 변경된 쿼리를 담는 변수
		String lpTemp3 = "";
		// 조인을 분석할 쿼리
		String lpTemp2 = lpszSource;
		// Rewrites an [EXEC] call into a PL/SQL block. Tokens are copied and function tokens
		// expanded, while each [P_type] declaration is moved out: its type text goes into arSave
		// and the call gets ", v_TempN" instead. The result is "DECLARE v_Temp1 ...; BEGIN proc(
		// args); END;", or just the BEGIN block when nothing was declared.
		String strNext = lpTemp2;
		String strLowNext = "";
		strNext = getOneWord(strNext, true);
		strLowNext = ms_strOne;

		int i = 0;
		ArrayList arSave = new ArrayList();

		while(strLowNext != null && strLowNext.length() > 0) {

			// 다음 단어로 진행할지 여부
			boolean bGet = false;
			String strInner = strLowNext;
			strInner = strInner.toUpperCase();
			strInner = strInner.trim();
			//그 다음은 바로 실행가능한 로직을 해석함.
			//펑션 사용이면서 인자영역으로 파고듦
			if (true == isFunctionWord(strInner)) {
				strInner = doFunctionAnalize(strNext);
				lpTemp3 += strInner;
				bGet = true;
			}
			//변수영역이므로 해석
			else if (3 <= strLowNext.length() && "[P_".equals(strLowNext.substring(0, 3)) ) {

				//필요시 변수명 까지 검색
				String strVarName = strLowNext.replace("[P_", "[");
				// 변수명에 해당하는 타입 토큰을 찾는다.
				String strVarStatus = m_mapIsChange.get(strVarName).toString();

				//변수명에 해당하는 접근 설정 문구 콜
				strInner = "";
				// [P_ becomes [ to find the type in the keyword map, so [P_VARCHAR2] yields
				// VARCHAR2, and a type with no row makes get return null. The loop then appends
				// following whitespace and any parenthesised size, so "[P_VARCHAR2] (20)" stores
				// "VARCHAR2 (20)".
				int nBlock = 0;
				do {
					strNext = getOneWord(strNext, true);
					strLowNext = ms_strOne;

					strInner = strLowNext;
					strInner = strInner.trim();
					if( "(".equals(strInner) ){
						nBlock++;
					}
					if( ")".equals(strInner) ){
						// Reading one token past the closing parenthesis leaves it in ms_strOne,
						// and because bGet stays false the outer loop handles that token next
						// instead of skipping it.
						strNext = getOneWord(strNext, true);
						nBlock--;
					}
					if( "".equals(strInner) || nBlock > 0 || ")".equals(strInner) ){
						strVarStatus += strLowNext;
					}
				}
				while( ("".equals(strInner) || nBlock > 0) && !"".equals(strLowNext) );

				// 변수파싱을 돌며 입력 소스 변경해둠
				arSave.add(strVarStatus);
				// N is the 1-based count of declarations so far, matching the names written into
				// DECLARE below.
				strVarStatus = "v_Temp" + String.valueOf(arSave.size());

				//만들어낸 인자를 쿼리에 붙여줌
				strInner = ", " + strVarStatus;
				// The leading comma is stripped again later when this is the first argument after
				// the procedure name.
				lpTemp3 += strInner;
			}
			else {
				lpTemp3 += strLowNext;
				bGet = true;
			}

			// With bGet false, ms_strOne is re-read, so the token that ended a declaration is
			// handled in the next pass.
			strNext = getOneWord(strNext, bGet);
			strLowNext = ms_strOne;

		}

		//exec 로 고정된 뒤를 찾음
		strLowNext = lpTemp3.trim();
		strNext = "";
		// 앞 8글자 제거
		if( 8 <= strLowNext.length())
		{
			strNext = strLowNext.substring(8);
		}

		// Stored Procedure 조건을 분석하여 BEGIN @PROCEDURE( 의 형태인지
		// PROCEDURE라는 단어가 뒤에 있는 형태인지 분석하여 쿼리 변경

		strNext = strNext.trim();
		// tab을 공백 4칸으로 대체
		strNext = strNext.replaceAll( "\t", "    " );
		// The first space splits the procedure name from its arguments, which are then wrapped in
		// parentheses. Example: "PROC_A 1, 2" becomes "BEGIN PROC_A( 1, 2); END;", while a name
		// with no space after it is returned without BEGIN.
		int nPos = strNext.indexOf( " " );
		String strTemp2 = "";

		// Stored Procedure의 형태를 변경함
		if( -1 < nPos && nPos <= strNext.length() ) {
			String strTemp3 = strNext.substring( 0, nPos );
			strTemp2 = strNext.substring( nPos );

			// strTemp2 starts with the space found above, so nPos2 is 0 and strTemp4 is empty.
			int nPos2 = strTemp2.indexOf( " " );

			if( -1 < nPos2 && nPos2 <= strNext.length() ) {
				String strTemp4 = strTemp2.substring( 0, nPos2 );
				strTemp2 = strTemp2.substring( nPos2 );
				strTemp2 = strTemp2.trim();

				// 입력문구 변경
				if( strTemp2.startsWith( "," ) ){
					strTemp2 = strTemp2.substring( 1 );
				}

				strTemp2 = strTemp4 + "( " + strTemp2 + "); END;";
			}
			strNext = "BEGIN " + strTemp3 + strTemp2;
		}

		//DECLARE를 위한 SQL생성시 전처리
		if (arSave.size() > 0) {
			// Declarations are prepended from last to first so they end up in order, as in
			// "DECLARE v_Temp1 VARCHAR2 (20); BEGIN ...".
			for (i = arSave.size() - 1; i >= 0; i--) {
				String strTest = "v_Temp" + String.valueOf(i + 1) + " " + (String)arSave.get(i) + "; ";
				strNext = strTest + strNext;
			}
			strNext = "DECLARE " + strNext;
		}

		return strNext;
	}
	
	//데이터 집어넣기
	//내가 원하는 Index 이상일경우 엘레먼트 추가하면서 원하는 위치에 맞게 증가시킨다.
	void setAtGrow(int nIndex, String strData){
		
		// Pads m_arList with empty strings until nIndex exists, then sets it. The loop starting at
		// nUp - 1 adds nIndex - nUp + 1 entries: size 0 with index 0 adds one, and size 1 with
		// index 3 adds three.
		int nUp = m_arList.size();
		//빈 문자열 채움
		if (nUp <= nIndex) {
			for(int i = nUp - 1; i < nIndex; i++){
				m_arList.add("");
			}
		}
		//data changing
		m_arList.set(nIndex, strData);
	}
	
	//문자열타입인지 아닌지 판별한다..(오라클기준)
	boolean IsStringType(String strData) {

		// Exact, case-sensitive match against uppercase type names, so CHAR(8) must have its size
		// removed first, as doConvertAnalize does.
		String strTemp = strData;
		if("CHAR".equals(strTemp)
			|| "NCHAR".equals(strTemp)
			|| "VARCHAR2".equals(strTemp)
			|| "LONG".equals(strTemp)
			|| "CHARACTER".equals(strTemp)
			|| "VARCHAR".equals(strTemp)
			|| "NVARCHAR".equals(strTemp)
			|| "TEXT".equals(strTemp)) {
			return true;
		}
		return false;

	}

	//isFunctionWord
	boolean isFunctionWord(String strData) {
		
		// The six tokens here are exactly those doFunctionAnalize dispatches on, and every caller
		// passes the token uppercased.
		String strTemp = strData;
		if (
			"[CONVERT]".equals(strTemp)
			|| "[STR]".equals(strTemp)
			|| "[RIGHT]".equals(strTemp)
			|| "[LEFT]".equals(strTemp)
			|| "[DATEDIFF]".equals(strTemp)
			|| "[DATEADD]".equals(strTemp)
		) {
			return true;
		}
		return false;
	}

}
