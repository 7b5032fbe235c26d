/*
 * Shows a paged list of store products, either apps or books, and loads more rows when the user
 * scrolls to the end. The rows are filtered by a category, a name keyword, a price spinner and a
 * sort-order spinner. Subclasses wire up their views through the init methods, and each filter
 * change calls resetListItem, which zeroes the paging cursor in DbQueryCondition and calls
 * openThreadMainMarketProduct. That method gives StoreDbThread a listener that builds the query
 * from DbQueryCondition, fills a private list and merges it into m_alProductList, which LibAdapter
 * renders. m_bListLockFlag stops scrolling from asking for more pages while one is pending or
 * after a short page.
 */
package com.bralador.pqandroid.fragment.store;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqandroid.store.entity.GroupItem;
import com.bralador.pqandroid.store.entity.StoreProduct;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.service.MarketService;
import com.bralador.pqcore.library.StringLib;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subclasses must call initLibTypeBtn before selectLibType, and must set up both spinners before
 * the first query runs, because DbQueryCondition reads the spinners' prompts when it builds a
 * query.
 */
public abstract class AppListFragment extends DbConFragment {
	
	/**
	 * Library type codes. Any value other than LIB_TYPE_BOOK is treated as an app list, both in
	 * initLibTypeBtn and in DbQueryCondition.intitLibListType.
	 */
	public static final int LIB_TYPE_APP	= 1;
	public static final int LIB_TYPE_BOOK	= 2;
	
	// Members
	protected Button 				m_imgBtnApp;
	protected Button 				m_imgBtnBook;
	protected EditText 				m_etSearchKeyword;
	private Spinner 				m_spinnerPriceType;
	private Spinner 				m_spinnerOrder;
	
	// 라이브러리 리스트
	private ArrayList<StoreProduct> m_alProductList = new ArrayList<StoreProduct>();
	private LibAdapter 				m_appListAdapter;
	private ImageButton 			m_imgBtnSearch;
	
	/**
	 * Set to true when onScroll requests a page. After a successful load it stays true only while
	 * the list holds fewer items than the paging cursor, so a short final page stops further
	 * scroll-triggered loads. A new list (cursor at 0) clears it again.
	 */
	private boolean 				m_bListLockFlag = false;
	
	/**
	 * Holds the paging cursor and the filters. It is shared by the UI callbacks, which change it,
	 * and the search, which reads it and advances the cursor.
	 */
	protected DbQueryCondition 		m_dbQueryCondition = new DbQueryCondition();
	
	/**
	 * True until the spinner's first onItemSelected call, which is ignored so that the selection
	 * made while the spinner is set up does not trigger a reload. mBooleanSpinerInit sets both
	 * flags again.
	 */
	private boolean				    isPaidSpinnerInit = true;
	private boolean				    isOrderSpinnerInit = true;
	
	//====================================================================================================
	// Public methods
	//====================================================================================================
	protected void resetListItem() {
		// Skipped while a search is running. Any filter already stored in m_dbQueryCondition is
		// still used by the next load. Setting the cursor to 0 makes the next search a new list,
		// so its results replace the current ones instead of being appended.
		if(!StoreDbThread.isRunning()) {
			m_dbQueryCondition.initCursorCount();
			openThreadMainMarketProduct();
		}
	}
	
