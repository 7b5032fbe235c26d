/*
 * Routes database requests carried in a DataServiceParameter to SQLite files kept under the deploy
 * path's project folder, caching one DataBaseHelper per file path. execute dispatches on the
 * parameter's event name: commit and rollback act on the database opened last, while every other
 * event first opens the module key's database into m_objDB and then runs a query, cursor, blob or
 * transaction routine that writes its result back into the same parameter. m_objDB is shared
 * state, replaced by each execute, login and department call, so transaction and close requests
 * always apply to whichever database was opened most recently. Paging cursors stay open between
 * calls in a map keyed by query text, and the login methods open the TOP_COMM database to build
 * the StateManager that getStateManager returns.
 */
package com.bralador.pqbos.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.apserver.cursor.data.JCursorDBTable;
import com.bralador.lib.library.DBErrorMsgLib;
import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqandroid.define.ApplicationInfo;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.environment.UserInfo;
import com.bralador.pqbos.library.LogWriterLib;
import com.bralador.pqcore.db.dbmanager.BlobInfo;
import com.bralador.pqcore.db.dbmanager.CursorInfo;
import com.bralador.pqcore.db.local.CursorHelper;
import com.bralador.pqcore.db.local.DataBaseHelper;
import com.bralador.pqcore.define.DeptInfo;
import com.bralador.pqcore.exception.PQLocalDBException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.param.DataServiceParameter;
import com.bralador.pqcore.state.StateManager;

import java.util.HashMap;
import java.util.Iterator;

public class LocalDBService
{
	/**
	 * Keys are the full paths built by getDBHelper, so a module name keeps reusing one helper
	 * until closeHelper clears the map.
	 */
	private HashMap<String, DataBaseHelper> m_objHelperMap; // 로컬 DB 를 제어하기 위한 헬퍼 리스트. String == DB 파일 경로
	/**
	 * Cursors left open between paging calls, keyed by their SQL text; executeCursor stores one
	 * while rows remain and closes and removes it once the last page is read.
	 */
	private HashMap<String, Cursor>	m_objCursorMap;
	private Context					m_objContext;
	/**
	 * Database of the most recent execute, login or getDeptInfo call; commit, rollback and
	 * localDBClose all act on this handle.
	 */
	private SQLiteDatabase			m_objDB;
	private StateManager			m_objStateMan;
	/**
	 * Module name of a pending key transaction; endLastKeyTransaction acts only while it is
	 * non-empty and clears it together with m_objPendingDB.
	 */
	private String		            strLastTransactionDBName = "";
	private SQLiteDatabase          m_objPendingDB = null;
    private String	                m_strProjectName = "";
    private boolean                 m_bEnableReport = false;
	/**
	 * Set by execute to true when the call ran off the main thread; localDBClose postpones closing
	 * while it is true.
	 */
	private boolean					isThreadisOnGoing=false;

	private EnvironmentInfo         m_objEnviromentInfo;
	
	/**
	 * The project name and report flag are copied once here; both login methods overwrite the
	 * project name later.
	 */
	public LocalDBService(Context objContext, EnvironmentInfo objEnvInfo)
	{
        m_objEnviromentInfo = objEnvInfo;
		m_strProjectName = objEnvInfo.getProjectName();
		m_bEnableReport = objEnvInfo.isEnableReport();
		
		m_objContext = objContext;
		m_objHelperMap = new HashMap<String, DataBaseHelper>();

		m_objCursorMap = new HashMap<String, Cursor>();
	}
	
