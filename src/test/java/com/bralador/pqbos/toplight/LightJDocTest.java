/*
 * Checks that running a struct data query whose environment names an exchange server sends the
 * local app server a request under /ups/ that carries the function name. A local HttpServer
 * Base64-decodes the _p parameter of each request and answers with a small XML body. The document
 * gets that server's address, and its private struct data manager is reached by reflection and
 * filled from an archive. The query's environment is then swapped in by reflection before
 * raw_StructDataQuery runs, and the decoded parameter must equal function=/q.
 */
package com.bralador.pqbos.toplight;

import static org.junit.Assert.assertEquals;

import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.ExternalFuncEnv;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.StructDataManager;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.StructDataObject;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

/** A model's struct data query, run by its name through the app server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class LightJDocTest
{
	@Test
	public void anExchangeServerQueryWithJsonAnswersGoesThroughTheExchangeService() throws Exception
	{
		AtomicReference<String> strParam = new AtomicReference<>();
		// Port 0 lets the system pick a free port, which is read back when the server address is
		// built.
		HttpServer objServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		objServer.createContext("/ups/", objExchange -> {
			String strQuery = objExchange.getRequestURI().getRawQuery();		// ...&_p=<the query's parameters in Base64>&_ct=
			// The regular expression keeps only the value of _p up to the next ampersand: for
			// a=1&_p=XYZ&_ct= it yields XYZ, which is then Base64-decoded as UTF-8 text.
			strParam.set(new String(Base64.getDecoder().decode(strQuery.replaceAll(".*_p=([^&]*).*", "$1")), "UTF-8"));
			// The declared length equals the four bytes of the body, so the client reads exactly
			// that.
			byte[] arBody = "<r/>".getBytes("UTF-8");
			objExchange.sendResponseHeaders(200, arBody.length);
			objExchange.getResponseBody().write(arBody);
			objExchange.close();
		});
		objServer.start();
		try {
			EnvironmentInfo objEnv = new EnvironmentInfo();
			objEnv.setServerAddress("http://127.0.0.1:" + objServer.getAddress().getPort());
			LightJDoc objDoc = new LightJDoc(objEnv);
			objDoc.setContext(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication());
			// Laid out in the order StructDataManager.serialize reads it: a query count, then for
			// each query its three strings and three zero counts.
			CArchiveX ar = new CArchiveX();
			ar.setStored(true);
			ar.addValue(1);											// one query
			for (String str : new String[] { "Q", "R1", "/q" })		// name, registration number, service function
				ar.addValue(str);
			for (int i = 0; i < 3; i++)								// no request data, sent or received nodes
				ar.addValue(0);
			// The same archive is switched to load mode and fed its own saved bytes, so no second
			// archive is needed.
			ar.setStored(false);
			ar.setLoadBuffer(new DataInputStream(new ByteArrayInputStream(ar.getSaveBuffer().toByteArray())));
			// m_pStructDataMgr is private, so it is read through reflection; renaming that field
			// breaks this test.
			Field field = LightJDoc.class.getDeclaredField("m_pStructDataMgr");
			field.setAccessible(true);
			StructDataManager objMgr = (StructDataManager) field.get(objDoc);
			objMgr.serialize(ar);
			// its environment: an exchange server over HTTP, no open API, JSON answers
			StructDataObject objQuery = objMgr.findStructDataObject("Q");
			field = StructDataObject.class.getDeclaredField("m_extFuncEnv");
			field.setAccessible(true);
			// Replaces the private m_extFuncEnv with an environment built for an exchange server,
			// using UTF-8 as its encoding argument.
			field.set(objQuery, new ExternalFuncEnv("R1", "Q", "exchange.example", 5, 0, 0, "UTF-8", 0, 0, "", null, "", ""));

			// The argument array holds 0 at index 0 and the query name Q at index 1; the last
			// CVariantX receives a result that this test does not check.
			objDoc.raw_StructDataQuery(0, new CVariantX[] { new CVariantX(0), new CVariantX("Q") }, new CVariantX());

			// the exchange server is told the function to run
			assertEquals("function=/q", strParam.get());
		} finally {
			// Stopped in finally so the port is freed even when an assertion fails.
			objServer.stop(0);
		}
	}
}
