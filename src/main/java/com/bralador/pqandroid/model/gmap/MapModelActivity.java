/*
 * Runs one loaded model document as an Android screen. onCreate reads the launch extras and points
 * static holders such as MessageDialog and CFuncServer at this activity. openModelDirect then
 * loads the LightJDoc, builds the ModelView and layout, and posts the load scripts 150 ms later.
 * Model events raised by scripts reach the listener built in setEventListeners, which closes the
 * form, opens child models, rescales the view or starts other apps. onActivityResult hands
 * returned data back to atoms by request code. Touches pass through dispatchTouchEvent and the
 * gesture callbacks, including an e-book page-flip path that shares static EbookInfo state.
 */
package com.bralador.pqandroid.model.gmap;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.graphics.Point;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.widget.Toast;
import com.bralador.lib.library.HttpLib;
import com.bralador.pqandroid.EBook.DMTDoc;
import com.bralador.pqandroid.EBook.EbookInfo;
import com.bralador.pqandroid.EBook.pageflip.PageCurlView;
import com.bralador.pqandroid.EBook.pageflip.PageFlipView;
import com.bralador.pqandroid.LauncherApplication;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqandroid.define.ApplicationInfo;
import com.bralador.pqandroid.environment.HttpClientInfo;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqandroid.model.ControlBarManager;
import com.bralador.pqandroid.model.InputBarManager;
import com.bralador.pqandroid.model.ModelView;
import com.bralador.pqandroid.model.QRCodeManager;
import com.bralador.pqandroid.model.ScrollPanel;
import com.bralador.pqandroid.receiver.ReceiverManager;
import com.bralador.pqandroid.sensor.ModelSensor;
import com.bralador.pqandroid.sensor.OrientationManager;
import com.bralador.pqandroid.sensor.SensorStatus;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.environment.UserInfo;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.ModelEventListener;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.model.event.GMapEventListener;
import com.bralador.pqbos.model.status.DISPLAY_MODE;
import com.bralador.pqbos.model.status.DisplayMode;
import com.bralador.pqbos.model.status.PROGRAM_STATUS;
import com.bralador.pqbos.model.status.ProgramStatus;
import com.bralador.pqbos.phone.IntentManager;
import com.bralador.pqbos.script.server.CFuncServer;
import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.service.LocalDBService;
import com.bralador.pqbos.sql.SQLModel;
import com.bralador.pqbos.topanimation.animation.base.AnimationBaseCore;
import com.bralador.pqbos.topanimation.sound.SoundResource;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topebookatom.EBookMedia;
import com.bralador.pqbos.topebookatom.control.EBookMediaofAtom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.SmartSocketAtom;
import com.bralador.pqbos.topsmartatom.control.SmartSocketofAtom;
import com.bralador.pqbos.topsmartatom.nfc.NFCServiceManager;
import com.bralador.pqbos.topverbalatom.VerbalTTS;
import com.bralador.pqbos.topverbalatom.control.VerbalTTSofAtom;
import com.bralador.pqbos.topwebatom.WebIFrame;
import com.bralador.pqbos.topwebatom.WebMedia;
import com.bralador.pqbos.topwebatom.control.WebMediaofAtom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.LauncherDefine;
import com.bralador.pqandroid.login.notify.NotifyProc;
import com.bralador.pqandroid.model.KillApplication;
import com.bralador.pqbos.library.PermissionLib;
import com.bralador.pqbos.model.connection.ConnectionModel;
import com.bralador.pqbos.model.dialog.ProgressLibrary;
import com.bralador.pqbos.script.ScriptRepository;
import com.bralador.pqbos.topatom.CalendarAtom;
import com.bralador.pqbos.topatom.control.CalendarofAtom;
import com.bralador.pqbos.topebookatom.EBookAvatarImage;
import com.bralador.pqbos.topebookatom.EBookImage;
import com.bralador.pqbos.topebookatom.components.EBookCourseStudyManager;
import com.bralador.pqbos.topsmartatom.LocAddr;
import com.bralador.pqbos.topsmartatom.MessageAtom;
import com.bralador.pqbos.topsmartatom.control.MessageofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import java.io.File;
import java.io.FileNotFoundException;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.model.event.GMapEvent;
import com.bralador.pqbos.service.LoginService;
import com.bralador.pqbos.service.MobileService;
import com.bralador.pqbos.service.PortalService;
import com.bralador.pqbos.topatom.control.signal.ImageViewActivity;
import com.bralador.pqbos.toplight.FrameAttrib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.state.StateManager;
import com.bralador.pqcore.topapp.carrayx.CStringArray;
import android.app.Activity;
import android.provider.Settings;
import com.bralador.pqandroid.login.LoginManager;
import com.bralador.pqbos.library.LogWriterLib;
import com.bralador.pqbos.sql.generator.QueryGeneratorFactory;
import com.bralador.pqbos.topatom.utils.RecycleUtils;
import com.bralador.pqcore.define.DeptInfo;
import com.bralador.pqcore.topapp.CVariantX;
import java.io.InputStream;
import android.content.SharedPreferences;
import android.webkit.WebChromeClient;
import android.widget.RelativeLayout;
import androidx.documentfile.provider.DocumentFile;
import com.bralador.pqandroid.model.normal.ModelActivity;
import com.bralador.pqandroid.res.values.StringRes;
import com.bralador.pqbos.library.UriLib;
import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqbos.topatom.Action;
import com.bralador.pqbos.topatom.ActionAttrib;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.MultiMediaAtom;
import com.bralador.pqbos.topatom.Scan;
import com.bralador.pqbos.topatom.ScanAttrib;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.control.ScanofAtom;
import com.bralador.pqbos.topebookatom.EBookMultiMedia;
import com.bralador.pqbos.toplight.StructDataMgr.FileService;
import com.bralador.pqbos.topsmartatom.BlueTooth;
import com.bralador.pqbos.topsmartatom.BlueToothAttrib;
import com.bralador.pqbos.topsmartatom.InAppBillingAtom;
import com.bralador.pqbos.topsmartatom.SmartAttach;
import com.bralador.pqbos.topsmartatom.bluetooth.BluetoothState;
import com.bralador.pqbos.topsmartatom.bluetooth.DeviceList;
import com.bralador.pqbos.topsmartatom.control.BLEofAtom;
import com.bralador.pqbos.topsmartatom.control.SmartMessengerofAtom;
import com.bralador.pqbos.topverbalatom.VerbalITT;
import com.bralador.pqbos.topwebatom.KakaoPayAtom;
import com.bralador.pqbos.topwebatom.PGActivity;
import com.bralador.pqbos.topwebatom.PGAtom;
import com.bralador.pqbos.topwebatom.PictureAtom;
import com.bralador.pqbos.topwebatom.WebDHtmlEdit;
import com.bralador.pqbos.topwebatom.control.PictureofAtom;
import com.bralador.pqbos.topwebatom.control.WebDHtmlEditofAtom;
import com.bralador.pqcore.exception.PQScriptException;
import java.io.IOException;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import com.bralador.pqandroid.EBook.EBookZipHelper;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.dialog.EngineWaitDialog;
import com.bralador.pqbos.topatom.Check;
import com.bralador.pqbos.topatom.Combo;
import com.bralador.pqbos.topatom.DateAtom;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.InputAttrib;
import com.bralador.pqbos.topatom.Radio;
import com.bralador.pqbos.topatom.Signal;
import com.bralador.pqbos.topatom.control.AlterView;
import com.bralador.pqbos.topatom.control.EditofAtom;
import com.bralador.pqbos.topsmartatom.MapViewAtom;
import java.util.Iterator;
import android.view.ViewGroup;
import com.bralador.pqbos.model.status.TOUCH_STATUS;
import com.bralador.pqbos.model.status.TouchStatus;
import com.bralador.pqbos.topatom.ChartAtom;
import com.bralador.pqbos.topatom.ExternDocumentViewer;
import com.bralador.pqbos.topatom.ReportBrowse;
import com.bralador.pqbos.topatom.ScrollType;
import com.bralador.pqbos.topatom.TabView;
import com.bralador.pqbos.topatom.VerticalRangeSliderAtom;
import com.bralador.pqbos.topatom.VerticalSliderAtom;
import com.bralador.pqbos.topatom.control.ExtensionScrollofAtom;
import com.bralador.pqbos.topatom.control.ReportBrowseofAtom;
import com.bralador.pqbos.topsmartatom.SlidingView;
import com.bralador.pqbos.topsmartatom.control.SlidingViewofAtom;
import com.bralador.pqbos.topsmartatom.control.SlidingViewofAtomLR;
import com.bralador.pqbos.topwebatom.WebBoard;
import com.bralador.pqbos.topwebatom.control.WebBoardofAtom;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.view.ContextMenu;
import com.bralador.pqandroid.file.FileReader;
import com.bralador.pqandroid.test.ChartGLActivity;
import com.bralador.pqbos.topatom.control.LabelNumofAtom;
import com.bralador.pqbos.topsmartatom.control.gmap.GMapV2ViewofAtom;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import android.content.Context;
import android.view.WindowInsets;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.service.ForegroundService;
import com.bralador.pqcore.define.EVS_TYPE;

/**
 * 모델을 표현하는 액티비티 
 *
 */
public class MapModelActivity extends MapBaseActivity implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, SensorEventListener, OrientationManager.OrientationChangeListener {

    /**
     * Multi-file chooser callback supplied through setUploadMessage. Request 10000 in
     * onActivityResult passes it the parsed chooser result and then clears it, together with
     * uploadWebstring.
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Default uncaught-exception handler that was in place before onCreate replaced it with
     * UncaughtExceptionHandlerApplication.
     */
    private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;

    /**
     * Created in onCreate. onStart and onResume register its listeners unless SensorStatus reports
     * a lock, and onPause and onStop unregister them. This activity's SensorEventListener
     * callbacks forward to it.
     */
    private ModelSensor m_objSensorManager;
    /**
     * Process-wide orientation listener, enabled in onCreate. onOrientationChanged disables it
     * once the orientation script returns 0 or throws, so no further rotation callbacks arrive.
     */
    private OrientationManager orientationManager;

    /**
     * Optional e-book document. When it is set in e-book mode, createModelView hands it to
     * ModelView.initDMTDoc before the LightJDoc. onDestroy and moveMain release it and reset it to
     * null.
     */
    private DMTDoc m_objDMTDocument = null;
    
    /**
     * The model being shown, obtained from LauncherApplication.getMyDoc in openModelDirect. Most
     * handlers call into it without a null check, so they depend on the load having succeeded; a
     * failed load finishes the activity.
     */
    private LightJDoc m_objDocument;
    /**
     * Receives map requests from atoms and opens maps through the IntentManager. It is created
     * together with m_modelEventListener in setEventListeners and registered on the document by
     * createModelView.
     */
    private GMapEventListener m_mapEventListener;
    /**
     * Routes the ModelEvent types raised by the document's scripts to methods of this activity;
     * the switch in setEventListeners lists them.
     */
    private ModelEventListener m_modelEventListener;
    /**
     * Start points of pointer ids 0 and 1 for pinch zoom. initTouchEvent allocates both entries,
     * and it runs only after a successful openModel.
     */
    private Point[] touchDown = new Point[2];
    /**
     * Latest positions of pointer ids 0 and 1 during a pinch. Their distance divided by the
     * touchDown distance gives the zoom ratio.
     */
    private Point[] touchMove = new Point[2];
    /**
     * Per-pointer flags for ids 0 and 1. A flag clears when its pointer lifts or is cancelled, and
     * all flags clear when only one pointer is left.
     */
    private boolean[] touched = new boolean[2];
    /**
     * GraphicLib.s_fScale captured when a pinch starts. Each move multiplies this fixed value by
     * the distance ratio, so repeated moves scale from the start instead of compounding.
     */
    private float m_fStartScale;
    /**
     * View that draws the document's atoms. changeScrollMode places it either directly in
     * FrameLayout02 or inside m_objScrollPanel.
     */
    private ModelView m_objModelView;
    /**
     * Created on first need; it makes the model view scrollable when the scaled form is taller
     * than the window or zoomed past the initial fit.
     */
    private ScrollPanel m_objScrollPanel;
    /**
     * Smart input bar, created in openModel only when the frame attribute enables smart input.
     * Other code treats null as meaning there is no input bar.
     */
    private InputBarManager m_objInputBar;
    /**
     * Handles the options menu and the link menu; created once the document loads and cleared in
     * onDestroy and moveMain.
     */
    private ControlBarManager m_objControlBar;
    
    /**
     * Scale chosen by ModelView.setInitLayout while the view was created. changeScrollMode leaves
     * scroll mode only at or below this value and enters it above this value.
     */
    private float m_fInitFitScale = 1;
    /**
     * Set when initFrameAttr forwards the launch to an orientation-specific activity and finishes
     * this one; reset to false on each call.
     */
    private boolean m_bSCREEN_ORIENTATION = false;
    
    /**
     * Key of the document that opened this one, used to look it up in ScriptRepository. openModel
     * may replace it with the grandparent's key when an e-book page is opened.
     */
    private String m_strParentDocKey;
    /**
     * Path of the model file to open, from the _BKMODELNAME extra. It is also used to derive the
     * e-book key and to resolve child model files.
     */
    private String m_strModelPath;
    /**
     * Serialized variable data passed from the parent. openModel applies it to the document and
     * doOpenAction uses it. onActivityResult overwrites it with the data a closing child returns.
     */
    private String m_strRefVarInfo;
    
    /**
     * Toolbar name from the launch extras; isUseToolBar reports a toolbar only when this is
     * non-empty.
     */
    private String m_strModelToolBar;
    
    /**
     * True whenever the launch extras contain BKMODELREFVARINFO, even when the value is null.
     */
    private boolean m_bChildAtivity;
    /**
     * Set by the mere presence of the _BKMODELMODAL extra. It selects the modal layout in
     * setContentView and is stored on the document.
     */
    private boolean m_bModalAtivity;
    
    /**
     * Variable name of the scroll atom whose row-number label opened the context menu; read back
     * in onContextItemSelected.
     */
    private String m_strContextScrollVar;
    /**
     * Row captured when the context menu opens. For an ExtensionScrollAtom it is replaced by the
     * selected row when an item is chosen.
     */
    private int m_nContextScrollRow;

    /**
     * True between start or resume and pause; exposed through isModelActivityRunnig.
     */
    private boolean m_bModelActivityRunnig = true;
    /**
     * Guard in runChangeViewScale so the status bar height is added to a requested height at most
     * once in this activity's life.
     */
    private boolean m_bIsChangeViewScale = false;

    /**
     * Starts dial, e-mail, map and web intents for link actions and map events.
     */
    private IntentManager m_objIntentMan;
    private EnvironmentInfo m_objEnvironmentInfo;
    private GestureDetector m_objGestureDetector;
    
    /**
     * Four transition resource ids from getFormAnimation. Indexes 1 and 0 are the enter and exit
     * animations used when this form opens; indexes 3 and 2 are the ones used when it closes. A
     * value of 0 means no animation resource.
     */
    private int[] m_arFormAnimation;
    
    // DB 조작 클래스
    private SQLModel m_objSQLModel;
    
    /**
     * Created on the first QRCODE_ACTION event. onActivityResult consults it for the request codes
     * it owns.
     */
    private QRCodeManager m_objQRCodeManager;
    
    /**
     * Created after the document loads; unregistered in onDestroy and moveMain.
     */
    private ReceiverManager   m_objReceiverManager;

    /**
     * Touch-down position recorded by dispatchTouchEvent. The flip checks measure travel from this
     * point to the current position.
     */
    private float mFirstTouchX, mFirstTouchY;
    /**
     * Position of the event currently being dispatched.
     */
    private float mCurrentTouchX, mCurrentTouchY;
    private float mCurrentMoveX, mCurrentMoveY;    // X, Y축 각각 태치와 무브의 차이
    /**
     * While this is true, eBookMovePage ignores page requests and dispatchTouchEvent keeps
     * forwarding events to the flip view.
     */
    private boolean isFlipDrawing = false;  // 책넘기기가 동작하고 있는지 여부

    /**
     * Single-URI chooser callback, kept for callers through setmUploadMessage and
     * getmUploadMessage.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Variable name of the web atom that asked for a file upload; request 10000 looks the atom up
     * by this name.
     */
    private String uploadWebstring;

    /**
     * Created on first use by nfcEvnetlistener, with this activity and the document's project
     * name.
     */
    private NFCServiceManager mNFCServiceManager;
    /**
     * Default adapter, fetched again on every NFC event; the platform returns null on devices
     * without NFC.
     */
    private NfcAdapter mNfcAdapter ;

