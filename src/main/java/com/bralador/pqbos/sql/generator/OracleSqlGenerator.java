/*
 * Rewrites SQL text and procedure names for Oracle by filling owner placeholders with owner names
 * that end in a dot, then filling global-value placeholders. Each public method builds an owner
 * array with getOwner. With no keys, that array is the state manager's owner list in DB order;
 * otherwise it has one slot per key, null when the key's DB is not found. convertSQL substitutes
 * the indexed owner tokens, then the bare token and "#OWNER.", and finally the global tokens
 * through convertGlobal.
 */
package com.bralador.pqbos.sql.generator;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqcore.define.ATOM_DEFINE;
import com.bralador.pqcore.state.StateManager;

import java.util.Map;

public class OracleSqlGenerator implements QueryGeneratorState {

	/**
	 * Read on every getOwner call for the DB names, owners and module key map.
	 */
	private StateManager m_objStateManager = null;
	
	/**
	 * Read only by convertGlobal, for the lookup names of three global values.
	 */
	private ATOM_DEFINE m_objAtomDefine = null;

	public OracleSqlGenerator(StateManager objStateManager) {
		m_objStateManager = objStateManager;

		m_objAtomDefine = new ATOM_DEFINE();
	}
	
	 /**
	  * For example, owner "HR." and "PROC" give "HR.PROC". A null slot, such as a key with no
	  * matching DB, leaves the name unqualified.
	  */
	 @Override
	 public String convertProcedureName(String strQuery, String[] arModulekeys, int nDBIndex) {
		String  [] arOwner = getOwner ( arModulekeys );
		// A negative nDBIndex (no current DB) or an index past the end returns the name
		// unqualified.
		if ( nDBIndex > -1 && nDBIndex < arOwner.length ) {
			if ( arOwner [ nDBIndex ] != null && arOwner [ nDBIndex ].length () != 0 ) {
				strQuery = arOwner [ nDBIndex ] + strQuery;
			}
		}

		return strQuery;   
	  }
	  
	 /**
	  * Uses slot 1 as the default owner. With owners {"A.", "B."}, "_OWNER_(0)T, _OWNER_U,
	  * #OWNER.V" becomes "A.T, B.U, B.V".
	  */
	 @Override
	  public String convertSQL(String strQuery, String[] arModulekeys) {
		  final String TOKEN_OWNER = "_OWNER_";
		  final String szGlobal = "#OWNER.";

		  String  [] arOwner = getOwner ( arModulekeys );

		  // All three indexed forms for i are replaced before the bare pass, because "_OWNER_" is
		  // a prefix of each of them. The third form reads its token text from string resources.
		  for ( int i = 0, nSize = arOwner.length; i != nSize; i++ ) {
		   int begin = -1;
		   String szToken = TOKEN_OWNER + "(" + i + ")";
		   begin = strQuery.indexOf ( szToken );
		   if ( begin != -1 && arOwner [ i ] != null ) {
		    strQuery = strQuery.replace ( szToken, arOwner [ i ] );
		   }
		   
		   szToken = TOKEN_OWNER + i;
		   begin = strQuery.indexOf ( szToken );
		   if ( begin != -1 && arOwner [ i ] != null ) {
		    strQuery = strQuery.replace ( szToken, arOwner [ i ] );
		   }
		   
		   szToken = ContextApplication.getInstance().getResources().getString(R.string.token_db_owner) + "(" + i + ")";
		   begin = strQuery.indexOf ( szToken );
		   if ( begin != -1 && arOwner [ i ] != null ) {
		    strQuery = strQuery.replace ( szToken, arOwner [ i ] );
		   }
		   
		  }

		  // With a single owner, or a null slot 1, bare tokens stay in the query.
		  if ( strQuery.indexOf ( TOKEN_OWNER ) > -1 && arOwner.length > 1 && arOwner [ 1 ] != null ) {
		   strQuery = strQuery.replace( TOKEN_OWNER, arOwner [ 1 ] );
		  }

		  // The owner ends in a dot, which stands in for the dot in "#OWNER.".
		  if ( strQuery.indexOf ( szGlobal ) > -1 && arOwner.length > 1 ) {
		   strQuery = strQuery.replace( szGlobal, arOwner [ 1 ] );
		  }
		  
		  // Global 정보 변경
		  strQuery = convertGlobal(strQuery);

		  return strQuery;   
	  }
	  
