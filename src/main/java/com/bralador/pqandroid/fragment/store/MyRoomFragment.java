/*
 * Shows the signed-in user's "my room" store page: profile, point and cash balances, store and
 * test-app counts, and buttons that move to other store screens. onCreateView either opens the
 * login dialog or starts openThreadMyRoom. Login success also leads to openThreadMyRoom.
 * openThreadMyRoom fetches the user row and the count string on a worker thread into the shared
 * fields m_aStoreInfoList and m_arMyRoomCount. A main-thread Handler then binds the views, fills
 * them and swaps the login placeholder for the main scroll view. Logout, cash charging and failed
 * or cancelled logins hand control back to the parent StoreFragment or to the payment activity.
 */
package com.bralador.pqandroid.fragment.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.environment.EnvManager;
import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqandroid.fragment.membership.MembershipListDialog;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqandroid.store.StoreAction;
import com.bralador.pqandroid.store.StorePayActivity;
import com.bralador.pqandroid.store.StorePayment;
import com.bralador.pqandroid.store.dialog.ShowLoginDialog;
import com.bralador.pqandroid.store.entity.MembershipStore;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqcore.library.StringLib;

import java.io.File;
import java.util.HashMap;

/**
 * Registers itself as the ShowLoginDialog listener, so the three action callbacks at the end
 * decide what follows the login dialog.
 */
public class MyRoomFragment extends Fragment implements ShowLoginDialog.LoginDialogListener {
    /**
     * Parent fragment that owns the title buttons and performs the fragment switches requested
     * from this screen.
     */
    private StoreFragment m_storeFragment;

    private MenuFileActivity m_mainActivity;
    private View m_myRoomFragment;

    private StoreAction m_storeAction;

    /**
     * Indexes read by setInitViewData: 0 name, 1 and 5 mail, 2 phone, 3 point, 4 cash.
     */
    private String[] m_aStoreInfoList;  // 사용자 정보
    /**
     * Only replaced when the server string splits into more than two parts, so a short reply
     * leaves the previous value in place.
     */
    private String[] m_arMyRoomCount;   // 가입 스토어/개설 스토어/테스트 앱 개수

    private TextView m_tvTestAppCnt;
    private TextView m_tvUserName;
    private TextView m_tvUserMail;
    private TextView m_tvUserPhone;

    private TextView m_tvPoint;
    private TextView m_tvCash;
    private TextView m_tvJoinedStoreCnt;
    private TextView m_tvOpenedStoreCnt;

    /**
     * The parent is needed from onCreateView onward, so this fragment is built directly with it
     * rather than from arguments.
     */
    public MyRoomFragment(StoreFragment storeFragment)
    {
        m_storeFragment = storeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m_mainActivity = (MenuFileActivity) getActivity();
        // Puts the parent's title buttons into state 3 each time this view is created.
        m_storeFragment.changeTitleBtnState(3);

        // Inflated without attaching, because the fragment framework attaches the returned view
        // itself.
        m_myRoomFragment = inflater.inflate(R.layout.launcher_fragment_store_my_room, container, false);
        
        // 로그인이 되어 있는지 확인
        if (!m_mainActivity.getEnvironmentInfo().isStoreLogin())
        {
            // The main view stays hidden here; actionLoginSuccess later calls initView to load it.
            showLoginDialog();
        }
        else
        {
            initView();
        }

        return m_myRoomFragment;
    }

    private void initView()
    {
        // Loading is asynchronous, so the views are only filled when the Handler in
        // openThreadMyRoom runs.
        openThreadMyRoom();
    }

