/*
 * Brings the in-memory license fields held by LicenseFile up to date from the server, then reports
 * the local run count back. excuteSynchronize picks a source through syncLocalFromServer: the
 * platform customer lookup when no customer ID is stored, otherwise the license specification
 * lookup. Either lookup copies row 0 into LicenseFile fields and returns 1 on success, -1 when the
 * table has no rows, and 0 when no table came back. LicenseFile.loadFile must have run so that the
 * field map exists, and nothing in this class calls saveFile.
 */
package com.bralador.pqandroid.license.platformlicense.security;

import android.text.format.DateFormat;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.apserver.common.db.helper.JBinDataTableHelper;
import com.bralador.pqandroid.license.platformlicense.define.LicenseDefine;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseField;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseState;
import com.bralador.pqandroid.license.platformlicense.enumfield.LicenseStruct;
import com.bralador.pqandroid.license.platformlicense.enumfield.PlatformField;
import com.bralador.pqandroid.license.platformlicense.manager.LicenseService;
import com.bralador.pqandroid.license.platformlicense.service.LicenseSpecification;
import com.bralador.pqandroid.license.platformlicense.service.SelectPlatform;
import com.bralador.pqandroid.license.platformlicense.service.UpdatePlatform;

import java.util.Date;
import java.util.HashMap;

public class LicenseSynchronize {

    /**
     * A result of 1 sends the run count and returns SUCCESS whatever syncLocalToPlatform reports.
     * A result of -1 hands the outcome to LicenseService.reInstallPlatform.
     */
    public LicenseState excuteSynchronize() {
        LicenseState state = LicenseState.FAILED;
        //1. 로컬 동기화
        int nResult = syncLocalFromServer();

        if(nResult == 1) //동기화 성공
        {
            syncLocalToPlatform();
            state = LicenseState.SUCCESS;
        }
        else if(nResult == -1) //신규 플랫폼 설치
        {
            state = LicenseService.reInstallPlatform();
        }
        else
        {
            // A result of 0, meaning no table came back, keeps the current local values and still
            // returns SUCCESS.
            state = LicenseState.SUCCESS;
        }

        return state;
    }

    /**
     * 1. 로컬 동기화
     * @return 동기화 결과 (동기화 정상 실행:1, 동기화 실행 에러:0, 신규서버:-1)
     */
    protected int syncLocalFromServer() {
        int nResult = 0;
        // The check needs a non-null value, because getFieldValue returns "" only when the whole
        // map is null; a missing key returns null.
        String strCustomerID = LicenseFile.getFieldValue(LicenseStruct.CUSTOMER_ID);
        if(strCustomerID.isEmpty() == true)
            nResult = syncLocalFromPlatform();
        else
            nResult = syncLocalFromLicense();

        return nResult;
    }

    /**
     * synchronize 서버 (platform) > 로컬
     * @return 동기화 실행 결과
     */
    protected int syncLocalFromPlatform() {
        int nResult = 0;
        HashMap<PlatformField, String> platformFieldMap = new HashMap<PlatformField, String>();
        platformFieldMap.put(PlatformField.PHONE_NUMBER, LicenseFile.getFieldValue(LicenseStruct.PHONE_NUMBER));
        platformFieldMap.put(PlatformField.SERIAL_NUMBER, LicenseFile.getFieldValue(LicenseStruct.SERIAL_NUMBER));

        SelectPlatform selectPlatform = new SelectPlatform();
        // Looks the customer up by the stored phone and serial numbers; "syncLocalFromPlatform" is
        // passed as the second argument of executePlatform.
        JBinDataTable customerTable = selectPlatform.executePlatform(platformFieldMap, "syncLocalFromPlatform");

        if(customerTable != null)
        {
            if(customerTable.rowCount > 0)
            {
                // Columns are read by position through getOrder, not by name, so the PlatformField
                // order must match the column order of the returned table.
                String strData = (String) JBinDataTableHelper.getColData(customerTable, (int) 0, PlatformField.EXPIRY_DATE.getOrder());
                LicenseFile.setFieldValue(LicenseStruct.EXP_DATE,  strData);
                strData = (String) JBinDataTableHelper.getColData(customerTable, (int) 0, PlatformField.LICENSE_PURPOSE.getOrder());
                LicenseFile.setFieldValue(LicenseStruct.PURPOSE,  strData);
                strData = (String) JBinDataTableHelper.getColData(customerTable, (int) 0, PlatformField.LICENSE_CONTROL.getOrder());
                LicenseFile.setFieldValue(LicenseStruct.LICENSE_CONTROL,  strData);
                nResult = 1;
            }
            else if(customerTable.rowCount == 0) //신규 서버
                nResult = -1;
        }

        return nResult;
    }

