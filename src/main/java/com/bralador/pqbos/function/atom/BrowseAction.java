/*
 * Runs a database search for one atom of a LightJDoc and feeds the rows back into that atom. The
 * atom is either a grid-style Browse (Browse, ReportBrowse, DBGridEx) or a WebBoard.
 * executeSearch(String, BrowseActionParam) resolves the atom and stores it, with the parameters,
 * in fields. executeSearch(Atom) then builds SQL from the atom's query manager and runs it through
 * an EnterpriseService, a worker thread or a direct call. Every route meant to finish goes through
 * resultProc, which hands the table to handleResult, runs a column-sum query and the browse-end
 * script, then clears m_bIsLoading. The atom fields, m_objBrowseParam, m_objResultTable and
 * m_nDBIndex are shared across these calls, so the public entry point must run before the
 * protected steps.
 */
package com.bralador.pqbos.function.atom;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.apserver.cursor.data.JCursorDBTable;
import com.bralador.lib.library.DBErrorMsgLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.enterprise.EnterpriseEnvironment;
import com.bralador.pqbos.enterprise.EnterpriseService;
import com.bralador.pqbos.enterprise.define.QUERY_EVENT;
import com.bralador.pqbos.enterprise.define.SERVICE_DEFINE;
import com.bralador.pqbos.enterprise.define.SERVICE_EVENT_DEFINE;
import com.bralador.pqbos.enterprise.param.ServiceParameter;
import com.bralador.pqbos.function.SearchAction;
import com.bralador.pqbos.function.cursor.CursorHandler;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.model.dialog.ProgressLibrary;
import com.bralador.pqbos.param.BrowseActionParam;
import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.topatom.Action;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Browse;
import com.bralador.pqbos.topatom.BrowseAttrib;
import com.bralador.pqbos.topatom.ChartAtom;
import com.bralador.pqbos.topatom.ChartAttrib;
import com.bralador.pqbos.topatom.DBGridEx;
import com.bralador.pqbos.topatom.DBGridExAttrib;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.ReportBrowse;
import com.bralador.pqbos.topatom.dbmanager.DBMaster;
import com.bralador.pqbos.topdbmanager.defines;
import com.bralador.pqbos.toplight.DocQueryMgr.DocQueryMgr;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topwebatom.WebBoard;
import com.bralador.pqcore.db.dbmanager.CursorInfo;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQDataServiceException;
import com.bralador.pqcore.exception.PQLocalDBException;
import com.bralador.pqcore.exception.PQRemoteException;
import com.bralador.pqcore.exception.PQSessionTimeOutException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;

import java.util.ArrayList;
import java.util.Iterator;

public class BrowseAction extends SearchAction {

	/**
	 * Set only when the searched atom is a Browse, ReportBrowse or DBGridEx. resultProc,
	 * executeDBIO and handleResult test it to choose between the grid path and the WebBoard path.
	 */
	protected Browse	m_objBrowseAtom;
	protected WebBoard m_objWebBoardAtom;
	/**
	 * Rows requested per cursor page. executeDBIO passes 0 instead when the atom is set to load
	 * everything.
	 */
	protected int		m_nCursorSize = 60;
	/**
	 * Database index of the last query built by executeSearch(Atom), kept so doColumnSumQuery runs
	 * its sum query against the same database.
	 */
	protected int		m_nDBIndex;
	
	protected BrowseActionParam m_objBrowseParam;
	protected EnterpriseService m_pEnterpriseService;
	
	public void setThreadSearch(boolean bThreadSearch) {
		m_bThreadSearch = bThreadSearch;
	}

	/**
	 * Written by normalSearch, by the worker thread in threadSearch or by the enterprise service
	 * path, then read by resultProc when the rows are handed to the atom.
	 */
	private JCursorDBTable m_objResultTable = null;
	/**
	 * True from the start of executeSearch until resultProc finds a query manager and finishes;
	 * exposed through getIsLoading.
	 */
	private boolean m_bIsLoading = false;

	public BrowseAction(LightJDoc objDoc) {
		super(objDoc);
	}

	/**
	 * When true and no action dialog is showing, the query runs on a background thread; otherwise
	 * it runs on the caller's thread.
	 */
	private boolean m_bThreadSearch = true;
	
	/**
	 * 검색 수행
	 * 
	 * @param strSearchVar
	 * 			검색 대상 Browse Atom의 변수 이름
	 * @param objParam
	 * 			BrowseActionParam
	 */
	public void executeSearch(String strSearchVar, BrowseActionParam objParam) {

		m_bIsLoading = true;
		m_objBrowseParam = objParam;
		Atom objSearchAtom = null;

		if (!StringLib.isEmpty(strSearchVar)) {

			objSearchAtom = m_objDoc.getAtomByVarName(strSearchVar);
		}

		// A blank or unknown variable name falls back to the document's first Browse atom; if that
		// is also null, nothing is searched.
		if (null == objSearchAtom) {

			objSearchAtom = m_objDoc.getFirstBrowseAtom(Browse.class);
		}
		
		// ReportBrowse and DBGridEx atoms are stored in the Browse field through the cast below,
		// so the later steps treat all three through m_objBrowseAtom.
		if ((null != objSearchAtom) && 
			(objSearchAtom.isClassOf(Browse.class) ||
			 objSearchAtom.isClassOf(ReportBrowse.class) ||
			 objSearchAtom.isClassOf(DBGridEx.class))) {
			
			m_objBrowseAtom = (Browse) objSearchAtom;
			executeSearch(objSearchAtom);
			
		}else if ((null != objSearchAtom) && objSearchAtom.isClassOf(WebBoard.class)) {
			
			m_objWebBoardAtom = (WebBoard)objSearchAtom;
			m_objWebBoardAtom.InitRunmode(0);
			//WebBoard의 rowquery를 검색 조건으로 설정
			if(m_objWebBoardAtom.getRowQuery() != null){
				ArrayList<String[]> alConditionWhere = new ArrayList<String[]>();
				alConditionWhere.add(m_objWebBoardAtom.getRowQuery());
				objParam.setConditionWhere(alConditionWhere);
			}
			executeSearch(objSearchAtom);
			
		}
	}