	/**
	 * Outside debugging mode this only returns what the last login stored, which may be null; in
	 * debugging mode with no state yet it first runs an SA login for all non-empty department
	 * codes.
	 */
	public StateManager getStateManager() {
        
        
        if (MenuFileActivity.isDebuggingMode) {
            if (m_objStateMan == null) {
                String strDeptCode = "";
                
                DeptInfo[] objDeptArray= UserInfo.getDepInfoArray().toArray(new DeptInfo[0]);
                int nArrayLength  = objDeptArray.length;
                for (int nIndex = 0 ; nIndex < nArrayLength ; nIndex++) {
                    String strDeptTemp = objDeptArray[nIndex].getDeptCode();
                    if (StringLib.isEmpty(strDeptTemp)) {
                        continue;
                    } else {
                        if (StringLib.isEmpty(strDeptCode)) {
                            // The first non-empty code is added without a separator, so codes "A",
                            // "" and "B" produce "A,B".
                            strDeptCode += strDeptTemp;
                        } else {
                            strDeptCode += ","+ strDeptTemp;
                        }
                    }
                }
                // executeLoginSA fills m_objStateMan as a side effect; if its check throws, the
                // field stays null and null is returned below.
                executeLoginSA(m_objEnviromentInfo.getUserId(), m_objEnviromentInfo.getUserPwd(), m_strProjectName, strDeptCode);
            }
        }
        
		return m_objStateMan;
	}
	
	/**
	 * Builds deploy path + "/.project/" + project name + "/" + module name, so "TOP_COMM" maps to
	 * a TOP_COMM file inside the project folder; a cache miss creates and stores a new helper, so
	 * the result is never null.
	 */
	private DataBaseHelper getDBHelper(String strName) {
	    
		DataBaseHelper objHelper = null;
        String getPathStr = FileLib.getDeployPath()+"/.project/"+ApplicationInfo.getProjectName()+"/"+strName;
        objHelper = m_objHelperMap.get(getPathStr);
        if( objHelper == null )
        {
            objHelper = new DataBaseHelper(m_objContext, getPathStr);
            m_objHelperMap.put(getPathStr, objHelper);
        }	    
		return objHelper;
	}
	
	/**
	 * Helper 를 달고있는 DB를 close 한다.
	 */
	public void closeHelper()
	{
		// Cursors are closed first, before the helpers whose databases they read from.
		Iterator<String> iter = m_objCursorMap.keySet().iterator();
		while (iter.hasNext())
		{
			Cursor objTemp = m_objCursorMap.get(iter.next());
			objTemp.close();
		}
		m_objCursorMap.clear();

		iter = m_objHelperMap.keySet().iterator();
		while (iter.hasNext())
		{
			DataBaseHelper helper = m_objHelperMap.get(iter.next());
			helper.close();
		}
	    m_objHelperMap.clear();
	}


    /**
     * Commits by marking the transaction successful and then ending it; if the pending handle is
     * in a transaction it is committed and closed, otherwise the helper's writable database is
     * reopened, committed if still in a transaction, and closed.
     */
    public void endLastKeyTransaction() {
        SQLiteDatabase dbTemp = null;
        if( strLastTransactionDBName.length() > 0 )
        {
			// Precondition: whenever the name is non-empty m_objPendingDB must be non-null,
			// because it is dereferenced here before any check.
			if(m_objPendingDB.inTransaction())
			{
				m_objPendingDB.setTransactionSuccessful();
				m_objPendingDB.endTransaction();
				m_objPendingDB.close();
				m_objPendingDB=null;
				strLastTransactionDBName ="";
				return;
			}
            DataBaseHelper helper = getDBHelper(strLastTransactionDBName);
            if( helper != null )
            {
                dbTemp = helper.getWritableDatabase();
                if( dbTemp.inTransaction() ){
				    dbTemp.setTransactionSuccessful();
				    dbTemp.endTransaction();
                }
				dbTemp.close();
			    dbTemp = null;
            }
            strLastTransactionDBName = "";
			m_objPendingDB=null;
        }
    }

