package com.bralador.pqbos.toplight.StructDataMgr;

import static org.junit.Assert.assertEquals;

import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.ExternalFuncEnv;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.StructDataObject;
import com.bralador.pqcore.topapp.CArchiveX;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A model's text struct data query (an open API GET or POST) to a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class TextServiceTest
{
	/**
	 * Builds a query for the service function "/t" with no nodes. nRequestType 1 sends a GET and 0
	 * a POST, as the calls below show.
	 */
	private static StructDataObject query(int nPort, int nRequestType) throws Exception
	{
		CArchiveX ar = new CArchiveX();
		ar.setStored(true);
		for (String str : new String[] { "Q", "R1", "/t" })		// name, registration number, service function
			ar.addValue(str);
		for (int i = 0; i < 3; i++)								// no request data, sent or received nodes
			ar.addValue(0);
		StructDataObject objQuery = new StructDataObject();
		ar.setStored(false);
		ar.setLoadBuffer(new DataInputStream(new ByteArrayInputStream(ar.getSaveBuffer().toByteArray())));
		objQuery.serialize(ar);
		// its environment (ExtFuncEnv.xml): an open API sending text, with a content type of its own;
		// the file's SAX handler needs Android's namespace-aware parser, so it is set here
		Field field = StructDataObject.class.getDeclaredField("m_extFuncEnv");
		field.setAccessible(true);
		// text/plain is given as the query's own content type. The server sees it only on the
		// POST.
		field.set(objQuery, new ExternalFuncEnv("R1", "Q", "127.0.0.1:" + nPort, 0, 0, nRequestType, "UTF-8", 2, 2, "text/plain", "true", "", ""));
		return objQuery;
	}

	@Test
	public void openApiRequestsGoToTheServerWithTheirContentType() throws Exception
	{
		// The list is synchronized because the server's handler adds to it on the server's own
		// thread.
		List<String> arSeen = Collections.synchronizedList(new ArrayList<String>());
		HttpServer objServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		objServer.createContext("/t", objExchange -> {
			String strType = objExchange.getRequestHeaders().getFirst("Content-Type");
			// Records the method plus the content type, or the method alone when no Content-Type
			// header came.
			arSeen.add(objExchange.getRequestMethod() + (strType == null ? "" : " " + strType));
			byte[] arBody = "a=1".getBytes("UTF-8");
			objExchange.sendResponseHeaders(200, arBody.length);
			objExchange.getResponseBody().write(arBody);
			objExchange.close();
		});
		objServer.start();
		try {
			LightJDoc objDoc = new LightJDoc(new EnvironmentInfo());
			objDoc.setContext(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication());
			int nPort = objServer.getAddress().getPort();

			assertEquals("a=1", new TextService(objDoc).executeService(query(nPort, 1)));		// GET
			assertEquals("a=1", new TextService(objDoc).executeService(query(nPort, 0)));		// POST
			// The GET carries no Content-Type header and the POST carries text/plain. Both return
			// the body "a=1" unchanged.
			assertEquals(Arrays.asList("GET", "POST text/plain"), arSeen);
		} finally {
			objServer.stop(0);
		}
	}
}
