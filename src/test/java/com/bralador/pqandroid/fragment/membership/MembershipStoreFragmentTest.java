package com.bralador.pqandroid.fragment.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralador.pqandroid.LauncherShell;
import com.bralador.pqandroid.LocalServer;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.fragment.NavigationManager;
import com.bralador.pqandroid.license.RefusingLicenseServer;
import com.bralador.pqandroid.menu.MbizHashInfo;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqandroid.store.entity.StoreProduct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Membership tab: the store login, then the membership stores of the user, then the apps of the
 * chosen store, all from the store server.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipStoreFragmentTest {
	private RefusingLicenseServer m_licenseServer;
	private LocalServer m_store;

	@Before
	public void startServers() throws Exception {
		m_licenseServer = new RefusingLicenseServer();
		m_store = new LocalServer();
		new MbizHashInfo().getEngine().setMarketAddress(m_store.getUrl());
	}

	@After
	public void tearDown() throws Exception {
		m_store.close();
		m_licenseServer.close();
		LauncherShell.reset();
	}

	/** Waits for the store login dialog of the Membership tab and signs in with it. */
	private static void signIn() throws InterruptedException {
		LauncherShell.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.login_id) != null);
		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.login_id)).setText("user01");
		((EditText) login.findViewById(R.id.login_pwd)).setText("secret");
		login.findViewById(R.id.ButtonPositive).performClick();
	}

	@Test
	public void afterTheStoreLoginTheChosenMembershipStoreShowsItsApps() throws Exception {
		m_store.answer("sn=li", "OK").answer("ServiceName=getKey", "7").answer("ServiceName=login", "Y");
		m_store.table("MemberList/", LocalServer.table(new String[] { "MARKET_ID", "MARKET_NAME", "MARKET_KEY", "ADMIN_ID",
				"OPENDAY", "USERS", "APPS" }, new Object[] { "M01", "Club", "K1", "admin01", "20240101", "12", "1" }));
		m_store.table("MemberList/M01", LocalServer.table(new String[] { "SITEM_CODE", "ITEM_NAME", "SALES_PRICE" },
				new Object[] { "P200", "Club app", "0" }));
		MenuFileActivity activity = LauncherShell.start(NavigationManager.VIEW_STATE_MEMBERSHIP_STORE);

		signIn();
		LauncherShell.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_membership_list) != null);
		assertTrue(activity.getEnvironmentInfo().isStoreLogin());
		ListView stores = ShadowDialog.getLatestDialog().findViewById(R.id.lv_membership_list);
		assertEquals(1, stores.getAdapter().getCount());

		shadowOf(stores).performItemClick(0);
		ListView apps = activity.findViewById(R.id.lv_app_list);
		LauncherShell.waitFor(() -> apps.getAdapter() != null && apps.getAdapter().getCount() > 0);

		assertEquals("Club", ((TextView) activity.findViewById(R.id.tv_titlebar_membership_name)).getText().toString());
		assertEquals("admin01", ((TextView) activity.findViewById(R.id.tv_admin_id)).getText().toString());
		assertEquals("Club app", ((StoreProduct) apps.getAdapter().getItem(0)).getProductName());
	}

	@Test
	public void aRefusedStoreLoginIsReportedAndNoStoreIsAsked() throws Exception {
		m_store.answer("sn=li", "OK").answer("ServiceName=getKey", "7").answer("ServiceName=login", "N");
		MenuFileActivity activity = LauncherShell.start(NavigationManager.VIEW_STATE_MEMBERSHIP_STORE);

		signIn();
		LauncherShell.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.TextViewMessage) != null);

		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.TextViewMessage);
		assertEquals(activity.getString(R.string.msg_showlogindialog_3), message.getText().toString().trim());
		assertFalse(activity.getEnvironmentInfo().isStoreLogin());
		assertFalse(m_store.getRequests().toString().contains("sn=list"));
	}
}
