/*
 * Shows the store's main page for one library type, apps or books: the matching category buttons
 * and two product lists, newest and best-selling ("offer"). On the first view creation both lists
 * are empty, so getBestLib checks the network and openThreadMainMarketProduct queries the market
 * on a worker thread, filling the lists and then rendering them through a Handler. A later view
 * creation on the same instance renders the cached lists instead. Category buttons, "more" buttons
 * and product rows open other screens through the activity or NavigationManager with a HashMap
 * bundle.
 */
package com.bralador.pqandroid.fragment.store;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqandroid.fragment.NavigationManager;
import com.bralador.pqandroid.fragment.base.LauncherDialogBuilder;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqandroid.store.entity.StoreProduct;
import com.bralador.pqbos.library.NetworkLib;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.service.MarketService;
import com.bralador.pqcore.library.StringLib;

import java.util.ArrayList;
import java.util.HashMap;

public class StoreMainFragment extends DbConFragment {
	private MenuFileActivity m_mainActivity;
	private LayoutInflater	 m_inflater;
	private NavigationManager m_objNavigationManager = null;
	private LinearLayout m_llAppCategory;
	private LinearLayout m_llBookCategory;
	private TextView m_etBestLibNew;
	private LinearLayout m_llNewLibList;
	private LinearLayout m_llBtnNewLibListMore;
	/**
	 * Filled by the query with isFavor true (ordered by TOTSALES_NUM) and shown in
	 * m_llOfferLibList.
	 */
	private ArrayList<StoreProduct> m_alOfferLibList = new ArrayList<StoreProduct>();
	private TextView m_etBestLibOffer;
	private LinearLayout m_llOfferLibList;
	private LinearLayout m_llBtnOfferLibListMore;
	/**
	 * Filled by the query with isFavor false (ordered by LastUpdate_day) and shown in
	 * m_llNewLibList.
	 */
	private ArrayList<StoreProduct> m_alNewLibList = new ArrayList<StoreProduct>();
	private int m_libType_cur;
	private StoreFragment 	 m_storeFragment;

