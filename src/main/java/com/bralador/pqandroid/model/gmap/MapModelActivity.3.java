package com.bralador.pqandroid.model.gmap;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bralador.pqandroid.EBook.DMTDoc;
import com.bralador.pqandroid.EBook.EbookInfo;
import com.bralador.pqandroid.LauncherApplication;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqandroid.model.ModelView;
import com.bralador.pqandroid.model.QRCodeManager;
import com.bralador.pqandroid.sensor.OrientationManager;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventListener;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.model.event.GMapEvent;
import com.bralador.pqbos.model.event.GMapEventListener;
import com.bralador.pqbos.model.status.DISPLAY_MODE;
import com.bralador.pqbos.model.status.DisplayMode;
import com.bralador.pqbos.phone.IntentManager;
import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.service.LoginService;
import com.bralador.pqbos.service.MobileService;
import com.bralador.pqbos.service.PortalService;
import com.bralador.pqbos.sql.SQLModel;
import com.bralador.pqbos.topatom.control.signal.ImageViewActivity;
import com.bralador.pqbos.toplight.FrameAttrib;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.state.StateManager;
import com.bralador.pqcore.topapp.carrayx.CStringArray;
import java.io.FileNotFoundException;

public class MapModelActivity extends MapBaseActivity implements GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener, SensorEventListener, OrientationManager.OrientationChangeListener {
    private IntentManager m_objIntentMan;
    private EnvironmentInfo m_objEnvironmentInfo;
    private SQLModel m_objSQLModel;
    private LightJDoc m_objDocument;
    private DMTDoc m_objDMTDocument = null;

    private ModelView m_objModelView;
    private QRCodeManager m_objQRCodeManager;

    private ModelEventListener m_modelEventListener;
    private GMapEventListener m_mapEventListener;

    private Bundle bundle;

    private boolean m_bModalAtivity;
    private String m_strModelPath;
    private String m_strModelToolBar;

    private float m_fInitFitScale = 1.0f;
    private boolean m_bIsChangeViewScale = false;

    private boolean isFlipDrawing;

    private boolean userClose = false;

