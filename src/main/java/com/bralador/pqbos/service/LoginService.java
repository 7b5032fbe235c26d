/*
 * Logs a user in with two requests to Login.do, sent over HTTP or HTTPS. The first request
 * (getKey) returns a numeric key in the body. Its JSESSIONID response header becomes the session
 * shared with DataService, MobileService and PortalService. The second request sends the user id
 * and password, transformed with that key, and login succeeds only when the body is exactly "Y".
 * excuteUrlConnection hands its response headers back through objMap, so callers read that field
 * right after the call.
 */
package com.bralador.pqbos.service;

import com.bralador.lib.library.SecurityLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.environment.UserInfo;
import com.bralador.pqcore.exception.PQRemoteException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 로그인 서비스
 *
 */
public class LoginService extends InstantService {
	/**
	 * Static, so every instance shares it, and each constructor overwrites it: the most recently
	 * built service picks the scheme for all instances.
	 */
	static public boolean s_bSSL = false;

	private String m_strProjectCode = "";
	// 응답 헤더
	private Map<String, List<String>> objMap;
	/**
	 * createURLobj uses nPostPort for plain HTTP and nSSLPort when s_bSSL is set.
	 */
	private int nSSLPort, nPostPort;
	private boolean isTest = false;

	/**
	 * Constructor<br>
	 * 서비스를 실행할 통신 환경 정보를 설정한다.<Br>
	 * @param objHttpCilent httpClient
	 * @param strProjectCode	projectCode
	 * @param strServerUrl		serverUrl
	 */
	public LoginService(DefaultHttpClient objHttpCilent, String strProjectCode, String strServerUrl, int nPostPort, int nSSLPort, boolean bSSL) {
		super(objHttpCilent, strProjectCode, strServerUrl);
		m_strProjectCode = strProjectCode;
		this.nPostPort = nPostPort;
		this.nSSLPort = nSSLPort;
		s_bSSL = bSSL;
	}

	/**
	 * 암호화 키를 쿼리한다.<br>
	 * @return	암호화 키 문자열
	 * @throws PQRemoteException
	 */
	private String executeGetKey() throws PQRemoteException, ConnectTimeoutException {

		getHttpPost("Login.do?ServiceName=getKey", "text/html");
		try {
			String strKey = excuteUrlConnection("Login.do?ServiceName=getKey", m_strJSESSION);
			String session = null;

			try {
				// If the header is missing, get returns null and the resulting exception is
				// swallowed. session then stays null and the previous m_strJSESSION is kept.
				session = objMap.get("JSESSIONID").get(0);
			} catch (Exception e) {}

			if (!StringLib.isEmpty(session)) {
				m_strJSESSION = session;
				DataService.s_strJSessionKey = session;
				MobileService.s_strSessionID = session;
				PortalService.s_strJSessionKey = session;
			}
			// Cleared so headers from this call cannot be mistaken for those of a later one.
			objMap = null;
			return strKey;
		} catch (Exception exp) {
			throw PQRemoteException.create(this, exp.getMessage(),
					ContextApplication.getInstance().getResources().getString(R.string.msg_loginservice_1));
		}

	}

