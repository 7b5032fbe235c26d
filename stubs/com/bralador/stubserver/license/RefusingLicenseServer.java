/*
 * Licence-server stand-in: a socket on this machine that takes each request and closes it unanswered,
 * so every licence request is refused (no key is made, no licence passes). While open, the licence
 * server settings (LicenseDefine.ServerURL/ServerURLJP and HttpLib.m_nSSLPort) point at it. The tests
 * open it on a free port, the start (start/) on HttpLib.m_nSSLPort.
 */
package com.bralador.stubserver.license;

import com.bralador.lib.library.HttpLib;
import com.bralador.pqandroid.license.platformlicense.define.LicenseDefine;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

public class RefusingLicenseServer implements Closeable {
	private final ServerSocket m_socket;
	private final AtomicInteger m_nRequests = new AtomicInteger();
	private final String m_strOldURL = LicenseDefine.ServerURL;
	private final String m_strOldURLJP = LicenseDefine.ServerURLJP;
	private final int m_nOldPort = HttpLib.m_nSSLPort;

	public RefusingLicenseServer() throws IOException {
		this(0);
	}

	/** Listens on 127.0.0.1 at this port (0: a free one). */
	public RefusingLicenseServer(int nPort) throws IOException {
		m_socket = new ServerSocket(nPort, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(() -> {
			while (!m_socket.isClosed()) {
				try (Socket socket = m_socket.accept()) {
					m_nRequests.incrementAndGet();
				} catch (IOException e) {
					return;
				}
			}
		});
		thread.setDaemon(true);
		thread.start();

		LicenseDefine.ServerURL = "https://127.0.0.1/LicenseServer/license.do";
		LicenseDefine.ServerURLJP = "https://127.0.0.1/LicenseServerJp/license.do";
		HttpLib.m_nSSLPort = m_socket.getLocalPort();
	}

	public int getRequestCount() {
		return m_nRequests.get();
	}

	@Override
	public void close() throws IOException {
		LicenseDefine.ServerURL = m_strOldURL;
		LicenseDefine.ServerURLJP = m_strOldURLJP;
		HttpLib.m_nSSLPort = m_nOldPort;
		m_socket.close();
	}
}
