package com.bralador.pqandroid.model.gmap;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.provider.Settings;
import android.view.GestureDetector;
import android.widget.Toast;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.EBook.DMTDoc;
import com.bralador.pqandroid.EBook.EbookInfo;
import com.bralador.pqandroid.EBook.pageflip.PageFlipView;
import com.bralador.pqandroid.LauncherApplication;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.login.LoginManager;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqandroid.model.ControlBarManager;
import com.bralador.pqandroid.model.InputBarManager;
import com.bralador.pqandroid.model.ModelView;
import com.bralador.pqandroid.receiver.ReceiverManager;
import com.bralador.pqandroid.sensor.OrientationManager;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.environment.UserInfo;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.library.LogWriterLib;
import com.bralador.pqbos.model.connection.ConnectionModel;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.sql.SQLModel;
import com.bralador.pqbos.sql.generator.QueryGeneratorFactory;
import com.bralador.pqbos.topatom.utils.RecycleUtils;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.define.DeptInfo;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class MapModelActivity extends MapBaseActivity implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, SensorEventListener, OrientationManager.OrientationChangeListener {
	
	private 	Bundle 				bundle;
	private 	LightJDoc 			m_objDocument;
	private 	DMTDoc 				m_objDMTDocument = null;
	private 	PageFlipView 		mFlipView = null;
	private 	String 				m_strModelPath;
	private 	ModelView 			m_objModelView;
	private 			boolean					userClose = false;
	private 	EnvironmentInfo 	m_objEnvironmentInfo;
	private 	InputBarManager 	m_objInputBar;
	private 	ControlBarManager 	m_objControlBar;
	private 	ReceiverManager 	m_objReceiverManager;
	private 	SQLModel 			m_objSQLModel;
	private 	int[] 				m_arFormAnimation;

	private void closeModelView(String strRefVar) {
		if(null == m_objDocument) {
			return;
		}
		
	    // Exit scripts run only for a normal model or when the user closed the e-book. Otherwise
	    // the else branch returns the result at once.
	    if(false == m_objEnvironmentInfo.isEbook()  ||  (m_objEnvironmentInfo.isEbook() && userClose))
	    {	
			// A result of -1 from the close script (action 35) cancels the close, and the activity
			// then stays open.
			if(-1 != m_objDocument.executeScriptAction(-1, 35, null, true)) {
				m_objDocument.executeScriptAfterAction(-1, 35, null);
				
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
				
				// The result must be set before finish() so that the parent receives the reference
				// variables and the parent save query.
				setResult(Activity.RESULT_OK, intent);
				finish();
				
				// The parent document is told which form closed by its title (action 86) after
				// finish() has been requested.
				if(null != m_objDocument.getParentDoc()) {
					String[] ar = {m_objDocument.getFrameAttrib().getTitle()};
					if(-1 != ((LightJDoc)m_objDocument.getParentDoc()).executeScriptAction(-1, 86, ar, true)) {
						((LightJDoc)m_objDocument.getParentDoc()).executeScriptAfterAction(-1, 86, ar);
					}
				}
				if( null != m_arFormAnimation ) {
					// overridePendingTransition has to follow finish() to take effect. Slots 3 and
					// 2 hold the next-form enter and exit animations.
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
		// Speech and media are stopped before the document is destroyed, so that nothing keeps
		// playing after the activity is gone.
		if(m_objDocument != null) {
			m_objDocument.stopTtsAppDestroy();
			m_objDocument.stopAllMediaVoiceDestroy();
		}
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

		if( null != EbookInfo.ebookInfoHashMap && userClose)
		{
			// keyCnt is taken before the removal, so it is the index of the last key. After the
			// removal, --keyCnt points at the e-book that is now last.
			int keyCnt = EbookInfo.ebookInfoHashMap.size() - 1;
			EbookInfo.ebookInfoHashMap.remove(EbookInfo.key);
			EbookInfo.ebookKeyMap.remove(Integer.valueOf(keyCnt));
			// When other e-books remain, the static e-book state is restored from the previous
			// entry so that its view can be rebuilt.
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
					m_objEnvironmentInfo.setstrQPMname(nextKey+".QEB");

					int[] arFormAnimation = {0, 0, 0, 0};
					long lFormAnimation= EbookInfo.s_DMTFrameAttrib.getFormAnimation();
					// A negative animation word keeps the all-zero array. A zero exit animation
					// for this form in an e-book rebuilds the page-flip view.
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

		RecycleUtils.unbindDrawables (findViewById(R.id.FrameLayoutMain));

		// The base class is called last, after all documents, receivers and drawables have been
		// released.
		System.gc();
		super.onDestroy();
	}
	private void loginAgain() {
		if(MessageDialog.s_bSessionDialogOn == false) {
			LoginManager objLoginManager = new LoginManager(this, m_objEnvironmentInfo);
			objLoginManager.executeSessionLogin();
			// The session-dialog flag is cleared after the login call, so later session expiries
			// can prompt again.
			MessageDialog.s_bSessionDialogOn = false;
		}
	}
	
	private boolean loginChange(){
		
		LoginManager objLoginManager = new LoginManager(this, m_objEnvironmentInfo);
		objLoginManager.executeSessionLogin();
		// A change only counts as successful when the login actually switched servers. Otherwise
		// the query generator is left as it was.
		if(m_objEnvironmentInfo.isServerChanged())
			return true;
		
		return false;
	}
	
	private void autologinAgain() {
		LoginManager objLoginManager = new LoginManager(this, m_objEnvironmentInfo);
		objLoginManager.executeAutologinAgain();
	}
	
	private void doEngineExecute(String strProjectName, String strActivity, String strRefVar) {
		Intent intent = new Intent(getApplicationContext(), MenuFileActivity.class);
		
		Bundle bundle = new Bundle();
		bundle.putBoolean("BKOPENEXECUTOR", true);
		bundle.putString("BKPROJECTNAME", strProjectName);
		if(false == StringLib.isEmpty(strRefVar)) {
			ConnectionModel objConnectModel = new ConnectionModel();
			// Unlike closeModelView, a null send string is stored here as it is.
			String strSendData = objConnectModel.makeSendDataString(strRefVar, m_objDocument);
			bundle.putString("BKMODELVARIABLE", strSendData);
		}
		
		intent.putExtras(bundle);
		// Request code 23 is shared with doProgramExecute. A missing target activity only shows a
		// toast.
		try {startActivityForResult(intent, 23);}
		catch(ActivityNotFoundException ex)
		{				
			Toast.makeText(this, getString(R.string.msg_mapmodelactivity_1),Toast.LENGTH_SHORT).show();
			ex.printStackTrace();
		}
	}
	
	private void changeServer(String strUserId, String strUserPwd, String strDeptCode) {
		m_objEnvironmentInfo.setUserId(strUserId);
		m_objEnvironmentInfo.setUserPwd(strUserPwd);
		ArrayList<DeptInfo> array = UserInfo.getDepInfoArray();
		// Only the first department entry gets the new code, and an empty list is left unchanged.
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
	
	
	private void showGPSOption() {
		startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
	
	private void doProgramExecute(String strPackage, String strActivity, CStringArray arrParams) {
		// The activity class name is built as package plus "." plus activity name.
		ComponentName name = new ComponentName(strPackage, strPackage+"."+ strActivity);
		Intent taskIntent = new Intent(Intent.ACTION_VIEW);
		taskIntent.setComponent(name);
		if(null != arrParams) {
			String arrStr[] = new String[arrParams.size()];
			// strParam keeps the previous element's value when an element is neither a CVariantX
			// nor a String.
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
				// The "@path" token is matched regardless of case and is replaced with the
				// project's real file path.
				if(strParam.toLowerCase().equals("@path")){
					strParam = FileLib.getRealFilepath(strParam,m_objDocument.getProjectName());
				}
				arrStr[i] = strParam;
				arrStr[i] = arrStr[i].trim();
			}
			Bundle bundle = new Bundle();
			// The same array is sent under both keys, so either receiver convention can read it.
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
	
	private File getChildModelFile(String strFile) {
		String strProjName = m_objEnvironmentInfo.getProjectName();
		
		// With a project name, the file always comes from the project path. Without one, the
		// model's own folder is tried first and then the deploy path.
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
	 * Decodes a packed animation word into four animation resource ids: [0] exit of this form, [1]
	 * enter of this form, [2] exit of the next form, [3] enter of the next form. Each field is
	 * read by taking the remainder over the next field's power of two, so the fields must be
	 * peeled from the lowest bit upward in this order.
	 */
	private int[] getFormAnimation(long lFormAnimation){
		
		int[] arFormAnimation = new int[4];
		
		long lEnterThis = (long) Math.pow(2, 11);

		long lExitThis = (long) Math.pow(2, 21);

		long lExitNext = (long) Math.pow(2, 31);

		long lEnterNext = (long) Math.pow(2, 41);

		long lDur1st = (long) Math.pow(2, 43);
		
		// each field is read from the bits left once the lower fields are taken off
		int nEnterThis = (int)(lFormAnimation%lEnterThis);
		// Within a field only the highest set bit counts, because the base-2 log is truncated. For
		// example, a value of 4 (bit 2) gives 2 + 2 = 4, and bit 12 in the next field gives 12 - 9
		// = 3.
		if(0 < nEnterThis) {
			// The field's bits are subtracted so that the next remainder holds only the bits of
			// the next field.
			lFormAnimation -= nEnterThis;
			nEnterThis = (int)(Math.log(nEnterThis)/Math.log(2)) + 2;
		} else {
			// No bit set in this field means code 0. getEnterAnimation then falls to its default
			// for the current form, or to 0 or -1 for an e-book.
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
		// Bits 41 and 42 hold the first duration. Bit 41 gives 1 and bit 42 gives 2, which match
		// the fast and slow cases in the selectors.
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
			// What is left above bit 43 holds the second duration. A quotient of 1 gives 1, and 2
			// or 3 gives 2.
			nDur2nd = (int)(Math.log(lDur2ndBits)/Math.log(2)) + 1;
		}
		
		arFormAnimation[0] = this.getExitAnimation(nDur1st, nExitThis);
		arFormAnimation[1] = this.getEnterAnimation(nDur1st, nEnterThis, true);
		arFormAnimation[2] = this.getExitAnimation(nDur2nd, nExitNext);
		arFormAnimation[3] = this.getEnterAnimation(nDur2nd, nEnterNext, false);
		
		return arFormAnimation;
	}
	
	/**
	 * For the current form (pastForm) animation codes run from 2 to 9, and any other code takes
	 * the flip default. For the next form the codes are shifted down by one, from 2 to 8, and
	 * anything else yields 0. A duration outside 0 to 2 always yields 0.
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
			// In an e-book, codes 0 and 1 mean no animation and code 2 yields -1. This overrides
			// the result of the switch above.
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
	
	private void openChildModel(String strModelPath, String strRefVar, String strModelModal ) {
		showWaitWindow(false);
		File file = getChildModelFile(strModelPath);
		if(file.exists() && file.isFile()) {
			openThreadChildModel(file.getPath(), strRefVar, strModelModal, null, m_objEnvironmentInfo, false);
		}
		else {
			// A missing .qpm file is reported to the user. Any other name is read from the
			// document's own stream instead.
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
	
	@Override
	protected void openChildActivity(String strModelPath, String strRefVar, String strModelModal, boolean isOpenPage){
		Intent intent;

		// A nonzero map type always opens this same class. Otherwise landscape frames, then
		// e-books, choose the specialised activity.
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
			intent.putExtra("_BKPARENTDOC", m_objDocument.getFilePath());
			intent.putExtra("isOpenPage", isOpenPage);

			if(!StringLib.isEmpty(strModelModal)) {
				// The parent's scale is saved only when the first modal opens, so that nested
				// modals do not overwrite it.
				if(m_objDocument.isModalAtivity() == false){
					GraphicLib.s_fParentsScale  = GraphicLib.s_fScale;
					GraphicLib.s_fParentsScaleY = GraphicLib.s_fScaleY;
				}
				intent.putExtra("_BKMODELMODAL",strModelModal);
			}
		}

		// Request code 1 identifies child-model results.
		startActivityForResult(intent, 1);
	}

}
