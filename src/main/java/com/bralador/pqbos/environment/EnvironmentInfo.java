/*
 * Holds one app run's configuration and session state: server, developer and market addresses,
 * project and license details, login credentials, and many display and feature flags. Most members
 * are plain accessors over in-memory fields. The few with logic build service URLs from the server
 * address by dropping a trailing port and appending "/ups/". They switch to https only when this
 * object and DataService both enable SSL, and they fill the market addresses on demand from
 * LauncherDefine.isSmartLauncher(), which the constructor also does once. The store password
 * passes through SecurityLib on every set and get, and the update-check date lives in shared
 * preferences.
 */
package com.bralador.pqbos.environment;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralador.lib.library.SecurityLib;
import com.bralador.pqandroid.application.LauncherDefine;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.service.DataService;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;

import java.io.Serializable;

import org.apache.http.impl.client.DefaultHttpClient;

public class EnvironmentInfo implements Serializable {

    private DefaultHttpClient s_objHttpClient;

    private String m_strQPMname;
    private String s_strServerAddress = "";
    /**
     * Default developer address, returned by getDeveloperAddress until replaced; getDeveloperUrl
     * falls back to the server address only when this is emptied.
     */
    private String s_strDeveloperAddress = "http://192.168.0.1";
    private String s_strMarketAddress;
    private String s_strMarketLicense = "";
    private String s_strAppMarket = "";
    /**
     * Filled by initMarkerServer, from the constructor and again whenever a getter finds it empty.
     */
    private String s_strMBizMarket;

    private boolean s_bLocalTopComm = false;
    private boolean s_bUseMultiDB = false;
    private boolean s_bAutoLogin = false;

    private String s_strProjectName = "";
    private String s_strPackageName = "";
    private String s_strProjectCode = "";
    private String s_strLicenseCompany = "";
    private String s_strLicenseNumber = "";
    private String s_strCreateDate = "";
    private String s_strLastLoginProject = "";
    /**
     * Starts at -1 and keeps that value until setLicenseStatus is called; the app-level status
     * below follows the same rule.
     */
    private int s_nLicenseStatus = -1;
    private int s_nLicenseAppStatus = -1;
    private boolean s_bUpdateEnable = true;
    private String s_nIMEI = "";
    private boolean s_bStartedlogo = false;
    private boolean s_bUserApp = false;
    private boolean s_bDevloperMode = false;
    private boolean s_bEnableReport = false;
    private boolean s_bDemoVersion = false;
    private boolean s_bB2B = true;
    private boolean s_bFixedSize = false;
    private boolean s_bDisplayMode = false;

    private String m_strUserId = "";
    private String m_strUserPwd = "";
    private String m_strDepInfo = "";

    private String m_strStoreId = "";
    private String m_strStorePwd = "";
    /**
     * Store login type is kept as text and starts as "2" until setStoreLoginType replaces it.
     */
    private String m_strStoreLoginType = "2";
    private boolean m_bStoreLogin = false;
    private boolean m_bMDMapp = false;
    private boolean m_bKRLocale = true;

    private boolean m_bTad = false;
    private String  m_strAppUpdateDate = "";


    /**
     * Port number kept as text; getSSL parses it with TypeX.toInt, getStrSSL returns it unparsed,
     * and getServerUrl does not use it.
     */
    private String  m_strSSL = "443";
    private boolean m_bSSL = false;
    private int     m_nMapType = 0;

    /**
     * Timeout starts at 5000 and is stored and returned unchanged.
     */
    private int     m_nTimeOut = 5000;
    private String  m_strMOSLicenseNumber = "";
    private String  m_strMOSDateCheck = "";
    private boolean m_bSecurity = false;
    private boolean m_bHexa = false;
    private boolean m_bClosedoor = false;

    private boolean m_bBKMODAL = false;
    private int m_nBKMODALX = 0;
    private int m_nBKMODALY = 0;

    /**
     * Stays null until setFailMessage is called, so callers of getFailMessage must allow for null.
     */
    private String m_strFailMessage = null;
    private boolean m_bServerChanged = false;

    private boolean m_bChangeSuccess = false;

