/*
 * Builds the launcher's navigation bar and maps integer view states to content fragments.
 * initNavigationBar inflates the bar and wires each button in one of two ways. In model mode a
 * button launches MenuFileActivity with the target state as an extra. Otherwise it swaps fragments
 * in place through changeMainContentsView, which works only when the owning activity is a
 * MenuFileActivity. The current state is written only by changeNaviBarState, which also moves the
 * highlight between buttons, and changeMainContentsView reads it to skip reloading the screen
 * already shown.
 */
package com.bralador.pqandroid.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bralador.pqandroid.LauncherApplication;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqandroid.fragment.config.AppFileManagerFragment;
import com.bralador.pqandroid.fragment.config.AppScreenFragment;
import com.bralador.pqandroid.fragment.config.ConfigFragment;
import com.bralador.pqandroid.fragment.config.DbServerFragment;
import com.bralador.pqandroid.fragment.config.DevTestFragment;
import com.bralador.pqandroid.fragment.config.LicenseFragment;
import com.bralador.pqandroid.fragment.config.StoreServerFragment;
import com.bralador.pqandroid.fragment.config.UpdateFragment;
import com.bralador.pqandroid.fragment.main.LibraryFragment;
import com.bralador.pqandroid.fragment.membership.MembershipStoreFragment;
import com.bralador.pqandroid.fragment.store.AppDetailFragment;
import com.bralador.pqandroid.fragment.store.BestAppFragment;
import com.bralador.pqandroid.fragment.store.CategoryFragment;
import com.bralador.pqandroid.fragment.store.MyRoomAppListFragment;
import com.bralador.pqandroid.fragment.store.StoreFragment;
import com.bralador.pqandroid.menu.MenuFileActivity;

import java.util.HashMap;

public class NavigationManager {
	// View state
	public final static int VIEW_STATE_NONE = 0;
	/**
	 * Values 1 to 4 are the top-level bar destinations, 5 to 11 are config sub-screens, and 13 to
	 * 17 are store and membership-store sub-screens; setNavibarBtnPressed maps each sub-screen
	 * back to its top-level button.
	 */
	public final static int VIEW_STATE_LIBRARY = 1;
	public final static int VIEW_STATE_STORE = 2;
	public final static int VIEW_STATE_MEMBERSHIP_STORE = 3;
	public final static int VIEW_STATE_CONFIG = 4;
	public final static int VIEW_STATE_CONFIG_UPDATE = 5;
	public final static int VIEW_STATE_CONFIG_LICENSE = 6;
	public final static int VIEW_STATE_CONFIG_DB_SERVER = 7;
	public final static int VIEW_STATE_CONFIG_STORE_SERVER = 8;
	public final static int VIEW_STATE_CONFIG_DEV_TEST_MODE = 9;
	public final static int VIEW_STATE_CONFIG_APP_FILE_MANAGER = 10;
	public final static int VIEW_STATE_CONFIG_APP_SCREEN= 11;
	public final static int VIEW_STATE_STORE_CATEGORY= 13;
	public final static int VIEW_STATE_STORE_BEST_APP= 14;
	public final static int VIEW_STATE_STORE_APP_DETAIL = 15;
	public final static int VIEW_STATE_STORE_MY_ROOM_DETAIL = 16;
	public final static int VIEW_STATE_MEMBERSHIP_STORE_APP_DETAIL = 17;

	// Bundle key
	public final static String BUNDLE_KEY_START_FRAGMENT = "StartFragment";

	// Navibar
	private View m_objNavigationBar;
	// - Navibar 버튼
	private RelativeLayout m_rlBtnNavibar_lib;
	private RelativeLayout m_rlBtnNavibar_appStore;
	private RelativeLayout m_rlBtnNavibar_memStore;
	private RelativeLayout m_rlBtnNavibar_config;

	// 현재 view state
	private int m_viewState_cur = VIEW_STATE_NONE;
	private Activity m_objActivity;

	public NavigationManager(Activity objContext) {
		m_objNavigationBar = null;
		m_objActivity = objContext;
	}

