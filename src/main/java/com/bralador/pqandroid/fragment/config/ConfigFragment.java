/*
 * Builds the settings menu screen: onCreateView inflates the layout, wires the back button and
 * each settings row to NavigationManager, reports its navigation state to the hosting
 * MenuFileActivity, then checks for a launcher update. The update result travels as a Message
 * through a Handler whose handleMessage stores the flag in LauncherDefine and, when it is true,
 * shows a rounded blue notice. The hosting activity must be a MenuFileActivity, since it is cast
 * without a check and supplies the navigation manager and environment info.
 */
package com.bralador.pqandroid.fragment.config;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.LauncherDefine;
import com.bralador.pqandroid.environment.EngineUpdater;
import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqandroid.fragment.NavigationManager;
import com.bralador.pqandroid.menu.MenuFileActivity;

public class ConfigFragment extends Fragment {
	/**
	 * Value handed to changeNaviBarState when this screen opens; several row numbers in
	 * init_configBtn match the VIEW_STATE of the fragment they lead to, such as 7 in
	 * DbServerFragment.
	 */
	private static final int VIEW_STATE = 4;

	MenuFileActivity m_mainActivity;
    View m_configFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		m_mainActivity = (MenuFileActivity)getActivity();
		m_configFragment = inflater.inflate(R.layout.fragment_config, container, false);
		ImageButton btnBack = m_configFragment.findViewById(R.id.btn_titlebar_back);
		m_mainActivity.initBackBtn(btnBack);
		// Must follow the inflate, since the row lookups read m_configFragment.
		init_configBtn();
		m_mainActivity.changeNaviBarState(VIEW_STATE);
		openNewUpdateCheckThread();
		return m_configFragment;
	}

	/**
	 * Binds each settings row to a content number from 5 to 11 through
	 * initChangingMainContentsBtn, always with null and false as the last two arguments.
	 */
	private void init_configBtn() {
		NavigationManager navigationManager = m_mainActivity.getNavigationManager();

		RelativeLayout btn_update = (RelativeLayout) m_configFragment.findViewById(R.id.rl_btn_config_update);
		navigationManager.initChangingMainContentsBtn(btn_update, 5, null, false);

		RelativeLayout btn_license = (RelativeLayout) m_configFragment.findViewById(R.id.rl_btn_config_license);
		// 일본은 메뉴에서 라이센스 제거
		if( LocaleManager.getInstance().isJapaness() ){
			// A hidden row gets no navigation binding at all.
			btn_license.setVisibility(View.GONE);
		}
		else {
			navigationManager.initChangingMainContentsBtn(btn_license, 6, null, false);
		}

		RelativeLayout btn_dbServer = (RelativeLayout) m_configFragment.findViewById(R.id.rl_btn_config_db_server);
		navigationManager.initChangingMainContentsBtn(btn_dbServer, 7, null, false);

		RelativeLayout btn_storeServer = (RelativeLayout) m_configFragment.findViewById(R.id.rl_btn_config_sotre_server);
		navigationManager.initChangingMainContentsBtn(btn_storeServer, 8, null, false);

		RelativeLayout btn_dev = (RelativeLayout) m_configFragment.findViewById(R.id.rl_btn_config_dev);
		navigationManager.initChangingMainContentsBtn(btn_dev, 9, null, false);

		RelativeLayout btn_appFileManager = (RelativeLayout) m_configFragment.findViewById(R.id.rl_btn_config_app_file_manager);
		navigationManager.initChangingMainContentsBtn(btn_appFileManager, 10, null, false);

		RelativeLayout btn_appScreen = (RelativeLayout) m_configFragment.findViewById(R.id.rl_btn_config_app_screen);
		navigationManager.initChangingMainContentsBtn(btn_appScreen, 11, null, false);
	}

	private void openNewUpdateCheckThread() {
		// Created on the thread running onCreateView, so handleMessage runs there too and may
		// touch views.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The Runnable sends 1 for an update and 0 otherwise, so any positive what counts
				// as an update.
				boolean hasNewUpdate = (msg.what > 0)? true : false;
				LauncherDefine.setHasLauncherUpdate(hasNewUpdate);
				alertNewUpdate(hasNewUpdate);
			}
		};

		// onCreateView runs on the UI thread, so runOnUiThread executes this Runnable at once; the
		// Handler message it sends is queued and handled after the view has been returned.
		m_mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				EngineUpdater tableUpdater = new EngineUpdater(m_mainActivity.getApplicationContext(), m_mainActivity.getEnvironmentInfo());
				boolean hasNewUpdate = tableUpdater.hasLauncherUpdate();
				if(hasNewUpdate)
					handler.sendEmptyMessage(1);
				else
					handler.sendEmptyMessage(0);
			}
		});
	}

	private void alertNewUpdate(boolean hasNewUpdate){
		// With no update nothing changes, so the notice keeps whatever visibility the layout gives
		// it; past this check the ternary always yields VISIBLE.
		if(!hasNewUpdate)
			return;
		TextView v_tvUpdateNotice = (TextView) m_configFragment.findViewById(R.id.tv_new_update_notice);
		v_tvUpdateNotice.setVisibility(hasNewUpdate ? View.VISIBLE : View.GONE);

		// The background is built in code: a rectangle filled with launcher_blue and rounded by
		// the launcher_config_update_notice_conner dimension.
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.RECTANGLE);
		shape.setColor(getResources().getColor(R.color.launcher_blue));
		shape.setCornerRadius(getResources().getDimension(R.dimen.launcher_config_update_notice_conner));
		v_tvUpdateNotice.setBackgroundDrawable(shape);
	}
}
