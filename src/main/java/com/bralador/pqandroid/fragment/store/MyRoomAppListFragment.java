/*
 * Lists one of three product sets for the current store user: test apps, interest items or
 * purchases, chosen from a map given to the constructor. onCreateView sets the title and a filter
 * string for that state, binds m_alProductList to a LibAdapter and calls
 * openThreadMainMarketProduct. That method clears and refills the list through StoreAction inside
 * a StoreDbThread listener, then notifies the adapter. The app and book buttons set
 * m_nLibType_cur, which decides what getProductData asks for. In the test-app state, a long press
 * on a product whose ID starts with "TA" offers to delete it and reloads the list when the delete
 * succeeds.
 */
package com.bralador.pqandroid.fragment.store;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.fragment.base.LauncherDialogBuilder;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqandroid.store.entity.StoreProduct;
import com.bralador.pqbos.model.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class MyRoomAppListFragment extends AppListFragment implements MenuFileActivity.OnBackButtonClickListener {
    static public final String BUNDLE_KEY_FRAGMENT_STATE = "my_room_app_list_fragment_state";
    /**
     * setTitle picks a title and filter for each of these states. Any other value leaves
     * m_strWhere null and the title unset.
     */
    static public final int FRAGMENT_STATE_TEST_APP = 1;
    static public final int FRAGMENT_STATE_INTEREST = 2;
    static public final int FRAGMENT_STATE_PURCHARSE = 3;

    private static final int VIEW_STATE = 14;

    /**
     * Cleared and refilled on each load; this is the list that initLibListView hands to the
     * adapter.
     */
    private ArrayList<StoreProduct> m_alProductList = new ArrayList<StoreProduct>();
    private LibAdapter m_appListAdapter;
    private MenuFileActivity m_mainActivity;
    private View m_appListFragment;

    private Integer m_nFragmentState_cur;

    /**
     * The filter passed to StoreAction: the bare store ID in the test-app state, and a clause
     * naming that ID in the other two states.
     */
    private String m_strWhere;
    /**
     * True only in the test-app state; it makes getProductData use the test-product query.
     */
    private boolean m_bIsTestAppList = false;
    private boolean m_bLibTypeIsChanged = false;
    private int m_nLibType_cur = LIB_TYPE_APP;

    public MyRoomAppListFragment() {
        this(null);
    }

    /**
     * A null map or a missing entry opens the test-app state.
     */
    public MyRoomAppListFragment(HashMap<String, Object> _bundle) {
        super();
        if (_bundle != null) {
            m_nFragmentState_cur = (Integer) _bundle.get(BUNDLE_KEY_FRAGMENT_STATE);
        }

        if (m_nFragmentState_cur == null) {
            m_nFragmentState_cur = FRAGMENT_STATE_TEST_APP;
        }
    }

    /**
     * Order matters here. m_mainActivity must be set before setTitle reads its environment info,
     * and setTitle must run before openThreadMainMarketProduct so the filter and the test flag are
     * ready.
     */
    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
        m_mainActivity = (MenuFileActivity) getActivity();
        m_mainActivity.changeNaviBarState(VIEW_STATE);
        m_mainActivity.setOnBackButtonClickLinstener(this);

        m_appListFragment = _inflater.inflate(R.layout.launcher_fragment_store_my_room_app_list, _container, false);

        ImageButton btn_titlebar_back = (ImageButton) m_appListFragment.findViewById(R.id.btn_titlebar_back);
        m_mainActivity.initBackBtn(btn_titlebar_back);

        TextView tv_appcategory = (TextView) m_appListFragment.findViewById(R.id.tv_titlebar_title);
        setTitle(tv_appcategory);
        initLibTypeBtn(m_appListFragment, R.id.btn_app, R.id.btn_book, m_nLibType_cur);
        initLibListView(m_appListFragment);

        openThreadMainMarketProduct();

        return m_appListFragment;
    }

    @Override
    protected void initLibTypeBtn(View view, int resIdApp, int resIdBook, int nLibtype) {
        super.initLibTypeBtn(view, resIdApp, resIdBook, nLibtype);

        m_imgBtnApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_bLibTypeIsChanged = true;
                initLibListView(LIB_TYPE_APP);
            }
        });
        m_imgBtnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_bLibTypeIsChanged = true;
                initLibListView(LIB_TYPE_BOOK);
            }
        });
    }

    /**
     * Records the type and highlights its button, then calls resetListItem. It does not call
     * openThreadMainMarketProduct itself.
     */
    private void initLibListView(int nLibType) {
        this.m_nLibType_cur = nLibType;
        selectLibType(m_nLibType_cur);
        resetListItem();
    }

    /**
     * For example, store ID "abc" gives "USER_ID = 'abc'" in the interest state and "CLIENT_ID =
     * 'abc'" in the purchase state.
     */
    private void setTitle(TextView _tvTitle) {
        switch (m_nFragmentState_cur) {
            case FRAGMENT_STATE_TEST_APP:
                _tvTitle.setText(getText(R.string.myroom_msg_3).toString());
                m_strWhere = m_mainActivity.getEnvironmentInfo().getStoreId();
                m_bIsTestAppList = true;
                break;

            case FRAGMENT_STATE_INTEREST:
                _tvTitle.setText(getText(R.string.myroom_msg_15).toString());
                m_strWhere = "USER_ID = '" + m_mainActivity.getEnvironmentInfo().getStoreId() + "'";
                break;

            case FRAGMENT_STATE_PURCHARSE:
                _tvTitle.setText(getText(R.string.myroom_msg_16).toString());
                m_strWhere = "CLIENT_ID = '" + m_mainActivity.getEnvironmentInfo().getStoreId() + "'";
                break;
        }
    }

    private void initLibListView(View view) {
        ListView appListView = (ListView) view.findViewById(R.id.lv_app_list);
        appListView.setCacheColorHint(Color.WHITE);
        m_appListAdapter = new LibAdapter(m_alProductList);
        appListView.setAdapter(m_appListAdapter);
    }

    /**
     * actionSearching re-creates the store action, empties the list and fills it again. On
     * success, an empty result first shows an alert, and the adapter is notified either way.
     * Nothing is done when the load throws.
     */
    @Override
    public void openThreadMainMarketProduct() {
        StoreDbThread.StoreDbThreadListener listener = new StoreDbThread.StoreDbThreadListener() {
            @Override
            public void actionSearching() throws Exception {
                initStoreAction();
                m_alProductList.clear();
                getProductData();
            }

            @Override
            public void actionSearchingSuccess() {
                if (m_alProductList.size() == 0) {
                    MessageDialog.showAlertDialog(
                            m_mainActivity,
                            R.string.msg_alarm,
                            R.string.msg_storeactivity_1,
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                }
                            }
                    );
                }
                m_appListAdapter.notifyDataSetChanged();
            }

            @Override
            public void actionCatchException() {

            }
        };

        StoreDbThread thread = new StoreDbThread(m_mainActivity, listener);
        thread.run();
    }

    /**
     * Asks for books when m_nLibType_cur is LIB_TYPE_BOOK and for apps otherwise. A null result
     * leaves the list empty. Rows with a null first column are skipped. A row whose icon loading
     * throws has its exception printed and is also skipped.
     */
    private void getProductData() {
        JBinDataTable rs = null;

        if (m_bIsTestAppList) {
            rs = m_storeAction.getStoreTestProductList(m_strWhere, (m_nLibType_cur == LIB_TYPE_BOOK));
        } else {
            rs = m_storeAction.getStoreProductList(m_strWhere, "0", "", "", "", (m_nLibType_cur == LIB_TYPE_BOOK));
        }

        if (rs != null) {
            for (int sqi = 0; sqi < rs.rowCount; ++sqi) {
                if (rs.rowData[sqi][0] != null) {
                    StoreProduct product = new StoreProduct(rs.colType, rs.colName, rs.rowData[sqi]);
                    try {
                        loadProductIconFile(product);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }

                    m_alProductList.add(product);
                }
            }
        }
    }

    /**
     * The long-press listener is attached when the row is clicked, and only in the test-app state.
     * For IDs starting with "TA" it opens the delete dialog and returns true to consume the press.
     * Other IDs return false.
     */
    @Override
    public void onListItemClick(View view, final StoreProduct _productInfo) {
        super.onListItemClick(view, _productInfo);

        if (m_nFragmentState_cur == FRAGMENT_STATE_TEST_APP) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (_productInfo.getProductID().startsWith("TA")) {
                        showAlertDeleteDialog(_productInfo);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private void showAlertDeleteDialog(final StoreProduct _productInfo) {
        LauncherDialogBuilder builder = new LauncherDialogBuilder(m_mainActivity);

        builder.setTitle(getText(R.string.lay_storemyroomactivity_1));
        builder.setMessage(_productInfo.getProductName() + getText(R.string.lay_storemyroomactivity_2));
        builder.setPositiveButton();
        builder.setNegativeButton();

        builder.setLauncherDialogBasicListener(new LauncherDialogBuilder.LauncherDialogBasicListener() {
            @Override
            public void onClickPositiveButton() {
                StoreDbThread.StoreDbThreadListener listener = new StoreDbThread.StoreDbThreadListener() {
                    // Carries the server reply from actionSearching over to
                    // actionSearchingSuccess.
                    String strResult = null;

                    @Override
                    public void actionSearching() throws Exception {
                        strResult = m_storeAction.setDeleteTestApp(_productInfo.getProductID());
                    }

                    @Override
                    public void actionSearchingSuccess() {
                        // Any reply containing "Y" counts as a successful delete, and confirming
                        // that message reloads the list. Any other reply only shows a message.
                        if (strResult.contains("Y")) {
                            new LauncherDialogBuilder(m_mainActivity).showMessageDialog(getText(R.string.lay_storemyroomactivity_3), getText(R.string.lay_storemyroomactivity_4),
                                    new LauncherDialogBuilder.LauncherDialogBasicListener() {
                                        @Override
                                        public void onClickPositiveButton() {
                                            openThreadMainMarketProduct();
                                        }
                                    });
                        } else {
                            new LauncherDialogBuilder(m_mainActivity).showMessageDialog(getText(R.string.lay_storemyroomactivity_3), getText(R.string.lay_storemyroomactivity_5));
                        }
                    }

                    @Override
                    public void actionCatchException() {

                    }
                };

                StoreDbThread thread = new StoreDbThread(m_mainActivity, listener);
                thread.run();
            }
        });

        builder.show();
    }

    /**
     * Consumes the back press once after a button switch by moving to the other type and clearing
     * the flag. Otherwise it returns false.
     */
    @Override
    public boolean onBackPressed() {
        if (m_bLibTypeIsChanged) {
            initLibListView((m_nLibType_cur == LIB_TYPE_APP) ? LIB_TYPE_BOOK : LIB_TYPE_APP);

            m_bLibTypeIsChanged = false;
            return true;
        }
        else{
            return false;
        }
    }
}