	 /**
	  * Same steps as the two-argument form, except that the bare "_OWNER_" takes the owner at
	  * nDBIndex.
	  */
	 @Override
	  public String convertSQL(String strQuery,
	    String[] arModulekeys, int nDBIndex) {
		  final String TOKEN_OWNER = "_OWNER_"; 
		  final String szGlobal = "#OWNER.";
		  int begin = -1; 

		  String  [] arOwner = getOwner ( arModulekeys );

		  for ( int i = 0, nSize = arOwner.length; i < nSize; i++ ) {

		   String szToken = TOKEN_OWNER + "(" + i + ")";
		   begin = strQuery.indexOf ( szToken );
		   if ( begin != -1 && arOwner [ i ] != null ) {   // owner(i)_ 찾음
		    strQuery = strQuery.replace ( szToken, arOwner [ i ] );
		   }   

		   szToken = TOKEN_OWNER + i;
		   begin = strQuery.indexOf ( szToken );
		   if ( begin != -1 && arOwner [ i ] != null ) {
		    strQuery = strQuery.replace ( szToken, arOwner [ i ] );
		   }
		   
		   szToken = ContextApplication.getInstance().getResources().getString(R.string.token_db_owner) + "(" + i + ")";
		   begin = strQuery.indexOf ( szToken );
		   if ( begin != -1 && arOwner [ i ] != null ) {
		    strQuery = strQuery.replace ( szToken, arOwner [ i ] );
		   }
		   
		  }

		  // A negative or out-of-range index, or a null slot, leaves the bare token unreplaced.
		  if ( strQuery.indexOf ( TOKEN_OWNER ) > -1 ) {
		   if ( nDBIndex > -1 && nDBIndex < arOwner.length && arOwner [ nDBIndex ] != null ) {   // 현재 연결된 DB가 있다면, 
		    strQuery = strQuery.replace( TOKEN_OWNER, arOwner [ nDBIndex ] );
		   }
		  }

		  // "#OWNER." always takes slot 1, whatever nDBIndex is.
		  if ( strQuery.indexOf ( szGlobal ) > -1 && arOwner.length > 1 ) {
		   strQuery = strQuery.replace( szGlobal, arOwner [ 1 ] );
		  }
		  
		  // Global 정보 변경
		  strQuery = convertGlobal(strQuery);

		  return strQuery;   
	  }

	 /**
	  * 전역으로 사용하는 명령어의 처리
	  * Year : +Y
	  * Week : +W
	  * Program Year : +P
	  * Program Code : +O
	  * DEPART CODE 값 : +D
	  */
	  private String convertGlobal(String strQuery) {
	   String syear;
	   String mmwr;
	   String pryear;
	   String prcode;
	   String dpcode;
	   // The lookups happen before the try, so only failures in the replacements are caught.
	   syear = CScriptApp.lookupGlobalInfo("AB_SYEAR");
	   mmwr = CScriptApp.lookupGlobalInfo(m_objAtomDefine.ENTRY_MMWR);			  // "+W"
	   pryear = CScriptApp.lookupGlobalInfo(m_objAtomDefine.PR_SYEAR);			// "+P"
	   prcode = CScriptApp.lookupGlobalInfo(m_objAtomDefine.ENTRY_PRCODE);		// "+O"
	   dpcode = CScriptApp.lookupGlobalInfo("DP_SCODE"); // "+D"
	   try {
		   // "\\+" makes "+" match literally. After an exception, the query keeps the replacements
		   // already done.
		   if ( ( strQuery.indexOf("+Y") ) > -1 ) { strQuery = strQuery.replaceAll ( "\\" + "+Y", syear );  };
	      if ( ( strQuery.indexOf("+W") ) > -1 ) { strQuery = strQuery.replaceAll ( "\\" + "+W", mmwr );  };
		   if ( ( strQuery.indexOf("+P") ) > -1 ) { strQuery = strQuery.replaceAll ( "\\" + "+P", pryear );  };
		  if ( ( strQuery.indexOf("+O") ) > -1 ) { strQuery = strQuery.replaceAll ( "\\" + "+O", prcode );   };
		  if ( ( strQuery.indexOf("+D") ) > -1 ) { strQuery = strQuery.replaceAll ( "\\" + "+D", dpcode );   };
	   } catch (Exception e) {
		   e.printStackTrace();
	   }
	   
	   return strQuery;
	  }
	  
	  /**
	   * Appends a dot to each owner in place, so index i holds the owner of DB position i.
	   */
	  private String [] getOwner () {
	
		  String[] owners = m_objStateManager.getDBNameOwnerList();
		  
		  for ( int i = 0, nSize = owners.length; i != nSize ; i++ ) {
			owners [ i ] = owners [ i ].concat( "." );    
		  }
		  
		  return owners;
	  }
	  
	  /**
	   * 마스터 정보를 ModuleKey 별로 지원하는 함수
	   */
	  private String [] getOwner ( String [] arModulekeys ) {
		   
	   // With no keys, the indexes match DB positions rather than key positions.
	   if ( arModulekeys == null || arModulekeys.length < 1 ) {
	    return getOwner (); 
	   }

	   Map<String, String> mapModuleKey = m_objStateManager.getModuleKeyMap();   // 현재 연결된 ModulKey:DB명 가져오기
	   String [ ] arOwner;
	   String [] arDB = m_objStateManager.getDBNameList();

	   // 매개변수 만큼만 OWNER정보 생성해서 반환
	   String strModulekey;
	   // One slot per key. A slot stays null when its key is not in the map or its DB name is not
	   // in the list.
	   arOwner = new String [ arModulekeys.length ];

	   for ( int i = 0, nSize = arModulekeys.length; i != nSize; i++ ) {
	    strModulekey = arModulekeys [ i ];   // 모듈키 getting
	    String str = mapModuleKey.get ( strModulekey );

	    if ( str != null ) {
	     for ( int iDB = 0, nSizeDB = arDB.length; iDB < nSizeDB; iDB++ ) {
	      if ( str.equals ( arDB [ iDB ] ) ) {
	       // The owner is taken by the DB's position; the first matching name wins.
	       arOwner [ i ] = m_objStateManager.getOwnerWithDBName(iDB).concat( "." );              
	       break;
	      }
	     }
	    }
	   }
	   return arOwner;
	  }
}
