/*
 * Rewrites a query of bracketed tokens into MSSQL text: doAnalize swaps keyword tokens by plain
 * replacement, lets the QueryStart given to setStart resolve owner markers, then turns each
 * [J_...] join into JOIN ... ON syntax. The join pass reads words through getOneWord, which
 * advances m_nPos, so a recursive changeJoin continues exactly where its caller stopped and the
 * caller resumes after that join's closing brace. setStart must come before doAnalize.
 */
package com.bralador.pqcore.commonquery;

import java.util.ArrayList;

/**
 * Rewrites the bracketed query tokens into MSSQL text; every call to getOneWord shares the
 * position m_nPos and the current word ms_strOne, so one instance must not tokenize two strings at once.
 */
public class CToMSSQL {

	/**
	 * Next unread index for getOneWord; doAnalize and doJoinAnalizeEx reset it to 0 before each
	 * pass.
	 */
	int	m_nPos		= 0;
	QueryStart m_Start	= null;
	
	public QueryStart getStart() {
		return m_Start;
	}

	public void setStart(QueryStart start) {
		m_Start = start;
	}

	/*reads the next word into ms_strOne; a delimiter is returned as a word of its own*/
	String getOneWord(String str, boolean bMove) {		
		if(bMove == true) {
			ms_strOne = "";
			int nLength	= str.length();
			while(m_nPos < nLength) {
				char ch = str.charAt(m_nPos);
				
				if(isKorean(ch) == false) {
					
					// A delimiter ends a word without being consumed and is returned alone on the
					// next call: on "a,b" the calls yield "a" then ",", leaving m_nPos at 1 then
					// 2. Brackets and underscores are not delimiters, so "[J_LEFT]" is one word.
					if(ch == ' ' || ch == '	' || ch == '\n' || ch == '(' || ch == ')'|| ch == ',' || ch == '{' || ch == '}' || ch == '-'|| ch == '+' || ch == '*' || ch == '/') {
						if("".equals(ms_strOne) == true) {
							ms_strOne = String.valueOf(ch);
							m_nPos ++;
						}
						break;
					}
				}
				ms_strOne = ms_strOne+ch;
				m_nPos ++;
			}
		}
		return str;
	}

	public String doAnalize(String lpszSource, boolean bCheckLong)  {
		/*search look for keyword*/
		m_nPos = 0;
		
		// Runs before the keyword table strips the brackets from [SYSOBJECTS]; the added marker is
		// later resolved by convOwnerInfo.
		if(-1 < lpszSource.indexOf("[SYSOBJECTS]")) {
			lpszSource = lpszSource.replace("[SYSOBJECTS]", "_OWNER_[SYSOBJECTS]");
		}

		for(int ni=0; lpChangeKeyword[ni][0] != null; ni++) {
			lpszSource = lpszSource.replace(lpChangeKeyword[ni][0], lpChangeKeyword[ni][1]);
		}

		/*convert owner*/
		lpszSource = m_Start.convOwnerInfo(lpszSource);

		/*convert join*/
		lpszSource = doJoinAnalize(lpszSource);

		lpszSource = lpszSource.replace("[AND]", "AND");

		/*check possible long*/
		int nP_PrePos = lpszSource.indexOf("[P_");
		// Everything from the first "[P_" on is cut off.
		if(-1 < nP_PrePos && nP_PrePos <= lpszSource.length()) {
			lpszSource = lpszSource.substring(0, nP_PrePos);
		}

		return lpszSource;
	}

	public String doJoinAnalizeEx(String lpszSource) {
		/*search analize*/
		m_nPos = 0;
		
		/*convert join*/
		lpszSource = doJoinAnalize(lpszSource);
		return lpszSource;
	}

	/**
	 * Whitespace words are copied too, so spacing survives; text without "[J_" is returned
	 * untouched and not tokenized.
	 */
	public String doJoinAnalize(String lpszSource) {
		String strResult			= "";

		/*if J_ not exist then return source*/
		if(-1 == lpszSource.indexOf("[J_")) {
			return lpszSource;
		}

		/*split to word*/
		String strOne	= getOneWord(lpszSource, true);

		while(ms_strOne != null && ms_strOne.length() != 0) {
			if(3 <= ms_strOne.length() && "[J_".equals(ms_strOne.substring(0, 3)) == true ) {
				strResult += changeJoin(strOne);
			} else {
				strResult += ms_strOne;
		
			}
			strOne	= getOneWord(strOne, true);			
		}

		return strResult;
	}

	String[][] lpChangeJoin = {
		{"[J_FULLOUTER]",	"FULL OUTER JOIN"},
		{"[J_LEFTOUTER]",	"LEFT OUTER JOIN"},
		{"[J_RIGHTOUTER]",	"RIGHT OUTER JOIN"},
		{"[J_LEFT]",		"LEFT JOIN"},
		{"[J_RIGHT]",		"RIGHT JOIN"},
		{"[J_INNER]",		"INNER JOIN"},
		{null,	null},
	};
	
	int m_nJoinCount = 0;
	