	/**
	 * 검색 수행
	 * 
	 * @param objSearchAtom
	 * 			검색 대상 Atom
	 */
	protected void executeSearch(Atom objSearchAtom) {

		// A cursor request continues an open cursor rather than building new SQL, so strQuery
		// stays empty on that path.
		boolean bCursor = m_objBrowseParam.isCursor();

		int nScriptIndex = objSearchAtom.getSQLIndex();

		// For DBGridEx the SELECT is at SQL index slot 1 rather than the atom's default index;
		// resultProc uses the same slot to find the manager again.
		boolean bReport = objSearchAtom instanceof DBGridEx;
		int nSelectIndex = nScriptIndex;
		if (bReport) {
			nSelectIndex = objSearchAtom.getSQLIndex(1);
		}

		// Without a query manager for this index nothing is executed and m_bIsLoading stays true.
		DocQueryMgr objQueryMgr = objSearchAtom.getDBMaster().getAtSQLManager(4, nSelectIndex);

		if (null != objQueryMgr) {

			int nDBIndex = objQueryMgr.getDBIndex();
			m_nDBIndex = nDBIndex;

			// determine whether load all data
			boolean bAll = false;

			// A continuation request becomes a fresh query when the atom's search condition
			// changed and the atom is not all-load, so the rows come from the new condition rather
			// than from the open cursor.
			if (true == bCursor) {

				if ((null != m_objBrowseAtom) &&
						m_objBrowseAtom.isChangedCondition() &&
						!((BrowseAttrib) m_objBrowseAtom.getAttrib()).getIsAllLoad()) {
					
					bCursor = false;
				}else if((null != m_objWebBoardAtom) &&
						m_objWebBoardAtom.isChangedCondition() &&
						!((BrowseAttrib) m_objWebBoardAtom.getAttrib()).getIsAllLoad()) {
					
					bCursor = false;
				}
			}
			String strQuery = "";

			if (!bCursor) {

				// Text-mode SQL comes from the user-defined statement with its $$ blocks stripped;
				// other modes are assembled from the manager's parts by getQuery.
				if(objQueryMgr.getSqlMode() == defines.SqlMode._Text){
            		objQueryMgr.MakeFieldQuery();
            		strQuery = getCheckSQL(objQueryMgr);
            	}else{
            		strQuery = getQuery(objSearchAtom, objQueryMgr);
            	}
				// A WebBoard's query also passes through SearchEnablePage before the
				// database-specific preprocessing.
				if((null != m_objWebBoardAtom) && (objSearchAtom instanceof WebBoard)){
					strQuery = m_objWebBoardAtom.SearchEnablePage(strQuery);
				}
				strQuery = getPreProcessedQuery(strQuery, nDBIndex);
			}

			// bAll is read only from grid attributes; for any other atom type it stays false and
			// the result is paged.
			if (bReport) {
				bAll = ((DBGridExAttrib) objSearchAtom.getAttrib()).getIsAllLoad();
			} else if (objSearchAtom instanceof Browse) {
				bAll = ((BrowseAttrib) objSearchAtom.getAttrib()).getIsAllLoad();
			}

			// Cleared first so a failed search does not leave the previous result behind for
			// resultProc.
			m_objResultTable = null;
			// The service path fetches on the calling thread and calls resultProc only when the
			// service returned a cursor table.
			if(true == EnterpriseEnvironment.getUseService()){
				ServiceParameter objParam = (ServiceParameter) m_objDoc.MakeServiceParameter();
	               
	            objParam.setEventVarName(objSearchAtom.getVarName());
	            objParam.setEventName(QUERY_EVENT.OPENCURSOR);
	            	            
            	m_pEnterpriseService = new EnterpriseService();
            	m_pEnterpriseService.SetFilterAtomMap(objParam, objSearchAtom,objQueryMgr);
            	m_pEnterpriseService.ExecuteService(objParam, SERVICE_DEFINE.SEARCH, SERVICE_EVENT_DEFINE.BROWSE);
            	
            	m_objResultTable = m_pEnterpriseService.getQueryHelper().getCursorTable();
            	if (null != m_objResultTable) {
            		m_pEnterpriseService.getQueryHelper().getCursorStatus();
            		
            		resultProc(strQuery,objSearchAtom);	
            	}
            }
			else{
				if(m_bThreadSearch  && ( Action.s_DialogShow != true )){
					threadSearch(strQuery, objSearchAtom.getVarName(), nDBIndex, bAll);
				}else {
					normalSearch(strQuery, objSearchAtom.getVarName(), nDBIndex, bAll);
				}
			}			
			
			// The where text and modified parts 1, 7 and 3 are reset on the shared manager after
			// every search, so conditions from this search (getQuery stores them in part 1) do not
			// carry into the next query built from it. On the thread path this runs right after
			// the thread starts, which works because the worker only uses the already built
			// strQuery.
			objQueryMgr.setWhere("");
			objQueryMgr.setModifyPartSQL(1, true, "");
			objQueryMgr.setModifyPartSQL(7, true, "");
			objQueryMgr.setModifyPartSQL(3, true, "");
		}
	}

