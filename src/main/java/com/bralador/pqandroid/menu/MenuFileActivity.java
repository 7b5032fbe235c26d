/*
 * Runs the launcher shell: from the launching intent it picks which environment to load (an
 * installed app project, the engine, or a project named in a link URI), passes it through license,
 * update and login checks, then starts a model, menu or e-book activity or shows the fragment
 * shell with navigation bar and library list. Startup goes runningApp, selectExecuteType,
 * loadModel, then openThreadModel, whose main-thread handler runs initValueActivity and builds the
 * shell. m_objEnvironmentInfo is the shared state every step reads and may replace; child
 * activities report back through onActivityResult by request code, and replaceFragment records
 * fragments in a bounded back stack that onBackPressed unwinds.
 */
package com.bralador.pqandroid.menu;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessaging;
import com.bralador.lib.library.FileLib;
import com.bralador.lib.library.HttpLib;
import com.bralador.pqandroid.EBook.DMTFrame;
import com.bralador.pqandroid.EBook.EbookInfo;
import com.bralador.pqandroid.LauncherApplication;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqandroid.application.LauncherDefine;
import com.bralador.pqandroid.define.ApplicationInfo;
import com.bralador.pqandroid.environment.EnvManager;
import com.bralador.pqandroid.environment.HttpClientInfo;
import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqandroid.environment.ShortcutManager;
import com.bralador.pqandroid.fragment.NavigationManager;
import com.bralador.pqandroid.fragment.base.LauncherDialogBuilder;
import com.bralador.pqandroid.fragment.base.LimitedSizeStack;
import com.bralador.pqandroid.fragment.config.ConfigFragment;
import com.bralador.pqandroid.fragment.config.StoreServerFragment;
import com.bralador.pqandroid.fragment.main.LibraryFragment;
import com.bralador.pqandroid.fragment.membership.MembershipStoreFragment;
import com.bralador.pqandroid.fragment.store.AppDetailFragment;
import com.bralador.pqandroid.fragment.store.StoreFragment;
import com.bralador.pqandroid.license.EngineDeployManager;
import com.bralador.pqandroid.license.LicenseAppManager;
import com.bralador.pqandroid.license.LicenseAppServer;
import com.bralador.pqandroid.license.LicenseEvent;
import com.bralador.pqandroid.license.LicenseEventListener;
import com.bralador.pqandroid.license.UpdateAppManager;
import com.bralador.pqandroid.license.UpdateEvent;
import com.bralador.pqandroid.license.UpdateEventListener;
import com.bralador.pqandroid.license.define.LICENSE_STATUS;
import com.bralador.pqandroid.license.define.UPDATE_STATUS;
import com.bralador.pqandroid.license.platformlicense.define.LicenseDefine;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseState;
import com.bralador.pqandroid.license.platformlicense.manager.LicenseService;
import com.bralador.pqandroid.login.LoginManager;
import com.bralador.pqandroid.login.notify.NotifyService;
import com.bralador.pqandroid.model.KillApplication;
import com.bralador.pqandroid.model.ProjectDeployManager;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqandroid.receiver.fcm.FCMManager;
import com.bralador.pqandroid.store.StorePayActivity;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.environment.UserInfo;
import com.bralador.pqbos.library.GeocoderLib;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.library.LogWriterLib;
import com.bralador.pqbos.library.NetworkLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.dialog.EngineWaitDialog;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.model.dialog.ProgressLibrary;
import com.bralador.pqbos.phone.PhoneManager;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.script.server.CFuncServer;
import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.service.ForegroundService;
import com.bralador.pqbos.service.InstantService;
import com.bralador.pqbos.service.LocalDBService;
import com.bralador.pqbos.service.MarketService;
import com.bralador.pqbos.sql.SQLModel;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.ExternalEnvManager;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.state.StateManager;
import com.mainlibrary.qrscanner.google.zxing.android.IntentIntegrator;
import com.mainlibrary.qrscanner.google.zxing.android.IntentResult;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.net.ssl.SSLContext;

/**
 * Part of the behaviour hangs on static flags (s_bInit, isDebuggingMode, m_objAuth) that live for
 * the process, so a recreated activity sees values left by an earlier instance until onDestroy
 * resets s_bInit.
 */
public class MenuFileActivity extends BaseMenuActivity {

	/**
	 * Describes one installed package found by getInstalledPackage: its app label doubles as the
	 * project name, and m_strPath is the executable file getLibPackagePath located, or an empty
	 * string when none was found.
	 */
	public class LibPackageInfo {
		public String m_strProjectName;
		public String m_strPackageName;
		public Drawable m_drawableIcon;
		public String m_strPath;
		public boolean isAppModel = false;

		private LibPackageInfo(String strProject, String strPackageName, Drawable drawableIcon, String strPath) {
			m_strProjectName = strProject;
			m_strPackageName = strPackageName;
			m_drawableIcon = drawableIcon;
			m_strPath = strPath;
			// Only a path ending in the upper-case .QEB extension counts as an e-book; .QPM and
			// .QMU paths, and also an empty path, mark the entry as an app model.
			if (strPath.endsWith(".QEB")) {
				isAppModel = false;
			} else {
				isAppModel = true;
			}
		}
	}

	/**
	 * Held statically so the Firebase sign-in in openModelFile is attempted at most once per
	 * process: once assigned, later calls skip the whole block whether or not the first sign-in
	 * succeeded.
	 */
	private static FirebaseAuth m_objAuth;
	/**
	 * When true, openModelFile loads the project named by ApplicationInfo from the deploy
	 * directory, checkProjectExecute fakes a successful license, and the update check is skipped.
	 */
	public static boolean isDebuggingMode = false;
	/**
	 * Set by the first onCreate and cleared in onDestroy; while it is set, onCreate skips the
	 * one-time setup and the start screen.
	 */
	public static boolean s_bInit = false;
	/**
	 * Capacity handed to LimitedSizeStack for the fragment back stack created in
	 * initMenuFileActivity.
	 */
	public static final int BACK_STACK_SIZE = 5;

    /**
     * Project name recorded by a successful login; showLoginDialog clears it, loginSucceses sets
     * it, and openModelFile receives it as the project name.
     */
    private String m_strLoginProject = "";
    /**
     * Model file requested by a link URI or the BKMODELPATH extra; when non-null, loginSucceses
     * opens this file instead of looking up the project's own executable.
     */
    private String m_strModelPath = null;
    /**
     * Variable string passed to the model as BKMODELREFVARINFO, taken from the URI varinfo
     * parameter or the BKMODELVARIABLE extra.
     */
    private String m_strModelVariable = null;
    /**
     * Set whenever the intent carries the BKMODAL key; the window then stays hidden, the logo
     * layout is hidden instead of animated, and together with getBKMODAL it marks the model launch
     * as modal.
     */
    private boolean m_bEXTERNAL_LINK = false;
    private boolean m_bEbookTablet = false;
    /**
     * Listener of the uninstall in progress, stored by uninstallLibrary and consumed by the
     * request code 3 branch of onActivityResult.
     */
    private LibraryFragment.UninstallPackageInfo m_uninstallPackInfo;

    private NavigationManager m_objNavigationManager = null;
	/**
	 * Filled by getInstalledPackage each time the shell is built; read by getExecuteFileName,
	 * getLibSimplePackageNameList and the uninstall result.
	 */
	private ArrayList<LibPackageInfo> m_alLibPackageInfoList;
    /**
     * True when the intent names a StartFragment; then no start layout is shown, and back at the
     * bottom of the stack exits without the confirmation dialog.
     */
    private boolean m_bIsFromModel = false;
	private MDMregister m_MDMregister;
    /**
     * Kept after checkAppLicense creates it, so the store payment result (request code 25) can
     * mark the license valid and re-run the check on the same manager.
     */
    private LicenseAppManager m_objLicenseManager;
    /**
     * Read from the ISSTOREAPP extra in runningApp, default true; a store app skips the shortcut
     * check and still reaches isEnableLicense in selectExecuteType when initLicenseEnvironment
     * returns false.
     */
    private boolean isStoreApp = true;
    /**
     * Extras of the intent that created the activity; runningApp reads its startup keys from this
     * copy rather than from getIntent.
     */
    private Bundle m_objBundle = null;

	/**
	 * Lets the visible fragment intercept back: returning true consumes the press, returning false
	 * lets the back stack pop.
	 */
	public interface OnBackButtonClickListener {
		boolean onBackPressed();
	}
	OnBackButtonClickListener m_backBtnlistener = null;
	/**
	 * Holds every fragment passed to replaceFragment, including the one on screen, which is why
	 * going back pops twice.
	 */
	private LimitedSizeStack<Fragment> m_backStack = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The shell and its start fragment are built anew from the intent (runningApp), so the
		// fragments of a saved state are not restored.
		super.onCreate(null);
		Log.d("SmartLaunCher", "onCreate");

		CFuncServer.s_Context = this;
		this.m_objBundle = getIntent().getExtras();

		// Outside the main package only the part after the modelexecutor80 segment is kept: the
		// offset 16 skips its 15 letters plus the following dot, so
		// "com.bralador.modelexecutor80.abc" gives "abc", the same suffix openModelFile appends
		// when it launches the executor package.
		String strPackageName = getPackageName();
		if(!strPackageName.equals("com.bralador.pqandroid")) {
			strPackageName = strPackageName.substring(strPackageName.lastIndexOf("modelexecutor80") + 16);
		}
		ApplicationInfo.setPackageName(strPackageName);
		// Both context slots point at this activity at first; on the first start initApplication
		// then points the application slot at the Application object.
		ContextApplication.getInstance().setActivityContext(this);
		ContextApplication.getInstance().setApplicationContext(this);

