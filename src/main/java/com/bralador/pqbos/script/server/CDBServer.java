/*
 * Exposes one database connection to the script engine. action, getProperty and setProperty turn
 * numeric member IDs into handler calls. Most members are accepted under two IDs, such as 11 or
 * 225. The handlers build a DBIOParam and run it through the document's script action or through
 * static DataService calls. Results come back as CRSetServer or CDataTableServer objects, as
 * values written into the caller's output argument, or as CImageServer objects for BLOB columns.
 * Every raw_, get_ and set_ handler first checks isValidServer, so once dropServer clears the
 * database reference, calls return early, mostly with 0.
 */
package com.bralador.pqbos.script.server;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqbos.function.ActionManager;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.param.DBIOParam;
import com.bralador.pqbos.script.CScriptDoc;
import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQDataServiceException;
import com.bralador.pqcore.exception.PQLocalDBException;
import com.bralador.pqcore.exception.PQRemoteException;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSessionTimeOutException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CDatabaseX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.CVariantX;

public class CDBServer extends CExeServer
{
	/**
	 * Database this server drives; null marks the server as dropped, and handlers then skip their
	 * work.
	 */
	private CDatabaseX m_objDatabaseX;
	/**
	 * Model id taken from the document's action manager, or empty when there is none; it is passed
	 * to the DataService transaction calls, and raw_Image re-reads it before a BLOB write.
	 */
	private String m_strModelUID;

	public CDBServer(CScriptDoc objDoc, CDatabaseX objDatabaseX)
	{
		super(objDoc);

		m_objDatabaseX = null;
		m_strModelUID = "";

		m_objDatabaseX = objDatabaseX;
        // The document is cast to LightJDoc, so construction needs a document of that type.
        ActionManager objMgr = ((LightJDoc)m_objDoc).getActionManager();
        if(!(objMgr == null ))
        {
        	m_strModelUID = objMgr.getModelUid();
        }
	}
	
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException
	{
		int nResult;
		
		// Each case pairs a short ID with a longer alias for the same member; for example, 11 and
		// 225 both reach raw_ExecuteSQL.
		switch(wPropID)
		{	
			case 16:
			case 223:
				// 223 is taken here as Close, so through action it never reaches the property that
				// getProperty maps 223 to; 9 still does.
				return raw_Close(pvaArgs,pRetVal);
		
			// WAIT_ON is fired before raw_Image runs and WAIT_OFF after it returns, and the
			// handler's status is passed through unchanged.
			case 33:
			case 245:
				((LightJDoc)m_objDoc).fireModelEvent(new ModelEvent(this, ModelEventType.WAIT_ON));
				nResult = raw_Image(pvaArgs, pRetVal);
				((LightJDoc)m_objDoc).fireModelEvent(new ModelEvent(this, ModelEventType.WAIT_OFF));
				return nResult;
			
			case 20:
			case 230:
				return raw_DBInfo(pvaArgs, pRetVal);
			
			case 10:
			case 224:
				return raw_Search(pvaArgs, pRetVal);
			
			case 11:
			case 225:
				return raw_ExecuteSQL(pvaArgs, pRetVal);
			
			case 12:
			case 226:
				return raw_Procedure(pvaArgs, pRetVal);
			
			case 13:
			case 227:
				// The handler receives the long alias, so both IDs select the same branch of its
				// switch.
				return raw_TransXAction(227,pvaArgs,pRetVal);
			
			case 14:
			case 228:
				return raw_TransXAction(228,pvaArgs, pRetVal);

			case 15:
			case 229:
				return raw_TransXAction(229,pvaArgs, pRetVal);
			
			case 0:
			case 2:
			case 3:
			case 4:
			case 17:
			case 23:
			case 24:
			case 25:
			case 26:
			case 29:
			case 30:
			case 31:
			case 216:
			case 217:
			case 218:
			case 236:
			case 237:
			case 238:
			case 239:
			case 242:
			case 243:
			case 244:
				// These members are recognised but answered with status 14 and no work.
				return 14;
			
			default:		
				// Unmatched IDs fall through to the property table, so ID 7 passed to action
				// returns the open state.
				return getProperty(wPropID,pvaArgs, pRetVal);
		}
	}
	public int getProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException
	{
		switch(wPropID)
		{
			case 0:
			case 1:
			case 5:
			case 18:
			case 19:
			case 21:
			case 22:
			case 27:
			case 28:
			case 32:
			case 201:
			case 202:
			case 203:
			case 220:
			case 231:
			case 232:
			case 234:
			case 235:
			case 240:
			case 241:
				// Recognised IDs with no readable value here return 13; setProperty rejects the
				// same list.
				return 13;
			
			case 6:
			case 204:
				// As in action, both forms are folded into the alias that get_Property switches
				// on.
				return get_Property(204,pvaArgs,pRetVal);
				
			case 7:
			case 221:
				return get_Property(221,pvaArgs,pRetVal);
				
			case 8:
			case 222:
				return get_Property(222,pvaArgs,pRetVal);
				
			case 9:
			case 223:
				return get_Property(223,pvaArgs,pRetVal);
			
			default:		
				return 3;
		}
	}
	public int setProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException
	{
		switch(wPropID)
		{	
			case 0:
			case 1:
			case 5:
			case 18:
			case 19:
			case 21:
			case 22:
			case 27:
			case 28:
			case 32:
			case 201:
			case 202:
			case 203:
			case 220:
			case 231:
			case 232:
			case 234:
			case 235:
			case 240:
			case 241:
				return 13;
			
			case 6:
			case 204:
				// These three writes go to the inherited set_NULL_EX; only 223 reaches
				// set_Property, which returns 3 while the server is valid.
				return set_NULL_EX(204, pvaArgs,pRetVal);
				
			case 7:
			case 221:
				return set_NULL_EX(221, pvaArgs,pRetVal);
				
			case 8:
			case 222:
				return set_NULL_EX(222, pvaArgs,pRetVal);
				
			case 9:
			case 223:
				return set_Property(223, pvaArgs,pRetVal);
			
			default:		
				return 3;
		}
	}
	
