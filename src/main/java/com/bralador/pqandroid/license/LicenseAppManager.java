/*
 * Drives the license check at app start by combining the stored license file, device identity, a
 * store query and dialogs. The constructor builds one LicenseAppFile and a LicenseDialog that
 * share it, so values read during checkAppLicense are what the dialogs see. checkAppLicense reads
 * the file and copies the project code, company and number into the environment info. It then
 * branches on the file's status: a valid trial signals LICENSE_OK to the listener, a temporary
 * license goes through device and trial checks to choose a register dialog, and an invalid file
 * shows an error. setLicenseEventListener must be called before checkAppLicense, because both the
 * OK path and the register dialogs use the listener.
 */
package com.bralador.pqandroid.license;

import android.content.Context;
import android.util.Log;

import com.bralador.lib.exception.PropertyLibException;
import com.bralador.lib.library.FileLib;
import com.bralador.lib.library.PropertyLib;
import com.bralador.lib.library.SecurityLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.environment.EnvManager;
import com.bralador.pqandroid.license.define.LICENSE_STATUS;
import com.bralador.pqandroid.store.StoreAction;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.phone.PhoneManager;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * app에 적용된 라이센스값을 관리하는 클래스
 * 
 *
 */
public class LicenseAppManager {
	private Context m_objContext = null;
	private String m_strProjectName;
	private EnvironmentInfo m_objEnvironmentInfo = null;
	private LicenseAppFile m_objLicenseFile = null;
	private LicenseDialog m_objLicenseDialog = null;
	private LicenseEventListener m_enventListener;
	private String marketlicence ; //market license

	/**
	 * 생성자
	 * 
	 * @param objContext
	 */
	public LicenseAppManager(Context objContext, String strProjectName, EnvironmentInfo objEnvironmentInfo) {
		m_objContext = objContext;

		m_objEnvironmentInfo = objEnvironmentInfo;
		initLicenseManager(strProjectName);
		m_strProjectName = strProjectName;
	}
	
	/**
	 * license manager 초기화 한다.
	 */
	protected void initLicenseManager(String strProjectName) {
		// The same file object is handed to the dialog, so saves made through the dialog and reads
		// made here act on shared state.
		m_objLicenseFile = new LicenseAppFile(m_objContext, strProjectName, m_objEnvironmentInfo,
				m_objContext.getResources());
		m_objLicenseDialog = new LicenseDialog(m_objContext, m_objEnvironmentInfo, m_objLicenseFile);
	}
	
	/**
	 * 라이센스 이벤트 리스너를 설정한다.
	 * 
	 * @param enventListener
	 */
	public void setLicenseEventListener(LicenseEventListener enventListener) {
		m_enventListener = enventListener;
	}

