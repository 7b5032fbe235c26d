/*
 * Hosts the store area: a title bar with app, book and my-room buttons, a search bar, and a
 * container (R.id.ll_store_fragment) whose child fragment replaceFragment swaps. Each swap pushes
 * the new child on a bounded stack that onBackPressed walks back through, because the transactions
 * are not added to the FragmentManager back stack. Children get this instance so StoreMainFragment
 * can call changeTitleBtnState. When LocaleManager reports isJapaness, the market service is set
 * up at once, the app and book buttons and the search bar are hidden, and my-room opens first.
 */
package com.bralador.pqandroid.fragment.store;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqandroid.fragment.base.LimitedSizeStack;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqbos.service.MarketService;

import java.util.HashMap;

/**
 * 상점
 */
public class StoreFragment extends Fragment implements MenuFileActivity.OnBackButtonClickListener {
	/**
	 * Values for m_nfragmentState; getFragment maps each of them to a child and any other value to
	 * null.
	 */
	public final static int FRAGMENT_STATE_MAIN_APP = 1;
	public final static int FRAGMENT_STATE_MAIN_BOOK = 2;
	public final static int FRAGMENT_STATE_MY_ROOM = 3;

	public final static String BUNDLE_KEY_LIB_TYPE = "library_type";
	public final static int LIB_TYPE_APP = 1;
	public final static int LIB_TYPE_BOOK = 2;
	private final static int VIEW_STATE = 2;

	public final static int BACK_STACK_SIZE = 5;

	private MenuFileActivity m_mainActivity;
	/**
	 * Holds the children shown, most recent on top, with capacity BACK_STACK_SIZE.
	 */
	private LimitedSizeStack<Fragment> m_backStack = new LimitedSizeStack<>(BACK_STACK_SIZE);
	/**
	 * A field rather than a constant, so a view created again on the same instance reopens the
	 * last tab chosen (non-isJapaness branch).
	 */
	private int m_nfragmentState = FRAGMENT_STATE_MAIN_APP;
	private Button m_imgBtnApp;
	private Button m_imgBtnBook;
	private Button m_imgBtnMyRoom;
	

