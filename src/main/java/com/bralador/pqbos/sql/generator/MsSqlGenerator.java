/*
 * Rewrites SQL text and procedure names for SQL Server by filling owner placeholders with dotted
 * owner names, then global-value placeholders. Each public method builds an owner array with
 * getOwner. With keys, that array gets one entry per key, and the key's own position is used when
 * its DB cannot be found. convertSQL here handles the indexed forms "_OWNER_(i)" and the
 * resource-token form, then the bare "_OWNER_" and "#OWNER.", and last the global tokens through
 * convertGlobal. Unlike the index check in the other generators, convertProcedureName treats a
 * negative DB index as 1.
 */
package com.bralador.pqbos.sql.generator;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqcore.define.ATOM_DEFINE;
import com.bralador.pqcore.state.StateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MsSqlGenerator implements QueryGeneratorState {
	
	/**
	 * Read on each getOwner call for DB names, owners and the module key map.
	 */
	protected StateManager m_objStateManager 	= null;
	/**
	 * Read only by convertGlobal, for the lookup names of three global values.
	 */
	private ATOM_DEFINE m_objAtomDefine		= null;
	
	public MsSqlGenerator(StateManager objStateManager) {
		m_objStateManager = objStateManager;

		m_objAtomDefine = new ATOM_DEFINE();
	}
	
	/**
	 * 프로시져명에 OWNER명 붙인 결과를 반환한다.
	 */
	 @Override
	 public String convertProcedureName(String strQueryStatement, String[] arModulekeys, int nDBIndex) {
		if ( nDBIndex < 0 ) nDBIndex = 1;    // 기본은 master 처리로..
		String  [] arOwner = getOwner ( arModulekeys );

		if ( nDBIndex < arOwner.length ) {
			if ( arOwner[nDBIndex] == null || arOwner[nDBIndex].length() == 0 ) return strQueryStatement;
			return arOwner [ nDBIndex ] + strQueryStatement;
		}
		return strQueryStatement;
	  }
	  
	 /**
	  * Fills "_OWNER_(i)" and the resource-token form with owner i, then the bare "_OWNER_" and
	  * "#OWNER." with slot 1. This class has no "_OWNER_i" form.
	  */
	 @Override
	  public String convertSQL(String strQueryStatement, String[] arModulekeys) {
		  final String TOKEN_OWNER = "_OWNER_";
		  
		  final String szGlobal = "#OWNER.";

		  String  [] arOwner = getOwner ( arModulekeys );

		  // The indexed forms come before the bare pass because "_OWNER_" is a prefix of
		  // "_OWNER_(i)"; reversing the order would leave "(i)" behind.
		  for ( int i = 0, nSize = arOwner.length; i != nSize; i++ ) {
		   int begin = -1;
		   String szToken = TOKEN_OWNER + "(" + i + ")";
		   begin = strQueryStatement.indexOf ( szToken );
		   if ( begin != -1 && arOwner [ i ] != null ) {
			   strQueryStatement = strQueryStatement.replace ( szToken, arOwner [ i ] );
		   }
		   
		   szToken = ContextApplication.getInstance().getResources().getString(R.string.token_db_owner) + "(" + i + ")";
		   begin = strQueryStatement.indexOf ( szToken );
		   if ( begin != -1 && arOwner [ i ] != null ) {
			   strQueryStatement = strQueryStatement.replace ( szToken, arOwner [ i ] );
		   }
		   
		  }
 
		  // Any bare token still present takes slot 1 when there are at least two owners.
		  if ( strQueryStatement.indexOf ( TOKEN_OWNER ) > -1 && arOwner.length > 1 ) {
			  strQueryStatement = strQueryStatement.replace( TOKEN_OWNER, arOwner [ 1 ] );
		  }

		  // The owner already carries its dot, so "#OWNER.T" becomes "B.T".
		  if ( strQueryStatement.indexOf ( szGlobal ) > -1 && arOwner.length > 1 ) {
			  strQueryStatement = strQueryStatement.replace( szGlobal, arOwner [ 1 ] );
		  }
		  
	      // Global 정보 변경
		  strQueryStatement = convertGlobal(strQueryStatement);

		  return strQueryStatement;   
	  }
	  
	 /**
	  * Same steps as the two-argument form, except that the bare "_OWNER_" takes the owner at
	  * nDBIndex. It stays in the query when nDBIndex is negative or past the end.
	  */
	 @Override
	  public String convertSQL ( String strQueryStatement, String[] arModulekeys, int nDBIndex ) {
		  final String TOKEN_OWNER = "_OWNER_"; 
		  final String szGlobal = "#OWNER.";
		  int begin = -1; 

		  String  [] arOwner = getOwner ( arModulekeys );

		  // Each index handles its own two forms before the bare check that follows the loop.
		  for ( int i = 0, nSize = arOwner.length; i < nSize; i++ ) {
		   String szToken = TOKEN_OWNER + "(" + i + ")";
		   begin = strQueryStatement.indexOf ( szToken );
		   if ( begin != -1 ) {   // owner(i)_ 찾음
			   strQueryStatement = strQueryStatement.replace ( szToken, arOwner [ i ] );
		   }

		   szToken = ContextApplication.getInstance().getResources().getString(R.string.token_db_owner) + "(" + i + ")";
		   begin = strQueryStatement.indexOf ( szToken );
		   if ( begin != -1 && arOwner [ i ] != null ) {
		    strQueryStatement = strQueryStatement.replace ( szToken, arOwner [ i ] );
		   }
		  }

		  if ( strQueryStatement.indexOf ( TOKEN_OWNER ) > -1 ) {
			  if ( nDBIndex > -1 && nDBIndex < arOwner.length ) {   // 현재 연결된 DB가 있다면, 
				  strQueryStatement = strQueryStatement.replace( TOKEN_OWNER, arOwner [ nDBIndex ] );
			  }
		  }

		  if ( strQueryStatement.indexOf ( szGlobal ) > -1 && arOwner.length > 1 ) {
			  strQueryStatement = strQueryStatement.replace( szGlobal, arOwner [ 1 ] );
		  }
		  
	      // Global 정보 변경
		  strQueryStatement = convertGlobal ( strQueryStatement );

		  return strQueryStatement;   
	  }

	 /**
	  * 전역으로 사용하는 명령어의 처리
	  * Year : +Y
	  * Week : +W
	  * Program Year : +P
	  * Program Code : +O
	  * DEPART CODE 값 : +D
	  */
	protected String convertGlobal(String strQuery) {
	   String syear;
	   String mmwr;
	   String pryear;
	   String prcode;
	   String dpcode;
	   // The lookups run before the try, so their failures are not caught by it.
	   syear = CScriptApp.lookupGlobalInfo("AB_SYEAR");
	   mmwr = CScriptApp.lookupGlobalInfo(m_objAtomDefine.ENTRY_MMWR);			  // "+W"
	   pryear = CScriptApp.lookupGlobalInfo(m_objAtomDefine.PR_SYEAR);			// "+P"
	   prcode = CScriptApp.lookupGlobalInfo(m_objAtomDefine.ENTRY_PRCODE);		// "+O"
	   dpcode = CScriptApp.lookupGlobalInfo("DP_SCODE"); // "+D"
	   try {
		  // "\\+" makes each "+" literal in the regex. If a replacement throws, the query keeps
		  // the steps already applied, because it is reassigned after each one.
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
	protected String [] getOwner () {
		// Appends a dot to each owner in the returned array, so slot i holds the owner of DB
		// position i.
		String[] jsOwners 	=	m_objStateManager.getDBNameOwnerList();   
		for ( int i = 0, nSize = jsOwners.length; i != nSize ; i++ ) {
		  jsOwners [ i ] = jsOwners [ i ].concat( "." );    
		}
		return jsOwners;
	}
	  
		/**
		 * 모듈키 개수만큼 DB 인덱스 순서대로 OWNER 정보를 만들어 반환한다.
		 */
		protected String [] getOwner ( String [] arModulekeys ) {
			 
			// ModuleKey가 없을시 현재 DB 기준으로 제너레이션
			if ( arModulekeys == null || arModulekeys.length < 1 ) {
				return getOwner ();	// 오너정보 이름만 반환
			}
	
			Map<String, String> mapModuleKey = m_objStateManager.getModuleKeyMap();   // 현재 연결된 ModulKey:DB명 가져오기 
			String [] arDBName = m_objStateManager.getDBNameList();   // DB 연결이름
			
			// 매개변수 만큼만 OWNER정보 생성해서 반환
			String strModulekey;
			String [ ] arOwner;
			// Collects one owner per key, in key order.
			List<String> listOwner = new ArrayList<String>();
			
		   	// The owner is taken by the index of the DB the key maps to, or by the key's position
		   	// i when that DB is not in the DB name list. A key list longer than the owner list
		   	// depends on what getOwnerWithDBName does for that index.
		   	for ( int i = 0; i < arModulekeys.length; i++ ) {
		   		strModulekey = arModulekeys [ i ];   // 모듈키 getting
		   		String str = mapModuleKey.get ( strModulekey );
		   		// For example, for keys {"K0", "K1"}, K0 is absent from the map and keeps index 0;
		   		// K1 maps to the DB name at position 2. The result is {owner0 + ".", owner2 +
		   		// "."}.
		   		int nDBIdx = i;
		   		for ( int j = 0; str != null && j < arDBName.length; j++ ) {
		   			if ( str.equals ( arDBName [ j ] ) ) { nDBIdx = j; break; }
		   		}
		   		
		   		listOwner.add ( m_objStateManager.getOwnerWithDBName ( nDBIdx ).concat( "." ) );
		   	}
		   	
			// toArray fills the presized array, so the result has exactly one entry per key.
			arOwner = new String [listOwner.size()];
			arOwner = listOwner.toArray(arOwner);
			return arOwner;
		}
}