	/**
	 * app pqandroid.license화일을 체크해서 라이센스 체크 화면을 보여준다.
	 */
	public void checkAppLicense() {
		int nRet = m_objLicenseFile.checkLicenseFile();

		// The market license is read from project.properties only when a license company is set;
		// if that read fails, marketlicence keeps its earlier value, which starts as null.
		if (!StringLib.isEmpty(m_objLicenseFile.getLicenseCompany())) {
			readProjectProperty(m_objLicenseFile.getProjectName());
			m_objEnvironmentInfo.setMarketLicense(marketlicence);
		}
		
		m_objEnvironmentInfo.setProjectCode(m_objLicenseFile.getProjectCode());	
		m_objEnvironmentInfo.setLicenseCompany(m_objLicenseFile.getLicenseCompany());
		m_objEnvironmentInfo.setLicenseNumber(m_objLicenseFile.getLicenseNumber());	


		switch (nRet) {
			case 1:
				// checkTrialDate also returns 1 for validated or non-trial apps, so only an
				// expired or unparsable trial falls through to the payment dialog.
				if (1 == checkTrialDate()) {
					LicenseEvent event = new LicenseEvent(this);
					event.setEventType(LICENSE_STATUS.LICENSE_OK);
					m_enventListener.licenseEventOccured(event);
				} else {
					m_objLicenseDialog.showLicensePaymentDialog();
				}
				break;
			case 0:
				// 세팅
				new EnvManager().initCommonProperties(m_objContext, FileLib.getDeployDir(), m_objEnvironmentInfo);
				PhoneManager objPhone = new PhoneManager();

				String strIMEI = objPhone.getDeviceID(m_objContext);
				String strMAC = objPhone.getMacAddress(m_objContext);
				String strAnI = objPhone.getPhoneNumber(m_objContext);
				String strDemo = m_objLicenseFile.getLicenseCompany();
				strDemo = strDemo.toUpperCase();

				// 그외
				boolean bTrial = m_objLicenseFile.getTrialApp();

				// The first matching branch wins: a device listed in the file, then a demo build,
				// both hide registration; then for a trial app an unpaid store answer shows
				// register info, a trial period of "0" shows payment, and anything else shows the
				// app license dialog; a non-trial app also hides registration.
				if (invalidDeviceCheck(strIMEI, strMAC) ){
					//가능한장비검사
					m_objLicenseDialog.hideRegister(m_enventListener);
				}else if (m_objEnvironmentInfo.isDemoVersion()) {
					//데모가능한 시점
					m_objLicenseDialog.hideRegister(m_enventListener);
				} else if (bTrial) {
					// Trial
					if (true == checkIMEIPayment(m_objLicenseFile.getLicenseNumber(), objPhone.getPhoneNumberFormat(m_objContext)))
						m_objLicenseDialog.showRegisterInfoMessage(m_enventListener);
					else if (m_objLicenseFile.getTrialPeriod().equals("0")) {
						// free of charge
						m_objLicenseDialog.showLicensePaymentDialog();
					} else
						m_objLicenseDialog.showLicenseAppDialog(m_enventListener);
				} else {
					//레지스터 화면 보이지 않은 상황
					m_objLicenseDialog.hideRegister(m_enventListener);
				}
				break;
			case -1:
				// This falls through to default, which only breaks, so -2 and any other code
				// produce no dialog and no event.
				m_objLicenseDialog.showLicenseErrorDialog(m_objContext.getText(R.string.msg_licenseappmanager_1).toString());
			default:
				break;
		}
	}
	
	private boolean storeDownCheck() {

		// 세팅
		new EnvManager().initProjectProperties(m_objContext, FileLib.getProjectDir(m_strProjectName), m_objEnvironmentInfo);
		//엔진의 캐시 연결 여부 확인가능한 시점
		String res = new EnvManager().initStoreProperties(FileLib.getDeployDir(), m_objEnvironmentInfo.getPackageName() + "_test");

		if(res.equals("-1"))
			return false;
		else
			return true;
	}
	
	private boolean invalidDeviceCheck(String imei, String mac) {
		String deviceID = m_objLicenseFile.getIMEI();
		// The stored device code is a comma-separated list; for example "A1,B2" with a MAC of "B2"
		// returns true. Either identifier matching any entry is enough.
		String[] array = deviceID.split(",");
		if (array.length > 0) {
			for (int i = 0; i < array.length; i++) {
				if (imei.equals(array[i])) {
					return true;
				} else if (mac.equals(array[i])) {
					return true;
				}
			}
		}

		return false;
	}

	private boolean invalidCloudCheck() {
		return !m_objEnvironmentInfo.isLocalTopcomm();
	}

	private boolean invalidPhoneCheck(String strPhoneNumber) {
		String strAnI = m_objLicenseFile.getSellerID();
		return strAnI.contains(strPhoneNumber);
	}
	
	private boolean checkIMEIPayment(String strAppID, String strPhone) {
		StoreAction objAction = new StoreAction(m_objEnvironmentInfo);
		String strResponse = objAction.IMEICheck(strAppID, strPhone);
		// The store reply is split on "|" and needs at least two fields; for example "0|x" returns
		// true, while "3|x" and a lone "0" return false. A non-numeric first field throws
		// NumberFormatException out of this method.
		String[] arrRes = strResponse.split("\\|");
		if (arrRes.length > 1) {
			int nPayments = Integer.parseInt(arrRes[0]);
			if (nPayments == 0)
				return true;
		}
		
		return false;
	}
	
