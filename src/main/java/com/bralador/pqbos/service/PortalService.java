package com.bralador.pqbos.service;

import com.bralador.pqcore.exception.PQRemoteException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class PortalService extends InstantService {
	static public boolean m_bIsSSL = false;
	static public String s_strJSessionKey = null;

	private String strServerUrl;
	private int nSSLPort, nPostPort;

	/**
	 * constructor.<br>
	 *
	 * @param objHttpClient
	 * @param strProjectCode
	 * @param strServerUrl
	 */
	public PortalService(DefaultHttpClient objHttpClient, String strProjectCode, String strServerUrl, int nPostPort, int nSSLPort, boolean isSSL) {
		super(objHttpClient, strProjectCode, strServerUrl);

		this.strServerUrl = strServerUrl;
		this.nPostPort = nPostPort;
		this.nSSLPort = nSSLPort;
		m_bIsSSL = isSSL;
	}

	/**
	 * model 닫을때 데이터 저장을 해야하는 경우,
	 * portal 로 데이터 처리를 시킨다.<br>
	 * @param strModelUID cache uid 에 대한 onModelClosing 이벤트를 서버쪽 process 로 처리시키면서 사용.
	 * 데이터를 저장한다.
	 * @throws PQRemoteException 요청을 보내지 못했거나 서버가 오류로 응답한 경우
	 */
	public void executePost(String strModelUID) throws PQRemoteException {
		String strInput = "ServiceName=executeCloseModel&ModelUID="+strModelUID;
		HttpPost objPost = getHttpPost("PortalService.do", "application/x-www-form-urlencoded");
		objPost.setEntity(new ByteArrayEntity(strInput.getBytes()));
		try {
			excuteUrlConnection(strServerUrl, "PortalService.do", strInput);
		} catch (IOException e) {
			throw PQRemoteException.create(this, e.getMessage(), "IOException");
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * post방식으로 protal쪽에 요청을 보낸다.<br>
	 * @param strServerUrl pc서버 url
	 * @param strParameter 요정할 페이지 명
	 * @param strData 보낼 데이터
	 */
	private void excuteUrlConnection(String strServerUrl, String strParameter, String strData) throws IOException {
		HttpURLConnection conn = null;
		HttpsURLConnection sslConn = null;
		InputStream stream = null;

		try {
			URL url = createURLobj(strServerUrl, strParameter, nPostPort);	// url 객체 생성

			if (m_bIsSSL)
				url = createURLobj(url, nSSLPort);	// url 객체 생성

			conn = (HttpURLConnection)url.openConnection();							// connection 객체 생성
			if (m_bIsSSL)
				sslConn = (HttpsURLConnection) conn;

			if (m_bIsSSL) {
				SSLSocketFactory sslFactory = (SSLSocketFactory)SSLSocketFactory.getDefault();
				sslConn.setSSLSocketFactory(sslFactory);

				setPropertyUrlConnection(sslConn, m_strJSESSION, "application/x-www-form-urlencoded");
			} else {
				setPropertyUrlConnection(conn, m_strJSESSION, "application/x-www-form-urlencoded");
			}

			if (!m_bIsSSL) {
				sendRequest(conn, new ByteArrayEntity(strData.getBytes()));
				stream = conn.getInputStream(); // inputStream 생성
			} else {
				sendRequest(sslConn, new ByteArrayEntity(strData.getBytes()));
				stream = sslConn.getInputStream(); // inputStream 생성
			}

			stream.close();		// 스트림 닫음
			conn.disconnect();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}
}
