/*
 * Runs the query of an extension scroll atom on a worker thread and applies the result on the
 * thread that created the Handler. executeSearch picks the atom and DB index and calls
 * threadSearch. Its thread runs executeDBIO and posts either the table, wrapped in CursorData, or
 * an error code to the Handler. The Handler then feeds resultProc and handleResult, which load the
 * atom, rebuild linked charts, and run popups and scroll operations. m_objResultTable is written
 * by the worker and read back as a fallback on the Handler side. Cursor mode lets a search
 * continue an open cursor instead of starting over.
 */
package com.bralador.pqbos.function.atom;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.bralador.apserver.cursor.data.JCursorDBTable;
import com.bralador.pqbos.function.SearchAction;
import com.bralador.pqbos.function.cursor.CursorHandler;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.param.ExtensionScrollActionParam;
import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.topatom.ChartAtom;
import com.bralador.pqbos.topatom.ChartAttrib;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.ExtensionScrollAttrib;
import com.bralador.pqbos.toplight.DocQueryMgr.DocQueryMgr;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.db.dbmanager.CursorInfo;
import com.bralador.pqcore.exception.PQDataServiceException;
import com.bralador.pqcore.exception.PQLocalDBException;
import com.bralador.pqcore.exception.PQRemoteException;
import com.bralador.pqcore.exception.PQSessionTimeOutException;

import java.io.Serializable;
import java.util.ArrayList;

public class ExtensionScrollAction extends SearchAction
{
	/**
	 * Taken from the atom's DocQueryMgr in executeSearch and used for the worker's query.
	 */
	protected int m_nDBIndex;
	protected ExtensionScrollAtom m_objExtensionScrollAtom;
	private LightJDoc m_objDoc;

	/**
	 * Last table fetched by the worker; cleared before each search and set to null on any of the
	 * caught exceptions.
	 */
	private JCursorDBTable m_objResultTable = null;

	private boolean m_bThreadSearch = true;

	public ExtensionScrollAction(LightJDoc objDoc)
	{
		super(objDoc);
		m_objDoc = objDoc;
	}

	/**
	 * A null atom falls back to the document's first extension scroll atom. The search is dropped
	 * when there is no atom or no DocQueryMgr exists for its SQL index.
	 */
	public void executeSearch(ExtensionScrollAtom objScrollAtom,
							  ExtensionScrollActionParam objParam)
	{
		if(objScrollAtom == null)
		{
			objScrollAtom = (ExtensionScrollAtom)m_objDoc.getFirstExtensionScrollAtom(ExtensionScrollAtom.class);
		}

		if(objScrollAtom != null && objScrollAtom instanceof ExtensionScrollAtom)
		{
			m_objExtensionScrollAtom = objScrollAtom;
			boolean bOption = objParam.isCursor();
			int nSQLIndex = objScrollAtom.getSQLIndex();
			DocQueryMgr objAtSQLManager = objScrollAtom.getDBMaster().getAtSQLManager(3, nSQLIndex);
			if(objAtSQLManager == null)
			{
				return;
			}

			m_nDBIndex = objAtSQLManager.getDBIndex();

			if(true == bOption)
			{
				m_objExtensionScrollAtom.isChangedCondition();
			}

			m_objResultTable = null;

			threadSearch(objParam.getQuery(), objScrollAtom.getVarName(), m_nDBIndex, objParam);
		}
	}

	/**
	 * Handler() with no Looper binds to the calling thread's Looper, so handleMessage runs on the
	 * thread that called threadSearch while the thread below does the database I/O.
	 */
	protected void threadSearch(final String strQuery, final String strVarName, final int nDBIndex, final ExtensionScrollActionParam objParam)
	{
		final Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);

