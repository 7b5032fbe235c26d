package com.bralador.pqandroid.fragment.membership;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.fragment.store.AppListFragment;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqandroid.store.dialog.ShowLoginDialog;
import com.bralador.pqandroid.store.entity.MembershipStore;
import com.bralador.pqandroid.store.entity.StoreProduct;
import com.bralador.pqbos.model.dialog.MessageDialog;

import java.util.HashMap;

/**
 * membership bar를 클릭 했을때 보여지는 fragment.
 */
public class MembershipStoreFragment extends AppListFragment implements
		ShowLoginDialog.LoginDialogListener, MenuFileActivity.OnBackButtonClickListener {

    public static final String BUNDLE_KEY_MEMBERSHIP_STORE_INFO = "store_info";
	private MenuFileActivity m_mainActivity;
	private View m_membershipStoreFragment;
	
	private MembershipStore m_membershipStoreInfo;
	
	private TextView m_tvMembershipName;
	
	/**
	 * LIB_TYPE_APP means the app list and LIB_TYPE_BOOK the book list, matching the app/book buttons below.
	 */
	private int m_nLibType_cur = LIB_TYPE_APP;
	/**
	 * back button 클릭시 app 목록 <-> book 목록으로 swing 해주기 위해
	 * fragment내부에 libtype이 변경 됐다는것을 알려주기 위한 flag
	 */
	private boolean m_bLibTypeIsChanged = false;
	
	/** view의 state. */
	private static final int VIEW_STATE = 3;
	
	/**
	 * The store may be absent from the map, leaving it null; actionLoginSuccess() then asks the
	 * user to pick one.
	 */
	public MembershipStoreFragment(HashMap<String, Object> _valueMap){
		if(_valueMap != null){
			if(_valueMap.containsKey(BUNDLE_KEY_MEMBERSHIP_STORE_INFO)){
				m_membershipStoreInfo = (MembershipStore)_valueMap.get(BUNDLE_KEY_MEMBERSHIP_STORE_INFO);
			}
		}
	}

	public MembershipStoreFragment(){
	}

	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
		
		m_mainActivity = (MenuFileActivity) getActivity();
		
		//navi 바의 상태를 설정.
		m_mainActivity.changeNaviBarState(VIEW_STATE);
		
		//키 이벤트 처리를 위해 리스너 등록.
		m_mainActivity.setOnBackButtonClickLinstener(this);
		
		m_membershipStoreFragment = _inflater.inflate(R.layout.fragment_membership_store, _container, false);

		ImageButton btnBack = (ImageButton) m_membershipStoreFragment.findViewById(R.id.btn_titlebar_back);
		m_mainActivity.initBackBtn(btnBack);
		
		m_tvMembershipName = (TextView) m_membershipStoreFragment.findViewById(R.id.tv_titlebar_membership_name);
		m_tvMembershipName.setText("멤버쉽 스토어");
		
		// The store list button is wired before login so it exists whether login succeeds or not,
		// and pressing it before a store is chosen simply sets the picked store.
		initStoreAction();
		
		initMembershipStoreListBtn();
		
		// Content is built only after a login succeeds, because the product query needs a store
		// session.
		if(!m_mainActivity.getEnvironmentInfo().isStoreLogin()) {
			new ShowLoginDialog(m_mainActivity, m_mainActivity.getEnvironmentInfo(), this).showLoginViewDialog();
		}
		else {
			actionLoginSuccess();
		}
		
		return m_membershipStoreFragment;
	}

	/**
	 * membership  list button click  listener 등록.
	 */
	private void initMembershipStoreListBtn() {
		ImageButton btnMembershipList = (ImageButton)m_membershipStoreFragment.findViewById(R.id.btn_membership_list);
		btnMembershipList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View _v) {
				
				new MembershipListDialog(m_mainActivity,
                        MembershipListDialog.MEMBERSHIP_TYPE_GENERAL,
                        new MembershipListDialog.DialogListener() {
					@Override
					public void onMembershipStoreClick(MembershipStore _storeInfo) {
						//멤버쉽 스토어가 변경 됐을 경우에만 내용을 다시 설정
						if(m_membershipStoreInfo == null || !m_membershipStoreInfo.equals(_storeInfo)){
							//dialog에서 선택된 member ship store로 다시 setting.
							m_membershipStoreInfo = _storeInfo;
							//멤버쉽 스토어 정보 변경에 따른 화면 설정.
							initContentsView();
						}
					}
					
					// Cancelling here keeps the current store, unlike the first-time picker which
					// leaves the screen.
					@Override
					public void onDialogCancel() {
						
					}
					
					@Override
					public void listIsEmpty() {
						MessageDialog.showAlertDialog(m_mainActivity, R.string.msg_alarm, R.string.msg_storeactivity_1, new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface _dialog) {
								
							}
						});
					}
				}).show();
			}
		});

	}
	
	/**
	 * 화면을 구성하는 view를 초기화 한다.
	 */
	private void initContentsView() {
		//멤버쉽 스토어 정보 view 설정.
		initMembershipStoreInfoView();
		//app/book 버튼 설정.
		initLibTypeBtn(m_membershipStoreFragment, R.id.btn_app, R.id.btn_book, m_nLibType_cur);
		//검색 관련 처리.
		initSearchView(m_mainActivity, m_membershipStoreFragment, R.id.et_titlebar_search_key, R.id.btn_titlebar_search);
		//order by spinner 설정.
		Spinner spinnerOrderBy = (Spinner) m_membershipStoreFragment.findViewById(R.id.spinner_order);
		initOrderSpinner(spinnerOrderBy, false);
		
		//라이브러리 list view 설정.
		initLibListView(m_membershipStoreFragment, R.id.lv_app_list);
	}
	
	/**
	 * 멤버쉽 스토어 정보 view 설정.
	 */
	private void initMembershipStoreInfoView() {
		//title bar에 선택된 member ship store의 이름을 셋팅
		m_tvMembershipName.setText(m_membershipStoreInfo.getMarketName());
		//membership store info 에서 관리자 id setting.
		TextView tvAdminID = (TextView)m_membershipStoreFragment.findViewById(R.id.tv_admin_id);
		tvAdminID.setText(m_membershipStoreInfo.getMarketAdmin());
		//membership store info 에서 총회원수 setting.
		TextView tvNumOfMamber = (TextView)m_membershipStoreFragment.findViewById(R.id.tv_num_of_member);
		tvNumOfMamber.setText(m_membershipStoreInfo.getMarketUserCount());
		//membership store info 에서 개설일 setting.
		TextView tvOpenDate = (TextView)m_membershipStoreFragment.findViewById(R.id.tv_open_date);
		tvOpenDate.setText(m_membershipStoreInfo.getMarketDate());
		//membership store info 에서 보유 app 개수 setting.
		TextView tvNumOfApp = (TextView)m_membershipStoreFragment.findViewById(R.id.tv_num_of_app);
		tvNumOfApp.setText(m_membershipStoreInfo.getMarketAppCount());
	}

	/**
	 * With no store chosen the user must pick one; cancelling or an empty list leaves the fragment
	 * through the activity back action.
	 */
	@Override
	public void actionLoginSuccess() {
		//login에 성공하고 멤버쉽 스토어 정보가 없을경우.
		if(m_membershipStoreInfo == null){
			new MembershipListDialog(m_mainActivity, 
                    MembershipListDialog.MEMBERSHIP_TYPE_GENERAL,
                    new MembershipListDialog.DialogListener() {
				
				@Override
				public void onMembershipStoreClick(MembershipStore _storeInfo) {
					m_membershipStoreInfo = _storeInfo;
					initContentsView();
				}
				
				@Override
				public void onDialogCancel() {
					//activity의 backkey를 눌렀을 경우와 같은 이벤트 리스너를 호출함.
					m_mainActivity.onBackPressed();
				}
				
				@Override
				public void listIsEmpty() {
					MessageDialog.showAlertDialog(m_mainActivity, R.string.msg_alarm, R.string.msg_storeactivity_1, new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface _dialog) {
							//activity의 backkey를 눌렀을 경우와 같은 이벤트 리스너를 호출함.
							m_mainActivity.onBackPressed();
						}
					});
					
				}
			}).show();
		}
		//login에 성공했고, 멤버쉽 스토어 정보가 있을경우.
		else{
			initContentsView();
		}
	}

	@Override
	public void actionLoginFail() {
		MessageDialog.showAlertDialog(m_mainActivity, R.string.msg_showlogindialog_2, R.string.msg_showlogindialog_3, new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface _dialog) {
				//activity의 backkey를 눌렀을 경우와 같은 이벤트 리스너를 호출함.
				m_mainActivity.onBackPressed();
			}
		});
	}

	@Override
	public void actionLoginCancel() {
		MessageDialog.showAlertDialog(m_mainActivity, R.string.msg_showlogindialog_2, R.string.launcher_msg_login_cancel, new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface _dialog) {
				//activity의 backkey를 눌렀을 경우와 같은 이벤트 리스너를 호출함.
				m_mainActivity.onBackPressed();
			}
		});
	}
	
	/**
	 * 부모의 초기화 모듈에서 상속된 이벤트 리스너 외에 추가 이벤트 리스너를 등록.
	 */
	@Override
	protected void initLibTypeBtn(View _libListFragment, int _idAppBtn, int _idBookBtn, int _libType_Selected) {
		super.initLibTypeBtn(_libListFragment, _idAppBtn, _idBookBtn, _libType_Selected);
		
		m_imgBtnApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				//libtype이 변경 됐다는것을 마킹.
				m_bLibTypeIsChanged = true;
				// Calls the private overload, so the buttons update the current lib type and query
				// instead of the parent's behaviour.
				initLibListView(LIB_TYPE_APP);
			}
		});
		
		m_imgBtnBook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				//libtype이 변경 됐다는것을 마킹.
				m_bLibTypeIsChanged = true;
				initLibListView(LIB_TYPE_BOOK);
			}
		});
	}

	private void initLibListView(int _libType) {
		m_nLibType_cur = _libType;
		
		//라이브러리 list view의 상위 view의 app/book 버튼 설정.
		selectLibType(_libType);
		
		// Category 1 is paired with the app list and 6 with the book list; other types leave the
		// query as it was but still reset the list.
		if (_libType == LIB_TYPE_APP) {
			m_dbQueryCondition.initLibTypeApp();
			m_dbQueryCondition.setCategory(1);
		}
		else if (_libType == LIB_TYPE_BOOK) {
			m_dbQueryCondition.initLibTypeBook();
			m_dbQueryCondition.setCategory(6);
		}
		
		resetListItem();
	}
	
	/**
	 * db에서 app/book 정보를 가져오는 함수.
	 * 
	 * @param _dbQueryCondition 쿼리문 만들기 위한 조건 클래스.
	 * 
	 * return (JBinDataTable) 가져온 db에 셋팅.
	 */
	@Override
	public JBinDataTable getStoreProductList(AppListFragment.DbQueryCondition _dbQueryCondition) {
		JBinDataTable libListJBin = null;
		
		// Uses the current store's market id, so a store must be set before any list loads.
		libListJBin = m_storeAction.getMemberAppList(
				m_membershipStoreInfo.getMarketID(), 
				_dbQueryCondition.getCursorCountString(), 
				_dbQueryCondition.getCondition(),
				_dbQueryCondition.getOrder(),
				_dbQueryCondition.isBookList());
		
		return libListJBin;
	}
	
	/**
	 * 상품 정보를 화면에 보여주는 list view item click 처리 메소드.
	 * 
	 * view.onclick 에 맞는 fragment를 화면에 보여주기 위해 필요한 데이터를 전달함. 
	 * 
	 * @param _v list view item click event가 발생한 view.
	 * @param _productInfo (StoreProduct) 선택된 상품 정보.
	 */
	@Override
	public void onListItemClick(View _v, StoreProduct _productInfo){
		// These keys and the screen id 17 are what the next fragment reads to open the product
		// inside this store.
		HashMap<String, Object> valueMap = new HashMap<String, Object>();	

		valueMap.put("product_id", _productInfo.getProductID());
		valueMap.put("membership_store_id", m_membershipStoreInfo.getMarketID());
		//다음 fragment를 생성하고 교체해주기 위해 main activity에게 요청.
		((MenuFileActivity)this.getActivity()).getNavigationManager().initChangingMainContentsBtn(_v, 17, valueMap, false);
	}

	/**
	 * Returns true to consume back only after an app/book switch; e.g. after tapping book from
	 * app, back shows the app list and the next back leaves.
	 */
	@Override
	public boolean onBackPressed() {
		boolean bReturn = false;
		//app/book 목록이 변경된 상태에서 이전 목록으로 돌아가야 할 경우
		if(m_bLibTypeIsChanged){
			// Toggles to the other type: LIB_TYPE_APP becomes LIB_TYPE_BOOK and anything else LIB_TYPE_APP.
			initLibListView(m_nLibType_cur == LIB_TYPE_APP ? LIB_TYPE_BOOK : LIB_TYPE_APP);
			m_bLibTypeIsChanged = false;
			bReturn = true;
		}
		else{
			bReturn = false;
		}
		
		return bReturn;
	}
}
