/*
 * Keeps license data in static fields shared by the whole process. One map, keyed by
 * LicenseStruct, mirrors an XML file whose non-empty element values are AES-encrypted. A second
 * map, keyed by ApplicationField, holds install information from InstallApplication. loadFile must
 * run first: it sets the file root, creates a fresh map and, through initLicenseFile, writes a
 * blank file when none exists before parsing every element back into the map. Callers then read
 * and change fields with getFieldValue and setFieldValue, and write them back with saveFile. clear
 * drops both maps and the path, so the next loadFile rebuilds them.
 */
package com.bralador.pqandroid.license.platformlicense.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.apserver.common.db.helper.JBinDataTableHelper;
import com.bralador.lib.library.DateLib;
import com.bralador.lib.library.FileLib;
import com.bralador.lib.library.XmlLib;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqandroid.application.LauncherDefine;
import com.bralador.pqandroid.license.platformlicense.define.LicenseDefine;
import com.bralador.pqandroid.license.platformlicense.enumfield.ApplicationField;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicensePurpose;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseStruct;
import com.bralador.pqandroid.license.platformlicense.enumfield.PlatformField;
import com.bralador.pqandroid.license.platformlicense.service.InstallApplication;
import com.bralador.pqbos.library.AES128Cipher;
import com.bralador.pqbos.phone.PhoneManager;
import com.bralador.pqcore.library.StringLib;

