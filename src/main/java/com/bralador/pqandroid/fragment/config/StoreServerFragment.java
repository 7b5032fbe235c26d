/*
 * Edits the store server address and license held in the shared EnvironmentInfo. onCreateView
 * fills both fields and registers this fragment as MenuFileActivity's back-button listener; values
 * are written back and saved only in onBackPressed through updateEnvironmentInfo. The QR button
 * starts a scan from the activity, and onActivityResult copies the scanned address into the URL
 * field. The OK button only replaces the URL field text with SMARTMAKER_MARKET_URL.
 */
package com.bralador.pqandroid.fragment.config;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.environment.EnvManager;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqcore.library.StringLib;
import com.mainlibrary.qrscanner.google.zxing.android.IntentIntegrator;
import com.mainlibrary.qrscanner.google.zxing.android.IntentResult;

public class StoreServerFragment extends Fragment implements MenuFileActivity.OnBackButtonClickListener {
	private static final int VIEW_STATE = 8;
	private View m_storeServerFragment;
	private EnvironmentInfo m_objEnvironmentInfo;
	private final  String SMARTMAKER_MARKET_URL = "www.store-server.example";

	private EditText m_objUrlEdit;
	private EditText m_objLicenseEdit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MenuFileActivity menuFileActivity = (MenuFileActivity)getActivity();
		menuFileActivity.changeNaviBarState(VIEW_STATE);
		// Registers this fragment so that leaving with back triggers onBackPressed, the only place
		// the values are saved.
		menuFileActivity.setOnBackButtonClickLinstener(this);

		m_storeServerFragment = inflater.inflate(R.layout.fragment_config_store, container, false);
		m_objEnvironmentInfo = menuFileActivity.getEnvironmentInfo();

		ImageButton btnBack = (ImageButton) m_storeServerFragment.findViewById(R.id.btn_titlebar_back);
		Button qrCodeScanBtn = (Button) m_storeServerFragment.findViewById(R.id.btn_qrcodescan);
		Button okBtn = (Button) m_storeServerFragment.findViewById(R.id.btn_ok);

		m_objUrlEdit = (EditText) m_storeServerFragment.findViewById(R.id.serverurl_edit);
		m_objLicenseEdit = (EditText) m_storeServerFragment.findViewById(R.id.marketlicense_edit);
		m_objUrlEdit.setText(m_objEnvironmentInfo.getMarketAddress());
		m_objLicenseEdit.setText(m_objEnvironmentInfo.getMarketLicense());

		menuFileActivity.initBackBtn(btnBack);

		qrCodeScanBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//QR코드 인식기 실행
				new IntentIntegrator(menuFileActivity).initiateScan();
			}
		});

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only changes the field; nothing is saved until back is pressed.
				m_objUrlEdit.setText(SMARTMAKER_MARKET_URL);
			}
		});

		return m_storeServerFragment;
	}

	public void updateEnvironmentInfo() {
		EditText urlEdit = (EditText) m_storeServerFragment.findViewById(R.id.serverurl_edit);
		String strUrl = urlEdit.getText().toString();
		if ((!strUrl.startsWith("http://"))&&(!strUrl.startsWith("https://")))
			strUrl = "http://" + strUrl;

		EditText licenseEdit = (EditText) m_storeServerFragment.findViewById(R.id.marketlicense_edit);
		String strLicense = licenseEdit.getText().toString();

		m_objEnvironmentInfo.setMarketAddress(strUrl);
		m_objEnvironmentInfo.setMarketLicense(strLicense);

		EnvManager manager = new EnvManager();
		// Both values go to the common properties only, with 5 as the last argument.
		manager.saveCommonProperties(FileLib.getDeployDir(), m_objEnvironmentInfo, 5);
	}

	@Override
	public void onActivityResult(int nRequestCode, int nResultCode, Intent data) {
		// Only results with request code 49374 are parsed; other codes are ignored.
		if(nRequestCode == 49374) {
			IntentResult result = IntentIntegrator.parseActivityResult(nRequestCode, nResultCode, data);
			if(result != null) {
				String qrCodeResult = result.getContents();
				if( false ==StringLib.isEmpty(qrCodeResult) &&
						m_objUrlEdit != null) {
					// Splits on a literal '|': "host:8080|key" gives two parts and "host:8080"
					// gives one, and either way the first part becomes the URL. The second part is
					// not used, and more than two parts leaves the field unchanged.
					String[] strResult = qrCodeResult.split("\\|");
					// 첫 항목이 URL이다.
					if(strResult.length == 2) {
						m_objUrlEdit.setText(strResult[0]);
					} else if(strResult.length == 1) {
						m_objUrlEdit.setText(strResult[0]);
					}
				}
			}
		}
	}

	/**
	 * updateEnvironmentInfo looks the fields up again by id, so replacing these references changes
	 * what onActivityResult writes to but not what is saved.
	 */
	public EditText getUrlEdit() {
		return m_objUrlEdit;
	}

	public void setUrlEdit(EditText m_objUrlEdit) {
		this.m_objUrlEdit = m_objUrlEdit;
	}

	public EditText getLicenseEdit() {
		return m_objLicenseEdit;
	}

	public void setLicenseEdit(EditText m_objLicenseEdit) {
		this.m_objLicenseEdit = m_objLicenseEdit;
	}

	@Override
	public boolean onBackPressed() {
		updateEnvironmentInfo();
		return false;
	}
}