    private boolean m_bEbook = false;
    private int m_nDispalyMode = 0;
    /**
     * Unlike its prefix suggests, this is a boolean, and it starts true.
     */
    private boolean m_nDisplaystate = true;
    public boolean isB2B() {
        return s_bB2B;
    }
    public boolean isDisplaystate() {
        return m_nDisplaystate;
    }
    public void setDisplaystate(boolean m_nDisplaystate) {
        this.m_nDisplaystate = m_nDisplaystate;
    }


    public void setDispalyMode (int mode){
        this.m_nDispalyMode = mode;
    }

    public int getDispalyMode() {
        return this.m_nDispalyMode;
    }

    public void setEbook(boolean b){
        this.m_bEbook = b;
    }

    public boolean isEbook (){
        return this.m_bEbook;
    }

    public boolean isChangeSuccess() {
        return m_bChangeSuccess;
    }

    public void setChangeSuccess(boolean m_bChangeSuccess) {
        this.m_bChangeSuccess = m_bChangeSuccess;
    }

    public boolean isServerChanged() {
        return m_bServerChanged;
    }

    public void setServerChanged(boolean bChange) {
        this.m_bServerChanged = bChange;
    }

    public String getFailMessage() {
        return m_strFailMessage;
    }

    public void setFailMessage(String mStrFailMessage) {
        this.m_strFailMessage = mStrFailMessage;
    }

    public String getstrQPMname() {
        return m_strQPMname;
    }

    /**
     * Accepts only names ending in ".QEB" or ".QPM", compared case-sensitively. Any other name is
     * ignored silently, so the field keeps its previous value, which is null at first. A null
     * argument throws NullPointerException from endsWith.
     */
    public void setstrQPMname(String strName) {
        if(strName.endsWith(".QEB") || strName.endsWith(".QPM")) {
            this.m_strQPMname = strName;
        }
    }

    public boolean getClosedoor(){
        return m_bClosedoor;
    }

    public void setClosedoor(boolean b){
        this.m_bClosedoor = b;
    }

    public void setBKMODALX(int x) {
        m_nBKMODALX = x;

    }

    public int getBKMODALX() {
        return m_nBKMODALX;
    }

    public void setBKMODALY(int y) {
        m_nBKMODALY = y;
    }

    public int getBKMODALY() {
        return m_nBKMODALY;
    }

    public void setBKMODAL(boolean bmodal) {
            m_bBKMODAL = bmodal;
    }

    public boolean getBKMODAL() {
        return m_bBKMODAL;
    }

    public void setHexa(boolean b){
        m_bHexa = b;
    }

    public boolean getHexa(){
        return m_bHexa;
    }
    public void setSecurity(boolean b){
        m_bSecurity = b;
    }

    public boolean getSecurity(){
        return m_bSecurity;
    }


    public void setMOSLicenseNumber(String str){
        m_strMOSLicenseNumber = str;
    }

    public String getMOSLicenseNumber(){
        return m_strMOSLicenseNumber;
    }

    public void setMOSDateCheck(String str){
        m_strMOSDateCheck = str;
    }

    public String getMOSDateCheck(){
        return m_strMOSDateCheck;
    }

    public int getMapType(){
        return m_nMapType;
    }

    public void setMapType(int n){
        m_nMapType = n;
    }

    public int getTimeOut(){
        return m_nTimeOut;
    }

    public void setTimeOut(int n){
        m_nTimeOut = n;
    }


    public String getFirstModelPath() {
        return m_strFirstModelPath;
    }

    public void setFirstModelPath(String mStrFirstModelPath) {
        this.m_strFirstModelPath = mStrFirstModelPath;
    }

    /**
     * Declared after its accessors, but it is still initialised to "" at construction like the
     * other fields.
     */
    private String m_strFirstModelPath = "";

    public void setSSL(String sz){
        m_strSSL = sz;
    }
    /**
     * Returns the stored port text parsed by TypeX.toInt, so the default gives 443.
     */
    public int getSSL(){
        return TypeX.toInt(m_strSSL);
    }
    public String getStrSSL(){
        return m_strSSL;
    }
    /**
     * Despite its name, this overload is the setter for the SSL flag; the no-argument isSSL is the
     * getter.
     */
    public void isSSL(boolean b){
        m_bSSL = b;
    }
    public boolean isSSL(){
        return m_bSSL;
    }
    public void setTad(boolean b){m_bTad = b;}
    public boolean getTad() { return m_bTad; }

