/*
 * Runs the login flow and then prepares the script runtime's global state for the logged-in user.
 * Each entry point builds a fresh LoginDialog from the EnvironmentInfo connection settings and
 * passes this manager to it; the outcome is reported through loginSuccesss or loginFailed. On
 * success, initGlobalInfo gets a StateManager either from the local data service or from the
 * server's global info service. It hands that StateManager to the application and resets the
 * CScriptApp global table while carrying the old GPS values across the reset. It then loads the
 * project's TOPSC.QSC global script. Separate public helpers add device identifiers to the globals
 * and show a dialog that ends the application.
 */
package com.bralador.pqandroid.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;

import com.bralador.lib.exception.PropertyLibException;
import com.bralador.lib.library.FileLib;
import com.bralador.lib.library.PropertyLib;
import com.bralador.pqandroid.LauncherApplication;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.environment.HttpClientInfo;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqandroid.model.KillApplication;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.environment.UserInfo;
import com.bralador.pqbos.library.GeocoderLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.phone.PhoneManager;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.service.GlobalInfoService;
import com.bralador.pqbos.service.LoginService;
import com.bralador.pqbos.sql.SQLModel;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.ExternalEnvManager;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.param.GlobalInfoParameter;
import com.bralador.pqcore.state.StateManager;

import java.io.DataInputStream;
import java.io.File;

public class LoginManager {
	/**
	 * Project name read once in the constructor; when it is empty, initGlobalInfo skips loading
	 * the global script.
	 */
	private String m_strProjectName = "";
	private Activity m_objActivity = null;
	private EnvironmentInfo m_objEnvironmentInfo = null;

	public LoginManager(Activity objActivity,
			EnvironmentInfo objEnvironmentInfo) {
		this.m_objActivity = objActivity;
		this.m_objEnvironmentInfo = objEnvironmentInfo;

		this.m_strProjectName = objEnvironmentInfo.getProjectName();
	}

	/**
	 * 로그인을 수행한다.
	 * 
	 */
	public void executeLogin() {
		// Cleared at the start of every login, before the auto or dialog path is chosen.
		UserInfo.setisUPLUS(false);

		if (m_objEnvironmentInfo.getAutoLogin()) {
			executeAutoLogin();
		} else {
			executeDialogLogin();
		}
	}

	private void executeDialogLogin() {
		LoginDialog objLoginDialog = null;
		// Every login method builds a new LoginDialog and LoginService from the same six
		// environment values, so no dialog or service is kept between attempts.
		objLoginDialog = new LoginDialog(m_objActivity, this,
				new LoginService(HttpClientInfo.getHttpClient(),
						m_objEnvironmentInfo.getProjectCode(),
						m_objEnvironmentInfo.getServerUrl(),
						m_objEnvironmentInfo.getServerPort(),
						m_objEnvironmentInfo.getSSL(),
						m_objEnvironmentInfo.isSSL()), m_strProjectName,
				m_objEnvironmentInfo);

		objLoginDialog.showDialog();
	}

	private void executeAutoLogin() {
		LoginDialog objLoginDialog = null;
		objLoginDialog = new LoginDialog(m_objActivity, this,
				new LoginService(HttpClientInfo.getHttpClient(),
						m_objEnvironmentInfo.getProjectCode(),
						m_objEnvironmentInfo.getServerUrl(),
						m_objEnvironmentInfo.getServerPort(),
						m_objEnvironmentInfo.getSSL(),
						m_objEnvironmentInfo.isSSL()), m_strProjectName,
				m_objEnvironmentInfo);

		objLoginDialog.executeAutoLogin();
	}