	public boolean isValidServer(){		return (m_objDatabaseX!=null);	}
	protected void dropServer(){ m_objDatabaseX = null; }
	
	//	Client에서 해당 ID를 통해 Property를 요청할때 호출;
	public int get_Property(int wNameID, CVariantX[]arArgs, CVariantX objRetVal)
	{
		// The return variant is zeroed before the validity check, so a dropped server reports 0
		// with status 0.
		objRetVal.setValue(0);
		if(!isValidServer())return 0;

		switch(wNameID)
		{
			case 204:
				// Fixed value 1001, whatever the connection state.
				objRetVal.setValue(1001);
				break;
			case 221:
				{
					objRetVal.setValue(m_objDatabaseX!=null?m_objDatabaseX.isOpen():false);
				}
				break;
			case 222:
			// 222 and 223 are accepted but keep the 0 set above.
			case 223:
				break;

			default:	return 3;
		}

		return 0;
	}
	
	//	Client에서 해당 ID를 통해 Property를 설정할때 호출;
	public int set_Property(int wNameID, CVariantX[]arArgs, CVariantX objValue)
	{
		if(!isValidServer()) return 0;

		return 3;
	}
	
	//	Close()를 처리하기 위해 호출;
	public int raw_Close(CVariantX[] arArgs,CVariantX objRetVal)
	{
		// Unlike most handlers, a dropped server makes Close return 3; a valid one returns 0 and
		// does nothing further.
		if(!isValidServer())
			return 3;
		return 0;
	}
	
	//	Query()를 처리하기 위해 호출;
	public int raw_Search(CVariantX[]arArgs,CVariantX objRetVal)
	{
		if(!isValidServer()) return 0;

		// Cleared to a null object first, so every early return below leaves no stale result set.
		objRetVal.setValue((CObjectX)null);
		if(!(arArgs!=null&&1<=arArgs.length))return 9;

		// The query text comes from the second argument, trimmed; arArgs[0] is not read here.
		String strQueryID = arArgs[1].toStringX().trim();
		CRSetServer objRSetServer;
		
		DBIOParam		vDBIOParam = new DBIOParam(m_objDatabaseX.getDBIndex());
		vDBIOParam.setQuery(strQueryID);
		// Rows are always requested, unlike raw_ExecuteSQL, which decides from the statement text.
		vDBIOParam.setLoadData(true);
		
		// 세번째 인자가 "TEXT"이면 TEXT 형식으로 조회한다.
		if(arArgs.length >= 3 && arArgs[2].toStringX().equals("TEXT"))
		{
			// Only the exact string "TEXT" gets here ("text" does not); a null reply from
			// executeOpenScalarX is reported as 7.
			DBIOParam vBIOParam = m_objDoc.getScriptAction().executeOpenScalarX(vDBIOParam,"TEXT");
			if(vBIOParam==null)return 7;
			
			Object[][] rawResult = vBIOParam.getResult();
			String[] strColumnName = vBIOParam.getColumnName();
			
			objRSetServer = new CRSetServer(m_objDoc);
			objRSetServer.setResult(rawResult);
			objRSetServer.setColumnName(strColumnName);
			
			objRetVal.setValue(objRSetServer);
			return 0;
		}

		// Default path: the rows and column names from executeSQL are wrapped in a CRSetServer the
		// same way, and a null reply gives 7.
		DBIOParam vBIOParam = m_objDoc.getScriptAction().executeSQL(vDBIOParam);
		if(vBIOParam==null) return 7;
		
		Object[][] rawResult = vBIOParam.getResult();
		
		String[] strColumnName = vBIOParam.getColumnName();		
		objRSetServer = new CRSetServer(m_objDoc);
		objRSetServer.setResult(rawResult);
		objRSetServer.setColumnName(strColumnName);
		
		objRetVal.setValue(objRSetServer);

		return 0;
	}