	/**
	 * license파일의 free of charge 여부 비교한다.	 
	 * 
	 * @return
	 */
	public int checkFreeofCharge() {
		int nRet = -1;

		String strPrice = m_objLicenseFile.getPrice();
		// Returns 1 only for a non-empty numeric price equal to zero; for example "0" gives 1,
		// while "100" and "" give -1.
		if (!StringLib.isEmpty(strPrice) && true == StringLib.isNumber(strPrice) && TypeX.toInt(strPrice) == 0)
			nRet = 1;

		return nRet;
	}
	
	/**
	 * trial date 구현
	 */
	public int checkTrialDate() {
		int nret;
		String valid = m_objLicenseFile.getValidCode();
		boolean bTrialApp = m_objLicenseFile.getTrialApp();
		// The date is checked only for a trial app whose valid code is "-1", compared
		// case-insensitively; any other valid code, such as the "TRUE" set by setLicenseValidCode,
		// returns 1 at once.
		if(valid.equalsIgnoreCase("-1") && true == bTrialApp) {
			String strInstall = m_objLicenseFile.getInstalledDate();
			String strTrialPeriod = m_objLicenseFile.getTrialPeriod();
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			try {
				// The install date must match yyyyMMddHHmmss; an empty or malformed value throws
				// ParseException and the method returns -1.
				Date a = f.parse(strInstall);
				Date registerDate = new Date(a.getTime());
				long lNow = System.currentTimeMillis();

				long lInstallDate = registerDate.getTime();
				long lTrialPeriod = TypeX.toLong(strTrialPeriod);
				//milisecond
				long passTime = lNow - lInstallDate;
				// lTrialPeriod is a long, so the product is computed in long and cannot overflow
				// int; for example a trial of "2" gives 172,800,000 ms, and an install one day ago
				// (86,400,000 ms) is still inside it.
				long cTrialTime = lTrialPeriod * 24 * 60 * 60 * 1000;
				if (passTime < cTrialTime) {
					nret = 1;
					return nret;
				}
			} catch (ParseException ex) {
				ex.printStackTrace();
			}
			nret = -1;
		} else {
			nret = 1;
		}
		return nret;
	}
	
	public void setLicenseValidCode() {
		// The new valid code is saved at once, encrypted when the file's security flag is set, so
		// later checkTrialDate calls return 1 regardless of the install date.
		m_objLicenseFile.setValidCode("TRUE");
		m_objLicenseFile.saveLicenseFile();
	}


	/**
	 * project.properties에서 시장 라이센스 값을 읽어온다.
	 */
	public void readProjectProperty(String strProjectName) {
		try {
			File objFile = new File(FileLib.getProjectPath(strProjectName), "project.properties");
			if (objFile != null && objFile.exists()) {
				PropertyLib objProperty = null;
				try {
					objProperty = new PropertyLib(objFile);
					// When both flags are set, the hex decoding runs before decryption; reversing
					// the order would hand hex text to the decryptor.
					String strHexa = objProperty.getString("com.bralador.pqandroid.project." + "Hexa");
					String strSecurity = objProperty.getString("com.bralador.pqandroid.project." + "security");
					marketlicence = objProperty.getString("com.bralador.pqandroid.project." + "market.license");
					if (strHexa.equals("true"))
						marketlicence = SecurityLib.convertHexToString(marketlicence);
					if (strSecurity.equals("true"))
						marketlicence = SecurityLib.decrypt(marketlicence, "PROPERTY_KEY_PLACEHOLDER");
				} catch (PropertyLibException e) {
					Log.e("LicenseManager", "Can't read pqandroid.license file.");
				}
			}
		} catch (Exception e) {
			Log.e("LicenseAppManager", "Cannot Read Market Key!");
		}
	}
}