	/**
	 * Any libType other than LIB_TYPE_BOOK becomes LIB_TYPE_APP; for example, 3 gives 1. So
	 * m_libType_cur is always one of the two types.
	 */
	public StoreMainFragment(StoreFragment storeFragment, int libType) {
		m_storeFragment = storeFragment;
		if(libType == StoreFragment.LIB_TYPE_BOOK) {
			m_libType_cur = libType;
		}else{
			m_libType_cur = StoreFragment.LIB_TYPE_APP;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		m_mainActivity = (MenuFileActivity) getActivity();
		m_inflater = inflater;
		View view = inflater.inflate(R.layout.launcher_fragment_store_main, container, false);
		// Must be set before initCategoryBtn, whose per-button overload calls
		// m_objNavigationManager.
		m_objNavigationManager = ((MenuFileActivity) getActivity()).getNavigationManager();
		initCategoryBtn(view);
		// BEST 상품 - 새로운 라이브러리
		m_etBestLibNew = (TextView) view.findViewById(R.id.tv_best_lib_new);
		m_llNewLibList = (LinearLayout) view.findViewById(R.id.ll_new_lib_list);
		m_llBtnNewLibListMore = (LinearLayout) view.findViewById(R.id.ll_new_lib_list_more_btn);
		initBestLibBtn(m_llBtnNewLibListMore, BestAppFragment.CATEGORY_NEW); //1: 새로운 라이브러리 카테고리 구분값
		// BEST 상품 - 제안된 라이브러리
		m_etBestLibOffer = (TextView) view.findViewById(R.id.tv_best_lib_offer);
		m_llOfferLibList = (LinearLayout) view.findViewById(R.id.ll_offer_lib_list);
		m_llBtnOfferLibListMore = (LinearLayout) view.findViewById(R.id.ll_offer_lib_list_more_btn);
		initBestLibBtn(m_llBtnOfferLibListMore, BestAppFragment.CATEGORY_OFFER); //2: 제안된 라이브러리 카테고리 구분값
		// Runs last because it writes to the header views and list containers bound above.
		initView(m_libType_cur);
		return view;
	}

	/**
	 * All six buttons are wired whatever the type; replaceCategoryView later hides the group that
	 * does not match m_libType_cur.
	 */
	private void initCategoryBtn(View view) {
		m_llAppCategory = (LinearLayout) view.findViewById(R.id.ll_category_app);
		m_llBookCategory = (LinearLayout) view.findViewById(R.id.ll_category_book);
		//카테고리 & 라이브러리 타입 선언 추후 확인
		initCategoryBtn((LinearLayout) view.findViewById(R.id.ll_app_enter_btn), CategoryFragment.CATEGORY_APP_ENTER, StoreFragment.LIB_TYPE_APP); // 2: Entertainment / 오락
		initCategoryBtn((LinearLayout) view.findViewById(R.id.ll_app_edu_btn), CategoryFragment.CATEGORY_APP_EDU, StoreFragment.LIB_TYPE_APP);   // 3: Education / 교육
		initCategoryBtn((LinearLayout) view.findViewById(R.id.ll_app_life_btn), CategoryFragment.CATEGORY_APP_LIFE, StoreFragment.LIB_TYPE_APP);  // 4: LifeStyle / 생활
		initCategoryBtn((LinearLayout) view.findViewById(R.id.ll_app_biz_btn), CategoryFragment.CATEGORY_APP_BIZ, StoreFragment.LIB_TYPE_APP);       // 5: Bussiness / 비즈니스
		initCategoryBtn((LinearLayout) view.findViewById(R.id.ll_book_edu_btn), CategoryFragment.CATEGORY_BOOK_EDU, StoreFragment.LIB_TYPE_BOOK);	// 7: 교과서Book / 교과서
		initCategoryBtn((LinearLayout) view.findViewById(R.id.ll_book_gen_btn), CategoryFragment.CATEGORY_BOOK_GEN, StoreFragment.LIB_TYPE_BOOK);	// 8: 일반Book / 일반
		isBookList();
	}

	private boolean isBookList() {
		return (m_libType_cur == StoreFragment.LIB_TYPE_BOOK);
	}

	private void initView(int libType) {
		// Keeps the host's highlighted button in step with this page, both after a tab tap and
		// when onBackPressed shows this instance again.
		m_storeFragment.changeTitleBtnState(isBookList() ? StoreFragment.FRAGMENT_STATE_MAIN_BOOK : StoreFragment.FRAGMENT_STATE_MAIN_APP);
		replaceCategoryView();
		isBookList();
		if (isBookList()) {
			m_etBestLibNew.setText(R.string.store_fragment_msg_3);
			m_etBestLibOffer.setText(R.string.store_fragment_msg_4);
		} else {
			m_etBestLibNew.setText(R.string.store_fragment_msg_1);
			m_etBestLibOffer.setText(R.string.store_fragment_msg_2);
		}
		// Both lists empty means nothing has been fetched yet. Otherwise the containers are
		// cleared before the cached products are added again.
		if( m_alOfferLibList.isEmpty() && m_alNewLibList.isEmpty() ) {
			getBestLib();
		} else {
			m_llNewLibList.removeAllViews();
			m_llOfferLibList.removeAllViews();
			setNewLibList();
			setOfferLibList();
		}
	}

	/**
	 * Best 라이브러리 + 더보기 버튼
	 */
	private void initBestLibBtn(View bestLibBtn, final int category) {
		bestLibBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, Object> bundleData = new HashMap<String, Object>();
				bundleData.put("best_lib_category", category);
				// m_libType_cur is read at click time; "best_lib_category" carries
				// BestAppFragment.CATEGORY_NEW or CATEGORY_OFFER.
				bundleData.put(StoreFragment.BUNDLE_KEY_LIB_TYPE, m_libType_cur);

				m_mainActivity.changeMainContentsView(14, bundleData);
			}
		});
	}

	private void replaceCategoryView() {
		if (isBookList()) {
			m_llAppCategory.setVisibility(View.GONE);
			m_llBookCategory.setVisibility(View.VISIBLE);
		} else {
			m_llAppCategory.setVisibility(View.VISIBLE);
			m_llBookCategory.setVisibility(View.GONE);
		}
	}

	private void getBestLib() {
		// Without a network only a dialog is shown and both lists stay empty, so the next initView
		// tries to fetch again.
		if (checkEnableNetworkStatus()) {
			openThreadMainMarketProduct();
		} else {
			String caution = getText(R.string.msg_developeractivity_2).toString();
			String msg = getText(R.string.msg_marketactivity_1).toString();
			String msgSub = getText(R.string.msg_developeractivity_4).toString();
			new LauncherDialogBuilder(m_mainActivity).showMessageDialog(caution, msg + msgSub);
		}
	}

	@Deprecated
	protected void openThreadMainMarketProduct() {
		final ProgressDialog dialog = ProgressDialog.show(m_mainActivity, "", "Please wait...", true);
		// The no-argument Handler binds to the looper of the calling thread, here the main thread
		// via onCreateView, so handleMessage may touch views.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The status is read again after the worker's queries; if the portal is not
				// connected, an alert is shown instead of the lists.
				if (MarketService.isPortalConnectStatus()) {
					setNewLibList();
					setOfferLibList();

				} else {
					String caution = getText(R.string.msg_alarm).toString();
					String strMsg = getText(R.string.msg_marketactivity_1).toString();
					MessageDialog.showAlertDialog(m_mainActivity, caution, strMsg);
				}
				dialog.dismiss();
			}
		};
		new Thread() {
			public void run() {
				try {
					initStoreAction();
					if(MarketService.isPortalConnectStatus()) {
						// The new list is filled first, then the offer list, both synchronously on
						// the worker before the message is sent.
						searchMainMarketProduct(false);
						searchMainMarketProduct(true);
					}
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					dialog.dismiss();
				}
			}
		}.start();
	}

	@Deprecated
	protected void searchMainMarketProduct(boolean isFavor) {
		// isFavor selects the " FAVOR_LIST=8" filter and ordering by sales; otherwise there is no
		// filter and ordering is by last update. isBookList() is passed as the last argument.
		JBinDataTable productTable = m_storeAction.getStoreProductList(isFavor ? " FAVOR_LIST=8" : "", "0", isFavor ? " order by TOTSALES_NUM desc" : " order by LastUpdate_day desc" , "", "", isBookList());
		ArrayList<StoreProduct> m_listToadd = isFavor?m_alOfferLibList:m_alNewLibList;
		// A list that is already filled is left unchanged, so a repeated call adds no duplicates;
		// the query above still runs first.
		if( !m_listToadd.isEmpty() ) {
			return;
		}
		if( null != productTable ) {
			for(int nrow=0; nrow<productTable.rowCount; ++nrow) {
				//스토어에서 온것들은 apk 아닌것들도 있어서.. 일단 걸러냄 추후 보완 필요
				if (productTable.rowData[nrow][5].toString().contains("apk")
						|| productTable.rowData[nrow][5].toString().contains("APK")) {
					// Only the spellings "apk" and "APK" in column 5 match; mixed case such as
					// "Apk" does not.
					StoreProduct productInfo
							= new StoreProduct(productTable.colType, productTable.colName, productTable.rowData[nrow]);
					// Loaded before the product is listed, so addLibInfoView can read the bitmap
					// through getBitmapIconFile.
					loadProductIconFile(productInfo);
					m_listToadd.add(productInfo);
				}
			}
		} else {
			// This runs on the worker thread when the table is null, so the dialog is shown on
			// the UI thread.
			String caution = getText(R.string.msg_caution).toString();
			String strMsg = getText(R.string.msg_marketactivity_10).toString();
			m_mainActivity.runOnUiThread(new Runnable() {
				public void run() {
					MessageDialog.showAlertDialog(m_mainActivity, caution, strMsg);
				}
			});
		}
	}

	private boolean checkEnableNetworkStatus() {
		return NetworkLib.isEnableNetworkService(m_mainActivity);
	}

	// private methods
	private void initCategoryBtn (View categoryBtn, int category, int libType) {
		// Each button's bundle is built once here, with "category" and the lib type, and handed to
		// NavigationManager with 13 and false; the click handling lives in
		// initChangingMainContentsBtn.
		HashMap<String, Object> bundleData = new HashMap<String, Object>();
		bundleData.put("category", category);
		bundleData.put(StoreFragment.BUNDLE_KEY_LIB_TYPE, libType);
		m_objNavigationManager.initChangingMainContentsBtn(categoryBtn, 13, bundleData, false);
	}

	/**
	 * 베스트 라이브러리 - 새로운 상품
	 */
	private void setNewLibList() {
		for (StoreProduct productInfo : m_alNewLibList) {
			addLibInfoView(m_llNewLibList, productInfo);
		}
	}

	/**
	 * 베스트 라이브러리 - 제안된 상품
	 */
	private void setOfferLibList() {
		for (StoreProduct productInfo : m_alOfferLibList) {
			addLibInfoView(m_llOfferLibList, productInfo);
		}
	}

	/**
	 * 상품추가
	 */
	private View addLibInfoView(ViewGroup parent, StoreProduct productInfo) {
		// 상품 아이템 전체 레이아웃
		LinearLayout libInfoView = (LinearLayout)m_inflater.inflate(R.layout.item_store_lib, parent, false);

		// 상품 아이콘
		ImageView iconView = (ImageView)libInfoView.findViewById(R.id.iv_lib_icon);
		// 상품명
		TextView nameView = (TextView)libInfoView.findViewById(R.id.tv_lib_name);
		// 상품 카테고리 이름
		TextView categoryView = (TextView)libInfoView.findViewById(R.id.tv_lib_category);
		// 가격 이름
		TextView priceView = (TextView)libInfoView.findViewById(R.id.btn_lib_price);

		iconView.setImageBitmap(productInfo.getBitmapIconFile());
		nameView.setText(productInfo.getProductName());
		categoryView.setText(productInfo.getCategory());
		// A price equal to the msg_appadapter_4 string is shown as is; any other price text goes
		// through StringLib.insertComma.
		if(productInfo.getPriceText().equals(ContextApplication.getInstance().getResources().getString(R.string.msg_appadapter_4))) {
			priceView.setText(productInfo.getPriceText());
		} else {
			priceView.setText(StringLib.insertComma(productInfo.getPriceText()));
		}

		// Tapping the row passes "product_id" with 15 to NavigationManager.
		HashMap<String, Object> bundleData = new HashMap<String, Object>();
		bundleData.put("product_id", productInfo.getProductID());
		m_objNavigationManager.initChangingMainContentsBtn(libInfoView, 15, bundleData, false);

		parent.addView(libInfoView);
		return libInfoView;
	}

}
