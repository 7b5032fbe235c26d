/*
 * Shows a registration form that cannot be cancelled and collects a phone number, a user name and
 * a license number. It passes them to LicenseService.executeInstallPlatform. On success it closes
 * and, when hosted by MenuFileActivity, loads the model; the cancel button kills the application
 * instead.
 */
package com.bralador.pqandroid.license.platformlicense.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.license.platformlicense.manager.LicenseService;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqandroid.model.KillApplication;
import com.bralador.pqcore.library.StringLib;

/**
 * 플랫폼 라이센스 사용자 등록 다이얼로그 (휴대폰 번호를 알 수 없을 때 LicenseCheck 에서 표시).
 * 라이센스 서버에 등록(INSTALL_PLATFORM)되어야만 모델을 실행하고, 취소하면 종료한다.
 */
public class UserRegisterDialog extends Dialog {
	private Context m_objContext;

	public UserRegisterDialog(Context context) {
		super(context);
		m_objContext = context;
	}

	public void showLicenseDialg() {
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_config_license);
		// With the back key disabled, the dialog can only be closed through the sign-up or cancel
		// buttons.
		setCancelable(false);

		// The shared layout may contain a title-bar back button; it is hidden here only when
		// present.
		View btnBack = findViewById(R.id.btn_titlebar_back);
		if (btnBack != null)
			btnBack.setVisibility(View.GONE);

		final EditText etMobileNumber = (EditText) findViewById(R.id.license_mobile_number);
		final EditText etUserName = (EditText) findViewById(R.id.license_user_name);
		final EditText etLicenseNumber = (EditText) findViewById(R.id.license_number);
		Button btnSignUp = (Button) findViewById(R.id.btn_license_sign_up);
		Button btnCancel = (Button) findViewById(R.id.btn_license_cancel);

		btnSignUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strPhoneNumber = etMobileNumber.getText().toString();
				String strUserName = etUserName.getText().toString();
				String strLicense = etLicenseNumber.getText().toString();

				// All three fields must be non-empty before the install call is made; otherwise
				// only a toast is shown and the dialog stays open.
				if (StringLib.isEmpty(strPhoneNumber) || StringLib.isEmpty(strUserName) || StringLib.isEmpty(strLicense)) {
					Toast.makeText(m_objContext, m_objContext.getString(R.string.msg_license_missing), Toast.LENGTH_SHORT).show();
				} else if (LicenseService.executeInstallPlatform(strPhoneNumber, strUserName, strLicense)) {
					Toast.makeText(m_objContext, m_objContext.getString(R.string.msg_license_signup_success), Toast.LENGTH_SHORT).show();
					dismiss();
					// Any other host context just sees the dialog close, with no model loaded.
					if (m_objContext instanceof MenuFileActivity)
						((MenuFileActivity) m_objContext).loadModel();
				} else {
					// The failure text is read from LicenseService right after the install call
					// returned false.
					Toast.makeText(m_objContext, LicenseService.getDescription(), Toast.LENGTH_SHORT).show();
				}
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first so it is not left attached while the application
				// is being killed.
				dismiss();
				KillApplication.requestKillApplication(m_objContext);
			}
		});

		show();
	}
}
