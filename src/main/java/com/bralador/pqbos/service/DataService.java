/*
 * Routes database requests (scalar, row, table, blob, cursor, procedure and transaction calls)
 * either to a LocalDBService or to a remote server, by posting a serialized DataServiceParameter
 * over HttpURLConnection. Each public execute method builds a parameter tagged with an event name
 * and hands it to the local service or to executePost. executePost builds the query string, picks
 * HTTP or HTTPS, calls executeUrlConnection and, when that yields nothing, may fire a re-login
 * event and retry once. All state is static (server URL, ports, SSL flag, session cookie, model
 * path, atom var and the LightJDoc), so initDataService and setLightJDoc must run before the first
 * remote call. Network failures are shown to the document as a script action and rethrown as
 * PQDataServiceException, and a server-side error flag on the reply becomes a PQRemoteException.
 */
package com.bralador.pqbos.service;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.apserver.cursor.data.JCursorDBTable;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.environment.UserInfo;
import com.bralador.pqbos.function.cursor.CursorHandler;
import com.bralador.pqbos.library.LogWriterLib;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.phone.PhoneManager;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.db.dbmanager.BlobInfo;
import com.bralador.pqcore.db.dbmanager.CursorInfo;
import com.bralador.pqcore.exception.PQDataServiceException;
import com.bralador.pqcore.exception.PQLocalDBException;
import com.bralador.pqcore.exception.PQRemoteException;
import com.bralador.pqcore.exception.PQSessionTimeOutException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.param.DataServiceParameter;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.SerializableEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Every member is static, so a setting made by one caller is seen by all later requests.
 */
public class DataService
{
	/**
	 * The Apache client and the prepared POST are used only by testSessionRequest and exposed
	 * through getHttpClient; the main request path uses HttpURLConnection instead.
	 */
	protected static DefaultHttpClient	s_objHttpClient;
	protected static HttpPost			s_objHttpPost;
	/**
	 * Target of every call whose bIsLocal flag is true; set through setLocalService.
	 */
	protected static LocalDBService     s_objLocalDBService;
	
	// Document Model의 경로
	public static String s_strModelPath;
	/**
	 * Appended to every request query string as AtomVar, and used to find the atom that is cleared
	 * during a cursor re-login.
	 */
	public static String s_strAtomVar = "";		// Atom Var
	/**
	 * Base URL that the request query string is appended to; executePost rewrites its scheme in
	 * place to match s_bSSL.
	 */
	public static String s_strPostUrl;
	/**
	 * Port substituted into the URL for each request; with SSL it is then replaced by s_nSSLPort.
	 */
	public static int s_nPostPort;
	/**
	 * Not assigned in this class; decides between HTTPS and HTTP for both the scheme rewrite and
	 * the connection type.
	 */
	public static boolean s_bSSL;
	public static int s_nSSLPort;
	// Server 세션 관련 정보
	public static String s_strJSessionKey = "";
	/**
	 * Returned by testSessionRequest; this class never assigns it.
	 */
	public static String s_strSessionID;
	/**
	 * Milliseconds of the last successful remote exchange; also stamped by testSessionRequest.
	 */
	public static long s_lLastTime;
	/**
	 * When false and a session key exists, a request that yields no reply triggers a LOGIN_AGAIN
	 * event and one retry.
	 */
	public static boolean s_bSessionEnable;
	// Document  정보
	private static LightJDoc m_objDocument;
	/**
	 * Enables the Log.e dump of the failing query when the server flags an error.
	 */
	private static boolean s_bEnableReport;
    private static long startTime, endTime;
	
