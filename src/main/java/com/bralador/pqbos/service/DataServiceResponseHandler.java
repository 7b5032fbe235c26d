/*
 * Turns an HTTP response or a raw input stream into a DataServiceParameter by deserializing one
 * object through ServiceObjectInputStream. It returns null when reading fails or the object is of
 * another class. The HTTP path also scans the response headers for JSESSIONID and writes the
 * result into DataService's static session fields, so every handled HTTP response overwrites that
 * shared state.
 */
package com.bralador.pqbos.service;

import android.util.Log;

import com.bralador.pqcore.param.DataServiceParameter;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

/**
 * 
 * 응답 객체를 처리하는 핸들러 클래스
 */
public class DataServiceResponseHandler implements ResponseHandler<DataServiceParameter>
{
	/** return : DataServiceParameter = 수신된 Parameter 정보 객체 */
	public DataServiceParameter handleResponse(HttpResponse objHttpResponse) 
	{
		HttpEntity 					objHttpEntity;
		DataServiceParameter 		objRespData= null;
		
		//수신된 데이터를 DataServiceParameter 객체로 변환함
		objHttpEntity = objHttpResponse.getEntity();
		try
		{
			InputStream objIn = objHttpEntity.getContent();
			
			ObjectInputStream objObInStrm = new ServiceObjectInputStream(new BufferedInputStream(objIn));
			Object objRead = objObInStrm.readObject();
			// The exact-class comparison rejects subclasses as well as other types; either case
			// leaves the result null.
			if (objRead.getClass() == DataServiceParameter.class) objRespData = (DataServiceParameter)objRead;		
		}
		catch (StreamCorruptedException ex)
		{
			Log.e("DataServiceResponseHandler", ex.getCause()!=null ? ex.getCause().toString() : "Stream Corrupted Exception");
		}
		catch (Exception e)
		{
			Log.e("DataServiceResponseHandler", e.getCause()!=null ? e.getCause().toString() : "Exception occured");
		}
			
		//발급된 세션ID 처리함
		Header[] 					arHeader;

		// Headers are scanned even when deserialization failed, so session state follows every
		// response.
		arHeader	= objHttpResponse.getAllHeaders();
		getSessionID(arHeader);
				
		return(objRespData);
	}
	
	/** input stream을 처리함 (android client)	 */
	public DataServiceParameter handleResponse(InputStream objIn)
	{
		DataServiceParameter	objRespData;
		
		objRespData = null;
		try
		{
			// Unlike the HTTP overload, this path reads no headers and leaves DataService's
			// session fields untouched.
			BufferedInputStream objBuff = new BufferedInputStream(objIn, 1024);
			
			ObjectInputStream objObInStrm = new ServiceObjectInputStream(objBuff);
			Object objRead = objObInStrm.readObject();
			if (objRead.getClass() == DataServiceParameter.class) objRespData = (DataServiceParameter)objRead;		
			
		}
		catch (StreamCorruptedException ex)
		{
			Log.e("DataServiceResponseHandler", ex.getCause()!=null ? ex.getCause().toString() : "Stream Corrupted Exception");
		}
		catch (Exception e)
		{
			Log.e("DataServiceResponseHandler", e.getCause()!=null ? e.getCause().toString() : "Exception occured");
		}
		return(objRespData);
	} 
	
	/** 발급된 세션ID 처리함 */
	private void getSessionID(Header[] arHeader)
	{
		// Clearing the flag first means a response without JSESSIONID disables the session but
		// keeps the previous s_strSessionID; the name match ignores case and stops at the first
		// hit.
		DataService.s_bSessionEnable = false;
		for (int i = 0; i < arHeader.length; i++)
		{
			if (arHeader[i].getName().equalsIgnoreCase("JSESSIONID"))
			{
				DataService.s_strSessionID = arHeader[i].getValue();	
				DataService.s_bSessionEnable=true;
				break;
			}		
		}		
	}

}