	public int raw_ExecuteSQL(CVariantX[]arArgs,CVariantX objRetVal)
	{
		objRetVal.setValue(0);
		if(!isValidServer())return 0;

		DBIOParam		vDBIOParam = new DBIOParam(m_objDatabaseX.getDBIndex());
		
		// arArgs[0] acts as the argument count; a count above 1 means arArgs[2] is an output slot,
		// so the query is flagged for output parameters.
		if(1 < arArgs[0].toInt())	
		{
			vDBIOParam.setOutputParameter(true);	
		}
		String	sql				= arArgs[1].toStringX();
		vDBIOParam.setQuery(sql);
		
		// 질의어 종류를 검사하여 결과 데이터를 읽을지 결정한다.
		String		strTemp		= sql.toUpperCase().trim();
		// The first six upper-cased characters classify the statement. " delete from t" trims to
		// "DELETE" and loads no rows, and "DROP T" matches by prefix. SELECT, or anything else,
		// counts as a query whose rows are loaded.
		strTemp = strTemp.substring(0, Math.min(6, strTemp.length()));
		boolean		bIsQuery	= 	!("INSERT".equals(strTemp) || "UPDATE".equals(strTemp) || "DELETE".equals(strTemp)
								 	|| strTemp.startsWith("CREATE") || strTemp.startsWith("DROP"));
		vDBIOParam.setLoadData(bIsQuery);	
		
		DBIOParam vBIOParam = m_objDoc.getScriptAction().executeSQL(vDBIOParam);
		if(vBIOParam==null) return 7;

		// Fills the caller's output argument before the success value 1 is set.
		handleSQLParam(arArgs,vBIOParam);
		objRetVal.setValue(1);

		return 0;
	}

	// 조회 결과를 arArgs[2] 출력 인자에 담는다.
	private void handleSQLParam(CVariantX [] arArgs, DBIOParam objDBIOParam)
	{
		// Statements that loaded no data leave arArgs[2] untouched.
		if(!objDBIOParam.isLoadData())return;

		Object [][] rawResult = objDBIOParam.getResult();
		// 로컬 DB는 결과 행이 없으면 null을 돌려준다.
		if(rawResult == null) rawResult = new Object[0][];
		// With count 2 the return type stays -1 and the whole table is returned. With count 3 or
		// more, arArgs[3] chooses: 0 for the first cell, 1 for the first row, anything else for
		// the table.
		int arInt1 = arArgs[0].toInt();
		if(2 > arInt1)return;

		int nReturnType = -1;

		if(2 < arInt1)
		{
			nReturnType = arArgs[3].toInt();	
		}

		if(0	==	nReturnType)
		{
			 	// An empty result gives a variant holding null instead of reading index 0.
			 	CVariantX	vValue = new CVariantX( rawResult.length > 0 ? rawResult[0][0] : null);
				arArgs[2].setValue(vValue);
		}
		else if(1	==	nReturnType)
		{
			CVariantX vValue = makeRowData(rawResult.length > 0 ? rawResult[0] : new Object[0]);
			arArgs[2].setValue(vValue);
		}
		else	
		{
			String[] strAdoColumnName= objDBIOParam.getColumnName();
			String[] strAdoColumnType= objDBIOParam.getColumnType();

			int nResultSize = rawResult.length;
			JBinDataTable dtBuffer = new JBinDataTable();
			// The row arrays are referenced from the raw result, not copied.
			dtBuffer.rowData = new Object[rawResult.length][];
			dtBuffer.rowCount = nResultSize;
			dtBuffer.colName = strAdoColumnName;
			dtBuffer.colType = strAdoColumnType;
			
			for(int i=0; i<nResultSize; i++){
				dtBuffer.rowData[i] = rawResult[i];
			}
			
			// colCount is set only when a row exists, because it is taken from the first row's
			// length.
			if(nResultSize>0)
				dtBuffer.colCount = dtBuffer.rowData[0].length;
			CDataTableServer dataTable = new CDataTableServer(m_objDoc, dtBuffer, m_objDoc.isEBLSource());
			arArgs[2].setValue(dataTable);
		}

		arArgs[2].setOutputParam(true);
	}