	/**
	 * 디비에 대해서 쿼리를 실행한다.
	 */
	public DataServiceParameter execute(DataServiceParameter objParameter) throws PQLocalDBException
	{
		// 커밋, 롤백은 모듈키 없이 오므로 트랜잭션을 시작한 DB에 적용한다.
		boolean bCommit = objParameter.getEventName().equals("TransactionCommit");
		// Rollback is ending without setTransactionSuccessful, which SQLite undoes; with no open
		// transaction on m_objDB both events do nothing.
		if( bCommit || objParameter.getEventName().equals("TransactionRollback") )
		{
			if( m_objDB != null && m_objDB.isOpen() && m_objDB.inTransaction() )
			{
				if( bCommit ) m_objDB.setTransactionSuccessful();
				m_objDB.endTransaction();
			}
			return objParameter;
		}

		// The module key is the database file name inside the project folder.
		DataBaseHelper helper = getDBHelper( objParameter.getModuleKey() );
		if( helper == null )
			return objParameter;

		// Records whether the request came from a worker thread so localDBClose can defer closing.
		if( Looper.myLooper() == Looper.getMainLooper() )
			isThreadisOnGoing=false;
		else
			isThreadisOnGoing=true;

    	try
		{
    		m_objDB = helper.getWritableDatabase();
		}
		catch(SQLiteException sqle )
		{
			throw PQLocalDBException.create(
				LocalDBService.this, ContextApplication.getInstance().getResources().getString(R.string.msg_localdbservice_1), sqle.getMessage(), null );
		}
		if( m_objDB == null )
		{		    
			Log.e("LocalDBService", "Can't get DataBase:" + objParameter.getModuleKey() );
		    throw PQLocalDBException.create(LocalDBService.this, objParameter.getModuleKey()+ ContextApplication.getInstance().getResources().getString(R.string.msg_localdbservice_2), "", null );
		}
		
		try
		{
			String strEventName = objParameter.getEventName();

			// Event names that match none of these branches do nothing, and the parameter comes
			// back unchanged.
			if( strEventName.equals("DataTable") )
				executeOpenX(objParameter);
			else if ( strEventName.equals("DataRow"))
				executeOpenRowX(objParameter);
			else if ( strEventName.equals("Scalar"))
				executeOpenScalarX(objParameter);
			else if ( strEventName.equals("Cursor"))
				executeCursor(objParameter);
			else if ( strEventName.equals("OpenBlob"))
				executeOpenBlob(objParameter);
			else if ( strEventName.equals("executeBlob"))
				executeBlob(objParameter);
			else if ( strEventName.equals("Transaction"))
				executeSQL(objParameter);
			else if ( strEventName.equals("TransactionEx"))
				executeTranSQL(objParameter);
			else if ( strEventName.equals("TransactionKey"))
			{
				// If excuteKeySql failed it has already ended the transaction, so inTransaction is
				// false here and nothing is committed.
				executeKeySQL(objParameter);

				if( m_objDB.inTransaction() )
				{
					m_objDB.setTransactionSuccessful();
					m_objDB.endTransaction();
				}
			}
			else if ( strEventName.equals("TransactionBegin"))
				m_objDB.beginTransaction();
			else if ( strEventName.equals("TranactionFinally") ) {
				if( m_objDB.inTransaction() )
				{
					m_objDB.setTransactionSuccessful();
					m_objDB.endTransaction();
				}
			}
		}
		catch (SQLiteException ex)
		{
			// Only SQLiteException is converted here; other runtime exceptions reach the caller
			// unchanged.
			ex.printStackTrace();
			
			if( m_bEnableReport == true )
			{
				String sMessage = objParameter.getQuery();
				if( StringLib.isEmpty(sMessage) )
				{
					String[] arryQuery = objParameter.getQueryArray();
					if( arryQuery != null )
					{
						for( int i=0; i<arryQuery.length; i++ )
							sMessage += arryQuery[i] + "\r\n";
					}
				}
								
				Log.e(LocalDBService.class.getSimpleName(), ContextApplication.getInstance().getResources().getString(R.string.msg_localdbservice_3)+" : " + ex.getMessage() + "\nStrQuery : " + objParameter.getQuery() );
			}
			// SQLiteDoneException, raised by simpleQueryForString when a scalar query returns no
			// row, gets an empty title instead of the generic error string.
			if(ex instanceof SQLiteDoneException)
	        {
			    throw PQLocalDBException.create(LocalDBService.this, "", ex.getMessage(), objParameter.getQuery() );
	        }
			throw PQLocalDBException.create(LocalDBService.this, ContextApplication.getInstance().getResources().getString(R.string.msg_localdbservice_4), ex.getMessage(), objParameter.getQuery() );
		}
		
		return objParameter;
	}

