/*
 * Edits the database server settings held in the shared EnvironmentInfo from MenuFileActivity: the
 * server address, auto login and a three-way environment choice shown in a spinner. onCreateView
 * fills the widgets from EnvironmentInfo, and the OK button only opens a confirmation dialog. Only
 * that dialog's positive button calls updateEnvironmentInfo, which writes the widgets back,
 * reinitialises HttpClientInfo, saves the properties files through EnvManager and shows a
 * completion dialog. The spinner's item order, getSpinnerPostion and updateEnvironmentInfo all
 * depend on the same three strings, msg_2, msg_3 and msg_4, and must be changed together.
 */
package com.bralador.pqandroid.fragment.config;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.environment.EnvManager;
import com.bralador.pqandroid.environment.HttpClientInfo;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqcore.library.StringLib;

import java.io.File;

public class DbServerFragment extends Fragment {
	private static final int VIEW_STATE = 7;

	private View m_objdbServerFragment;
	/**
	 * This is the object the activity returns, so the setters here change the activity's settings
	 * directly before anything is saved.
	 */
	private EnvironmentInfo m_objEnvironmentInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		m_objdbServerFragment = inflater.inflate(R.layout.fragment_config_db_server, container, false);
		m_objEnvironmentInfo = ((MenuFileActivity)getActivity()).getEnvironmentInfo();

		ImageButton btnBack = (ImageButton) m_objdbServerFragment.findViewById(R.id.btn_titlebar_back);
		Button okBtn = (Button) m_objdbServerFragment.findViewById(R.id.btn_ok);
		EditText serverUrlEdit = (EditText) m_objdbServerFragment.findViewById(R.id.serverurl_edit);
		CheckBox checkAutoLogin = (CheckBox) m_objdbServerFragment.findViewById(R.id.CheckAutoLogin);

		serverUrlEdit.setText(m_objEnvironmentInfo.getServerAddress());
		checkAutoLogin.setChecked(m_objEnvironmentInfo.getAutoLogin());
		// The address field shows only when the environment is not local or uses multi DB,
		// matching the spinner items msg_3 and msg_4.
		setEditState(!m_objEnvironmentInfo.isLocalTopcomm() || m_objEnvironmentInfo.isUseMultiDB(), serverUrlEdit);
		((MenuFileActivity)getActivity()).initBackBtn(btnBack);
		((MenuFileActivity)getActivity()).changeNaviBarState(VIEW_STATE);