    public void setKRLocale(boolean b){
        m_bKRLocale = b;
    }
    public boolean getKRLocale(){
        return m_bKRLocale;
    }

    public void setMDMapp(boolean b){
        m_bMDMapp = b;
    }
    public boolean getMDMapp(){
        return m_bMDMapp;
    }
    public void setUserId(String id) {
        m_strUserId = id;
    }
    public String getUserId() {
        return m_strUserId;
    }
    public void setUserPwd(String id) {
        m_strUserPwd = id;
    }
    public String getUserPwd() {
        return m_strUserPwd;
    }
    public void setDepInfo(String id) {
        m_strDepInfo = id;
    }
    public String getDepInfo() {
        return m_strDepInfo;
    }

    public String getStoreId() {
        return m_strStoreId;
    }

    public void setStoreId(String mStrStoreId) {
        this.m_strStoreId = mStrStoreId;
    }

    /**
     * The field holds the value produced by SecurityLib.encrypt in setStorePwd, so this decrypts
     * with the same key to give back the password as it was set.
     */
    public String getStorePwd() { return SecurityLib.decrypt(m_strStorePwd,"STORE_PWD_KEY_PLACEHOLDER");
    }

    /**
     * Encrypts before storing, so the field never holds the password as passed in; read it back
     * only through getStorePwd.
     */
    public void setStorePwd(String mStrStorePwd) {
        this.m_strStorePwd = SecurityLib.encrypt(mStrStorePwd,"STORE_PWD_KEY_PLACEHOLDER");
    }


    public String getStoreLoginType() {
        return m_strStoreLoginType;
    }

    public void setStoreLoginType(String mStrStoreLoginType) {
        this.m_strStoreLoginType = mStrStoreLoginType;
    }


    public boolean isStoreLogin() {
        return m_bStoreLogin;
    }

    public void setStoreLogin(boolean mBStoreLogin) {
        this.m_bStoreLogin = mBStoreLogin;
    }

    public void setServerAddress(String strAddr) {
        s_strServerAddress = strAddr;
    }
    public String getServerAddress() {
        return s_strServerAddress;
    }

    public int getServerPort() {
        int nColon = 0;
        int nPort = 80;

        char[] items = s_strServerAddress.toCharArray();
        for(int i = 0 ; i < items.length; i++) {
            if(items[i] == ':') {
                nColon++;
            }
        }
        if(1 < nColon) {
            String strAddress = s_strServerAddress;
            // Only one trailing '/' is removed. Whatever else follows the last colon must be
            // digits, apart from spaces, or Integer.parseInt throws NumberFormatException.
            if(strAddress.lastIndexOf("/") == strAddress.length() -1) {
                // drop a trailing '/' before reading the port
                strAddress = strAddress.substring(0, strAddress.length() -1);
            }
            strAddress = strAddress.substring(strAddress.lastIndexOf(":") + 1);
            // Removes spaces at either end of the port text, such as "8080 ", which parseInt would
            // otherwise reject.
            if(strAddress.contains(" ")) {
                strAddress = strAddress.trim();
            }
            nPort = Integer.parseInt(strAddress);
        }
        return nPort;
    }
    public String getServerUrl() {
        String strContext;
        int nColon = 0;
        char[] items = s_strServerAddress.toCharArray();
        for(int i = 0 ; i < items.length; i++) {
            if(items[i] == ':') {
                nColon++;
            }
        }
        if(1 < nColon) {
            // Cuts at the last colon, so the port and anything after it, including a trailing '/',
            // are dropped before "/ups/" is appended.
            strContext = s_strServerAddress.substring(0, s_strServerAddress.lastIndexOf(":")) + "/ups/";
        } else {
            strContext  = s_strServerAddress + "/ups/";
        }
        if(m_bSSL) {
            if(DataService.s_bSSL){
                return strContext.replace("http://", "https://");
            }
        }
        return strContext;
    }
    public String getStructDataServerUrl() {
        return s_strServerAddress + "/ups/";
    }

