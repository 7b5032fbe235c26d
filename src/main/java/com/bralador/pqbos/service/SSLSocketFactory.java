/*
 * Adapts the platform's default SSL socket factory to HttpClient's LayeredSocketFactory: it
 * creates or wraps sockets, connects with the timeouts taken from HttpParams, runs the TLS
 * handshake and checks the host name before handing the socket back.
 */
package com.bralador.pqbos.service;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLSocket;

/**
 * https scheme의 소켓 팩토리. 플랫폼 기본 SSL 소켓(기본 인증서 검증)을 HttpClient의 scheme에 연결한다.
 */
@SuppressWarnings("deprecation")
public class SSLSocketFactory implements LayeredSocketFactory
{
	private javax.net.ssl.SSLSocketFactory m_objFactory = (javax.net.ssl.SSLSocketFactory) javax.net.ssl.SSLSocketFactory.getDefault();

	@Override
	public Socket createSocket() throws IOException
	{
		return m_objFactory.createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
	{
		return m_objFactory.createSocket(socket, host, port, autoClose);
	}

	@Override
	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException, ConnectTimeoutException
	{
		// A socket passed in is reused; otherwise an unconnected one comes from the default
		// factory, whose sockets are SSLSocket instances.
		SSLSocket sslSocket = (SSLSocket) ((sock != null) ? sock : createSocket());

		// Binds only when a local address or port is requested; a negative port becomes 0, which
		// lets the system choose any free port.
		if (localAddress != null || localPort > 0)
			sslSocket.bind(new InetSocketAddress(localAddress, Math.max(localPort, 0)));

		try {
			// A connection timeout of 0 in params means Socket.connect waits without limit.
			sslSocket.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
		} catch (SocketTimeoutException e) {
			// Turns the socket timeout into HttpClient's own ConnectTimeoutException type.
			throw new ConnectTimeoutException("Connect to " + host + ":" + port + " timed out");
		}
		sslSocket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
		// The handshake runs explicitly first, so the peer certificate is available to the host
		// name check that follows.
		sslSocket.startHandshake();
		try {
			org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, sslSocket);
		} catch (IOException e) {
			// On a host name mismatch the socket is closed before the exception is rethrown.
			sslSocket.close();
			throw e;
		}
		return sslSocket;
	}

	@Override
	public boolean isSecure(Socket sock) throws IllegalArgumentException
	{
		return sock instanceof SSLSocket;
	}
}
