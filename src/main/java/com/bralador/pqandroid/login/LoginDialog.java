/*
 * Shows a login dialog for a user id, password and department choice, authenticates against a
 * local data service or a remote login service, and reports the outcome to a LoginManager. The
 * dialog path runs showDialog, which fills the entry view and builds the alert. On OK it runs
 * openThreadLogin, which shows a wait indicator, runs autoLogin or clickLogin on a background
 * thread and posts 1 or 0 to a Handler that finishes the work. executeAutologinAgain calls
 * autoLogin synchronously instead. Credentials, selected departments and project name live in
 * fields these paths share, and a successful login copies them into UserInfo and EnvironmentInfo.
 */
package com.bralador.pqandroid.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.login.notify.NotifyProc;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.environment.UserInfo;
import com.bralador.pqbos.library.LogWriterLib;
import com.bralador.pqbos.library.NetworkLib;
import com.bralador.pqbos.model.SelectEvent;
import com.bralador.pqbos.model.SelectEventListener;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.dialog.EngineWaitDialog;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.phone.PhoneManager;
import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.service.LoginService;
import com.bralador.pqcore.define.DeptInfo;
import com.bralador.pqcore.exception.PQRemoteException;
import com.bralador.pqcore.library.StringLib;

import java.util.ArrayList;

public class LoginDialog
{
	/**
	 * Inflated login layout, set by initLoginDialog; clickLogin, resetDeptText and the dialog all
	 * read widgets from it, so showDialog must run before any of them.
	 */
	private View m_entryView;

	/**
	 * Set from UserInfo here, then replaced in the constructor from the environment; autoLogin and
	 * clickLogin overwrite it again before each login attempt.
	 */
	private String m_strUserId = UserInfo.getUserId();
	private String m_strPassword = UserInfo.getUserPwd();

	/**
	 * Departments to log in with; null until initLoginDialog or autoLogin loads it from UserInfo,
	 * and resetDeptText, getDeptInfos and getMultiDBRemoteDepCode iterate it, so it must be loaded
	 * before they run.
	 */
	private ArrayList<DeptInfo> m_alSelDeptInfo = null;

	private SelectEventListener m_enventListener;

	private LoginManager m_objLoginManager;

	private LoginService m_objLoginService;

	/**
	 * Set only when the wait-dialog branch of showProgressDialog is taken; destroyProgressDialog
	 * dismisses it only when non-null.
	 */
	private ProgressDialog m_progressDailog;

	private String m_strProjectName;
	
	private Activity m_objActivity;

	private EnvironmentInfo m_objEnvironmentInfo;
	
	public LoginDialog(Activity objActivity, LoginManager objLoginManager,
		LoginService objLoginService, String strProjectName, EnvironmentInfo objEnvironmentInfo)
	{
		m_objLoginManager = objLoginManager;
		m_objLoginService = objLoginService;
		m_strProjectName = strProjectName;
		m_objActivity = objActivity;
		m_objEnvironmentInfo = objEnvironmentInfo;

		m_strUserId = objEnvironmentInfo.getUserId();
		m_strPassword = objEnvironmentInfo.getUserPwd();
	}
	
	/**
	 * Order matters: the view is inflated first because initDefaultComponent and resetDeptText
	 * look up widgets in it, and the departments are loaded before resetDeptText reads them.
	 */
	private void initLoginDialog()
	{
		Context applicationContext = m_objActivity.getApplicationContext();
		m_entryView = LayoutInflater.from(applicationContext).inflate(R.layout.login_dialog_entry, null);

		TextView titleDept = (TextView) m_entryView.findViewById(R.id.Text_login_dept);
		titleDept.setText(m_objActivity.getText(R.string.lay_login_dialog_1).toString());

		initDefaultComponent();
		setSelectEventListener();

		m_alSelDeptInfo = UserInfo.getDepInfoArray();
		resetDeptText();
		NotifyProc.init(applicationContext, m_objEnvironmentInfo);
	}

