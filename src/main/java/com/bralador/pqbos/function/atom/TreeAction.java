/*
 * Runs the search that fills a tree. executeSearch stores the tree, its attributes and the
 * parameters, then takes one of two paths depending on the tree type. Type 1 builds one equality
 * or IS NULL condition on the chosen browse field. Any other type copies the level layout from the
 * parameters and steps through the levels, rebuilding the condition with makeWhereStmt and the key
 * with makeKey until a query returns rows. The condition reaches search through m_sWhere, and
 * search splices it into the tree's SQL; a non-empty result goes back to the tree. The condition
 * builders share m_sSelectKey, m_sLevelChar, m_strEqualField and the level fields, so these must
 * be set before the builders are called.
 */
package com.bralador.pqbos.function.atom;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqbos.function.SearchAction;
import com.bralador.pqbos.param.TreeActionParam;
import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.topatom.BrowseAtom;
import com.bralador.pqbos.topatom.Tree;
import com.bralador.pqbos.topatom.TreeAttrib;
import com.bralador.pqbos.toplight.DocQueryMgr.DocQueryMgr;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

public class TreeAction extends SearchAction {

	/**
	 * Quote-escaped key that makeWhereStmt passes to makePopupWhere. makeWhereStmt also rewrites
	 * it in place, removing date separators and a trailing '%', and those changes carry into later
	 * calls.
	 */
	protected String	m_sSelectKey	= "";
	/**
	 * Condition handed from the builders to search; when empty, search adds no WHERE clause.
	 */
	protected String	m_sWhere = "";
	/**
	 * Column compared in each tree condition, and the ORDER BY column that search appends when the
	 * query has none.
	 */
	protected String 	m_strEqualField = "";

	protected String 	m_strIndexField = "";
	/**
	 * Set by setIndexField when a display type is "3". It makes makeChildTreeItem match on
	 * m_strIndexField instead of using NOT LIKE on the key.
	 */
	protected boolean	m_bUseIndexField;

	private Tree 		m_objTree;
	private TreeAttrib 	m_objAttrib;
	private TreeActionParam 	m_objParam;
	
	private CObArray 	m_oaBrowse;	 			// 정보 표시 필드

	protected CStringArray	m_saDispType;	            // 표시 타입
	protected String 	    m_sLevelChar;               // 레벨 구분자
    protected int 		    m_nMaxLevel;                // 최대 레벨
	protected String  		m_sBytePerLevel;            // 레벨별 바이트 수
	protected int 		    m_nLevelTotByte;	        // 레벨 전체 바이트 수
	
	public TreeAction(LightJDoc pLightDoc) {
		super(pLightDoc);
		
		m_sLevelChar	= "";
		m_sBytePerLevel	= "";
	}
	
	public void executeSearch(Tree objTree, TreeActionParam objParam) {
		m_objTree = objTree;
		m_objAttrib = (TreeAttrib)objTree.getAttrib();
		m_objParam = objParam;

		// Both paths look up the field at the parameter's search index in these browse atoms, so
		// they must be read first.
		m_oaBrowse = m_objAttrib.getBrowseAtoms();
		if (1 == m_objAttrib.getTreeType()) {
			upDownSearch();
		} else {			// 독립형이면 독립형대로 검색
			independentSearch();
		}
	}
	
	private void upDownSearch() {
		String strField = ((BrowseAtom)m_oaBrowse.getAt(m_objParam.getSearchByIndex())).getField();
		String strEqual = m_objParam.getSearchKey(); 
		
		// Single quotes are doubled so the key can sit inside an SQL literal. For example, field
		// CODE with key O'K gives CODE = 'O''K'. An empty key matches rows where the field is
		// NULL.
		if (StringLib.isEmpty(strEqual)) {
			m_sWhere = strField + " IS NULL";
		} else {
			m_sWhere = strField + " = '" + strEqual.replace("'", "''") + "'";
		}

		m_strEqualField = strField;
		JBinDataTable dt = search();
		if (dt != null && dt.rowCount > 0) {
			handleResult(dt, strEqual);		// 결과값 처리
		}
	}
	