	/**
	 * 쿼리를 실행하여 결과를 Cursor 상태로 반환한다.
	 */
	private void executeCursor(DataServiceParameter objParameter) {
		// The cursor key is the SQL text, so two requests with the same query share one open
		// cursor and its position.
		String strQuery = objParameter.getQuery();
		Cursor objResult = null;
		CursorInfo objCursorInfo = objParameter.getCursorInfo();
		JCursorDBTable objDBTable = null;
		
		String strCursorKey = strQuery;
		
		try {
			// Action 0 restarts from the first row and 1 fetches the next page; any other value
			// leaves the table null, so the finally block reports no result and no remaining rows.
			int nCursorAction = objCursorInfo.getCursorAction();
			int nLimitPos = objCursorInfo.getPageSize();
			switch (nCursorAction) {
				// Any cursor already open for this query is closed first, so re-initialising
				// always reads from the top; -1 is passed as the start position.
				case 0: { // 커서 초기화
					strCursorKey = strQuery;
					Cursor objCursor = m_objCursorMap.get(strCursorKey); // 동일 커서
																			// 있는지
																			// 판별
					if (objCursor != null) 	{
						objCursor.close();	
						m_objCursorMap.remove(strCursorKey);
					}

					objResult = m_objDB.rawQuery(strQuery, null);
					Log.d("Cursor: ", strQuery);
						
					CursorHelper helper = new CursorHelper(m_objDB);
					objDBTable = helper.getCursorTable(objResult, strCursorKey, nLimitPos, -1);
					
					// The cursor is kept only while CursorHelper reports rows left; after the last
					// page it is closed at once.
					if (objDBTable.CURSOR_REMAIN)
						m_objCursorMap.put(strCursorKey, objResult);
					else  {
						objResult.close();
						m_objCursorMap.remove(strCursorKey);
					}
				}
					break;
				case 1 : { // 커서 fetch
					// A fetch uses the query stored in CursorInfo by the previous call, not the
					// parameter's own query.
					strCursorKey = objCursorInfo.getQuery(); // 키값은 쿼리문과 같음
					strQuery = strCursorKey;
					
					if (!StringLib.isEmpty(strCursorKey)) {
						int nCursorPos = objCursorInfo.getCursorPosition(); // 커서
																// 위치
						
						objResult = m_objCursorMap.get(strCursorKey); // 기존 커서
																// 가져옴
						if (objResult == null)
							objResult = m_objDB.rawQuery(strQuery, null);
								
						CursorHelper helper = new CursorHelper(m_objDB);
						objDBTable = helper.getCursorTable(objResult, strCursorKey, nLimitPos, nCursorPos);
						
						if (objDBTable.CURSOR_REMAIN) 
							m_objCursorMap.put(strCursorKey, objResult);
						else {
								objResult.close();
								m_objCursorMap.remove(strCursorKey);
						}
					}
				}
					break;
			} // end of switch
			
			// The key and the new position are written back so that the next fetch can find this
			// cursor and continue after the rows just returned.
			objCursorInfo.setQuery(strCursorKey);
			if (objDBTable != null)
				objCursorInfo.setCursorPosition(objDBTable.CURSOR_POSITION);
			
			LogWriterLib.writeQueryLog("executeCursor", strQuery);
		}
		catch (Exception e) {
			objParameter.setIsOccurException(true);
			objParameter.setExceptionMessage(e.getMessage());

			String sMessage = LocalDBService.class.getSimpleName() +" - " + ContextApplication.getInstance().getActivityContext().getResources().getString(R.string.msg_localdbservice_4);
			
			DBErrorMsgLib.toastErrorMsg( e.getMessage(), sMessage, strQuery );

			e.printStackTrace();
			objDBTable = null;
			objCursorInfo.setCursorRemain(false);

		} finally {
			// Runs on every path, so after an error the caller gets a null table and a remain flag
			// of false.
			objParameter.setResultCursorTable(objDBTable);
			if (objDBTable != null)
				objCursorInfo.setCursorRemain(objDBTable.CURSOR_REMAIN);
			else
				objCursorInfo.setCursorRemain(false);
		}
		
	}

