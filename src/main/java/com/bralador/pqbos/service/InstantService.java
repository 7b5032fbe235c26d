/*
 * Holds the shared pieces for requests to one server: an Apache HTTP client, a project code, a
 * base URL and the device MAC read at construction. Requests take one of two paths. One is an
 * HttpPost from getHttpPost. The other is a URL from createURLobj, a connection set up by
 * setPropertyUrlConnection, and a body written by sendRequest. In the second path,
 * setPropertyUrlConnection must run before sendRequest, because only it sets doOutput, which
 * getOutputStream needs. The static fields are shared by every instance, and s_strWifiMac is sent
 * as the "mac" header.
 */
package com.bralador.pqbos.service;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.phone.PhoneManager;
import com.bralador.pqcore.library.StringLib;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/** 
 * @see <br>Desc : 서버 요청을 위한 공통 Service Class
 */
public class InstantService {
	public static String m_strJSESSION = "";		/* 현재 접속한 Session */
	public static String s_strWifiMac = "";			/* Wifi Mac Addr */
	private String m_strProjectCode = "";			/* 프로젝트 코드 */
	private String m_strServerUrl = "";					/* URL */
	/**
	 * Filled by getMacAddress from the application context; separate from the static s_strWifiMac
	 * that goes into headers.
	 */
	public String m_strMacAddress = "";			/* Mac */

	protected  DefaultHttpClient m_objHttpClient;

	//Service 의 생성자 
	public InstantService(DefaultHttpClient objHttpCilent, String strProjectCode, String strServerUrl)
	{
		m_objHttpClient = objHttpCilent;
		m_strProjectCode = strProjectCode;
		m_strServerUrl = strServerUrl;

		getMacAddress();
	}

	//Mac Address 를 조회하여 저장
	public void getMacAddress()
	{
		PhoneManager objPhoneManager = new PhoneManager();

		m_strMacAddress = objPhoneManager.getMacAddress(ContextApplication.getInstance().getApplicationContext());
	}

	//Server의 Url을 반환
	public String getServerUrl()
	{
		return m_strServerUrl;
	}

	/*설명 : HttpPost objHttpPost를 생성한다.*/
	protected HttpPost getHttpPost(String strRequest, String strContentType) {
		// The request path is appended to the base URL by plain concatenation, so the caller
		// supplies any separating slash.
		HttpPost objHttpPost = new HttpPost(m_strServerUrl + strRequest);
		objHttpPost.setHeader("User-Agent",
				"Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.8.1.6) Gecko/20061201 Firefox/2.0.0.6 (Ubuntu-feisty)");
		objHttpPost.setHeader("Content-Type", strContentType);

		return objHttpPost;
	}
	
	/*
	 * 설명 : URL 객체를 생성한다.
	 */
	public URL createURLobj(String strServerUrl, String strParam, int nPostPort)
	{
		URL url = null;
		try
		{
			url = new URL(strServerUrl + strParam);
			url = new URL(url.getProtocol(), url.getHost(), nPostPort, url.getFile());
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return url;
	}

	
	/**
	 * Swaps only the port of an existing URL, e.g. to move a built URL onto the SSL port; returns
	 * null on failure.
	 */
	public URL createURLobj(URL objUrl, int nSSLPort)
	{
		URL url = null;
		try
		{
			url = new URL(objUrl.getProtocol(), objUrl.getHost(), nSSLPort, objUrl.getFile());
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return url;
	}
	
	/*
	 * 설명 : URL방식에 대한 프로퍼티를 설정한다.
	 */
	public void setPropertyUrlConnection(URLConnection huc, String strJSessionKey, String strContentType)
	{
		huc.setUseCaches (true);
		huc.setRequestProperty ("User-Agent", "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.8.1.6) Gecko/20061201 Firefox/2.0.0.6 (Ubuntu-feisty)");
		huc.setRequestProperty ("Content-Type", strContentType);
		
		StringBuffer objStringBuffer = new StringBuffer();
		// The cookie always carries "platform=Android;", and adds "JSESSIONID=<key>;" only when
		// the key is non-empty.
		objStringBuffer.append("platform=Android;");
		String strTemp = "";
		
		if (!StringLib.isEmpty(strJSessionKey)) {
			strTemp = "JSESSIONID=" + strJSessionKey;
			objStringBuffer.append(strTemp + ";");
		}
		
		huc.setRequestProperty("Cookie", objStringBuffer.toString());
		huc.setRequestProperty("mac", s_strWifiMac);
		// Connecting and reading each give up after 5000 ms.
		huc.setConnectTimeout(5000);
		huc.setReadTimeout(5000);
		
		huc.setDoInput (true);
		huc.setDoOutput (true);
	}
	
	/*
	 * 설명 : url방식을 통해서 요청을 보낸다.
	 */
	public void sendRequest(HttpURLConnection objURLConnection, Object objRequest){
		
		// The body is Java-serialized. If the stream cannot be opened, the request is dropped
		// silently with nothing written.
		ObjectOutputStream objOutputStream = openOutputStream(objURLConnection);
		if (objOutputStream == null)
			return;
		
		try
		{
			objOutputStream.writeObject(objRequest);
		}
		catch(IOException ioex)
		{
			ioex.printStackTrace();
		}
		finally
		{
			// Closing flushes the buffered serialized bytes to the connection, so without it the
			// object might never be sent.
			closeOutputStream(objOutputStream);
		}
	}
	
	/*
	 * 설명 : Output Stream을 연다.
	 */
	public ObjectOutputStream openOutputStream(HttpURLConnection objURLConnection)
	{
		ObjectOutputStream objOutputStream = null;
		
		try
		{
			// If doOutput is false, or the connection fails, an IOException is printed and null is
			// returned.
			OutputStream outStream = objURLConnection.getOutputStream();
			if(outStream != null)
			{
				BufferedOutputStream bufOutputStream = new BufferedOutputStream(outStream);
				objOutputStream = new ObjectOutputStream(bufOutputStream);
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
		return objOutputStream;
	}
	
	/*
	 * 설명 : url방식을 통해서 요청을 보낸다.
	 */
	public void sendRequest(HttpsURLConnection objURLConnection, Object objRequest){
		
		// An HttpsURLConnection argument resolves to this overload, since it is more specific; the
		// behaviour matches the HttpURLConnection version.
		ObjectOutputStream objOutputStream = openOutputStream(objURLConnection);
		if (objOutputStream == null)
			return;
		
		try
		{
			objOutputStream.writeObject(objRequest);
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
		}
		finally
		{
			closeOutputStream(objOutputStream);
		}
	}
	
	/*
	 * 설명 : Output Stream을 연다.
	 */
	public ObjectOutputStream openOutputStream(HttpsURLConnection objURLConnection)
	{
		ObjectOutputStream objOutputStream = null;
		
		try
		{
			OutputStream outStream = objURLConnection.getOutputStream();
			if(outStream != null)
			{
				BufferedOutputStream bufOutputStream = new BufferedOutputStream(outStream);
				objOutputStream = new ObjectOutputStream(bufOutputStream);
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
		return objOutputStream;
	}
	 
	/*
	 * 설명 : ObjectOutputStream을 닫는다.
	 */
	public void closeOutputStream(ObjectOutputStream objInStream)
	{
		if(objInStream != null)
		{
			try
			{
				objInStream.close();
			}
			catch(IOException ioex)
			{
				ioex.printStackTrace();
			}
		}
	}
	
	
}
