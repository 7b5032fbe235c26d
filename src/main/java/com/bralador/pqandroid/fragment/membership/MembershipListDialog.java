/*
 * Loads the membership stores for the current store login and shows them in a pick list, reporting
 * the outcome through DialogListener. show() hands a StoreDbThread a listener whose searching step
 * fills m_alMemberShipStoreList from the table for the chosen type. Its success step then either
 * reports an empty list or builds the dialog. The same list backs StoreInfoListAdapter, and a row
 * click passes the matching store to the listener, sets m_bItemIsSelected and closes the dialog.
 * The dismiss listener then reports a cancel only when no row was picked.
 */
package com.bralador.pqandroid.fragment.membership;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqandroid.LauncherApplication;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.fragment.store.StoreDbThread;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqandroid.store.StoreAction;
import com.bralador.pqandroid.store.entity.MembershipStore;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.model.dialog.AlertDialogEx;

import java.util.ArrayList;

/**
 *	@brief 멤버쉽 list 출력 Dialog.
 */
public class MembershipListDialog {
	private MenuFileActivity m_mainActivity;
	/**
	 * Each type value picks both the list requested from StoreAction and the dialog title, and is
	 * passed unchanged as the query type.
	 */
	public static final int MEMBERSHIP_TYPE_GENERAL = 1;
    public static final int MEMBERSHIP_TYPE_JOIN = 2;
    public static final int MEMBERSHIP_TYPE_OPEN = 3;

    private int m_nDialogType_cur;

	/**
	 * Filled by searchMembershipMarket and read by the adapter and the click handler, so a row
	 * position is also the index of its store here.
	 */
	private ArrayList<MembershipStore> m_alMemberShipStoreList = new ArrayList<MembershipStore>();
	
	private DialogListener m_listener;
	/**
	 * Set before the dialog closes, so the dismiss listener, which runs on closing, sees the pick
	 * and does not report a cancel.
	 */
	private boolean m_bItemIsSelected = false;

	public MembershipListDialog(MenuFileActivity _activity, int _type, DialogListener _l){
		m_mainActivity = _activity;
        m_nDialogType_cur = _type;
		m_listener = _l;
	}

	public void show(){
		// Shows nothing by itself; the dialog appears only from the success callback, and only
		// when at least one store was found.
		getMembershipStoreData();
	}
	
	/**
	 * @brief Membership data를 db에서 가져온다.
	 */
	private void getMembershipStoreData() {
		
		StoreDbThread.StoreDbThreadListener listener = new StoreDbThread.StoreDbThreadListener() {
			
			@Override
			public void actionSearching() throws Exception {
				
				searchMembershipMarket();
			}
			
			@Override
			public void actionSearchingSuccess() {
				//membership data가 없을 경우
				if(m_alMemberShipStoreList.isEmpty()){
					// No dialog is built in this case; the caller gets listIsEmpty instead.
					m_listener.listIsEmpty();
				}
				//membership data가 있을 경우
				//membership list dialog를 보여준다.
				else{
					showMembershipStoreListDialog();
				}
			}
			
			// An exception during the search reaches none of the DialogListener methods, so the
			// caller hears neither empty nor cancel.
			@Override
			public void actionCatchException() {
				
			}
		};
		
		StoreDbThread thread = new StoreDbThread(m_mainActivity, listener);
		thread.run();
	}
	
	/**
	 * db에서 membership store를 search.
	 */
	private void searchMembershipMarket() {
		EnvironmentInfo environmentInfo = m_mainActivity.getEnvironmentInfo();
		StoreAction storeAction = new StoreAction(environmentInfo);
		String userID = environmentInfo.getStoreId();
		
		JBinDataTable membershipStoreJBin = null;

        // A type outside 1 to 3 matches no case, so the table stays null, nothing is added, and
        // success then reports an empty list.
        switch (m_nDialogType_cur){
            case MEMBERSHIP_TYPE_GENERAL:
                membershipStoreJBin = storeAction.getMembershipStoreList(userID, MEMBERSHIP_TYPE_GENERAL);
                break;
            case MEMBERSHIP_TYPE_JOIN:
                membershipStoreJBin = storeAction.getMembershipStoreList(userID, MEMBERSHIP_TYPE_JOIN);
                break;
            case MEMBERSHIP_TYPE_OPEN:
                membershipStoreJBin = storeAction.getMembershipStoreList(userID, MEMBERSHIP_TYPE_OPEN);
                break;
        }
		
		//data 파싱.
		if(membershipStoreJBin != null){
			// Each row must hold at least seven String cells in the order id, name, key, admin,
			// date, user count, app count; for example cell 1 of row i becomes that store's market
			// name, and a non-String cell fails its cast.
			int coount = membershipStoreJBin.rowCount;
			for(int i = 0; i < coount; i++){
				String marketID = (String)membershipStoreJBin.rowData[i][0];
				String marketName = (String)membershipStoreJBin.rowData[i][1];
				String marketKey = (String)membershipStoreJBin.rowData[i][2];
				String marketAdmin = (String)membershipStoreJBin.rowData[i][3];
				String marketDate = (String)membershipStoreJBin.rowData[i][4];
				String marketUserCount = (String)membershipStoreJBin.rowData[i][5];
				String marketAppCount = (String)membershipStoreJBin.rowData[i][6];
				
				MembershipStore membershipStoreInfo = new MembershipStore(
						marketID,
						marketName,
						marketKey,
						marketAdmin,
						marketDate,
						marketUserCount,
						marketAppCount);
				m_alMemberShipStoreList.add(membershipStoreInfo);
			}
		}
	}
	
