/*
 * Builds dialect SQL for stored query conditions. doMakeQuery wraps the condition and its tables
 * in a SELECT, hands it to a fresh converter for the chosen database kind, then cuts the converted
 * text apart again; doMakeJoinQuery does the same for join-only rewriting. Each converter gets
 * this object through setStart and calls back convOwnerInfo, which resolves _OWNER_ markers from
 * m_strOwner, set by doMakeQuery, and m_saOwnerList.
 */
package com.bralador.pqcore.commonquery;

import java.util.ArrayList;

/**
 * Turns a stored condition into SQL for the database kind m_nDBKind (0 MSSQL, 1 Oracle, 5 MySQL, 8 SQLite)
 * and splits it back into "where$from" form.
 */
public class QueryStart {

	int m_nDBKind	= 0;
	boolean	m_bIsOracle9i	= false;
	String	m_strOwner		= "";
	/**
	 * Owner names indexed by the number in an _OWNER_(n) marker; getOwnerList returns this list
	 * itself, not a copy.
	 */
	ArrayList<String>	m_saOwnerList	= new ArrayList<String>();
	
	public ArrayList<String> getOwnerList() {
		return m_saOwnerList;
	}

	/**
	 * Reports whether the condition part has non-blank text before any "$". In full mode the whole
	 * string is the condition; otherwise only text after the first " WHERE " (any case, newlines
	 * read as spaces) counts. Example: full "$T2" gives false, full "a=1$T2" gives true.
	 */
	private boolean isHasWhere(String strOldSource, boolean bIsFull) {
		String strAddWhereCondition = strOldSource;
		
		if(bIsFull == false) {
			strAddWhereCondition = strAddWhereCondition.replaceAll("\n", " ");
			
			int nPos = strAddWhereCondition.toUpperCase().indexOf(" WHERE ");
			if(-1 < nPos) {
				strAddWhereCondition = strAddWhereCondition.substring(nPos+7);				
			} else {
				strAddWhereCondition = "";
			}
		}
		String lp = strAddWhereCondition.trim();

		if(lp.length() == 0)
			return false;

		int nPos = lp.indexOf("$");
		if(-1 < nPos) {
			lp = lp.substring(0,nPos).trim();
			if(lp.length() <= 0) {
				return false;
			}
		}
		return true;
	}
	
	public String doMakeQuery(String strOldSource, boolean bIsFull, int lDBKind, boolean bIsOracle9i, String strOwner) 
	{
		String strResult = strOldSource;
		if(strOldSource == null || strOldSource.length() == 0) 
			return strResult;
		
		/*set initialize value*/
		m_nDBKind = lDBKind;
		m_strOwner = strOwner;

		/*wrap the condition into a full select query*/
		if(bIsFull == true) {
			// Text before "$" is the condition and text from "$" on is the table list; "$" becomes
			// a space and "##" becomes #TABLE#. Without "$" the table is #TABLE# alone.
			int nPartPos = strOldSource.indexOf("$");
			if(-1 < nPartPos && nPartPos <= strOldSource.length()) {
				String strCondition	= strOldSource.substring(nPartPos);
				String strSelect	= strOldSource.substring(0, nPartPos);

				strCondition	= strCondition.replace("$", " ");
				strCondition	= strCondition.replaceAll("##", "#TABLE#");

				strResult	= "SELECT * FROM "+strCondition+" WHERE "+strSelect;
			} else if(-1 == nPartPos) {
				strResult	= "SELECT * FROM #TABLE# WHERE "+strOldSource;
			}
		}
		
		// Any kind other than 0, 1, 5 or 8 leaves the query unconverted.
		switch(m_nDBKind) {
		case 0:
			strResult	= doToMSSQL(strResult);
			break;
		case 1:
			strResult	= doToOracle(strResult, isHasWhere(strOldSource, bIsFull));
			break;
		case 5:
			strResult	= doToMySQL(strResult, isHasWhere(strOldSource, bIsFull));
			break;
		case 8:
			strResult	= doToSqlite(strResult);
			break;		
		}

		// Splits the converted SELECT at its first FROM and first WHERE: the table text loses
		// #TABLE# and a leading comma, and a lone _OWNER_ counts as empty. Example: "a = 1$##,T2"
		// becomes "SELECT * FROM  #TABLE#,T2 WHERE a = 1", then "a = 1$T2". With no tables only
		// the condition is returned.
		if(bIsFull == true) {
			int nWherePos	= strResult.indexOf("WHERE");
			int nFromPos	= strResult.indexOf("FROM");

			if(-1 < nFromPos && nFromPos < nWherePos && nWherePos <= strResult.length()) {
				String strRealFrom	= strResult.substring(nFromPos+4, nWherePos);
				String strWhere		= strResult.substring(nWherePos+5);

				strRealFrom	= strRealFrom.replaceAll("#TABLE#", "");	
				strRealFrom = strRealFrom.trim();
				if(strRealFrom != null && strRealFrom.length() > 0 && 1 <= strRealFrom.length()) {
					if(",".equals(strRealFrom.substring(0, 1))) {
						strRealFrom = strRealFrom.substring(1).trim();
					}
				}

				if(strRealFrom.equals("_OWNER_") == true) {
					strRealFrom = "";
				}
				
				if(strRealFrom.length() > 0 && nWherePos+5 <= strResult.length()) {
					strWhere += "$"+strRealFrom;
					strResult = strWhere;
				} else if(nWherePos+5 <= strResult.length()){
					strResult = strResult.substring(nWherePos+5);
				}
			} else {
				if(nWherePos+5 <= strResult.length())
					strResult = strResult.substring(nWherePos+5);
			}
		}
		return strResult.trim();
	}

