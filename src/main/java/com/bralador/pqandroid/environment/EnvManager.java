/*
 * EnvManager moves settings between key/value property files and an EnvironmentInfo object, plus
 * the static fields of UserInfo, LauncherDefine and MarketService. It handles three files:
 * pqandroid.properties for common settings, project.properties for each project, and
 * store.properties for store app versions. Each init/save entry point first stores the given
 * EnvironmentInfo in m_objEnvironmentInfo, and the read and save helpers then read from or write
 * into that field. Reading loads the file, reads the security and Hexa flags, and decodes selected
 * values (hex to string, then decrypt) before applying them. Saving creates the file if needed,
 * loads what it already holds, updates a group of keys and writes the whole file back.
 */
package com.bralador.pqandroid.environment;

import android.content.Context;
import android.util.Log;

import com.bralador.lib.exception.PropertyLibException;
import com.bralador.lib.library.PropertyLib;
import com.bralador.lib.library.SecurityLib;
import com.bralador.pqandroid.application.LauncherDefine;
import com.bralador.pqandroid.store.entity.StoreProduct;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.environment.UserInfo;
import com.bralador.pqbos.service.MarketService;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;

import java.io.File;
import java.io.IOException;

/**
 * 환경설정값 유지관리
 */
public class EnvManager {
    // 설정값 암호화 키
    private static final String PROPERTY_KEY = "YOUR_PROPERTY_KEY";

    /**
     * The EnvironmentInfo most recently passed to an init or save method; every read and save
     * helper works on it, so it must be set before readProperties or the save helpers run, and it
     * stays null until then.
     */
    private EnvironmentInfo m_objEnvironmentInfo;

    //////////////////////////////////////////////////////////////////////////////////////////////
    // init function : setting file setup

    /**
     * 공통환경설정 value init
     *
     * @param objContext         Context
     * @param objAppPath         File
     * @param objEnvironmentInfo 환경설정값객체
     */
    public void initCommonProperties(Context objContext, File objAppPath, EnvironmentInfo objEnvironmentInfo) {
        // This must be assigned before the read, because readProperties writes each parsed value
        // straight into this field.
        m_objEnvironmentInfo = objEnvironmentInfo;
        // Passing true for IS_COMMON_PROP makes readProperties also read the common-only keys
        // (account, developer, market, display) under the prefix.
        readProperties(objContext, objAppPath, "pqandroid.properties", "com.bralador.pqandroid.", true);
    }

    /**
     * 공통환경설정 value save
     *
     * @param objAppPath         File
     * @param objEnvironmentInfo 환경설정값객체
     */
    public void saveCommonProperties(File objAppPath, EnvironmentInfo objEnvironmentInfo) {
        m_objEnvironmentInfo = objEnvironmentInfo;
        // A null project name makes saveProperties take its common branch, which writes the
        // account, IMEI, SSL and MOS date keys but not security, Hexa or name.
        saveProperties(objAppPath, "pqandroid.properties", null, "com.bralador.pqandroid.");
    }

    /**
     * 공통환경설정 특정 key value save
     *
     * @param objAppPath         File
     * @param objEnvironmentInfo 환경설정값 객체
     * @param nEnvCode           key value 구분자
     */
    public void saveCommonProperties(File objAppPath, EnvironmentInfo objEnvironmentInfo, int nEnvCode) {
        m_objEnvironmentInfo = objEnvironmentInfo;
        // Only one key group selected by nEnvCode is written; with a null project name codes 0, 1,
        // 2, 3, 4, 5 and 7 are handled, and any other code writes no key but still stores the
        // file.
        saveProperties(objAppPath, "pqandroid.properties", null, "com.bralador.pqandroid.", nEnvCode);
    }

    /**
     * Reads the project file with IS_COMMON_PROP false, so from the branch-specific keys only
     * market.uri is read, which goes to the app market; the shared keys that follow it are read
     * either way.
     */
    public void initProjectProperties(Context objContext, File objProjectPath, EnvironmentInfo objEnvironmentInfo) {
        m_objEnvironmentInfo = objEnvironmentInfo;
        readProperties(objContext, objProjectPath, "project.properties", "com.bralador.pqandroid.project.", false);
    }

    public void saveProjectProperties(File objProjectPath, EnvironmentInfo objEnvironmentInfo) {
        m_objEnvironmentInfo = objEnvironmentInfo;
        // A non-null project name selects the project branch, which writes security, Hexa, the
        // project name and appupdatecheck.date.
        saveProperties(objProjectPath, "project.properties", objEnvironmentInfo.getProjectName(), "com.bralador.pqandroid.project.");
    }

