/*
 * Shows the launcher's update settings screen inside MenuFileActivity: the current version, any
 * pending update notice, an automatic engine update checkbox and an update button. Toggling the
 * checkbox saves the setting at once through updateEnvironmentInfo. The button opens a
 * confirmation dialog whose OK runs checkUpdate and then updateEnvironmentInfo. Both share the
 * EnvironmentInfo object taken from the host activity, so the date stamp set by checkUpdate is
 * written to disk by the save that follows it.
 */
package com.bralador.pqandroid.fragment.config;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.LauncherDefine;
import com.bralador.pqandroid.environment.EngineUpdater;
import com.bralador.pqandroid.environment.EnvManager;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.library.NetworkLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.dialog.MessageDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UpdateFragment extends Fragment
{
	/**
	 * Passed to the host's changeNaviBarState when the view is built.
	 */
	private static final int VIEW_STATE = 5;

	private View m_updateFragment;

	/**
	 * Owned by the host activity; this fragment changes it in place and then saves it.
	 */
	private EnvironmentInfo m_objEnvironmentInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_config_update, container, false);
		m_updateFragment = view;
		// The host must be a MenuFileActivity, or this cast throws ClassCastException.
		m_objEnvironmentInfo = ((MenuFileActivity)getActivity()).getEnvironmentInfo();

		((MenuFileActivity)getActivity()).initBackBtn((ImageButton)view.findViewById(R.id.btn_titlebar_back));
		Button btnAppUpdate = (Button) view.findViewById(R.id.btn_update);
		TextView tvVersion = (TextView) view.findViewById(R.id.tv_current_version);
		TextView tvNewVer = (TextView) view.findViewById(R.id.tv_new_update_notice);

		CheckBox checkbox = (CheckBox) m_updateFragment.findViewById(R.id.engineupdate_checkbox);
		// The saved state is applied before the listener is attached, so this initial setChecked
		// does not save or show a dialog.
		checkbox.setChecked(m_objEnvironmentInfo.isUpdateEnable());
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateEnvironmentInfo();
			}
		});

		btnAppUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showWaringMessage();
			}
		});

		// An empty update version from LauncherDefine falls back to the fixed version literal
		// shown here.
		tvVersion.setText("v " + ("".equals(LauncherDefine.getLauncherUpdateVer()) ? "3.0.173" : LauncherDefine.getLauncherUpdateVer()));
		TextView tvMsg = (TextView) view.findViewById(R.id.tv_update_text);
		// The default message stays only when no launcher update is pending; otherwise the next
		// branch replaces it with the update description.
		tvMsg.setText(getText(R.string.config_launcher_update_msg_2).toString());

		if (LauncherDefine.hasLauncherUpdate()) {
			tvMsg.setText(LauncherDefine.getLauncherUpdateDescription());
		} else {
			tvNewVer.setVisibility(View.GONE);
			// INVISIBLE, not GONE, keeps the button's space in the layout while hiding it.
			btnAppUpdate.setVisibility(View.INVISIBLE);
		}

		((MenuFileActivity)getActivity()).changeNaviBarState(VIEW_STATE);

		return view;
	}

	/**
	 * Reads the live checkbox state rather than a stored flag, then saves every common property,
	 * including any date stamp that checkUpdate has set.
	 */
	public void updateEnvironmentInfo()
	{
		CheckBox checkbox = (CheckBox) m_updateFragment.findViewById(R.id.engineupdate_checkbox);
		m_objEnvironmentInfo.setUpdateEnable(checkbox.isChecked());
		new EnvManager().saveCommonProperties(FileLib.getDeployDir(), m_objEnvironmentInfo, 0);
		MessageDialog.showAlertDialog(getActivity(),getText(R.string.msg_setupengineupdateactivity_2).toString(),getText(R.string.msg_setupengineupdateactivity_3).toString());
	}
	
	protected void checkUpdate()
	{
		// Without network service, only a toast is shown, and neither the update nor the date
		// stamp runs.
		boolean network = NetworkLib.isEnableNetworkService(getActivity().getApplicationContext());
		
		if (network == true)
		{
			EngineUpdater updater = new EngineUpdater(getActivity().getApplicationContext());
			
			// Any release string that begins with "2.1", such as "2.1-update1", gets a toast
			// instead of an update attempt.
			if (Build.VERSION.RELEASE.startsWith("2.1"))
			{
				Toast.makeText(getActivity().getApplicationContext(), Build.VERSION.RELEASE + getText(R.string.msg_engineupdatedialog_5).toString(), Toast.LENGTH_SHORT).show();
			}
			else
			{
				// LauncherUpdateEngine runs only when checkUpdate reports an update.
				if (updater.checkUpdate()) updater.LauncherUpdateEngine(getActivity());
			}
			
			// Records today as an eight-digit yyyyMMdd string after any check with network,
			// whether or not an update was found.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
			String dateCheck = format.format(new Date());

			m_objEnvironmentInfo.setUpdateDateCheck(dateCheck);			
		}
		else
		{
			Toast.makeText(getActivity().getApplicationContext(), getText(R.string.msg_setupengineupdateactivity_1).toString(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * OK runs the check before the save, so the new date stamp is saved. Cancel closes the dialog
	 * and does nothing else.
	 */
	protected void showWaringMessage()
	{
		final AlertDialogEx.Builder alert = new AlertDialogEx.Builder(getActivity());
		String title = getText(R.string.msg_setupengineupdateactivity_2).toString();
		String message = getText(R.string.msg_engineupdatedialog_1).toString();
		
		alert.setIcon(R.drawable.mbiz_pop_title_icon_config);
		alert.setTitle(title);
		alert.setMessage(message);
		alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// check engine update and apply
				checkUpdate();

				// save environment info
				updateEnvironmentInfo();
			}
		});

		alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
			}
		});

		alert.show();
	}
}