	// 독립형 에서의 Key값
	private void independentSearch() {
		// The layout is copied into fields because makeWhereStmt, makeKey and makeChildTreeItem
		// read it from there, not from arguments.
		m_strEqualField = m_objParam.getEqualField();
		m_saDispType = m_objParam.getDispType();
		m_sBytePerLevel = m_objParam.getBytePerLevel();
		m_nMaxLevel = m_objParam.getMaxLevel();
		m_sLevelChar = m_objParam.getLevelChar();
		m_nLevelTotByte = m_objParam.getLevelTotByte();
		
		setSelectKey("");
		setIndexField();
		
		String strSelectKey = m_objParam.getSearchKey();		// 최초 key 받아오기
		// An empty key gives level -1, so the loop starts at the root.
		int nLevel = getLevel(strSelectKey, m_sBytePerLevel, m_nMaxLevel, m_sLevelChar, true);
				
		JBinDataTable dt = null;
		int nMaxLev = 0;
        // nMaxLev never changes, so the loop runs at most one query per level up to m_nMaxLevel
        // and stops at the first that returns rows. After each miss, makeKey rebuilds the key for
        // the current level. If nLevel already exceeds m_nMaxLevel, no query runs.
        for(nMaxLev = m_nMaxLevel; nLevel <= nMaxLev; nLevel++) {    // nLevel에 맞는 최고위의 key 찾기 위함
        	// With no levels configured, the condition is not rebuilt and search uses whatever
        	// m_sWhere already holds.
        	if(nMaxLev > 0) {
        		m_sWhere = makeWhereStmt(strSelectKey, false);
        	}
			dt = search();
            if (dt != null && dt.rowCount > 0) {
                break;
            }

			strSelectKey = makeKey(nLevel, m_sBytePerLevel, m_nLevelTotByte, strSelectKey, m_sLevelChar, true, false, m_nMaxLevel);
        }

        if (dt != null && dt.rowCount > 0) {
			handleResult(dt, strSelectKey);     // 결과값 처리
		}
	}
	/**
	 * Key 값 설정
	 */
	protected void setSelectKey(String strKey) {
		m_sSelectKey = strKey;
		// Only the escaped form is kept.
		m_sSelectKey = strKey.replace("'", "''");
	}
	
	/**
	 * 인덱스 필드 설정
	 */
	private void setIndexField() {
		// The first display type equal to "3" sets the flag and ends the scan. With no match, both
		// fields keep their earlier values.
		int nCount = m_saDispType.getCount();

		for(int i=0; i<nCount; ++i) {
			if("3".equals(m_saDispType.getAt(i))) {
				m_bUseIndexField = true;
				// The concatenation yields the text ".", which makeChildTreeItem and
				// makePopupWhere write into their conditions as a column.
				m_strIndexField = "" + "." + "";
				break;
			}
		}
	}

	/**
	 * where문 반환
	 * 
	 * @param sKey 검색 key 값
	 * @param bIsOneData 토탈코드에서 검색시 true, 트리 검색시 false
	 * @return where 조건문
	 */
	protected String makeWhereStmt(String sKey, boolean bIsOneData) {
		// An empty column type counts as char.
		String strType = ((BrowseAtom)m_oaBrowse.getAt(m_objParam.getSearchByIndex())).getType();
		if(StringLib.isEmpty(strType)) {
			strType = "char";
		}
		
		String strWhere  = "";
        boolean bCharType = false;
        if(strType.equals("char")) {
            bCharType = true;
        } else if(strType.equals("varchar")) {
        	bCharType = true;
        } else if(strType.equals("int")) {
        	
        } else if(strType.equals("datetime")) {
        	// For datetime columns, the separators /, - and . are removed from the shared select
        	// key itself.
        	m_sSelectKey = m_sSelectKey.replace("/", "");
        	m_sSelectKey = m_sSelectKey.replace("-", "");
        	m_sSelectKey = m_sSelectKey.replace(".", "");
        	
        	bCharType = true;
        }
        
        String sAdvanceStmt = m_sSelectKey;
        
        // Tree conditions are built only for char, varchar or datetime keys, with a non-zero level
        // count, during tree searches. int and any other type fall through and return an empty
        // string.
        if(bCharType == true && m_nMaxLevel != 0 && !bIsOneData) {	// 상하관계 트리일때는 필요없으므로 배제(makePopupWhere 함수 사용 안함)
        	String sChar = "";

        	if(sAdvanceStmt.length() > 0) {
                sChar = sAdvanceStmt.substring(sAdvanceStmt.length() - 1);
        	}

        	if(m_sSelectKey.length() > 0 && sChar.equals("%")) {
                m_sSelectKey = m_sSelectKey.substring(0, m_sSelectKey.length() - 1);
        	}

        	// An empty search key builds the popup condition from the stored select key. Otherwise
        	// the condition selects the children of sKey at its own level.
        	if(StringLib.isEmpty(sKey)) {
                strWhere = makePopupWhere(m_strEqualField, m_sSelectKey, m_sBytePerLevel, m_nMaxLevel, m_nLevelTotByte, m_strIndexField, m_sLevelChar);
            } else {
                int nCurLevel = getLevel(sKey, m_sBytePerLevel, m_nMaxLevel, m_sLevelChar, true);

                strWhere = makeChildTreeItem(nCurLevel, sKey);
            }
        }
        
        return strWhere;
	}
	