	protected void initLibListView(View libListFragment, final int idLibListView) {
		ListView lvAppList = (ListView)libListFragment.findViewById(idLibListView);
		lvAppList.setCacheColorHint(Color.WHITE);
		// The adapter wraps the same list instance that actionSearchingSuccess fills, so new rows
		// appear after notifyDataSetChanged without handing the adapter a new list.
		m_appListAdapter = new LibAdapter(m_alProductList);
		lvAppList.setAdapter(m_appListAdapter);
		
		// 어플리케이션 목록에서 스크롤시 찾기
		lvAppList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// True once the last row is visible. For example, with 10 rows and 6 visible, the
				// condition is met when firstVisibleItem reaches 4. The totalItemCount check keeps
				// an empty list from triggering a load.
				if(firstVisibleItem >= (totalItemCount - visibleItemCount) && totalItemCount != 0) {
					if(!m_bListLockFlag) {
						m_bListLockFlag = true;
						openThreadMainMarketProduct();
					}
				}
			}
		});

		// 상품이 없는 경우 처리
		if(m_alProductList.isEmpty()) {
			// Only the first page is fetched here. If the list already holds products, for example
			// when the view is rebuilt, those products are shown without a new query.
			openThreadMainMarketProduct();
		}
	}
	
	protected void initLibTypeBtn(View libListFragment, int idAppBtn, int idBookBtn, final int libType_selected) {
		m_imgBtnApp = (Button)libListFragment.findViewById(idAppBtn);
		m_imgBtnBook = (Button)libListFragment.findViewById(idBookBtn);

		// The buttons are highlighted as a book list only for LIB_TYPE_BOOK; every other value
		// highlights the app button.
		selectLibType(libType_selected != LIB_TYPE_BOOK ? LIB_TYPE_APP : LIB_TYPE_BOOK);
		m_dbQueryCondition.intitLibListType(libType_selected);
	}
	
	protected void initPaidSpinner(final Spinner paidSpinner) {
		m_spinnerPriceType = paidSpinner;
		String strArry[] = new String[]{
			getText(R.string.store_fragment_paid_1).toString(), 
			getText(R.string.store_fragment_paid_2).toString(), 
			getText(R.string.store_fragment_paid_3).toString()
		};
		
		paidSpinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.item_spinner, strArry));
		paidSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long arg3) {
				if(!isPaidSpinnerInit) {
					// The chosen text is stored as the spinner's prompt, because getPriceType
					// reads the prompt, not the selected position, to build the query.
					paidSpinner.setPrompt(parent.getItemAtPosition(position).toString());
					resetListItem();
				}else{
					isPaidSpinnerInit = false;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) { }
		});
	}
	
	protected void initOrderSpinner(final Spinner orderSpinner, boolean newIsFirstPrompt) {
		m_spinnerOrder = orderSpinner;
		
		String strArry[] = null;
		
		// When the flag is set, the first two order entries are swapped, so order_2 becomes the
		// default.
		if(newIsFirstPrompt) {
			strArry = new String[] {
				getText(R.string.store_fragment_order_2).toString(),
				getText(R.string.store_fragment_order_1).toString(),
				getText(R.string.store_fragment_order_3).toString()
			};
		} else {
			strArry = new String[] {
					getText(R.string.store_fragment_order_1).toString(),
					getText(R.string.store_fragment_order_2).toString(),
					getText(R.string.store_fragment_order_3).toString()
			};
		}
		
		orderSpinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.item_spinner, strArry));
		// The prompt is set to the first entry here so that getOrder has a value before the user
		// picks anything.
		orderSpinner.setPrompt(strArry[0]);
		orderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long arg3) {
				if(!isOrderSpinnerInit) {
					orderSpinner.setPrompt(parent.getItemAtPosition(position).toString());
					resetListItem();
				} else {
					isOrderSpinnerInit = false;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) { }
		});
	}
	
	protected void initSearchView(final Context context, View libListFragment, int idSearchKeyEditText, int idSearchBtn) {
		m_etSearchKeyword = (EditText)libListFragment.findViewById(idSearchKeyEditText);
		m_imgBtnSearch = (ImageButton)libListFragment.findViewById(idSearchBtn);
		m_imgBtnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Editable etKeyword = m_etSearchKeyword.getText();
				// The keyword is stored before the reset, so a search that is already running does
				// not lose it: the next load picks it up.
				m_dbQueryCondition.setLibName(etKeyword.toString());
				resetListItem();
				
				// 키보드언어 감추기
				InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard that the search box opened.
				imm.hideSoftInputFromWindow(m_etSearchKeyword.getWindowToken(), 0);
			}
		});
	}
	
	protected void selectLibType(int libType) {
		if(libType == LIB_TYPE_APP) {
			m_imgBtnApp.setSelected(true);
			m_imgBtnBook.setSelected(false);
		} else if(libType == LIB_TYPE_BOOK) {
			m_imgBtnApp.setSelected(false);
			m_imgBtnBook.setSelected(true);
		}
	}

	//====================================================================================================
	// Event listener 에서 호출되는 메소드들
	//====================================================================================================
	public void onListItemClick(View view, StoreProduct productInfo) {
		// The tapped product's ID is passed under the key product_id. The host activity must be a
		// MenuFileActivity, otherwise the cast below throws.
		HashMap<String, Object> param = new HashMap<>();
		param.put("product_id", productInfo.getProductID());
		
		MenuFileActivity myCloudStoreActivity = (MenuFileActivity)getActivity();
		myCloudStoreActivity.getNavigationManager().initChangingMainContentsBtn(view, 15, param, false);
	}
	
	//====================================================================================================
	// Thread 에서 호출되는 메소드들
	//====================================================================================================
	public void openThreadMainMarketProduct() {
		// At most one load is started at a time. Calls made while one is running are dropped, not
		// queued.
		if(StoreDbThread.isRunning()) {
			return;
		}

		StoreDbThread.StoreDbThreadListener storeDbThreadListener = new StoreDbThread.StoreDbThreadListener() {
			// The products are found on the worker thread and put in the adapter's list on the UI
			// thread, where the list view reads it.
			private ArrayList<StoreProduct> m_alFoundList = new ArrayList<StoreProduct>();
			private boolean m_bNewList = false;

			@Override
			public void actionSearching() throws Exception {
				initStoreAction();
				// A missing portal connection is thrown as an exception, so it takes the same path
				// as a failed query: actionCatchException shows the caution dialog.
				if(MarketService.isPortalConnectStatus() == false) {
					throw new Exception();
				}

				// A cursor of 0 means resetListItem or the first load started this search. The
				// merge then clears the old rows, and the scroll lock is released.
				if(m_dbQueryCondition.getCursorCountNum() <= 0) {
					m_bNewList = true;
					m_bListLockFlag = false;
				}

				searchStoreProduct(m_alFoundList);
			}

			@Override
			public void actionSearchingSuccess() {
				if(m_bNewList) {
					m_alProductList.clear();
				}
				m_alProductList.addAll(m_alFoundList);
				m_appListAdapter.notifyDataSetChanged();
				// Worked example: the first page returns 10 rows, so the cursor becomes 10 and 10
				// < 10 is false, which leaves scrolling unlocked. If a later page brings the total
				// to 17 while the cursor reaches 20, the lock stays set and no more pages are
				// requested.
				m_bListLockFlag = m_alProductList.size() < m_dbQueryCondition.getCursorCountNum();
			}

			@Override
			public void actionCatchException() {
				// actionCatchException leaves m_bListLockFlag as it was, so after a failed scroll
				// load the lock stays set until a reset starts a new list.
				String strTitle = getText(R.string.msg_caution).toString();
				String strMessage = getText(R.string.msg_marketactivity_10).toString();
				MessageDialog.showAlertDialog(getActivity(), strTitle, strMessage);
			}
		};

		StoreDbThread mainMarketProductThread = new StoreDbThread(getActivity(), storeDbThreadListener);
		// Whatever thread the search runs on, the guard at the top of this method relies on
		// StoreDbThread.isRunning.
		mainMarketProductThread.run();
	}
	
	//====================================================================================================
	// Store API 를 이용하는 메소드들
	//====================================================================================================
	private void searchStoreProduct(ArrayList<StoreProduct> alFoundList) throws Exception {
		// A null table is turned into an exception, so the cursor is not advanced and the page can
		// be requested again.
		JBinDataTable productTable = getStoreProductList(m_dbQueryCondition);

		if(productTable == null) {
			throw new Exception();
		} else {
			for(int i=0; i<productTable.rowCount; i++) {
				// Each row becomes a StoreProduct built from the table's column types and names.
				// Its icon is loaded before it is added, so the adapter can show the bitmap
				// directly.
				StoreProduct productInfo = new StoreProduct(productTable.colType, productTable.colName,
						productTable.rowData[i]);
				loadProductIconFile(productInfo);
				alFoundList.add(productInfo);
			}
			// The cursor grows by a fixed 10 per successful query, whatever the number of rows
			// returned. The success handler relies on this to detect a short last page.
			m_dbQueryCondition.increaseCursorCount();
		}
	}

	//====================================================================================================
	// DB 처리하는 메소드들
	//====================================================================================================
	public JBinDataTable getStoreProductList(DbQueryCondition dbQueryCondition) {
		// m_storeAction comes from the base class. The cursor is sent as a string offset, and the
		// fourth argument is always empty here.
		return m_storeAction.getStoreProductList(
				dbQueryCondition.getCondition(), 
				dbQueryCondition.getCursorCountString(), 
				dbQueryCondition.getOrder(), 
				"",
				dbQueryCondition.getPriceType(), 
				dbQueryCondition.isBookList());
	}

	//====================================================================================================
	// 라이브러리 리스트 어댑터 클래스
	//====================================================================================================
	class LibAdapter extends BaseAdapter {
		private ArrayList<StoreProduct> m_alLibList;
		
		public LibAdapter(ArrayList<StoreProduct> alLibList) {
			this.m_alLibList = alLibList;
		}
		
		@Override
		public int getCount() {
			return m_alLibList.size();
		}

		@Override
		public Object getItem(int index) {
			return m_alLibList.get(index);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			// Rows are reused: a new row is inflated only when no recycled view is given, and its
			// child views are cached in a LibHolder tag.
			View row = convertView;

			ImageView ivIcon;
			TextView tvName;
			TextView tvPrice;
			TextView tvCategory;
			TextView tvText;
			RatingBar tvRating;
			LibHolder holder = null;
			
			if(row == null) {
				LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.item_store_lib_detail, parent, false);
				
				ivIcon = (ImageView)row.findViewById(R.id.iv_lib_icon);
				tvName = (TextView)row.findViewById(R.id.tv_lib_name);
				tvPrice = (TextView)row.findViewById(R.id.btn_lib_price);
				tvCategory = (TextView)row.findViewById(R.id.tv_lib_category);
				tvText = (TextView)row.findViewById(R.id.tv_lib_text);
				tvRating = (RatingBar)row.findViewById(R.id.rb_lib_rating);
				
				holder = new LibHolder(ivIcon, tvName, tvPrice, tvCategory, tvText, tvRating);
				row.setTag(holder);
			} else {
				holder = (LibHolder)row.getTag();
				ivIcon = holder.m_ivIcon;
				tvName = holder.m_tvName;
				tvPrice = holder.m_tvPrice;
				tvCategory = holder.m_tvCategory;
				tvText = holder.m_tvText;
				tvRating = holder.m_tvRating;
			}

			// Guards against an index past the end of the list, in which case the recycled row is
			// returned unchanged.
			if(m_alLibList.size() > index) {
				StoreProduct productInfo = m_alLibList.get(index);
				ivIcon.setImageBitmap(productInfo.getBitmapIconFile());
				tvName.setText(productInfo.getProductName());
				// A price equal to the msg_appadapter_4 string is shown as is. Any other price
				// text gets thousands separators from StringLib.insertComma.
				if(productInfo.getPriceText().equals(ContextApplication.getInstance().getResources().getString(R.string.msg_appadapter_4))){
					tvPrice.setText(productInfo.getPriceText());
				}else{
					tvPrice.setText(StringLib.insertComma(productInfo.getPriceText()));
				}
				tvCategory.setText(productInfo.getCategory());
				tvText.setText(productInfo.getSummary());
				tvRating.setRating(productInfo.getRatingValueFloat());
				
				onListItemClick(row, productInfo);
			}
			return row;
		}
		
		/**
		 * Caches a row's child views so that reused rows skip the findViewById lookups.
		 */
		private class LibHolder {
			final ImageView m_ivIcon;
			final TextView m_tvName;
			final TextView m_tvPrice;
			final TextView m_tvCategory;
			final TextView m_tvText;
			final RatingBar m_tvRating;

			public LibHolder(ImageView ivIcon, TextView tvName, TextView tvPrice, TextView tvCategory, TextView tvText, RatingBar tvRating) {
				m_ivIcon = ivIcon;
				m_tvName = tvName;
				m_tvPrice = tvPrice;
				m_tvCategory = tvCategory;
				m_tvText = tvText;
				m_tvRating = tvRating;
			}
		}
	}
	
	//====================================================================================================
	// 조회 조건 클래스
	//====================================================================================================
	public class DbQueryCondition {
		private String m_strCondBestLibList;
		private String m_strWhereCategory = "";
		private int m_nCursorCount = 0;
		private String m_strWhereLibName = "";
		
		private boolean m_bIsBook = false;
		private boolean m_bBestLibList = false;
		
		public DbQueryCondition() {
			setCategory(CategoryFragment.CATEGORY_ALL_APP);
			setLibName("");
		}
		
		public void setWhereBestLibList(String strCondition) {
			m_bBestLibList = true;
			m_strCondBestLibList = strCondition;
		}
		
		public void intitLibListType(int libListType) {
			// 2 is LIB_TYPE_BOOK, so only that value selects the book list.
			m_bIsBook = libListType == 2;
		}
		
		/**
		 * Call this method when the library list type is a "App".
		 */
		public void initLibTypeApp() {
			m_bIsBook = false;
		}
		
		/**
		 * Call this method when the library list type is a "Book".
		 */
		public void initLibTypeBook() {
			m_bIsBook = true;
		}

		/**
		 * @return boolean
		 */
		public boolean isBookList() {
			return m_bIsBook;
		}
		
		/**
		 * @return m_nCursorCount
		 */
		public int getCursorCountNum() {
			return m_nCursorCount;
		}
		/**
		 * @return int as a String type
		 */
		public String getCursorCountString() {
			return String.valueOf(m_nCursorCount);
		}
		/**
		 *  init   m_nCursorCount 0 
		 */
		public void initCursorCount() {
			m_nCursorCount = 0;
		}
		/**
		 *  increase m_nCursorCount 10
		 */
		public void increaseCursorCount() {
			// Must stay in step with the page size the store returns. actionSearchingSuccess
			// compares the list size with this count to decide whether more pages exist.
			m_nCursorCount += 10;
		}
		
		public String getCondition() {
			// A best-list condition, once set, replaces the category and name filters entirely,
			// and nothing in this class clears it.
			if(m_bBestLibList) {
				return m_strCondBestLibList;
			}
			
			String strCondition = "";
			if(!StringLib.isEmpty(m_strWhereCategory)) {
				// Each piece starts with AND. With no filters the result is a single space. For
				// the keyword O'Neil the name piece becomes ITEM_Name like '%O''Neil%', because
				// single quotes are doubled.
				strCondition += " AND " + m_strWhereCategory;
			}
			if(!StringLib.isEmpty(m_strWhereLibName)) {
				// 작은따옴표 이스케이프
				strCondition += " AND ITEM_Name like '%" + m_strWhereLibName.replace("'", "''") + "%' ";
			}
			strCondition += " ";
			return strCondition;
		}

		public void setLibName(String strName) {
			m_strWhereLibName = strName;
		}
		/**
		 * get order for a sort from a spinner component
		 * @return order
		 */
		public String getOrder() {
			// The sort order comes from the prompt text stored by the order spinner, matched
			// against fixed literals. Resource strings that read differently fall through to ORDER
			// BY ITEM_NUM DESC, and a null prompt counts as the first literal.
			CharSequence strPrompt = m_spinnerOrder.getPrompt();
			String strSelectItem;
			if(strPrompt == null) {
				strSelectItem = "인기순";
			} else {
				strSelectItem = strPrompt.toString();
			}
			
			if(strSelectItem.equals("인기순")) {
				return " order by TOTSALES_NUM desc";
			} else if(strSelectItem.equals("최신순")) {
				return " order by LastUpdate_day desc";
			} else if(strSelectItem.equals("가나다")) {
				return " order by Item_Name asc";
			} else {
				return " ORDER BY ITEM_NUM DESC";
			}
		}
		/**
		 * get a priceType from a spinner component
		 * @return paidType(String)
		 */
		public String getPriceType() {
			// The price filter is read the same way from the price spinner's prompt. It gives -1
			// for all or any unmatched text, 1 for paid and 0 for free. A null prompt, as before
			// the first user pick, gives -1.
			CharSequence strPrompt = m_spinnerPriceType.getPrompt();
			String strSelectItem;
			if(strPrompt == null) {
				strSelectItem = "전체";
			} else {
				strSelectItem = strPrompt.toString();
			}
			
			if(strSelectItem.equals("전체")) {
				return "-1";
			} else if(strSelectItem.equals("유료")) {
				return "1";
			} else if(strSelectItem.equals("무료")) {
				return "0";
			} else {
				return "-1";
			}
		}
		/**
		 * set the category condition
		 * @param nCategory
		 */
		public void setCategory(int nCategory) {
			// A category code not listed here leaves the previous category filter in place instead
			// of clearing it.
			switch (nCategory) {
			case CategoryFragment.CATEGORY_ALL_APP:
			case CategoryFragment.CATEGORY_ALL_BOOK:
				m_strWhereCategory = "";
				break;
			case CategoryFragment.CATEGORY_APP_ENTER:
				m_strWhereCategory = String.format("ITEM_GROUP = '%s'", GroupItem.LEISURE.getGroupCode());
				break;
			case CategoryFragment.CATEGORY_APP_EDU:
				m_strWhereCategory = String.format("ITEM_GROUP = '%s'", GroupItem.EDU.getGroupCode());
				break;
			case CategoryFragment.CATEGORY_APP_LIFE:
				m_strWhereCategory = String.format("ITEM_GROUP = '%s'", GroupItem.LIFE.getGroupCode());
				break;
			case CategoryFragment.CATEGORY_APP_BIZ:
				m_strWhereCategory = String.format("ITEM_GROUP = '%s'", GroupItem.BUSINESS.getGroupCode());
				break;
			case CategoryFragment.CATEGORY_BOOK_EDU:
				m_strWhereCategory = String.format("ITEM_GROUP = '%s'", GroupItem.DIGITAL_TEXTBOOK.getGroupCode());
				break;
			case CategoryFragment.CATEGORY_BOOK_GEN:
				m_strWhereCategory = String.format("ITEM_GROUP = '%s'", GroupItem.MONOGRAPHY.getGroupCode());
				break;
			}
		}
	}
	
	/**
	 * Refreshes the list only if initLibListView has already created the adapter.
	 */
	protected void testNotift() {
		if(m_appListAdapter != null){
			m_appListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Sets the swallow-first-selection flags again, for example before the spinners are bound to
	 * new adapters, so that the next automatic selection does not reload the list.
	 */
	protected void mBooleanSpinerInit() {
		isPaidSpinnerInit = true;
		isOrderSpinnerInit = true;
	}
}
