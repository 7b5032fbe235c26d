/*
 * Shows one store product's detail screen and drives its install and purchase flow. The
 * constructor takes a product ID (and optionally a membership market ID). onCreateView has Bulider
 * assemble the whole view tree in code, which assigns the view fields. Only then does it wire the
 * title bar and start the load that fills m_storeProduct, the icon and the screenshots. When the
 * load succeeds, the header, the price button and the three content tabs are filled; reviews are
 * fetched in pages of 10 as the user scrolls. The price button's label and listener move between
 * install, update, price, purchase and payment-return states, and those states decide whether a
 * free-pay check, a direct install or the payment activity runs.
 */
package com.bralador.pqandroid.fragment.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqandroid.environment.EnvManager;
import com.bralador.pqandroid.fragment.base.LayoutManager;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqandroid.store.StorePayActivity;
import com.bralador.pqandroid.store.StorePayment;
import com.bralador.pqandroid.store.dialog.ShowLoginDialog;
import com.bralador.pqandroid.store.entity.AppReply;
import com.bralador.pqandroid.store.entity.GroupItem;
import com.bralador.pqandroid.store.entity.StoreProduct;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.service.MarketService;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @brief 앱상세  프레그먼트
 *
 * 1) AppDetail 화면
 * 2) 상품 설치 기능
 * 3) 본문(리뷰, 상품정보...)
 */
public class AppDetailFragment extends DbConFragment implements MenuFileActivity.OnBackButtonClickListener {
    /**
     * Keys read by the constructor's map. addContentsView also uses the product ID key to build
     * the map it hands to the navigation manager for a related product.
     */
    public static final String BUNDLE_KEY_PRODUCT_ID = "product_id";
    public static final String BUNDLE_KEY_MEMBERSHIP_STORE_ID = "membership_store_id";

    /**
     * Set by showInternetBrowser once the payment activity has started. onResume then rebuilds the
     * price button once and clears the flag, so coming back from payment refreshes the paid state.
     */
    private boolean isStorePayMove;

    /**
     * Value passed to changeNaviBarState in onCreateView: 15 by default, and 17 when the
     * constructor's map contains the membership store ID key.
     */
    private int VIEW_STATE = 15;

    /**
     * The header, tab and title-bar views below are created and assigned only inside
     * Bulider.bulid. They stay null until onCreateView has run it, so every method that touches
     * them has to come after that call.
     */
    private ImageView   m_ivLibIcon;
    private TextView    m_tvLibName;
    private TextView    m_tvDevName;
    private TextView    m_tvCategory;
    private TextView    m_tvDownloadCnt;
    private TextView    m_tvBtnLibDetailInfo;
    private TextView    m_tbBtnReview;
    private TextView    m_tvBtnSimilarContents;
    private RatingBar   m_rbLibRating;
    private ImageButton m_imgBtnBack;
    private ImageButton m_imgBtnInterest;
    private ImageButton m_imgBtnShare;
    private ImageButton m_imgBtnSearch;

    /**
     * Its text, enabled state and click listener are overwritten by initPriceButton, by its own
     * intermediate listener and by onActivityResult. Whatever listener was set last decides what a
     * tap does.
     */
    private Button m_btnPrice;
    private Bulider m_layoutBulider;

    /**
     * Null means no product was given. onCreateView then shows a toast and backs out instead of
     * loading anything.
     */
    private String m_strProductID = null;
    /**
     * An empty string means no membership market. Every store call passes this value, and
     * initPriceButton treats a non-empty value as a direct-download case.
     */
    private String m_strMemberShipMarketID ="";
    /**
     * Compared against "TRUE" in the install check, the two-step price listener and the payment
     * result handling, where it separates trial behaviour from full behaviour.
     */
    private String m_strTrial = "";                     //체험판여부
    private String m_strPaymentResult = "";               //결재 결과

    /**
     * Screenshot bitmaps in column order, filled by loadProductScreenPath during the detail load.
     * It holds zero to four entries, because missing or failed images are skipped. When it is
     * empty, setLibDetailInfoView omits the screenshot section.
     */
    private ArrayList<Bitmap> m_alBitmap = new ArrayList<Bitmap>();
    /**
     * Reviews fetched so far. openThreadReviewList reads its size before and after each load so it
     * can draw only the rows that were just added.
     */
    private ArrayList<AppReply> m_alReviewList = new ArrayList<AppReply>();
    /**
     * Offset sent to the server for the next review page. loadReviewList advances it by 10 after
     * every request, and setReviewView resets it to 0.
     */
    private int m_nReviewItemCursorCnt = 0;

    /**
     * Null until searchProductInfo finds exactly one matching row. actionSearchingSuccess backs
     * out when it is still null, so the view-filling code after it can assume it is set.
     */
    private StoreProduct m_storeProduct;

    /**
     * The market URL compared with the environment's market URL. Only an exact match, together
     * with an empty license, allows the free-pay check and the pay-check branch of
     * initPriceButton.
     */
    private final String SMARTMAKER_MARKET_URL = "http://www.market-host.example/ups/";

    public AppDetailFragment() {
        // Delegates with a null map, which leaves m_strProductID null, so onCreateView closes the
        // screen straight away.
        this(null);
    }

