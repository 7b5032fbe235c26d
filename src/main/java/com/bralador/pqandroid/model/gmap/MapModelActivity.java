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

/**
 * 모델을 표현하는 액티비티 
 *
 */
public class MapModelActivity extends MapBaseActivity implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, SensorEventListener, OrientationManager.OrientationChangeListener {

    public ValueCallback<Uri[]> uploadMessage;
    private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;

    private ModelSensor m_objSensorManager;
    private OrientationManager orientationManager;

    private DMTDoc m_objDMTDocument = null;
    
    private LightJDoc m_objDocument;
    private GMapEventListener m_mapEventListener;
    private ModelEventListener m_modelEventListener;
    /**
     * Each touch array holds two entries, one per index 0 and 1.
     */
    private Point[] touchDown = new Point[2];
    private Point[] touchMove = new Point[2];
    private boolean[] touched = new boolean[2];
    private float m_fStartScale;
    private ModelView m_objModelView;
    private ScrollPanel m_objScrollPanel;
    private InputBarManager m_objInputBar;
    private ControlBarManager m_objControlBar;
    
    private float m_fInitFitScale = 1;
    private boolean m_bSCREEN_ORIENTATION = false;
    
    private String m_strParentDocKey;
    private String m_strModelPath;
    private String m_strRefVarInfo;
    
    private String m_strModelToolBar;
    
    private boolean m_bChildAtivity;
    private boolean m_bModalAtivity;
    
    private String m_strContextScrollVar;
    private int m_nContextScrollRow;

    private boolean m_bModelActivityRunnig = true;
    private boolean m_bIsChangeViewScale = false;

    private IntentManager m_objIntentMan;
    private EnvironmentInfo m_objEnvironmentInfo;
    private GestureDetector m_objGestureDetector;
    
    private int[] m_arFormAnimation;
    
    // DB 조작 클래스
    private SQLModel m_objSQLModel;
    
    private QRCodeManager m_objQRCodeManager;
    
    private ReceiverManager   m_objReceiverManager;

    private float mFirstTouchX, mFirstTouchY;
    private float mCurrentTouchX, mCurrentTouchY;
    private float mCurrentMoveX, mCurrentMoveY;    // X, Y축 각각 태치와 무브의 차이
    private boolean isFlipDrawing = false;  // 책넘기기가 동작하고 있는지 여부

    private ValueCallback<Uri> mUploadMessage;
    private String uploadWebstring;

    private NFCServiceManager mNFCServiceManager;
    private NfcAdapter mNfcAdapter ;