    public void saveProjectProperties(File objProjectPath, EnvironmentInfo objEnvironmentInfo, int nEnvCode) {
        m_objEnvironmentInfo = objEnvironmentInfo;
        // On the project side the dispatcher handles only code 3 (database) and code 6 (user
        // login); other codes just rewrite the file unchanged.
        saveProperties(objProjectPath, "project.properties", objEnvironmentInfo.getProjectName(), "com.bralador.pqandroid.project.", nEnvCode);
    }

    /**
     * 스토어앱 환경설정값 저장
     *
     * @param objProjectPath   프로젝트 경로
     * @param objStoreProduct  스토어 product
     * @param TEST_APP_ENABLED 테스트앱유무
     */
    public void saveStoreProperties(File objProjectPath, StoreProduct objStoreProduct, boolean TEST_APP_ENABLED) {
        // The version and package name come from the product and are written as a key/value pair;
        // for package "a.b" at version "3" the file gets a.b=3, and with TEST_APP_ENABLED also
        // a.b_test=0.
        String STORE_PACKSGE_VERSION = objStoreProduct.getVersion();
        String STORE_PACKSGE_NAME = objStoreProduct.getPackageName();

        saveStoreProperties(objProjectPath, "store.properties", STORE_PACKSGE_NAME, STORE_PACKSGE_VERSION);
        if (TEST_APP_ENABLED) {
            // The test entry is always recorded with version "0", whatever the product's version.
            saveStoreProperties(objProjectPath, "store.properties", STORE_PACKSGE_NAME + "_test", "0");
        }
    }

