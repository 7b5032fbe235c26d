/*
 * Fetches global variable information from the server by sending a GlobalInfoParameter tagged with
 * the GLOBALINFO service code and deserializing the GlobalInfoParameter that comes back.
 * executeGlobalInfoService builds the request and passes it through executePost to
 * excuteUrlConnection. That method opens a plain or HTTPS connection, chosen by m_bIsSSL, writes
 * the object with sendRequest and reads the reply through GlobalInfoResponseHandler. Caught I/O
 * and deserialization failures surface to the caller as a null result.
 */
package com.bralador.pqbos.service;

import com.bralador.pqcore.define.service.SERVICE_DEFINE;
import com.bralador.pqcore.param.GlobalInfoParameter;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.SerializableEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/** 
 * @see <br>Desc : 전역변수정보 Service
 */
public class GlobalInfoService extends InstantService {
	public boolean m_bIsSSL = false;
	public int m_nPostPort;
	public int m_nSSLPort;
	
	public GlobalInfoService(DefaultHttpClient objHttpClient, String strProjectCode, String strServerUrl, int nPostPort, int nSSLPort, boolean bIsSSL)
	{
		super(objHttpClient, strProjectCode,strServerUrl);
		m_nPostPort = nPostPort;
		m_nSSLPort = nSSLPort;
		m_bIsSSL = bIsSSL;
	}

	/*
	 * 설명 : url connection POST방식으로 등록한다.
	 */
	private GlobalInfoParameter executePost(String strPostUrl, GlobalInfoParameter objGlobalInfoParameter) {
		HttpPost httpPost = getHttpPost(strPostUrl, "application/octet-stream");
		GlobalInfoParameter objInfoParameter= null;
		try {
			httpPost.setEntity(new SerializableEntity(objGlobalInfoParameter, false));
			objInfoParameter = excuteUrlConnection(strPostUrl, objGlobalInfoParameter);
		} catch (ClientProtocolException e) {} catch (IOException e) {}
		
		return objInfoParameter;
	}
	
	/*
	 * 설명 : UrlConnection한다.
	 */
	private GlobalInfoParameter excuteUrlConnection(String strParameter, GlobalInfoParameter objGlobalInfoParameter) {
		InputStream inputStream = null;
		GlobalInfoParameter objInfoParameter = null;

		try
		{
			URL url = createURLobj(getServerUrl(), strParameter, m_nPostPort);
			
			if(m_bIsSSL)
				url = createURLobj(getServerUrl().replace("http://", "https://"), strParameter, m_nSSLPort);

			if (m_bIsSSL) {
				HttpsURLConnection huc = (HttpsURLConnection) url.openConnection();
				// Uses the JVM's default SSL socket factory, so certificate checks follow the
				// default trust settings.
				huc.setSSLSocketFactory((javax.net.ssl.SSLSocketFactory) javax.net.ssl.SSLSocketFactory.getDefault());
				
				// Request properties, including the inherited m_strJSESSION value and the
				// octet-stream type, must be set before sendRequest writes the body, because
				// HttpURLConnection rejects property changes once connected.
				setPropertyUrlConnection(huc, m_strJSESSION, "application/octet-stream");

				sendRequest(huc, objGlobalInfoParameter);

				// The exchange completes here, and an HTTP error status throws an IOException that
				// the catch below turns into a null result.
				inputStream = huc.getInputStream();
				
				objInfoParameter = new GlobalInfoResponseHandler().handleResponse(inputStream);

				inputStream.close();
				huc.disconnect();
			} else {
				HttpURLConnection huc = (HttpURLConnection) url.openConnection();
				setPropertyUrlConnection(huc, m_strJSESSION, "application/octet-stream");

				sendRequest(huc, objGlobalInfoParameter);

				inputStream = huc.getInputStream();
				
				objInfoParameter = new GlobalInfoResponseHandler().handleResponse(inputStream);
				
				inputStream.close();
				huc.disconnect();
			}
		}
		catch(SocketTimeoutException e)
		{
			e.printStackTrace();
		}
		catch(IOException io)
		{
			io.printStackTrace();
		}

		// Null if any caught exception occurred before the response object was read.
		return objInfoParameter;
	}
	
	/**
	 * 설명 : 전역변수 정보 서비스.
	 **/
	public GlobalInfoParameter executeGlobalInfoService(){
		// The new parameter carries only the service code; it is replaced by the server's reply,
		// so the caller receives either that reply or null.
		GlobalInfoParameter objParameter = new GlobalInfoParameter();
		objParameter.setService(SERVICE_DEFINE.GLOBALINFO);
		objParameter = executePost("GlobalInfoService.do?", objParameter);
		
		return objParameter;
	}
	
	/**
	 * @see <br>Desc : 서버연결정보 응답처리핸들러
	 */
	private class GlobalInfoResponseHandler implements ResponseHandler<GlobalInfoParameter> {
		@Override
		public GlobalInfoParameter handleResponse(HttpResponse response) {
			HttpEntity entity = response.getEntity();
			GlobalInfoParameter objParameter = null;

			try {
				InputStream instream = entity.getContent();
				BufferedInputStream bufInstream = new BufferedInputStream(instream);
				ObjectInputStream in = new ServiceObjectInputStream(bufInstream);

				objParameter = (GlobalInfoParameter) in.readObject();
			} catch (Exception e) {
			}

			return objParameter;
		}
		
		public GlobalInfoParameter handleResponse(InputStream objStream) {
			GlobalInfoParameter objParameter = null;
			
			try
			{
				BufferedInputStream bufInstream = new BufferedInputStream(objStream);
				ObjectInputStream in = new ServiceObjectInputStream(bufInstream);

				objParameter = (GlobalInfoParameter) in.readObject();
			}
			catch(Exception e){}
			
			return objParameter;
		}
	}
}
