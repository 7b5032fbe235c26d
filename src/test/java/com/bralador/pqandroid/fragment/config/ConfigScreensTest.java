/*
 * Robolectric tests for the Config tab of the launcher shell. Each test starts the shell on the
 * Config screen with a RefusingLicenseServer running and opens a screen through open. It then acts
 * on the screen's views and checks the result on screen, in a started intent, or by reading the
 * properties back with EnvManager the way a later start would. tearDown closes the licence server,
 * clears the static dialog context, restores isShowEndLogo and resets the shell's statics, so the
 * next test starts from the beginning.
 */
package com.bralador.pqandroid.fragment.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralador.lib.library.FileLib;
import com.bralador.lib.library.FileLibTest;
import com.bralador.pqandroid.LauncherShell;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.LauncherDefine;
import com.bralador.pqandroid.environment.EnvManager;
import com.bralador.pqandroid.fragment.NavigationManager;
import com.bralador.pqandroid.fragment.main.LibraryFragment;
import com.bralador.stubserver.license.RefusingLicenseServer;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseStruct;
import com.bralador.pqandroid.license.platformlicense.manager.LicenseService;
import com.bralador.pqandroid.license.platformlicense.security.LicenseFile;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.model.dialog.MessageDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The Config tab: engine update, server settings, the file manager and the licence screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigScreensTest {
	private RefusingLicenseServer m_licenseServer;
	private MenuFileActivity m_activity;

	@Before
	public void openConfig() throws Exception {
		// Created before the shell starts, because the shell's licence check runs while it starts
		// and must reach this server.
		m_licenseServer = new RefusingLicenseServer();
		m_activity = LauncherShell.start(NavigationManager.VIEW_STATE_CONFIG);
		// set, as at every start, before the settings are read
		MessageDialog.s_objModelContext = m_activity;
	}

	@After
	public void tearDown() throws Exception {
		m_licenseServer.close();
		MessageDialog.s_objModelContext = null;
		// A static flag, so it is set back to true for the next test.
		LauncherDefine.isShowEndLogo = true;
		LauncherShell.reset();
	}

	/**
	 * Taps a row and waits for the fragment. The assertion is needed because LauncherShell.waitFor
	 * gives up without failing after 200 rounds of about 25 ms.
	 */
	private void open(int nRowId, Class<?> fragmentClass) throws InterruptedException {
		m_activity.findViewById(nRowId).performClick();
		LauncherShell.waitFor(() -> fragmentClass.isInstance(LauncherShell.content(m_activity)));
		assertTrue(fragmentClass.isInstance(LauncherShell.content(m_activity)));
	}

	@Test
	public void noEngineUpdateIsOfferedWhileTheLicenceServerRefuses() throws Exception {
		// opening the Config tab asks for a launcher update through the licence server, which refuses
		open(R.id.rl_btn_navibar_lib, LibraryFragment.class);
		// Leaving for the Library tab first makes the next open enter Config again, so the request
		// count taken here is the baseline for that entry.
		int nRequests = m_licenseServer.getRequestCount();
		open(R.id.rl_btn_navibar_config, ConfigFragment.class);
		assertTrue(m_licenseServer.getRequestCount() > nRequests);
		assertEquals(View.GONE, m_activity.findViewById(R.id.tv_new_update_notice).getVisibility());

		// With no update reported, the update screen shows the second message and hides the update
		// button.
		open(R.id.rl_btn_config_update, UpdateFragment.class);

		assertEquals(m_activity.getString(R.string.config_launcher_update_msg_2),
				((TextView) m_activity.findViewById(R.id.tv_update_text)).getText().toString());
		assertEquals(View.INVISIBLE, m_activity.findViewById(R.id.btn_update).getVisibility());
	}

	@Test
	public void serverSettingsAreStoredEncryptedAndReadBackAtTheNextStart() throws Exception {
		open(R.id.rl_btn_config_db_server, DbServerFragment.class);
		((Spinner) m_activity.findViewById(R.id.spinner_order)).setSelection(1);
		((EditText) m_activity.findViewById(R.id.serverurl_edit)).setText("127.0.0.1:8081");
		// OK asks for confirmation, and the positive button of that dialog is what stores the
		// settings.
		m_activity.findViewById(R.id.btn_ok).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ButtonPositive).performClick();

		File properties = new File(FileLib.getDeployDir(), "pqandroid.properties");
		// Read as ISO-8859-1 so that every byte maps to one character; the typed host must not
		// appear in the file as plain text.
		assertFalse(new String(Files.readAllBytes(properties.toPath()), StandardCharsets.ISO_8859_1).contains("127.0.0.1"));
		EnvironmentInfo objRead = new EnvironmentInfo();
		// A new EnvironmentInfo filled from the file holds what the next start would see.
		new EnvManager().initCommonProperties(m_activity, FileLib.getDeployDir(), objRead);
		assertEquals("http://127.0.0.1:8081", objRead.getServerAddress());
		assertFalse(objRead.isLocalTopcomm());
		assertEquals(8081, objRead.getServerPort());
		assertEquals("http://127.0.0.1/ups/", objRead.getServerUrl());
	}

	@Test
	public void localAndServerDatabasesChosenAfterTheServerIsStoredAsSuch() throws Exception {
		open(R.id.rl_btn_config_db_server, DbServerFragment.class);
		Spinner spinner = m_activity.findViewById(R.id.spinner_order);
		for (int nPosition : new int[] { 1, 2 }) {		// the server database, then local and server databases
			spinner.setSelection(nPosition);
			m_activity.findViewById(R.id.btn_ok).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.ButtonPositive).performClick();
		}

		EnvironmentInfo objRead = new EnvironmentInfo();
		new EnvManager().initCommonProperties(m_activity, FileLib.getDeployDir(), objRead);
		// After the second save, position 2 turns on both the local flag and multi-database use.
		assertTrue(objRead.isLocalTopcomm());
		assertTrue(objRead.isUseMultiDB());
	}

	@Test
	public void theScreenModeShowsAndKeepsTheSavedModeWhenLeftWithBack() throws Exception {
		open(R.id.rl_btn_config_app_screen, AppScreenFragment.class);
		m_activity.findViewById(R.id.ll_btn_parent_center).performClick();		// mode 2, saved at once
		// Back leaves the screen without another save, so the mode must come from the value stored
		// on the tap.
		m_activity.onBackPressed();
		LauncherShell.waitFor(() -> LauncherShell.content(m_activity) instanceof ConfigFragment);
		open(R.id.rl_btn_config_app_screen, AppScreenFragment.class);

		// Reopened, the screen marks the stored mode: the centre button is selected and the fill
		// button is not.
		assertTrue(m_activity.findViewById(R.id.ll_btn_parent_center).isSelected());
		assertFalse(m_activity.findViewById(R.id.ll_btn_fill_parent).isSelected());
		m_activity.onBackPressed();
		EnvironmentInfo objRead = new EnvironmentInfo();
		new EnvManager().initCommonProperties(m_activity, FileLib.getDeployDir(), objRead);
		// The stored display mode reads back as 2.
		assertEquals(2, objRead.getDispalyMode());
	}

	@Test
	public void theFileManagerOpensADeployedModel() throws Exception {
		// A one-byte Shop.QPM in project Shop is enough for the file manager to list and open it.
		File model = new File(FileLib.getProjectDir("Shop"), "Shop.QPM");
		model.getParentFile().mkdirs();
		Files.write(model.toPath(), new byte[] { 0 });
		open(R.id.rl_btn_config_app_file_manager, AppFileManagerFragment.class);
		ListView files = m_activity.findViewById(R.id.lv_file_list);

		// The list starts at the deploy folder, and each tap goes one level down; tapping the
		// model file starts MapModelActivity.
		for (String strName : new String[] { ".project", "Shop", "Shop.QPM" })
			tapRow(files, strName);

		Intent intent = shadowOf(m_activity).getNextStartedActivity();
		assertEquals(MapModelActivity.class.getName(), intent.getComponent().getClassName());
		// The model is passed by its full path, together with the environment info.
		assertEquals(model.getPath(), intent.getStringExtra("_BKMODELNAME"));
		assertTrue(intent.getSerializableExtra("EnvInfo") instanceof EnvironmentInfo);

		// back walks up the folders, no further than the deploy folder
		m_activity.onBackPressed();
		// One back from the Shop folder shows the contents of .project, whose first row is Shop.
		assertEquals("Shop", ((File) files.getAdapter().getItem(0)).getName());
	}

	/**
	 * Finds the row by file name and clicks the view the adapter builds for it; a name that is not
	 * listed runs past the adapter's end and throws.
	 */
	private static void tapRow(ListView files, String strName) {
		ListAdapter adapter = files.getAdapter();
		int nRow = 0;
		while (!((File) adapter.getItem(nRow)).getName().equals(strName))
			nRow++;
		adapter.getView(nRow, null, files).performClick();
	}

	@Test
	public void theFileManagerHandsAnApkToTheInstallerAsAContentUri() throws Exception {
		// FileProvider's cached roots are cleared so that the apk's Uri is built for this test's
		// deploy folder.
		FileLibTest.forgetFileProviderFolders();
		Files.write(new File(FileLib.getDeployDir(), "Tool.apk").toPath(), new byte[] { 0 });
		open(R.id.rl_btn_config_app_file_manager, AppFileManagerFragment.class);
		tapRow(m_activity.findViewById(R.id.lv_file_list), "Tool.apk");

		// from Android 7 a file: URI handed to another app throws
		Intent intent = shadowOf(m_activity).getNextStartedActivity();
		// The installer gets a content Uri with the package-archive type and the read permission
		// granted.
		assertEquals("content", intent.getData().getScheme());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	@Test
	public void aLicenceRegistrationNeedsEveryFieldAndIsRefusedByTheServer() throws Exception {
		open(R.id.rl_btn_config_license, LicenseFragment.class);
		((EditText) m_activity.findViewById(R.id.license_mobile_number)).setText("01012345678");
		((EditText) m_activity.findViewById(R.id.license_user_name)).setText("");
		// The baseline count: a form with an empty name must be rejected on the device, without
		// sending a request.
		int nRequests = m_licenseServer.getRequestCount();

		m_activity.findViewById(R.id.btn_license_sign_up).performClick();
		assertEquals(m_activity.getString(R.string.msg_license_missing), ShadowToast.getTextOfLatestToast());
		assertEquals(nRequests, m_licenseServer.getRequestCount());

		((EditText) m_activity.findViewById(R.id.license_user_name)).setText("user");
		((EditText) m_activity.findViewById(R.id.license_number)).setText("LIC-0001");
		m_activity.findViewById(R.id.btn_license_sign_up).performClick();
		// With every field filled, the request goes out. The refusal's description is shown as the
		// toast instead of the success message, and no licence is written to the licence file.
		assertTrue(m_licenseServer.getRequestCount() > nRequests);
		assertEquals(LicenseService.getDescription(), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowToast.getTextOfLatestToast().equals(m_activity.getString(R.string.msg_license_signup_success)));
		assertEquals("", LicenseFile.getFieldValue(LicenseStruct.LICENSE));
	}
}