	/**
	 * Strips $$ blocks from the user SQL and rebuilds it with getWholeQueryStmt. The empty
	 * order-by argument keeps any ORDER BY already in the text.
	 */
	protected String getCheckSQL(DocQueryMgr objQueryMgr){
		String strCheckQuery =	processCustomWhere(objQueryMgr.getUserDefineSQL());
		strCheckQuery = getWholeQueryStmt(strCheckQuery, "");
		
		return strCheckQuery;
	}
	
	/**
	 * Runs executeDBIO on the calling thread. Each known failure clears the result and reports it
	 * as a toast, a local-DB message or a LOGIN_AGAIN event. Other exceptions are only printed;
	 * the result is still the null set by executeSearch, because the assignment never happened.
	 * resultProc runs in every case, so the atom always receives the outcome.
	 */
	protected void normalSearch(String strQuery, String strVarName, int nDBIndex, boolean bAll) {
		try {
			m_objResultTable = executeDBIO(strQuery, strVarName, nDBIndex, bAll);

		} catch(PQRemoteException remoteException){
			
			m_objResultTable = null;
			Toast.makeText(m_objDoc.getActivityCtx(), remoteException.getMessage(), Toast.LENGTH_SHORT).show();
			
		} catch(PQDataServiceException serviceException){
			
			m_objResultTable = null;
			String strErrorMsg = m_objDoc.getActivityCtx().getText(R.string.msg_browseaction_2).toString();
			Toast.makeText(m_objDoc.getActivityCtx(), strErrorMsg , Toast.LENGTH_LONG).show();	
			
		} catch(PQLocalDBException dbException){

			m_objResultTable = null;
			DBErrorMsgLib.toastErrorMsg(dbException.getReason(), dbException.getMessage(), dbException.getQuery());
			
		} catch(PQSessionTimeOutException timeOutException){
			
			m_objResultTable = null;
			m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.LOGIN_AGAIN));
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		Atom objFindSearchAtom = m_objDoc.getAtomByVarName(strVarName);
		resultProc(strQuery,objFindSearchAtom);
	}
	
	/**
	 * The no-argument Handler binds to the calling thread's Looper. handleMessage, the toasts,
	 * resultProc and hiding the progress bar therefore run on that thread, while executeDBIO runs
	 * on the new thread.
	 */
	protected void threadSearch(final String strQuery, final String strVarName, final int nDBIndex, final boolean bAll) {

		ProgressLibrary.showProgressBar(m_objDoc.getActivityCtx());

		final Handler objHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

        		super.handleMessage(msg);

        		String strErrorMsg = (String) msg.obj;
        		
        		// Codes set by the worker: 0 means success (also used after a RuntimeException), 1
        		// remote, 2 data service and 3 local DB. Code 4 is a session timeout, which raises
        		// LOGIN_AGAIN instead of a toast.
        		if(msg.what == 0){// Normal

        		}else if(1 == msg.what){// Remote Exception

        			Toast.makeText(m_objDoc.getActivityCtx(), strErrorMsg, Toast.LENGTH_SHORT).show();
        			
        		}else if(2 == msg.what){// 데이터 Server Excepte

        			Toast.makeText(m_objDoc.getActivityCtx(), strErrorMsg,Toast.LENGTH_LONG).show();

        		}else if(3 == msg.what){// Local DB Exception

        			Toast.makeText(m_objDoc.getActivityCtx(), strErrorMsg,Toast.LENGTH_LONG).show();

        		}else if(4 == msg.what){// Timeout Exception

        			m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.LOGIN_AGAIN));

        		}
        	
        		// Runs after every code, so the atom is refreshed and the progress bar closed even
        		// when the query failed.
        		Atom objFindSearchAtom = m_objDoc.getAtomByVarName(strVarName);
        		resultProc(strQuery,objFindSearchAtom);	
        		
        		ProgressLibrary.destroyProgressBar(m_objDoc.getActivityCtx());
            }
		};
		
	
		Thread queryThread = new Thread() {
			
			public void run() {

				// The message starts as code 0 with empty text, which the handler treats as
				// success unless a catch block changes it.
				Message objMsg = new Message();
				
				objMsg.what = 0;
				objMsg.obj = "";
					
				try {
					// 쿼리 실행
					m_objResultTable = executeDBIO(strQuery, strVarName, nDBIndex, bAll);
				
				} catch(PQRemoteException remoteException){
					
					m_objResultTable = null;
					objMsg.what = 1;
        			objMsg.obj = remoteException.getMessage();
        			
				} catch(PQDataServiceException serviceException){
					
					m_objResultTable = null;
					objMsg.what = 2;
        			objMsg.obj = serviceException.getMessage();
					
				} catch(PQLocalDBException dbException){

					m_objResultTable = null;
					objMsg.what = 3;
	    			objMsg.obj = dbException.getMessage();

				} catch(PQSessionTimeOutException timeOutException){
					
					m_objResultTable = null;
					objMsg.what = 4;
	    			objMsg.obj = timeOutException.getMessage();
					
					
				} catch(RuntimeException runtimeException){
					
					// A RuntimeException only clears the result and keeps code 0, so no message is
					// shown but the atom still gets a null table.
					m_objResultTable = null;
					runtimeException.printStackTrace();
				}
				
				// Sent after every caught outcome; this message is what closes the progress bar on
				// the handler's thread.
				objHandler.sendMessage(objMsg);					
				
			}//end run()	
				
		};
		queryThread.start();
	}
	
	/**
	 * Finds the SELECT manager again the same way executeSearch did. ReportBrowse uses the default
	 * SQL index, a DBGridEx in the grid field uses slot 1, and anything else uses the WebBoard's
	 * index. Only when a manager is found are the rows applied, the sums and EVS_A_BROWSE_END
	 * script run, and m_bIsLoading cleared.
	 */
	private void resultProc(String strQuery,Atom objAtom){
		
		DocQueryMgr objQueryMgr = null;		
		if((null != m_objBrowseAtom) && objAtom.isClassOf(ReportBrowse.class)){		
			int nSelectIndex = m_objBrowseAtom.getSQLIndex();
			objQueryMgr = m_objBrowseAtom.getDBMaster().getAtSQLManager(4, nSelectIndex);
			
		}else if (m_objBrowseAtom instanceof  DBGridEx){
			int nSelectIndex = m_objBrowseAtom.getSQLIndex(1);
			objQueryMgr = m_objBrowseAtom.getDBMaster().getAtSQLManager(4, nSelectIndex);
			
		}else{
			int nSelectIndex = m_objWebBoardAtom.getSQLIndex();
			objQueryMgr = m_objWebBoardAtom.getDBMaster().getAtSQLManager(4, nSelectIndex);
		}
		
		if (null != objQueryMgr) {
			
			handleResult(m_objResultTable, objQueryMgr.getSelectAtomList(), objAtom);			
			// && binds tighter than ||, so this reads as (grid field set and ReportBrowse) or
			// DBGridEx; every other atom takes the WebBoard branch.
			if ((null != m_objBrowseAtom) && objAtom.isClassOf(ReportBrowse.class) || objAtom.isClassOf(DBGridEx.class)) {
				// Columim SUM Process
				ArrayList<String> alColSum = m_objBrowseAtom.getColumnSumInfo();
				if ((null != alColSum) && (alColSum.size() > 0)) {
					doColumnSumQuery(alColSum, strQuery);
				}
				
				// 타이밍 : after
				int nScriptIndex = m_objBrowseAtom.getScriptIndex();
				// The after-action for the end-of-browse event runs only when executeScriptAction
				// does not return -1.
				if (-1 !=  m_objDoc.executeScriptAction(nScriptIndex, EVS_TYPE.EVS_A_BROWSE_END, new String[] {"", "", ""}, true)) {
					
					m_objDoc.executeScriptAfterAction(nScriptIndex, EVS_TYPE.EVS_A_BROWSE_END, new String[] {"", "", ""});
				}

			}else{
				ArrayList<String> alColSum = m_objWebBoardAtom.getColumnSumInfo();
				if((null != alColSum) && (alColSum.size() > 0)){
					doColumnSumQuery(alColSum, strQuery);
				}
				int nScriptIndex = m_objWebBoardAtom.getScriptIndex();
				if (-1 != m_objDoc.executeScriptAction(nScriptIndex, EVS_TYPE.EVS_A_BROWSE_END, new String[] {"", "", ""}, true)) {
					m_objDoc.executeScriptAfterAction(nScriptIndex, EVS_TYPE.EVS_A_BROWSE_END, new String[] {"", "", ""});
				}
			}

			m_bIsLoading = false;		
		}
	}
	/**
	 * Splits the query into body, WHERE, GROUP BY and ORDER BY at the first keyword of each found
	 * outside parentheses, adds getWhereStmt's condition and reassembles the parts. Example:
	 * "SELECT a FROM t WHERE x=1 ORDER BY a" with strOrderBy "" splits into body "SELECT a FROM
	 * t", where "x=1" and order "a", then comes back as the same statement.
	 */
	public String getWholeQueryStmt(String strQuery, String strOrderBy) {

		String strWholeQuery = strQuery;

		// Keyword positions are found in an upper-cased copy with line breaks turned into spaces,
		// so lower-case keywords and clauses that start a new line still match. The pieces are
		// then cut from the original text at those indexes.
		String strUpperQuery = strQuery.toUpperCase().replace("\r", " ").replace("\n", " ");

		String strLeft;
		String strWhere = "";
		String strGroupbby = "";
		String strOrderby = "";

		int nLen = strQuery.length();
		
		int nWhereFirst = strUpperQuery.indexOf(" WHERE ");
		int nGroupFirst = strUpperQuery.indexOf(" GROUP BY ");
		int nOrderFirst = strUpperQuery.indexOf(" ORDER BY ");

		boolean bWhereflag = false;
		boolean bGroupflag = false;
		boolean bOrderflag = false;

		int nLeft = -1;
		// 본문 Query의 끝 위치
		int nQueryEnd = nLen;
		// 괄호 깊이 (0일 때만 절 구분자로 인정)
		int nStopRegList   = 0;

		// If none of the three keywords occurs, the whole query is the body and the parsing loop
		// is skipped.
		if ((-1 == nWhereFirst) && (-1 == nGroupFirst) && (-1 == nOrderFirst)) {

		} else {

			int i = 0;
			
			while (i < nLen) {

				strLeft = strUpperQuery.substring(i, i + 1);
				
				if (strLeft.equals("(")) {
					nStopRegList++;

				} else if (strLeft.equals(")")) {
					nStopRegList--;
					
				} else if (nWhereFirst == i) {

					if (nStopRegList == 0) {

						nQueryEnd = i;
						// nLeft skips the 7 characters of " WHERE ". For GROUP BY and ORDER BY it
						// skips 9 of the 10 characters, leaving a space that the later trim
						// removes.
						nLeft = i + 7;
						bWhereflag = true;

					} else {

						// Inside parentheses the keyword belongs to a subquery, so the next
						// occurrence becomes the candidate. In "SELECT * FROM (SELECT b FROM u
						// WHERE y=2) v WHERE x=1" the first WHERE is at depth 1 and is skipped;
						// the second one ends the body.
						nWhereFirst = strUpperQuery.indexOf(" WHERE ", i + 7);
					}

				} else if (nGroupFirst == i) {

					if (nStopRegList == 0) {

						// A new clause closes the one opened before it. If none was open, this
						// position ends the body instead.
						if (bWhereflag) {

							strWhere = strQuery.substring(nLeft, i + 1);
							bWhereflag = false;

						} else {

							nQueryEnd = i;
						}

						nLeft = i + 9;
						bGroupflag = true;

					} else {

						nGroupFirst = strUpperQuery.indexOf(" GROUP BY ", i + 9);
					}

				} else if (nOrderFirst == i) {

					if (nStopRegList == 0) {

						if (bWhereflag) {

							strWhere = strQuery.substring(nLeft, i + 1);
							bWhereflag = false;

						} else if (bGroupflag) {

							strGroupbby = strQuery.substring(nLeft, i + 1);
							bGroupflag = false;

						} else {

							nQueryEnd = i;
						}

						nLeft = i + 9;
						bOrderflag = true;

					} else {

						nOrderFirst = strUpperQuery.indexOf(" ORDER BY ", i + 9);
					}
				}
				i++;
			}

			// Only the last clause opened is still unclosed, and it runs to the end of the text.
			if (bWhereflag) {
				strWhere = strQuery.substring(nLeft);

			} else if (bGroupflag) {
				strGroupbby = strQuery.substring(nLeft);

			} else if (bOrderflag) {
				strOrderby = strQuery.substring(nLeft);
			}

			strWholeQuery = strQuery.substring(0, nQueryEnd).trim();
			strWhere = strWhere.trim();
			strGroupbby = strGroupbby.trim();
			strOrderby = strOrderby.trim();
		}

		int nWhereLeft = 0;
		int nOrderLeft = 0;

		String strWhereStmt = getWhereStmt();

		if (!StringLib.isEmpty(strWhereStmt)) {

			if (StringLib.isEmpty(strWhere)) {

				strWhere = strWhereStmt;
				
			} else {

				// The extra condition is ANDed in parentheses after existing where text, or
				// becomes the whole where text when there is none.
				strWhere += " AND (" + strWhereStmt + ")";
			}
		}
		
		// Where 처리
		strWhere = strWhere.trim();
		nWhereLeft = strWhere.length();
		
		// A dangling " AND" or " OR" at the end is dropped, so "a=1 AND" becomes "a=1". The match
		// is case-sensitive and needs the preceding space.
		if ((4 <= (nWhereLeft)) && 
			(" AND".compareTo(strWhere.substring(nWhereLeft - 4)) == 0)) {

			strWhere = strWhere.substring(0, nWhereLeft - 4);

		} else if ((3 <= (nWhereLeft)) && 
				   (" OR".compareTo(strWhere.substring(nWhereLeft - 3)) == 0)) {

			strWhere = strWhere.substring(0, nWhereLeft - 3);
		}

		// Order by 처리
		strOrderby = (0 == strOrderby.length()) || (0 < strOrderBy.length())
						? strOrderBy : strOrderby;

		// Query 완료
		strWhere = strWhere.trim();
		// By this point the caller's strOrderBy has replaced the parsed ORDER BY unless the
		// argument was empty and the query had its own.
		strGroupbby = strGroupbby.trim();
		strOrderby = strOrderby.trim();
		
		nWhereLeft = strWhere.length();

		// Clauses are appended in the fixed order WHERE, GROUP BY, ORDER BY, each only when its
		// text is non-empty.
		if (nWhereLeft > 0) {
			strWholeQuery += " WHERE " + strWhere;
		}

		if (strGroupbby.length() > 0) {
			strWholeQuery += " GROUP BY " + strGroupbby;
		}

		nOrderLeft = strOrderby.length();

		if (nOrderLeft > 0) {
			strOrderby = " ORDER BY " + strOrderby;
			strWholeQuery += strOrderby;
		}

		return strWholeQuery;
	}
	
	/**
	 * Condition text from the parameters is stored in part 1 of the manager. The parameter's ORDER
	 * BY is applied when requested, and toQuery renders the final statement.
	 */
	protected String getQuery(Atom searchAtom, DocQueryMgr objQueryMgr) {

		String strQuery;
		
		DBMaster objDBMaster = searchAtom.getDBMaster();
		String strWhere = processWhereStatement();

		if (!StringLib.isEmpty(strWhere)) {
			// With more than one table, replaceAliasTableString rewrites the condition to match
			// the manager's table aliases.
			if(1<objQueryMgr.getTableCount()){
				strWhere = objQueryMgr.replaceAliasTableString(strWhere);
			}
		}
		
		// A ReportBrowse also gets the condition as its manager's where text, but only when none
		// is set yet.
		if ((objQueryMgr.getWhere().isEmpty()) && (searchAtom instanceof ReportBrowse)) {
			objQueryMgr.setWhere(strWhere);
		}
		
		if (!StringLib.isEmpty(strWhere)) {
				objQueryMgr.setModifyPartSQL(1, true, strWhere);
		}
		
		if (m_objBrowseParam.isOrderBy()) {

			objQueryMgr.setOrderBy(m_objBrowseParam.getOrderByStatement());
		}

		strQuery = objQueryMgr.toQuery(objDBMaster, 0, false, false, false);
		
		return strQuery;
	}

	protected String processWhereStatement() {

		String strWhere = "";

		strWhere = processConditionWhere();

		return strWhere;
	}

	/**
	 * Concatenates elements 0 and 2 of every entry with no separator, so entries must carry their
	 * own spacing and connectors. An entry {"a", "x", " = 1"} contributes "a = 1"; a null or empty
	 * list gives "".
	 */
	protected String processConditionWhere() {

		ArrayList<String[]> alConditionWhere = m_objBrowseParam.getConditionWhere();

		String strConditionWhere = "";
		
		if ((alConditionWhere != null) && (alConditionWhere.size() != 0)) {
			
			for ( int i = 0; i < alConditionWhere.size(); i++ ) {
				String arWhere[] = alConditionWhere.get(i);

				strConditionWhere += arWhere[0] + arWhere[2];
			}
		}

		return strConditionWhere;
	}
		
	/**
	 * Returns no extra condition, so getWholeQueryStmt appends nothing unless a subclass overrides
	 * this.
	 */
	protected String getWhereStmt() {
		String strWhere = "";

		return strWhere;
	}
	
	/**
	 * Strips only when a $$ pair exists with the first marker before the second; text without a
	 * pair is returned unchanged.
	 */
	protected String processCustomWhere(String strCustomWhere){
		int fKey = strCustomWhere.indexOf("$$");
		int lKey = strCustomWhere.indexOf("$$",fKey+2);
		if(fKey != -1 && lKey != -1 && fKey < lKey){
			strCustomWhere = Replace_CustomWhere(strCustomWhere);
		}
		return strCustomWhere;
	}

	/**
	 * Replaces each $$...$$ block, markers included, with a single space, then resumes the search
	 * where the block began. "SELECT * FROM t $$ a=1 $$ ORDER BY b" becomes "SELECT * FROM t
	 * ORDER BY b".
	 */
	public String Replace_CustomWhere(String strSQLComment) {
		
        int fKey = strSQLComment.indexOf("$$");
        int lKey = strSQLComment.indexOf("$$",fKey+2);
        
        String strCustomWhere;
        // The loop stops as soon as either marker is missing, so an unpaired trailing $$ stays in
        // the text.
        while(fKey !=  -1 && lKey != -1  ) {                
            if(fKey>lKey){
                lKey = strSQLComment.indexOf("$$",fKey+2);
                continue;
            }
                // 필드 val필드 추출
            strCustomWhere = strSQLComment.substring(fKey,fKey+lKey-fKey+2);
            strCustomWhere = strCustomWhere.substring(2,strCustomWhere.length()-4).trim();
                          
            // String.replace removes every identical copy of the block at once, not only the one
            // at fKey.
            strSQLComment = strSQLComment.replace(strSQLComment.substring(fKey, fKey+lKey-fKey+2), " ");
            
            fKey = strSQLComment.indexOf("$$",fKey);
            lKey = strSQLComment.indexOf("$$",fKey+2);
        }
        
        return strSQLComment;
	}

	/**
	 * Picks or creates the named cursor, runs the statement through DataService, then hands the
	 * cursor back with its remaining-rows flag. Returns null when there is no SQL model.
	 */
	protected JCursorDBTable executeDBIO(String strQuery, String strVarName, int nDBIndex, boolean bAll)
			throws PQRemoteException, PQDataServiceException, PQLocalDBException, PQSessionTimeOutException{

		CursorInfo objCursorInfo = null;
		int nCursorAction = 0;
		// A load-all search asks for size 0 instead of the m_nCursorSize page of 60.
		int nCursorSize = (true == bAll) ? 0 : m_nCursorSize;
		JCursorDBTable objDBTable = new JCursorDBTable();
		if (null == m_objSQLModel) {
			return null;
		}
		
		boolean bLocalDB = m_objSQLModel.isLocalDB(nDBIndex);
		CursorHandler objChHandler = m_objDoc.getCursorHandler();

		if(null != m_objBrowseAtom){
			// A fresh search gets a new cursor info with action 0 and clears the atom's sum info.
			// A continuation reuses the named cursor: it restarts at position 0 with action 0 when
			// the condition changed and the atom is not all-load; otherwise action 1 reads on.
			if (!m_objBrowseParam.isCursor()) {
				objCursorInfo = objChHandler.getNewCursorInfo(strVarName);
				nCursorAction = 0;
				
				m_objBrowseAtom.clearSumInfo();
			} else {
				
				objCursorInfo = objChHandler.getCursorInfo(strVarName);				
				if (m_objBrowseAtom.isChangedCondition() && !((BrowseAttrib)m_objBrowseAtom.getAttrib()).getIsAllLoad()) {							
					objCursorInfo.setCursorRemain(false);
					objCursorInfo.setCursorPosition(0);
					nCursorAction = 0;
				} else {
					nCursorAction = 1;
				}
			}
		}else{
			// The WebBoard branch applies the same cursor rules to the WebBoard atom.
			if (!m_objBrowseParam.isCursor()) {
				objCursorInfo = objChHandler.getNewCursorInfo(strVarName);
				nCursorAction = 0;
				
				m_objWebBoardAtom.clearSumInfo();
			} else {
				
				objCursorInfo = objChHandler.getCursorInfo(strVarName);				
				if (m_objWebBoardAtom.isChangedCondition() && !((BrowseAttrib)m_objWebBoardAtom.getAttrib()).getIsAllLoad()) {							
					objCursorInfo.setCursorRemain(false);
					objCursorInfo.setCursorPosition(0);
					nCursorAction = 0;
				} else {
					nCursorAction = 1;
				}
			}
		}
		
		try {
			// 쿼리를 실행한다.
			String strModuleKey = m_objSQLModel.getModuleKey(nDBIndex);			
			// Statements starting with "EXEC" (case-sensitive) go through executeProcedure and
			// only fill TABLE. Other statements run as a cursor with a model UID.
			if (strQuery.startsWith("EXEC")) {
				objDBTable.TABLE = DataService.executeProcedure(strQuery, (String[][]) null, nDBIndex, strModuleKey, "19");
			} else {
				String strModelUID = "";
				DataService.setAtomInfo(strVarName);
				// Local databases use a fixed model UID and remote ones use getModelUID(); the UID
				// is also recorded on the cursor info.
				if(bLocalDB){
					strModelUID = "20";
				}else{
					strModelUID = getModelUID();						
				}
				objCursorInfo.setModelUID(strModelUID);
				objDBTable = DataService.executeCusor(strQuery, m_objCursorHandler, strVarName, nCursorAction, nCursorSize, nDBIndex, strModuleKey, strModelUID,bLocalDB );
		
			}
		} catch(NumberFormatException runtimeException){
			runtimeException.printStackTrace();
		}
		
		// The cursor is returned to m_objCursorHandler with the table's CURSOR_REMAIN flag
		// whenever both a cursor info and a table exist.
		if ((null!=objCursorInfo) && (null!= objDBTable)) {
			boolean bRemain = objDBTable.CURSOR_REMAIN;
			m_objCursorHandler.returnCursor(strVarName, bRemain);
		}

		return objDBTable;
	}
	
	/**
	 * ReportBrowse and DBGridEx results go to the grid atom and everything else goes to the
	 * WebBoard, each with the current cursor flag and the select-atom list.
	 */
	public void handleResult(JCursorDBTable objResult, String[] arSelectAtoms,Atom objFindSearchAtom) {

		if ((null != m_objBrowseAtom ) && (objFindSearchAtom.isClassOf(ReportBrowse.class) || objFindSearchAtom.isClassOf(DBGridEx.class))) {
			m_objBrowseAtom.setSearchData(objResult, m_objBrowseParam.isCursor(), arSelectAtoms);
			
		}else{
			m_objWebBoardAtom.setSearchData(objResult, m_objBrowseParam.isCursor(), arSelectAtoms);						
		}
		
		// Charts are rebuilt only when the table has at least one row.
		if ((null == objResult) || (null == objResult.TABLE) || (0 >= objResult.TABLE.rowCount)) {
						
		} else {			
			//Browse-Chart 처리			
			ArrayList<ChartAtom> alChartList =	m_objDoc.getChartAtomList();
			Iterator<ChartAtom> iterator = alChartList.iterator();
			while(iterator.hasNext()){					
				ChartAtom objChartAtom = iterator.next();					
				// A chart follows this grid when its RefChartVar equals the grid's ProperVar and
				// its data type is 1; it is built directly from the result table.
				if((null != m_objBrowseAtom) && m_objBrowseAtom.getAttrib().getProperVar().equals(((ChartAttrib) objChartAtom.getAttrib()).getRefChartVar()) && (1==((ChartAttrib) objChartAtom.getAttrib()).getChartDataType())){											
					objChartAtom.makeChart(objResult.TABLE, arSelectAtoms, true );						
				}
			}					
		}
		
		// The cursor flag is cleared after every result, so the next search with the same
		// parameters builds a new query unless the caller sets the flag again.
		m_objBrowseParam.setCursor(false);
	}
	
	/**
	 * Resolves the atom the same way executeSearch does, but acts only on Browse instances.
	 */
	public void executeShowChart(String strSearchVar){
		Atom objSearchAtom = null;
		
		if(!StringLib.isEmpty(strSearchVar)){
			objSearchAtom = m_objDoc.getAtomByVarName(strSearchVar);
		}
		
		if(null == objSearchAtom){
			objSearchAtom = m_objDoc.getFirstBrowseAtom(Browse.class);
		}
		
		if((null != objSearchAtom) && (objSearchAtom instanceof Browse)){
			executeShowChart((Browse)objSearchAtom);
		}
	}
	
	
	/**
	 * Browse에서 Chart 보여주는 작업 수행 
	 * 
	 * @param objBrowseAtom 처리할 Browse Atom
	 */
	protected void executeShowChart(Browse objBrowseAtom) {		
		
		// Matches charts of data type 1 by the grid's variable name rather than the ProperVar used
		// in handleResult. Each match gets a fresh makeChartDataTable, and a null table skips that
		// chart.
		String strBrowseVar = objBrowseAtom.getVarName();
		
		ArrayList<ChartAtom> alChartList =	m_objDoc.getChartAtomList();
		Iterator<ChartAtom> iterator = alChartList.iterator();
		while(iterator.hasNext()){					
			ChartAtom objChartAtom = iterator.next();					
			
			ChartAttrib objChartAttrib = (ChartAttrib) objChartAtom.getAttrib();
			
			if(1 == objChartAttrib.getChartDataType() && (strBrowseVar.compareTo(objChartAttrib.getRefChartVar()) == 0)){
				
				JBinDataTable objDataTable = objBrowseAtom.makeChartDataTable();
				if(null != objDataTable){
					objChartAtom.makeChart(objDataTable, null, true );		
				}
			}
		}
	}
	
	
	/**
	 * Browse의 SUM Column처리를 위한 처리
	 * 
	 * @param alColSum SUM Column
	 * @param strQuery Query
	 */
	private void doColumnSumQuery(ArrayList<String> alColSum, String strQuery) {		
		// Each alColSum entry has the form "column$targetVar". The sum query reuses the search's
		// FROM part up to " ORDER BY" or " GROUP BY", both matched case-sensitively. "SELECT a,b
		// FROM t WHERE x=1 ORDER BY a" with ["b$TOT"] becomes "SELECT SUM(b) FROM t WHERE x=1".
		// Without " FROM " the query is used whole.
		int nFrom = strQuery.indexOf(" FROM ");
		
		if ( nFrom > 0) {
			int nOrderBy = strQuery.indexOf(" ORDER BY");			
			if( nOrderBy > 0) { //order by
				strQuery = strQuery.substring(nFrom, nOrderBy);
			} else {
				strQuery = strQuery.substring(nFrom);
			}
			
			//group by 처리
			int nGroupBy = strQuery.indexOf(" GROUP BY");  
			if (nGroupBy > 0) {
				strQuery = strQuery.substring(0, nGroupBy);
			}			
		}
		
		//Query Startment 만들기				
		String strSumColumn = "";
		Iterator<String> iterator = alColSum.iterator();
		while(iterator.hasNext()) {
			String strColumn = iterator.next();	
			String arStr[] = strColumn.split("[$]");		 
			strSumColumn += String.format("SUM(%s)", arStr[0]) + ",";
		}							
		
		// With no entries the column list stays empty and no sum query runs.
		if((null != strSumColumn) && (strSumColumn.length() > 0)) {
			strSumColumn = strSumColumn.substring(0, strSumColumn.length() -1);
			strQuery = "SELECT " + strSumColumn + strQuery;
			strQuery = getPreProcessedQuery(strQuery, m_nDBIndex);				
			
			boolean bLocalDB = m_objSQLModel.isLocalDB(m_nDBIndex);
			Object arResult[] = null; 
			try {				
				String strModuleKey = m_objSQLModel.getModuleKey(m_nDBIndex);
				// Any of the four data-access failures is swallowed, leaving arResult null so no
				// target atom changes.
				arResult = DataService.executeOpenRowX(strQuery, "69", m_nDBIndex,	strModuleKey, bLocalDB);
				
			} catch(PQRemoteException | PQDataServiceException | PQLocalDBException | PQSessionTimeOutException e){
				// 합계 조회 실패는 무시한다
			}
			
			if(null != arResult){
				// Results are matched to entries by position. Each value is converted to double
				// and back to text, and Input atoms then run their atom operation.
				for (int i = 0; i < alColSum.size(); i++) {
					String strColumn = alColSum.get(i);
					String arStr[] = strColumn.split("[$]");
					
					Atom atAtom = m_objDoc.getAtomByVarName(arStr[1]);
					
					if (null != atAtom) {
						atAtom.setValue(TypeX.toString(TypeX.toDouble(arResult[i])));	
						if (atAtom.isClassOf(Input.class)) {
							m_objDoc.executeAtomOperation(atAtom);
						}
					}									
				}
			}			
			
		}
	}
	

	public boolean getIsLoading() {
		return m_bIsLoading;
	}
	
	public void setIsLoading(Boolean bIsLoading) {
		this.m_bIsLoading = bIsLoading;
	}	
}