    /**
     * Values are cast to String, so a non-String value under either key throws ClassCastException.
     * The presence of the membership key alone switches VIEW_STATE, even if the value stored under
     * it is null.
     */
    public AppDetailFragment(HashMap<String, Object> bundle){
        if(bundle != null){
            if(bundle.containsKey(BUNDLE_KEY_PRODUCT_ID)){
                m_strProductID = (String)bundle.get(BUNDLE_KEY_PRODUCT_ID);
            }
            if(bundle.containsKey(BUNDLE_KEY_MEMBERSHIP_STORE_ID)){
                VIEW_STATE = 17;
                m_strMemberShipMarketID = (String)bundle.get(BUNDLE_KEY_MEMBERSHIP_STORE_ID);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        // The host must be a MenuFileActivity; the cast fails otherwise. Registering this fragment
        // as the back listener lets onBackPressed below turn the review and related tabs back into
        // the detail tab.
        MenuFileActivity menuFileActivity = (MenuFileActivity)getActivity();
        menuFileActivity.changeNaviBarState(VIEW_STATE);
        menuFileActivity.setOnBackButtonClickLinstener(this);

        // The builder must run before initTitleBar, because bulid is what creates m_imgBtnBack,
        // m_imgBtnInterest, m_imgBtnShare and m_imgBtnSearch.
        m_layoutBulider = new Bulider(getActivity());

        LinearLayout resultLayout = m_layoutBulider.bulid();
        // A layout is returned in both branches, so without a product ID the empty skeleton is
        // briefly shown while the back press takes effect.
        if(m_strProductID != null) {
            initTitleBar();
            initStoreAction();
            openThreadLibInfo();
        }else{
            Toast.makeText(getActivity(), "ProductId를 찾을 수 없음", Toast.LENGTH_SHORT).show();
            getActivity().onBackPressed();
        }
        return resultLayout;
    }

    public void onResume() {
        super.onResume();
        // Only a return from showInternetBrowser's payment activity triggers this refresh.
        // Ordinary resumes leave the button alone.
        if(isStorePayMove) {
            initPriceButton();
            isStorePayMove = false;
        }
    }

    /**
     * initLibInfo comes first so the header and price button are filled. initContentsTabView then
     * selects the detail tab, which builds content from m_storeProduct and m_alBitmap.
     */
    private void setViewData(){
        initLibInfo();
        initContentsTabView();
    }

    /**
     * actionSearching performs all three store reads: product row, icon and screenshots.
     * actionSearchingSuccess then decides between an alert followed by a back press and filling
     * the screen. actionCatchException is empty, so a failure leaves the skeleton unchanged.
     */
    private void openThreadLibInfo(){
        StoreDbThread dbThread = new StoreDbThread(
            getActivity(),
            new StoreDbThread.StoreDbThreadListener(){

                @Override
                public void actionSearching() {
                    // Order matters here: loadProductIconFile receives m_storeProduct, which
                    // searchProductInfo has only just built, and it may receive null if no row
                    // matched.
                    AppDetailFragment.this.searchProductInfo();
                    AppDetailFragment.this.loadProductIconFile(m_storeProduct);
                    AppDetailFragment.this.loadProductScreenPath();
                }

                @Override
                public void actionSearchingSuccess() {
                    if(m_storeProduct == null){
                        String strTitle = AppDetailFragment.this.getString(R.string.msg_alarm);
                        String strMessage = AppDetailFragment.this.getString(R.string.msg_storeactivity_1);
                        MessageDialog.showAlertDialog(AppDetailFragment.this.getActivity(), strTitle, strMessage);

                        AppDetailFragment.this.getActivity().onBackPressed();
                    }else{
                        AppDetailFragment.this.setViewData();
                    }
                }

                @Override
                public void actionCatchException() {
                }
            });
        dbThread.run();
    }

    private void openThreadReviewList(){
        // The size is captured before loading so that actionSearchingSuccess can append only rows
        // from this load.
        final int nReviewCnt = m_alReviewList.size();
        // The cursor has already moved 10 past the last offset requested. With 10 reviews loaded
        // from offset 0, the cursor is 10 and the size is 10, so loading continues. If the next
        // page adds none, the cursor is 20 against a size of 10 and loading stops. A first page of
        // 4 gives cursor 10 against size 4 and stops immediately.
        if(m_nReviewItemCursorCnt > nReviewCnt ){       // 커서가 읽은 리뷰 수를 넘으면 더 읽을 리뷰가 없다
            return;
        }

        StoreDbThread dbThread = new StoreDbThread(
            getActivity(),
            new StoreDbThread.StoreDbThreadListener(){

                @Override
                public void actionSearching() {
                    AppDetailFragment.this.loadReviewList();
                }

                @Override
                public void actionSearchingSuccess() {
                    // Only the rows added by this load become views. They are appended to the
                    // current tab container, after the button row that setReviewView built.
                    if(nReviewCnt < m_alReviewList.size()){
                        for(int i = nReviewCnt; i < m_alReviewList.size(); i++) {
                            AppReply appReply = m_alReviewList.get(i);
                            m_layoutBulider.addReviewView(appReply);
                        }
                    }
                }
                @Override
                public void actionCatchException() {
                }
            });
        dbThread.run();
    }

    private void openThreadSimilarContentsList(final LinearLayout llOtherContentsListOfSeller){
        StoreDbThread dbThread = new StoreDbThread(
            getActivity(),
            new StoreDbThread.StoreDbThreadListener(){
                // Each call creates its own listener with its own list, so results from one
                // related-products load never mix with another's. actionSearching fills the list
                // and actionSearchingSuccess draws it.
                ArrayList<StoreProduct> m_alProduct = new ArrayList<StoreProduct>();

                @Override
                public void actionSearching() {
                    AppDetailFragment.this.loadOtherContentsOfSellerList(m_alProduct);
                }

                @Override
                public void actionSearchingSuccess() {
                    for(StoreProduct product :  m_alProduct){
                        m_layoutBulider.addContentsView(llOtherContentsListOfSeller, product);
                    }
                }

                @Override
                public void actionCatchException() {
                }
            });
        dbThread.run();
    }

    protected void loadProductScreenPath(){
        // Only a single-row result is used. Columns 2 to 5 of that row hold up to four screenshot
        // paths, loaded in column order.
        JBinDataTable dataTable = m_storeAction.getMarketProductScreenShot(m_strProductID, m_strMemberShipMarketID);
        if(dataTable != null){
            if(dataTable.rowCount == 1) {
                String sScreenShot1 = (String) dataTable.rowData[0][2];
                String sScreenShot2 = (String) dataTable.rowData[0][3];
                String sScreenShot3 = (String) dataTable.rowData[0][4];
                String sScreenShot4 = (String) dataTable.rowData[0][5];

                // Null bitmaps are skipped, so m_alBitmap keeps its order but can have gaps
                // relative to the columns, for example two entries when only the first and fourth
                // loaded.
                Bitmap bitmap = loadProductScreenShot(sScreenShot1);
                if(bitmap != null)
                    m_alBitmap.add(bitmap);

                bitmap = loadProductScreenShot(sScreenShot2);
                if(bitmap != null)
                    m_alBitmap.add(bitmap);

                bitmap = loadProductScreenShot(sScreenShot3);
                if(bitmap != null)
                    m_alBitmap.add(bitmap);

                bitmap = loadProductScreenShot(sScreenShot4);
                if(bitmap != null)
                    m_alBitmap.add(bitmap);
            }
        }
    }

    protected Bitmap loadProductScreenShot(String strImagePath){
        // Expects a non-null path. Only the text before the first '$' is used: "a.png$x" gives
        // "a.png", while "$x" gives "" and returns null without downloading.
        String strScreenShot = "";
        String[] szSplit = strImagePath.split("[$]");
        if(szSplit.length >0)
            strScreenShot = szSplit[0];
        // An empty first part or the literal "Empty" means there is no screenshot, so no download
        // is attempted.
        if(StringLib.isEmpty(strScreenShot) || strScreenShot.equals("Empty")) return null;

        Bitmap bitmap = m_storeAction.getDownloadImage(strScreenShot);
        return bitmap;
    }

    private void searchProductInfo(){
        // The product is built only when the result has exactly one row and that row has more than
        // 19 columns. In every other case m_storeProduct stays as it was.
        JBinDataTable dataTable = m_storeAction.getMarketProductDetail(m_strProductID, m_strMemberShipMarketID);
        if(dataTable != null){
            if(dataTable.rowCount == 1) {
                if(19 < dataTable.rowData[0].length){
                    String strDescription = (String) dataTable.rowData[0][4];
                    // The raw description is passed through StringLib.replaceHTMLFormat before it
                    // is stored, so the detail tab shows the converted text.
                    strDescription = StringLib.replaceHTMLFormat(strDescription);

                    String strGroupName = (String) dataTable.rowData[0][17];
                    // Maps the group code in column 17 to the GroupItem constant's name, ignoring
                    // case. When no constant matches, the raw code is kept as the group name.
                    for(GroupItem groupItem :GroupItem.values() ) {
                        if(groupItem.getGroupCode().equalsIgnoreCase(strGroupName)){
                            strGroupName = groupItem.toString();
                            break;
                        }
                    }

                    // Column order differs from argument order here. For example, column 3 is
                    // passed twelfth and column 2 fifth, so any change to the server's column
                    // layout must be matched in this argument list.
                    m_storeProduct = new StoreProduct(
                                            m_strProductID,
                                            (String) dataTable.rowData[0][0],
                                            (String) dataTable.rowData[0][1],
                                            strDescription,
                                            (String) dataTable.rowData[0][2],
                                            strGroupName,
                                            (String) dataTable.rowData[0][6],
                                            (String) dataTable.rowData[0][7],
                                            (String) dataTable.rowData[0][8],
                                            (String) dataTable.rowData[0][9],
                                            (String) dataTable.rowData[0][10],
                                            (String) dataTable.rowData[0][3],
                                            (String) dataTable.rowData[0][11],
                                            (String) dataTable.rowData[0][13],
                                            (String) dataTable.rowData[0][14],
                                            (String) dataTable.rowData[0][15],
                                            (String) dataTable.rowData[0][16],
                                            (String) dataTable.rowData[0][18],
                                            (String) dataTable.rowData[0][19],
                                            (String) dataTable.rowData[0][20],
                                            (String) dataTable.rowData[0][21],
                                            (String) dataTable.rowData[0][22],
                                            (String) dataTable.rowData[0][23],
                                            (String) dataTable.rowData[0][24],
                                            (String) dataTable.rowData[0][27]);
                }
            }
        }

    }

    private void loadReviewList(){
        // Requests the page that starts at the current cursor and appends each row's first four
        // columns as an AppReply.
        JBinDataTable dataTable = m_storeAction.getStoreAppReplyList(m_strProductID,String.valueOf(m_nReviewItemCursorCnt),m_strMemberShipMarketID);
        int nCount = (dataTable != null) ? dataTable.rowCount : 0;
        if(dataTable != null && nCount > 0) {
            for (int i = 0; i < nCount; i++) {
                Object[] rData = dataTable.rowData[i];
                AppReply tp = new AppReply(
                        (String) rData[0],
                        (String) rData[1],
                        (String) rData[2],
                        (String) rData[3]
                );
                m_alReviewList.add(tp);
            }
        }
        // The cursor advances by 10 even when the result was null or empty. This is what lets
        // openThreadReviewList's size check stop further loads.
        m_nReviewItemCursorCnt = m_nReviewItemCursorCnt +10;

    }

    private void loadOtherContentsOfSellerList(ArrayList<StoreProduct> alProduct){
        // Single quotes in the seller ID are doubled before it is placed inside the quoted
        // condition. String.valueOf turns a null ID into the text "null".
        String strWhere = "SELLER_ID = '" + String.valueOf(m_storeProduct.getSellerID()).replace("'", "''") + "'";
        JBinDataTable dataTable = m_storeAction.getStoreProductList(strWhere, "", "","","");
        if(dataTable != null) {

            for(int i = 0 ; i < dataTable.rowCount ; i++){
                // Keeps at most the first 10 rows, so the related-products row never holds more
                // than ten items.
                if(i >= 10) break;

                StoreProduct storeProduct = new StoreProduct(
                        (String) dataTable.rowData[i][0],
                        (String) dataTable.rowData[i][1],
                        (String) dataTable.rowData[i][2],
                        (String) dataTable.rowData[i][3],
                        (String) dataTable.rowData[i][4],
                        (String) dataTable.rowData[i][5],
                        (String) dataTable.rowData[i][6],
                        (String) dataTable.rowData[i][7],
                        (String) dataTable.rowData[i][8],
                        (String) dataTable.rowData[i][10]);
                // Each related product's icon is loaded here, during the load step, so
                // addContentsView can set it directly from getBitmapIconFile.
                loadProductIconFile(storeProduct);

                alProduct.add(storeProduct);
            }

        }
    }

    private void initTitleBar(){
        // 버튼 설정
        MenuFileActivity menuFileActivity = (MenuFileActivity)getActivity();
        menuFileActivity.initBackBtn(m_imgBtnBack);
        // The share button is always hidden on this screen; it is still laid out by bulidTitleBar.
        m_imgBtnShare.setVisibility(View.GONE);

        m_imgBtnInterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration needs a store login. When there is none, a login dialog appears,
                // and registration runs only from its success callback.
                if(m_objEnvironmentInfo.isStoreLogin() == true){
                    addInterestProduct();
                } else {
                    ShowLoginDialog loginDialog = new ShowLoginDialog(getActivity(), m_objEnvironmentInfo, new ShowLoginDialog.LoginDialogBasicListener() {
                        @Override
                        public void actionLoginSuccess() {
                            addInterestProduct();
                        }
                    });

                    loginDialog.showLoginViewDialog();
                }
            }
        });