	/**
	 * sKey 값의 레벨 반환
	 */
	public int getLevel(String sKey, String sBytePerLevel, int nMaxLevel, String sBind, boolean bPopup) {
		int nLevel = -1;
		
		if (sKey.length() == 0) {
			return nLevel;
		}
	        
		char chBind = '*';
		int nLevBytes = 0;
		int nBytes = 0;
		
        // Integer.valueOf on a char widens the char to its character code, so each entry adds its
        // code, not its digit: "2" adds 50.
        for(int i = 0; i < sBytePerLevel.length(); i++) {
            nLevBytes += Integer.valueOf(sBytePerLevel.charAt(i));
        }
        
        if(sBind.length() > 0) {
            chBind = sBind.charAt(0);
        }

        int nKeyLength = sKey.length();
        String sChars = String.valueOf(chBind);
        // The key is padded with the bind character up to that total, so a short key still
        // contains a bind position.
        for(int i = nKeyLength; i < nLevBytes; i++){
            sKey = sKey + sChars;
        }

        // With bPopup, the used length is the position of the first bind character; otherwise it
        // is the full padded length.
        if(bPopup) {
            nBytes = sKey.indexOf(sChars);
        }else {
            nBytes = sKey.length();
        }

        if(-1 != nBytes) {
            nKeyLength = 0;
            // The level is the first index whose running total reaches the used length. For
            // example, sBytePerLevel "22" and key "AB" pad to 100 characters, the first '*' is at
            // 2, and the first total of 50 reaches it, so the result is level 0. If no total
            // reaches the length, -1 is returned.
            for(int i = 0; i < sBytePerLevel.length(); i++) {
                nKeyLength += Integer.valueOf(sBytePerLevel.charAt(i));

                if(nKeyLength >= nBytes) {
                	nLevel = i;		// 값 지정
                    break;
                }
            }
            return nLevel;
		}
		// 구분자가 없는 key는 최대 레벨로 본다
		return nMaxLevel;
	}
	
