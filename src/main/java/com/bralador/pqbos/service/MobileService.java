/*
 * Sends a MobileServiceParameter command to the server's MobileService.do endpoint and reads a
 * serialized MobileServiceParameter back. The public requests build a parameter named by a service
 * string and pass it to executePost. executePost picks the plain or SSL connection helper from the
 * static flag s_bSSL, and the inner handler deserializes the reply. The static session ID and SSL
 * flag are shared by every instance and read on each post. strServerURl has its scheme rewritten
 * in place on every post, so the last rewrite carries over to later calls.
 */
package com.bralador.pqbos.service;

import android.util.Log;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQRemoteException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.param.MobileServiceParameter;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.SerializableEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 서버와 통신하여 데이타를 전송하는 서비스
 *
 */
public class MobileService extends InstantService {
	/**
	 * Static, so one session ID serves every instance; both connection helpers pass it to
	 * setPropertyUrlConnection on each request.
	 */
	public static String s_strSessionID;
	/**
	 * Holds the server address; executePost rewrites its scheme in place to match s_bSSL before
	 * each request.
	 */
	private String strServerURl = "";
	/**
	 * Read on every executePost to pick the scheme and the connection helper, so changing it
	 * affects all instances from their next call.
	 */
	static public boolean s_bSSL = false;

	private int nPostPort, nSSLPort;
	/**
	 * Constructor<br>
	 * 서비스를 실행할  통신 객체와 통신 환경 문자열을 설정한다.<br>
	 * @param objHttpClient 	통신 객체
	 * @param strProjectCode	projectCode
	 * @param strServerUrl	serverUrl
	 */
	public MobileService(DefaultHttpClient objHttpClient, String strProjectCode, String strServerUrl, int nPostPort, int nSSLPort) {
		super(objHttpClient, strProjectCode, strServerUrl);
		strServerURl = strServerUrl;

		this.nPostPort = nPostPort;
		this.nSSLPort = nSSLPort;
	}

	/**
	 * 서버측으로 부터 model 에 대응하는 cache UID 를 받는다.<br>
	 * @param objDoc 	cache UID 서버에 보내기 위한 model정보
	 * @return cache UID
	 * @throws PQRemoteException
	 */
	public String executeModelInit(LightJDoc objDoc) throws PQRemoteException {
		// The constructor string names the server-side service, and the model name from the
		// document's frame attribute travels with it.
		MobileServiceParameter objParam = new MobileServiceParameter("TransactionManagerForAndroid");
		objParam.setModelName(objDoc.getFrameAttrib().getName());
		objParam = executePost(objParam);
		if (objParam != null) {
			// A non-empty model UID in the first reply is returned at once, with no retry.
			if (!StringLib.isEmpty(objParam.getModelUID()))
				return objParam.getModelUID();
			// An empty UID triggers a LOGIN_AGAIN event on the document, and the reply object is
			// posted once more; the second reply's UID is returned even if it is still empty.
			ModelEvent objEvent = new ModelEvent(new Object(), ModelEventType.LOGIN_AGAIN);
			objDoc.fireModelEvent(objEvent);
			objParam = executePost(objParam);
			if (objParam != null)
				return  objParam.getModelUID();
		}
		// Reached when either post returned null, meaning the connection helper failed.
		return null;
	}

	/**
	 * 부서 리스트를 조회한다.<br>
	 * @return	부서 리스트(부서코드, 부서명)
	 * @throws PQRemoteException
	 */
	public JBinDataTable getDepList() throws PQRemoteException {
		MobileServiceParameter objParam = new MobileServiceParameter("GetDepList");
		objParam = executePost(objParam);
		// A null reply means the connection helper failed, so it becomes a PQRemoteException with
		// the two resource messages instead of a null table.
		if (objParam == null) {
			throw PQRemoteException.create(this, ContextApplication.getInstance().getResources().getString(R.string.msg_mobileservice_1),
					ContextApplication.getInstance().getResources().getString(R.string.msg_mobileservice_2));
		}
		return objParam.getResultTable();
	}
	/**
	 * 서버에 명령을 전송한다.<br>
	 * @param objParam 서버에 전송에 사용할 명령 데이타
	 * @return	objectInputStream 로 받은 데이타
	 * @throws PQRemoteException
	 */
	private MobileServiceParameter executePost(MobileServiceParameter objParam) throws PQRemoteException {

		HttpPost objHttPost = getHttpPost("MobileService.do", "application/octet-stream");

		try {
			SerializableEntity objSE = new SerializableEntity(objParam, false);
			objHttPost.setEntity(objSE);

			// With no HTTP client, the request object itself is returned, and the caller reads its
			// own unset fields as the reply.
			if (m_objHttpClient == null) return objParam;

			if (s_bSSL) {
				strServerURl = strServerURl.replace("http://", "https://");
			} else {
				strServerURl = strServerURl.replace("https://", "http://");
			}

			// Both helpers return null on any IOException, including timeouts, and that null goes
			// straight back to the caller.
			if (s_bSSL) {
				objParam = excuteSSLUrlConnection(objParam);
			} else {
				objParam = excutePostUrlConnection(objParam);
			}
			return objParam;


		} catch (IOException exp) {
			// IOException and IllegalStateException become PQRemoteException; any other exception
			// is only printed, and the method falls through to the return below.
			throw PQRemoteException.create(this, ContextApplication.getInstance().getResources().getString(R.string.msg_mobileservice_1), "IOException");
		} catch (IllegalStateException exp) {
			throw PQRemoteException.create(this, ContextApplication.getInstance().getResources().getString(R.string.msg_mobileservice_1),
					"IllegalStateException");
		} catch (Exception exo) {
			exo.printStackTrace();
		}
		// Reached only after an unexpected exception, so the caller gets back its own request
		// object.
		return objParam;
	}