    // 처리되지 않은 예외 발생 시 로그를 남기고 엔진을 강제 종료한다.
     class UncaughtExceptionHandlerApplication implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // The full stack trace is logged before forceEngineExit, because the process may not
            // survive long enough to log it afterwards.
            Log.e("UncaughtExceptHandler", getStackTrace(ex));
            forceEngineExit();
        }
    }

    /**
     * Range used to decide whether a touch starts a page flip, together with the direction
     * constants below.
     */
    private static int FLIP_EVENT_RANGE = 50;   // 책넘기기 컨트롤
    private static int NON_FLIP = 0;            // 책넘기기 컨트롤
    private static int FLIP_NEXT = 1;           // 다음 페이지 넘기기
    private static int FLIP_PREVIOUS = 2;       // 이전 페이지 넘기기
    /**
     * The flip direction starts at NON_FLIP and is one of the three constants above.
     */
    private int mFlipDirection = NON_FLIP;      // 책넘기는 방향 컨트롤
    private PageFlipView mFlipView = null;      // 책넘기기 View
    private PageCurlView mPageCurlView = null;  // 책넘기기 View
    private boolean mIsFlipEvent = false;       // 책넘기기 이벤트 여부


    
    private boolean userClose = false;

    private boolean m_bBookIsOpenPage = false;

    private Bundle bundle;

    int max = 0;

    private final ArrayList<Toast> msjsToast = new ArrayList<>();

    // 메시지로 전달된 width, height 값으로 화면 배율을 변경한다.
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message data must carry "width" and "height" as decimal strings. A missing or
            // non-numeric value makes parseInt throw, and the scale is not changed.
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
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        ContextApplication.getInstance().setActivityContext(this);

        if(ContextApplication.getInstance().getApplicationContext() == null)
            ContextApplication.getInstance().setApplicationContext(this);

        
        // The previous default handler is saved before the replacement is installed. Both steps
        // run before super.onCreate, so a crash during the rest of setup already goes to the
        // handler that logs and exits the engine.
        mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandlerApplication());
        
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        MessageDialog.s_objModelContext = this;
        MessageDialog.s_bTextChange = false;
        GraphicLib.mapModelcontext = this;

        // 번들 정보 얻어옴
        Bundle bundle = getIntent().getExtras();
        
        if ( bundle != null )
        {
            this.bundle = bundle;
            
            // 모델(QPM) Path
            m_strModelPath   = bundle.getString("_BKMODELNAME");
            
            m_strRefVarInfo = bundle.getString("BKMODELREFVARINFO");
            // A child activity is marked by the presence of the key alone, so a key mapped to null
            // still counts as a child.
            m_bChildAtivity = bundle.containsKey("BKMODELREFVARINFO")?true:false;
            
            // 호출된 모델(QPM)이 속해 있는 부모 Document Key
            m_strParentDocKey = bundle.getString("_BKPARENTDOC");
            
            m_strModelToolBar = bundle.getString("_BKMODELTOOLBAR");
            
            // Modal is also decided by key presence only. The stored value is never read.
            m_bModalAtivity   = bundle.containsKey("_BKMODELMODAL");
            
            // "EnvInfo" must be in the extras. From here on, onCreate dereferences
            // m_objEnvironmentInfo without a null check, including when the bundle itself is null.
            m_objEnvironmentInfo = (EnvironmentInfo) bundle.getSerializable("EnvInfo");
            m_objEnvironmentInfo.setProjectName(ApplicationInfo.getProjectName());
            m_objEnvironmentInfo.setPackageName(ApplicationInfo.getPackageName());

            m_bBookIsOpenPage = bundle.getBoolean("isOpenPage");
        }

        ProgramStatus.setProgramStatus(PROGRAM_STATUS.PROGRAM_NONE);
        DataService.setModelInfo(m_strModelPath);
        HttpLib.bIsSSL = m_objEnvironmentInfo.isSSL();
        
        // The shared HTTP client is only needed when the data is not all on the local Topcomm, or
        // when several DBs are used. It is built once, but in debugging mode it is rebuilt on
        // every create so changed server settings take effect.
        if ( !m_objEnvironmentInfo.isLocalTopcomm() || m_objEnvironmentInfo.isUseMultiDB() )
        {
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
            DataService.setLocalService(new LocalDBService(LauncherApplication.getInstance().getApplicationContext(), m_objEnvironmentInfo));
        }
        

        // This only requests a collection before the model view and document are built. The
        // runtime may ignore it.
        System.gc();

        // 메세지 다이얼로그에 모델 액티비티를 설정
        MessageDialog.s_objModelContext = this;
        // Server함수 실행을 위한 State값 설정
        CFuncServer.s_Context = this;

        // 모델 View 객체생성
        m_objModelView = new ModelView(this, m_objEnvironmentInfo);

        // 북 미아 관련 코드 -----------------------
        userClose = false;
        // The first e-book opened in the process creates both static maps. Later activities take
        // the else branch and reuse them.
        if(m_objEnvironmentInfo.isEbook() && EbookInfo.ebookInfoHashMap == null)
        {
            // EBooKInfo에 서적 정보 setting
            EbookInfo.ebookInfoHashMap = new HashMap<String, EbookInfo>();
            EbookInfo.ebookKeyMap = new HashMap<>();

            String key = "";
            // For the folder form, the key is the first folder after "/EBook/". For example,
            // ".../EBook/Sample/page1.qebp" gives "Sample". The path must have a "/" after that
            // folder, or substring(0, -1) throws.
            if(m_strModelPath.toUpperCase().contains(".QEBP"))
            {
                // 신규 형태 => 서적 이름의 폴더 명 추출
                key = m_strModelPath.substring(m_strModelPath.lastIndexOf("/EBook/") + "/EBook/".length());
                key = key.substring(0, key.indexOf("/"));
            }
            else
            {
                // 기존 형태
                key = m_strModelPath.substring(m_strModelPath.lastIndexOf("/") + 1);
            }
            // The extension is cut at the last dot, so "a.b.qpm" becomes "a.b".
            if(key.contains("."))
                key = key.substring(0, key.lastIndexOf("."));

            EbookInfo ebi = new EbookInfo(EbookInfo.s_DMTFrameAttrib, EbookInfo.s_DMTDoc, EbookInfo.s_strPagePath, m_strModelPath, EbookInfo.s_nPage, EbookInfo.s_nAllPage, EbookInfo.s_nDrawingPage);
            EbookInfo.ebookInfoHashMap.put(key, ebi);
            // ebookKeyMap numbers books in opening order, 0, 1, 2 and so on, using the current
            // size as the next index.
            int eSize = EbookInfo.ebookKeyMap.size();
            EbookInfo.ebookKeyMap.put(eSize, key);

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

            // A book seen before keeps its stored info and only gets its page updated, so
            // reopening a book does not add a second entry.
            if(EbookInfo.ebookInfoHashMap.get(key) == null) {
                EbookInfo ebi = new EbookInfo(EbookInfo.s_DMTFrameAttrib, EbookInfo.s_DMTDoc, EbookInfo.s_strPagePath, m_strModelPath, EbookInfo.s_nPage, EbookInfo.s_nAllPage, EbookInfo.s_nDrawingPage);
                EbookInfo.ebookInfoHashMap.put(key, ebi);
                ebi.setP_key(key);
                int size =  EbookInfo.ebookKeyMap.size();
                EbookInfo.ebookKeyMap.put(size, key );
            }else{
                EbookInfo.ebookInfoHashMap.get(key).setP_page(EbookInfo.s_nPage);
            }
            // When the two maps disagree in size, the current key is appended again to bring the
            // count back in line. This can leave the same key under two indexes.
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
        orientationManager.setOrientationChangedListener(this);
        orientationManager.enable();

        // 센서 매니저 생성
        m_objSensorManager = new ModelSensor(this);

        // 그래픽 해상도 설정
        GraphicLib.initMetrics(this);

        // 로그인 정보가 없으면 자동 로그인 처리 한다.
        if ( m_objEnvironmentInfo != null )
        {
            if ( LauncherApplication.getInstance().getStateManager() == null )
            {
                UserInfo.setDepInfo(m_objEnvironmentInfo.getDepInfo());
                autologinAgain();
            }
        }
        
        // The model is opened before the form animations are read and the flip view is set up,
        // because both depend on the loaded document.
        openModelDirect();

        // 모델 객체 에니메이션 설정
        if ( m_arFormAnimation == null )
        {
            getFormAnimations();
        }


        // 넘기는 애니메이션 설정
        if(m_objEnvironmentInfo.isEbook() && m_arFormAnimation[1] == 0) {
            initFlipView();
        }

        if ( m_objDocument != null )
        {
            // Every display mode other than 1 switches the document to scroll mode 0.
            if ( !(m_objEnvironmentInfo.getDispalyMode() == 1) )
            {
                changeScrollMode(0);
            }
        }

        DataService.setLightJDoc(m_objDocument);
        
        ApplicationInfo.setPackageName(m_objEnvironmentInfo.getPackageName());

        ActivityManager activityManager = (ActivityManager) this
                .getSystemService(ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most one task. The code assumes the list is not empty, and
        // the result is used only for logging.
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
        // The running flag is set before super.onStart, so code reached during start already sees
        // the activity as running.
        m_bModelActivityRunnig = true;
        super.onStart();

        // 메세지 다이얼로그에 모델 액티비티를 설정
        MessageDialog.s_objModelContext = this;
        // Server함수 실행을 위한 State값 설정
        CFuncServer.s_Context = this;

        // 센서가 켜저 있을 경우 센서의 이벤트를 받는다.
        if ( SensorStatus.isSensorLock() == false )
        {
            m_objSensorManager.registerSensorListener(true);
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
        if (m_objDocument != null){
            // The document is told the activity is leaving before sensors and media stop.
            m_objDocument.isActivityChange(false);
        }
        // 센서가 켜저 있을 경우 센서의 리스너를 중지.
        m_objSensorManager.registerSensorListener(false);

        if ( m_objSensorManager.isStepSensor() )
        {
            m_objSensorManager.registerStepDetectorListener(false);
        }
        
        m_bModelActivityRunnig = false;

        if (m_objDocument != null)
        {
            m_objDocument.onPauseProc();
            m_objDocument.getAnimationManager().onPuaseProc();
        }
        
        // 적응형 광고 비활성화 처리
        if ( m_objEnvironmentInfo.isAdApp() )
        {
            stopAdButton();
        }

        //미디어 . 애니메이션 Pause
        if(!(m_objDocument.getAtomByOrder() == null)){
            for (Atom a: m_objDocument.getAtomByOrder()) {
                // Each atom has its own try, so a failure on one media atom does not stop the
                // others. A playing media is stopped; an idle one that still has a player is
                // closed.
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

        // Unlike the media loop, one try covers the whole animation list. The first exception ends
        // the loop, and the remaining sounds are not stopped.
        try {
            for (AnimationBaseCore ab : m_objDocument.getAnimationManager().getAnimationList()) {
                SoundResource sr = ab.getAnimationAttrib().getSoundResource();
                if (sr != null) {
                    // A sound is stopped only when it has a path, is prepared and is playing. An
                    // empty path means there is no player to touch.
                    if (sr.getSoundPath().isEmpty() == false && sr.isMediaPrepare()) {
                        if (sr.getM_objPlayer().isPlaying())
                            sr.toPlayStop();
                    }
                }
            }
        }catch(Exception e){
            Log.e("MapModelActivity", "Error on Stopping Resources");
        }
        // Animation resources are shut down only after the sounds they own have been stopped.
        m_objDocument.getAnimationManager().resourceShutdown();
        //북 미아-- 동영상 방지
        stopTTSAtom();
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
        if (m_objDocument != null){
            m_objDocument.isActivityChange(true);
        }
        // 시스템 네비게이션 자동 숨김
        if(m_objDocument.getFrameAttrib().isHiddenSystemNaviagtion()){
            setNaviVisibility();
        }
        
        m_bModelActivityRunnig = true;
        
        if ( m_objModelView != null && m_objDocument != null )
        {
            // The display mode shows the document only while an atom has focus.
            if(m_objDocument.getFocusAtom() !=null){
                DisplayMode.setDisplayMode(DISPLAY_MODE.DISPLAY_DOCUMENT);
            }else{
                DisplayMode.setDisplayMode(DISPLAY_MODE.DISPLAY_NONE);
            }


            // 메세지 다이얼로그에 모델 액티비티를 설정
            MessageDialog.s_objModelContext = this;
            // Server함수 실행을 위한 State값 설정
            CFuncServer.s_Context = this;
            m_objDocument.onResumeProc();
        }
        else
        {
            super.onResume();
            finish();
        }
        
        // 적응형 광고 활성화 처리
        if ( m_objEnvironmentInfo.isAdApp() )
        {
            startAdButton();
        }
        
        // 센서가 켜저 있을 경우 센서의 이벤트를 받는다.
        if ( SensorStatus.isSensorLock() == false )
        {
            m_objSensorManager.registerSensorListener(true);
            if ( m_objSensorManager.isStepSensor() )
            {
                m_objSensorManager.registerStepDetectorListener(true);
            }
        }
        // Web frames paused in onPause are resumed here, after the document has resumed.
        resumeYoutube();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if ( m_objEnvironmentInfo != null )
        {
            // The model name is the text after the last "/" of the e-book model path. For example,
            // "/x/y/Book1.qpm" gives "Book1.qpm". This path is read even when the activity is not
            // an e-book.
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
                    // Smart socket connections are closed only on stop, not on pause, so they stay
                    // open while the activity is only partly hidden.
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
     * Stops speech on every TTS atom. A null entry in the atom list is skipped.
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
     * Pauses the WebView behind each web frame atom, which stops embedded video and audio.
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

                    // WebView.onPause is called by reflection on the atom view. If the view is not
                    // a WebView, the error is printed and the loop moves on to the next atom.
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
     * The counterpart of stopYoutube. It resumes every web frame WebView the same way.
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

                    // A failure on one atom only prints its stack trace and leaves the other atoms
                    // unaffected.
                    Class.forName("android.webkit.WebView")
                            .getMethod("onResume", (Class[]) null)
                            .invoke(atom.getAtomView(), (Object[]) null);

                } catch(Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

}
