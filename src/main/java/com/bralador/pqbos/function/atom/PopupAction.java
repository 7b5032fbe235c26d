package com.bralador.pqbos.function.atom;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.apserver.cursor.data.JCursorDBTable;
import com.bralador.pqbos.function.SearchAction;
import com.bralador.pqbos.function.cursor.CursorHandler;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.model.dialog.ProgressLibrary;
import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.topatom.BindPopup;
import com.bralador.pqbos.topatom.PopAttrib;
import com.bralador.pqbos.toplight.DocQueryMgr.DocQueryMgr;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.db.dbmanager.CursorInfo;
import com.bralador.pqcore.exception.PQDataServiceException;
import com.bralador.pqcore.exception.PQLocalDBException;
import com.bralador.pqcore.exception.PQRemoteException;
import com.bralador.pqcore.exception.PQSessionTimeOutException;
import com.bralador.pqcore.library.StringLib;

/**
 * 팝업을 구현하는 컨트롤러
 */
public class PopupAction extends SearchAction {

	private BindPopup m_objPopup;
	/**
	 * Written by the worker thread and read by msgHandler once the message arrives, so it holds
	 * only the latest popup result.
	 */
	private JBinDataTable objTempResult = null;
	
	/**
	 * Default Constructor
	 * @param objDoc
	 */
	public PopupAction(LightJDoc objDoc) {
		super(objDoc);
	}	
	