    public String initStoreProperties(File objProjectPath, String strPakcageName) {
        // The lookup key is LauncherDefine.APP_ROOT_PACKAGE_NAME followed by the package name; the
        // result is "-1" when the file is missing, unreadable or the key is empty.
        String strVersion = readStoreProperties(objProjectPath, "store.properties", strPakcageName, LauncherDefine.APP_ROOT_PACKAGE_NAME);
        return strVersion;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // read value

    /**
     * init 함수에서 설정파일 읽기
     *
     * @param objContext     Context
     * @param objPath        File
     * @param FILE_NAME      파일
     * @param PREFIX         key값 앞에 두는 글자
     * @param IS_COMMON_PROP 공통유무
     */
    public void readProperties(Context objContext, File objPath, final String FILE_NAME, final String PREFIX, boolean IS_COMMON_PROP) {
        // objProperties stays null when the file does not exist or fails to parse; in that case
        // the whole method is skipped and EnvironmentInfo keeps the values it already had.
        PropertyLib objProperties = null;
        File objFile = new File(objPath, FILE_NAME);

        if (objFile.exists()) {
            try {
                objProperties = new PropertyLib(objFile);
            } catch (PropertyLibException objException) {
                Log.e("EvnManager", "Can't read project.properties file.");
            }
        }

        if (null != objProperties) {
            String strSecurity = objProperties.getString(PREFIX + "security");
            // Only the exact text "true" turns the flag on; "TRUE" or an empty value leaves it
            // false.
            boolean SECURITY = strSecurity.equals("true") ? true : false;
            m_objEnvironmentInfo.setSecurity(SECURITY);

            // When decoding happens and Hexa is true, a value is first converted from hex back to
            // a string and only then decrypted, which is the reverse of the encrypt-then-hex order
            // used by the save helpers.
            String strHex = objProperties.getString(PREFIX + "Hexa");
            boolean Hexa = strHex.equals("true") ? true : false;
            m_objEnvironmentInfo.setHexa(Hexa);

            // All locals start as null; several (server, user id, password) are filled in the
            // common branch and then reassigned from other keys further down.
            String strUserId = null;
            String strUserPwd = null;
            String strServer = null;
            String strSignature = null;
            String strMarket = null;
            String strLicense = null;
            String strEnableReport = null;
            String strMapType = null;
            String strUpdateCheck = null;
            String strUpdateSerial = null;
            String strFile = null;
            String strDeveloperMode = null;
            String strTimeOut = null;
            String strCreateDate = null;
            String strPackage = null;
            String strAppUpdateCheck = null;
            String strAppImeiCheck = null;
            String strStoreId = null;
            String strStorePwd = null;
            String strStoreLogin = null;
            String strSSLPortNum = null;
            String strDBInfo = null;
            String strUpdateDoman = null;
            String strEnableSSL = null;
            String strMDMapp = null;
            String strADapp = null;
            String strClosedoor = null;
            String strSecurityPass = null;
            String strDisplayMode1 = null;
            String strDisplayMode2 = null;
            String strShowMarket = null;
            String strShowEndLogo = null;
            String strShowStartLogo = null;
            String strShowAdvertise = null;
            String strMosLicense = null;
            String strMosDate = null;
            String strEnableStore = null;
            String strDisplay = null;
            String strViewAlignment = null;
            String strViewColor = null;
            String strFirebaseProjectID = null;
            String strNaverGeocodeClientID = null;
            String strNaverGeocodeClientSecret = null;
            String strLocalBackup = null;

            if (IS_COMMON_PROP) {
                strUserId = objProperties.getString(PREFIX + "user.gmail.id");
                strUserPwd = objProperties.getString(PREFIX + "user.gmail.pass");
                strServer = objProperties.getString(PREFIX + "developer.uri");
                strUpdateCheck = objProperties.getString(PREFIX + "updatecheck.date");
                strUpdateSerial = objProperties.getString(PREFIX + "updatecheck.enable");
                strDeveloperMode = objProperties.getString(PREFIX + "developer.mode");
                strEnableReport = objProperties.getString(PREFIX + "report.enable");
                strMarket = objProperties.getString(PREFIX + "market.uri");
                strLicense = objProperties.getString(PREFIX + "market.license");
                strDisplayMode1 = objProperties.getString(PREFIX + "fixedsize.enable");
                strDisplayMode2 = objProperties.getString(PREFIX + "displaymode.enable");
                strMosLicense = objProperties.getString(PREFIX + "mos.licensenumber");
                strMosDate = objProperties.getString(PREFIX + "mos.datechecke");
                strDisplay = objProperties.getString(PREFIX + "display.mode");

                // Market and license are decoded when the security flag is on, or when either
                // value contains a brace character, even with security off; hex conversion is
                // applied only when Hexa is also true.
                if(true == SECURITY || strLicense.contains("{") || strLicense.contains("}") || strMarket.contains("{") || strMarket.contains("}")) {
                    if(Hexa) {
                        strMarket = SecurityLib.convertHexToString(strMarket);
                        strLicense = SecurityLib.convertHexToString(strLicense);
                    }
                    strMarket = SecurityLib.decrypt(strMarket, PROPERTY_KEY);
                    strLicense = SecurityLib.decrypt(strLicense, PROPERTY_KEY);
                }

                // An empty value skips its setter, so the value already held by UserInfo or
                // EnvironmentInfo is kept rather than cleared.
                if (!StringLib.isEmpty(strUserId)) {
                    UserInfo.setGmailId(strUserId);
                }
                if (!StringLib.isEmpty(strUserPwd)) {
                    UserInfo.setGmailPass(strUserPwd);
                }
                if (!StringLib.isEmpty(strServer)) {
                    m_objEnvironmentInfo.setDeveloperAddress(strServer);
                }
                if (!StringLib.isEmpty(strUpdateCheck)) {
                    m_objEnvironmentInfo.setUpdateDateCheck(strUpdateCheck);
                }

                if (!StringLib.isEmpty(strMosLicense)) {
                    m_objEnvironmentInfo.setMOSLicenseNumber(strMosLicense);
                }
                if (!StringLib.isEmpty(strMosDate)) {
                    m_objEnvironmentInfo.setMOSDateCheck(strMosDate);
                }
                if (!StringLib.isEmpty(strDisplay)) {
                    // display.mode is parsed with Integer.parseInt, so a non-numeric value throws
                    // NumberFormatException instead of being ignored.
                    m_objEnvironmentInfo.setDispalyMode(Integer.parseInt(strDisplay));
                }

                // updatecheck.enable is compared ignoring case, so "TRUE" enables it, while the
                // other flags on the next lines need the exact text.
                m_objEnvironmentInfo.setUpdateEnable(strUpdateSerial.equalsIgnoreCase("true") ? true : false);
                m_objEnvironmentInfo.setDeveloperMode(strDeveloperMode.equals("true") ? true : false);
                // Reporting is on by default: any value other than exactly "false", including an
                // empty one, enables it.
                m_objEnvironmentInfo.setEnableReport(strEnableReport.equals("false") ? false : true);
                // fixedsize.enable is applied on every read, but displaymode.enable only when it
                // is non-empty, so a missing display mode key keeps the previous setting.
                m_objEnvironmentInfo.setFixedSize(strDisplayMode1.equals("true") ? true : false);

                if (!StringLib.isEmpty(strDisplayMode2)) {
                    m_objEnvironmentInfo.setDisplayMode(strDisplayMode2.equals("true") ? true : false);
                }

                if (!StringLib.isEmpty(strMarket)) {
                    m_objEnvironmentInfo.setMarketAddress(strMarket);
                }
                if (!StringLib.isEmpty(strLicense)) {
                    m_objEnvironmentInfo.setMarketLicense(strLicense);
                }
                String strTestMarket = objProperties.getString(PREFIX + "testmarket.uri");
                if (!StringLib.isEmpty(strTestMarket)) {
                    m_objEnvironmentInfo.setTestMarketAddress(strTestMarket);
                }
                String strTestAppList = objProperties.getString(PREFIX + "testapplist.uri");
                if (!StringLib.isEmpty(strTestAppList)) {
                    MarketService.setTestMarketUrl(strTestAppList + "/ups/");
                }
            } else {
                // In the project branch only market.uri is read, decoded by the same
                // security-or-brace rule, and set as the app market even when it is empty.
                strMarket = objProperties.getString(PREFIX + "market.uri");
                if(true == SECURITY || strMarket.contains("{") || strMarket.contains("}")) {
                    if(Hexa)
                        strMarket = SecurityLib.convertHexToString(strMarket);
                    strMarket = SecurityLib.decrypt(strMarket, PROPERTY_KEY);
                }
                m_objEnvironmentInfo.setAppMarket(strMarket);

            }
            // The keys from here on are read from both files under the given prefix. The server,
            // user id and password locals are overwritten here, so the common branch's
            // developer.uri value has already been applied to EnvironmentInfo and is no longer in
            // play.
            String strProjectName = objProperties.getString(PREFIX + "name");
            strFile = objProperties.getString(PREFIX + "local.topcomm");
            strDBInfo = objProperties.getString(PREFIX + "multidb");
            strUpdateDoman = objProperties.getString(PREFIX + "autologin");
            strServer = objProperties.getString(PREFIX + "server.uri");
            strSignature = objProperties.getString(PREFIX + "user.depinfo");
            strUserId = objProperties.getString(PREFIX + "user.id");
            strUserPwd = objProperties.getString(PREFIX + "user.password");
            strCreateDate = objProperties.getString(PREFIX + "createdate");
            strPackage = objProperties.getString(PREFIX + "package");
            strAppUpdateCheck = objProperties.getString(PREFIX + "appupdatecheck.date");
            strAppImeiCheck = objProperties.getString(PREFIX + "appimeicheck.imei");
            strStoreId = objProperties.getString(PREFIX + "store.id");
            strStorePwd = objProperties.getString(PREFIX + "store.password");
            strStoreLogin = objProperties.getString(PREFIX + "store.logintype");
            strSSLPortNum = objProperties.getString(PREFIX + "sslportnumber");
            strEnableSSL = objProperties.getString(PREFIX + "usessl");
            strMDMapp = objProperties.getString(PREFIX + "mdmapp");
            strMapType = objProperties.getString(PREFIX + "maptype");
            strTimeOut = objProperties.getString(PREFIX + "timeout");
            strClosedoor = objProperties.getString(PREFIX + "closedoor");
            strADapp = objProperties.getString(PREFIX + "adapp");
            strSecurityPass = objProperties.getString(PREFIX + "user.securitypass");
            strShowMarket = objProperties.getString(PREFIX + "show.market");
            strShowStartLogo = objProperties.getString(PREFIX + "show.startlogo");
            strShowEndLogo = objProperties.getString(PREFIX + "show.endlogo");
            strShowAdvertise = objProperties.getString(PREFIX + "show.advertise");
            strEnableStore = objProperties.getString(PREFIX + "enablestore");
            strViewAlignment = objProperties.getString(PREFIX + "ViewAlignment");
            strViewColor = objProperties.getString(PREFIX + "ViewColor");
            strFirebaseProjectID = objProperties.getString(PREFIX + "firebase");
            strNaverGeocodeClientID = objProperties.getString(PREFIX + "navergeocode.ClientID");
            strNaverGeocodeClientSecret = objProperties.getString(PREFIX + "navergeocode.ClientSecret");
            strLocalBackup = objProperties.getString(PREFIX + "localdbbackup");

            // Unlike market and license, these five values are decoded only when the security flag
            // is on; braces in the values do not trigger decoding here.
            if(true == SECURITY) {
                if (Hexa) {
                    strServer = SecurityLib.convertHexToString(strServer);
                    strUserId = SecurityLib.convertHexToString(strUserId);
                    strUserPwd = SecurityLib.convertHexToString(strUserPwd);
                    strSSLPortNum = SecurityLib.convertHexToString(strSSLPortNum);
                    strSecurityPass = SecurityLib.convertHexToString(strSecurityPass);
                }
                strServer = SecurityLib.decrypt(strServer, PROPERTY_KEY);
                strUserId = SecurityLib.decrypt(strUserId, PROPERTY_KEY);
                strUserPwd = SecurityLib.decrypt(strUserPwd, PROPERTY_KEY);
                strSSLPortNum = SecurityLib.decrypt(strSSLPortNum, PROPERTY_KEY);
                strSecurityPass = SecurityLib.decrypt(strSecurityPass, PROPERTY_KEY);
            }

            // The app update date is set as read, even when empty, unlike the guarded setters
            // below.
            m_objEnvironmentInfo.setAppUpdateDateCheck(strAppUpdateCheck);
            m_objEnvironmentInfo.setLocalTopComm(strFile.equals("true") ? true : false);
            m_objEnvironmentInfo.setUseMultiDB(strDBInfo.equals("true") ? true : false);
            m_objEnvironmentInfo.setAutoLogin(strUpdateDoman.equals("true") ? true : false);

            m_objEnvironmentInfo.setCreateDate(strCreateDate);
            m_objEnvironmentInfo.setPackageName(strPackage);

            m_objEnvironmentInfo.setStoreId(strStoreId);
            m_objEnvironmentInfo.setStorePwd(strStorePwd);
            m_objEnvironmentInfo.setStoreLoginType(strStoreLogin);
            // The raw login type is stored as text, and the login flag is true only when that text
            // is exactly "0".
            m_objEnvironmentInfo.setStoreLogin(strStoreLogin.equals("0") ? true : false);
            // isSSL is used here with a boolean argument as a setter, while saveProperties calls
            // isSSL() with no argument to read it back.
            m_objEnvironmentInfo.isSSL(strEnableSSL.equals("true") ? true : false);
            m_objEnvironmentInfo.setMDMapp(strMDMapp.equals("true") ? true : false);
            m_objEnvironmentInfo.setClosedoor(strClosedoor.equals("true") ? true : false);
            m_objEnvironmentInfo.setAdApp(strADapp.equals("true") ? true : false);
            m_objEnvironmentInfo.setSecurityPass(strSecurityPass);
            m_objEnvironmentInfo.setFirebaseProjectID(strFirebaseProjectID);
            m_objEnvironmentInfo.setNaverGeocodeClientID(strNaverGeocodeClientID);
            m_objEnvironmentInfo.setNaverGeocodeClientSecret(strNaverGeocodeClientSecret);
            // Each boolean setter in this block is unguarded, so an empty key resets its flag to
            // false.
            m_objEnvironmentInfo.setLocalBAckup(strLocalBackup.equals("true") ? true : false);

            if (!StringLib.isEmpty(strViewAlignment)) {
                m_objEnvironmentInfo.setViewAlignment(Integer.parseInt(strViewAlignment));
            }

            if (!StringLib.isEmpty(strViewColor)) {
                m_objEnvironmentInfo.setViewColor(Integer.parseInt(strViewColor));
            }

            if (!StringLib.isEmpty(strServer)) {
                if (!strServer.startsWith("http://") && !strServer.startsWith("https://")) {
                    strServer = "http://" + strServer;
                }
                m_objEnvironmentInfo.setServerAddress(strServer);
            }
            if (!StringLib.isEmpty(strProjectName)) {
                m_objEnvironmentInfo.setProjectName(strProjectName);
            }
            // The signature goes to both the static UserInfo and EnvironmentInfo, but only when it
            // is non-empty.
            if (!StringLib.isEmpty(strSignature)) {
                UserInfo.setDepInfo(strSignature);
                m_objEnvironmentInfo.setDepInfo(strSignature);
            }

            // User id and password are copied to both holders on every read, even when empty, so
            // an empty key clears them.
            UserInfo.setUserId(strUserId);
            m_objEnvironmentInfo.setUserId(strUserId);
            UserInfo.setUserPwd(strUserPwd);
            m_objEnvironmentInfo.setUserPwd(strUserPwd);
            if (!StringLib.isEmpty(strAppImeiCheck)) {
                m_objEnvironmentInfo.setIMEI(strAppImeiCheck);
            }
            if (!StringLib.isEmpty(strMapType)) {
                m_objEnvironmentInfo.setMapType(TypeX.toInt(strMapType));
            }
            if (!StringLib.isEmpty(strTimeOut)) {
                // The timeout is scaled by 1000 before it is stored; a value of "30" becomes
                // 30000.
                m_objEnvironmentInfo.setTimeOut(TypeX.toInt(strTimeOut)*1000);
            }

            if (!StringLib.isEmpty(strSSLPortNum)) {
                // A port of "0" counts as not set and leaves the SSL port in EnvironmentInfo
                // untouched.
                if(!strSSLPortNum.equals("0")) {
                    m_objEnvironmentInfo.setSSL(strSSLPortNum);
                }
            }

            if (!StringLib.isEmpty(strShowMarket)) {
                m_objEnvironmentInfo.setShowMarket(strShowMarket.equals("true") ? true : false);
            }

            if (!StringLib.isEmpty(strShowStartLogo)) {
                m_objEnvironmentInfo.setShowStartLogo(strShowStartLogo.equals("true") ? true : false);
            }
            if (!StringLib.isEmpty(strShowEndLogo)) {
                m_objEnvironmentInfo.setShowEndLogo(strShowEndLogo.equals("true") ? true : false);
            }
            if (!StringLib.isEmpty(strShowAdvertise)) {
                m_objEnvironmentInfo.setShowAdvertise(strShowAdvertise.equals("true") ? true : false);
            }
            // These static launcher flags are set on every read: the end logo follows
            // show.endlogo, shortcuts follow show.market, and the store is enabled unless
            // enablestore is exactly "false".
            LauncherDefine.isShowEndLogo = strShowEndLogo.equals("true") ? true : false;
            LauncherDefine.isEnableShortcut = strShowMarket.equals("true") ? true : false;
            LauncherDefine.isEnableGoogleStore = strEnableStore.equals("false") ? false : true;
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // save value

    /**
     * save Environment properties
     *
     * @param objPath        설정파일 경로
     * @param FILE_NAME      파일
     * @param strProjectName 프로젝트명 (공통설정이면 null)
     * @param PREFIX         key값 앞에 두는 글자
     */
    public void saveProperties(File objPath, final String FILE_NAME, String strProjectName, final String PREFIX) {
        // Saving loads the existing file first, so keys this call does not update are written back
        // unchanged by store.
        PropertyLib objProperties = null;
        File objFile = new File(objPath, FILE_NAME);

        // If the file cannot be created, exists() stays false below, objProperties stays null and
        // nothing is written.
        if (!objFile.exists()) {
            try {
                objFile.createNewFile();
            } catch (IOException objException) {
                Log.e("EvnManager", "Can't create properties file.");
            }
        }

        if (objFile.exists()) {
            try {
                objProperties = new PropertyLib(objFile);
            } catch (PropertyLibException objException) {
                Log.e("EvnManager", "Can't read properties file.");
            }
        }

        if (null != objProperties) {
            // The common branch (null project name) writes the account keys, IMEI, the SSL flag
            // and the MOS date check from UserInfo and EnvironmentInfo.
            if (null == strProjectName) {
                objProperties.update(PREFIX + "user.gmail.id", UserInfo.getGmailId());
                objProperties.update(PREFIX + "user.gmail.pass", UserInfo.getGmailPass());
                objProperties.update(PREFIX + "appimeicheck.imei", m_objEnvironmentInfo.getIMEI());
                objProperties.update(PREFIX + "usessl", m_objEnvironmentInfo.isSSL() ? "true" : "false");
                objProperties.update(PREFIX + "mos.datechecke", m_objEnvironmentInfo.getMOSDateCheck());
            }

            // The project branch writes the security and Hexa flags that readProperties uses to
            // decide on decoding, along with the project name and the app update date.
            if (null != strProjectName) {
                objProperties.update(PREFIX + "security", m_objEnvironmentInfo.getSecurity() ? "true" : "false");
                objProperties.update(PREFIX + "Hexa", m_objEnvironmentInfo.getHexa() ? "true" : "false");
                // The project name is written with updateEnc using iso-8859-1, as is the dep info
                // below.
                objProperties.updateEnc(PREFIX + "name", strProjectName, "iso-8859-1");
                objProperties.update(PREFIX + "appupdatecheck.date", m_objEnvironmentInfo.getAppUpdateDateCheck());
            }

            // The dep info from UserInfo is written in both branches.
            objProperties.updateEnc(PREFIX + "user.depinfo", UserInfo.getDepInfo(), "iso-8859-1");

            try {
                // store writes the whole in-memory property set back to the same file; a failure
                // is only logged.
                objProperties.store(objFile);
            } catch (IOException objException) {
                Log.e("EvnManager", "Can't store properties file.");
            }
        }
    }

    /**
     * Same load-or-create steps as the four-argument version, but it writes just one key group
     * chosen by nEnvCode through the helpers below.
     */
    private void saveProperties(File objPath, final String FILE_NAME, String strProjectName, final String PREFIX, int nEnvCode) {
        PropertyLib objProperties = null;
        File objFile = new File(objPath, FILE_NAME);

        if (!objFile.exists()) {
            try {
                objFile.createNewFile();
            } catch (IOException objException) {
                Log.e("EvnManager", "Can't create properties file.");
            }
        }

        if (objFile.exists()) {
            try {
                objProperties = new PropertyLib(objFile);
            } catch (PropertyLibException objException) {
                Log.e("EvnManager", "Can't read properties file.");
            }
        }

        if (null != objProperties) {
            // The null project name selects the common dispatch table.
            if (null == strProjectName) {
                switch (nEnvCode) {
                    case 0:
                        saveUpdateCheck(objProperties, PREFIX);
                        break;

                    case 2:
                        saveStoreLogin(objProperties, PREFIX);
                        break;
                    case 3:
                        // Here strProjectName is null, which makes saveDatabaseSetting take its
                        // common-file path and always encrypt and hex-encode.
                        saveDatabaseSetting(objProperties, PREFIX, strProjectName);
                        break;

                    case 1:
                        saveMOSLicenseNumber(objProperties, PREFIX);
                        break;

                    case 4:
                        saveDeveloperSetting(objProperties, PREFIX);
                        break;

                    case 5:
                        saveStoreSetting(objProperties, PREFIX);
                        break;

                    case 7:
                        saveDispalySetting(objProperties, PREFIX);
                        break;

                }
            } else {
                // The project dispatch table handles only database (3) and user login (6).
                switch (nEnvCode) {
                    case 3:
                        saveDatabaseSetting(objProperties, PREFIX, strProjectName);
                        break;

                    case 6:
                        saveUserLogin(objProperties, PREFIX);
                        break;
                }
            }

            try {
                objProperties.store(objFile);
            } catch (IOException objException) {
                Log.e("EvnManager", "Can't store properties file.");
            }
        }
    }

    /**
     * The lookup key is PREFIX followed by the package name; the default result is "-1".
     */
    public String readStoreProperties(File objPath, final String FILE_NAME, String strPackageName, final String PREFIX) {
        PropertyLib objProperties = null;
        File objFile = new File(objPath, FILE_NAME);

        if (objFile.exists()) {
            try {
                objProperties = new PropertyLib(objFile);
            } catch (PropertyLibException objException) {
                Log.e("EvnManager", "Can't read project.properties file.");
            }
        }

        String strVersion = "-1";
        if (null != objProperties) {
            strVersion = objProperties.getString(PREFIX + strPackageName);
        }
        // An empty stored value is also reported as "-1", so callers see a single "no version"
        // marker.
        return StringLib.isEmpty(strVersion) ? "-1" : strVersion;
    }

    public void saveStoreProperties(File objPath, final String FILE_NAME, String strPackageName, String strVersion) {
        PropertyLib objProperties = null;
        File objFile = new File(objPath, FILE_NAME);

        if (!objFile.exists()) {
            try {
                objFile.createNewFile();
            } catch (IOException objException) {
                Log.e("EvnManager", "Can't create properties file.");
            }
        }

        if (objFile.exists()) {
            try {
                objProperties = new PropertyLib(objFile);
            } catch (PropertyLibException objException) {
                Log.e("EvnManager", "Can't read properties file.");
            }
        }

        if (null != objProperties) {
            // The key is the package name exactly as given, without any prefix.
            objProperties.update(strPackageName, strVersion);
            try {
                objProperties.store(objFile);
            } catch (IOException objException) {
                Log.e("EvnManager", "Can't store properties file.");
            }
        }
    }

    private void saveUpdateCheck(PropertyLib objProperties, final String PREFIX) {
        // These two keys are read back in the common branch of readProperties; the enable flag is
        // matched there ignoring case.
        objProperties.update(PREFIX + "updatecheck.date", m_objEnvironmentInfo.getUpdateDateCheck());
        objProperties.update(PREFIX + "updatecheck.enable", m_objEnvironmentInfo.isUpdateEnable() ? "true" : "false");
    }

    private void saveDispalySetting(PropertyLib objProperties, final String PREFIX) {
        // The display mode is stored as decimal text, which readProperties turns back into an int
        // with Integer.parseInt.
        objProperties.update(PREFIX + "display.mode", Integer.toString(m_objEnvironmentInfo.getDispalyMode()));
    }

    private void saveMOSLicenseNumber(PropertyLib objProperties, final String PREFIX) {
        objProperties.update(PREFIX + "mos.licensenumber", m_objEnvironmentInfo.getMOSLicenseNumber());
    }

    private void saveStoreLogin(PropertyLib objProperties, final String PREFIX) {
        objProperties.update(PREFIX + "store.id", m_objEnvironmentInfo.getStoreId());
        objProperties.update(PREFIX + "store.password", m_objEnvironmentInfo.getStorePwd());
        objProperties.update(PREFIX + "store.logintype", m_objEnvironmentInfo.getStoreLoginType());
    }

    /**
     * Server address and SSL port are encrypted when the security flag is on, or always for the
     * common file (null project name); they are then hex-encoded when Hexa is on, or always for
     * the common file. For example, on a project with security on and Hexa off, the server is
     * encrypted but not hex-encoded, and readProperties with the same flags decrypts it without
     * hex conversion.
     */
    private void saveDatabaseSetting(PropertyLib objProperties, final String PREFIX, String strProjectName) {
        String strServer = m_objEnvironmentInfo.getServerAddress();
        String strPort = m_objEnvironmentInfo.getStrSSL();

        if(true == m_objEnvironmentInfo.getSecurity() || strProjectName == null) {
            strServer = SecurityLib.encrypt(strServer, PROPERTY_KEY);
            strPort = SecurityLib.encrypt(strPort, PROPERTY_KEY);

            if(m_objEnvironmentInfo.getHexa() || strProjectName == null) {
                strServer = SecurityLib.convertStringToHex(strServer);
                strPort = SecurityLib.convertStringToHex(strPort);
            }
        }

        // For a project only the SSL port is written here; for the common file the port is not
        // written, and market and license are encrypted and hex-encoded instead.
        if(null != strProjectName) {
            objProperties.update(PREFIX + "sslportnumber", strPort);
        } else {
            String strMarket = m_objEnvironmentInfo.getMarketAddress();
            String strLicense = m_objEnvironmentInfo.getMarketLicense();

            strMarket = SecurityLib.encrypt(strMarket, PROPERTY_KEY);
            strLicense = SecurityLib.encrypt(strLicense, PROPERTY_KEY);

            strMarket = SecurityLib.convertStringToHex(strMarket);
            strLicense = SecurityLib.convertStringToHex(strLicense);

            objProperties.update(PREFIX + "market.uri", strMarket);
            objProperties.update(PREFIX + "market.license", strLicense);
            // Forcing security and Hexa to "true" matches the encrypt-then-hex encoding just
            // applied, so the next readProperties decodes these values. With security set in the
            // file, the read will also decode server, user id, password, SSL port and security
            // pass.
            objProperties.update(PREFIX + "security", "true");
            objProperties.update(PREFIX + "Hexa", "true");
        }
        // These three flags and the server address are written for both files; the server value is
        // the encoded one when the branch above encoded it.
        objProperties.update(PREFIX + "local.topcomm", m_objEnvironmentInfo.isLocalTopcomm() ? "true" : "false");
        objProperties.update(PREFIX + "multidb", m_objEnvironmentInfo.isUseMultiDB() ? "true" : "false");
        objProperties.update(PREFIX + "autologin", m_objEnvironmentInfo.getAutoLogin() ? "true" : "false");
        objProperties.update(PREFIX + "server.uri", strServer);

    }

    private void saveDeveloperSetting(PropertyLib objProperties, final String PREFIX) {
        // Developer settings are written as plain text; each flag is stored as "true" or "false".
        objProperties.update(PREFIX + "developer.uri", m_objEnvironmentInfo.getDeveloperAddress());
        objProperties.update(PREFIX + "developer.mode", m_objEnvironmentInfo.isDeveloperMode() ? "true" : "false");
        objProperties.update(PREFIX + "report.enable", m_objEnvironmentInfo.isEnableReport() ? "true" : "false");
        objProperties.update(PREFIX + "fixedsize.enable", m_objEnvironmentInfo.isFixedSize() ? "true" : "false");
        objProperties.update(PREFIX + "displaymode.enable", m_objEnvironmentInfo.isDisplayMode() ? "true" : "false");
    }

    /**
     * Market address, license and server address are always encrypted and then hex-encoded here,
     * whatever the current flags are.
     */
    private void saveStoreSetting(PropertyLib objProperties, final String PREFIX) {
        String strMarket = m_objEnvironmentInfo.getMarketAddress();
        String strLicense = m_objEnvironmentInfo.getMarketLicense();
        String strServer = m_objEnvironmentInfo.getServerAddress();

        strMarket = SecurityLib.encrypt(strMarket, PROPERTY_KEY);
        strLicense = SecurityLib.encrypt(strLicense, PROPERTY_KEY);
        strServer = SecurityLib.encrypt(strServer, PROPERTY_KEY);

        strMarket = SecurityLib.convertStringToHex(strMarket);
        strLicense = SecurityLib.convertStringToHex(strLicense);
        strServer = SecurityLib.convertStringToHex(strServer);

        // security and Hexa are forced to "true" to match that encoding. As a result, on the next
        // read of this file the server, user id, password, SSL port and security pass also go
        // through hex conversion and decryption.
        objProperties.update(PREFIX + "security", "true");
        objProperties.update(PREFIX + "Hexa", "true");
        objProperties.update(PREFIX + "market.uri", strMarket);
        objProperties.update(PREFIX + "market.license", strLicense);
        objProperties.update(PREFIX + "server.uri", strServer);
    }

    private void saveUserLogin(PropertyLib objProperties, final String PREFIX) {
        // An empty user id or password in EnvironmentInfo falls back to the static value held by
        // UserInfo.
        String strUserId = m_objEnvironmentInfo.getUserId();
        if(true == StringLib.isEmpty(strUserId)) {
            strUserId = UserInfo.getUserId();
        }
        String strUserPwd = m_objEnvironmentInfo.getUserPwd();
        if(true == StringLib.isEmpty(strUserPwd)) {
            strUserPwd = UserInfo.getUserPwd();
        }

        // The encoding follows the object's security and Hexa flags, matching how readProperties
        // decodes user.id and user.password when the same flags are read back from the file.
        if(true == m_objEnvironmentInfo.getSecurity()) {
            strUserId = SecurityLib.encrypt(strUserId, PROPERTY_KEY);
            strUserPwd = SecurityLib.encrypt(strUserPwd, PROPERTY_KEY);

            if(m_objEnvironmentInfo.getHexa()) {
                strUserId = SecurityLib.convertStringToHex(strUserId);
                strUserPwd = SecurityLib.convertStringToHex(strUserPwd);
            }
        }
        objProperties.update(PREFIX + "user.id", strUserId);
        objProperties.update(PREFIX + "user.password", strUserPwd);

    }
}