import java.io.File;
import java.io.FileReader;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class LicenseFile {
    /**
     * Holds the decrypted license values keyed by LicenseStruct. It is null until loadFile runs
     * and again after clear, so setFieldValue, updatePlatformCustomer and saveFile need loadFile
     * to have run first, because they use this map without a null check.
     */
    private static HashMap<LicenseStruct, String> m_mapField = null;
    /**
     * Holds the application fields. It stays null until checkInstallApplication,
     * updateInstallApplication or setAppFieldMap assigns it, and getAppFieldValue returns "" while
     * it is null.
     */
    private static HashMap<ApplicationField, String> m_AppField = null;
    /**
     * Full path of the license file. An empty or null value means the path is built again:
     * initLicenseFile does this on the next loadFile, and deleteLicenseFile uses its own fallback
     * path.
     */
    private static String m_strLicenseFile = "";
    private static String m_strLicenseFileRoot = "";
    /**
     * Name of the private SharedPreferences file. It holds the "RunTime" flag and the application
     * fields written by saveApplicationField.
     */
    private static final String APPLICATION_PREFERENCE = "Application2";

    /**
     * 라이센스 xml 파일을 읽어서 Field 매핑
     */
    public static boolean loadFile(String strProductCode) {
        // Stays false when the file is missing or any step inside the try throws. The map is
        // replaced by an empty one before the try, so earlier values are lost even when loading
        // fails.
        boolean bReturn = false;
        // The root is taken again on every call, but the file path below is built only once per
        // process, so a changed root does not move an already built path.
        m_strLicenseFileRoot = ContextApplication.getInstance().getApplicationContext().getExternalFilesDir(null).getPath();
        m_mapField = new HashMap<LicenseStruct, String>();

        try
        {
            // Must run before the existence check. On the first call it builds
            // "<root>/<productCode>.dat" and, when no file is there, writes one with every element
            // empty, so the parse below finds a file.
            initLicenseFile(strProductCode);

            File file = new File(m_strLicenseFile);
            if (file.exists()){
                InputSource xml = new InputSource(new FileReader(m_strLicenseFile));
                DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document doc = docBuilder.parse(xml);

                // Looks up each LicenseStruct constant as the XPath "/License/<name>", so LICENSE
                // is read from "/License/LICENSE". The trimmed text is then stored in the map.
                for(LicenseStruct struct : LicenseStruct.values()) {
                    String strPath = "/License/" + struct.toString().trim();
                    String strValue = XmlLib.getExpressionNodeValue(doc, strPath).trim();

                    // Empty values are stored as they are, because saveFile writes empty values
                    // without encrypting them; only non-empty text goes through the decrypt step.
                    if (StringLib.isEmpty(strValue) == false)
                        strValue = AES128Cipher.AES_Decrypt(strValue);

                    m_mapField.put(struct, strValue);
                }

                // Only reached when the file existed and every element was parsed and decrypted
                // without an exception.
                bReturn = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return bReturn;
    }

    /**
     * m_strLicenseFile 값이 NULL이거나 비어있을때 최초 1번만 실행
     * License 파일의 전체 Path를 생성
     * 파일이 존재하지 않을경우 빈 파일에 Field를 채워서 생성
     */
    private static void initLicenseFile(String strProductCode){
        // This guard makes the path and the blank file get created only once, until clear() sets
        // the path back to null.
        if(m_strLicenseFile == null || StringLib.isEmpty(m_strLicenseFile))
        {
            // License 관리 파일(xml) 이름 설정.
            String fileName = String.format("%s.dat", strProductCode);
            m_strLicenseFile = m_strLicenseFileRoot + "/" + fileName;

            File file = new File(m_strLicenseFile);
            // A missing file gets an entry for every key, all set to "", and is written at once.
            // saveFile reads m_mapField, so the empty map created by loadFile must already exist
            // at this point.
            if(file.exists() == false)
            {
                initLicenseStruct();
                saveFile();
            }
        }
    }

    /**
     * 신규 파일일 경우에만 실행
     * HashMap값을 모두 빈 문자열 ""로 채우기
     */
    private static void initLicenseStruct() {

        // Puts an entry for every LicenseStruct key, so the first saved file contains one element
        // per constant.
        for(LicenseStruct struct : LicenseStruct.values()) {
            m_mapField.put(struct, "");
        }
    }

    /**
     * HashMap의 key 값을 순회하며 enum 명칭을 pair
     * 파일 적용시 Encrypt하여 저장
     */
    public static boolean saveFile(){
        // Rebuilds the whole document from the map on each call, in LicenseStruct declaration
        // order, and returns false if building or writing throws.
        boolean bReturn = false;
        try
        {
            Document xmldoc = XmlLib.createXmlDocument();
            Node nodeRoot = XmlLib.createChild(xmldoc, "License");
            String strField = null;
            String strValue = null;
            // Creates one child element under License for each constant, named by its toString.
            // Non-empty values are AES-encrypted and empty ones are written as empty text, which
            // matches the decrypt check in loadFile.
            for (LicenseStruct struct : LicenseStruct.values()) {
                strField = struct.toString();
                strValue = m_mapField.get(struct);
                if (StringLib.isEmpty(strValue) == false)
                    strValue = AES128Cipher.AES_Encrypt(strValue);
                else
                    strValue = "";

                XmlLib.createChildWithValue(nodeRoot, strField, strValue);
            }

            // Overwrites the file at m_strLicenseFile, so the path must already have been set by
            // loadFile through initLicenseFile.
            XmlLib.saveXmlFile(xmldoc, new File(m_strLicenseFile));
            bReturn = true;
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return bReturn;
    }

    /**
     * Returns true when the application map has no license purpose, or when checkExpiryDate
     * accepts its purpose and expiry date. Returns false when no application map could be obtained
     * or the license has expired.
     */
    public static boolean checkInstallApplication() {

        boolean bCompleted = false;
        boolean bRunTime = false;
        InstallApplication installApplication = null;
        JBinDataTable applicationTable = null;

        Context context = ContextApplication.getInstance().getApplicationContext();
        SharedPreferences preference = context.getSharedPreferences(APPLICATION_PREFERENCE, Context.MODE_PRIVATE);
        // A "RunTime" value of false means no install lookup result has been stored yet, so the
        // lookup below runs again on each call until one succeeds.
        bRunTime = preference.getBoolean("RunTime", false);

        if(bRunTime == false) {

            installApplication = new InstallApplication();
            // Fetches the fields from the license and runs the install query; a null table means
            // the query gave no result.
            applicationTable = installApplication.executeApplication(installApplication.getApplicationFieldFromLicense());

            if(applicationTable != null) {

                // Application Field 정보를 SharedPreferences에 저장 (RunTime)
                updateInstallApplication(applicationTable);
                // The order matters. updateInstallApplication fills m_AppField before
                // saveApplicationField reads it, and the flag is set to true only after the fields
                // are committed.
                saveApplicationField();

                setAlreadyRun(preference, true);

            }
            else {

                // On failure the flag is stored as false so the next call retries, and m_AppField
                // keeps whatever it already held, which is still null on a first run and makes the
                // result false.
                setAlreadyRun(preference, false);
            }
        }
        else {
            installApplication = new InstallApplication();
            // On later runs the map comes from InstallApplication.getApplicationField instead of a
            // new query.
            m_AppField = installApplication.getApplicationField();
        }

        if(m_AppField != null) {

            // An empty or missing purpose counts as having no time limit. A purpose that is not a
            // number makes Integer.parseInt throw out of this method.
            String strPurpose = StringLib.isEmpty(m_AppField.get(ApplicationField.LICENSE_PURPOSE)) == true ? null : m_AppField.get(ApplicationField.LICENSE_PURPOSE);
            if(strPurpose != null)
                bCompleted = checkExpiryDate(Integer.parseInt(m_AppField.get(ApplicationField.LICENSE_PURPOSE)), m_AppField.get(ApplicationField.EXPIRY_DATE));
            else
                bCompleted = true;
        }

        return  bCompleted;
    }

    /**
     * Returns true for purposes without an expiry check and for time-limited ones whose expiry day
     * has not been reached. Returns false when the license has expired or when any step throws.
     */
    public static boolean checkExpiryDate(int nLicensePurpose, String strExpiryDate) {

        boolean bExpiresDate = false;
        try {

            // getPurpose returns null for an unknown number. Switching on a null enum throws
            // NullPointerException, which the catch below handles, so an unknown purpose gives
            // false.
            LicensePurpose purpose = getPurpose(nLicensePurpose);

            Date dateExpiry;
            Date dateNow;
            switch(purpose){
                case INSTALLMENT_SALE:
                case RENTAL_SALE:
                case TRIAL:
                case FREE_APP:
                    // Only these four purposes are time-limited. Any other purpose, such as
                    // NORMAL_SALE, falls to the default branch and passes. The date string is
                    // parsed with the LicenseDefine.DateFormat pattern.
                    dateExpiry = DateLib.getStringToDate(strExpiryDate, LicenseDefine.DateFormat.toString());
                    dateNow = new Date();

                    Log.d("checkExpiryDate", "strExpiryDate : " + strExpiryDate + " dateExpiry : " + dateExpiry + " isBeforeDay : " + DateLib.isBeforeDay(dateNow, dateExpiry));
                    // When isBeforeDay does not report now as before the expiry day, the method
                    // returns false at once and skips the success assignment.
                    if(DateLib.isBeforeDay(dateNow, dateExpiry) == false)
                        return bExpiresDate;
                    break;
                default:break;
            }

            // Reached for purposes without a time limit and for time-limited purposes that have
            // not expired.
            bExpiresDate = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return bExpiresDate;
    }

    /**
     * Searches the constants one by one and returns the first whose getValue equals the number, or
     * null when none matches.
     */
    private static LicensePurpose getPurpose(int nPurpose){
        for(LicensePurpose purpose : LicensePurpose.values()){
            if(nPurpose == purpose.getValue()){
                return purpose;
            }
        }

        return null;
    }

    /**
     * 라이센스 파일 삭제처리
     * m_strLicenseFile 값이 NULL이거나 비어있을 경우 라이센스 파일 정보를 재설정하고 삭제
     */
    public static boolean deleteLicenseFile() {
        // Starts true and turns false only when an exception is caught, so a missing file or a
        // failed delete still returns true.
        boolean bReturn = true;
        try
        {
            // Without a loaded path, this uses a fixed file name under FileLib.getEngineDeployPath
            // instead of the external files directory used by loadFile, and keeps that path in the
            // static fields.
            if(m_strLicenseFile == null || StringLib.isEmpty(m_strLicenseFile))
            {
                m_strLicenseFileRoot = FileLib.getEngineDeployPath();
                String fileName = String.format("%s.dat", "KCSSEAN");
                m_strLicenseFile = m_strLicenseFileRoot + "/" + fileName;
                File file = new File(m_strLicenseFile);
                if(file.exists() == true)
                {
                    // The boolean result of File.delete is ignored.
                    file.delete();
                }
            }
            else {
                File file = new File(m_strLicenseFile);
                if (file.exists() == true) {
                    file.delete();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            bReturn = false;
        }
        return bReturn;
    }

    /**
     * Replaces the application map with a new one built from row 0 of the table, reading each
     * column by the ApplicationField name. It does not save; checkInstallApplication calls
     * saveApplicationField afterwards.
     */
    public static void updateInstallApplication(JBinDataTable applicationTable) {
        m_AppField = new HashMap<ApplicationField, String>();
        m_AppField.put(ApplicationField.PHONE_NUMBER, JBinDataTableHelper.getValue(applicationTable, 0, ApplicationField.PHONE_NUMBER.toString()));
        m_AppField.put(ApplicationField.SERIAL_NUMBER, JBinDataTableHelper.getValue(applicationTable, 0, ApplicationField.SERIAL_NUMBER.toString()));
        m_AppField.put(ApplicationField.USER_NAME, JBinDataTableHelper.getValue(applicationTable, 0, ApplicationField.USER_NAME.toString()));
        m_AppField.put(ApplicationField.PRODUCT_CODE, JBinDataTableHelper.getValue(applicationTable, 0, ApplicationField.PRODUCT_CODE.toString()));
        m_AppField.put(ApplicationField.PRODUCT_NAME, JBinDataTableHelper.getValue(applicationTable, 0, ApplicationField.PRODUCT_NAME.toString()));
        m_AppField.put(ApplicationField.PRODUCT_VERSION, JBinDataTableHelper.getValue(applicationTable, 0, ApplicationField.PRODUCT_VERSION.toString()));
        m_AppField.put(ApplicationField.LICENSE_PURPOSE, JBinDataTableHelper.getValue(applicationTable, 0, ApplicationField.LICENSE_PURPOSE.toString()));
        m_AppField.put(ApplicationField.LICENSE_CHARGE, JBinDataTableHelper.getValue(applicationTable, 0, ApplicationField.LICENSE_CHARGE.toString()));
        m_AppField.put(ApplicationField.INSTALL_DATE, JBinDataTableHelper.getValue(applicationTable, 0, ApplicationField.INSTALL_DATE.toString()));
        m_AppField.put(ApplicationField.EXPIRY_DATE, JBinDataTableHelper.getValue(applicationTable, 0, ApplicationField.EXPIRY_DATE.toString()));
        m_AppField.put(ApplicationField.LICENSE_CONTROL, JBinDataTableHelper.getValue(applicationTable, 0, ApplicationField.LICENSE_CONTROL.toString()));
        m_AppField.put(ApplicationField.UPGRADE_DATE, JBinDataTableHelper.getValue(applicationTable, 0, ApplicationField.UPGRADE_DATE.toString()));

        Log.d("updatePlatformCustomer", "PHONE_NUMBER : " + m_AppField.get(ApplicationField.PHONE_NUMBER) + " SERIAL_NUMBER : " + m_AppField.get(ApplicationField.SERIAL_NUMBER));
    }

    /**
     * Writes each application field under its enum name. commit writes synchronously, and
     * m_AppField must be non-null before this is called.
     */
    private static void saveApplicationField() {

        Context context = ContextApplication.getInstance().getApplicationContext();
        SharedPreferences preference = context.getSharedPreferences(APPLICATION_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(ApplicationField.PHONE_NUMBER.toString(), m_AppField.get(ApplicationField.PHONE_NUMBER));
        editor.putString(ApplicationField.SERIAL_NUMBER.toString(), m_AppField.get(ApplicationField.SERIAL_NUMBER));
        editor.putString(ApplicationField.USER_NAME.toString(), m_AppField.get(ApplicationField.USER_NAME));
        editor.putString(ApplicationField.PRODUCT_CODE.toString(), m_AppField.get(ApplicationField.PRODUCT_CODE));
        editor.putString(ApplicationField.PRODUCT_NAME.toString(), m_AppField.get(ApplicationField.PRODUCT_NAME));
        editor.putString(ApplicationField.PRODUCT_VERSION.toString(), m_AppField.get(ApplicationField.PRODUCT_VERSION));
        editor.putString(ApplicationField.LICENSE_PURPOSE.toString(), m_AppField.get(ApplicationField.LICENSE_PURPOSE));
        editor.putString(ApplicationField.LICENSE_CHARGE.toString(), m_AppField.get(ApplicationField.LICENSE_CHARGE));
        editor.putString(ApplicationField.INSTALL_DATE.toString(), m_AppField.get(ApplicationField.INSTALL_DATE));
        editor.putString(ApplicationField.EXPIRY_DATE.toString(), m_AppField.get(ApplicationField.EXPIRY_DATE));
        editor.putString(ApplicationField.LICENSE_CONTROL.toString(), m_AppField.get(ApplicationField.LICENSE_CONTROL));
        editor.putString(ApplicationField.UPGRADE_DATE.toString(), m_AppField.get(ApplicationField.UPGRADE_DATE));

        editor.commit();
    }

    /**
     * Stores the "RunTime" flag that checkInstallApplication reads to decide whether to run the
     * install query.
     */
    private static void setAlreadyRun(SharedPreferences preference, boolean isSetComplete) {

        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("RunTime", isSetComplete);
        editor.commit();
    }

    /**
     * platform Customer select 정보로 HashMap 채우기
     *
     * @param strPhoneNum Phone NUMBER
     * @param strUserName User Name
     * @param strLicenseNum License NUMBER
     * @return HashMap 채워진 고객정보
     */
    public static HashMap<PlatformField, String> initPlatformCustomer (String strPhoneNum, String strUserName, String strLicenseNum)
    {
        // Uses the activity context, not the application context, for the tablet check, the device
        // ID and the push token.
        Context context = ContextApplication.getInstance().getActivityContext();
        PhoneManager pm = new PhoneManager();
        // Device type is "TB" for a tablet and "MB" for anything else.
        String deviceType = pm.isTablet(context) == true ? "TB" : "MB";
        HashMap<PlatformField, String> platformFieldMap = new HashMap<PlatformField, String>();
        platformFieldMap.put(PlatformField.PHONE_NUMBER, strPhoneNum);
        platformFieldMap.put(PlatformField.USER_NAME, strUserName);
        platformFieldMap.put(PlatformField.LICENSE_NUMBER, strLicenseNum);
        platformFieldMap.put(PlatformField.PRODUCT_CODE, LauncherDefine.PRODUCT_CODE);
        platformFieldMap.put(PlatformField.PRODUCT_NAME, LauncherDefine.PRODUCT_NAME);
        platformFieldMap.put(PlatformField.PRODUCT_VERSION, String.valueOf(30173));
        platformFieldMap.put(PlatformField.DEVICE_OS, "Android");
        platformFieldMap.put(PlatformField.DEVICE_TYPE, deviceType);
        // New customer records always carry the NORMAL_SALE purpose code, whatever license is
        // later assigned to them.
        platformFieldMap.put(PlatformField.LICENSE_PURPOSE, String.valueOf(LicensePurpose.NORMAL_SALE.getValue()));
        platformFieldMap.put(PlatformField.DEVICE_ID, pm.getDeviceID(context));
        platformFieldMap.put(PlatformField.INSTALL_LOCATION, PhoneManager.s_strLogLocation);
        platformFieldMap.put(PlatformField.PUSH_TOKEN, pm.getPushId(context.getResources()));

        return platformFieldMap;
    }

    /**
     * Copies row 0 of the customer table into the license map by column name. Spec fields are set
     * to "" and CYCTIME is set to now, while keys that are not listed, such as RUNTIME and
     * SERVER_LEVEL, keep their values. It changes memory only, and saveFile must be called to keep
     * the changes.
     */
    public static void updatePlatformCustomer(JBinDataTable customerTable) {

        m_mapField.put(LicenseStruct.LICENSE, JBinDataTableHelper.getValue(customerTable, 0, PlatformField.LICENSE_NUMBER.toString()));
        m_mapField.put(LicenseStruct.CUSTOMER_ID, JBinDataTableHelper.getValue(customerTable, 0, PlatformField.CUSTOMER_ID.toString()));
        m_mapField.put(LicenseStruct.PHONE_NUMBER, JBinDataTableHelper.getValue(customerTable, 0, PlatformField.PHONE_NUMBER.toString()));
        m_mapField.put(LicenseStruct.SERIAL_NUMBER, JBinDataTableHelper.getValue(customerTable, 0, PlatformField.SERIAL_NUMBER.toString()));
        m_mapField.put(LicenseStruct.PRODUCT, JBinDataTableHelper.getValue(customerTable, 0, PlatformField.PRODUCT_CODE.toString()));
        m_mapField.put(LicenseStruct.VERSION, JBinDataTableHelper.getValue(customerTable, 0, PlatformField.PRODUCT_VERSION.toString()));
        m_mapField.put(LicenseStruct.ITEM_SPEC, "");
        m_mapField.put(LicenseStruct.CPU_CORE, "");
        m_mapField.put(LicenseStruct.MAX_USER, "");
        m_mapField.put(LicenseStruct.PROJECT_NAME, "");
        m_mapField.put(LicenseStruct.PURPOSE, JBinDataTableHelper.getValue(customerTable, 0, PlatformField.LICENSE_PURPOSE.toString()));
        m_mapField.put(LicenseStruct.CHARGE, JBinDataTableHelper.getValue(customerTable, 0, PlatformField.LICENSE_CHARGE.toString()));
        m_mapField.put(LicenseStruct.NAME, JBinDataTableHelper.getValue(customerTable, 0, PlatformField.USER_NAME.toString()));
        m_mapField.put(LicenseStruct.MAC_ADDR, JBinDataTableHelper.getValue(customerTable, 0, PlatformField.DEVICE_ID.toString()));
        m_mapField.put(LicenseStruct.INST_DATE, JBinDataTableHelper.getValue(customerTable, 0, PlatformField.INSTALL_DATE.toString()));
        m_mapField.put(LicenseStruct.EXP_DATE, JBinDataTableHelper.getValue(customerTable, 0, PlatformField.EXPIRY_DATE.toString()));
        m_mapField.put(LicenseStruct.CYCTIME, DateLib.getDateFormatString(new Date(), LicenseDefine.DateFormat.toString()));
        m_mapField.put(LicenseStruct.LICENSE_CONTROL, JBinDataTableHelper.getValue(customerTable, 0, PlatformField.LICENSE_CONTROL.toString()));

        Log.d("updatePlatformCustomer", "PHONE_NUMBER : " + m_mapField.get(LicenseStruct.PHONE_NUMBER) + " SERIAL_NUMBER : " + m_mapField.get(LicenseStruct.SERIAL_NUMBER));
    }

    /**
     * Adds one to RUNTIME in memory only, treating an empty value as 0: "" becomes "1" and "4"
     * becomes "5". A non-numeric value throws inside the try and leaves the count unchanged.
     */
    public static void updateRunTimeCount()
    {
        try
        {
            String strRunTimeCount = getFieldValue(LicenseStruct.RUNTIME);
            if(StringLib.isEmpty(strRunTimeCount))
                strRunTimeCount = "0";

            int nCount = Integer.parseInt(strRunTimeCount);
            nCount += 1;

            setFieldValue(LicenseStruct.RUNTIME, Integer.toString(nCount));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" only when no map is loaded; with a loaded map, a missing key gives null.
     */
    public static String getFieldValue(LicenseStruct strKey){
        if(m_mapField != null)
            return m_mapField.get(strKey);
        else
            return "";
    }

    /**
     * Has no null guard, so it needs loadFile to have run first.
     */
    public static void setFieldValue(LicenseStruct strKey, String value) {
        m_mapField.put(strKey, value);
    }

    public static String getAppFieldValue(ApplicationField strKey){
        if(m_AppField != null)
            return m_AppField.get(strKey);
        else
            return "";
    }

    /**
     * Has no null guard, so the application map must already be assigned.
     */
    public static void setAppFieldValue(ApplicationField strKey, String value) {
        m_AppField.put(strKey, value);
    }

    /**
     * Stores the caller's map object itself, so later changes by the caller show here.
     */
    public static void setAppFieldMap(HashMap<ApplicationField, String> mapField){
        m_AppField = mapField;
    }

    /**
     * Setting the path to null makes the next loadFile or deleteLicenseFile build it again.
     */
    public static void clear() {
        m_mapField = null;
        m_AppField = null;

        m_strLicenseFile = null;
    }
}