    private void showMainView()
    {
        // Swaps the login placeholder for the data view; called only after the fields have been
        // filled.
        RelativeLayout relativeLayout = (RelativeLayout) m_myRoomFragment.findViewById(R.id.rl_login_view);
        relativeLayout.setVisibility(View.GONE);

        ScrollView scrollView = (ScrollView) m_myRoomFragment.findViewById(R.id.sv_main_view);
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Must run before setInitViewData and setInitViewCountData, which write into the TextView
     * fields resolved here.
     */
    private void initViewMember()
    {
        m_tvTestAppCnt = (TextView)m_myRoomFragment.findViewById(R.id.tv_test_app_cnt);
        m_tvUserName = (TextView) m_myRoomFragment.findViewById(R.id.tv_user_name);
        m_tvUserMail = (TextView) m_myRoomFragment.findViewById(R.id.tv_user_mail);
        m_tvUserPhone = (TextView) m_myRoomFragment.findViewById(R.id.tv_user_phone);
        m_tvPoint = (TextView) m_myRoomFragment.findViewById(R.id.tv_user_point);
        m_tvCash = (TextView) m_myRoomFragment.findViewById(R.id.tv_user_cash);
        m_tvJoinedStoreCnt = (TextView)m_myRoomFragment.findViewById(R.id.tv_joined_store_cnt);
        m_tvOpenedStoreCnt = (TextView)m_myRoomFragment.findViewById(R.id.tv_opened_store_cnt);

        Button btnLogout = (Button) m_myRoomFragment.findViewById(R.id.btn_logout);
        Button btnCash = (Button) m_myRoomFragment.findViewById(R.id.btn_cash);

        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myRoomLogout();
            }
        });

        btnCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myRoomCashCharge();
            }
        });

        // Test 앱 버튼, 해당 버튼 클릭시 test tab 화면으로 전환
        Button btnTestApp = (Button)m_myRoomFragment.findViewById(R.id.btn_test_app);
        // All three buttons lead to the same content screen, 16; only the state value 1, 2 or 3
        // picks the tab it opens on.
        HashMap<String, Object> paramsTestApp = new HashMap<String, Object>();
        paramsTestApp.put("my_room_app_list_fragment_state", 1);
        m_mainActivity.getNavigationManager().initChangingMainContentsBtn(btnTestApp, 16, paramsTestApp, false);

        // 관심 버튼, 해당 버튼 클릭시 관심 tab 화면으로 전환
        Button btnInterest = (Button)m_myRoomFragment.findViewById(R.id.btn_interest);
        HashMap<String, Object> paramsInterest = new HashMap<String, Object>();
        paramsInterest.put("my_room_app_list_fragment_state", 2);
        m_mainActivity.getNavigationManager().initChangingMainContentsBtn(btnInterest, 16, paramsInterest, false);

        // 구매 버튼, 해당 버튼 클릭시 구매 tab 화면으로 전환
        Button btnPurchase = (Button)m_myRoomFragment.findViewById(R.id.btn_purchase);
        HashMap<String, Object> paramsPurchase = new HashMap<String, Object>();
        paramsPurchase.put("my_room_app_list_fragment_state", 3);
        m_mainActivity.getNavigationManager().initChangingMainContentsBtn(btnPurchase, 16, paramsPurchase, false);

        // 가입한/개설한 스토어 버튼, 스토어 리스트 다이얼로그 보여줌
        Button btnSubscribedStore = (Button)m_myRoomFragment.findViewById(R.id.btn_subscribed_store);
        Button btnOpenedStore = (Button)m_myRoomFragment.findViewById(R.id.btn_opened_store);

        // One listener serves both store-list dialogs; tapping a store opens content screen 3 with
        // that store passed as "store_info".
        MembershipListDialog.DialogListener listener = new MembershipListDialog.DialogListener() {
            @Override
            public void onMembershipStoreClick(MembershipStore store) {
                HashMap<String, Object> paramsSearch = new HashMap<>();
                paramsSearch.put("store_info", store);

                m_mainActivity.changeMainContentsView(3, paramsSearch);
            }

            @Override
            public void listIsEmpty() {
                String sTitle = m_mainActivity.getString(R.string.msg_alarm);
                String sContent = m_mainActivity.getString(R.string.msg_storeactivity_1);
                MessageDialog.showAlertDialog(m_mainActivity, sTitle, sContent);
            }

            @Override
            public void onDialogCancel() {}
        };

        btnSubscribedStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 2 lists the subscribed stores, and the opened-stores button uses mode 3
                // with the same listener.
                MembershipListDialog storeListDialog = new MembershipListDialog((MenuFileActivity) getActivity(), 2, listener);
                storeListDialog.show();
            }
        });

        btnOpenedStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MembershipListDialog outStoreListDialog = new MembershipListDialog((MenuFileActivity) getActivity(), 3, listener);
                outStoreListDialog.show();
            }
        });
    }

    private void initJapanView() {
        // For a Japanese locale the cash, point and membership-store sections and the my-room
        // layout are hidden after the data has been shown.
        if (LocaleManager.getInstance().isJapaness()) {
            LinearLayout myCashLayout = (LinearLayout)m_myRoomFragment.findViewById(R.id.layout_myCash);
            LinearLayout myPointLayout = (LinearLayout)m_myRoomFragment.findViewById(R.id.layout_myPoint);
            RelativeLayout titleMembershipLayout = (RelativeLayout)m_myRoomFragment.findViewById(R.id.layout_titleMembershipStore);
            RelativeLayout lineMembershipLayout1 = (RelativeLayout)m_myRoomFragment.findViewById(R.id.layout_lineMembershipStore1);
            RelativeLayout lineMembershipLayout2 = (RelativeLayout)m_myRoomFragment.findViewById(R.id.layout_lineMembershipStore2);
            LinearLayout joinStoreLayout = (LinearLayout)m_myRoomFragment.findViewById(R.id.layout_joinStore);
            LinearLayout openStoreLayout = (LinearLayout)m_myRoomFragment.findViewById(R.id.layout_openStore);
            LinearLayout myRoomLayout = (LinearLayout)m_myRoomFragment.findViewById(R.id.layout_myRoom);

            myCashLayout.setVisibility(View.GONE);
            myPointLayout.setVisibility(View.GONE);
            titleMembershipLayout.setVisibility(View.GONE);
            lineMembershipLayout1.setVisibility(View.GONE);
            lineMembershipLayout2.setVisibility(View.GONE);
            joinStoreLayout.setVisibility(View.GONE);
            openStoreLayout.setVisibility(View.GONE);
            myRoomLayout.setVisibility(View.GONE);
        }
    }

    private void openThreadMyRoom()
    {
        // Shown on the main thread before the worker starts. It is dismissed either in the
        // handler's finally block or in the worker's catch, so every path closes it.
        final ProgressDialog progressDialog = ProgressDialog.show(m_mainActivity, "", "Please wait...", true);
        // The no-argument Handler binds to the current thread's looper, so handleMessage runs on
        // the UI thread where views may be touched.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);

                try
                {
                    // An empty user row shows an alert and leaves the login placeholder visible.
                    if(m_aStoreInfoList.length == 0)
                    {
                        String sTitle = getString(R.string.msg_alarm);
                        String sContent = getString(R.string.msg_storeactivity_1);
                        MessageDialog.showAlertDialog(m_mainActivity, sTitle, sContent);
                    }
                    else
                    {
                        // This order matters: bind the views, fill the profile, fill the counts,
                        // reveal the main view, then apply the locale hiding.
                        initViewMember();
                        setInitViewData();
                        setInitViewCountData();
                        showMainView();
                        initJapanView();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    progressDialog.dismiss();
                }
            }
        };

        // The server calls run off the UI thread; only the empty message crosses back to the
        // handler.
        new Thread()
        {
            @Override
            public void run() {
                try
                {
                    getInitViewData();
                    // The message carries nothing; the handler reads the results from the shared
                    // fields.
                    handler.sendEmptyMessage(0);
                }
                catch (Exception e)
                {
                    // When the fetch throws, no message is sent, so the placeholder stays and only
                    // the dialog is closed.
                    progressDialog.dismiss();
                }
            }
        }.start();
    }

    /**
     * 사용자 데이터 가져오기
     */
    private void getUserData()
    {
        // 사용자의 루트에 대한 회원 정보조회
        m_storeAction = new StoreAction(m_mainActivity.getEnvironmentInfo());
        // Also creates m_storeAction, which getMyRoomCountData relies on, so this must run first.
        JBinDataTable storeInfoList = m_storeAction.getStoreUserInfo(m_mainActivity.getEnvironmentInfo().getStoreId());

        // The array is sized from the first row's column count, and each column is copied in order
        // as a String.
        int dataCount = storeInfoList.rowData[0].length;
        m_aStoreInfoList = new String[dataCount];

        if (storeInfoList != null && dataCount > 0) {
            for (int i = 0; i < dataCount; ++i) {
                m_aStoreInfoList[i] = (String) storeInfoList.rowData[0][i];
            }
        }
    }

    private void getMyRoomCountData()
    {
        // Expects a pipe-delimited string; for example "3|1|5" splits to ["3","1","5"], which are
        // the joined, opened and test-app counts.
        String sMyRoomCount = m_storeAction.getMyRoomCount(m_mainActivity.getEnvironmentInfo().getStoreId());
        String[] arMyRoomCount = sMyRoomCount.split("\\|");
        // Needs at least three parts. For example "3|1" has length 2 and is ignored.
        if(arMyRoomCount.length > 2) // 가입 스토어/개설 스토어/테스트 앱
        {
            m_arMyRoomCount = arMyRoomCount;
        }
    }

    private void setInitViewCountData()
    {
        try
        {
            // Fallback text "0 " plus the unit label is used when a count is empty. A non-empty
            // count gets " " plus the label, so "3" becomes "3 " followed by the label.
            String sTempJoinCount = "0 " + getText(R.string.myroom_msg_17).toString();
            String sTempOpenCount = " " + getText(R.string.myroom_msg_17).toString();

            // Any exception, such as a missing count array, is caught below and leaves the count
            // views unchanged.
            if(!StringLib.isEmpty(m_arMyRoomCount[0]))
            {
                m_tvJoinedStoreCnt.setText(m_arMyRoomCount[0] + sTempOpenCount);
            }
            else
            {
                m_tvJoinedStoreCnt.setText(sTempJoinCount);
            }

            if(!StringLib.isEmpty(m_arMyRoomCount[1]))
            {
                m_tvOpenedStoreCnt.setText(m_arMyRoomCount[1] + sTempOpenCount);
            }
            else
            {
                m_tvOpenedStoreCnt.setText(sTempJoinCount);
            }

            if(!StringLib.isEmpty(m_arMyRoomCount[2]))
            {
                m_tvTestAppCnt.setText(m_arMyRoomCount[2] + sTempOpenCount);
            }
            else
            {
                m_tvTestAppCnt.setText(sTempJoinCount);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the worker thread; it fills both shared fields before the handler is signalled.
     */
    private void getInitViewData()
    {
        getUserData();
        getMyRoomCountData();
    }

    /**
     * 사용자 데이터 설정하기
     */
    private void setInitViewData()
    {
        try
        {
            // Set user name
            if (!StringLib.isEmpty(m_aStoreInfoList[0])) {
                String CommonStoreInfoName = m_aStoreInfoList[0] + getText(R.string.myroom_msg_18).toString();
                m_tvUserName.setText(CommonStoreInfoName);
            }

            // Set user mail
            if (!StringLib.isEmpty(m_aStoreInfoList[1])) {
                m_tvUserMail.setText(m_aStoreInfoList[5]);
            }

            // Set user phone
            if (!StringLib.isEmpty(m_aStoreInfoList[2])) {
                // Dashes are stripped, then the number is regrouped as 3-4-rest. For example
                // "010-1234-5678" becomes "01012345678" and then "010-1234-5678". Fewer than seven
                // digits throws, and the catch below skips the point and cash updates.
                String sTempTel = m_aStoreInfoList[2].replace("-","");
                String sTel = sTempTel.substring(0,3) + "-" + sTempTel.substring(3,7) + "-" + sTempTel.substring(7);
                m_tvUserPhone.setText(sTel);
            }

            // Set user point
            if (!StringLib.isEmpty(m_aStoreInfoList[3])) {
                // Point and cash are shown with thousands separators added by
                // StringLib.insertComma.
                m_tvPoint.setText(StringLib.insertComma(m_aStoreInfoList[3]));
            }

            // Set user cash
            if (!StringLib.isEmpty(m_aStoreInfoList[4])) {
                m_tvCash.setText(StringLib.insertComma(m_aStoreInfoList[4]));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 사용자 로그아웃
     */
    private void myRoomLogout() {
        // Reloads the common properties from the deploy directory first, so the save below writes
        // over current values.
        File dirDeploy = FileLib.getDeployDir();
        new EnvManager().initCommonProperties(m_mainActivity, dirDeploy, m_mainActivity.getEnvironmentInfo());

        // 로그인 정보가 있을 때만 로그아웃 상태 저장
        if (!StringLib.isEmpty(m_mainActivity.getEnvironmentInfo().getStoreId()) && !StringLib.isEmpty(m_mainActivity.getEnvironmentInfo().getStorePwd())) {
            m_mainActivity.getEnvironmentInfo().setStoreId("");
            m_mainActivity.getEnvironmentInfo().setStorePwd("");

            // Login type "2" is stored together with the logged-out flag.
            m_mainActivity.getEnvironmentInfo().setStoreLoginType("2");
            m_mainActivity.getEnvironmentInfo().setStoreLogin(false);

            EnvManager envManager = new EnvManager();
            // Persists the cleared credentials so the logout survives a restart.
            envManager.saveCommonProperties(dirDeploy, m_mainActivity.getEnvironmentInfo(), 2);
        }

        // 스토어 fragment로 전환
        replaceFragment(1);
    }

    /**
     * 충전하기 버튼 눌렀을 때
     */
    private void myRoomCashCharge()
    {
        // 결제창 열기
        Uri uriSrc = StorePayment.getCashChargeURL(m_mainActivity.getEnvironmentInfo().getMarketUrl(), m_mainActivity.getEnvironmentInfo().getStoreId());
        // The charge URL is built from the market URL and store ID, then passed to the payment
        // activity as the "URL" extra.
        Intent intent = new Intent(m_mainActivity.getApplicationContext(), StorePayActivity.class);
        intent.putExtra("URL", uriSrc.toString());
        // Request code 24 is matched in onActivityResult.
        startActivityForResult(intent, 24);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Any result other than RESULT_OK, including a user back-out, is ignored.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode)
        {
            case 24:
            {
                // A null result intent does nothing.
                if (intent != null) {
                    String sTemp = intent.getExtras().getString("PAYMENT_RESULT");

                    // An empty or missing payment result, or one containing "Y", counts as success
                    // and reloads the balances. Any other value shows the charge-failed alert.
                    if (StringLib.isEmpty(sTemp) || sTemp.contains("Y")) {
                        // 사용자 정보 재조회
                        openThreadMyRoom();
                    }
                    else
                    {
                        // 충전실패
                        MessageDialog.showAlertDialog(m_mainActivity, getText(R.string.lay_storemyroomactivity_12).toString(), getText(R.string.lay_storemyroomactivity_13).toString());
                    }
                }
            }
            break;
        }
    }

    /**
     * 스토어 fragment 전환 요청
     * @param nStoreFragmentState 스토어(프레그먼트) 상태
     */
    private void replaceFragment(int nStoreFragmentState)
    {
        // State 1 is the value used here when leaving this screen after logout or a failed or
        // cancelled login.
        m_storeFragment.replaceFragment(nStoreFragmentState);
    }

    /**
     * 로그인 다이얼로그 보여주기
     */
    private void showLoginDialog()
    {
        // The dialog reports back through actionLoginSuccess, actionLoginFail or actionLoginCancel
        // on this fragment.
        ShowLoginDialog loginDialog = new ShowLoginDialog(m_mainActivity, m_mainActivity.getEnvironmentInfo(), this);
        loginDialog.showLoginViewDialog();
    }

    @Override
    public void actionLoginSuccess() {
        // Same path as an already-logged-in start: fetch the data, then reveal the main view.
        initView();
    }

    @Override
    public void actionLoginFail() {
        MessageDialog.showAlertDialog(m_mainActivity, R.string.msg_showlogindialog_2, R.string.msg_showlogindialog_3, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Outside a Japanese locale, closing the alert returns to store state 1; in a
                // Japanese locale this screen stays on its login placeholder.
                if(!LocaleManager.getInstance().isJapaness())
                {
                    m_storeFragment.replaceFragment(1);
                }
            }
        });
    }

    @Override
    public void actionLoginCancel() {
        // Same as a failed login, but with the cancel message.
        MessageDialog.showAlertDialog(m_mainActivity, R.string.msg_showlogindialog_2, R.string.launcher_msg_login_cancel, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(!LocaleManager.getInstance().isJapaness())
                {
                    m_storeFragment.replaceFragment(1);
                }
            }
        });
    }
}
