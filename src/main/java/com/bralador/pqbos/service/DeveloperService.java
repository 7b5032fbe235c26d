/*
 * Talks to a developer server for emulator sessions through static state only.
 * initDeveloperService must run first: it stores the base URL and builds a shared HTTP client with
 * a 5000 ms connect and read timeout. Each emulator call posts "Emulate.do?sn=<command>" and
 * returns the response body as text. The model download uses HttpURLConnection instead and saves
 * the body as Developer.QPM in the deploy directory. Every call catches its own exceptions and
 * returns an empty string on failure, so callers cannot tell a failure from an empty reply.
 */
package com.bralador.pqbos.service;

import android.util.Log;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.environment.EnvironmentInfo;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 *
 *
 * 개발자 서버 서비스
 */
public class DeveloperService
{
	/** 멤버 변수 */
	protected static boolean m_bConnectStatus;
	/**
	 * Null until initDeveloperService runs. A call made before that fails inside its try block and
	 * returns "".
	 */
	protected static DefaultHttpClient m_objHttpClient;
	// 서버 URL
	private static String s_strDeveloperUrl = "";

	/** 초기화 */
	public static void initDeveloperService(EnvironmentInfo objEnvironmentInfo)
	{
		// The base URL is joined directly to paths such as "Emulate.do?sn=stop" with no separator
		// added, so it must already end where that path can follow, for example with a trailing
		// slash.
		s_strDeveloperUrl = objEnvironmentInfo.getDeveloperUrl();
		m_objHttpClient = createHttpClient(5000);
	}

	/**
	 * Only stores the flag, and isConnectStatus reads it back. Nothing in this class sets it from
	 * the result of a request.
	 */
	public static void setConnectStatus(boolean bStatus)
	{
		m_bConnectStatus = bStatus;
	}

	/** 개발자 모델 서비스 연결 상태 */
	public static boolean isConnectStatus()
	{
		return m_bConnectStatus;
	}

	/** http client 를 생성한다. */
	private static DefaultHttpClient createHttpClient(int nTimeOut)
	{
		HttpParams 			objHttpParams;
		DefaultHttpClient 	objHttpClient;

		objHttpParams = new BasicHttpParams();
		// The same value limits both the connect phase and each wait for data. With 5000, a
		// stalled server makes a call give up after about 5 seconds.
		HttpConnectionParams.setConnectionTimeout(objHttpParams, nTimeOut);
		HttpConnectionParams.setSoTimeout(objHttpParams, nTimeOut);

		objHttpClient = new DefaultHttpClient(objHttpParams);
		return(objHttpClient);
	}

	/** HttpPost 를 생성한다. */
	protected static HttpPost getHttpPost(String strRequest, String strContentType)
	{
		HttpPost	objHttpPost;

		// The request path, including its query string, is concatenated onto the base URL, so the
		// command travels in the URL while the POST body stays empty.
		objHttpPost = new HttpPost(s_strDeveloperUrl + strRequest);
		// Every request carries this fixed browser-style User-Agent, along with the Content-Type
		// the caller passes in.
		objHttpPost.setHeader("User-Agent", "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.8.1.6) Gecko/20061201 Firefox/2.0.0.6 (Ubuntu-feisty)");
		objHttpPost.setHeader("Content-Type", strContentType);

		return(objHttpPost);
	}

	/** prestart에 대한 응답을 받는다 */
	public static String executePrestartEmulator()
	{
		HttpPost objHttpRequest;
		ResponseHandler<String> objResponseHndler;
		String strResult ="";

		// BasicResponseHandler throws on a status of 300 or above, and the catch then leaves
		// strResult as "".
		try {
			objHttpRequest = getHttpPost("Emulate.do?sn=startEmulating", "text/html");
			objResponseHndler = new BasicResponseHandler();
			strResult = m_objHttpClient.execute(objHttpRequest, objResponseHndler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The body on success, or "" on any exception, including timeouts and a client that has
		// not been initialized.
		return strResult;
	}

	/** start에 대한 응답을 받는다 */
	public static String executeStartingEmulator()
	{
		HttpPost objHttpRequest;
		ResponseHandler<String> objResponseHndler;
		String strResult ="";

		try {
			objHttpRequest = getHttpPost("Emulate.do?sn=starting", "text/html");
			objResponseHndler = new BasicResponseHandler();
			strResult = m_objHttpClient.execute(objHttpRequest, objResponseHndler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}

	/** 에뮬레이터 stop에 대한 응답을 받는다 */
	public static String executeStopEmulator()
	{
		HttpPost objHttpRequest;
		ResponseHandler<String> objResponseHndler;
		String strResult ="";

		try {
			objHttpRequest = getHttpPost("Emulate.do?sn=stop", "text/html");
			objResponseHndler = new BasicResponseHandler();
			strResult = m_objHttpClient.execute(objHttpRequest, objResponseHndler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}

	/** 에뮬레이터 로그인 정보에 대한 응답을 받는다 */
	public static String getEmulatorLoginInfo()
	{
		HttpPost objHttpRequest;
		ResponseHandler<String> objResponseHndler;
		String strResult ="";

		try {
			objHttpRequest = getHttpPost("Emulate.do?sn=logininfo", "text/html");
			objResponseHndler = new BasicResponseHandler();
			strResult = m_objHttpClient.execute(objHttpRequest, objResponseHndler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}

	/** 에뮬레이터 부서정보에 대한 응답을 받는다 */
	public static String getEmulatorDepinfo()
	{
		HttpPost objHttpRequest;
		ResponseHandler<String> objResponseHndler;
		String strResult ="";

		try {
			objHttpRequest = getHttpPost("Emulate.do?sn=depinfo", "text/html");
			objResponseHndler = new BasicResponseHandler();
			strResult = m_objHttpClient.execute(objHttpRequest, objResponseHndler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}

	/** 에뮬레이터 모델 파일에 대한 응답을 받는다 */
	public static String getEmulatorModelFile()
	{
		String strResult ="";
		try {
			// This download uses GET with HttpURLConnection rather than the shared client, so the
			// 5000 ms timeouts set on that client do not apply here.
			URL url = new URL(s_strDeveloperUrl + "Emulate.do?sn=model");

			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("GET");
			connection.setDoOutput(true);
			connection.connect();

			InputStream in = connection.getInputStream();
			if (in != null) {
				File sFolder = FileLib.getDeployDir();
				// mkdir creates only the last directory level, so a missing parent leaves the
				// folder absent, and the canWrite check below then fails.
				if (!sFolder.exists()) sFolder.mkdir();

				if (sFolder.canWrite()) {
					File sFile = new File(sFolder, "Developer.QPM");
					// The whole response stream is written to a fixed file name, so each download
					// replaces the previous model file.
					FileLib.writeFile(sFile, in);
					strResult = sFile.getPath();
				}
			}
		} catch (Exception ex) {
			Log.e("test", "download fail : " + ex.getMessage());
		}
		// The saved file's path on success, or "" when the folder is not writable or any exception
		// occurs.
		return strResult;
	}

}
