/*
 * Decides whether the app or platform license is usable. It loads the static LicenseFile, checks
 * its phone number, license-control code and device key, and calls the install or synchronization
 * services when local data is missing or stale. The entry points checkLicenceFile,
 * initLicenceEnvironment and isEnableLicense each clear and reload LicenseFile first; the
 * remaining methods read and change those loaded fields. isEnableLicense runs checkMacAddress,
 * then synchronizeServerLicense, which asks either the server (checkSyncronize) or the cached
 * control code (checkLicenseControl), and saves the file only when that chain returns SUCCESS.
 */
package com.bralador.pqandroid.license.platformlicense.security;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.lib.library.DateLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqandroid.application.LauncherDefine;
import com.bralador.pqandroid.license.platformlicense.dialog.UserRegisterDialog;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseState;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseStruct;
import com.bralador.pqandroid.license.platformlicense.enumfield.PlatformField;
import com.bralador.pqandroid.license.platformlicense.service.InstallPlatform;
import com.bralador.pqandroid.res.values.StringRes;
import com.bralador.pqbos.phone.PhoneManager;
import com.bralador.pqcore.library.StringLib;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class LicenseCheck
{
    /**
     * The three loading entry points reset this to empty, and failing steps overwrite it.
     * checkLicenseControl also sets it on success for the P, A and R1 codes.
     */
    private String				m_strDescription		= "";

    public LicenseCheck()
    {
    }

    // application license file check
    public LicenseState checkLicenceFile()
    {
        LicenseState enumSuccess = LicenseState.FAILED;

        m_strDescription = "";
        // LicenseFile is static, so it is cleared and reloaded for the launcher's product code
        // before any field is read.
        LicenseFile.clear();

        if(LicenseFile.loadFile(LauncherDefine.PRODUCT_CODE))
        {
            String strPhoneNum = LicenseFile.getFieldValue(LicenseStruct.PHONE_NUMBER);
            String strLicenseControl = LicenseFile.getFieldValue(LicenseStruct.LICENSE_CONTROL);
            // A stored phone number plus any control code other than "U" (compared
            // case-insensitively) is enough; no device or server lookup happens in that case.
            if(StringLib.isEmpty(strPhoneNum) == false && strLicenseControl.equalsIgnoreCase("U") == false)
            {
                enumSuccess = LicenseState.SUCCESS;
            }
            else
            {
                // PhoneNumber
                Context context = ContextApplication.getInstance().getApplicationContext();
                PhoneManager phoneManager = new PhoneManager();
                String strPhoneNumber = phoneManager.getPhoneNumber(context);

                // The device number is used only if it is non-empty and not the all-zero
                // placeholder string. The country code is prepended with no separator before the
                // number is stored.
                if(StringLib.isEmpty(strPhoneNumber) == false && strPhoneNumber.equalsIgnoreCase("00000000000") == false)
                {
                    String strNation = phoneManager.getCountryCode(context);
                    LicenseFile.setFieldValue(LicenseStruct.PHONE_NUMBER, strNation + strPhoneNumber);

                    enumSuccess = LicenseState.SUCCESS;
                }
                else
                {
                    // pending status
                    enumSuccess = registerAppLicense(LauncherDefine.PRODUCT_CODE);
                }
            }

            // The file is saved whenever the load succeeded, including the PENDING case, so a
            // phone number taken from the device is kept. If loadFile fails, nothing is saved and
            // the result stays FAILED.
            LicenseFile.saveFile();
        }

        return enumSuccess;
    }

    public boolean initLicenceEnvironment()
    {
        m_strDescription = "";
        LicenseFile.clear();
        // Only loads the file; unlike checkLicenceFile, it does not look at the phone number or
        // control code.
        boolean bSuccess = LicenseFile.loadFile(LauncherDefine.PRODUCT_CODE);

        return bSuccess;
    }

    // platform license
    public LicenseState isEnableLicense(String strProductCode)
    {
        LicenseState enumSuccess = LicenseState.FAILED;

        m_strDescription = "";
        LicenseFile.clear();

        // Loads by the given product code rather than LauncherDefine.PRODUCT_CODE. If the load
        // fails, the result is FAILED with an empty description.
        boolean bLoad = LicenseFile.loadFile(strProductCode);
        if(bLoad)
        {
            Context context = ContextApplication.getInstance().getApplicationContext();
            PhoneManager phoneManager = new PhoneManager();

            String strPhoneNumber = LicenseFile.getFieldValue(LicenseStruct.PHONE_NUMBER);
            String strLicenseControl = LicenseFile.getFieldValue(LicenseStruct.LICENSE_CONTROL);

            // A "U" control code deletes the license file and returns FAILED without setting a
            // description.
            if(strLicenseControl.equalsIgnoreCase("U"))
            {
                // Uninstall
                LicenseFile.deleteLicenseFile();
                enumSuccess = LicenseState.FAILED;
            }
            else
            {
                if(StringLib.isEmpty(strPhoneNumber))
                {
                    // PhoneNum not stored in the license file.
                    String strPhoneNum = phoneManager.getPhoneNumber(context);
                    // With no stored number and no device number, the registration dialog is shown
                    // and PENDING is returned.
                    if(StringLib.isEmpty(strPhoneNum))
                    {
                        // user Registering.
                        enumSuccess = registerPlatformLicense(strProductCode);
                    }
                    else
                    {
                        // phone number available from the device.
                        String strCompare = phoneManager.getCountryCode(context) + strPhoneNum;
                        // Installs with the device number and an empty name and license.
                        // executeInstallPlatform saves the file itself on success, so no save
                        // follows here.
                        boolean bExecute = executeInstallPlatform(strCompare, "", "");
                        if(bExecute)
                            enumSuccess = LicenseState.SUCCESS;
                        else
                            m_strDescription = context.getString(R.string.msg_marketactivity_10);
                    }
                }
                else
                {
                    // checkMacAddress may fill MAC_ADDR, PRODUCT and the run-time count in memory;
                    // those changes are written to disk only when the result is SUCCESS.
                    enumSuccess = checkMacAddress();

                    if(enumSuccess == LicenseState.SUCCESS) {

                        LicenseFile.saveFile();
                    }
                }
            }
        }

        return enumSuccess;
    }

    private LicenseState registerPlatformLicense(String strProductCode)
    {
        // Returns PENDING as soon as the dialog is shown; the outcome of registration is not part
        // of the return value.
        LicenseState enumSuccess = LicenseState.PENDING;

        UserRegisterDialog mUserRegstDialog = new UserRegisterDialog(ContextApplication.getInstance().getActivityContext());
        mUserRegstDialog.showLicenseDialg();

        return enumSuccess;
    }
    private LicenseState registerAppLicense(String strProductCode)
    {
        // Works like registerPlatformLicense: it shows the dialog with the activity context and
        // returns PENDING.
        LicenseState enumSuccess = LicenseState.PENDING;

        UserRegisterDialog mUserRegstDialog = new UserRegisterDialog(ContextApplication.getInstance().getActivityContext());
        mUserRegstDialog.showLicenseDialg();

        return enumSuccess;
    }

    public boolean executeInstallPlatform(String strPhoneNum, String strName, String strLicenseNum)
    {
        boolean bResult = false;

        // The customer map built from the three arguments is sent under the operation name
        // "executeInstallPlatform". A null result table counts as failure and leaves LicenseFile
        // unchanged.
        HashMap<PlatformField, String> customerMap = LicenseFile.initPlatformCustomer(strPhoneNum, strName, strLicenseNum);

        InstallPlatform installPlatform = new InstallPlatform();
        JBinDataTable resultTable = installPlatform.executePlatform(customerMap, "executeInstallPlatform");

        if(resultTable != null)
        {
            LicenseFile.updatePlatformCustomer(resultTable);
            LicenseFile.updateRunTimeCount();
            // Returns saveFile's result, so a server success that cannot be written to disk still
            // yields false.
            bResult = LicenseFile.saveFile();
        }

        return bResult;
    }

    public boolean reInstallPlatform(String strPhoneNum, String strName, String strLicenseNum)
    {
        boolean bResult = false;

        HashMap<PlatformField, String> customerMap = LicenseFile.initPlatformCustomer(strPhoneNum, strName, strLicenseNum);

        InstallPlatform installPlatform = new InstallPlatform();
        // Same flow as executeInstallPlatform, but with the operation "reInstallPlatform" and
        // without updating the run-time count.
        JBinDataTable resultTable = installPlatform.executePlatform(customerMap, "reInstallPlatform");

        if(resultTable != null)
        {
            LicenseFile.updatePlatformCustomer(resultTable);
            bResult = LicenseFile.saveFile();
        }

        return bResult;
    }

    private LicenseState checkMacAddress()
    {
        LicenseState enumSuccess = LicenseState.FAILED;

        // MacAddress.
        String strMacAddress = LicenseFile.getFieldValue(LicenseStruct.MAC_ADDR);
        // When no MAC address is stored, the device ID is written into the MAC_ADDR field and used
        // for the rest of the check.
        if(StringLib.isEmpty(strMacAddress))
        {
            // use the device id in place of the mac address
            Context context = ContextApplication.getInstance().getApplicationContext();
            PhoneManager phoneMger = new PhoneManager();
            String strDeviceKey = phoneMger.getDeviceID(context);
            if(StringLib.isEmpty(strDeviceKey))
            {
                // With no key from either source, the result is FAILED with a message from
                // StringRes, and the server is not contacted.
                m_strDescription = StringRes.msg_license_error_2;
            }
            else
            {
                LicenseFile.setFieldValue(LicenseStruct.MAC_ADDR, strDeviceKey);

                enumSuccess = synchronizeServerLicense(false);
            }
        }
        else
        {
            enumSuccess = synchronizeServerLicense(false);
        }

        return enumSuccess;
    }

    public LicenseState synchronizeServerLicense(boolean bRuntime)
    {
        LicenseState enumSuccess = LicenseState.FAILED;

        Date veryDate = null;
        // CYCTIME is parsed as yyyyMMdd. An empty value forces a server sync; a malformed one
        // throws ParseException, and the method returns FAILED with its description unchanged.
        String strUpdateDate = LicenseFile.getFieldValue(LicenseStruct.CYCTIME);
        SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMMdd");

        boolean bNeedUpdate = StringLib.isEmpty(strUpdateDate);
        try
        {
            if(bNeedUpdate == false)
                veryDate = sdformat.parse(strUpdateDate);

            String strProductCode = LicenseFile.getFieldValue(LicenseStruct.PRODUCT);
            // A missing PRODUCT field is filled from LauncherDefine.PRODUCT_CODE, which changes
            // the in-memory file even if later steps fail.
            if(StringLib.isEmpty(strProductCode))
            {
                strProductCode = LauncherDefine.PRODUCT_CODE;
                LicenseFile.setFieldValue(LicenseStruct.PRODUCT, strProductCode);
            }

            Date toDay = new Date();
            Log.d("syncServerLicense", "Today : " + toDay + " UpdateDate : " + veryDate + " ProductCode : " + strProductCode);

            // Product codes of two characters or fewer are rejected with message error_3 before
            // any sync.
            if(strProductCode.length() > 2)
            {
                // A true bRuntime forces a server sync whatever CYCTIME holds.
                if(bRuntime)
                {
                    // runtime.
                    enumSuccess = checkSyncronize();
                }
                else
                {
                    // Otherwise the server is used only when CYCTIME is empty or
                    // DateLib.isOutOfDate reports it past its limit of 30 from today. The ||
                    // short-circuits, so veryDate, which is null when CYCTIME is empty, is never
                    // passed to isOutOfDate.
                    if(bNeedUpdate || DateLib.isOutOfDate(toDay, veryDate, 30))
                    {
                        // LICENSE_CONTROL from server
                        enumSuccess = checkSyncronize();
                    }
                    else
                    {
                        // LICENSE_CONTROL from folder
                        enumSuccess = checkLicenseControl();
                    }
                }
            }
            else
            {
                m_strDescription = ContextApplication.getInstance().getResources().getString(R.string.msg_license_error_3);
            }
        }
        catch(ParseException e)
        {
            e.printStackTrace();
        }
        return enumSuccess;
    }

    public LicenseState checkSyncronize()
    {
        LicenseState enumSuccess = LicenseState.FAILED;

        LicenseSynchronize licenseSynchronize = new LicenseSynchronize();
        // Any result other than FAILED is returned as is, and the description is left unchanged.
        enumSuccess = licenseSynchronize.excuteSynchronize();

        if(enumSuccess == LicenseState.FAILED)
        {
            m_strDescription = ContextApplication.getInstance().getResources().getString(R.string.msg_license_error_2);
        }

        return enumSuccess;
    }

    public LicenseState checkLicenseControl()
    {
        Resources mResources = ContextApplication.getInstance().getResources();
        LicenseState enumSuccess = LicenseState.FAILED;

        String strLicenseControl = LicenseFile.getFieldValue(LicenseStruct.LICENSE_CONTROL);
        // Control codes are compared case-insensitively. P, A and R1 succeed with their own
        // message, S and U fail with theirs, and any other code falls through to the expiry check.
        if(strLicenseControl.equalsIgnoreCase("P"))
        {
            m_strDescription = mResources.getString(R.string.msg_licensecontorl_1);
            enumSuccess = LicenseState.SUCCESS;
        }
        else if(strLicenseControl.equalsIgnoreCase("A"))
        {
            m_strDescription = mResources.getString(R.string.msg_licensecontorl_2);
            enumSuccess = LicenseState.SUCCESS;
        }
        else if(strLicenseControl.equalsIgnoreCase("S"))
        {
            m_strDescription = mResources.getString(R.string.msg_licensecontorl_3);
        }
        else if(strLicenseControl.equalsIgnoreCase("U"))
        {
            m_strDescription = mResources.getString(R.string.msg_licensecontorl_4);
        }
        else if(strLicenseControl.equalsIgnoreCase("R1"))
        {
            m_strDescription = mResources.getString(R.string.msg_licensecontorl_5);
            enumSuccess = LicenseState.SUCCESS;
        }
        else
        {
            // PURPOSE must parse as an int. Integer.parseInt throws NumberFormatException on a
            // non-numeric or null value, and this method does not catch it.
            int nPurpose = Integer.parseInt(LicenseFile.getFieldValue(LicenseStruct.PURPOSE));
            String strExpireDate = LicenseFile.getFieldValue(LicenseStruct.EXP_DATE);
            boolean bExpired = LicenseFile.checkExpiryDate(nPurpose, strExpireDate);

            // A true result from checkExpiryDate leads to SUCCESS. The run-time count is bumped
            // only in memory, and isEnableLicense saves it when the chain succeeds.
            if(bExpired)
            {
                LicenseFile.updateRunTimeCount();
                enumSuccess = LicenseState.SUCCESS;
            }
            else
            {
                m_strDescription = mResources.getString(R.string.msg_license_error_4);
            }
        }

        return enumSuccess;
    }

    /**
     * Holds the message from the last failing step of this instance, or a control-code message
     * from checkLicenseControl.
     */
    public String getDescription() {
        return m_strDescription;
    }

    public void setDescription(String m_strDescription) {
        this.m_strDescription = m_strDescription;
    }
}
