/*
 * Carries one data-service call both ways on the same object. The caller fills the request fields.
 * The server, after a Java-serialized round trip, or the local service then fills the result
 * fields and the failure flag. Every constructor chains to the five-argument one, which sets the
 * event name, query, unique ID, DB index and module key. The shorter forms default the DB index to
 * 0 and the module key to an empty string.
 */
package com.bralador.pqcore.param;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.apserver.cursor.data.JCursorDBTable;
import com.bralador.pqcore.db.dbmanager.BlobInfo;
import com.bralador.pqcore.db.dbmanager.CursorInfo;

import java.io.Serializable;

/**
 * A request to the data service and, filled in by the server (Java-serialized back) or by
 * LocalDBService, its result. The event name tells what to run ("Scalar", "DataRow",
 * "DataTable", "Cursor", "OpenBlob", "executeBlob", "Transaction", "TransactionEx",
 * "TransactionKey", ...) on the database of the module key.
 */
public class DataServiceParameter implements Serializable {

	/**
	 * A fixed version id lets serialized instances be read back on both ends. Any non-null field
	 * must itself be serializable, or writing the object fails.
	 */
	private static final long serialVersionUID = 1L;

	/* request */
	private String		m_strEventName;
	/**
	 * Single statement; the batch constructor leaves it empty.
	 */
	private String		m_strQuery;
	/**
	 * Batch of statements; null unless the array constructor set it.
	 */
	private String[]	m_arQuery;
	private String		m_strUniqueID;
	private int			m_nDBIndex;
	private String		m_strModuleKey;
	private String		m_strRealValue;
	private boolean		m_bContinueTransaction;
	private boolean		m_bCanTransaction;
	private CursorInfo	m_objCursorInfo;
	private BlobInfo	m_objBlobInfo;
	private String[][]	m_arProcedureParams;

	/* result */
	private String			m_strResultScalar;
	/**
	 * Declared as Object, but in this class only setResultBlob writes it, and that setter takes a
	 * byte[].
	 */
	private Object			m_objResultBlob;
	private Object[]		m_arResultDataRow;
	private JBinDataTable	m_objResultDataTable;
	private JCursorDBTable	m_objResultCursorTable;
	/**
	 * The failure flag and the message below are result fields like the others, so a failure comes
	 * back inside the returned object.
	 */
	private boolean			m_bIsOccurException;
	private String			m_strExceptionMessage;

	public DataServiceParameter(String strEventName, String strQuery, String strUniqueID) {
		this(strEventName, strQuery, strUniqueID, 0, "");
	}

	public DataServiceParameter(String strEventName, String strQuery, String strUniqueID, int nDBIndex) {
		this(strEventName, strQuery, strUniqueID, nDBIndex, "");
	}

	public DataServiceParameter(String strEventName, String strQuery, String strUniqueID, int nDBIndex, String strModuleKey) {
		m_strEventName	= strEventName;
		m_strQuery		= strQuery;
		m_strUniqueID	= strUniqueID;
		m_nDBIndex		= nDBIndex;
		m_strModuleKey	= strModuleKey;
	}

	/**
	 * A batch of statements run in one transaction ("TransactionEx").
	 */
	public DataServiceParameter(String strEventName, String[] arQuery, String strUniqueID, int nDBIndex, String strModuleKey) {
		// Passing "" rather than null means getQuery never returns null for a batch request.
		this(strEventName, "", strUniqueID, nDBIndex, strModuleKey);
		// The array reference is kept, not copied, so later changes by the caller change the
		// request.
		m_arQuery = arQuery;
	}

	public String getEventName() { return m_strEventName; }

	public String getQuery() { return m_strQuery; }
	public void setQuery(String strQuery) { m_strQuery = strQuery; }

	public String[] getQueryArray() { return m_arQuery; }

	public String getUniqueID() { return m_strUniqueID; }

	public String getModuleKey() { return m_strModuleKey; }
	public void setModuleKey(String strModuleKey) { m_strModuleKey = strModuleKey; }

	public String getRealValue() { return m_strRealValue; }
	public void setRealValue(String strRealValue) { m_strRealValue = strRealValue; }

	public boolean isContiueTransaction() { return m_bContinueTransaction; }
	public void setContinueTransaction(boolean bContinue) { m_bContinueTransaction = bContinue; }

	public boolean getCanTransaction() { return m_bCanTransaction; }
	public void setCanTransaction(boolean bCanTransaction) { m_bCanTransaction = bCanTransaction; }

	public CursorInfo getCursorInfo() { return m_objCursorInfo; }
	public void setCursor(CursorInfo objCursorInfo) { m_objCursorInfo = objCursorInfo; }

	public BlobInfo getBlobInfo() { return m_objBlobInfo; }
	public void setBlobInfo(BlobInfo objBlobInfo) { m_objBlobInfo = objBlobInfo; }

	public void setProcedureParams(String[][] arParams) { m_arProcedureParams = arParams; }

	public String getResultScalar() { return m_strResultScalar; }
	public void setResultScalar(String strResult) { m_strResultScalar = strResult; }

	public Object getResultBlob() { return m_objResultBlob; }
	public void setResultBlob(byte[] arBlob) { m_objResultBlob = arBlob; }

	public Object[] getResultDataRow() { return m_arResultDataRow; }
	/**
	 * Stores the caller's array reference, and the getter returns that same array.
	 */
	public void setResultDataRow(Object[] arRow) { m_arResultDataRow = arRow; }

	public JBinDataTable getResultDataTable() { return m_objResultDataTable; }
	public void setResultDataTable(JBinDataTable objTable) { m_objResultDataTable = objTable; }

	public JCursorDBTable getResultCursorTable() { return m_objResultCursorTable; }
	public void setResultCursorTable(JCursorDBTable objTable) { m_objResultCursorTable = objTable; }

	public boolean getIsOccurException() { return m_bIsOccurException; }
	public void setIsOccurException(boolean bOccur) { m_bIsOccurException = bOccur; }

	public String getExceptionMessage() { return m_strExceptionMessage; }
	public void setExceptionMessage(String strMessage) { m_strExceptionMessage = strMessage; }
}