	/**
	 * 쿼리를 실행하고 DataTable를 반환한다.
	 */
	private void executeOpenX(DataServiceParameter objParameter) {
		Cursor objCur = null;
		String[] strPrams = new String[0];
		String strQuery = objParameter.getQuery();

		Log.d("OpenX: ", strQuery);
		// An empty argument array is passed, so the query must contain no placeholders.
		objCur = m_objDB.rawQuery(strQuery, strPrams);	
	
		// With no rows the result table is never set, leaving whatever table the parameter already
		// held.
		if (objCur.moveToFirst()) 	{
			JBinDataTable table = new CursorHelper(m_objDB).makeDataTable(objCur);
			objParameter.setResultDataTable(table);
		}
			
		if (objCur != null) {
			if (!objCur.isClosed())
				objCur.close();
		}

		LogWriterLib.writeQueryLog("OpenX", strQuery);
	}

	/**
	 * 쿼리를 실행하고 1row Column으로 만들어진 DataRow를 반환한다.
	 */
	private void executeOpenRowX(DataServiceParameter objParameter) {
		Cursor objCur = null;
		String[] strPrams = new String[0];
		String strQuery = objParameter.getQuery();

		Log.d("OpenRowX: ", strQuery);

		// Only the first row is read; further rows are ignored.
		objCur = m_objDB.rawQuery(strQuery, strPrams);
			
		int columCount = objCur.getColumnCount();
		String colum;
		try {
			if (objCur.moveToFirst()) {
				Object[] strTemp = new Object[columCount];
				double dTemp;
				colum = "";
		
				for (int i = 0; i < columCount; i++) {
					// Blob columns are skipped, leaving null in that slot of the returned row.
					if(objCur.getType(i) == Cursor.FIELD_TYPE_BLOB) {
						continue;
					}
					
					colum = objCur.getString(i);
					if (!StringLib.isEmpty(colum)) {
						// Text such as "1.5e+10" has its dot at 1 before "e+" at 3, so it is read
						// again as a double and formatted by TypeX.toString; values lacking either
						// mark keep their text.
						int numPos = colum.indexOf( "e+" );
						int dotPos = colum.indexOf( "." );
						if( dotPos > 0 && numPos > 0 ) {
							if( dotPos < numPos ) {
								dTemp = objCur.getDouble(i);
								colum = TypeX.toString(dTemp);
							}
						}
					}
	
					strTemp[i] = colum;
				} // end of for
				objParameter.setResultDataRow(strTemp);
			}
		} catch (IllegalStateException e) {
			// On this failure the method ends with a null row rather than throwing to execute.
			objParameter.setResultDataRow(null);
			PQLocalDBException.create(this,ContextApplication.getInstance().getResources().getString(R.string.msg_localdbservice_5), e.getMessage(), strQuery);
		}
		
		if (objCur != null) {
			if (!objCur.isClosed())
				objCur.close();
		}
		
		LogWriterLib.writeQueryLog("OpenRowX", strQuery);
	}

	/**
	 * 쿼리를 실행하고 Scalar 반환한다.
	 */
	private void executeOpenScalarX(DataServiceParameter objParameter) {
		String strQuery = objParameter.getQuery();
		Log.d("OpenScalarX: ", strQuery);

		// simpleQueryForString returns the first column of the first row; an empty result raises
		// SQLiteDoneException, which execute converts.
		SQLiteStatement sqLiteStatement = m_objDB.compileStatement(strQuery);
		objParameter.setResultScalar(sqLiteStatement.simpleQueryForString());
		
		LogWriterLib.writeQueryLog("OpenScalarX", strQuery);
	}
	

	/**
	 * 트랜젝션 쿼리를 실행한다.
	 */
	private void executeSQL(DataServiceParameter objParameter) {
		String strQuery = objParameter.getQuery();
		Log.d("Transaction: ", strQuery);
		
		// The statement runs in its own transaction, which nests inside one already started by
		// TransactionBegin.
		m_objDB.beginTransaction();
		try {

		SQLiteStatement statement = m_objDB.compileStatement(strQuery);
		// The prefix test is case-sensitive and exact, so "insert" or leading spaces take the
		// execute branch; an insert commits only when the returned row id is positive, and
		// otherwise is rolled back when the transaction ends.
		if(strQuery.startsWith("INSERT")) {
			if(0 < statement.executeInsert() ) {
				m_objDB.setTransactionSuccessful();
			}
		}
		else {
			statement.execute();
			m_objDB.setTransactionSuccessful();
		}
		
		} finally {
			m_objDB.endTransaction();
		}

		LogWriterLib.writeQueryLog("execSQL", strQuery);
		return;
	}