	private void initDefaultComponent()
	{
		EditText etUserId = (EditText) m_entryView.findViewById(R.id.login_userid);
		etUserId.setText(m_strUserId);
	
		EditText etPassword = (EditText) m_entryView.findViewById(R.id.login_password);
		// Only the user id is prefilled; the password box always starts empty, so clickLogin uses
		// whatever is typed.
		etPassword.setText("");
	}

	/**
	 * Joins department names with ", ", so names "A" and "B" give "A, B"; the separator test
	 * checks the accumulated text, so for names "", "B", "C" the result is "B, C" with no leading
	 * comma.
	 */
	public void resetDeptText()
	{
		String strDeptName = "";
		for (int i = 0; i < m_alSelDeptInfo.size(); i++)
		{
			if (StringLib.isEmpty(strDeptName))
				strDeptName += m_alSelDeptInfo.get(i).getDepName();
			else
				strDeptName += ", " + m_alSelDeptInfo.get(i).getDepName();
		}

		strDeptName = strDeptName.trim();

		TextView tv = (TextView)m_entryView.findViewById(R.id.login_dept);
		tv.setText(strDeptName);
	}

	/**
	 * Returns false without network and first shows an alert built from two message strings, so
	 * callers skip the login or department dialog.
	 */
	protected boolean checkEnableNetworkStatus()
	{
		boolean result = NetworkLib.isEnableNetworkService(m_objActivity);
		if (false == result)
		{
			String strNoNetwork = m_objActivity.getText(R.string.msg_logindialog_2).toString();
			String strPlzcheck = m_objActivity.getText(R.string.msg_developeractivity_4).toString();

			String strContent = strNoNetwork + strPlzcheck;
			String strAlarm = m_objActivity.getText(R.string.msg_alarm).toString();
			MessageDialog.showAlertDialog(m_objActivity, strAlarm, strContent);
		}
		return result;
	}