    public void setDeveloperAddress(String strAddr) {
        s_strDeveloperAddress = strAddr;
    }
    public String getDeveloperAddress() {
        return s_strDeveloperAddress;
    }
    /**
     * When the developer address is empty, it is replaced by the server address and that value is
     * stored back. Later getDeveloperAddress calls then return the server address as well.
     */
    public String getDeveloperUrl() {
        if(StringLib.isEmpty(s_strDeveloperAddress)) {
            s_strDeveloperAddress= s_strServerAddress;
        }
        return s_strDeveloperAddress + "/ups/";
    }

    /**
     * Market server choices: the first is used for smart launchers, the empty one otherwise, and
     * the test address seeds m_strTestMarketAddress.
     */
    private final String SMARTMAKER_MARKET_URL = "http://www.app-market.example";
    private final String MBIZMAKER_STOREE_URL = "";
    private final String SMARTMAKER_TESTMARKET_URL = "http://storage.app-test.example";
    private String m_strTestMarketAddress = SMARTMAKER_TESTMARKET_URL;

    /**
     * Refills the market address from the launcher type when it is empty, then appends "/ups/".
     */
    public String getMarketUrl() {
        if(StringLib.isEmpty(s_strMarketAddress)) {
            initMarkerAddress();
        }
        return s_strMarketAddress + "/ups/";
    }

    /**
     * True only when the current market address equals the launcher's market server. With no
     * setMarketAddress override, both come from the same launcher check and match; an address set
     * to anything else makes this false.
     */
    public boolean isMbizMarketServer() {
        if(StringLib.isEmpty(s_strMarketAddress)) {
            initMarkerAddress();
        }

        if(StringLib.isEmpty(s_strMBizMarket)) {
            initMarkerServer();
        }

        if(s_strMarketAddress.equals(s_strMBizMarket)) {
           return true;
        }
        return false;
    }

    /**
     * Refills the market server from the launcher type when it is empty, so a smart launcher
     * always gets the market constant.
     */
    public String getMBizMarket() {
        if(StringLib.isEmpty(s_strMBizMarket)) {
            initMarkerServer();
        }
        return s_strMBizMarket;
    }

    public String getMarketAddress() {
        if(StringLib.isEmpty(s_strMarketAddress)) {
            initMarkerAddress();
        }
        return s_strMarketAddress;
    }

    /**
     * Overrides the launcher default; an empty value is replaced again on the next market getter
     * call.
     */
    public void setMarketAddress(String strAddr){
        s_strMarketAddress = strAddr;
    }

    public String getAppMarket() {
        return s_strAppMarket;
    }
    public void setAppMarket(String strMarket) {
        s_strAppMarket = strMarket;
    }
    public String getMarketLicense() {
        return s_strMarketLicense;
    }
    public void setMarketLicense(String strLicense) {
        s_strMarketLicense = strLicense;
    }


    public DefaultHttpClient getHttpClient() {
        return s_objHttpClient;
    }

    public void setLocalTopComm(boolean bLocal) {
        s_bLocalTopComm = bLocal;
    }
    public boolean isLocalTopcomm() {
        return s_bLocalTopComm;
    }
    public void setUseMultiDB(boolean bMultiDB) {
        s_bUseMultiDB = bMultiDB;
    }
    public boolean isUseMultiDB() {
        return s_bUseMultiDB;
    }

    public void setProjectName(String strName) {
        s_strProjectName = strName;
    }
    public String getProjectName() {
        return s_strProjectName;
    }


    public void setPackageName(String strName) {
        s_strPackageName = strName;
    }
    public String getPackageName() {
        return s_strPackageName;
    }


    public void setProjectCode(String strCode) {
        s_strProjectCode = strCode;
    }
    public String getProjectCode() {
        return s_strProjectCode;
    }
    public void setLicenseCompany(String strCompany) {
        s_strLicenseCompany = strCompany;
    }
    public String getLicenseCompany() {
        return s_strLicenseCompany;
    }
    public void setLicenseNumber(String strNumber) {
        s_strLicenseNumber = strNumber;
    }
    public String getLicenseNumber() {
        return s_strLicenseNumber;
    }
    public void setCreateDate(String strDate) {
        s_strCreateDate = strDate;
    }
    public String getCreateDate() {
        return s_strCreateDate;
    }
    public void setAutoLogin(boolean bAuto) {
        s_bAutoLogin = bAuto;
    }
    public boolean getAutoLogin() {
        return s_bAutoLogin;
    }

