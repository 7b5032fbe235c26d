package com.bralador.pqandroid.model.gmap;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.EBook.EbookInfo;
import com.bralador.pqandroid.EBook.pageflip.PageFlipView;
import com.bralador.pqandroid.LauncherApplication;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.LauncherDefine;
import com.bralador.pqandroid.login.notify.NotifyProc;
import com.bralador.pqandroid.model.ControlBarManager;
import com.bralador.pqandroid.model.InputBarManager;
import com.bralador.pqandroid.model.KillApplication;
import com.bralador.pqandroid.model.ModelView;
import com.bralador.pqandroid.model.ScrollPanel;
import com.bralador.pqandroid.receiver.ReceiverManager;
import com.bralador.pqandroid.sensor.OrientationManager;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.library.PermissionLib;
import com.bralador.pqbos.model.connection.ConnectionModel;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.model.dialog.ProgressLibrary;
import com.bralador.pqbos.model.status.PROGRAM_STATUS;
import com.bralador.pqbos.model.status.ProgramStatus;
import com.bralador.pqbos.phone.IntentManager;
import com.bralador.pqbos.script.ScriptRepository;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.CalendarAtom;
import com.bralador.pqbos.topatom.control.CalendarofAtom;
import com.bralador.pqbos.topebookatom.EBookAvatarImage;
import com.bralador.pqbos.topebookatom.EBookImage;
import com.bralador.pqbos.topebookatom.components.EBookCourseStudyManager;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.LocAddr;
import com.bralador.pqbos.topsmartatom.MessageAtom;
import com.bralador.pqbos.topsmartatom.control.MessageofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class MapModelActivity extends MapBaseActivity implements  GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, SensorEventListener, OrientationManager.OrientationChangeListener {

	private Bundle					bundle;
	/** 폼 전환 애니메이션 리소스 */
	private int[]					m_arFormAnimation;
	/** 전자책 페이지 넘김 View */
	private PageFlipView			mFlipView = null;
	private boolean					m_bBookIsOpenPage = false;
	private boolean					m_bSCREEN_ORIENTATION = false;
	/** 권한 요청 후 메시지 재전송 시도 횟수 */
	int								max = 0;
	/** 표시 중인 Toast 목록 */
	private final ArrayList<Toast>	msjsToast = new ArrayList<>();

	/** 모델을 실행할 실제 View */
	private ModelView				m_objModelView;
	/** 모델의 정보를 가진 문서 변수 */
	private LightJDoc				m_objDocument;

	private boolean					m_bChildAtivity;		// 자식 Activity인지 구분.

	/** 스크롤 모드에서 ModelView를 담는 패널 */
	private ScrollPanel			    m_objScrollPanel;
	private boolean					m_bModalAtivity;		// 모달 Activity 여부

	/** 상위 문서 키 */
	private String					m_strParentDocKey;
	/** 환경 정보 */
	private EnvironmentInfo			m_objEnvironmentInfo;
	/** QPM 파일의 실제 위치 */
	private String					m_strModelPath;
	/** 스마트 인풋과 관련된 */
	private InputBarManager			m_objInputBar;
	private ControlBarManager		m_objControlBar;
	private IntentManager			m_objIntentMan;
	private ReceiverManager			m_objReceiverManager; // 수신 매니저

	/** 표시 중인 Toast를 모두 닫는다. */
	private void killAllToast() {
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
		for (int i = 0; i < permissions.length; i++) {
			Log.d("onPermissionsResult", "permissions : " + permissions[i] + " grantResults : " + grantResults[i]);
		}

		boolean bAllGranted = true;
		// Request 1001 is for location. Every LocAddr atom starts listening only if all results
		// are granted. The requesting flag is cleared in either case, so later requests are not
		// blocked.
		if (requestCode == 1001) {
			// 위치 권한: 모두 허용되면 위치 수신 시작
			for (int nResult : grantResults) {
				if (nResult != PackageManager.PERMISSION_GRANTED) {
					bAllGranted = false;
				}
			}
			if (bAllGranted) {
				for (Atom objAtom : m_objDocument.getAtomByOrder()) {
					if (objAtom != null && objAtom.getClass() == LocAddr.class) {
						((LocAddr) objAtom).listeningMyLocation();
					}
				}
			}
			PermissionLib.isPermissionRequesting = false;
		} else if (requestCode == 1002 && grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
			Toast.makeText(this, R.string.msg_permission_requier_denied, Toast.LENGTH_SHORT).show();
		} else if (requestCode == 1000 && max <= 2 && permissions.length > 0
				&& (permissions[0].contains("GET_ACCOUNTS") || permissions[0].contains("SEND_SMS"))) {
			// 메시지 전송 중이던 Atom이 있으면 다시 전송
			for (Atom objAtom : m_objDocument.getAtomByOrder()) {
				if (objAtom != null && objAtom.getClass() == MessageAtom.class) {
					// Only the first MessageAtom that is still sending is resent. The method
					// returns right after, so later atoms are not checked.
					if (((MessageofAtom) objAtom.getAtomView()).isSending()) {
						Toast toast = Toast.makeText(this, getResources().getText(R.string.msg_superactivity_1_1), Toast.LENGTH_SHORT);
						msjsToast.add(toast);
						toast.show();
						((MessageAtom) objAtom).doMessageSend();
						max++;
						return;
					}
					// This is reached for any MessageAtom that is not sending. Pending retry
					// toasts are closed before the denial message is shown.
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

	private String		m_strRefVarInfo;

	public boolean isChildAtivity() { return m_bChildAtivity; }
	/**-----------------------------------------------------
		폴더 삭제
	-------------------------------------------------------*/
	private void deleteDir(File file_path)
	{
		// Deletion is recursive, depth first, so each folder is emptied before it is removed.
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
			m_objDocument = LauncherApplication.getInstance().getMyDoc(m_strModelPath, m_objEnvironmentInfo);
            LauncherApplication.getInstance().clearChildDoc();
		} catch (PQSerializeException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			File rmdir = FileLib.getProjectDir(m_objEnvironmentInfo.getProjectName());
			if (rmdir.exists()) {
				deleteDir(rmdir);
				String packageName = m_objEnvironmentInfo.getPackageName();
				// Package names without the app root prefix get it prepended, so the component
				// name always resolves under the root package.
				if (!packageName.startsWith(LauncherDefine.APP_ROOT_PACKAGE_NAME)) packageName = LauncherDefine.APP_ROOT_PACKAGE_NAME + packageName;
				ComponentName cn = new ComponentName(packageName, packageName + ".StartActivity");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setComponent(cn);
				try {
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
		// m_objDocument can still be null here, from a serialize error or a missing file. In that
		// case the fail message is shown and the activity finishes.
		if (m_objDocument != null) {
			m_objControlBar = new ControlBarManager(this,m_objIntentMan,m_objModelView,m_objDocument);
			m_objReceiverManager = new ReceiverManager(this, m_objDocument);
			initFrameAttr();
			getFormAnimations();
			// 응용 프로그램 안에서 애니메이션이 동작하도록 한다.
			overridePendingTransition(m_arFormAnimation[1], m_arFormAnimation[0]);

			m_objDocument.setFilePath(m_strModelPath);
			m_objDocument.setModalAtivity(m_bModalAtivity);

			// finish() below is reached only when the document is null or openModel() returns
			// false.
			if(openModel()){
				createDisplayModeStatus();
				initTouchEvent();
				return;
			}
		} else {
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

	private float m_fInitFitScale = 1.0f;
	/**-----------------------------------------------------
		 스크롤 모드 변경
	-------------------------------------------------------*/
	public void changeScrollMode(float fScale) {
		FrameLayout objLayout = (FrameLayout) findViewById(R.id.FrameLayout02);
		if (objLayout == null)
			return;

		int nWindowHeight = 0;
		int nFormHeight = 0;
		// ==========================================
		try {
			nWindowHeight = m_objModelView.getDisplayViewRect().height();
			nFormHeight = m_objDocument
					.getFrameAttrib().getFormHeight();
			// If reading the sizes throws, both heights stay 0. The fit test then passes, so no
			// switch into scroll mode happens from the height alone.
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
			if (fScale <= m_fInitFitScale) {
				if (nFormHeight * GraphicLib.s_fScaleY <= nWindowHeight) {
					m_objScrollPanel.removeMainLayout(m_objModelView);
					m_objScrollPanel.removeView(m_objModelView);
					objLayout.removeView(m_objScrollPanel);
					objLayout.addView(m_objModelView);
					m_objModelView.setParentScroll(null, false);
				}
			}
		} else { // 스크롤 모드 전환 조건 check
			// Scroll mode starts when zoomed past the initial fit or when the scaled form is
			// taller than the window. For a horizontal form the height used is the form width.
			if (m_fInitFitScale < fScale || nFormHeight * GraphicLib.s_fScaleY > nWindowHeight) {

				if (null == m_objScrollPanel) {
					m_objScrollPanel = new ScrollPanel(
							LauncherApplication.getInstance()
									.getApplicationContext());
				}

				// With a menu bar, only the scroll flag is set and the view stays in its current
				// parent.
				if (m_objModelView.isMenuBar()) {
					m_objModelView.setParentScroll(true);
					return;
				}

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
		if(! m_objDocument.getFrameAttrib().isUseSmartInput())
			super.createDisplayModeStatus();
	}

	/** WaitDialog 상태 설정. */
	protected void setWaitWindowUserControl(boolean bVisibale) {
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

		this.getRequestedOrientation();
		m_bSCREEN_ORIENTATION = false;

		// When the running configuration does not match the form, this activity is replaced by the
		// orientation-specific one with the same extras. m_bSCREEN_ORIENTATION marks that
		// replacement.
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
			MessageDialog.s_bHorizontalView = false;
			// 세로 모드
			if (cf.orientation != Configuration.ORIENTATION_PORTRAIT) {
				// 전자책일 경우
				if (m_objEnvironmentInfo.isEbook()) {
					Intent intent = new Intent(getApplicationContext(), PortraitMapModelActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					m_bSCREEN_ORIENTATION = true;
					finish();
				} else {
					// Non-ebook portrait forms request a rotation in place instead of restarting.
					// On some platform versions this throws IllegalStateException, and only a
					// toast is shown.
					try {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					} catch (IllegalStateException e) {
						Log.e("MapModel","Failed on Land to Portrait");
						Toast.makeText(this, "Unable to Flip Land to Port in Android 8.0\nPlease Update OS version for this function",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
		if (m_objDocument.getFrameAttrib().isNoUseInfoBar()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		if (m_objDocument.getFrameAttrib().isHiddenSystemNaviagtion()) {
        	setNaviVisibility();
        }
	}

	/*--------------------------------------------------------
		central sensor event for canceling orientation change when script is executed
	 ------------------------------------------------------- */
    private OrientationManager orientationManager;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onOrientationChanged(int orientation) {
    	try {
			String[] parameters = new String[1];
			if (orientation == 2) {
				parameters[0] = String.valueOf(1239);
			} else {
				parameters[0] = String.valueOf(1238);
			}
			// Action 87 receives 1239 when orientation is 2, otherwise 1238. A result of 0 stops
			// further orientation events; any exception stops them too.
			if (m_objDocument.executeScriptAction(-1, 87, parameters, true) == 0) {
				orientationManager.disable();
			}
		} catch (Exception e) {
			orientationManager.disable();
			Log.e("Mapmodel","Android 8.0 can not possible");
		}
    }
	protected boolean openModel() {
		if (m_objDocument != null) {


			LauncherApplication.getInstance().setModelView(m_objModelView);

			if (createModelView(m_strModelPath, m_objModelView)) {
				// Xml 설정
				setContentView();

				if(!StringLib.isEmpty(m_strRefVarInfo)) {
					new ConnectionModel().setSendDataInfo(m_strRefVarInfo, m_objDocument);
				}

				ScriptRepository.put(m_objDocument);

				// Parent Doc 처리
				if(!StringLib.isEmpty(m_strParentDocKey)) {
					LightJDoc objParentDoc = ScriptRepository.get(m_strParentDocKey);
					if (objParentDoc != null) {
						m_objDocument.setParentDoc(objParentDoc);
						m_objDocument.setEBookPreviousPageDocKey(m_strParentDocKey);
						// 전자책의 Parent Page 처리
						if(m_bBookIsOpenPage)
						{
							if(m_objDocument.getParentDoc()!=null) {
								// An ebook page opened from another page skips over that page. The
								// parent key and parent doc become the grandparent's, and the key
								// stored on the document follows that change.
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

                if (isUseSmartInput()) {

										m_objInputBar = new InputBarManager(this,m_objModelView, m_objDocument);
						m_objInputBar.createInputMethodBar();
				}
				// 150ms 후에 열기 액션을 수행한다.
				final Handler handler = new Handler();
				// The open action runs 150 ms later on the UI thread rather than inline, after
				// setContentView. It reads m_strParentDocKey when it fires, so it sees the
				// grandparent key set below.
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
		return false;
	}


	/** 모델을 연 후 로딩 액션, 페이지 넘김 화면, 애니메이션을 수행한다. */
	protected void doOpenAction(String strParentDocKey) {

		if(m_objDocument == null)
			return;

        // -----------------------------------------
        // 전자책 퀴즈를 수행한후 페이지가 바뀌었을시 DocumentStudyInfo의 초기화를 위한 처리.
        if(!StringLib.isEmpty(m_objDocument.getEBookPreviousPageDocKey()) && !m_objDocument.getEBookPreviousPageDocKey().endsWith(".QPM") && m_objEnvironmentInfo.isEbook() && m_strModelPath.endsWith(".QEBP")) {
        	EbookInfo.isOpenAction = true;
            m_objDocument.ebookFormClose();
        }

        m_objDocument.setSerializeOperateTarget();
		m_objDocument.getActionManager().loadInquiryAction(m_strRefVarInfo);

		//========================================
		// 로딩 액션 수행
		if (-1 != m_objDocument.executeScriptAction(-1, 34, null, true)) {
			m_objDocument.executeScriptAfterAction(-1, 34, null);
		}

		// 연관된 문서 정보가 있다면 action REFERENCE 처리 처리 한다..
		if(!StringLib.isEmpty(m_strRefVarInfo)) {
			m_objDocument.executeScriptAction(-1,	37, null, true);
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
			// For a horizontal form the page is laid out rotated, so the form width is compared
			// against the screen height and the form height against the screen width.
			if (m_objDocument.getFrameAttrib().isHorizontalView()) {
				// A margin is computed only when the page fits on that axis. Otherwise the offset
				// stays 0 and nothing is cropped on that axis.
				if (nScreenHeight >= nContentWidth) {
					nPaintTop = (nScreenHeight - (nContentWidth))/2;
					finalHeightDiff = nPaintTop;
				}
				else{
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

			m_container.setDrawingCacheEnabled(true);
			m_container.buildDrawingCache(true);
			Bitmap objBitmap;

			try {
				objBitmap = Bitmap.createBitmap(m_container.getMeasuredWidth(), m_container.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				final Canvas c = new Canvas(objBitmap);
				m_container.draw(c);
				m_container.setDrawingCacheEnabled(false);

				// The crop is symmetric: nPaintLeft and nPaintTop are the centering margins, so
				// removing twice each leaves only the centered page. Example: a 1080 px wide
				// capture with a 900 px page gives nPaintLeft 90 and a crop width of 900.
				objBitmap = Bitmap.createBitmap(objBitmap, finalWidthDiff, finalHeightDiff, objBitmap.getWidth() - nPaintLeft*2, objBitmap.getHeight() - nPaintTop*2);
				mFlipView.setCurrentPage(objBitmap, stringPath);
			}
			catch( Exception e ){
				// 아직 그려지지 않았으면 레이아웃 완료 후 캡처한다.
				final ViewTreeObserver vto = m_container.getViewTreeObserver();
				if( vto.isAlive() ){
					vto.addOnGlobalLayoutListener(
							new ViewTreeObserver.OnGlobalLayoutListener(){
								@Override
								public void onGlobalLayout(){
									Bitmap objBitmap = Bitmap.createBitmap(m_container.getMeasuredWidth(), m_container.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
									final Canvas c = new Canvas( objBitmap );
									m_container.draw( c );
									m_container.setDrawingCacheEnabled( false );

									// When this listener runs, nPaintLeft and nPaintTop are no
									// longer in scope. The final copies hold the same margins, or
									// 0 where the page is larger than the screen.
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
		for (int i = 0; i < nCount; i++) {
			Atom objAtom = m_objDocument.getAtomByOrder(i);
			if (objAtom == null)
				continue;

			// EBookImage is matched by direct superclass, so only its immediate subclasses
			// qualify. EBookAvatarImage and CalendarAtom are matched by exact class.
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
			m_objDocument.executeAnimation();	// 문서내에 설정된 Effect Animation 을 적용한다.

			m_objDocument.getEmphasisAnimationManager().setLoadAtomList(m_objDocument.getAtomByOrder());
			m_objDocument.executeEmphasisAnimation();
			// if_on이 가능한 atom에 대해 적용
			m_objDocument.InitAnimationAtomVisibility();
		}catch (Exception e){
			Log.e("doOpenEvent","Error Must modify CHANGESCALE!");
		}
	}

}
