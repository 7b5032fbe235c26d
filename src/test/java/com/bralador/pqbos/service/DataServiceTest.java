package com.bralador.pqbos.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.bralador.pqcore.state.StateManager;
import com.bralador.stubserver.StubServer;
import com.bralador.stubserver.appserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * A model document on a server database: the login and the state come from the app server (its
 * stand-in on this machine, user shop01 of department D1, whose orders are in its database SHOPDB),
 * the key input's record from its data service, and the save goes back to it under the model UID of
 * its mobile service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class DataServiceTest
{
	private StubServer m_objServer;
	private EnvironmentInfo m_objEnv;

	@Before
	public void startServer() throws Exception
	{
		m_objServer = new StubServer(0);
		AppServer.register(m_objServer);
		m_objEnv = new EnvironmentInfo();
		m_objEnv.setServerAddress(m_objServer.getUrl());
		m_objEnv.setProjectName("shop");
		m_objEnv.setLocalTopComm(false);
	}

	@After
	public void stopServer() throws Exception
	{
		m_objServer.close();
	}

	/** As the login dialog and the model activity do for a server DB: the login, the state from the global info service, the document. */
	private LightJDoc openDocument() throws Exception
	{
		Activity objActivity = Robolectric.buildActivity(Activity.class).setup().get();
		HttpClientInfo.initEnvironmentInfo(m_objEnv.getServerUrl(), m_objEnv.isEnableReport(), m_objEnv.getServerPort(), m_objEnv.getSSL(), m_objEnv.getTimeOut());
		assertTrue(new LoginService(HttpClientInfo.getHttpClient(), m_objEnv.getProjectCode(), m_objEnv.getServerUrl(), m_objEnv.getServerPort(), m_objEnv.getSSL(), m_objEnv.isSSL())
				.executeLogin("shop01", "pw1234", "shop", "D1", ""));
		StateManager objState = globalInfo().getStateManager();
		objState.getDataSourceManager().checkDeptOrder("D1");
		return OrderModelWriter.open(objActivity, m_objEnv, objState);
	}

	private GlobalInfoParameter globalInfo()
	{
		return new GlobalInfoService(HttpClientInfo.getHttpClient(), m_objEnv.getProjectCode(), m_objEnv.getServerUrl(),
				m_objEnv.getServerPort(), m_objEnv.getSSL(), m_objEnv.isSSL()).executeGlobalInfoService();
	}

	/** A statement on the stand-in's database SHOPDB. */
	private static String query(String strQuery) throws SQLException
	{
		try (Connection objDB = new org.h2.Driver().connect("jdbc:h2:mem:SHOPDB", new Properties()); Statement objStatement = objDB.createStatement()) {
			if (!objStatement.execute(strQuery))
				return null;
			try (ResultSet objRows = objStatement.getResultSet()) {
				return objRows.next() ? objRows.getString(1) : null;
			}
		}
	}

	@Test
	public void aRecordIsQueriedFromTheAppServerAndSavedBack() throws Exception
	{
		LightJDoc objDoc = openDocument();

		objDoc.getAtomByVarName("no").setValue("2");
		assertEquals(1, objDoc.getActionManager().executeInquiryAction(0, ""));
		assertEquals("ink", objDoc.getAtomByVarName("name").getValue());
		assertEquals("7", objDoc.getAtomByVarName("qty").getValue());

		objDoc.getAtomByVarName("qty").setValue("9");
		assertTrue(objDoc.getActionManager().executeSaveAction(1, "", true, false, false));
		assertEquals("9", query("SELECT QTY FROM dbo.ORDERS WHERE NO = '2'"));
	}

	@Test
	public void anAnswerHoldingAClassThatNoServiceSendsIsNotRead() throws Exception
	{
		DataServiceParameter objAnswer = new DataServiceParameter("DataRow", "", "");
		objAnswer.setResultDataRow(new Object[] { "ink", new BigDecimal(7), new byte[] { 1 } });
		assertEquals("ink", new DataServiceResponseHandler().handleResponse(new ByteArrayInputStream(serialized(objAnswer))).getResultDataRow()[0]);

		objAnswer.setResultDataRow(new Object[] { new File("ink") });
		assertNull(new DataServiceResponseHandler().handleResponse(new ByteArrayInputStream(serialized(objAnswer))));
	}

	private static byte[] serialized(Object objAnswer) throws Exception
	{
		ByteArrayOutputStream objBytes = new ByteArrayOutputStream();
		try (ObjectOutputStream objOut = new ObjectOutputStream(objBytes)) {
			objOut.writeObject(objAnswer);
		}
		return objBytes.toByteArray();
	}

	@Test
	public void errorsOfTheAppServerReachTheCaller() throws Exception
	{
		// before a login the server gives no state at all, as the login's null check expects
		assertNull(globalInfo());

		LightJDoc objDoc = openDocument();
		query("DROP TABLE dbo.ORDERS");
		objDoc.getAtomByVarName("no").setValue("2");
		assertEquals(0, objDoc.getActionManager().executeInquiryAction(0, ""));
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("DataService - Table \"ORDERS\" not found"));
		assertEquals("", objDoc.getAtomByVarName("name").getValue());
	}

	@Test
	public void aSaveWhileTheAppServerIsDownIsNotTakenAsDone() throws Exception
	{
		LightJDoc objDoc = openDocument();
		objDoc.getAtomByVarName("no").setValue("2");
		assertEquals(1, objDoc.getActionManager().executeInquiryAction(0, ""));
		objDoc.getAtomByVarName("qty").setValue("9");
		assertTrue(objDoc.getActionManager().executeSaveAction(1, "", true, false, false));

		m_objServer.close();
		m_objServer = new StubServer(0);		// for the test's end to close; the app still posts to the closed one
		objDoc.getAtomByVarName("qty").setValue("5");
		assertFalse(objDoc.getActionManager().executeSaveAction(1, "", true, false, false));
	}
}