	/**
	 * 팝업 쓰레드 작업
	 * 
	 * @param objPopup
	 * @throws PQRemoteException
	 */
	public void threadPopup(final BindPopup objPopup, 
			final String strOrderKey, final String strOrderBy, 
			final boolean bResearchAll, final boolean bCursor)
			throws PQRemoteException {

		// Runs executePopup off the UI thread and reports back through msgHandler. The Handler is
		// built without a Looper, so it binds to the calling thread, which must have one. Result
		// codes: 0 success, 1 remote error, 2 data service error, 3 local DB error (short toast),
		// 4 session timeout, which asks for a new login instead. The progress bar is removed for
		// every code.
		ProgressLibrary.showProgressBar(m_objDoc.getActivityCtx());
		final Handler msgHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				ProgressLibrary.destroyProgressBar(m_objDoc.getActivityCtx());				
				String strMsg = (String) msg.obj;

				if (msg.what == 0) {
					// A null result, such as from a continuation with no open cursor, delivers
					// nothing to the popup.
					if(null != objTempResult)
					{
						// With bCursor the rows fetched from an open cursor go to setCursorResult;
						// otherwise the result goes to setThreadResult.
						if(bCursor)
						{
							m_objPopup.setCursorResult(objTempResult.rowData);
						}
						else
						{
							m_objPopup.setThreadResult(objTempResult.rowData);
						}
					}
				} else if (1 == msg.what) {
					Toast.makeText(m_objDoc.getActivityCtx(), strMsg, Toast.LENGTH_LONG).show();
				} else if (2 == msg.what) {
					Toast.makeText(m_objDoc.getActivityCtx(), strMsg, Toast.LENGTH_LONG).show();
				} else if (3 == msg.what) {
					Toast.makeText(m_objDoc.getActivityCtx(), strMsg, Toast.LENGTH_SHORT).show();
				} else if (4 == msg.what) {
					m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.LOGIN_AGAIN));
				}
			}
		};

		new Thread() {
			public void run() {

				Message msg = new Message();
				msg.what = 0;

				try {
					// Cleared first so that a failed call does not leave an earlier table in
					// place.
					objTempResult = null;
					objTempResult = executePopup(objPopup, strOrderKey, strOrderBy, bResearchAll, bCursor);
				} 
				catch (PQRemoteException e) {
					msg.what = 1;
					msg.obj = e.getMessage();
				}
				catch (PQDataServiceException e) {
					msg.what = 2;
					msg.obj = e.getMessage();
				}
				catch (PQLocalDBException e) {
					msg.what = 3;
					msg.obj = e.getMessage();
				}
				catch (PQSessionTimeOutException e) {
					msg.what = 4;
					msg.obj = e.getMessage();
				}
				msgHandler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * 쿼리문 실행
	 * 
	 * @param objPopup BindPopup
	 * @return JBinDataTable
	 * @throws PQRemoteException 
	 * @throws PQLocalDBException 
	 * @throws PQDataServiceException 
	 * @throws PQSessionTimeOutException 
	 */
	public JBinDataTable
	executePopup(final BindPopup objPopup, final String strOrderKey, final String strOrderBy,
			boolean bResearchAll, final boolean bCursor) throws PQRemoteException, 
		PQDataServiceException, PQLocalDBException, PQSessionTimeOutException {
		// Returns null when there is no SQL model or no query manager for the popup's SQL index.
		if (m_objSQLModel == null)
			return null;
		
		m_objPopup = objPopup;
		PopAttrib attrib = (PopAttrib) objPopup.getAttrib();
		DocQueryMgr manager = m_objPopup.getDBMaster().getAtSQLManager(4, attrib.getSQLIndex() );
		if (manager == null)
			return null;
		
		// 서버로 부터 받은 데이터
		JBinDataTable table = null;
		JCursorDBTable objCDBTable = null;
		String strVarName = objPopup.getVarName();
		int nDBIndex = manager.getDBIndex();
		boolean bLocalDB = m_objSQLModel.isLocalDB(nDBIndex);
		String moduleKey = m_objSQLModel.getModuleKey(nDBIndex);

		// validation Check
		if (!StringLib.isEmpty(strOrderKey) && strOrderKey.length() > 0) {
			
			String strQuery = getQuery(manager, strOrderKey, strOrderBy, nDBIndex );

			String strCommand = "21";
			
			table = DataService.executeOpenX(strQuery, strCommand, nDBIndex, moduleKey, bLocalDB);
			m_objPopup.setCursor(false);
		}

		// 재검색:: 검색결과가 없을 경우 커서로 전체 조회
		if (bResearchAll == true && (table == null || (table != null && table.rowCount == 0))) {
			
			// Reached when no key search ran or it found no rows; this runs the whole query
			// without the key filter through a cursor.
			m_objPopup.setCursor(true);			
			String strQuery = getQuery(manager, "", strOrderBy, nDBIndex);

			// Queries of 8 characters or fewer are not run.
			if (8 < strQuery.length()) {
				CursorHandler objCursorHandler = m_objDoc.getCursorHandler();
				objCDBTable = new JCursorDBTable();
				CursorInfo objCursorInfo = null;
				
				if (bCursor == false) {
					objCursorHandler.getNewCursorInfo(strVarName);
				} else {
					objCursorInfo = objCursorHandler.getCursorInfo(strVarName);
				}
				
				DataService.setAtomInfo(strVarName);
				
				String strModuleUID;
				
				if(bLocalDB) {
					strModuleUID = "22";
				} else {					
					strModuleUID = getModelUID();
				}
				
				// With no cursor or at position 0, a continuation returns null, and a new search
				// opens a cursor and fetches the first 50 rows. Otherwise the next 50 rows are
				// fetched only while the cursor reports rows remaining.
				if (objCursorInfo == null || objCursorInfo.getCursorPosition() == 0) {
					
					if (true == bCursor){
						return null;
					}
					
					CursorInfo objNewCursorInfo = objCursorHandler.getNewCursorInfo(strVarName);
					objNewCursorInfo.setModelUID(strModuleUID);
					
					objCDBTable = DataService.executeCusor(strQuery, objCursorHandler, 
							strVarName, 0, 50, nDBIndex, 
							moduleKey, strModuleUID, bLocalDB);
				} else {
					if (objCursorInfo.getCursorRemain() == true) {
						objCursorInfo.setModelUID(strModuleUID);
						CursorInfo objCurrHandler = objCursorHandler.getCursorInfo(strVarName);
						objCurrHandler.setQuery(strQuery);
						objCDBTable = DataService.executeCusor(strQuery, objCursorHandler, 
								strVarName, 1, 50, nDBIndex,
								moduleKey, strModuleUID, bLocalDB);
					}
				}

				if (objCDBTable != null) {
					// Only a continuation hands the cursor back, recording whether more rows
					// remain.
					if (objCursorInfo != null) {
						boolean bRemain = objCDBTable.CURSOR_REMAIN;
						m_objCursorHandler.returnCursor(strVarName, bRemain);
					}
					table = objCDBTable.TABLE;
				}
			}
		}
		return table;
	}

	private String getQuery(DocQueryMgr manager, String strOrderKey, String strOrderBy, int nDBIndex) {
		String strAppendWhere = "";
		String strFinalOrder = "";
		String strQuery = "";

		// SELECT에서 사용되는 field가 있는 경우만 where 절을 붙임
		strAppendWhere = appendAdditionalWhereClause(manager, strOrderKey, strOrderBy);
		// order by 처리 가공
		strFinalOrder = processOrderByStatement(manager, strOrderBy);
		// 쿼리 만들기
		strQuery = getSelectQuery(manager.toQuery(m_objPopup.getDBMaster(), 3, false, false), strAppendWhere,
				strFinalOrder);
		return replaceQuery(m_objSQLModel.convertQuery(strQuery, nDBIndex),
				m_objSQLModel.isLocalDB(nDBIndex), nDBIndex);
	}

	/**
	 * strOrderKey validation check 후 탐색된 돌럼와 strOrderBy가 존재할 시 추가
	 * 
	 * @param manager DocQueryMgr
	 * @param strOrderKey String
	 * @param strOrderBy String
	 * @return String
	 */
	private String appendAdditionalWhereClause(DocQueryMgr manager, String strOrderKey, String strOrderBy ) {
		String strWhere = "";

		if (!StringLib.isEmpty(strOrderKey)) {
			strWhere = manager.getFieldQuery().replace("distinct ", "");
			String[] arField = strWhere.split(",");

			// Example: key "O'K" on field T.NAME gives "T.NAME LIKE '%O''K%'"; doubling the quote
			// keeps the key inside the literal. The field comes back upper-cased from
			// findOrderField.
			strWhere = findOrderField(arField, strOrderBy) + " LIKE '%" + strOrderKey.replace("'", "''")
					+ "%'";
		}
		return strWhere;
	}

	/**
	 * Returns the first field whose upper-cased text contains the upper-cased strOrderByClause, or
	 * else the upper-cased strOrderByClause itself. The match is by substring, so "CODE" also
	 * matches an earlier "T.CODE2".
	 */
	private String findOrderField(String[] arField, String strOrderByClause) {
		// 탐색 경우의 수 최대 두 가지
		// 1. orderBy를 "◆◆◆ "만 있음. 즉 쿼리 스트링 내부 검색
		String strTemp = strOrderByClause.toUpperCase();
		// 2. orderBy를 TABLE.◆◆◆  형태로 줌
		for (String strField : arField) {
			String strUpperTemp = strField.toUpperCase();

			if (-1 < strUpperTemp.indexOf(strTemp)) {
				return strUpperTemp;
			}
		}
		return strTemp;
	}

	/**
	 * (조회 쿼리의 field로부터 찾은)orderBy 절을 가공하고 getSelect절을 완성함
	 * 
	 * @param manager DocQueryMgr
	 * @param strOrderBy String
	 * @return String
	 */
	private String processOrderByStatement(DocQueryMgr manager, String strOrderBy ) {
		// order by 처리 가공
		manager.getFieldForSelect();
		String strFinalOrder = manager.getFieldQuery().replace("distinct ", "");
		String[] arField = strFinalOrder.split(",");

		// orderBy field에 따른 가공
		strFinalOrder = findOrderField(arField, strOrderBy);

		// orderBy 가 없음을 체크하고 더함
		if (manager.getOrderBy() == null || manager.getOrderBy().length == 0) {
			// The field is kept only when the manager has no ORDER BY of its own; otherwise ""
			// leaves the existing order alone.
			strFinalOrder = strFinalOrder + "";
		} else {
			strFinalOrder = "";
		}
		return strFinalOrder;
	}

	/**
	 * 쿼리문 객체에 기존 WHERE절에 where 추가가 필요한 부분을 추가함
	 * 
	 * @param strQuery String
	 * @param strAppendWhere String
	 * @param strOrderBy String
	 * @return String
	 */
	private String getSelectQuery(String strQuery, String strAppendWhere, String strOrderBy ) {

		// where 처리가 필요한지 판별
		int nWhereLength = strAppendWhere.length();
		String strOrderByTag = "";

		if (nWhereLength > 0) {
			// WHERE 위치 탐색
			// 0 : WHERE가 첫 시작에 있다.  --> Should Never Happen
			// -1 : WHERE가 없다, 삽입이 필요하다.
			// > 0 : 해당 위치 이후처리
			int nWhereIdx = strQuery.indexOf(" WHERE ");
			
			// With an existing WHERE, the old condition is wrapped in parentheses so an OR in it
			// cannot bind with the added filter. Example: "SELECT A FROM T WHERE X=1 OR Y=2 ORDER
			// BY A" becomes "SELECT A FROM T WHERE (X=1 OR Y=2) AND A LIKE '%k%' ORDER BY A".
			// GROUP BY and ORDER BY tails are cut off and put back after the filter.
			if (nWhereIdx > 0) {
				// WHERE가 걸리는 경우 where ( ) and ( ) 처리 필요
				
				// Split using idx
				nWhereIdx += 7; // WHERE 이후 길이
				String strTempSub = strQuery.substring(nWhereIdx);
				
				// 테이블에 ORDER BY라는 필드가 존재하는 경우 오파싱 가능
				int nOrderIdx = strTempSub.indexOf(" ORDER BY ");
				
				if (nOrderIdx > 0) {
					strOrderByTag = strTempSub.substring(nOrderIdx);
					strTempSub = strTempSub.substring(0, nOrderIdx);
				}
				
				int nGroupIdx = strTempSub.indexOf(" GROUP BY ");
				String strGroupByTag = "";
				
				if (nGroupIdx > 0) {
					strGroupByTag = strTempSub.substring(nGroupIdx);
					strTempSub = strTempSub.substring(0, nGroupIdx);
				}
				
				// Create Query Statement
				strQuery = strQuery.substring(0, nWhereIdx);
				strQuery += "(" + strTempSub + ") AND ";
				strQuery += strAppendWhere;
				strQuery += strGroupByTag;
				strQuery += strOrderByTag;
			}
			else {
				// Where가 걸리지 않는 경우 where 절 삽입
				nWhereIdx = strQuery.indexOf(" GROUP BY ");
				
				// Without a WHERE, the clause goes before GROUP BY, else before ORDER BY, else at
				// the end. Matching is case-sensitive and needs the keywords surrounded by spaces.
				if (nWhereIdx > 0) {
					// Split using idx
					String strTempSub = strQuery.substring(0, nWhereIdx);
					String strTempLast = strQuery.substring(nWhereIdx);
					
					// Create Query Statement
					strQuery = strTempSub;
					strQuery += " WHERE ";
					strQuery += strAppendWhere;
					strQuery += strTempLast;
				}
				else {
					if (strQuery.contains("ORDER BY"))  {
						nWhereIdx = strQuery.indexOf(" ORDER BY ");
						
						if(nWhereIdx > 0) {
							strOrderByTag = strQuery.substring(nWhereIdx);
							
							// Create Query Statement
							strQuery = strQuery.substring(0, nWhereIdx);
							strQuery += " WHERE ";
							strQuery += strAppendWhere;
							strQuery += strOrderByTag;	
						}						
					}
					else {
						// GROUP BY도 ORDER BY도 없으니 맨끝에 삽입한다.
						// Create Query Statement
						strQuery += " WHERE ";
						strQuery += strAppendWhere;
					}
				}
			}
		}

		// ORDER BY 밖에 없을 시 뒤에 추가하고 리턴함
		if (strOrderBy.length() > 0 && strOrderByTag.length() == 0) {
			// Added only when no ORDER BY tail was split off above, so the query never gets two.
			strQuery += " ORDER BY " + strOrderBy;
		}
		return strQuery;
	}
}