	private DataServiceParameter executeKeySQL(DataServiceParameter objParameter) // execKeySQL
	{
		// The real value carries the duplicate-check keyword on the way in and the extracted key,
		// or null on failure, on the way out.
		String strQuery = objParameter.getQuery();
		String result   = objParameter.getRealValue();
		objParameter.isContiueTransaction();

		// A transaction is begun only when none is open, so the insert joins one started by
		// TransactionBegin.
		if( !m_objDB.inTransaction() ) {
			m_objDB.beginTransaction();
		}

		// RealValue 는 중복 체크 키워드로 전달된다.
		result = excuteKeySql(strQuery, result);

		LogWriterLib.writeQueryLog("execKeySQL", strQuery);

		objParameter.setRealValue(result);
		return objParameter;
	}

	/**
	 * With the keyword "_CheckDuplicate_", a query containing '[<K1>]' yields mark "[<K1>]" and
	 * key "K1", and the query then contains 'K1'; without the keyword the markers are only
	 * stripped and the key stays "".
	 */
	private String excuteKeySql(String strQuery, String strCheckDuplicateKeyword) {
		String strOrgQuery = strQuery;
		String strMark = "";
		String strTemp1 = "";
		String strTemp2 = "";
		String strKey = "";

		if (strCheckDuplicateKeyword != null) {
			if (strCheckDuplicateKeyword.equals("_CheckDuplicate_")) {
				// [<키>] 표식 안의 값을 키로 꺼내고 표식을 제거한다.
				int nStartPosition = strQuery.indexOf("[<");
				if (-1 < nStartPosition) {
					int nEndPosition = strQuery.indexOf(">]");
					if (-1 < nStartPosition && -1 < nEndPosition) {
						strMark = strQuery.substring(nStartPosition, nEndPosition + 2);
						nStartPosition = nStartPosition + 2;
						// (nEndPosition + nStartPosition) - nStartPosition equals nEndPosition, so
						// the key is the text between "[<" and ">]".
						strKey = strQuery.substring(nStartPosition, (nEndPosition + nStartPosition) - nStartPosition);
						strQuery = strQuery.replace(strMark, strKey);
					}
				}
				strTemp1 = strMark.trim();
				strTemp2 = strKey.trim();
				if (strTemp1.equals("") || strTemp1.equals("")) {
				}
			}
		}
		// Any remaining marker text is stripped in every case, including occurrences after the
		// first.
		strQuery = strQuery.replace("[<", "");
		strQuery = strQuery.replace(">]", "");

		try
		{
			// The insert runs only inside a transaction; without one the method returns null and
			// executes nothing.
			if (m_objDB.inTransaction()) {

				SQLiteStatement statement = m_objDB.compileStatement(strQuery);
				// A non-positive row id means the insert failed; the transaction is ended
				// unmarked, rolling it back, and null tells the caller.
				if (0 < statement.executeInsert()) {
					Log.d("excuteKeySql() SUCCESS", strQuery);
				} else {
					m_objDB.endTransaction();
					return null;
				}

			} else {

				return null;

			}
		}
		catch (Exception ex)
		{
			// Exceptions get the same rollback plus a toast and a null result, so execute sees no
			// error.
			m_objDB.endTransaction();
			
			String strTitle = LocalDBService.class.getSimpleName()+" - "+ContextApplication.getInstance().getActivityContext().getResources().getString(R.string.msg_localdbservice_4);

			DBErrorMsgLib.toastErrorMsg( ex.getMessage(), strTitle, strOrgQuery );
			ex.printStackTrace();
			return null;
		}
		LogWriterLib.writeQueryLog("excuteKeySql", strOrgQuery);

		// Returns the extracted key, or "" when the query had no marker.
		return strKey;
	}

