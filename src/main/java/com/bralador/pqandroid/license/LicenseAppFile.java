/*
 * Holds the license values stored in a license.properties file under the project's path and moves
 * them between memory and disk. readLicenseFile loads every field through PropertyLib and, when
 * the file's security flag is true, decrypts five of them in place, so getters return plain text.
 * saveLicenseFile writes the fields back into the same file, encrypting the same five on the way
 * out. checkLicenseFile calls readLicenseFile first and folds the result into a status code.
 * Callers change values through the setters and then save, and saving works only when the file
 * already exists.
 */
package com.bralador.pqandroid.license;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.bralador.lib.exception.PropertyLibException;
import com.bralador.lib.library.FileLib;
import com.bralador.lib.library.PropertyLib;
import com.bralador.lib.library.SecurityLib;
import com.bralador.pqandroid.license.platformlicense.define.LicenseDefine;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqcore.library.StringLib;

import java.io.File;
import java.io.IOException;

/**
 * license.properties파일을 관리하는 클래스
 * 
 *
 */
public class LicenseAppFile {
	private Context m_objContext = null;
	private String m_strProjectName = "";

	// license.properties파일에 실제 저장된 값
	private String m_strLicenseNumber = "";
	/**
	 * Trial length in days, as a decimal string; it keeps "2" until a read replaces it.
	 */
	private String m_strTrialPeriod = "2";
	private String m_strInstalledDate = "";
	private String m_strSellerID = "";
	/**
	 * Price as a decimal string; "0" is what a free-of-charge check treats as free.
	 */
	private String m_strPrice = "0";
	/**
	 * "-1" marks a license not yet validated; the trial-date check only looks at the install date
	 * while this holds "-1".
	 */
	private String m_strValidCode = "-1";
	
	// 라이센스 등록정보
	private String m_strProjectCode = "";
	private String m_strLicenseCompany = "";
	private String m_strIMEI = "";
	private String m_languageCode = "";
	private boolean m_bMDMapp = false;
	
	// 데모 버전 여부
	private boolean s_bDemoVersion = false;
	
	// 라이센스 key
	private boolean m_bSecurity = false;
	/**
	 * True when the file's trialapp key is exactly "true"; it selects the trial paths in license
	 * checking.
	 */
	private boolean m_bTrialApp = false;
	/**
	 * Starts as true, so checkLicenseFile returns -2 only if this flag is set to false.
	 */
	private boolean m_bFolderAccess = true;

	// 라이센스 속성 키 접두사
	final String PREFIX;

	
	public LicenseAppFile(Context objContext, String strProjectName, EnvironmentInfo objEnvironmentInfo, Resources res) {
		PREFIX = "com.bralador.pqandroid.license.";
		m_objContext = objContext;
		m_strProjectName = strProjectName;
		// The demo flag is copied once here, so later changes to the environment info do not
		// affect checkLicenseFile.
		s_bDemoVersion = objEnvironmentInfo.isDemoVersion();
		m_Resources = res;
	}
	
	public String getProjectName() {
		return m_strProjectName;
	}
	
	/**
	 * get - license number
	 * 
	 * @return
	 */
	public String getLicenseNumber() {
		return m_strLicenseNumber;
	}

	/**
	 * set - license number
	 * 
	 * @param strLicenseNumber
	 */
	public void setLicenseNumber(String strLicenseNumber) {
		m_strLicenseNumber = strLicenseNumber;
	}

	public String getLicenseCompany() {
		return m_strLicenseCompany;
	}

	public void setLicenseCompany(String strLicenseCompany) {
		m_strLicenseCompany = strLicenseCompany;
	}
	
	public String getProjectCode() {
		return m_strProjectCode;
	}
	
	public void setProjectCode(String strProjectCode) {
		m_strProjectCode = strProjectCode;
	}
	
	/**
	 * 트라이얼 기간을 가져온다
	 * 
	 * @return
	 */
	public String getTrialPeriod() {
		return m_strTrialPeriod;
	}

	/**
	 * 트라이얼 기간을 설정한다
	 * 
	 * @param strTrialPeriod
	 */
	public void setTrialPeriod(String strTrialPeriod) {
		m_strTrialPeriod = strTrialPeriod;
	}

	public String getInstalledDate() {
		return m_strInstalledDate;
	}
	