		Spinner orderSpinner = (Spinner) m_objdbServerFragment.findViewById(R.id.spinner_order);
		initOrderSpinner(orderSpinner);
		// Selection must come after initOrderSpinner has set the adapter, because the position
		// indexes into its three items.
		orderSpinner.setSelection(getSpinnerPostion());


		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showWaringMessage();
			}
		});
		return m_objdbServerFragment;
	}

	/**
	 * Maps the stored flags to the adapter index: local without multi DB gives 0 (msg_2), not
	 * local gives 1 (msg_3, whatever the multi DB flag is), and local with multi DB gives 2
	 * (msg_4).
	 */
	private int getSpinnerPostion() {
		if(m_objEnvironmentInfo.isLocalTopcomm()) {
			if(m_objEnvironmentInfo.isUseMultiDB()) {
				return 2;
			}
			return 0;
		}
		return 1;
	}

	private void setEditState(boolean bEnable, EditText textEdit) {
		if(bEnable) {
			textEdit.setVisibility(View.VISIBLE);
		} else {
			textEdit.setVisibility(View.GONE);
		}
	}

	protected void initOrderSpinner(final Spinner orderSpinner) {
		// getSpinnerPostion relies on this index order.
		String[] orderItems = new String[] {
				getText(R.string.config_database_enviroment_msg_2).toString(),
				getText(R.string.config_database_enviroment_msg_3).toString(),
				getText(R.string.config_database_enviroment_msg_4).toString()};
		ArrayAdapter aa = new ArrayAdapter(getActivity(), R.layout.item_spinner, orderItems);
		orderSpinner.setAdapter(aa);

		orderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				String strSelectItem = adapterView.getItemAtPosition(position).toString();
				// Compares the displayed text, not the position, so two resource strings with
				// equal text would both be treated as msg_2.
				if(strSelectItem.equals(getText(R.string.config_database_enviroment_msg_2).toString()))
				{
					((LinearLayout)adapterView.getParent()).getChildAt(1).setVisibility(View.GONE);
					orderSpinner.setPrompt(adapterView.getItemAtPosition(position).toString());
				}
				else
				{
					((LinearLayout)adapterView.getParent()).getChildAt(1).setVisibility(View.VISIBLE);
					orderSpinner.setPrompt(adapterView.getItemAtPosition(position).toString());
				}
			}
			@Override public void onNothingSelected(AdapterView<?> adapterView) { }
		});
	}

	protected void updateEnvironmentInfo() {
		/* 설정 값 업데이트 */
		Spinner spinner = (Spinner) m_objdbServerFragment.findViewById(R.id.spinner_order);
		// The choice is read back by its text, so the comparisons below must use the same
		// resources as initOrderSpinner.
		String selected = spinner.getSelectedItem().toString();

		// msg_2 gives local with multi DB off; msg_4 gives local with multi DB on; msg_3 clears
		// both.
		if(selected.equals(getText(R.string.config_database_enviroment_msg_2).toString()) ||
				selected.equals(getText(R.string.config_database_enviroment_msg_3).toString())) {
			m_objEnvironmentInfo.setLocalTopComm(true);
			if(selected.equals(getText(R.string.config_database_enviroment_msg_2).toString())) {
				m_objEnvironmentInfo.setUseMultiDB(false);
			}
		}
		if(selected.equals(getText(R.string.config_database_enviroment_msg_4).toString())) {
			m_objEnvironmentInfo.setLocalTopComm(true);
			m_objEnvironmentInfo.setUseMultiDB(true);
		}
		if(selected.equals(getText(R.string.config_database_enviroment_msg_3).toString())) {
			m_objEnvironmentInfo.setLocalTopComm(false);
			m_objEnvironmentInfo.setUseMultiDB(false);
		}
		CheckBox checkAutoLogin = (CheckBox) m_objdbServerFragment.findViewById(R.id.CheckAutoLogin);
		m_objEnvironmentInfo.setAutoLogin(checkAutoLogin.isChecked());

		EditText serverUrlEdit = (EditText) m_objdbServerFragment.findViewById(R.id.serverurl_edit);
		String strServerUrl = serverUrlEdit.getText().toString();
		if ((!strServerUrl.startsWith("http://"))&&(!strServerUrl.startsWith("https://")))
			strServerUrl = "http://" + strServerUrl;
		m_objEnvironmentInfo.setServerAddress(strServerUrl);

		/* HTTP 클라이언트 업데이트 */
		boolean resultHttp = HttpClientInfo.initEnvironmentInfo(m_objEnvironmentInfo.getServerUrl(), m_objEnvironmentInfo.isEnableReport(), m_objEnvironmentInfo.getServerPort(), m_objEnvironmentInfo.getSSL(), m_objEnvironmentInfo.getTimeOut());
		// A failed HTTP setup only shows a toast; the properties are still saved below.
		if(!resultHttp) {
			Toast.makeText(((MenuFileActivity)getActivity()).getApplicationContext(), getText(R.string.msg_serverurldialog_3).toString(), Toast.LENGTH_LONG).show();
		}

		/* 파일 저장 */
		File deployDir = FileLib.getDeployDir();
		// Common properties are saved in both branches; a non-empty project name adds the project
		// properties in a folder of that name under the deploy directory.
		if(true == StringLib.isEmpty(m_objEnvironmentInfo.getProjectName()) )
		{
			EnvManager manager = new EnvManager();
			manager.saveCommonProperties(deployDir, m_objEnvironmentInfo, 3);
		}
		else
		{
			EnvManager manager = new EnvManager();
			manager.saveCommonProperties(deployDir, m_objEnvironmentInfo, 3);

			File projectDir = new File(deployDir, m_objEnvironmentInfo.getProjectName());
			manager.saveProjectProperties(projectDir, m_objEnvironmentInfo, 3);
		}
		
		MessageDialog.showAlertDialog(getActivity(), getText(R.string.msg_setupdatabaseactivity_1).toString(), getText(R.string.msg_setupdatabaseactivity_2).toString());
	}

	protected void showWaringMessage() {
		AlertDialogEx.Builder dialogAlert = new AlertDialogEx.Builder(getActivity());

		String title = getText(R.string.msg_serverurldialog_1).toString();
		String msg =  getText(R.string.msg_serverurldialog_2).toString();
		dialogAlert.setIcon(R.drawable.mbiz_pop_title_icon_config);
		dialogAlert.setTitle(title);
		// The dialog text repeats the title before the message.
		dialogAlert.setMessage(title + " " + msg);
		// Only confirmation reaches updateEnvironmentInfo; cancel leaves EnvironmentInfo and the
		// files untouched.
		dialogAlert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				updateEnvironmentInfo();
			}
		});
		dialogAlert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		dialogAlert.show();
	}
}