    public void setLoginProject(String strProject) {
        s_strLastLoginProject = strProject;
    }

    public String getLoginProject() {
        return s_strLastLoginProject;
    }

    public int getLicenseStatus() {
        return s_nLicenseStatus;
    }

    public void setLicenseStatus(int nCheck) {
        s_nLicenseStatus = nCheck;
    }

    public int getLicenseAppStatus() {
        return s_nLicenseAppStatus;
    }

    public void setLicenseAppStatus(int nLicenseStatus) {
        s_nLicenseAppStatus = nLicenseStatus;
    }

    public String getIMEI() {
        return s_nIMEI;
    }

    public void setIMEI(String sNIMEI) {
        s_nIMEI = sNIMEI;
    }

    public boolean isStartedlogo() {
        return s_bStartedlogo;
    }

    public void setStartedlogo(boolean bStart) {
        s_bStartedlogo = bStart;
    }


    /**
     * Seeds the market server and market address from the launcher type, so the market getters
     * start from launcher defaults.
     */
    public EnvironmentInfo() {
        initMarkerServer();
        initMarkerAddress();
    }

    public boolean isUserApp() {
        return s_bUserApp;
    }

    public void setUserApp(boolean bUserApp) {
        s_bUserApp = bUserApp;
    }

    /**
     * Reads the date from the "MbizInfo" private preferences of MessageDialog's model context, not
     * from this object. It returns "" when that context is null or the key was never written.
     */
    public String getUpdateDateCheck() {
        if(MessageDialog.s_objModelContext == null) {
            return "";
        }
        SharedPreferences prefs = MessageDialog.s_objModelContext.getSharedPreferences("MbizInfo", Context.MODE_PRIVATE);
        return prefs.getString("UpdateDateCheck", "");
    }

