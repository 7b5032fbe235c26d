/*
 * Shows a store list of either apps or books, filtered by a category (new or offer) fixed at
 * construction, and reuses the list, spinner and button setup inherited from AppListFragment. The
 * constructor reads the category and library type from an optional map, falling back to new and
 * app. It then sets the best-list filter on the shared query condition before any view exists.
 * onCreateView registers this fragment as the activity's back listener, builds the title bar and
 * spinners, and then sets the title and the list. Tapping the app or book button switches the
 * type, reloads the list and arms one back press to switch to the other type instead of leaving.
 */
package com.bralador.pqandroid.fragment.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.menu.MenuFileActivity;

import java.util.HashMap;

public class BestAppFragment extends AppListFragment implements MenuFileActivity.OnBackButtonClickListener {
	public static final String 			BUNDLE_KEY_CATEGORY  	= "best_lib_category";
	public static final int				CATEGORY_NEW			= 1;
	public static final int				CATEGORY_OFFER			= 2;
	
	// Constant
	private static final int 			VIEW_STATE = 14;
	
	// Members
	private TextView 					m_tvTitle;
	private boolean 					m_bLibTypeIsChanged = false;
	private Integer 					m_nCategory_cur;
	private Integer 					m_nLibType_cur;
	
	//====================================================================================================
	// Constructor
	//====================================================================================================
	public BestAppFragment() {
		this(null);
	}
	
	/**
	 * A null map or missing keys leave the fields null, and the defaults below replace them; a
	 * non-Integer value under either key makes the cast throw ClassCastException.
	 */
	public BestAppFragment(HashMap<String, Object> mapData) {
		if(mapData != null) {
			m_nCategory_cur = (Integer)mapData.get(BUNDLE_KEY_CATEGORY);
			m_nLibType_cur = (Integer)mapData.get("library_type");
		}
		
		if(m_nCategory_cur == null) {
			m_nCategory_cur = CATEGORY_NEW;
		}
		if(m_nLibType_cur == null) {
			m_nLibType_cur = AppListFragment.LIB_TYPE_APP;
		}
		
		// The Integer field unboxes, so this compares values. Category new gives an empty
		// best-list condition, while any other category, offer included, filters on FAVOR_LIST=8.
		m_dbQueryCondition.setWhereBestLibList(m_nCategory_cur == CATEGORY_NEW ? "" : " FAVOR_LIST=8");
	}

	//====================================================================================================
	// Life-cycle methods
	//====================================================================================================
	@Override
	public void onCreate(Bundle dataBundle) {
		super.onCreate(dataBundle);
		this.mBooleanSpinerInit();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MenuFileActivity activity = (MenuFileActivity)getActivity();
		activity.changeNaviBarState(VIEW_STATE);
		// From here on the activity hands back presses to onBackPressed below, which decides
		// whether to consume them.
		activity.setOnBackButtonClickLinstener(this);
		
		View view = inflater.inflate(R.layout.fragment_store_best_lib, container, false);
		
		// 백버튼으로 돌아가기
		ImageButton imgBtnBack = (ImageButton)view.findViewById(R.id.btn_titlebar_back);
		activity.initBackBtn(imgBtnBack);

		// App/Book 버튼 초기화
		initLibTypeBtn(view, R.id.btn_app, R.id.btn_book, m_nLibType_cur);
		
		// 인기순/최신순/가나다 spinner 설정
		Spinner spinnerOrder = (Spinner)view.findViewById(R.id.spinner_order);
		// Only the new category passes true to the order spinner.
		initOrderSpinner(spinnerOrder, m_nCategory_cur == CATEGORY_NEW);
		
		// 유료/무료 설정
		Spinner spinnerPrice = (Spinner)view.findViewById(R.id.spinner_paid);
		initPaidSpinner(spinnerPrice);
		
		// 검색창으로 변경
		ImageButton imgBtnSearch = (ImageButton)view.findViewById(R.id.btn_titlebar_inter_search);
		activity.getNavigationManager().initChangingMainContentsBtn(imgBtnSearch, 13, null, false);
		
		// Must be assigned before setTitle runs, since setTitle writes to it unconditionally.
		m_tvTitle = (TextView)view.findViewById(R.id.tv_titlebar_title);
		setTitle();
		
		// 리스트뷰
		initLibListView(view, R.id.lv_app_list);

		return view;
	}
	
	//====================================================================================================
	// Private methods
	//====================================================================================================
	private void setTitle() {
		// An unrecognised category or type leaves the title text unchanged.
		if(m_nCategory_cur == CATEGORY_NEW) {
			if(m_nLibType_cur == AppListFragment.LIB_TYPE_APP) {
				m_tvTitle.setText(R.string.store_fragment_msg_1);
			} else if(m_nLibType_cur == AppListFragment.LIB_TYPE_BOOK) {
				m_tvTitle.setText(R.string.store_fragment_msg_3);
			}
		} else if(m_nCategory_cur == CATEGORY_OFFER) {
			if(m_nLibType_cur == AppListFragment.LIB_TYPE_APP) {
				m_tvTitle.setText(R.string.store_fragment_msg_2);
			} else if(m_nLibType_cur == AppListFragment.LIB_TYPE_BOOK) {
				m_tvTitle.setText(R.string.store_fragment_msg_4);
			}
		}
	}
	
	//====================================================================================================
	// Public methods
	//====================================================================================================
	@Override
	protected void initLibTypeBtn(View libListFragment, int idAppBtn, int idBookBtn, int libType_selected) {
		super.initLibTypeBtn(libListFragment, idAppBtn, idBookBtn, libType_selected);
		
		// App 버튼 초기화
		m_imgBtnApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a flag is kept, not the previous type, so back switches to whichever type
				// is not current, even if the tapped type was already selected.
				m_bLibTypeIsChanged = true;
				initLibListView(LIB_TYPE_APP);
			}
		});
		
		// Book 버튼 초기화
		m_imgBtnBook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_bLibTypeIsChanged = true;
				initLibListView(LIB_TYPE_BOOK);
			}
		});
	}
	
	private void initLibListView(int nLibType) {
		// Stored first so that selectLibType, setTitle and the query-condition branch all read the
		// new type before resetListItem reloads the rows.
		m_nLibType_cur	= nLibType;
		super.selectLibType(m_nLibType_cur);
		
		setTitle();
		if(m_nLibType_cur == AppListFragment.LIB_TYPE_APP) {
			m_dbQueryCondition.initLibTypeApp();
		} else if(m_nLibType_cur == AppListFragment.LIB_TYPE_BOOK) {
			m_dbQueryCondition.initLibTypeBook();
		}
		
		resetListItem();

	}

	//====================================================================================================
	// Implements Methods
	//====================================================================================================
	@Override
	public boolean onBackPressed() {
		// Example: opened as app, the user taps book, so the type becomes book and the flag is
		// true. Back switches to app, clears the flag and returns true so the activity stays. A
		// second back returns false and the activity handles it.
		if(m_bLibTypeIsChanged == true) {
			initLibListView(m_nLibType_cur == LIB_TYPE_APP ? LIB_TYPE_BOOK : LIB_TYPE_APP);
			m_bLibTypeIsChanged = false;
			return true;
		} else {
			return false;
		}
	}

}