	/**
	 * 사용자 정보로 로그인 정보를 확인한다.<br>
	 * @param strId 	사용자ID
	 * @param strPWD	사용자 암호
	 * @param strProject project 코드
	 * @param strLogInfo 부가정보
	 * @return	로그인결과	로그인성공하면 true
	 * @throws PQRemoteException
	 */
	public boolean executeLogin(String strId, String strPWD, String strProject, String strDepCode, String strLogInfo) throws PQRemoteException {
		String result = null;
		try {
			String strKey = executeGetKey();
			// The key body is parsed to an int for the XOR step. After Base64, '+' is replaced
			// with '-' because a raw '+' in a query string decodes as a space.
			String strEncPWD = SecurityLib.xorEncrypt( strPWD, TypeX.toInt(strKey));
			strEncPWD = new String(Base64.encodeBase64(strEncPWD.getBytes()), "utf-8").replaceAll("[+]", "-");
			String strServiceName = "?ServiceName=login&pn=android&clk=android"
					+ "&userId=" + strId + "&password=" + strEncPWD + "&depCode=" + strDepCode + "&loginType=1"
					+ "&projectLicenseCode=" + m_strProjectCode + strLogInfo;

			// In cloud mode the user id is transformed the same way as the password, and encrypt=Y
			// is appended so the request marks the encoded id.
			if (UserInfo.getisCloud()) {
				String strEncId = SecurityLib.xorEncrypt( strId, TypeX.toInt(strKey));
				strEncId = new String(Base64.encodeBase64(strEncId.getBytes()), "utf-8").replaceAll("[+]", "-");

				strServiceName = "?ServiceName=login&pn=android&clk=android"
						+ "&userId=" + strEncId + "&password=" + strEncPWD + "&depCode=" + strDepCode + "&loginType=1"
						+ "&projectLicenseCode=" + m_strProjectCode + strLogInfo + "&encrypt=" + "Y";
			}

			String freindlyURL = "Login.do" + strServiceName;
			getHttpPost(freindlyURL, "text/html");

			result = excuteUrlConnection(freindlyURL, m_strJSESSION);
		}
		catch(ConnectTimeoutException exo) {
			// Only a connect timeout stores a message in UserInfo before throwing; other failures
			// just throw.
			UserInfo.setLoginResult(ContextApplication.getInstance().getResources().getString(R.string.msg_dataservice_9));
			throw PQRemoteException.create(this, exo.getMessage(),
				ContextApplication.getInstance().getResources().getString(R.string.msg_loginservice_2));
		}
		catch (Exception exp) {
			throw PQRemoteException.create(this, exp.getMessage(),
					ContextApplication.getInstance().getResources().getString(R.string.msg_loginservice_2));
		}
		// Only an exact "Y" counts as success. null, "" (which excuteUrlConnection returns on an
		// I/O error) or any other text means failure.
		boolean bCheck = (result != null && result.equals("Y")) ? true : false;

		if (!bCheck) {
			// A non-empty failure body is stored as the login result text in UserInfo.
			if (!StringLib.isEmpty(result))
				UserInfo.setLoginResult(result);
		}

		return bCheck;
	}

	private String excuteUrlConnection(String strUrl, String strSession) {
		HttpURLConnection conn = null;
		HttpsURLConnection sslConn = null;
		InputStream stream = null;
		String result = "";
		try {
			URL url = createURLobj(getServerUrl(), strUrl, nPostPort);	// url 객체 생성
			if (s_bSSL)
				url = createURLobj(getServerUrl().replace("http://", "https://"), strUrl, nSSLPort);	// url 객체 생성
			if (s_bSSL) {
				sslConn = (HttpsURLConnection) url.openConnection();							// connection 객체 생성

				// The platform's default SSL socket factory is set explicitly on the connection.
				SSLSocketFactory sslFactory = (SSLSocketFactory)SSLSocketFactory.getDefault();
				sslConn.setSSLSocketFactory(sslFactory);

				setPropertyUrlConnection(sslConn, strSession, "text/html");										// connection property 설정
				stream = sslConn.getInputStream();																	// inputStream 생성
				result = getStringFromInputStream(stream);
				// inputStream -> String 로 변환

				objMap = sslConn.getHeaderFields();

				stream.close();																												// 스트림 닫음
				sslConn.disconnect();
			} else {
				conn = (HttpURLConnection)url.openConnection();															// connection 객체 생성

				setPropertyUrlConnection(conn, strSession, "text/html");										// connection property 설정
				stream = conn.getInputStream();																	// inputStream 생성
				result = getStringFromInputStream(stream);
				// inputStream -> String 로 변환

				objMap = conn.getHeaderFields();

				stream.close();																												// 스트림 닫음
				conn.disconnect();
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * inputStream -> String
	 * @param objStream	inputStream
	 * @return	변환된 String
	 */
	private String getStringFromInputStream(InputStream objStream) {
		try {
			ByteArrayOutputStream bStream = new ByteArrayOutputStream();
			byte[] bt = new byte[1024 * 16];
			int nLen = 0;
			// Reads in 16 KB chunks until read returns -1, so a body of any length is collected in
			// full.
			while ((nLen = objStream.read(bt)) != -1)
				bStream.write(bt, 0, nLen);

			bStream.flush();
			// Decoded with the platform default charset.
			String strResult = new String(bStream.toByteArray());
			return strResult;
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return "";
	}
}
