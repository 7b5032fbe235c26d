/*
 * Rewrites SQL text and procedure names for MySQL by filling owner placeholders with dotted owner
 * names, then global-value placeholders. Each public method builds an owner array with getOwner.
 * With no keys, that array is the state manager's owner list; otherwise it has one slot per key,
 * null when the key's DB is not found. The index-taking convertSQL swaps in ModuleKeyManager's
 * active owners when it reports a module key change. convertProcedureName skips an owner that is
 * only ".", which is what getOwner makes from an empty owner name.
 */
package com.bralador.pqbos.sql.generator;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqcore.define.ATOM_DEFINE;
import com.bralador.pqcore.state.ModuleKeyManager;
import com.bralador.pqcore.state.StateManager;

import java.util.Map;

public class MySqlGenerator implements QueryGeneratorState {

	/**
	 * Read on each getOwner call for DB names, owners and the module key map.
	 */
	private StateManager m_objStateManager = null;
	
	/**
	 * Read only by convertGlobal, for the lookup names of three global values.
	 */
	private ATOM_DEFINE m_objAtomDefine = null;

	public MySqlGenerator(StateManager objStateManager) {
		m_objStateManager = objStateManager;

		m_objAtomDefine = new ATOM_DEFINE();
	}
	
	/**
	 * For example, owner "DB1." and "PROC" give "DB1.PROC". A null, empty or "." slot, or an index
	 * outside the array, returns the name unchanged.
	 */
	@Override
	 public String convertProcedureName(String strQuery, String[] arModulekeys, int nDBIndex) {
		String  [] arOwner = getOwner ( arModulekeys );  
		if ( nDBIndex > -1 && nDBIndex < arOwner.length ) {
			if ( arOwner [ nDBIndex ] != null && arOwner [ nDBIndex ].length () != 0 && !arOwner [ nDBIndex ].equals(".") ) {
				strQuery = arOwner [ nDBIndex ] + strQuery;
			}
		}

		return strQuery;   
	  }
	  
	 /**
	  * Uses slot 1 as the default owner for both the bare token and "#OWNER.". With owners {"A.",
	  * "B."}, "_OWNER_(0)T, _OWNER_U" becomes "A.T, B.U".
	  */
	 @Override
	  public String convertSQL(String strQuery, String[] arModulekeys) {
		  final String TOKEN_OWNER = "_OWNER_";
		  final String szGlobal = "#OWNER.";

		  String  [] arOwner = getOwner ( arModulekeys );

		  // The indexed forms are replaced before the bare pass because "_OWNER_" is a prefix of
		  // each of them.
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

		  // With one owner, or a null slot 1, bare tokens are left in the query.
		  if ( strQuery.indexOf ( TOKEN_OWNER ) > -1 && arOwner.length > 1 && arOwner [ 1 ] != null ) {
		   strQuery = strQuery.replace( TOKEN_OWNER, arOwner [ 1 ] );
		  }

		  // The dot already on the owner replaces the one in "#OWNER.", so "#OWNER.T" becomes
		  // "B.T".
		  if ( strQuery.indexOf ( szGlobal ) > -1 && arOwner.length > 1 ) {
		   strQuery = strQuery.replace( szGlobal, arOwner [ 1 ] );
		  }
		  
		  // Global 정보 변경
		  strQuery = convertGlobal(strQuery);

		  return strQuery;   
	  }
	  
	 /**
	  * Differs from the two-argument form in two ways: the bare token takes the owner at nDBIndex,
	  * and the owner array may be replaced by the active owners.
	  */
	 @Override
	 public String convertSQL(String strQuery, String[] arModulekeys, int nDBIndex) {
		 final String TOKEN_OWNER = "_OWNER_";
		 final String szGlobal = "#OWNER.";
		 int begin = -1; 

		 String  [] arOwner = getOwner ( arModulekeys );
		 
		 // Module Key Active Flag 처리
	   if(ModuleKeyManager.isChangeModuleKey()){
		 // The active owners are used as returned, with no dot appended here, for every token form
		 // below, "#OWNER." included.
		 arOwner = ModuleKeyManager.getActiveOwner();
	   }

		 // The loop runs over whichever owner array is in effect after the check above.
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
	  
		 // The bare token is filled from nDBIndex only when it is in range and its owner slot is
		 // set. Otherwise it stays in the query.
		 if ( strQuery.indexOf ( TOKEN_OWNER ) > -1 ) {
			 if ( nDBIndex > -1 && nDBIndex < arOwner.length && arOwner [ nDBIndex ] != null ) {   // 현재 연결된 DB가 있다면, 
				 strQuery = strQuery.replace( TOKEN_OWNER, arOwner [ nDBIndex ] );
			 }
		 }
	  
		 // "#OWNER." still takes slot 1, never nDBIndex.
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
	   // The lookups run before the try, so a failing lookup is not caught here.
	   syear = CScriptApp.lookupGlobalInfo("AB_SYEAR");
	   mmwr = CScriptApp.lookupGlobalInfo(m_objAtomDefine.ENTRY_MMWR);			  // "+W"
	   pryear = CScriptApp.lookupGlobalInfo(m_objAtomDefine.PR_SYEAR);			// "+P"
	   prcode = CScriptApp.lookupGlobalInfo(m_objAtomDefine.ENTRY_PRCODE);		// "+O"
	   dpcode = CScriptApp.lookupGlobalInfo("DP_SCODE"); // "+D"
	   try {
		  // "\\+" makes "+" literal. On an exception, the query is returned with the replacements
		  // made so far.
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
	   * 오너정보 이름만 반환.
	   */
	  private String [] getOwner () {
	
		  // Appends a dot to each owner in place, so index i matches DB position i. An empty owner
		  // name therefore becomes ".".
		  String[] jsOwners 	=	m_objStateManager.getDBNameOwnerList();
		  
		  for ( int i = 0, nSize = jsOwners.length; i != nSize ; i++ ) {
			 jsOwners [ i ] = jsOwners [ i ].concat( "." );    
		  }
		  
		  return jsOwners;
	  }
	  
	  /**
	   * 모듈키별로 연결된 DB의 OWNER 정보를 반환한다.
	   */
	  private String [] getOwner ( String [] arModulekeys ) {
	   
	   if ( arModulekeys == null || arModulekeys.length < 1 ) {
	    return getOwner (); 
	   }

	   Map<String, String> mapModuleKey = m_objStateManager.getModuleKeyMap();   // 현재 연결된 ModulKey:DB명 가져오기
	   String [ ] arOwner;
	   String [] arDB = m_objStateManager.getDBNameList();   // DB 연결이름
	   
	   // 매개변수 만큼만 OWNER정보 생성해서 반환
	   String strModulekey;
	   // One slot per key. A key absent from the map, or a DB name not in the list, leaves the
	   // slot null.
	   arOwner = new String [ arModulekeys.length ];

	   for ( int i = 0, nSize = arModulekeys.length; i != nSize; i++ ) {
		   strModulekey = arModulekeys [ i ];   // 모듈키 getting
		   String str = mapModuleKey.get ( strModulekey );
		   if ( str != null ) {
			   for ( int iDB = 0, nSizeDB = arDB.length; iDB < nSizeDB; iDB++ ) {
				   if ( str.equals ( arDB [ iDB ] ) ) {
					   // Indexed by the DB's position in the name list; the first match wins.
					   arOwner [ i ] = m_objStateManager.getOwnerWithDBName(iDB).concat( "." );              
					   break;
				   }
			   }
		   }
	   }
	   return arOwner;
	  }
}
