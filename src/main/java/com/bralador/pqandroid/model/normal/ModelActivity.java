/*
 * Hosts one form document (LightJDoc) on Android. onCreate reads the form path, parent key and
 * environment from the intent and prepares the shared data services. openModelDirect then loads
 * the document, sets orientation and transition animations, builds the ModelView and runs the load
 * scripts after a short delay. While the form is open, document scripts call back through the
 * ModelEventListener built in setEventListeners, which routes child-form opening, wait windows,
 * external programs and page moves to private handlers here; child forms start with request code 1
 * and their returned reference variables are written back in onActivityResult. Touch input passes
 * through dispatchTouchEvent (page-flip drags, input hit tests, two-finger zoom) before the
 * GestureDetector callbacks, and changeScrollMode moves the ModelView into or out of a ScrollPanel
 * as zoom changes, with much shared state kept in static fields of MessageDialog, GraphicLib,
 * DataService, ProgramStatus and EbookInfo.
 */
package com.bralador.pqandroid.model.normal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.EBook.EBookZipHelper;
import com.bralador.pqandroid.EBook.EbookInfo;
import com.bralador.pqandroid.EBook.pageflip.PageFlipView;
import com.bralador.pqandroid.LauncherApplication;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.LauncherDefine;
import com.bralador.pqandroid.environment.HttpClientInfo;
import com.bralador.pqandroid.login.LoginManager;
import com.bralador.pqandroid.login.notify.NotifyProc;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqandroid.model.ControlBarManager;
import com.bralador.pqandroid.model.InputBarManager;
import com.bralador.pqandroid.model.KillApplication;
import com.bralador.pqandroid.model.ModelView;
import com.bralador.pqandroid.model.QRCodeManager;
import com.bralador.pqandroid.model.ScrollPanel;
import com.bralador.pqandroid.model.WaitDialog;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqandroid.receiver.ReceiverManager;
import com.bralador.pqandroid.test.ChartGLActivity;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.environment.UserInfo;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.library.LogWriterLib;
import com.bralador.pqbos.library.UriLib;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventListener;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.model.connection.ConnectionModel;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.dialog.EngineWaitDialog;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.model.event.GMapEvent;
import com.bralador.pqbos.model.event.GMapEventListener;
import com.bralador.pqbos.model.status.DISPLAY_MODE;
import com.bralador.pqbos.model.status.DisplayMode;
import com.bralador.pqbos.model.status.PROGRAM_STATUS;
import com.bralador.pqbos.model.status.ProgramStatus;
import com.bralador.pqbos.model.status.TOUCH_STATUS;
import com.bralador.pqbos.model.status.TouchStatus;
import com.bralador.pqbos.phone.IntentManager;
import com.bralador.pqbos.script.ScriptRepository;
import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.service.LocalDBService;
import com.bralador.pqbos.sql.SQLModel;
import com.bralador.pqbos.sql.generator.QueryGeneratorFactory;
import com.bralador.pqbos.topatom.Action;
import com.bralador.pqbos.topatom.ActionAttrib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.ChartAtom;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.ExternDocumentViewer;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.InputAttrib;
import com.bralador.pqbos.topatom.ReportBrowse;
import com.bralador.pqbos.topatom.Scan;
import com.bralador.pqbos.topatom.ScanAttrib;
import com.bralador.pqbos.topatom.ScrollType;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.Signal;
import com.bralador.pqbos.topatom.TabView;
import com.bralador.pqbos.topatom.control.AlterView;
import com.bralador.pqbos.topatom.control.ExtensionScrollofAtom;
import com.bralador.pqbos.topatom.control.LabelNumofAtom;
import com.bralador.pqbos.topatom.control.ReportBrowseofAtom;
import com.bralador.pqbos.topatom.control.ScanofAtom;
import com.bralador.pqbos.topatom.control.signal.ImageViewActivity;
import com.bralador.pqbos.topatom.utils.RecycleUtils;
import com.bralador.pqbos.topebookatom.EBookSlideImage;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.MapViewAtom;
import com.bralador.pqbos.topsmartatom.SlidingView;
import com.bralador.pqbos.topsmartatom.SmartAttach;
import com.bralador.pqbos.topsmartatom.control.SlidingViewofAtom;
import com.bralador.pqbos.topsmartatom.control.SlidingViewofAtomLR;
import com.bralador.pqbos.topwebatom.WebBoard;
import com.bralador.pqbos.topwebatom.control.WebBoardofAtom;
import com.bralador.pqcore.define.DeptInfo;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.state.StateManager;
import com.bralador.pqcore.topapp.carrayx.CStringArray;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements both gesture listener interfaces so the GestureDetector created in onCreate delivers
 * fling, scroll, tap and double-tap callbacks here; dispatchTouchEvent feeds it every event not
 * consumed as a multi-touch zoom.
 */