		//메인 스레드 네트워크 허용
		if (Build.VERSION.SDK_INT > 9) {
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy);
		}
		
		if (MenuFileActivity.isDebuggingMode) {
			FileLib.getDocumentFile(this, new File("/storage/emulated/0"), true);
		}

		// A ForegroundService that is already running is sent msg 1 here; onDestroy sends msg 0 to
		// the same service.
		if (isServiceRunning()) {
			Intent intent = new Intent(getApplicationContext(), ForegroundService.class);
			intent.putExtra("msg", 1);
			startService(intent);
		}

		// One-time setup until onDestroy clears s_bInit; initLauncherStatus runs here so the later
		// LauncherDefine checks in selectExecuteType see the recorded launcher version.
		if (!s_bInit) {
            initApplication();
			initLauncherStatus();
			FileLib.checkExecutionDirectory(getApplicationContext());

			s_bInit = true;
			// With extras only the start screen and a progress bar appear and the project
			// directory check runs on a worker thread; runningApp, which removes the progress bar,
			// is not called from this branch. Without extras runningApp is called directly.
			if (m_objBundle != null) {
				boolean bStartLayout = m_objBundle.getBoolean("BKISSTARTLAYOUT", true);

				// BKISSTARTLAYOUT false replaces the logo layout with a plain white view.
				if (true == bStartLayout) {
					setContentView(R.layout.app_start_layout);
				} else {
					ImageView startView = new ImageView(this);
					startView.setBackgroundColor(Color.WHITE);
					setContentView(startView);
				}
				ProgressLibrary.showProgressBar(this);
				// Executor version from the extras, 0 when the key is absent.
				LauncherDefine.setAPKExecutorVersion(m_objBundle.getInt("BKAPKEXECUTORVERSION", 0));
				new Thread(new Runnable() {
					@Override
					public void run() {
						new ProjectDeployManager(MenuFileActivity.this).checkProjectDirectory();
					}
				}).start();
			} else {
				runningApp();
            }
		}
	}

	/**
	 * Returns the isUpload flag kept in the private "LH" preferences, false when it was never
	 * written.
	 */
	private boolean LHCheck(Bundle extras) {

		SharedPreferences settings = getSharedPreferences("LH", Context.MODE_PRIVATE);
		boolean isUpload = settings.getBoolean("isUpload", false);
		Log.i("LHCheck", "isUpload : " + isUpload);
		return isUpload;
	}

	/**
	 * Handles a launch delivered to the running instance. The new intent replaces the stored one
	 * only when it has extras, because selectExecuteType and initValueActivity read getIntent; an
	 * intent without extras changes nothing.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("", "onNewIntent");

		Bundle bundle = intent.getExtras();
		if(bundle != null) {
			setIntent(intent);
			// BKOPENEXECUTOR switches the environment to the project named by BKPROJECTNAME, the
			// pair getInstalledPackage(String) sends; the BKMODAL key keeps the window hidden.
			if(bundle.containsKey("BKOPENEXECUTOR") && bundle.getBoolean("BKOPENEXECUTOR") == true) {
				MbizHashInfo objMbizHashInfo = new MbizHashInfo();
				String strProjectName = bundle.getString("BKPROJECTNAME");
				m_objEnvironmentInfo = objMbizHashInfo.getApp(strProjectName);
				m_objEnvironmentInfo.setUserApp(true);
				if(bundle.containsKey("BKMODAL")) {
					m_bEXTERNAL_LINK = true;
					setVisible(false);
				}
			}
			//ShortcutManager 호출 isEnableShortcut true일때
			if (LauncherDefine.isEnableShortcut && !isStoreApp) {
				ShortcutManager shortcut_manager = new ShortcutManager(getApplicationContext());
				shortcut_manager.checkShortcut();
			}

			// Re-runs the startup decision with the new intent's starting-activity key, empty when
			// absent.
			selectExecuteType(bundle.getString("_BKSTARTINGACTIVITY",""));
		}
	}

	/**
	 * Reads the integer Launcher_Version meta-data of this package; 80 turns the launcher status
	 * on and any other value turns it off. A missing package only prints the stack trace and
	 * leaves LauncherDefine untouched.
	 */
	private void initLauncherStatus() {
		android.content.pm.ApplicationInfo appInfo = null;
		try {
			appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			int launcherVersion = appInfo.metaData.getInt("Launcher_Version");

			FileLib.isFilePathProjectAdd(launcherVersion);

			LauncherDefine.setIsLauncher_Version(launcherVersion);
			if(launcherVersion == 80) {
				LauncherDefine.initLauncherStatus(true);
			} else {
				LauncherDefine.initLauncherStatus(false);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decides the start screen and whether a license check gates the model load. Example:
	 * "smartlauncher" (case is ignored) with no StartFragment extra switches to run-as-launcher
	 * mode and shows launcher_start_layout without the user logo.
	 */
	private void selectExecuteType(String strExecutType) {

		boolean bLoadLogo = true;
		if (!StringLib.isEmpty(strExecutType) && strExecutType.equalsIgnoreCase("SmartLauncher")) {
			bLoadLogo = false;
		}

		Bundle bundle = getIntent().getExtras();
		// m_bIsFromModel is recomputed from the current intent on every call.
		m_bIsFromModel = ((bundle != null) && bundle.containsKey("StartFragment"));
		
		boolean bStartLayout = true;
		if (bundle != null) {
			bStartLayout = bundle.getBoolean("BKISSTARTLAYOUT", true);
		}

		// With a StartFragment extra or BKISSTARTLAYOUT false no start layout is set, and the
		// window transition is suppressed instead.
		if (!m_bIsFromModel && true == bStartLayout) {
			if (true == bLoadLogo) {
				setContentView(R.layout.app_start_layout);
			} else {
				LauncherDefine.runAsLauncher();
				setContentView(R.layout.launcher_start_layout);
			}

			initAnitmationLogo(bLoadLogo);
		} else {
			overridePendingTransition(0, 0);
		}

		if (LauncherDefine.isSmartLauncher()) {
			// initLicenseEnvironment is always called first; a store app continues to
			// isEnableLicense even when it returned false. LicenseState values other than FAILED
			// and SUCCESS match no case, so neither an alert nor a model load follows.
			if (LicenseService.initLicenseEnvironment() || isStoreApp) {
				LicenseState lsRet = LicenseState.FAILED;
				lsRet = LicenseService.isEnableLicense(LauncherDefine.PRODUCT_CODE);
				switch (lsRet) {
					case FAILED:
						// showAlertDialog ends the app when its button is pressed, so a failed
						// license is terminal; an empty description falls back to a fixed message.
						if (StringLib.isEmpty(LicenseService.getDescription())) {
							showAlertDialog("Failed to initialize the environment.");
						} else {
							showAlertDialog(LicenseService.getDescription());
						}
						break;
					case SUCCESS:
						// Engine environments load at once; user apps pass through checkAppLicense
						// first.
						if (!m_objEnvironmentInfo.isUserApp()) {
							loadModel();
						} else {
							checkAppLicense();
						}
						break;
				}
			} else {
				if (StringLib.isEmpty(LicenseService.getDescription())) {
					showAlertDialog("Failed to initialize the environment.");
				} else {
					showAlertDialog(LicenseService.getDescription());
				}
			}
		}else {
			// Outside smart-launcher mode the model loads with no license check.
			loadModel();
		}
	}

    /**
     * After 3000 ms requests the FCM registration token and hands completion to a new FCMManager's
     * listener; the delay runs on the Handler of the calling thread, the main thread when
     * runningApp calls this.
     */
    private void initFCMManager(Context context) {
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            FCMManager FCMManager = new FCMManager(context);
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(FCMManager.getCompleteListener());
        }, 3000);
    }

	/**
	 * Every outcome ends in loadModel: both cases of the switch only break, and other states match
	 * neither.
	 */
	public void checkAppLicense() {
		LicenseState lsRet = LicenseService.isEnableAppLicense();
		switch (lsRet) {
			case SUCCESS:
				break;
			case FAILED:
				break;
		}
		loadModel();
	}

	/**
	 * Starts the geocoder and a GPS location request, then defers openThreadModel by 50 ms on a
	 * Handler of the current thread.
	 */
	public void loadModel() {
		GeocoderLib.initCoder(this);
		PhoneManager.getGpsLocation(this);

		Handler hand = new Handler();
		hand.postDelayed(new Runnable() {
			@Override
			public void run() {
				openThreadModel(MenuFileActivity.this);
			}
		}, 50);
	}

	/**
	 * Does nothing when the environment disables the start logo. bLoadLogo true swaps in the
	 * start_user image; an external link hides the whole main layout instead of fading the logo
	 * out.
	 */
	private void initAnitmationLogo(boolean bLoadLogo) {
		if (!m_objEnvironmentInfo.isShowStartLogo()) {
			return;
		}
		ImageView appLogoView = (ImageView) findViewById(R.id.applogo);
		if (true == bLoadLogo) {
			appLogoView.setImageResource(R.drawable.start_user);
		}

		if(m_bEXTERNAL_LINK) {
			LinearLayout mainLayout = (LinearLayout) findViewById(R.id.LinearLayoutMain);
			mainLayout.setVisibility(View.GONE);
		} else {
			Animation anim_fadeout = AnimationUtils.loadAnimation(this, R.anim.form_fade_out);
			appLogoView.startAnimation(anim_fadeout);
		}
	}

	/**
	 * Splits startup into a worker step and a main-thread step: the worker only sets static and
	 * environment values (model context, Korean-locale flag, empty login project, display metrics)
	 * and then signals m_handler, which performs all view work.
	 */
	private void openThreadModel(final Context activityContext) {
		// A Handler built without a looper binds to the calling thread, the main thread when
		// reached through loadModel, so handleMessage may touch views.
		m_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);
				// initValueActivity runs before the layout because it chooses
				// m_objEnvironmentInfo, which the auto-login test below and the shell read.
				initValueActivity();

				setContentView(R.layout.menufile_activity);

				initNavigationBar();

				// A user app with auto-login gets only the bare layout and navigation manager; the
				// library shell, portrait lock and visibility are set up only in the other cases.
				if (!(m_objEnvironmentInfo.isUserApp() && m_objEnvironmentInfo.getAutoLogin())) {
					RelativeLayout relativeLayoutTopNavi = (RelativeLayout) ((MenuFileActivity) activityContext).findViewById(R.id.menufile_navibar);
					relativeLayoutTopNavi.addView(m_objNavigationManager.getNavigationBar());

					m_alLibPackageInfoList = new ArrayList<>();
					// The package list is filled before initMenuFileActivity so the start fragment
					// can read it through getLibPackageInfoList.
					getInstalledPackage();
					try {
						((Activity) activityContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					} catch (Exception e) {
						Log.e("MenuFile", "Failed on Land to Portrait");
					}

					initMenuFileActivity();

					// A modal external launch stays hidden; otherwise the window is made visible,
					// since earlier steps may have hidden it with setVisible(false).
					if (!m_bEXTERNAL_LINK) {
						((Activity) activityContext).setVisible(true);
					}
					checkSDCard();
				}
			}
		};
		Thread openThread = new Thread() {
			@Override
			public void run() {
				MessageDialog.s_objModelContext = activityContext;

				// The display-language name is compared with its English and Korean spellings; any
				// other name clears the Korean-locale flag, and nothing here sets it back to true.
				String currentLang =  getResources()
						.getConfiguration().locale.getDisplayLanguage();
				if(!currentLang.equals("Korean") && !currentLang.equals("한국어")) {
					m_objEnvironmentInfo.setKRLocale(false);
				}

				m_objEnvironmentInfo.setLoginProject("");
				GraphicLib.initMetrics((Activity) activityContext);
				m_handler.sendEmptyMessage(0);
			}
		};
		openThread.start();
	}

	/**
	 * Handles a link URI in the intent. Returns false only when there is no URI; with a URI it
	 * returns true even when nothing opened or an exception was caught, and initValueActivity then
	 * skips the extras-based project launch.
	 */
	protected boolean setBrowsableExecute(MbizHashInfo objMbizHashInfo) {
		boolean bRet = true;
		Intent intent = getIntent();
		Uri uriData = intent.getData();
		if (null != uriData) {
			try {
				String strProject = uriData.getQueryParameter("project");
			    String strModelPath = uriData.getQueryParameter("model");
				String strModelVar = uriData.getQueryParameter("varinfo");
				String strPackage = uriData.getQueryParameter("appid");
			    String strPID = uriData.getQueryParameter("PID");
				String strResult = uriData.getQueryParameter("result");
				String strCharge = uriData.getQueryParameter("charge");
				String strPOID = uriData.getQueryParameter("P_OID");

				LogWriterLib.init(m_objEnvironmentInfo);
				LogWriterLib.writeQueryLog("ISP_Pay uriData : ",uriData.toString());

				//결제 결과 콜백: 프로젝트|모델 형식을 분리하고 은행 이체 결과 URL을 모델 변수로 전달
				if ((!StringLib.isEmpty(strProject)) && (-1 < strProject.indexOf("pay_result.QPM"))) {
					// For a payment result the project parameter carries three '|' parts: the
					// project is the first, the model is the second minus its first six
					// characters, so "shop|model=pay_result.QPM|x" gives project "shop" and model
					// "pay_result.QPM". Any other part count leaves both values as they came.
					String[] results = strProject.split("[|]");

					if(results.length == 3) {
						strProject  = results[0];
						strModelPath = results[1].substring(6);
					}

					// The bank-transfer values are appended as a query string to a fixed payment
					// URL and handed to the model as the variable "result", replacing any varinfo
					// parameter.
					String str_bankpay_value = uriData.getQueryParameter("bankpay_value");
					String str_bankpay_code = uriData.getQueryParameter("bankpay_code");
					String strCallbackURL = uriData.getQueryParameter("callbackparam2");
					strCallbackURL = "callbackparam2="+strCallbackURL
							+"&bankpay_code="+str_bankpay_code
							+"&bankpay_value="+str_bankpay_value;

					strModelVar = "result$?https://web.nicepay.co.kr/smart/bank/payTrans.jsp?"+strCallbackURL;
				}

				LogWriterLib.writeQueryLog("ISP_Pay project : ",strProject);
				LogWriterLib.writeQueryLog("ISP_Pay model : ",strModelPath);
				LogWriterLib.writeQueryLog("ISP_Pay varinfo : ",strModelVar);
				LogWriterLib.writeQueryLog("ISP_Pay appid : ",strPackage);
				LogWriterLib.writeQueryLog("ISP_Pay PID : ",strPID);
				LogWriterLib.writeQueryLog("ISP_Pay result : ",strResult);
				LogWriterLib.writeQueryLog("ISP_Pay charge : ",strCharge);
				LogWriterLib.writeQueryLog("ISP_Pay P_OID : ",strPOID);

				//파라미터 프로젝트명 누락시 다른 모델 호출 방지
				if(!StringLib.isEmpty(strPOID)) {
					// With a P_OID the model path always comes from pgExcute, overriding the model
					// parameter. A missing project is cut from between "project=" and the first
					// "@": "a;project=shop@b" gives "shop".
					strModelPath = pgExcute(strPOID);

					if(StringLib.isEmpty(strProject) && strPOID.contains("project=") && strPOID.contains("@")) {
						strProject = strPOID.substring(strPOID.indexOf("project=") + 8, strPOID.indexOf("@"));
					}
				}

				// A query string in the model path becomes the variable when none was given:
				// "menu.QPM?id=7" gives model "menu.QPM" and variable "?C=id=7".
				if (null != strModelPath && strModelPath.contains("?") && StringLib.isEmpty(strModelVar)) {
					strModelVar = "?C=" +strModelPath.substring(strModelPath.indexOf("?") + 1);
					strModelPath = strModelPath.substring(0, strModelPath.indexOf("?"));
				}

				// A variable of exactly two '$' parts whose second part begins with "://" loses
				// those three characters: "result$://page" becomes "result$page".
				if (!StringLib.isEmpty(strModelVar) && (-1 < strModelVar.indexOf("$"))) {
					String[] results_var = strModelVar.split("[$]");

					if (null != results_var) {
						if (2 == results_var.length) {
							if (results_var[1].startsWith("://")) {
								strModelVar = results_var[0] + "$" + results_var[1].substring(3);
							}
						}
					}
				}

				// An appid hands off to matching installed packages. Otherwise a model opens only
				// with no PID and charge not "Y"; a missing project or model then returns true
				// without opening anything.
				if (!StringLib.isEmpty(strPackage)) {
					getInstalledPackage(strPackage);
				} else if ((StringLib.isEmpty(strPID))&&(StringLib.isEmpty(strCharge) || (true != strCharge.equals("Y")))) {

					if (StringLib.isEmpty(strProject) || StringLib.isEmpty(strModelPath)) {
						return true;
					}

					// URL decoding as UTF-8 happens only here, after the tests above ran on the
					// raw text.
					strProject = URLDecoder.decode(strProject, "utf8");
					strModelPath = URLDecoder.decode(strModelPath, "utf8");

					if (!StringLib.isEmpty(strModelVar)) 
						strModelVar = URLDecoder.decode(strModelVar, "utf8");

					// The model opens only if the canonical project directory equals the directory
					// getProjectDir gives for its own last name component, the canonical model
					// file lies inside the project directory, and the file is readable; any
					// failure skips the launch silently.
					File projectDir = FileLib.getProjectDir(strProject);
					File canonicalProjectDir = projectDir.getCanonicalFile();
					File file = new File(projectDir, strModelPath);
					if (canonicalProjectDir.equals(FileLib.getProjectDir(canonicalProjectDir.getName()).getCanonicalFile())
							&& isInsideDir(projectDir, file) && file.canRead()) 
					{
						m_strModelPath = strModelPath;
						m_strModelVariable = strModelVar;

						LogWriterLib.writeQueryLog("ISP_Pay m_strModelVariable : ",strModelVar);

						// The environment switches to the linked project as a user app before the
						// license, update and login chain starts.
						m_objEnvironmentInfo = objMbizHashInfo.getApp(strProject);
						m_objEnvironmentInfo.setUserApp(true);
						checkProjectExecute(strProject);
					}
				}
			}
			catch (Exception ex) {
				// Any exception in link handling is logged when it has a message and swallowed,
				// and the method still returns true.
				if (ex.getMessage() != null)
					Log.e("Browsable", ex.getMessage());
			}
		} else {
			bRet = false;
		}

		return bRet;
	}

	/**
	 * Compares canonical paths, so "..", "." and symbolic links are resolved first. A separator is
	 * appended to the base so a sibling with a longer name fails: base /p/shop accepts
	 * /p/shop/a.QPM but rejects /p/shop2/a.QPM and the base itself.
	 */
	private static boolean isInsideDir(File baseDir, File file) throws IOException {
		String strBasePath = baseDir.getCanonicalPath();
		String strFilePath = file.getCanonicalPath();
		return strFilePath.startsWith(strBasePath.endsWith(File.separator) ? strBasePath : strBasePath + File.separator);
	}

	/**
	 * Resolves a payment order id through MarketService.executeRreturn. An id holding ";" and
	 * "http" first sets the text after its last ";" as market server. A reply containing "model="
	 * yields the rest as model path ("ok&model=pay.QPM" gives "pay.QPM"); a reply with "http" and
	 * "html" opens StorePayActivity on it and finishes this activity, returning the order id
	 * unchanged as for any other reply.
	 */
	public String pgExcute (String strPOID) {

		//strPOID의 마지막 ; 뒤에 market 서버 URL이 있으면 마켓 정보를 설정
		if(strPOID.contains(";") && strPOID.contains("http")) {
			String strURL = strPOID.substring(strPOID.lastIndexOf(";") + 1);
			Log.i("pgExcute", "strUrl = " + strURL);
			MarketService.initMarketService(strURL, "", true);
			m_objEnvironmentInfo.setAppMarket(strURL);
			m_objEnvironmentInfo.setMarketLicense("");
		}

		Log.i("pgExcute","strPOID = "+strPOID);

		String strPOID_return = MarketService.executeRreturn(strPOID);

		Log.i("pgExcute","strResult = "+strPOID_return);

		if(!StringLib.isEmpty(strPOID_return) && strPOID_return.contains("model=")) {

			strPOID = strPOID_return.substring(strPOID_return.indexOf("model=") + 6);

			Log.i("pgExcute","strPOID = "+strPOID);

		} else if (strPOID_return.contains("http") && strPOID_return.contains("html")) {
			Intent intent1 = new Intent(this, StorePayActivity.class);
			intent1.putExtra("URL" , strPOID_return);
			startActivity(intent1);
			finish();

		}

		return strPOID;
	}

	/**
	 * Starts the ExecuteActivity of every launcher package whose name contains strAID as a
	 * substring, so one call can start several. BKOPENEXECUTOR and BKPROJECTNAME carry the app
	 * label as project name, which onNewIntent, initValueActivity and runningApp turn into an app
	 * environment.
	 */
	private void getInstalledPackage(String strAID) {
		Intent mIntent = new Intent(Intent.ACTION_MAIN, null);
		mIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		PackageManager pm = getPackageManager();
		List<ResolveInfo> mAllApps = pm.queryIntentActivities(mIntent, 0);
		if (mAllApps != null) {
			for (ResolveInfo info : mAllApps) {
				String packageName = info.activityInfo.packageName;
				String label = info.activityInfo.loadLabel(pm).toString();
				if (packageName.contains(strAID)) {
					ComponentName cm = new ComponentName(packageName, packageName + ".ExecuteActivity");
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setComponent(cm);
					Bundle bundle = new Bundle();
					bundle.putBoolean("BKOPENEXECUTOR", true);
					bundle.putString("BKPROJECTNAME", label);

					i.putExtras(bundle);
					startActivity(i);
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Registers a MOS license once: skipped for demo versions and without network. On a "success"
	 * result the S01 value is stored in the environment and the common properties are saved; an
	 * empty or failed result leaves the number empty, so a later call tries again.
	 */
	private void mOSRegist() {
		if (m_objEnvironmentInfo.isDemoVersion())
			return;

		if (NetworkLib.isEnableNetworkService(this)) {
			String strMOSLicenseNumber = m_objEnvironmentInfo.getMOSLicenseNumber();
			if (StringLib.isEmpty(strMOSLicenseNumber)) {
				LicenseAppServer objLicenseAppServer = new LicenseAppServer(this);
				String strMOSResult = objLicenseAppServer.registMOSLicenseTable();
				Log.i("mOSRegist", "mOSResult : " + strMOSResult);
				if (!StringLib.isEmpty(strMOSResult)) {
					String strResultValue = objLicenseAppServer.getResultValue(strMOSResult, "Result");
					if (strResultValue.equals("success")) {
						String strLicenseNumber = objLicenseAppServer.getResultValue(strMOSResult, "S01");
						m_objEnvironmentInfo.setMOSLicenseNumber(strLicenseNumber);
						File f = FileLib.getDeployDir();
						EnvManager envManager = new EnvManager();
						envManager.saveCommonProperties(f, m_objEnvironmentInfo, 1);
					}
				}
			} else {
				String strMOSDateCheck = m_objEnvironmentInfo.getMOSDateCheck();
				String strNowDate = getToday();
				if (strNowDate.compareTo(strMOSDateCheck) > 0) {
				}
			}
		}
	}

	/**
	 * Dispatches results by request code in order; result code 99999 is examined only when the
	 * request code is not 3, 4 or 1, so it ends the app for menu launches (code 6) and every other
	 * code. EngineWaitDialog's e-book flag is reset for each result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		EngineWaitDialog.m_bIsEbook = false;
		if (3 == requestCode) {
			// Code 3: the uninstall counts as done only when the package has no launch intent any
			// more; then its project files are deleted, the entry leaves the list and the listener
			// is told and released. A package still installed keeps the listener.
			PackageManager pm = getPackageManager();
			Intent mStartActivity = pm.getLaunchIntentForPackage(m_uninstallPackInfo.getPackageName());
			if (mStartActivity == null) {
				LibPackageInfo packInfo = m_uninstallPackInfo.getPackageInfo();
				String strProjectPath = FileLib.getProjectPath(packInfo.m_strProjectName);
				UninstallManager objManager = new UninstallManager(this);
				objManager.deleteFiles(strProjectPath);
				m_alLibPackageInfoList.remove(packInfo);
				m_uninstallPackInfo.actionUninstallSuccess();
				m_uninstallPackInfo = null;
			}
		} else if (4 == requestCode) {
			// Code 4 comes back from model, menu and e-book activities started for user apps, and
			// ends the app.
			KillApplication.requestKillApplication(this);
			removePreviewPages();
		} else if (1 == requestCode) {
			// Code 1 comes back from model and e-book activities of the engine environment and
			// saves the common properties.
			File f = FileLib.getDeployDir();
			EnvManager envManager = new EnvManager();
			envManager.saveCommonProperties(f, m_objEnvironmentInfo);
		} else if (99999 == resultCode) {
			requestKillApp();
		} else if (22 == requestCode) {
			// Code 22 reports an MDM result: "Y" and "C" pick their own messages, anything else or
			// missing data another; all go through showAlertDialog, whose button ends the app.
			if (data != null) {
				Bundle bundle = data.getExtras();
				String strResult = bundle.getString("MDMRESULTDATA");
				if (!StringLib.isEmpty(strResult) && strResult.equals("Y")) {
					showAlertDialog(getText(R.string.msg_menufileactivity_9).toString());
				} else if (!StringLib.isEmpty(strResult) && strResult.equals("C")) {
					showAlertDialog(getText(R.string.msg_menufileactivity_10).toString());
				} else {
					showAlertDialog(getText(R.string.msg_menufileactivity_11).toString());
				}
			} else {
				showAlertDialog(getText(R.string.msg_menufileactivity_12).toString());
			}
		} else if ((26 == requestCode) || (28 == requestCode)) {
			// Codes 26 and 28 return an updated environment that replaces the current one.
			if (data != null) {
				m_objEnvironmentInfo = (EnvironmentInfo)data.getSerializableExtra("EnvInfo");
				setEnvironmentInfo(m_objEnvironmentInfo);
			}
		} else if (25 == requestCode) {
			// Code 25 follows a store payment: STORE_PAYMENT true marks the license valid, then
			// the check re-runs on the manager kept from checkAppLicense.
			Bundle bundle = data.getExtras();
			boolean bStorePayment = bundle.getBoolean("STORE_PAYMENT");
			if (bStorePayment) {
				m_objLicenseManager.setLicenseValidCode();
			}
			m_objLicenseManager.checkAppLicense();
		} else if (49374 == requestCode) {
			//QR 스캔 결과: URL|라이선스
			StoreServerFragment serverFragment = (StoreServerFragment) getSupportFragmentManager().findFragmentById(R.id.ll_main_contents_fragment);

			// The fragment in the main container is cast to StoreServerFragment, so it has to be
			// on screen when a scan returns. The scan text is split at '|': two parts fill URL and
			// license, one part fills only the URL, more parts are ignored.
			EditText urlEdt = serverFragment.getUrlEdit();
			EditText licenseEdt = serverFragment.getLicenseEdit();
			IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
			if (scanResult != null) {
				String results = scanResult.getContents();
				if (!StringLib.isEmpty(results) && urlEdt != null && licenseEdt != null) {
					String [] qr = results.split("\\|");
					if (qr.length == 2) {
						urlEdt.setText(qr[0]);
						licenseEdt.setText(qr[1]);
					} else if (qr.length == 1) {
						urlEdt.setText(qr[0]);
					}
				}
			}
		} else if (requestCode == 61 && data != null && data.getData() != null) {
			//SAF
			Uri treeUri = data.getData();
			// Code 61 returns a storage tree the user picked; read and write access is granted and
			// persisted so it survives restarts.
			grantUriPermission(getPackageName(), treeUri,
					Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			getContentResolver().takePersistableUriPermission(treeUri,
					Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
	}

	/**
	 * Copies the bundled pqandroid_properties resource into the deploy directory when the file is
	 * missing, then loads the common properties into the environment; a failed copy logs and
	 * returns without loading.
	 */
	private void checkCommonProperty() {
		File dir = new File(FileLib.getDeployPath());
		File file = new File(dir, "pqandroid.properties");

		if (!file.exists()) {
			InputStream is = getResources().openRawResource(R.raw.pqandroid_properties);
			try {
				FileLib.writeFile(file, is);
			} catch (IOException e) {
				Log.e("error", "can't create common property file");
				return;
			}
		}
		EnvManager envManager = new EnvManager();
		envManager.initCommonProperties(this, dir, m_objEnvironmentInfo);
	}

	@Override
	public void onStart(){
		super.onStart();

    }

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void setOnBackButtonClickLinstener(OnBackButtonClickListener backBtnclickListener)
	{
		m_backBtnlistener = backBtnclickListener;
	}

	/**
	 * Before the shell exists the system handles back. Otherwise the fragment listener may consume
	 * the press, and is dropped if it declines. The first pop removes the fragment on screen, the
	 * second takes the previous one, which replaceFragment pushes again: [Library, Store] becomes
	 * [Library]. When the second pop gives null, exit handling follows.
	 */
	@Override
	public void onBackPressed() {
		if (m_backStack == null) {
			super.onBackPressed();
			return;
		}
		else if (!m_backStack.isEmpty()) {

			if (m_backBtnlistener != null) {
				if (m_backBtnlistener.onBackPressed()) {
					return;
				}
				else {
                    m_backBtnlistener = null;
				}
			}

			m_backStack.pop();

			Fragment pop_F = m_backStack.pop();
			if (pop_F != null) {
                replaceFragment(pop_F);
				return;
			}
		}

        // Launches from a model, or with the end logo disabled, exit at once; otherwise
        // finishActivity asks first.
        if (m_bIsFromModel || !m_objEnvironmentInfo.isShowEndLogo()) {
            try {
                KillApplication.requestKillApplication(this);
                removePreviewPages();
            } catch (Exception e) {
                Log.e("MenuFileActivity", "Error on Exit");
            }
        } else {
            finishActivity();
        }
	}

	/**
	 * Confirmation dialog for leaving; only the positive button acts, ending the app.
	 */
	private void finishActivity() {
		LauncherDialogBuilder launcherDialog = new LauncherDialogBuilder(this);
		launcherDialog.setTitle(getText(R.string.launcher_finish_title).toString());
		launcherDialog.setMessage(getText(R.string.launcher_finish_text).toString());
		launcherDialog.setPositiveButton();
		launcherDialog.setNegativeButton();
		launcherDialog.setLauncherDialogBasicListener(new LauncherDialogBuilder.LauncherDialogBasicListener() {
			@Override
			public void onClickPositiveButton() {
				KillApplication.requestKillApplication(MenuFileActivity.this);
				removePreviewPages();
			}
		});
		launcherDialog.show();
	}

	/**
	 * Skips the server check when not in MyAppBook mode, the project is the one already loaded and
	 * its license status is not -1: the listener then gets LICENSE_OK synchronously. Otherwise a
	 * new LicenseAppManager reports through the same listener.
	 */
	private void checkAppLicense(String strProjectName, final LicenseEventListener _licenseEventListener) {
		boolean bExecute = true;

		if (!FileLib.isMyAppBook(MenuFileActivity.this)) {
			if (strProjectName.equalsIgnoreCase(m_objEnvironmentInfo.getProjectName())) {
				if (-1 != m_objEnvironmentInfo.getLicenseAppStatus()) {
					bExecute = false;
					LicenseEvent licenseEvent = new LicenseEvent(this);
					licenseEvent.setEventType(LICENSE_STATUS.LICENSE_OK);
					_licenseEventListener.licenseEventOccured(licenseEvent);
				}
			}
		}

		if (bExecute) {
			m_objLicenseManager = new LicenseAppManager(this, strProjectName, m_objEnvironmentInfo);
			m_objLicenseManager.setLicenseEventListener(_licenseEventListener);
			m_objLicenseManager.checkAppLicense();	
		}
	}
	
	/**
	 * Runs the update check for the current environment; the listener decides what follows.
	 */
	private void checkAppUpdate(final UpdateEventListener _updateEventListener) {
		UpdateAppManager updateManager = new UpdateAppManager(this, m_objEnvironmentInfo);
		updateManager.setUpdateEventListener(_updateEventListener);
		updateManager.checkAppUpdate();
	}

	/**
	 * Stops NotifyService and location updates, closes the log writer and clears s_bInit so a
	 * later onCreate redoes the one-time setup; a running ForegroundService is sent msg 0, the
	 * counterpart of onCreate's msg 1.
	 */
	@Override
	protected void onDestroy()
	{
		stopService(new Intent(this, NotifyService.class));
		PhoneManager.removeLocationListener(MenuFileActivity.this);
		LogWriterLib.close();
		s_bInit = false;
		if (isServiceRunning()) {
			Intent intent = new Intent(getApplicationContext(), ForegroundService.class);
			intent.putExtra("msg", 0);
			startService(intent);
		}
		super.onDestroy();
	}

	/**
	 * Picks the environment from the intent and applies link or extras launches. No extras give
	 * the engine environment, BKOPENEXECUTOR the named app, and extras without it keep the
	 * environment chosen earlier, for example by runningApp.
	 */
	private void initValueActivity()
	{
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		MbizHashInfo objMbizHashInfo = new MbizHashInfo();
		if (bundle != null) {

			if(bundle.containsKey("BKOPENEXECUTOR") && bundle.getBoolean("BKOPENEXECUTOR") == true) {

				String strProjectName = bundle.getString("BKPROJECTNAME");
				m_objEnvironmentInfo  = objMbizHashInfo.getApp(strProjectName);
			}
		} else {
            m_objEnvironmentInfo = objMbizHashInfo.getEngine();
		}

		String currentLang =  getResources().getConfiguration().locale.getDisplayLanguage();
		if(!currentLang.equals("Korean") && !currentLang.equals("한국어")) {
			m_objEnvironmentInfo.setKRLocale(false);
		}

		checkCommonProperty();
		// Link handling runs first and may replace the environment; the local database service is
		// then built on whichever environment is current at that point.
		boolean bRet = setBrowsableExecute(objMbizHashInfo);

		DataService.setLocalService(new LocalDBService(LauncherApplication.getInstance().getApplicationContext(), m_objEnvironmentInfo));

		// The extras launch runs only when there was no link URI. BKMODALX and BKMODALY are stored
		// only when BKMODAL is true, while the key alone already marks an external link.
		if (!bRet && bundle != null) {

			if (bundle.containsKey("BKOPENEXECUTOR") && bundle.getBoolean("BKOPENEXECUTOR") == true) {

				String strProjectName = bundle.getString("BKPROJECTNAME");
				m_objEnvironmentInfo  = objMbizHashInfo.getApp(strProjectName);
				m_objEnvironmentInfo.setUserApp(true);

				m_strModelPath = bundle.getString("BKMODELPATH");
				m_strModelVariable = bundle.getString("BKMODELVARIABLE");

				if (bundle.containsKey("BKMODAL")) {
					m_bEXTERNAL_LINK = true;
					if (bundle.getBoolean("BKMODAL")) {
						int x = bundle.getInt("BKMODALX");
						int y = bundle.getInt("BKMODALY");
						m_objEnvironmentInfo.setBKMODAL(true);
						m_objEnvironmentInfo.setBKMODALX(x);
						m_objEnvironmentInfo.setBKMODALY(y);
					}
				}
				// checkSDCard always returns true, so the project launch always follows.
				boolean bCheckOk = checkSDCard();
				if (bCheckOk) {
					checkProjectExecute(strProjectName);
				}
				
			} else {
				// Extras without BKOPENEXECUTOR mark the environment as the engine rather than a
				// user app.
				m_objEnvironmentInfo.setUserApp(false);
			}
		}
	}

	/**
	 * Chooses the first fragment: product_id opens that product's detail page, StartFragment 1 to
	 * 4 selects library, store, membership store or configuration, and no extras or neither key
	 * gives the library. The back stack is created anew, so earlier history is dropped whenever
	 * the shell is rebuilt.
	 */
	private void initMenuFileActivity()
	{
		Fragment startFragment = null;

		Bundle bundle = getIntent().getExtras();
		if ((bundle != null) && bundle.containsKey("product_id")) {
			HashMap<String,Object> productValues = new HashMap<>();
			productValues.put("product_id", bundle.get("product_id"));
			startFragment = new AppDetailFragment(productValues);
		} else if ((bundle != null) && bundle.containsKey("StartFragment")) {
			int fregmentType = bundle.getInt("StartFragment");
			switch (fregmentType) {
				case 1:
					startFragment = new LibraryFragment();
					break;
				case 2:
					startFragment = new StoreFragment();
					break;
				case 3:
					startFragment = new MembershipStoreFragment(null);
					break;
				case 4:
					startFragment = new ConfigFragment();
					break;
			}
		} else {
			startFragment = new LibraryFragment();
		}

		m_backStack = new LimitedSizeStack<>(BACK_STACK_SIZE);
		replaceFragment(startFragment);
	}

	/**
	 * Adds one LibPackageInfo per installed package that LauncherDefine.isMbizPackage accepts,
	 * with the app label as project name. It appends, so callers create a fresh list first, as
	 * openThreadModel and runningApp do. m_bEbookTablet is set when the device ID contains a fixed
	 * digit string.
	 */
	protected void getInstalledPackage() {
		final PhoneManager objPhoneManager = new PhoneManager();
		String strDevieID = objPhoneManager.getDeviceID(this);
		if (!StringLib.isEmpty(strDevieID)) {
			if (strDevieID.contains("821243252121508")) {
				m_bEbookTablet = true;
			}
		}
		
		PackageManager pm = getPackageManager();
	    List<PackageInfo> packs = pm.getInstalledPackages(PackageManager.GET_META_DATA);
	    for (PackageInfo pi : packs) {
	    	if (LauncherDefine.isMbizPackage(pi.packageName)) {

				String strAppLable = pi.applicationInfo.loadLabel(pm).toString();
				String strLibPath = getLibPackagePath(strAppLable, pi.packageName);
				m_alLibPackageInfoList.add(new LibPackageInfo(strAppLable, pi.packageName, pi.applicationInfo.loadIcon(pm), strLibPath));
			}
	    }
	}

	/**
	 * Looks under the package's external files directory for smartlauncher/.project/<label> and
	 * returns the first existing of <label>.QPM, <label>.QEB and <label>.QMU, or "" when the
	 * folder or all three files are missing. Example: label Demo in package p.q checks
	 * .../Android/data/p.q/files/smartlauncher/.project/Demo/Demo.QPM first.
	 */
	private String getLibPackagePath(String strLabel, String strPackageName) {
		String strPath = "";
		String strLibPath = "/storage/emulated/0/Android/data/" + strPackageName + "/files/smartlauncher/.project/" + strLabel;
		if (new File(strLibPath).exists()) {
			strPath = strLibPath + "/" + strLabel + ".QPM";
			File f = new File(strPath);
			if (f.exists()) {
				return f.getPath();
			} else {
				strPath = strLibPath + "/" + strLabel + ".QEB";
				f = new File(strPath);
				if (f.exists()) {
					return f.getPath();
				} else {
					strPath = strLibPath + "/" + strLabel + ".QMU";
					f = new File(strPath);
					if (f.exists()) {
						return f.getPath();
					}
				}
			}
		}
		return "";
	}

	/**
	 * Starts the package's StartActivity by explicit component; when it does not exist the failure
	 * is only logged.
	 */
	private void openApp(String strPackageName) {
		ComponentName cm = new ComponentName(strPackageName, strPackageName + ".StartActivity");
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setComponent(cm);
		try {
			startActivity(i);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Log.e("app intent fail", strPackageName);
		}
	}

	/**
	 * A project counts as present when project.properties exists in its directory.
	 */
	private boolean checkProjectExist(String strProjectPath) {
		File projectDir = FileLib.getProjectDir(strProjectPath);
		File projectFile = new File(projectDir, "project.properties");
		if (projectFile.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * Opens an executable by case-sensitive extension: .QMU and .QPM set display mode 0, .QEB sets
	 * e-book mode 1, loads its page list and model, resets to page 1 and opens the viewer. The
	 * result comes only from the .QMU and .QPM branches; .QEB or an unknown extension returns
	 * false.
	 */
	private boolean openExecuteFile(String strProjectName, String strExecuteFile) {
		boolean bOpenFile = false;
		if (strExecuteFile.endsWith(".QMU")) {
			m_objEnvironmentInfo.setDispalyMode(0);
			m_objEnvironmentInfo.setEbook(false);
			bOpenFile = openMenuFile(strProjectName, strExecuteFile);

			EngineWaitDialog.m_bIsEbook = false;
		} else if (strExecuteFile.endsWith(".QPM")) {
			m_objEnvironmentInfo.setDispalyMode(0);
			m_objEnvironmentInfo.setEbook(false);
			bOpenFile = openModelFile(strProjectName, strExecuteFile, m_strModelVariable);

			EngineWaitDialog.m_bIsEbook = false;
		} else if (strExecuteFile.endsWith(".QEB")) {

			m_objEnvironmentInfo.setEbook(true);
			m_objEnvironmentInfo.setDispalyMode(1);

			// The .QEB path is used as given rather than resolved under the project directory,
			// matching the full paths the library list stores.
			File fullPath = new File(strExecuteFile);
			if(fullPath.exists()) {
				DMTFrame dmtframe = new DMTFrame(m_objEnvironmentInfo);

				dmtframe.onLoadQEBPageList(fullPath.getPath(), strProjectName);
				dmtframe.OnLoadEBookModel(fullPath.getPath());
				EbookInfo.s_nPage = 1;

				EngineWaitDialog.m_bIsEbook = true;
				openEbookActivity(fullPath.getPath());
			}
		}

		return bOpenFile;
	}

	/**
	 * Starts MapModelActivity on the e-book with CLEAR_TOP; request code 4 for user apps ends the
	 * app on return, code 1 saves the common properties.
	 */
	private void openEbookActivity(String strFullPath){

		int nMapType = m_objEnvironmentInfo.getMapType();

		Intent intent = null;

		intent = new Intent(this, MapModelActivity.class);

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("EnvInfo", m_objEnvironmentInfo);
		intent.putExtra("_BKMODELNAME", strFullPath);

		if(m_objEnvironmentInfo.isUserApp() == true) {
			startActivityForResult(intent, 4);
		} else {
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * Resolves the menu file inside the project directory; an unreadable file shows an alert
	 * naming it, and that alert's button ends the app.
	 */
	private boolean openMenuFile(String strProjectName, String strExecuteFile) {
		boolean bOpenFile = false;
		File f = new File(FileLib.getProjectDir(strProjectName), strExecuteFile);
		if (f.canRead()) {
			openMenuActivity(strProjectName, f.getPath());
			bOpenFile = true;
		} else {
			String strMsg = getText(R.string.msg_menufileactivity_7).toString();
			strMsg = strExecuteFile + strMsg;
			showAlertDialog(strMsg);
		}

		return bOpenFile;
	}
	
	/**
	 * Starts the model activity for a file, after a one-time Firebase custom-token sign-in unless
	 * the environment's Firebase project ID is "licensepush". Sign-in completes asynchronously and
	 * its result is only logged, so the model launch never waits for it.
	 */
	private boolean openModelFile(String strProjectName, String strExecuteFile, String strVarInfo) {

		//Firebase Auth login
		if (!m_objEnvironmentInfo.getFirebaseProjectID().equals("licensepush")) {
			if (m_objAuth == null) {
				m_objAuth = FirebaseAuth.getInstance();
				FirebaseUser currentUser = m_objAuth.getCurrentUser();
				if (currentUser == null) {
					// getCustomToken is a blocking HTTP POST on the calling thread; the StrictMode
					// policy set in onCreate does not flag network use on the main thread.
					final String strToken = getCustomToken();
					if (!strToken.isEmpty() && !strToken.equals("Failed")) {
						m_objAuth.signInWithCustomToken(strToken).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
							@Override
							public void onComplete(@NonNull Task<AuthResult> task) {
								if (task.isSuccessful()) {
									Log.d("MenuFileActivity", "Firebase Auth login success");
								} else {
									Log.d("MenuFileActivity", "Firebase Auth login failed");
								}
							}
						});
					} else {
						Log.d("MenuFileActivity", "getCustomToken failed");
					}
				}
			}
		}

		boolean bOpenFile = false;

		// In MyAppBook mode outside debugging, the work goes to the separate executor app
		// "com.bralador.modelexecutor80." plus the package suffix taken in onCreate; without a
		// launch intent for it nothing opens and false is returned.
		if (FileLib.isMyAppBook(this) && (!isDebuggingMode)) {

			PackageManager pm = getPackageManager();
			Intent launchIntent = pm.getLaunchIntentForPackage("com.bralador.modelexecutor80." + ApplicationInfo.getPackageName());

			if (launchIntent == null) {
				return bOpenFile;
			}

			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(launchIntent);
			bOpenFile = true;
			return bOpenFile;
		} else {
			// Debugging replaces the requested file with <name>.QPM, or else <name>.QEB, from the
			// deploy directory's .project/<name> folder, where name comes from ApplicationInfo.
			if (isDebuggingMode) {
				strExecuteFile = FileLib.getDeployPath() + "/.project/" + ApplicationInfo.getProjectName();
				File executeFileQPM = new File(strExecuteFile, ApplicationInfo.getProjectName() + ".QPM");
				File executeFileQEB = new File(strExecuteFile, ApplicationInfo.getProjectName() + ".QEB");

				if (executeFileQPM.exists()) {
					strExecuteFile = executeFileQPM.getPath();
				} else if (executeFileQEB.exists()) {
					strExecuteFile = executeFileQEB.getPath();
				}
			}
			// Unlike openExecuteFile, a .QEB here only prepares the e-book frame and then launches
			// the same model activity as other files.
			if (strExecuteFile.endsWith(".QEB")) {

				m_objEnvironmentInfo.setEbook(true);
				m_objEnvironmentInfo.setDispalyMode(1);

				File fullPath = new File(strExecuteFile);
				if(fullPath.exists()) {
					DMTFrame dmtframe = new DMTFrame(m_objEnvironmentInfo);

					dmtframe.onLoadQEBPageList(fullPath.getPath(), ApplicationInfo.getProjectName());
					dmtframe.OnLoadEBookModel(fullPath.getPath());
					EbookInfo.s_nPage = 1;

					EngineWaitDialog.m_bIsEbook = true;
				}
			} else if (strExecuteFile.endsWith(".QMU")) {
				m_objEnvironmentInfo.setDispalyMode(0);
				m_objEnvironmentInfo.setEbook(false);
			} else if (strExecuteFile.endsWith(".QPM")) {
				m_objEnvironmentInfo.setDispalyMode(0);
				m_objEnvironmentInfo.setEbook(false);
			}

			// Only an existing file launches: its path goes in as toolbar and model name, the
			// variable string only when non-empty, and the modal flag only for an external link
			// whose environment asked for BKMODAL. A missing file shows an alert that ends the app
			// on its button.
			File f = new File(strExecuteFile);
			if (f.exists()) {
				m_objEnvironmentInfo.setFirstModelPath(strExecuteFile);
				int nMapType = m_objEnvironmentInfo.getMapType();

				Intent intent = null;

				intent = new Intent(this, MapModelActivity.class);

				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("_BKMODELTOOLBAR", f.getPath());
				intent.putExtra("_BKMODELNAME", f.getPath());
				intent.putExtra("EnvInfo", m_objEnvironmentInfo);

				if (true == m_bEXTERNAL_LINK && m_objEnvironmentInfo.getBKMODAL()) {
					intent.putExtra("_BKMODELMODAL", "true");
				}

				if (!StringLib.isEmpty(strVarInfo)) {
					intent.putExtra("BKMODELREFVARINFO", strVarInfo);
				}
				if (m_objEnvironmentInfo.isUserApp()) {
					startActivityForResult(intent, 4);
				} else {
					startActivityForResult(intent, 1);
				}
				bOpenFile = true;
			} else {
				String strMsg = getText(R.string.msg_menufileactivity_8).toString();
				strMsg = strExecuteFile + strMsg;
				showAlertDialog(strMsg);
			}
			return bOpenFile;
		}
	}

	/**
	 * Starts MenuManagerActivity with title, path and environment; code 4 for user apps, code 6
	 * otherwise, which onActivityResult acts on only for result code 99999.
	 */
	private void openMenuActivity(String strProjectName, String strExecuteFile) {
		Intent intent = new Intent(this, MenuManagerActivity.class);
		intent.putExtra("_BKMENUTITLE", strProjectName);
		intent.putExtra("_BKMENUPATH", strExecuteFile);
		intent.putExtra("EnvInfo", m_objEnvironmentInfo);
		if(m_objEnvironmentInfo.isUserApp() == true) {
			startActivityForResult(intent, 4);
		} else {
			startActivityForResult(intent, 6);
		}
	}

	/**
	 * Returns the stored path of the first list entry whose label matches the project
	 * case-insensitively; without a match it probes this app's own package directory through
	 * getLibPackagePath.
	 */
	private String getExecuteFileName(String projectName, String packageName) {
		if (m_alLibPackageInfoList != null && !m_alLibPackageInfoList.isEmpty()) {
			for (LibPackageInfo package_info : m_alLibPackageInfoList) {
				if (package_info.m_strProjectName.equalsIgnoreCase(projectName)) {
					return package_info.m_strPath;
				}
			}
		}
		return getLibPackagePath(projectName, getPackageName());
	}

	/**
	 * Starts the project chain: license, then project properties, engine APK check and update
	 * check, each step running from the previous step's callback.
	 */
	private void checkProjectExecute(final String strProjectName) {
		final LicenseEventListener licenseEventListener = new LicenseEventListener() {
			@Override
			public void licenseEventOccured(LicenseEvent licenseEvent) {
				LICENSE_STATUS licenseEventType = licenseEvent.getEventType();
				// On LICENSE_OK the project properties are loaded into the environment; outside
				// Google Store builds a missing engine APK stops the chain, and debugging mode
				// stops before the update check. Other license states do nothing here.
				if (LICENSE_STATUS.LICENSE_OK == licenseEventType) {
					File projectDir = FileLib.getProjectDir(strProjectName);
					EnvManager envManager = new EnvManager();
					envManager.initProjectProperties(MenuFileActivity.this, projectDir, m_objEnvironmentInfo);

					if(!LauncherDefine.isEnableGoogleStore) {
						EngineDeployManager deployManager = new EngineDeployManager(MenuFileActivity.this, m_objEnvironmentInfo);
						if (!deployManager.checkInstallEngineApk())
							return;
					}

					if (!MenuFileActivity.isDebuggingMode)
						checkAppUpdate();
				}
			}
		};
		
		// Debugging fakes LICENSE_OK, loads the global script state and opens the model with
		// m_strLoginProject, empty unless an earlier login set it; MyAppBook mode opens directly
		// with no license or login step.
		if (isDebuggingMode) {
			checkCommonProperty();

			LicenseEvent licenseEvent = new LicenseEvent(this);
			licenseEvent.setEventType(LICENSE_STATUS.LICENSE_OK);
			licenseEventListener.licenseEventOccured(licenseEvent);

			initGlobalInfo();

			openModelFile(m_strLoginProject, m_strModelPath, m_strModelVariable);
		} else if (FileLib.isMyAppBook(MenuFileActivity.this)) {
			openModelFile(m_strLoginProject, m_strModelPath, m_strModelVariable);
		}else {
			checkAppLicense(strProjectName, licenseEventListener);
		}
	}

	/**
	 * After an update check that ends OK, cancelled or with no update, login follows. A
	 * local-topcomm project without multiple databases logs in without HTTP setup; otherwise the
	 * HTTP client has to initialize from the server URL, port, SSL flag and timeout, and a failure
	 * shows an alert that ends the app. Other update states do nothing.
	 */
	private void checkAppUpdate() {
		UpdateEventListener updateEventListener = new UpdateEventListener() {
			@Override
			public void updateEventOccured(UpdateEvent updateEvent) {
				UPDATE_STATUS updateEventType = updateEvent.getEventType();
				if (UPDATE_STATUS.UPDATE_OK == updateEventType || UPDATE_STATUS.UPDATE_CANCEL == updateEventType
						|| UPDATE_STATUS.UPDATE_NONE == updateEventType) {
					boolean isLocalTopcomm = m_objEnvironmentInfo.isLocalTopcomm();
					boolean isUseMultiDB = m_objEnvironmentInfo.isUseMultiDB();

					if(isLocalTopcomm && !isUseMultiDB) {
						showLoginDialog();
					} else {
						boolean bHttpInit = HttpClientInfo.initEnvironmentInfo(m_objEnvironmentInfo.getServerUrl(), m_objEnvironmentInfo.isEnableReport(), m_objEnvironmentInfo.getServerPort(), m_objEnvironmentInfo.getSSL(), m_objEnvironmentInfo.getTimeOut());
						if(bHttpInit) {
							showLoginDialog();
						} else {
							showAlertDialog(getText(R.string.msg_menufileactivity_4));
						}
					}
				}
			}
		};
		checkAppUpdate(updateEventListener);
	}

	/**
	 * Clears the previous login project; on API 23 to 25 only, installs the Play services security
	 * provider and initializes a TLSv1.2 context, with errors printed and login going ahead
	 * anyway.
	 */
	private void showLoginDialog() {
		m_strLoginProject = "";
		//Android 6.0 ~ 7.1 TLSv1.2 활성화
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M || Build.VERSION.SDK_INT == Build.VERSION_CODES.N ||
				Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
			try {
				ProviderInstaller.installIfNeeded(getApplicationContext());
				SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
				sslContext.init(null, null, null);
				sslContext.createSSLEngine();
			} catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException
					| NoSuchAlgorithmException | KeyManagementException e) {
				e.printStackTrace();
			}
		}

		LoginManager loginMgr = new LoginManager(MenuFileActivity.this, m_objEnvironmentInfo);
		loginMgr.executeLogin();
	}

	/**
	 * Opens the project after login, except for MDM apps, which only get the visibility step.
	 * Common properties are always saved, project properties only without auto-login. A model path
	 * from a link or extras takes priority over the project's own executable; when neither exists
	 * an alert ends the app.
	 */
	public void loginSucceses(String strProjectName) {		
		boolean bOpenFile = false;
		if (!m_objEnvironmentInfo.getMDMapp()) {
			File f = FileLib.getDeployDir();
			
			boolean bAutoLogin = m_objEnvironmentInfo.getAutoLogin();
			EnvManager envManager = new EnvManager();
			if (!bAutoLogin) {
				envManager.saveCommonProperties(f, m_objEnvironmentInfo, 6);

				File projectDir = FileLib.getProjectDir(strProjectName);
				envManager.saveProjectProperties(projectDir, m_objEnvironmentInfo, 6);
			} else {
				envManager.saveCommonProperties(f, m_objEnvironmentInfo, 6);
			}
			
			m_strLoginProject = strProjectName;
			if (m_strLoginProject.length() > 0) {

				if (m_strModelPath != null) {
					bOpenFile = openModelFile(m_strLoginProject, m_strModelPath, m_strModelVariable);
				} else {
                    String strFileName = getExecuteFileName(m_strLoginProject, m_objEnvironmentInfo.getPackageName());
					if (!StringLib.isEmpty(strFileName)) {
						bOpenFile = openExecuteFile(m_strLoginProject, strFileName);
					} else {
						showAlertDialog(getText(R.string.msg_menufileactivity_5));
					}
				}
			}
		}

		// For user apps a successful modal external launch hides the window again, and a launch
		// that opened nothing shows it.
		if (m_objEnvironmentInfo.isUserApp()) {
			if (true == bOpenFile) {

				if (m_bEXTERNAL_LINK) {
					setVisible(false);
				}
			} else {
				setVisible(true);
			}
		}
	}

	/**
	 * Maps the stored login result to a message: empty or "N" gives the generic failure text,
	 * "OverUserCount" and "CantUseThisLevel" their own texts, and any other value is shown as it
	 * is. The alert's button ends the app.
	 */
	public void loginFailed() {
		CharSequence strMessage = "";
		if (StringLib.isEmpty(UserInfo.getLoginResult())) {
			strMessage = getText(R.string.msg_menufileactivity_6).toString();
		} else {
			strMessage = UserInfo.getLoginResult();
		}
		if (strMessage.equals("OverUserCount")) {
			strMessage = getText(R.string.msg_menufileactivity_15).toString();
		} else if (strMessage.equals("CantUseThisLevel")) {
			strMessage = getText(R.string.msg_menufileactivity_16).toString();
		} else if (strMessage.equals("N")) {
			strMessage = getText(R.string.msg_menufileactivity_6).toString();
		}

		showAlertDialog(strMessage);
	}

	/**
	 * Alert whose positive button does nothing and whose negative button ends the app for user
	 * apps only.
	 */
	private void showAlertDialogMDM(CharSequence message) {
		LauncherDialogBuilder launcherDialog = new LauncherDialogBuilder(this);
		launcherDialog.showMessageDialog(getText(R.string.msg_alarm), message, new LauncherDialogBuilder.LauncherDialogBasicListener() {
			@Override
			public void onClickPositiveButton() {

			}
		}, new LauncherDialogBuilder.LauncherDialogAdditionalListener() {
			@Override
			public void onCancelDialog() {
			}

			@Override
			public void onClickNegativeButton() {
				if (m_objEnvironmentInfo.isUserApp()) {
					requestKillApp();
				}
			}
		});
	}

	/**
	 * Shared alert whose button always ends the app, so every call is a terminal error path.
	 */
	public void showAlertDialog(CharSequence message) {
		LauncherDialogBuilder launcherDialog = new LauncherDialogBuilder(this);
		launcherDialog.showMessageDialog(getText(R.string.msg_alarm), message, new LauncherDialogBuilder.LauncherDialogBasicListener() {
			@Override
			public void onClickPositiveButton() {
				KillApplication.requestKillApplication(MenuFileActivity.this);
				removePreviewPages();
			}
		});
	}

	/**
	 * Hides the start logo 500 ms later on the current thread's Handler; invisibleStartLogo
	 * tolerates the logo view being gone by then.
	 */
	private void invisibleStartLogoDelay()
	{
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				invisibleStartLogo();
			}
		}, 500);
	}

	private void invisibleStartLogo()
	{
		ImageView appLogoView = (ImageView)findViewById(R.id.applogo);
		if (null != appLogoView) {
			appLogoView.setVisibility(View.GONE);
		}
	}

	/**
	 * Offers an APK from the deploy directory to the package installer; mBizMessage.apk uses
	 * request code 20, any other name 21. A missing file does nothing.
	 */
	protected void installMDM(String strApkName) {
		File m_strApkFileName = new File(FileLib.getDeployDir(), strApkName);

		if (m_strApkFileName.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(m_strApkFileName),
					"application/vnd.android.package-archive");
			if (strApkName.equals("mBizMessage.apk")) {
				startActivityForResult(intent, 20);
			} else {
				startActivityForResult(intent, 21);
			}
		}
	}

	public void startMDM(int nType) {

	}

	/**
	 * The OK button ends the app only for LicenseState.FAILED.
	 */
	protected void showAlertPlatformLicenseDialog(String title, String message, final LicenseState _state) {
		AlertDialogEx.Builder alert = new AlertDialogEx.Builder(this);
		alert.setIcon(R.drawable.mbiz_pop_title_icon_caution);
		alert.setTitle(title);
		alert.setMessage(message);
		alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				if (_state == LicenseState.FAILED)
					requestKillApp();
			}
		});
		alert.show();
	}

	/**
	 * The OK button always ends the app.
	 */
	protected void showAlertLicenseDialog(String title, String message) {
		AlertDialogEx.Builder alert = new AlertDialogEx.Builder(this);
		alert.setIcon(R.drawable.mbiz_pop_title_icon_caution);
		alert.setTitle(title);
		alert.setMessage(message);
		alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				requestKillApp();
			}
		});
		alert.show();
	}

	@Override
	public void exitProgramActivity() {
		KillApplication.requestKillApplication(this);
	}

	public void removePreviewPages() {
	}

	public void requestKillApp() {
		KillApplication.requestKillApplication(this);
	}

	/**
	 * Item 0 is edit and item 1 exit; onOptionsItemSelected acts only on exit and returns false in
	 * every case.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, 0, Menu.NONE, getText(R.string.msg_edit).toString()).setIcon(android.R.drawable.ic_menu_edit);
		menu.add(Menu.NONE, 1, Menu.NONE, getText(R.string.msg_exit).toString()).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			KillApplication.requestKillApplication(this);
			return false;
		}
		return false;
	}

	/**
	 * Returns today's date as yyyyMMdd in the default locale, compared as text with the stored MOS
	 * check date; an empty format result falls back to a fixed date.
	 */
	public String getToday() {
		SimpleDateFormat simpletime = new SimpleDateFormat("yyyyMMdd", Locale.getDefault() );
		String strTime = simpletime.format(new Date());
		if (StringLib.isEmpty(strTime))
			strTime = "20120101";
		return strTime;
	}

	//ContextApplication 자동세팅
	public void initApplication() {
		// Points both application singletons at the Application object and LauncherApplication's
		// context at this activity.
		ContextApplication.getInstance().setApplicationContext(getApplication());
		LauncherApplication.getInstance().setApplicationContext(getApplication());
		LauncherApplication.getInstance().setContext(this);
	}

    /**
     * Choosing a library entry starts the project chain only in MyAppBook mode; otherwise nothing
     * happens.
     */
    public void excuteLibrary(LibPackageInfo packInfo) {
        String strPath = packInfo.m_strPath;
        String strProjectName = packInfo.m_strProjectName;
		if (FileLib.isMyAppBook(MenuFileActivity.this)) {
			checkProjectExecute(strProjectName);
		}
    }
	
	/**
	 * Stores the listener before starting the uninstall so the request code 3 result can report
	 * back; an exception is logged and the listener stays stored.
	 */
	public void uninstallLibrary(LibPackageInfo packInfo, LibraryFragment.UninstallPackageInfo listener) {
		String strPackage = packInfo.m_strPackageName;
		try {
			m_uninstallPackInfo = listener;
			UninstallManager objUninstallManager = new UninstallManager(this);
			objUninstallManager.uninstallPackage(strPackage);
		} catch (Exception e) {
			Log.d("UninstallationException", e.getMessage());
		}
	}
	
	/**
	 * Returns the field itself, so callers see and affect the same list the uninstall result
	 * edits.
	 */
	public ArrayList<LibPackageInfo> getLibPackageInfoList() {
		return m_alLibPackageInfoList;
	}

	/**
	 * Removes every occurrence of APP_ROOT_PACKAGE_NAME from each package name, keeping list
	 * order; the list has to exist already.
	 */
	public ArrayList<String> getLibSimplePackageNameList() {
        ArrayList<String> simpleLibNameList = new ArrayList<String>();
        for (LibPackageInfo packInfo : m_alLibPackageInfoList) {
            simpleLibNameList.add(packInfo.m_strPackageName.replace(LauncherDefine.APP_ROOT_PACKAGE_NAME, ""));
        }
        return simpleLibNameList;
    }

	/**
	 * Returns the current environment object; steps that reassign m_objEnvironmentInfo leave
	 * earlier references pointing at the old one.
	 */
	@Override
	public EnvironmentInfo getEnvironmentInfo() {
		return m_objEnvironmentInfo;
	}
	
	/**
	 * A new NavigationManager replaces any earlier one each time a shell is built.
	 */
	private void initNavigationBar() {
		m_objNavigationManager = new NavigationManager(this);
		m_objNavigationManager.initNavigationBar(false);
	}

	/**
	 * Routes an on-screen back button through onBackPressed so it follows the same back-stack and
	 * exit rules as the system key.
	 */
	public void initBackBtn(View backbtn) {

		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	public void replaceFragment(Fragment f)
	{
		replaceFragmentEx(f);
	}

	/**
	 * Posts the replacement to the next pass of the current thread's looper. The back listener is
	 * cleared, so a new fragment has to register its own; the fragment is pushed before commit,
	 * and any exception is only logged.
	 */
	public void replaceFragmentEx(final Fragment f)
	{
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				m_backBtnlistener = null;
				try {
					FragmentManager fragMgr = getSupportFragmentManager();
					FragmentTransaction transaction = fragMgr.beginTransaction();
					transaction.replace(R.id.ll_main_contents_fragment, f);
					m_backStack.push(f);
					transaction.commit();
				}
				catch (Exception ex) {
					Log.e("replaceFragment", ex.getMessage());
				}
			}
		});
	}
	
	/**
	 * Deletes a directory tree depth-first, files before their directory; a missing path returns
	 * at once, and delete results are not checked.
	 */
	public void removeDir(String path) {
		File root = new File(path);
	    if( !root.exists() ) {
	        return;
	    }

	    File[] files = root.listFiles();
	    
	    for(File file : files) {
	        if(file.isDirectory()) {
	            removeDir(file.getAbsolutePath());
	        }else {
	            file.delete();
	        }
	    }
	    root.delete();	    
	}

	@SuppressWarnings("unchecked")
	public void changeMainContentsView(int nType, HashMap<String,Object> params) {
		m_objNavigationManager.changeMainContentsView(nType, params);
	}

	public void changeNaviBarState(int nBarType) {
		m_objNavigationManager.changeNaviBarState(nBarType);
	}

	public NavigationManager getNavigationManager()
	{
		return m_objNavigationManager;
	}

	/**
	 * On API 26 and later registers a channel whose ID is the package name, with default
	 * importance, lights, vibration and private lock-screen visibility; earlier versions do
	 * nothing.
	 */
	public void createNotiChannel() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			String pckgName = getPackageName();

			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			NotificationChannel notificationChannel = new NotificationChannel(getPackageName(), "pqandroid", NotificationManager.IMPORTANCE_DEFAULT);

			notificationChannel.setDescription("no description");
			notificationChannel.enableLights(true);
			notificationChannel.setLightColor(Color.GREEN);
			notificationChannel.enableVibration(true);
			notificationChannel.setVibrationPattern(new long[] {100,200,100,200});
			notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

			notificationManager.createNotificationChannel(notificationChannel);

			Log.d("createNotiChannel", "Channel ID : " + notificationChannel.getId() + " Channel Name : " + notificationChannel.getName());
		}
	}

	//저장된 고유 ID를 가져오고, 없으면 새로 만들어 저장
	public String createMacAddress() {
	  SharedPreferences sharedPrefs = getApplicationContext().getSharedPreferences("PREF_UNIQUE_ID",Context.MODE_PRIVATE);
			InstantService.s_strWifiMac = sharedPrefs.getString("PREF_UNIQUE_ID", null);
		if(InstantService.s_strWifiMac == null) {
			// The new ID is a random UUID with hyphens removed and cut to 16 hex characters: the
			// 36-character UUID leaves 32, and the first 16 are kept. It is stored under
			// PREF_UNIQUE_ID and also left in InstantService.s_strWifiMac.
			String uniqueID = UUID.randomUUID().toString();
			uniqueID = uniqueID.replace("-", "");
			uniqueID = uniqueID.substring(0, 16);
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putString("PREF_UNIQUE_ID", uniqueID);
			editor.commit();
			InstantService.s_strWifiMac = uniqueID;
		}
		return InstantService.s_strWifiMac;
	}

	/**
	 * Posts the startup decision to the main looper. It removes the progress bar and reads
	 * m_objBundle for the exit flag, store-app flag and optional StartFragment shell, then picks
	 * the environment: BKOPENEXECUTOR selects the named app, else a link URI selects its project
	 * or a fixed default project, else EnvInfo from the extras or the engine. Then come
	 * selectExecuteType, FCM setup, the notification channel and the device ID.
	 */
	public void runningApp() {
		Handler handler = new Handler(getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {

				ProgressLibrary.destroyProgressBar(MenuFileActivity.this);
				Intent intent = getIntent();
				Uri uriData = intent.getData();
				MbizHashInfo objMbizHashInfo = new MbizHashInfo();
				String strProjectName = "";
				String strStartingActivity = null;

				String packagename = MenuFileActivity.this.getPackageName();
				Log.d("MenuFileActivity", "packageName : " + packagename);

				if (MenuFileActivity.this.m_objBundle != null) {
					// FinishSelf asks for the app to end, yet the rest of this pass still runs.
					boolean bFinish = MenuFileActivity.this.m_objBundle.getBoolean("FinishSelf");
					if (bFinish)
						MenuFileActivity.this.requestKillApp();

					isStoreApp = MenuFileActivity.this.m_objBundle.getBoolean("ISSTOREAPP", true);

					// With StartFragment the shell is built right away; openThreadModel, reached
					// later through loadModel, sets the layout and shell again.
					if (MenuFileActivity.this.m_objBundle.containsKey("StartFragment"))
					{
						MenuFileActivity.this.setContentView(R.layout.menufile_activity);
						initNavigationBar();
						RelativeLayout relativeLayoutTopNavi = (RelativeLayout) findViewById(R.id.menufile_navibar);
						relativeLayoutTopNavi.addView(m_objNavigationManager.getNavigationBar());

						m_alLibPackageInfoList = new ArrayList<>();
						getInstalledPackage();
						MenuFileActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						initMenuFileActivity();
					}

					if (MenuFileActivity.this.m_objBundle.containsKey("BKOPENEXECUTOR") && MenuFileActivity.this.m_objBundle.getBoolean("BKOPENEXECUTOR") == true) {

						strProjectName = MenuFileActivity.this.m_objBundle.getString("BKPROJECTNAME");
						m_strModelVariable = MenuFileActivity.this.m_objBundle.getString("BKMODELVARIABLE");

						m_objEnvironmentInfo = objMbizHashInfo.getApp(strProjectName);
						m_objEnvironmentInfo.setUserApp(true);

						if (MenuFileActivity.this.m_objBundle.containsKey("BKMODAL")) {
							MenuFileActivity.this.m_bEXTERNAL_LINK = true;
							MenuFileActivity.this.setVisible(false);
						}
					} else if (uriData != null) {
						strProjectName = uriData.getQueryParameter("project");

						if (!StringLib.isEmpty(strProjectName)) {
							try {
								// A decoding failure keeps the raw project name.
								strProjectName = URLDecoder.decode(strProjectName, "utf8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							m_objEnvironmentInfo = objMbizHashInfo.getApp(strProjectName);
						}
						else {
							m_objEnvironmentInfo = objMbizHashInfo.getApp("국립자연휴양림");
						}
					} else {
						if (MenuFileActivity.this.m_objBundle.containsKey("EnvInfo")) {
							m_objEnvironmentInfo = (EnvironmentInfo)MenuFileActivity.this.m_objBundle.getSerializable("EnvInfo");
						} else {
							m_objEnvironmentInfo = objMbizHashInfo.getEngine();
						}

						// The engine or deserialized environment is marked as not a user app.
						if(m_objEnvironmentInfo != null) {
							m_objEnvironmentInfo.setUserApp(false);
						}
					}

					strStartingActivity = MenuFileActivity.this.m_objBundle.getString("_BKSTARTINGACTIVITY","");
				} else {
					m_objEnvironmentInfo = objMbizHashInfo.getEngine();
					m_objEnvironmentInfo.setUserApp(false);
				}

				//ShortcutManager 호출 isEnableShortcut true일때
				if (LauncherDefine.isEnableShortcut && !isStoreApp) {
					ShortcutManager shortcut_manager = new ShortcutManager(getApplicationContext());

					shortcut_manager.checkShortcut();
				}

				selectExecuteType(strStartingActivity);
				initFCMManager(MenuFileActivity.this);
				createNotiChannel();


				// The device ID comes from ANDROID_ID; when that is null, empty or one rejected
				// fixed value, the stored or newly made ID from createMacAddress is used.
				InstantService.s_strWifiMac = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

				if ((InstantService.s_strWifiMac == null) || InstantService.s_strWifiMac.equals("") || InstantService.s_strWifiMac.equals("0000000000000000")) {
					InstantService.s_strWifiMac = createMacAddress();
				}
			}
		});
	}

	/**
	 * For local-topcomm environments only, resets the script global info from the state manager,
	 * keeps the current GPS values and sets the login user, passing GPSADDR to setLoginUserInfo
	 * rather than adding it back. Project and package names then come from ApplicationInfo, and
	 * when a state manager exists and the project holds TOPSC.QSC, that global script loads with
	 * an SQL model built on the state manager.
	 */
	public void initGlobalInfo() {
		StateManager stateManager = null;
		if (m_objEnvironmentInfo.isLocalTopcomm()) {
			stateManager = DataService.getLocalService().getStateManager();

			if (stateManager != null)
			{
				LauncherApplication.getInstance().setStateManager(stateManager);

				// GPS values are read before initGlobalInfo replaces the global info, then added
				// back.
				String strGPSADDR = CScriptApp.lookupGlobalInfo("GPSADDR");
				String strGPSLOC = CScriptApp.lookupGlobalInfo("GPSLOC");
				String strGPSLATI = CScriptApp.lookupGlobalInfo("GPSLATI");
				String strGPSLOGI = CScriptApp.lookupGlobalInfo("GPSLOGI");

				CScriptApp.initGlobalInfo(stateManager.getGlobalInfo());
				CScriptApp.addGlobalInfo("GPSLOC", strGPSLOC);
				CScriptApp.addGlobalInfo("GPSLATI", strGPSLATI);
				CScriptApp.addGlobalInfo("GPSLOGI", strGPSLOGI);
				CScriptApp.setLoginUserInfo(stateManager.getUserId(), stateManager.getUserPassword(), stateManager.getDBKind(), stateManager.getDocLevel(), stateManager.getSanctionLevel(), strGPSADDR);
			}
		}
		m_objEnvironmentInfo.setProjectName(ApplicationInfo.getProjectName());
		m_objEnvironmentInfo.setPackageName(ApplicationInfo.getPackageName());

		ExternalEnvManager.initExtFuncEnv(m_objEnvironmentInfo);

		if (ApplicationInfo.getProjectName().length() > 0) {
			File f = new File(FileLib.getProjectDir(ApplicationInfo.getProjectName()), "TOPSC.QSC");
			if (f.exists() && stateManager != null) {
				DataInputStream is = FileLib.getDataInpuStream(f);
				if (is != null) {
					SQLModel sqlModeler = new SQLModel(stateManager, m_objEnvironmentInfo);
					sqlModeler.setModulekeys(stateManager.getModuleKeys());

					LightJDoc objLightJDoc = new LightJDoc(m_objEnvironmentInfo);
					objLightJDoc.setSQLModel(sqlModeler);

					try {
						CScriptApp.loadGlobalScript(getString(R.string.model_deploy_folder_name) + "/" + ApplicationInfo.getProjectName() + "/TOPSC.QSC", is, objLightJDoc, this);
					} catch (PQScriptException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * True when any running service's class name equals ForegroundService's.
	 */
	public Boolean isServiceRunning() {	// Service 객체와 (현재 실행중인)서비스 목록의 서비스 하나하나의 클래스 이름을 비교
        ActivityManager manager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (ForegroundService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requests a Firebase custom token: the license URL with license.do replaced by
     * firebaseauth.do, the JP server when countryCode is "3". The form body carries uid (device
     * ID, or a random UUID when none), the package-name part after the last '_' (x_app gives app),
     * the Firebase project ID and the country code. The POST response is returned as is;
     * openModelFile treats empty or "Failed" as failure.
     */
    private String getCustomToken() {
		String strToken = null, strCountry;
		String strUrl = LicenseDefine.ServerURL.replace("license.do", "firebaseauth.do");

		if (LicenseDefine.countryCode.equals("3"))
			strUrl = LicenseDefine.ServerURLJP.replace("license.do", "firebaseauth.do");
		try {
			String strUid = "";
			if (StringLib.isEmpty(InstantService.s_strWifiMac)) {
				strUid = UUID.randomUUID().toString();
				strUid = strUid.replace("_", "");
			}
			else
				strUid = InstantService.s_strWifiMac;

			strToken = String.format("uid=%s&productcode=%s&projectid=%s&countrycode=%s",
					new String(strUid.getBytes(), "UTF-8"),
					new String(ApplicationInfo.getPackageName()
							.substring(ApplicationInfo.getPackageName().lastIndexOf("_") + 1).getBytes(), "UTF-8"),
					new String(m_objEnvironmentInfo.getFirebaseProjectID().getBytes(), "UTF-8"),
					new String(getCountryCode().getBytes(), "UTF-8"));

		} catch (UnsupportedEncodingException e) {
		}

		strToken = HttpLib.executeHttpPost(strUrl, strToken);

		return strToken;
	}

	/**
	 * A Korean locale wins over Japanese; any other locale gives "us".
	 */
	public String getCountryCode() {
		if(LocaleManager.getInstance().isKorean()) {
			return "kr";
		} else if(LocaleManager.getInstance().isJapaness()) {
			return "jp";
		} else {
			return "us";
		}
	}

	/**
	 * Always true, so callers that test it always proceed.
	 */
	private boolean checkSDCard() {
		return true;
	}
}
