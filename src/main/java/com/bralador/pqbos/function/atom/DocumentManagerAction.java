/*
 * Reads, downloads and saves document rows of a DOCUMENT table through DataService, using the bare
 * table name when the SQL model reports a local DB and an owner-qualified name otherwise.
 * executeInquiry or executeSave stores the SQL model and DB index in fields, and executeDownload
 * reads them, so one of those must run first. A download strips a DocInfo header from the stored
 * blob with CArchiveX and returns only the bytes after it; getFileName then reports the subject
 * and format from that header. A save walks the signal's view items and issues a DELETE, an
 * UPDATE, or an INSERT followed by a blob write for each, with a serialized DocInfo header in
 * front of the new data.
 */
package com.bralador.pqbos.function.atom;

import android.widget.Toast;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.sql.SQLModel;
import com.bralador.pqbos.topatom.Signal;
import com.bralador.pqbos.topatom.control.signal.DocumentDataItem;
import com.bralador.pqcore.exception.PQDataServiceException;
import com.bralador.pqcore.exception.PQLocalDBException;
import com.bralador.pqcore.exception.PQRemoteException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.exception.PQSessionTimeOutException;
import com.bralador.pqcore.ntoa.atom.DocInfo;
import com.bralador.pqcore.topapp.CArchiveX;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class DocumentManagerAction
{
	/**
	 * Supplies the activity context for toasts, plus the DB index, view items and names that
	 * executeSave uses.
	 */
	private Signal 				m_objSignal;

	/**
	 * Set by executeInquiry or executeSave and read by executeDownload and executeQuery;
	 * executeDownload dereferences m_objSQLModel without a null check.
	 */
	private int 				m_nDBindex;
	private SQLModel  			m_objSQLModel;

	/**
	 * Stream left by deserialize positioned just past the DocInfo header; null after a
	 * serialization failure, which makes executeDownload return null.
	 */
	private DataInputStream  	m_streamFile = null;
	private String              m_strFileName = "";
    /**
     * Data kind from the last deserialized header; stays -1 until a download reaches deserialize.
     */
    private int               	m_nDataType = -1;
	/**
	 * Hands a prepared DocInfo from executeQuery to excuteSerialize by key; recreated on each
	 * executeSave, and each entry is removed after its blob is written.
	 */
	HashMap<String, DocInfo> 	m_heDocInfoMap = null;

	public DocumentManagerAction(Signal objSignal)
	{
		m_objSignal = objSignal;
	}

	/**
	 * Selects the header columns (not S_DATA) of every row whose S_CODE equals the escaped key,
	 * and remembers the model and index for a later executeDownload. The four data-service
	 * exceptions are swallowed and null is returned, so callers must treat null as failure.
	 */
	public JBinDataTable executeInquiry(SQLModel objSqlModel, String strKeyCode, int nDBIndex)
	{
		m_objSQLModel = objSqlModel;

		boolean bT4SDB = m_objSQLModel.isLocalDB(nDBIndex);
		m_nDBindex = nDBIndex;

		// The remote prefix ends with a dot so it joins directly onto DOCUMENT.
		String strOwnerName = bT4SDB ? "" : m_objSQLModel.getStateManager(nDBIndex).getOwnerWithDBName() + ".";
		String strDownloadQry = "SELECT S_CODE, S_DATA_SERI, S_DATA_TYPE, S_DOC_TYPE, S_SUBJECT FROM "+ strOwnerName + "DOCUMENT WHERE S_CODE = '" + escapeQuote(strKeyCode)+ "'";

		JBinDataTable objReusltTable = null;
		try
		{
			objReusltTable = DataService.executeOpenX(strDownloadQry, "87", nDBIndex, m_objSQLModel.getModuleKey(nDBIndex), bT4SDB);
		}
		catch (PQRemoteException | PQDataServiceException | PQLocalDBException | PQSessionTimeOutException e)
		{
		}

		return objReusltTable;
	}

	/**
	 * Fetches S_DATA for rows matching strWhere, which is appended unescaped after WHERE, and
	 * returns only the document bytes that follow the DocInfo header. Returns null when the query
	 * fails, yields no blob, or the header cannot be parsed. An IOException during the read is
	 * printed, and the array is still returned.
	 */
	public byte []executeDownload(String strWhere)
	{
		byte ar[] = null;

		boolean bT4SDB  = m_objSQLModel.isLocalDB(m_nDBindex);
		String strOwnerName = bT4SDB ? "DOCUMENT" : m_objSQLModel.getStateManager(m_nDBindex).getOwnerWithDBName(m_nDBindex)+ ".DOCUMENT";
		String strDownloadQry = "SELECT S_DATA FROM "+ strOwnerName  + " WHERE " + strWhere;

		byte[] arBinaryData = null;
		try
		{
			arBinaryData = (byte[]) DataService.executeOpenBlob(strDownloadQry, "53", m_nDBindex, m_objSQLModel.getModuleKey(m_nDBindex), bT4SDB);
		}
		catch (PQRemoteException | PQDataServiceException | PQLocalDBException | PQSessionTimeOutException e)
		{
		}

		if(arBinaryData != null)
		{
			// deserialize consumes the header and returns the archive position; the rest is
			// payload. For example, a 1000-byte blob whose header ends at position 120 gives an
			// 880-byte array.
			int nPostionEnd = deserialize(arBinaryData);
			if (m_streamFile == null)
				return null;
			ar = new byte[arBinaryData.length - nPostionEnd];
			try {
				m_streamFile.readFully(ar);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ar;
	}

	/**
	 * Reads a DocInfo from the start of the blob in load mode, keeps the remaining stream in
	 * m_streamFile, and returns the archive position after the header. The file name and data kind
	 * are set from the DocInfo even when serialization failed.
	 */
	private int deserialize(byte[] arResult)
	{
		CArchiveX ar    = new CArchiveX();
		DocInfo   objDocInfo = new DocInfo();

		InputStream byteIs = null;
		DataInputStream objDataInputStream = null;

		try
		{
			byteIs = new ByteArrayInputStream(arResult);
			objDataInputStream = new DataInputStream(byteIs);

			ar.setLoadBuffer (objDataInputStream);
			// false selects reading, the counterpart of setStored(true) in excuteSerialize.
			ar.setStored(false);

			objDocInfo.serialize(ar);

			// 문서 바이너리 데이타만 ar 분리해서 전달
			m_streamFile = ar.getLoadBuffer();
		}
		catch (PQSerializeException e)
		{
			m_streamFile = null;
			e.printStackTrace();
		}
		finally
		{
			if (byteIs != null)
			{
				try {
					byteIs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (objDataInputStream != null)
			{
				try {
					objDataInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// A subject "report" with format "pdf" gives "report.pdf".
		m_strFileName = objDocInfo.getSubject() + "." + objDocInfo.getFileFormat();
        m_nDataType = objDocInfo.getDataKind();

		return ar.getPosition();
	}

	public String getFileName()
	{
		return m_strFileName;
	}

	/**
	 * Writes all pending edits of the signal's view to DOCUMENT. A null model shows a message and
	 * returns without touching the database.
	 */
	public void executeSave(SQLModel objSqlModel)
	{
		if(objSqlModel == null)
		{
			Toast.makeText(m_objSignal.getDocument().getActivityCtx(),
						   MessageDialog.s_objModelContext.getText(R.string.msg_document_manager_action_1).toString(),
						   Toast.LENGTH_SHORT ).show();

			return; //서버 저장이 아닌 경우는 자료 연동 불가.
		}

		m_nDBindex = m_objSignal.getDBIndex();
		m_objSQLModel = objSqlModel;

		m_heDocInfoMap  = new HashMap<String, DocInfo>();

		String strRefCode = m_objSignal.getRefAtomValue();
		String strVarName = m_objSignal.getVarName();
		String strTableName = m_objSignal.getAttrib().getTableName();
		String strField = m_objSignal.getRefVarName();
		String strInfoField = m_objSignal.getFieldName();

		// Scans item arrays 0 to 4 of the view, then the delete list; items with operation type 0
		// are skipped.
		for (int i = 0; i < 5; i++)
		{
		    ArrayList<DocumentDataItem> objDataItems = m_objSignal.getView().getItemArray(i);
            for (int nj = 0; nj < objDataItems.size(); nj++)
            {
    			DocumentDataItem objItem = objDataItems.get(nj);
            	if(objItem.getOperationType() != 0)
            		executeQuery(objItem, strRefCode, strVarName, strTableName, strField, strInfoField);
            }
		}


		ArrayList<DocumentDataItem> objDeleteItems = m_objSignal.getView().getDeleteItems();
        for (int nj = 0; nj < objDeleteItems.size(); nj++)
        {
			DocumentDataItem objItem = objDeleteItems.get(nj);
        	if(objItem.getOperationType() != 0)
        		executeQuery(objItem, strRefCode, strVarName, strTableName, strField, strInfoField);
        }
	}

	/**
	 * Runs the statement for one item, keyed by reference code and serial. Type 3 deletes the row,
	 * type 2 rewrites only the subject, and type 1 inserts a row with null S_DATA and then writes
	 * the serialized blob into it. A data-service exception stops the remaining steps for this
	 * item and is shown as a toast; later items still run.
	 */
	private void executeQuery(DocumentDataItem objItem, String strRefCode, String strVarName, String strRefTableName, String strField, String strInfoField)
	{
		int nSerial       = objItem.getSerial();
    	// Serial 7 with code A'B gives WHERE S_CODE = 'A''B' AND S_DATA_SERI = 7.
    	String strWhere   = "WHERE S_CODE = '" + escapeQuote(strRefCode) + "' AND S_DATA_SERI = " + nSerial;
		int nOperatorType = objItem.getOperationType();
		String strOwnerName;

		boolean bT4SDB  = m_objSQLModel.isLocalDB(m_nDBindex);
		String  strModuleKey = m_objSQLModel.getModuleKey(m_nDBindex);

		if(false == bT4SDB) // 로컬 DB가 아닌 경우
			strOwnerName = m_objSQLModel.getStateManager(m_nDBindex).getOwnerWithDBName() + ".";
		else
			strOwnerName = "";

		try
		{
			if(3 == nOperatorType) // 삭제
			{
		    	String strStatement = "DELETE FROM "+ strOwnerName + "DOCUMENT " + strWhere;
		    	DataService.executeSQL(strStatement, "48", m_nDBindex, strModuleKey, bT4SDB);
			}
			else if(2 == nOperatorType) // 제목 수정
			{
				String strSubject = objItem.getSubject();

				String strStatement = "UPDATE "+ strOwnerName + "DOCUMENT SET S_SUBJECT = '" + escapeQuote(strSubject) + "' " + strWhere;
		    	DataService.executeSQL(strStatement, "48", m_nDBindex, strModuleKey, bT4SDB);
			}
			else if(1 == nOperatorType) // 추가
			{
				int nDataType   = objItem.getDataType();
				int nDocType    = objItem.getDocType();
				String strSubject  = objItem.getSubject();

				// 문서 데이타 추가
				String strStatement = "INSERT INTO "+ strOwnerName
							+ "DOCUMENT (S_CODE, S_DATA_SERI, S_DATA_TYPE, S_DOC_TYPE, S_SUBJECT, S_DATA)"
							+ " VALUES ('" + escapeQuote(strRefCode) + "', " + nSerial + ", " + nDataType + ", " + nDocType + ", '" + escapeQuote(strSubject) +"', null)";
		    	// The row must exist before executeBlob can set its S_DATA, so the INSERT comes
		    	// first.
		    	DataService.executeSQL(strStatement, "48", m_nDBindex, strModuleKey, bT4SDB);

				byte[] pBinaries = null;
				DocInfo objDocInfo = new DocInfo();

				objDocInfo.setDocInfo1Value(2, "", strRefCode, strRefTableName, strField, strInfoField);

				String strKey = "";
				objDocInfo.setDocInfo2Value(0, nSerial, nDataType, nDocType, "", "", "ScanCtrl", strSubject);
				if(3 == nDataType) // WebUrl
				{
					String strUrl = objItem.getWebUrl();

					byte bSize = (byte)strUrl.length();
					String strData = " " + strUrl;

					byte[] objByteArray = strData.getBytes();
					objByteArray[0] = bSize; // 0번째 바이트값에 url 길이 지정.

					strKey = "_WebUrl_" + nSerial + "_" + strVarName;
					m_heDocInfoMap.put(strKey, objDocInfo);

					pBinaries = excuteSerialize(objByteArray, strKey, "");

				}
				else // 이미지 또는 파일
				{
					String strFilePath = objItem.getFilePath();
					File   objFile = new File(strFilePath);
					// When the file is missing, no map entry is made and pBinaries stays null when
					// it is passed to executeBlob.
					if ( objFile.exists() )
					{
						byte byteArray[] = FileLib.getByteArray(objFile);

						strKey = strVarName + "_" + objItem.getSerial();
						m_heDocInfoMap.put(strKey, objDocInfo);

						String strCapFilePath = objItem.getFilePath();
						// Keeps only the name after the last slash, so /sdcard/x/scan.jpg gives
						// scan.jpg; with no slash, lastIndexOf returns -1 and the whole path is
						// kept.
						int nStartPostion     = strCapFilePath.lastIndexOf("/");
						strCapFilePath = strCapFilePath.substring(nStartPostion + 1);
						pBinaries = excuteSerialize(byteArray, strKey, strCapFilePath);
					}
				}

				String strTableName = bT4SDB  ? "DOCUMENT" : strOwnerName + "DOCUMENT";
				// substring(6) drops the leading "WHERE " because executeBlob takes the bare
				// condition.
				DataService.executeBlob (pBinaries, "S_DATA", strTableName, strWhere.substring(6), "47", m_nDBindex, strModuleKey, bT4SDB);

				m_heDocInfoMap.remove(strKey);
			}
		}
		catch (PQRemoteException | PQDataServiceException | PQLocalDBException | PQSessionTimeOutException e)
		{
			Toast.makeText(m_objSignal.getDocument().getActivityCtx(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
     }

	/**
	 * Fills the DocInfo registered under strKeyData with the file name and data, computes its read
	 * size before writing, and serializes it into the archive's save buffer. Returns null when no
	 * DocInfo is registered for the key; a serialization exception is printed and the buffered
	 * bytes are still returned.
	 */
	public byte[] excuteSerialize(byte arData[],  String strKeyData, String strFileName)
    {
    	CArchiveX ar = new CArchiveX();

    	DocInfo objDocInfo = m_heDocInfoMap.get(strKeyData);
    	if(objDocInfo != null)
    	{
    		try
    		{
    			ar.setStored(true);
    			objDocInfo.setFileName(strFileName);
    			objDocInfo.setBinaryData(arData);
    			objDocInfo.calculateReadSize();
    			objDocInfo.serialize(ar);

    		}
    		catch (PQSerializeException e)
    		{
    			e.printStackTrace();
    		}

    		ByteArrayOutputStream objOutbuff = ar.getSaveBuffer();
    		return objOutbuff.toByteArray();
    	}
    	else
    	{
    		return null;
    	}
	}

	// SQL 문자열 리터럴 안의 작은따옴표 이스케이프
	private static String escapeQuote(String str)
	{
		// Doubling each quote keeps the value inside the literal, so O'Neil becomes O''Neil; null
		// passes through unchanged.
		return str == null ? null : str.replace("'", "''");
	}
}