	public StoreFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		m_mainActivity = (MenuFileActivity) getActivity();
		// The activity is cast without a check, so this fragment only works inside
		// MenuFileActivity; it is also registered so back presses reach onBackPressed.
		m_mainActivity.changeNaviBarState(VIEW_STATE);
		m_mainActivity.setOnBackButtonClickLinstener(this);
		// inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_store, container, false);
		initSearchView(view, R.id.et_titlebar_search_key, R.id.imgbtn_titlebar_search);
		// The button fields must be set before any child view is created, because
		// StoreMainFragment calls changeTitleBtnState on them.
		initTitlebarImgBtn(view);
		if(LocaleManager.getInstance().isJapaness()) {
			initStoreAction();
			replaceFragment(FRAGMENT_STATE_MY_ROOM);
		} else {
			replaceFragment(m_nfragmentState);
		}
		return view;
	}

	/**
	 * Reads the market URL, app market and KR locale from the activity's environment info, then
	 * marks the portal as connected and the store as in use.
	 */
	protected void initStoreAction() {
		MarketService.initMarketService(	((MenuFileActivity)getActivity()).getEnvironmentInfo().getMarketUrl(),
				((MenuFileActivity)getActivity()).getEnvironmentInfo().getAppMarket(),
				((MenuFileActivity)getActivity()).getEnvironmentInfo().getKRLocale());
		MarketService.setPortalConnectStatus(true);
		MarketService.setUseStore(true);
	}

	/**
	 * Selects exactly one title button for states 1 to 3; any other value leaves all three
	 * unchanged.
	 */
	protected void changeTitleBtnState(int nfragmentState){
		switch(nfragmentState){
		case FRAGMENT_STATE_MAIN_APP:
			m_imgBtnApp.setSelected(true);
			m_imgBtnBook.setSelected(false);
			m_imgBtnMyRoom.setSelected(false);
			break;
		case FRAGMENT_STATE_MAIN_BOOK:
			m_imgBtnApp.setSelected(false);
			m_imgBtnBook.setSelected(true);
			m_imgBtnMyRoom.setSelected(false);
			break;
		case FRAGMENT_STATE_MY_ROOM:
			m_imgBtnApp.setSelected(false);
			m_imgBtnBook.setSelected(false);
			m_imgBtnMyRoom.setSelected(true);
			break;
		}
	}

	/**
	 * A new child instance is built on every call, so tapping the tab already shown creates a
	 * fresh copy and adds another stack entry.
	 */
	protected void replaceFragment(int nfragmentState){
		m_nfragmentState = nfragmentState;
		Fragment fragment = getFragment(m_nfragmentState);
		FragmentManager fragmentManager = m_mainActivity.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.ll_store_fragment, fragment);
		m_backStack.push(fragment);
		fragmentTransaction.commit();
	}

	// initialize
	private Fragment getFragment(int nfragmentState) {
		Fragment fragment;
		switch(nfragmentState){

		case FRAGMENT_STATE_MAIN_APP:
			fragment = new StoreMainFragment(this, LIB_TYPE_APP);
			break;
		case FRAGMENT_STATE_MAIN_BOOK:
			fragment = new StoreMainFragment(this, LIB_TYPE_BOOK);
			break;
		case FRAGMENT_STATE_MY_ROOM:
			fragment = new MyRoomFragment(this);
			break;
		default:
			fragment = null;
			break;
		}
		return fragment;
	}

	private void initTitlebarImgBtn(View view){
		m_imgBtnApp = (Button) view.findViewById(R.id.btn_app);
		m_imgBtnBook = (Button) view.findViewById(R.id.btn_book);
		m_imgBtnMyRoom = (Button) view.findViewById(R.id.btn_my_room);
		m_imgBtnApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				replaceFragment(FRAGMENT_STATE_MAIN_APP);
			}
		});
		m_imgBtnBook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				replaceFragment(FRAGMENT_STATE_MAIN_BOOK);
			}
		});
		m_imgBtnMyRoom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				replaceFragment(FRAGMENT_STATE_MY_ROOM);
			}
		});
		if(LocaleManager.getInstance().isJapaness()) {
			m_imgBtnApp.setVisibility(View.GONE);
			m_imgBtnBook.setVisibility(View.GONE);
		}
	}


	private void initSearchView(View view, final int idSearchKeyEditText, int idSearchBtn){
		final EditText m_etSearchKey = (EditText)view.findViewById(idSearchKeyEditText);
		ImageButton m_btnSearch = (ImageButton)view.findViewById(idSearchBtn);
		m_btnSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Editable etSearchKey = m_etSearchKey.getText();
					HashMap<String, Object> bundleData = new HashMap<String, Object>();
					bundleData.put("search_keyword", etSearchKey.toString());
					// The book button's selection decides the type: with the book tab selected the
					// search uses LIB_TYPE_BOOK (2); with app or my-room selected it falls back to
					// LIB_TYPE_APP (1).
					int nlibType = (m_imgBtnBook.isSelected() ? LIB_TYPE_BOOK : LIB_TYPE_APP);
					bundleData.put(BUNDLE_KEY_LIB_TYPE, nlibType);
					// hide the soft keyboard
					InputMethodManager imm = (InputMethodManager) m_mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(m_etSearchKey.getWindowToken(), 0);
					// StoreMainFragment's category buttons use the same first argument, 13, with
					// "category" in their bundle instead of "search_keyword".
					m_mainActivity.changeMainContentsView(13, bundleData);
				}
			}
		);
		if(LocaleManager.getInstance().isJapaness()) {
			LinearLayout searchBarLayout = (LinearLayout)view.findViewById(R.id.searchBarLayout);
			searchBarLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onBackPressed() {
		if( m_backStack.isEmpty() ) {
			return false;
		}
		// drop the current fragment and take the previous one
		Fragment fragment = m_backStack.pop();
		fragment = m_backStack.pop();
		// With no earlier child, false is returned and the activity handles back itself.
		if(fragment == null) {
			return false;
		}
		FragmentManager fragmentManager	= m_mainActivity.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// The same instance is shown again, so StoreMainFragment renders from its cached lists
		// instead of fetching again.
		fragmentTransaction.replace( R.id.ll_store_fragment, fragment );
		// Pushed back so it is the current entry again, and the next back press goes one step
		// further.
		m_backStack.push(fragment);
		fragmentTransaction.commit();
		return true;
	}
}
