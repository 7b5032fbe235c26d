/*
 * Checks that a close-model post to a port with no listener throws PQRemoteException instead of
 * returning quietly.
 */
package com.bralador.pqbos.service;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqcore.exception.PQRemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;

/**
 * The close-model request to the portal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class PortalServiceTest
{
	@Test(expected = PQRemoteException.class)
	public void aCloseModelRequestThatCannotReachTheServerIsReported() throws Exception
	{
		int nPort;
		try (ServerSocket objSocket = new ServerSocket(0)) {		// a port nobody listens on once closed
			nPort = objSocket.getLocalPort();
		}
		// A null client is passed, and the URL and both port arguments use the port of the socket
		// just closed.
		new PortalService(null, "P", "http://127.0.0.1:" + nPort + "/ups/", nPort, nPort, false).executePost("M1");
	}
}