	private void createLoginDialog()
	{
		AlertDialogEx.Builder builder = new AlertDialogEx.Builder(m_objActivity);
		builder.setView(m_entryView);
		builder.setIcon(R.drawable.mbiz_pop_title_icon_servercontact);
		builder.setTitle(R.string.login_title);
		// The OK handler does not close the dialog itself; the login handler dismisses it only on
		// success, so after a failure the fields stay open for another try.
		builder.setAutoDismiss(false);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// In local topcomm mode the network check is skipped, because executeLogin then
				// logs in through the local service first.
				if (!m_objEnvironmentInfo.isLocalTopcomm())
				{
					if (checkEnableNetworkStatus() == true)
						openThreadLogin(dialog);
				}
				else
				{
					openThreadLogin(dialog);
				}
			}
		});

		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.dismiss();
			}
		});

		// The department button follows the same network rule as OK before opening the selection
		// dialog.
		builder.setNeutralButton(R.string.login_dept, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				if (!m_objEnvironmentInfo.isLocalTopcomm())
				{
					if (checkEnableNetworkStatus() == true)
						showSelDepDialog();
				}
				else
				{
					showSelDepDialog();
				}
			}
		});
		builder.show();
	}


	
	/**
	 * With auto login in a user app only the activity's indeterminate title progress is shown;
	 * otherwise a wait dialog is shown and kept for destroyProgressDialog, which tests the same
	 * two conditions to undo the matching branch.
	 */
	protected void showProgressDialog()
	{
		if (m_objEnvironmentInfo.getAutoLogin() == true && m_objEnvironmentInfo.isUserApp() == true) 
		{
			m_objActivity.setProgressBarIndeterminateVisibility(true);
		}
		else
		{
			EngineWaitDialog objDialog = EngineWaitDialog.getInstance(m_objActivity);
			objDialog.show();
			m_progressDailog = objDialog;
		}
	}
	
	protected void destroyProgressDialog()
	{
		MessageDialog.s_bSessionDialogOn = false;
		if (m_objEnvironmentInfo.getAutoLogin() == true && m_objEnvironmentInfo.isUserApp()	 == true) {
			m_objActivity.setProgressBarIndeterminateVisibility(false);
		}else
		{
			if (m_progressDailog != null)
				m_progressDailog.dismiss();
		}
	}
	
	protected void openThreadLogin(final DialogInterface dialog)
	{

		showProgressDialog();

		// The Handler binds to the Looper of the thread calling openThreadLogin, so this must be
		// the UI thread for handleMessage to touch views and dialogs.
		final Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				destroyProgressDialog();

				// 1 means success and anything else failure, matching the codes the login thread
				// sends.
				if (1 == msg.what)
				{
					String strCombineDepCode = getDeptInfos();
					// For this user type the user id replaces the department codes passed to
					// loginSuccesss.
					if(com.bralador.pqbos.environment.UserInfo.getisUPLUS())
						{
						strCombineDepCode = m_strUserId;
						}
					m_objLoginManager.loginSuccesss(strCombineDepCode);

					// dialog is null when the login was started by executeAutoLogin.
					if (dialog != null)
						dialog.dismiss();

					m_objLoginManager.addPhoneGlobalInfo();  

					// In multi-DB local mode a login can succeed without network, since the remote
					// step is skipped, so the user is warned by toast.
					if(m_objEnvironmentInfo.isUseMultiDB())
					{
						if (NetworkLib.isEnableNetworkService(m_objActivity) != true)
						{
							String strNoNetwork = m_objActivity.getText(R.string.msg_logindialog_2).toString();
							String strPlzcheck = m_objActivity.getText(R.string.msg_developeractivity_4).toString();
							String strAddString = m_objActivity.getText(R.string.msg_logindialog_3).toString();
							String strToastMsg = strNoNetwork + strPlzcheck + strAddString;
							Toast.makeText(m_objActivity, strToastMsg, Toast.LENGTH_LONG).show();							
						}
					}
					if(m_objEnvironmentInfo.isDeveloperMode()  == true){
							LogWriterLib.writeQueryLog("loginSucceses", " PN:"+m_strProjectName+" ID:"+ m_strUserId + " PASS:****" +" DEP:"+strCombineDepCode);
							LogWriterLib.flush();
							LogWriterLib.close();
					}
						
				}
				else
				{
					if(m_objEnvironmentInfo.isDeveloperMode() == true){
						String strCombine = getDeptInfos();					
						LogWriterLib.writeQueryLog("loginFailed", " PN:"+m_strProjectName+ " ID:"+ m_strUserId + " PASS:****" +" DEP:"+strCombine);					
						LogWriterLib.flush();
						LogWriterLib.close();
					}
					m_objLoginManager.loginFailed();
				}

				// Re-initialised after every outcome because the developer-mode branches above
				// close the log writer.
				LogWriterLib.init(m_objEnvironmentInfo);
			}
		};

		final Thread loginThread = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					LogWriterLib.init(m_objEnvironmentInfo);
					boolean bLogin = false;
					// Auto login uses stored credentials; clickLogin instead reads the typed
					// values from the view on this background thread.
					if(m_objEnvironmentInfo.getAutoLogin() == true)
						bLogin = autoLogin();
					else
						bLogin = clickLogin();

					if(bLogin)
						handler.sendEmptyMessage(1);
					else
						handler.sendEmptyMessage(0);
				}
				catch(Exception e)
				{
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
		};

		loginThread.start();
	}

	/**
	 * Needs no shown dialog, because autoLogin never reads the view; a null dialog tells the
	 * handler there is nothing to dismiss.
	 */
	public void executeAutoLogin()
	{
		if (!m_objEnvironmentInfo.isLocalTopcomm())
		{
			if (checkEnableNetworkStatus() == true)
				openThreadLogin(null);
		}
		else
		{
			openThreadLogin(null);
		}
	}
	
	/**
	 * Unlike executeAutoLogin, this runs autoLogin on the caller's thread with no progress
	 * indicator or developer log, and records the result through setServerChanged.
	 */
	public void executeAutologinAgain()
	{
		if (!m_objEnvironmentInfo.isLocalTopcomm())
		{
			if (checkEnableNetworkStatus() == true)
				openLogin();
		}
		else
		{
			openLogin();
		}
	}
	

	protected void openLogin()
	{
		
		boolean bLogin = autoLogin();
		m_objEnvironmentInfo.setServerChanged(bLogin);
		if (bLogin)
		{
		String strCombineDepCode = getDeptInfos();

		
		m_objLoginManager.loginSuccesss(strCombineDepCode);
		m_objLoginManager.addPhoneGlobalInfo();


		if(m_objEnvironmentInfo.isUseMultiDB())
		{
			if (NetworkLib.isEnableNetworkService(m_objActivity) != true)
			{
				String strNoNetwork = m_objActivity.getText(R.string.msg_logindialog_2).toString();
				String strPlzcheck = m_objActivity.getText(R.string.msg_developeractivity_4).toString();
				String strAddString = m_objActivity.getText(R.string.msg_logindialog_3).toString();
				String strToastMsg = strNoNetwork + strPlzcheck + strAddString;

				Toast.makeText(m_objActivity, strToastMsg, Toast.LENGTH_LONG).show();
			}
		}
		}else
		{
			m_objLoginManager.loginFailed();
		}
	}
	
	/**
	 * Empty environment values fall back to UserInfo: an environment id of "" and a UserInfo id of
	 * "u1" logs in as "u1". The project name always comes from the environment, and a failure
	 * clears the login project.
	 */
	private boolean autoLogin()
	{
		m_alSelDeptInfo = UserInfo.getDepInfoArray();
		m_strUserId = m_objEnvironmentInfo.getUserId();
		if(StringLib.isEmpty(m_strUserId))
			m_strUserId = UserInfo.getUserId();
		
		m_strPassword = m_objEnvironmentInfo.getUserPwd();
		if(StringLib.isEmpty(m_strPassword))
			m_strPassword = UserInfo.getUserPwd();
		
		m_strProjectName = m_objEnvironmentInfo.getProjectName();

		
		boolean result = executeLogin();
		if (result)
		{
			UserInfo.setUserId(m_strUserId);
			UserInfo.setUserPwd(m_strPassword);
			UserInfo.setDepInfoArray(m_alSelDeptInfo);
			m_objEnvironmentInfo.setLoginProject(m_strProjectName);
		}
		else
			m_objEnvironmentInfo.setLoginProject("");

		return result;
	}
	
	/**
	 * Unlike autoLogin, this keeps the project name given to the constructor and also writes the
	 * typed id back to the environment on success.
	 */
	private boolean clickLogin()
	{
		EditText et = (EditText) m_entryView.findViewById(R.id.login_userid);
		m_strUserId = et.getText().toString();

		et = (EditText) m_entryView.findViewById(R.id.login_password);
		m_strPassword = et.getText().toString();

		boolean result = executeLogin();
		if (result)
		{
			UserInfo.setUserId(m_strUserId);
			UserInfo.setUserPwd(m_strPassword);
			UserInfo.setDepInfoArray(m_alSelDeptInfo);
			
			m_objEnvironmentInfo.setUserId(m_strUserId);
			m_objEnvironmentInfo.setLoginProject(m_strProjectName);
		}
		else
			m_objEnvironmentInfo.setLoginProject("");
		
		return result;
	}
	
	/**
	 * Comma-joins non-empty department codes without spaces: codes "10", "", "20" give "10,20",
	 * and no usable codes give "".
	 */
	private String getDeptInfos()
	{
		String strResult = "";
		for (DeptInfo deptInfo : m_alSelDeptInfo)
		{
			String strDeptCode = deptInfo.getDeptCode();
			if (StringLib.isEmpty(strDeptCode))
				continue;

			if (StringLib.isEmpty(strResult))
				strResult += strDeptCode;
			else
				strResult += "," + strDeptCode;
		}
		
		return strResult;
	}
	
	/**
	 * Returns the code of the first department whose DB kind is not 8, or "" when every department
	 * has kind 8.
	 */
	private String getMultiDBRemoteDepCode()
	{
		String strResult = "";
		
		for (DeptInfo deptInfo : m_alSelDeptInfo)
		{
			int nDBKind = deptInfo.getDBKind();
			if (nDBKind != 8)
			{
				strResult = deptInfo.getDeptCode();
				break;
			}
		}
		
		return strResult;
	}
	
	/**
	 * In local mode the local service checks all department codes first, and an exception there
	 * leaves the result false. If that succeeds in multi-DB mode with network, the remote login
	 * decides, using only one remote department code; a PQRemoteException there keeps the local
	 * success. In remote mode a PQRemoteException means failure, and other exceptions propagate to
	 * the caller.
	 */
	private boolean executeLogin()
	{
		boolean result = false;
		if (m_objEnvironmentInfo.isLocalTopcomm())
		{
			String strCombineDepCode = getDeptInfos();			
			try
			{
				result = DataService.getLocalService().executeLoginSA(m_strUserId, m_strPassword,
					m_strProjectName, strCombineDepCode);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			if(result){
				if(m_objEnvironmentInfo.isUseMultiDB() == true)
				{
					try
					{
						if (NetworkLib.isEnableNetworkService(m_objActivity) == true)			
						{
							String strRemoteDepCode = getMultiDBRemoteDepCode();
							String strLog = getLogInfo();
							result = m_objLoginService.executeLogin(m_strUserId, m_strPassword,
									m_strProjectName, strRemoteDepCode, strLog);
						}
					}
					catch (PQRemoteException pe)
					{
						result = true;
					}			
				}
			}			
		}
		else
		{
			try
			{
				String strCombineDepCode = getDeptInfos();
				String strLog = getLogInfo();
				result = m_objLoginService.executeLogin(m_strUserId, m_strPassword,
					m_strProjectName, strCombineDepCode,strLog);
			}
			catch (PQRemoteException pe)
			{
			}
			
			
		}

		return result;
	}

	private void setSelectEventListener()
	{
		m_enventListener = new SelectEventListener()
		{
			@Override
			public void selectEventOccured(SelectEvent event)
			{
				resetDeptText();
			}
		};
	}

	/**
	 * The selection dialog gets the shared listener, so a selection event refreshes the department
	 * label here.
	 */
	private void showSelDepDialog()
	{
		SelDepDialog dialog = new SelDepDialog(m_objActivity, m_objEnvironmentInfo);
		dialog.setSelectEventListner(m_enventListener);
		dialog.setDeptInfo(m_alSelDeptInfo);
		dialog.showDialog();
	}

	public void showDialog()
	{
		initLoginDialog();
		createLoginDialog();
	}


	/**
	 * Builds the query-string fragment, each field led by "&", that is passed as the log argument
	 * to the remote login. The phone number is Base64-encoded without line breaks, the other
	 * values are appended as returned, and mdmUse is added only for an MDM app.
	 */
	private String getLogInfo() {
		PhoneManager objPhoneManager = new PhoneManager();
		StringBuilder objBuilder = new StringBuilder();
		
		objBuilder.append("&deviceType=MOBILE");
		objBuilder.append("&osInfo=Android");
		objBuilder.append("&programInfo=android_").append(Build.VERSION.RELEASE);
		objBuilder.append("&phoneNumber=").append(Base64.encodeToString(objPhoneManager.getPhoneNumber(m_objActivity).getBytes(), Base64.NO_WRAP));
		objBuilder.append("&deviceId=").append(objPhoneManager.getDeviceID(m_objActivity));
		objBuilder.append("&simSerialNumber=").append(objPhoneManager.getSubscriberID(m_objActivity));
		objBuilder.append("&location=").append(PhoneManager.s_strLogLocation);
		
		if(m_objEnvironmentInfo.getMDMapp())
			objBuilder.append("&mdmUse=true");
		
		return objBuilder.toString();
	}
}
