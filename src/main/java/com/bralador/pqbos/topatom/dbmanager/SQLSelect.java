/*
 * Turns a stored SQL template full of tags into SQL text for a given database kind and operation,
 * and can also list the tables the template names. serialize fills the template, the extra WHERE,
 * GROUP, HAVING and ORDER texts and the field arrays from an archive; getSQLSelect then calls
 * parsingSQLStmt and appends those extra clauses. parsingSQLStmt splits the template at its first
 * WHERE, resolves join and #TABLE_ tags in the front part, and hands the condition part to
 * parsingWhere, which resolves #JOIN and #COND tags with kissParsingJoinCond and
 * parsingNextPrevQuery. The helpers pass extra results back through StringBuffer arguments, with
 * booleans stored as "true" or "false" text. #VALUE tags met while parsing add entries to
 * m_saDBAtom and m_alInputRefAtomList, which are kept across calls.
 */
package com.bralador.pqbos.topatom.dbmanager;

import com.bralador.pqbos.topatom.extra.Information;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.ShiftLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

import java.util.ArrayList;

public class SQLSelect extends CObjectX{
    /**
     * Tagged SQL template loaded by serialize; parsing works on local copies of it.
     */
    protected String m_strSQLSelect;
    /**
     * This field and the three below hold extra clause text that getSQLSelect splices into the
     * parsed SQL; each one is skipped when it is empty.
     */
    protected String m_strCondition;
    protected String m_strSort;
    protected String m_strHaving;
    protected String m_strGroup;
    protected int m_nFieldCnt;
    protected boolean m_bMakeSQL; 
    /**
     * Join kind read from the archive. parsingSQLStmt uses it only when it is 0, 1 or 2, and
     * otherwise uses 1.
     */
    protected int m_nJoinKind;
    /**
     * serialize empties this array before reading, so a second load does not append to the first.
     */
    protected CObArray m_arFieldDWord;
    public CObArray getFieldDWordArray(){return m_arFieldDWord;}
    /**
     * Read only from archives whose "__DM" version is above 102. serialize strips each entry's
     * "@..." segment, and getTabViewID reads the first entry.
     */
    private CStringArray m_arFieldList;
    public CStringArray getFieldList(){return m_arFieldList;}
    /**
     * When true and the operation is 0, parsingWhere removes every #COND tag that holds a #VALUE
     * instead of binding it.
     */
    private boolean m_bRealNormalQuery;
    public boolean getIsRealNormalQuery(){return m_bRealNormalQuery;}
    public void setIsRealNormalQuery(boolean bIsRealNormalQuery){ m_bRealNormalQuery = bIsRealNormalQuery;}
    
    /**
     * One "var$owner$type$Y|N" entry is appended for each #VALUE whose table and field resolve, on
     * every parse, with no duplicate check.
     */
    private CStringArray m_saDBAtom;
    public CStringArray getDBAtom(){return m_saDBAtom;}
    