public class ModelActivity extends BaseActivity implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

	//member variables
	private ModelView        		m_objModelView;       // view class
	/**
	 * Created by changeScrollMode the first time the form needs to scroll and kept afterwards; it
	 * is the ModelView's parent only while the view is wrapped.
	 */
	private ScrollPanel          	m_objScrollPanel;          // scroll panel
	/**
	 * Created in openModel only when the frame uses smart input; several callers check it for
	 * null, while onBackPressed and openDualView reach it only after isUseSmartInput() is true.
	 */
	private InputBarManager       m_objInputBar;           // input Bar Manager
	/**
	 * Created on the first QRCODE_ACTION event; onActivityResult asks it whether a request code
	 * belongs to it.
	 */
	private QRCodeManager       	m_objQRCodeManager;           // QR code Manager
	/**
	 * Built in openModelDirect once the document has loaded; it backs the options menu, the
	 * link-type menu and the personal-info lookup used by link type 1.
	 */
	private ControlBarManager    	m_objControlBar;          // control Bar Manager
	private IntentManager        	m_objIntentMan;           // intent manager class
	private ReceiverManager       m_objReceiverManager;          // broad cast manager
	private EnvironmentInfo       m_objEnvironmentInfo;          // environment information
	private SQLModel              m_objSQLModel;
	/**
	 * Two slots indexed by pointer id 0 and 1 holding finger positions at the start of a pinch;
	 * initTouchEvent fills both with points before any touch is handled.
	 */
	private Point                 touchDown[] = new Point[2];
	/**
	 * Latest positions of pointers 0 and 1 during a pinch, compared with touchDown to get the zoom
	 * ratio.
	 */
	private Point                 touchMove[] = new Point[2];
	/**
	 * Replaced in createModelView by GraphicLib.s_fScale as it stands after the layout step;
	 * changeScrollMode compares zoom against it to decide whether a scroll panel is needed.
	 */
	private float                 m_fInitFitScale = 1.0f;          // is to create time scale
	/**
	 * GraphicLib.s_fScale captured when fingers land; each pinch move multiplies it by the
	 * finger-distance ratio.
	 */
	private float                 m_fStartScale;          // start scale of multi touch
	/**
	 * Set true only when initFrameAttr has to request landscape from another orientation.
	 */
	private boolean               m_bSCREEN_ORIENTATION = false; // screen orientation horizontal/vertical

	/**
	 * True when the launching intent has the BKMODELREFVARINFO key, even if its value is null.
	 */
	private boolean               m_bChildAtivity;            // child activity or not
	/**
	 * True when the intent has the _BKMODELMODAL key; it selects the modal layout and turns off
	 * pinch zoom in dispatchTouchEvent.
	 */
	private boolean                 	m_bModalAtivity;            // is modal activity?
	private boolean               touched[] = new boolean[2];
	/**
	 * Set in onStart and onResume, cleared in onPause.
	 */
	private boolean               m_bModelActivityRunnig = true;     // is activity running
	/**
	 * Both listeners are built in setEventListeners and handed to the document in createModelView;
	 * scripts reach this activity only through them.
	 */
	private ModelEventListener    m_modelEventListener;
	private GMapEventListener     m_mapEventListener;

	private LightJDoc          	m_objDocument;          // document class
	private String                m_strModelPath;         // file path of document
	private String                m_strRefVarInfo;        // reference variable info
	/**
	 * Filled from _BKPARENTDOC, which openChildActivity sets to the parent's file path, and looked
	 * up in ScriptRepository by openModel.
	 */
	private String                m_strParentDocKey;    // parent document hash key
	private String                m_strModelToolBar;        // model Tool Bar

	/**
	 * Set by onCreateContextMenu from the long-pressed row label and read back by
	 * onContextItemSelected, so the two work as a pair.
	 */
	private String                m_strContextScrollVar;    // scroll view variable that is action for context menu
	private int                   m_nContextScrollRow;     // current row of scroll view that is action for context menu

	/**
	 * Four resource ids from getFormAnimation: slots 1 and 0 are the enter and exit transitions
	 * used when the form opens, slots 3 and 2 those used when it closes; a zero means no
	 * animation.
	 */
	private int[]             	m_arFormAnimation;
	private GestureDetector   	m_objGestureDetector;

	/**
	 * Horizontal drag distance in pixels from the touch-down point beyond which isFlipEvent treats
	 * the gesture as a page flip.
	 */
	private static int FLIP_EVENT_RANGE = 50;
	/**
	 * Direction codes stored in mFlipDirection and compared with PageFlipView.getFlipDirection()
	 * in doSwapPage.
	 */
	private static int NON_FLIP = 0;
	private static int FLIP_NEXT = 1;
	private static int FLIP_PREVIOUS = 2;
	private int  mFlipDirection = NON_FLIP;
	/**
	 * Touch-down point of the current gesture, used for the flip distance and as the flip view's
	 * start position.
	 */
	private float mFirstTouchX;
	private float mFirstTouchY;

	/**
	 * Drawn over the ModelView during a page flip; all flip handling in dispatchTouchEvent is
	 * skipped while it is null.
	 */
	private PageFlipView mFlipView = null;
	private float mCurrentTouchX;
	private float mCurrentTouchY;
	/**
	 * Latched true once a drag passes FLIP_EVENT_RANGE and kept until reInitFlipView clears it, so
	 * later moves of the same gesture keep going to the flip view.
	 */
	private boolean mIsFlipEvent = false;
	/**
	 * True while the flip view is showing; eBookMovePage ignores page moves during that time.
	 */
	private boolean isFlipDrawing;

	/**
	 * Sets up one form screen: reads launch extras, readies the shared HTTP and local database
	 * services, builds ModelView, IntentManager and GestureDetector, logs in again when no
	 * StateManager exists, then loads the document through openModelDirect. m_objEnvironmentInfo
	 * must arrive in the EnvInfo extra, since it is dereferenced right after the extras block.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// MessageDialog keeps its context in a static field, so each new form replaces the
		// previous one; s_bTextChange stays false until doOpenAction sets it after the load
		// scripts.
		MessageDialog.s_objModelContext = this;
		MessageDialog.s_bTextChange = false;

		Bundle data = getIntent().getExtras();

		if (data != null) {
			m_strModelPath = data.getString("_BKMODELNAME");
			m_strRefVarInfo = data.getString("BKMODELREFVARINFO");
			// Child status depends on the key being present, not on its value, so a child launched
			// with a null reference string still counts as a child.
			m_bChildAtivity = data.containsKey("BKMODELREFVARINFO");
			m_strParentDocKey = data.getString("_BKPARENTDOC");
			m_strModelToolBar = data.getString("_BKMODELTOOLBAR");
			m_bModalAtivity = data.containsKey("_BKMODELMODAL");
			m_objEnvironmentInfo = (EnvironmentInfo) data.getSerializable("EnvInfo");
		}

		// Window features must be requested before any content view is set, which happens later in
		// setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		// Each form starts with no program status; doOpenAction may later move PROGRAM_INPUT to
		// PROGRAM_INPUT_READY.
		ProgramStatus.setProgramStatus(PROGRAM_STATUS.PROGRAM_NONE);

		DataService.setModelInfo(m_strModelPath);
		// A shared HTTP client is needed for remote data or multi-database use; it is created once
		// and reused by later forms.
		if(m_objEnvironmentInfo.isLocalTopcomm() == false || m_objEnvironmentInfo.isUseMultiDB() == true)
		{
			if(HttpClientInfo.getHttpClient() == null)
				HttpClientInfo.initEnvironmentInfo(m_objEnvironmentInfo.getServerUrl(), m_objEnvironmentInfo.isEnableReport(), m_objEnvironmentInfo.getServerPort(), m_objEnvironmentInfo.getSSL(), m_objEnvironmentInfo.getTimeOut());
		}
		// The local database service is process-wide too and is created only by the first form
		// that finds it missing.
		if(DataService.getLocalService() == null)
			DataService.setLocalService(new LocalDBService(LauncherApplication.getInstance().getApplicationContext() , m_objEnvironmentInfo));
		System.gc();

		MessageDialog.s_objModelContext = this;
		m_objModelView = new ModelView(this, m_objEnvironmentInfo);

		m_objIntentMan = new IntentManager(this);
		m_objGestureDetector = new GestureDetector(this);

		GraphicLib.initMetrics(this);
		// With no StateManager the session is gone, so the department info is restored and an
		// automatic login runs before the document is opened.
		if( LauncherApplication.getInstance().getStateManager() == null){
			UserInfo.setDepInfo(m_objEnvironmentInfo.getDepInfo());
			autologinAgain();
		}

		openModelDirect();
		// Called with scale zero so only the form size matters: the ModelView is wrapped in a
		// ScrollPanel only when the scaled form is taller than the display. Skipped when vertical
		// scrolling is banned or loading failed.
		if (m_objDocument != null && m_objDocument.getFrameAttrib().isVScrollBan() == false)
			changeScrollMode(0f);

		// Publishes the document to DataService even when loading failed and it is null.
		DataService.setLightJDoc(m_objDocument);
	}
	@Override
	protected void onStart() {
		m_bModelActivityRunnig = true;

		super.onStart();
	}

	/**
	 * Lets the document pause its own work before the activity pauses.
	 */
	protected void onPause() {
		m_bModelActivityRunnig = false;

		if (m_objDocument != null){
			m_objDocument.onPauseProc();
		}

		super.onPause();
	}

	/**
	 * When onCreate produced no view or document, the activity closes itself here. Otherwise the
	 * display mode is recomputed from whether any atom has focus, the static dialog context is
	 * taken back from whichever form was in front, and the document resumes.
	 */
	protected void onResume() {
		m_bModelActivityRunnig = true;

		if(m_objModelView == null || m_objDocument == null){
			// super.onResume must still be called before finishing, as Android requires of every
			// onResume.
			super.onResume();

			finish();
		}
		else {
			if (m_objDocument.getFocusAtom() != null) // when atom was created
				DisplayMode.setDisplayMode(DISPLAY_MODE.DISPLAY_DOCUMENT);
			else
				DisplayMode.setDisplayMode(DISPLAY_MODE.DISPLAY_NONE);


			super.onResume();

			MessageDialog.s_objModelContext = this;

			m_objDocument.onResumeProc();
		}
	}


	protected void onStop() {
		super.onStop();
	}

	// get ModelView
	public ModelView getModelView() {
		return m_objModelView;
	}

	// get LightJDoc
	public LightJDoc getDocument() {
		return m_objDocument;
	}

	// get ControlBarManager
	public ControlBarManager getControlBarManager() {
		return m_objControlBar;
	}

	// is child activity?
	public boolean isChildAtivity() {
		return m_bChildAtivity;
	}

	// delete directory
	private void deleteDir(File dir)
	{
		// Deletes depth-first: a directory's children go before the directory itself, because
		// File.delete fails on a non-empty directory.
		if(dir.isDirectory())
		{
			File[] files = dir.listFiles();
			for(File f : files)
				deleteDir(f);
		}
		dir.delete();
	}

	// open model directly.
	protected void openModelDirect() {
		// Loads the document from the application, then does all setup that needs it: control bar,
		// receivers, orientation and window flags, transition animations and the view build in
		// openModel. A successful open returns early; every failure path ends in finish().
		try
		{
			// clearChildDoc runs only when getMyDoc did not throw.
			m_objDocument = LauncherApplication.getInstance().getMyDoc(m_strModelPath, m_objEnvironmentInfo);
			LauncherApplication.getInstance().clearChildDoc();
		}
		catch(PQSerializeException pe)
		{
		}catch(FileNotFoundException fe){
			// the project files are missing: remove the project and restart the launcher
			File projectDir = FileLib.getProjectDir(m_objEnvironmentInfo.getProjectName());
			// Reached only for FileNotFoundException: the project directory is deleted and the
			// launcher's StartActivity is started. A serialization error leaves the document null
			// instead, which ends in the failure toast and finish below.
			if(projectDir.exists()){
				deleteDir(projectDir);
				String strPackageName = m_objEnvironmentInfo.getPackageName();
				// The launcher package is the project's package name with the root prefix added
				// when missing, and the target activity is that package followed by
				// .StartActivity.
				if(strPackageName.startsWith(LauncherDefine.APP_ROOT_PACKAGE_NAME) == false)
					strPackageName =  LauncherDefine.APP_ROOT_PACKAGE_NAME + strPackageName;
				ComponentName component = new ComponentName(strPackageName, strPackageName + ".StartActivity");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setComponent(component);

				try {
					startActivity(intent);
					showToast("런처를 재실행합니다.");
					KillApplication.requestKillLauncher(this);
					// Returns without finish(), leaving shutdown to
					// KillApplication.requestKillLauncher.
					return;
				}catch (ActivityNotFoundException e) 	{
					e.printStackTrace();
					Log.e("app intent fail", strPackageName);
				}
			}
		}
		// If the launcher could not be started, control falls through to here with a null document
		// and shows the failure toast.
		if( m_objDocument != null ){
			m_objControlBar = new ControlBarManager(this, m_objIntentMan, m_objModelView, m_objDocument);
			m_objReceiverManager = new ReceiverManager(this, m_objDocument);

			initFrameAttr();

			long lFormAnimation = m_objDocument.getFrameAttrib().getFormAnimation();

			// Defaults to four zeros so a negative animation code gives no transitions; a code of
			// zero also decodes to zeros.
			m_arFormAnimation = new int[] {0,0,0,0};

			if( 0 <= lFormAnimation ){
				m_arFormAnimation = getFormAnimation(lFormAnimation);
			}

			// Enter animation is slot 1 and exit is slot 0; the closing paths use slots 3 and 2.
			overridePendingTransition(m_arFormAnimation[1], m_arFormAnimation[0]);

			m_objDocument.setFilePath(m_strModelPath);
			m_objDocument.setModalAtivity(m_bModalAtivity);

			// Only a successful openModel returns early; every other path reaches finish().
			if (openModel()) {
				createDisplayModeStatus();
				initTouchEvent();

				return;
			}
		}
		else{
			this.showToast(this.getText(R.string.msg_modelactivity_1).toString());
		}

		finish();
	}

	/**
	 * Moves the ModelView between direct placement in FrameLayout02 and a ScrollPanel. It unwraps
	 * when zoom is at or below the fit scale and the scaled form height fits the display, and
	 * wraps when zoom is above fit or the form is too tall. Example: form height 800, s_fScale 1.5
	 * and display height 1000 give 1200 > 1000, so the view is wrapped. Measuring errors are
	 * printed and leave both heights at 0, which counts as fitting.
	 */
	private void changeScrollMode(float fScale){
		FrameLayout flModel = (FrameLayout)findViewById(R.id.FrameLayout02);
		int nHeight = 0, nTopHeight = 0;

		try {
			nHeight = m_objModelView.getDisplayViewRect().height();
			nTopHeight = m_objDocument.getFrameAttrib().getFormHeight();
			// In a horizontal frame the form width is compared with the display height instead of
			// the form height.
			if( m_objDocument.getFrameAttrib().isHorizontalView() == true )
				nTopHeight = m_objDocument.getFrameAttrib().getFormWidth();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}

		if( m_objModelView.isParentScroll() ) {
			if ( fScale <= m_fInitFitScale && nTopHeight * GraphicLib.s_fScale <= nHeight) {
				m_objScrollPanel.removeMainLayout(m_objModelView);
				flModel.removeView(m_objScrollPanel);
				flModel.addView(m_objModelView);

				// setParentScroll records whether the view now has a scrolling parent;
				// isParentScroll then drives both this method and onScroll.
				m_objModelView.setParentScroll(null, false);
			}
		}
		else{
			if ( m_fInitFitScale < fScale || nTopHeight * GraphicLib.s_fScale > nHeight){
				if(m_objScrollPanel == null)
					m_objScrollPanel = new ScrollPanel(LauncherApplication.getInstance().getApplicationContext());
				flModel.removeView(m_objModelView);
				m_objScrollPanel.addMainLayout(m_objModelView);
				flModel.addView(m_objScrollPanel);

				m_objModelView.setParentScroll(m_objScrollPanel, true);
			}
		}
	}

	/**
	 * Smart-input forms use InputBarManager instead, so the base display mode status is created
	 * only for the others.
	 */
	@Override
	protected void createDisplayModeStatus() {
		if(this.m_objDocument.getFrameAttrib().isUseSmartInput() == false){
			super.createDisplayModeStatus();
		}
	}

	/**
	 * PROGRESS_ON and PROGRESS_OFF use this to take the wait window out of script control: showing
	 * first and then clearing s_WaitDialogOn makes later showWaitWindow calls, such as WAIT_ON and
	 * WAIT_OFF, do nothing until PROGRESS_OFF sets the flag back and hides the window. Reversing
	 * either order would leave the window unable to open or to close.
	 */
	protected void setWaitWindowUserControl(boolean bWait) {
		if(bWait) {
			showWaitWindow(bWait);
			MessageDialog.s_WaitDialogOn = false;
		} else {
			MessageDialog.s_WaitDialogOn = true;
			showWaitWindow(bWait);
		}
	}

	/**
	 * The wait dialog currently shown, or null.
	 */
	private WaitDialog m_waitDialog;

	/**
	 * Does nothing while s_WaitDialogOn is false. Hiding closes the dialog on the UI thread
	 * through a local copy of the reference, because the field is set to null before the runnable
	 * runs.
	 */
	protected void showWaitWindow(boolean bShow) {
		if (MessageDialog.s_WaitDialogOn) {
			if(bShow) {
				m_waitDialog = new WaitDialog(this);
				m_waitDialog.start();
			}
			else {
				if (m_waitDialog != null) {
					final WaitDialog waitDialog = m_waitDialog;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Any error from closing is ignored.
							try{waitDialog.close();}catch(Exception e){}
						}
					});
					m_waitDialog=null;
				}
			}
		}
	}

	/**
	 * Applies the frame's orientation and window flags: landscape or portrait is requested only
	 * when it differs from the current request, and full-screen and hidden-navigation flags are
	 * set only when the frame asks for them.
	 */
	private void initFrameAttr()
	{
		int nCurrScreenOreintation = this.getRequestedOrientation();

		m_bSCREEN_ORIENTATION = false;
		if(m_objDocument.getFrameAttrib().isHorizontalView()) {
			if (nCurrScreenOreintation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				this.destroyProgressDialog();

				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

				m_bSCREEN_ORIENTATION = true;
			}
		}
		else {
			// Portrait forms clear the static horizontal flag in MessageDialog; the landscape
			// branch leaves it unchanged.
			MessageDialog.s_bHorizontalView = false;
			if (nCurrScreenOreintation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		if(m_objDocument.getFrameAttrib().isNoUseInfoBar())
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if(m_objDocument.getFrameAttrib().isHiddenSystemNaviagtion()){
			// Hides the navigation bar and lays content out behind it; with these flags and no
			// immersive flag the bar reappears on the next user touch.
			this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}


	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	// Open model.
	protected boolean openModel() {
		// Registers the view with the application, builds the atoms, sets the content view, links
		// incoming reference data and the parent document, and schedules doOpenAction; if building
		// fails it calls NotifyProc.doCancel and returns false.
		boolean bRet = false;

		if(m_objDocument != null)
		{
			LauncherApplication.getInstance().setModelView(m_objModelView);

			// create window atoms
			if (createModelView(m_strModelPath, m_objModelView)) {
				// The content view can only be set once createModelView has built the atoms into
				// m_objModelView.
				setContentView();

				// set connection model information
				if (!StringLib.isEmpty(m_strRefVarInfo)) {
					ConnectionModel connModel = new ConnectionModel();
					connModel.setSendDataInfo(m_strRefVarInfo, m_objDocument);
				}

				// The document is registered so that child forms can find it as their parent.
				ScriptRepository.put(m_objDocument);

				if (!StringLib.isEmpty(m_strParentDocKey)) {
					LightJDoc objParentDoc = ScriptRepository.get(m_strParentDocKey);
					if (objParentDoc != null) {
						m_objDocument.setParentDoc(objParentDoc);
					}
				}

				if (isUseSmartInput()) {
					m_objInputBar = new InputBarManager(this, m_objModelView, m_objDocument);
					m_objInputBar.createInputMethodBar();
				}

				// run the open action after a short delay
				new Handler().postDelayed(new Runnable() {
					// new Handler() binds to the calling thread's looper, so doOpenAction runs on
					// this thread 150 ms later, after onCreate has returned and the content view
					// is in place.
					public void run() {
						doOpenAction();
					}
				},150);
				bRet = true;
			} else
				NotifyProc.doCancel();
		}

		return bRet;
	}

	/**
	 * Runs the form's opening scripts: inquiry actions are loaded with the reference data, the
	 * load event fires, and the set-parent event fires only for forms opened with reference data.
	 * Then the wait window is hidden, a pending input status becomes input-ready, and text-change
	 * handling is switched on.
	 */
	protected void doOpenAction() {
		m_objDocument.getActionManager().loadInquiryAction(m_strRefVarInfo);

		m_objDocument.executeScriptAction(-1, EVS_TYPE.EVS_F_LOAD, null, true);

		if(!StringLib.isEmpty(m_strRefVarInfo))
			m_objDocument.executeScriptAction(-1, EVS_TYPE.EVS_F_SET_PARENT, null, true);

		showWaitWindow(false);

		if(PROGRAM_STATUS.PROGRAM_INPUT == ProgramStatus.getProgramStatus()) {
			ProgramStatus.setProgramStatus(PROGRAM_STATUS.PROGRAM_INPUT_READY);
		}
		MessageDialog.s_bTextChange = true;
	}

	/**
	 * Modal forms get the modal layout with a title and, unless the frame is transparent, a
	 * half-transparent black backdrop (alpha 0x80 of 0xFF); normal forms get a white background.
	 * Either way the ModelView goes into FrameLayout02, which changeScrollMode later rearranges.
	 */
	private void setContentView() {
		FrameLayout flMain = null;
		if(m_bModalAtivity) {
			setContentView(R.layout.modalview_activity);

			setTitleCaption();

			flMain = (FrameLayout)findViewById(R.id.FrameLayoutMain);
			if(!m_objDocument.getFrameAttrib().isTransparent())
				flMain.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
		}
		else {
			setContentView(R.layout.model_activity);

			flMain = (FrameLayout)findViewById(R.id.FrameLayoutMain);
			flMain.setBackgroundColor(Color.WHITE);
		}

		FrameLayout flModel = (FrameLayout)findViewById(R.id.FrameLayout02);
		flModel.addView(m_objModelView);

		if ((m_objEnvironmentInfo.getTad() || m_objDocument.getT_AD())) {
			if (GraphicLib.s_bisBar) {
				RelativeLayout tadLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutTAD);
				ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(GraphicLib.s_nTadWidth, GraphicLib.s_nTadHeight);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
				layoutParams.setMargins(GraphicLib.s_nTadLeft, GraphicLib.s_nTadTop, 0, 0);
			} else {
				showFullBanner();
			}
		}

		// The static SSL flag is rewritten by each form, so it is true only when both the frame
		// and the environment ask for SSL.
		if (m_objDocument.getFrameAttrib().isSSL() && m_objEnvironmentInfo.isSSL())
			DataService.s_bSSL = true;
		else
			DataService.s_bSSL = false;
	}

	// set title caption
	private void setTitleCaption() {
		String sCaption = m_objDocument.getFrameAttrib().getTitle();
		TextView txtCaption = (TextView)findViewById(R.id.TextViewTitle);
		txtCaption.setText(sCaption);
	}

	// Create atoms for model.
	protected boolean createModelView(String strFileName, ModelView objModelView) {
		// Order matters: the document gets its context and event listeners before the view is
		// initialised from it, and the SQL model and script come before createWindowAtoms builds
		// the atoms. m_fInitFitScale is read right after setInitLayout so it reflects the form's
		// layout scale.
		boolean bRet = false;
		if(m_objDocument != null) {
			m_objDocument.setContext(LauncherApplication.getInstance().getApplicationContext() , this);
			setEventListeners();
			m_objDocument.setEventListeners(m_modelEventListener, m_mapEventListener);

			objModelView.initLightJDoc(m_objDocument);
			objModelView.setInitLayout(this);

			m_fInitFitScale = GraphicLib.s_fScale;

			m_objDocument.initExtraInfomation();

			StateManager sateManager = LauncherApplication.getInstance().getStateManager();

			// Without a StateManager no SQL model is built, so inquiry actions are not set up and
			// m_objSQLModel stays null.
			if(sateManager != null) {
				m_objSQLModel = new SQLModel(sateManager, m_objEnvironmentInfo);
				m_objDocument.initInquiryAction(m_objSQLModel);
			}

			m_objDocument.initScript();

			if (!isUseSmartInput()) {
				GraphicLib.s_fScaleEditable = 3.0f;
			}

			objModelView.createWindowAtoms(LauncherApplication.getInstance().getApplicationContext(), false);
			objModelView.setFirstFocusAtom();

			// Display mode depends on whether setFirstFocusAtom found an atom to focus.
			if (m_objDocument.getFocusAtom() != null) // when atom was created
				DisplayMode.setDisplayMode(DISPLAY_MODE.DISPLAY_DOCUMENT);
			else {
				DisplayMode.setDisplayMode(DISPLAY_MODE.DISPLAY_NONE);
			}

			bRet = true;
		}

		return bRet;
	}

	/**
	 * Needs a loaded document, since it reads the frame attributes directly.
	 */
	public boolean isUseSmartInput()
	{
		return m_objDocument.getFrameAttrib().isUseSmartInput();
	}

	/**
	 * Builds the two listeners the document uses to call back into this activity. Model events
	 * carry string arguments numbered from 1 and, for some types, one object argument; each event
	 * type maps to one handler here and unknown types are ignored.
	 */
	protected void setEventListeners() {
		m_modelEventListener = new ModelEventListener() {
			@Override
			public void modelEventOccured(ModelEvent event) {
				ModelEventType eventType = event.getEventType();

				switch (eventType) {
				case MODEL_OPEN:

					openChildModel(event.getArgument(1), event.getArgument(2), event.getArgument(3));

					break;
				case FORM_CLOSE:

					closeModelView(event.getArgument(1));

					break;
				case PROGRESS_ON:
					setWaitWindowUserControl(true);
					break;

				case PROGRESS_OFF:
					setWaitWindowUserControl(false);
					break;

				case WAIT_ON:
					showWaitWindow(true);
					break;

				case WAIT_OFF:
					showWaitWindow(false);
					break;

				case INVALIDATE_RECT:
					m_objModelView.invalidate();
					break;

				case OPEN_CHART:
					openChart(event.getArgument(1), event.getArgument(2));

					break;

				case CAPTURE_SCREEN:
					reportProc(event.getArgument(1), event.getArgument(2));

					break;

				case FOCUS_ATOM:
					focusAtomScript(event.getArgument(1));

					break;

				case LINK_ACTION:
					directLinkAction(event.getArgument(1));

					break;

				case MENU_LINK_ACTION:
					showLinkAction(event.getArgument(1));

					break;

				case QRCODE_ACTION:
					if (m_objQRCodeManager == null) {
						m_objQRCodeManager = new QRCodeManager(ModelActivity.this, m_objDocument);
					}

					m_objQRCodeManager.showQRCodeAction(event.getArgument(1), event.getArgument(2));

					break;

				case MODELVIEW_INVALIDATE:
					m_objModelView.invalidate();

					break;

				case PROGRAM_EXECUTE:
					CStringArray arFormParam = null;
					// Only an object whose class is exactly CStringArray is passed on; anything
					// else, a subclass included, sends no parameters.
					Object objParam = event.getObjectArg();

					if (objParam != null && objParam.getClass() == CStringArray.class) {
						arFormParam = (CStringArray) objParam;
					}

					doProgramExecute(event.getArgument(1), event.getArgument(2), arFormParam);

					break;

				case LOGIN_AGAIN:
					loginAgain();

					break;

				case OPEN_STORE:
					doOpenStore(event.getArgument(1), event.getArgument(2), event.getArgument(3));

					break;

				case INPUT_DOUBLETAP_ACTION:
					inputDoubleTapAction(event.getArgument(1));

					break;
				case JSCRIPT_ACTION:
					doJscript(event.getArgument(1), event.getArgument(2), event.getArgument(3));
					break;
					
				case ENGINE_EXECUTE:
					// The object argument, if any, is passed on in its string form as card
					// reference data.
					Object objCardParam = event.getObjectArg();
					String strCardRef = null;
					
					if (objCardParam != null) {
						strCardRef = objCardParam.toString();
				    }

					doEngineExecute(event.getArgument(1), event.getArgument(2), strCardRef);
					
					break;

				case ENGINE_EXIT:
					forceEngineExit();
					break;

				case GPS_EXECUTE:

					showGPSOption();

					break;

				case CHANGE_SERVER:
					changeServer(event.getArgument(1), event.getArgument(2), event.getArgument(3));

					break;
				case MOVE_PAGE:
					eBookMovePage(event.getArgument(1));
					break;
				default:
					break;
				}
			}
		};

		// Dispatches on the event's message text and ignores unmatched messages; the
		// single-location form passes zeros for the second coordinates.
		m_mapEventListener = new GMapEventListener() {
			@Override
			public void mapEventOccured(GMapEvent event) {
				String strType = event.getMessage();

				if (strType.equals("open location")) {
					m_objIntentMan.openMap(event.getSource(), event.getAddress(), event.get2Address(), event.getLatitude(), event.getLongitude(), 0, 0);
					}
					else if(strType.equals("open distanceTo")) {
					m_objIntentMan.openMap(event.getSource(), event.getAddress(), event.get2Address(), event.getLatitude(), event.getLongitude(), event.get2Latitude(), event.get2Longitude() );
					}
				else if (strType.equals("open location addr")) {
					m_objIntentMan.openMapAddr(event.getSource(), event.getAddress(), event.get2Address());
				}
			}
		};
	}
	
	/**
	 * Accepts "pre", "nex" or a page number and opens the target page only when it lies within
	 * 1..s_nAllPage and differs from the current one. Example with page 3 of 10: "nex" opens 4,
	 * "7" opens 7, and "3" or "11" does nothing. Ignored while a flip is drawing.
	 */
	private void eBookMovePage(String strPage){
		if (isFlipDrawing) return;
		int page = TypeX.toInt(strPage);
		
		if (strPage.equals("pre")) {
			if(EbookInfo.s_nPage > 1)
				openPageFromEbook(EbookInfo.s_nPage - 1);
		} else if (strPage.equals("nex")) {
			if(EbookInfo.s_nPage < EbookInfo.s_nAllPage)
				openPageFromEbook(EbookInfo.s_nPage + 1);
		} else {
			if(page > 0 && page < EbookInfo.s_nAllPage + 1) {
				if(page != EbookInfo.s_nPage)
					openPageFromEbook(page);
			}
		}
	}
	
	/**
	 * Only the SCAN action is handled: it opens ImageViewActivity in select and delete mode for
	 * the given scan variable, sized to the ModelView, with request code 31; any other action name
	 * does nothing.
	 */
	private void doJscript(String strActioname, String strVarname, String strType){
		if(strActioname.equals("SCAN")){
			Intent intent = new Intent(this, ImageViewActivity.class);
			intent.putExtra("FILE_SAVE_MODE", false);
			intent.putExtra("SELECT_MODE", true);
			intent.putExtra("DELETE_MODE", true);
			intent.putExtra("SCAN_VAR", strVarname);
			intent.putExtra("SCAN_WIDTH", m_objModelView.getWidth());
			intent.putExtra("SCAN_HEIGHT", m_objModelView.getHeight());
			intent.putExtra("OPEN_TYPE", TypeX.toInt(strType));
			intent.putExtra("READ_TYPE", false);
			this.startActivityForResult(intent, 31);
		}
	}

	/**
	 * Stores the store URL and license in the shared EnvironmentInfo before opening
	 * MenuFileActivity, which receives that object as EnvInfo.
	 */
	private void doOpenStore(String strStoreUrl, String strStoreLicense, String strProductID) {
		m_objEnvironmentInfo.setAppMarket(strStoreUrl);
		m_objEnvironmentInfo.setMarketLicense(strStoreLicense);

		Intent intent = new Intent(this, MenuFileActivity.class);
		intent.putExtra("EnvInfo", m_objEnvironmentInfo);
		intent.putExtra("product_id",  strProductID);
		this.startActivity(intent);
	}

	// close action
	private void closeModelView(String strRefVar) {
		// Close flow: the close script can veto by returning -1; otherwise the after-close script
		// runs, the result intent carries outgoing reference data and any parent save query, the
		// form finishes with its close animation, and the parent document gets a child-end event
		// carrying this form's title. A null document stops here.
		if(m_objDocument == null)
			return;

		if (-1 != m_objDocument.executeScriptAction(-1, EVS_TYPE.EVS_F_CLOSE, null, true)) {
			m_objDocument.executeScriptAfterAction(-1, EVS_TYPE.EVS_F_CLOSE, null);

			Intent intent = new Intent();

			// When makeSendDataString returns null, the reference extra is left out of the result.
			if(!StringLib.isEmpty(strRefVar)) {
				ConnectionModel connModel = new ConnectionModel();
				String strSendData = connModel.makeSendDataString(strRefVar, m_objDocument);
				if (strSendData != null) {
					intent.putExtra("BKMODELREFVARINFO", strSendData);
				}
			}

			String strQueryParent = m_objDocument.getActionManager().getParentSaveQuery();

			if (strQueryParent != null) {
				intent.putExtra("ParentSaveQuery", strQueryParent);
			}

			setResult(Activity.RESULT_OK, intent);

			// overridePendingTransition has to follow finish() directly to apply to this close;
			// finish() only schedules the close, so the parent notification below still runs.
			finish();

			if(m_arFormAnimation != null)
				overridePendingTransition(m_arFormAnimation[3], m_arFormAnimation[2]);

			// notify the parent document that this child form was closed
			if(m_objDocument.getParentDoc() != null){
				String[]  objParameters = new String[1];
				objParameters[0] = m_objDocument.getFrameAttrib().getTitle();
				if (-1 != ((LightJDoc) m_objDocument.getParentDoc()).executeScriptAction(-1, EVS_TYPE.EVS_F_CHILD_END, objParameters, true))
					((LightJDoc) m_objDocument.getParentDoc()).executeScriptAfterAction(-1, EVS_TYPE.EVS_F_CHILD_END, objParameters);
			}
		}
	}

	// When the model program is terminated
	@Override
	protected void onDestroy() {
		// Tears down in order: document first, then input bar, view and broadcast receivers, then
		// flushes the log and unbinds drawables under FrameLayoutMain before calling super.
		if (  m_objDocument != null ){
			LauncherApplication.getInstance().clearChildDoc();
			m_objDocument.onDestroyProc();
			m_objDocument = null;
		}

		if( m_objInputBar != null){
			m_objInputBar.onDestroyProc();
		}

		if( m_objModelView != null ){
			m_objModelView.onDestroyProc();
			m_objModelView = null;
		}

		if( m_objReceiverManager != null){
			m_objReceiverManager.unregisterReceiverManager(this);
		}

		m_objControlBar = null;

		LogWriterLib.flush();

		RecycleUtils.unbindDrawables(findViewById(R.id.FrameLayoutMain));
		System.gc();

		super.onDestroy();
	}

	/**
	 * Skips when a session dialog is already up, so repeated LOGIN_AGAIN events don't stack
	 * logins.
	 */
	private void loginAgain() {
		if (MessageDialog.s_bSessionDialogOn == false) {
			LoginManager logManager = new LoginManager(this,m_objEnvironmentInfo);
			logManager.executeSessionLogin();
			logManager.showMessageDialog();
		}
	}

	/**
	 * Runs a session login with the current EnvironmentInfo and reports whether it switched
	 * servers, as read from isServerChanged afterwards.
	 */
	private boolean loginChange() {
		LoginManager logMgr = new LoginManager(this,m_objEnvironmentInfo);
		logMgr.executeSessionLogin();

		return m_objEnvironmentInfo.isServerChanged();
	}

	private void autologinAgain() {
		LoginManager logManager = new LoginManager(this,m_objEnvironmentInfo);
		logManager.executeAutologinAgain();
	}

	/**
	 * Puts the new credentials into EnvironmentInfo and the department code into the first
	 * department entry, logs in again, and on success rebuilds the SQL model's query generator
	 * from the current StateManager; the outcome is recorded with setChangeSuccess.
	 */
	private void changeServer(String strId, String strPass, String strDeptCd) {
		m_objEnvironmentInfo.setUserId(strId);
		m_objEnvironmentInfo.setUserPwd(strPass);

		ArrayList<DeptInfo> arDeptInfos = UserInfo.getDepInfoArray();

		if(arDeptInfos.size() > 0){
			arDeptInfos.get(0).setDeptCode(strDeptCd);
		}

		if (loginChange()) {
			m_objSQLModel.setQueryGeneratorState(QueryGeneratorFactory.createQueryGeneratorState(LauncherApplication.getInstance().getStateManager(), SQLModel.s_bUseMultiDB));
			m_objEnvironmentInfo.setChangeSuccess(true);
		}
		else
			m_objEnvironmentInfo.setChangeSuccess(false);
	}

	/**
	 * Opens MenuFileActivity as an executor for the project named by strPackage, with request code
	 * 23 so its result goes through the SSL_INFO and MBIZ_RESULT branch of onActivityResult. Card
	 * reference data, when given, is serialised from this document.
	 */
	private void doEngineExecute(String strPackage, String strActivity, String strCardRef) {
		Intent intent = new Intent(getApplicationContext(),MenuFileActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("BKOPENEXECUTOR", true);
		bundle.putString("BKPROJECTNAME", strPackage);
		
		if(!StringLib.isEmpty(strCardRef)){
			bundle.putString("BKMODELVARIABLE", new ConnectionModel().makeSendDataString(strCardRef, m_objDocument));
		}
		
		intent.putExtras(bundle);
		
		try {
			startActivityForResult(intent, 23);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, getString(R.string.msg_mapmodelactivity_1), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}	
	
	/**
	 * Opens the system location settings; nothing is read back.
	 */
	private void showGPSOption() {
		Intent gpsOptionsIntent = new Intent(
				android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);

		startActivity(gpsOptionsIntent);
	}

	private void doProgramExecute(String strPackage, String strActivity, CStringArray arActionParams) {
		ComponentName component = new ComponentName(strPackage, strPackage + "." + strActivity);
		Intent intent = new Intent(Intent.ACTION_VIEW);

		intent.setComponent(component);

		String arMbizData[] = null;
		
		if (arActionParams != null) {
			arMbizData = new String[arActionParams.size()];
			
			for (int nLoopIndex = 0; nLoopIndex < arActionParams.size(); nLoopIndex++) {
				String strParam = ((String)arActionParams.get(nLoopIndex));
				
				if( -1 < strParam.indexOf("@PATH:")){
					if(!StringLib.isEmpty(strParam)){
						strParam = StringLib.removePQPath(strParam);
						strParam = StringLib.getPathString(strParam);
					}
					if(!StringLib.isEmpty(strParam)){
						String strProjectName = m_objEnvironmentInfo.getProjectName();
						if(!StringLib.isEmpty(strProjectName)){
							String strPath = FileLib.getProjectPath(strProjectName);
							strParam = strPath + "/" + strParam;
						}
						else{
							String strPath = FileLib.getDeployPath();
							strParam = strPath + "/" + strParam;
						}
					}
				}
				
				arMbizData[nLoopIndex] =  strParam;
				arMbizData[nLoopIndex] = arMbizData[nLoopIndex].trim();
			}

			Bundle bundle = new Bundle();

			bundle.putStringArray("MBIZ_DATA", arMbizData);
			bundle.putStringArray("SMART_DATA", arMbizData);
			intent.putExtras(bundle);
		}
		
		try {
			startActivityForResult(intent, 23);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, this.getText(R.string.msg_mapmodelactivity_1).toString(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	
	/**
	 * Resolves a child form path. With a project name it is always under the project directory.
	 * Otherwise the current model's folder is tried first with the deploy directory as fallback,
	 * e.g. current /d/app/main.qpm and child sub.qpm give /d/app/sub.qpm if that file exists.
	 */
	private File getChildModelFile(String strModelPath){
		String strProjectName = m_objEnvironmentInfo.getProjectName();
		if(!StringLib.isEmpty(strProjectName)){
			String strPath = FileLib.getProjectPath(strProjectName);
			return new File(strPath + "/" + strModelPath);
		}
		else{
			String strParentPath = new File(m_strModelPath).getParent();
			File file = new File(strParentPath + "/" + strModelPath);
			if(file.exists())
				return file;

			String strPath = FileLib.getDeployPath();
			return new File(strPath + "/" + strModelPath);
		}
	}

	/**
	 * Decodes a packed animation code into four resource ids. Bits 0-9 give the open enter kind,
	 * bits 10-19 the open exit kind, bits 20-29 the close exit kind, bits 30-39 the close enter
	 * kind, bits 40-41 the speed of the open pair and bits 42 upward the speed of the close pair.
	 * Within each field the highest set bit picks the value, counted from 1.
	 */
	private int[] getFormAnimation(long lFormAnimation) {
		int     arFormAnimation[] = new int[4];
        // Used as field boundaries at bits 10, 20, 30, 40 and 42.
        long lOneSecond= (long)Math.pow(2, 10);
        long lTwoSecond = (long)Math.pow(2, 20);
        long lThreeSecond = (long)Math.pow(2, 30);
        long lFourSecond = (long)Math.pow(2, 40);
        long lFiveSecond = (long)Math.pow(2, 42);
        int  nAnimationEnter = 0;
        int  nAnimationExit = 0;
        int  nPopEnduranceEnter = 0;
        int  nPopAnimationEnter = 0;
        int  nPopEnduranceExit = 0;
        int  nPopAnimationExit = 0;

        // Each step takes the remainder below the next boundary, subtracts it, and turns its
        // highest set bit into a 1-based value. Example: code 2052 (4 + 2048) leaves nBit 4,
        // giving log2 4 + 1 = 3, then nBit 2048, giving 11 - 9 = 2.
        int nBit = (int)(lFormAnimation % lOneSecond);
        if( 0 < nBit ){
            lFormAnimation -= nBit;
            nAnimationEnter = (int)(Math.log(nBit) / Math.log(2)) + 1;
        }

        nBit = (int)(lFormAnimation % lTwoSecond);
        if( 0 < nBit ){
            lFormAnimation -= nBit;
            nAnimationExit = (int)(Math.log(nBit) / Math.log(2)) - 9;
        }

        nBit = (int)(lFormAnimation % lThreeSecond);
        if( 0 < nBit ){
            lFormAnimation -= nBit;
            nPopEnduranceEnter = (int)(Math.log(nBit) / Math.log(2)) - 19;
        }

        // From here the remainders can exceed int range, so they stay long.
        long lBit = lFormAnimation % lFourSecond;
        if( 0 < lBit ){
            lFormAnimation -= lBit;
            nPopAnimationEnter = (int)(Math.log(lBit) / Math.log(2)) - 29;
        }

        lBit = lFormAnimation % lFiveSecond;
        if( 0 < lBit ){
            lFormAnimation -= lBit;
            nPopEnduranceExit = (int)(Math.log(lBit) / Math.log(2)) - 39;
        }

        // Whatever is left from bit 42 up becomes the close speed: bit 42 gives 1, bit 43 gives 2.
        lFormAnimation /= lFiveSecond;
        if( 0 < lFormAnimation ){
            nPopAnimationExit = (int)(Math.log(lFormAnimation) / Math.log(2)) + 1;
        }

        // With code 2052 and both speeds 0, slot 1 becomes form_slide_left_in and slot 0
        // form_zoom_exit, while slots 2 and 3 stay 0.
        arFormAnimation[0] = getExitAnimation(nPopEnduranceExit, nAnimationExit);
        arFormAnimation[1] = getEnterAnimation(nPopEnduranceExit, nAnimationEnter);
        arFormAnimation[2] = getExitAnimation(nPopAnimationExit, nPopEnduranceEnter);
        arFormAnimation[3] = getEnterAnimation(nPopAnimationExit, nPopAnimationEnter);

		return arFormAnimation;
	}

	// Open child model
	private void openChildModel(String strModelFile, String strModelRefVar, String strFormAnimation) {
		// Hides the wait window, then opens the child form from a file when one exists. A missing
		// name ending in qpm or QPM is reported in an alert; any other missing name is read
		// through this document's getInputStream.
		showWaitWindow(false);

		File loadFile = getChildModelFile(strModelFile);

		if(loadFile.exists() && loadFile.isFile()){
			this.openThreadChildModel(loadFile.getPath(), strModelRefVar, strFormAnimation, null, m_objEnvironmentInfo);
		}
		else if (strModelFile.endsWith("qpm") || strModelFile.endsWith("QPM")){
			MessageDialog.showAlertDialog(this, this.getText(R.string.msg_alarm).toString(), strModelFile + " " + this.getText(R.string.msg_menumanageractivity_2).toString());
		}
		else{
			this.openThreadChildModel(strModelFile, strModelRefVar, strFormAnimation, m_objDocument.getInputStream(strModelFile), m_objEnvironmentInfo);
		}
	}

	/**
	 * Starts the child form with request code 1, which onActivityResult treats as a child return.
	 * A non-zero map type uses ModelActivity and zero uses MapModelActivity. Reference data and
	 * this document's file path as parent key travel with the intent; a non-empty form status
	 * marks the child modal, and a non-modal parent first saves its scale in GraphicLib's parent
	 * fields.
	 */
	@Override
	protected void openChildActivity(String strModelFile, String strFormLink, String strFormStatus)
	{
		Intent intent;
		if (m_objEnvironmentInfo.getMapType() != 0 )
			intent = new Intent(this, ModelActivity.class);
		else
			intent = new Intent(this, MapModelActivity.class);

		intent.putExtra("_BKMODELNAME", strModelFile);
		intent.putExtra("EnvInfo", m_objEnvironmentInfo);

		if(m_objDocument != null){
			String strSendData = new ConnectionModel().makeSendDataString(strFormLink, m_objDocument);
			intent.putExtra("BKMODELREFVARINFO", strSendData);
			intent.putExtra("_BKPARENTDOC", m_objDocument.getFilePath());

			if(!StringLib.isEmpty(strFormStatus)) {
				if (!m_objDocument.isModalAtivity()) {
					GraphicLib.s_fParentsScale = GraphicLib.s_fScale;
					GraphicLib.s_fParentsScaleY = GraphicLib.s_fScaleY;
				}
				intent.putExtra("_BKMODELMODAL", strFormStatus);
			}
		}

		startActivityForResult(intent, 1);
	}

	// When child model closed,
	// save received data to reference variables.
	@Override
	protected void onActivityResult(int nRequestCode, int nResultCode, Intent data)
	{
		// Request code 1 is a returning child form. Result 99999 means the child ended with
		// forceEngineExit, and this form calls it as well, passing 99999 on to its own parent.
		if(nRequestCode == 1){
			if(99999 == nResultCode) {
				forceEngineExit();
			}

			if(data != null) {
				Bundle bundle = data.getExtras();

				if(bundle != null) {
					// The child's outgoing reference data replaces m_strRefVarInfo and is written
					// into this document's variables.
					m_strRefVarInfo = bundle.getString("BKMODELREFVARINFO");
					ConnectionModel connModel = new ConnectionModel();
					connModel.setSendDataInfo(m_strRefVarInfo, m_objDocument);

					String strParentSaveQuery = bundle.getString("ParentSaveQuery");

					if(strParentSaveQuery != null && strParentSaveQuery.length() > 0){
						m_objDocument.getActionManager().applyParentSaveQuery(strParentSaveQuery);
					}
				}
			}

			// This form becomes the application's model view again and its scale is restored after
			// the child used the shared GraphicLib scale.
			LauncherApplication.getInstance().setModelView(m_objModelView);

			m_objModelView.restoreScaleStaus();

			// Restore mode
			if (m_objDocument != null) {
				m_objModelView.setDisplayMode(DISPLAY_MODE.DISPLAY_NORMAL);
			}
		}
		else if (m_objQRCodeManager != null && m_objQRCodeManager.isQRCodeAction(nRequestCode)){
			m_objQRCodeManager.updateQRCodeAction(nRequestCode, nResultCode, data);
		}
		else {
			// Remaining requests act only on RESULT_OK with data. Request 16 always goes to the
			// extras-free branch below, while 15 is handled there only when the result has no
			// extras.
			if (nResultCode == RESULT_OK && data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null && nRequestCode != 16) {
					// Excel import: the chosen file is loaded into the named Action atom using its
					// UTF-8 setting; any failure is only logged.
					if (nRequestCode == 19) {
						String strExcelPath = bundle.getString("SELECT_PATH");
						String strActionVar = bundle.getString("SMART_VAR");

						try {
							Action actionAtom = (Action)m_objDocument.getAtomByVarName(strActionVar);
							actionAtom.OnImportExcel(strExcelPath, ((ActionAttrib)actionAtom.getAttrib()).isExcelUTF8());
						} catch (Exception e) {
							Log.e(ModelActivity.class.getSimpleName(), "Error on Parsing Action");
						}
					} else if (nRequestCode == 18) {
						// Attachment pick: both the path and the variable name must be present
						// before the SmartAttach atom is updated.
						String strFilePath = bundle.getString("SELECT_PATH");
						String strVariable = bundle.getString("SMART_VAR");
						if (strFilePath != null && strVariable != null) {
							SmartAttach smartAttach = (SmartAttach) m_objDocument.getAtomByVarName(strVariable);
							smartAttach.setFilePath(strFilePath);
						}
					} else if (nRequestCode == 10) {
						// Signal file selection: the chosen file is added to the signal named in
						// SIGNAL_INFO.
						String strSignalInfo = bundle.getString("SIGNAL_INFO");
						String strFileName = bundle.getString("SELECT_PATH");
						this.signalEventProc(strFileName, strSignalInfo);
					} else if (nRequestCode == 23) {
						try {
							String strSSL = bundle.getString("SSL_INFO");
							if (!StringLib.isEmpty(strSSL)) {

								// A result of "0" reaches scripts as the text SSL, any other value
								// is passed on as is; a separate MBIZ_RESULT value then fires its
								// own input-end event.
								if (strSSL.equals("0")) {
									String[] value = {"SSL"};
									this.getDocument().executeScriptAction(-1, EVS_TYPE.EVS_F_INPUT_END, value, true);
								} else if (!strSSL.equals("0")) {
									String[] value = {strSSL};
									this.getDocument().executeScriptAction(-1, EVS_TYPE.EVS_F_INPUT_END, value, true);
								}
							}

							String strTrad = bundle.getString("MBIZ_RESULT");
							if (!StringLib.isEmpty(strTrad)) {
								String[] value = {strTrad};
								this.getDocument().executeScriptAction(-1, EVS_TYPE.EVS_F_INPUT_END, value, true);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (nRequestCode == 14) {
						// Scan result: the image bytes go to the selected row of the scan's scroll
						// atom, or to the scan atom itself, and a missing file clears the value.
						// The SCAN input-end event fires in all these cases.
						String strOpenVar = bundle.getString("SCAN_VAR");

						Scan scanAtom = (Scan) m_objDocument.getAtomByVarName(strOpenVar);
						String strFileName = bundle.getString("IMAGE_FILE");
						File file = new File(strFileName);
						byte[] b = FileLib.getByteArray(file);

						Scrollable scrollAtom = scanAtom.getScrollAtom();

						if (file.exists()) {
							if (scrollAtom != null) {
								if (scrollAtom instanceof ExtensionScrollAtom)
									((ExtensionScrollAtom) scrollAtom).setValue(scrollAtom.getSelectedRow(), scanAtom.getVarName(), b);
								else {
									ScanofAtom scanView = (ScanofAtom) scrollAtom.getAtomView(scanAtom, scrollAtom.getSelectedRow());
									scanView.setImage(b, false);
								}
							} else {
								scanAtom.setValue(b);
							}
						} else {
							scanAtom.setValue((byte[]) null);
						}
						
						String[] value = { "SCAN" };
						this.getDocument().executeScriptAction(-1, EVS_TYPE.EVS_F_INPUT_END, value, true);
						
					} else if (nRequestCode == 13) {
						// Camera result: a non-empty file name is added to the signal named by the
						// document's activity event info.
						String strCameraFile = bundle.getString("CAMERA_FILE");
						if( !StringLib.isEmpty(strCameraFile) ){
							signalEventProc(strCameraFile, m_objDocument.getActivityEventInfo());
						}
					} 
				} else {
					if (nRequestCode == 16) {
						Uri imageUri;

						// Gallery pick: the content URI is converted to a file whose canonical
						// path goes to the signal named by the document's activity event info; an
						// IOException drops the item.
						imageUri = data.getData();
						if (null != imageUri) {
							File attachedFile = UriLib.convertImageUriToFile(imageUri, this);

							if (attachedFile != null) {
								try {
									signalEventProc(attachedFile.getCanonicalPath(), m_objDocument.getActivityEventInfo());
								} catch (IOException e) {
								}
							}

						}
					} else if (nRequestCode == 15) {
						// Camera capture with no extras: UriLib is asked with a null URI, and the
						// resulting file, if any, goes to the same signal.
						File pictureFile = UriLib.convertImageUriToFile(null, this);

						if (pictureFile != null) {
							try {
								signalEventProc(pictureFile.getCanonicalPath(), m_objDocument.getActivityEventInfo());
							} catch (IOException e) {
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Adds a file to a Signal atom. The target variable is the part of strName before the first $,
	 * e.g. "sign1$row2" targets sign1, while the full strName is stored with the item. An empty
	 * name or file does nothing.
	 */
	private void signalEventProc(String strFileName, String strName) {
		if (!StringLib.isEmpty(strName) && !StringLib.isEmpty(strFileName)) {
			String[] arItems = strName.split("[$]");
			String signalName = arItems[0];
			Atom objSignalAtom = m_objDocument.getAtomByVarName(signalName);

			if (objSignalAtom != null) {
				((Signal) objSignalAtom).addItem(strFileName, strName);
			}
		}
	}

	// open dual view
	protected void openDualView(MotionEvent e) {
		// find atom
		if (m_objDocument != null && m_objDocument.isAtomHitTest()) {
			// Runs only after the document's hit-test flag was set, and clears it every time. For
			// a focused Input with an alternate view, smart-input forms move the input bar to it;
			// others open the dual view at once in input mode, or after focusGainProc succeeds.
			Atom objFocusAtom = m_objDocument.getFocusAtom();

			if (objFocusAtom instanceof Input) {
				Input objInput = (Input)objFocusAtom;
				AlterView objDualAtom = null;

				// Inside a scroll atom the alternate view belongs to the selected row.
				Scrollable objCurrentScroll = objInput.getScrollAtom();
				if(objCurrentScroll != null)
					objDualAtom = (AlterView) objCurrentScroll.getAlterView(objInput, objCurrentScroll.getSelectedRow());
				else
					objDualAtom = (AlterView) objInput.getAlterView();

				if( null != objDualAtom){
					if( isUseSmartInput()){
						m_objInputBar.gotoFocusAtom(objInput);
					}
					else if (DisplayMode.getDisplayMode() == DISPLAY_MODE.DISPLAY_INPUT) {
						m_objModelView.openDualView();
					} else if( -1 != objInput.focusGainProc(objInput.getControl()) ) {
						m_objModelView.openDualView();
					}
				}
			}

			m_objDocument.setAtomHitTest(false);
		}
	}

	/**
	 * Keeps the ModelView in step with the mode the base class just toggled.
	 */
	protected void toggleDisplayModeStatus() {
		super.toggleDisplayModeStatus();

		DISPLAY_MODE nStatus = DisplayMode.getDisplayMode();

		m_objModelView.setDisplayMode(nStatus);
	}

	public void prevFocusAtom() {
		Atom objPrevAtom = getPrevFocusAtom();

		if (objPrevAtom != null) {
			gotoFocusAtom(objPrevAtom);
		}
	}

	public void nextFocusAtom() {
		Atom objNextAtom = getNextFocusAtom();

		if (objNextAtom != null) {
			gotoFocusAtom(objNextAtom);
		}
	}

	/**
	 * Prev and next follow the document's dual-atom order around the current focus; null means no
	 * neighbour, and the callers then do nothing.
	 */
	protected Atom getPrevFocusAtom() {
		return m_objDocument.getDualAtom().getPrev(m_objDocument.getFocusAtom());
	}

	protected Atom getNextFocusAtom() {
		return m_objDocument.getDualAtom().getNext(m_objDocument.getFocusAtom());
	}

	public void gotoFocusAtom(Atom objAtom) {
		if(objAtom != null)
			objAtom.setFocusAtom();
	}

	/**
	 * Asks for confirmation when the program status is PROGRAM_CHAGNE. OK resets the status and
	 * finishes with the close animation; Cancel does nothing.
	 */
	protected void showBackPressedMessage() {
		final AlertDialogEx.Builder builder = new AlertDialogEx.Builder(this);

		builder.setTitle(this.getText(R.string.msg_alarm).toString());
		builder.setMessage(this.getText(R.string.msg_modelactivity_2).toString());

		final Activity objActivity = this;

		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ProgramStatus.setProgramStatus(PROGRAM_STATUS.PROGRAM_NONE);

				objActivity.finish();

				if(m_arFormAnimation != null)
					objActivity.overridePendingTransition(m_arFormAnimation[3], m_arFormAnimation[2]);
			}
		});

		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		builder.show();
	}

	/**
	 * Shows and at once dismisses the engine wait dialog for the document's activity context;
	 * errors are only printed.
	 */
	protected void showProgressDialog()
	{
		try {
			EngineWaitDialog waitDialog = EngineWaitDialog.getInstance(m_objDocument.getActivityCtx());
			waitDialog.show();
			waitDialog.dismiss();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Back is ignored while a wait dialog exists that isn't in progress. Otherwise an open
	 * smart-input popup is closed first; a PROGRAM_CHAGNE status asks for confirmation; else the
	 * status resets and the close script may veto with -1, and only without a veto does the form
	 * close with its close animation. Unlike closeModelView, no result intent is set here.
	 */
	public void onBackPressed()
	{
	    if (m_waitDialog != null && !m_waitDialog.isProgress()) {
	    	return;
	    }
		showProgressDialog();

		if(isUseSmartInput()){
			if( true == m_objInputBar.isVisiblePopup()){
				m_objInputBar.showVisiblePopup(false);
				return;
			}
		}

		if (PROGRAM_STATUS.PROGRAM_CHAGNE == ProgramStatus.getProgramStatus()) {
			showBackPressedMessage();

			return;
		}

		ProgramStatus.setProgramStatus(PROGRAM_STATUS.PROGRAM_NONE);

		if (-1 != m_objDocument.executeScriptAction(-1, EVS_TYPE.EVS_F_CLOSE, null, true)) {
			m_objDocument.executeScriptAfterAction(-1, EVS_TYPE.EVS_F_CLOSE, null);

			if(m_arFormAnimation != null)
				overridePendingTransition(m_arFormAnimation[3], m_arFormAnimation[2]);

			super.onBackPressed();
		}

		destroyProgressDialog();
	}

	/**
	 * Both menus are delegated to the control bar, which exists only after a successful load.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		return m_objControlBar.prepareOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem menuItem) {
		return m_objControlBar.optionsItemSelected(menuItem);
	}

	/**
	 * 99999 is the result that request-code-1 handling in onActivityResult checks, so the parent
	 * form calls this in turn; KillApplication.requestKillApplication is then asked to end the
	 * app.
	 */
	public void forceEngineExit() {
		setResult(99999);
		KillApplication.requestKillApplication(this);
	}

	/**
	 * Must run before the first pinch, since onMultiTouchEvent writes into these points;
	 * openModelDirect calls it after a successful open.
	 */
	private void initTouchEvent(){
		touchDown[0] = new Point(0,0);
		touchDown[1] = new Point(0,0);

		touchMove[0] = new Point(0,0);
		touchMove[1] = new Point(0,0);
	}

	/**
	 * Sees every touch before the views. It tracks the touch-down point for page flips and, in
	 * non-eBook forms, forwards touches on enabled Input atoms to their alternate view or the
	 * input bar. Multi-pointer events on non-modal, resizable forms with no map focused go to
	 * onMultiTouchEvent and stop there; everything else also reaches the GestureDetector and then
	 * normal dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean isMapFocus = false;

		mCurrentTouchX = ev.getX();
		mCurrentTouchY = ev.getY();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mFirstTouchX = mCurrentTouchX;
			mFirstTouchY = mCurrentTouchY;
		}

		if(mFlipView != null && isFlipEvent()){
			flipEventProcess(ev);
		}

		if(!m_objEnvironmentInfo.isEbook()){
			Atom hitAtom = m_objModelView.getHitTestAtom(ev);
			if (hitAtom != null) {
				Atom focusAtom = m_objDocument.getFocusAtom();
				if (focusAtom != null) {
					if (focusAtom.isClassOf(MapViewAtom.class)) {
						isMapFocus = true;
					}

					if (hitAtom.getAlterView() != null) {
						if (!hitAtom.getAttrib().isDisable() && hitAtom.getClass() == Input.class) {
							hitAtom.getAlterView().performClick();
						}
					} else if (m_objInputBar != null){
						if(!hitAtom.getAttrib().isDisable() && hitAtom.getClass() == Input.class){
							m_objInputBar.setClick(true);
							m_objInputBar.gotoFocusAtom(hitAtom);
						}
					}
					if (focusAtom.getClass() == Input.class) {
						Input input = (Input) focusAtom;
						// A focused Input outside any scroll atom whose text changed and reached
						// its maximum length is marked with setInputClick.
						if (input.getControl().isValueChanged() && input.getControl().getMaXLengsh() == input.getControl().getText().toString().length()) {
							if(input.getScrollAtom() == null)
								input.setInputClick(true);
						}
					}
				}
			}
		}


		if (!m_bModalAtivity && !isMapFocus && ev.getPointerCount() > 1 && !m_objDocument.getFrameAttrib().isFixedSize()) {
			this.onMultiTouchEvent(ev);

			return true;
		}

		m_objGestureDetector.onTouchEvent(ev);

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Once the horizontal drag from the touch-down point exceeds 50 px the gesture is latched as a
	 * flip; moving right means the previous page, left the next. Example: down at x 400 and now at
	 * 330 gives 70 > 50 and FLIP_NEXT.
	 */
	private boolean isFlipEvent(){
		if(Math.abs(mFirstTouchX - mCurrentTouchX) > FLIP_EVENT_RANGE){
			mIsFlipEvent = true;
			if(mFirstTouchX < mCurrentTouchX)
				mFlipDirection = FLIP_PREVIOUS;
			else
				mFlipDirection = FLIP_NEXT;
		}
		return mIsFlipEvent;
	}

	/**
	 * The first flip event shows the flip view and feeds it the event; later events are fed to it
	 * too, and lifting the finger decides the page change.
	 */
	private void flipEventProcess(MotionEvent event){
		if(isFlipDrawing == false) {
			isFlipDrawing = true;
			showFlipView();
			mFlipView.onTouchEvent(event);
		} else {
			mFlipView.onTouchEvent(event);
			if(event.getAction() == MotionEvent.ACTION_UP){
				doSwapPage();
			}
		}
	}

	/**
	 * If the flip view completes the flip, the neighbouring page opens in its direction; otherwise
	 * the flip view is reset and the form shown again.
	 */
	private void doSwapPage(){
		if(mFlipView.doFlip()){
			if(mFlipView.getFlipDirection() == FLIP_NEXT)
				openPageFromEbook(EbookInfo.s_nPage + 1);
			else if(mFlipView.getFlipDirection() == FLIP_PREVIOUS)
				openPageFromEbook(EbookInfo.s_nPage - 1);
		}
		else{
			reInitFlipView();
		}
	}
	
	/**
	 * Out-of-range pages only reset the flip view. A valid page stops the current document's
	 * animations, builds the page path from the eBook page folder, the QEB name without extension
	 * and the zip entry name, makes it current, and opens it as a child model with no reference
	 * data.
	 */
	private void openPageFromEbook(int nPage){
		if(nPage < 1 || nPage > EbookInfo.s_nAllPage)
			reInitFlipView();
		else {
			if(m_objDocument != null)
				m_objDocument.onAnimationDestroyProc();
			String strFullPath = EbookInfo.s_strPagePath + StringLib.getQEBCutExtension(m_objEnvironmentInfo.getstrQPMname()) + "/" + EBookZipHelper.GetPageEntryName(nPage);
			EbookInfo.s_nPage = nPage;
			this.openThreadChildModel(strFullPath, "", "", null, m_objEnvironmentInfo);
		}
	}

	/**
	 * Restores the normal display and clears both flip flags so the next drag starts fresh.
	 */
	private void reInitFlipView(){
		m_objModelView.setVisibility(View.VISIBLE);
		mIsFlipEvent = false;
		isFlipDrawing = false;
		mFlipView.init();
		mFlipView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Two-finger zoom. The new scale is the start scale times the ratio of the current to the
	 * initial finger distance, e.g. start 1.0 with fingers 200 px apart at down and 300 px apart
	 * now gives 1.5. Only pointer ids 0 and 1 are tracked. Lifting a finger reruns
	 * changeScrollMode with the new scale and snaps back to fit when zoom fell below 1.0.
	 */
	protected boolean onMultiTouchEvent(MotionEvent motionEvent) {
		int action = motionEvent.getAction();

		int pointerID = motionEvent.getPointerId(0);
		if (motionEvent.getPointerCount() > 1) {
			pointerID = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		}
		// For pointer actions the pointer index comes from the action bits, and
		// ACTION_POINTER_DOWN (5) and ACTION_POINTER_UP (6) are turned into ACTION_DOWN (0) and
		// ACTION_UP (1), so a second finger landing or lifting is handled like the first.
		int actionCode = action & MotionEvent.ACTION_MASK;
		// map ACTION_POINTER_DOWN / ACTION_POINTER_UP to ACTION_DOWN / ACTION_UP
		if ((actionCode < 7) && actionCode > 4) {
			actionCode = actionCode - 5;
		}

		// point down
		if (actionCode == MotionEvent.ACTION_DOWN) {
			for (int i = 0; i < motionEvent.getPointerCount() && i < 2; i++) {
				float x = motionEvent.getX(i);
				float y = motionEvent.getY(i);
				int pointerId = motionEvent.getPointerId(i);
				if (pointerId < 2) {
					touchDown[pointerId].x = (int) x;
					touchDown[pointerId].y = (int) y;
				}
			}
			// Every down, the second finger's included, records the current scale as the base, so
			// the ratio is measured from the moment both fingers are down.
			m_fStartScale = GraphicLib.s_fScale;
			TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_MULTITOUCH);
		}

		// Working on screen
		if (actionCode == MotionEvent.ACTION_MOVE) {
			for (int i = 0; (i < motionEvent.getPointerCount()) && (i < 2); i++) {
				float x = motionEvent.getX(i);
				float y = motionEvent.getY(i);
				int pointerId = motionEvent.getPointerId(i);
				if (pointerId < 2) {
					touchMove[pointerId].x = (int) x;
					touchMove[pointerId].y = (int) y;
				}
			}

			float f1 = (float) Math.sqrt((Math.pow(touchDown[0].x - touchDown[1].x, 2) + Math.pow(touchDown[0].y - touchDown[1].y, 2)));
			float f2 = (float) Math.sqrt((Math.pow(touchMove[0].x - touchMove[1].x, 2) + Math.pow(touchMove[0].y - touchMove[1].y, 2)));

			float fScale = m_fStartScale * f2 / f1;

			m_objModelView.setMultiTouchZoom(fScale);

			TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_MULTITOUCH);
		}

		// Leaved the screen.
		if (actionCode == MotionEvent.ACTION_UP && (pointerID < 2)) {
			touched[pointerID] = false;
			if (motionEvent.getPointerCount() == 1) {
				for (int a = 0; a < 10; a++) {
					touched[a] = false;
				}
			}

			changeScrollMode(GraphicLib.s_fScale);

			if (GraphicLib.s_fScale < 1.0f)
				m_objModelView.setScaleZoomFit(true, false);

			View viewFocus = m_objModelView.getFocusedChild();
			if (viewFocus != null) {
				viewFocus.clearFocus();
			}

			TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_WAIT);
		}

		// Leaved the screen.
		if (actionCode == MotionEvent.ACTION_CANCEL && (pointerID < 2)) {
			// A cancelled gesture snaps back below 1.0 like a lift but does not rerun
			// changeScrollMode.
			touched[pointerID] = false;
			if (motionEvent.getPointerCount() == 1) {
				for (int a = 0; a < 10; a++) {
					touched[a] = false;
				}
			}

			if (GraphicLib.s_fScale < 1.0f)
				m_objModelView.setScaleZoomFit(true, false);

			TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_WAIT);
		}
		return true;
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Horizontal flings of more than 30 raw pixels act on what they cross: the tab under the end
	 * point switches by one when speed exceeds 2000 px/s, first anchoring a collapsed left-right
	 * sliding panel if the fling travelled over 300 px, and an eBook slide image or external
	 * document viewer under the start point slides. Leftward flings pass +1, rightward -1; the
	 * method always returns false.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		float nSlopVelocity = Math.abs(velocityX);

		if (e1 == null || e2 == null)
			return false;

		float nSlopDistance = Math.abs(e1.getX() -e2.getX());

		if(30 < e1.getRawX() -e2.getRawX()){
			//to left
			Atom atTab = m_objModelView.getHitScrollOfAtom(e2, true);

			if( null != atTab && atTab instanceof TabView && nSlopVelocity > 2000) {
				if (nSlopDistance > 300) {
					if (atTab.getAtomView() instanceof SlidingViewofAtomLR && ((SlidingViewofAtomLR) atTab.getAtomView()).getState() == SlidingViewofAtomLR.PanelLRState.COLLAPSED) {
						((SlidingViewofAtomLR) atTab.getAtomView()).setState(SlidingViewofAtomLR.PanelLRState.ANCHORED);
					}
				}
				((TabView) atTab).setSlidingTab(1);
			}

			Atom eBookSlide = m_objModelView.getHitTestAtom(e1);
			if (null != eBookSlide && eBookSlide.isClassOf(EBookSlideImage.class)) {
				((EBookSlideImage)eBookSlide).setSliding(1, nSlopVelocity);
			}

			Atom externURLView = m_objModelView.getHitTestAtom(e1);
			if (null != externURLView && externURLView.isClassOf(ExternDocumentViewer.class)) {
				((ExternDocumentViewer)externURLView).setSliding(1);
			}
		}
		else if(30 < e2.getRawX() -e1.getRawX()){
			//to right
			Atom atTab = m_objModelView.getHitScrollOfAtom(e2, true);

			if( null != atTab && atTab instanceof TabView && nSlopVelocity > 2000) {
				if (nSlopDistance > 300) {
					if (atTab.getAtomView() instanceof SlidingViewofAtomLR && ((SlidingViewofAtomLR) atTab.getAtomView()).getState() == SlidingViewofAtomLR.PanelLRState.COLLAPSED) {
						((SlidingViewofAtomLR) atTab.getAtomView()).setState(SlidingViewofAtomLR.PanelLRState.ANCHORED);
					}
				}
				((TabView) atTab).setSlidingTab(-1);
			}

			Atom eBookSlide = m_objModelView.getHitTestAtom(e1);
			if (null != eBookSlide && eBookSlide.isClassOf(EBookSlideImage.class)) {
				((EBookSlideImage)eBookSlide).setSliding(-1, nSlopVelocity);
			}

			Atom externURLView = m_objModelView.getHitTestAtom(e1);
			if (null != externURLView && externURLView.isClassOf(ExternDocumentViewer.class)) {
				((ExternDocumentViewer)externURLView).setSliding(-1);
			}
		}

		return false;
	}

	/**
	 * Places the flip at the touch-down point. A View starts VISIBLE, so the first call adds the
	 * flip view over the content; after reInitFlipView hides it, later calls only swap its
	 * visibility with the ModelView's.
	 */
	public void showFlipView(){
		mFlipView.setInitPosition(mFirstTouchX, mFirstTouchY, mFlipDirection);
		if(mFlipView.getVisibility() == View.INVISIBLE){
			mFlipView.setVisibility(View.VISIBLE);
			m_objModelView.setVisibility(View.INVISIBLE);
		} else {
			addContentView(mFlipView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}

	}

	/**
	 * Long press acts only on chart atoms and only when TouchStatus allows it; the touch status
	 * returns to wait either way.
	 */
	public void onLongPress(MotionEvent e) {
        if(TouchStatus.isEnableLongPress() && (m_objModelView != null)) {
            Atom hitTestAtom = m_objModelView.getHitTestAtom(e);
            if(hitTestAtom != null) {
                if(hitTestAtom.isClassOf(ChartAtom.class)){
                    ((ChartAtom)hitTestAtom).onClickProc();
                } 
            }
        }
		TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_WAIT);
	}

	/**
	 * Shows the link-type menu for the named Input when it is a link action; other atoms are
	 * ignored.
	 */
	public void showLinkAction(String strProperVar) {
		Atom objAtom = m_objDocument.getAtomByVarName(strProperVar);

		if (objAtom != null && objAtom instanceof Input) {
			Input input = (Input)objAtom;
			if ( input.isLinkAction() == true )
				m_objControlBar.showLinkTypeMenu(input);
		}
	}

	/**
	 * Decides, for each scroll step inside a ScrollPanel, whether the panel or the atom under the
	 * finger scrolls: setOnBrowseByScroll, setOnWebBoardByScroll and setOnScrollByScroll hand the
	 * scroll to an inner view, setOffScrollByScroll leaves it to the panel. Report and web boards
	 * take it when they can scroll vertically or the move is mostly horizontal; multiline inputs
	 * take it while they can scroll; single-line inputs never do.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (m_objModelView.isParentScroll()) {
			// find atom
			Atom objAtom = m_objModelView.getHitScrollOfAtom(e2, false);

			if (objAtom != null) {
				boolean horizonal  = Math.abs(distanceX) >= Math.abs(distanceY);

				if (objAtom instanceof ReportBrowse) {
					ReportBrowseofAtom objBrowser = (ReportBrowseofAtom) (((ReportBrowse) objAtom).getBrowseofAtom());
					if ((objBrowser.canScroll((int) distanceY) == true) || (horizonal == true))
						m_objModelView.setOnBrowseByScroll(objBrowser);
					else
						m_objModelView.setOffScrollByScroll();
				} else if (objAtom instanceof WebBoard) {
					WebBoardofAtom objWebBrowser = (WebBoardofAtom) (objAtom.getAtomView());
					if ((objWebBrowser.getBrowseListView().canScroll((int) distanceY) == true) || (horizonal == true))
						m_objModelView.setOnWebBoardByScroll(objWebBrowser);
					else
						m_objModelView.setOffScrollByScroll();
				} else if ((objAtom instanceof ScrollType)) {
					// For extension scroll atoms inside a sliding view,
					// requestDisallowInterceptTouchEvent(true) stops the sliding view's container
					// from taking the gesture while the list can scroll. When the list can't, the
					// container may scroll itself, and an up-down sliding panel that isn't being
					// dragged still hands the scroll on.
					if(objAtom instanceof ExtensionScrollAtom){
						Atom objSlidingView = m_objModelView.checkisSlidingView(e2);
						ExtensionScrollofAtom objExtensionView = ((ExtensionScrollAtom)objAtom).getControl();

						if(objExtensionView.canScroll((int) distanceX, (int)distanceY)){
							m_objModelView.setOnScrollByScroll();
							if(objSlidingView != null){
								if(((SlidingView)objSlidingView).isHorizontalScrollOnly()){
									if(((SlidingView)objSlidingView).isSlidingUPDownView()){
										((SlidingViewofAtom)objSlidingView.getAtomView()).getHorzScrollView().requestDisallowInterceptTouchEvent(true);
									} else {
										if(((SlidingViewofAtomLR)objSlidingView.getAtomView()).getHorzScrollView() != null)
											((SlidingViewofAtomLR)objSlidingView.getAtomView()).getHorzScrollView().requestDisallowInterceptTouchEvent(true);
									}
								} else {
									if(((SlidingView)objSlidingView).isSlidingUPDownView()){
										((SlidingViewofAtom)objSlidingView.getAtomView()).getScrollView().requestDisallowInterceptTouchEvent(true);
									} else {
										if(((SlidingViewofAtomLR)objSlidingView.getAtomView()).getScrollView() != null)
											((SlidingViewofAtomLR)objSlidingView.getAtomView()).getScrollView().requestDisallowInterceptTouchEvent(true);
									}
								}
							}
						} else {
							if(objSlidingView != null){
								if(((SlidingView)objSlidingView).isHorizontalScrollOnly()){
									if(((SlidingView)objSlidingView).isSlidingUPDownView()){
										((SlidingViewofAtom)objSlidingView.getAtomView()).getHorzScrollView().requestDisallowInterceptTouchEvent(false);
										if(((SlidingViewofAtom)objSlidingView.getAtomView()).getHorzScrollView().canScrollVertically((int) distanceY)){
											m_objModelView.setOnScrollByScroll();
											((SlidingViewofAtom)objSlidingView.getAtomView()).getHorzScrollView().requestDisallowInterceptTouchEvent(true);
										} else {
											if(((SlidingViewofAtom)objSlidingView.getAtomView()).getPanelState() != SlidingUpPanelLayout.PanelState.DRAGGING) {
												m_objModelView.setOnScrollByScroll();
												((SlidingViewofAtom) objSlidingView.getAtomView()).getHorzScrollView().requestDisallowInterceptTouchEvent(false);
											}
										}
									} else {
										((SlidingViewofAtomLR)objSlidingView.getAtomView()).getScrollView().requestDisallowInterceptTouchEvent(false);
										if(((SlidingViewofAtomLR)objSlidingView.getAtomView()).getScrollView().canScrollVertically((int) distanceY)){
											m_objModelView.setOnScrollByScroll();
											((SlidingViewofAtomLR)objSlidingView.getAtomView()).getScrollView().requestDisallowInterceptTouchEvent(false);
										}
									}
								} else {
									if(((SlidingView)objSlidingView).isSlidingUPDownView()){
										((SlidingViewofAtom)objSlidingView.getAtomView()).getScrollView().requestDisallowInterceptTouchEvent(false);
										if(((SlidingViewofAtom)objSlidingView.getAtomView()).getScrollView().canScrollVertically((int) distanceY)){
											m_objModelView.setOnScrollByScroll();
											((SlidingViewofAtom)objSlidingView.getAtomView()).getScrollView().requestDisallowInterceptTouchEvent(false);
										} else if(((SlidingViewofAtom)objSlidingView.getAtomView()).getPanelState() != SlidingUpPanelLayout.PanelState.DRAGGING) {
											m_objModelView.setOnScrollByScroll();
											((SlidingViewofAtom)objSlidingView.getAtomView()).getScrollView().requestDisallowInterceptTouchEvent(false);
										}

									} else {
										if(((SlidingViewofAtomLR)objSlidingView.getAtomView()).getScrollView() != null) {
											((SlidingViewofAtomLR) objSlidingView.getAtomView()).getScrollView().requestDisallowInterceptTouchEvent(false);
											if (((SlidingViewofAtomLR) objSlidingView.getAtomView()).getScrollView().canScrollVertically((int) distanceY)) {
												m_objModelView.setOnScrollByScroll();
												((SlidingViewofAtomLR) objSlidingView.getAtomView()).getScrollView().requestDisallowInterceptTouchEvent(false);
											}
										}
									}
								}
							} else {
								m_objModelView.setOffScrollByScroll();
							}
						}
					} else if( objAtom instanceof TabView) {
						// Sliding tabs always take the scroll; other tabs take it only for a
						// mostly vertical move over a Scan atom.
						if (objAtom instanceof SlidingView) { //tab
							m_objModelView.setOnScrollByScroll();
						} else {
							if( m_objModelView.getHitTestAtom(e2) instanceof Scan){
								if (Math.abs(distanceX) < Math.abs(distanceY) )
									m_objModelView.setOnScrollByScroll();
							}
						}
					} else if (objAtom instanceof Scan) {
						if(objAtom.getAttrib() != null){
							// Scan atoms take the scroll only for label display type 4 or default
							// input type 5.
							if(((ScanAttrib)objAtom.getAttrib()).getLabelDisplayType() == 4 ||
									((ScanAttrib)objAtom.getAttrib()).getDefaultInputType() == 5)
								m_objModelView.setOnScrollByScroll();
						}
					} else if (objAtom instanceof Input){
						if(((InputAttrib)objAtom.getAttrib()).getIsMultiline() == true){
							if(objAtom.getAtomView().canScrollVertically((int) distanceY)) {
								m_objModelView.setOnScrollByScroll();
							} else {
								m_objModelView.setOffScrollByScroll();
							}
						} else {
							m_objModelView.setOffScrollByScroll();
						}
					}
					else {
						m_objModelView.setOnScrollByScroll();
					}
				}
			}
		} else {
			// Without a ScrollPanel, a scrollable atom's control is asked canScroll with the
			// vertical distance; the returned value is not used here.
			Atom objAtom = m_objModelView.getHitScrollOfAtom(e2, false);
			if (objAtom instanceof Scrollable) {
				Scrollable scrollAtom = (Scrollable)objAtom;
				scrollAtom.getControl().canScroll((int) distanceY);
			}
		}

		m_objModelView.invalidate();

		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	/**
	 * Map atoms get the tap directly; the dual view opens only on a confirmed single tap.
	 */
	public boolean onSingleTapUp(MotionEvent e) {
		Atom hitriggerAtom = m_objModelView.getHitTestAtom(e);
		if(null != hitriggerAtom){
			if(hitriggerAtom.isClassOf(MapViewAtom.class)){
				((MapViewAtom)hitriggerAtom).onTapProc();
			}
		}
        return false;
    }

	/**
	 * Double tap on an enabled Input follows its link when it has one, otherwise opens it for
	 * editing if touch is enabled; charts and maps get their own double-tap handling and report
	 * browsers get none.
	 */
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		Atom hitAtom = m_objModelView.getHitTestAtom(e);
		if (hitAtom != null) {
			if (hitAtom instanceof Input) {
				Input objInput = (Input) hitAtom;

				if(objInput.getAttrib().isDisable() == true){
					return false;
				}
				else if (objInput.isLinkAction() == true) {
					TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_DOUBLETAP);
					directLinkAction(objInput);
				} 
				else if (objInput.isTouchEnable(hitAtom) == true) {
					m_objModelView.doubleTapInput(objInput);
				}
			} else if (hitAtom.isClassOf(ChartAtom.class)) {
				((ChartAtom)hitAtom).onDobleTapProc();
			} else if (hitAtom.isClassOf(ReportBrowse.class)) {

			} else if (hitAtom.isClassOf(MapViewAtom.class)) {
				((MapViewAtom)hitAtom).onDobleTapProc();
			}
		}

		return false;
	}

	/**
	 * Same rules as onDoubleTap for an Input found by variable name, used by the
	 * INPUT_DOUBLETAP_ACTION event.
	 */
	public void inputDoubleTapAction(String strProperVar) {
		Atom objAtom = m_objDocument.getAtomByVarName(strProperVar);

		if(objAtom != null && objAtom instanceof Input){
			Input objInput = (Input)objAtom;

			if(objInput.getAttrib().isDisable()){
				return;
			} else if(objInput.isLinkAction()){
				TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_DOUBLETAP);
				directLinkAction(objInput);
			} else if(objInput.isTouchEnable(objAtom)){
				m_objModelView.doubleTapInput(objInput);
			}
		}
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {

		// Only in TOUCH_WAIT status, which onMultiTouchEvent and onLongPress set when they finish.
		if (TOUCH_STATUS.TOUCH_WAIT == TouchStatus.getTouchStatus()) {
			openDualView(e);
		}

		return false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Only row-number labels of scroll atoms get the add and delete row menu; their row and
		// scroll variable are kept for onContextItemSelected.
		if (v.getClass() == LabelNumofAtom.class) {
			menu.add(0, 100, 0, R.string.scroll_row_add);
			menu.add(0, 101, 0, R.string.scroll_row_delete);

			LabelNumofAtom label = (LabelNumofAtom) v;

			m_nContextScrollRow = label.getRow();
			m_strContextScrollVar = label.getScrollVar();
		}
	}


	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean bAppendRow = true;

		// Item 100 appends and 101 deletes; other ids are left to the system by returning false.
		switch (item.getItemId()) {
		case 100:
			bAppendRow = true;
			break;
		case 101:
			bAppendRow = false;
			break;
		default:
			return false;
		}

		Atom objAtom = m_objDocument.getAtomByVarName(m_strContextScrollVar);

		if (objAtom != null && objAtom.isKindOf(Scrollable.class)) {
			((Scrollable) objAtom).contextMenuProc(bAppendRow, m_nContextScrollRow);
		}

		return true;
	}

	/**
	 * Looks up an Input by variable name and follows its link only when it is a link action.
	 */
	private void directLinkAction(String strProperVar) {
		Atom objAtom = m_objDocument.getAtomByVarName(strProperVar);

		if (objAtom != null && objAtom instanceof Input) {
			Input input = (Input)objAtom;
			if ( input.isLinkAction() == true )
				this.directLinkAction(input);
		}
	}

	/**
	 * Inside a scroll atom the value comes from the touched row; an empty value means no link is
	 * followed.
	 */
	private void directLinkAction(Input objInput) {
		String strValue = null;
		Scrollable objScroll = objInput.getScrollAtom();

		if(objScroll != null)
			strValue = objScroll.getTouchValue(objInput);
		else
			strValue = objInput.getValue();

		if (!StringLib.isEmpty(strValue)) {
			InputAttrib objRelatingAttrib = (InputAttrib) objInput.getAttrib();
			directLinkAction(objRelatingAttrib.getLinkeType(), strValue);
		}
	}

	/**
	 * Link type 1 dials the number from the control bar's personal info item 2 and ignores
	 * strValue; 2 dials strValue, 3 opens an email to it, 4 a map search and 5 a web page. Other
	 * types do nothing.
	 */
	private void directLinkAction(int nLinkType, String strValue) {
		if( 1 == nLinkType){
			String strTel = m_objControlBar.getIndividualInfo(2);
			if(!StringLib.isEmpty(strTel)){
				m_objIntentMan.openDial(strTel);
			}
		}

		if ( 2 == nLinkType){
			m_objIntentMan.openDial(strValue);
		}
		else if ( 3 == nLinkType){
			m_objIntentMan.openEmail(strValue, "","","","");
		}
		else if ( 4 == nLinkType){
			m_objIntentMan.openMapString(strValue);
		}
		else if ( 5 == nLinkType){
			m_objIntentMan.openWebString(strValue);
		}
	}

	/**
	 * Opens the chart screen with the browse variable and chart type; no result is read back.
	 */
	private void openChart(String strRefVar, String strChartType) {
		Intent objChartIntent = new Intent(this, ChartGLActivity.class);

		objChartIntent.putExtra("BROWSE_VAR", strRefVar);
		objChartIntent.putExtra("ACTION_VAR", strChartType);

		this.startActivity(objChartIntent);
	}

	/**
	 * The capture of kind strKind is written to the path resolved from strPath. An empty capture writes
	 * nothing.
	 */
	public void reportProc(String strPath, String strKind) {

		// A plain path with a / and no @PATH: or @path: marker is placed under external storage
		// unless it starts with sdcard, e.g. report/a.png and /report/a.png both become the
		// external storage directory plus /report/a.png. Any other path is resolved as in
		// doProgramExecute, under the project or deploy directory. Write errors are ignored.
		if( -1 >= strPath.indexOf("@PATH:") && -1 >= strPath.indexOf("@path:") && strPath.contains("/")){
			if(!strPath.startsWith("sdcard")){
				String strFullPath;
				if(strPath.startsWith("/"))
					strFullPath = Environment.getExternalStorageDirectory() + strPath;
				else
					strFullPath = Environment.getExternalStorageDirectory() + "/" + strPath;
				strPath = strFullPath;
			}
		}
		else {
			String strPQPath = strPath;
			if(!StringLib.isEmpty(strPQPath)){
				strPQPath = StringLib.removePQPath(strPQPath);
				strPQPath = StringLib.getPathString(strPQPath);
			}
			if(!StringLib.isEmpty(strPQPath)){
				String strProjectName = m_objEnvironmentInfo.getProjectName();
				if(!StringLib.isEmpty(strProjectName)){
					String strPathName = FileLib.getProjectPath(strProjectName);
					strPath = strPathName + "/" + strPQPath;
				}
				else{
					String strPathName = FileLib.getDeployPath();
					strPath = strPathName + "/" + strPQPath;
				}
			}
		}

		byte[] ret = m_objModelView.captureFullScreen(strKind);

		if (ret != null) {
			File file = new File(strPath);

			try {
				FileLib.writeFile(file, ret);
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Smart-input forms move focus through the input bar; others set it on the document and on the
	 * atom.
	 */
	private void focusAtomScript(String strVarName) {
		Atom objAtom = m_objDocument.getAtomByVarName(strVarName);
		if (objAtom != null) {
			if(m_objInputBar != null){
				m_objInputBar.gotoFocusAtom(objAtom);
			}
			else {
				m_objDocument.setFocusAtom(objAtom);
				objAtom.setFocusAtom();
			}
		}
	}

	/**
	 * The first argument picks the set (0 the plain animations, 1 the _fast resources, 2 the _slow
	 * ones) and the second the kind from 1 to 7: fade, zoom, slide left, slide right, push up,
	 * push down, rotate. Any other value gives 0, which overridePendingTransition treats as no
	 * animation.
	 */
	private int getEnterAnimation(int nPopEnduranceEnter, int nPopAnimationEnter) {
		int nFormEnterAnimationResId = 0;

		if( nPopEnduranceEnter == 0){
			switch(nPopAnimationEnter){
				case  1:
					nFormEnterAnimationResId = R.anim.form_fade_in;
					break;

				case 2:
					nFormEnterAnimationResId = R.anim.form_zoom_enter;
					break;

				case 3:
					nFormEnterAnimationResId = R.anim.form_slide_left_in;
					break;

				case 4:
					nFormEnterAnimationResId = R.anim.form_slide_right_in;
					break;

				case 5:
					nFormEnterAnimationResId = R.anim.form_push_up_in;
					break;

				case 6:
					nFormEnterAnimationResId = R.anim.form_push_down_in;
					break;

				case 7:
					nFormEnterAnimationResId = R.anim.form_rotate_in;
					break;

				default:
					break;
			}
		}
		else if( 1 == nPopEnduranceEnter){
			switch(nPopAnimationEnter){
				case  1:
					nFormEnterAnimationResId = R.anim.form_fade_in_fast;
					break;

				case 2:
					nFormEnterAnimationResId = R.anim.form_zoom_enter_fast;
					break;

				case 3:
					nFormEnterAnimationResId = R.anim.form_slide_left_in_fast;
					break;

				case 4:
					nFormEnterAnimationResId = R.anim.form_slide_right_in_fast;
					break;

				case 5:
					nFormEnterAnimationResId = R.anim.form_push_up_in_fast;
					break;

				case 6:
					nFormEnterAnimationResId = R.anim.form_push_down_in_fast;
					break;

				case 7:
					nFormEnterAnimationResId = R.anim.form_rotate_in_fast;
					break;

				default:
					break;
			}
		}
		else if( 2 == nPopEnduranceEnter){
			switch(nPopAnimationEnter){
				case  1:
					nFormEnterAnimationResId = R.anim.form_fade_in_slow;
					break;

				case 2:
					nFormEnterAnimationResId = R.anim.form_zoom_enter_slow;
					break;

				case 3:
					nFormEnterAnimationResId = R.anim.form_slide_left_in_slow;
					break;

				case 4:
					nFormEnterAnimationResId = R.anim.form_slide_right_in_slow;
					break;

				case 5:
					nFormEnterAnimationResId = R.anim.form_push_up_in_slow;
					break;

				case 6:
					nFormEnterAnimationResId = R.anim.form_push_down_in_slow;
					break;

				case 7:
					nFormEnterAnimationResId = R.anim.form_rotate_in_slow;
					break;

				default:
					break;
			}
		}

		return nFormEnterAnimationResId;
	}

	/**
	 * Same table as getEnterAnimation, using the exit resources.
	 */
	private int getExitAnimation(int nPopEnduranceExit, int nPopAnimationExit) {
		int nFormExitAnimationResId = 0;

		if( nPopEnduranceExit == 0){
			switch(nPopAnimationExit){
				case  1:
					nFormExitAnimationResId = R.anim.form_fade_out;
					break;

				case 2:
					nFormExitAnimationResId = R.anim.form_zoom_exit;
					break;

				case 3:
					nFormExitAnimationResId = R.anim.form_slide_left_out;
					break;

				case 4:
					nFormExitAnimationResId = R.anim.form_slide_right_out;
					break;

				case 5:
					nFormExitAnimationResId = R.anim.form_push_up_out;
					break;

				case 6:
					nFormExitAnimationResId = R.anim.form_push_down_out;
					break;

				case 7:
					nFormExitAnimationResId = R.anim.form_rotate_out;
					break;

				default:
					break;
			}
		}
		else if( 1 == nPopEnduranceExit){
			switch(nPopAnimationExit){
				case  1:
					nFormExitAnimationResId = R.anim.form_fade_out_fast;
					break;

				case 2:
					nFormExitAnimationResId = R.anim.form_zoom_exit_fast;
					break;

				case 3:
					nFormExitAnimationResId = R.anim.form_slide_left_out_fast;
					break;

				case 4:
					nFormExitAnimationResId = R.anim.form_slide_right_out_fast;
					break;

				case 5:
					nFormExitAnimationResId = R.anim.form_push_up_out_fast;
					break;

				case 6:
					nFormExitAnimationResId = R.anim.form_push_down_out_fast;
					break;

				case 7:
					nFormExitAnimationResId = R.anim.form_rotate_out_fast;
					break;

				default:
					break;
			}
		}
		else if( 2 == nPopEnduranceExit){
			switch(nPopAnimationExit){
				case  1:
					nFormExitAnimationResId = R.anim.form_fade_out_slow;
					break;

				case 2:
					nFormExitAnimationResId = R.anim.form_zoom_exit_slow;
					break;

				case 3:
					nFormExitAnimationResId = R.anim.form_slide_left_out_slow;
					break;

				case 4:
					nFormExitAnimationResId = R.anim.form_slide_right_out_slow;
					break;

				case 5:
					nFormExitAnimationResId = R.anim.form_push_up_out_slow;
					break;

				case 6:
					nFormExitAnimationResId = R.anim.form_push_down_out_slow;
					break;

				case 7:
					nFormExitAnimationResId = R.anim.form_rotate_out_slow;
					break;

				default:
					break;
			}
		}

		return nFormExitAnimationResId;
	}

	private void showFullBanner(){
	}

}