    // 처리되지 않은 예외 발생 시 로그를 남기고 엔진을 강제 종료한다.
     class UncaughtExceptionHandlerApplication implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // The log entry holds the whole cause chain from getStackTrace. forceEngineExit then
            // sets result 99999 and asks KillApplication to end the application.
            Log.e("UncaughtExceptHandler", getStackTrace(ex));
            forceEngineExit();
        }
    }

    /**
     * Horizontal travel in pixels that isFlipEvent must exceed before a gesture counts as a page
     * flip.
     */
    private static int FLIP_EVENT_RANGE = 50;   // 책넘기기 컨트롤
    private static int NON_FLIP = 0;            // 책넘기기 컨트롤
    private static int FLIP_NEXT = 1;           // 다음 페이지 넘기기
    private static int FLIP_PREVIOUS = 2;       // 이전 페이지 넘기기
    /**
     * Set by isFlipEvent from the direction of horizontal travel and handed to the flip view in
     * showFlipView.
     */
    private int mFlipDirection = NON_FLIP;      // 책넘기는 방향 컨트롤
    private PageFlipView mFlipView = null;      // 책넘기기 View
    private PageCurlView mPageCurlView = null;  // 책넘기기 View
    private boolean mIsFlipEvent = false;       // 책넘기기 이벤트 여부


    
    /**
     * Whether the user is closing the form, as opposed to a page change closing it. Back press
     * sets it, MODEL_OPEN clears it, and an e-book FORM_CLOSE derives it from
     * EbookInfo.isOpenAction. It selects the branch in closeModelView and decides whether
     * onDestroy drops the current book record.
     */
    private boolean userClose = false;

    /**
     * From the isOpenPage extra. When true, openModel links this document to its parent's parent
     * instead of its parent.
     */
    private boolean m_bBookIsOpenPage = false;

    /**
     * Launch extras, kept so initFrameAttr can forward them unchanged to the landscape or portrait
     * activity.
     */
    private Bundle bundle;

    /**
     * Number of message resends attempted after permission request 1000. Resends happen only while
     * it is at most 2, and it goes back to 0 when no MessageAtom was sending.
     */
    int max = 0;

    /**
     * Toasts shown during message resends, kept so killAllToast can cancel them.
     */
    private final ArrayList<Toast> msjsToast = new ArrayList<>();

    // 메시지로 전달된 width, height 값으로 화면 배율을 변경한다.
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // CHANGESCALE on API level 21 arrives here through the message queue. Both extras are
            // parsed as integers, so a non-numeric value throws NumberFormatException.
            int nWidth = Integer.parseInt(msg.getData().getString("width"));
            int nHeight = Integer.parseInt(msg.getData().getString("height"));
            runChangeViewScale(nWidth, nHeight);
        }
    };

    /** (non-Javadoc)
     * Activity의 onCreate 이벤트 핸들러
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before any content view is set; setContentView happens
        // later, inside openModelDirect.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // Registered before super.onCreate so code reached from the base class already sees this
        // activity as the current context.
        ContextApplication.getInstance().setActivityContext(this);

        // The application context slot falls back to this activity only when nothing has filled it
        // yet.
        if(ContextApplication.getInstance().getApplicationContext() == null)
            ContextApplication.getInstance().setApplicationContext(this);

        
        // The previous handler is saved before it is replaced. Both steps run before
        // super.onCreate, so failures in the rest of creation reach the new handler.
        mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandlerApplication());
        
        super.onCreate(savedInstanceState);

        // Forces left-to-right layout whatever the device locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        // Static contexts used by dialogs and graphics helpers are pointed at this instance.
        // onStart, onResume and onRestart repeat this, so the visible activity wins after
        // switching between forms.
        MessageDialog.s_objModelContext = this;
        MessageDialog.s_bTextChange = false;
        GraphicLib.mapModelcontext = this;

        // 번들 정보 얻어옴
        Bundle bundle = getIntent().getExtras();
        
        // Without extras, the model path and environment stay unset, and the steps below that read
        // m_objEnvironmentInfo depend on the EnvInfo extra.
        if ( bundle != null )
        {
            this.bundle = bundle;
            
            // 모델(QPM) Path
            m_strModelPath   = bundle.getString("_BKMODELNAME");
            
            m_strRefVarInfo = bundle.getString("BKMODELREFVARINFO");
            // containsKey is used rather than a null check, so a parent that passes the key with a
            // null value still marks this as a child activity.
            m_bChildAtivity = bundle.containsKey("BKMODELREFVARINFO")?true:false;
            
            // 호출된 모델(QPM)이 속해 있는 부모 Document Key
            m_strParentDocKey = bundle.getString("_BKPARENTDOC");
            
            m_strModelToolBar = bundle.getString("_BKMODELTOOLBAR");
            
            m_bModalAtivity   = bundle.containsKey("_BKMODELMODAL");
            
            // The serialized environment comes from the caller. Its project and package names are
            // then overwritten with the process-wide ApplicationInfo values.
            m_objEnvironmentInfo = (EnvironmentInfo) bundle.getSerializable("EnvInfo");
            m_objEnvironmentInfo.setProjectName(ApplicationInfo.getProjectName());
            m_objEnvironmentInfo.setPackageName(ApplicationInfo.getPackageName());

            // getBoolean returns false when the extra is absent.
            m_bBookIsOpenPage = bundle.getBoolean("isOpenPage");
        }

        // Program status starts at PROGRAM_NONE; doOpenAction and onBackPressed read it and move
        // it on later.
        ProgramStatus.setProgramStatus(PROGRAM_STATUS.PROGRAM_NONE);
        DataService.setModelInfo(m_strModelPath);
        // The SSL flag of the shared HTTP helper is taken from the environment before any client
        // is built.
        HttpLib.bIsSSL = m_objEnvironmentInfo.isSSL();
        
        // A remote HTTP client is needed only when the data source is not the local one or when
        // multiple databases are in use.
        if ( !m_objEnvironmentInfo.isLocalTopcomm() || m_objEnvironmentInfo.isUseMultiDB() )
        {
            // An existing client is reused unless debugging mode forces a rebuild with the current
            // server settings.
            if ( HttpClientInfo.getHttpClient() == null || MenuFileActivity.isDebuggingMode )
            {
                HttpClientInfo.initEnvironmentInfo(
                		m_objEnvironmentInfo.getServerUrl(), 
                		m_objEnvironmentInfo.isEnableReport(),
                		m_objEnvironmentInfo.getServerPort(),
                		m_objEnvironmentInfo.getSSL(),
                		m_objEnvironmentInfo.getTimeOut());
            }
        }
        
        // Application에 로컬 DB정보 Set
        if ( DataService.getLocalService() == null )
        {
            // The local database service is created once and then shared through DataService with
            // later model activities.
            DataService.setLocalService(new LocalDBService(LauncherApplication.getInstance().getApplicationContext(), m_objEnvironmentInfo));
        }
        

        // Only a hint to the runtime to collect garbage before the document and views are
        // allocated.
        System.gc();

        // 메세지 다이얼로그에 모델 액티비티를 설정
        MessageDialog.s_objModelContext = this;
        // Server함수 실행을 위한 State값 설정
        CFuncServer.s_Context = this;

        // 모델 View 객체생성
        m_objModelView = new ModelView(this, m_objEnvironmentInfo);

        // 북 미아 관련 코드 -----------------------
        userClose = false;
        // First e-book opened in this process: the book registry is created here. The key is the
        // book folder for .QEBP paths and the file name without extension otherwise. For example,
        // .../EBook/Story/p1.QEBP gives Story, and .../Story.QEB also gives Story.
        if(m_objEnvironmentInfo.isEbook() && EbookInfo.ebookInfoHashMap == null)
        {
            // EBooKInfo에 서적 정보 setting
            EbookInfo.ebookInfoHashMap = new HashMap<String, EbookInfo>();
            EbookInfo.ebookKeyMap = new HashMap<>();

            String key = "";
            if(m_strModelPath.toUpperCase().contains(".QEBP"))
            {
                // 신규 형태 => 서적 이름의 폴더 명 추출
                key = m_strModelPath.substring(m_strModelPath.lastIndexOf("/EBook/") + "/EBook/".length());
                // The cut runs from just after /EBook/ up to the next slash, so the path needs a
                // further slash after the book folder.
                key = key.substring(0, key.indexOf("/"));
            }
            else
            {
                // 기존 형태
                key = m_strModelPath.substring(m_strModelPath.lastIndexOf("/") + 1);
            }
            // Only the last dot is stripped, so Story.v2.QEB becomes Story.v2.
            if(key.contains("."))
                key = key.substring(0, key.lastIndexOf("."));

            // Snapshot of the current static EbookInfo page state, stored under the key so
            // onDestroy can restore it when a later book closes.
            EbookInfo ebi = new EbookInfo(EbookInfo.s_DMTFrameAttrib, EbookInfo.s_DMTDoc, EbookInfo.s_strPagePath, m_strModelPath, EbookInfo.s_nPage, EbookInfo.s_nAllPage, EbookInfo.s_nDrawingPage);
            EbookInfo.ebookInfoHashMap.put(key, ebi);
            // ebookKeyMap maps an insertion index to a book key. Its size is the next free index,
            // which is 0 for this first book.
            int eSize = EbookInfo.ebookKeyMap.size();
            EbookInfo.ebookKeyMap.put(eSize, key);

            // EbookInfo.key names the book currently in front; onDestroy removes the record stored
            // under this key.
            EbookInfo.key = key;
            ebi.setP_key(key);

        } else if(m_objEnvironmentInfo.isEbook())
        {
            // EBooKInfo에 서적 정보 setting
            String key = "";
            if(m_strModelPath.toUpperCase().contains(".QEBP"))
            {
                key = m_strModelPath.substring(m_strModelPath.lastIndexOf("/EBook/") + "/EBook/".length());
                key = key.substring(0, key.indexOf("/"));
            }
            else
            {
                key = m_strModelPath.substring(m_strModelPath.lastIndexOf("/")+1);
            }
            if(key.contains("."))
                key = key.substring(0, key.lastIndexOf("."));

            // A book not seen before is appended under the next index. For a known book, only its
            // saved page is refreshed from EbookInfo.s_nPage.
            if(EbookInfo.ebookInfoHashMap.get(key) == null) {
                EbookInfo ebi = new EbookInfo(EbookInfo.s_DMTFrameAttrib, EbookInfo.s_DMTDoc, EbookInfo.s_strPagePath, m_strModelPath, EbookInfo.s_nPage, EbookInfo.s_nAllPage, EbookInfo.s_nDrawingPage);
                EbookInfo.ebookInfoHashMap.put(key, ebi);
                ebi.setP_key(key);
                int size =  EbookInfo.ebookKeyMap.size();
                EbookInfo.ebookKeyMap.put(size, key );
            }else{
                EbookInfo.ebookInfoHashMap.get(key).setP_page(EbookInfo.s_nPage);
            }
            // When the index map and the record map differ in size, the key is appended again at
            // the next index to bring the counts back together.
            if(EbookInfo.ebookKeyMap.size() != EbookInfo.ebookInfoHashMap.size())
                EbookInfo.ebookKeyMap.put(EbookInfo.ebookKeyMap.size(), key);
            EbookInfo.key = key;
        }
        // ----------------------- 북 미아 관련 코드 끝
        
        // 액티비티Manager 객체 생성
        m_objIntentMan = new IntentManager(this);
        // 제스쳐(터치, 클릭 등) 검출 객체 생성
        m_objGestureDetector = new GestureDetector(this);

        //기기 회전 감지를 위한 객체 초기화
        orientationManager = OrientationManager.getInstance(MapModelActivity.this);
        // From here on, this activity receives onOrientationChanged callbacks.
        orientationManager.setOrientationChangedListener(this);
        orientationManager.enable();

        // 센서 매니저 생성
        m_objSensorManager = new ModelSensor(this);

        // 그래픽 해상도 설정
        GraphicLib.initMetrics(this);

        // 로그인 정보가 없으면 자동 로그인 처리 한다.
        if ( m_objEnvironmentInfo != null )
        {
            // No StateManager means there is no session in this process, so the department info is
            // restored and an automatic login is started.
            if ( LauncherApplication.getInstance().getStateManager() == null )
            {
                UserInfo.setDepInfo(m_objEnvironmentInfo.getDepInfo());
                autologinAgain();
            }
        }
        
        // Loads the document and builds the screen. On failure it calls finish(), and onCreate
        // still carries on with the steps below.
        openModelDirect();

        // 모델 객체 에니메이션 설정
        if ( m_arFormAnimation == null )
        {
            // openModelDirect fills the array on success; this call covers the failure path so
            // that later index reads find an array.
            getFormAnimations();
        }


        // 넘기는 애니메이션 설정
        if(m_objEnvironmentInfo.isEbook() && m_arFormAnimation[1] == 0) {
            // For e-books the page-flip view replaces the normal transition when the opening enter
            // animation resolves to 0. getEnterAnimation returns 0 for e-book codes 0 and 1.
            initFlipView();
        }

        if ( m_objDocument != null )
        {
            // Display mode 1 keeps the view out of scroll mode. Any other mode checks once at
            // scale 0, which enters scroll mode only if the scaled form is taller than the window.
            if ( !(m_objEnvironmentInfo.getDispalyMode() == 1) )
            {
                changeScrollMode(0);
            }
        }

        // Published so that DataService users reach the document of the newest model activity.
        DataService.setLightJDoc(m_objDocument);
        
        ApplicationInfo.setPackageName(m_objEnvironmentInfo.getPackageName());

        // The running-task lookup only feeds the three debug log lines. On newer platform versions
        // getRunningTasks is limited to the caller's own tasks.
        ActivityManager activityManager = (ActivityManager) this
                .getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager
                .getRunningTasks(1);
        ComponentName componentInfo = tasks.get(0).topActivity;
        String pakageName = componentInfo.getPackageName();
        String className = componentInfo.getClassName();
        String componentName = componentInfo.toString();

        Log.d("Package : ", pakageName);
        Log.d("Class : ", className);
        Log.d("Component : ", componentName);

    }

    /**
     * (non-Javadoc)
     * Activity의 onStart 이벤트 핸들러
     */
    @Override
    protected void onStart() {
        // Marked as running before super.onStart.
        m_bModelActivityRunnig = true;
        super.onStart();

        // 메세지 다이얼로그에 모델 액티비티를 설정
        MessageDialog.s_objModelContext = this;
        // Server함수 실행을 위한 State값 설정
        CFuncServer.s_Context = this;

        // 센서가 켜저 있을 경우 센서의 이벤트를 받는다.
        if ( SensorStatus.isSensorLock() == false )
        {
            // Sensors stay off while SensorStatus is locked. disableSensorManager sets that lock
            // and enableSensorManager clears it.
            m_objSensorManager.registerSensorListener(true);
            // Step detection is a separate listener, registered only on devices that report a step
            // sensor.
            if ( m_objSensorManager.isStepSensor() )
            {
                m_objSensorManager.registerStepDetectorListener(true);
            }
        }
    }

    /**
     * (non-Javadoc)
     * Activity의 onPause 이벤트 핸들러
     */
    @Override
    protected void onPause() {
        // The document is told the activity is leaving the foreground before sensors and media are
        // stopped.
        if (m_objDocument != null){
            m_objDocument.isActivityChange(false);
        }
        // 센서가 켜저 있을 경우 센서의 리스너를 중지.
        m_objSensorManager.registerSensorListener(false);

        // Both the motion listener and the step listener are released whether or not the sensor
        // lock is set; onResume registers them again when unlocked.
        if ( m_objSensorManager.isStepSensor() )
        {
            m_objSensorManager.registerStepDetectorListener(false);
        }
        
        m_bModelActivityRunnig = false;

        if (m_objDocument != null)
        {
            // The document and the animation manager get their own pause hooks before media is
            // stopped below.
            m_objDocument.onPauseProc();
            m_objDocument.getAnimationManager().onPuaseProc();
        }
        
        // 적응형 광고 비활성화 처리
        if ( m_objEnvironmentInfo.isAdApp() )
        {
            // Adaptive advertising stops on pause and starts again in onResume.
            stopAdButton();
        }

        //미디어 . 애니메이션 Pause
        if(!(m_objDocument.getAtomByOrder() == null)){
            // Each media atom is stopped if it is playing, or closed if it holds a player. The try
            // inside the loop keeps one failing atom from skipping the rest.
            for (Atom a: m_objDocument.getAtomByOrder()) {
                try {
                    if (a instanceof EBookMedia) {
                        if (((EBookMediaofAtom) a.getAtomView()).getMedia().getIsPlaying()) {
                            ((EBookMediaofAtom) a.getAtomView()).getMedia().mediaStop();
                        } else {
                            if (((EBookMediaofAtom) a.getAtomView()).getMedia().getPlayer() != null) {
                                ((EBookMediaofAtom) a.getAtomView()).getMedia().close();
                            }
                        }
                    } else if (a instanceof WebMedia) {
                        if (((WebMediaofAtom) a.getAtomView()).getMedia().getIsPlaying()) {
                            ((WebMediaofAtom) a.getAtomView()).getMedia().mediaStop();
                        } else {
                            if (((WebMediaofAtom) a.getAtomView()).getMedia().getPlayer() != null) {
                                ((WebMediaofAtom) a.getAtomView()).getMedia().close();
                            }
                        }
                    }
                }catch (Exception e){
                    Log.e("MapModelActivity", "Error on Stopping Medias");
                }

            }
        }

        try {
            // Sound attached to an animation is stopped only when its path is set, its player was
            // prepared and it is currently playing.
            for (AnimationBaseCore ab : m_objDocument.getAnimationManager().getAnimationList()) {
                SoundResource sr = ab.getAnimationAttrib().getSoundResource();
                if (sr != null) {
                    if (sr.getSoundPath().isEmpty() == false && sr.isMediaPrepare()) {
                        if (sr.getM_objPlayer().isPlaying())
                            sr.toPlayStop();
                    }
                }
            }
        }catch(Exception e){
            Log.e("MapModelActivity", "Error on Stopping Resources");
        }
        // Releases animation resources after their sounds have been stopped.
        m_objDocument.getAnimationManager().resourceShutdown();
        //북 미아-- 동영상 방지
        stopTTSAtom();
        // Web iframe views pause after the TTS voices, just before super.onPause.
        stopYoutube();
        super.onPause();
    }
    
    /**
     * (non-Javadoc)
     * Activity의 onResume 이벤트 핸들러
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause: the document learns that it is in front again.
        if (m_objDocument != null){
            m_objDocument.isActivityChange(true);
        }
        // 시스템 네비게이션 자동 숨김
        if(m_objDocument.getFrameAttrib().isHiddenSystemNaviagtion()){
            // Reapplied on every resume because the system can show the bars again while the
            // activity is away.
            setNaviVisibility();
        }
        
        m_bModelActivityRunnig = true;
        
        if ( m_objModelView != null && m_objDocument != null )
        {
            // DISPLAY_DOCUMENT when an atom holds focus and DISPLAY_NONE otherwise, the same rule
            // that createModelView applies.
            if(m_objDocument.getFocusAtom() !=null){
                DisplayMode.setDisplayMode(DISPLAY_MODE.DISPLAY_DOCUMENT);
            }else{
                DisplayMode.setDisplayMode(DISPLAY_MODE.DISPLAY_NONE);
            }


            // 메세지 다이얼로그에 모델 액티비티를 설정
            MessageDialog.s_objModelContext = this;
            // Server함수 실행을 위한 State값 설정
            CFuncServer.s_Context = this;
            // The static contexts are restored before the document resumes, so scripts run from
            // onResumeProc target this activity.
            m_objDocument.onResumeProc();
        }
        else
        {
            // Without a view or a document there is nothing to show, so the activity finishes.
            super.onResume();
            finish();
        }
        
        // 적응형 광고 활성화 처리
        if ( m_objEnvironmentInfo.isAdApp() )
        {
            // Counterpart of stopAdButton in onPause.
            startAdButton();
        }
        
        // 센서가 켜저 있을 경우 센서의 이벤트를 받는다.
        if ( SensorStatus.isSensorLock() == false )
        {
            // Same sensor rule as onStart.
            m_objSensorManager.registerSensorListener(true);
            if ( m_objSensorManager.isStepSensor() )
            {
                m_objSensorManager.registerStepDetectorListener(true);
            }
        }
        // Web iframe views paused in onPause resume here.
        resumeYoutube();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The environment's model name is reset from the e-book path, for example
        // /x/EBook/Story.QEB gives Story.QEB. Page opens and onDestroy elsewhere in this class
        // rewrite that name, so it may differ after a stop.
        if ( m_objEnvironmentInfo != null )
        {
            String modelName=EbookInfo.s_strModelPath.substring(EbookInfo.s_strModelPath.lastIndexOf("/")+1);
            m_objEnvironmentInfo.setstrQPMname(modelName);
        }
        
        // 메세지 다이얼로그에 모델 액티비티를 설정
        MessageDialog.s_objModelContext = this;
        // Server함수 실행을 위한 State값 설정
        CFuncServer.s_Context = this;
    }

    /**
     * (non-Javadoc)
     * Activity의 onStop 이벤트 핸들러
     */
    @Override
    protected void onStop() {
        super.onStop();
        
        // The stop path repeats the sensor and media shutdown of onPause, and also stops TTS
        // threads and closes smart socket connections.
        m_objSensorManager.registerSensorListener(false);
        // 걸음수 센서가 있을 경우 이벤트 리스너를 중지한다.
        if ( m_objSensorManager.isStepSensor() )
        {
            m_objSensorManager.registerStepDetectorListener(false);
        }
        
        // 모델 메니져(Actor Manager)에서 사용하는 백그라운드 Thread를 중지 한다.
        m_objDocument.getAnimationManager().ttsShutdown();

        m_objDocument.getAnimationManager().resourceShutdown();

        //미디어
        if(!(m_objDocument.getAtomByOrder() == null)) {
            for (Atom a : m_objDocument.getAtomByOrder()) {
                try {
                    if (a instanceof EBookMedia) {
                        if (((EBookMediaofAtom) a.getAtomView()).getMedia().getIsPlaying()) {
                            ((EBookMediaofAtom) a.getAtomView()).getMedia().mediaStop();
                        } else {
                            if (((EBookMediaofAtom) a.getAtomView()).getMedia().getPlayer() != null) {
                                ((EBookMediaofAtom) a.getAtomView()).getMedia().close();
                            }
                        }
                    } else if (a instanceof WebMedia) {
                        if (((WebMediaofAtom) a.getAtomView()).getMedia().getIsPlaying()) {
                            ((WebMediaofAtom) a.getAtomView()).getMedia().mediaStop();
                        } else {
                            if (((WebMediaofAtom) a.getAtomView()).getMedia().getPlayer() != null) {
                                ((WebMediaofAtom) a.getAtomView()).getMedia().close();
                            }
                        }
                    }
                    // Socket atoms are closed only on stop, not on pause.
                    if (a instanceof SmartSocketAtom) {
                        ((SmartSocketofAtom) a.getAtomView()).socketClose();
                    }
                }catch(Exception e){
                    Log.e("MapModelActivity", "Error on Stopping Medias");
                }
            }
        }

        try {
            for (AnimationBaseCore ab : m_objDocument.getAnimationManager().getAnimationList()) {
                SoundResource sr = ab.getAnimationAttrib().getSoundResource();
                if (sr != null) {
                    if (sr.getSoundPath().isEmpty() == false && sr.isMediaPrepare()) {
                        if (sr.getM_objPlayer().isPlaying())
                            sr.toPlayStop();
                    }
                }
            }
        }catch(Exception e){
            Log.e("MapModelActivity", "Error on Stopping Resources");
        }
        
        // TTS Actor를 중지 한다.
        stopTTSAtom();
        
    }
    
    /**
     * Stops speech on atoms whose class is exactly VerbalTTS. The getClass comparison skips
     * subclasses, and null slots in the atom order are ignored.
     */
    public void stopTTSAtom()
    {
        for ( Atom atom : m_objDocument.getAtomByOrder() )
        {
            if ( atom == null )
            {
                continue;
            }
            else if ( atom.getClass() == VerbalTTS.class )
            {
                VerbalTTSofAtom ttsActor = (VerbalTTSofAtom) ((VerbalTTS)atom).getAtomView();
                ttsActor.stopVoice();
            }
        }
    }
    /**
     * Calls WebView.onPause through reflection on the view of each WebIFrame atom. A view that is
     * not a WebView makes invoke throw; the exception is printed and that atom is skipped.
     */
    public void stopYoutube(){
        for ( Atom atom : m_objDocument.getAtomByOrder() )
        {
            if ( atom == null )
            {
                continue;
            }
            else if ( atom instanceof WebIFrame)
            {
                try {

                    Class.forName("android.webkit.WebView")
                            .getMethod("onPause", (Class[]) null)
                            .invoke(atom.getAtomView(), (Object[]) null);

                } catch(Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
    
    /**
     * Counterpart of the pause loop above; it calls WebView.onResume the same way.
     */
    public void resumeYoutube() {
        for ( Atom atom : m_objDocument.getAtomByOrder() )
        {
            if ( atom == null )
            {
                continue;
            }
            else if ( atom instanceof WebIFrame)
            {
                try {

                    Class.forName("android.webkit.WebView")
                            .getMethod("onResume", (Class[]) null)
                            .invoke(atom.getAtomView(), (Object[]) null);

                } catch(Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
 // 수신 매니저

	/** 표시 중인 Toast를 모두 닫는다. */
	private void killAllToast() {
		// Cancels every tracked toast and empties the list so later resends start clean.
		for (Toast toast : msjsToast) {
			if (toast != null) {
				toast.cancel();
			}
		}
		msjsToast.clear();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Log.d("onPermissionsResult", "RequestCode : " + requestCode);
		// Logs each permission with its result; both arrays have the same length for a completed
		// request.
		for (int i = 0; i < permissions.length; i++) {
			Log.d("onPermissionsResult", "permissions : " + permissions[i] + " grantResults : " + grantResults[i]);
		}

		// For request 1001 this stays true when grantResults is empty, so an empty result also
		// starts location updates.
		boolean bAllGranted = true;
		if (requestCode == 1001) {
			// 위치 권한: 모두 허용되면 위치 수신 시작
			for (int nResult : grantResults) {
				if (nResult != PackageManager.PERMISSION_GRANTED) {
					bAllGranted = false;
				}
			}
			if (bAllGranted) {
				// Every LocAddr atom, matched by exact class, starts listening for location once
				// all location permissions are granted.
				for (Atom objAtom : m_objDocument.getAtomByOrder()) {
					if (objAtom != null && objAtom.getClass() == LocAddr.class) {
						((LocAddr) objAtom).listeningMyLocation();
					}
				}
			}
			// The requesting flag is cleared for request 1001 whatever the outcome.
			PermissionLib.isPermissionRequesting = false;
		} else if (requestCode == 1002 && grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
			// Request 1002 reports only a denial of its first permission.
			Toast.makeText(this, R.string.msg_permission_requier_denied, Toast.LENGTH_SHORT).show();
		} else if (requestCode == 1000 && max <= 2 && permissions.length > 0
				&& (permissions[0].contains("GET_ACCOUNTS") || permissions[0].contains("SEND_SMS"))) {
			// 메시지 전송 중이던 Atom이 있으면 다시 전송
			for (Atom objAtom : m_objDocument.getAtomByOrder()) {
				// Only the first MessageAtom that is still sending gets a resend, one per result.
				// The max check allows three attempts, while it counts 0, 1 and 2. A MessageAtom
				// that is not sending clears the toasts, shows the denial and resets the counter.
				if (objAtom != null && objAtom.getClass() == MessageAtom.class) {
					if (((MessageofAtom) objAtom.getAtomView()).isSending()) {
						Toast toast = Toast.makeText(this, getResources().getText(R.string.msg_superactivity_1_1), Toast.LENGTH_SHORT);
						msjsToast.add(toast);
						toast.show();
						((MessageAtom) objAtom).doMessageSend();
						max++;
						return;
					}
					killAllToast();
					Toast.makeText(this, R.string.msg_permission_requier_denied, Toast.LENGTH_SHORT).show();
					max = 0;
				}
			}
		}
	}

	public ModelView getModelView(){
		return m_objModelView;
	}

	public LightJDoc getDocument(){
		return m_objDocument;
	}

	public ControlBarManager getControlBarManager() {
		return m_objControlBar;
	}

	/**
	 * True when launched with BKMODELREFVARINFO; see m_bChildAtivity.
	 */
	public boolean isChildAtivity() { return m_bChildAtivity; }
	/**-----------------------------------------------------
		폴더 삭제
	-------------------------------------------------------*/
	private void deleteDir(File file_path)
	{
		// Children are deleted first because File.delete does not remove a non-empty directory.
		if(file_path.isDirectory()){
			for (File file : file_path.listFiles()){
				deleteDir(file);
			}
		}
		file_path.delete();
	}

	/**-----------------------------------------------------
		모델 실행
	-------------------------------------------------------*/
	protected void openModelDirect() {
		// 정상적으로 모델을 열었으므로, Document를 가지고 있는다.
		try {
			// getMyDoc parses or returns the document for the path; clearChildDoc runs only after
			// it succeeds.
			m_objDocument = LauncherApplication.getInstance().getMyDoc(m_strModelPath, m_objEnvironmentInfo);
            LauncherApplication.getInstance().clearChildDoc();
		} catch (PQSerializeException e) {
			// A parse failure leaves m_objDocument null, which leads to the failure toast and
			// finish below.
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			// A missing model file deletes the whole project folder and restarts the launcher. The
			// package gets the root prefix when it lacks it, for example prefix plus abc, and the
			// component is that package plus .StartActivity.
			File rmdir = FileLib.getProjectDir(m_objEnvironmentInfo.getProjectName());
			if (rmdir.exists()) {
				deleteDir(rmdir);
				String packageName = m_objEnvironmentInfo.getPackageName();
				if (!packageName.startsWith(LauncherDefine.APP_ROOT_PACKAGE_NAME)) packageName = LauncherDefine.APP_ROOT_PACKAGE_NAME + packageName;
				ComponentName cn = new ComponentName(packageName, packageName + ".StartActivity");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setComponent(cn);
				try {
					// On success the launcher is killed and this method returns without finish. If
					// the start fails, the null-document path below runs.
					startActivity(intent);
					showToast("런처를 재실행합니다.");
					KillApplication.requestKillLauncher(this);
					return;
				} catch (ActivityNotFoundException e1) {
					e1.printStackTrace();
					Log.e("app intent fail", packageName);
				}
			}
		}
		// Order matters here. The control bar and receivers need the document, initFrameAttr may
		// relaunch in another orientation, and the animations must be known before
		// overridePendingTransition.
		if (m_objDocument != null) {
			m_objControlBar = new ControlBarManager(this,m_objIntentMan,m_objModelView,m_objDocument);
			m_objReceiverManager = new ReceiverManager(this, m_objDocument);
			initFrameAttr();
			getFormAnimations();
			// 응용 프로그램 안에서 애니메이션이 동작하도록 한다.
			overridePendingTransition(m_arFormAnimation[1], m_arFormAnimation[0]);

			// The file path set here becomes the key that children receive as _BKPARENTDOC and
			// that ScriptRepository lookups use.
			m_objDocument.setFilePath(m_strModelPath);
			m_objDocument.setModalAtivity(m_bModalAtivity);

			// Touch points are allocated only after a successful open.
			if(openModel()){
				createDisplayModeStatus();
				initTouchEvent();
				return;
			}
		} else {
			// Only a failure message equal to msg_modelactivity_3 is shown as it is; any other
			// failure shows the generic msg_modelactivity_1.
			String sFailMessage = m_objEnvironmentInfo.getFailMessage();
            if (sFailMessage!=null && sFailMessage.equals(getString(R.string.msg_modelactivity_3))) {
                showToast(sFailMessage);
            } else {
                showToast(getText(R.string.msg_modelactivity_1).toString());
            }
		}

		// 실패했으니 종료
		finish();
	}
	/**-----------------------------------------------------
		 스크롤 모드 변경
	-------------------------------------------------------*/
	public void changeScrollMode(float fScale) {
		// FrameLayout02 exists only after setContentView; before that the call has no effect.
		FrameLayout objLayout = (FrameLayout) findViewById(R.id.FrameLayout02);
		if (objLayout == null)
			return;

		int nWindowHeight = 0;
		int nFormHeight = 0;
		// ==========================================
		try {
			// An exception here leaves both heights at 0.
			nWindowHeight = m_objModelView.getDisplayViewRect().height();
			nFormHeight = m_objDocument
					.getFrameAttrib().getFormHeight();
			// Landscape forms are laid out rotated, so their width serves as the height compared
			// with the window.
			if (true == m_objDocument.getFrameAttrib()
					.isHorizontalView()) {
				nFormHeight = m_objDocument.getFrameAttrib()
						.getFormWidth();
			}
		} catch (java.lang.NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 초기 화면 스케일과 비교하여 동일 할 경우 만 제거 하자.
		if (true == m_objModelView.isParentScroll()) {
			// Leaving scroll mode needs both a scale at or below the initial fit and a scaled form
			// that fits. For example, form height 800 with s_fScaleY 1.5 gives 1200, which stays
			// scrollable in an 1100-pixel window.
			if (fScale <= m_fInitFitScale) {
				if (nFormHeight * GraphicLib.s_fScaleY <= nWindowHeight) {
					// The model view is unhooked from the panel, and the panel from the container,
					// before the view goes back into the container, because a view can have only
					// one parent.
					m_objScrollPanel.removeMainLayout(m_objModelView);
					m_objScrollPanel.removeView(m_objModelView);
					objLayout.removeView(m_objScrollPanel);
					objLayout.addView(m_objModelView);
					m_objModelView.setParentScroll(null, false);
				}
			}
		} else { // 스크롤 모드 전환 조건 check
			// Entering scroll mode needs either zoom above the initial fit or a scaled form taller
			// than the window.
			if (m_fInitFitScale < fScale || nFormHeight * GraphicLib.s_fScaleY > nWindowHeight) {

				if (null == m_objScrollPanel) {
					m_objScrollPanel = new ScrollPanel(
							LauncherApplication.getInstance()
									.getApplicationContext());
				}

				// With a menu bar, the view only records that it has a scrolling parent; no views
				// are moved.
				if (m_objModelView.isMenuBar()) {
					m_objModelView.setParentScroll(true);
					return;
				}

				// Same one-parent rule: the view leaves the container before the panel adopts it.
				objLayout.removeView(m_objModelView);
				m_objScrollPanel.addMainLayout(m_objModelView);
				objLayout.addView(m_objScrollPanel);
				m_objModelView.setParentScroll(m_objScrollPanel, true);
			}
		}
	}

	// -----------------------------------------
	// floating bar의 출력 및 소멸을 뷰에 따라 처리한다.
	@Override
	protected void createDisplayModeStatus() {
		// The base class's floating bar is skipped when the smart input bar handles input.
		if(! m_objDocument.getFrameAttrib().isUseSmartInput())
			super.createDisplayModeStatus();
	}

	/** WaitDialog 상태 설정. */
	protected void setWaitWindowUserControl(boolean bVisibale) {
		// The flag is inverted while the bar is shown. s_WaitDialogOn set to false blocks
		// showWaitWindow, so script-driven progress stays until a WAIT_OFF or PROGRESS_OFF event.
		if (bVisibale) {
            ProgressLibrary.showProgressBar(this);
			// 보여(시작) 질때 사용자가 직접 종료하는 것을 제한다.
			MessageDialog.s_WaitDialogOn = false;
		} else {
			MessageDialog.s_WaitDialogOn = true;
            ProgressLibrary.destroyProgressBar(this);
		}
	}

	/** WaitDialog 상태 보여줌. */
	protected void showWaitWindow(boolean bVisibale) {
		// Acts only while no script-controlled progress bar is up. Hiding also needs the base
		// class's m_waitDialog to be set.
		if (MessageDialog.s_WaitDialogOn) {
			// 사용자가 종료 시키지 않으면...........
			if (bVisibale) { // 보여질 때.
                ProgressLibrary.showProgressBar(this);
			} else { // 안보일 때
                if (m_waitDialog != null) ProgressLibrary.destroyProgressBar(this);
			}
		}
	}


	/**-----------------------------------------------------
		화면 비율 설정
	-------------------------------------------------------*/
	private void initFrameAttr() {
		// 원래 설계를 기기에 맞게 수행 되도록 조정 한다.
		Configuration cf = getResources().getConfiguration();

		// The returned orientation is discarded.
		this.getRequestedOrientation();
		m_bSCREEN_ORIENTATION = false;

		// A landscape form opened in a portrait configuration is handed to
		// LandScapeMapModelActivity with the same extras, and this instance finishes.
		if (true == m_objDocument.getFrameAttrib().isHorizontalView()) {
			if (cf.orientation != Configuration.ORIENTATION_LANDSCAPE) {
				// 가로 모드
				Intent intent = new Intent(getApplicationContext(), LandScapeMapModelActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				m_bSCREEN_ORIENTATION = true;
				finish();
			}
		} else {
			// Portrait forms clear the static landscape flag that dialogs read.
			MessageDialog.s_bHorizontalView = false;
			// 세로 모드
			if (cf.orientation != Configuration.ORIENTATION_PORTRAIT) {
				// 전자책일 경우
				if (m_objEnvironmentInfo.isEbook()) {
					// E-books move to PortraitMapModelActivity; other forms ask the system to
					// rotate this activity.
					Intent intent = new Intent(getApplicationContext(), PortraitMapModelActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					m_bSCREEN_ORIENTATION = true;
					finish();
				} else {
					try {
						// Some platform versions reject a fixed orientation request with
						// IllegalStateException. The catch keeps the form open in its current
						// orientation and shows a toast.
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					} catch (IllegalStateException e) {
						Log.e("MapModel","Failed on Land to Portrait");
						Toast.makeText(this, "Unable to Flip Land to Port in Android 8.0\nPlease Update OS version for this function",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
		// A frame attribute without an info bar makes the window fullscreen.
		if (m_objDocument.getFrameAttrib().isNoUseInfoBar()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		if (m_objDocument.getFrameAttrib().isHiddenSystemNaviagtion()) {
        	setNaviVisibility();
        }
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onOrientationChanged(int orientation) {
    	try {
			String[] parameters = new String[1];
			// Any value other than Configuration.ORIENTATION_LANDSCAPE, portrait included, takes
			// the second branch.
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				parameters[0] = String.valueOf(1239);
			} else {
				parameters[0] = String.valueOf(1238);
			}
			// Action 87 receives 1239 when orientation is landscape, otherwise 1238. A result of 0 stops
			// further orientation events; any exception stops them too.
			if (m_objDocument.executeScriptAction(-1, EVS_TYPE.EVS_F_ORIENTATION, parameters, true) == 0) {
				orientationManager.disable();
			}
		} catch (Exception e) {
			orientationManager.disable();
			Log.e("Mapmodel","Android 8.0 can not possible");
		}
    }
	/**
	 * Builds the view for the loaded document, inflates the layout, connects the parent document
	 * and schedules the load scripts. It returns false when there is no document or the view could
	 * not be created, which makes openModelDirect finish the activity.
	 */
	protected boolean openModel() {
		if (m_objDocument != null) {


			// Registered with the application before the atoms are created, so they can reach the
			// current view.
			LauncherApplication.getInstance().setModelView(m_objModelView);

			if (createModelView(m_strModelPath, m_objModelView)) {
				// Xml 설정
				setContentView();

				// The parent's variable data is copied into this document's variables before any
				// script runs.
				if(!StringLib.isEmpty(m_strRefVarInfo)) {
					new ConnectionModel().setSendDataInfo(m_strRefVarInfo, m_objDocument);
				}

				// Registering the document lets child forms find it as their parent by its file
				// path.
				ScriptRepository.put(m_objDocument);

				// Parent Doc 처리
				if(!StringLib.isEmpty(m_strParentDocKey)) {
					// A parent key that is not registered leaves the document without a parent, so
					// nothing receives EVS_F_CHILD_END on close.
					LightJDoc objParentDoc = ScriptRepository.get(m_strParentDocKey);
					if (objParentDoc != null) {
						m_objDocument.setParentDoc(objParentDoc);
						m_objDocument.setEBookPreviousPageDocKey(m_strParentDocKey);
						// 전자책의 Parent Page 처리
						if(m_bBookIsOpenPage)
						{
							// An e-book page opened from another page replaces it, so the new page
							// links to the old page's parent. For example, page B opened from page
							// A gets A's parent and A's parent key.
							if(m_objDocument.getParentDoc()!=null) {
								m_strParentDocKey = ((LightJDoc) m_objDocument.getParentDoc()).getParentDocKey();
								LightJDoc GrandparentDoc = ScriptRepository.get(m_strParentDocKey);
								if (GrandparentDoc != null) {
									m_objDocument.setParentDoc(GrandparentDoc);
								}
							}
						}
						m_objDocument.setParentDocKey(m_strParentDocKey);
					}
				}

                // The input bar needs the view and document created above.
                if (isUseSmartInput()) {

										m_objInputBar = new InputBarManager(this,m_objModelView, m_objDocument);
						m_objInputBar.createInputMethodBar();
				}
				// 150ms 후에 열기 액션을 수행한다.
				final Handler handler = new Handler();
				// The load scripts run on a later pass of the main looper, after openModel and
				// onCreate have returned. The field m_strParentDocKey is read when the runnable
				// runs, not now.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						doOpenAction(m_strParentDocKey);
					}
				}, 150);
				return true;
			} else
				NotifyProc.doCancel();
		}
		// Reached when there is no document, or after NotifyProc.doCancel when the view could not
		// be created.
		return false;
	}


	/** 모델을 연 후 로딩 액션, 페이지 넘김 화면, 애니메이션을 수행한다. */
	protected void doOpenAction(String strParentDocKey) {

		// This runs 150 ms after openModel, so moveMain may already have released the document.
		if(m_objDocument == null)
			return;

        // -----------------------------------------
        // 전자책 퀴즈를 수행한후 페이지가 바뀌었을시 DocumentStudyInfo의 초기화를 위한 처리.
        if(!StringLib.isEmpty(m_objDocument.getEBookPreviousPageDocKey()) && !m_objDocument.getEBookPreviousPageDocKey().endsWith(".QPM") && m_objEnvironmentInfo.isEbook() && m_strModelPath.endsWith(".QEBP")) {
        	// For a .QEBP e-book page reached from another page (one whose previous key is not a
        	// .QPM), ebookFormClose runs first. isOpenAction marks the coming FORM_CLOSE as a page
        	// change, so checkUserClose leaves userClose false.
        	EbookInfo.isOpenAction = true;
            m_objDocument.ebookFormClose();
        }

        // The serialization target and the inquiry actions are prepared before the load scripts
        // that may use them.
        m_objDocument.setSerializeOperateTarget();
		m_objDocument.getActionManager().loadInquiryAction(m_strRefVarInfo);

		//========================================
		// 로딩 액션 수행
		if (-1 != m_objDocument.executeScriptAction(-1, EVS_TYPE.EVS_F_LOAD, null, true)) {
			// The after-action runs only when the load action did not return -1.
			m_objDocument.executeScriptAfterAction(-1, EVS_TYPE.EVS_F_LOAD, null);
		}

		// 연관된 문서 정보가 있다면 action REFERENCE 처리 처리 한다..
		if(!StringLib.isEmpty(m_strRefVarInfo)) {
			// EVS_F_SET_PARENT fires only when the parent passed variable data.
			m_objDocument.executeScriptAction(-1,	EVS_TYPE.EVS_F_SET_PARENT, null, true);
		}

		// ----------------------------------------
		// 전자학습 최초 폼로딩시 학습정보처리
		EBookCourseStudyManager.Instance().FormLoad(m_objDocument.getAtomByOrder());



		// ----------------------------------------
		// load action이 끝났으므로 wait dialog를 종료한다.
		ProgressLibrary.destroyProgressBar(this);

		//======================================================
		// 입력 상태이면 입력 준비 상태로 전환한다.
		if (PROGRAM_STATUS.PROGRAM_INPUT == ProgramStatus.getProgramStatus()) {
			// A form left in input state moves to input-ready now that loading is done.
			ProgramStatus.setProgramStatus(PROGRAM_STATUS.PROGRAM_INPUT_READY);
		}
		//======================================================

		MessageDialog.s_bTextChange = true;

		//필림을 적용
		if(m_arFormAnimation == null){
			this.getFormAnimations();
		}

		//=============================================
		// 전자책의 현재 페이지를 캡처하여 페이지 넘김 View에 설정한다.
		if(m_objEnvironmentInfo.isEbook()&& m_arFormAnimation[1] == 0){
			// For the e-book flip, the current page is captured as a bitmap. Screen size and
			// scaled form size give centering offsets. For example, a portrait 1080x1920 screen
			// with 1000x1800 content gives left 40 and top 60, and the crop is the container minus
			// 80 horizontally and 120 vertically.
			DisplayMetrics objDM = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(objDM);
			final int nScreenWidth = objDM.widthPixels;
			final int nScreenHeight = objDM.heightPixels;
			int nPaintLeft = 0;
			int nPaintTop = 0;
			int nContentWidth = (int) (m_objDocument.getFirstView().getViewAttrib().getFormWidth() * GraphicLib.s_fScale);
			int nContentHeight = (int) (m_objDocument.getFirstView().getViewAttrib().getFormHeight() * GraphicLib.s_fScale);
			final String stringPath = FileLib.getDeployPath() + "/.temp/ebooktemp";

			//전자책의 가로 및 세로 모드에 대한 컨테이너 화면을 조절하기 위함.
			final FrameLayout m_container = (FrameLayout) this.findViewById(R.id.FrameLayout02);
			final int finalWidthDiff;
			final int finalHeightDiff;
			// Landscape forms are drawn rotated, so the screen height is compared with the scaled
			// form width and the screen width with the scaled form height.
			if (m_objDocument.getFrameAttrib().isHorizontalView()) {
				if (nScreenHeight >= nContentWidth) {
					nPaintTop = (nScreenHeight - (nContentWidth))/2;
					finalHeightDiff = nPaintTop;
				}
				else{
					// Content larger than the screen gets no offset on that axis.
					finalHeightDiff = 0;
				}
				if (nScreenWidth < nContentHeight) {
					finalWidthDiff = 0;
				}
				else {
					nPaintLeft = (nScreenWidth - (nContentHeight))/2;
					finalWidthDiff = nPaintLeft;
				}
			}
			else{
				//일반양식임 가로 및 세로를 반대로 하위 계산을 해야함
				nContentHeight = (int) (m_objDocument.getFirstView().getViewAttrib().getFormHeight() * GraphicLib.s_fScale);
				nContentWidth  = (int) (m_objDocument.getFirstView().getViewAttrib().getFormWidth()  * GraphicLib.s_fScale);

				if (nScreenHeight >= nContentHeight) {
					nPaintTop = (nScreenHeight - (nContentHeight))/2;
					finalHeightDiff = nPaintTop;
				}
				else{
					finalHeightDiff = 0;
				}
				if (nScreenWidth < nContentWidth) {
					finalWidthDiff = 0;
				}
				else {
					nPaintLeft = (nScreenWidth - (nContentWidth))/2;
					finalWidthDiff = nPaintLeft;
				}
			}

			// The drawing cache is enabled only for the capture and is switched off again after
			// drawing.
			m_container.setDrawingCacheEnabled(true);
			m_container.buildDrawingCache(true);
			Bitmap objBitmap;

			try {
				// createBitmap throws when the container has not been measured yet and its size is
				// 0. The catch then retries once layout completes.
				objBitmap = Bitmap.createBitmap(m_container.getMeasuredWidth(), m_container.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				final Canvas c = new Canvas(objBitmap);
				m_container.draw(c);
				m_container.setDrawingCacheEnabled(false);

				// Crops the centered page out of the full container capture before it becomes the
				// flip view's current page.
				objBitmap = Bitmap.createBitmap(objBitmap, finalWidthDiff, finalHeightDiff, objBitmap.getWidth() - nPaintLeft*2, objBitmap.getHeight() - nPaintTop*2);
				mFlipView.setCurrentPage(objBitmap, stringPath);
			}
			catch( Exception e ){
				// 아직 그려지지 않았으면 레이아웃 완료 후 캡처한다.
				final ViewTreeObserver vto = m_container.getViewTreeObserver();
				// The listener removes itself after the first capture so later layouts do not
				// capture again.
				if( vto.isAlive() ){
					vto.addOnGlobalLayoutListener(
							new ViewTreeObserver.OnGlobalLayoutListener(){
								@Override
								public void onGlobalLayout(){
									Bitmap objBitmap = Bitmap.createBitmap(m_container.getMeasuredWidth(), m_container.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
									final Canvas c = new Canvas( objBitmap );
									m_container.draw( c );
									m_container.setDrawingCacheEnabled( false );

									objBitmap = Bitmap.createBitmap(objBitmap, finalWidthDiff, finalHeightDiff, objBitmap.getWidth() - finalWidthDiff*2, objBitmap.getHeight() - finalHeightDiff*2);
									mFlipView.setCurrentPage(objBitmap, stringPath);

									try {
										vto.removeOnGlobalLayoutListener( this );
									} catch (Exception e2) {
										e2.printStackTrace();
									}
								}
							}
					);
				}
			}
		}
		//=============================================
		//gif을 동작시키기 위한 처리 .
		int nCount = m_objDocument.getAtomByOrderCount();
		// Per-type steps after load: EBookImage subclasses and EBookAvatarImage start GIF
		// playback, calendar views refresh, and null slots are skipped.
		for (int i = 0; i < nCount; i++) {
			Atom objAtom = m_objDocument.getAtomByOrder(i);
			if (objAtom == null)
				continue;

			// Matches classes whose direct superclass is EBookImage, not EBookImage itself.
			if (objAtom.getClass().getSuperclass() == EBookImage.class ) {
				EBookImage ebookImage = (EBookImage)objAtom;
				ebookImage.startGifAnimation();
			}
			else if (objAtom.getClass() == EBookAvatarImage.class ) {
				EBookAvatarImage eBookAvatarImage = (EBookAvatarImage)objAtom;
				eBookAvatarImage.startGifAnimation();
			}
			else if (objAtom.getClass() == CalendarAtom.class ) {
                CalendarofAtom calendarofAtom = (CalendarofAtom) objAtom.getAtomView();
                calendarofAtom.refreshCalendar();
            }
        }

		// Animation을 start 시킨다.
		try
		{
			// Effect and emphasis animations start last, after all atoms exist; a failure is only
			// logged.
			m_objDocument.executeAnimation();	// 문서내에 설정된 Effect Animation 을 적용한다.

			m_objDocument.getEmphasisAnimationManager().setLoadAtomList(m_objDocument.getAtomByOrder());
			m_objDocument.executeEmphasisAnimation();
			// if_on이 가능한 atom에 대해 적용
			m_objDocument.InitAnimationAtomVisibility();
		}catch (Exception e){
			Log.e("doOpenEvent","Error Must modify CHANGESCALE!");
		}
	}

    /**
     * Inflates either the modal layout or the full-screen layout, puts the model view into
     * FrameLayout02 and copies the SSL choice into the service classes.
     */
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

            // A hidden title removes the title bar and the frame decorations, so the form content
            // carries its own background.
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

            // Frames set to close on an outside click post FORM_CLOSE, which goes through
            // closeModelView and the close scripts like any other close.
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

            // The vertical placement (top, center or bottom) combined with the horizontal one
            // (left, center or else end) sets the content gravity. With none of the vertical
            // flags, the layout's own gravity stays.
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

            // Full-screen forms get a black backdrop for e-books and for display mode 2, and white
            // otherwise.
            if (m_objEnvironmentInfo.isEbook()) {
                viewGroup.setBackgroundColor(Color.BLACK);
            } else if (m_objEnvironmentInfo.getDispalyMode() == 2) {
                viewGroup.setBackgroundColor(Color.BLACK);
            } else {
                viewGroup.setBackgroundColor(Color.WHITE);
            }
        }

        // FrameLayout02 is the container that changeScrollMode, doOpenAction and reportProc look
        // up later.
        FrameLayout viewLayout = findViewById(R.id.FrameLayout02);
        viewLayout.addView(m_objModelView);

        // View color 1 paints the container with the document's view color.
        if (m_objEnvironmentInfo.getViewColor() == 1) {
            int viewBackColor = m_objDocument.getViewAttrib().getViewColor().getRGB();
            viewLayout.setBackgroundColor(viewBackColor);
        }

        // Either the frame or the environment can turn SSL on. The static flags of all four
        // services are written in both branches, so the setting of a previous form does not carry
        // over.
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
        // The caption comes from the frame attribute's name.
        String strCaption = m_objDocument.getFrameAttrib().getName();

        TextView strTitle = findViewById(R.id.TextViewTitle);
        strTitle.setText(strCaption);
    }

    /**
     * Wires the document to this activity and builds its atoms. Order matters: setInitLayout fixes
     * the scale that m_fInitFitScale records, and createWindowAtoms needs the listeners, scripts
     * and editable scale already in place. Returns false only when no document is loaded.
     */
    protected boolean createModelView(String strModelPath, ModelView modelView) {
        boolean bSucceeded = false;

        if (m_objDocument != null) {
            // The document gets both the application context and the activity context before
            // listeners and views refer to it.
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
            m_fInitFitScale = GraphicLib.s_fScale;
            m_objDocument.initExtraInfomation();
            StateManager objService = LauncherApplication.getInstance().getStateManager();

            // Inquiry actions get a SQL model only when a logged-in StateManager exists.
            if (objService != null) {
                m_objSQLModel = new SQLModel(objService, m_objEnvironmentInfo);
                m_objDocument.initInquiryAction(m_objSQLModel);
            }

            m_objDocument.initScript();

            // Without smart input, the editing scale is fixed at 3.0.
            if (isUseSmartInput() == false) {
                GraphicLib.s_fScaleEditable = 3.0f;
            }

            modelView.createWindowAtoms(LauncherApplication.getInstance().getApplicationContext(), false);
            // The first focusable atom decides the initial display mode just below.
            modelView.setFirstFocusAtom();

            if (m_objDocument.getFocusAtom() != null)
                DisplayMode.setDisplayMode(DISPLAY_MODE.DISPLAY_DOCUMENT);
            else
                DisplayMode.setDisplayMode(DISPLAY_MODE.DISPLAY_NONE);

            bSucceeded = true;
        }

        return bSucceeded;
    }

    /**
     * Reads the smart-input flag from the frame attribute; a loaded document is required.
     */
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

                bUsed = (StringLib.isEmpty(strProjectCode) == true && StringLib.isEmpty(strCompanyName) == true);
            }
        }

        // The demo check is applied again at the end, so demo versions always return false.
        if ((m_objEnvironmentInfo.isDemoVersion() == true)) {
            bUsed = false;
        }

        return (bUsed);
    }

    private void checkUserClose() {
        // A FORM_CLOSE caused by a page change, marked by isOpenAction in doOpenAction, is not
        // treated as the user closing the book.
        userClose = !EbookInfo.isOpenAction;
    }

    /**
     * Builds both listeners; createModelView registers them on the document right after this call.
     */
    protected void setEventListeners() {
        m_modelEventListener = new ModelEventListener() {
            @Override
            public void modelEventOccured(ModelEvent objEvent) {
                ModelEventType eventType = objEvent.getEventType();
                Object objValue = null;
                switch (eventType) {
                    case FORM_CLOSE: {
                        // For e-books, the close is classified before isOpenAction is reset.
                        // Argument 1 names the variables to return to the parent.
                        if (m_objEnvironmentInfo != null && m_objEnvironmentInfo.isEbook()) {
                            checkUserClose();
                            EbookInfo.isOpenAction = false;
                        }
                        String actionType = objEvent.getArgument(1);
                        closeModelView(actionType);
                        break;
                    }

                    // Progress and wait events both go through setWaitWindowUserControl.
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

                    // Opening a child never counts as a user close of this form. The arguments are
                    // the model path, the returned variables and the modal flag.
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

                    // Argument 1 becomes the output path and argument 2 the image type for
                    // reportProc.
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
                    // The QR manager is created on first use with this activity and document.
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
                    // The object argument is used as parameters only when its class is exactly
                    // CStringArray.
                    case PROGRAM_EXECUTE: {
                        objValue = objEvent.getObjectArg();
                        CStringArray carArg = null;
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
                    // Argument 1 names the project to run; the object argument, if any, is turned
                    // into a string of variable names.
                    case ENGINE_EXECUTE: {
                        objValue = objEvent.getObjectArg();
                        String strArg = null;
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

                    // Five arguments carry a period and x, y, z base values for the motion sensor.
                    // Two arguments carry only a period, for step counting. Other counts are
                    // ignored.
                    case SENSOR_ENABLE: {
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
                    // Both NFC events go to nfcEvnetlistener, which tells them apart by event
                    // type.
                    case NFC_NDEFPUSH_INIT: {
                        nfcEvnetlistener(objEvent);
                        break;
                    }
                    case NFC_ANDROIDBEAM_INIT: {
                        nfcEvnetlistener(objEvent);
                        break;
                    }
                    // Menu-bar mode keeps its size. On API level 21 exactly, the values travel
                    // through mhandler as strings; elsewhere they are parsed and applied directly,
                    // and failures are printed.
                    case CHANGESCALE: {
                        if (m_objModelView != null && m_objModelView.isMenuBar()) {
                            //메뉴바 모드에서는 크기를 변경하지 않는다.
                        } else {
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("width", objEvent.getArgument(0).toString());
                                bundle.putString("height", objEvent.getArgument(1).toString());
                                msg.setData(bundle);

                                mhandler.sendMessage(msg);
                            } else {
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
                // Three messages are recognised. Open location shows one point, with 0.0, 0.0 as
                // the second coordinate. Open distanceTo passes both points. Open location addr
                // opens by address. Other messages are ignored.
                String strMsg = objEvent.getMessage();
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
     * Applies a new target size to the model view: the document and view are rebuilt if missing,
     * the system bars are handled, the layout is changed and scroll mode is checked again.
     */
    private void runChangeViewScale(int nWidth, int nHeight) {
        // 문서나 모델 뷰가 없으면 다시 생성한다.
        if (m_objDocument == null || m_objModelView == null) {
            // A view rebuilt here is not added to any container.
            try {
                m_objDocument = LauncherApplication.getInstance().getMyDoc(m_strModelPath, m_objEnvironmentInfo);
                m_objDocument.setContext(LauncherApplication.getInstance().getApplicationContext(), this);
            } catch (PQSerializeException e) {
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

        // When the requested height equals the current display height and the info bar is shown,
        // the status bar height is added once. For example, 1800 with a 72-pixel bar becomes 1872,
        // and later equal requests stay at 1800.
        if (m_objModelView.getDisplayViewRect().height() == nHeight && !m_objDocument.getFrameAttrib().isNoUseInfoBar()) {
            if (!m_bIsChangeViewScale) {
                nHeight += m_objDocument.getFrameAttrib().getStatusBarHeight();
                m_bIsChangeViewScale = true;
            }
        }
        m_objModelView.setM_setWidth(nWidth);
        m_objModelView.setM_setHeight(nHeight);

        // setInitLayout recalculates the scale for the new size before changeLayout applies it.
        // changeScrollMode(0) then decides from the form height alone.
        m_objModelView.setInitLayout(this);
        m_objModelView.changeLayout(this, true, false, false);
        changeScrollMode(0.0f);
        m_objModelView.invalidate();
    }

    /**
     * Accepts pre, nex or a page number. On page 3 of 10, pre opens 2, nex opens 4 and 7 opens 7,
     * while 3, 0 and 11 do nothing. All requests are ignored during a flip.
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

    /**
     * Only the SCAN type opens ImageViewActivity, in select and delete mode, sized to the model
     * view; the result comes back as request 31.
     */
    private void doJscript(String strType, String strVarName, String strOpenType) {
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
     * The store address and license are written into the environment that is passed to
     * MenuFileActivity along with the product id.
     */
    private void doOpenStore(String strStoreUrl, String strStoreLicense, String strProductID) {
        m_objEnvironmentInfo.setAppMarket(strStoreUrl);
        m_objEnvironmentInfo.setMarketLicense(strStoreLicense);

        Intent intent = new Intent(MapModelActivity.this, MenuFileActivity.class);
        intent.putExtra("EnvInfo", m_objEnvironmentInfo);
        intent.putExtra("product_id", strProductID);

        startActivity(intent);
    }

	/**
	 * Ends the form and returns data to the parent. A user close, or any non-e-book close, runs
	 * EVS_F_CLOSE first, and a return of -1 keeps the form open. An e-book page change returns the
	 * data without the close scripts.
	 */
	private void closeModelView(String strRefVar) {
		if(null == m_objDocument) {
			return;
		}
		
	    if(false == m_objEnvironmentInfo.isEbook()  ||  (m_objEnvironmentInfo.isEbook() && userClose))
	    {	
			if(-1 != m_objDocument.executeScriptAction(-1, EVS_TYPE.EVS_F_CLOSE, null, true)) {
				m_objDocument.executeScriptAfterAction(-1, EVS_TYPE.EVS_F_CLOSE, null);
				
				Intent intent = new Intent();

				// Named variables are serialized for the parent, which reads BKMODELREFVARINFO in
				// the request-1 branch of onActivityResult.
				if(false == StringLib.isEmpty(strRefVar)) {
					ConnectionModel objConnectModel = new ConnectionModel();
					String strSendData = objConnectModel.makeSendDataString(strRefVar, m_objDocument);
					if(null != strSendData) {
						intent.putExtra("BKMODELREFVARINFO", strSendData);
					}
				}
				
				// A pending parent save query travels back as ParentSaveQuery and is applied by
				// the parent's action manager.
				String strParentSaveQuery = m_objDocument.getActionManager().getParentSaveQuery();
				if(null != strParentSaveQuery)
					intent.putExtra("ParentSaveQuery", strParentSaveQuery);
				
				setResult(Activity.RESULT_OK, intent);
				finish();
				
				// finish() only schedules the close, so the parent document is still notified here
				// with EVS_F_CHILD_END and this form's title.
				if(null != m_objDocument.getParentDoc()) {
					String[] ar = {m_objDocument.getFrameAttrib().getTitle()};
					if(-1 != ((LightJDoc)m_objDocument.getParentDoc()).executeScriptAction(-1, EVS_TYPE.EVS_F_CHILD_END, ar, true)) {
						((LightJDoc)m_objDocument.getParentDoc()).executeScriptAfterAction(-1, EVS_TYPE.EVS_F_CHILD_END, ar);
					}
				}
				// Closing uses index 3 as the enter animation and index 2 as the exit animation.
				if( null != m_arFormAnimation ) {
					overridePendingTransition(m_arFormAnimation[3], m_arFormAnimation[2]);
				}
			}
	    }
	    else
	    {
			// e-book not closed by the user: return the result without running the exit scripts
			Intent intent = new Intent();

			if(false == StringLib.isEmpty(strRefVar)) {
				ConnectionModel objConnectModel = new ConnectionModel();
				String strSendData = objConnectModel.makeSendDataString(strRefVar, m_objDocument);
				if(null != strSendData) {
					intent.putExtra("BKMODELREFVARINFO", strSendData);
				}
			}
			
			String strParentSaveQuery = m_objDocument.getActionManager().getParentSaveQuery();
			if(null != strParentSaveQuery)
				intent.putExtra("ParentSaveQuery", strParentSaveQuery);
			
			setResult(Activity.RESULT_OK, intent);
			finish();
			
			if( null != m_arFormAnimation ) {
				overridePendingTransition(m_arFormAnimation[3], m_arFormAnimation[2]);
			}
	    }
	} 
	
	@Override
	protected void onDestroy() {
		// Speech and media are stopped before the document is torn down.
		if(m_objDocument != null) {
			m_objDocument.stopTtsAppDestroy();
			m_objDocument.stopAllMediaVoiceDestroy();
		}
		// The flip view's bitmaps are recycled and the view is dropped.
		if (mFlipView != null) {
			mFlipView.recycleAllPage();
			mFlipView = null;
		}
		if(null != m_objDocument) {
			LauncherApplication.getInstance().clearChildDoc();
			m_objDocument.onDestroyProc();
		}
		
		if(null != m_objInputBar)
			m_objInputBar.onDestroyProc();
		if(null != m_objModelView) {
			m_objModelView.onDestroyProc();
			m_objModelView = null;
		}
		
		if(m_objDMTDocument != null) {
			LauncherApplication.getInstance().clearChildDoc();
			m_objDMTDocument.onDestroyProc();
			m_objDMTDocument = null;
		}

		if( null != m_objReceiverManager )
			m_objReceiverManager.unregisterReceiverManager(this);

		// A user close of an e-book removes its record and the last index entry, then restores the
		// previous book. For example, with keys 0:A and 1:B and current key B, index 1 and B are
		// removed, and A is read from index 0 and copied back into the EbookInfo statics.
		if( null != EbookInfo.ebookInfoHashMap && userClose)
		{
			int keyCnt = EbookInfo.ebookInfoHashMap.size() - 1;
			EbookInfo.ebookInfoHashMap.remove(EbookInfo.key);
			EbookInfo.ebookKeyMap.remove(Integer.valueOf(keyCnt));
			if( 0 != EbookInfo.ebookInfoHashMap.size())
			{
				String nextKey = EbookInfo.ebookKeyMap.get(--keyCnt);
				EbookInfo besInfo = EbookInfo.ebookInfoHashMap.get(nextKey);
				if(besInfo != null)
				{
					EbookInfo.s_DMTFrameAttrib = besInfo.getP_DMTFrameAttrib();
					EbookInfo.s_DMTDoc = besInfo.getP_DMTDoc();
					EbookInfo.s_nDrawingPage = besInfo.getP_nDrawingPage();
					EbookInfo.s_nAllPage = besInfo.getP_nAllPage();
					EbookInfo.s_nPage = besInfo.getP_nPage();
					EbookInfo.s_strModelPath = besInfo.getP_strModelPath();
					EbookInfo.s_strPagePath = besInfo.getP_strPagePath();
					EbookInfo.key = besInfo.getP_key();
					// The restored book's model name is its key plus .QEB.
					m_objEnvironmentInfo.setstrQPMname(nextKey+".QEB");

					// The flip view is rebuilt for the restored book when its first transition
					// entry is 0.
					int[] arFormAnimation = {0, 0, 0, 0};
					long lFormAnimation= EbookInfo.s_DMTFrameAttrib.getFormAnimation();
					if(0 <= lFormAnimation){
						arFormAnimation = getFormAnimation(lFormAnimation);
					}
					if(m_objEnvironmentInfo.isEbook() && arFormAnimation[0] == 0)
						initFlipView();
				}
			}
		}
		
		m_objControlBar = null;
		LogWriterLib.flush();

		// Drawables under the root layout are unbound to free bitmaps before the base class
		// destroys the activity.
		RecycleUtils.unbindDrawables (findViewById(R.id.FrameLayoutMain));

		System.gc();
		super.onDestroy();
	}
	private void loginAgain() {
		// Skipped while a session dialog is already showing; the flag is false again after the
		// call.
		if(MessageDialog.s_bSessionDialogOn == false) {
			LoginManager objLoginManager = new LoginManager(this, m_objEnvironmentInfo);
			objLoginManager.executeSessionLogin();
			MessageDialog.s_bSessionDialogOn = false;
		}
	}
	
	private boolean loginChange(){
		
		// Runs a session login and reports success through the environment's server-changed flag.
		LoginManager objLoginManager = new LoginManager(this, m_objEnvironmentInfo);
		objLoginManager.executeSessionLogin();
		if(m_objEnvironmentInfo.isServerChanged())
			return true;
		
		return false;
	}
	
	private void autologinAgain() {
		// Used from onCreate when the process has no StateManager.
		LoginManager objLoginManager = new LoginManager(this, m_objEnvironmentInfo);
		objLoginManager.executeAutologinAgain();
	}
	
	/**
	 * Opens MenuFileActivity as an executor for another project, with optional serialized
	 * variables; the result comes back as request 23.
	 */
	private void doEngineExecute(String strProjectName, String strActivity, String strRefVar) {
		Intent intent = new Intent(getApplicationContext(), MenuFileActivity.class);
		
		Bundle bundle = new Bundle();
		bundle.putBoolean("BKOPENEXECUTOR", true);
		bundle.putString("BKPROJECTNAME", strProjectName);
		if(false == StringLib.isEmpty(strRefVar)) {
			ConnectionModel objConnectModel = new ConnectionModel();
			String strSendData = objConnectModel.makeSendDataString(strRefVar, m_objDocument);
			bundle.putString("BKMODELVARIABLE", strSendData);
		}
		
		intent.putExtras(bundle);
		try {startActivityForResult(intent, 23);}
		catch(ActivityNotFoundException ex)
		{				
			Toast.makeText(this, getString(R.string.msg_mapmodelactivity_1),Toast.LENGTH_SHORT).show();
			ex.printStackTrace();
		}
	}
	
	/**
	 * Replaces the credentials and the first department code, then logs in again. On success it
	 * rebuilds the query generator on the new StateManager. The outcome is stored with
	 * setChangeSuccess.
	 */
	private void changeServer(String strUserId, String strUserPwd, String strDeptCode) {
		m_objEnvironmentInfo.setUserId(strUserId);
		m_objEnvironmentInfo.setUserPwd(strUserPwd);
		ArrayList<DeptInfo> array = UserInfo.getDepInfoArray();
		if(array.size() > 0) {
			array.get(0).setDeptCode(strDeptCode);
		}
		
		if(loginChange()){
			m_objSQLModel.setQueryGeneratorState(QueryGeneratorFactory.createQueryGeneratorState(LauncherApplication.getInstance().getStateManager(), SQLModel.s_bUseMultiDB));
			m_objEnvironmentInfo.setChangeSuccess(true);
		}
		else {
			m_objEnvironmentInfo.setChangeSuccess(false);
		}
	}
	
	
	/**
	 * Opens the system location settings screen.
	 */
	private void showGPSOption() {
		startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
	
	/**
	 * Starts package.activity with request 23; for example, com.x and Main give com.x.Main. Each
	 * parameter becomes a trimmed string: CVariantX through toStringX, String as it is, and any
	 * other element repeats the previous string (empty for the first element).
	 */
	private void doProgramExecute(String strPackage, String strActivity, CStringArray arrParams) {
		ComponentName name = new ComponentName(strPackage, strPackage+"."+ strActivity);
		Intent taskIntent = new Intent(Intent.ACTION_VIEW);
		taskIntent.setComponent(name);
		if(null != arrParams) {
			String arrStr[] = new String[arrParams.size()];
			String strParam = "";			
			for(int i=0;i < arrParams.size();i++)
			{
				if(arrParams.get(i) instanceof CVariantX)
				{
					CVariantX objVariant = (CVariantX)arrParams.get(i);
					strParam = objVariant.toStringX();
				}
				else if(arrParams.get(i) instanceof String)
				{
					strParam = (String)arrParams.get(i);
				}
				// The literal @path, in any letter case, is replaced by the real file path
				// resolved for the project.
				if(strParam.toLowerCase().equals("@path")){
					strParam = FileLib.getRealFilepath(strParam,m_objDocument.getProjectName());
				}
				arrStr[i] = strParam;
				arrStr[i] = arrStr[i].trim();
			}
			Bundle bundle = new Bundle();
			// The same array is sent under both MBIZ_DATA and SMART_DATA.
			bundle.putStringArray("MBIZ_DATA", arrStr);
			bundle.putStringArray("SMART_DATA", arrStr);
			taskIntent.putExtras(bundle);
		}
		try {startActivityForResult(taskIntent, 23);}
		catch(ActivityNotFoundException ex)
		{				
			Toast.makeText(this, getText(R.string.msg_mapmodelactivity_1).toString(), Toast.LENGTH_SHORT).show();	
			ex.printStackTrace();
		}
	}
	
	/**
	 * With a project name, the file is resolved under the project folder. Without one, it is taken
	 * from beside the current model if it exists there, and from the deploy folder otherwise.
	 */
	private File getChildModelFile(String strFile) {
		String strProjName = m_objEnvironmentInfo.getProjectName();
		
		if(!StringLib.isEmpty(strProjName)) {
			return new File(FileLib.getProjectPath(strProjName)+"/"+strFile);
		}
		else {
			String strBasePath = new File(m_strModelPath).getParent();
			
			File file= new File(strBasePath+"/"+strFile);
			if(file.exists()){
				return file;
			} else {
				return new File(FileLib.getDeployPath()+"/"+strFile);
			}
		}
	}
	/**
	 * Decodes a packed form-animation value into four resource ids. Bits 0-10 hold this form's
	 * enter effect, bits 11-20 its exit, bits 21-30 the exit on close, bits 31-40 the enter on
	 * close, bits 41-42 the first duration, and bits from 43 up the second duration. Each field
	 * keeps only its highest set bit.
	 */
	private int[] getFormAnimation(long lFormAnimation){
		
		int[] arFormAnimation = new int[4];
		
		// A field's code is the position of its highest set bit relative to the field start, plus
		// an offset. Bit k of the first field gives k+2, and likewise bits 11+k, 21+k and 31+k
		// give k+2. Bit 41 gives duration 1 and bit 42 gives duration 2.
		long lEnterThis = (long) Math.pow(2, 11);

		long lExitThis = (long) Math.pow(2, 21);

		long lExitNext = (long) Math.pow(2, 31);

		long lEnterNext = (long) Math.pow(2, 41);

		long lDur1st = (long) Math.pow(2, 43);
		
		// each field is read from the bits left once the lower fields are taken off
		int nEnterThis = (int)(lFormAnimation%lEnterThis);
		// Example: the value 2 + 2^12 + 2^41 gives enter 3, exit 3, both close fields 0, first
		// duration 1 and second duration 0.
		if(0 < nEnterThis) {
			lFormAnimation -= nEnterThis;
			nEnterThis = (int)(Math.log(nEnterThis)/Math.log(2)) + 2;
		} else {
			nEnterThis = 0;
		}
		int nExitThis = (int)(lFormAnimation%lExitThis);
		if(0 < nExitThis) {
			lFormAnimation -= nExitThis;
			nExitThis = (int)(Math.log(nExitThis)/Math.log(2)) - 9;
		} else {
			nExitThis = 0;
		}
		int nExitNext = (int)(lFormAnimation%lExitNext);
		if(0 < nExitNext) {
			lFormAnimation -= nExitNext;
			nExitNext = (int)(Math.log(nExitNext)/Math.log(2)) - 19;
		} else {
			nExitNext = 0;
		}
		long lEnterNextBits = lFormAnimation%lEnterNext;
		int nEnterNext = 0;
		if(0 < lEnterNextBits) {
			lFormAnimation -= lEnterNextBits;
			nEnterNext = (int)(Math.log(lEnterNextBits)/Math.log(2)) - 29;
		}
		long lDur1stBits = lFormAnimation%lDur1st;
		int nDur1st = 0;
		if(0 < lDur1stBits) {
			lFormAnimation -= lDur1stBits;
			nDur1st = (int)(Math.log(lDur1stBits)/Math.log(2)) - 40;
		}
		// the bits above the first duration hold the second duration
		long lDur2ndBits = lFormAnimation/lDur1st;
		int nDur2nd = 0;
		if(0 < lDur2ndBits) {
			// Bit 43 alone gives duration 1, and bit 44 gives duration 2.
			nDur2nd = (int)(Math.log(lDur2ndBits)/Math.log(2)) + 1;
		}
		
		// For the example above, index 0 is form_zoom_exit_fast, index 1 is form_fade_in_fast, and
		// indexes 2 and 3 are 0.
		arFormAnimation[0] = this.getExitAnimation(nDur1st, nExitThis);
		arFormAnimation[1] = this.getEnterAnimation(nDur1st, nEnterThis, true);
		arFormAnimation[2] = this.getExitAnimation(nDur2nd, nExitNext);
		arFormAnimation[3] = this.getEnterAnimation(nDur2nd, nEnterNext, false);
		
		return arFormAnimation;
	}
	
	/**
	 * Maps a duration of 0, 1 or 2 (normal, fast, slow) and an effect code to an enter animation
	 * resource. Opening codes (pastForm true) are 2 none, 3 fade, 4 zoom, 5 slide left, 6 slide
	 * right, 7 push up, 8 push down, 9 rotate, and any other code flip. Closing codes are one
	 * lower, from 2 fade to 8 rotate, and other codes give 0. Durations outside 0-2 give 0.
	 */
	private int getEnterAnimation(int nDur, int nAnim, Boolean pastForm) {
		int nRetVal = 0;

		if(pastForm){
			switch(nDur) {
				case 0:
					switch(nAnim) {
						case 2:	nRetVal = 0; break;
						case 3:	nRetVal = R.anim.form_fade_in; break;
						case 4:	nRetVal = R.anim.form_zoom_enter; break;
						case 5:	nRetVal = R.anim.form_slide_left_in; break;
						case 6:	nRetVal = R.anim.form_slide_right_in; break;
						case 7:	nRetVal = R.anim.form_push_up_in; break;
						case 8:	nRetVal = R.anim.form_push_down_in; break;
						case 9:	nRetVal = R.anim.form_rotate_in; break;
						default: nRetVal = R.anim.form_flip_in; break;
					}
				break;
				case 1:
					switch(nAnim) {
						case 2:	nRetVal = 0; break;
						case 3:	nRetVal = R.anim.form_fade_in_fast; break;
						case 4:	nRetVal = R.anim.form_zoom_enter_fast; break;
						case 5:	nRetVal = R.anim.form_slide_left_in_fast; break;
						case 6: nRetVal = R.anim.form_slide_right_in_fast; break;
						case 7: nRetVal = R.anim.form_push_up_in_fast; break;
						case 8: nRetVal = R.anim.form_push_down_in_fast; break;
						case 9:	nRetVal = R.anim.form_rotate_in_fast; break;
						default: nRetVal = R.anim.form_flip_in; break;
					}
				break;
				case 2:
					switch(nAnim) {
						case 2:	nRetVal = 0; break;
						case 3:	nRetVal = R.anim.form_fade_in_slow; break;
						case 4:	nRetVal = R.anim.form_zoom_enter_slow; break;
						case 5:	nRetVal = R.anim.form_slide_left_in_slow; break;
						case 6:	nRetVal = R.anim.form_slide_right_in_slow; break;
						case 7:	nRetVal = R.anim.form_push_up_in_slow; break;
						case 8:	nRetVal = R.anim.form_push_down_in_slow; break;
						case 9: nRetVal = R.anim.form_rotate_in_slow; break;
						default: nRetVal = R.anim.form_flip_in; break;
					}
				break;
			}
			// For e-books, codes 0 and 1 give 0, which elsewhere selects the page-flip view, and
			// code 2 gives -1.
			if( (nAnim == 1 || nAnim == 0) && m_objEnvironmentInfo.isEbook() )
				nRetVal = 0;
			if( nAnim == 2 && m_objEnvironmentInfo.isEbook() )
				nRetVal = -1;
		}
		else
		{
			switch(nDur) {
				case 0:
					switch(nAnim) {
						case 2:	nRetVal = R.anim.form_fade_in; break;
						case 3:	nRetVal = R.anim.form_zoom_enter; break;
						case 4:	nRetVal = R.anim.form_slide_left_in; break;
						case 5:	nRetVal = R.anim.form_slide_right_in; break;
						case 6:	nRetVal = R.anim.form_push_up_in; break;
						case 7:	nRetVal = R.anim.form_push_down_in; break;
						case 8:	nRetVal = R.anim.form_rotate_in; break;
					}
				break;
				case 1:
					switch(nAnim) {
						case 2:	nRetVal = R.anim.form_fade_in_fast; break;
						case 3:	nRetVal = R.anim.form_zoom_enter_fast; break;
						case 4:	nRetVal = R.anim.form_slide_left_in_fast; break;
						case 5: nRetVal = R.anim.form_slide_right_in_fast; break;
						case 6: nRetVal = R.anim.form_push_up_in_fast; break;
						case 7: nRetVal = R.anim.form_push_down_in_fast; break;
						case 8:	nRetVal = R.anim.form_rotate_in_fast; break;
					}
				break;
				case 2:
					switch(nAnim) {
						case 2:	nRetVal = R.anim.form_fade_in_slow; break;
						case 3:	nRetVal = R.anim.form_zoom_enter_slow; break;
						case 4:	nRetVal = R.anim.form_slide_left_in_slow; break;
						case 5:	nRetVal = R.anim.form_slide_right_in_slow; break;
						case 6:	nRetVal = R.anim.form_push_up_in_slow; break;
						case 7:	nRetVal = R.anim.form_push_down_in_slow; break;
						case 8: nRetVal = R.anim.form_rotate_in_slow; break;
					}
				break;
			}
		}
		
		return nRetVal;
	}
	
	/**
	 * Opens a child model on a worker thread. An existing file opens by path, a missing .qpm or
	 * .QPM file shows an alert, and any other path opens as a stream from the current document.
	 */
	private void openChildModel(String strModelPath, String strRefVar, String strModelModal ) {
		// Any wait window of this form is hidden before the child opens.
		showWaitWindow(false);
		File file = getChildModelFile(strModelPath);
		if(file.exists() && file.isFile()) {
			openThreadChildModel(file.getPath(), strRefVar, strModelModal, null, m_objEnvironmentInfo, false);
		}
		else {
			if(strModelPath.endsWith("qpm") || strModelPath.endsWith("QPM")){
				String strMsg = strModelPath+" "+getText(R.string.msg_menumanageractivity_2).toString();
				MessageDialog.showAlertDialog(this, getText(R.string.msg_alarm).toString(), strMsg);
			}
			else{
				InputStream stream = m_objDocument.getInputStream(strModelPath);
				openThreadChildModel(strModelPath, strRefVar, strModelModal, stream, m_objEnvironmentInfo, false);
			}
		}
	}
	
	/**
	 * Picks the activity class by map type, landscape frame or e-book. Passes the model path, the
	 * environment, the returned-variable data, the parent key and the page flag, and waits for the
	 * result as request 1.
	 */
	@Override
	protected void openChildActivity(String strModelPath, String strRefVar, String strModelModal, boolean isOpenPage){
		Intent intent;

		if(m_objEnvironmentInfo.getMapType() != 0){
			intent = new Intent(this, MapModelActivity.class);
		} else if(m_objDocument != null && m_objDocument.getFrameAttrib().isHorizontalView() ) {
			intent = new Intent(this, LandScapeMapModelActivity.class);
		} else if(m_objEnvironmentInfo.isEbook()) {
			intent = new Intent(this, PortraitMapModelActivity.class);
		} else {
			intent = new Intent(this, MapModelActivity.class);
		}

		intent.putExtra("_BKMODELNAME", strModelPath);
		intent.putExtra("EnvInfo", m_objEnvironmentInfo);
		if(m_objDocument != null) {
			ConnectionModel objConnectModel = new ConnectionModel();
			String strSendData = objConnectModel.makeSendDataString(strRefVar, m_objDocument);
			intent.putExtra("BKMODELREFVARINFO", strSendData);
			// The parent key is this document's file path, the same key under which openModel
			// registers it in ScriptRepository.
			intent.putExtra("_BKPARENTDOC", m_objDocument.getFilePath());
			intent.putExtra("isOpenPage", isOpenPage);

			if(!StringLib.isEmpty(strModelModal)) {
				// Opening a modal child from a non-modal form records the current scale as the
				// parent scale in GraphicLib.
				if(m_objDocument.isModalAtivity() == false){
					GraphicLib.s_fParentsScale  = GraphicLib.s_fScale;
					GraphicLib.s_fParentsScaleY = GraphicLib.s_fScaleY;
				}
				intent.putExtra("_BKMODELMODAL",strModelModal);
			}
		}

		startActivityForResult(intent, 1);
	}                      // Variable name of the atom that requested the upload

    // Routes results returned by started activities to the atom or script event that requested them
    @Override
    protected void onActivityResult(int nRequestCode, int nResultCode, Intent data) {
        // Request 1 is a closed child form; it is handled completely in this branch, which then
        // returns.
        if (nRequestCode == 1) {
            // Force Exit Engine
            if (99999 == nResultCode) {
                // Result 99999 is what forceEngineExit sets, so one exit travels up through every
                // parent form.
                forceEngineExit();
            }
            
            // Data
            if (data != null) {
                // Extra
                final Bundle extras = data.getExtras();

                if (extras != null) {
                    // Data returned by the child replaces m_strRefVarInfo and is written into this
                    // document's variables.
                    m_strRefVarInfo = extras.getString("BKMODELREFVARINFO");
                    new ConnectionModel().setSendDataInfo( m_strRefVarInfo, m_objDocument);

                    final String strParentSaveInfo = extras.getString("ParentSaveQuery");

                    if (strParentSaveInfo != null && strParentSaveInfo.length() > 0) {
                        m_objDocument.getActionManager().applyParentSaveQuery(strParentSaveInfo);
                    }
                }
            }

            // The child made its own view current and may have changed the global scale, so both
            // are restored before layout.
            LauncherApplication.getInstance().setModelView(m_objModelView);
            m_objModelView.restoreScaleStaus();

            // Set Environment
            if (m_objDocument.getFilePath().endsWith(".QEB") || m_objDocument.getFilePath().endsWith(".QEBP")) {
                // The e-book flag is recomputed from this document's extension because a child may
                // have changed it on the shared environment.
                m_objEnvironmentInfo.setEbook(true);
            } else {
                m_objEnvironmentInfo.setEbook(false);
            }

            // 1) Initialize Custom Layout
            m_objModelView.setInitLayout(this);
            // 2) Change Layout
            m_objModelView.changeLayout(this, true, false, false);

            return ;
        }

        // QR Code Manager
        if (m_objQRCodeManager != null) {
            // Request codes owned by the QR manager go to it, and nothing else runs.
            if (m_objQRCodeManager.isQRCodeAction(nRequestCode)) {
                m_objQRCodeManager.updateQRCodeAction(nRequestCode, nResultCode, data);
                return;
            }
        }

        // The remaining request codes need RESULT_OK and data. Request 16, and results without
        // extras, take the else branch.
        if (Activity.RESULT_OK == nResultCode && data != null) {
            // Extra
            final Bundle extras = data.getExtras();

            if (extras != null && nRequestCode != 16) {
                // Request 19 imports a selected spreadsheet into the action atom named by
                // SMART_VAR, using that atom's UTF-8 setting; any failure is only logged.
                if(nRequestCode == 19){
                    String strPath = extras.getString("SELECT_PATH");
                    String strVariableName = extras.getString("SMART_VAR");

                    Action objAction;

                    try {
                        objAction = (Action) m_objDocument.getAtomByVarName(strVariableName);
                        ActionAttrib objActionAttrib = (ActionAttrib) objAction.getAttrib();

                        objAction.OnImportExcel(strPath, objActionAttrib.isExcelUTF8());
                    } catch(Exception e) {
                        Log.e(ModelActivity.class.getSimpleName(), "Error on Parsing Action");
                    }
                } else if (nRequestCode == 10) {
                	// Request 10 passes the selected file to the signal atom named inside
                	// SIGNAL_INFO.
                	String strSignalInfo = extras.getString("SIGNAL_INFO");

                    String strPath = extras.getString("SELECT_PATH");

                	signalEventProc(strPath, strSignalInfo);
                } else if (nRequestCode == 23) {
                    // Request 23 reports an external program's result as EVS_F_INPUT_END. An
                    // SSL_INFO of 0 becomes SSL, any other value is passed as it is, and
                    // MBIZ_RESULT raises a second event.
                    try {
                        String sslInfo = extras.getString("SSL_INFO");
                        if(!StringLib.isEmpty(sslInfo)) {
                            if(sslInfo.equals("0")) {
                                String[] strValue = new String[]{ "SSL" };

                                getDocument().executeScriptAction(-1, EVS_TYPE.EVS_F_INPUT_END, strValue,  true);
                            } else if(!sslInfo.equals("0")) {
                                String[] strValue = new String[]{ sslInfo};

                                getDocument().executeScriptAction(-1, EVS_TYPE.EVS_F_INPUT_END, strValue,  true);
                            }
                        }

                        String bokResult = extras.getString("MBIZ_RESULT");
                        if(!StringLib.isEmpty(bokResult)) {
                            String[] strValue = new String[]{ bokResult };

                            getDocument().executeScriptAction(-1, EVS_TYPE.EVS_F_INPUT_END, strValue, true);
                        }
                    } catch(Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (nRequestCode == 14) {
                    // Request 14 returns a camera or scan image for a Scan atom. EMPTY_IMAGE means
                    // no bytes, and the existence check on the image file then chooses between
                    // setting and clearing the value.
                    String strVariableName = extras.getString("SCAN_VAR");

                    Scan objScanAtom = (Scan)(m_objDocument.getAtomByVarName(strVariableName));
                    String strImageFilePath = extras.getString("IMAGE_FILE");

                    boolean bInputRow = extras.getBoolean("INPUTROW_DIALOG");

                    File cameraImage = new File(strImageFilePath);
                    byte[] bsImageFile = null;

                    if (strImageFilePath.equals("EMPTY_IMAGE")) {
                        bsImageFile = null;
                    } else {
                        bsImageFile = FileLib.getByteArray(cameraImage);
                    }

                    Scrollable scrollAtom = objScanAtom.getScrollAtom();

                    // When setting the image inside an input-row dialog, the row view is found
                    // among the children of the row layout's second child by a tag equal to the
                    // variable name. Extension scrolls without the dialog store the value in the
                    // selected row and refresh it, other scrolls set the row view, and a plain
                    // atom gets the bytes.
                    if (cameraImage.exists()) {
                        if(scrollAtom != null) {
                            if(scrollAtom instanceof ExtensionScrollAtom) {
                                if(bInputRow) {
                                    LinearLayout inputRowLayout = ((ExtensionScrollAtom)scrollAtom).getInputRowLayout();

                                    if(inputRowLayout == null) {
                                        return;
                                    }

                                    ScanofAtom reWnd = null;
                                    RelativeLayout rowContentLayout = (RelativeLayout) inputRowLayout.getChildAt(1);

                                    for(int i = 0; i < rowContentLayout.getChildCount(); i++) {
                                        View objRow = rowContentLayout.getChildAt(i);

                                        if(objRow instanceof ScanofAtom) {
                                            if(objRow.getTag().equals(objScanAtom.getVarName())) {
                                                reWnd = (ScanofAtom)objRow;
                                                break;
                                            }
                                        }
                                    }


                                    reWnd.setImage(bsImageFile, false);
                                } else {
                                    ((ExtensionScrollAtom) scrollAtom).setValue(scrollAtom.getSelectedRow(), objScanAtom.getVarName(), bsImageFile);
                                    ((ExtensionScrollAtom) scrollAtom).addImgUpdateRow(scrollAtom.getSelectedRow());
                                    ((ExtensionScrollAtom) scrollAtom).getControl().recyclerNotifyItem(scrollAtom.getSelectedRow());
                                }
                            } else {
                                ((ScanofAtom)scrollAtom.getAtomView(objScanAtom, scrollAtom.getSelectedRow())).setImage(bsImageFile, false);
                            }
                        } else {
                            objScanAtom.setValue(bsImageFile);
                        }
                    } else {
                        // Clearing follows the same routing with null bytes.
                        if(bInputRow) {
                            LinearLayout inputRowLayout = ((ExtensionScrollAtom)scrollAtom).getInputRowLayout();

                            if(inputRowLayout == null) {
                                return;
                            }

                            ScanofAtom reWnd = null;
                            RelativeLayout rowContentLayout = (RelativeLayout) inputRowLayout.getChildAt(1);

                            for(int i = 0; i < rowContentLayout.getChildCount(); i++) {
                                View objRow = rowContentLayout.getChildAt(i);

                                if(objRow instanceof ScanofAtom) {
                                    if(objRow.getTag().equals(objScanAtom.getVarName())) {
                                        reWnd = (ScanofAtom)objRow;
                                        break;
                                    }
                                }
                            }

                            reWnd.setValue(null);
                        } else {
                            if(scrollAtom != null) {
                                if (scrollAtom instanceof ExtensionScrollAtom) {
                                    ((ExtensionScrollAtom) scrollAtom).setValue(scrollAtom.getSelectedRow(), objScanAtom.getVarName(), (byte[])null);
                                    ((ExtensionScrollAtom) scrollAtom).addImgUpdateRow(scrollAtom.getSelectedRow());
                                    ((ExtensionScrollAtom) scrollAtom).getControl().recyclerNotifyItem(scrollAtom.getSelectedRow());
                                }
                            }
                            objScanAtom.setValue((byte[])null);
                        }
                    }

                    // After any change, the atom's change-value script and animation 2100 run,
                    // then EVS_F_INPUT_END is raised.
                    final String[] strValue = new String[] { "SCAN" };

                    if (objScanAtom != null) {
                        getDocument().executeScriptAction(objScanAtom.getScriptIndex(), EVS_TYPE.EVS_A_CHANGE_VALUE, strValue,  true);

                        objScanAtom.PlayAnimation(2100);
                    }

                    // Input type 7 with a sampled pixel reports Camera and the color, for example
                    // Camera and 255,0,0; otherwise it reports SCAN.
                    if(((ScanAttrib)objScanAtom.getAttrib()).getDefaultInputType() == 7) {
                        if(objScanAtom.getPixelColor() != null) {
                            int[] iColor = objScanAtom.getPixelColor();

                            String[] strColorValue = new String[] { "Camera", String.format("%d,%d,%d", iColor[0], iColor[1], iColor[2])};

                            getDocument().executeScriptAction(-1, EVS_TYPE.EVS_F_INPUT_END, strColorValue,  true);
                        } else {
                            getDocument().executeScriptAction(-1, EVS_TYPE.EVS_F_INPUT_END, strValue,  true);
                        }
                    } else {
                        getDocument().executeScriptAction(-1, EVS_TYPE.EVS_F_INPUT_END, strValue,  true);
                    }
                } else if (nRequestCode == 70) {
                    // Request 70 uses the same routing as request 14, for a PictureAtom, and also
                    // records the original file path on the control.
                    String strVariableName = extras.getString("SCAN_VAR");

                    PictureAtom m_PictureAtom = (PictureAtom)(m_objDocument.getAtomByVarName(strVariableName));
                    String strImageFilePath = extras.getString("IMAGE_FILE");
                    String strOriginFilePath = extras.getString("ORIGIN_NAME");

                    boolean bInputRow = extras.getBoolean("INPUTROW_DIALOG");

                    File cameraImage = new File(strImageFilePath);
                    byte[] bsImageFile = null;
                    
                    if (strImageFilePath.equals("EMPTY_IMAGE")) {
                        bsImageFile = null;
                    } else {
                        bsImageFile = FileLib.getByteArray(cameraImage);
                    }

                    Scrollable scrollAtom = m_PictureAtom.getScrollAtom();

                    if (cameraImage.exists()) {
                        if(scrollAtom != null) {
                            if(scrollAtom instanceof ExtensionScrollAtom) {
                                if(bInputRow) {
                                    LinearLayout inputRowLayout = ((ExtensionScrollAtom)scrollAtom).getInputRowLayout();

                                    if(inputRowLayout == null) {
                                        return;
                                    }

                                    PictureofAtom reWnd = null;
                                    RelativeLayout rowContentLayout = (RelativeLayout) inputRowLayout.getChildAt(1);

                                    for(int i = 0; i < rowContentLayout.getChildCount(); i++) {
                                        View objRow = rowContentLayout.getChildAt(i);

                                        if(objRow instanceof PictureofAtom) {
                                            if(objRow.getTag().equals(m_PictureAtom.getVarName())) {
                                                reWnd = (PictureofAtom)objRow;
                                                break;
                                            }
                                        }
                                    }

                                    reWnd.setImage(bsImageFile, false);
                                    reWnd.setOriginPath(strOriginFilePath);
                                } else {
                                    PictureofAtom objControl = (PictureofAtom)scrollAtom.getAtomView(m_PictureAtom, scrollAtom.getSelectedRow());

                                    if(objControl != null) {
                                        objControl.setOriginPath(strOriginFilePath);
                                    }

                                    ((ExtensionScrollAtom) scrollAtom).setValue(scrollAtom.getSelectedRow(), m_PictureAtom.getVarName(), bsImageFile);
                                    ((ExtensionScrollAtom) scrollAtom).addImgUpdateRow(scrollAtom.getSelectedRow());
                                    ((ExtensionScrollAtom) scrollAtom).getControl().recyclerNotifyItem(scrollAtom.getSelectedRow());
                                }
                            } else {
                                PictureofAtom objControl = (PictureofAtom)scrollAtom.getAtomView(m_PictureAtom, scrollAtom.getSelectedRow());
                                objControl.setOriginPath(strOriginFilePath);
                                objControl.setImage(bsImageFile, false);
                            }
                        } else {
                            m_PictureAtom.setValue(bsImageFile);
                            m_PictureAtom.getControl().setOriginPath(strOriginFilePath);
                        }
                    } else {
                        if(bInputRow) {
                            LinearLayout inputRowLayout = ((ExtensionScrollAtom)scrollAtom).getInputRowLayout();

                            if(inputRowLayout == null) {
                                return;
                            }

                            PictureofAtom reWnd = null;
                            RelativeLayout rowContentLayout = (RelativeLayout) inputRowLayout.getChildAt(1);

                            for(int i = 0; i < rowContentLayout.getChildCount(); i++) {
                                View objRow = rowContentLayout.getChildAt(i);

                                if(objRow instanceof PictureofAtom) {
                                    if(objRow.getTag().equals(m_PictureAtom.getVarName())) {
                                        reWnd = (PictureofAtom)objRow;
                                        break;
                                    }
                                }
                            }

                            reWnd.setImage((byte[])null, false);
                        } else {
                            if(scrollAtom != null) {
                                if (scrollAtom instanceof ExtensionScrollAtom) {
                                    ((ExtensionScrollAtom) scrollAtom).setValue(scrollAtom.getSelectedRow(), m_PictureAtom.getVarName(), (byte[])null);
                                    ((ExtensionScrollAtom) scrollAtom).addImgUpdateRow(scrollAtom.getSelectedRow());
                                    ((ExtensionScrollAtom) scrollAtom).getControl().recyclerNotifyItem(scrollAtom.getSelectedRow());
                                }
                            }
                            m_PictureAtom.setValue((byte[])null);
                        }
                    }
                    
                    final String[] strValue = new String[] { "SCAN" };

                    if (m_PictureAtom != null) {
                        // Execute Async Value Change
                        getDocument().executeScriptAction(m_PictureAtom.getScriptIndex(), EVS_TYPE.EVS_A_CHANGE_VALUE, strValue,  true);
                        
                        // Show Start Animation                        
                        m_PictureAtom.PlayAnimation(2100);                        
                    }
                    
                    // Execute Value Request
                    getDocument().executeScriptAction(-1, EVS_TYPE.EVS_F_INPUT_END, strValue,  true);
                } else if (nRequestCode == 56) {
                    // Request 56 passes the recorded audio file to a VerbalITT atom, or null when
                    // the file is missing.
                    String strVariableName = extras.getString("SCAN_VAR");

                    VerbalITT verbalAtom = (VerbalITT)(m_objDocument.getAtomByVarName(strVariableName));
                    String strAudioFilePath = extras.getString("IMAGE_FILE");

                    File audioFile = new File(strAudioFilePath);
                    byte[] bsAudioFile = FileLib.getByteArray(audioFile);
                    
                    if (audioFile.exists()) {
                    	verbalAtom.setValue(bsAudioFile);
                    } else {
                    	verbalAtom.setValue((byte[])null);
                    }
                } else if (nRequestCode == 13){
                    // Request 13 passes the camera file to the signal atom named by the document's
                    // activity event info.
                    String filePath = extras.getString("CAMERA_FILE");

                    if (!StringLib.isEmpty(filePath)) { // Camera Photo Path
                        signalEventProc(filePath, m_objDocument.getActivityEventInfo());
                    }
                } else if (nRequestCode == 18 && extras.getString("SELECT_PATH") != null
                        && extras.getString("SMART_VAR") != null) {
                    // Request 18 passes the selected file path to a SmartAttach atom; both extras
                    // must be present.
                    String strFilePath = extras.getString("SELECT_PATH");
                    String strVariableName = extras.getString("SMART_VAR");

                    SmartAttach zipAtom = (SmartAttach)(m_objDocument.getAtomByVarName(strVariableName));

                    zipAtom.setFilePath(strFilePath);
                } else if (nRequestCode == 31){
                    // Request 31 reads the scanned image file for the WebIFrame atom named by
                    // SCAN_VAR.
                    String strVariableName = extras.getString("SCAN_VAR");

                    WebIFrame webIframeAtom = (WebIFrame) (m_objDocument.getAtomByVarName(strVariableName));
                    String strImageFilePath = extras.getString("IMAGE_FILE");

                    File scanImage = new File(strImageFilePath);
                    byte[] bsImageFile = FileLib.getByteArray(scanImage);
                } else if (nRequestCode == 40) {
                    // Request 40 passes the payment result string to the PGAtom when it is found.
                    String strVariableName = extras.getString("PG_VAR");

                    PGAtom pgAtom = (PGAtom)(m_objDocument.getAtomByVarName(strVariableName));
                    String strResult = extras.getString("PG_RESULT");

                    if(pgAtom != null) {
                        pgAtom.setstrVarinfo(strResult);
                    }
                } else if (nRequestCode == 1003) {
                    // Request 1003 passes the payment flag and info to the named payment atom when
                    // it is found.
                    int paymentResult = extras.getInt("PAYMENT_RESULT_FLAG");
                    String strResult = extras.getString("PAYMENT_INFO");
                    String strVariableName = extras.getString("KAKAOPAY_VAR");

                    KakaoPayAtom kakaoAtom = (KakaoPayAtom)(m_objDocument.getAtomByVarName(strVariableName));

                    if(kakaoAtom != null) {
                        kakaoAtom.setstrVarinfo(strResult, paymentResult);
                    }
                } else if (nRequestCode == 384) {
                    // Get Atom Var Name
                    String strAtomVarName = extras.getString("BLUETOOTH_VAR");
                    // Request 384 connects the bluetooth atom to the chosen device address, over
                    // BLE when the extra says so and through the SPP helper otherwise, then
                    // returns.
                    boolean isLeBluetooth = extras.getBoolean("ISLEBLUTOOTH", false);
                    BlueTooth bluetoothAtom = (BlueTooth)(m_objDocument.getAtomByVarName(strAtomVarName));
                    String strBtAddress = extras.getString(BluetoothState.EXTRA_DEVICE_ADDRESS);

                    if(isLeBluetooth){
                        String strDeviceName = extras.getString("devicename", "Unknown Device");
                        ((BLEofAtom)bluetoothAtom.getM_wndAtom()).connect(strDeviceName, strBtAddress);
                    } else {
                        bluetoothAtom.getM_wndAtom().getM_BlueToothSPP().connect(strBtAddress);
                    }
                    return;
                } else if (nRequestCode == 385) {
                    // Get Atom Var Name
                    String strAtomVarName = extras.getString("BLUETOOTH_VAR");

                    // Request 385 opens the device list for the atom, adding its UUID and the BLE
                    // flag for BLE views; the chosen device comes back as request 384.
                    BlueTooth bluetoothAtom = (BlueTooth)(m_objDocument.getAtomByVarName(strAtomVarName));

                    Intent destintent = new Intent(bluetoothAtom.getDocument().getActivityCtx(), DeviceList.class);
                    String strDevice = bluetoothAtom.getAttrib().getProperVar();

                    if(bluetoothAtom.getAtomView() instanceof BLEofAtom) {
                        BlueToothAttrib objAttrb = (BlueToothAttrib)bluetoothAtom.getAttrib();
                        destintent.putExtra("BLUETOOTH_UUID", objAttrb.getStrBluetoothUUID());
                        destintent.putExtra("ISLEBLUTOOTH", true);
                    }

                    destintent.putExtra("BLUETOOTH_VAR", strDevice);

                    ((Activity)bluetoothAtom.getDocument().getActivityCtx())
                            .startActivityForResult(destintent, 384);
                } else if(nRequestCode == 30) {
                    // Get Atom Var Name
                    String strAtomVarName = extras.getString("MULTIMEDIA_VAR");

                    // Request 30 passes the picked media URIs and paths to the messenger view.
                    ArrayList<Uri> picUris = extras.getParcelableArrayList("EBOOKMULTIMEDIA_URI");
                    ArrayList<String> uriList = extras.getStringArrayList("MULTIMEDIA_FILE_PATH");

                    SmartMessengerofAtom msgAtom = (SmartMessengerofAtom)m_objDocument.getAtomByVarName(strAtomVarName).getAtomView();
                    msgAtom.setSendInputImage(picUris, uriList);
                }
            } else {
                // Request 16 turns a gallery image URI into a file and passes it to the signal
                // atom; a path that cannot be resolved is dropped.
                if (nRequestCode == 16) {
                    Uri imageUri = data.getData();

                    if (imageUri != null) {
                        File imageFile = UriLib.convertImageUriToFile(imageUri, this);

                        if (imageFile != null) {
                            try {
                                signalEventProc(imageFile.getCanonicalPath(), m_objDocument.getActivityEventInfo());
                            } catch (IOException e) {
                                // The selected file is skipped when its path cannot be resolved
                            }
                        }
                    }
                } else if (nRequestCode == 15) {
                    // Request 15 passes a null URI to UriLib.convertImageUriToFile and forwards
                    // the resulting file, if any.
                    File imageFile = UriLib.convertImageUriToFile(null, this);

                    if (imageFile != null) {
                        try {
                            signalEventProc(imageFile.getCanonicalPath(), m_objDocument.getActivityEventInfo());
                        } catch (IOException e) {
                            // The captured file is skipped when its path cannot be resolved
                        }
                    }
                } else if (nRequestCode == 60) {
                    // Request 60 gives the chosen folder tree persistable read and write access
                    // and shows its name.
                    Uri folderUri = data.getData();
                    DocumentFile tree = DocumentFile.fromTreeUri(this, folderUri);
                    grantUriPermission(getPackageName(), folderUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    getContentResolver().takePersistableUriPermission(folderUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Toast.makeText(this, String.format(StringRes.msg_permission_requier_access_success, tree.getName()), Toast.LENGTH_LONG).show();
                }
            }
        } else if (nRequestCode == 1001) {
            // Request 1001 without a positive result re-initialises each LocAddr atom.
            for(Atom atom : this.m_objDocument.getAtomByOrder()) {
                if(atom != null) {
                    if(atom.getClass() == LocAddr.class) {
                        atom.initAtom();
                    }
                }
            }
        }

        // Request 1002 is in-app billing, and its data must carry extras with atomVar. Script
        // event 1517 is raised on success and 1518 on failure, as the log lines label them.
        if (nRequestCode == 1002) {
            Bundle extras = data.getExtras();
            String strAtomVarName = extras.getString("atomVar");

            InAppBillingAtom iabAtom = (InAppBillingAtom) m_objDocument.getAtomByVarName(strAtomVarName);

            if(iabAtom == null){
                return ;
            }
            if (nResultCode == RESULT_OK) {
                String productId =  extras.getString("productId");
                String productTitle = extras.getString("productTitle");
                if (iabAtom != null) {
                    final String[] strValue = new String[]{productId};

                    if (-1 != iabAtom.getDocument().executeScriptAction(iabAtom.getScriptIndex(), 1517, strValue, true)) {
                        Log.i("InAppBillingAtom", "InAppBillingAtom EVS_A_PAYMENT_SUCESSED excuteScriptAction");
                    }
                }
            } else if (nResultCode == RESULT_CANCELED) {
                if (iabAtom != null) {
                    String reason = data.getStringExtra("reason");

                    if (reason != null)
                    {
                        String strReason = "";
                        final String[] strValue;
                        // User Canceled maps to the cancel message; any other reason maps to the
                        // no-item message.
                        if (reason.equals("User Canceled"))
                            strReason = getString(R.string.in_app_billing_user_cancled);
                        else
                            strReason = getString(R.string.in_app_billing_no_item);

                        strValue = new String[]{strReason};

                        if (-1 != iabAtom.getDocument().executeScriptAction(iabAtom.getScriptIndex(), 1518, strValue, true))
                            Log.e("InAppBillingAtom", "InAppBillingAtom EVS_A_PAYMENT_FAILED excuteScriptAction : " + reason);
                    } else {
                        final String[] strReason = new String[]{"사용자취소"};

                        if (-1 != iabAtom.getDocument().executeScriptAction(iabAtom.getScriptIndex(), 1518, strReason, true))
                            Log.e("InAppBillingAtom", "InAppBillingAtom EVS_A_PAYMENT_FAILED excuteScriptAction");
                    }
                }
            } else {
                String strReason = "";
                // Result code 1 counts as a user cancel; anything else counts as another reason.
                if (nResultCode == 1) {
                    strReason = "사용자 취소";
                } else { //기타
                    strReason = "기타이유";
                }
                if (iabAtom != null) {
                    final String[] strValue = new String[]{strReason};

                    if (-1 != iabAtom.getDocument().executeScriptAction(iabAtom.getScriptIndex(), 1518, strValue, true))
                        Log.e("InAppBillingAtom", "InAppBillingAtom EVS_A_PAYMENT_FAILED excuteScriptAction");
                }
            }
        }

        // Requests 1004 to 1007 return gallery media. Request 1007 on an EBookMultiMedia sets
        // thumbnails. Otherwise a MultiMediaAtom gets one URI, and an EBookMultiMedia gets the
        // list, the names, the scroll position and the dialog flag.
        if (nRequestCode == 1004
                || nRequestCode == 1005
                || nRequestCode == 1006
                || nRequestCode == 1007) {
            if (nResultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                String strAtomVarName = extras.getString("MULTIMEDIA_VAR");
                Uri pictureUri = extras.getParcelable("MULTIMEDIA_URI");
                int nScrollPos = extras.getInt("MULTIMEDIA_SCROLL_POS");
                boolean bInputRowDialog = extras.getBoolean("INPUTROW_DIALOG");
                Atom atom = m_objDocument.getAtomByVarName(strAtomVarName);
                boolean bEbookMultiMedia = (atom instanceof EBookMultiMedia);
                ArrayList<Uri> picUris = extras.getParcelableArrayList("EBOOKMULTIMEDIA_URI");
                ArrayList<String> picUrisPath = extras.getStringArrayList("MULTIMEDIA_FILE_NAME");

                if (bEbookMultiMedia && nRequestCode == 1007) {
                    // Get Atom Var Name
                    EBookMultiMedia ebookMultimedia = (EBookMultiMedia) atom;

                    ebookMultimedia.setGalleryPicThumbnail(picUris);
                } else {
                    if (atom instanceof MultiMediaAtom) {
                        MultiMediaAtom multiMediaAtom = (MultiMediaAtom) atom;

                        multiMediaAtom.setGalleryPicMedia(pictureUri);
                    } else if (bEbookMultiMedia) {
                        EBookMultiMedia multiMediaAtom = (EBookMultiMedia) atom;

                        multiMediaAtom.setGalleryPicMedia(picUris, picUrisPath, nScrollPos, bInputRowDialog);
                    }
                }
            }
        }

        // Request 1008 comes from the payment activity. No data reports a failure to the first
        // PGAtom.
        if (nRequestCode == 1008) {
            if (data == null) {
                final String[] strReason = new String[]{"결제실패"};
                PGAtom pgAtom=null;

                for (Atom mainAtom : getDocument().getAtomByOrder()) {
                    if (pgAtom == null) {
                        if(mainAtom instanceof PGAtom) {
                            pgAtom = (PGAtom) mainAtom;
                           break;
                        }
                      }
                  }

                if (pgAtom != null && -1 != getDocument().executeScriptAction(pgAtom.getScriptIndex(), 1518, strReason, true)) {
                    Log.e("InAppBillingAtom", "InAppBillingAtom EVS_A_PAYMENT_FAILED excuteScriptAction");
                }else{
                    Log.e("InAppBillingAtom", "No PGATOM and InAppBillingAtom EVS_A_PAYMENT_FAILED excuteScriptAction");
                }

                return;
            }

            Bundle result = null;
            if(data != null)
                result = data.getExtras();

            // A non-empty order id means the payment still has to be confirmed. The payment
            // activity is launched again with the return address and product data, again as
            // request 1008.
            if (result != null && !result.getString("strOID","").equals("")) {
                String strOID = result.getString("strOID");
                String url= "http://www.payreturn.example/ups/sys/Inicis/InipayMobile/mx_rreturn.jsp?P_OID="+strOID+"&vpresult=00";

                Intent i = new Intent(getApplicationContext(), PGActivity.class); // next view
                i.putExtra("P_GOODS", result.getString("P_GOODS"));
                i.putExtra("P_PLATFORM", "android");
                i.putExtra("P_MOBILE", result.getString("P_MOBILE"));
                i.putExtra("projectname", result.getString("projectname"));
                i.putExtra("productID", result.getString("P_GOODS"));


                i.putExtra("strOID", strOID);
                i.putExtra("URL", url);
                startActivityForResult(i, 1008);

            }else {
                // A final result finds the atom by the returned project name, or takes the first
                // PGAtom when there is none. It then raises 1517 on success, and 1518 with a fixed
                // reason for failure, user cancel or anything else.
                if (result != null) {
                    boolean isSuccess = result.getBoolean("result", false);
                    String reason = result.getString("reason");
                    String productId = result.getString("productID");
                    String strProjectName = result.getString("projectname");
                    Atom billAtom = null;

                    if(strProjectName==null) {
                        for (Atom mainAtom : getDocument().getAtomByOrder()) {
                            if (billAtom == null) {
                                if (mainAtom instanceof PGAtom) {
                                    billAtom = (PGAtom) mainAtom;
                                    break;
                                }
                            }
                        }
                    }else{
                        billAtom = m_objDocument.getAtomByVarName(strProjectName);
                    }

                    if (billAtom == null) {
                        Log.e(MapModelActivity.class.getSimpleName(), "CannotFind PGAtom in Form");
                        return;
                    }

                    if (isSuccess && reason.equals("결제성공")) {
                        final String[] strValue = new String[]{productId};

                        if (-1 != billAtom.getDocument().executeScriptAction(billAtom.getScriptIndex(), 1517, strValue, true)) {
                            Log.i("InAppBillingAtom", "InAppBillingAtom EVS_A_PAYMENT_SUCESSED excuteScriptAction");
                        }
                    } else if (!isSuccess&reason.equals("결제실패")) {
                        final String[] strReason = new String[]{"결제실패"};

                        if (-1 != billAtom.getDocument().executeScriptAction(billAtom.getScriptIndex(), 1518, strReason, true)) {
                            Log.e("InAppBillingAtom", "InAppBillingAtom PAYMENT_FAILED ");
                        }
                    } else if (!isSuccess&reason.equals("사용자취소")) {
                        final String[] strReason = new String[]{"사용자취소"};

                        if (-1 != billAtom.getDocument().executeScriptAction(billAtom.getScriptIndex(), 1518, strReason, true)) {
                            Log.e("InAppBillingAtom", "InAppBillingAtom User Cancel");
                        }
                    } else {
                        final String[] strReason = new String[]{"내부문제발생"};

                        if (-1 != billAtom.getDocument().executeScriptAction(billAtom.getScriptIndex(), 1518, strReason, true)) {
                            Log.e("InAppBillingAtom", "InAppBillingAtom Inner App problem");
                        }
                    }
                }

            }
        }

        // Request 62 calls the script handlers stored in shared preferences under funcyes and
        // funcno, after a folder grant or a refusal respectively. A granted URI is made
        // persistable first.
        if (nRequestCode == 62) {
            SharedPreferences pref = getSharedPreferences("CFuncServer", Context.MODE_PRIVATE);
            String strProc1 = pref.getString("funcyes", null);
            String strProc2 = pref.getString("funcno", null);

            if (RESULT_OK == nResultCode) {
                Uri uri = data.getData();

                grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                if (strProc1 != null) {                    
                    try {
                    	// The form executor is switched on before the stored message handler is
                    	// called.
                    	m_objDocument.getScriptServer().getFormExe().setExecute();
                        m_objDocument.callMsgHandler(strProc1, null, new CSymbol());
                    } catch(PQScriptException ex) {
                    	ex.printStackTrace();
                    	Log.e("MapModelActivity", "Error on Sending Result command in onActivityResult");
                    }
                }
            } else {
            	Log.e("MapModel", "strProc2 : " + strProc2);
            	
            	if(strProc2 != null) {
            		try {
            			m_objDocument.getScriptServer().getFormExe().setExecute();
						m_objDocument.callMsgHandler(strProc2, null, new CSymbol());
					} catch (PQScriptException e) {
						Log.e("MapModelActivity", "Error on Sending Result command in onActivityResult");
					}
            	}
            }
        }

        // Request 10000 first gives the web chooser its parsed result. The selected file is then
        // uploaded for a WebIFrame atom, or attached for a WebDHtmlEdit atom.
        if (nRequestCode == 10000) {
            if (null == uploadMessage) {
                return;
            }

            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(nResultCode, data));
            if(data != null) {
                File selectFile = UriLib.convertImageUriToFile_aboveKitkat(data.getData(), this);
                if (selectFile != null) {
                    String fileName = selectFile.getName();
                    Atom objAtom = m_objDocument.getAtomByVarName(uploadWebstring);
                    if (objAtom != null && objAtom instanceof WebIFrame) {
                        // The upload request uses the server's simple-upload endpoint with the
                        // URL-encoded file name and Kind=1.
                        String folderName = m_objDocument.getEnvironmentInfo().getServerAddress() + "/ups/UploadSimple.do?";
                        folderName = folderName + "fileName=" + Uri.encode(fileName) + "&";
                        folderName = folderName + "Kind=1";

                        FileService objFileService = new FileService(m_objDocument);
                        String bsResult = objFileService.handleStream(null, objFileService.executeHttpFileAction(folderName, fileName, selectFile));

                        // Only a reply of y, in any letter case, switches the web view to the
                        // download address of the uploaded file.
                        if (bsResult != null && bsResult.equalsIgnoreCase("y")) {
                            String strServerUrl = m_objDocument.getEnvironmentInfo().getServerAddress() + "/ups/Download.do?";
                            strServerUrl = strServerUrl + "ServiceName=WebPictureAtom&FileName=" + fileName;
                            ((WebIFrame) objAtom).getControl().setAndroidWebURL(strServerUrl);
                        }
                    }else if(objAtom != null && objAtom instanceof WebDHtmlEdit){
                        String strFilePath = selectFile.getPath();
                        WebDHtmlEditofAtom webAtom = (WebDHtmlEditofAtom)objAtom.getAtomView();
                        int filesize = TypeX.toInt(selectFile.length());
                        // The attachment is used only when the editor accepts its size.
                        if(webAtom.isEnableCheckAttachFile(filesize))
                            webAtom.setAndroidWebURL(strFilePath);

                    }
                }

                // Both callback fields are cleared after a result that carried data.
                uploadMessage = null;
                uploadWebstring = null;
            }
        }
    }

	@SuppressWarnings("rawtypes")
	private void signalEventProc(String strSelectPath, String strSignalInfo) {
		// The atom name is the part of the signal info before the first $; for example, sig1$abc
		// names sig1. Empty info or an empty path does nothing.
		if (StringLib.isEmpty(strSignalInfo) == false && StringLib.isEmpty(strSelectPath) == false) {
			String[] splitXface = strSignalInfo.split("[$]");
			String strProperVarSignal = splitXface[0];
			Atom objSignalAtom = this.m_objDocument.getAtomByVarName(strProperVarSignal);
			if (objSignalAtom != null) {
				((Signal) objSignalAtom).addItem(strSelectPath, strSignalInfo);
			}
		}
	}

	/**
	 * Opens editing for the focused Input after a tap that hit an atom. Smart input moves the
	 * input bar. A popup input with no value runs its focus handler and the double-tap editor.
	 * Otherwise the dual view opens in input mode, or when the focus handler does not return -1.
	 */
	protected void openDualView(MotionEvent e) {
		if (m_objDocument != null && m_objDocument.isAtomHitTest() == true) {
			Atom objAtom = m_objDocument.getFocusAtom();
			AlterView objView = null;
			if (objAtom instanceof Input) {
				Input objinputAtom = ((Input) objAtom);
				Scrollable objScrollAtom = objAtom.getScrollAtom();
				// Inside a scroll atom, the editor belongs to the selected row.
				if (objScrollAtom != null) {
					// 스크롤 아톰일 때.
					objView = (AlterView) objScrollAtom.getAlterView(
							objinputAtom, objScrollAtom.getSelectedRow());
				} else {
					// 일반 아톰일 때.
					objView = (AlterView) objinputAtom.getAlterView();
				}

				if (objView != null) {
					if (isUseSmartInput() == true) {
						m_objInputBar.gotoFocusAtom(objinputAtom);

					} else if (objinputAtom.getIsPopup() == true && StringLib.isEmpty(objView.getValue()) == true) {
						if (-1 != objinputAtom.focusGainProc(objinputAtom.getControl())) {
							m_objModelView.doubleTapInput(objinputAtom);
						}
					} else if (DisplayMode.getDisplayMode() == DISPLAY_MODE.DISPLAY_INPUT) {
						m_objModelView.openDualView();
					} else if (-1 != objinputAtom.focusGainProc(objinputAtom.getControl())) {
						m_objModelView.openDualView();
					}
				}
			}
			// The hit flag is consumed, so the next tap needs a new hit.
			m_objDocument.setAtomHitTest(false);
		}
	}

	@Override
	protected void toggleDisplayModeStatus() {
		// The base class switches the mode, and the model view is then told the new one.
		super.toggleDisplayModeStatus();
		DISPLAY_MODE displayMode = DisplayMode.getDisplayMode();
		m_objModelView.setDisplayMode(displayMode);
	}

	public void prevFocusAtom() {
		Atom objAtom = getPrevFocusAtom();
		if (objAtom != null) {
			gotoFocusAtom(objAtom);
		}
	}

	public void nextFocusAtom() {
		Atom objAtom = getNextFocusAtom();
		if (objAtom != null) {
			gotoFocusAtom(objAtom);
		}
	}

	/**
	 * Focus order comes from the document's dual-atom list, relative to the focused atom.
	 */
	protected Atom getPrevFocusAtom() {
		return m_objDocument.getDualAtom().getPrev(m_objDocument.getFocusAtom());
	}

	protected Atom getNextFocusAtom() {
		return m_objDocument.getDualAtom().getNext(m_objDocument.getFocusAtom());
	}

	public void gotoFocusAtom(Atom objAtom) {
		if (objAtom != null) {
			objAtom.setFocusAtom();
		}
	}

	/**
	 * Asks before leaving a form with unsaved changes. OK resets the program status and finishes
	 * with the close animations; Cancel does nothing.
	 */
	protected void showBackPressedMessage() {
		AlertDialogEx.Builder dialog = new AlertDialogEx.Builder(
				MapModelActivity.this);

		dialog.setTitle(getText(R.string.msg_alarm).toString());
		dialog.setMessage(
				getText(R.string.msg_modelactivity_2).toString());

		Activity objActivity = this;
		dialog.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						ProgramStatus
								.setProgramStatus(PROGRAM_STATUS.PROGRAM_NONE);
						objActivity.finish();
						if (m_arFormAnimation != null) {
							objActivity.overridePendingTransition(m_arFormAnimation[3], m_arFormAnimation[2]);
						}
					}
				});
		dialog.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {

					}
				});
		dialog.show();
	}

	/**
	 * Shows the engine wait dialog and dismisses it straight away; failures are printed.
	 */
	protected void showProgressDialog() {
		try {
			EngineWaitDialog objWaitDialog = EngineWaitDialog.getInstance(m_objDocument.getActivityCtx());
			objWaitDialog.show();
			objWaitDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Set first so that onDestroy treats this as a user close of the e-book.
		userClose = true;

		// An open smart-input popup consumes the back press.
		if (isUseSmartInput()) {
			if (true == m_objInputBar.isVisiblePopup()) {
				m_objInputBar.showVisiblePopup(false);
				return;
			}
		}
		// Changed data asks for confirmation first.
		if (PROGRAM_STATUS.PROGRAM_CHAGNE == ProgramStatus
				.getProgramStatus()) {
			showBackPressedMessage();
		} else {
			ProgramStatus.setProgramStatus(PROGRAM_STATUS.PROGRAM_NONE);

			// A close script that returns -1 keeps the form open.
			if (-1 != m_objDocument.executeScriptAction(-1,
					EVS_TYPE.EVS_F_CLOSE, null, true)) {
				m_objDocument.executeScriptAfterAction(-1,
						EVS_TYPE.EVS_F_CLOSE, null);

				super.onBackPressed();

				if (m_arFormAnimation != null) {
					overridePendingTransition(m_arFormAnimation[3], m_arFormAnimation[2]);
				}
			}

			// The parent document is notified with EVS_F_CHILD_END whether or not the close went
			// ahead.
			if (m_objDocument.getParentDoc() != null) {
				String strTitle = m_objDocument.getFrameAttrib().getTitle();
				String[] strArgu = { strTitle };
				if (-1 != ((LightJDoc) m_objDocument.getParentDoc()).executeScriptAction(-1,
						EVS_TYPE.EVS_F_CHILD_END, strArgu, true)) {

					((LightJDoc) m_objDocument.getParentDoc()).executeScriptAfterAction(-1,
							EVS_TYPE.EVS_F_CHILD_END, strArgu);
				}
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is shown only when the environment enables the market option.
		if (m_objEnvironmentInfo.isShowMarket() == true) {
			return m_objControlBar.prepareOptionsMenu(menu);
		} else {
			return false;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return m_objControlBar.optionsItemSelected(item);
	}

	@Override
	public void forceEngineExit() {
		// Result 99999 makes each parent form's request-1 handler call forceEngineExit as well.
		setResult(99999);
		KillApplication.requestKillApplication(MapModelActivity.this);
	}

	/**
	 * Allocates the pinch points for pointer ids 0 and 1.
	 */
	private void initTouchEvent() {
		touchDown[0] = new Point(0, 0);
		touchDown[1] = new Point(0, 0);
		touchMove[0] = new Point(0, 0);
		touchMove[1] = new Point(0, 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every event passes through here before the views; the current position is tracked for
		// the flip and scroll decisions.
		mCurrentTouchX = event.getX();
		mCurrentTouchY = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mFirstTouchX = mCurrentTouchX;
			mFirstTouchY = mCurrentTouchY;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Each ACTION_UP triggers the document's animation type 11.
			m_objDocument.executeAnimation(11);
		}

		if (m_arFormAnimation == null) {
			getFormAnimations();
		}
		// A page flip requires the flip view, horizontal travel beyond FLIP_EVENT_RANGE, an
		// opening transition of 0 and more than one page. Touches on media and image atoms never
		// flip.
		if (mFlipView != null && isFlipEvent() == true
				&& m_arFormAnimation[1] == 0 && EbookInfo.s_nAllPage != 1) {
			Atom objAtom = m_objModelView.getHitTestAtom(event);
			if ((objAtom instanceof WebMedia) == false
					&& (objAtom instanceof EBookMedia) == false
					&& (objAtom instanceof EBookImage) == false) {
				if (event.getAction() != MotionEvent.ACTION_DOWN) {
					// The horizontal travel must exceed the vertical travel by at least ten times
					// the scale. At scale 1.5, dx 120 and dy 40 differ by 80, which is above 15,
					// so the flip goes ahead.
					if (Math.abs(mFirstTouchX - mCurrentTouchX) > Math
							.abs(mFirstTouchY - mCurrentTouchY)
							&& Math.abs(Math.abs(mFirstTouchX
									- mCurrentTouchX)
									- Math.abs(mFirstTouchY
											- mCurrentTouchY)) >= GraphicLib.s_fScale * 10.0F) {
						try {
							flipEventProcess(event);
						} catch (Exception e) {
							Log.e("MapModel", "\ubd81\ubaa8\ub378 \ud654\uba74 \uc804\ud658 \uc624\ub958");
						}
					}
				}
			}
		}

		// For forms that are not e-books, focus and click scripts are handled here.
		if (m_objEnvironmentInfo.isEbook() == false) {
			Atom objAtom = m_objModelView.getHitTestAtom(event);

			// Touching empty space, or an atom other than the focused one, clears the focused
			// input.
			if (objAtom == null)
				m_objDocument.setFocusInputAtom(null);

			if (objAtom != null) {
				if (m_objDocument.getFocusAtom() != objAtom)
					m_objDocument.setFocusInputAtom(null);

				Atom objFocusAtom = m_objDocument.getFocusAtom();

				if (objFocusAtom != null) {
					objFocusAtom.isClassOf(MapViewAtom.class);
					// An enabled plain Input under the finger gets a click on its editor view.
					// When the input bar is present instead, the bar moves to that input.
					if (objAtom.getAlterView() != null
							&& objAtom.getAttrib().isDisable() == false
							&& objAtom.getClass() == Input.class) {
						objAtom.getAlterView().performClick();
					} else if (m_objInputBar != null
							&& objAtom.getAttrib().isDisable() == false
							&& objAtom.getClass() == Input.class) {
						m_objInputBar.setClick(true);
						m_objInputBar.gotoFocusAtom(objAtom);
					}

					// When the focused input was edited up to its maximum length and is not inside
					// a scroll, it is marked as clicked.
					if (objFocusAtom.getClass() == Input.class) {
						Input objInputAtom = (Input) objFocusAtom;
						if (objInputAtom.getControl() != null) {
							if (objInputAtom.getControl().isValueChanged() == true
									&& objInputAtom.getControl()
											.getMaXLengsh() == objInputAtom
											.getControl().getText()
											.toString().length()) {
								if (objInputAtom.getScrollAtom() == null) {
									objInputAtom.setInputClick(true);
								}
							}
						}
					}

					// Touching an atom of another class ends the focus of an HTML editor.
					if (objFocusAtom instanceof WebDHtmlEdit
							&& objAtom != null) {
						if (objFocusAtom.getClass().equals(
								objAtom.getClass()) == false) {
							((WebDHtmlEditofAtom) objFocusAtom
									.getAtomView()).focusLostProc();
							m_objDocument.setFocusAtom(null);
						}
					}
				}

				// EVS_F_CLICK is raised on down and up with action, x and y, but only when neither
				// the hit atom nor any atom under the point is a control that handles its own
				// taps. For example, ACTION_DOWN at 120.7, 340.2 sends 0, 120, 340.
				if (!(objAtom instanceof Action) && !(objAtom instanceof Combo)
						&& !(objAtom instanceof Check)
						&& !(objAtom instanceof Radio)
						&& !(objAtom instanceof DateAtom)
						&& !(objAtom instanceof WebMedia)) {
					Iterator<Atom> objIterator = m_objModelView.getHitTestAtoms(event).iterator();
					boolean isTrue = true;
					while (objIterator.hasNext()) {
						Atom objAtom2 = objIterator.next();
						if (objAtom2 instanceof Action
								|| objAtom2 instanceof Combo
								|| objAtom2 instanceof Check
								|| objAtom2 instanceof Radio
								|| objAtom2 instanceof DateAtom
								|| objAtom2 instanceof WebMedia) {
							isTrue = false;
							break;
						}
					}
					if (isTrue == true
							&& (event.getAction() == MotionEvent.ACTION_DOWN || event
									.getAction() == MotionEvent.ACTION_UP)) {
						String[] strArgu = { "" + event.getAction(),
								"" + (int) event.getX(),
								"" + (int) event.getY() };
						m_objDocument.executeScriptAction(-1, EVS_TYPE.EVS_F_CLICK,
								strArgu, false);
					}
				}
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// With no atom hit, down, up and move all raise EVS_F_CLICK.
				String[] strArgu = { "" + event.getAction(),
						"" + (int) event.getX(),
						"" + (int) event.getY() };
				m_objDocument.executeScriptAction(-1, EVS_TYPE.EVS_F_CLICK, strArgu, false);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				String[] strArgu = { "" + event.getAction(),
						"" + (int) event.getX(),
						"" + (int) event.getY() };
				m_objDocument.executeScriptAction(-1, EVS_TYPE.EVS_F_CLICK, strArgu, false);
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				String[] strArgu = { "" + event.getAction(),
						"" + (int) event.getX(),
						"" + (int) event.getY() };
				m_objDocument.executeScriptAction(-1, EVS_TYPE.EVS_F_CLICK, strArgu, false);
			}
		}

		// Moving more than 50 pixels in a scroll atom over a multiline Input sends the event
		// straight to that row's editor and returns true, skipping the gesture detector and the
		// views.
		Atom objScrollAtom = m_objModelView.getHitScrollOfAtom(event, false);
		if (objScrollAtom instanceof Scrollable && event.getAction() == MotionEvent.ACTION_MOVE) {
			// The first move after a reset to -1, -1 becomes the reference point; ACTION_UP resets
			// it below.
			if (mCurrentMoveX == -1 && mCurrentMoveY == -1) {
				mCurrentMoveX = event.getX();
				mCurrentMoveY = event.getY();
			}

			if (Math.abs(mCurrentMoveX - mCurrentTouchX) > 50
					|| Math.abs(mCurrentMoveY - mCurrentTouchY) > 50) {
				Scrollable objScroll = (Scrollable) objScrollAtom;
				{
					Atom objHitTestAtom = objScroll.getHitTestAtomRect(
							(int) event.getX(), (int) event.getY());
					int nHitTestRow = objScroll.getHitTestRow();

					if(objHitTestAtom != null){
						if (objHitTestAtom.getScrollAtom() != null && (objHitTestAtom instanceof Input)
								&& ((InputAttrib) objHitTestAtom.getAttrib()).getIsMultiline()) {
							Log.i(objHitTestAtom.getAttrib().getProperVar(),
									"" + nHitTestRow);
							if (objHitTestAtom.getScrollAtom() instanceof ExtensionScrollAtom) {
								EditofAtom objEditAtom = (EditofAtom) ((ExtensionScrollAtom) objScrollAtom)
										.getAtomView(objHitTestAtom,
												nHitTestRow, true);
								if (objEditAtom != null) {
									objEditAtom.onTouchEvent(event);
								}
							} else {
								((EditofAtom) objScroll
										.getAtomView(objHitTestAtom,
												nHitTestRow)).onTouchEvent(event);
							}
							return true;
						}
					}
				}
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			mCurrentMoveX = -1;
			mCurrentMoveY = -1;
		}

		// The gesture detector sees every event not consumed above. An exception from the view
		// dispatch counts as not handled.
		m_objGestureDetector.onTouchEvent(event);
		boolean bRet = false;
		try {
			bRet = super.dispatchTouchEvent(event);
		} catch (Exception e) {
			bRet = false;
		}
		return bRet;
	}

	private boolean isFlipEvent() {
		// Latches mIsFlipEvent once horizontal travel exceeds FLIP_EVENT_RANGE, with the direction
		// following the travel; for example, down at x 500 and now at 420 gives FLIP_NEXT. Only
		// reInitFlipView clears the latch.
		if (Math.abs(mFirstTouchX - mCurrentTouchX) > FLIP_EVENT_RANGE) {
			mIsFlipEvent = true;
			if (mFirstTouchX < mCurrentTouchX) {
				mFlipDirection = FLIP_PREVIOUS;
			} else {
				mFlipDirection = FLIP_NEXT;
			}
		}
		return mIsFlipEvent;
	}

	private void flipEventProcess(MotionEvent event) {
		// The first flip event shows the flip view; later events feed it, and ACTION_UP decides
		// whether the page changes.
		if (isFlipDrawing == false) {
			isFlipDrawing = true;
			showFlipView();
			mFlipView.onTouchEvent(event);
		} else {
			mFlipView.onTouchEvent(event);
			if (event.getAction() == MotionEvent.ACTION_UP) {
				doSwapPage();
			}
		}
	}

	private void doSwapPage() {
		// A completed flip opens the neighbouring page; a cancelled flip restores the normal view.
		if (mFlipView.doFlip()) {
			if (mFlipView.getFlipDirection() == FLIP_NEXT) {
				openPageFromEbook(EbookInfo.s_nPage + 1);
			} else if (mFlipView.getFlipDirection() == FLIP_PREVIOUS) {
				openPageFromEbook(EbookInfo.s_nPage - 1);
			}
		} else {
			reInitFlipView();
		}
	}

	private void openPageFromEbook(int pageIndex) {
		// Pages outside the range from 1 to the page count only reset the flip view.
		if (pageIndex >= 1 && pageIndex <= EbookInfo.s_nAllPage) {
			if (m_objDocument != null) {
				m_objDocument.onAnimationDestroyProc();
				m_objDocument.stopAllMediaVoiceDestroy();
			}
			// The model name is brought back in line with the current book key.
			if (EbookInfo.key.equals(m_objEnvironmentInfo.getstrQPMname()) == false) {
				m_objEnvironmentInfo.setstrQPMname(EbookInfo.key + ".QEB");
			}
			// The page path is the page folder, followed by the model name without extension and
			// the entry name from EBookZipHelper.
			String strPath = EbookInfo.s_strPagePath
					+ StringLib.getQEBCutExtension(m_objEnvironmentInfo.getstrQPMname()) + "/"
					+ EBookZipHelper.GetPageEntryName(pageIndex);
			// s_nPage is updated before the page opens, so the next flip setup uses it.
			EbookInfo.s_nPage = pageIndex;
			// The page opens 50 ms later as a page open (last argument true), after the flip view
			// has been reset below.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					openThreadChildModel(strPath, "", "", null, m_objEnvironmentInfo, true);
				}
			}, 50L);
			if (mFlipView != null) {
				reInitFlipView();
			}
		} else if (mFlipView != null) {
			reInitFlipView();
		}
	}

	/**
	 * Shows the model view again, clears the flip state and hides the flip view.
	 */
	private void reInitFlipView() {
		m_objModelView.setVisibility(View.VISIBLE);
		isFlipDrawing = false;
		mIsFlipEvent = false;
		mFlipView.init();
		mFlipView.setVisibility(View.INVISIBLE);
	}

    /**
     * Multi touch procedure.
     *
     * @param event the motion event
     * @return the boolean
     */
    protected boolean onMultiTouchEvent(MotionEvent event)
    {
        int action = event.getAction();
        // ACTION_MASK keeps only the action code.
        int actionCode = action & MotionEvent.ACTION_MASK;
        int id = event.getPointerId(0);
        if (event.getPointerCount() > 1)
        {
            // With several pointers, the pointer index is taken from ACTION_POINTER_ID_MASK
            // shifted right by 8.
            id = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> 8;
        }

        // POINTER_DOWN, POINTER_UP 을 DOWN, UP 으로 처리
        if (actionCode < 7 && actionCode > 4) {
            // ACTION_POINTER_DOWN (5) and ACTION_POINTER_UP (6) become ACTION_DOWN (0) and
            // ACTION_UP (1).
            actionCode -= 5;
        }

        if ( actionCode == MotionEvent.ACTION_DOWN )
        {
            for ( int i = 0; i < event.getPointerCount() && i < 2; i++ )
            {
                float x = event.getX(i);
                float y = event.getY(i);
                int touchID = event.getPointerId(i);
                // Only pointer ids 0 and 1 are tracked.
                if ( touchID < 2 )
                {
                    touchDown[touchID].x = (int)x;
                    touchDown[touchID].y = (int)y;
                }
            }
            m_fStartScale = GraphicLib.s_fScale;
            TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_MULTITOUCH);
        }

        if ( actionCode == MotionEvent.ACTION_MOVE )
        {
            for ( int i = 0; i < event.getPointerCount() && i < 2; i++ )
            {
                float x = event.getX(i);
                float y = event.getY(i);
                int touchID = event.getPointerId(i);
                if ( touchID < 2 )
                {
                    touchMove[touchID].x = (int)x;
                    touchMove[touchID].y = (int)y;
                }
            }

            float distance1 =
                    (float)Math.sqrt(Math.pow(touchDown[0].x - touchDown[1].x , 2) + Math.pow(touchDown[0].y - touchDown[1].y,  2));
            float distance2 =
                    (float)Math.sqrt(Math.pow(touchMove[0].x - touchMove[1].x , 2) + Math.pow(touchMove[0].y - touchMove[1].y,  2));

            // The new scale is the start scale times the ratio of the current finger distance to
            // the initial one. For example, 200 pixels apart at the start, 300 now and a start
            // scale of 1.2 give 1.8.
            float scale = m_fStartScale*distance2/distance1;
            m_objModelView.setMultiTouchZoom(scale);
            TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_MULTITOUCH);
        }

        if ( actionCode == MotionEvent.ACTION_UP )
        {
            if (id < 2)
            {
                touched[id] = false;
                if (event.getPointerCount() == 1)
                {
                    for (int i = 0; i < touched.length; i++) {
                        touched[i] = false;
                    }
                }

                // Below 1.0 the view snaps back to its fit scale before scroll mode is checked
                // again.
                if (GraphicLib.s_fScale < 1.0f)
                {
                    m_objModelView.setScaleZoomFit(true, false);
                }

                changeScrollMode(GraphicLib.s_fScale);
                View focusedView = m_objModelView.getFocusedChild();
                if (focusedView != null) {
                    focusedView.clearFocus();
                }
                TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_WAIT);
            }
        }

        if ( actionCode == MotionEvent.ACTION_CANCEL )
        {
            // Cancel resets state like up, but skips the scroll-mode check and the focus clearing.
            if (id < 2)
            {
                touched[id] = false;
                    if (event.getPointerCount() == 1) {
                        for (int i = 0; i < touched.length; i++) {
                            touched[i] = false;
                        }
                    }

                if (GraphicLib.s_fScale < 1.0f) {
                    m_objModelView.setScaleZoomFit(true, false);
                }

                TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_WAIT);
            }
        }
        return true;
    }


    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Horizontal swipes of more than 30 pixels page tab views, document viewers and calendars.
        // The method always returns false, so other handling continues.
        float fAbsX = Math.abs(velocityX);
        float deltaX = 0f;
        if( e1 != null && e2 != null ) deltaX = Math.abs( e1.getX() - e2.getX() );

        if ( e1 == null || e2 == null )
            return false;

        if ( e1 == null || e2 == null )
            return false;

        // 오른쪽에서 왼쪽으로
        if (Math.abs(30) < (e1.getRawX() - e2.getRawX()))
        {
            // Right-to-left swipe, where the start raw x exceeds the end by more than 30. Tab
            // paging also needs a horizontal speed above 2000 pixels per second, and with more
            // than 300 pixels of travel a collapsed left-right sliding view is anchored first. The
            // tab moves by +1.
            float VELOCITY_THRESHOLD = 2000;

            Atom slidingAtom = m_objModelView.getHitScrollOfAtom(e2, true);
            if ( slidingAtom != null && slidingAtom instanceof TabView)
            {
                if ( Math.abs(fAbsX) > VELOCITY_THRESHOLD )
                {
                    if (deltaX > 300.0)
                    {
                        if (slidingAtom.getAtomView() instanceof SlidingViewofAtomLR) {
                            SlidingViewofAtomLR tmpView = (SlidingViewofAtomLR) slidingAtom.getAtomView();
                            if (tmpView.getState() == SlidingViewofAtomLR.PanelLRState.COLLAPSED) {
                                tmpView.setState(SlidingViewofAtomLR.PanelLRState.ANCHORED);
                            }
                        }
                    }
                    ((TabView)slidingAtom).setSlidingTab(1);
                }
            }

            // Document viewers page on distance alone.
            Atom reportviewAtom = m_objModelView.getHitTestAtom(e1);
            if (reportviewAtom != null && reportviewAtom.isClassOf(ExternDocumentViewer.class))
            {
                ((ExternDocumentViewer)reportviewAtom).setSliding(1);
            }

            // 달력관련
            Atom calendarAtom = m_objModelView.getHitTestAtom(e1);
            if (calendarAtom instanceof CalendarAtom ) {
                if (Math.abs(fAbsX) > VELOCITY_THRESHOLD) {
                    ((CalendarAtom) calendarAtom).setSliding(1);
                }
            }
        }//왼쪽에서 오른쪽으로
        else if (Math.abs(30) < (e2.getRawX() - e1.getRawX()))
        {
            // Mirror case for left-to-right swipes, moving by -1.
            float VELOCITY_THRESHOLD = 2000;

            Atom slidingAtom = m_objModelView.getHitScrollOfAtom(e2, true);
            if ( slidingAtom != null && slidingAtom instanceof TabView)
            {
                if ( Math.abs(fAbsX) > VELOCITY_THRESHOLD )
                {
                    if (deltaX > 300.0)
                    {
                        if (slidingAtom.getAtomView() instanceof SlidingViewofAtomLR) {
                            SlidingViewofAtomLR tmpView = (SlidingViewofAtomLR) slidingAtom.getAtomView();
                            if (tmpView.getState() == SlidingViewofAtomLR.PanelLRState.COLLAPSED) {
                                tmpView.setState(SlidingViewofAtomLR.PanelLRState.ANCHORED);
                            }
                        }
                    }
                    ((TabView)slidingAtom).setSlidingTab(-1);
                }
            }

            Atom reportviewAtom = m_objModelView.getHitTestAtom(e1);
            if (reportviewAtom != null && reportviewAtom.isClassOf(ExternDocumentViewer.class))
            {
                ((ExternDocumentViewer)reportviewAtom).setSliding(-1);
            }

            // 달력관련
            Atom calendarAtom = m_objModelView.getHitTestAtom(e1);
            if (calendarAtom instanceof CalendarAtom ) {
                if (Math.abs(fAbsX) > VELOCITY_THRESHOLD) {
                    ((CalendarAtom) calendarAtom).setSliding(-1);
                }
            }
        }

        return false;
    }

    /**
     * Variant of showFlipView that removes mPageCurlView at the book edges and adds the flip view
     * at full size.
     */
    public void showFlipView1()
    {
        mFlipView.setInitPosition(mFirstTouchX, mFirstTouchY, mFlipDirection);
        // 첫 페이지나 마지막 페이지에서 제거한 경우에는 다시 추가한다
        boolean bRemoved = false;
        if((mFlipView.getParent()!=null)&&(EbookInfo.s_nPage==1))
        {
            if(mFlipDirection ==FLIP_PREVIOUS)
            {
                ((FrameLayout)mFlipView.getParent()). removeView(mPageCurlView);
                bRemoved = true;
            }
        }
        else  if((mFlipView.getParent()!=null)&&(EbookInfo.s_nPage==EbookInfo.s_nAllPage))
        {
            if(mFlipDirection ==FLIP_NEXT)
            {
                ((FrameLayout)mFlipView.getParent()). removeView(mPageCurlView);
                bRemoved = true;
            }
        }

        if((mFlipView.getVisibility() == View.INVISIBLE)&&(!bRemoved))
        {
            mFlipView.setVisibility(View.VISIBLE);
            m_objModelView.setVisibility(View.INVISIBLE);
        }
        else
            this.addContentView(mFlipView, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    public void showFlipView()
    {
        // Positions the flip view for the gesture and shows it in place of the model view.
        mFlipView.setInitPosition(mFirstTouchX, mFirstTouchY, mFlipDirection);
        // 첫 페이지나 마지막 페이지에서 제거한 경우에는 다시 추가한다
        boolean bRemoved = false;
        // On the first page flipping back, or the last page flipping forward, the flip view is
        // removed from its parent and then added again with a fresh layout below.
        if((mFlipView.getParent()!=null)&&(EbookInfo.s_nPage==1))
        {
            if(mFlipDirection ==FLIP_PREVIOUS)
            {
                ((FrameLayout)mFlipView.getParent()). removeView(mFlipView);
                bRemoved = true;
            }
        }
        else  if((mFlipView.getParent()!=null)&&(EbookInfo.s_nPage==EbookInfo.s_nAllPage))
        {
            if(mFlipDirection ==FLIP_NEXT)
            {
                ((FrameLayout)mFlipView.getParent()). removeView(mFlipView);
                bRemoved = true;
            }
        }

        // An attached but hidden flip view is simply made visible; otherwise it is added with a
        // centered layout.
        if((mFlipView.getVisibility() == View.INVISIBLE)&&(!bRemoved))
        {
            mFlipView.setVisibility(View.VISIBLE);
            m_objModelView.setVisibility(View.INVISIBLE);
        }
        else
        {
            // 가로 보기에서는 FormWidth, FormHeight를 바꾸어 넣는다
            int nViewWidth = m_objDocument.getFirstView().getViewAttrib().getFormWidth();
            int nViewHeight = m_objDocument.getFirstView().getViewAttrib().getFormHeight();

            getResources().getConfiguration();


            RelativeLayout.LayoutParams params = null;
            DisplayMetrics	displaymetrics = new DisplayMetrics();
            ((Activity) ContextApplication.getInstance().getActivityContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int nWidth = displaymetrics.widthPixels;
            int nHeight = displaymetrics.heightPixels;

            // Landscape swaps form width and height, and the size is scaled and centered. For
            // example, 720x1280 at scale 1.0 on a 1080x1920 screen gets left 180 and top 320.
            if (m_objDocument.getFrameAttrib().isHorizontalView()) {
                int w = (int) (nViewHeight* GraphicLib.s_fScale);
                int h = (int) (nViewWidth * GraphicLib.s_fScaleY);

                params = new RelativeLayout.LayoutParams (w, h);

                if (nHeight >= h) {
                    params.topMargin = (nHeight - h) / 2;
                }

                if (nWidth >= w) {
                    params.leftMargin = (nWidth - w) / 2;
                }

            } else {
                int w = (int) (nViewWidth * GraphicLib.s_fScale);
                int h = (int) (nViewHeight* GraphicLib.s_fScaleY);

                params = new RelativeLayout.LayoutParams(w, h);

                if (nHeight >= h)
                {
                    params.topMargin = (nHeight - h) / 2;
                }

                if (nWidth >= w)
                {
                    params.leftMargin = (nWidth - w) / 2;
                }

            }

            this.addContentView(mFlipView,params);
        }

    }

    @Override
    public boolean onDown(MotionEvent event) {

        // The page curl view, when present, starts following the finger.
        if(mPageCurlView!=null)
        {
            mPageCurlView.onFingerDown(event.getX(), event.getY());
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
        // Every exit path resets the touch status to TOUCH_WAIT; only chart atoms react.
        if (TouchStatus.isEnableLongPress() == false) {
            TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_WAIT);
            return;
        }

        if (m_objModelView == null) {
            TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_WAIT);
            return;
        }

        Atom atom = m_objModelView.getHitTestAtom(e);
        if (atom == null) {
            TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_WAIT);
            return;
        }

        if ( atom.isClassOf(ChartAtom.class) ) {
            ((ChartAtom)atom).onClickProc();
        }
            TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_WAIT);
    }

    /**
     * Show link action procedure.
     *
     * @param szVarName the sz var name
     */
    public void showLinkAction( String szVarName ) {
        // Only Input atoms with a link action get the link-type menu from the control bar.
        Atom atom = m_objDocument.getAtomByVarName( szVarName );
        if ( atom == null ) return;
        if ( !(atom instanceof Input)) return;

        Input input = (Input)atom;

        if ( input.isLinkAction() == false ) return;

        m_objControlBar.showLinkTypeMenu(input);
    }

    ///////////////////////////////////////////////////////////////////////////
    //

    /* (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,	float distanceY) {
        // A hidden page curl view is shown before it follows the finger.
        if(mPageCurlView!=null)
        {
            if( mPageCurlView.getVisibility() == View.INVISIBLE) {
                showFlipView();
            }
            mPageCurlView.onFingerMove(e2.getX(),e2.getY());
        }

        // In scroll-panel mode, each scroll step chooses between setOnScrollByScroll and
        // setOffScrollByScroll on the model view, based on the atom under the finger.
        if( m_objModelView.isParentScroll() == true ) {

            Atom slidingAtom = m_objModelView.getHitScrollOfAtom(e2 ,false);
            if( slidingAtom != null ) {
                boolean bcanX = false;
                // bcanX marks a mostly horizontal gesture.
                if( java.lang.Math.abs(distanceX) >=java.lang.Math.abs(distanceY)) bcanX =true;
                if ( slidingAtom instanceof ReportBrowse ) {
                    ReportBrowseofAtom control = (ReportBrowseofAtom) ((ReportBrowse) slidingAtom).getBrowseofAtom();

                    // Report and board lists that cannot scroll vertically call
                    // setOffScrollByScroll unless the gesture is horizontal; otherwise the list is
                    // registered for scrolling.
                    if( control.canScroll((int)distanceY) == false && bcanX == false ) {
                        m_objModelView.setOffScrollByScroll();
                    }
                    else {
                        // Vertical Scroll Enable
                        m_objModelView.setOnBrowseByScroll( control );
                    }
                }
                else if ( slidingAtom instanceof WebBoard )  {
                    WebBoardofAtom control = (WebBoardofAtom)slidingAtom.getAtomView();
                    if( control.getBrowseListView().canScroll((int)distanceY) == false && bcanX == false ) {
                        m_objModelView.setOffScrollByScroll();
                    }
                    else {
                        // Vertical Scroll Enable
                        m_objModelView.setOnWebBoardByScroll(control);
                    }
                }
                else if ( slidingAtom instanceof ScrollType )
                {
                    // SlidingView가 있는 경우 SlidingView 방향성에 따라서 터치 가로채기를 정한다

                    if( slidingAtom instanceof ExtensionScrollAtom ) {
                        Atom SlidingViewAtom = m_objModelView.checkisSlidingView(e2);
                        ExtensionScrollofAtom control = ((ExtensionScrollAtom) slidingAtom).getControl();

                        // Extension scrolls that can scroll call setOnScrollByScroll and stop the
                        // parent of any sliding view under the finger from intercepting its
                        // touches. Otherwise the sliding view's inner scroll decides.
                        if( control.canScroll((int) distanceX, (int) distanceY) ) {
                            // Vertical Scroll Enable
                            m_objModelView.setOnScrollByScroll();
                            if( SlidingViewAtom!=null ) {
                                if(((SlidingView)SlidingViewAtom).isHorizontalScrollOnly()) {
                                    if(((SlidingView)SlidingViewAtom).isSlidingUPDownView()) {
                                        ((SlidingViewofAtom) SlidingViewAtom.getAtomView()).getHorzScrollView().requestDisallowInterceptTouchEvent(true);
                                    }
                                    else if(((SlidingViewofAtomLR)SlidingViewAtom.getAtomView()).getHorzScrollView()!=null) {
                                        ((SlidingViewofAtomLR) SlidingViewAtom.getAtomView()).getHorzScrollView().requestDisallowInterceptTouchEvent(true);
                                    }
                                }
                                else {
                                    if(((SlidingView)SlidingViewAtom).isSlidingUPDownView()) {
                                        ((SlidingViewofAtom) SlidingViewAtom.getAtomView()).getScrollView().requestDisallowInterceptTouchEvent(true);
                                    }
                                    else if(((SlidingViewofAtomLR)SlidingViewAtom.getAtomView()).getScrollView()!=null) {
                                        ((SlidingViewofAtomLR) SlidingViewAtom.getAtomView()).getScrollView().requestDisallowInterceptTouchEvent(true);
                                    }
                                }
                            }
                        } else {
                            if( SlidingViewAtom!=null ) {
                                if(((SlidingView)SlidingViewAtom).isHorizontalScrollOnly()) {
                                    if (((SlidingView) SlidingViewAtom).isSlidingUPDownView()) {
                                        ((SlidingViewofAtom) SlidingViewAtom.getAtomView()).getHorzScrollView().requestDisallowInterceptTouchEvent(false);
                                        if (((SlidingViewofAtom) SlidingViewAtom.getAtomView()).getHorzScrollView().canScrollVertically((int) distanceY)) {
                                            m_objModelView.setOnScrollByScroll();
                                            ((SlidingViewofAtom) SlidingViewAtom.getAtomView()).getHorzScrollView().requestDisallowInterceptTouchEvent(true);
                                        } else if (((SlidingViewofAtom) SlidingViewAtom.getAtomView()).getPanelState() != SlidingUpPanelLayout.PanelState.DRAGGING) {
                                            m_objModelView.setOnScrollByScroll();
                                            ((SlidingViewofAtom) SlidingViewAtom.getAtomView()).getHorzScrollView().requestDisallowInterceptTouchEvent(false);
                                        }
                                    }else {
                                        ((SlidingViewofAtomLR) SlidingViewAtom.getAtomView()).getScrollView().requestDisallowInterceptTouchEvent(false);
                                        if (((SlidingViewofAtomLR) SlidingViewAtom.getAtomView()).getScrollView().canScrollVertically((int) distanceY)) {
                                            m_objModelView.setOnScrollByScroll();
                                            ((SlidingViewofAtomLR) SlidingViewAtom.getAtomView()).getScrollView().requestDisallowInterceptTouchEvent(false);
                                        }
                                    }
                                }
                                else {
                                    if (((SlidingView) SlidingViewAtom).isSlidingUPDownView()) {
                                        ((SlidingViewofAtom) SlidingViewAtom.getAtomView()).getScrollView().requestDisallowInterceptTouchEvent(false);
                                        if (((SlidingViewofAtom) SlidingViewAtom.getAtomView()).getScrollView().canScrollVertically((int) distanceY)) {
                                            m_objModelView.setOnScrollByScroll();
                                            ((SlidingViewofAtom) SlidingViewAtom.getAtomView()).getScrollView().requestDisallowInterceptTouchEvent(false);
                                        } else if (((SlidingViewofAtom) SlidingViewAtom.getAtomView()).getPanelState() != SlidingUpPanelLayout.PanelState.DRAGGING) {
                                            m_objModelView.setOnScrollByScroll();
                                            ((SlidingViewofAtom) SlidingViewAtom.getAtomView()).getScrollView().requestDisallowInterceptTouchEvent(false);
                                        }
                                    }else {
                                        if (((SlidingViewofAtomLR) SlidingViewAtom.getAtomView()).getScrollView() != null) {
                                            ((SlidingViewofAtomLR) SlidingViewAtom.getAtomView()).getScrollView().requestDisallowInterceptTouchEvent(false);
                                            if (((SlidingViewofAtomLR) SlidingViewAtom.getAtomView()).getScrollView().canScrollVertically((int) distanceY)) {
                                                m_objModelView.setOnScrollByScroll();
                                                ((SlidingViewofAtomLR) SlidingViewAtom.getAtomView()).getScrollView().requestDisallowInterceptTouchEvent(false);
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                m_objModelView.setOffScrollByScroll();
                            }
                        }

                    }
                    else
                    if ( slidingAtom instanceof TabView) {
                        // For tab views, sliding views call setOnScrollByScroll; other tabs do so
                        // only for a vertical gesture over a Scan atom.
                        if ( slidingAtom instanceof SlidingView ) {
                            m_objModelView.setOnScrollByScroll();

                        }
                        else {
                            Atom isExternscan = m_objModelView.getHitTestAtom(e2);


                            if ((isExternscan instanceof Scan) && java.lang.Math.abs(distanceX) < java.lang.Math.abs(distanceY)) {
                                m_objModelView.setOnScrollByScroll();
                            }

                        }
                    }
                    else if ( slidingAtom instanceof Scan ) {

                        // Scan atoms with label display type 4 or default input type 5 call
                        // setOnScrollByScroll.
                        if(slidingAtom.getAttrib()!=null&&
                                (((ScanAttrib)slidingAtom.getAttrib()).getLabelDisplayType()==4||
                                        ((ScanAttrib)slidingAtom.getAttrib()).getDefaultInputType()==5)) {
                            m_objModelView.setOnScrollByScroll();
                        }
                    } else if ( slidingAtom instanceof Input ) {
                        // Multiline inputs call setOnScrollByScroll while their view can scroll
                        // vertically. Single-line inputs and vertical sliders always call
                        // setOffScrollByScroll, and any other atom calls setOnScrollByScroll.
                        if(((InputAttrib) slidingAtom.getAttrib()).getIsMultiline()) {
                            if(slidingAtom.getAtomView().canScrollVertically((int) distanceY)) {
                                m_objModelView.setOnScrollByScroll();
                            }
                            else {
                                m_objModelView.setOffScrollByScroll();
                            }
                        }
                        else {
                            m_objModelView.setOffScrollByScroll();
                        }
                    }
                    else if ( (slidingAtom instanceof VerticalSliderAtom) || ( slidingAtom instanceof VerticalRangeSliderAtom ) ) {
                        m_objModelView.setOffScrollByScroll();
                    }
                    else {
                        m_objModelView.setOnScrollByScroll();
                    }
                }
            }
        }
        else {
            Atom hitScrollAtom = m_objModelView.getHitScrollOfAtom(e2, false);                    // 현재 interaction이 어떤 origin에 해당되는지
            if ( hitScrollAtom instanceof Scrollable ) {
                ((Scrollable) hitScrollAtom).getControl().canScroll((int)distanceY);
            }
        }

        ///////////////////////////////////////////////////////////////////////////
        // Invalidate
        //
        m_objModelView.invalidate();

        return false;
    }


	public boolean onSingleTapUp(MotionEvent e)	{
		// Map atoms handle single taps. The touch status returns to TOUCH_WAIT so that
		// onSingleTapConfirmed can open editing.
		Atom atom = m_objModelView.getHitTestAtom(e); 
		if ((atom != null) && (atom.isClassOf(MapViewAtom.class))) {
			((MapViewAtom)atom).onTapProc();
		}
				
		TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_WAIT);
		return false;
	}
	
	public boolean onDoubleTap(MotionEvent e) {		
		Atom atom = m_objModelView.getHitTestAtom(e);
		if (atom != null) {			
			if (atom.isClassOf(ChartAtom.class)) {
				((ChartAtom)atom).onDobleTapProc();
	    	} else if (atom.isClassOf(MapViewAtom.class)) {
				((MapViewAtom)atom).onDobleTapProc();
			}
		}
				
		// Leaves the status at TOUCH_DOUBLETAP, so onSingleTapConfirmed ignores taps until
		// something resets it to TOUCH_WAIT.
		TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_DOUBLETAP);
		return false;
	}
		
	public void inputDoubleTapAction(String strProperVar) {
		// For an enabled Input, a link action runs directly under TOUCH_DOUBLETAP; otherwise a
		// touch-enabled input opens the double-tap editor.
		Atom targetAt = m_objDocument.getAtomByVarName(strProperVar);
		if (targetAt != null && (targetAt instanceof Input)) {
			Input objInput = (Input) targetAt;
			if (objInput.getAttrib().isDisable() == false) {
				if (objInput.isLinkAction()) {
					TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_DOUBLETAP);
					directLinkAction(objInput);
				} else if (objInput.isTouchEnable(targetAt)) {
					m_objModelView.doubleTapInput(objInput);
				}
			}
		}
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Editing opens only while the touch status is TOUCH_WAIT.
		if( TOUCH_STATUS.TOUCH_WAIT == TouchStatus.getTouchStatus()) {
			openDualView(e);
		}
		return false;
	}
		
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Row-number labels, matched by exact class, offer add row (100) and delete row (101) and
		// remember their row and scroll variable.
		if (v.getClass() == LabelNumofAtom.class ) {
			menu.add(0, 100, 0, R.string.scroll_row_add);
			menu.add(0, 101, 0, R.string.scroll_row_delete);
			
			LabelNumofAtom atom = (LabelNumofAtom)v;
			m_nContextScrollRow = atom.getRow();
			m_strContextScrollVar = atom.getScrollVar();
		} 
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean bAdd = false;
		int nItemId = item.getItemId();
		// Other item ids are left to the system by returning false.
		if (100 == nItemId) {
			bAdd = true;
		} else if (101 == nItemId) {
			bAdd = false;
		} else {
			return false;
		}
		
		Atom scrollAtom = m_objDocument.getAtomByVarName(m_strContextScrollVar);
		// Only scrollable atoms apply the add or delete.
		if (scrollAtom != null && scrollAtom.isKindOf(Scrollable.class)) {
			if (scrollAtom instanceof ExtensionScrollAtom) {
				m_nContextScrollRow = ((ExtensionScrollAtom)scrollAtom).getSelectedRow();
			}
			((Scrollable)scrollAtom).contextMenuProc(bAdd, m_nContextScrollRow);
		}
		
		return true;
	}

	/**
	 * Looks up an Input by variable name and runs its link when it has one.
	 */
	private void directLinkAction(String strProperVar) {
		Atom targetAtom = m_objDocument.getAtomByVarName(strProperVar);
		if (targetAtom != null && (targetAtom instanceof Input)) {
			Input input = (Input) targetAtom;
			if (input.isLinkAction()) {
				directLinkAction(input);
			}
		}
	}
	
	private void directLinkAction(Input objInput) {
		String strValue = "";
		
		// Scroll rows supply the value of the touched row.
		Scrollable scrollAtom = objInput.getScrollAtom();
		if (scrollAtom != null) {
			strValue = scrollAtom.getTouchValue(objInput);
		} else {
			strValue = objInput.getValue();
		}
		
		if (StringLib.isEmpty(strValue) == false ) {
			InputAttrib attrib = (InputAttrib) objInput.getAttrib();
			int nLinkType = attrib.getLinkeType();
			directLinkAction(nLinkType, strValue);
		}
	}

	private void directLinkAction(int nLinkType, String strValue) {
		
		// Link type 1 dials the number taken from the individual info of the control bar
		if( 1 == nLinkType ) {
			String strIndividualInfo = m_objControlBar.getIndividualInfo(2);			
			if(StringLib.isEmpty(strIndividualInfo) == false) {
				m_objIntentMan.openDial(strIndividualInfo);
		    }
		}
		
		// Types 2 to 5 use the value: 2 dials it, 3 mails to it, 4 opens a map search for it and 5
		// opens it as a web address. Other types do nothing.
		if( 2 == nLinkType) {
			m_objIntentMan.openDial(strValue);
		} else if( 3 == nLinkType) {
			m_objIntentMan.openEmail(strValue,"","","","");
		} else if( 4 == nLinkType) {
			m_objIntentMan.openMapString(strValue);
		} else if(5 == nLinkType) {
			m_objIntentMan.openWebString(strValue);
        }
	}

	private void openChart(String strBrowseVar, String strActionVar) {
		// Opens ChartGLActivity with the browse and action variable names.
		Intent intent = new Intent(this, ChartGLActivity.class);
		intent.putExtra("BROWSE_VAR",strBrowseVar);
		intent.putExtra("ACTION_VAR",strActionVar);
		startActivity(intent);
	}
		    
    /**
     * Captures FrameLayout02 to an image at the project-resolved path, replacing any existing
     * file, then lets MergeMapViewBitmap overlay a map capture.
     */
    public void reportProc(String strPath, String strType) {   	
		strPath = FileLib.getRealFilepath(strPath, m_objEnvironmentInfo.getProjectName());
		for( Atom atom : m_objDocument.getAtomByOrder() ) {
			if( atom != null && atom instanceof MapViewAtom ) {
				MapViewAtom objMapAtom = (MapViewAtom) atom;
				if( objMapAtom.getAtomView() instanceof GMapV2ViewofAtom ) {
					break;
				}
			}
		}
		// Delete the existing file
		if (FileLib.isScopedStorage(this, new File(strPath))) {
			// Scoped storage needs a DocumentFile deletion; plain paths use File.delete and skip
			// directories.
			Uri fileUri = FileLib.getFileUri(this, new File(strPath), true);
			DocumentFile documentFile = DocumentFile.fromTreeUri(this, fileUri);
			if (documentFile != null && documentFile.exists() && !documentFile.isDirectory()) {
				documentFile.delete();
			}
		} else {
			File file = new File(strPath);
			if(file.exists() && file.isDirectory() != true) {
				file.delete();
			}
		}
		
		FrameLayout targetView = findViewById(R.id.FrameLayout02);
	    targetView.setDrawingCacheEnabled(true);
	    targetView.buildDrawingCache(true);
	    Bitmap bmp = null;
	    // Captures at the container's measured size.
	    bmp = Bitmap.createBitmap(targetView.getMeasuredWidth(),targetView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
	    Canvas c = new Canvas(bmp);
	    targetView.draw(c);
	    FileOutputStream capture;
						
		try {
			if (FileLib.isScopedStorage(this, new File(strPath))) {
				Uri fileUri = FileLib.getFileUri(this, new File(strPath), false);
				DocumentFile documentFile = DocumentFile.fromTreeUri(this, fileUri);
				String fileName = strPath.substring(strPath.lastIndexOf("/") + 1);
				// Walk down to the target document folder
				String findPath = strPath.substring(strPath.indexOf(documentFile.getName()) + documentFile.getName().length() + 1);
				// Walks from the tree root to the target folder by path segments. For example,
				// with root Docs and path .../Docs/a/b/shot.png it visits a and b, then creates
				// shot.png there.
				String[] arrPath = findPath.split("/");
				for (int i = 0; i < arrPath.length - 1; i++) {
					DocumentFile findFile = documentFile.findFile(arrPath[i]);
					documentFile = findFile;
				}
				// Create file to write data
				documentFile.createFile("*/*", fileName);
				DocumentFile findFile = documentFile.findFile(fileName);
				Uri scoped_uri = findFile.getUri();
				// Mode wt truncates the document before writing.
				capture = (FileOutputStream)getContentResolver().openOutputStream(scoped_uri, "wt");
			} else {
				capture = new FileOutputStream(strPath);
			}
			// The type png writes PNG, and anything else writes JPEG at quality 80; PNG ignores
			// the quality value.
			if(StringLib.isEmpty(strType) == false && strType.equals("png")){
				bmp.compress(Bitmap.CompressFormat.PNG, 80, capture);
			} else{
				bmp.compress(Bitmap.CompressFormat.JPEG, 80, capture);
			}
			targetView.setDrawingCacheEnabled(false);
			
		} catch (FileNotFoundException e) {
			Toast.makeText(this, getText(R.string.msg_mapmodelactivity_2).toString(), Toast.LENGTH_SHORT).show();
		} finally
		{
			// Runs even when the file could not be opened.
			MergeMapViewBitmap(strPath, strType);
		}
			    		    
    }
		
	/**
	 * Only the first map atom that uses the newer map view is handled.
	 */
	private void MergeMapViewBitmap(String strPath, String strType) {
		for( Atom atom : m_objDocument.getAtomByOrder() ) {
			if( atom == null || !(atom instanceof MapViewAtom)) {
				continue;
			}
			MapViewAtom objMapAtom = (MapViewAtom) atom;
			if( !(objMapAtom.getAtomView() instanceof GMapV2ViewofAtom) ) {
				continue;
			}
			GMapV2ViewofAtom objGMapViewofAtom = (GMapV2ViewofAtom) objMapAtom.getAtomView();
			// A captured map is drawn over the saved image. Without a capture, the path and type
			// are stored on the map view and a capture is requested.
			if( objGMapViewofAtom.GetCapturedMapBitmap() != null ) {
				// Scroll offsets of the panel and of any containing scroll atom are subtracted
				// from the map's scaled top; for example, top 600 scrolled by 200 draws at 400.
				int nScrollTop = 0;
				if( m_objModelView != null && m_objModelView.getParent() instanceof ScrollPanel ) {
					ScrollPanel objScrollPanel = (ScrollPanel) m_objModelView.getParent();
					nScrollTop += objScrollPanel.getScrollY();
					
				}
				
				if( objMapAtom.getScrollAtom() != null ) {
					nScrollTop += objMapAtom.getScrollAtom().getAtomView().getScrollY();						
				}
				
				Bitmap backgroundBmp = BitmapFactory.decodeFile(strPath);
				Bitmap adddBmp = objGMapViewofAtom.GetCapturedMapBitmap();
				if(backgroundBmp != null) {
					// Mutable copies are needed because a Canvas can draw only into a mutable
					// bitmap.
					backgroundBmp = backgroundBmp.copy(Bitmap.Config.ARGB_8888, true);
				}
				if(adddBmp != null) {
					adddBmp = adddBmp.copy(Bitmap.Config.ARGB_8888, true);
				}
				
			    // Draw the captured map over the saved screen image at the map atom's position
			    Canvas c = new Canvas(backgroundBmp);
			    c.drawBitmap(adddBmp, 
			    		GraphicLib.getScaleRect(objMapAtom.getRect()).left, 
			    		GraphicLib.getScaleRect(objMapAtom.getRect()).top - nScrollTop, 
			    		null);
			    
			    FileOutputStream outstr;
				try {
					outstr = new FileOutputStream(strPath);
					// Rewrites the file at the plain path; JPEG uses quality 90 here.
					if(StringLib.isEmpty(strType) == false && strType.equals("png")){
						backgroundBmp.compress(Bitmap.CompressFormat.PNG, 80, outstr);
					}else{
						backgroundBmp.compress(Bitmap.CompressFormat.JPEG, 90, outstr);
					}
					
				} catch (FileNotFoundException e) {
					Toast.makeText(this, getText(R.string.msg_mapmodelactivity_2).toString(), Toast.LENGTH_SHORT).show();
				}
			
			} else {
				objGMapViewofAtom.SetFireModelEventArgument(strPath, strType);
				objGMapViewofAtom.CaptureMapScreen();
			}
			break;
		}
	}
	
	/**
	 * Focuses the named atom through the input bar when there is one, otherwise directly on the
	 * document and the atom.
	 */
	private void focusAtomScript( String strVarName ) {
		Atom atom = m_objDocument.getAtomByVarName(strVarName);
		if( atom != null ) {
			if( m_objInputBar != null ) {
				m_objInputBar.gotoFocusAtom(atom);				
			} else {
				m_objDocument.setFocusAtom(atom);
				atom.setFocusAtom();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		m_objSensorManager.onAccuracyChanged(sensor, accuracy);

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		m_objSensorManager.onSensorChanged(event);
	}
	/**
	 * Each cause is printed again after the full trace, which already lists the causes, so nested
	 * causes appear more than once.
	 */
	private String getStackTrace(Throwable ex){
		StringWriter sw = new StringWriter(); 
		PrintWriter pw= new PrintWriter(sw);
		Throwable cause = ex;
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		String err = sw.toString();
		pw.close();
		
		return err;
	}
	
	/**
	 * Builds the page-flip view from the size of the document's first view, or from the saved
	 * e-book frame when no document is loaded, and preloads the neighbouring pages.
	 */
	private void initFlipView() {
		int width,  height;
		isFlipDrawing = false;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		if(m_objDocument != null) {
			height = m_objDocument.getFirstView().getViewAttrib().getFormHeight();
			width = m_objDocument.getFirstView().getViewAttrib().getFormWidth();
			int nWidth  = metrics.widthPixels ;
			int nHeight = metrics.heightPixels;
			// Portrait forms swap the two values, so the flip view is built with (scaled width,
			// scaled height) in portrait and (scaled height, scaled width) in landscape. For
			// example, a 720x1280 portrait form at scale 1.5 gives 1080 and 1920.
			if(m_objDocument.getFrameAttrib().isHorizontalView()) {
				Configuration orientation =  getResources().getConfiguration(); //화면방향 얻기
				int requestOri=  this.getRequestedOrientation();
			} else {
				int ntemp = height;
				height = width;
				width  = ntemp;
			}

			width = (int)( width * GraphicLib.s_fScale);
			height = (int)(height * GraphicLib.s_fScale);

			mFlipView = new PageFlipView(this, height, width);
			// Single-page books get no neighbours. The next page loads its preview bitmap through
			// getPageBitmap, and the previous page uses its preview image path.
			if(EbookInfo.s_nAllPage > 1) {
				if (EbookInfo.s_nPage < EbookInfo.s_nAllPage) {
					String nextPath = EbookInfo.s_strPagePath+StringLib.getQEBCutExtension(m_objEnvironmentInfo.getstrQPMname())+"/"+ EBookZipHelper.GetPageEntryName(EbookInfo.s_nPage+1);
					mFlipView.setNextPagePath(nextPath);
					Bitmap next_bitmap = getPageBitmap(nextPath, height, width);
					mFlipView.setNextPage(next_bitmap);
				}
				if (EbookInfo.s_nPage > 1) {
					String prevPath= EbookInfo.s_strPagePath + StringLib.getQEBCutExtension(m_objEnvironmentInfo.getstrQPMname()) + "/Previews/preview" + Integer.toString(EbookInfo.s_nPage-1) + ".jpg";
					mFlipView.setPreviousPagePath(prevPath);
					mFlipView.setPreviousPage(prevPath);
				}
			}
		} else {
			height = EbookInfo.s_DMTFrameAttrib.getFormHeight();
			width = EbookInfo.s_DMTFrameAttrib.getFormWidth();
			int nWidth  = metrics.widthPixels ;
			int nHeight = metrics.heightPixels;
			if(EbookInfo.s_DMTFrameAttrib.isHorizontalView()) {
				Configuration orientation =  getResources().getConfiguration(); //화면방향 얻기
				int requestOri=  this.getRequestedOrientation();
			} else {
				int ntemp = height;
				height = width;
				width  = ntemp;
			}

			width = (int)( width * GraphicLib.s_fScale);
			height = (int)(height * GraphicLib.s_fScale);

			mFlipView = new PageFlipView(this, height, width);
			if(EbookInfo.s_nAllPage > 1) {
				if (EbookInfo.s_nPage < EbookInfo.s_nAllPage) {
					String nextPath = EbookInfo.s_strPagePath+StringLib.getQEBCutExtension(m_objEnvironmentInfo.getstrQPMname())+"/"+ EBookZipHelper.GetPageEntryName(EbookInfo.s_nPage+1);
					mFlipView.setNextPagePath(nextPath);
					Bitmap next_bitmap = getPageBitmap(nextPath, height, width);
					mFlipView.setNextPage(next_bitmap);
				}
				if (EbookInfo.s_nPage > 1) {
					String prevPath= EbookInfo.s_strPagePath + StringLib.getQEBCutExtension(m_objEnvironmentInfo.getstrQPMname()) + "/Previews/preview" + Integer.toString(EbookInfo.s_nPage-1) + ".jpg";
					mFlipView.setPreviousPagePath(prevPath);
					mFlipView.setPreviousPage(prevPath);
				}
			}
		}
		
	}
	
	/**
	 * Loads the preview image for a .QEBP page entry. The preview number is the file name up to
	 * the first dot with its first four characters removed; for example, page12.QEBP gives
	 * preview12.jpg. Any other name, or a missing image, yields null.
	 */
	private Bitmap getPageBitmap(String path, int width, int height) {
		
		Bitmap bit_map = null;
		String qebp = "";
		String fileName = "";
		
		String[] pathTokken = path.split("/");
		if(pathTokken.length > 0){
			fileName = pathTokken[pathTokken.length-1];
			if(fileName.endsWith("QEBP")) {
				String[] qebpTokken = fileName.split("\\.");
				if(qebpTokken.length > 0 && qebpTokken[0].length() > 4){
					qebp = qebpTokken[0].substring(4);
					String strCurPageFilePath = FileLib.getProjectPath(this.m_objEnvironmentInfo.getProjectName()) +"/EBook/"+StringLib.getQEBCutExtension(m_objEnvironmentInfo.getstrQPMname())+"/Previews/preview" + qebp + ".jpg";
					bit_map = BitmapFactory.decodeFile(strCurPageFilePath);
					
				}
			}
		}
		
		return bit_map;
	}
	
	/**
	 * Lays the view out at width by height from the origin and draws it into a new RGB_565 bitmap,
	 * which has no alpha channel.
	 */
	private Bitmap layoutToBitmap(ModelView v, int width, int height) {
	    v.measure(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	    Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
	    Canvas c = new Canvas(b);   
	    v.layout(0, 0, width, height);

	    v.draw(c);
	    return b;
	}


	/**
	 * Same approach, with the bitmap sized from the layout parameters.
	 */
	private Bitmap layoutToBitmap(ModelView v, FrameLayout.LayoutParams lp, int width, int height) {
	    Bitmap b = Bitmap.createBitmap(lp.width, lp.height, Bitmap.Config.RGB_565);
	    Canvas c = new Canvas(b);   

	    v.measure(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	    v.layout(lp.leftMargin, lp.topMargin, lp.width, lp.height);

	    v.draw(c);
	    return b;
	}

    /** 모델을 Parsing하여 LightJDoc객체를 얻기
    * @param strModelPath Qpm 경로
    * @return LightJDoc 객체, 실패 시 null
    */
    public LightJDoc getLightJDoc( String strModelPath, EnvironmentInfo objEnvironmentInfo  ) {
   
    	// The reader is told that the document is meant for the flip view.
    	FileReader fileReader = new FileReader();
    	fileReader.setIsFlipView(true);
    	if( !StringLib.isEmpty(strModelPath) ) {
			try {
				return fileReader.readFile( this, new File(strModelPath), objEnvironmentInfo );
			} catch (PQSerializeException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}              		
        }
    	
    	return null;
    }
    
    /** 기존 Document내용 clear */
	public void moveMain() {
		// Releases the same objects as onDestroy, but also drops the document reference and does
		// no e-book bookkeeping.
		if(mFlipView!=null){
			mFlipView.recycleAllPage();
			mFlipView = null;
		}
		if( m_objDocument != null ) {
			LauncherApplication.getInstance().clearChildDoc();
			m_objDocument.onDestroyProc();
			m_objDocument = null;
		}
		
		if( m_objInputBar != null ) {
			m_objInputBar.onDestroyProc();			
		}
		
		if( m_objModelView != null ) {
			m_objModelView.onDestroyProc();
			m_objModelView = null;
		}

		if( m_objDMTDocument != null ){
			LauncherApplication.getInstance().clearChildDoc();
			m_objDMTDocument.onDestroyProc();
			m_objDMTDocument = null;
		}

		if( m_objReceiverManager != null )  {
			m_objReceiverManager.unregisterReceiverManager(this);
		}
				
		m_objControlBar = null;
	}
	
	public boolean isModelActivityRunnig() {
		return m_bModelActivityRunnig;
	}
	
	/**
	 * Parses the period and base values, configures and registers the motion listener, and lifts
	 * the sensor lock so that start and resume keep it registered.
	 */
	protected void enableSensorManager(final String strTime, final String strBaseX, final String strBaseY, final String strBaseZ) {
		long time = TypeX.toLong(strTime);
		float xBase = (float)TypeX.toDouble(strBaseX);
		float yBase = (float)TypeX.toDouble(strBaseY);
		float zBase = (float)TypeX.toDouble(strBaseZ);	
		m_objSensorManager.setSensorManager(time, xBase, yBase, zBase);
		m_objSensorManager.registerSensorListener(true);
		SensorStatus.setSensorUnlock();
	}

    /**
     * Step-counting mode asks for the step permission before registering the step listener.
     */
    protected void enableSensorManager(String strTime) {
        long nTime = TypeX.toLong(strTime);
        m_objSensorManager.setSensorManager(nTime);

        m_objSensorManager.openStepPermission();
        m_objSensorManager.registerStepDetectorListener(true);
        SensorStatus.setSensorUnlock();
    }

    /**
     * The lock is set first so that later starts and resumes do not register the listeners again.
     */
    protected void disableSensorManager() {
        SensorStatus.setSensorLock();
        m_objSensorManager.registerSensorListener(false);
        if (m_objSensorManager.isStepSensor())
            m_objSensorManager.registerStepDetectorListener(false);

        // Notify the running foreground service
        if (null == CScriptApp.getScriptServer("_@Service_")) return;
        // The foreground service is sent message 3 only when the service script server exists and
        // the service is running.
        if (isServiceRunning()) {
            Intent intent = new Intent(this, ForegroundService.class);
            intent.putExtra("msg", 3);
            startService(intent);
        }
    }

    /**
     * Argument 0 carries the payload for either initialisation.
     */
    public void nfcEvnetlistener(ModelEvent objEvent) {
        if (mNFCServiceManager == null) {
            mNFCServiceManager = new NFCServiceManager(this, this, m_objDocument.getProjectName());
        }

        mNfcAdapter = NfcAdapter.getDefaultAdapter(getApplicationContext());
        switch (objEvent.getEventType()) {
            case NFC_NDEFPUSH_INIT:
                mNFCServiceManager.initNfcPushMessage(objEvent.getArgument(0));
                break;
            case NFC_ANDROIDBEAM_INIT:
                mNFCServiceManager.initAndroidBeamService(objEvent.getArgument(0));
                break;
        }
    }

    public EnvironmentInfo getEnvironmentInfo() {
        return m_objEnvironmentInfo;
    }

    public void setmUploadMessage(ValueCallback<Uri> uploadMessage)
    {
        mUploadMessage = uploadMessage;
    }

    public void setUploadMessage(ValueCallback<Uri[]> uploadMessage, String webString)
    {
        uploadWebstring = webString;
        this.uploadMessage = uploadMessage;
    }

    public ValueCallback<Uri> getmUploadMessage(){return mUploadMessage;}
    public ValueCallback<Uri[]> getUploadMessage(){return uploadMessage;}

    /**
     * Resets to four zeros first, so a missing document or a negative value means no transitions.
     */
    public void getFormAnimations() {

        m_arFormAnimation = new int[] { 0, 0, 0, 0 };
        if (null == m_objDocument) return;

        long nFormAnimation = m_objDocument.getFrameAttrib().getFormAnimation();

        if (0 > nFormAnimation) {
            return;
        }

        m_arFormAnimation = getFormAnimation(nFormAnimation);
    }

    //-----------------------------------------------------------------------------------
    // Service is running
    //-----------------------------------------------------------------------------------
    public Boolean isServiceRunning() {
        // Scans the running services for ForegroundService by class name; newer platforms list
        // only the caller's own services.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service :
                manager.getRunningServices(Integer.MAX_VALUE)) {
            if (ForegroundService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /************************************************************************************
     *
     * Hide bottom navigation bar
     *
     ***********************************************************************************/
    public void setNaviVisibility(){
        // Without an info bar, all system bars are hidden: through the insets controller from API
        // level 30, and with legacy flags before that. With an info bar, only the navigation bar
        // is hidden, in sticky immersive mode, and this replaces any other flags.
        View decorView = getWindow().getDecorView();

        if (m_objDocument.getFrameAttrib().isNoUseInfoBar() && null != decorView) {

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R)
            {
                getWindow().getInsetsController().hide(WindowInsets.Type.systemBars());
            }
            else {
                decorView.setSystemUiVisibility(
                        decorView.getSystemUiVisibility()
                                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN  // hide status bar
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION    // hide nav bar
                                | View.SYSTEM_UI_FLAG_IMMERSIVE   // keep hidden although touch; show transient then
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }

        } else {
            if (null != decorView) {
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    /**
    *************************************************************************************
    * Restore the default system UI visibility
    *************************************************************************************
    */
    private void setRestoreUiVisibility() {
        // Clears the hide flags or shows the bars, then calls setNaviVisibility, which applies the
        // frame's hiding again.
        View decorView = getWindow().getDecorView();

        if (m_objDocument.getFrameAttrib().isHiddenSystemNaviagtion() && null != decorView) {
            if (m_objDocument.getFrameAttrib().isNoUseInfoBar()) {


                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    getWindow().getInsetsController().show(WindowInsets.Type.systemBars());

                } else {

                    decorView.setSystemUiVisibility(
                            decorView.getSystemUiVisibility()
                                    & ~View.SYSTEM_UI_FLAG_LOW_PROFILE
                                    & ~View.SYSTEM_UI_FLAG_FULLSCREEN
                                    & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    & ~View.SYSTEM_UI_FLAG_IMMERSIVE
                                    & ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
                setNaviVisibility();

            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                setNaviVisibility();
            }
        }
    }

    /*****************************************************************************************************
     * Get Exit Animation ID
     *****************************************************************************************************/
    private int getExitAnimation(int nDur, int nAnim) {

        // Maps a duration of 0, 1 or 2 and effect codes 2 fade, 3 zoom, 4 slide left, 5 slide
        // right, 6 push up, 7 push down and 8 rotate to an exit animation. Anything else gives 0.
        // For example, duration 1 with code 3 gives form_zoom_exit_fast.
        int nResId = 0;

        if (0 == nDur) {
            switch (nAnim) {
                case 2: nResId = R.anim.form_fade_out;
                    break;
                case 3: nResId = R.anim.form_zoom_exit;
                    break;
                case 4: nResId = R.anim.form_slide_left_out;
                    break;
                case 5: nResId = R.anim.form_slide_right_out;
                    break;
                case 6: nResId = R.anim.form_push_up_out;
                    break;
                case 7: nResId = R.anim.form_push_down_out;
                    break;
                case 8: nResId = R.anim.form_rotate_out;
                    break;
            }
        } else if (1 == nDur) {
            switch (nAnim) {
                case 2: nResId = R.anim.form_fade_out_fast;
                    break;
                case 3: nResId = R.anim.form_zoom_exit_fast;
                    break;
                case 4: nResId = R.anim.form_slide_left_out_fast;
                    break;
                case 5: nResId = R.anim.form_slide_right_out_fast;
                    break;
                case 6: nResId = R.anim.form_push_up_out_fast;
                    break;
                case 7: nResId = R.anim.form_push_down_out_fast;
                    break;
                case 8: nResId = R.anim.form_rotate_out_fast;
                    break;
            }
        } else if (2 == nDur) {
            switch (nAnim) {
                case 2: nResId = R.anim.form_fade_out_slow;
                    break;
                case 3: nResId = R.anim.form_zoom_exit_slow;
                    break;
                case 4: nResId = R.anim.form_slide_left_out_slow;
                    break;
                case 5: nResId = R.anim.form_slide_right_out_slow;
                    break;
                case 6: nResId = R.anim.form_push_up_out_slow;
                    break;
                case 7: nResId = R.anim.form_push_down_out_slow;
                    break;
                case 8: nResId = R.anim.form_rotate_out_slow;
                    break;
            }
        }

        return nResId;
    }

    /***********************************************************************************
     * GestureDetector.OnDoubleTapListener
     ***********************************************************************************/
    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        // Events inside a double tap are not consumed.
        return false;
    }

    /***********************************************************************************
     * GestureDetector.OnGestureListener
     ***********************************************************************************/
    @Override
    public void onShowPress(MotionEvent event) {}
}
