/*
 * Holds the state of one query exchange. It fills in the request node's attributes and parses each
 * kind of server response into shared fields: a scalar or transaction text, rows and tables keyed
 * by SQL index, cursor paging status with its table, and a binary stream copied to a file. The
 * response methods write into these fields, and callers read them back through the getters and the
 * GetDataRow and GetDataTable lookups. ClearData empties only the text and the two keyed maps. The
 * two GetQueryEventName overloads convert between the query event enum and the event name written
 * to XML.
 */
package com.bralador.pqbos.enterprise.helper;

import com.bralador.apserver.cursor.data.JCursorDBTable;
import com.bralador.pqbos.enterprise.define.QUERY_EVENT;
import com.bralador.pqbos.enterprise.helper.atom.DataTableHelper;
import com.bralador.lib.library.XmlLib;
import com.bralador.pqbos.enterprise.param.ServiceParameter;
import com.bralador.pqcore.library.TypeX;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class QueryHelper
{
	/**
	 * Keys come from TypeX.toString for the int overloads, or are given directly by the String
	 * overloads. Because both forms share these maps, SetDataRow(2, …) and a String key equal to
	 * TypeX.toString(2) refer to the same entry.
	 */
	protected Hashtable<String, Object[]>		m_mapDataRow;			// Map of DataRow
	protected Hashtable<String, JCursorDBTable>	m_mapDataTable;			// Map of DataTable
	protected BufferedOutputStream				m_memoryStream;
	protected JCursorDBTable					m_cursorTable;
	protected boolean							m_bCursorRemain;
	/**
	 * Layout is {row count, cursor-remain flag, total record count}. It starts as {0, false, 0}.
	 */
	protected Object[]							m_cursorStatus;
	protected String							m_strResult;

	public QueryHelper()
	{
		m_strResult			= new String("");
		m_mapDataRow		= new Hashtable<String, Object[]>();
		m_mapDataTable		= new Hashtable<String, JCursorDBTable>();
		m_bCursorRemain		= false;
		m_cursorStatus		= new Object[]{0, false, 0};
	}


	// setter - result
	public void		setResult(String strResult)
	{
		m_strResult = strResult;
	}

	// getter - result
	public String	getResult()
	{
		return m_strResult;
	}

	// setter - memory stream
	public void		setMemoryStream(BufferedOutputStream pMemoryStream)
	{
		m_memoryStream = pMemoryStream;
	}

	// getter - memory stream
	public BufferedOutputStream		getMemoryStream()
	{
		return m_memoryStream;
	}


	
	// setter - cursor table
	public void		setCursorTable(JCursorDBTable pTable)
	{
		m_cursorTable = pTable;
	}

	// getter - cursor table
	public JCursorDBTable		getCursorTable()
	{
		return m_cursorTable;
	}

	
	// setter - cursor remain
	public void		setCursorRemain(boolean bCursorRemain)
	{
		m_bCursorRemain = bCursorRemain;
	}

	// getter - cursor remain
	public boolean		getCursorRemain()
	{
		return m_bCursorRemain;
	}
	

	/**
	 * The array is kept by reference, so ResponseResultCursorTable later overwrites slots 0 to 2
	 * of the caller's array in place. An array shorter than three elements makes that write throw.
	 */
	public void 			setCursorStatus(Object[] cursorStatus)
	{
		m_cursorStatus = cursorStatus;
	}

	public Object[]			getCursorStatus()
	{
		return m_cursorStatus;
	}


	/**
	 * Returns null when no row was stored for this index.
	 */
	public Object[]			GetDataRow(int nSQLIndex)
	{
		Object[]	arDataRow = null;

		if(m_mapDataRow.containsKey(TypeX.toString(nSQLIndex)) == false)	
			return null;
		 
		arDataRow = m_mapDataRow.get(TypeX.toString(nSQLIndex));

		return arDataRow;
	}

	public JCursorDBTable	GetDataTable(int nSQLIndex)
	{
		JCursorDBTable	pDataTable = null;

		if(m_mapDataTable.containsKey(TypeX.toString(nSQLIndex)) == false)
			return null;
		
		pDataTable = m_mapDataTable.get(TypeX.toString(nSQLIndex));

		return pDataTable;
	}

	public void SetDataRow(int nSQLIndex, Object[] arDataRow)
	{
		SetDataRow(TypeX.toString(nSQLIndex), arDataRow);
	}

	public void SetDataTable(int nSQLIndex, JCursorDBTable pDataTable)
	{
		SetDataTable(TypeX.toString(nSQLIndex), pDataTable);
	}

	public void SetDataRow(String strSQLIndex, Object[] arDataRow)
	{
		m_mapDataRow.put(strSQLIndex, arDataRow);
	}

	public void SetDataTable(String strSQLIndex, JCursorDBTable pDataTable)
	{
		m_mapDataTable.put(strSQLIndex, pDataTable);
	}

	/**
	 * The cursor table, cursor flag, cursor status and memory stream are left untouched.
	 */
	public void 	ClearData()
	{
		m_strResult = "";

		m_mapDataRow.clear();
		m_mapDataTable.clear();
	}

	////////////////////////////////////////////////////////////////////////////////////
	// Request
	////////////////////////////////////////////////////////////////////////////////////
	public void		MakeRequest(

		ServiceParameter	 	pServiceInfo,
		Node					xnWebQuery)	
	{
		// The EventName attribute is empty when the event has no mapping in GetQueryEventName, for
		// example QUERY_EVENT.NONE.
		XmlLib.setAttribute(xnWebQuery, "EventName" , GetQueryEventName(pServiceInfo.getEventName()));
		XmlLib.setAttribute(xnWebQuery, "DBIndex"   , 1);
		XmlLib.setAttribute(xnWebQuery, "ModuleKey" , "TOP_BOOK");
	}

	////////////////////////////////////////////////////////////////////////////////////
	// Response
	////////////////////////////////////////////////////////////////////////////////////
	public void		ResponseResult(

		ServiceParameter	 	pServiceInfo, 
		Node					xmlNode) 
	{
	
	}


	public void ResponseResultEx(

		ServiceParameter	 	pServiceInfo, 
		Document				xmlDocument) 
	{

	}

	public void ResponseResultScalar(

			Node 			xnResult )
	{
		// Overwrites any earlier result text; ResponseResultTransaction writes the same field.
		m_strResult = XmlLib.getTextValue(xnResult);

		return;
	}

	public void	ResponseResultDataRow(

			Node 	xnResult)
	{
		ArrayList<String>		pArrayList = new ArrayList<String>();


		for(int i=0; i<xnResult.getChildNodes().getLength();i++)
		{
			pArrayList.add(XmlLib.getTextValue(xnResult.getChildNodes().item(i)));
		}
	}

	public void	ResponseResultDataRow(

			String 	strSQLIndex,
			Node 	xnResultData)
	{
		ArrayList<String>		pArrayList = new ArrayList<String>();
		String[]				arTempValue;
		String					strTempValue;

		strTempValue = XmlLib.getTextValue(xnResultData);
		// Splitting on tab turns "a\tb\tc" into three values. String.split drops trailing empty
		// fields, so "a\tb\t\t" gives only two.
		arTempValue	 = strTempValue.split("\t");

        for(int i=0; i<arTempValue.length; i++) {
            pArrayList.add(arTempValue[i]);
	    }

		// Make data row
		SetDataRow(strSQLIndex, pArrayList.toArray() );
	}

	public void	ResponseResultDataTable(

			String 					strSQLIndex,
			Node 					xnResultData)
	{
		JCursorDBTable 	pCursorTable;

		// Replaces any table already stored under the same index.
		pCursorTable	= DataTableHelper.GetDataTableEx(xnResultData);

		SetDataTable(strSQLIndex, pCursorTable);
	}

	/**
	 * Reads paging attributes from the cursor node, updates both the flag and the shared status
	 * array, and then replaces the cursor table.
	 */
	public void ResponseResultCursorTable(

			Node 					xnResultData)
	{
		String 	strRowCount;
		String 	strTotalRowCount;
		String 	strCursorRemain;

		// 1. Get Cursor Status
		strRowCount				= XmlLib.getAttribute(xnResultData, "rowCount");
		strTotalRowCount		= XmlLib.getAttribute(xnResultData, "recordcount");
		strCursorRemain			= XmlLib.getAttribute(xnResultData, "cursorRemain");


		// 2. Make cursor Status array	
		if(strCursorRemain.compareTo("1") == 0)
		{
			m_bCursorRemain = true;
		}
		else 
		{
			m_bCursorRemain = false;
		}

		// Example: rowCount "20", cursorRemain "1" and recordcount "85" give the status {20, true,
		// 85}.
		m_cursorStatus[0] = TypeX.toInt(strRowCount);
		m_cursorStatus[1] = m_bCursorRemain;
		m_cursorStatus[2] = TypeX.toInt(strTotalRowCount);

		// 3. Make cursor table
		m_cursorTable	= DataTableHelper.GetDataTableEx(xnResultData);
	}

	public void	ResponseResultTransaction(

			Node 	xnCursor )
	{
		m_strResult = XmlLib.getTextValue(xnCursor);
	}

	/**
	 * Copies the whole input stream into a fixed file through a new buffered stream, which
	 * replaces any earlier m_memoryStream.
	 */
	public void		ResponseResultMemoryStream(

			InputStream 		   	pInputStream)
	{
		FileOutputStream	pTempFile;
		String				strTempFileName = "mnt/sdcard/mbizengin/.temp/memoryStream";
		byte[]				bTempData = new byte[1024];
		int					nByte;

		try {
			pTempFile		= new FileOutputStream(strTempFileName);
			m_memoryStream	= new BufferedOutputStream(pTempFile);

			// Reads in 1024-byte chunks until read returns -1 at the end of the stream.
			while((nByte = pInputStream.read(bTempData, 0, 1024)) > 0) {
				m_memoryStream.write(bTempData, 0, nByte);
			}
		}
		catch (NumberFormatException e)
		{
		}
		catch (Exception e) 
		{
			// On any other failure the stream reference is dropped. A NumberFormatException is
			// caught above without clearing it.
			e.printStackTrace();
			m_memoryStream = null;
		}
	}

	/**
	 * Maps each known event to its XML name; NONE and any unlisted value give "".
	 */
	public String		GetQueryEventName(

		QUERY_EVENT enumEvent)
	{
		String	strEventName = "";

		if(enumEvent == QUERY_EVENT.SCALAR)						strEventName = "Scalar";
		else if(enumEvent == QUERY_EVENT.DATAROW)				strEventName = "DataRow";
		else if(enumEvent == QUERY_EVENT.DATATABLE)				strEventName = "DataTable";
		else if(enumEvent == QUERY_EVENT.OPENCURSOR)			strEventName = "OpenCursor";
		else if(enumEvent == QUERY_EVENT.NEXTCURSOR)			strEventName = "NextCursor";
		else if(enumEvent == QUERY_EVENT.TRANSACTIONEX)			strEventName = "TransactionEx";
		else if(enumEvent == QUERY_EVENT.TRANSACTION)			strEventName = "Transaction";
		else if(enumEvent == QUERY_EVENT.PROCEDURE)				strEventName = "Procedure";

		return strEventName;
	}

	/**
	 * Unknown names give NONE. A null name throws NullPointerException at the first equals call.
	 */
	public static QUERY_EVENT		GetQueryEventName(

		String		  strEventName)
	{
		QUERY_EVENT	enumEvent  = QUERY_EVENT.NONE;
			

		if(strEventName.equals("Scalar")	)					enumEvent = QUERY_EVENT.SCALAR;
		else if(strEventName.equals("DataRow")	)				enumEvent = QUERY_EVENT.DATAROW;
		else if(strEventName.equals("DataTable"))			enumEvent = QUERY_EVENT.DATATABLE;
		else if(strEventName.equals("OpenCursor"))			enumEvent = QUERY_EVENT.OPENCURSOR;
		else if(strEventName.equals("NextCursor"))			enumEvent = QUERY_EVENT.NEXTCURSOR;
		else if(strEventName.equals("TransactionEx"))		enumEvent = QUERY_EVENT.TRANSACTIONEX;
		else if(strEventName.equals("Transaction"))			enumEvent = QUERY_EVENT.TRANSACTION;
		else if(strEventName.equals("Procedure"))		    enumEvent = QUERY_EVENT.PROCEDURE;
		return enumEvent;
	}

}
