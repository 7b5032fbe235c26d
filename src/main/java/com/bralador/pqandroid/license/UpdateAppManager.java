/*
 * Decides whether to look for a newer app package and, when one exists, asks the user to install
 * it. checkAppUpdate checks the network, a stored yyyyMMdd check date and the demo flag, and
 * reports UPDATE_NONE to the listener straight away when any of them rules the check out.
 * Otherwise openThreadUpdateCheck runs getUpdateApp on a worker thread, which queries
 * MarketService, and posts the resulting product ID to a Handler that shows a dialog or reports
 * UPDATE_NONE. The listener must be set before checkAppUpdate, because every no-update path calls
 * it.
 */
package com.bralador.pqandroid.license;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.environment.EnvManager;
import com.bralador.pqandroid.license.define.UPDATE_STATUS;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqandroid.store.StoreAction;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.library.NetworkLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.service.MarketService;
import com.bralador.pqcore.library.StringLib;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class UpdateAppManager {
	private UpdateEventListener m_enventListener;
	private Context m_objContext;
	private EnvironmentInfo m_objEnvironmentInfo;
	/**
	 * Set to true only by getUpdateApp on the worker thread, for any market reply other than
	 * "NONE", and read by the Handler afterwards; nothing sets it back to false.
	 */
	private boolean autoUpdate = false;

	public UpdateAppManager(Context objContext, EnvironmentInfo objEnvironmentInfo){
		m_objContext = objContext;
		m_objEnvironmentInfo = objEnvironmentInfo;
	}

	public void setUpdateEventListener(UpdateEventListener listener){
		m_enventListener = listener;
	}

	public void checkAppUpdate(){
		
		int iResult = 0;
		if( checkEnableNetworkStatus() ){
			// 1. 간격 확인

			String strDateCheck = m_objEnvironmentInfo.getAppUpdateDateCheck();
			Date dToday = new Date();
			SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd");
			String strToday = sdfDate.format(dToday);

			// yyyyMMdd strings of equal length compare character by character in date order, so a
			// later day than the stored one gives a positive result and the same day gives zero,
			// which skips the check.
			iResult = strToday.compareTo(strDateCheck);
			// A demo build never starts the remote check and always gets UPDATE_NONE.
			if( iResult > 0 && !m_objEnvironmentInfo.isDemoVersion()){	// 간격 조건이 맞는 경우
				// 2. 쓰레드로 해당 어플의 업그래이드 확인
				openThreadUpdateCheck();
			}else{
				// 간격 조건이 틀리면 실행하지 않는다.
				UpdateEvent event = new UpdateEvent(this);
				event.setEventType(UPDATE_STATUS.UPDATE_NONE);
				m_enventListener.updateEventOccured(event);
			}
		}else{
			// 네트워크가 연결되어 있지 않음
			UpdateEvent event = new UpdateEvent(this);
			event.setEventType(UPDATE_STATUS.UPDATE_NONE);
			m_enventListener.updateEventOccured(event);	
		}
	}
	
	protected boolean checkEnableNetworkStatus(){
		boolean bResult = false;

		if( NetworkLib.isEnableNetworkService(m_objContext) ){
			// 네트워크 3G or WIFI가 연결되어 있음
			bResult = true;
		}
		return bResult;
	}
	
	/**
	 * Runs on the worker thread and returns the first '|'-separated field of the market reply, or
	 * "NONE" when no market license is configured, in which case no market call is made.
	 */
	private String getUpdateApp() {
		String strLicenseNumber = m_objEnvironmentInfo.getLicenseNumber();
		
		EnvManager envManager = new EnvManager();
 		String strPackageCode = envManager.initStoreProperties(FileLib.getDeployDir(), m_objEnvironmentInfo.getPackageName() );

 		// An empty store package code, or "0" or "-1", falls back to the installed versionCode, or
 		// to "" if the package lookup fails; the create date read first is overwritten on both
 		// paths.
 		if( StringLib.isEmpty(strPackageCode) 
 				|| strPackageCode.equals("0") || strPackageCode.equals("-1") ){
	 		String strVersionCode = m_objEnvironmentInfo.getCreateDate();
	 		
	 		try {
				int versionCode = m_objContext.getPackageManager().getPackageInfo(m_objContext.getPackageName(), 0).versionCode;
				strVersionCode = String.valueOf(versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				strVersionCode = "";
			}
			strPackageCode = strVersionCode;	 
 		}
 		
 		String strAppUpdateUrl;
 		
 		String strMarketUrl = m_objEnvironmentInfo.getMarketUrl();
 		String strTestMarketUrl = m_objEnvironmentInfo.getTestMarketUrl();

		if( m_objEnvironmentInfo.getMarketLicense() == null 
				|| m_objEnvironmentInfo.getMarketLicense().equals("") ){
			strAppUpdateUrl = "NONE";
		}else{
			strAppUpdateUrl = MarketService.executeMarketUpdateCheck(strLicenseNumber, 
					m_objEnvironmentInfo.getMarketLicense(), strPackageCode, "", strTestMarketUrl);
		}


		String strProductID;
		String[] strValues;
		
		// Any reply other than "NONE" turns on autoUpdate, so the Handler takes its
		// download-dialog branch for it.
		if( ! strAppUpdateUrl.equals("NONE") ){
			strValues = strAppUpdateUrl.split("\\|");
			strAppUpdateUrl = strValues[0];
			autoUpdate = true;
		}  
		// Both branches keep the first field, e.g. "P100|extra" gives "P100" and "NONE" stays
		// "NONE".
		if( strAppUpdateUrl.equals("NONE") ){
			strValues = strAppUpdateUrl.split("\\|");
			strProductID = strValues[0];
		}else{
			strValues = strAppUpdateUrl.split("\\|");
			strProductID = strValues[0];
		}
 		
		return strProductID;
	}
	
	/**
	 * Has an effect only when the context is a MenuFileActivity; it switches the main view and
	 * passes the product ID under "product_id", and for any other context nothing happens.
	 */
	protected void showMarketProduct(String strProductID){
		// 마켓 Main GUI를 열어준다.
		if (m_objContext instanceof MenuFileActivity){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("product_id", strProductID);

			( ( MenuFileActivity )m_objContext ).getNavigationManager().changeMainContentsView(15, params);
		}
	}
 
	/**
	 * Only an OK button is added, which leads to showMarketProduct for the given product.
	 */
	protected void showUpdateApp(final String strProductID){
		// 업데이트 메시지 띄움
		AlertDialogEx.Builder builder = new AlertDialogEx.Builder(m_objContext);
		builder.setTitle(m_objContext.getText(R.string.msg_updateappmanager_2).toString());
		builder.setMessage(m_objContext.getText(R.string.msg_updateappmanager_1).toString());
		builder.setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// 마켓 Main GUI를 열어준다.
				showMarketProduct(strProductID);
			}
		});
		builder.show();
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the calling thread, so this must be called on
	 * a thread with a Looper, such as the UI thread, and handleMessage runs there.
	 */
	protected void openThreadUpdateCheck(){
		//GUI 처리를 위한 핸들러..
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				// handleMessage uses the product ID that the background thread passed in msg.obj;
				// that value decides what happens next.
				String strProductID = (String) msg.obj;
				
				// Inside the anonymous Handler, this refers to the Handler, so these events carry
				// a different source than the ones built in checkAppUpdate.
				if( StringLib.isEmpty(strProductID) || strProductID.compareTo("NONE")==0){
					// 업데이트 내용이 없으므로 메시지 발생
					UpdateEvent event = new UpdateEvent(this);
					event.setEventType(UPDATE_STATUS.UPDATE_NONE);
					m_enventListener.updateEventOccured(event);
				}else if( autoUpdate ){
					// Kept final so both button listeners can use the same context; the cancel
					// button casts it to Activity and closes it, so the context must be an
					// Activity.
					final Context objContext = m_objContext;
					{
						//위 했던작업
						AlertDialogEx.Builder builder = new AlertDialogEx.Builder(m_objContext);
						builder.setTitle(m_objContext.getText(R.string.msg_updateappmanager_2).toString());
						builder.setMessage(m_objContext.getText(R.string.msg_updateappmanager_1).toString());
						builder.setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								String strOpenLicenseKey = m_objEnvironmentInfo.getPackageName();
								StoreAction action = new StoreAction(m_objEnvironmentInfo);
								// The package name is passed as the license key, together with the
								// company and the deploy folder name from resources, and
								// autoUpdate, which is true on this path.
								action.downloadPackageFile(strProductID, strOpenLicenseKey, 
										m_objEnvironmentInfo.getLicenseCompany(), m_objContext.getString(R.string.model_deploy_folder_name), 
										autoUpdate, objContext);			
							}
						});					
						builder.setNegativeButton(android.R.string.cancel, new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
								((Activity) objContext).finish();
							}
						});
						builder.show();
					}
				}else if( msg.obj != null ){
					// 업데이트 내용이 있으므로 메시지 발생
					if( StringLib.isEmpty(strProductID) || strProductID.compareTo("NONE")==0){
						// 업데이트 내용이 없으므로 메시지 발생
						UpdateEvent event = new UpdateEvent(this);
						event.setEventType(UPDATE_STATUS.UPDATE_NONE);
						m_enventListener.updateEventOccured(event);
					}else{
						showUpdateApp(strProductID);
					}
					
				}else{
					// 업데이트 내용이 없으므로 메시지 발생
					UpdateEvent event = new UpdateEvent(this);
					event.setEventType(UPDATE_STATUS.UPDATE_NONE);
					m_enventListener.updateEventOccured(event);
				}			
			}
		};
		
		//업데이트 확인 작업을 처리할 쓰레드
		Thread thread = new Thread(){
			// The market query runs here, off the Handler's thread, and its result reaches
			// handleMessage only through msg.obj.
			public void run() {
				try{
					String strProductID = getUpdateApp();
					
					Message msg = new Message();
					msg.obj = strProductID;
					handler.sendMessage(msg);
				} catch (Exception e) {
					// On any failure in the thread, an empty message with a null obj is sent,
					// which leads to the update-none path in handleMessage.
					handler.sendEmptyMessage(0);
				}
			}
		};
		thread.start();
	}

}
