/*
 * Robolectric tests for the Store tab of the launcher shell. They run against a local StubServer
 * that StoreServer fills with a catalogue, with a RefusingLicenseServer answering the shell's
 * licence check. Each test points the shell at the store, either through the Store server screen
 * or by setting the market address in the engine info directly. It then starts the shell through
 * LauncherShell, waits on the main looper with LauncherShell.waitFor, and checks lists, buttons,
 * dialogs, started intents and files written to the deploy folder. The helpers find and names
 * search the view tree, search drives the title-bar search, and recreate rebuilds the activity the
 * way a configuration change does.
 */
package com.bralador.pqandroid.fragment.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralador.lib.library.FileLib;
import com.bralador.lib.library.FileLibTest;
import com.bralador.pqandroid.LauncherShell;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.environment.EnvManager;
import com.bralador.pqandroid.fragment.NavigationManager;
import com.bralador.pqandroid.fragment.config.ConfigFragment;
import com.bralador.pqandroid.fragment.config.StoreServerFragment;
import com.bralador.stubserver.license.RefusingLicenseServer;
import com.bralador.pqandroid.menu.MbizHashInfo;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqandroid.store.entity.StoreProduct;
import com.bralador.stubserver.StubServer;
import com.bralador.stubserver.store.StoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The Store tab with the store server stand-in (StoreServer, its catalogue in stubs/): the catalogue's
 * lists and search, a free product downloaded into the deploy folder and handed to the installer, a
 * review after the store login, My room, and the shell recreated on a store screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreFragmentTest {
	private RefusingLicenseServer m_licenseServer;
	private StubServer m_store;

	@Before
	public void startServers() throws Exception {
		m_licenseServer = new RefusingLicenseServer();
		// Port 0 lets the system pick a free port; getUrl gives the address the tests hand to the
		// shell.
		m_store = new StubServer(0);
		// Registers the store's routes and catalogue on this server; a StubServer with nothing
		// registered serves as a store that does not answer.
		StoreServer.register(m_store);
	}

	@After
	public void tearDown() throws Exception {
		// Closed in this order before the reset, which waits for StoreDbThread and clears the
		// engine info and the init flag.
		m_store.close();
		m_licenseServer.close();
		LauncherShell.reset();
	}

	/** The first view of the type in the tree, with this text if one is given. */
	private static <T extends View> T find(View view, Class<T> type, String strText) {
		if (type.isInstance(view) && (strText == null || ((TextView) view).getText().toString().equals(strText)))
			return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type, strText);
			if (found != null)
				return found;
		}
		return null;
	}

	private static List<String> names(ViewGroup list) {
		List<String> alNames = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++)
			alNames.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_lib_name)).getText().toString());
		return alNames;
	}

	/** Searches from the search bar shown and waits for the answer. */
	private static ListView search(MenuFileActivity activity, String strKeyword) throws InterruptedException {
		((EditText) activity.findViewById(R.id.et_titlebar_search_key)).setText(strKeyword);
		activity.findViewById(R.id.imgbtn_titlebar_search).performClick();
		// Waits for the result fragment, then for the latest dialog, the progress shown while
		// searching, to close before the list is returned.
		LauncherShell.waitFor(() -> LauncherShell.content(activity) instanceof CategoryFragment);
		Dialog progress = ShadowDialog.getLatestDialog();
		LauncherShell.waitFor(() -> !progress.isShowing());
		return activity.findViewById(R.id.lv_app_list);
	}

	@Test
	public void theCatalogueIsListedAndSearchedAndAFreeProductIsHandedToTheInstaller() throws Exception {
		FileLibTest.forgetFileProviderFolders();
		MenuFileActivity activity = LauncherShell.start(NavigationManager.VIEW_STATE_CONFIG);
		// The store URL is only typed here; leaving with back is what must store it, since nothing
		// else is clicked.
		activity.findViewById(R.id.rl_btn_config_sotre_server).performClick();
		LauncherShell.waitFor(() -> LauncherShell.content(activity) instanceof StoreServerFragment);
		((EditText) activity.findViewById(R.id.serverurl_edit)).setText(m_store.getUrl());
		activity.onBackPressed();
		LauncherShell.waitFor(() -> LauncherShell.content(activity) instanceof ConfigFragment);

		activity.findViewById(R.id.rl_btn_navibar_app_store).performClick();
		LauncherShell.waitFor(() -> activity.findViewById(R.id.ll_offer_lib_list) != null
				&& ((ViewGroup) activity.findViewById(R.id.ll_offer_lib_list)).getChildCount() > 0);
		// The new list shows all three products and the offer list shows two, each in its own
		// order.
		assertEquals(List.of("Memo Pad", "Word Quiz", "Shop Ledger"), names(activity.findViewById(R.id.ll_new_lib_list)));
		assertEquals(List.of("Shop Ledger", "Word Quiz"), names(activity.findViewById(R.id.ll_offer_lib_list)));

		// An unmatched keyword gives an empty list, and "memo" gives only Memo Pad.
		assertEquals(0, search(activity, "nothing like it").getAdapter().getCount());
		ListView found = search(activity, "memo");
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("Memo Pad", ((StoreProduct) found.getAdapter().getItem(0)).getProductName());

		// The detail loads on a thread, so the wait lasts until its first button has the click
		// listener the download needs.
		found.getAdapter().getView(0, null, found).performClick();
		LauncherShell.waitFor(() -> LauncherShell.content(activity) instanceof AppDetailFragment
				&& find(LauncherShell.content(activity).getView(), Button.class, null).hasOnClickListeners());
		Button download = find(LauncherShell.content(activity).getView(), Button.class, null);
		assertEquals(activity.getString(R.string.lay_download), download.getText().toString());
		ShadowActivity shadow = shadowOf(activity);
		download.performClick();
		// The download runs on a thread and ends by starting the installer for a result.
		LauncherShell.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);

		ShadowActivity.IntentForResult install = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.intent.getAction());
		// Request code 27 and the app's FileProvider authority are expected; the saved file
		// matches memo.apk byte for byte, and its version 1.2 is recorded in the store properties.
		assertEquals(27, install.requestCode);
		assertEquals("com.bralador.pqandroid.fileprovider", install.intent.getData().getAuthority());
		try (InputStream in = StoreServer.class.getResourceAsStream("/com/bralador/stubserver/store/memo.apk")) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(FileLib.getDeployDir(), "memo.apk").toPath()));
		}
		assertEquals("1.2", new EnvManager().initStoreProperties(FileLib.getDeployDir(), "memo"));
	}

	@Test
	public void aPaidProductThatWasNotBoughtIsNotDownloaded() throws Exception {
		// Setting the market address in the engine info replaces the Store server screen, and the
		// product_id extra opens that product's detail directly.
		new MbizHashInfo().getEngine().setMarketAddress(m_store.getUrl());
		Intent intent = LauncherShell.intent(NavigationManager.VIEW_STATE_STORE);
		intent.putExtra("product_id", "P1002");
		MenuFileActivity activity = LauncherShell.start(intent);
		LauncherShell.waitFor(() -> find(LauncherShell.content(activity).getView(), Button.class, null).hasOnClickListeners());
		// Dialogs shown while starting are dropped, so the wait below sees only the one the click
		// opens.
		ShadowDialog.reset();

		find(LauncherShell.content(activity).getView(), Button.class, null).performClick();
		LauncherShell.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.TextViewMessage) != null);

		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.TextViewMessage);
		// The not-bought message is shown, no installer starts, and ledger.apk is not written.
		assertEquals(activity.getString(R.string.msg_productactivity_6), message.getText().toString().trim());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertFalse(new File(FileLib.getDeployDir(), "ledger.apk").exists());
	}

	@Test
	public void afterTheStoreLoginAPostedReviewIsListed() throws Exception {
		new MbizHashInfo().getEngine().setMarketAddress(m_store.getUrl());
		Intent intent = LauncherShell.intent(NavigationManager.VIEW_STATE_STORE);
		intent.putExtra("product_id", "P1001");
		MenuFileActivity activity = LauncherShell.start(intent);
		LauncherShell.waitFor(() -> find(LauncherShell.content(activity).getView(), TextView.class, "Memo Pad") != null);
		View detail = LauncherShell.content(activity).getView();
		// This label opens the review list, which already holds a review from the catalogue.
		find(detail, TextView.class, activity.getString(R.string.store_app_detail_msg_2)).performClick();
		LauncherShell.waitFor(() -> find(detail, TextView.class, "Quick to open, easy to find a note.") != null);

		// Writing a review first asks for the store login.
		find(detail, TextView.class, activity.getString(R.string.store_app_detail_msg_13)).performClick();
		LauncherShell.storeLogin("minsu", "minsu123");
		LauncherShell.waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Spinner.class, null) != null);
		View posting = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		find(posting, Spinner.class, null).setSelection(9);		// 5.0
		find(posting, EditText.class, null).setText("Clear and quick.");
		// The condition already holds, so the loop exits at once and the looper is idled once
		// more, letting the rating selection be handled before the posting button is clicked.
		LauncherShell.waitFor(() -> true);
		find(posting, Button.class, activity.getString(R.string.msg_msgBox_2)).performClick();
		LauncherShell.waitFor(() -> LauncherShell.texts(ShadowDialog.getLatestDialog()).contains("Your review is posted."));

		find(detail, TextView.class, activity.getString(R.string.store_app_detail_msg_2)).performClick();
		// Reopening the reviews lists the new text, with its author shown as "1minsu": the id with
		// the prefix the app adds at login.
		LauncherShell.waitFor(() -> find(detail, TextView.class, "Clear and quick.") != null);
		assertNotNull(find(detail, TextView.class, "1minsu"));
	}

	@Test
	public void myRoomShowsTheLoggedInUserAndTheCountsOfHisStores() throws Exception {
		new MbizHashInfo().getEngine().setMarketAddress(m_store.getUrl());
		// The test market address is set as well, since My room also counts test apps.
		new MbizHashInfo().getEngine().setTestMarketAddress(m_store.getUrl());
		MenuFileActivity activity = LauncherShell.start(NavigationManager.VIEW_STATE_STORE);
		LauncherShell.waitFor(() -> activity.findViewById(R.id.ll_new_lib_list) != null
				&& ((ViewGroup) activity.findViewById(R.id.ll_new_lib_list)).getChildCount() > 0);

		activity.findViewById(R.id.btn_my_room).performClick();
		LauncherShell.storeLogin("minsu", "minsu123");
		LauncherShell.waitFor(() -> activity.findViewById(R.id.sv_main_view).getVisibility() == View.VISIBLE);

		// The user's name with the suffix string, the mail and the phone come from the catalogue;
		// each of the three counts reads "1 " plus the unit string.
		assertEquals("Minsu Kim" + activity.getString(R.string.myroom_msg_18), ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
		assertEquals("minsu@example.com", ((TextView) activity.findViewById(R.id.tv_user_mail)).getText().toString());
		assertEquals("010-2345-6789", ((TextView) activity.findViewById(R.id.tv_user_phone)).getText().toString());
		String strOne = "1 " + activity.getString(R.string.myroom_msg_17);
		assertEquals(strOne, ((TextView) activity.findViewById(R.id.tv_joined_store_cnt)).getText().toString());
		assertEquals(strOne, ((TextView) activity.findViewById(R.id.tv_opened_store_cnt)).getText().toString());
		assertEquals(strOne, ((TextView) activity.findViewById(R.id.tv_test_app_cnt)).getText().toString());
	}

	@Test
	public void anInstalledProductOffersAnUpdateOnlyWhenTheStoreHasANewerVersion() throws Exception {
		// A fake installed package with the product's label lets the detail compare the installed
		// version with the store's.
		PackageInfo info = new PackageInfo();
		info.packageName = "com.bralador.modelexecutor80.memo";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.nonLocalizedLabel = "Memo Pad";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		FileLib.checkExecutionDirectory(RuntimeEnvironment.getApplication());

		// The store properties first record the same version and then an older one: the same
		// version shows the disabled installed label, and the older one shows the enabled update
		// label.
		for (String strInstalledVersion : new String[] { "1.2", "1.0" }) {		// the store has 1.2
			new EnvManager().saveStoreProperties(FileLib.getDeployDir(), "store.properties", info.packageName, strInstalledVersion);
			// Set again in each round, because LauncherShell.reset at the end of the round clears
			// the engine info.
			new MbizHashInfo().getEngine().setMarketAddress(m_store.getUrl());
			Intent intent = LauncherShell.intent(NavigationManager.VIEW_STATE_STORE);
			intent.putExtra("product_id", "P1001");
			MenuFileActivity activity = LauncherShell.start(intent);
			// The price button's text is filled after the detail loads, so the wait lasts until
			// the text is non-empty.
			LauncherShell.waitFor(() -> find(LauncherShell.content(activity).getView(), Button.class, null) != null
					&& !find(LauncherShell.content(activity).getView(), Button.class, null).getText().toString().isEmpty());

			Button price = find(LauncherShell.content(activity).getView(), Button.class, null);
			if (strInstalledVersion.equals("1.2")) {
				assertEquals(activity.getString(R.string.msg_marketactivity_4), price.getText().toString());
				assertFalse(price.isEnabled());
			} else {
				assertEquals(activity.getString(R.string.msg_marketactivity_5), price.getText().toString());
				assertTrue(price.isEnabled());
			}
			LauncherShell.reset();
		}
	}

	@Test
	public void aStoreThatDoesNotAnswerTheMainListsIsReported() throws Exception {
		// A second server with no store routes, closed when the test ends.
		try (StubServer silent = new StubServer(0)) {
			new MbizHashInfo().getEngine().setMarketAddress(silent.getUrl());
			MenuFileActivity activity = LauncherShell.start(NavigationManager.VIEW_STATE_STORE);
			String strMessage = activity.getString(R.string.msg_marketactivity_10);
			LauncherShell.waitFor(() -> ShadowDialog.getLatestDialog() != null
					&& LauncherShell.texts(ShadowDialog.getLatestDialog()).contains(strMessage));

			// The main-list failure shows one dialog holding both the caution title and the
			// no-answer message.
			assertTrue(LauncherShell.texts(ShadowDialog.getLatestDialog()).contains(activity.getString(R.string.msg_caution)));
			assertTrue(LauncherShell.texts(ShadowDialog.getLatestDialog()).contains(strMessage));
		}
	}

	@Test
	public void aStoreThatDoesNotAnswerASearchIsReported() throws Exception {
		try (StubServer silent = new StubServer(0)) {
			new MbizHashInfo().getEngine().setMarketAddress(silent.getUrl());
			MenuFileActivity activity = LauncherShell.start(NavigationManager.VIEW_STATE_STORE);
			// The same failure dialog is already shown at start; resetting lets the wait below
			// find only the one the search opens.
			ShadowDialog.reset();

			((EditText) activity.findViewById(R.id.et_titlebar_search_key)).setText("memo");
			activity.findViewById(R.id.imgbtn_titlebar_search).performClick();
			LauncherShell.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null
					&& ShadowAlertDialog.getLatestDialog().findViewById(R.id.TextViewMessage) != null);

			// The search still switches to the result fragment before it reports the failure.
			assertTrue(LauncherShell.content(activity) instanceof CategoryFragment);
			String strMessage = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TextViewMessage)).getText().toString();
			assertEquals(activity.getString(R.string.msg_marketactivity_10), strMessage.trim());
		}
	}

	/** Recreates the shell (as a configuration change or a restore after process death does) and waits until it shows what it is expected to. */
	private static MenuFileActivity recreate(ActivityController<MenuFileActivity> controller, Predicate<MenuFileActivity> shown) throws InterruptedException {
		// recreate replaces the activity, so get() is read after it; the assertion is needed
		// because waitFor does not fail when it runs out of time.
		controller.recreate();
		MenuFileActivity activity = controller.get();
		LauncherShell.waitFor(() -> shown.test(activity));
		assertTrue(shown.test(activity));
		return activity;
	}

	private static boolean storeListed(MenuFileActivity activity) {
		return LauncherShell.content(activity) instanceof StoreFragment && activity.findViewById(R.id.ll_new_lib_list) != null
				&& ((ViewGroup) activity.findViewById(R.id.ll_new_lib_list)).getChildCount() > 0;
	}

	@Test
	public void theShellOpensAgainWhenItIsRecreatedOnAStoreScreen() throws Exception {
		new MbizHashInfo().getEngine().setMarketAddress(m_store.getUrl());
		new MbizHashInfo().getEngine().setTestMarketAddress(m_store.getUrl());
		Intent intent = LauncherShell.intent(NavigationManager.VIEW_STATE_STORE);
		intent.putExtra("product_id", "P1001");
		// Built without LauncherShell.start, so the init flag is cleared here by hand.
		MenuFileActivity.s_bInit = false;
		Predicate<MenuFileActivity> detailShown = a -> LauncherShell.content(a) instanceof AppDetailFragment
				&& find(LauncherShell.content(a).getView(), TextView.class, "Memo Pad") != null;
		ActivityController<MenuFileActivity> detail = Robolectric.buildActivity(MenuFileActivity.class, intent).setup();
		LauncherShell.waitFor(() -> detailShown.test(detail.get()));
		recreate(detail, detailShown);		// on an app detail
		// The detail shell is taken down before a second shell is built on the store's main lists.
		detail.pause().stop().destroy();

		ActivityController<MenuFileActivity> store = Robolectric.buildActivity(MenuFileActivity.class, LauncherShell.intent(NavigationManager.VIEW_STATE_STORE)).setup();
		LauncherShell.waitFor(() -> storeListed(store.get()));
		MenuFileActivity activity = recreate(store, StoreFragmentTest::storeListed);		// on the store's main lists
		activity.findViewById(R.id.btn_my_room).performClick();
		LauncherShell.storeLogin("minsu", "minsu123");
		LauncherShell.waitFor(() -> activity.findViewById(R.id.sv_main_view).getVisibility() == View.VISIBLE);
		// Opens My room's test app list; recreating there must bring the shell back to the store's
		// main lists.
		activity.findViewById(R.id.btn_test_app).performClick();
		LauncherShell.waitFor(() -> LauncherShell.content(activity) instanceof MyRoomAppListFragment);
		recreate(store, StoreFragmentTest::storeListed);		// on My room's list of test apps, My room under it
	}
}