	public String doMakeJoinQuery(String strOldSource, int lDBKind) {
		String strResult = strOldSource;
		if(strOldSource == null || strOldSource.length() == 0) 
			return strResult;

		// split table and its condition if over two tables
		int nPos = strOldSource.indexOf("$[J_");
		if(-1 == nPos)
			return strResult;
		
		m_nDBKind	= lDBKind;
		m_bIsOracle9i	= false;

		String strReplace = strOldSource.substring(nPos);
		String strCondition = strOldSource.substring(0, nPos);
		
		strReplace = strReplace.replace("$", " ");
		strReplace = strReplace.replaceAll("##", "#TABLE#");
		// An empty condition before "$[J_" is passed to the Oracle converter as having no WHERE
		// content.
		boolean bHasWhere = (strCondition.length() == 0) ? false : true;

		//make from where
		String strQuery = "SELECT * FROM " + strReplace + " WHERE " + strCondition;
		
		// For MSSQL and SQLite only doJoinAnalize runs, so other bracket tokens pass through
		// unchanged.
		switch(m_nDBKind)	{
		case 0:
			CToMSSQL ms;
			ms = new CToMSSQL();
			ms.setStart(this);
			strQuery	= ms.doJoinAnalize(strQuery);
			break;
		case 1:
			CToOracle ora;
			ora = new CToOracle();
			ora.setStart(this);
			ora.set9i(false);
			ora.setHasWhere(bHasWhere);
			strQuery	= ora.doJoinAnalizeEx(strQuery,true);
			break;
		case 5:
			CToMySQL my;
			my = new CToMySQL();
			my.setStart(this);
			// MySQL has no (+) outer join, so the join is written in the ANSI form.
			my.set9i(true);
			strQuery	= my.doJoinAnalizeEx(strQuery,true);
			break;
		case 8:
			CToSqlite lite;
			lite = new CToSqlite();
			lite.setStart(this);
			strQuery	= lite.doJoinAnalize(strQuery);
			break;
		}
		
		int nWherePos	= strQuery.indexOf("WHERE");
		int nFromPos	= strQuery.indexOf("FROM");

		// Cuts the result back into "condition$tables" as doMakeQuery does, but without the lone
		// _OWNER_ check; a condition-only result comes back without "$".
		if(-1 < nFromPos && nWherePos <= strQuery.length()) {
			String strRealFrom = strQuery.substring(nFromPos+4, nWherePos);					
			strRealFrom	= strRealFrom.replaceAll("#TABLE#", "");
			strRealFrom = strRealFrom.trim();
			if(strRealFrom != null && strRealFrom.length() > 0 && ',' == strRealFrom.charAt(0))
				strRealFrom = strRealFrom.substring(1).trim();
			if(strRealFrom.length() > 0 && nWherePos+5 <= strQuery.length()) {
				strQuery = strQuery.substring(nWherePos+5) + "$" + strRealFrom;
			} else {
				if(nWherePos+5 <= strQuery.length())
					strQuery = strQuery.substring(nWherePos+5);
			}
		} else {
			if(nWherePos+5 <= strQuery.length())
				strQuery = strQuery.substring(nWherePos+5);
		}

		strResult = strQuery.trim();
		return strResult;
	}
	