        // Wires the search button through the navigation manager with 13, no bundle and false.
        menuFileActivity.getNavigationManager().initChangingMainContentsBtn(m_imgBtnSearch, 13,null, false);
    }


    private void addInterestProduct(){
        // The server reply is shown without its first two characters: "XYhello" shows "hello". A
        // reply shorter than two characters throws StringIndexOutOfBoundsException, which is
        // caught and printed, so no dialog appears.
        String strMessage = m_storeAction.favorRegister(m_strProductID,m_objEnvironmentInfo.getStoreId());
        try {
            strMessage = strMessage.substring(2);
            MessageDialog.showAlertDialog(getActivity(), getText(R.string.lay_storemyroomactivity_7).toString(), strMessage);
        }catch(StringIndexOutOfBoundsException e){
            e.printStackTrace();
        }
    }

    private void initContentsTabView(){
        // The three tab labels are kept mutually exclusive by hand. onBackPressed reads their
        // selected state, so each click must update all three before rebuilding the content.
        m_tvBtnLibDetailInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_tvBtnLibDetailInfo.setSelected(true);
                m_tbBtnReview.setSelected(false);
                m_tvBtnSimilarContents.setSelected(false);

                m_layoutBulider.setLibDetailInfoView();
            }
        });

        m_tbBtnReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_tvBtnLibDetailInfo.setSelected(false);
                m_tbBtnReview.setSelected(true);
                m_tvBtnSimilarContents.setSelected(false);

                m_layoutBulider.setReviewView();
            }
        });

        m_tvBtnSimilarContents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_tvBtnLibDetailInfo.setSelected(false);
                m_tbBtnReview.setSelected(false);
                m_tvBtnSimilarContents.setSelected(true);

                m_layoutBulider.setSimilarContents();
            }
        });

        // The initial tab is the detail tab. Only its selected flag is set here, because the other
        // two start unselected.
        m_tvBtnLibDetailInfo.setSelected(true);
        m_layoutBulider.setLibDetailInfoView();

    }

    private void initLibInfo(){
        // Needs m_storeProduct to be non-null, which actionSearchingSuccess guarantees before
        // calling setViewData.
        m_ivLibIcon.setImageBitmap(m_storeProduct.getBitmapIconFile());

        m_tvLibName.setText(m_storeProduct.getProductName());
        m_tvDevName.setText(m_storeProduct.getSellerID());
        m_tvCategory.setText(m_storeProduct.getCategory());
        m_rbLibRating.setRating(m_storeProduct.getRatingValueFloat());
        // The join count is shown in parentheses, for example 42 becomes "(42)".
        m_tvDownloadCnt.setText("(" + m_storeProduct.getJoinCount() + ")");
        // The price button is configured last, after the header fields, because it needs the
        // product's version and file name.
        initPriceButton();
    }

    // 무료 결제 체크후 설치
    private void checkFreePay(){
        // The reply is split on '|'. Only a reply with at least two parts acts: "Y" in the first
        // part installs, and anything else shows the second part as the alert message. A one-part
        // reply does nothing.
        String paymentResult = m_storeAction.freePay(m_storeProduct.getProductID(), m_objEnvironmentInfo.getStoreId(), m_storeProduct.getSellerID(), m_strMemberShipMarketID, m_storeProduct.getProductName(),m_storeProduct.getVersion());
        String[] strPayments = paymentResult.split("\\|");
        if(strPayments.length >1){
            if(strPayments[0].equals("Y")){
                openThreadInstallPackage( m_storeProduct);
            } else {
                String strTitle = getText(R.string.msg_storeproductactivity_2).toString();
                MessageDialog.showAlertDialog(getActivity(), strTitle, strPayments[1]);
            }
        }
    }

    private void showInternetBrowser(){
        // The point URL is built from the product's enable-point value, the market URL, the
        // product ID and the store ID.
        Uri enablePointURI = StorePayment.getPointURL(m_storeProduct.getEnablePoint(),m_objEnvironmentInfo.getMarketUrl() ,m_strProductID,m_objEnvironmentInfo.getStoreId());
        Intent intent = new Intent(getActivity(), StorePayActivity.class);
        intent.putExtra("URL",enablePointURI.toString());
        // Request code 25 is the one onActivityResult checks for the payment result. The flag set
        // next makes onResume rebuild the price button when the user returns.
        startActivityForResult(intent,25);
        isStorePayMove = true;
    }

    private void setDownloadButtonColor(Button btnDownload){
        // Switches the price button to the download background and text colours. Every download or
        // update state calls this.
        btnDownload.setBackgroundResource(R.drawable.btn_bg_store_download);
        btnDownload.setTextColor(getResources().getColorStateList(R.drawable.btn_text_store_download));
    }

    private View.OnClickListener getAppDownloadListener(){
        // A new listener is built on each call, so each assignment to the price button gets a
        // fresh one.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 무료 상품이고, 라이선스가 없고, TA 상품이 아니고, 기본 마켓인 경우 무료결제 후 설치
                if( m_storeProduct.getSellingPrice().equals("0")
                        && StringLib.isEmpty(m_objEnvironmentInfo.getMarketLicense())
                        && !m_storeProduct.getProductID().contains("TA")
                        && m_objEnvironmentInfo.getMarketUrl().equals(SMARTMAKER_MARKET_URL)
                ){
                    // Price "0", an empty license, an ID without "TA" and the default market URL
                    // together lead here. A price of "1000", a licensed market or a "TA" ID
                    // installs directly. The price comparison is textual, so "0.0" does not count
                    // as free.
                    checkFreePay();

                } else {
                    // market download
                    openThreadInstallPackage(m_storeProduct);
                }
            }
        };
        return  onClickListener;
    }

    private void initPriceButton(){
        // A version that TypeX cannot parse is printed and left as 0, which makes any installed
        // copy look current.
        double dVersion = 0;
        try {
            dVersion = TypeX.toDouble(m_storeProduct.getVersion());
        }catch (Exception e){
            e.printStackTrace();
        }
        // 설치된 로컬버전 조사
        EnvManager envManager = new EnvManager();
        // Reads the locally recorded version for the product's file name from the deploy
        // directory, and this is compared with the store version.
        String tmpVersion = envManager.initStoreProperties(FileLib.getDeployDir(), m_storeProduct.getFileName());
        double dLocalVersion =  TypeX.toDouble(tmpVersion);

        // 라이브러리 이름과 버전을 비교한다
        boolean bCheck = false;
        // Searches the host's simple package names for this product's file name and stops at the
        // first match. For a trial product a match sets nothing, and the method falls through to
        // the purchase logic below.
        for(String strPackageName : ((MenuFileActivity)getActivity()).getLibSimplePackageNameList()){
            if(strPackageName.equals(m_storeProduct.getFileName())){
                if(!m_strTrial.equals("TRUE")) {
                    bCheck = true;
                    // Store version 1.2 against local 1.2 disables the button. Store 1.3 against
                    // local 1.2 shows the update label and attaches the download listener.
                    if (dVersion <= dLocalVersion) {
                        m_btnPrice.setText(getText(R.string.msg_marketactivity_4));
                        m_btnPrice.setEnabled(false);
                    } else {
                        m_btnPrice.setText(getText(R.string.msg_marketactivity_5));
                        m_btnPrice.setOnClickListener(getAppDownloadListener());
                    }
                    setDownloadButtonColor(m_btnPrice);
                }
                break;
            }
        }
        // An installed, non-trial product is fully handled by the block above, so none of the
        // purchase states below apply.
        if(bCheck == true) return;

        // Any membership market shows a direct download, with no payment check.
        if(!StringLib.isEmpty( m_strMemberShipMarketID) ){             //슬립스트리밍인 상태를 의미한다.
            m_btnPrice.setText(getText(R.string.lay_download));
            m_btnPrice.setOnClickListener(getAppDownloadListener());
            setDownloadButtonColor(m_btnPrice);
        } else {
            // A license or a non-default market URL also means direct download. Only the default
            // market without a license reaches the store's payment check.
            if( !StringLib.isEmpty(m_objEnvironmentInfo.getMarketLicense())
                    ||  !m_objEnvironmentInfo.getMarketUrl().equals(SMARTMAKER_MARKET_URL) ) { //라이선스가 있거나 다른 마켓 URL인 경우
                m_btnPrice.setText(getText(R.string.lay_download));
                m_btnPrice.setOnClickListener(getAppDownloadListener());
                setDownloadButtonColor(m_btnPrice);
            }else {
                // 스토어에 결제 여부 확인
                String strResult = m_storeAction.payCheck(m_objEnvironmentInfo.getStoreId(), m_strProductID);
                // The pay-check reply is split on '|' and needs at least two parts. Otherwise the
                // button becomes a disabled "ERROR".
                String[] strPayments = strResult.split("\\|");
                if(strPayments.length >1){
                    // Download is offered when the first field is "Y" or the product ID contains
                    // "TA". The third condition repeats the license check with the trial
                    // exclusion.
                    if(strPayments[0].equals("Y") || m_storeProduct.getProductID().contains("TA") || (!StringLib.isEmpty(m_objEnvironmentInfo.getMarketLicense()) && !m_strTrial.equals("TRUE"))){ //결제됐거나 TA 상품이거나 라이선스가 있는 정식판이면 다운로드
                        m_btnPrice.setText(getText(R.string.lay_download));
                        m_btnPrice.setOnClickListener(getAppDownloadListener());
                        setDownloadButtonColor(m_btnPrice);
                    } else {
                        // A price text equal to the msg_appadapter_4 resource is shown as it is.
                        // Any other price goes through StringLib.insertComma first.
                        if(m_storeProduct.getPriceText().equals(ContextApplication.getInstance().getResources().getString(R.string.msg_appadapter_4))){
                            m_btnPrice.setText(m_storeProduct.getPriceText());
                        } else {
                            m_btnPrice.setText(StringLib.insertComma(m_storeProduct.getPriceText()));
                        }
                        // Two taps are needed. The first tap only relabels the button and replaces
                        // this listener: with download for a free non-trial product, or with
                        // purchase otherwise. The second tap then downloads or opens the payment
                        // activity.
                        m_btnPrice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 무료 정식판이면 다운로드, 아니면 구매 버튼으로 변경한다
                                if(m_storeProduct.getSellingPrice().equals("0") && m_strTrial.equals("TRUE") == false){
                                    m_btnPrice.setText(getText(R.string.lay_download));
                                    m_btnPrice.setOnClickListener(getAppDownloadListener());
                                } else {
                                    m_btnPrice.setText(getText(R.string.lay_purchase));
                                    m_btnPrice.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showInternetBrowser();
                                        }
                                    });
                                }
                                setDownloadButtonColor(m_btnPrice);
                            }
                        });
                    }
                } else {
                    // 서버 응답에 문제가 있는 경우 버튼을 비활성화한다
                    m_btnPrice.setText("ERROR");
                    // The button is disabled here and nothing shown re-enables it, so a later
                    // refresh that sets a download listener still leaves it untappable.
                    m_btnPrice.setEnabled(false);
                }
            }
        }

    }

    /*
        openThreadInstallPackage
            - 마켓에서 패키지를 내려받는다
            - 내려받은 패키지를 설치한다
     */
    private void openThreadInstallPackage(final StoreProduct storeProduct){

        // The indeterminate progress dialog stays up until the handler receives the worker's
        // result, or until the worker hits an exception.
        final ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "Please wait...", true);

        // The product ID and file names are read from m_storeProduct on the calling thread, before
        // the worker starts, and captured as finals for it.
        final String strProductID = m_storeProduct.getProductID();
        final String strFileName = m_storeProduct.getStorePackageFileName( MarketService.getUseStore());
        final String strMultiFileName = m_storeProduct.getStoreMultiFileName();

        // The no-argument Handler is bound to the calling thread's Looper. The worker posts its
        // result code here, so installation and dialogs run on that thread.
        final Handler handler = new Handler() {

            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dialog.dismiss();
                // Code 0 means the download succeeded. The package is then installed into the
                // deploy folder, and properties are saved only when the install returns true.
                if(msg.what == 0){
                    Context context = AppDetailFragment.this.getActivity();
                    String strModelFolder = context.getString(R.string.model_deploy_folder_name);
                    if(m_storeAction.installPackageFile(context,strFileName, strModelFolder) == true){
                        // 설치 정보 저장
                        EnvManager envMan = new EnvManager();
                        boolean bMulti = false;
                        // Product IDs containing "TA" are saved with the multi flag set.
                        if(m_storeProduct.getProductID().contains("TA"))
                            bMulti = true;

                        envMan.saveStoreProperties(FileLib.getDeployDir(), m_storeProduct, bMulti);
                    }
                } else if(1 == msg.what){       // 다운로드 실패
                    String strTitle = getText(R.string.msg_alarm).toString();
                    MessageDialog.showAlertDialog(getActivity(), strTitle, getText(R.string.msg_storeproductactivity_3).toString());
                } else{
                    String strTitle = getText(R.string.msg_alarm).toString();
                    MessageDialog.showAlertDialog(getActivity(), strTitle, getText(R.string.msg_productactivity_6).toString());
                }
            }
        };

        Thread workerThread = new Thread() {
            public void run() {
                try {
                    String strModelDeploy = getActivity().getString(R.string.model_deploy_folder_name);
                    boolean bLicense = true;
                    // The license flag reflects only whether a market license string is present.
                    if (StringLib.isEmpty( m_objEnvironmentInfo.getMarketLicense()))
                        bLicense = false;
                    int nResult = m_storeAction.downloadMarketPackageFile("0",strProductID, strFileName, strMultiFileName, m_strMemberShipMarketID, bLicense, strModelDeploy);
                    // The download's integer result becomes the message code the handler switches
                    // on.
                    handler.sendEmptyMessage(nResult);

                } catch( Exception e ){
                    // On an exception no message is sent, so only the dialog is closed and the
                    // user sees no alert.
                    dialog.dismiss();
                }
            }
        };
        workerThread.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles the payment activity started by showInternetBrowser. It needs request code 25,
        // RESULT_OK and a non-null intent.
        if(resultCode == Activity.RESULT_OK && requestCode == 25 && data != null){
            String strPaymentResult = data.getExtras().getString("PAYMENT_RESULT");
            // A result containing "NONE" is replaced by a fresh pay check: with "Y|x" the first
            // field "Y" is used. When the reply is empty or has one field, the original result is
            // kept.
            if (strPaymentResult.contains("NONE")) {
                String strResult = this.m_storeAction.payCheck(this.m_objEnvironmentInfo.getStoreId(), this.m_strProductID);
                if (!StringLib.isEmpty(strResult)) {
                    String[] szResults = strResult.split("\\|");
                    if (1 < szResults.length) {
                        if (szResults[0] != null) {
                            strPaymentResult = szResults[0];
                        }
                    }
                }
            }
            // The checks use substrings, so any result containing "Y" counts as paid. Trial
            // products get no follow-up at all.
            if(strPaymentResult.contains("Y")){
                if(m_strTrial.equals("TRUE") == false) {
                    // A result that contains both "Y" and "charge" only shows a message. Without
                    // "charge", the button turns into download and the install starts at once.
                    if(true == strPaymentResult.contains("charge")){
                        MessageDialog.showAlertDialog(getActivity(), getText(R.string.msg_storeproductactivity_4).toString(),getText(R.string.msg_storeproductactivity_5).toString());
                    } else {
                        m_btnPrice.setText(getText(R.string.lay_download));
                        setDownloadButtonColor(m_btnPrice);
                        openThreadInstallPackage( m_storeProduct);
                    }
                }
            } else {
                MessageDialog.showAlertDialog(getActivity(), getText(R.string.msg_storeproductactivity_6).toString(),getText(R.string.msg_storeproductactivity_7).toString());
            }
        } else if(resultCode == Activity.RESULT_CANCELED && requestCode == 27){
            if (m_objEnvironmentInfo.isStoreLogin() || !StringLib.isEmpty(m_objEnvironmentInfo.getMarketLicense()))
                initPriceButton();
        }
    }

    /**
     * The caller passes the description-section view first and the developer-comment view second,
     * so the first view shows the product summary and the second shows the description.
     */
    private void initLibDetailInfo(TextView tvSummary, TextView tvDescription, TextView tvCategory, TextView tvDeveloper, TextView tvFileSize, TextView tvVersion, TextView tvUpdate){
        tvSummary.setText(m_storeProduct.getSummary());
        tvDescription.setText(m_storeProduct.getDescription());
        tvCategory.setText(m_storeProduct.getCategory());
        tvDeveloper.setText(m_storeProduct.getSellerID());
        tvFileSize.setText(m_storeProduct.getFileSize());
        tvVersion.setText(m_storeProduct.getVersion());
        tvUpdate.setText(m_storeProduct.getLastUpdateDate());
    }

    @Override
    public boolean onBackPressed() {
        // 현재 프레그먼트에서 백버튼에 대한 자체 구현 추가
        // 현재 프레그먼트에서 화면 백버튼에 대한 처리가 완전히 수행된 경우 true, 아니면 false 를 반환하며, false로 반환될 경우 디폴트 처리를 수행하게 됨
        boolean isNeedToDefaultProcess = false;

        // 현재 리뷰목록 화면이거나 연관 상품목록화면인 경우
        if(m_tbBtnReview.isSelected() == true || m_tvBtnSimilarContents.isSelected() == true){
            // 기본화면으로 되돌림
            m_tvBtnLibDetailInfo.setSelected(true);
            m_tbBtnReview.setSelected(false);
            m_tvBtnSimilarContents.setSelected(false);
            m_layoutBulider.setLibDetailInfoView();
            // 현재 프레그먼트에서 화면 백버튼에 대한 처리가 완전히 수행된 경우 true 반환함
            isNeedToDefaultProcess = true;
        }

        return isNeedToDefaultProcess;
    }


    /*
        Bulider
            - 앱상세 화면의 레이아웃을 코드로 구성한다.
     */
    public class Bulider {
        Context m_context;
        LinearLayout m_llMainlayout;
        ScrollView m_scrollView;
        LinearLayout m_llTabMain = null;
        /**
         * True only while the review tab is shown. The scroll listener reads it to decide whether
         * reaching the bottom loads more reviews.
         */
        boolean m_bIsReviewList = false;

        /**
         * Only the vertical root is created here; bulid adds all the children.
         */
        public Bulider(Context context) {
            this.m_context = context;

            m_llMainlayout = new LinearLayout(m_context);
            LinearLayout.LayoutParams   mainLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            m_llMainlayout.setLayoutParams(mainLayoutParams);
            m_llMainlayout.setOrientation(LinearLayout.VERTICAL);
        }

        private LinearLayout bulid() {
            // Order of the children: title bar, divider, then a scroll view whose single vertical
            // child holds the header, a divider and the tab area.
            m_llMainlayout.addView(bulidTitleBar());
            m_llMainlayout.addView(bulidDividingLine());

            m_scrollView = new ScrollView(m_context);
            // The scroll view's only child is the vertical layout added next. The scroll listener
            // measures that child through getChildAt(0).
            m_llMainlayout.addView(m_scrollView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            LinearLayout rootLayout = new LinearLayout(m_context);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            m_scrollView.addView(rootLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            rootLayout.addView(bulidLibInfoView());
            rootLayout.addView(bulidDividingLine());

            rootLayout.addView(bulidMainTabView());

            // 리뷰 목록에서 바닥 근처까지 스크롤하면 다음 리뷰를 읽어온다
            m_scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // Loads more reviews once the visible bottom is within 150 dp of the content's
                    // end. If that came to 450 px, content of 3000 px in a 1000 px viewport would
                    // trigger at a scrollY of 1550. The call repeats on every scroll change past
                    // that point, so openThreadReviewList's guard is what stops further loads.
                    if( m_bIsReviewList && m_scrollView.getScrollY() + m_scrollView.getHeight() >= m_scrollView.getChildAt(0).getHeight() - dpToPx(150)) {
                        openThreadReviewList();
                    }
                }
            });


            return m_llMainlayout;
        }

        //--------------------------------------------------------------------------------
        // 메인 탭 화면 구성 : 탭 버튼(상품정보, 리뷰, 연관상품)과 탭 내용 레이아웃
        private LinearLayout bulidMainTabView() {
            int nMargin7 = dpToPx(7);
            int nMargin45 = dpToPx(45);
            int nMarginH15 = dpToPx(15);

            LinearLayout llTabMainLayout = new LinearLayout(m_context);
            llTabMainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            llTabMainLayout.setOrientation(LinearLayout.VERTICAL);

            //----------------------------------------
            // 메인 탭 버튼 : 상품정보, 리뷰, 연관상품
            LinearLayout llTabMainBtnLayout = new LinearLayout(m_context);
            LinearLayout.LayoutParams tabLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nMargin45);
            llTabMainBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
            llTabMainBtnLayout.setGravity(Gravity.CENTER_VERTICAL);
            llTabMainBtnLayout.setPadding(nMarginH15, nMargin7, nMarginH15, nMargin7);
            llTabMainLayout.addView(llTabMainBtnLayout, tabLayoutParam);
            {
                // A zero width with weight 1 gives each of the three labels a third of the row's
                // width, minus the dividers.
                LinearLayout.LayoutParams tabBtnParam =  new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                tabBtnParam.weight = 1f;

                //**************** [상품정보] ****************
                // 텍스트뷰 설정
                m_tvBtnLibDetailInfo = LayoutManager.createSingleLineColorfulTextView(m_context, getText(R.string.store_app_detail_msg_1).toString(), 17, R.drawable.btn_text_black_blue);
                m_tvBtnLibDetailInfo.setGravity(Gravity.CENTER);
                // 메인 탭 버튼 레이아웃에 추가
                llTabMainBtnLayout.addView(m_tvBtnLibDetailInfo, tabBtnParam);

                llTabMainBtnLayout.addView(bulidVerticalDividingLine());

                //**************** [리뷰] ****************
                // 텍스트뷰 설정
                m_tbBtnReview = LayoutManager.createSingleLineColorfulTextView(m_context, getText(R.string.store_app_detail_msg_2).toString(), 17, R.drawable.btn_text_black_blue);
                m_tbBtnReview.setGravity(Gravity.CENTER);
                // 메이 탭 버튼 레이아웃에 추가
                llTabMainBtnLayout.addView(m_tbBtnReview, tabBtnParam);

                llTabMainBtnLayout.addView(bulidVerticalDividingLine());

                //**************** [연관상품] ****************
                // 텍스트뷰 설정
                m_tvBtnSimilarContents = LayoutManager.createSingleLineColorfulTextView(m_context, getText(R.string.store_app_detail_msg_3).toString(), 17, R.drawable.btn_text_black_blue);
                m_tvBtnSimilarContents.setGravity(Gravity.CENTER);
                // 메인 탭 버튼 레이아우에 추가
                llTabMainBtnLayout.addView(m_tvBtnSimilarContents, tabBtnParam);

                //----------------------------------------
                // 메인 탭 내용 레이아웃
                m_llTabMain = new LinearLayout(m_context);
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                m_llTabMain.setOrientation(LinearLayout.VERTICAL);
                llTabMainLayout.addView(m_llTabMain, layoutParam);
            }

            return llTabMainLayout;
        }

        private void clearTabMainView(){
            // Turning off review paging here keeps scroll events on other tabs from loading
            // reviews. setReviewView turns it back on after clearing.
            m_llTabMain.removeAllViews();
            m_bIsReviewList = false;
        }

        // 연관 콘텐츠(상품) 버튼 클릭
        public void setSimilarContents(){
            // Rebuilds the related-products tab: a title, then a horizontal scroll row that the
            // seller-product load fills.
            int nMargin20 = dpToPx(20);
            int nMargin10 = dpToPx(10);
            int nMargin30 = dpToPx(30);
            int nMargin40 = dpToPx(40);

            clearTabMainView();

            //연관 상품 설정
            {
                //------------------------------
                // 레이아웃 설정
                LinearLayout.LayoutParams mainLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mainLayoutParam.setMargins(nMargin20, nMargin30, nMargin20, nMargin40);

                LinearLayout.LayoutParams titleLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                titleLayoutParam.bottomMargin = nMargin10;

                LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                //------------------------------
                // 연관 상품 레이아웃 생성
                LinearLayout llContentLayout = new LinearLayout(m_context);
                llContentLayout.setOrientation(LinearLayout.VERTICAL);
                m_llTabMain.addView(llContentLayout, mainLayoutParam);

                // 연관 상품 타이틀 생성
                TextView tvTitle = LayoutManager.createSingleLineTextView(m_context, null, 17, R.color.launcher_black);
                llContentLayout.addView(tvTitle, titleLayoutParam);

                // 연관 상품 스크롤 뷰 생성
                HorizontalScrollView scrollView = new HorizontalScrollView(m_context);
                scrollView.setHorizontalScrollBarEnabled(false);
                llContentLayout.addView(scrollView, titleParam);

                // 연관 상품 레이아웃 생성
                LinearLayout llOtherContentsListOfSeller = new LinearLayout(m_context);
                llOtherContentsListOfSeller.setPadding(0, nMargin10, 0, nMargin10);
                llOtherContentsListOfSeller.setOrientation(LinearLayout.HORIZONTAL);
                scrollView.addView(llOtherContentsListOfSeller, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // 연관 상품 타이틀 텍스트 설정
                tvTitle.setText(getText(R.string.store_app_detail_msg_16).toString());
                // 쓰레드 실행
                openThreadSimilarContentsList(llOtherContentsListOfSeller);
            }
        }

        // 연관 상품 정보 추가
        public void addContentsView(ViewGroup vgContentsLayer, StoreProduct storeProduct){
            LayoutInflater inflater = LayoutInflater.from(m_context);
            // Inflated without attaching it to the row; it is added explicitly at the end, after
            // its fields are set.
            LinearLayout llContent = (LinearLayout)inflater.inflate(R.layout.item_store_lib, vgContentsLayer, false);

            //------------------------------
            // 뷰 설정
            final ImageView ivLibIcon = (ImageView) llContent.findViewById(R.id.iv_lib_icon);
            final TextView tvLibName = (TextView) llContent.findViewById(R.id.tv_lib_name);
            final TextView tvLibCategory = (TextView) llContent.findViewById(R.id.tv_lib_category);
            final TextView btnLibPrice = (TextView) llContent.findViewById(R.id.btn_lib_price);

            ivLibIcon.setImageBitmap(storeProduct.getBitmapIconFile());
            tvLibName.setText(storeProduct.getProductName());
            tvLibCategory.setText(storeProduct.getCategory());
            // A price equal to the store_fragment_paid_3 resource is shown as it is. Any other
            // price goes through StringLib.insertComma.
            if(getText(R.string.store_fragment_paid_3).toString().equals(storeProduct.getPriceText())){
                btnLibPrice.setText(storeProduct.getPriceText());
            } else {
                btnLibPrice.setText(StringLib.insertComma(storeProduct.getPriceText()));
            }
            HashMap<String, Object> bundle = new HashMap<String, Object>();
            bundle.put(BUNDLE_KEY_PRODUCT_ID, storeProduct.getProductID());
            MenuFileActivity menuFileActivity = (MenuFileActivity)getActivity();
            // Tapping the item goes through the navigation manager with 15, the same value as the
            // default VIEW_STATE, and a map carrying that product's ID.
            menuFileActivity.getNavigationManager().initChangingMainContentsBtn(llContent, 15, bundle, false);

            //------------------------------
            // 레이아웃 설정
            vgContentsLayer.addView(llContent);
        }

        // 리뷰 버튼 클릭 : 리뷰 작성/신고 버튼과 리뷰 목록 구성
        public void setReviewView(){
            // Rebuilds the review tab: a row of three text buttons pushed to the right, followed
            // by review items appended by the paging load.
            int nMargin5 = dpToPx(5);
            int nMargin10 = dpToPx(10);
            int nMargin20 = dpToPx(20);

            clearTabMainView();

            m_bIsReviewList = true;

            LinearLayout llTabBtnLayout = new LinearLayout(m_context);
            LinearLayout.LayoutParams tabBtnLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tabBtnLayoutParam.setMargins(nMargin20, nMargin10, nMargin20, nMargin5);
            llTabBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
            llTabBtnLayout.setGravity(Gravity.CENTER_VERTICAL);
            m_llTabMain.addView(llTabBtnLayout, tabBtnLayoutParam);

            // 버튼들을 오른쪽으로 밀어주는 빈 공간
            RelativeLayout view = new RelativeLayout(m_context);
            // A zero-width spacer with weight 1 takes the free space, so the buttons after it sit
            // against the right edge.
            LinearLayout.LayoutParams empty = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            llTabBtnLayout.addView(view, empty);

            LinearLayout.LayoutParams tabBtnParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
            tabBtnParam.leftMargin = nMargin5;
            tabBtnParam.rightMargin = nMargin5;

            // Write a review
            TextView tvBtnWriteReview = LayoutManager.createSingleLineColorfulTextView(m_context, getText(R.string.store_app_detail_msg_13).toString(), 15, R.drawable.btn_text_black_blue);
            llTabBtnLayout.addView(tvBtnWriteReview, tabBtnParam);

            LinearLayout.LayoutParams tabBtnDividingLineParam = new LinearLayout.LayoutParams(dpToPx(1), dpToPx(12), 0.0f);
            RelativeLayout tvBtnDividingLine = new RelativeLayout(m_context);
            tvBtnDividingLine.setLayoutParams(tabBtnDividingLineParam);
            tvBtnDividingLine.setBackgroundColor(getResources().getColor(R.color.launcher_dividing_line));
            llTabBtnLayout.addView(tvBtnDividingLine, tabBtnDividingLineParam);

            // Report as inappropriate
            TextView tvBtnReportAsInappropriate = LayoutManager.createSingleLineColorfulTextView(m_context, getText(R.string.store_app_detail_msg_14).toString(), 15, R.drawable.btn_text_black_blue);
            llTabBtnLayout.addView(tvBtnReportAsInappropriate, tabBtnParam);
            RelativeLayout tabBtnDividingLine = new RelativeLayout(m_context);
            tabBtnDividingLine.setLayoutParams(tabBtnDividingLineParam);
            tabBtnDividingLine.setBackgroundColor(getResources().getColor(R.color.launcher_dividing_line));
            llTabBtnLayout.addView(tabBtnDividingLine, tabBtnDividingLineParam);

            TextView tvBtnClose = LayoutManager.createSingleLineColorfulTextView(m_context, getText(R.string.store_app_detail_msg_15).toString(), 15, R.drawable.btn_text_black_blue);
            llTabBtnLayout.addView(tvBtnClose, tabBtnParam);

            // Clearing the list and cursor before the first load means every visit to the tab
            // starts again from offset 0. Without this, re-entering would append no views, because
            // the size check sees the old count.
            m_alReviewList.clear();
            m_nReviewItemCursorCnt = 0;
            openThreadReviewList();

            // One posting info object is shared by all three buttons; the button's listener passes
            // it with type 1, 2 or 3.
            PostingDialog.PostingInfo postingInfo = new PostingDialog.PostingInfo(m_strProductID, m_strMemberShipMarketID, m_objEnvironmentInfo, m_storeAction);
            tvBtnWriteReview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m_objEnvironmentInfo.isStoreLogin() == true) {
                        PostingDialog postingDialog = new PostingDialog(1, m_context, postingInfo, new PostingDialog.DialogListener() {
                            @Override
                            public void actionSuccess() {
                                // After a successful post the whole review tab is rebuilt, which
                                // reloads the reviews from the start. After the login path a null
                                // listener is passed, so no reload happens.
                                Bulider.this.setReviewView();
                            }
                        });
                        postingDialog.show();
                    } else {
                        ShowLoginDialog loginDialog = new ShowLoginDialog(getActivity(), m_objEnvironmentInfo, new ShowLoginDialog.LoginDialogBasicListener() {
                            @Override
                            public void actionLoginSuccess() {
                                PostingDialog postingDialog = new PostingDialog(1, m_context, postingInfo, null);
                                postingDialog.show();
                            }
                        });
                        loginDialog.showLoginViewDialog();
                    }
                }
            });
            tvBtnReportAsInappropriate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m_objEnvironmentInfo.isStoreLogin() == true) {
                        PostingDialog postingDialog = new PostingDialog(2, m_context, postingInfo, null);
                        postingDialog.show();
                    } else {
                        ShowLoginDialog loginDialog = new ShowLoginDialog(getActivity(), m_objEnvironmentInfo, new ShowLoginDialog.LoginDialogBasicListener() {
                            @Override
                            public void actionLoginSuccess() {
                                PostingDialog postingDialog = new PostingDialog(2, m_context, postingInfo, null);
                                postingDialog.show();
                            }
                        });
                        loginDialog.showLoginViewDialog();
                    }
                }
            });

            tvBtnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m_objEnvironmentInfo.isStoreLogin() == true) {
                        PostingDialog postingDialog = new PostingDialog(3, m_context, postingInfo, null);
                        postingDialog.show();
                    } else {
                        ShowLoginDialog loginDialog = new ShowLoginDialog(getActivity(), m_objEnvironmentInfo, new ShowLoginDialog.LoginDialogBasicListener() {
                            @Override
                            public void actionLoginSuccess() {
                                PostingDialog postingDialog = new PostingDialog(3, m_context, postingInfo, null);
                                postingDialog.show();
                            }
                        });
                        loginDialog.showLoginViewDialog();
                    }
                }
            });
        }

        /**
         * @brief 리뷰를 추가하는 기능
         * @param appReply
         */
        private void addReviewView(AppReply appReply){
            // Each review is a block appended to m_llTabMain: a header row with ID, rating, a
            // flexible spacer and date, then the text, then a full-width divider.
            RatingBar rbRootGrade = null;

            int nMarginH3 = dpToPx(3);
            int nMarginH10 = dpToPx(10);
            int nMargin20 = dpToPx(20);
            int nMargin25 = dpToPx(25);
            int nMargin30 = dpToPx(30);

            LinearLayout llReviewRootLayout = new LinearLayout(m_context);
            LinearLayout.LayoutParams reviewRLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            reviewRLL.setMargins(nMargin20, nMargin25, nMargin20, nMargin30);
            llReviewRootLayout.setOrientation(LinearLayout.VERTICAL);
            llReviewRootLayout.setGravity(Gravity.CENTER);
            m_llTabMain.addView(llReviewRootLayout, reviewRLL);

            LinearLayout reivewLl = new LinearLayout(m_context);
            LinearLayout.LayoutParams reivewLlParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            reivewLlParam.bottomMargin = nMarginH3;
            reivewLl.setOrientation(LinearLayout.HORIZONTAL);
            reivewLl.setGravity(Gravity.CENTER_VERTICAL);
            llReviewRootLayout.addView(reivewLl, reivewLlParam);
            {
                TextView tvMakrValue = LayoutManager.createSingleLineTextView(m_context, null, 14, R.color.launcher_dark_gray);
                LinearLayout.LayoutParams tvMakrValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
                reivewLl.addView(tvMakrValue, tvMakrValueParam);

                rbRootGrade = LayoutManager.createRatingBar(m_context);
                LinearLayout.LayoutParams rgParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, nMarginH10, 0.0f);
                rgParam.leftMargin = nMarginH3;
                rgParam.rightMargin = nMarginH3;
                rgParam.bottomMargin = nMarginH3;
                rgParam.gravity = Gravity.BOTTOM;
                reivewLl.addView(rbRootGrade, rgParam);

                // A zero-width spacer with weight 1 pushes the date to the right edge of the
                // header row.
                LinearLayout.LayoutParams empty = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                RelativeLayout tvDetailByArrow = new RelativeLayout(m_context);
                reivewLl.addView(tvDetailByArrow, empty);

                TextView tvTimeValue = LayoutManager.createSingleLineTextView(m_context, null, 14, R.color.launcher_dark_gray);
                LinearLayout.LayoutParams tvTimeValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
                reivewLl.addView(tvTimeValue, tvTimeValueParam);

                TextView tvReviewContentsValue = new TextView(m_context);
                LinearLayout.LayoutParams tvReviewContentsValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
                tvReviewContentsValue.setTextColor(getResources().getColor(R.color.launcher_dark_gray));
                tvReviewContentsValue.setTextSize(14.0f);
                llReviewRootLayout.addView(tvReviewContentsValue, tvReviewContentsValueParam);
                // The divider is added to the tab container, not to the review block, so it sits
                // between blocks and outside their margins.
                m_llTabMain.addView(bulidDividingLine());

                tvMakrValue.setText(appReply.getAppReplyID());
                rbRootGrade.setRating(appReply.getAppReplyGrade());
                tvTimeValue.setText(appReply.getAppReplyDate());
                tvReviewContentsValue.setText(appReply.getrAppReplyContents());
            }
        }

        // 해당 항목 텍스트뷰 설정
        public void setLibDetailInfoView(){

            // Rebuilds the detail tab: screenshots when any exist, the description, the developer
            // comment and a label-value grid. It reads m_storeProduct, so it may run only after
            // the detail load succeeded.
            int nMargin10 = dpToPx(10);
            int nMargin20 = dpToPx(20);
            int nMargin30 = dpToPx(30);
            int nMargin40 = dpToPx(40);

            clearTabMainView();     //탭을 누를때마다 기존 항목을 지우고 다시 구성한다.

            boolean bIsEmptyScreenShoot = m_alBitmap.isEmpty();

            //------------------------------
            // 레이아우 설정
            LinearLayout.LayoutParams mainLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The same margin parameters object is reused for every section, so all sections get
            // 20 dp sides, 30 dp top and 40 dp bottom.
            mainLayoutParam.setMargins(nMargin20, nMargin30, nMargin20, nMargin40);

            LinearLayout.LayoutParams titleLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleLayoutParam.bottomMargin = nMargin10;

            LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // When there are no screenshots the whole section and its divider are left out, and
            // the description comes first.
            if(!bIsEmptyScreenShoot) {
                //------------------------------
                // 스크린샷 설정
                // Layout 생성
                LinearLayout llScreenShotLayout = new LinearLayout(m_context);
                llScreenShotLayout.setOrientation(LinearLayout.VERTICAL);
                m_llTabMain.addView(llScreenShotLayout, mainLayoutParam);

                // 스크린샷 타이틀 텍스트 뷰 생성
                TextView tvScreenShotTitle = LayoutManager.createSingleLineTextView(m_context, getText(R.string.store_app_detail_msg_4).toString(), 16, R.color.launcher_black);
                llScreenShotLayout.addView(tvScreenShotTitle, titleLayoutParam);

                // 스크린샷 스크롤 뷰 생성
                HorizontalScrollView scrollView = new HorizontalScrollView(m_context);
                LinearLayout.LayoutParams scrollParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                scrollParam.gravity = Gravity.CENTER_HORIZONTAL;
                scrollView.setHorizontalScrollBarEnabled(false);
                llScreenShotLayout.addView(scrollView, scrollParam);

                // 스크린샷 이미지를 설치할 레이아웃 생성
                LinearLayout llScreenShotList = new LinearLayout(m_context);
                llScreenShotList.setOrientation(LinearLayout.HORIZONTAL);
                llScreenShotList.setGravity(Gravity.CENTER);
                scrollView.addView(llScreenShotList, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // 스크린샷 이미지 설정
                for(Bitmap bitmap : m_alBitmap){
                    addScreenShotView(llScreenShotList, bitmap);
                }
                m_llTabMain.addView(bulidDividingLine());
            }

            TextView tvDescription;
            TextView tvComentLayoutComment;

            {
                //------------------------------
                // 상품 설명 설정
                // 상상 설명 타이틀 레이아웃 생성
                LinearLayout llDescriptionLayout = new LinearLayout(m_context);
                llDescriptionLayout.setOrientation(LinearLayout.VERTICAL);
                m_llTabMain.addView(llDescriptionLayout, mainLayoutParam);

                // 상품 설명 타이틀 텍스트뷰 생성
                TextView tvDescriptionTitle = LayoutManager.createSingleLineTextView(m_context, getText(R.string.store_app_detail_msg_5).toString(), 16, R.color.launcher_black);
                llDescriptionLayout.addView(tvDescriptionTitle, titleLayoutParam);

                // 상품 설명 텍스트뷰 생성
                tvDescription = new TextView(m_context);
                tvDescription.setTextColor(getResources().getColor(R.color.launcher_dark_gray));
                tvDescription.setTextSize(14.0f);
                llDescriptionLayout.addView(tvDescription, titleParam);

                m_llTabMain.addView(bulidDividingLine());
            }

            {
                //------------------------------
                // 개발자 설명 설정
                // 개발자 설명 타이틀 레이아우 생성
                LinearLayout llComentLayout = new LinearLayout(m_context);
                llComentLayout.setOrientation(LinearLayout.VERTICAL);
                m_llTabMain.addView(llComentLayout, mainLayoutParam);

                // 개발자 설명 타이틀 텍스트뷰 생성
                TextView tvComentLayoutTitle = LayoutManager.createSingleLineTextView(m_context, getText(R.string.store_app_detail_msg_6).toString(), 16, R.color.launcher_black);
                llComentLayout.addView(tvComentLayoutTitle, titleLayoutParam);

                // 개발자 설명 텍스트뷰 생성
                tvComentLayoutComment = new TextView(m_context);
                tvComentLayoutComment.setTextColor(getResources().getColor(R.color.launcher_dark_gray));
                tvComentLayoutComment.setTextSize(14.0f);
                llComentLayout.addView(tvComentLayoutComment, titleParam);

                m_llTabMain.addView(bulidDividingLine());
            }

            //------------------------------
            // 상품 세부 정보 설정
            {
                //------------------------------
                // 타이틀 설정
                // 상품 세부정보 타이틀 레이아웃 생성
                LinearLayout llLibDetailInfoLayout = new LinearLayout(m_context);
                llLibDetailInfoLayout.setOrientation(LinearLayout.VERTICAL);
                m_llTabMain.addView(llLibDetailInfoLayout, mainLayoutParam);

                // 상품 세부정보 타이틀 텍스트뷰 생성
                TextView tvLibDetailInfoLayoutTitle = LayoutManager.createSingleLineTextView(m_context, getText(R.string.store_app_detail_msg_7).toString(), 16, R.color.launcher_black);
                llLibDetailInfoLayout.addView(tvLibDetailInfoLayoutTitle, titleLayoutParam);

                //------------------------------
                // 정보 설정
                // 상품 세부정보 타이틀 레이아우 생성
                LinearLayout.LayoutParams libDetailInfoParentListLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                //------------------------------
                // [Category, Developer]
                // 상품 세부정보 레이아우 생성
                LinearLayout llLibDetailInfoSubListLayout = new LinearLayout(m_context);
                llLibDetailInfoSubListLayout.setOrientation(LinearLayout.HORIZONTAL);
                llLibDetailInfoLayout.addView(llLibDetailInfoSubListLayout, libDetailInfoParentListLayoutParam);

                // 상품 세부정보 레이아웃 설정
                LinearLayout.LayoutParams libDetailInfoSubListLayoutParam = new LinearLayout.LayoutParams(dpToPx(55), LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
                // The margin is 3 dp on each side for both labels and values.
                int nFourDpToPx = dpToPx(3);
                libDetailInfoSubListLayoutParam.setMargins(nFourDpToPx, nFourDpToPx, nFourDpToPx, nFourDpToPx);

                // 카테고리(Category Static 문자열) 생성
                TextView tvCategory = LayoutManager.createSingleLineTextView(m_context, getText(R.string.store_app_detail_msg_8).toString(), 14, R.color.launcher_dark_gray);
                llLibDetailInfoSubListLayout.addView(tvCategory, libDetailInfoSubListLayoutParam);

                // 상품 세부정보 레이아웃 설정
                LinearLayout.LayoutParams libDetailInfoSubListLayoutParamB = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                libDetailInfoSubListLayoutParamB.setMargins(nFourDpToPx, nFourDpToPx, nFourDpToPx, nFourDpToPx);

                // 카테고리 정보(Category Value 문자열)
                TextView tvCategoryValue = LayoutManager.createSingleLineTextView(m_context, null, 14, R.color.launcher_black);
                llLibDetailInfoSubListLayout.addView(tvCategoryValue, libDetailInfoSubListLayoutParamB);

                // 상품 세부정보 레이아웃 생성
                LinearLayout.LayoutParams libDetailInfoSubListLayoutParam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // 개발자(Developer Static 문자열)
                TextView tvDeveloper = LayoutManager.createSingleLineTextView(m_context, getText(R.string.store_app_detail_msg_9).toString(), 14, R.color.launcher_dark_gray);
                llLibDetailInfoSubListLayout.addView(tvDeveloper, libDetailInfoSubListLayoutParam);

                // 개발자 정보 설정(Detail Developer)
                TextView tvDeveloperValue = LayoutManager.createSingleLineTextView(m_context, null, 14, R.color.launcher_black);
                llLibDetailInfoSubListLayout.addView(tvDeveloperValue, libDetailInfoSubListLayoutParamB);

                //------------------------------
                // [Size, Version]
                // 상품 세부정보 레이아웃 생성
                LinearLayout llLibDetailInfoSubListLayout2 = new LinearLayout(m_context);
                llLibDetailInfoSubListLayout2.setOrientation(LinearLayout.HORIZONTAL);
                llLibDetailInfoLayout.addView(llLibDetailInfoSubListLayout2, libDetailInfoSubListLayoutParam2);

                // 크기(Size Static 문자열)
                TextView tvSize = LayoutManager.createSingleLineTextView(m_context, getText(R.string.store_app_detail_msg_10).toString(), 14, R.color.launcher_dark_gray);
                llLibDetailInfoSubListLayout2.addView(tvSize, libDetailInfoSubListLayoutParam);

                // 크기 정보(Detail Size 문자열)
                TextView tvSizeValue = LayoutManager.createSingleLineTextView(m_context, null, 14, R.color.launcher_black);
                llLibDetailInfoSubListLayout2.addView(tvSizeValue, libDetailInfoSubListLayoutParamB);

                // 버전(Version Static 문자열)
                TextView tvVersion = LayoutManager.createSingleLineTextView(m_context, getText(R.string.store_app_detail_msg_11).toString(), 14, R.color.launcher_dark_gray);
                llLibDetailInfoSubListLayout2.addView(tvVersion, libDetailInfoSubListLayoutParam);

                // 버전 정보(Detail Version 문자열)
                TextView tvVersionValue = LayoutManager.createSingleLineTextView(m_context, null, 14, R.color.launcher_black);
                llLibDetailInfoSubListLayout2.addView(tvVersionValue, libDetailInfoSubListLayoutParamB);

                //------------------------------
                // [Update]
                // 상품 세부정보 레이아우 생성
                LinearLayout llLibDetailInfoSubListLayout3 = new LinearLayout(m_context);
                llLibDetailInfoSubListLayout3.setOrientation(LinearLayout.HORIZONTAL);
                llLibDetailInfoLayout.addView(llLibDetailInfoSubListLayout3, libDetailInfoSubListLayoutParam2);

                // 업데이트(Update Static 문자열)
                TextView tvUpdate = LayoutManager.createSingleLineTextView(m_context, getText(R.string.store_app_detail_msg_12).toString(), 14, R.color.launcher_dark_gray);
                llLibDetailInfoSubListLayout3.addView(tvUpdate, libDetailInfoSubListLayoutParam);

                // 업데이트 정보((Detail Update 문자열)
                TextView tvUpdateValue = LayoutManager.createSingleLineTextView(m_context, null, 14, R.color.launcher_black);
                llLibDetailInfoSubListLayout3.addView(tvUpdateValue, libDetailInfoSubListLayoutParamB);

                // The section text views are filled last, after every view in the grid exists.
                initLibDetailInfo(tvDescription, tvComentLayoutComment, tvCategoryValue, tvDeveloperValue, tvSizeValue, tvVersionValue, tvUpdateValue);
            }
        }

        // 상품에 대한 스크린샷 정보를 화면에 추가
        private void addScreenShotView(LinearLayout llScreenShotList, final Bitmap screenshot){
            //------------------------------
            // 이미지 설정
            LinearLayout screenShotLayout = new LinearLayout(m_context);
            screenShotLayout.setOrientation(LinearLayout.VERTICAL);
            llScreenShotList.addView(screenShotLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            //------------------------------
            // Image 설정
            ResizingWidthImageView screenShotImage = new ResizingWidthImageView(m_context);
            // Each screenshot is 260 dp tall, and ResizingWidthImageView derives its width from
            // the bitmap's aspect ratio.
            LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dpToPx(260));
            int nMargin5 = dpToPx(5);
            int nMargin10 = dpToPx(10);
            param3.setMargins(nMargin10, nMargin5, nMargin10, nMargin5);
            screenShotImage.setImageBitmap(screenshot);
            screenShotImage.setAdjustViewBounds(true);
            screenShotLayout.addView(screenShotImage, param3);

            // 스크린샷을 누르면 크게 보여주는 다이얼로그를 띄운다
            screenShotImage.setClickable(true);
            // Tapping shows the same bitmap in a dialog sized to the display width and the display
            // height minus 100 dp. Tapping the enlarged image cancels the dialog.
            screenShotImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinearLayout ll = new LinearLayout(m_context);
                    ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll.setGravity(Gravity.CENTER);
                    ll.setOrientation(LinearLayout.VERTICAL);

                    ResizingWidthImageView iv = new ResizingWidthImageView(m_context);
                    iv.setImageBitmap(screenshot);
                    ll.addView(iv, LayoutManager.getDisplayWidth(), LayoutManager.getDisplayHeight() - dpToPx(100));
                    iv.setAdjustViewBounds(true);

                    AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
                    builder.setView(ll);
                    final AlertDialog dialog = builder.create();
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }
            });
        }

        // 높이에 맞춰 이미지 비율대로 너비를 정하는 이미지뷰
        public class ResizingWidthImageView extends ImageView {
            public ResizingWidthImageView(Context context) {
                super(context);
            }

            public ResizingWidthImageView(Context context, AttributeSet attrs) {
                super(context, attrs);
            }

            public ResizingWidthImageView(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                Drawable d = getDrawable();

                if(d != null){
                    // 주어진 높이에 맞춰 원본 비율로 너비를 계산한다
                    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
                    // Width is the height times the intrinsic aspect ratio, rounded up: a height
                    // of 780 with a 1080×1920 bitmap gives 780 × 1080 / 1920 = 438.75, so 439.
                    int width = (int) Math.ceil((float)heightSize * (float)d.getIntrinsicWidth() / (float)d.getIntrinsicHeight());
                    setMeasuredDimension(width , heightSize);
                }else{
                    // Without a drawable the normal ImageView measurement applies.
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        }

        private RelativeLayout bulidVerticalDividingLine(){
            int nFourDpToPx = dpToPx(3);

            RelativeLayout dividingLine = new RelativeLayout(m_context);
            // MATCH_PARENT height with 3 dp top and bottom margins makes the line span the tab row
            // minus 6 dp.
            LinearLayout.LayoutParams tapBtnDividingLineParam = new LinearLayout.LayoutParams(dpToPx(1), LinearLayout.LayoutParams.MATCH_PARENT, 0.0f);     // 세로의 길이가 상위 레이아웃 꽉차게 하기위해서 세로를 사용한다
            tapBtnDividingLineParam.topMargin = nFourDpToPx;
            tapBtnDividingLineParam.bottomMargin = nFourDpToPx;
            dividingLine.setLayoutParams(tapBtnDividingLineParam);
            dividingLine.setBackgroundColor(getResources().getColor(R.color.launcher_dividing_line));

            return dividingLine;
        }

        private RelativeLayout bulidDividingLine(){
            RelativeLayout dividingLine = new RelativeLayout(m_context);
            // A 1 dp full-width line, used between the header and the tabs and between sections
            // and reviews.
            dividingLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(1)));
            dividingLine.setBackgroundColor(getResources().getColor(R.color.launcher_dividing_line));

            return dividingLine;
        }

        // 상품 아이콘, 이름, 개발자, 카테고리, 평점, 가격 버튼 영역
        private LinearLayout bulidLibInfoView(){
            // Builds the header: a 100 dp icon, then a column of name, developer and category rows
            // with equal weight, and a 22 dp bottom row of rating, download count and price
            // button.
            final int nMargin15 = dpToPx(15);
            final int nMarginH20 = dpToPx(20);
            final int nMargin5 = dpToPx(5);
            final int nHeight = dpToPx(100);
            final int nButtonHeight = dpToPx(22);
            final float fWeight = 1f;
            final float fStdFontSize = 13f;

            LinearLayout tvTabLibInfoLayout = new LinearLayout(m_context);
            LinearLayout.LayoutParams tvTextBtnLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tvTabLibInfoLayout.setLayoutParams(tvTextBtnLayoutParam);
            tvTabLibInfoLayout.setPadding(nMarginH20, nMargin15 , nMarginH20,  nMargin15);
            tvTabLibInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
            tvTabLibInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
            {
                LinearLayout.LayoutParams libIconParam = new LinearLayout.LayoutParams(nHeight, nHeight);
                libIconParam.setMargins(nMargin5, nMargin5, nMargin5, nMargin5);

                m_ivLibIcon = new ImageView(m_context);
                m_ivLibIcon.setAdjustViewBounds(true);
                tvTabLibInfoLayout.addView(m_ivLibIcon, libIconParam);

                LinearLayout.LayoutParams titleLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nHeight);
                titleLayoutParam.setMargins(nMargin5, nMargin5, nMargin5, nMargin5);

                LinearLayout titleLayout = new LinearLayout(m_context);
                titleLayout.setGravity(Gravity.CENTER_VERTICAL);
                titleLayout.setOrientation(LinearLayout.VERTICAL);
                tvTabLibInfoLayout.addView(titleLayout , titleLayoutParam);

                // A zero height with weight 1 gives the three text rows an equal share of the
                // column height left after the bottom row.
                LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                titleParam.weight = fWeight;

                m_tvLibName = LayoutManager.createSingleLineTextView(m_context, null, 19, R.color.launcher_black);
                titleLayout.addView(m_tvLibName, titleParam);
                m_tvDevName = LayoutManager.createSingleLineTextView(m_context, null, 15, R.color.launcher_black);
                titleLayout.addView(m_tvDevName, titleParam);
                m_tvCategory = LayoutManager.createSingleLineTextView(m_context, null, 12, R.color.launcher_dark_gray);
                titleLayout.addView(m_tvCategory, titleParam);

                final LinearLayout bottomLayout = new LinearLayout(m_context);
                LinearLayout.LayoutParams bottomLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nButtonHeight);
                // This later BOTTOM gravity replaces the CENTER_VERTICAL set a few lines above.
                titleLayout.setGravity(Gravity.BOTTOM);
                titleLayout.addView(bottomLayout, bottomLayoutParam);

                LinearLayout.LayoutParams bootmLayoutValueParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dpToPx(10), 0.0f);
                bootmLayoutValueParam.gravity = Gravity.BOTTOM;
                m_rbLibRating = LayoutManager.createRatingBar(m_context);
                bottomLayout.addView(m_rbLibRating, bootmLayoutValueParam);

                // downloadbtnNum
                m_tvDownloadCnt = LayoutManager.createSingleLineTextView(m_context, null, 10, R.color.launcher_dark_gray);
                // The download count takes the remaining width, which pushes the price button to
                // the right end of the bottom row.
                LinearLayout.LayoutParams bootmLayoutValue2Param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                bootmLayoutValue2Param.leftMargin = nMargin5;
                bootmLayoutValue2Param.gravity = Gravity.BOTTOM;
                bottomLayout.addView(m_tvDownloadCnt, bootmLayoutValue2Param);

                m_btnPrice = new Button(m_context);

                // The button's width follows its text, so it grows and shrinks as initPriceButton
                // changes the label.
                LinearLayout.LayoutParams tvBtnPriceParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, nButtonHeight, 0.0f);      // 버튼 너비는 텍스트 길이에 맞춘다
                m_btnPrice.setPadding(nMargin5, 0, nMargin5, 0);        //좌 우 여백 설정     top bottom은 0
                m_btnPrice.setGravity(Gravity.CENTER);
                m_btnPrice.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_store_price));
                m_btnPrice.setTextColor(getResources().getColorStateList(R.drawable.btn_text_store_price));
                m_btnPrice.setTextSize(fStdFontSize);
                bottomLayout.addView(m_btnPrice, tvBtnPriceParam);
            }
            return tvTabLibInfoLayout;
        }

        //--------------------------------------------------------------------------------
        // 타이틀바 : 뒤로가기, 관심상품, 공유, 검색 버튼
        private LinearLayout bulidTitleBar(){

            // A 57 dp bar: a 30×40 dp back button, then a weighted spacer that pushes the 40 dp
            // interest, share and search buttons to the right. initTitleBar attaches their
            // behaviour later.
            final int nTitleBarHeight = dpToPx(57);
            final int nImageBtnWidthHeight = dpToPx(40);
            final int nImageBtnPadding = dpToPx(20);
            final int nImageBtnMarginWidth = dpToPx(5);
            final int nImageBtnBackWidth = dpToPx(30);

            LinearLayout tvTabLibInfoLayout = new LinearLayout(m_context);
            LinearLayout.LayoutParams tvTextBtnLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nTitleBarHeight);
            tvTabLibInfoLayout.setLayoutParams(tvTextBtnLayoutParam);
            tvTabLibInfoLayout.setPadding(nImageBtnPadding, 0 ,nImageBtnPadding, 0);
            tvTabLibInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
            tvTabLibInfoLayout.setBackgroundColor(getResources().getColor(R.color.launcher_bg_siver_light));

            m_imgBtnBack = new ImageButton(m_context);
            m_imgBtnBack.setImageResource(R.drawable.btn_ic_titlebar_back);
            LinearLayout.LayoutParams imgParamBack = new LinearLayout.LayoutParams(nImageBtnBackWidth, nImageBtnWidthHeight);
            imgParamBack.weight = 0.0f;
            m_imgBtnBack.setBackgroundColor(Color.TRANSPARENT);
            tvTabLibInfoLayout.addView(m_imgBtnBack, imgParamBack);

            RelativeLayout basicRL = new RelativeLayout(m_context);
            LinearLayout.LayoutParams basicRLParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            basicRLParam.weight = 1.0f;
            tvTabLibInfoLayout.addView(basicRL, basicRLParam);

            m_imgBtnInterest = new ImageButton(m_context);
            m_imgBtnInterest.setImageResource(R.drawable.launcher_btn_ic_app_detail_interest_btn);
            LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(nImageBtnWidthHeight,nImageBtnWidthHeight);
            imgParam.rightMargin = nImageBtnMarginWidth;
            imgParam.leftMargin = nImageBtnMarginWidth;
            imgParam.weight = 0.0f;
            m_imgBtnInterest.setBackgroundColor(Color.TRANSPARENT);
            tvTabLibInfoLayout.addView(m_imgBtnInterest, imgParam);

            m_imgBtnShare = new ImageButton(m_context);
            m_imgBtnShare.setImageResource(R.drawable.btn_ic_store_sharing);
            LinearLayout.LayoutParams imgParamShare = new LinearLayout.LayoutParams(nImageBtnWidthHeight, nImageBtnWidthHeight);
            imgParamShare.rightMargin = nImageBtnMarginWidth;
            imgParamShare.leftMargin = nImageBtnMarginWidth;
            imgParamShare.weight = 0.0f;
            m_imgBtnShare.setBackgroundColor(Color.TRANSPARENT);
            tvTabLibInfoLayout.addView(m_imgBtnShare, imgParamShare);

            m_imgBtnSearch = new ImageButton(m_context);
            m_imgBtnSearch.setImageResource(R.drawable.btn_ic_store_search_blue);
            LinearLayout.LayoutParams mtParam = new LinearLayout.LayoutParams(nImageBtnWidthHeight, nImageBtnWidthHeight);
            mtParam.rightMargin =   nImageBtnMarginWidth;
            mtParam.leftMargin = nImageBtnMarginWidth;
            mtParam.weight = 0.0f;
            m_imgBtnSearch.setBackgroundColor(Color.TRANSPARENT);
            tvTabLibInfoLayout.addView(m_imgBtnSearch, mtParam);

            return tvTabLibInfoLayout;
        }

        private int dpToPx(int dp) {
            // All dp sizes in this builder are converted through LayoutManager.dpToPx.
            return LayoutManager.dpToPx(dp);
        }
    }
}