    /**
     * Does nothing when MessageDialog's model context is null, so a date set before that context
     * exists is lost.
     */
    public void setUpdateDateCheck(String strDate) {
        if(MessageDialog.s_objModelContext == null) {
            return;
        }
        SharedPreferences prefs = MessageDialog.s_objModelContext.getSharedPreferences("MbizInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("UpdateDateCheck", strDate);
        // commit writes synchronously, so a getUpdateDateCheck call made right after this one sees
        // the new value.
        editor.commit();
    }


    /**
     * In-memory app update date, separate from the update-check date kept in shared preferences.
     */
    public String getAppUpdateDateCheck(){
        return m_strAppUpdateDate;
    }
    public void setAppUpdateDateCheck(String id){
        m_strAppUpdateDate = id;
    }

    public boolean isUpdateEnable() {
        return s_bUpdateEnable;
    }

    public void setUpdateEnable(boolean bEnable) {
        s_bUpdateEnable = bEnable;
    }

    public boolean isDeveloperMode() {
        return s_bDevloperMode;
    }

    public void setDeveloperMode(boolean bMode) {
        s_bDevloperMode = bMode;
    }

    public boolean isEnableReport() {
        return s_bEnableReport;
    }
    public void setEnableReport(boolean bEnable) {
        s_bEnableReport = bEnable;
    }


    public boolean isDemoVersion() {
        return s_bDemoVersion;
    }
    public void setDemoVersion(boolean bEnable) {
        s_bDemoVersion = bEnable;
    }

    public boolean isDisplayMode() {
        return s_bDisplayMode;
    }
    public void setDisplayMode(boolean bEnable) {
        s_bDisplayMode = bEnable;
    }

    public boolean isFixedSize() {
        return s_bFixedSize;
    }
    public void setFixedSize(boolean bEnable) {
        s_bFixedSize = bEnable;
    }

    /**
     * A smart launcher gets the market constant; any other launcher gets the empty store constant.
     */
    private void initMarkerServer() {
        if(LauncherDefine.isSmartLauncher()) {
            s_strMBizMarket = SMARTMAKER_MARKET_URL;
        } else {
            s_strMBizMarket = MBIZMAKER_STOREE_URL;
        }
    }

    /**
     * Same launcher rule as initMarkerServer, applied to the market address, which is why the two
     * match by default.
     */
    private void initMarkerAddress() {
        if(LauncherDefine.isSmartLauncher()) {
            s_strMarketAddress = SMARTMAKER_MARKET_URL;
        } else {
            s_strMarketAddress = MBIZMAKER_STOREE_URL;
        }
    }
    /**
     * Starts from the test market constant and appends "/ups/" to whatever setTestMarketAddress
     * last stored.
     */
    public String getTestMarketUrl() {
        return m_strTestMarketAddress + "/ups/";
    }
    public void setTestMarketAddress(String strAddr) {
        m_strTestMarketAddress = strAddr;
    }



    private boolean m_nAdApp = false;
    public boolean isAdApp(){ return m_nAdApp; }
    public void setAdApp(boolean m_nAdApp){ this.m_nAdApp = m_nAdApp; }




    /**
     * Start logo, end logo, market and advertising display flags all default to true; the
     * remaining settings start empty or zero.
     */
    private boolean m_bShowMarket = true;
    private boolean m_bShowStartLogo = true;
    private boolean m_bShowEndLogo = true;
    private boolean m_bShowAdvertise = true;
    private String m_strSecurityPass = "";
    private int m_nViewAlignment = 0;
    private int m_nViewColor = 0;
    private String m_strFirebaseProjectID = "";
    private String m_strNaverGeocodeClientID = "";
    private String m_strNaverGeocodeClientSecret = "";


    public boolean isShowMarket() {
        return m_bShowMarket;
    }

    public void setShowMarket(boolean showMarket) {
        this.m_bShowMarket = showMarket;
    }

    public boolean isShowStartLogo() {
        return m_bShowStartLogo;
    }

    public void setShowStartLogo(boolean showStartLogo) {
        this.m_bShowStartLogo = showStartLogo;
    }

    public boolean isShowEndLogo() {
        return m_bShowEndLogo;
    }

    public void setShowEndLogo(boolean showEndLogo) {
        this.m_bShowEndLogo = showEndLogo;
    }

    public boolean isShowAdvertise() {
        return m_bShowAdvertise;
    }

    public void setShowAdvertise(boolean bShowAdvertise) {
        this.m_bShowAdvertise = bShowAdvertise;
    }

    public String getSecurityPass() {
        return m_strSecurityPass;
    }

    public void setSecurityPass(String strSecurityPass) {
        this.m_strSecurityPass = strSecurityPass;
    }

    public int getViewAlignment() {
        return m_nViewAlignment;
    }

    public void setViewAlignment(int m_nViewAlignment) {
        this.m_nViewAlignment = m_nViewAlignment;
    }

    public int getViewColor() {
        return m_nViewColor;
    }

    public void setViewColor(int m_nViewColor) {
        this.m_nViewColor = m_nViewColor;
    }

    public String getFirebaseProjectID() {
        return m_strFirebaseProjectID;
    }

    public void setFirebaseProjectID(String m_strFirebaseProjectID) {
        this.m_strFirebaseProjectID = m_strFirebaseProjectID;
    }

    public String getNaverGeocodeClientID() {
        return m_strNaverGeocodeClientID;
    }

    public void setNaverGeocodeClientID(String m_strNaverGeocodeClientID) {
        this.m_strNaverGeocodeClientID = m_strNaverGeocodeClientID;
    }

    public String getNaverGeocodeClientSecret() {
        return m_strNaverGeocodeClientSecret;
    }

    public void setNaverGeocodeClientSecret(String m_strNaverGeocodeClientSecret) {
        this.m_strNaverGeocodeClientSecret = m_strNaverGeocodeClientSecret;
    }

    /**
     * Boolean flag that shares its name with its getter; it defaults to false.
     */
    private boolean isLocalBAckup = false;

    public boolean isLocalBAckup() {
        return isLocalBAckup;
    }

    public void setLocalBAckup(boolean localBAckup) {
        isLocalBAckup = localBAckup;
    }
}