	/**
	 * 현재 선택한 값의 하위 트리를 검색하는 where문 반환
	 */
	protected String makeChildTreeItem(int nLevel, String strKey) {
		String sWhere = "";
		try {
            // Levels above m_nMaxLevel produce an empty condition.
            if( nLevel > m_nMaxLevel) {
                return sWhere;
            }
            
            String strKey2 = "";
            if(m_bUseIndexField){
                // The '*' default is written into the shared field, so later calls see it too.
                if(m_sLevelChar.length() == 0){
                	m_sLevelChar = "*";
                }
                
                int nCheckPos = strKey.indexOf(m_sLevelChar);

                // The pattern is the key up to the first level char followed by %%, or a single
                // space when the key has no level char.
                if(-1 < nCheckPos) {
                    strKey2 = strKey.substring(0, nCheckPos).concat("%%");
                } else {
                    strKey2 = " ";
                }
            } else {
                strKey2 = makeKey(nLevel, m_sBytePerLevel, m_nLevelTotByte, strKey, m_sLevelChar, true, false, m_nMaxLevel);
                // makeKey puts "\0" at the front when there is no usable prefix; it is turned into
                // a space here.
                strKey2 = strKey2.replace("\0"," ");
            }

            sWhere = m_strEqualField + " LIKE '" + strKey2.replace("'", "''") + "' AND ";
            	
            if(m_bUseIndexField) {
                // The index column must equal nLevel + 2, for example 2 for children of a level-0
                // key.
                sWhere += " " + m_strIndexField + " = " + (nLevel + 2);
            } else {
                // The key is space-padded to the pattern's length before NOT LIKE. A key longer
                // than the pattern is left as it is.
                if(strKey2.length() != strKey.length()) {
                    int nKeySize = strKey.length();
                    for(int i=0; i < strKey2.length() - nKeySize; i++){
                        strKey = strKey + " ";
                    }
                }
                
                sWhere += " " + m_strEqualField + " NOT LIKE '" + strKey.replace("'", "''") + "'";
            }
		} catch (Exception e) {
			// On any exception, the trace is printed and whatever part of the condition was built
			// is returned.
			e.printStackTrace();
		}
		
		return sWhere;
	}
	/**
	 * 떠다니는 트리의 레벨 만큼의 where 조건문을 반환
	 */
	public String makePopupWhere(String sFieldName, String sKey, String sBytePerLevel, int nMaxLevel, int nLevelTotByte, String sFieldKey, String sLevelChar) {
		String sResult = "";
	    String sBind;
	    boolean bIsLevel;

	    if(sLevelChar.length() == 0) {
	        sBind = String.valueOf('*');
	    } else {
	        sBind = sLevelChar;
	    }

	    // The loop runs from -1 (the root) to the key's level. An empty key gives -1, so only the
	    // root clause is considered.
	    int nLevel = getLevel(sKey, sBytePerLevel, nMaxLevel, sBind, true);
	    if(nMaxLevel > 0) {
	        bIsLevel = true;
	    } else {
	        bIsLevel = false;
	    }

		for(int i=-1; i<=nLevel; i++){
			if(-1 != i) {
				if (sResult.length() > 0) {
					sResult += " OR ";
				}
			} else {		// -1인경우(Root)
				// The root clause is added only for an empty key with levels configured. Without
				// an index column, it is a LIKE on '%%' followed by nLevelTotByte minus the first
				// level's code-valued width of fill characters, with the fill left out when it is
				// a space. With an index column, it requires that column to equal 1.
				if(nMaxLevel > 0 && sKey.length() == 0) {
					if(sFieldKey.length() == 0) {
						sResult = sFieldName + " LIKE '" + "%%";
						
						int nLevelByte = 0;
						if(!StringLib.isEmpty(sBytePerLevel)) {
							nLevelByte = Integer.valueOf(sBytePerLevel.charAt(0));
						}
						
						if(!sBind.equals(" ")){
							for(int j=0; j < nLevelTotByte - nLevelByte; j++) {
								sResult = sResult + sBind;
							}
							
						}
						sResult += "'";
					} else {
						sResult += sFieldKey + " = 1";
					}
				}
				
				continue;	// -1인 경우에는 더이상 실행하지 않고 넘어간다.
			}
			
			// For level i, the key is the prefix through level i followed by bind characters (see
			// makeKey).
			String sTempKey = makeKey(i, sBytePerLevel, nLevelTotByte, sKey, sBind, bIsLevel, true, nMaxLevel);	// bPopup==true로 하여 현재 선택 트리와 상위트리의 형제들이 트리에 나타날수 있게 한다. 
			// Level 0 is written only when it is the key's own level, as an equality plus a LIKE
			// on the same key. For deeper keys, levels 1 and up each add a LIKE prefix clause
			// joined by OR.
			if(i == 0) {
				if(i == nLevel) {
					sResult += sFieldName + " = '"+ sTempKey + "'";
					
					if(nLevel==0 && sResult.length() > 0) {
						sResult += " OR " + sFieldName + " LIKE '" + makeKey(nLevel, sBytePerLevel, nLevelTotByte, sKey, sBind, bIsLevel, true, nMaxLevel) + "%'";
					}
				}
			} else {
				sResult += sFieldName + " LIKE '" + sTempKey + "%'";
			}
		}

		// Parentheses keep the ORs grouped when search joins the condition with AND.
		if(!StringLib.isEmpty(sResult)) {
			sResult = "(" + sResult + ")";
		}
		return sResult;
	}