    /**
     * Distinct bind variable names from #VALUE tags, kept in first-seen order; the list is created
     * on first use.
     */
    private ArrayList<String> m_alInputRefAtomList = null;
    public SQLSelect(){
        super();
    }
    
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException{
        super.serialize(ar);
        if (!ar.isStored()){
            m_nFieldCnt = ar.toInt();
            m_nJoinKind = ar.toInt();
            m_strSQLSelect = ar.toStringX();
            m_strCondition = ar.toStringX();
            m_strGroup = (ar.toStringX());
            m_strHaving = (ar.toStringX());
            m_strSort = ar.toStringX();
            if (m_arFieldDWord==null)
                m_arFieldDWord = new CObArray();
            m_arFieldDWord.removeAll();
            m_arFieldDWord.serialize(ar);
           
            if(ar.getVersion("__DM") > 102){
                if (m_arFieldList==null)
                    m_arFieldList = new CStringArray();
                m_arFieldList.serialize(ar);
                String strRef = null;
                for (int ii=0; ii < m_arFieldList.getCount(); ii++){
                    // Removes the text from the first "@" up to, but not including, the first "$",
                    // so "A@R1$B" becomes "A$B". The "$" must come after the "@" or substring
                    // throws.
                    if (-1<(strRef = (String)m_arFieldList.getAt(ii)).indexOf("@")){
                        String strDefaultRef = strRef.substring(strRef.indexOf("@"), strRef.indexOf("$"));
                        m_arFieldList.setAt(ii, strRef.replace(strDefaultRef, ""));
                    }
                }
            }
            
        }
    }
    /**
     * With no DBMaster, the raw template is returned untouched. Otherwise the parsed SQL gets the
     * stored condition, group, having and sort added in that order, because each helper places its
     * clause relative to those already present. Any exception is printed, and the text built so
     * far is returned.
     */
    public String getSQLSelect(DBMaster objDBMaster, int nDBOperation){
        String strOutSQL = "";
    
        if (objDBMaster != null){
            String strTempSQL = m_strSQLSelect;
            
            try{
                strOutSQL = parsingSQLStmt(objDBMaster, nDBOperation);
                // The "_ALONE_LOAD" sentinel from parsingWhere is passed out as it is, without the
                // extra clauses.
                if(strOutSQL.equals("_ALONE_LOAD")) return strOutSQL;
                String strWhere = m_strCondition;
                String strHaving = m_strHaving;
                String strGroup = m_strGroup;
                String strSort = m_strSort;
                
                // Where Statement
                if(strWhere.length() > 0)
                    strOutSQL = addWhereStatement(strOutSQL, strWhere);
                // The subquery marker is removed here in case the where text above did not
                // consume it. addWhereStatement uses it as an insertion point.
                if(-1 < strOutSQL.indexOf("#SUBQUERY_PREVNEXTOPERATION#")){
                    strOutSQL = strOutSQL.replace("#SUBQUERY_PREVNEXTOPERATION#", "");
                }
                
                // Group Statement
                if(strGroup.length() > 0)
                    strOutSQL = addGroupStatement(strOutSQL, strGroup);
               
                // Having Statement
                if(strHaving.length() > 0)
                    strOutSQL = addHavingStatement(strOutSQL, strHaving);
                
                // Order by Statement
                if(strSort.length() > 0)
                    strOutSQL = addOrderByStatement(strOutSQL, strSort);
                
                // Puts back the copy of the template taken before parsing.
                m_strSQLSelect = strTempSQL;
                
            }catch(Exception e){
                e.printStackTrace();
            }   
        }else{
            return m_strSQLSelect;
        }
        
        return strOutSQL;
    }
    /**
     * Returns "" for a null DBMaster or an empty template. Otherwise it returns the resolved
     * SELECT with its WHERE and any FOR UPDATE or FETCH FIRST suffix, or the "_ALONE_LOAD"
     * sentinel.
     */
    public String parsingSQLStmt(DBMaster pDBMaster, int nDBOperation){
    	if (pDBMaster == null||0 ==this.m_strSQLSelect.length()) 
			return "";
		String strWhere = "";
		String strOutSQL = this.m_strSQLSelect;

		int nPosition = 0;
		String strTemp = strOutSQL;

		nPosition = strTemp.toUpperCase().indexOf(" WHERE ");
		if (-1 != nPosition){
			// The index works out to nPosition+7, the text after " WHERE ". For "SELECT a FROM t
			// WHERE x", the match is at 15, so strWhere is "x" and strTemp is "SELECT a FROM t".
			strWhere = strTemp.substring( strTemp.length()-(strTemp.length()-nPosition-7));
			strTemp = strTemp.substring(0, nPosition);
		}

		int nDBKind = pDBMaster.getDefaultDBKind();
		// The clamp matters because parsingTableList indexes a three-entry array with this value.
		int nJoinKind = 1;
		if(0 <= m_nJoinKind && 2>= m_nJoinKind)
			nJoinKind = m_nJoinKind;

		// Joins are resolved before tables. parsingTableList finds the end of each #ON tag by its
		// ")", and for kinds 1 to 3 parsingTableFormat strips every parenthesis after FROM.
		strTemp = parsingTableList(strTemp, nDBKind, nJoinKind);
		strOutSQL = parsingTableFormat(strTemp, nDBKind, nDBOperation, pDBMaster);

		boolean bIsAddDB2 = false;
		if (strWhere.length() > 0){
			strTemp = strWhere;
			StringBuffer sbWhere = new StringBuffer(strTemp);
			// parsingWhere returns the rewritten SELECT part and writes the rewritten condition
			// and the FETCH FIRST flag back into these two buffers.
			StringBuffer sbIsAddDB2 = new StringBuffer(Boolean.toString(false));
			strOutSQL = parsingWhere(strOutSQL, nDBOperation, nJoinKind, pDBMaster, sbWhere, sbIsAddDB2);
			strWhere = sbWhere.toString();
			bIsAddDB2 = getBoolean(sbIsAddDB2.toString());
			if(strOutSQL.equals("_ALONE_LOAD")) return "_ALONE_LOAD";
		}

		strTemp = strWhere.trim();
		// Drops parenthesis groups left empty after conditions were removed, so "( ) AND a=1"
		// becomes " AND a=1". A group with text is kept and the search moves on. Only the first
		// ")" after each "(" is checked.
		nPosition = strTemp.indexOf("(");
		while (-1 != nPosition){
			int nPosition2 = strTemp.indexOf(")", nPosition);
			if( 0 <  strTemp.substring(nPosition+1, nPosition2).trim().length())
				nPosition = strTemp.indexOf("(", nPosition+1);
			else{
				strTemp = strTemp.substring(0, nPosition)+strTemp.substring( nPosition2+1);
				nPosition =((0<strTemp.length())?strTemp.indexOf("(", nPosition+1):-1);
			}
		}
		nPosition = 0;
		int nPosition2 = 0;
		// 5 is the length of " AND ". Leading AND words with only blanks before them are cut, so "
		// AND a=1" becomes "a=1".
		nPosition2 = 5;
		if(0 < strTemp.length()){
			String strUpper = strTemp.toUpperCase();
			nPosition = strUpper.indexOf(" AND ");
			while(-1 != nPosition && 0 >= strTemp.substring(0, nPosition).trim().length()){
				strTemp = strTemp.substring(nPosition+nPosition2);
				strUpper = strUpper.substring(nPosition+nPosition2);
				nPosition = strUpper.indexOf(" AND ");
			}
		}
		if(0 < strTemp.length())
			strOutSQL += " WHERE " + strTemp;

		if(6 == nDBOperation){
			if (0 != nDBKind)
			{
				String str = " FOR UPDATE";
				strOutSQL += str;
			} 
		}

		// Set by parsingNextPrevQuery for a next operation on kind 4, which limits the result to
		// one row.
		if(bIsAddDB2)
			strOutSQL += " FETCH FIRST 1 ROWS ONLY ";
		// __LP__ and __RP__ stand for literal parentheses. Restoring them last keeps them out of
		// the parenthesis-based tag parsing and the empty-group removal above.
		strOutSQL = strOutSQL.replace("__LP__", "(");
		strOutSQL = strOutSQL.replace("__RP__", ")");
		return strOutSQL;
    }
    /**
     * Joins with AND when any " WHERE " already exists, including one inside a subquery. The
     * clause goes before the first GROUP, or else the first ORDER, or else at the subquery marker,
     * or else at the end.
     */
    private String addWhereStatement(String strTempSql, String strCondition){
        String strOutSQL = strTempSql;
        
        try{
            String strTmp = null;
            String strUpper = strOutSQL.toUpperCase();
            String strWhere = "";
            if(-1 < strUpper.indexOf(" WHERE ")){
                strWhere = " AND "+strCondition;
            }else{
                strWhere = " WHERE "+strCondition;
            }
            int nIdx = strUpper.indexOf(" GROUP ");
            if(-1 < nIdx){
                strOutSQL = strOutSQL.substring(0, nIdx) + strWhere + strOutSQL.substring(nIdx);
            }else{
                nIdx = strUpper.indexOf(" ORDER ");
                if(-1 < nIdx){
                    strOutSQL = strOutSQL.substring(0, nIdx) + strWhere + strOutSQL.substring(nIdx);
                }else{
                    // Only reached when there is no GROUP or ORDER. parsingNextPrevQuery puts this
                    // marker at the end of its MIN or MAX subquery, so the condition lands inside
                    // that subquery.
                    strTmp = "#SUBQUERY_PREVNEXTOPERATION#";
                    nIdx = strUpper.indexOf(strTmp);
                    if(-1 < nIdx){
                        strOutSQL = strOutSQL.substring(0, nIdx) + strWhere + strOutSQL.substring(nIdx);
                        strOutSQL = strOutSQL.replace(strTmp, "");
                    }else{
                        strOutSQL += strWhere;
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        
        return strOutSQL;
    }
    /**
     * An existing GROUP gets ", x" spliced in before HAVING or ORDER, which extends its column
     * list: "... GROUP BY a ORDER BY a" plus "b" gives "... GROUP BY a, b ORDER BY a". Otherwise a
     * new GROUP BY goes in the same place.
     */
    private String addGroupStatement(String strTempSql, String strGroup){
        String strOutSQL = strTempSql;
        
        try{
            String strUpper = strOutSQL.toUpperCase();
            String strGroup2 = "";
            if(-1 < strUpper.indexOf(" GROUP ")){
                strGroup2 = ", "+strGroup;
            }else{
                strGroup2 = " GROUP BY "+strGroup;
            }
            int nIdx = strUpper.indexOf(" HAVING ");
            if(-1 < nIdx)
                strOutSQL = strOutSQL.substring(0, nIdx)+strGroup2+strOutSQL.substring(nIdx);
            else{
                nIdx = strUpper.indexOf(" ORDER ");
                if(-1 < nIdx)
                    strOutSQL = strOutSQL.substring(0, nIdx)+strGroup2+strOutSQL.substring(nIdx);
                else
                    strOutSQL = strOutSQL+strGroup2;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return strOutSQL;
    }
    /**
     * Uses the same placement as addGroupStatement: AND onto an existing HAVING, or a new HAVING,
     * placed before ORDER or at the end.
     */
    private String addHavingStatement(String strTempSql, String strHaving){
        String strOutSQL = strTempSql;
        
        try{
            String strUpper = strOutSQL.toUpperCase();
            String strHaving2 = strOutSQL;
            if(-1 < strUpper.indexOf(" HAVING ")){
                strHaving2 = " AND "+strHaving;
            }else{
                strHaving2 = " HAVING "+strHaving;
            }          
            int nIdx = strUpper.indexOf(" ORDER ");
            if(-1 < nIdx)
                strOutSQL = strOutSQL.substring(0, nIdx)+strHaving2+strOutSQL.substring(nIdx);
            else
                strOutSQL = strOutSQL+strHaving2;
        }catch(Exception e){
            e.printStackTrace();
        }
        return strOutSQL;
    }
    /**
     * Adds nothing when the sort text already appears after ORDER. The clause goes before FOR
     * UPDATE or FETCH FIRST, which parsingSQLStmt has already appended and which must follow ORDER
     * BY in SQL.
     */
    private String addOrderByStatement(String strTempSql, String strSort){
        String strOutSQL = strTempSql;
        
        try{
            String strOrder = "";
            String strUpper = strOutSQL.toUpperCase();
            int nIdx = strUpper.indexOf(" ORDER ");
            if(-1 < nIdx){
                if(-1 == strOutSQL.indexOf(strSort, nIdx))
                    strOrder = ", "+strSort;
            }else{ 
                strOrder = " ORDER BY "+strSort;
            }          
            int nEnd = strUpper.indexOf(" FOR UPDATE");
            if(-1 == nEnd)
                nEnd = strUpper.indexOf(" FETCH FIRST ");
            if(-1 < nEnd)
                strOutSQL = strOutSQL.substring(0, nEnd)+strOrder+strOutSQL.substring(nEnd);
            else
                strOutSQL = strOutSQL+strOrder;
        }catch(Exception e){
            e.printStackTrace();
        }
        return strOutSQL;
    }
    /**
     * Does nothing unless #JOIN_FROM appears. For kinds 1 to 3, the join becomes a comma list (",
     * OUTER " for kind 2 outer joins) and each #ON(...) is deleted, leaving the condition to the
     * #JOIN tags that kissParsingJoinCond turns into WHERE terms. Other kinds get an ANSI JOIN
     * keyword with ON clauses.
     */
    private String parsingTableList(String strFormatSQL, int nDBKind, int nJoinKind ){
        
        String strOutSQL = strFormatSQL;
        if(-1 != strFormatSQL.indexOf("#JOIN_FROM")){
            
            // Plus 방식의 Join
            if(1 == nDBKind ||
                    2 == nDBKind ||
                    3 == nDBKind){
                
                String strFromStmt = " , ";
                if(2 == nDBKind 
                        && (1 == nJoinKind || 2 == nJoinKind))
                    strFromStmt  = ", OUTER ";
                strOutSQL = strFormatSQL.replace("#JOIN_FROM", strFromStmt);
                
                int nPos = 0;
                String strJoinTag = "#ON";
                nPos = strOutSQL.indexOf(strJoinTag);
                int nPos2 = 0;
                while (-1 != nPos){
                    nPos2 = strOutSQL.indexOf(")",nPos);
                    // Removes every copy of the tag text. Searching again from nPos works because
                    // the removed text started there.
                    strOutSQL = strOutSQL.replace(strOutSQL.substring(nPos,nPos2+1), "");
                    nPos = strOutSQL.indexOf(strJoinTag,nPos);
                }
                
            }else{ // Standard SQL        
                String[] arJoinStmt = new String[3];
                arJoinStmt[0] =" INNER JOIN ";
                arJoinStmt[1] =" LEFT JOIN ";
                arJoinStmt[2] =" RIGHT JOIN ";
                // nJoinKind 0, 1 and 2 pick INNER, LEFT and RIGHT; parsingSQLStmt has clamped it
                // to that range.
                strOutSQL = strFormatSQL.replace("#JOIN_FROM", arJoinStmt[nJoinKind]);
                
                String strJoinTag = "#ON";
                int nPos = strOutSQL.indexOf(strJoinTag);
                // 4 skips "#ON(", so "#ON(<:a.x=b.x:>)" becomes " ON  a.x=b.x ", with the field
                // markers turned into spaces.
                int nStartPos = 4;
                while (-1 != nPos){
                    int nPos2 = strOutSQL.indexOf(")", nPos);
                    String strTemp = strOutSQL.substring(nPos, nPos2+1);
                    
                    String strJoinCond = " ON " + strOutSQL.substring(nPos+nStartPos, nPos2);
                    strJoinCond = strJoinCond.replace("<:", " ");
                    strJoinCond = strJoinCond.replace(":>", " ");
                    
                    strOutSQL = strOutSQL.replace(strTemp, strJoinCond);
                    nPos = strOutSQL.indexOf(strJoinTag, nPos);
                }
            }
        }
        
        return strOutSQL;
    }
    
    private String parsingTableFormat(String strFormatSQL, int nDBKind, int nDBOperation, DBMaster pDBMaster){
        
        int nPos = 0;
        String strTag = "#TABLE_";
        int nPos2 = 0;
        int nDBIndex = -1;
        String strSQL = strFormatSQL;
        nPos = strSQL.indexOf(strTag);
        
        while (-1 != nPos){
            nPos2 = strSQL.indexOf("(",nPos);       
            String strTableType= strSQL.substring(nPos+strTag.length(), nPos2);
            int nPos3 = strSQL.indexOf(")",nPos2+1);
            String strTemp = strSQL.substring(nPos, nPos3+1);
            String strFormat = strSQL.substring(nPos2+1, nPos3);
            
            if(0 == strTableType.compareTo("I") || 0 == strTableType.compareTo("IA")){
                nDBIndex = TypeX.toInt(strFormat);
                boolean bAlias = (0 == strTableType.compareTo("IA")); 
                strFormat = pDBMaster.getDBInfo(7, nDBIndex, bAlias);
                String strInstance = strFormat;
                int nDotPos = strInstance.lastIndexOf(".");
                if(-1 < nDotPos)
                    strInstance = strInstance.substring(nDotPos+1);
                strFormat = "_OWNER_("+pDBMaster.getDBIndex(nDBIndex)+")"+strInstance;
                
                if( 6 == nDBOperation && 0 == nDBKind){
                    strFormat += " WITH(ROWLOCK) ";
                }
            }else if(0 == strTableType.compareTo("NA")){
                int nAlias = 0;
                int nPosAtom = strFormat.lastIndexOf('_');
                String strInstance = "";
                if (-1 != nPosAtom){
                    strInstance = strFormat.substring(0, nPosAtom);
                    String strTmp = strFormat.substring(nPosAtom+1).trim();
                    if(0 < strTmp.length())
                        nAlias = TypeX.toInt(strTmp);
                    if(nAlias < 0) nAlias = 0;
                }
                // "CUST_2" gives "_OWNER_(2)CUST". With no "_", the name is empty and the alias is
                // 0, and a negative number also becomes 0.
                strFormat = "_OWNER_("+nAlias+")"+strInstance;
            }
            
            strSQL = strSQL.replace(strTemp, strFormat);		
            // The search resumes at nPos because the tag that started there has been replaced.
            nPos = strSQL.indexOf(strTag, nPos); 
        }
        
        if(1 == nDBKind ||
                2 == nDBKind ||
                3 == nDBKind){
            // For kinds 1 to 3, every "(" and ")" from the first " FROM " to the end is removed.
            // The text here is only the part before WHERE.
            nPos = strSQL.toUpperCase().indexOf(" FROM ");
            if(-1 != nPos){
                String strFrom = strSQL.substring(nPos);
                strFrom = strFrom.replace("(", "");
                strFrom = strFrom.replace(")", "");
                strSQL = strSQL.substring(0, nPos)+strFrom;
            }
        }

        return strSQL;	
    }
    private String parsingWhere(String strFormatSQL, int nDBOperation, int nJoinKind, DBMaster pDBMaster,
    		StringBuffer sbWhere, StringBuffer sbIsAddDB2){
        String strWhere = sbWhere.toString();
        boolean bIsAddDB2 = getBoolean(sbIsAddDB2.toString());
               
        int nDBKind = pDBMaster.getDefaultDBKind();
        boolean bCancelCond = false;
        // Text from the marker onward is discarded, and the marker turns any dropped condition
        // into an abort.
        int nPos = strWhere.indexOf("@_ALONE_LOAD");
        if(-1 != nPos){
        	bCancelCond = true;
        	strWhere = strWhere.substring(0, nPos);
        }
        
        
        nPos = strWhere.indexOf("#JOIN");
        if(-1 != nPos){
        	// JOIN 조건처리
        	strWhere = kissParsingJoinCond(strWhere, nDBKind, nJoinKind);                                  
        }
        
        String strSQL = strFormatSQL;
        String strTag = "#COND";
        String strAllowNull = "";
        
        String strNextOpKeyTmp = "";
        boolean bUseTableOwner = false;
        Information objInfo = pDBMaster.getInformation();
        boolean bAllowNull = false;
        if(objInfo!=null)
            bAllowNull = objInfo.getIsAllowNull();
        // bUseTableOwner becomes true when any of the 26 alias strings followed by "." occurs in
        // the SELECT part. It selects the owner form that makeDBAtomFieldInfo passes to getDBInfo.
        for (int ii=1; ii <= 26; ii++){
            strAllowNull = TableMaster.getAliasStringByIndex(ii)+".";
            nPos = strSQL.indexOf(strAllowNull);
            if (-1 < nPos){
                bUseTableOwner = true;
                break;
            }
        }
        
        // Next-Prev Query
        String strNextPrevCondTmp = "";
        // Tracks whether a kept condition has been written yet, so only the later ones get " AND
        // ".
        boolean bIsFirst = true;
        
        nPos = strWhere.indexOf(strTag);
        while (-1 != nPos){
        	// A tag is "#COND{body}" ending at the first "}", so the body cannot contain "}".
        	int nPos2 = strWhere.indexOf("}", nPos);
        	String strCond = strWhere.substring(nPos, nPos2+1);
        	// skips the "{" following the tag
        	String strCondBody = strWhere.substring(nPos+strTag.length()+1, nPos2);
        	int nPos3 = strCondBody.indexOf("#VALUE");
        	if(-1 != nPos3){
        		int nPos4 = strCondBody.indexOf(")", nPos3);
        		String strContainedAtom = strCondBody.substring(nPos3, nPos4+1);
        		String strTmp = "#VALUE";
        		// skips the "(" following the tag
        		String strDWAtomIndex = strCondBody.substring(nPos3+strTmp.length()+1, nPos4);
        		// For "#VALUE(12)", the atom index is 12.
        		int dwAtomIndex = TypeX.toInt(strDWAtomIndex);    			
        		
        		makeDBAtomFieldInfo(pDBMaster, dwAtomIndex, bUseTableOwner);
        		
        		String strVarName = pDBMaster.getFieldProperVar(dwAtomIndex);
        		addInputRefAtomList(strVarName);
        		String strAtomValue = getDBAtomNewValue(nDBOperation, pDBMaster, dwAtomIndex, strVarName);
        		                
                // For a plain query with operation 0, the whole tag is replaced by the empty
                // value, so the condition disappears, but its variable has still been recorded
                // above.
                if(0 == nDBOperation && m_bRealNormalQuery){
                    strWhere = strWhere.replace(strCond, strAtomValue);
                    nPos = strWhere.indexOf(strTag, nPos);
                    continue;
                }
        		// A condition is kept when it has a value or when the Information settings allow
        		// nulls.
        		if (0<strAtomValue.length() || bAllowNull){
        			String strNewCond = strCondBody.replace(strContainedAtom, strAtomValue);
        			//널에 대한 조건 처리
        			int nTemp = strNewCond.indexOf("=");
					// An empty value turns "A.X = " into "A.X IS null". A "''" after the "=" keeps
					// the empty-string comparison instead.
					if(0 == strAtomValue.length() && -1!= nTemp
							&& -1 == strNewCond.substring(nTemp).indexOf("''")){
						strNewCond = strNewCond.substring(0, nTemp) + "IS null";
					}
        			// Add Next/Prev query
        			if (('@') == strNewCond.charAt(0)){
        				// A body starting with "@" is a key condition for next/prev. The helper
        				// may rewrite the SELECT part, the sort text, the key and the FETCH FIRST
        				// flag, all returned through these buffers.
        				StringBuffer sbFormatSQL = new StringBuffer(strSQL);
        				StringBuffer sbOrder = new StringBuffer(strNextPrevCondTmp);
        				StringBuffer sbKeyTmp = new StringBuffer(strNextOpKeyTmp);
        				strNewCond = parsingNextPrevQuery(sbFormatSQL, strNewCond, nDBOperation, nDBKind,
        						strWhere, strCond, bIsFirst, sbOrder, sbIsAddDB2, sbKeyTmp);
        				strSQL = sbFormatSQL.toString();
        				strNextPrevCondTmp = sbOrder.toString();
        				bIsAddDB2 = getBoolean(sbIsAddDB2.toString());
        				strNextOpKeyTmp = sbKeyTmp.toString();
        			}
        			if(!bIsFirst ){
        				strNewCond = " AND "+strNewCond;
        			}else{
                        bIsFirst = false;
                    }
        			strWhere = strWhere.replace(strCond, strNewCond);
        			nPos = strWhere.indexOf(strTag, nPos);
        			continue;
        		}
        	}
        	// Reached for bodies with no #VALUE, or with an empty value when nulls are not
        	// allowed.
        	if(bCancelCond){
        		sbWhere.delete(0, sbWhere.length()-1).append(strWhere);
        		sbIsAddDB2.delete(0, sbIsAddDB2.length()-1).append(bIsAddDB2);
        		return "_ALONE_LOAD";
        	}
        	// Without the marker, the tag is simply cut out, and bIsFirst stays as it was.
        	strWhere = strWhere.substring(0, nPos)+strWhere.substring(nPos2+1);
        	nPos = strWhere.indexOf(strTag, nPos);
        }
        // Next-Prev Query : Sort Condition 변경
        if(0 < strNextPrevCondTmp.length()){
        	nPos = strWhere.toUpperCase().indexOf(" ORDER BY ");
        	if(-1 != nPos){
        		// If the key already appears in the ORDER BY list, it is replaced by "key ASC" or
        		// "key DESC"; otherwise that text is appended after " , ".
        		int nPos2 = strWhere.indexOf(strNextOpKeyTmp, nPos);
        		if(-1 != nPos2)
        			strWhere = strWhere.substring(0, nPos)+strWhere.substring(nPos).replace(strNextOpKeyTmp, strNextPrevCondTmp);
        		else 
        			strWhere = strWhere + " , "+strNextPrevCondTmp;
        	}else{
        		// With no ORDER BY, the clause goes before the first "@.@" in the text, or at the
        		// end if there is none.
        		String strEnd = "@.@";
        		nPos = strWhere.indexOf(strEnd);
        		if(-1 != nPos)
                    strWhere = strWhere.substring(0, nPos)+" ORDER BY "+strNextPrevCondTmp+strWhere.substring(nPos);
                else
                    strWhere = strWhere + " ORDER BY "+strNextPrevCondTmp;
        	}
        }
		sbWhere.delete(0, sbWhere.length()).append(strWhere);
		sbIsAddDB2.delete(0, sbIsAddDB2.length()).append(bIsAddDB2);
        return strSQL;
    }
    // binding placeholder for the atom value
    private String getDBAtomNewValue(int nDBOperation, DBMaster pDBMaster, int dwIndex, String strVarName){
    	// A variable name such as "ID" gives "[ID]"; a plain query with operation 0 gets an empty
    	// string instead.
    	String str = "";
    	if (0 == nDBOperation && getIsRealNormalQuery())
            return str;
        str = "[" + strVarName + "]";
    
    	return str;
    }
    // binding
    private void addInputRefAtomList(String strVarName){
    	if( null == m_alInputRefAtomList)
    		m_alInputRefAtomList = new ArrayList<String>();
    	
    	// Keeps one copy of each name in first-seen order; contains is a linear search.
    	if(!m_alInputRefAtomList.contains(strVarName))
    		m_alInputRefAtomList.add(strVarName);
    }
    // records var name, DB info, field type and load flag of the atom's field
    private void makeDBAtomFieldInfo(DBMaster pDBMaster, int dwIndex, boolean bUseTableOwner){
    	// ShiftLib.TABLE and ShiftLib.FIELD take the table and field positions from the atom
    	// index. If either lookup yields null, nothing is recorded.
    	TableMaster objTM = (TableMaster)pDBMaster.getAt(ShiftLib.TABLE(dwIndex));
    	if (objTM == null) return;

    	FieldMaster objFM = (FieldMaster)objTM.getAt(ShiftLib.FIELD(dwIndex));
    	if (objFM == null) return;

    	String strTableOwner = pDBMaster.getDBInfo(22, dwIndex, bUseTableOwner);
    	// The entry layout is <var>$<owner>$<type>$Y or N, with the last part taken from the
    	// load-field flag.
    	String strTablePhysical = objFM.getFieldProperVar() + "$" + strTableOwner;
    	strTablePhysical += "$" + objFM.getFieldTypeString();
    	strTablePhysical += "$" + (objFM.getIsLoadField() ? "Y" : "N");

    	if (m_saDBAtom == null)
    		m_saDBAtom = new CStringArray();
    	m_saDBAtom.add(strTablePhysical);
    }
    // join condition 처리 : nJoinKind 0 Inner, 1 좌, 2 우측 Join
    public String kissParsingJoinCond(String strJoinCond, int nDBKind, int nJoinKind){
        
    	String strCond = strJoinCond;
        int nPos2 = 0;
        if(1 == nDBKind ||
        	2 == nDBKind ||
        	3 == nDBKind){
        		
        	int nTmp = 0;  
        	int nPos = strJoinCond.indexOf("#JOIN");
        	while (-1 != nPos){
        		nPos2 = strCond.indexOf(")", nPos);
        		String strTemp = strCond.substring(nPos, nPos2+1);
        		String strAndOp = " AND ";
        		// nPos+5+1 skips "#JOIN(" to reach its content.
        		String strBind = strAndOp+strCond.substring(nPos+5+1, nPos2);
        		// When <:...:> markers are present, only the marked parts are rewritten and the
        		// markers removed; otherwise the whole content is rewritten.
        		if(-1 < strBind.indexOf("<:") &&
                    -1 < strBind.indexOf(":>")){   
                	nTmp = strBind.indexOf("<:");
                	while (-1 < nTmp){
                		nPos2 = strBind.indexOf(":>");
                		String strTag = strBind.substring(nTmp, nPos2+2);
                		String strField = strBind.substring(nTmp+2, nPos2);
                		if(1 == nDBKind){
                			nTmp = strField.indexOf("=");
                			// "a.x=b.x" becomes "a.x=b.x(+)" for a left join and "a.x(+)=b.x" for
                			// a right join.
                			if(1 == nJoinKind){
                				strField += "(+)";
                			}else if(2 == nJoinKind){
                				strField = strField.substring(0,nTmp)+"(+)"+strField.substring(nTmp);
                			}
                		}else if(3 == nDBKind){
                			nTmp = strField.indexOf("=");
                			// "a.x=b.x" becomes "a.x*=b.x" for a left join and "a.x=*b.x" for a
                			// right join.
                			if(1 == nJoinKind){
        						strField = strField.substring(0,nTmp)+"*"+strField.substring(nTmp);
                			}else if(2 == nJoinKind){
        						strField = strField.substring(0,nTmp+1)+"*"+strField.substring(nTmp+1);
                                }
                		}
                		strBind = strBind.replace(strTag, strField);
                		nTmp = strBind.indexOf("<:");
                	}
                }else{
                	if(1 == nDBKind){
                		nTmp = strBind.indexOf("=");
                		if(1 == nJoinKind){
                			strBind += "(+)";
                		}else if(2 == nJoinKind){
                			strBind = strBind.substring(0,nTmp)+"(+)"+strBind.substring(nTmp);
                		}
                	}else if(3 == nDBKind){
                		nTmp = strBind.indexOf("=");
                		if(1 == nJoinKind){
                    	    strBind = strBind.substring(0,nTmp)+"*"+strBind.substring(nTmp);
                    	}else if(2 == nJoinKind){
                    		strBind = strBind.substring(0,nTmp+1)+"*"+strBind.substring(nTmp+1);
                    	}
                    }
                }
                
                strCond = strCond.replace(strTemp, strBind);
                // The replacement starts with " AND ", so the search can resume at nPos.
                nPos = strCond.indexOf("#JOIN", nPos);
            }
        }else{
            int nPos = strJoinCond.indexOf("#JOIN");
            while (-1 != nPos){
                nPos2 = strCond.indexOf(")", nPos);
                // Each tag, up to its first ")", is removed.
                strCond = strCond.substring(0, nPos)+strCond.substring(nPos2+1);
                nPos = strCond.indexOf("#JOIN", nPos);
            }           
        }
        return strCond;
    }
    /**
     * Operation 2 (next) and operation 1 (prev) turn the key condition into a comparison that
     * finds the neighbouring row; other operations keep only the text after "##". Results beyond
     * the returned condition go back through the four buffers.
     */
    private String parsingNextPrevQuery(StringBuffer sbFormatSQL, String strQuery, int nDBOperation, int nDBKind,
    		String strWhere, String strOldCond, boolean bIsFirst, StringBuffer sbOrder, StringBuffer sbIsAddDB2, StringBuffer sbKeyTmp){
    	
    	String strFormatSQL = sbFormatSQL.toString();
    	String strOrderTmp = sbOrder.toString();
    	boolean bIsAddDB2 = getBoolean(sbIsAddDB2.toString());
    	String strKeyTmp = sbKeyTmp.toString();
    	
    	String strOutSQL = strQuery;
    	// 앞에 줄 맨 앞에 붙은 @표시 제거	
    	strOutSQL = strOutSQL.substring(1);

    	if (2 == nDBOperation || 1 == nDBOperation){
    		// ## 치환자 제거
    		strOutSQL = strOutSQL.replace("##","");

    		// Every "=" becomes ">" for next or "<" for prev, so "A.ID = [ID]" becomes "A.ID >
    		// [ID]".
    		String strPrevNextCond = strOutSQL;
    		// Takes everything from the first "FROM" (case-sensitive) for reuse in a subquery.
    		String strFromStmt = strFormatSQL.substring(strFormatSQL.indexOf("FROM"));

    		boolean bIsGreater = false;
    		if (2 == nDBOperation) 
    			bIsGreater = true;

    		if(bIsGreater) // Next-Value Condition
    			strPrevNextCond = strPrevNextCond.replace("=", ">");
    		else{ // Prev-Value Condition
    			strPrevNextCond = strPrevNextCond.replace("=", "<");
    		}

    		// The key is the last word before the operator: "A.ID > [ID]" gives "A.ID" and the
    		// sort text "A.ID ASC ".
    		strKeyTmp = strPrevNextCond.substring(0, strPrevNextCond.indexOf((bIsGreater) ? ">" : "<")).trim();
    		int nQuote = strKeyTmp.lastIndexOf(' ');
    		if(-1 != nQuote){
    			strKeyTmp = strKeyTmp.substring(strKeyTmp.length()-(strKeyTmp.length()-nQuote));
    		}
    		if (bIsGreater) // Next-Value Condition
    			strOrderTmp = strKeyTmp+" ASC ";
    		else // Prev-Value Condition
    			strOrderTmp = strKeyTmp+" DESC ";

    		// This assumes the SQL starts with "SELECT" followed by a space, so characters 0 to 6
    		// are kept and the rest follows from 7. Kind 0 uses TOP 1, kind 2 uses FIRST 1,
    		// and kind 4 for next uses FETCH FIRST. Other cases use a MIN or MAX subquery.
    		if (0 == nDBKind)
    			strFormatSQL = strFormatSQL.substring(0, 7) + " TOP 1 " + strFormatSQL.substring(7);
    		else if (2 == nDBKind)
    			strFormatSQL = strFormatSQL.substring(0, 7) + " FIRST 1 " + strFormatSQL.substring(7);
    		else if (bIsGreater && 4 == nDBKind){
    			// parsingSQLStmt adds FETCH FIRST 1 ROWS ONLY for this case; a prev operation on
    			// kind 4 falls through to the subquery below.
    			bIsAddDB2 = true;
    		}else{
    			String strTmp;
    			String strCondition;
    			if(bIsFirst){
                    strCondition = strWhere;
                }else{
                    String strTag = "#COND";
                    // When this is not the first condition, " AND " is put in front of strOldCond
                    // only, since the remaining #COND tags gain their " AND " when they are
                    // replaced later.
                    strCondition = strWhere.replace(strOldCond, " AND "+strOldCond);
    			}
    			// The other conditions, without GROUP BY or ORDER BY, are reused in the subquery
    			// with this tag replaced by the comparison. Any #COND tags still in it are filled
    			// later, because parsingWhere's String.replace changes every copy.
    			strCondition = kissGetOnlyWhere(strCondition);
    			strCondition = strCondition.replace(strOldCond, strPrevNextCond);
    			if(bIsGreater)
    				strTmp = "SELECT MIN("+strKeyTmp+") ";
    			else
    			    strTmp = "SELECT MAX("+strKeyTmp+") ";

    			// The result reads "key = (SELECT MIN(key) FROM ... WHERE ...
    			// #SUBQUERY_PREVNEXTOPERATION#)". It matches exactly the nearest key, so the sort
    			// text is cleared.
    			strPrevNextCond = strKeyTmp+" = ("+strTmp+strFromStmt+" WHERE "+
                        strCondition+" #SUBQUERY_PREVNEXTOPERATION#)";
    			strOrderTmp = "";
    		}
    		strOutSQL = strPrevNextCond;
    	}else{
    		// ## 이후의 조건만 사용
    		int nIdx = strOutSQL.indexOf("##");
    		// After the "@" is removed, "a##b" leaves "b"; without "##", the text is used whole.
    		if(-1 != nIdx)
    			strOutSQL = strOutSQL.substring(nIdx+2);
    	}
    	sbFormatSQL.delete(0, sbFormatSQL.length()).append(strFormatSQL);
    	sbOrder.delete(0, sbOrder.length()).append(strOrderTmp);
    	sbIsAddDB2.delete(0, sbIsAddDB2.length()).append(bIsAddDB2);
    	sbKeyTmp.delete(0, sbKeyTmp.length()).append(strKeyTmp);

    	return strOutSQL;
    }
    /**
     * Trims the text and cuts it at the first GROUP BY, or if there is none at the first ORDER BY,
     * ignoring case. Empty input returns empty.
     */
    public String kissGetOnlyWhere(String strSQL){
        String strOutSQL = strSQL;
        strOutSQL = strOutSQL.trim();
        if(0 == strOutSQL.length())
            return strOutSQL;
        
        String strGroupBy = " GROUP BY ";
        int nIdx = strOutSQL.toUpperCase().indexOf(strGroupBy);
        if(-1 < nIdx){
            strOutSQL = strOutSQL.substring(0, nIdx);
        }else{
            String strOrderBy = " ORDER BY ";
            nIdx = strOutSQL.toUpperCase().indexOf(strOrderBy);
            if(-1 < nIdx)
                strOutSQL = strOutSQL.substring(0, nIdx);
        }
        return strOutSQL;
    }
    // get table names to SQL Statement
    public CStringArray getTableToSQLStmt(DBMaster pDBMaster){

    	if (pDBMaster == null||0 ==this.m_strSQLSelect.length()) 
    		return null;

    	CStringArray saDBTableListOut = null;

    	String strOutSQL = this.m_strSQLSelect;
    	try{
    		int nPosition = 0;
    		String strTemp = strOutSQL;

    		nPosition = strTemp.toUpperCase().indexOf(" WHERE ");
    		if (-1 != nPosition){
    			strTemp = strTemp.substring(0, nPosition);
    		}

    		pDBMaster.getDefaultDBKind();

    		String strTableTag = "#TABLE_";
    		int nPosition2 = 0;
    		int nPosition3 = 0;
    		int nDBIndex = -1;
    		CStringArray saTableList = null;

    		nPosition = strTemp.indexOf(strTableTag);
    		while (-1 != nPosition){
    			nPosition2 = strTemp.indexOf("(",nPosition);
    			String strTableType= strTemp.substring(nPosition+strTableTag.length(), nPosition2);
    			nPosition3 = strTemp.indexOf(")",nPosition2+1);
    			String strTemp2 = strTemp.substring(nPosition, nPosition3+1);
    			String strFormat = strTemp.substring(nPosition2+1, nPosition3);

    			// table in DB instance 
    			if(0 == strTableType.compareTo("I") || 0 == strTableType.compareTo("IA")){
    				nDBIndex = TypeX.toInt(strFormat);
    				boolean bAlias = (0 == strTableType.compareTo("IA"));
    				strFormat = pDBMaster.getDBInfo(6, nDBIndex, bAlias);
    				String strInstance = strFormat;
    				int nDotPos = strInstance.lastIndexOf(".");
    				if(-1 < nDotPos)
    					strInstance = strInstance.substring(nDotPos+1);
    				strFormat = "_OWNER_("+pDBMaster.getDBIndex(nDBIndex)+")"+strInstance;
                
    			}else if(0 == strTableType.compareTo("NA")){ 
                	// nonalias table name
                	// special table name for individual uses in SQL Statement
                	
                	int nAlias = 0;
                	int nPosAtom = strFormat.lastIndexOf('_');
                	String strInstance = "";
                	if (-1 != nPosAtom){
                		strInstance = strFormat.substring(0, nPosAtom);
                		
                		String strTmp = strFormat.substring(nPosAtom+1).trim();
                		if(0 < strTmp.length())
                			nAlias = TypeX.toInt(strTmp);
                		if(nAlias < 0) nAlias = 0;
                	}
                	strFormat = "_OWNER_("+nAlias+")"+ strInstance;
    			}
    					
    			strTemp = strTemp.replace(strTemp2, strFormat);
    			nPosition = strTemp.indexOf(strTableTag,nPosition);
    			if(saTableList == null)
    				saTableList = new CStringArray();
    			// Duplicates are skipped, so each resolved name appears once, in first-seen order.
    			if(!saTableList.contains(strFormat)){
    				saTableList.add(strFormat);
    			}
    		}
    		saDBTableListOut = saTableList;

    	}catch (Exception e){
    		e.printStackTrace();
    	}

    	return saDBTableListOut;
    } 
    
    /**
     * Reads the booleans passed through StringBuffers; only "true", in any case, counts as true.
     */
    private boolean getBoolean(String strValue){
    	return "true".equalsIgnoreCase(strValue);
    }
    /**
     * Returns -1 when the field list is missing or empty, or when its first entry is null or
     * empty; otherwise it returns that entry parsed by TypeX.toInt.
     */
    public int getTabViewID(){
        int nTabViewID = -1;
        if (m_arFieldList==null||m_arFieldList.size()==0)
            return nTabViewID;
        String strTabViewID = (String)m_arFieldList.get(0);
        if (strTabViewID!=null&&strTabViewID.length()>0)
            nTabViewID = TypeX.toInt(strTabViewID);
        return nTabViewID;
    }
}