	public int raw_Procedure(CVariantX[]arArgs,CVariantX objRetVal)
	{
		// Stored procedures are not handled: 3 while valid, 0 once dropped.
		if(!isValidServer())return 0;
		return 3;
	}
	public int raw_TransXAction(int wNameID, CVariantX[]arArgs, CVariantX objRetVal)
	{
		if(!isValidServer())return 0;

		boolean bBOSProc = false;
		// Database kind 8 sets bBOSProc, which each DataService call below receives.
		if(8 == m_objDatabaseX.getDBKind().m_nKind)
			bBOSProc = true;
		
		// Target DB index
		int nProcIdx = m_objDatabaseX.getDBIndex();
		// The module key is looked up before the switch, but only the begin call passes it on.
		String strKeyFile = m_objDoc.getSQLModel().getModuleKey(nProcIdx);
		
		int nResult;
		try {
			switch(wNameID)
			{
			case 227	:
				DataService.executeTransactionBegin("",m_strModelUID,m_objDatabaseX.getDBIndex(),strKeyFile,bBOSProc);
				nResult = 0;
				break;
			case 228	:
				DataService.executeTransactionCommit("",m_strModelUID,bBOSProc,nProcIdx);
				// The can-transaction flag is set to true only after the commit or rollback call
				// returns without throwing.
				setCanTransaction();
				nResult = 0;
				break;
			case 229	:
				DataService.executeTransactionRollback("",m_strModelUID,bBOSProc,nProcIdx);
				setCanTransaction();
				nResult = 0;
				break;
			default	:	
				// action only passes 227, 228 or 229, so this default is reached only by other
				// callers.
				return 0;
			}
		} catch (PQSessionTimeOutException e) {			
			// All four service exceptions map to 7; only the data-service and remote failures
			// print a stack trace.
			return nResult = 7;
		} catch (PQDataServiceException e) {
			e.printStackTrace();
			return nResult = 7;
		} catch (PQRemoteException e) {
			e.printStackTrace();
			return nResult = 7;
		} catch (PQLocalDBException e) {
			return nResult = 7;
		}
		return nResult;
	}
	// 커밋/롤백 뒤 앱 서버에 트랜잭션 가능 상태를 알린다. 로컬 DB만 쓰는 모델에는 앱 서버가 없을 수 있으므로
	// 이 알림이 실패해도 트랜잭션 결과는 바뀌지 않는다.
	private void setCanTransaction()
	{
		try {
			DataService.executeSetCanTransaction(m_strModelUID,true);
		} catch (PQSessionTimeOutException | PQDataServiceException | PQRemoteException e) {
			e.printStackTrace();
		}
	}
	public int raw_DBInfo(CVariantX[]arArgs,CVariantX objRetVal)
	{
		// Only validates: a valid call with at least one argument returns 0 and leaves the result
		// at 0.
		objRetVal.setValue(0);
		if(!isValidServer())return 0;
		if(!(arArgs!=null&&1<=arArgs.length))return 9;

		return 0;
	}
	