	/*
	 * 세션 이상으로 로그인이 되지 않을경우 소환되는 메소드이다.
	 */
	public void executeSessionLogin() {
		LoginDialog objLoginDialog = null;
		objLoginDialog = new LoginDialog(m_objActivity, this,
				new LoginService(HttpClientInfo.getHttpClient(),
						m_objEnvironmentInfo.getProjectCode(),
						m_objEnvironmentInfo.getServerUrl(),
						m_objEnvironmentInfo.getServerPort(),
						m_objEnvironmentInfo.getSSL(),
						m_objEnvironmentInfo.isSSL()), m_strProjectName,
				m_objEnvironmentInfo);
		// The shared MessageDialog flag is set before the retry, and nothing in this class clears
		// it again.
		MessageDialog.s_bSessionDialogOn = true;
		objLoginDialog.executeAutologinAgain();
	}

	/*
	 * 자동로그인 오류시 다시 로그인을 시도하는 메소드이다.
	 */
	public void executeAutologinAgain() {
		LoginDialog objLoginDialog = null;
		objLoginDialog = new LoginDialog(m_objActivity, this,
				new LoginService(HttpClientInfo.getHttpClient(),
						m_objEnvironmentInfo.getProjectCode(),
						m_objEnvironmentInfo.getServerUrl(),
						m_objEnvironmentInfo.getServerPort(),
						m_objEnvironmentInfo.getSSL(),
						m_objEnvironmentInfo.isSSL()), m_strProjectName,
				m_objEnvironmentInfo);

		objLoginDialog.executeAutologinAgain();
	}

	/**
	 * 로그인이 정상적으로 완료되었을 경우
	 * 
	 * @param strDept
	 *            접속부점 정보
	 */
	public void loginSuccesss(String strDept) {
		// 로그인 성공후 초기화를 해야 하는 작업 수행.
		initGlobalInfo(strDept);
		// notifyLogin has an empty body, so after the global setup the only further effect is the
		// MenuFileActivity notification below.
		notifyLogin();

		// 서브 클래스가 아닌 MenuFileActivity 자체일 때만 호출한다.
		if (m_objActivity.getClass() == MenuFileActivity.class) {
			MenuFileActivity objActivity = (MenuFileActivity) m_objActivity;
			objActivity.loginSucceses(m_strProjectName);
		}
	}

	/**
	 * 정상 로그인이 이루어졌을때 호출
	 */
	private void notifyLogin() {
	}

	/**
	 * 로그인이 되지 않았을 경우
	 * 
	 */
	public void loginFailed() {
		// Uses the same exact-class test as loginSuccesss, so for any other activity, including
		// subclasses of MenuFileActivity, a failed login does nothing here.
		if (m_objActivity.getClass() == MenuFileActivity.class) {
			MenuFileActivity objActivity = (MenuFileActivity) m_objActivity;
			objActivity.loginFailed();
		}
	}

