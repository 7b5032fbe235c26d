/*
 * Runs LoginManager's login dialog against a local StubServer serving the app-server routes, from
 * a shell opened on the library view. Setup gives the environment the project name Shop and this
 * server's URL, creates the project folder, and sets the static model context MessageDialog uses.
 * logIn fills in and confirms the dialog, then waits for the follow-up alarm dialog. Each test
 * then checks what the login left in the state manager, the environment and project.properties.
 * Teardown clears the statics the login can set, so the next test starts logged out.
 */
package com.bralador.pqandroid.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.bralador.lib.library.FileLib;
import com.bralador.lib.library.PropertyLib;
import com.bralador.pqandroid.LauncherApplication;
import com.bralador.pqandroid.LauncherShell;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.fragment.NavigationManager;
import com.bralador.stubserver.license.RefusingLicenseServer;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.environment.UserInfo;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.stubserver.StubServer;
import com.bralador.stubserver.appserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Login to a project's app server (<server>/ups/Login.do), as MenuFileActivity starts it once the
 * licence and update checks have passed: the tests begin there, in the shell, with the server of
 * the project's settings on this machine (the app server's stand-in, whose user is shop01).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
	private RefusingLicenseServer m_licenseServer;
	private StubServer m_appServer;
	private MenuFileActivity m_activity;
	private EnvironmentInfo m_objEnvironmentInfo;

	@Before
	public void openTheShell() throws Exception {
		m_licenseServer = new RefusingLicenseServer();
		m_appServer = new StubServer(0);
		AppServer.register(m_appServer);
		m_activity = LauncherShell.start(NavigationManager.VIEW_STATE_LIBRARY);
		// what MenuFileActivity's model start has set by the time it logs in
		MessageDialog.s_objModelContext = m_activity;
		m_objEnvironmentInfo = m_activity.getEnvironmentInfo();
		m_objEnvironmentInfo.setProjectName("Shop");
		// The login goes to this server's URL, which is why the server is built before the
		// environment is filled in.
		m_objEnvironmentInfo.setServerAddress(m_appServer.getUrl());
		m_objEnvironmentInfo.setLocalTopComm(false);
		// The project folder must exist because an accepted login writes project.properties into
		// it.
		FileLib.getProjectDir("Shop").mkdirs();
	}

	@After
	public void tearDown() throws Exception {
		m_appServer.close();
		m_licenseServer.close();
		// These statics outlive the test instance, so the model context, state manager and login
		// result are cleared before the shell is reset.
		MessageDialog.s_objModelContext = null;
		LauncherApplication.getInstance().setStateManager(null);
		UserInfo.setLoginResult("");
		LauncherShell.reset();
	}

	private void logIn(String strUser, String strPassword) throws InterruptedException {
		// executeLogin shows the login dialog, which is then taken as the latest dialog and filled
		// in.
		new LoginManager(m_activity, m_objEnvironmentInfo).executeLogin();
		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.login_userid)).setText(strUser);
		((EditText) login.findViewById(R.id.login_password)).setText(strPassword);
		login.findViewById(R.id.ButtonPositive).performClick();
		// The reply comes back after the click returns; the wait ends when a different dialog is
		// showing whose texts include the msg_alarm title, and the same wait serves both tests.
		LauncherShell.waitFor(() -> ShadowDialog.getLatestDialog() != login && ShadowDialog.getLatestDialog().isShowing()
				&& LauncherShell.texts(ShadowDialog.getLatestDialog()).contains(m_activity.getString(R.string.msg_alarm)));
	}

	@Test
	public void aLoginTheServerAcceptsIsKeptForTheProject() throws Exception {
		logIn("shop01", "pw1234");

		assertEquals("shop01", LauncherApplication.getInstance().getStateManager().getUserId());
		assertEquals("Shop", m_objEnvironmentInfo.getLoginProject());
		// The accepted user id is stored under com.bralador.pqandroid.project.user.id in the
		// project's project.properties.
		PropertyLib properties = new PropertyLib(new File(FileLib.getProjectDir("Shop"), "project.properties"));
		assertEquals("shop01", properties.getString("com.bralador.pqandroid.project.user.id"));
	}

	@Test
	public void aWrongPasswordIsRefusedWithTheAppsMessage() throws Exception {
		logIn("shop01", "pw");

		String strShown = LauncherShell.texts(ShadowDialog.getLatestDialog());
		assertTrue(strShown, strShown.contains(m_activity.getString(R.string.msg_menufileactivity_6)));
		// A refused login sets no login project, writes no project.properties and leaves no state
		// manager.
		assertEquals("", m_objEnvironmentInfo.getLoginProject());
		assertFalse(new File(FileLib.getProjectDir("Shop"), "project.properties").exists());
		assertNull(LauncherApplication.getInstance().getStateManager());
	}
}