	/**
	 * ssl 처리 해야할 경우, 메소드 처리.
	 * @param objParam 통신에 넘길 parameter
	 * @return 서버 응답 parameter
	 */
	private MobileServiceParameter excuteSSLUrlConnection(MobileServiceParameter objParam) {
		HttpsURLConnection conn = null;
		InputStream stream = null;

		try {
			// The MobileService.do URL is built with nSSLPort, then passed through the URL
			// overload of createURLobj with the same port.
			URL url = createURLobj(createURLobj(strServerURl, "MobileService.do", nSSLPort), nSSLPort);	// url 객체 생성
			conn = (HttpsURLConnection) url.openConnection();																// connection 객체 생성

			// Sets the platform default SSL socket factory explicitly on this connection.
			SSLSocketFactory sslFactory = (SSLSocketFactory)SSLSocketFactory.getDefault();
			conn.setSSLSocketFactory(sslFactory);

			setPropertyUrlConnection(conn, s_strSessionID, "application/octet-stream");										// connection property 설정
			sendRequest(conn, objParam);																											// 파라미터를 보냄
			stream = conn.getInputStream();																												// inputStream 생성
			// The reply is deserialized before the stream is closed; a failure while reading
			// yields a null result, not an exception.
			objParam = new MobileServiceResponseHandler().handleResponse(stream);
			stream.close();																																// 스트림 닫음
			conn.disconnect();

			return objParam;
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * normal 통신 메소드
	 * @param objParam 통신에 넘길 parameter
	 * @return 서버 응답 parameter
	 */
	private MobileServiceParameter excutePostUrlConnection(MobileServiceParameter objParam) {
		HttpURLConnection conn = null;
		InputStream stream = null;
		try {
			// The plain path builds the URL with nPostPort only.
			URL url = createURLobj(strServerURl, "MobileService.do", nPostPort);	// url 객체 생성
			conn = (HttpURLConnection)url.openConnection();					// connection 객체 생성

			conn.setRequestMethod("POST");
			setPropertyUrlConnection(conn, s_strSessionID, "application/octet-stream");										// connection property 설정
			sendRequest(conn, objParam);																											// 파라미터를 보냄
			stream = conn.getInputStream();																												// inputStream 생성
			objParam = new MobileServiceResponseHandler().handleResponse(stream);
			stream.close();																																// 스트림 닫음
			conn.disconnect();

			return objParam;
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Serverlet의 응답을 받아들인다.<br>
	 */
	private class MobileServiceResponseHandler implements ResponseHandler<MobileServiceParameter> {

		/**
		 * Reads the entity's content as a serialized object; every exception is swallowed and null
		 * is returned.
		 */
		@Override
		public MobileServiceParameter handleResponse(HttpResponse response) {

			HttpEntity entity = response.getEntity();
			MobileServiceParameter objResult = null;
			try {
				InputStream stream = entity.getContent();
				BufferedInputStream buffered = new BufferedInputStream(stream);
				ObjectInputStream obs = new ServiceObjectInputStream(buffered);
				objResult = (MobileServiceParameter) obs.readObject();
			} catch (Exception exp) {
			}
			return objResult;

		}

		/**
		 * Both connection helpers use this stream overload.
		 */
		public MobileServiceParameter handleResponse(InputStream is) {

			MobileServiceParameter objResult = null;

			try {
				BufferedInputStream buffered = new BufferedInputStream(is);
				ObjectInputStream obs = new ServiceObjectInputStream(buffered);
				Object obj = obs.readObject();
				// Exact class match, so a subclass instance or any other object leaves the result
				// null.
				if (obj.getClass() == MobileServiceParameter.class) {
					objResult = (MobileServiceParameter) obj;
				}

			} catch (StreamCorruptedException e) {
				// Only logs the cause, or a fixed text when there is none; the result stays null.
				Log.e("DataServiceResponseHandler",
						e.getCause() != null ? e.getCause().toString()
								: "Stream Corrupted Exception");
			}

			catch (Exception exp) {
				Log.e("DataServiceResponseHandler",
						exp.getCause() != null ? exp.getCause().toString()
								: "Exception occured");
			}

			return objResult;
		}
	}
}