	//	BLOB 컬럼을 읽거나 쓴다. arArgs[1]이 1011이면 쓰기.
	public int raw_Image(CVariantX[] arArgs, CVariantX objRetVal)
	{
		objRetVal.setValue(0);
		if(!isValidServer()) return 0;
		
		if(!(arArgs!=null&&3<=arArgs.length))return 9;
		
		
		int 	nCount;
		// arArgs[0] is the argument count; above 3, arArgs[4] supplies the WHERE condition used by
		// both reads and writes.
		nCount = arArgs[0].toInt();

		String strTable  		= arArgs[2].toStringX().trim();
		String strColumn 		= arArgs[3].toStringX().trim();
		String strObjRecordsAffected	= "";
 
		// A blank table or column name ends the call with status 0 and a 0 result.
		if(strTable.length()==0)		return 0;
		if(strColumn.length()==0)		return 0;
		
		if(3 < nCount )
			strObjRecordsAffected = arArgs[4].toStringX();
		
		int nProcIdx = m_objDatabaseX.getDBIndex();
		if(m_objDoc.getSQLModel() == null){
			return 7;
		}
		String strKeyFile = m_objDoc.getSQLModel().getModuleKey(nProcIdx);
		
		boolean bLocalDB = m_objDoc.getSQLModel().isLocalDB(nProcIdx);

		//Local DB면 테이블명에 DB명을 붙이지 않는다.
		String strTableName = strTable;
		
		// Remote tables without "dbo" in their name get the owner and database prefix: "T_IMG"
		// becomes "<owner-with-db>.T_IMG", while "dbo.T_IMG" is left as is.
		if(!bLocalDB && -1 == strTable.indexOf("dbo")){
			String strDBName = m_objDatabaseX.getDataSourceInfo().getOwnerWithDBName();
			strTableName = strDBName + "." + strTable; 
		}
		
		String strWhere = strObjRecordsAffected;
		
		boolean bWriteBlob = (1011 == arArgs[1].toInt());
		boolean bReturn = true;
		
		String strQuery;

		if(bWriteBlob)
		{
			if(arArgs==null||5>arArgs.length)return 9;

			CImageServer objBase = (CImageServer)(arArgs[5].toExeServer());

			// The write needs arArgs[5] to be a valid CImageServer of variant type 4; otherwise
			// nothing is written and the result stays 0.
			if(4==arArgs[5].getType() && objBase!=null && objBase.isValidServer())
			{
				byte[] byteDataX = objBase.getLongBinary();

				try
				{
					// The model id is re-read here, so this write also refreshes the field that
					// later transaction calls use.
					m_strModelUID = ((LightJDoc)m_objDoc).getActionManager().getModelUid();
					// A true reply selects the fixed id "63" instead of the model id, both for the
					// BLOB write and for the NULL update.
					boolean bUseCache = DataService.executeGetCanTransaction(m_strModelUID,bLocalDB);
					if(byteDataX != null && byteDataX.length > 0)
					{
						if(bUseCache)
							DataService.executeBlob(byteDataX,strColumn,strTableName,strWhere,
									"63",nProcIdx, strKeyFile, bLocalDB);
						else
							DataService.executeBlob(byteDataX,strColumn,strTableName,strWhere,
									m_strModelUID,nProcIdx,strKeyFile, bLocalDB);
					}
					else 
					{
						// Null or empty image data clears the column with an UPDATE that uses the
						// same WHERE text.
						strQuery = "UPDATE "+ strTableName+" SET " + strColumn + " = NULL WHERE " + strWhere;
						
						if(bUseCache)
							DataService.executeSQL(strQuery, "63", nProcIdx, strKeyFile, bLocalDB);
						else
							DataService.executeSQL(strQuery, m_strModelUID, nProcIdx, strKeyFile, bLocalDB);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					// Any failure turns the boolean result false; the status code is still 0.
					bReturn	= false;
				}
				objRetVal.setValue(bReturn);
			}
		}
		else
		{
			// The result starts as a null object and stays null if opening the BLOB throws.
			objRetVal.setValue((CObjectX)null);

			try {					
				CImageServer objBlobServer = new CImageServer(m_objDoc);

				strQuery = "SELECT " + strColumn + " FROM " + strTableName;
				// The WHERE clause is appended only for non-empty text; otherwise the SELECT has
				// no condition.
				if(!StringLib.isEmpty(strObjRecordsAffected))
				{
					strQuery = strQuery + " WHERE " + strObjRecordsAffected;
				}
				
				String strCanTranID = "62";
				
				Object bByte = 
					DataService.executeOpenBlob(strQuery, strCanTranID, nProcIdx, strKeyFile, bLocalDB);
				// When no bytes come back, an empty CImageServer is still returned.
				if(bByte != null)
				{
					objBlobServer.setLongBinary((byte[])bByte);	
				}
				objRetVal.setValue(objBlobServer);
				
			} catch (Exception e){e.printStackTrace();}
		}		
		
		return 0;
	}

	private CVariantX makeRowData(Object[]arRealResult)
	{
		// Builds a script array with one variant per column, so an empty row gives an empty array.
		CVariantX dataRow = new CVariantX();
		dataRow.makeVarArray();
		int				nRowCount = arRealResult.length;
		for(int i=0;i<nRowCount;i++)
			dataRow.toArray().setAtGrow(i,new CVariantX(arRealResult[i]));
		return dataRow;
	}

}