	/**
	 * Stores the connection settings and prepares the shared HttpPost. Returns false when HttpPost
	 * rejects the URL, but the fields assigned before the try keep their new values.
	 */
	public static boolean initDataService(DefaultHttpClient objHttpClient, String strPostUrl, int nPostPort, int nSSLPort, boolean bEnableReport)
	{
		s_objHttpClient = objHttpClient;
		s_strPostUrl = strPostUrl;
		s_bEnableReport = bEnableReport;
		s_nPostPort = nPostPort;
		s_nSSLPort = nSSLPort;
		
		try
		{
			// HttpPost parses the URL here and throws IllegalArgumentException for a malformed
			// one.
			s_objHttpPost = new HttpPost(strPostUrl);
			s_objHttpPost.setHeader("User-Agent", "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.8.1.6) Gecko/20061201 Firefox/2.0.0.6 (Ubuntu-feisty)");
			s_objHttpPost.setHeader("Content-Type", "application/octet-stream");
		}
		catch(IllegalArgumentException e)
		{
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	public static DefaultHttpClient getHttpClient()
	{
		return s_objHttpClient;
	}
	
	public static void setLocalService(LocalDBService objService)
    {
        s_objLocalDBService = objService;
    }
    
    public static LocalDBService getLocalService()
    {
        return s_objLocalDBService;
    }
    
	// Model의 경로를 전달받음
	public static void setModelInfo(String strModelPath)
	{
		s_strModelPath = strModelPath;
	}

	// Atom의 Var을 전달받음
	public static void setAtomInfo(String strAtomVar)
	{
		s_strAtomVar = strAtomVar;
	}

	/*
	 * Document를 전달받음
	 *
	 */
	public static void setLightJDoc(LightJDoc objDocument)
	{
		m_objDocument = objDocument;
	}
	

	/**
	 * Sends one request remotely and returns the parameter to read results from: the server's
	 * reply on success, otherwise the caller's own object. Example: model path "A/B m", location
	 * L, UID 56 and atom var grid give "requestModelPath=A/Bm&location=L&ModelUID=56&AtomVar=grid"
	 * once all spaces are stripped.
	 */
	private static DataServiceParameter executePost(DataServiceParameter objDataServiceParameter) throws PQDataServiceException, PQSessionTimeOutException, PQRemoteException
	{
		String strUrl = "requestModelPath=" + s_strModelPath + "&location=" + PhoneManager.s_strLogLocation;
		DataServiceParameter objReturnParameter = null;
        startTime = System.currentTimeMillis();
        
		//모델 아이디와 Atom Var 추가
		strUrl += "&ModelUID=" + objDataServiceParameter.getUniqueID() + "&AtomVar=" + s_strAtomVar;
		//url 변환
		strUrl =  strUrl.replace(" ", "");

		try
		{
			if (StringLib.isEmpty(s_strPostUrl) == true)
			{
				// An empty base URL fails before any network work; the catch below rethrows it
				// unchanged.
				throw PQDataServiceException.create(DataService.class, 
						ContextApplication.getInstance().getResources().getString(R.string.msg_dataservice_1), "");
			}

			if(s_bSSL)
			{
				// Mutates the shared base URL, so later calls see the same scheme.
				s_strPostUrl = s_strPostUrl.replace("http://", "https://");
			}
			else
			{
				s_strPostUrl = s_strPostUrl.replace("https://", "http://");
			}

			UserInfo.getValidInfo();
			// 유플러스인 경우
			if(UserInfo.getisUPLUS())
			{
				// Replaces the caller's module key with UserInfo.getStrDepInfo() for this user
				// type.
				objDataServiceParameter.setModuleKey(UserInfo.getStrDepInfo());
			}
			// A null result means executeUrlConnection swallowed a non-I/O exception; I/O failures
			// throw instead and skip the retry branch.
			if((objReturnParameter = executeUrlConnection(s_strPostUrl, strUrl, s_strJSessionKey, objDataServiceParameter)) != null)
			{
				// 세션 타임아웃 시간 구함
				s_lLastTime = System.currentTimeMillis();
				// From here on, results are read from the server's reply object, not from the one
				// built by the caller.
				objDataServiceParameter = objReturnParameter;
			}
			else
			{
				// 실패시 세션 설정이 안되어있을때만 재로그인 
				if(s_bSessionEnable ==false && StringLib.isEmpty(s_strJSessionKey)==false)
				{
					// Asks the document to log in again before the single retry below;
					// m_objDocument must be set here.
					m_objDocument.fireModelEvent(new ModelEvent(new Object(), ModelEventType.LOGIN_AGAIN));
					
					// 커서 사용일 경우
					if(objDataServiceParameter.getEventName().equals("Cursor"))
					{
						//현재 페이지 위치 초기화
						CursorInfo objCursorInfo = objDataServiceParameter.getCursorInfo();
						// Resets the cursor to position 0 with no pending action and moves its
						// query onto the parameter, so the retry starts the cursor from the
						// beginning.
						objCursorInfo.setCursorRemain(false);
						objCursorInfo.setCursorPosition(0);
						objCursorInfo.setCursorAction(0);
						objCursorInfo.setDBKind(0);
						objCursorInfo.setModuleKey("");
						objDataServiceParameter.setQuery(objCursorInfo.getQuery());
						objCursorInfo.setQuery("");
						
						final Atom atom = m_objDocument.getAtomByVarName(s_strAtomVar);
						// Posted to the main looper, so the clearing runs later on the UI thread
						// and not before the retry on this thread.
						Handler handler = new Handler(Looper.getMainLooper());
			        	handler.post(new Runnable() {
							
							@Override
							public void run() {
								atom.clearContent(true, true, false);
							}
						});
					}

					// The retry happens once; if it also yields null, the original parameter stays
					// and its error flag decides below.
					if((objReturnParameter = executeUrlConnection(s_strPostUrl, strUrl, s_strJSessionKey, objDataServiceParameter)) != null)
						objDataServiceParameter = objReturnParameter;
				}
			}
		}
		catch (Exception objException)
		{
			// Only the three declared exception types propagate; anything else is logged and
			// execution falls through to the error-flag check.
			objException.printStackTrace();
			if (objException instanceof PQDataServiceException)
				throw (PQDataServiceException) objException;
			if (objException instanceof PQSessionTimeOutException)
				throw (PQSessionTimeOutException) objException;
			if (objException instanceof PQRemoteException)
				throw (PQRemoteException) objException;
		}

		// A server-side failure is signalled inside the reply rather than by the transport; it is
		// turned into a PQRemoteException after the module key and query are logged.
		if (objDataServiceParameter.getIsOccurException())
		{
			PQRemoteException objPQRemoteException = PQRemoteException.create(DataService.class, objDataServiceParameter.getExceptionMessage(),
					ContextApplication.getInstance().getResources().getString(R.string.msg_dataservice_12));
			LogWriterLib.writeQueryLog("Server Exception",
					"ModuleKey : " + objDataServiceParameter.getModuleKey());
			LogWriterLib.writeQueryLog("Server Exception",
					"Query : " + objDataServiceParameter.getQuery());
			if (s_bEnableReport)
			{
				String strQuery = objDataServiceParameter.getQuery();
				// For batch calls the single query is empty, so the query array is joined with
				// CRLF for the report.
				if (StringLib.isEmpty(strQuery) == true)
				{
					String[] arStrQuery = objDataServiceParameter.getQueryArray();
					if(arStrQuery != null)
					{
						for (int i = 0; i < arStrQuery.length; i++)
						{
							strQuery +=  arStrQuery[i] + "\r\n";
						}
					}
				}

				Log.e(DataService.class.getSimpleName(), ContextApplication.getInstance().getResources().getString(R.string.msg_dataservice_12) + " : " 
						+ objDataServiceParameter.getExceptionMessage() + "\nStrQuery : "
						+ strQuery);
			}
			
			throw objPQRemoteException;
		}

		return objDataServiceParameter;
	}

	/**
	 * Opens a connection to strUrl followed directly by the query string, writes the parameter
	 * with Java serialization and decodes the reply with DataServiceResponseHandler. Returns null
	 * when an IllegalStateException or any other non-I/O exception occurs, which executePost
	 * treats as the cue to re-login.
	 */
	private static DataServiceParameter executeUrlConnection(String strUrl, String strModelPath, String strSession, DataServiceParameter objDataServiceParameter)
			throws PQDataServiceException, PQSessionTimeOutException, PQRemoteException
	{
		DataServiceParameter objParam = null;
		try
		{
			HttpURLConnection objURLConnection;
			// createURLobj forces s_nPostPort; with SSL the URL is rebuilt again with s_nSSLPort,
			// so an HTTPS request uses the SSL port.
			URL objUrl = createURLobj(new URL(strUrl + strModelPath), s_nPostPort);

			// SSL 적용시
			if (s_bSSL)
				objUrl = createURLobj(objUrl, s_nSSLPort);

			// SSL 적용시
			if (s_bSSL)
			{

				HttpsURLConnection objSSLUrlConnection = (HttpsURLConnection) objUrl.openConnection();
				// Uses the platform default SSL socket factory; the verifier below delegates each
				// check to the default hostname verifier.
				objSSLUrlConnection.setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
				objSSLUrlConnection.setHostnameVerifier(new HostnameVerifier()
				{
					public boolean verify(String strHostString, SSLSession objSslSession)
					{
						return HttpsURLConnection.getDefaultHostnameVerifier().verify(strHostString, objSslSession);
					}
				});
				objURLConnection = objSSLUrlConnection;
				// Properties must be set before sendRequest, because getOutputStream connects and
				// request headers cannot change after that.
				setPropertyUrlConnection(objURLConnection);
				sendRequest(objURLConnection, objDataServiceParameter);
				// Reading the input stream waits for the response; the handler deserializes it
				// into the returned DataServiceParameter.
				InputStream objInputStream = objURLConnection.getInputStream();
				DataServiceResponseHandler dssh = new DataServiceResponseHandler();

				objParam = dssh.handleResponse(objInputStream);
				objInputStream.close();

				objSSLUrlConnection.disconnect();
			}
			else
			{
				HttpURLConnection objHTTPUrlConnection = null;
				objHTTPUrlConnection = (HttpURLConnection) objUrl.openConnection();
				objURLConnection = objHTTPUrlConnection;
				setPropertyUrlConnection(objURLConnection);
				sendRequest(objURLConnection, objDataServiceParameter);
				InputStream objInputStream = objURLConnection.getInputStream();
				DataServiceResponseHandler dssh = new DataServiceResponseHandler();

				objParam = dssh.handleResponse(objInputStream);
				objInputStream.close();
				objHTTPUrlConnection.disconnect();
			}
		}
		catch (ProtocolException objProtocolException)
		{

			// Each network failure shows a localized message through script action 'a' on the
			// document, when one is set, and then throws PQDataServiceException carrying the cause
			// message.
			if (m_objDocument != null)
			{
				String strAtomVar = "서버접속실패";
				strAtomVar = m_objDocument.getActivityCtx().getString(R.string.msg_dataservice_4);
				m_objDocument.executeScriptAction(-1, 'a', new String[] { strAtomVar }, true);
			}
			objProtocolException.printStackTrace();

			String strMessage = ContextApplication.getInstance().getResources().getString(R.string.msg_dataservice_5) + objProtocolException.getMessage();
			throw PQDataServiceException.create(DataService.class, strMessage, objProtocolException.getMessage());

		}
		catch (UnknownHostException objUnknownHostException)
		{
			if (m_objDocument != null)
			{
				String strAtomVar = "서버연결실패";
				strAtomVar = m_objDocument.getActivityCtx().getString(R.string.msg_dataservice_6);
				m_objDocument.executeScriptAction(-1, 'a', new String[] { strAtomVar }, true);
			}
			objUnknownHostException.printStackTrace();
			String strMessage = ContextApplication.getInstance().getResources().getString(R.string.msg_dataservice_7) + ":" + objUnknownHostException.getMessage();
			throw PQDataServiceException.create(DataService.class, strMessage, objUnknownHostException.getMessage());
		}
		catch (SocketTimeoutException objSocketTimeoutException)
		{

			// SocketTimeoutException is caught before IOException because it is a subclass;
			// reordering would route timeouts to the generic I/O message.
			if (m_objDocument != null)
			{
				String strAtomVar = "서버Timeout실패";
				strAtomVar = m_objDocument.getActivityCtx().getString(R.string.msg_dataservice_8);
				m_objDocument.executeScriptAction(-1, 'a', new String[] { strAtomVar }, true);
			}
			objSocketTimeoutException.printStackTrace();
			throw PQDataServiceException.create(DataService.class, ContextApplication.getInstance().getResources().getString(R.string.msg_dataservice_9),
					objSocketTimeoutException.getMessage());
		}
		catch (IOException objIOException)
		{

			if (m_objDocument != null)
			{
				String strAtomVar = "서버I/O실패";
				strAtomVar = m_objDocument.getActivityCtx().getString(R.string.msg_dataservice_10);
				m_objDocument.executeScriptAction(-1, 'a', new String[] { strAtomVar }, true);
			}
			objIOException.printStackTrace();
			String strMessage = ContextApplication.getInstance().getResources().getString(R.string.msg_dataservice_11) + ":" + objIOException.getMessage();
			throw PQDataServiceException.create(DataService.class, strMessage, objIOException.getMessage());
		}
		catch (IllegalStateException objIllegalStateException)
		{

			// Swallowed so that the method returns null and executePost can take its re-login
			// path.
			objIllegalStateException.printStackTrace();

		}
		catch (Exception objException)
		{
			objException.printStackTrace();

		}
		return objParam;
	}

	public static URL createURLobj(URL objUrl, int nSSLPort)
	{
		URL objSSLUrl = null;
		// SSL 포트 설정
		try
		{
			objSSLUrl = new URL(objUrl.getProtocol(), objUrl.getHost(), nSSLPort, objUrl.getFile());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return objSSLUrl;
	}

	/**
	 * Sets headers, timeouts and I/O flags on a connection that is not yet open. The session
	 * travels as a JSESSIONID cookie built from s_strJSessionKey, and the MAC from InstantService
	 * goes in a custom header. Both timeouts use the document's environment timeout, so
	 * m_objDocument must be set.
	 */
	public static void setPropertyUrlConnection(URLConnection objURLConnection)
	{

		objURLConnection.setUseCaches(true);
		objURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.8.1.6) Gecko/20061201 Firefox/2.0.0.6 (Ubuntu-feisty)");
		objURLConnection.setRequestProperty("Content-Type", "application/octet-stream");
		objURLConnection.setRequestProperty("Cookie", "JSESSIONID=" + s_strJSessionKey);
		objURLConnection.setRequestProperty("mac", InstantService.s_strWifiMac);

		objURLConnection.setConnectTimeout(m_objDocument.getEnvironmentInfo().getTimeOut());
		objURLConnection.setReadTimeout(m_objDocument.getEnvironmentInfo().getTimeOut());

		objURLConnection.setDoInput(true);
		// Output must be enabled before sendRequest calls getOutputStream.
		objURLConnection.setDoOutput(true);
		
		
	}

	/**
	 * Writes the request object with Java serialization; write errors are only logged, and the
	 * caller goes on to read the reply regardless.
	 */
	private static void sendRequest(HttpURLConnection objURLConnection, Object objRequest)
	{
		ObjectOutputStream objOutStream = openOutputStream(objURLConnection);
		try
		{
			objOutStream.writeObject(objRequest);

		}
		catch (IOException objIOException)
		{
			objIOException.printStackTrace();
		}
		finally
		{
			// Closing flushes the buffered object stream to the connection; without it the request
			// body would not be fully sent.
			closeOutputStream(objOutStream);
		}
	}

	/**
	 * Wraps the connection's output stream in a buffer and an ObjectOutputStream, whose
	 * constructor writes the serialization header; returns null if opening fails.
	 */
	private static ObjectOutputStream openOutputStream(HttpURLConnection objURLConnection)
	{
		ObjectOutputStream objOutStream = null;
		try
		{
			OutputStream objStream = objURLConnection.getOutputStream();
			if (objStream != null)
			{
				BufferedOutputStream objBufferedOutputStream = new BufferedOutputStream(objStream);
				objOutStream = new ObjectOutputStream(objBufferedOutputStream);
			}

		}
		catch (IOException objIOException)
		{
			objIOException.printStackTrace();
		}
		return objOutStream;
	}

	private static void closeOutputStream(ObjectOutputStream objInStream)
	{
		try
		{
			if (objInStream != null)
				objInStream.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Sends a fixed scalar query through the Apache client and returns s_strSessionID as it stands
	 * afterwards. Returns an empty string when initDataService has not run or the request throws
	 * IllegalStateException; protocol and I/O errors are ignored and still return the current
	 * session ID.
	 */
	public static String testSessionRequest()
	{
		if(s_objHttpClient == null || s_objHttpPost == null)
			return "";
		DataServiceParameter objDataServiceParameter = new DataServiceParameter("Scalar", "SELECT S02 FROM TOP_COMM.dbo.TOP_DEP WHERE S01='10000'", "56",
				0,"TOP_COMM");

		/*
		 * 지역 변수 선언
		 */
		SerializableEntity objSerializableEntity;

		try
		{
			objSerializableEntity = new SerializableEntity(objDataServiceParameter, false);
			s_objHttpPost.setEntity(objSerializableEntity);
			// Stamps the last-activity time before the request, even if the request then fails.
			s_lLastTime = System.currentTimeMillis();
			s_objHttpClient.execute(s_objHttpPost, new DataServiceResponseHandler());
		}
		catch (ClientProtocolException e)
		{

		}
		catch (IOException e)
		{

		}
		catch (IllegalStateException e)
		{
			return "";
		}

		Log.v("testSessionRequest : ", s_strSessionID + " : " + s_lLastTime);
		return s_strSessionID;
	}

	/**
	 * Runs a query that returns a single value. In local mode the result is read from the same
	 * object handed to LocalDBService; in remote mode it is read from the reply. The value is
	 * passed through StringLib.trimEnd, and a null result stays null.
	 */
	public static String executeOpenScalarX(String strQuery, String strUniqueID, int nDbIndex, String strModulekey, boolean bIsLocal) throws PQRemoteException,
			PQDataServiceException, PQLocalDBException, PQSessionTimeOutException
	{
		String strResult = null;
		DataServiceParameter objDataServiceParameter = new DataServiceParameter("Scalar", strQuery, strUniqueID, nDbIndex, strModulekey);
		if(bIsLocal){
		    s_objLocalDBService.execute(objDataServiceParameter);
		}else{
		    objDataServiceParameter = executePost(objDataServiceParameter);
		}
		strResult = objDataServiceParameter.getResultScalar();
		if(strResult != null) strResult = StringLib.trimEnd(strResult);
		return strResult;
	}

	/**
	 * Fetches a blob under event OpenBlob and returns whatever the parameter's result blob holds,
	 * possibly null.
	 */
	public static Object executeOpenBlob(String strQuery, String strUniqueID, int nDbIndex, String strModuleKey, boolean bIsLocal) throws PQRemoteException,
			PQDataServiceException, PQLocalDBException, PQSessionTimeOutException
	{
		
		DataServiceParameter objDataServiceParameter = new DataServiceParameter(
				"OpenBlob", strQuery, strUniqueID, nDbIndex, strModuleKey);
		if(bIsLocal){
            s_objLocalDBService.execute(objDataServiceParameter);
        }else{
            objDataServiceParameter = executePost(objDataServiceParameter);
        }
		Object objBlob = objDataServiceParameter.getResultBlob();
		return objBlob;
	}
	
	/**
	 * Writes blob bytes into strField of strTable for the rows matching strWhere; the query text
	 * is empty because BlobInfo carries the target. Nothing is returned, and remote errors surface
	 * through executePost's exceptions.
	 */
	public static void executeBlob(byte[] arBlobData, String strField, String strTable, String strWhere,
			String strUniqueID, int nDbIndex, String strModuleKey, boolean bIsLocal) throws PQRemoteException,
			PQDataServiceException, PQLocalDBException, PQSessionTimeOutException
	{
		
		DataServiceParameter objDataServiceParameter = new DataServiceParameter(
				"executeBlob", "", strUniqueID, nDbIndex, strModuleKey);
		
		objDataServiceParameter.setBlobInfo(new BlobInfo(arBlobData, strTable, strField, strWhere));
		
		if(bIsLocal){
            s_objLocalDBService.execute(objDataServiceParameter);
        }else{
        	objDataServiceParameter = executePost(objDataServiceParameter);
        }
	}

	/**
	 * Returns one row as an object array, or null when the result holds none.
	 */
	public static Object[] executeOpenRowX(String strQuery, String strUniqueID, int nDBIndex, String strModulekey, boolean bIsLocal) throws PQRemoteException,
			PQDataServiceException, PQLocalDBException, PQSessionTimeOutException
	{
		DataServiceParameter objDataServiceParameter = new DataServiceParameter("DataRow", strQuery, strUniqueID, nDBIndex, strModulekey);
		if(bIsLocal){
            s_objLocalDBService.execute(objDataServiceParameter);
        }else{
            objDataServiceParameter = executePost(objDataServiceParameter);
        }
		Object[] objResult = null;
		if (objDataServiceParameter != null)
		{
			objResult = objDataServiceParameter.getResultDataRow();
		}
		
		return objResult;
	}

	/**
	 * Returns a whole table; every cell of rowData is passed through StringLib.trimEndTwoDimArray
	 * before returning.
	 */
	public static JBinDataTable executeOpenX(String strQuery, String strUniqueID, int nDbIndex, String strModulekey, boolean bIsLocal) throws PQRemoteException, PQDataServiceException,
			PQLocalDBException, PQSessionTimeOutException
	{
		DataServiceParameter objDataServiceParameter = new DataServiceParameter("DataTable", strQuery, strUniqueID, nDbIndex, strModulekey);
		if(bIsLocal){
            s_objLocalDBService.execute(objDataServiceParameter);
        }else{
            objDataServiceParameter = executePost(objDataServiceParameter);
        }
		JBinDataTable objResult = objDataServiceParameter.getResultDataTable();
		if(objResult != null) StringLib.trimEndTwoDimArray(objResult.rowData);
		return objResult;
	}

	/**
	 * Runs a statement under event Transaction and reads no result.
	 */
	public static void executeSQL(String strQuery, String strUniqueID, int nDbIndex, String strModulekey, boolean bIsLocal) throws PQRemoteException, PQDataServiceException,
			PQLocalDBException, PQSessionTimeOutException
	{
		DataServiceParameter objDataServiceParameter = new DataServiceParameter("Transaction", strQuery, strUniqueID, nDbIndex, strModulekey);
		if(bIsLocal){
            s_objLocalDBService.execute(objDataServiceParameter);
        }else{
        	objDataServiceParameter = executePost(objDataServiceParameter);
        }
	}

	/**
	 * DB에 Insert하고 시퀀스 값을 리턴
	 */
	public static String executeKeySQL(String strQuery, String strUniqueID, int nDbIndex, String strModulekey, String strTableName, boolean bIsContinueTransaction , boolean bIsLocal)
	        throws PQRemoteException, PQDataServiceException, PQLocalDBException,
			PQSessionTimeOutException
	{
		DataServiceParameter objDataServiceParameter = null;
		// The table name travels in the RealValue slot, and the reply reuses that slot for the
		// sequence read below. Unlike most methods, the local path here uses the object that
		// LocalDBService returns.
		objDataServiceParameter = new DataServiceParameter("TransactionKey", strQuery, strUniqueID, nDbIndex, strModulekey);
		objDataServiceParameter.setRealValue(strTableName);
		objDataServiceParameter.setContinueTransaction(bIsContinueTransaction);
		
		if(bIsLocal){
		    objDataServiceParameter = s_objLocalDBService.execute(objDataServiceParameter);
		}else{
		    objDataServiceParameter = executePost(objDataServiceParameter);
		}
		
		String strSequence = objDataServiceParameter.getRealValue();
		
		return StringLib.trimEnd(strSequence);
	}

	public static void executeTranSQL(String[] arQuery, String strUniqueID, int nDbIndex, String strModulekey, boolean bIsLocal) throws PQRemoteException, PQDataServiceException,
			PQLocalDBException, PQSessionTimeOutException

	{
		// Sends a batch of statements together as TransactionEx; the RealValue marker
		// _CheckDuplicate_ is passed through unchanged to the executing side.
		DataServiceParameter objDataServiceParameter = new DataServiceParameter("TransactionEx", arQuery, strUniqueID, nDbIndex, strModulekey);
		
		objDataServiceParameter.setRealValue("_CheckDuplicate_");
		
		if(bIsLocal)
		{
		    // Local mode logs each statement before running the batch.
		    if(arQuery != null && arQuery.length > 0)
		    {
		        for(int i = 0;i < arQuery.length ;i++)
		        {
		            Log.i("executeTranSQL", arQuery[i]);
		        }
		    }
			s_objLocalDBService.execute(objDataServiceParameter);
		}
		else
		{
			executePost(objDataServiceParameter);
		}

	}

	/**
	 * Begins a transaction. The error-flag check after the call matters for the local path, since
	 * executePost already throws on that flag for remote calls.
	 */
	public static void executeTransactionBegin(String strQuery, String strUniqueID, int nDbIndex, String strModulekey, boolean bIsLocal) throws PQRemoteException, PQDataServiceException,
			PQLocalDBException, PQSessionTimeOutException

	{
		DataServiceParameter objDataServiceParameter = new DataServiceParameter("TransactionBegin", strQuery, strUniqueID, nDbIndex, strModulekey);
		if(bIsLocal){
            s_objLocalDBService.execute(objDataServiceParameter);
        }else{
        	objDataServiceParameter = executePost(objDataServiceParameter);
        }

		if (objDataServiceParameter.getIsOccurException())
		{
			throw PQRemoteException.create(DataService.class, objDataServiceParameter.getExceptionMessage(),
					ContextApplication.getInstance().getResources().getString(R.string.msg_dataservice_12) + "  [Transaction Begin]");
		}

	}

	/**
	 * Works like executeTransactionBegin but takes no module key, and its error text is tagged
	 * Transaction Commit.
	 */
	public static void executeTransactionCommit(String strQuery, String strUniqueID, boolean bIsLocal, int nDbIndex ) throws PQRemoteException,
			PQDataServiceException, PQSessionTimeOutException, PQLocalDBException
	{
		DataServiceParameter objDataServiceParameter = new DataServiceParameter("TransactionCommit", strQuery, strUniqueID, nDbIndex);
		if(bIsLocal){
            s_objLocalDBService.execute(objDataServiceParameter);
        }else{
        	objDataServiceParameter = executePost(objDataServiceParameter);
        }

		if (objDataServiceParameter.getIsOccurException())
		{
			throw PQRemoteException.create(DataService.class, objDataServiceParameter.getExceptionMessage(),
					ContextApplication.getInstance().getResources().getString(R.string.msg_dataservice_12) + " [Transaction Commit]");
		}
	}

	/**
	 * Unlike Begin and Commit, no error-flag check follows, so a local rollback flagged on the
	 * parameter raises nothing here.
	 */
	public static void executeTransactionRollback(String strQuery, String strUniqueID, boolean bIsLocal, int nDbIndex) throws PQRemoteException,
			PQDataServiceException, PQSessionTimeOutException, PQLocalDBException
	{
		DataServiceParameter objDataServiceParameter = new DataServiceParameter("TransactionRollback", strQuery, strUniqueID, nDbIndex);
		if(bIsLocal){
            s_objLocalDBService.execute(objDataServiceParameter);
        }else{
        	objDataServiceParameter =  executePost(objDataServiceParameter);
        }
	}

	/**
	 * Sends event TranactionFinally and reads no result.
	 */
	public static void executeTransactionFinally(String strQuery, String strUniqueID, int nDbIndex, String strModulekey, boolean bIsLocal) throws PQRemoteException,
			PQDataServiceException, PQLocalDBException, PQSessionTimeOutException
	{
		DataServiceParameter objDataServiceParameter = new DataServiceParameter("TranactionFinally", strQuery, strUniqueID, nDbIndex, strModulekey);
		if(bIsLocal){
            s_objLocalDBService.execute(objDataServiceParameter);
        }else{
        	objDataServiceParameter = executePost(objDataServiceParameter);
        }
	}

	/**
	 * Always goes to the server; there is no local branch for setting the transaction capability.
	 */
	public static void executeSetCanTransaction(String strUniqueID, boolean bCanTransaction) throws PQRemoteException, PQDataServiceException, PQSessionTimeOutException
	{
		DataServiceParameter objDataServiceParameter = new DataServiceParameter("SetCanTransaction", "", strUniqueID);
		objDataServiceParameter.setCanTransaction(bCanTransaction);
		executePost(objDataServiceParameter);
	}

	/**
	 * Locally, the capability is simply whether a LocalDBService is registered; remotely it is
	 * read from the reply.
	 */
	public static boolean executeGetCanTransaction(String strUniqueID, boolean bIsLocal) throws PQRemoteException, PQDataServiceException, PQSessionTimeOutException
	{
		boolean bGetCanTransaction = false;
		DataServiceParameter objDataServiceParameter = new DataServiceParameter("GetCanTransaction", "", strUniqueID);
		if(bIsLocal){
		    if(s_objLocalDBService != null) bGetCanTransaction = true;
		}else{
		    objDataServiceParameter = executePost(objDataServiceParameter);
		    bGetCanTransaction = objDataServiceParameter.getCanTransaction();
		}
		return bGetCanTransaction;
	}

	/**
	 * Remote only: the procedure text and its parameter matrix are sent together, and the result
	 * table is trimmed the same way as in executeOpenX.
	 */
	public static JBinDataTable executeProcedure(String strQuery, String[][] ProcedureParams, int nDbIndex, String strModulekey, String strUniqueID) throws PQRemoteException,
			PQDataServiceException, PQSessionTimeOutException
	{
		DataServiceParameter objDataServiceParameter = null;
		objDataServiceParameter = new DataServiceParameter("Procedure", strQuery, strUniqueID, nDbIndex, strModulekey);
		objDataServiceParameter.setProcedureParams(ProcedureParams);

		objDataServiceParameter = executePost(objDataServiceParameter);
		JBinDataTable objResult = objDataServiceParameter.getResultDataTable();
		if(objResult != null) StringLib.trimEndTwoDimArray(objResult.rowData);
		return objResult;
	}

	/**
	 * Fetches a page of a named cursor held by objCursorHandler. Action 0 starts a new cursor, so
	 * only then are page size and DB index stored; other actions reuse what the cursor info
	 * already holds. The cursor info from the reply is written back to the handler, so the next
	 * call continues from the new position.
	 */
	public static JCursorDBTable executeCusor(String strQuery, CursorHandler objCursorHandler, String strCursorHandler, int nCursorAction, int nPageSize, int nDbIndex, String strModulekey,
			String strUniqueID, boolean bIsLocal) throws PQRemoteException, PQDataServiceException, PQLocalDBException, PQSessionTimeOutException
	{
		DataServiceParameter objDataServiceParameter = null;
		objDataServiceParameter = new DataServiceParameter("Cursor", strQuery, strUniqueID, nDbIndex, strModulekey);

		CursorInfo objCursorInfo = objCursorHandler.getCursorInfo(strCursorHandler);
		objCursorInfo.setCursorAction(nCursorAction);
		// 새 커서일 때만 페이지 크기와 DB 인덱스 설정
		if (nCursorAction == 0)
		{
			objCursorInfo.setPageSize(nPageSize);
			objCursorInfo.setDBIndex(nDbIndex);
		}
		objDataServiceParameter.setCursor(objCursorInfo);
		if(bIsLocal){
            objDataServiceParameter = s_objLocalDBService.execute(objDataServiceParameter);
        }else{
            objDataServiceParameter = executePost(objDataServiceParameter);
        }
		
		JCursorDBTable objResult = objDataServiceParameter.getResultCursorTable();
		objCursorHandler.setCursorInfo(strCursorHandler, objDataServiceParameter.getCursorInfo());

		// Rows live under TABLE, which may be absent even when the result object exists.
		if(objResult != null && objResult.TABLE != null)
			StringLib.trimEndTwoDimArray(objResult.TABLE.rowData);
		return objResult;
	}
}
