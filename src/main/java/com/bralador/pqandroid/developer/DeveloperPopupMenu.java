/*
 * Shows a three-item developer menu dialog and sends the tapped position to selectMenu, which maps
 * positions 0, 1 and 2 to the server-connect, environment and developer-settings handlers. Of
 * these, only the server-connect handler here does work: it checks that network service is
 * available and then starts a login built from the stored activity and EnvironmentInfo. When the
 * network is not available, a caution dialog is shown instead and no login starts.
 */
package com.bralador.pqandroid.developer;

import android.app.Activity;
import android.content.DialogInterface;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.login.LoginManager;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.library.NetworkLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;

public class DeveloperPopupMenu 
{
	protected Activity				m_objActivity;
	private EnvironmentInfo			m_objEnvironmentInfo;
	
	public DeveloperPopupMenu(Activity objActivity, EnvironmentInfo objEnvironmentInfo)
	{
		m_objEnvironmentInfo = objEnvironmentInfo;
		m_objActivity = objActivity;
	}

	public void showMenuPopup() 
	{
		AlertDialogEx.Builder builder = new AlertDialogEx.Builder(m_objActivity);
		
		// The literals only size the array. Each slot is replaced below by a string resource, and
		// the slot order must stay in step with the cases in selectMenu.
		String [] items = {"서버접속", "데이터베이스 운영환경", "개발작업 서버 환경설정" };
		items[0] = m_objActivity.getText(R.string.msg_developerpopupMenu_2).toString();
		items[1] = m_objActivity.getText(R.string.msg_developerpopupMenu_3).toString();
		items[2] = m_objActivity.getText(R.string.msg_developerpopupMenu_4).toString();

		builder.setTitle(m_objActivity.getText(R.string.msg_developerpopupMenu_1).toString());
		builder.setIcon(R.drawable.mbiz_pop_title_icon_config);
		builder.setItems(items, new android.content.DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) {
				selectMenu(which);
			}
		});

		builder.show();
	}
	
	/**
	 * Positions other than 0, 1 and 2 fall through the switch and do nothing.
	 */
	protected void selectMenu(int nPosition)
	{
		switch(nPosition)
		{
		case 0: showServerConnect(); break;
		case 1: showEnvironment(); break;
		case 2: showDeveloperSet(); break;
		}
	}

	protected void showDeveloperSet()
	{
	}

	protected void showEnvironment()
	{
	}

	protected void showServerConnect()
	{
		// When the check fails, checkEnableNetworkStatus has already shown the warning, so nothing
		// more happens here.
		if(checkEnableNetworkStatus() == true)
		{
			LoginManager objLogin = new LoginManager(m_objActivity, m_objEnvironmentInfo);

			objLogin.executeLogin();
		}
	}

	/**
	 * Returns NetworkLib's availability result unchanged. When it is false, it also shows a
	 * caution dialog whose message joins two string resources in order.
	 */
	protected boolean checkEnableNetworkStatus()
	{
		boolean bEnable = NetworkLib.isEnableNetworkService(m_objActivity);
		if(bEnable == false)
		{
			String strTitle = m_objActivity.getString(R.string.msg_developeractivity_2);
			String strMsg = m_objActivity.getText(R.string.msg_developeractivity_3).toString();
			strMsg += m_objActivity.getText(R.string.msg_developeractivity_4).toString();

			showAlertDialog(strTitle, strMsg);
		}

		return bEnable;
	}
	
	public void showAlertDialog(String strTitle, String strMessage)
	{
		AlertDialogEx.Builder builder = new AlertDialogEx.Builder(m_objActivity);
		builder.setIcon(R.drawable.mbiz_pop_title_icon_caution);
		builder.setTitle(strTitle);
		builder.setMessage(strMessage);
		// The OK listener has no action of its own.
		builder.setPositiveButton(android.R.string.ok, 
				new DialogInterface.OnClickListener()
				{
		public void onClick(DialogInterface dialog, int whichButton)
		{
		}
				}
		);
		builder.show();
	}
}