	/**
	 * multi Transaction을 실행한다.
	 */
	private void executeTranSQL(DataServiceParameter objParameter) throws SQLException // execTransactionEx
	{
		// All statements share one transaction, joining an open one or starting a new one; an
		// INSERT with a non-positive row id stops the loop, leaves the transaction unmarked, and
		// the later statements never run.
		String[] sqlArray = objParameter.getQueryArray();
		String strQuery = "";
		boolean bResult = true;
		if (!m_objDB.inTransaction())
			m_objDB.beginTransaction();
			

		try {
		for (int i = 0; i < sqlArray.length; i++) {
			strQuery = sqlArray[i];
	
			SQLiteStatement statement = m_objDB.compileStatement(strQuery);
			
			if(sqlArray[i].startsWith("INSERT")) {
				if(0 < statement.executeInsert()) {
					bResult = true;
				} else {
					bResult = false;
					break;
				}
			} else {
				statement.execute();
				bResult = true;
			}
			LogWriterLib.writeQueryLog("executeTranSQL", sqlArray[i]);
		}

		// An empty array leaves bResult true, so an empty transaction is committed.
		if (bResult)
			m_objDB.setTransactionSuccessful();

		} finally {
			// Always ends the transaction, including one opened earlier by TransactionBegin; a
			// statement exception propagates after this.
			m_objDB.endTransaction();
		}

		return;
	}

	private void executeOpenBlob(DataServiceParameter objParameter) throws PQLocalDBException // execOpenBlob
	{
		String strQuery = objParameter.getQuery();

		// Only the first column of the first row is read as bytes; nothing is set when there is no
		// row or the value is null.
		Cursor objCur = m_objDB.rawQuery( strQuery, null);

		Log.d("OpenBlob:", strQuery);
		try {
			if( objCur.moveToFirst() && objCur.getCount() > 0 ) 
			{
				byte[] cobjBlob = objCur.getBlob(0);
				if( cobjBlob != null )
					objParameter.setResultBlob(cobjBlob);
			}
		} catch (IllegalStateException e) {
			objParameter.setResultBlob(null);
			PQLocalDBException.create(this,ContextApplication.getInstance().getResources().getString(R.string.msg_localdbservice_5), e.getMessage(), strQuery);
		}
		objCur.close();
		
		LogWriterLib.writeQueryLog("OpenBlob", strQuery);
	}

	private void executeBlob(DataServiceParameter objParameter) {
		BlobInfo objInfo = objParameter.getBlobInfo();
		
		String strTableName = objInfo.getTable();
		
		ContentValues cv = new ContentValues();
		cv.put(objInfo.getField(), objInfo.getBlobData());

		// Acts as an upsert: rows matching the where clause are updated, and when none matched a
		// new row holding only the blob column is inserted.
		int count = m_objDB.update(strTableName, cv, objInfo.getWhere(), null);
		if( count < 1 )
			m_objDB.insert(strTableName, null, cv);
		
		LogWriterLib.writeQueryLog("executeBlob", strTableName + " " + objInfo.getField());
	}
	
	
	/**
	 * Opens TOP_COMM, reads the user row for the first department, and lets LocalDBLogin check the
	 * password; returns true only when the resulting state manager reports logged in.
	 */
	public boolean executeLogin(String strUserID, String strUserPw, String strDBName, String strDepCode) // objEnvInfo.getProjectName()
	{
		m_strProjectName = strDBName;
		
		boolean bLogin = false;
		DataBaseHelper helper = getDBHelper( "TOP_COMM" );
		if( helper != null )
		{
			
			m_objDB = helper.getWritableDatabase();

			if( m_objDB != null ) {	
				// When the database is closed or locked by another thread, login is skipped and
				// false is returned.
				if(m_objDB.isOpen() && !m_objDB.isDbLockedByOtherThreads()) {
					LocalDBLogin login = new LocalDBLogin();
		
					Cursor objResult = null;
					
					m_objStateMan = null;
					
					/////////////////////////////////////////////
					// 부서가 다수가 되는 경우 조건을 다른이름으로 받아야 한다.
					// 현재는 무조건[0]이다.
					String[] strDeps = strDepCode.split(",");
					// For "D1,D2" the query uses "D1", while all departments are passed to
					// checkQueryResult.
					String strQuery = login.getLoginQuery(strDeps[0], strUserID);
					
					try {
						// A failing query leaves the cursor null, so no state manager is built and
						// login returns false.
						objResult = m_objDB.rawQuery(strQuery, new String[0]);
					} catch(Exception e) {}

					if (objResult != null && objResult.moveToFirst()) {
						int nColumnCount = objResult.getColumnCount();
						String[] strTemp = new String[nColumnCount];
					
						for (int i = 0; i < nColumnCount; i++)
							strTemp[i] = objResult.getString(i);
						
						m_objStateMan = login.checkQueryResult(strTemp, strUserID, strUserPw, strDeps, m_objDB);
					}
	
					if (m_objStateMan != null && m_objStateMan.isLogin())
						bLogin = true;
	
					if (objResult != null) {
						if (!objResult.isClosed())
							objResult.close();
					}
					helper.close();
				}
			}
		}
		
		return bLogin;
	}

