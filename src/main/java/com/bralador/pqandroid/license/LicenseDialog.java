/*
 * Shows the message dialogs that follow an app licence check and acts on the user's choice. The
 * register and trial paths end in registerInstall, which records the first install time in the
 * licence file and then reports LICENSE_OK to the listener. The payment path opens
 * StorePayActivity for a result with request code 25. Cancel, negative and error-confirm paths
 * call KillApplication instead. hideRegister reports at once; every other path reports only from a
 * dialog button callback.
 */
package com.bralador.pqandroid.license;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.fragment.base.LauncherDialogBuilder;
import com.bralador.pqandroid.license.define.LICENSE_STATUS;
import com.bralador.pqandroid.model.KillApplication;
import com.bralador.pqandroid.res.values.StringRes;
import com.bralador.pqandroid.store.StorePayActivity;
import com.bralador.pqandroid.store.StorePayment;
import com.bralador.pqbos.environment.EnvironmentInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 앱 라이센스 확인 결과에 따른 화면 처리 (LicenseAppManager.checkAppLicense 에서 호출).
 * 등록(설치일 기록) 후에만 LICENSE_OK 를 알리고, 구매가 필요하면 결제 화면(요청 코드 25)을 연다.
 */
public class LicenseDialog {
	private Context m_objContext;
	private EnvironmentInfo m_objEnvironmentInfo;
	/**
	 * Supplies the trial period, licence number and install date, and is written and saved by
	 * registerInstall.
	 */
	private LicenseAppFile m_objLicenseFile;

	public LicenseDialog(Context objContext, EnvironmentInfo objEnvironmentInfo, LicenseAppFile objLicenseFile) {
		m_objContext = objContext;
		m_objEnvironmentInfo = objEnvironmentInfo;
		m_objLicenseFile = objLicenseFile;
	}

	/**
	 * 등록 화면 없이 설치를 기록하고 실행을 허용한다.
	 */
	public void hideRegister(LicenseEventListener listener) {
		registerInstall(listener);
	}

	/**
	 * 이미 등록된 기기임을 알린 뒤 설치를 기록하고 실행을 허용한다.
	 */
	public void showRegisterInfoMessage(final LicenseEventListener listener) {
		new LauncherDialogBuilder(m_objContext).showMessageDialog(m_objContext.getText(R.string.msg_alarm), StringRes.msg_license_registered,
				new LauncherDialogBuilder.LauncherDialogBasicListener() {
					@Override
					public void onClickPositiveButton() {
						registerInstall(listener);
					}
				});
	}

	/**
	 * 체험판 안내: 확인하면 체험 시작일(설치일)을 기록하고 실행을 허용하며, 취소하면 종료한다.
	 */
	public void showLicenseAppDialog(final LicenseEventListener listener) {
		// String.format fills StringRes.msg_license_trial with the trial period read from the
		// licence file.
		String strMessage = String.format(StringRes.msg_license_trial, m_objLicenseFile.getTrialPeriod());
		new LauncherDialogBuilder(m_objContext).showMessageDialog(m_objContext.getText(R.string.msg_alarm), strMessage,
				new LauncherDialogBuilder.LauncherDialogBasicListener() {
					@Override
					public void onClickPositiveButton() {
						registerInstall(listener);
					}
				}, new LauncherDialogBuilder.LauncherDialogAdditionalListener() {
					@Override
					public void onCancelDialog() {
						// Dismissing the dialog ends the app the same way as the negative button,
						// so leaving it without confirming never reaches registerInstall.
						KillApplication.requestKillApplication(m_objContext);
					}

					@Override
					public void onClickNegativeButton() {
						KillApplication.requestKillApplication(m_objContext);
					}
				});
	}

	/**
	 * 구매 안내: 확인하면 결제 화면을 열고(결과는 요청 코드 25 로 돌아온다), 취소하면 종료한다.
	 */
	public void showLicensePaymentDialog() {
		new LauncherDialogBuilder(m_objContext).showMessageDialog(m_objContext.getText(R.string.msg_alarm), StringRes.msg_license_payment,
				new LauncherDialogBuilder.LauncherDialogBasicListener() {
					@Override
					public void onClickPositiveButton() {
						Intent intent = new Intent(m_objContext, StorePayActivity.class);
						// The URL is built from "-1", the market URL and store ID of the
						// environment, and the licence number, and is passed as text in the "URL"
						// extra.
						intent.putExtra("URL", StorePayment.getPointURL("-1", m_objEnvironmentInfo.getMarketUrl(),
								m_objLicenseFile.getLicenseNumber(), m_objEnvironmentInfo.getStoreId()).toString());
						((Activity) m_objContext).startActivityForResult(intent, 25);
					}
				}, new LauncherDialogBuilder.LauncherDialogAdditionalListener() {
					@Override
					public void onCancelDialog() {
						KillApplication.requestKillApplication(m_objContext);
					}

					@Override
					public void onClickNegativeButton() {
						KillApplication.requestKillApplication(m_objContext);
					}
				});
	}

	/**
	 * 라이센스 오류를 알리고 확인하면 종료한다.
	 */
	public void showLicenseErrorDialog(String strMessage) {
		new LauncherDialogBuilder(m_objContext).showMessageDialog(m_objContext.getText(R.string.msg_alarm), strMessage,
				new LauncherDialogBuilder.LauncherDialogBasicListener() {
					@Override
					public void onClickPositiveButton() {
						// Confirming an error only ends the app; no listener is told anything.
						KillApplication.requestKillApplication(m_objContext);
					}
				});
	}

	/**
	 * 설치일이 없으면 지금 시각(yyyyMMddHHmmss, checkTrialDate 의 형식)으로 기록하고 LICENSE_OK 를 알린다.
	 */
	private void registerInstall(LicenseEventListener listener) {
		// A null or empty install date counts as unset; an existing date is kept, so repeated
		// confirmations keep the first recorded date.
		if (m_objLicenseFile.getInstalledDate() == null || m_objLicenseFile.getInstalledDate().length() == 0) {
			// Locale.US keeps the digits ASCII on any device; the result is 14 digits: year,
			// month, day, hour, minute, second.
			m_objLicenseFile.setInstalledDate(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
			// The date is saved before the listener is told, so it is already on disk when the app
			// goes on.
			m_objLicenseFile.saveLicenseFile();
		}

		// The event's source is this dialog object.
		LicenseEvent event = new LicenseEvent(this);
		event.setEventType(LICENSE_STATUS.LICENSE_OK);
		listener.licenseEventOccured(event);
	}
}