	/**
	 * 글로벌 정보를 설정한다.
	 */
	private void initGlobalInfo(String strDept) {
		StateManager objStateManager = null;
		GlobalInfoParameter objGlobalInfoParameter = null;
		// Stays empty when no StateManager is obtained, because it is only filled inside the two
		// branches below.
		String strGpsAddrIn = "";

		// A local deployment takes the StateManager from the local data service; otherwise it is
		// fetched from the server, where the department code is also checked.
		if (m_objEnvironmentInfo.isLocalTopcomm()) {
			objStateManager = DataService.getLocalService().getStateManager();
			// When the local state manager is null, the block is skipped, and the global script
			// loading further down is skipped as well.
			if (objStateManager != null) {
				LauncherApplication.getInstance().setStateManager(
						objStateManager);

				// 글로벌 정보를 초기화하기 전에 기존 GPS 값을 얻어온다.
				strGpsAddrIn = CScriptApp.lookupGlobalInfo("GPSADDR");
				String strOldGpsLoc = CScriptApp.lookupGlobalInfo("GPSLOC");
				String strOldGpsLa = CScriptApp.lookupGlobalInfo("GPSLATI");
				String strOldGpsLo = CScriptApp.lookupGlobalInfo("GPSLOGI");

				// The saved GPSLOC, GPSLATI and GPSLOGI values are written back right after this
				// call. GPSADDR is not written back as a global; it goes to setLoginUserInfo as
				// its last argument.
				CScriptApp.initGlobalInfo(objStateManager.getGlobalInfo());

				CScriptApp.addGlobalInfo("GPSLOC", strOldGpsLoc); // Reverse
																	// Geocoding을
																	// 위한 코드주소
				CScriptApp.addGlobalInfo("GPSLATI", strOldGpsLa); // 위도
				CScriptApp.addGlobalInfo("GPSLOGI", strOldGpsLo); // 경도

				CScriptApp
						.setLoginUserInfo(objStateManager.getUserId(),
								objStateManager.getUserPassword(),
								objStateManager.getDBKind(),
								objStateManager.getDocLevel(),
								objStateManager.getSanctionLevel(),
								strGpsAddrIn);
			}
		} else {
			// A null result leaves objStateManager null, so both the user info setup and the
			// global script load are skipped.
			objGlobalInfoParameter = new GlobalInfoService(
					HttpClientInfo.getHttpClient(),
					m_objEnvironmentInfo.getProjectCode(),
					m_objEnvironmentInfo.getServerUrl(),
					m_objEnvironmentInfo.getServerPort(),
					m_objEnvironmentInfo.getSSL(),
					m_objEnvironmentInfo.isSSL())
					.executeGlobalInfoService();
			if (objGlobalInfoParameter != null) {
				objStateManager = objGlobalInfoParameter.getStateManager();
				// strDept must be non-null here because trim is called on it; leading and trailing
				// spaces are dropped before the check.
				objStateManager.getDataSourceManager().checkDeptOrder(
						strDept.trim());
				LauncherApplication.getInstance().setStateManager(
						objStateManager);

				// 글로벌 정보를 초기화하기 전에 기존 GPS 값을 얻어온다.
				strGpsAddrIn = CScriptApp.lookupGlobalInfo("GPSADDR");
				String strOldGpsLoc = CScriptApp.lookupGlobalInfo("GPSLOC");
				String strOldGpsLa = CScriptApp.lookupGlobalInfo("GPSLATI");
				String strOldGpsLo = CScriptApp.lookupGlobalInfo("GPSLOGI");

				CScriptApp.initGlobalInfo(objGlobalInfoParameter
						.getGlobalInfo());

				CScriptApp.addGlobalInfo("GPSLOC", strOldGpsLoc); // Reverse
																	// Geocoding을
																	// 위한
																	// 코드주소
				CScriptApp.addGlobalInfo("GPSLATI", strOldGpsLa); // 위도
				CScriptApp.addGlobalInfo("GPSLOGI", strOldGpsLo); // 경도

				// The user id, password and DB kind come from the server parameter, while the
				// document and sanction levels come from its StateManager.
				CScriptApp
						.setLoginUserInfo(objGlobalInfoParameter.getUserId(),
								objGlobalInfoParameter.getUserPassword(),
								objGlobalInfoParameter.getDBKind(),
								objStateManager.getDocLevel(),
								objStateManager.getSanctionLevel(),
								strGpsAddrIn);
			}
		}

		// 외부환경값 초기화
		ExternalEnvManager.initExtFuncEnv(m_objEnvironmentInfo);

		// The global script loads only when the project name is non-empty, TOPSC.QSC exists in the
		// project directory, a StateManager was obtained and the stream opened.
		if (m_strProjectName.length() > 0) {
			File objGlobalScript = new File(
					FileLib.getProjectDir(m_strProjectName), "TOPSC.QSC");

			if (objGlobalScript.exists() && objStateManager != null) {
				DataInputStream objInputStream = FileLib
						.getDataInpuStream(objGlobalScript);
				if (objInputStream != null) {
					// objStateManager is non-null here, as checked above.
					SQLModel objSystemModel = new SQLModel(objStateManager,
							m_objEnvironmentInfo);
					objSystemModel.setModulekeys(objStateManager
							.getModuleKeys());

					LightJDoc objJDoc = new LightJDoc(m_objEnvironmentInfo);
					objJDoc.setSQLModel(objSystemModel);

					try {
						// The script name is the deploy folder string resource, then the project
						// name, then TOPSC.QSC; for project SALES it is that folder name followed
						// by /SALES/TOPSC.QSC. A script error is printed and swallowed, so
						// loginSuccesss still goes on to notify the activity.
						CScriptApp.loadGlobalScript(
								m_objActivity
										.getString(R.string.model_deploy_folder_name)
										+ "/"
										+ m_strProjectName
										+ "/TOPSC.QSC", objInputStream, objJDoc,
								m_objActivity);

					} catch (PQScriptException e) {
						e.printStackTrace();
					}

				}
			}
		}
	}

