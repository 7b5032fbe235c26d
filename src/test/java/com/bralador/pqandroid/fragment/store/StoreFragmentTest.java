package com.bralador.pqandroid.fragment.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.LauncherShell;
import com.bralador.pqandroid.LocalServer;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.environment.EnvManager;
import com.bralador.pqandroid.fragment.NavigationManager;
import com.bralador.pqandroid.fragment.config.ConfigFragment;
import com.bralador.pqandroid.fragment.config.StoreServerFragment;
import com.bralador.pqandroid.license.RefusingLicenseServer;
import com.bralador.pqandroid.menu.MbizHashInfo;
import com.bralador.pqandroid.menu.MenuFileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The Store tab fetches its products from the store server set in Config, and a chosen product is
 * downloaded into the deploy folder and handed to the system installer.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreFragmentTest {
	private static final String[] LIST_COLUMNS = { "SITEM_CODE", "ITEM_NAME", "SALES_PRICE", "ITEM_GROUP", "SELLER_ID",
			"DOWNLOAD_URL", "VERSION" };

	private RefusingLicenseServer m_licenseServer;
	private LocalServer m_store;

	@Before
	public void startServers() throws Exception {
		m_licenseServer = new RefusingLicenseServer();
		m_store = new LocalServer();
	}

	@After
	public void tearDown() throws Exception {
		m_store.close();
		m_licenseServer.close();
		LauncherShell.reset();
	}

	/** The product detail row as AppDetailFragment reads it by index. */
	private void answerDetail(String strVersion) {
		Object[] arRow = new Object[28];
		String[] astrColumns = new String[28];
		for (int i = 0; i < arRow.length; i++) {
			arRow[i] = "";
			astrColumns[i] = "C" + i;
		}
		arRow[0] = "Shop";
		arRow[2] = "0";
		arRow[3] = "seller01";
		arRow[8] = "dl/shop$shop.apk$1";
		arRow[17] = "102";
		arRow[18] = strVersion;
		m_store.table("ProductDetail", LocalServer.table(astrColumns, arRow));
	}

	private static Button priceButton(View view) {
		if (view instanceof Button)
			return (Button) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button button = priceButton(((ViewGroup) view).getChildAt(i));
			if (button != null)
				return button;
		}
		return null;
	}

	@Test
	public void aProductOfTheStoreSetInConfigIsDownloadedAndHandedToTheInstaller() throws Exception {
		m_store.table("ProductList", LocalServer.table(LIST_COLUMNS,
				new Object[] { "P100", "Shop", "0", "102", "seller01", "dl/shop$shop.apk$1", "1.0" }));
		answerDetail("1.0");
		m_store.answer("sn=dlx&pid=P100&fn=shop.apk", "APK-BYTES");
		MenuFileActivity activity = LauncherShell.start(NavigationManager.VIEW_STATE_CONFIG);

		activity.findViewById(R.id.rl_btn_config_sotre_server).performClick();
		LauncherShell.waitFor(() -> LauncherShell.content(activity) instanceof StoreServerFragment);
		((EditText) activity.findViewById(R.id.serverurl_edit)).setText(m_store.getUrl());
		activity.onBackPressed();
		LauncherShell.waitFor(() -> LauncherShell.content(activity) instanceof ConfigFragment);

		activity.findViewById(R.id.rl_btn_navibar_app_store).performClick();
		LauncherShell.waitFor(() -> {
			ViewGroup list = activity.findViewById(R.id.ll_new_lib_list);
			return list != null && list.getChildCount() > 0;
		});
		View product = ((ViewGroup) activity.findViewById(R.id.ll_new_lib_list)).getChildAt(0);
		assertEquals("Shop", ((TextView) product.findViewById(R.id.tv_lib_name)).getText().toString());
		assertEquals(activity.getString(R.string.store_fragment_category_4),
				((TextView) product.findViewById(R.id.tv_lib_category)).getText().toString());

		product.performClick();
		LauncherShell.waitFor(() -> LauncherShell.content(activity) instanceof AppDetailFragment
				&& priceButton(LauncherShell.content(activity).getView()) != null
				&& priceButton(LauncherShell.content(activity).getView()).hasOnClickListeners());
		Button download = priceButton(LauncherShell.content(activity).getView());
		assertEquals(activity.getString(R.string.lay_download), download.getText().toString());
		ShadowActivity shadow = shadowOf(activity);
		download.performClick();
		LauncherShell.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);

		File apk = new File(FileLib.getDeployDir(), "shop.apk");
		assertEquals("APK-BYTES", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
		ShadowActivity.IntentForResult install = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.intent.getAction());
		assertEquals(27, install.requestCode);
		assertEquals("com.bralador.pqandroid.fileprovider", install.intent.getData().getAuthority());
		assertTrue(m_store.getRequests().get(m_store.getRequests().size() - 1).startsWith("/ups/mbizstore.do?sn=dlx"));
		assertEquals("1.0", new EnvManager().initStoreProperties(FileLib.getDeployDir(), "shop"));
	}

	@Test
	public void anInstalledProductOffersAnUpdateOnlyWhenTheStoreHasANewerVersion() throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.bralador.modelexecutor80.shop";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.nonLocalizedLabel = "Shop";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		FileLib.checkExecutionDirectory(RuntimeEnvironment.getApplication());
		new EnvManager().saveStoreProperties(FileLib.getDeployDir(), "store.properties", info.packageName, "1.0");

		for (String strStoreVersion : new String[] { "1.0", "1.5" }) {
			answerDetail(strStoreVersion);
			new MbizHashInfo().getEngine().setMarketAddress(m_store.getUrl());
			Intent intent = LauncherShell.intent(NavigationManager.VIEW_STATE_STORE);
			intent.putExtra("product_id", "P100");
			MenuFileActivity activity = LauncherShell.start(intent);
			LauncherShell.waitFor(() -> priceButton(LauncherShell.content(activity).getView()) != null
					&& !priceButton(LauncherShell.content(activity).getView()).getText().toString().isEmpty());

			Button price = priceButton(LauncherShell.content(activity).getView());
			if (strStoreVersion.equals("1.0")) {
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
	public void aStoreThatDoesNotAnswerASearchIsReported() throws Exception {
		new MbizHashInfo().getEngine().setMarketAddress(m_store.getUrl());
		MenuFileActivity activity = LauncherShell.start(NavigationManager.VIEW_STATE_STORE);
		ShadowDialog.reset();

		((EditText) activity.findViewById(R.id.et_titlebar_search_key)).setText("shop");
		activity.findViewById(R.id.imgbtn_titlebar_search).performClick();
		LauncherShell.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null
				&& ShadowAlertDialog.getLatestDialog().findViewById(R.id.TextViewMessage) != null);

		assertTrue(LauncherShell.content(activity) instanceof CategoryFragment);
		String strMessage = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TextViewMessage)).getText().toString();
		assertEquals(activity.getString(R.string.msg_marketactivity_10), strMessage.trim());
		assertTrue(Arrays.toString(m_store.getRequests().toArray()).contains("mbizstore.do?sn=list"));
	}
}