	/**
	 * The token must be followed later by "{", and words between the token and "{" are dropped.
	 * Inside the braces, top-level commas split left table, right table and ON condition, commas
	 * within parentheses stay in their part, and a nested join is rewritten into the current part.
	 * Example: "[J_LEFT] {A, B, A.id = B.id}" becomes "A LEFT JOIN  B ON  A.id = B.id", the space
	 * after each comma kept. A fourth part makes arr.set throw IndexOutOfBoundsException.
	 */
	String changeJoin(String lpszSource) {
		String strResult = "";

		String strOne	= getOneWord(lpszSource, false);
		String strJoin	= ms_strOne;

		/*allocation variable*/
		ArrayList<String> arr = new ArrayList<String>();
		arr.add("");
		arr.add("");
		arr.add("");

		strOne	= getOneWord(strOne, true);

		/*S1. left table*/
		while("{".equals(ms_strOne) == false) {
			strOne	= getOneWord(strOne, true);
		}
		strOne	= getOneWord(strOne, true);

		int ga		= 0;
		int nStep	= 0;
		while(ms_strOne != null && ms_strOne.length() > 0) {
			if ("(".equals(ms_strOne) == true) {
				ga ++;
			} else if (")".equals(ms_strOne) == true) {
				ga --;
			}

			// Tested before the nested-join case because a nested changeJoin consumes its own
			// closing brace.
			if("}".equals(ms_strOne) == true) {
				arr.set(nStep, strResult);
				break;
			}

			if(3 <= ms_strOne.length() && "[J_".equals(ms_strOne.substring(0, 3)) == true ) {
				strResult += changeJoin(strOne);
			} else if (ga == 0 && ",".equals(ms_strOne) == true) {
				arr.set(nStep, strResult);
				nStep ++;
				strResult		= "";
			} else {
				strResult += ms_strOne;
			}
			strOne	= getOneWord(strOne, true);			
		}

		/*change join string*/
		for(int i=0; lpChangeJoin[i][0] != null; i ++) {
			String strBuff	= lpChangeJoin[i][0];
			String strChange= lpChangeJoin[i][1];
			if(strBuff.equals(strJoin) == true) {
				strJoin	= strChange;
				break;
			}			
		}

		m_nJoinCount ++;
		
		/*make real query*/
		String lpA = arr.get(2).toString();
		strResult	= arr.get(0).toString()+" "+strJoin+" "+arr.get(1).toString()+" ON "+ lpA;

		return strResult;		
	}

	/**
	 * Returns false, so every character faces the delimiter test.
	 */
	boolean isKorean(int nUnicode) {
		return false;
	}

	private String ms_strOne="";

	/**
	 * Applied in row order with every occurrence replaced; the null row ends the loop and must
	 * stay last. [J_LEFT] is left intact since it does not contain "[LEFT]".
	 */
	String[][] lpChangeKeyword = {
	{"[CASE]",			"CASE"},
	{"[WHEN]",			"WHEN"},
	{"[ELSE]",		"ELSE"},
	{"[THEN]",		"THEN"},
	{"[END]",			"END"},
	{"[UNION]",		"UNION"},
	{"[CONVERT]",	"CONVERT"},
	{"[SYSDATE]",	"GETDATE ()"},
	{"[SYSDATE_2]",	"GETDATE ()"},
	{"[ISNULL]",	"isnull"},
	{"[STR]",	"STR"},
	{"[SUBSTR]",	"SUBSTRING"},
	{"[LEFT]",	"LEFT"},
	{"[RIGHT]",	"RIGHT"},
	{"[EXEC]",		"EXEC"},
	{"[||]",		"+"},
	{"[=*]",		"=*"},
	{"[BIT]",		"BIT"},
	{"[INT]",		"INT"},
	{"[FLOAT]",	"FLOAT"},
	{"[DECIMAL]",	"DECIMAL"},
	{"[DATE]",		"DATETIME"},
	{"[CHAR]",		"CHAR"},
	{"[VARCHAR2]",	"VARCHAR"},
	{"[TEXT]",		"TEXT"},
	{"[BINARY]",	"BINARY"},
	{"[VARBINARY]",	"VARBINARY"},
	{"[IMAGE]",	"IMAGE"},
	{"?0?",	"0"},
	{"?100?",	"100"},
	{"?101?",	"101"},
	{"?102?",	"102"},
	{"?103?",	"103"},
	{"?104?",	"104"},
	{"?105?",	"105"},
	{"?106?",	"106"},
	{"?107?",	"107"},
	{"?108?",	"108"},
	{"?9?",	"9"},
	{"?109?",	"109"},
	{"?110?",	"110"},
	{"?111?",	"111"},
	{"?112?",	"112"},
	{"?13?",	"13"},
	{"?113?",	"113"},
	{"?114?",	"114"},
	{"?120?",	"120"},
	{"?121?",	"121"},
	{"[SYSOBJECTS]",	"SYSOBJECTS"},
	{"[SYSCOLUMNS]",	"SYSCOLUMNS"},
	{"[NAME]",	"NAME"},
	{"[ID]",		"ID"},
	{"[CRDATE]",	"CRDATE"},
	{"[XTYPE]",	"XTYPE"},
	{"[TYPE]",	"TYPE"},
	{"[REFDATE]",	"REFDATE"},
	{"['P']",	"'P'"},
	{"['S']",	"'S'"},
	{"['TR']",	"'TR'"},
	{"['U']",	"'U'"},
	{"['V']",	"'V'"},
	{"[DATEDIFF]",	"DATEDIFF"},
	{"[DATEADD]",	"DATEADD"},
	{"[HOSTNAME]",	"HOST_NAME()"},
	{"[LEN]",	"LEN"},
	{null,	null},
	};
}