	// 네비게이션 바 초기화
	public void initNavigationBar(boolean isModel) {
		LayoutInflater objInflater = LayoutInflater.from(LauncherApplication.getInstance().getApplicationContext());
		// Inflated with the application context and no parent, so nothing attaches it here;
		// getNavigationBar hands the view out.
		m_objNavigationBar = objInflater.inflate(R.layout.launcher_navibar, null);

		m_rlBtnNavibar_lib = (RelativeLayout) m_objNavigationBar.findViewById(R.id.rl_btn_navibar_lib);
		m_rlBtnNavibar_appStore = (RelativeLayout) m_objNavigationBar.findViewById(R.id.rl_btn_navibar_app_store);
		m_rlBtnNavibar_memStore = (RelativeLayout) m_objNavigationBar.findViewById(R.id.rl_btn_navibar_mebership_store);
		m_rlBtnNavibar_config = (RelativeLayout) m_objNavigationBar.findViewById(R.id.rl_btn_navibar_config);
		
		initChangingMainContentsBtn(m_rlBtnNavibar_lib, VIEW_STATE_LIBRARY, null, isModel);
		initChangingMainContentsBtn(m_rlBtnNavibar_appStore, VIEW_STATE_STORE, null, isModel);
		// On a Japanese locale, the membership store button is hidden and receives no click
		// listener.
		if(LocaleManager.getInstance().isJapaness())
			m_rlBtnNavibar_memStore.setVisibility(View.GONE);
		else
			initChangingMainContentsBtn(m_rlBtnNavibar_memStore, VIEW_STATE_MEMBERSHIP_STORE, null, isModel);
		initChangingMainContentsBtn(m_rlBtnNavibar_config, VIEW_STATE_CONFIG, null, isModel);
	}

