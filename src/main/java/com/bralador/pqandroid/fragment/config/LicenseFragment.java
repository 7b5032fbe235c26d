/*
 * Lets the user register or remove the platform license. initConfigLicense fills the phone, name
 * and license fields from the stored LicenseFile, and setEventListener wires two buttons. Sign-up
 * passes the three values to LicenseService.executeInstallPlatform and toasts the outcome, while
 * the second button deletes the license file and reports the result in a dialog. setEventListener
 * must run after initConfigLicense, since it uses the buttons and fields that method looks up.
 */
package com.bralador.pqandroid.fragment.config;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqandroid.fragment.base.LauncherDialogBuilder;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseStruct;
import com.bralador.pqandroid.license.platformlicense.manager.LicenseService;
import com.bralador.pqandroid.license.platformlicense.security.LicenseFile;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqbos.phone.PhoneManager;
import com.bralador.pqcore.library.StringLib;

public class LicenseFragment extends Fragment {
	private static final int VIEW_STATE = 6;

	private PhoneManager m_objManager;

	EditText m_etMobileNumber;
	EditText m_etUserName;
	EditText m_etLicenseNumber;
	Button m_btnSignUp;	//가입하기
	Button m_btnCancel;	//취소하기

	/**
	 * These hold the values from the latest sign-up press and are overwritten on each click.
	 */
	String m_strPhoneNumber;
	String m_strUserName;
	String m_strLicense;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_config_license, container, false);

		ImageButton btnBack = view.findViewById(R.id.btn_titlebar_back);
		((MenuFileActivity)getActivity()).initBackBtn(btnBack);
		((MenuFileActivity)getActivity()).changeNaviBarState(VIEW_STATE);

		initConfigLicense(view);
		setEventListener();

		return view;
	}

	private void initConfigLicense(View fragment) {
		m_objManager = new PhoneManager();
		m_etMobileNumber = fragment.findViewById( R.id.license_mobile_number);
		m_etUserName = fragment.findViewById(R.id.license_user_name);
		m_etLicenseNumber = fragment.findViewById(R.id.license_number);
		m_btnSignUp = fragment.findViewById(R.id.btn_license_sign_up);
		m_btnCancel = fragment.findViewById( R.id.btn_license_cancel);
		// Replaces the label from the layout with lay_marketset_2.
		m_btnCancel.setText( getText( R.string.lay_marketset_2));

		{
			// Each stored field is copied only when non-empty, so an empty value leaves the
			// layout's text in place.
			String phone_number = LicenseFile.getFieldValue(LicenseStruct.PHONE_NUMBER);
			if( false == StringLib.isEmpty(phone_number))
				m_etMobileNumber.setText(phone_number);
		}

		{
			String user_name = LicenseFile.getFieldValue(LicenseStruct.NAME);
			if( false == StringLib.isEmpty(user_name))
				m_etUserName.setText(user_name);
		}

		{
			String license_number = LicenseFile.getFieldValue(LicenseStruct.LICENSE);
			if( false == StringLib.isEmpty(license_number))
				m_etLicenseNumber.setText(license_number);
		}
	}

	private void setEventListener() {
		m_btnSignUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				m_strPhoneNumber = m_etMobileNumber.getText().toString();
				m_strUserName = m_etUserName.getText().toString();
				m_strLicense = m_etLicenseNumber.getText().toString();

				// All three fields must be non-empty; if one is missing, msg_license_missing is
				// shown and LicenseService is not called.
				if (!StringLib.isEmpty(m_strPhoneNumber)
						&& !StringLib.isEmpty(m_strUserName)
						&& !StringLib.isEmpty(m_strLicense)) {

					if( LicenseService.executeInstallPlatform(m_strPhoneNumber, m_strUserName, m_strLicense) ) {
						// - 성공
						String message = getString(R.string.msg_license_signup_success);
						// Toasts use the application context from ContextApplication, not the
						// fragment's activity.
						Toast.makeText(ContextApplication.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
					else {
						// - 실패
						String message = LicenseService.getDescription();
						Toast.makeText(ContextApplication.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
				} else {
					String message = getString(R.string.msg_license_missing);
					Toast.makeText(ContextApplication.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				}
			}
		});

		m_btnCancel.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				///////////////
				// #인증해제#
				// - 인증파일을 제거

				if(LicenseFile.deleteLicenseFile()) {
					new LauncherDialogBuilder(getActivity()).showMessageDialog(getText(R.string.msg_alarm), getText(R.string.license_fragment_msg_1));
				}
				else {
					new LauncherDialogBuilder(getActivity()).showMessageDialog(getText(R.string.msg_alarm), getText(R.string.license_fragment_msg_2));
				}
			}
		});
	}
}
