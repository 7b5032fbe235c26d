/*
 * Shows installed library packages as swipeable pages, split into app entries (two rows of three
 * per page) and book entries (three rows of three). The fragment partitions the activity's package
 * list once, then ListViewFlipper rebuilds one page object per page, one flipper child and one tab
 * indicator each time the type changes or an uninstall succeeds. All pages and click handlers
 * share one edit mode field. A long press switches it to delete mode and reveals delete icons; a
 * tap, a back press or a type switch returns it to select mode. Uninstalls go through the
 * activity, which reports success back through UninstallPackageInfo.
 */
package com.bralador.pqandroid.fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.define.ApplicationInfo;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqandroid.menu.MenuFileActivity.LibPackageInfo;
import com.bralador.pqandroid.menu.MenuFileActivity.OnBackButtonClickListener;

import java.util.ArrayList;

/**
 * Registers itself as the activity's back-button listener so onBackPressed can consume back
 * presses while in delete mode or on the book list.
 */
public class LibraryFragment extends Fragment implements OnBackButtonClickListener {
	/**
	 * Values for m_nFlipperState, which setView uses to choose between building app pages and book
	 * pages.
	 */
	public static final int FLIPPER_STATE_APP = 1;
	public static final int FLIPPER_STATE_BOOK = 2;
	
	/**
	 * Capacity of one page: two rows of three app items, or three rows of three book items. Page
	 * start offsets are multiples of these.
	 */
	private static final int N_MAX_FLIP_VIEW_ELEMENT_APP = 2*3;
	private static final int N_MAX_FLIP_VIEW_ELEMENT_BOOK = 3*3;
	
	private int m_nFlipperState = FLIPPER_STATE_APP;
	private LayoutInflater m_inflater;
	private ListViewFlipper m_flipperList;
	private LinearLayout m_llListTab;
	
	private static final int VIEW_STATE = 1;
	private static final int EDIT_MODE_SELECT = 0;
	private static final int EDIT_MODE_DELETE = 1;
	/**
	 * Shared by every page and listener. Pages compare their own snapshot against it to decide
	 * when to toggle delete icons.
	 */
	private int m_nEditMode = EDIT_MODE_SELECT;
	
	private ArrayList<LibPackageInfo> m_alAppList;
	private ArrayList<LibPackageInfo> m_alBookList;
	private MenuFileActivity m_menuFileActivity;

	private Button m_btnApp;
	private Button m_btnBook;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		m_menuFileActivity = (MenuFileActivity) getActivity();
		m_inflater = inflater;
		// VIEW_STATE is passed straight to the activity's navigation bar.
		m_menuFileActivity.changeNaviBarState(VIEW_STATE);
		m_menuFileActivity.setOnBackButtonClickLinstener(this);
		
		View fragmentView = inflater.inflate(R.layout.fragment_library, container, false);

		ImageButton btnBack = (ImageButton) fragmentView.findViewById(R.id.btn_titlebar_back);
		m_menuFileActivity.initBackBtn(btnBack);
		
		m_btnApp = (Button) fragmentView.findViewById(R.id.btn_app);
		m_btnBook = (Button) fragmentView.findViewById(R.id.btn_book);
		// Only attaches listeners, so it can run before m_flipperList exists. The listeners read
		// the field at click time.
		initLibTypeBtn();
		
		// Must run before the flipper is built, because page creation reads m_alAppList and
		// m_alBookList.
		initLibList();
		
		LinearLayout llListContainer = (LinearLayout) fragmentView.findViewById(R.id.flipper_list_wrapper);
		m_flipperList = new ListViewFlipper(m_menuFileActivity);
		llListContainer.addView(m_flipperList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The tab strip has to be found before setView, which clears it and adds one indicator per
		// page.
		m_llListTab = (LinearLayout) fragmentView.findViewById(R.id.ll_list_tab);
		
		// Starts at page 0 of the initial app list.
		m_flipperList.setView(m_nFlipperState, 0);
		
		return fragmentView;
	}