	/**
	 * Publishes device and locale identifiers to the script globals under fixed keys, each value
	 * read through PhoneManager from this activity or its application context.
	 */
	public void addPhoneGlobalInfo() {
		PhoneManager objPhoneManager = new PhoneManager();
		CScriptApp.addGlobalInfo("TELCODE",
				objPhoneManager.getPhoneNumber(m_objActivity));
		CScriptApp.addGlobalInfo("WIFIADDR",
				objPhoneManager.getMacAddress(m_objActivity));
		CScriptApp.addGlobalInfo("IMEI",
				objPhoneManager.getDeviceID(m_objActivity));
		CScriptApp.addGlobalInfo("IMSI",
				objPhoneManager.getSubscriberID(m_objActivity));
		CScriptApp.addGlobalInfo("EMAIL",
				objPhoneManager.getEMAIL(m_objActivity));

		// Gets an empty string when pushid.txt is absent or cannot be parsed; see getPushId.
		CScriptApp.addGlobalInfo("PUSH_ID", getPushId());
		CScriptApp.addGlobalInfo("APP_ID",
				m_objEnvironmentInfo.getLicenseNumber());
		CScriptApp.addGlobalInfo("DEVICE_TYPE", "android");
		CScriptApp.addGlobalInfo("OS_VERSION",
				Build.VERSION.RELEASE);

		CScriptApp.addGlobalInfo("UUID", objPhoneManager.getUUID(m_objActivity));
		CScriptApp.addGlobalInfo("BLUETOOTH",
				objPhoneManager
						.getBlueToothMacAddress(m_objActivity.getApplicationContext()));
		CScriptApp.addGlobalInfo("COUNTRY_CODE", objPhoneManager.getLocaleCountryCode(m_objActivity.getApplicationContext()));
		CScriptApp.addGlobalInfo("LANGUAGE_CODE", objPhoneManager.getLocaleLanguageCode(m_objActivity.getApplicationContext()));

		// The geocoder is set up with the activity after all the keys have been added.
		GeocoderLib.initCoder(m_objActivity);
	}

	/**
	 * Reads the Push.Id property from pushid.txt in the deploy path. It returns an empty string
	 * when the file does not exist or when PropertyLibException is thrown; in all other cases it
	 * returns what getString gives.
	 */
	public String getPushId() {
		String strFilePath = FileLib.getDeployPath() + "/pushid.txt";

		File pushiddir = new File(strFilePath);
		if (pushiddir.exists() == false)
			return "";

		PropertyLib objProperty = null;
		String strPushId = "";

		try {
			objProperty = new PropertyLib(new File(strFilePath));
			strPushId = objProperty.getString("Push.Id");
		} catch (PropertyLibException e) {
			e.printStackTrace();
		}

		return strPushId;
	}

	public void showMessageDialog() {
		AlertDialogEx.Builder objBuilder = new AlertDialogEx.Builder(
				m_objActivity);
		objBuilder.setTitle(m_objActivity.getText(R.string.msg_loginmanager_1)); // Message
		objBuilder.setMessage(m_objActivity.getText(R.string.msg_loginmanager_2)); // Body
		objBuilder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The dialog sets only this OK button, and pressing it asks
						// KillApplication to end the application.
						KillApplication.requestKillApplication(m_objActivity);
					}
				});

		objBuilder.show();
	}
}
