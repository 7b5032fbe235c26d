package com.bralador.pqbos.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqandroid.environment.HttpClientInfo;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.function.OrderModelWriter;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.param.DataServiceParameter;
import com.bralador.pqcore.param.GlobalInfoParameter;
import com.bralador.pqcore.param.MobileServiceParameter;
import com.bralador.pqcore.state.DataSourceInfo;
import com.bralador.pqcore.state.StateManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A model document on a server database: the state comes from the global info service, the key
 * input's record from the data service, and the save goes back to it under the model UID of the
 * mobile service. The app server runs on this machine: each service of <server>/ups/ reads the
 * Java-serialized parameter the client posts and writes it back with its result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class DataServiceTest
{
	private HttpServer m_objServer;
	private final List<DataServiceParameter> m_alPosted = new CopyOnWriteArrayList<>();
	private EnvironmentInfo m_objEnv;
	private volatile String m_strServerError = null;

	private interface Answer
	{
		Object answer(Object objRequest) throws Exception;
	}

	private void service(String strName, Answer objAnswer)
	{
		m_objServer.createContext("/ups/" + strName, exchange -> {
			try (ObjectInputStream in = new ObjectInputStream(exchange.getRequestBody())) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
					out.writeObject(objAnswer.answer(in.readObject()));
				}
				exchange.sendResponseHeaders(200, bytes.size());
				exchange.getResponseBody().write(bytes.toByteArray());
			} catch (Exception e) {
				exchange.sendResponseHeaders(500, -1);
			}
			exchange.close();
		});
	}

	private static Object set(Object objTarget, String strField, Object objValue) throws Exception
	{
		Field field = objTarget.getClass().getDeclaredField(strField);
		field.setAccessible(true);
		field.set(objTarget, objValue);
		return objTarget;
	}

	/** The logged-in state: the common DB and the shop DB, both MS SQL, owner dbo. */
	private static StateManager state()
	{
		StateManager objState = new StateManager();
		objState.getDataSourceManager().addDataSourceInfo("TOP_COMM", new DataSourceInfo("", "", "", "TOP_COMM", 0, 0, "", "TOP_COMM", "dbo", "", ""));
		objState.getDataSourceManager().addDataSourceInfo("SHOP", new DataSourceInfo("D1", "Shop", "", "SHOP", 1, 0, "", "SHOPDB", "dbo", "", ""));
		return objState;
	}

	@Before
	public void startServer() throws Exception
	{
		m_objServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		service("GlobalInfoService.do", objRequest -> {
			if (m_strServerError != null)
				throw new IllegalStateException(m_strServerError);
			return set(objRequest, "m_objStateManager", state());
		});
		service("MobileService.do", objRequest -> set(objRequest, "m_strModelUID", "77"));
		service("DataService.do", objRequest -> {
			DataServiceParameter objParam = (DataServiceParameter) objRequest;
			m_alPosted.add(objParam);
			if (m_strServerError != null) {
				objParam.setIsOccurException(true);
				objParam.setExceptionMessage(m_strServerError);
			} else if (objParam.getEventName().equals("DataRow"))
				objParam.setResultDataRow(new Object[] { "ink  ", "7" });
			return objParam;
		});
		m_objServer.start();

		m_objEnv = new EnvironmentInfo();
		m_objEnv.setServerAddress("http://127.0.0.1:" + m_objServer.getAddress().getPort());
		m_objEnv.setProjectName("shop");
		m_objEnv.setLocalTopComm(false);
	}

	@After
	public void stopServer()
	{
		m_objServer.stop(0);
	}

	/** As the model activity does for a server DB: the shared client, the state from the global info service, the document. */
	private LightJDoc openDocument() throws Exception
	{
		Activity objActivity = Robolectric.buildActivity(Activity.class).setup().get();
		HttpClientInfo.initEnvironmentInfo(m_objEnv.getServerUrl(), m_objEnv.isEnableReport(), m_objEnv.getServerPort(), m_objEnv.getSSL(), m_objEnv.getTimeOut());
		return OrderModelWriter.open(objActivity, m_objEnv, globalInfo().getStateManager());
	}

	private GlobalInfoParameter globalInfo()
	{
		return new GlobalInfoService(HttpClientInfo.getHttpClient(), m_objEnv.getProjectCode(), m_objEnv.getServerUrl(),
				m_objEnv.getServerPort(), m_objEnv.getSSL(), m_objEnv.isSSL()).executeGlobalInfoService();
	}

	@Test
	public void aRecordIsQueriedFromTheAppServerAndSavedBack() throws Exception
	{
		LightJDoc objDoc = openDocument();

		objDoc.getAtomByVarName("no").setValue("2");
		assertEquals(1, objDoc.getActionManager().executeInquiryAction(0, ""));
		DataServiceParameter objQuery = m_alPosted.get(0);
		assertEquals("DataRow", objQuery.getEventName());
		assertEquals("SHOP", objQuery.getModuleKey());
		assertEquals("SELECT NAME , QTY FROM SHOPDB.dbo.ORDERS  WHERE NO = '2' ", objQuery.getQuery());
		assertEquals("ink", objDoc.getAtomByVarName("name").getValue());
		assertEquals("7", objDoc.getAtomByVarName("qty").getValue());

		objDoc.getAtomByVarName("qty").setValue("9");
		assertTrue(objDoc.getActionManager().executeSaveAction(1, "", true, false, false));
		DataServiceParameter objSave = m_alPosted.get(m_alPosted.size() - 1);
		assertEquals("TransactionEx", objSave.getEventName());
		assertEquals("77", objSave.getUniqueID());
		assertArrayEquals(new String[] { "UPDATE SHOPDB.dbo.ORDERS SET NAME = 'ink' , QTY = 9 WHERE NO = '2' " }, objSave.getQueryArray());
	}

	@Test
	public void errorsOfTheAppServerReachTheCaller() throws Exception
	{
		LightJDoc objDoc = openDocument();
		m_strServerError = "Invalid object name 'ORDERS'";
		objDoc.getAtomByVarName("no").setValue("2");
		assertEquals(0, objDoc.getActionManager().executeInquiryAction(0, ""));
		assertEquals("DataService - Invalid object name 'ORDERS'", ShadowToast.getTextOfLatestToast());
		assertEquals("", objDoc.getAtomByVarName("name").getValue());

		// A failed global info request gives no answer at all, as the login's null check expects.
		assertNull(globalInfo());
	}
}
