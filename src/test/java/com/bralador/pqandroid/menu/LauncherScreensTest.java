package com.bralador.pqandroid.menu;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bralador.pqandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher's start screens inflate with the views, of the classes, that MenuFileActivity and
 * NavigationManager look up and cast (the consent screens are covered by PermissionStartActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherScreensTest
{
	@Test
	public void startScreensHoldTheViewsTheLauncherCasts()
	{
		LayoutInflater objInflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

		for (int nLayout : new int[] { R.layout.app_start_layout, R.layout.launcher_start_layout }) {
			View objStart = objInflater.inflate(nLayout, null);
			assertTrue(objStart.findViewById(R.id.applogo) instanceof ImageView);
			assertTrue(objStart.findViewById(R.id.LinearLayoutMain) instanceof LinearLayout);
		}

		View objShell = objInflater.inflate(R.layout.menufile_activity, null);
		assertTrue(objShell.findViewById(R.id.menufile_navibar) instanceof RelativeLayout);
		assertTrue(objShell.findViewById(R.id.ll_main_contents_fragment) != null);

		View objNavibar = objInflater.inflate(R.layout.launcher_navibar, null);
		for (int nId : new int[] { R.id.rl_btn_navibar_lib, R.id.rl_btn_navibar_app_store,
				R.id.rl_btn_navibar_mebership_store, R.id.rl_btn_navibar_config }) {
			assertTrue(objNavibar.findViewById(nId) instanceof RelativeLayout);
		}
	}
}
