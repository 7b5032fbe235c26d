/*
 * Before each test, the bundled settings are written to the deploy folder with show.market
 * switched on and loaded through EnvManager, so launcher shortcuts are enabled. Each test then
 * starts MenuFileActivity as an app package and waits for the app-list alias to leave its default
 * state. Afterwards it reads the enabled state of both aliases and the INSTALL_SHORTCUT broadcasts
 * the application sent. tearDown closes the licence server, puts the changed static fields back to
 * fixed values and resets the shell for the next test.
 */
package com.bralador.pqandroid.environment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.LauncherShell;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.LauncherDefine;
import com.bralador.stubserver.license.RefusingLicenseServer;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.model.dialog.MessageDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * An app package started through the launcher (ISSTOREAPP false) puts the launcher's home and
 * app-list entries (the manifest's activity aliases) in place, unless another app package holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutManagerTest {
	/**
	 * Action of the broadcast that asks a home screen to add a shortcut; these broadcasts are
	 * found by filtering all broadcasts the application sent.
	 */
	private static final String INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

	private final Application m_app = RuntimeEnvironment.getApplication();
	/**
	 * Opened before any activity starts, so the licence check made by the shell gets a refusal;
	 * closed in tearDown.
	 */
	private RefusingLicenseServer m_licenseServer;

	@Before
	public void readSettingsWithShortcutsOn() throws Exception {
		m_licenseServer = new RefusingLicenseServer();
		// the settings an earlier start of the process has read (show.market turns shortcuts on)
		FileLib.checkExecutionDirectory(m_app);
		// The directory check runs first, then the settings file is written into the deploy folder
		// that the settings reader is given.
		File properties = new File(FileLib.getDeployDir(), "pqandroid.properties");
		try (InputStream in = m_app.getResources().openRawResource(R.raw.pqandroid_properties)) {
			// ISO_8859_1 is used for both reading and writing, so every byte goes back unchanged
			// except the replaced text. If the resource lacked the exact text "show.market=false",
			// the file would stay as it was and the assertion below would fail.
			String strText = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
			Files.write(properties.toPath(), strText.replace("show.market=false", "show.market=true").getBytes(StandardCharsets.ISO_8859_1));
		}
		MessageDialog.s_objModelContext = m_app;
		new EnvManager().initCommonProperties(m_app, FileLib.getDeployDir(), new EnvironmentInfo());
		// Makes sure the settings were really read before any test relies on shortcuts.
		assertTrue(LauncherDefine.isEnableShortcut);
	}

	@After
	public void tearDown() throws Exception {
		m_licenseServer.close();
		// Static flags outlive the test in the same JVM, so they are set back here.
		LauncherDefine.isEnableShortcut = false;
		LauncherDefine.isShowEndLogo = true;
		MessageDialog.s_objModelContext = null;
		LauncherShell.reset();
	}

	private void startAnAppPackage() throws InterruptedException {
		Intent intent = new Intent(m_app, MenuFileActivity.class);
		intent.putExtra("BKOPENEXECUTOR", true);
		intent.putExtra("BKPROJECTNAME", "Shop");
		intent.putExtra("ISSTOREAPP", false);
		Robolectric.buildActivity(MenuFileActivity.class, intent).setup();
		// Both an enabled and a disabled state end the wait, so both tests share this helper. The
		// wait gives up after 200 rounds of 25 ms, about 5 seconds.
		LauncherShell.waitFor(() -> state(".launcherAlias_applist") != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT);
	}

	private int state(String strAlias) {
		// Alias names are the package name plus the suffix, e.g. package + ".launcherAlias_home".
		return m_app.getPackageManager().getComponentEnabledSetting(new ComponentName(m_app, m_app.getPackageName() + strAlias));
	}

	private long shortcutBroadcasts() {
		return shadowOf(m_app).getBroadcastIntents().stream().filter(i -> INSTALL_SHORTCUT.equals(i.getAction())).count();
	}

	@Test
	public void theLauncherEntriesAreAddedWhenNoOtherAppHoldsThem() throws Exception {
		startAnAppPackage();

		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(".launcherAlias_home"));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(".launcherAlias_applist"));
		// findFirst().get() throws if no shortcut broadcast was sent, which fails the test.
		Intent shortcut = shadowOf(m_app).getBroadcastIntents().stream().filter(i -> INSTALL_SHORTCUT.equals(i.getAction())).findFirst().get();
		assertEquals(m_app.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		// The shortcut opens the home alias, not MenuFileActivity directly.
		assertEquals(m_app.getPackageName() + ".launcherAlias_home", target.getComponent().getClassName());
	}

	@Test
	public void anotherAppPackageHoldingTheEntriesKeepsThem() throws Exception {
		// The name starts with the app-package root, so the launcher treats it as another app
		// package that can hold the entries.
		String strOther = LauncherDefine.APP_ROOT_PACKAGE_NAME + "other";
		PackageInfo info = new PackageInfo();
		info.packageName = strOther;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = strOther;
		shadowOf(m_app.getPackageManager()).installPackage(info);
		for (String strAlias : new String[] { ".launcherAlias_home", ".launcherAlias_applist" }) {
			ComponentName alias = new ComponentName(strOther, strOther + strAlias);
			// The alias activity is registered first so that its enabled setting has a component
			// to apply to.
			shadowOf(m_app.getPackageManager()).addActivityIfNotPresent(alias);
			m_app.getPackageManager().setComponentEnabledSetting(alias, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
		}

		startAnAppPackage();

		// Because the other package holds both entries, this app's aliases end up disabled and no
		// shortcut is requested.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(".launcherAlias_home"));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(".launcherAlias_applist"));
		assertEquals(0, shortcutBroadcasts());
	}
}
