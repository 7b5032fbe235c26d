package com.bralador.pqandroid.fragment.store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bralador.pqandroid.LocalServer;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.license.RefusingLicenseServer;
import com.bralador.pqandroid.menu.MenuFileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StoreFragmentTest {
	@After
	public void tearDown() { MenuFileActivity.s_bInit = false; }

	static void waitFor(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Fragment content(MenuFileActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.ll_main_contents_fragment);
	}

	@Test
	public void explore() throws Exception {
		String[] cols = { "SITEM_CODE", "ITEM_NAME", "SALES_PRICE", "ITEM_GROUP", "SELLER_ID", "DOWNLOAD_URL", "VERSION", "ITEM_SUMMARY" };
		try (RefusingLicenseServer lic = new RefusingLicenseServer(); LocalServer store = new LocalServer()) {
			store.table("ProductList", LocalServer.table(cols, new Object[] { "P100", "Shop", "0", "102", "seller01", "shop.apk$shop.apk$x", "1.0", "A shop" }));
			com.bralador.pqbos.service.MarketService.initMarketService(store.getUrl()+"/ups/", "", true);
			com.bralador.pqbos.service.MarketService.setUseStore(true);
			com.bralador.apserver.common.db.data.JBinDataTable t = com.bralador.pqbos.service.MarketService.getStoreList("ProductList", "", "", "", "", "0", "", "", false);
			System.out.println("TABLE " + t + " " + (t == null ? -1 : t.rowCount));
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuFileActivity.class);
			intent.putExtra("StartFragment", 4);
			MenuFileActivity activity = Robolectric.buildActivity(MenuFileActivity.class, intent).create().start().resume().get();
			waitFor(() -> content(activity) != null);
			System.out.println("DIALOG " + ShadowDialog.getLatestDialog());
			ShadowDialog.getLatestDialog().dismiss();
			System.out.println("CONTENT " + content(activity));
			activity.findViewById(R.id.rl_btn_config_sotre_server).performClick();
			waitFor(() -> content(activity) instanceof com.bralador.pqandroid.fragment.config.StoreServerFragment);
			System.out.println("CONTENT " + content(activity));
			((EditText) activity.findViewById(R.id.serverurl_edit)).setText(store.getUrl());
			activity.onBackPressed();
			waitFor(() -> content(activity) instanceof com.bralador.pqandroid.fragment.config.ConfigFragment);
			System.out.println("CONTENT " + content(activity));
			activity.findViewById(R.id.rl_btn_navibar_app_store).performClick();
			waitFor(() -> content(activity) instanceof StoreFragment);
			waitFor(() -> ((ViewGroup) activity.findViewById(R.id.ll_new_lib_list)) != null && ((ViewGroup) activity.findViewById(R.id.ll_new_lib_list)).getChildCount() > 0);
			System.out.println("REQ " + store.getRequests());
			ViewGroup list = activity.findViewById(R.id.ll_new_lib_list);
			System.out.println("LIST " + list.getChildCount());
			View row = list.getChildAt(0);
			System.out.println("NAME " + ((TextView) row.findViewById(R.id.tv_lib_name)).getText());
			Object[] detail = new Object[28];
			java.util.Arrays.fill(detail, "");
			detail[0] = "Shop"; detail[2] = "0"; detail[3] = "seller01"; detail[8] = "dl/shop$shop.apk$1"; detail[17] = "102"; detail[18] = "1.0";
			String[] dcols = new String[28];
			for (int i = 0; i < 28; i++) dcols[i] = "C" + i;
			store.table("ProductDetail", LocalServer.table(dcols, detail));
			store.answer("sn=dlx", "APKDATA");
			row.performClick();
			waitFor(() -> content(activity) instanceof AppDetailFragment);
			waitFor(() -> store.getRequests().size() > 6);
			System.out.println("REQ " + store.getRequests());
			android.widget.Button price = null;
			java.util.ArrayDeque<View> q = new java.util.ArrayDeque<>(); q.add(content(activity).getView());
			while (!q.isEmpty()) { View v = q.poll(); if (v instanceof android.widget.Button) { System.out.println("BUTTON " + ((android.widget.Button) v).getText()); price = (android.widget.Button) v; } if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) q.add(((ViewGroup) v).getChildAt(i)); }
			org.robolectric.shadows.ShadowLog.stream = System.out;
			System.out.println("EXT " + android.os.Environment.getExternalStorageDirectory() + " " + activity.getExternalFilesDir(null) + " " + activity.getFilesDir());
			price.performClick();
			waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
			System.out.println("REQ " + store.getRequests());
			System.out.println("FILES " + java.util.Arrays.toString(com.bralador.lib.library.FileLib.getDeployDir().list()));
			System.out.println("NEXT " + shadowOf(activity).peekNextStartedActivityForResult().intent);
			System.out.println("FILES " + java.util.Arrays.toString(com.bralador.lib.library.FileLib.getDeployDir().list()));
		}
	}
}