    /**
     * synchronize 서버 (license) > 로컬
     * @return 동기화 실행 결과
     */
    protected int syncLocalFromLicense() {
        int nResult = 0;

        HashMap<LicenseField, String> licenseFieldMap = new HashMap<LicenseField, String>();
        licenseFieldMap.put(LicenseField.LICENSE_NUMBER, LicenseFile.getFieldValue(LicenseStruct.LICENSE).toString());
        licenseFieldMap.put(LicenseField.PRODUCT_CODE, LicenseFile.getFieldValue(LicenseStruct.PRODUCT).toString());

        LicenseSpecification selectLicense = new LicenseSpecification();
        // Asks the license specification service for the stored license number and product code.
        JBinDataTable licenseTable = selectLicense.executeLicenseSpecification(licenseFieldMap);

        if(licenseTable != null)
        {
            if(licenseTable.rowCount > 0)
            {
                String strData = (String) JBinDataTableHelper.getColData(licenseTable, (int) 0, LicenseField.EXPIRY_DATE.getOrder());
                LicenseFile.setFieldValue(LicenseStruct.EXP_DATE,  strData);
                strData = (String) JBinDataTableHelper.getColData(licenseTable, (int) 0, LicenseField.LICENSE_PURPOSE.getOrder());
                LicenseFile.setFieldValue(LicenseStruct.PURPOSE,  strData);
                // Only the license path updates SERVER_LEVEL and CYCTIME; the platform path leaves
                // both as they were.
                strData = (String) JBinDataTableHelper.getColData(licenseTable, (int) 0, LicenseField.SERVER_LEVEL.getOrder());
                LicenseFile.setFieldValue(LicenseStruct.SERVER_LEVEL,  strData);
                strData = (String) JBinDataTableHelper.getColData(licenseTable, (int) 0, LicenseField.LICENSE_CONTROL.getOrder());
                LicenseFile.setFieldValue(LicenseStruct.LICENSE_CONTROL,  strData);
                // The timestamp uses Android's DateFormat with the same LicenseDefine.DateFormat
                // pattern that LicenseFile uses for dates.
                strData = (String) DateFormat.format(LicenseDefine.DateFormat.toString(), new Date().getTime());
                LicenseFile.setFieldValue(LicenseStruct.CYCTIME,  strData);

                nResult = 1;
            }
            else if(licenseTable.rowCount == 0) //신규 서버
                nResult = -1;
        }

        return  nResult;
    }

    /**
     * synchronize 로컬 > 서버 (platform)
     * @return 동기화 실행 결과
     */
    protected boolean syncLocalToPlatform() {
        // Sends the phone number, serial number and run count. It returns true when
        // executeUpdatePlatform gives back a non-empty result.
        boolean bComplete = false;

        HashMap<PlatformField, String> platformFieldMap = new HashMap<PlatformField, String>();
        platformFieldMap.put(PlatformField.PHONE_NUMBER, LicenseFile.getFieldValue(LicenseStruct.PHONE_NUMBER));
        platformFieldMap.put(PlatformField.SERIAL_NUMBER, LicenseFile.getFieldValue(LicenseStruct.SERIAL_NUMBER));
        platformFieldMap.put(PlatformField.RUNTIME_COUNT, LicenseFile.getFieldValue(LicenseStruct.RUNTIME));

        UpdatePlatform updatePlatform = new UpdatePlatform();
        bComplete = !updatePlatform.executeUpdatePlatform(platformFieldMap).isEmpty();

        return bComplete;
    }
}