    private void setContentView() {
        if (m_bModalAtivity) {
            setContentView(R.layout.modalview_activity);

            // Frame 속성 정보로 caption을 설정한다.
            setTitleCaption();
            final FrameLayout viewGroup = findViewById(R.id.FrameLayoutMain);
            FrameLayout viewContent = findViewById(R.id.FrameLayout01);
            FrameLayout viewLayout = findViewById(R.id.FrameLayout04);
            FrameLayout viewOuter = findViewById(R.id.FrameLayout03);
            LinearLayout titleBar = findViewById(R.id.LinearLayoutTitle);
            FrameAttrib objFA = getDocument().getFrameAttrib();

            // With the title hidden, the title bar and the inner frame backgrounds and padding are
            // removed, so only the content frame stays visible.
            if (objFA.isTitleHidden()) {
                if (viewOuter.getParent() != null)
                    ((FrameLayout) viewOuter.getParent()).setBackgroundColor(Color.WHITE);
                // 불필요한 resource절약한다. FrameLayout02내부에서 Background를 적용할 수 있다.
                titleBar.setVisibility(View.GONE);
                viewLayout.setBackground(null);
                viewLayout.setBackgroundColor(Color.TRANSPARENT);
                viewLayout.setPadding(0, 0, 0, 0);
                viewContent.setBackgroundColor(Color.TRANSPARENT);
            }

            // A tap anywhere on the outer frame fires FORM_CLOSE through the document, so it
            // follows the same close path as any other close request.
            if (objFA.IsOutClickClose()) {
                viewGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ModelEvent objEvent;
                        objEvent = new ModelEvent(this, ModelEventType.FORM_CLOSE);
                        m_objDocument.fireModelEvent(objEvent);
                    }
                });
            }

            // 투명 속성이 없으면 배경을 반투명하게 처리한다.
            if (m_objDocument.getFrameAttrib().isTransparent() == false)
                viewGroup.setBackgroundColor(0x80000000);

            // Vertical placement is picked first (top, center, bottom) and then horizontal
            // placement (left, center, otherwise right). If none of the vertical flags is set, the
            // gravity from the layout file is kept.
            if (objFA.IsTBTop()) {
                if (objFA.IsLRLeft()) {
                    ((FrameLayout.LayoutParams) viewContent.getLayoutParams()).gravity = Gravity.TOP | Gravity.START;
                } else {
                    if (objFA.IsLRCenter()) {
                        ((FrameLayout.LayoutParams) viewContent.getLayoutParams()).gravity = Gravity.TOP | Gravity.CENTER;
                    } else {
                        ((FrameLayout.LayoutParams) viewContent.getLayoutParams()).gravity = Gravity.TOP | Gravity.END;
                    }
                }
            } else {
                if (objFA.IsTBCenter()) {
                    if (objFA.IsLRLeft()) {
                        ((FrameLayout.LayoutParams) viewContent.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL | Gravity.START;
                    } else {
                        if (objFA.IsLRCenter()) {
                            ((FrameLayout.LayoutParams) viewContent.getLayoutParams()).gravity = Gravity.CENTER;
                        } else {
                            ((FrameLayout.LayoutParams) viewContent.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL | Gravity.END;
                        }
                    }
                } else {
                    if (objFA.IsTBButtom()) {
                        if (objFA.IsLRLeft()) {
                            ((FrameLayout.LayoutParams) viewContent.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.START;
                        } else {
                            if (objFA.IsLRCenter()) {
                                ((FrameLayout.LayoutParams) viewContent.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER;
                            } else {
                                ((FrameLayout.LayoutParams) viewContent.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.END;
                            }
                        }
                    }
                }
            }

        } else {
            setContentView(R.layout.model_activity);

            FrameLayout viewGroup = findViewById(R.id.FrameLayoutMain);

            // Ebook mode and display mode 2 both get a black background; every other mode gets
            // white.
            if (m_objEnvironmentInfo.isEbook()) {
                viewGroup.setBackgroundColor(Color.BLACK);
            } else if (m_objEnvironmentInfo.getDispalyMode() == 2) {
                viewGroup.setBackgroundColor(Color.BLACK);
            } else {
                viewGroup.setBackgroundColor(Color.WHITE);
            }
        }

        FrameLayout viewLayout = findViewById(R.id.FrameLayout02);
        viewLayout.addView(m_objModelView);

        // A view color value of 1 means the document's own view color replaces the layout
        // background.
        if (m_objEnvironmentInfo.getViewColor() == 1) {
            int viewBackColor = m_objDocument.getViewAttrib().getViewColor().getRGB();
            viewLayout.setBackgroundColor(viewBackColor);
        }

        // The SSL flag is static on all four services, so it is rewritten on every content setup
        // and overrides whatever value the previously shown document left there. It is true if
        // either the document's frame attributes or the environment ask for SSL.
        if (m_objDocument.getFrameAttrib().isSSL() || m_objEnvironmentInfo.isSSL()) {
            PortalService.m_bIsSSL = true;
            DataService.s_bSSL = true;
            MobileService.s_bSSL = true;
            LoginService.s_bSSL = true;
        } else {
            PortalService.m_bIsSSL = false;
            DataService.s_bSSL = false;
            MobileService.s_bSSL = false;
            LoginService.s_bSSL = false;
        }
    }

    private void setTitleCaption() {
        String strCaption = m_objDocument.getFrameAttrib().getName();

        TextView strTitle = findViewById(R.id.TextViewTitle);
        strTitle.setText(strCaption);
    }

    /**
     * Binds the loaded document to the given view and builds its atoms. It returns false, and does
     * nothing, only when no document is loaded. The event listeners must be attached to the
     * document before initScript and createWindowAtoms run.
     */
    protected boolean createModelView(String strModelPath, ModelView modelView) {
        boolean bSucceeded = false;

        if (m_objDocument != null) {
            m_objDocument.setContext(LauncherApplication.getInstance().getApplicationContext(), this);

            setEventListeners();
            m_objDocument.setEventListeners(m_modelEventListener, m_mapEventListener);

            if (m_objEnvironmentInfo.isEbook()) {
                if (m_objDMTDocument != null) {
                    modelView.initDMTDoc(m_objDMTDocument, m_objDocument);
                }
            }

            modelView.initLightJDoc(m_objDocument);
            modelView.setInitLayout(this);
            // The fit scale is read right after setInitLayout, which is expected to have updated
            // GraphicLib.s_fScale for this layout.
            m_fInitFitScale = GraphicLib.s_fScale;
            m_objDocument.initExtraInfomation();
            StateManager objService = LauncherApplication.getInstance().getStateManager();

            // Inquiry actions are initialized only when a state manager exists; otherwise
            // m_objSQLModel stays unset.
            if (objService != null) {
                m_objSQLModel = new SQLModel(objService, m_objEnvironmentInfo);
                m_objDocument.initInquiryAction(m_objSQLModel);
            }

            m_objDocument.initScript();

            // Without smart input, editable atoms use a fixed global scale of 3.0. This value is
            // static and is shared by every view.
            if (isUseSmartInput() == false) {
                GraphicLib.s_fScaleEditable = 3.0f;
            }

            modelView.createWindowAtoms(LauncherApplication.getInstance().getApplicationContext(), false);
            modelView.setFirstFocusAtom();

            // The display mode depends on whether setFirstFocusAtom found an atom to focus.
            if (m_objDocument.getFocusAtom() != null)
                DisplayMode.setDisplayMode(DISPLAY_MODE.DISPLAY_DOCUMENT);
            else
                DisplayMode.setDisplayMode(DISPLAY_MODE.DISPLAY_NONE);

            bSucceeded = true;
        }

        return bSucceeded;
    }

    public boolean isUseSmartInput() {
        boolean bUsed = false;
        FrameAttrib objFA = m_objDocument.getFrameAttrib();

        bUsed = objFA.isUseSmartInput();

        return (bUsed);
    }

    /**
     * 주어진 문서에서 {@code ToolBar}를 사용하고 있는지 반환한다.
     * 데모 버전이 아니고 {@code ToolBar}가 지정되어 있으며, 프로젝트 코드와 라이선스 회사가 모두 비어 있을 때만 사용한다.
     *
     * @return ToolBar의 사용여부를 반환한다.
     */
    public boolean isUseToolBar() {
        boolean bUsed = false;

        if (m_objEnvironmentInfo.isDemoVersion() == false) {
            if (StringLib.isEmpty(m_strModelToolBar) == false) {
                String strProjectCode = m_objEnvironmentInfo.getProjectCode();
                String strCompanyName = m_objEnvironmentInfo.getLicenseCompany();

                // A toolbar is allowed only when both the project code and the license company are
                // empty.
                bUsed = (StringLib.isEmpty(strProjectCode) == true && StringLib.isEmpty(strCompanyName) == true);
            }
        }

        // A demo version always forces the toolbar off, regardless of the result computed above.
        if ((m_objEnvironmentInfo.isDemoVersion() == true)) {
            bUsed = false;
        }

        return (bUsed);
    }

    /**
     * A close counts as a user close only when it was not triggered by an ebook open action.
     */
    private void checkUserClose() {
        userClose = !EbookInfo.isOpenAction;
    }

    protected void setEventListeners() {
        m_modelEventListener = new ModelEventListener() {
            @Override
            public void modelEventOccured(ModelEvent objEvent) {
                ModelEventType eventType = objEvent.getEventType();
                Object objValue = null;
                switch (eventType) {
                    case FORM_CLOSE: {
                        // In ebook mode, userClose is evaluated before the open-action flag is
                        // reset. Reversing these two lines would mark every close as a user close.
                        if (m_objEnvironmentInfo != null && m_objEnvironmentInfo.isEbook()) {
                            checkUserClose();
                            EbookInfo.isOpenAction = false;
                        }
                        String actionType = objEvent.getArgument(1);
                        closeModelView(actionType);
                        break;
                    }

                    case PROGRESS_ON: {
                        setWaitWindowUserControl(true);
                        break;
                    }

                    case PROGRESS_OFF: {
                        setWaitWindowUserControl(false);
                        break;
                    }

                    case WAIT_ON: {
                        setWaitWindowUserControl(true);
                        break;
                    }

                    case WAIT_OFF: {
                        setWaitWindowUserControl(false);
                        break;
                    }

                    // Opening a child model clears userClose, so the next close of this view
                    // starts from a non-user state.
                    case MODEL_OPEN: {
                        userClose = false;
                        openChildModel(objEvent.getArgument(1), objEvent.getArgument(2), objEvent.getArgument(3));
                        break;
                    }
                    case INVALIDATE_RECT: {
                        m_objModelView.invalidate();
                        break;
                    }

                    case OPEN_CHART: {
                        String browseVar = objEvent.getArgument(1);
                        String frameAction = objEvent.getArgument(2);
                        openChart(browseVar, frameAction);
                        break;
                    }

                    case CAPTURE_SCREEN: {
                        String strActionKey = objEvent.getArgument(1);
                        String strTemplate = objEvent.getArgument(2);
                        reportProc(strActionKey, strTemplate);
                        break;
                    }

                    case FOCUS_ATOM: {
                        String strVarName = objEvent.getArgument(1);
                        focusAtomScript(strVarName);
                        break;
                    }

                    case LINK_ACTION: {
                        String strProperVar = objEvent.getArgument(1);
                        directLinkAction(strProperVar);
                        break;
                    }

                    case MENU_LINK_ACTION: {
                        //메뉴바에 등록된 ActionKey DoubleTap / LongTab으로 실행되지 않도록 구분한다.
                        String strProperVar = objEvent.getArgument(1);
                        showLinkAction(strProperVar);
                        break;
                    }
                    case QRCODE_ACTION: {
                        if (m_objQRCodeManager == null)
                            m_objQRCodeManager = new QRCodeManager(MapModelActivity.this, m_objDocument);

                        String strProperVar = objEvent.getArgument(1);
                        String strAction = objEvent.getArgument(2);
                        m_objQRCodeManager.showQRCodeAction(strProperVar, strAction);
                        break;
                    }
                    case MODELVIEW_INVALIDATE: {
                        m_objModelView.invalidate();
                        break;
                    }
                    case PROGRAM_EXECUTE: {
                        objValue = objEvent.getObjectArg();
                        CStringArray carArg = null;
                        // The exact class is compared, so a subclass of CStringArray is passed on
                        // as null.
                        if (objValue != null && objValue.getClass() == CStringArray.class) {
                            carArg = (CStringArray) objValue;
                        }
                        doProgramExecute(objEvent.getArgument(1), objEvent.getArgument(2), carArg);

                        break;
                    }

                    case LOGIN_AGAIN: {
                        loginAgain();
                        break;
                    }
                    case OPEN_STORE: {
                        String strStoreUrl = objEvent.getArgument(1);
                        String strStoreLicense = objEvent.getArgument(2);
                        String strProductID = objEvent.getArgument(3);

                        doOpenStore(strStoreUrl, strStoreLicense, strProductID);
                        break;
                    }

                    case INPUT_DOUBLETAP_ACTION: {
                        String strProperVar = objEvent.getArgument(1);
                        inputDoubleTapAction(strProperVar);
                        break;
                    }
                    case JSCRIPT_ACTION: {
                        String strType = objEvent.getArgument(1);
                        String strVarName = objEvent.getArgument(2);
                        String strOpenType = objEvent.getArgument(3);
                        doJscript(strType, strVarName, strOpenType);
                        break;
                    }
                    case ENGINE_EXECUTE: {
                        objValue = objEvent.getObjectArg();
                        String strArg = null;
                        // Any non-null object argument is passed on as its toString() text.
                        if (objValue != null) {
                            strArg = objValue.toString();
                        }
                        String strEngine = objEvent.getArgument(1);
                        String strProjectCode = objEvent.getArgument(2);
                        doEngineExecute(strEngine, strProjectCode, strArg);
                        break;
                    }
                    case ENGINE_EXIT: {
                        forceEngineExit();
                        break;
                    }
                    case GPS_EXECUTE: {
                        showGPSOption();
                        break;
                    }
                    case CHANGE_SERVER: {
                        changeServer(objEvent.getArgument(1), objEvent.getArgument(2), objEvent.getArgument(3));
                        break;
                    }
                    case MOVE_PAGE: {
                        eBookMovePage(objEvent.getArgument(1));
                        break;
                    }

                    case SENSOR_ENABLE: {
                        // The argument count selects the overload. Five arguments carry the divide
                        // value plus x, y and z; two carry the divide value only. Any other count
                        // is ignored.
                        if (objEvent.getArgs().length == 5) {
                            String strDivide = objEvent.getArgument(1);
                            String strXValue = objEvent.getArgument(2);
                            String strYValue = objEvent.getArgument(3);
                            String strZValue = objEvent.getArgument(4);
                            enableSensorManager(strDivide, strXValue, strYValue, strZValue);
                        } else if (objEvent.getArgs().length == 2) {
                            String strDivide = objEvent.getArgument(1);
                            enableSensorManager(strDivide);
                        }
                        break;
                    }

                    case SENSOR_DISABLE: {
                        disableSensorManager();
                        break;
                    }
                    case NFC_NDEFPUSH_INIT: {
                        nfcEvnetlistener(objEvent);
                        break;
                    }
                    case NFC_ANDROIDBEAM_INIT: {
                        nfcEvnetlistener(objEvent);
                        break;
                    }
                    case CHANGESCALE: {
                        // In menu bar mode the event is consumed without resizing.
                        if (m_objModelView != null && m_objModelView.isMenuBar()) {
                            //메뉴바 모드에서는 크기를 변경하지 않는다.
                        } else {
                            // On Lollipop the resize is posted to mhandler as a message carrying
                            // width and height as strings, so it runs on a later pass of the
                            // handler's looper instead of inside this event callback. On other
                            // versions it runs immediately, and any exception from the resize is
                            // printed and swallowed.
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("width", objEvent.getArgument(0).toString());
                                bundle.putString("height", objEvent.getArgument(1).toString());
                                msg.setData(bundle);

                                mhandler.sendMessage(msg);
                            } else {
                                // Arguments 0 and 1 must be decimal integers; a non-numeric value
                                // throws NumberFormatException here, outside the try block below.
                                int nWidth = Integer.parseInt(objEvent.getArgument(0));
                                int nHeight = Integer.parseInt(objEvent.getArgument(1));
                                try {
                                    runChangeViewScale(nWidth, nHeight);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        break;
                    }
                }
            }
        };

        m_mapEventListener = new GMapEventListener() {
            @Override
            public void mapEventOccured(GMapEvent objEvent) {
                String strMsg = objEvent.getMessage();
                // "open location" passes 0.0 for the second coordinate pair; "open distanceTo"
                // passes the second point's coordinates, and "open location addr" uses addresses
                // only. Unknown messages are ignored.
                if (strMsg.equals("open location")) {
                    m_objIntentMan.openMap(objEvent.getSource(), objEvent.getAddress(), objEvent.get2Address(), objEvent.getLatitude(), objEvent.getLongitude(), 0.0, 0.0);
                } else {
                    if (strMsg.equals("open distanceTo")) {
                        m_objIntentMan.openMap(objEvent.getSource(), objEvent.getAddress(), objEvent.get2Address(), objEvent.getLatitude(), objEvent.getLongitude(),
                                objEvent.get2Latitude(), objEvent.get2Longitude());
                    } else if (strMsg.equals("open location addr")) {
                        m_objIntentMan.openMapAddr(objEvent.getSource(), objEvent.getAddress(), objEvent.get2Address());
                    }
                }
            }
        };
    }

    /**
     * Receives the deferred Lollipop resize. The "width" and "height" keys must match the ones
     * written in the CHANGESCALE case, and both values must parse as integers.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int nWidth = Integer.parseInt(msg.getData().getString("width"));
            int nHeight = Integer.parseInt(msg.getData().getString("height"));

            runChangeViewScale(nWidth, nHeight);
        }
    };

    /**
     * Applies a new view size. If the document or the model view is missing, both are rebuilt from
     * m_strModelPath first. The full-screen and navigation flags are applied before the size is
     * set, so that the layout pass below sees the final window state.
     */
    private void runChangeViewScale(int nWidth, int nHeight) {
        // 문서나 모델 뷰가 없으면 다시 생성한다.
        if (m_objDocument == null || m_objModelView == null) {
            try {
                m_objDocument = LauncherApplication.getInstance().getMyDoc(m_strModelPath, m_objEnvironmentInfo);
                m_objDocument.setContext(LauncherApplication.getInstance().getApplicationContext(), this);
            } catch (PQSerializeException e) {
                // On a load failure only a log line is written; m_objDocument may then still be
                // null, and the calls that follow depend on it.
                Log.e("MapModelActivity", "Error on Searching Document");
            } catch (FileNotFoundException e) {
                Log.e("MapModelActivity", "Error on Searching Document");
            }

            m_objModelView = new ModelView(this, m_objEnvironmentInfo);
            m_objModelView.initLightJDoc(m_objDocument);
        }

        //Notch영역 + StatusBar영역 처리하기
        if (m_objDocument.getFrameAttrib().isNoUseInfoBar()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (m_objDocument.getFrameAttrib().isHiddenSystemNaviagtion()) {
            setNaviVisibility();
        }

        // The status bar height is added at most once per activity: m_bIsChangeViewScale latches
        // true after the first adjustment, so later CHANGESCALE events with the same height are
        // passed through unchanged. The adjustment is skipped when the info bar is hidden, because
        // then the view already covers the status bar area.
        if (m_objModelView.getDisplayViewRect().height() == nHeight && !m_objDocument.getFrameAttrib().isNoUseInfoBar()) {
            if (!m_bIsChangeViewScale) {
                nHeight += m_objDocument.getFrameAttrib().getStatusBarHeight();
                m_bIsChangeViewScale = true;
            }
        }
        m_objModelView.setM_setWidth(nWidth);
        m_objModelView.setM_setHeight(nHeight);

        // The width and height must be stored before setInitLayout and changeLayout run, since the
        // layout is recomputed from them.
        m_objModelView.setInitLayout(this);
        m_objModelView.changeLayout(this, true, false, false);
        changeScrollMode(0.0f);
        m_objModelView.invalidate();
    }

    /**
     * Page moves are ignored while a flip is being drawn. "pre" and "nex" step back or forward by
     * one and stop at the first and last page. Any other value is read as a 1-based page number;
     * for example, with 10 pages, "10" opens page 10, while "0" or "11" does nothing. Moving to
     * the current page also does nothing.
     */
    private void eBookMovePage(String strMove) {
        if (!isFlipDrawing) {
            int nMovePage = TypeX.toInt(strMove);
            int nCurrentPage = EbookInfo.s_nPage;
            int nTotalPage = EbookInfo.s_nAllPage;

            if (strMove.equals("pre")) {
                if (1 < nCurrentPage)
                    openPageFromEbook(nCurrentPage - 1);
            } else if (strMove.equals("nex")) {
                if (nCurrentPage < nTotalPage)
                    openPageFromEbook(nCurrentPage + 1);
            } else {
                if (0 < nMovePage && nMovePage < nTotalPage + 1) {
                    if (nMovePage != nCurrentPage)
                        openPageFromEbook(nMovePage);
                }
            }
        }
    }

    private void doJscript(String strType, String strVarName, String strOpenType) {
        // Only the "SCAN" type is handled; other types do nothing. The model view's current pixel
        // size is handed to the scan screen. The result comes back under request code 31.
        if (strType.equals("SCAN")) {
            Intent objIntent;
            objIntent = new Intent(this, ImageViewActivity.class);
            objIntent.putExtra("FILE_SAVE_MODE", false);
            objIntent.putExtra("SELECT_MODE", true);
            objIntent.putExtra("DELETE_MODE", true);
            objIntent.putExtra("SCAN_VAR", strVarName);
            objIntent.putExtra("SCAN_WIDTH", m_objModelView.getWidth());
            objIntent.putExtra("SCAN_HEIGHT", m_objModelView.getHeight());
            objIntent.putExtra("OPEN_TYPE", TypeX.toInt(strOpenType));
            objIntent.putExtra("READ_TYPE", false);

            startActivityForResult(objIntent, 31);
        }
    }

    /**
     * The store URL and license are written into the shared environment before that environment is
     * passed to the file menu activity.
     */
    private void doOpenStore(String strStoreUrl, String strStoreLicense, String strProductID) {
        m_objEnvironmentInfo.setAppMarket(strStoreUrl);
        m_objEnvironmentInfo.setMarketLicense(strStoreLicense);

        Intent intent = new Intent(MapModelActivity.this, MenuFileActivity.class);
        intent.putExtra("EnvInfo", m_objEnvironmentInfo);
        intent.putExtra("product_id", strProductID);

        startActivity(intent);
    }
}
