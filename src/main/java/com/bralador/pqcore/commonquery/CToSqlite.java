/*
 * Converts a bracket-token query into SQLite text by the same three stages as CToMSSQL: a keyword
 * table applied with String.replace, owner markers resolved by the QueryStart from setStart, and a
 * word-by-word rewrite of [J_...] join tokens. getOneWord, doJoinAnalize and changeJoin share
 * m_nPos and ms_strOne, so one instance handles one string at a time and m_nPos must be 0 when a
 * pass starts.
 */
package com.bralador.pqcore.commonquery;

import java.util.ArrayList;

public class CToSqlite {

	/**
	 * Read position shared by every getOneWord call; only doAnalize resets it.
	 */
	int	m_nPos		= 0;
	QueryStart m_Start	= null;
	
	public QueryStart getStart() {
		return m_Start;
	}

	public void setStart(QueryStart start) {
		m_Start = start;
	}

	boolean isKorean(int nUnicode) {
		return false;
	}

	/*reads the next word into ms_strOne; a delimiter is returned as a word of its own*/
	String getOneWord(String str, boolean bMove) {		
		if(bMove == true) {
			ms_strOne = "";
			int nLength	= str.length();
			while(m_nPos < nLength) {
				char ch = str.charAt(m_nPos);
				
				if(isKorean(ch) == false) {
					
					// Only these twelve characters split words, and each is returned as a word by
					// itself; quotes, dots, '=' and brackets stay inside words, so "t.id=1" is
					// read as one word.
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

	public String doAnalize(String lpszSource, boolean bCheckLong) {
		/*search look for keyword*/
		m_nPos = 0;
		
		// Marks the system table for owner resolution; must precede the table, whose [SYSOBJECTS]
		// row removes the brackets this search needs.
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
		// The returned query ends just before the first "[P_".
		if(-1 < nP_PrePos && nP_PrePos <= lpszSource.length()) {
			lpszSource = lpszSource.substring(0, nP_PrePos);
		}

		return lpszSource;
	}

	public String doJoinAnalize(String lpszSource) {
		String strResult			= "";

		/*if J_ not exist then return source*/
		if(-1 == lpszSource.indexOf("[J_")) {
			return lpszSource;
		}

		/*split to word*/
		String strOne	= getOneWord(lpszSource, true);

		// Loops until getOneWord finds nothing left; join tokens go to changeJoin, which leaves
		// m_nPos after their closing brace, and all other words, spaces included, are copied as
		// they are.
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
	 * Gathers up to three comma-separated parts from the braces after the join token into arr:
	 * left table, right table, ON condition. Parenthesis depth ga keeps commas inside function
	 * calls or subqueries from splitting, and a nested [J_ token is expanded in place. For
	 * "[J_INNER] {T1,T2,T1.k = T2.k}" the result is "T1 INNER JOIN T2 ON T1.k = T2.k". A "{" must
	 * follow the token.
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

			// The closing brace stores the last part; fewer than three parts leave the remaining
			// slots empty, so "{A,B}" gives "A ... B ON " with an empty condition.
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
	 * Current word of this converter instance.
	 */
	private String ms_strOne="";

	/**
	 * Applied top to bottom by doAnalize, stopping at the null row. Unlike the MSSQL table, [||]
	 * stays "||", [SYSDATE] becomes datetime('now','localtime'), [SUBSTR] stays SUBSTR, and [RAND]
	 * maps to RANDOM.
	 */
	String[][] lpChangeKeyword = {
	{"[CASE]",			"CASE"},
	{"[WHEN]",			"WHEN"},
	{"[ELSE]",		"ELSE"},
	{"[THEN]",		"THEN"},
	{"[END]",			"END"},
	{"[UNION]",		"UNION"},
	{"[CONVERT]",	"CONVERT"},
	{"[SYSDATE]",	"datetime('now','localtime')"},
	{"[SYSDATE_2]",	"datetime('now','localtime')"},
	{"[ISNULL]",	"isnull"},
	{"[RAND]",	"RANDOM"},
	{"[STR]",	"STR"},
	{"[SUBSTR]",	"SUBSTR"},
	{"[LEFT]",	"LEFT"},
	{"[RIGHT]",	"RIGHT"},
	{"[EXEC]",		"EXEC"},
	{"[||]",		"||"},
	{"[=*]",		"=*"},
	{"[BIT]",		"BIT"},
	{"[INT]",		"INT"},
	{"[FLOAT]",	"FLOAT"},
	{"[DECIMAL]",	"DECIMAL"},
	{"[DATE]",		"DATETIME"},
	{"[CHAR]",		"CHAR"},
	{"[VARCHAR2]",	"VARCHAR2"},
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