	public String makeKey(int nLevel, String sBytePerLevel, int nLevelTotByte, String sKey, String sBind, boolean bIsLevel, boolean bPopup, int nMaxLevel) {
		int i;
		
		int nLevBytes = 0;
		int nNextLevBytes = 0;
		
		char chBind;
		
		if(sBind.length() > 0) {
			chBind = sBind.charAt(0);
		} else {
			chBind = '*';
		}
		
		// Level 100 skips the layout and just pads the key with '_' to nLevelTotByte characters.
		if(nLevel == 100) {		// 레벨 100: 전체 바이트 수까지 '_'로 채운 key 반환
	        for(i = sKey.length(); i < nLevelTotByte; i++) {
	            sKey = sKey + "_";
	        }
	        
	        return sKey;
		}
		
		// Sums the code-valued widths of levels 0 to nLevel that exist, then reads the next
		// level's width. Level -1 sums nothing and uses the first entry as the next level.
		for(i = 0; i <= nLevel; i++) {
	        if(i < sBytePerLevel.length()) {
	            nLevBytes += Integer.valueOf(sBytePerLevel.charAt(i));
	        }
		}
		if(nLevel+1 < sBytePerLevel.length()) {
			nNextLevBytes = Integer.valueOf(sBytePerLevel.charAt(nLevel+1));
		}
		
		// The prefix length is capped at the key's length.
		if(sKey.length() < nLevBytes) {
			nLevBytes = sKey.length();
		}
		String sFront = "\0";
		if(!(sKey.length() <= 0 || nLevBytes <= 0)) {
	        sFront = sKey.substring(0, nLevBytes);
		} 
		String sMiddle;
		String sEnd;
		sMiddle = sEnd = "";
		// The next level's bytes are filled with the bind character for popup keys below the top
		// level. Otherwise they are filled with '_', the SQL single-character wildcard.
		if(nNextLevBytes > 0) {
			for(i = 0; i < nNextLevBytes; i++) {
				if(true == bPopup && nLevel < nMaxLevel) {
					sMiddle += chBind;
				} else {
					sMiddle += "_";
				}
			}
		}
		
		// The rest up to nLevelTotByte is filled with the bind character; a non-positive remainder
		// adds nothing.
		int nEndCnt = nLevelTotByte - nNextLevBytes - nLevBytes;
		if(nEndCnt > 0) {
			for(i = 0; i < nEndCnt; i++){
				sEnd += chBind;
			}
		}
		
		String sRet;
		if(sFront.length() > 0 || bIsLevel == true) {
			sRet = sFront + sMiddle + sEnd;
		} else {
			sRet = "%";
		}
		
		return sRet;
	}

	/**
	 * 트리 검색 쿼리 실행
	 */
	public JBinDataTable search() {
		try {
			int nSyntax = m_objTree.getSQLIndex();
			DocQueryMgr docQueryMgr = m_objTree.getDBMaster().getAtSQLManager(4, nSyntax);
			// A tree without a query manager for its SQL index yields null.
			if (docQueryMgr == null) {
				return null;
			}
			int nDBIndex = docQueryMgr.getDBIndex();
			String strModuleKey = m_objSQLModel.getModuleKey(nDBIndex);
			boolean bIsLocalDB = m_objSQLModel.isLocalDB(nDBIndex);
			
			String sQuery = docQueryMgr.toQuery(m_objTree.getDBMaster(), 0, false, false, false);
			
			if (!StringLib.isEmpty(m_sWhere)) {
				// The condition goes before the last "ORDER BY", joined with AND when the
				// preceding text contains "WHERE" and with WHERE otherwise. Both checks are
				// case-sensitive text matches.
				if (true == sQuery.contains("ORDER BY")) { // order by 가 발견 되는 경우
					String orderBy = sQuery.substring(sQuery.lastIndexOf("ORDER BY"));
					String beforeOrderBy = sQuery.substring(0, sQuery.lastIndexOf("ORDER BY"));

					if (true == beforeOrderBy.contains("WHERE")) {// where 절이 있는 경우
						sQuery = beforeOrderBy + " AND " + m_sWhere + " " + orderBy;
					} else {// where 절이 없는 경우
						sQuery = beforeOrderBy + " WHERE " + m_sWhere + " " + orderBy;
					}
				} else {
					sQuery += " WHERE " + m_sWhere + " ORDER BY " + m_strEqualField;
				}
			}
			
			String strSyntax1 = sQuery;
			// A query with neither a condition nor an ORDER BY is still ordered by
			// m_strEqualField.
			if (!strSyntax1.contains("ORDER BY"))
				strSyntax1 = strSyntax1 + " ORDER BY " + m_strEqualField;
			strSyntax1 = replaceQuery(m_objSQLModel.convertQuery(strSyntax1, nDBIndex), bIsLocalDB, nDBIndex);
			JBinDataTable dt = DataService.executeOpenX(strSyntax1, "62", nDBIndex, strModuleKey, bIsLocalDB);
			return dt;
		} catch (Exception e) {
			// Any failure prints the trace and returns null, which both search paths treat as no
			// result.
			e.printStackTrace();
		}
		
		return null;
	}

	private void handleResult(JBinDataTable dt, String sKey) {
		// Passes the table to the tree through setResult.
		m_objTree.setResult(dt);
	}
}
