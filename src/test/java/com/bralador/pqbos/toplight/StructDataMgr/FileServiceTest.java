/*
 * Starts a fresh HTTP server on a free local port before each test and stops it afterwards. /down
 * answers hello with a percent-encoded file name in Content-Disposition. /up answers y only when
 * the multipart body names up.txt and contains the file's text. FileService is built with no
 * context; its GET and multipart POST go to this server, and handleStream turns each answer into
 * text. The download test also checks the decoded file name, and checks that a path with no
 * handler gives null.
 */
package com.bralador.pqbos.toplight.StructDataMgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * Files go down by GET and up by multipart POST to a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class FileServiceTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	private HttpServer m_objServer;
	private String m_strBase;

	private static void reply(HttpExchange objExchange, int nStatus, String strBody) throws java.io.IOException
	{
		// sendResponseHeaders takes the byte length, so the body is encoded first and its array
		// length is sent rather than the string's length.
		byte[] arBody = strBody.getBytes("UTF-8");
		objExchange.sendResponseHeaders(nStatus, arBody.length);
		OutputStream objOut = objExchange.getResponseBody();
		objOut.write(arBody);
		objOut.close();
	}

	@Before
	public void start() throws Exception
	{
		// Port 0 lets the system pick a free port, which is read back into m_strBase once the
		// server has started.
		m_objServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		m_objServer.createContext("/down", objExchange -> {
			// The %20 in the header's file name is expected to come back from getFilename as a
			// space, giving report 1.txt.
			objExchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"report%201.txt\"");
			reply(objExchange, 200, "hello");
		});
		m_objServer.createContext("/up", objExchange -> {
			ByteArrayOutputStream objBody = new ByteArrayOutputStream();
			InputStream objIn = objExchange.getRequestBody();
			for (int n; (n = objIn.read()) != -1;)
				objBody.write(n);
			String strBody = objBody.toString("UTF-8");
			// The success answer carries a leading space and a trailing newline, so the upload
			// test's expected y holds only if handleStream trims the text it returns.
			reply(objExchange, 200, strBody.contains("filename=\"up.txt\"") && strBody.contains("content 1") ? " y\n" : "n");
		});
		m_objServer.start();
		m_strBase = "http://127.0.0.1:" + m_objServer.getAddress().getPort();
	}

	@After
	public void stop()
	{
		// A delay of 0 closes the server at once, so the next test's server starts without
		// waiting.
		m_objServer.stop(0);
	}

	@Test
	public void aDownloadGivesItsStreamAndTheServersFileName() throws Exception
	{
		FileService objService = new FileService(null);
		assertEquals("hello", objService.handleStream(null, objService.executeHttpFileGetAction(m_strBase + "/down")));
		assertEquals("report 1.txt", objService.getFilename());

		// The server answers 404 for a path with no context, and the GET then has to return null
		// instead of a stream.
		assertNull(objService.executeHttpFileGetAction(m_strBase + "/missing"));
	}

	@Test
	public void anUploadSendsTheFileUnderItsName() throws Exception
	{
		File objFile = m_tmp.newFile("local.txt");
		FileOutputStream objOut = new FileOutputStream(objFile);
		objOut.write("content 1".getBytes("UTF-8"));
		objOut.close();

		FileService objService = new FileService(null);
		assertEquals("y", objService.handleStream(null, objService.executeHttpFileAction(m_strBase + "/up", "up.txt", objFile)));
	}
}