				String strMsg = (String) msg.obj;
				// what 0 means success, and 1 to 4 mark the four data-service exceptions set by
				// the worker; 4 asks the document to log in again instead of showing a toast.
				if (msg.what != 0)
				{
					if (1 == msg.what)
					{
						Toast.makeText(m_objDoc.getActivityCtx(), strMsg, Toast.LENGTH_SHORT).show();
					}
					else if (2 == msg.what)
					{
						Toast.makeText(m_objDoc.getActivityCtx(), strMsg, Toast.LENGTH_LONG).show();
					}
					else if (3 == msg.what) // T4S Local DB Error
					{
						Toast.makeText(m_objDoc.getActivityCtx(), strMsg, Toast.LENGTH_LONG).show();
					}
					else if (4 == msg.what) // TimeOut Error
					{
						m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.LOGIN_AGAIN));
					}
				}

				final ExtensionScrollAtom objScrollAtom = (ExtensionScrollAtom)m_objDoc.getAtomByVarName(strVarName);
				try
				{
					// Error messages carry no bundle, so getSerializable returns null, getData on
					// it throws NullPointerException, and the catch below skips result handling.
					JCursorDBTable objResultTable = ((CursorData) msg.getData().getSerializable("keyData")).getData();
					if (objResultTable == null)
					{
						// A success message with a null table (atom or model not found) falls back
						// to the field, which the worker set to the same null.
						objResultTable = m_objResultTable;
					}

					resultProc(objScrollAtom, objResultTable, strQuery, objParam);

					Activity objActivity = (Activity) m_objDoc.getActivityCtx();
					// Image loading for the atom is queued to the UI thread after the table is
					// applied; its failures are printed, not propagated.
					objActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								objScrollAtom.getDocument().getActionManager().loadImageInquiryExtension(strVarName);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}


			}
		};

		Thread thread = new Thread()
		{
			public void run()
			{
				Message msg = new Message();
				msg.what = 0;
				msg.obj = "";
				try
				{
					// On success, the table and this atom's cursor position travel in the bundle
					// under keyData.
					m_objResultTable = executeDBIO(strQuery, strVarName, nDBIndex, objParam);

					Bundle bundle = new Bundle();
					CursorData objCursorData = new CursorData(m_objResultTable);
					objCursorData.setCurrentCursorSize(m_objCursorHandler.getCursorInfo(strVarName).getCursorPosition());
					bundle.putSerializable("keyData", objCursorData);
					msg.setData(bundle);
				}
				catch (PQRemoteException e)
				{
					m_objResultTable = null;
					msg.what = 1;
					msg.obj = e.getMessage();
				}
				catch (PQDataServiceException e)
				{
					m_objResultTable = null;
					msg.what = 2;
					msg.obj = e.getMessage();
				}
				catch (PQLocalDBException e)
				{
					m_objResultTable = null;
					msg.what = 3;
					msg.obj = e.getMessage();
				}
				catch (PQSessionTimeOutException e)
				{
					m_objResultTable = null;
					msg.what = 4;
					msg.obj = e.getMessage();
				}
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}

	/**
	 * Runs the atom's query with cursor settings and returns the table, or null when the atom is
	 * not in the document or no SQL model is set. A null query throws NumberFormatException, which
	 * is caught here, so the empty JCursorDBTable created at the start is returned.
	 */
	protected JCursorDBTable executeDBIO(String strQuery, String strVarName, int nDBIndex, ExtensionScrollActionParam objParam)
			throws PQRemoteException, PQDataServiceException, PQLocalDBException,
			PQSessionTimeOutException
	{
		JCursorDBTable objResultTable = new JCursorDBTable();

		if (m_objDoc.getAtomByVarName(strVarName) == null)
		{
			return null;
		}
		ExtensionScrollAtom objScrollAtom = (ExtensionScrollAtom) m_objDoc.getAtomByVarName(strVarName);
		ExtensionScrollAttrib objScrollAttrib = (ExtensionScrollAttrib) objScrollAtom.getAttrib();

		int nCursorSize = 0;
		// Scroll type 2 passes cursor size 0 for the default size; other types use the attribute's
		// cursor size.
		if (objScrollAttrib.getScrollType() == 2) // 스크롤 타입 2는 기본 설정 크기로
		{
			nCursorSize = 0;
		}
		else
		{
			nCursorSize = objScrollAttrib.getCursorSize();
		}

		if(m_objSQLModel == null)
		{
			return null;
		}

		boolean bT4SDB = m_objSQLModel.isLocalDB(nDBIndex);

		int nCursorMode = 0;
		CursorHandler objCursorHandler = m_objDoc.getCursorHandler(); //커서 관련.
		CursorInfo objCursorInfo = null;

		// A continued search resumes the existing cursor in mode 1 unless the atom reports a
		// changed condition, which resets the position to 0 and falls back to mode 0. A new search
		// always gets a new cursor info.
		if(true == objParam.isCursor())
		{
			objCursorInfo = objCursorHandler.getCursorInfo(strVarName);
			nCursorMode = 1;

			if(objScrollAtom.isChangedCondition())
			{
				objCursorInfo.setCursorRemain(false);
				objCursorInfo.setCursorPosition(0);
				nCursorMode = 0;
			}
		}
		else
		{
			objCursorInfo = objCursorHandler.getNewCursorInfo(strVarName);
		}

		try
		{
			String strModuleKey = m_objSQLModel.getModuleKey(nDBIndex);

			if (strQuery == null)
			{
				throw new NumberFormatException("strQuery == null");
			}

			// Statements starting with EXEC run as procedures without the cursor call; their
			// result goes into TABLE of the empty table.
			if (strQuery.startsWith("EXEC")) // 프로시져 명령
			{
				objResultTable.TABLE = DataService.executeProcedure(strQuery, (String[][]) null, nDBIndex, strModuleKey, "19");
			}
			else
			{
				DataService.setAtomInfo(strVarName);
				String strModelUID = "";

				// Local DB queries use the fixed model UID "20"; remote ones take it from
				// getModelUID.
				if (bT4SDB)
				{
					strModelUID = "20";
				}
				else
				{
					strModelUID = getModelUID();
				}

				objCursorInfo.setModelUID(strModelUID);
				objResultTable = DataService.executeCusor(strQuery, m_objCursorHandler, strVarName, nCursorMode,
						nCursorSize, nDBIndex, strModuleKey, strModelUID, bT4SDB);


			}
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}

		// Hands the cursor back to the handler with the result's CURSOR_REMAIN flag.
		if (objCursorInfo != null && objResultTable != null)
		{
			boolean bRemain = objResultTable.CURSOR_REMAIN;
			m_objCursorHandler.returnCursor(strVarName, bRemain);
		}

		return objResultTable;
	}

	/**
	 * Looks up the atom's DocQueryMgr again to get the select atom list; without one, the result
	 * is not applied.
	 */
	private void resultProc(ExtensionScrollAtom objAtom, JCursorDBTable objResultTable, final String strQuery, ExtensionScrollActionParam objParam) {
		int nSQLIndex = objAtom.getSQLIndex();

		DocQueryMgr objAtSQLManager = objAtom.getDBMaster().getAtSQLManager(
				3, nSQLIndex);
		if (objAtSQLManager != null) {
			String arSelectAtomList[] = objAtSQLManager.getSelectAtomList();
			handleResult(objAtom, objResultTable, arSelectAtomList, objParam);
		}
	}

	/**
	 * Applies a result to the atom. A null table falls back to m_objResultTable. A table with no
	 * rows, no columns and an empty name is treated as empty, and nothing is applied.
	 */
	public void handleResult(ExtensionScrollAtom objAtom,
							 JCursorDBTable objResultTable,
							 String arSelectAtomList[], ExtensionScrollActionParam objParam)
	{
		if(objResultTable == null)
		{
			objResultTable = m_objResultTable;
		}
		else
		{
			if(objResultTable.TABLE.rowCount == 0 && objResultTable.TABLE.colCount == 0 && objResultTable.TABLE.tableName.isEmpty())
			{
				return;
			}
		}

		// The cursor flag is read here, before it is cleared further down.
		objAtom.setDataTable(
				objResultTable, objParam.isCursor(), arSelectAtomList);

		// 차트에서 액션 없이 바로 차트를 생성.
		{
			// chart에 동적으로 데이터 삽입.
			ArrayList<ChartAtom> objChartAtomList =
					m_objDoc.getChartAtomList();

			if (objChartAtomList.size() > 0 && objResultTable != null
					&& objResultTable.TABLE != null && objResultTable.TABLE.rowCount > 0)
			{
				for (ChartAtom objChartAtom : objChartAtomList)
				{
					// Only charts whose reference variable equals this atom's proper variable and
					// whose chart data type is 1 are rebuilt from the table.
					if (objAtom
							.getAttrib()
							.getProperVar()
							.equals(((ChartAttrib) objChartAtom
									.getAttrib()).getRefChartVar())
							&& 1 == ((ChartAttrib) objChartAtom
							.getAttrib()).getChartDataType())
					{
						objChartAtom.makeChart(objResultTable.TABLE,
								null, false);
					}
				}
			}

			// Clearing the flag on the shared param means a reuse of objParam runs as a new search
			// unless the caller sets it again.
			objParam.setCursor(false);

			// The popup and scroll operation depend on the field written by the worker, not on the
			// argument, and run only when it has rows.
			if (m_objResultTable != null && m_objResultTable.TABLE != null &&
					m_objResultTable.TABLE.rowData.length != 0)
			{
				int nSQLIndex = objAtom.getSQLIndex();
				DocQueryMgr objAtSQLManager = objAtom
						.getDBMaster().getAtSQLManager(
								3,
								nSQLIndex);
				objAtom.executeMemoryPopup(objAtSQLManager.getSelectAtomList());

				if (objAtom.hasScrollOperation()) {
					m_objDoc.executeScrollOperation(objAtom);
				}
			}
		}
	}

	/**
	 * Serializable wrapper that lets the table and cursor position be put into the message Bundle
	 * with putSerializable.
	 */
	public class CursorData implements Serializable {
		private JCursorDBTable data;
		private int currentCursorSize = 0;

		public CursorData(JCursorDBTable objData) {
			this.data = objData;
		}

		public JCursorDBTable getData() {
			return data;
		}

		public void setData(JCursorDBTable data) {
			this.data = data;
		}

		public int getCurrentCursorSize() {
			return currentCursorSize;
		}

		public void setCurrentCursorSize(int currentCursorSize) {
			this.currentCursorSize = currentCursorSize;
		}
	}



}