	public void setInstalledDate(String strInstalledDate) {
		m_strInstalledDate = strInstalledDate;
	}
	
	/**
	 * 판매자 ID값을 가져옴
	 * @return
	 */
	public String getSellerID() {
		return m_strSellerID;
	}
	
	public String getPrice() {
		return m_strPrice;
	}

	public String getValidCode() {
		return m_strValidCode;
	}


	public void setValidCode(String strValidCode) {
		m_strValidCode = strValidCode;
	}
	

	public String getIMEI() {
		return m_strIMEI;
	}
	
	public boolean getTrialApp() {
		return m_bTrialApp;
	}
	
	/********************************************************/
	/** license.properties 파일관리 */
	/********************************************************/

	/**
	 * license파일을 확인한다.
	 * @return 정상(1), 비정상(-1), 임시(0), 폴더 접근 불가(-2)
	 */
	public int checkLicenseFile() {
		// 파일 읽어오기
		readLicenseFile();

		// 폴더 접근 불가
		if (!m_bFolderAccess) {
			return -2;
		}

		// 데모 버전은 항상 정상
		if (s_bDemoVersion) {
			return 1;
		}

		// 유효성 체크
		if (StringLib.isEmpty(m_strLicenseNumber) || StringLib.isEmpty(m_strTrialPeriod)) {
			return -1;
		}

		// Once the checks above pass, an install date decides between a registered license (1) and
		// a temporary one (0); for example number "A", trial "2" and an empty install date give 0.
		if (!StringLib.isEmpty(m_strInstalledDate)) {
			int res = 1 ;
			return res ;
		} else {
			int res = 0 ;
			return res ;
		}
	}
	
	/**
	 * License파일을 담고 있는 object를 생성하여
 	 * 
	 * @return
	 */
	protected File getLicenseFile() {
		// The file always sits directly in the directory that FileLib reports for the project
		// name, so every read, save and delete targets the same path.
		File objFile = new File(FileLib.getProjectPath(m_strProjectName), "license.properties");
		return objFile; 
	}

	/**
	 * PropertyLib을 이용하여 license파일을 읽는다.
	 * 
	 * @return
	 */
	protected PropertyLib getPropertyLib() {
		File objFile = getLicenseFile();
		if (objFile != null && objFile.exists()) {
			PropertyLib objProperty = null;
			try {
				objProperty = new PropertyLib(objFile);
				return objProperty;
			} catch (PropertyLibException e) {
				Log.e("LicenseManager", "Can't read pqandroid.license file.");
			}
		}
		// Null means the file is missing or could not be parsed; readLicenseFile and
		// saveLicenseFile both skip their property work in that case.
		return null;
	}
	
	/**
	 * license파일을 읽어 온다.
	 * 
	 */
	public void readLicenseFile() {
		PropertyLib objProperty = getPropertyLib();

		if (objProperty != null) {

			String strSecurity = objProperty.getString("com.bralador.pqandroid.license.security");
			// The comparison is exact and case-sensitive, so a stored "TRUE" leaves security off
			// and the encrypted fields are not decrypted.
			m_bSecurity = strSecurity.equals("true");

			m_strLicenseNumber = objProperty.getString("com.bralador.pqandroid.license.number");
			m_strTrialPeriod = objProperty.getString("com.bralador.pqandroid.license.trial");
			String strTrialApp = objProperty.getString("com.bralador.pqandroid.license.trialapp");
			m_bTrialApp = strTrialApp.equals("true");
			m_strInstalledDate = objProperty.getString("com.bralador.pqandroid.license.install");
			m_strSellerID = objProperty.getString("com.bralador.pqandroid.license.seller");
			m_strPrice = objProperty.getString("com.bralador.pqandroid.license.price");
			m_strValidCode = objProperty.getString("com.bralador.pqandroid.license.valid");
			
			m_strProjectCode = objProperty.getString("com.bralador.pqandroid.license.projectcode");
			m_strLicenseCompany = objProperty.getString("com.bralador.pqandroid.license.company");
			m_strIMEI = objProperty.getString("com.bralador.pqandroid.license.devicecode");

			m_languageCode = objProperty.getString("com.bralador.pqandroid.license.languagecode");
			// A non-empty language code is also written into the static LicenseDefine.countryCode,
			// which every user of that class sees; null or empty is stored here as "".
			if(!(m_languageCode == null || m_languageCode.isEmpty())) {
			    LicenseDefine.countryCode = m_languageCode;
            } else {
			    m_languageCode = "";
            }
		}

		// This sits outside the null check, so when the file could not be read it acts on the
		// security flag and field values left from any earlier read.
		if (true == m_bSecurity) {
			m_strSellerID = SecurityLib.decrypt(m_strSellerID, "PROPERTY_KEY_PLACEHOLDER");
			m_strProjectCode = SecurityLib.decrypt(m_strProjectCode, "PROPERTY_KEY_PLACEHOLDER");
			m_strLicenseCompany = SecurityLib.decrypt(m_strLicenseCompany, "PROPERTY_KEY_PLACEHOLDER");
			m_strIMEI = SecurityLib.decrypt(m_strIMEI, "PROPERTY_KEY_PLACEHOLDER");
			m_strValidCode = SecurityLib.decrypt(m_strValidCode, "PROPERTY_KEY_PLACEHOLDER");
		}
	}