	/**
	 * membership store list 를 dialog 형식으로 보여준다.
	 */
	private void showMembershipStoreListDialog(){
		
		AlertDialogEx.Builder builder = new AlertDialogEx.Builder(m_mainActivity);

		View dialogView = LayoutInflater.from(LauncherApplication.getInstance().getApplicationContext()).inflate(R.layout.launcher_dialog_membership_list, null);
		
		//dialog list 생성.
		ListView listView = (ListView)dialogView.findViewById(R.id.lv_membership_list);
		listView.setCacheColorHint(Color.WHITE);
		//adapter 설정.
		listView.setAdapter(new StoreInfoListAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _av, View _v, int _index, long _id) {
				// _index matches the list index because the adapter maps each position straight to
				// m_alMemberShipStoreList.
				m_listener.onMembershipStoreClick(m_alMemberShipStoreList.get(_index));
				//listView의 item이 선택 됐다는것을 마킹.
				m_bItemIsSelected = true;
				// Closing the dialog fires the dismiss listener set below, after the flag is
				// already true.
				builder.close();
			}
		});
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);		
		String m_strPageTitle;
		// Any type other than the three constants gets an empty title.
		switch (m_nDialogType_cur){
            case MEMBERSHIP_TYPE_GENERAL:
                m_strPageTitle = "멤버쉽 스토어";
                break;
            case MEMBERSHIP_TYPE_JOIN:
                m_strPageTitle = "멤버쉽 가입스토어";
                break;
            case MEMBERSHIP_TYPE_OPEN:
                m_strPageTitle = "멤버쉽 개설스토어";
                break;
            default:
                m_strPageTitle = "";
                break;
		}
		builder.setTitle(m_strPageTitle);
		builder.setView(dialogView);
		// The dismiss listener is attached to the dialog returned by show, so it covers every
		// later close.
		Dialog dialog = builder.show();
		
		//dialog가 dismiss 된 경우의 처리.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				//dialog가 dismiss 됐는데 listview의 item이 선택 됐다는 표시(m_bItemIsSelected)가 없을경우
				if(!m_bItemIsSelected){
					// Reached for any dismissal that did not come from a row click, so
					// onMembershipStoreClick and onDialogCancel never both fire for one dialog.
					m_listener.onDialogCancel();
				}
			}
		});
	}
	
	class StoreInfoListAdapter extends BaseAdapter {
		
		/**
		 * store Name Holder class.
		 */
		private class MembershipStoreNameHolder {
			/** store Name */
			final TextView m_tvStoreName;
			
			public MembershipStoreNameHolder(TextView _tvStoreName) {
				m_tvStoreName = _tvStoreName;
			}
		}
		
		/**
		 * Shared across getView calls and overwritten on each one, so it holds only the holder of
		 * the most recent row.
		 */
		MembershipStoreNameHolder holder;
		
		@Override
		public int getCount() {
			return m_alMemberShipStoreList.size();
		}
		
		@Override
		public Object getItem(int _position) {
			return m_alMemberShipStoreList.get(_position);
		}
		
		
		@Override
		public long getItemId(int _position) {
			// The position doubles as the id since the list has no other key.
			return _position;
		}
		
		@Override
		public View getView(int _position, View _convertview, ViewGroup _parent) {
			TextView tvStoreName;
			
			// A new row view is inflated only when none is offered for reuse; a reused view
			// carries its holder in its tag, so findViewById runs once per inflated row.
			if(_convertview == null){
				//membership list item의 layout을 inflate.
				LayoutInflater inflater = (LayoutInflater) m_mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				_convertview = inflater.inflate(R.layout.launcher_item_membership_store_dialog, _parent, false);

				//membership의 market name을 셋팅하기 위해 market name의 view정보를 구함. 
				tvStoreName = (TextView)_convertview.findViewById(R.id.tv_membership_name);
				//convertview를 tag이용해서 저장해 둠. 
				_convertview.setTag(holder = new MembershipStoreNameHolder(tvStoreName));
			}
			else{
				//tag를 이용하여 셋팅된 데이터가 있을 경우 tag를 이용해서 해당 데이터를 가져온다.
				holder = (MembershipStoreNameHolder) _convertview.getTag();
				tvStoreName = holder.m_tvStoreName;
			}
			//view에 membership store 이름을 셋팅.
			tvStoreName.setText(m_alMemberShipStoreList.get(_position).getMarketName());

			return _convertview;
		}
	}
	
	/**
	 * listIsEmpty stands in for the dialog when the search finds nothing; the other two come from
	 * a shown dialog, where a row click rules out a later cancel.
	 */
	public interface DialogListener {
		void onMembershipStoreClick(MembershipStore _storeInfo);
		void onDialogCancel();
		void listIsEmpty();
	}
}