	/**
	 * Returns columns S01, S02 and S08 of TOP_DEP ordered by S01, or null when there are no rows
	 * or the database cannot be used.
	 */
	public JBinDataTable getDeptInfo() {
		JBinDataTable table = null;
		DataBaseHelper helper = getDBHelper("TOP_COMM");
		if (helper != null)
		{
			m_objDB = helper.getWritableDatabase();
			
			if (m_objDB != null) {
				if(m_objDB.isOpen() && !m_objDB.isDbLockedByOtherThreads())
				{
			
					Cursor objResult = null;
		
					String sql = "SELECT S01, S02, S08 FROM TOP_DEP ORDER BY S01";
					objResult = m_objDB.rawQuery(sql, new String[0]);
		
					if (objResult != null && objResult.moveToFirst())
					{
						CursorHelper cursorhelper = new CursorHelper(m_objDB);
						table = cursorhelper.makeDataTable(objResult);
					}
		
					if (objResult != null) {
						if (!objResult.isClosed())
							objResult.close();
					}
		
					helper.close();
				}
			}
		}
		
		return table;
	}

	/**
	 * Succeeds whenever checkSALogin returns without throwing; unlike executeLogin it runs no user
	 * query, does not test isLogin, and leaves the helper open.
	 */
	public boolean executeLoginSA(String strUserID, String strUserPw, String strDBName,
			String strDepCode) // objEnvInfo.getProjectName()
	{
		m_strProjectName = strDBName;
		boolean bLogin = false;
		DataBaseHelper helper = getDBHelper("TOP_COMM");
		if (helper != null) {

			m_objDB = helper.getWritableDatabase();

			if (m_objDB != null) {
				if (m_objDB.isOpen()
						&& !m_objDB.isDbLockedByOtherThreads()) {
					LocalDBLogin login = new LocalDBLogin();
					m_objStateMan = null;
						
						String[] strDeps = strDepCode.split(",");
						try {
							m_objStateMan = login.checkSALogin(strDeps, m_objDB);
							bLogin = true;
						} catch (PQLocalDBException e) {
						}
						
					}

				}
		}
		return bLogin;
	}
			
	/**
	 * Closes m_objDB directly only when it is open and the last execute came from the main thread;
	 * otherwise it retries 1000 ms later on a Handler bound to the calling thread's looper.
	 */
	public void localDBClose()
	{
		// Base DB Variable not instantiated yet!
		if (m_objDB == null){
			return;
		}
		
		try{

			if(!m_objDB.isOpen() || isThreadisOnGoing){
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try{
							// The retry recurses only once the database is still open and the
							// worker-thread flag has been reset by a later main-thread execute.
							if(m_objDB.isOpen() && !isThreadisOnGoing){
								localDBClose();
								Log.d("LocalDBService","Successfully closed the DB");
							}
						}catch(Exception e){
							Log.e("LocalDBService","Error On Closing Local DB :\n"+e.getMessage());
						}

					}
				}, 1000);
			}else{
				m_objDB.close();
				Log.d("LocalDBService","Successfully closed the DB");
			}
		}
		catch(Exception e){
			Log.e("LocalDBService","Error On Closing Local DB :\n"+e.getMessage());
		}
	}

}