	String doToMSSQL(String strOldSource) {
		String strResult = strOldSource;
		
		// A fresh converter per call keeps its read position and current word from leaking between
		// queries; setStart is required because doAnalize calls back convOwnerInfo.
		CToMSSQL m_cToMSSQL = new CToMSSQL();
		m_cToMSSQL.setStart(this);
		strResult	= m_cToMSSQL.doAnalize(strOldSource, false);
		return strResult;
	}

	/**
	 * Overload that assumes the condition has WHERE content.
	 */
	String doToOracle(String strOldSource)	{
		return doToOracle(strOldSource, true);
	}
	
	String doToOracle(String strOldSource, boolean bHasWhere) {
		String	strResult	= strOldSource;
		
		CToOracle m_cToOracle = new CToOracle();
		m_cToOracle.setStart(this);
		m_cToOracle.setHasWhere(bHasWhere);
		strResult	= m_cToOracle.doAnalize(strOldSource, false);
		return strResult;
	}

	String doToMySQL(String strOldSource) {
		return doToMySQL(strOldSource, true);
	}
	
	String doToMySQL(String strOldSource, boolean bHasWhere) {
		String	strResult	= strOldSource;
		
		CToMySQL m_cToMySQL = new CToMySQL();
		m_cToMySQL.setStart(this);
		m_cToMySQL.setHasWhere(bHasWhere);
		strResult	= m_cToMySQL.doAnalize(strOldSource, false);
		return strResult;
	}
	
	/**
	 * A following "(n)", spaces allowed before it, picks entry n of m_saOwnerList plus a dot,
	 * negatives counting as 0, except for SQLite (kind 8); otherwise m_strOwner is inserted, "."
	 * being turned into empty for good, and an out-of-range n still drops the "(n)". Example: with
	 * list [dbo, sales], "_OWNER_(1)T" gives "sales.T" and "_OWNER_ T" with an empty owner gives
	 * "T". A non-numeric n makes parseInt throw NumberFormatException.
	 */
	public String convOwnerInfo(String strSource) {
		int nPos = strSource.indexOf("_OWNER_");
	
		while(-1 < nPos) {
			String	strLeft		= strSource.substring(0, nPos);
			String	strRight	= strSource.substring(nPos+7).trim();
			int		nOwner		= -1;
			
			if(1 <= strRight.length() && strRight.substring(0, 1).equals("(")) {
				int nRightPos = strRight.indexOf(")");

				if(1 < nRightPos) {
					String strTemp = strRight.substring(1, nRightPos);
					nOwner = Integer.parseInt(strTemp);
					if(nOwner < 0)
						nOwner = 0;
					strRight	= strRight.substring(nRightPos+1);
				} else {
					nOwner		= -1;				
				}
			} else {
				nOwner		= -1;				
			}
				
			if(-1 < nOwner && nOwner < m_saOwnerList.size() && 8 != m_nDBKind) {
				/*check if other owner*/
				strSource	= strLeft+m_saOwnerList.get(nOwner)+"."+strRight;
			} else {
				if(m_strOwner.equals(".")) {
					m_strOwner = "";
				}
				strSource	= strLeft+m_strOwner+strRight;
			}
			// Searching again from the marker's old index finds the next marker, since the
			// replacement text starts there.
			nPos = strSource.indexOf("_OWNER_", nPos);
		}
		return strSource;
	}

	public String doToSqlite(String strOldSource) {
		String	strResult	= strOldSource;
		
		CToSqlite m_cToSqlite = new CToSqlite();
		m_cToSqlite.setStart(this);
		strResult	= m_cToSqlite.doAnalize(strOldSource, false);
		return strResult;
	}	
}
