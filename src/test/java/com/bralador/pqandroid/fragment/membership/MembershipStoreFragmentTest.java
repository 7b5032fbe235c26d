/*
 * Drives the Membership tab through the launcher shell against a local StubServer that has the
 * store routes registered, with the engine's market address set to that server's URL. Each test
 * starts the shell on the membership store view, logs in to the store, then reads the dialogs and
 * views the login leaves behind. An accepted login must show the user's membership stores in a
 * dialog and, once one is picked, that store's name, admin and apps on screen. A refused login
 * must show the login error and leave the store logged out. Both servers are closed and the shell
 * is reset after each test.
 */
package com.bralador.pqandroid.fragment.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.bralador.pqandroid.LauncherShell;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.fragment.NavigationManager;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Membership tab with the store server stand-in (StoreServer): the store login, then the
 * membership stores of the user, then the apps of the chosen store.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipStoreFragmentTest {
	private RefusingLicenseServer m_licenseServer;
	private StubServer m_store;

	@Before
	public void startServers() throws Exception {
		m_licenseServer = new RefusingLicenseServer();
		// The server is built first because both the store registration and the market address
		// below need it or its URL.
		m_store = new StubServer(0);
		StoreServer.register(m_store);
		new MbizHashInfo().getEngine().setMarketAddress(m_store.getUrl());
	}

	@After
	public void tearDown() throws Exception {
		m_store.close();
		m_licenseServer.close();
		// The shell is reset after the servers close so one test's activity and store login do not
		// carry into the next.
		LauncherShell.reset();
	}

	@Test
	public void afterTheStoreLoginTheChosenMembershipStoreShowsItsApps() throws Exception {
		MenuFileActivity activity = LauncherShell.start(NavigationManager.VIEW_STATE_MEMBERSHIP_STORE);

		LauncherShell.storeLogin("minsu", "minsu123");
		// The store list arrives after the login call returns, in a dialog, so the test polls
		// until that dialog holds the membership list before reading it.
		LauncherShell.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_membership_list) != null);
		assertTrue(activity.getEnvironmentInfo().isStoreLogin());
		ListView stores = ShadowDialog.getLatestDialog().findViewById(R.id.lv_membership_list);
		// The account given here has two membership stores, one joined and one opened, so the
		// dialog lists 2 rows.
		assertEquals(2, stores.getAdapter().getCount());		// joined Bralasoft Club, opened Study Group

		shadowOf(stores).performItemClick(0);
		ListView apps = activity.findViewById(R.id.lv_app_list);
		// Clicking the first store loads its apps after the click returns, so the wait ends only
		// once the list has an adapter with at least one row.
		LauncherShell.waitFor(() -> apps.getAdapter() != null && apps.getAdapter().getCount() > 0);

		assertEquals("Bralasoft Club", ((TextView) activity.findViewById(R.id.tv_titlebar_membership_name)).getText().toString());
		assertEquals("1jiwoo", ((TextView) activity.findViewById(R.id.tv_admin_id)).getText().toString());
		// The first store's title bar and admin id are read from the activity, and its two apps
		// come back in order as StoreProduct rows.
		assertEquals(2, apps.getAdapter().getCount());
		assertEquals("Word Quiz", ((StoreProduct) apps.getAdapter().getItem(0)).getProductName());
		assertEquals("Memo Pad", ((StoreProduct) apps.getAdapter().getItem(1)).getProductName());
	}

	@Test
	public void aRefusedStoreLoginIsReportedAndNoStoreIsShown() throws Exception {
		MenuFileActivity activity = LauncherShell.start(NavigationManager.VIEW_STATE_MEMBERSHIP_STORE);

		LauncherShell.storeLogin("minsu", "wrong password");
		// A refused login shows a message dialog instead of the store list, so the wait looks for
		// its message view.
		LauncherShell.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.TextViewMessage) != null);

		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.TextViewMessage);
		assertEquals(activity.getString(R.string.msg_showlogindialog_3), message.getText().toString().trim());
		assertFalse(activity.getEnvironmentInfo().isStoreLogin());
		// Either the app list was never inflated or it has no adapter; both mean no store was
		// opened.
		assertTrue(activity.findViewById(R.id.lv_app_list) == null || ((ListView) activity.findViewById(R.id.lv_app_list)).getAdapter() == null);
	}
}