	/**
	 * license파일에 현재 정보를 저장한다.
	 * 
	 */
	protected void saveLicenseFile() {
		PropertyLib objProperty = getPropertyLib();

		if (objProperty != null) {
			objProperty.update("com.bralador.pqandroid.license.security", (true==m_bSecurity) ? "true" : "false");
			objProperty.update("com.bralador.pqandroid.license.number", m_strLicenseNumber);
			objProperty.update("com.bralador.pqandroid.license.trial", m_strTrialPeriod);
			objProperty.update("com.bralador.pqandroid.license.trialapp", (true==m_bTrialApp) ? "true" : "false");
			objProperty.update("com.bralador.pqandroid.license.install", m_strInstalledDate);
			objProperty.update("com.bralador.pqandroid.license.price", m_strPrice);
			
			if (m_bMDMapp) {
				objProperty.update("com.bralador.pqandroid.license.mdmapp", "1");
			}
			
			// The encrypted values go into locals so the in-memory fields stay plain text after
			// saving and the getters keep working.
			String strSellerID = m_strSellerID;
			String strProjectCode = m_strProjectCode;
			String strLicenseCompany = m_strLicenseCompany;
			String strIMEI = m_strIMEI;
			String strValidCode = m_strValidCode;
			String strLanguageCode = m_languageCode;

            // A null or empty language code is saved as "" and the field is normalised to match.
            if(strLanguageCode == null || strLanguageCode.isEmpty()) {
                m_languageCode = "";
                strLanguageCode = "";
            }

			if (true == m_bSecurity) {
				strSellerID = SecurityLib.encrypt(strSellerID, "PROPERTY_KEY_PLACEHOLDER");
				strProjectCode = SecurityLib.encrypt(strProjectCode, "PROPERTY_KEY_PLACEHOLDER");
				strLicenseCompany = SecurityLib.encrypt(strLicenseCompany, "PROPERTY_KEY_PLACEHOLDER");
				strIMEI = SecurityLib.encrypt(strIMEI, "PROPERTY_KEY_PLACEHOLDER");
				strValidCode = SecurityLib.encrypt(strValidCode, "PROPERTY_KEY_PLACEHOLDER");
			}
			
			objProperty.update("com.bralador.pqandroid.license.seller", strSellerID);
			objProperty.update("com.bralador.pqandroid.license.projectcode", strProjectCode);
			objProperty.update("com.bralador.pqandroid.license.company", strLicenseCompany);
			objProperty.update("com.bralador.pqandroid.license.devicecode", strIMEI);
			objProperty.update("com.bralador.pqandroid.license.valid", strValidCode);
			objProperty.update("com.bralador.pqandroid.license.languagecode",strLanguageCode);
			try {
				// The store goes back to the file it was read from; an IOException is only logged,
				// so the caller cannot tell that the save failed.
				objProperty.store(getLicenseFile()); 
			} catch (IOException e) {
				Log.e("LicenseManager", "Can't store pqandroid.license file.");
			}
		}
	}
	
	protected void deleteLicenseFile()	{
		try {
			File objFile = getLicenseFile();
			if (objFile != null && objFile.exists()) {
				// The result of delete is ignored, and any exception is only logged.
				objFile.delete();
			}
		} catch (Exception e) {
			Log.e("LicenseManager", "Can't delete pqandroid.license file.");
		}
	}

	private Resources m_Resources;
}
