/*
 * Static entry point the rest of the app calls for license work. Each method creates a fresh
 * LicenseCheck, delegates to it or to the static LicenseFile, and reports the outcome as a
 * LicenseState or boolean. LicenseFile holds the loaded license fields as shared static state, so
 * methods that read fields, such as reInstallPlatform, rely on an earlier load through
 * checkLicenseFile, initLicenseEnvironment or isEnableLicense. Failure text is kept in the static
 * m_strDescription, which callers read through getDescription after a call returns.
 */
package com.bralador.pqandroid.license.platformlicense.manager;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqandroid.application.LauncherDefine;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseState;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseStruct;
import com.bralador.pqandroid.license.platformlicense.security.LicenseCheck;
import com.bralador.pqandroid.license.platformlicense.security.LicenseFile;
import com.bralador.pqandroid.license.platformlicense.service.UpgradeServerInfo;
import com.bralador.pqcore.library.StringLib;

public class LicenseService
{
    /**
     * Shared by every caller. Only isEnableLicense copies LicenseCheck's message here, and some
     * failure paths below write their own text. Success paths in reInstallPlatform and
     * isEnableAppLicense leave the previous text in place.
     */
    private static String m_strDescription = "";

    public static LicenseState checkLicenseFile()
    {
        // LicenseCheck's own description is dropped here, so getDescription does not reflect this
        // call.
        return new LicenseCheck().checkLicenceFile();
    }

    // load the license file and apply its product code and license user flag
    public static boolean initLicenseEnvironment()
    {
        LicenseCheck licenseCheck = new LicenseCheck();
        boolean bResult = licenseCheck.initLicenceEnvironment();

        if(bResult)
        {
            // setPRODUCT_CODE
            String strPRODUCT_CODE = LicenseFile.getFieldValue(LicenseStruct.PRODUCT);
            // Falls back to the literal code "KCSSEAN" when the file has no PRODUCT value;
            // constructUpgradeServerURL later splits whatever code is set here.
            LauncherDefine.setPRODUCT_CODE(StringLib.isEmpty(strPRODUCT_CODE)?"KCSSEAN":strPRODUCT_CODE);

            // isLicenseUser
            boolean bUser = !StringLib.isEmpty(LicenseFile.getFieldValue(LicenseStruct.LICENSE));
            // A user counts as a license user when the loaded file has a non-empty LICENSE field.
            LauncherDefine.setLicenseUser(bUser);
        }

        return bResult;
    }

    // check platform license
    public static LicenseState isEnableLicense(String strProductCode)
    {
        LicenseState enumSuccess = LicenseState.FAILED;

        LicenseCheck licenseCheck = new LicenseCheck();
        // LicenseCheck clears and reloads LicenseFile for strProductCode, so after this call the
        // static fields belong to that product.
        enumSuccess = licenseCheck.isEnableLicense(strProductCode);
        m_strDescription = licenseCheck.getDescription();

        return enumSuccess;
    }

    public static LicenseState reInstallPlatform()
    {
        LicenseState enumSuccess = LicenseState.FAILED;

        LicenseCheck licenseCheck = new LicenseCheck();
        // Sends the phone number, name and license already held in LicenseFile, so a file must
        // have been loaded first. On success, LicenseCheck writes the server reply back and saves
        // it.
        boolean bSync = licenseCheck.reInstallPlatform(LicenseFile.getFieldValue(LicenseStruct.PHONE_NUMBER), LicenseFile.getFieldValue(LicenseStruct.NAME), LicenseFile.getFieldValue(LicenseStruct.LICENSE));

        if(bSync)
            enumSuccess = LicenseState.SUCCESS;
        else
            m_strDescription = "failed reInstall Platform. check your network.";

        return enumSuccess;
    }
    public static LicenseState isEnableAppLicense()
    {
        LicenseState enumSuccess = LicenseState.FAILED;

        // The file is saved only when checkInstallApplication passes; on failure the message comes
        // from the app's string resources.
        if (LicenseFile.checkInstallApplication())
        {
            LicenseFile.saveFile();
            enumSuccess = LicenseState.SUCCESS;
        }
        else
        {
            enumSuccess = LicenseState.FAILED;
            m_strDescription = ContextApplication.getInstance().getResources().getString(R.string.msg_license_error_4);
        }

        return enumSuccess;
    }
    public static boolean executeInstallPlatform(String strPhoneNum, String strName, String strLicenseNum)
    {
        LicenseCheck licenseCheck = new LicenseCheck();
        // Pass-through call. On success LicenseCheck has already saved the file, but its
        // description is not copied, so a false return leaves no new message here.
        return licenseCheck.executeInstallPlatform(strPhoneNum, strName, strLicenseNum);
    }

    public static LicenseState syncronizeWithServer()
    {
        LicenseState enumSuccess = LicenseState.FAILED;
        LicenseCheck licenseCheck = new LicenseCheck();
        // Always goes to the server through LicenseCheck.checkSyncronize; the failure text it sets
        // is not copied into m_strDescription.
        enumSuccess = licenseCheck.checkSyncronize();
        return enumSuccess;
    }


    public static String getUpgradeServerURL()
    {
        UpgradeServerInfo upgradeServerInfo = new UpgradeServerInfo();
        String serverURI = upgradeServerInfo.getUpgradeServerURL();

        return constructUpgradeServerURL(serverURI);
    }
    private static String constructUpgradeServerURL(String strServerUri)
    {
        // Splits LauncherDefine.PRODUCT_CODE into characters 0–1, 2–4 and the rest. For example,
        // "KCSSEAN" gives "KC", "SSE" and "AN", so the URL ends in "/KC/SSE/AN/". A code shorter
        // than five characters makes substring throw StringIndexOutOfBoundsException.
        String strProductCode = LauncherDefine.PRODUCT_CODE;
        String strPro1 = strProductCode.substring(0, 2);
        String strPro2 = strProductCode.substring(2, 5);
        String strPro3 = strProductCode.substring(5);

        return strServerUri + "/" + strPro1 + "/" + strPro2 + "/" + strPro3 + "/";
    }

    public static String getDescription() {
        return m_strDescription;
    }

    public static void setDescription(String strDescription) {
        LicenseService.m_strDescription = strDescription;
    }
}
