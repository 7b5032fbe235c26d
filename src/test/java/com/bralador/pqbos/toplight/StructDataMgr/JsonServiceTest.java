/*
 * Sends JSON struct data queries through JsonService to a local HTTP server and checks two
 * behaviours: a failed query does not stop the next one, and a string with quotes and backslashes
 * reaches the server as valid JSON. Each test builds a StructDataObject by writing its name,
 * registration number, service function and node counts into an archive and reading them back. Its
 * private environment is then set by reflection so that it points at the server's port. The server
 * is stopped in finally, so a failed assertion still frees its port.
 */
package com.bralador.pqbos.toplight.StructDataMgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.ExternalFuncEnv;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.StructDataObject;
import com.bralador.pqcore.topapp.CArchiveX;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** A model's JSON struct data query (an open API GET or POST) to a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class JsonServiceTest
{
	@Test
	public void aQueryAfterAFailedOneIsStillSent() throws Exception
	{
		AtomicInteger nCalls = new AtomicInteger();
		HttpServer objServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		objServer.createContext("/q", objExchange -> {
			// getAndIncrement gives the 503 with a non-JSON body only to the very first call;
			// every later call gets 200 and a one-key JSON object.
			boolean bFirst = nCalls.getAndIncrement() == 0;		// the first answer is an error
			byte[] arBody = (bFirst ? "busy" : "{\"n\":1}").getBytes("UTF-8");
			objExchange.sendResponseHeaders(bFirst ? 503 : 200, arBody.length);
			objExchange.getResponseBody().write(arBody);
			objExchange.close();
		});
		objServer.start();
		try {
			LightJDoc objDoc = new LightJDoc(new EnvironmentInfo());
			objDoc.setContext(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication());
			CArchiveX ar = new CArchiveX();
			ar.setStored(true);
			for (String str : new String[] { "Q", "R1", "/q" })		// name, registration number, service function
				ar.addValue(str);
			for (int i = 0; i < 3; i++)								// no request data, sent or received nodes
				ar.addValue(0);
			StructDataObject objQuery = new StructDataObject();
			// The same archive is switched from storing to loading over its own saved bytes, so
			// serialize reads back exactly the values written above.
			ar.setStored(false);
			ar.setLoadBuffer(new DataInputStream(new ByteArrayInputStream(ar.getSaveBuffer().toByteArray())));
			objQuery.serialize(ar);
			// its environment (ExtFuncEnv.xml): REST over HTTP, an open API GET, JSON answers; the
			// file's SAX handler needs Android's namespace-aware parser, so it is set here
			Field field = StructDataObject.class.getDeclaredField("m_extFuncEnv");
			field.setAccessible(true);
			// The host is built from the running server's port because that port was picked at
			// random; this test passes 1 in the sixth argument for the GET, while the POST test
			// below passes 0 with application/json as the content type.
			field.set(objQuery, new ExternalFuncEnv("R1", "Q", "127.0.0.1:" + objServer.getAddress().getPort(), 0, 0, 1, "UTF-8", 0, 0, "", "true", "", ""));

			// Two separate JsonService objects run the same query: the first meets the 503 and
			// returns null, and the second must still send its request and get a result, so
			// nothing left over from the failed call may block it.
			assertNull(new JsonService(objDoc).executeService(objQuery));
			assertNotNull(new JsonService(objDoc).executeService(objQuery));
		} finally {
			objServer.stop(0);
		}
	}

	@Test
	public void aValueWithQuotesIsSentAsValidJson() throws Exception
	{
		// As a Java literal this is 5, a quote, a space, a backslash, a space, 6 and a quote, so
		// both characters that JSON must escape appear in it.
		String strValue = "5\" \\ 6\"";
		AtomicReference<String> strBody = new AtomicReference<>();
		HttpServer objServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		objServer.createContext("/q", objExchange -> {
			// The handler keeps the raw request body for the check after the call; the
			// AtomicReference carries it from the server's thread to the test thread.
			ByteArrayOutputStream objIn = new ByteArrayOutputStream();
			InputStream objStream = objExchange.getRequestBody();
			for (int n; (n = objStream.read()) != -1;)
				objIn.write(n);
			strBody.set(objIn.toString("UTF-8"));
			byte[] arBody = "{\"n\":1}".getBytes("UTF-8");
			objExchange.sendResponseHeaders(200, arBody.length);
			objExchange.getResponseBody().write(arBody);
			objExchange.close();
		});
		objServer.start();
		try {
			LightJDoc objDoc = new LightJDoc(new EnvironmentInfo());
			objDoc.setContext(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication());
			CArchiveX ar = new CArchiveX();
			ar.setStored(true);
			for (String str : new String[] { "Q", "R1", "/q" })		// name, registration number, service function
				ar.addValue(str);
			ar.addValue(0);											// no request data
			ar.addValue(1);											// one sent node: JSON, key "size", a string
			ar.addValue(0);
			ar.addValue("size");
			ar.addValue(0);
			ar.addValue(0);
			ar.addValue(strValue);
			ar.addValue(0);											// no received nodes
			StructDataObject objQuery = new StructDataObject();
			ar.setStored(false);
			ar.setLoadBuffer(new DataInputStream(new ByteArrayInputStream(ar.getSaveBuffer().toByteArray())));
			objQuery.serialize(ar);
			// an open API POST of JSON
			Field field = StructDataObject.class.getDeclaredField("m_extFuncEnv");
			field.setAccessible(true);
			field.set(objQuery, new ExternalFuncEnv("R1", "Q", "127.0.0.1:" + objServer.getAddress().getPort(), 0, 0, 0, "UTF-8", 0, 0, "application/json", "true", "", ""));

			assertNotNull(new JsonService(objDoc).executeService(objQuery));
			// JSONObject rejects a body with broken escaping, and getString has to return the
			// original value character for character.
			assertEquals(strValue, new JSONObject(strBody.get()).getString("size"));
		} finally {
			objServer.stop(0);
		}
	}
}