	/**
	 * isModel picks the click behaviour: true opens MenuFileActivity carrying viewState, false
	 * replaces the content in this activity using viewState and extra. A null button, for example
	 * an id missing from the layout, is ignored.
	 */
	public void initChangingMainContentsBtn(final View changingBtn, final int viewState, final HashMap<String, Object> extra, boolean isModel) {
		if (changingBtn == null)
			return;

		if (isModel)
			changingBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent objIntent = new Intent(m_objActivity, MenuFileActivity.class);
					objIntent.putExtra(BUNDLE_KEY_START_FRAGMENT, viewState);
					m_objActivity.startActivity(objIntent);
				}
			});
		else
			changingBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeMainContentsView(viewState, extra);
				}
			});

	}

	public void changeMainContentsView(int newViewState, HashMap<String, Object> extra) {
		// Re-selecting the state already recorded does nothing, except
		// VIEW_STATE_STORE_APP_DETAIL, which is rebuilt each time with the new extra: current 2
		// with new 2 returns early, but current 15 with new 15 replaces again.
		if (m_viewState_cur == newViewState && m_viewState_cur != VIEW_STATE_STORE_APP_DETAIL)
			return;

		replaceMainContentsView(newViewState, extra);
	}

	private void replaceMainContentsView(int newViewState, HashMap<String, Object> extra) {
		Fragment objFragment = null;
		// The library, store and config fragments are built without extra, while the other
		// store-side screens receive it; both app-detail states share AppDetailFragment.
		switch (newViewState) {
			case VIEW_STATE_LIBRARY:
				objFragment = new LibraryFragment();
				break;
			case VIEW_STATE_STORE:
				objFragment = new StoreFragment();
				break;
			case VIEW_STATE_MEMBERSHIP_STORE:
				objFragment = new MembershipStoreFragment(extra);
				break;
			case VIEW_STATE_STORE_CATEGORY:
				objFragment = new CategoryFragment(extra);
				break;
			case VIEW_STATE_STORE_BEST_APP:
				objFragment = new BestAppFragment(extra);
				break;
			case VIEW_STATE_STORE_APP_DETAIL:
			case VIEW_STATE_MEMBERSHIP_STORE_APP_DETAIL:
				objFragment = new AppDetailFragment(extra);
				break;
			case VIEW_STATE_STORE_MY_ROOM_DETAIL:
				objFragment = new MyRoomAppListFragment(extra);
				break;
			case VIEW_STATE_CONFIG:
				objFragment = new ConfigFragment();
				break;
			case VIEW_STATE_CONFIG_UPDATE:
				objFragment = new UpdateFragment();
				break;
			case VIEW_STATE_CONFIG_LICENSE:
				objFragment = new LicenseFragment();
				break;
			case VIEW_STATE_CONFIG_DB_SERVER:
				objFragment = new DbServerFragment();
				break;
			case VIEW_STATE_CONFIG_STORE_SERVER:
				objFragment = new StoreServerFragment();
				break;
			case VIEW_STATE_CONFIG_DEV_TEST_MODE:
				objFragment = new DevTestFragment();
				break;
			case VIEW_STATE_CONFIG_APP_FILE_MANAGER:
				objFragment = new AppFileManagerFragment();
				break;
			case VIEW_STATE_CONFIG_APP_SCREEN:
				objFragment = new AppScreenFragment();
				break;
			default:
				objFragment = null;
				break;
		}

		// A state with no case, such as VIEW_STATE_NONE, only shows a toast. A mapped state is
		// applied only when the host is a MenuFileActivity, and otherwise a different toast
		// appears. Neither path changes m_viewState_cur.
		if (objFragment == null)
			Toast.makeText(m_objActivity, R.string.navi_bar_exception_cannot_find_fragment, Toast.LENGTH_SHORT).show();
		else {
			if (m_objActivity instanceof MenuFileActivity) {
				MenuFileActivity objMenuFileActivity = (MenuFileActivity) m_objActivity;
				objMenuFileActivity.replaceFragment(objFragment);
			}
			else
				Toast.makeText(m_objActivity, R.string.navi_bar_exception_cannot_change_fragment, Toast.LENGTH_SHORT).show();
		}
	}

	// Navibar state 변경하기 (pressed)
	public void changeNaviBarState(int newViewState) {
		// Cur 바꾸기
		if(m_viewState_cur != newViewState) {
			// Pressed / unpressed
			setNavibarBtnPressed(m_viewState_cur, false);
			// Clearing the old button before selecting the new one matters when both states share
			// a button: going from 2 to 15 clears and then re-selects the store button, while the
			// reverse order would leave it unselected.
			setNavibarBtnPressed(newViewState, true);
		}
		m_viewState_cur = newViewState;
	}

	// Navibar 선택하기 or 해제하기
	private void setNavibarBtnPressed(int viewStateNum, boolean isPressed) {
		// Sub-screen states highlight their parent bar button; a state with no case, such as
		// VIEW_STATE_NONE, changes nothing, so the first change from NONE only selects.
		switch (viewStateNum) {
			case VIEW_STATE_LIBRARY:
				setNavibarBtnPressed(m_rlBtnNavibar_lib, isPressed);
				break;
			case VIEW_STATE_STORE:
			case VIEW_STATE_STORE_BEST_APP:
			case VIEW_STATE_STORE_CATEGORY:
			case VIEW_STATE_STORE_APP_DETAIL:
			case VIEW_STATE_STORE_MY_ROOM_DETAIL:
				setNavibarBtnPressed(m_rlBtnNavibar_appStore, isPressed);
				break;
			case VIEW_STATE_MEMBERSHIP_STORE:
			case VIEW_STATE_MEMBERSHIP_STORE_APP_DETAIL:
				setNavibarBtnPressed(m_rlBtnNavibar_memStore, isPressed);
				break;
			case VIEW_STATE_CONFIG:
			case VIEW_STATE_CONFIG_UPDATE:
			case VIEW_STATE_CONFIG_LICENSE:
			case VIEW_STATE_CONFIG_DB_SERVER:
			case VIEW_STATE_CONFIG_STORE_SERVER:
			case VIEW_STATE_CONFIG_DEV_TEST_MODE:
			case VIEW_STATE_CONFIG_APP_FILE_MANAGER:
			case VIEW_STATE_CONFIG_APP_SCREEN:
				setNavibarBtnPressed(m_rlBtnNavibar_config, isPressed);
				break;
		}
	}

	private void setNavibarBtnPressed(RelativeLayout btn_navibar, boolean isPressed) {
		// The selected state serves as the highlight. The button fields must already be filled by
		// initNavigationBar.
		btn_navibar.setSelected(isPressed);
	}

	public View getNavigationBar() {
		return m_objNavigationBar;
	}

	/**
	 * Replaces only the bar view; the button fields still point at the views from the last
	 * initNavigationBar.
	 */
	public void setNavigationBar(View m_objNavigationBar) {
		this.m_objNavigationBar = m_objNavigationBar;
	}
	

}