	private void initLibTypeBtn() {
		m_btnApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets to select mode before rebuilding, so the new pages snapshot select mode
				// and show no delete icons.
				m_nEditMode = EDIT_MODE_SELECT;
				m_flipperList.setView(FLIPPER_STATE_APP, 0);
			}
		});
		
		m_btnBook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_nEditMode = EDIT_MODE_SELECT;
				m_flipperList.setView(FLIPPER_STATE_BOOK, 0);
			}
		});
	}

	/**
	 * Returns true when the press was consumed. Leaving delete mode takes priority, then going
	 * from books back to apps. Only on the app list in select mode does it return false and let
	 * the activity handle it.
	 */
	@Override
    public boolean onBackPressed() {
		if (m_nEditMode == EDIT_MODE_DELETE) {
			m_nEditMode = EDIT_MODE_SELECT;
			// Only the current page is refreshed. Other pages catch up when they are swiped to.
			m_flipperList.refreshDeleteIconCurView();
			
			return true;
		}
		
		if (m_nFlipperState == FLIPPER_STATE_BOOK) {
			m_flipperList.setView(FLIPPER_STATE_APP, 0);
			return true;

		} else {
			return false;
		}
    }

	private void initLibList() {
		// Splits every package by isAppModel. A package goes to exactly one list, and the
		// activity's order is kept within each list.
		ArrayList<LibPackageInfo> alLibPackageInfoList = m_menuFileActivity.getLibPackageInfoList();
		m_alAppList = new ArrayList<LibPackageInfo>();
		m_alBookList = new ArrayList<LibPackageInfo>();
		
		for (LibPackageInfo libPackageInfo : alLibPackageInfoList) {
			if (libPackageInfo.isAppModel) {
				m_alAppList.add(libPackageInfo);
			} else {
				m_alBookList.add(libPackageInfo);
			}
		}
	}
	
	/**
	 * One app page. It snapshots the edit mode when created so refreshDeleteIcon can tell whether
	 * icons need toggling.
	 */
	class FlipViewElement_App implements FlipViewElement {
		LinearLayout m_appItemView;
		int m_nLocalEditMode;
		
		public FlipViewElement_App(ViewGroup viewGroup) {
			m_appItemView = (LinearLayout) m_inflater.inflate(R.layout.list_lib_app, viewGroup, false);
			m_nLocalEditMode = m_nEditMode;
		}

		/**
		 * Fills row one with items pos_start to pos_start+2 and row two with pos_start+3 to
		 * pos_start+5, stopping at the list's end. For example, with 7 apps the page at 6 holds
		 * only one item in row one, and row two stays empty.
		 */
		public ViewGroup createFlipViewElement(int pos_start) {
			// Recreated per call. Must exist before getAppInfoView adds to it and before
			// refreshDeleteIcon iterates it.
			m_alDeleteIconList = new ArrayList<ImageView>(N_MAX_FLIP_VIEW_ELEMENT_APP);
			View appInfoView = null;
			LinearLayout llItem1 = (LinearLayout) m_appItemView.findViewById(R.id.ll_app_list1);
			// With each item weighted 1.0, a sum of 3 gives every item a third of the row, even
			// when the row is partly filled.
			llItem1.setWeightSum(3.0f);
			
			for (int i = 0 ; i < 3 ; i ++) {
				if (m_alAppList.size() <= (pos_start + i)) {
					return m_appItemView;
				}
				
				appInfoView = getAppInfoView(llItem1, m_alAppList.get(pos_start+i));
				llItem1.addView(appInfoView);
			}

			LinearLayout llItem2 = (LinearLayout) m_appItemView.findViewById(R.id.ll_app_list2);
			llItem2.setWeightSum(3.0f);
			
			for (int i = 3 ; i < 6 ; i ++) {
				if (m_alAppList.size() <= (pos_start + i)) {
					return m_appItemView;
				}
				
				appInfoView = getAppInfoView(llItem2, m_alAppList.get(pos_start+i));
				llItem2.addView(appInfoView);
			}
			
			return m_appItemView;
		}

		@Override
		public void refreshDeleteIcon() {
			// Icons are touched only when the shared mode differs from this page's snapshot, and
			// are shown only in EDIT_MODE_DELETE.
			if (m_nLocalEditMode != m_nEditMode) {
				m_nLocalEditMode = m_nEditMode;
				
				for (ImageView img : m_alDeleteIconList) {
					img.setVisibility(m_nLocalEditMode == EDIT_MODE_DELETE ? View.VISIBLE : View.GONE);
				}
			}
		}
		
		ArrayList<ImageView> m_alDeleteIconList;
		
		 
		/**
		 * Inflating with the row as parent but not attaching yields LinearLayout params, which get
		 * weight 1 below.
		 */
		private View getAppInfoView(ViewGroup parentView, final LibPackageInfo appInfo) {
			View itemView = m_inflater.inflate(R.layout.item_lib_app, parentView, false);
				
			LinearLayout llItemApp = (LinearLayout) itemView.findViewById(R.id.ll_item_app);
			
			ImageView iconView = (ImageView) itemView.findViewById(R.id.iv_app_icon);
			TextView nameView = (TextView) itemView.findViewById(R.id.tv_app_name);
			TextView typeView = (TextView) itemView.findViewById(R.id.tv_app_type);
			
			iconView.setImageDrawable(appInfo.m_drawableIcon);
			nameView.setText(appInfo.m_strProjectName);
			typeView.setVisibility(View.GONE);
			
			llItemApp.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// In select mode a tap launches the package. In delete mode a tap only returns
					// to select mode.
					if (m_nEditMode == EDIT_MODE_SELECT) {
						String strPackageId = appInfo.m_strPackageName;
						// keep only the part after the prefix and its separator
						ApplicationInfo.setPackageName(strPackageId.substring(strPackageId.lastIndexOf("modelexecutor80") + 16));
						ApplicationInfo.setProjectName(appInfo.m_strProjectName);
						m_menuFileActivity.excuteLibrary(appInfo);
					} else {
						m_nEditMode = EDIT_MODE_SELECT;
						m_flipperList.refreshDeleteIconCurView();
					}
				}
			});

			llItemApp.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					Vibrator vibrator = (Vibrator) m_menuFileActivity.getSystemService(m_menuFileActivity.VIBRATOR_SERVICE);
					// Vibrates for 500 ms as feedback that delete mode has started.
					vibrator.vibrate(500);
					
					m_nEditMode = EDIT_MODE_DELETE;
					m_flipperList.refreshDeleteIconCurView();
					return true;
				}
			});
			
			ImageView deleteIcon = (ImageView) itemView.findViewById(R.id.iv_lib_delete_icon);
			// Starts from the page's snapshot, so items built while delete mode is on show their
			// icons immediately.
			if (m_nLocalEditMode == EDIT_MODE_DELETE) {
				deleteIcon.setVisibility(View.VISIBLE);
			} else {
				deleteIcon.setVisibility(View.GONE);
			}
			
			deleteIcon.setClickable(true);
			deleteIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only removes the entry once the activity reports success through
					// UninstallPackageInfo.
					uninstallPackage(appInfo);
				}
			});
			
			// Tracked so refreshDeleteIcon can toggle every icon on this page together.
			m_alDeleteIconList.add(deleteIcon);
			
			
			LinearLayout.LayoutParams paramsWrapper = (LinearLayout.LayoutParams) itemView.getLayoutParams();
			paramsWrapper.weight = 1.0f;
			itemView.setLayoutParams(paramsWrapper);

			return itemView;
		}
	}

	/**
	 * One book page, laid out as three icon rows each paired with a name row. It follows the same
	 * edit mode snapshot rule as app pages.
	 */
	class FlipViewElement_Book implements FlipViewElement {
		LinearLayout m_appItemView;
		int m_nLocalEditMode;
		
		public FlipViewElement_Book(ViewGroup viewGroup) {
			m_appItemView = (LinearLayout) m_inflater.inflate(R.layout.list_lib_book, viewGroup, false);
			m_nLocalEditMode = m_nEditMode;
		}

		/**
		 * Page start offsets step by 9 here. Each icon and its name are added in parallel with
		 * equal weights, so names line up under their icons.
		 */
		public ViewGroup createFlipViewElement(int pos_start) {
			m_alDeleteIconList = new ArrayList<ImageView>(N_MAX_FLIP_VIEW_ELEMENT_BOOK);
			LinearLayout listIconRow1 = (LinearLayout) m_appItemView.findViewById(R.id.ll_book_icon_list1);
			LinearLayout listNameRow1 = (LinearLayout) m_appItemView.findViewById(R.id.ll_book_name_list1);
			listIconRow1.setWeightSum(3f);
			listNameRow1.setWeightSum(3f);
			
			for (int i = 0; i < 3; i++) {
				if (m_alBookList.size() <= (pos_start + i)) {
					return m_appItemView;
				}
				
				LibPackageInfo bookInfo = m_alBookList.get(pos_start + i);
				listIconRow1.addView(getBookIconImgView(bookInfo));
				listNameRow1.addView(getBookNameTextView(bookInfo.m_strProjectName));
			}
			
			LinearLayout listIconRow2 = (LinearLayout) m_appItemView.findViewById(R.id.ll_book_icon_list2);
			LinearLayout listNameRow2 = (LinearLayout) m_appItemView.findViewById(R.id.ll_book_name_list2);
			listIconRow2.setWeightSum(3f);
			listNameRow2.setWeightSum(3f);
			
			for (int i = 3; i < 6; i++) {
				if (m_alBookList.size() <= (pos_start + i)) {
					return m_appItemView;
				}
				
				LibPackageInfo bookInfo = m_alBookList.get(pos_start + i);
				listIconRow2.addView(getBookIconImgView(bookInfo));
				listNameRow2.addView(getBookNameTextView(bookInfo.m_strProjectName));
			}
			
			LinearLayout listIconRow3 = (LinearLayout) m_appItemView.findViewById(R.id.ll_book_icon_list3);
			LinearLayout listNameRow3 = (LinearLayout) m_appItemView.findViewById(R.id.ll_book_name_list3);
			listIconRow3.setWeightSum(3f);
			listNameRow3.setWeightSum(3f);
			
			// Items pos_start+6 to pos_start+8 fill the third pair of rows. Returning early leaves
			// the remaining rows empty.
			for (int i = 6; i < 9; i++) {
				if (m_alBookList.size() <= (pos_start + i)) {
					return m_appItemView;
				}
				
				LibPackageInfo bookInfo = m_alBookList.get(pos_start + i);
				listIconRow3.addView(getBookIconImgView(bookInfo));
				listNameRow3.addView(getBookNameTextView(bookInfo.m_strProjectName));
			}
			
			return m_appItemView;
		}

		@Override
		public void refreshDeleteIcon() {
			// Same rule as for app pages: update only on a real mode change, showing the icons
			// only in EDIT_MODE_DELETE.
			if (m_nLocalEditMode != m_nEditMode) {
				m_nLocalEditMode = m_nEditMode;
				
				for (ImageView img : m_alDeleteIconList) {
					img.setVisibility(m_nLocalEditMode == EDIT_MODE_DELETE ? View.VISIBLE : View.GONE);
				}
			}
		}

		ArrayList<ImageView> m_alDeleteIconList;
		
		/**
		 * Wraps the cover in a RelativeLayout so the delete icon can overlay its top right corner.
		 */
		private View getBookIconImgView(final LibPackageInfo bookInfo) {
			RelativeLayout wrapper = new RelativeLayout(m_menuFileActivity);
			wrapper.setGravity(Gravity.BOTTOM);
			
			ImageView iconImg = new ImageView(m_menuFileActivity);
			iconImg.setImageDrawable(bookInfo.m_drawableIcon);
			iconImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same tap rule as app items: launch in select mode, otherwise leave delete
					// mode.
					if (m_nEditMode == EDIT_MODE_SELECT) {
						String strPackageId = bookInfo.m_strPackageName;
						// keep only the part after the prefix and its separator
						ApplicationInfo.setPackageName(strPackageId.substring(strPackageId.lastIndexOf("modelexecutor80") + 16));
						ApplicationInfo.setProjectName(bookInfo.m_strProjectName);
						m_menuFileActivity.excuteLibrary(bookInfo);
					} else {
						m_nEditMode = EDIT_MODE_SELECT;
						m_flipperList.refreshDeleteIconCurView();
					}
				}
			});
			iconImg.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					Vibrator vibrator = (Vibrator) m_menuFileActivity.getSystemService(m_menuFileActivity.VIBRATOR_SERVICE);
					vibrator.vibrate(500);
					m_nEditMode = EDIT_MODE_DELETE;
					m_flipperList.refreshDeleteIconCurView();
					return true;
				}
			});
			
			// The cover fills the wrapper, minus a 25 dp margin on the top and sides, and stays
			// flush with the bottom.
			int nPadding = dpToPx(25);
			RelativeLayout.LayoutParams paramsIcon = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			paramsIcon.setMargins(nPadding, nPadding, nPadding, 0);
			wrapper.addView(iconImg, paramsIcon);
			
			ImageView deleteIcon = new ImageView(m_menuFileActivity);
			deleteIcon.setImageResource(R.drawable.ic_lib_delete);
			
			if (m_nLocalEditMode == EDIT_MODE_DELETE) {
				deleteIcon.setVisibility(View.VISIBLE);
			} else {
				deleteIcon.setVisibility(View.GONE);
			}
			deleteIcon.setClickable(true);
			deleteIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					uninstallPackage(bookInfo);
				}
			});
			
			m_alDeleteIconList.add(deleteIcon);
			
			RelativeLayout.LayoutParams paramsDeleteIcon = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			paramsDeleteIcon.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
			paramsDeleteIcon.setMargins(0, dpToPx(20), dpToPx(15), 0);
			wrapper.addView(deleteIcon, paramsDeleteIcon);
			
			// Zero width with weight 1 gives each wrapper a third of its row.
			wrapper.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
			
			return wrapper;
		}
		
		private TextView getBookNameTextView(String strBookName) {
			TextView tv = new TextView(m_menuFileActivity);
			tv.setText(strBookName);
			tv.setTextColor(getResources().getColor(R.color.launcher_black));
			// The unit is sp, the default for setTextSize with one argument.
			tv.setTextSize(15);
			tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			tv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
			return tv;
		}
		
		/**
		 * Scales by horizontal dpi over the 160 dpi baseline. For example, 25 dp at an xdpi of 320
		 * gives 25 × 2 = 50 px.
		 */
		public int dpToPx(int nDp) {
			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			int px = Math.round(nDp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
			
			return px;
		}
	}
	
	/**
	 * Holds one child per page, indexed like m_alFlipViewElements and the tab strip, and turns
	 * horizontal swipes into page changes.
	 */
	class ListViewFlipper extends ViewFlipper {
		/**
		 * Minimum horizontal travel in pixels, between down and up, before a release counts as a
		 * swipe.
		 */
		public static final float LIMIT_CHANGE_PAGE_DX_UP = 100;
		
		float m_posXDown;
		/**
		 * Index of the displayed page. It is kept by hand in step with the flipper's displayed
		 * child and the selected tab.
		 */
		int m_idxView;
		
		ArrayList<FlipViewElement> m_alFlipViewElements;
		
		public ListViewFlipper(Context context, AttributeSet attrs) {
			super(context, attrs);
			setClickable(true);
			m_alFlipViewElements = new ArrayList<FlipViewElement>();
		}
		
		public ListViewFlipper(Context context) {
			super(context);
			setClickable(true);
			m_alFlipViewElements = new ArrayList<FlipViewElement>();
		}
		
		/**
		 * Records where the finger went down and checks for a swipe on release before the children
		 * see the event.
		 */
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			switch(ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					m_posXDown = ev.getX();
					break;
				case MotionEvent.ACTION_UP:
					int idxBefore = m_idxView;
					parseTouchEvent(ev.getX());
					if (idxBefore != m_idxView) {
						// A page change turns the release into a cancel for the children.
						ev.setAction(MotionEvent.ACTION_CANCEL);
						boolean bHandled = super.dispatchTouchEvent(ev);
						// The original action is put back so the event object is unchanged for
						// whoever dispatched it.
						ev.setAction(MotionEvent.ACTION_UP);
						return bHandled;
					}
			}
			
			return super.dispatchTouchEvent(ev);
		}

		/**
		 * Updates the visible page's delete icons. In delete mode it also makes the whole page
		 * clickable, so a tap on empty space returns to select mode.
		 */
		private void refreshDeleteIconCurView() {
			m_alFlipViewElements.get(m_idxView).refreshDeleteIcon();
			
			View curView = getChildAt(m_idxView);
			
			if (m_nEditMode == EDIT_MODE_DELETE) {
				curView.setClickable(true);
				curView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						m_nEditMode = EDIT_MODE_SELECT;
						refreshDeleteIconCurView();
					}
				});
			} else {
				curView.setClickable(false);
			}
		}
		
		private void parseTouchEvent(float posXUp) {
			int nTabCount = m_llListTab.getChildCount();
			
			// With fewer than two pages there is nothing to flip to. Travel of 100 px or less is
			// treated as a tap and left to the children.
			if ((nTabCount <= 1) || (LIMIT_CHANGE_PAGE_DX_UP >= Math.abs(posXUp - m_posXDown))) {
				return;
			}
			
			if (posXUp < m_posXDown) {
//				view1 -> view2 -> view3 ->
				m_llListTab.getChildAt(m_idxView).setSelected(false);
				m_idxView++;
				// Paging wraps. With three pages, swiping left on index 2 goes to index 0.
				if (m_idxView >= nTabCount) {
					m_idxView = 0;
				}
				m_llListTab.getChildAt(m_idxView).setSelected(true);
				// Refreshes after m_idxView moves, so the incoming page picks up any mode change
				// that happened while it was off screen.
				refreshDeleteIconCurView();

				setInAnimation(AnimationUtils.loadAnimation(m_menuFileActivity, R.anim.form_push_left_in));
				setOutAnimation(AnimationUtils.loadAnimation(m_menuFileActivity, R.anim.form_push_left_out));
				showNext();
			} else if (posXUp > m_posXDown) {
//				view3 -> view2 -> view1 ->
				m_llListTab.getChildAt(m_idxView).setSelected(false);
				m_idxView--;
				// Swiping right on index 0 wraps to the last page.
				if (m_idxView < 0) {
					m_idxView = nTabCount - 1;
				}
				m_llListTab.getChildAt(m_idxView).setSelected(true);
				refreshDeleteIconCurView();

				setInAnimation(AnimationUtils.loadAnimation(m_menuFileActivity, R.anim.form_push_right_in));
				setOutAnimation(AnimationUtils.loadAnimation(m_menuFileActivity, R.anim.form_push_right_out));
				showPrevious();
			}
			
			// Only reached after a page change.
			m_posXDown = posXUp;
		}
		
		/**
		 * Builds pages at offsets 0, 6, 12… while the next offset is still inside the list. The
		 * do-while always yields at least one page, so an empty list still shows one blank page.
		 * For example, 7 apps give pages at 0 and 6, then stop because 12 is not less than 7.
		 */
		private ArrayList<View> createAppListViews() {
			ArrayList<View> alAppListViews = new ArrayList<View>();
			int n_flip_index = 0;
			
			do {
				FlipViewElement_App flipViewElementApp = new FlipViewElement_App(this);
				alAppListViews.add(flipViewElementApp.createFlipViewElement(n_flip_index * N_MAX_FLIP_VIEW_ELEMENT_APP));
				
				m_alFlipViewElements.add(flipViewElementApp);
				
				n_flip_index++;
			} while ((n_flip_index * N_MAX_FLIP_VIEW_ELEMENT_APP) < m_alAppList.size());
			
			return alAppListViews;
		}
		
		/**
		 * Same scheme in steps of 9. For example, 10 books give pages at 0 and 9.
		 */
		private ArrayList<View> createBookListViews() {
			ArrayList<View> alBookListViews = new ArrayList<View>();
			int n_flip_index = 0;
			
			do {
				FlipViewElement_Book bookFlipViewElement = new FlipViewElement_Book(this);
				alBookListViews.add(bookFlipViewElement.createFlipViewElement(n_flip_index * N_MAX_FLIP_VIEW_ELEMENT_BOOK));
				
				m_alFlipViewElements.add(bookFlipViewElement);
				
				n_flip_index++;
			} while ((n_flip_index * N_MAX_FLIP_VIEW_ELEMENT_BOOK) < m_alBookList.size());
			
			return alBookListViews;
		}
		
		/**
		 * Tears down all pages, tabs and page objects, then rebuilds them for the given type, so
		 * the three lists stay aligned by index.
		 */
		private void setView(int nFlipperState, int idxAppList) {
			m_nFlipperState = nFlipperState;
			removeAllViews();
			m_llListTab.removeAllViews();

			m_alFlipViewElements.clear();
			
			ArrayList<View> alListViews;
			
			if (m_nFlipperState == FLIPPER_STATE_APP) {
				alListViews = createAppListViews();
				m_btnApp.setSelected(true);
				m_btnBook.setSelected(false);
			} else if (m_nFlipperState == FLIPPER_STATE_BOOK) {
				alListViews = createBookListViews();
				m_btnApp.setSelected(false);
				m_btnBook.setSelected(true);
			} else {
				// An unknown state leaves the flipper and tabs empty, and m_idxView unchanged.
				return;
			}
			
			for (View v : alListViews) {
				addView(v);
				// Exactly one tab per page keeps the tab count equal to the page count, which
				// parseTouchEvent relies on.
				addListTab();
			}
			
			// Clamps the requested page after a rebuild that may have lost pages. For example, on
			// page 1 with 7 apps, uninstalling one leaves 6 and a single page, so the index
			// becomes 0.
			if (idxAppList >= getChildCount()) {
				idxAppList = getChildCount() - 1;
			}
			
			setInAnimation(AnimationUtils.loadAnimation(m_menuFileActivity, R.anim.form_push_left_in));
			setOutAnimation(AnimationUtils.loadAnimation(m_menuFileActivity, R.anim.form_push_left_out));
			setDisplayedChild(idxAppList);
			m_llListTab.getChildAt(idxAppList).setSelected(true);
			
			m_idxView = idxAppList;
		}

		/**
		 * Rebuilds the current list type and keeps the current page where it still exists.
		 */
		public void refresh() {
			setView(m_nFlipperState, m_idxView);
		}
	}
	
	
	/**
	 * Adds one page indicator, spaced horizontally by the dimension resource on both sides.
	 */
	private void addListTab() {
		View listTab = new ImageView(m_menuFileActivity);
		((ImageView) listTab).setImageResource(R.drawable.tab_lib_list);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int nListTabMargin = (int) m_menuFileActivity.getResources().getDimension(R.dimen.launcher_lib_app_list_tab_vertical_margin);
		params.setMargins(nListTabMargin, 0, nListTabMargin, 0);
		m_llListTab.addView(listTab, params);
	}
	
	
	public void uninstallPackage(final LibPackageInfo packageInfo) {
		// The activity performs the uninstall. The wrapper gives it the package info and a success
		// hook.
		m_menuFileActivity.uninstallLibrary(packageInfo, new UninstallPackageInfo(packageInfo));
	}
	
	
	/**
	 * Callback object handed to the activity for one uninstall request.
	 */
	public class UninstallPackageInfo {
		LibPackageInfo m_packInfo;
		
		public UninstallPackageInfo(LibPackageInfo packInfo) {
			m_packInfo = packInfo;
		}
		
		/**
		 * Removes the entry from the list for its type, then rebuilds the pages, which clamps the
		 * current page if the last page disappeared.
		 */
		public void actionUninstallSuccess() {
			if (m_packInfo.isAppModel) {
				m_alAppList.remove(m_packInfo);
			} else {
				m_alBookList.remove(m_packInfo);
			}
			
			m_flipperList.refresh();
		}

		public LibPackageInfo getPackageInfo() {
			return m_packInfo;
		}

		public String getPackageName() {
			return m_packInfo.m_strPackageName;
		}
	}
	
	/**
	 * Lets ListViewFlipper refresh delete icons on the current page without knowing whether it is
	 * an app page or a book page.
	 */
	interface FlipViewElement {
		void refreshDeleteIcon();
	}
}
