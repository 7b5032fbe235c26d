/*
 * Verifies a user against a local SQLite copy of the user, department and environment tables, then
 * builds a StateManager holding user details, global key/value settings and data source entries.
 * The flow runs from getLoginQuery to checkQueryResult, which checks the row, parses each
 * department's comma-separated S08 field and calls makeUserInfo, makeGlobalInfo and
 * makeDataSourceInfo in that order; checkSALogin skips the user checks and builds only data
 * sources. Data source entries are cached in two static maps that every instance shares, and each
 * constructor call replaces both maps. Callers get clones from the cache with their own DB index
 * set.
 */
package com.bralador.pqbos.service;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bralador.lib.library.SecurityLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqcore.exception.PQLocalDBException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.state.DataSourceInfo;
import com.bralador.pqcore.state.DataSourceManager;
import com.bralador.pqcore.state.StateManager;
import com.bralador.pqcore.state.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class LocalDBLogin {


    /**
     * Cache of data source entries keyed by department code with its end trimmed; it is filled by
     * the private makeDataSourceInfo overload and read by getDataSourceInfo.
     */
    private static volatile HashMap<String, DataSourceInfo> m_hmDataSource_DepCode;

    /**
     * Holds the same entries as the department map, keyed by module key;
     * getDataSourceInfoOfModuleKey scans it case-insensitively.
     */
    private static volatile HashMap<String, DataSourceInfo> m_hmDataSource_ModuleKey;

    /**
     * Set only by checkQueryResult and copied into every DataSourceInfo built afterwards, so it
     * must be assigned before makeDataSourceInfo runs.
     */
    private String m_strUserId;

    /**
     * Holds the encrypted password, not the plain one, because checkQueryResult overwrites its
     * argument before storing it.
     */
    private String m_strPwd;


    public LocalDBLogin() {

        // Assigning to static fields here discards entries that any earlier instance registered.
        m_hmDataSource_DepCode = new HashMap<String, DataSourceInfo>();
        m_hmDataSource_ModuleKey  = new HashMap<String, DataSourceInfo>();
    }

    // Doubles single quotes so the value stays inside an SQL string literal.
    private static String escapeSqlLiteral(String strValue) {
        return (strValue == null) ? null : strValue.replace("'", "''");
    }

    public String getLoginQuery(String strDepCode, String strUserId){

        StringBuilder builder = new StringBuilder();

        // The column order fixes the arResult indices used elsewhere: 0 user id, 2 position code,
        // 3 stored password, 4 user name, 8 encrypted level, 9 and 10 department code and name, 11
        // department S08, 12 and 13 environment S03 and S04, and 14 to 16 the later user columns.
        builder.append("SELECT usr.S01, usr.S00, usr.S03, usr.S09, usr.S02, usr.S04, usr.S06, usr.S07, usr.S08");
        builder.append(", dep.S01, dep.S02, dep.S08");
        builder.append(", env.S03, env.S04");
        builder.append(" , usr.S05");
        builder.append(" ,usr.S12, usr.S13");

        builder.append(" FROM TOP_USR usr, TOP_DEP dep, TOP_ENV env");

        builder.append(" WHERE dep.s01 = '").append(escapeSqlLiteral(strDepCode)).append("'");
        builder.append(" AND usr.S01 = '").append(escapeSqlLiteral(strUserId)).append("'");
        builder.append(" AND dep.S01 = env.S01");
        builder.append(" AND dep.S01 = usr.S00");

        return builder.toString();
    }

    /**
     * Returns null on any failed check; a StateManager is returned only after the row's user id
     * matches case-insensitively and its stored password equals the encrypted form of strPwd.
     */
    public StateManager checkQueryResult(String[] arResult, String strUserId, String strPwd, String[] arDepCode, SQLiteDatabase objDB) {

        if(arResult.length < 12){
            return null;
        }

        // Index 11 is dep.S08, the comma-separated connection data that getDepData needs; an empty
        // value ends the login.
        String strDepData = arResult[11];
        if(strDepData == null || strDepData.length() == 0){
            return null;
        }

        if (!arResult[0].equalsIgnoreCase(strUserId)) {
            return null;
        }

        // The stored column holds the encrypted password, so the input is encrypted with the same
        // key and the two are compared exactly.
        strPwd = SecurityLib.encrypt(strPwd, "key008");

        if (!arResult[3].equals(strPwd)) {
            return null;
        }

        m_strUserId = strUserId;
        m_strPwd = strPwd;

        HashMap<String, ArrayList> hmDepInfo = new HashMap<String,ArrayList>();
        // The first code's entry comes from the login row; getOtherDepData queries every code,
        // including the first, so its entry is replaced by the queried TOP_DEP row when that row
        // is returned.
        String strDepCode = arDepCode[0];
        ArrayList<String> alDepInfo = getDepData(strDepData);
        hmDepInfo.put(strDepCode, alDepInfo);
        if(1 < arDepCode.length) {
            getOtherDepData(hmDepInfo, arDepCode, objDB);
        }

        StateManager objStateManager = new StateManager();
        makeUserInfo(objStateManager, arResult, strUserId, strPwd, alDepInfo);
        makeGlobalInfo(objStateManager, arResult, strUserId);
        try {
            makeDataSourceInfo(objStateManager, hmDepInfo, objDB, arDepCode);
        } catch (PQLocalDBException e) {
        }

        return objStateManager;
    }

    /**
     * Builds only data sources for the given department codes, with no user or password check and
     * no user or global info.
     */
    public StateManager checkSALogin( String[] arDepCode, SQLiteDatabase objDB )
        throws PQLocalDBException {

        HashMap<String, ArrayList> hmDepInfo = new HashMap<String,ArrayList>();

        for( int i = 0 ; i < arDepCode.length; i ++ ) {
            getOtherDepData(hmDepInfo, arDepCode, objDB);
        }

        StateManager objStateManager = new StateManager();
        makeDataSourceInfo (objStateManager, hmDepInfo, objDB, arDepCode );

        return objStateManager;
    }

    /**
     * Reorders the first five comma fields of S08 into [kind minus one, field 0, field 1, field 4,
     * field 3], each trimmed; for example "j,h,3,m,u" gives ["2","j","h","u","m"]. Index 4 is
     * later used as the module key and index 2 as the department name that makeUserInfo compares.
     */
    private ArrayList<String> getDepData(String strDep){

        String[] arSplitDepData = strDep.split(",");

        ArrayList<String> alDepData  = new ArrayList<String>(arSplitDepData.length);
        alDepData.add(adjustDBKind(arSplitDepData[2]));
        alDepData.add(arSplitDepData[0].trim());
        alDepData.add(arSplitDepData[1].trim());
        alDepData.add(arSplitDepData[4].trim());
        alDepData.add(arSplitDepData[3].trim());

        return alDepData;
    }

    /**
     * Parses the trimmed value and lowers it by one, so "3" becomes "2"; a value that is not a
     * number is logged and mapped to "0".
     */
    private String adjustDBKind(String strValue) {
        String strResult = null;

        try {
            int nKind = Integer.parseInt(strValue.trim());
            strResult = String.valueOf(nKind - 1);
        }
        catch (NumberFormatException objException) {
            strResult = "0";
            Log.e("UserLoginHelper.adjustDBKind()", objException.getMessage());
        }
        return strResult;
    }

    /**
     * Adds one entry per returned TOP_DEP row, keyed by the trimmed S01, with S08 parsed by
     * getDepData; a later row with the same code replaces an earlier one. Null map or codes return
     * without querying.
     */
    private void getOtherDepData(HashMap<String, ArrayList> hmDepInfo, String[] arDepCode, SQLiteDatabase objDB) {

        if(hmDepInfo == null || arDepCode == null) return;

        String strSql = getDepDataQuery(arDepCode);
        Cursor objCursor = objDB.rawQuery(strSql, new String[]{});
        if (objCursor.moveToFirst()) {
            while(!objCursor.isAfterLast()) {
                String strDepData = objCursor.getString(0);
                String strDepCode = objCursor.getString(1);

                ArrayList<String> alDepInfo = getDepData(strDepData);
                hmDepInfo.put(strDepCode.trim(), alDepInfo);

                objCursor.moveToNext();
            }
        }

        if(objCursor != null && !objCursor.isClosed()) {
            objCursor.close();
        }
    }

    /**
     * Joins one S01 condition per code with OR; for {"D1","D2"} the result is SELECT S08, S01 FROM
     * TOP_DEP WHERE S01 = 'D1' OR S01 = 'D2'.
     */
    public static String getDepDataQuery(String[] arDepCode){

        StringBuilder strDepCodeCondition = new StringBuilder();
        for(int index = 0; index < arDepCode.length; index++) {
            if(index == 0 ) strDepCodeCondition.append("S01 = '").append(escapeSqlLiteral(arDepCode[index])).append("'");
            else strDepCodeCondition.append(" OR S01 = '").append(escapeSqlLiteral(arDepCode[index])).append("'");
        }

        StringBuilder builder = new StringBuilder();
        builder.append("SELECT S08, S01").
                append(" FROM TOP_DEP").
                append(" WHERE ").
                append(strDepCodeCondition.toString());
        return builder.toString();
    }

    private void makeUserInfo(StateManager objStateManager, String[] arResult, String strUserId, String strUserPassword, ArrayList<String> alDepInfo){

        String strDepCode = arResult[9].trim();
        String strDepName = arResult[10].trim();
        String strUserName = arResult[4];
        String strPsCode = arResult[2];
        String strPsName = arResult[5];
        String strUserClass = arResult[6];
        String strPsClass = arResult[7];
        String strEnvLevel = SecurityLib.decrypt(arResult[8], "key008");
        String strJobLevel = TypeX.toString(getExtendLevel("A", strEnvLevel));

        // The head code is taken from field 3 of the department data only when field 1 equals the
        // department name from the login row; otherwise it is empty.
        String strDepHeadCode = (alDepInfo.get(2).equals(strDepName) ) ? alDepInfo.get(4) : "";
        String strVirtualDepCode = "";

        UserInfo objUserInfo = new UserInfo(strUserId, strUserName, strUserId, strUserPassword, strDepCode, strDepName, strPsCode, strPsName, strJobLevel, strPsClass, strEnvLevel, strDepHeadCode, strVirtualDepCode);
        objStateManager.setUserInfo(objUserInfo);
    }

    // strDealLevel holds letter/digit pairs ("A1B1..."); returns the digit following the key letter, 8 if absent or zero.
    public int getExtendLevel(String strKey, String strDealLevel){

        if(StringLib.isEmpty(strKey)) return 1;
        if(StringLib.isEmpty(strDealLevel)) strDealLevel = "A1B1C1D1E1F1G1H1I1J1K1L1M1N1O1P1Q1R1S1T1";

        // Maps 'A' to 1, 'B' to 2 and so on, so the digit sits at position 2n-1. For key "C" and
        // "A1B1C7", n is 3 and the substring from 5 to 6 is "7". A letter past the end of the
        // string, or a character below 'A', keeps the default of 8.
        int nKeyIndex = (strKey.charAt(0) - 0x41) + 1;
        int nLevel = 8;
        int nLevelIndexStart;
        int nLevelIndexEnd;
        if(0 < nKeyIndex && nKeyIndex * 2 <= strDealLevel.length()){

            nLevelIndexStart = (nKeyIndex * 2) - 1;
            nLevelIndexEnd = nLevelIndexStart + 1;
            nLevel = TypeX.toInt(strDealLevel.substring(nLevelIndexStart, nLevelIndexEnd));
            if(0 == nLevel) nLevel = 8;
        }

        return nLevel;
    }

    private void makeGlobalInfo(StateManager objStateManager, String[] arResult, String strUserId){

        String [] arKey = {
                "DP_SCODE", "DP_SNAME", "AB_SYEAR", "EV_DECIMAL",
                "USER_NAME", "PS_CODE", "PS_NAME", "PS_CLASS","JOB_LEVEL", "TELCODE", "EMAIL"
        };

        // The level is decrypted and reduced to its 'A' digit the same way makeUserInfo does it,
        // so JOB_LEVEL matches the user's job level.
        String strEncryptLevel = arResult[8];
        String strDecryptLevel = SecurityLib.decrypt(strEncryptLevel, "key008");
        String strLevel =  TypeX.toString(getExtendLevel("A", strDecryptLevel));

        objStateManager.addGlobalInfo(arKey[0], (arResult[9] == null) ? "" : arResult[9].trim());
        objStateManager.addGlobalInfo(arKey[1], (arResult[10] == null) ? "" : arResult[10].trim());
        objStateManager.addGlobalInfo(arKey[2], (arResult[12] == null) ? "" : arResult[12].trim());
        objStateManager.addGlobalInfo(arKey[4], (arResult[4] == null) ? "" : arResult[4].trim());
        objStateManager.addGlobalInfo(arKey[5], (arResult[2] == null) ? "" : arResult[2].trim());
        objStateManager.addGlobalInfo(arKey[6], (arResult[5] == null) ? "" : arResult[5].trim());
        objStateManager.addGlobalInfo(arKey[7], (arResult[14] == null) ? "" : arResult[14].trim());
        objStateManager.addGlobalInfo(arKey[8], (strLevel == null) ? "" : strLevel.trim());
        objStateManager.addGlobalInfo(arKey[9], (arResult[15] == null) ? "" : arResult[15].trim());
        objStateManager.addGlobalInfo(arKey[10], (arResult[16] == null) ? "" : arResult[16].trim());

        // Each comma-separated part of env.S04 is stored under the resource prefix followed by a
        // number starting at 3, so three parts give prefix3, prefix4 and prefix5; EV_DECIMAL gets
        // the whole trimmed string and is set only in this branch.
        if(!StringLib.isEmpty(arResult[13])) {
            String strKey = ContextApplication.getInstance().getResources().getString(R.string.msg_localdblogin_1);
            String[] arDepCode = arResult[13].trim().split(",");
            int count = arDepCode.length;
            for(int index = 0; index < count; index++) {
                objStateManager.addGlobalInfo(strKey + (index + 3), arDepCode[index]);
            }
            objStateManager.addGlobalInfo(arKey[3], arResult[13].trim());
        }

        objStateManager.addGlobalInfo("USER_ID", strUserId);
    }

    private void makeDataSourceInfo(StateManager objStateManager, HashMap<String, ArrayList> hmDepInfo, SQLiteDatabase objDB, String[] arDepCode)
        throws PQLocalDBException{

        DataSourceManager objDataSourcemanager = objStateManager.getDataSourceManager();

        // The TOP_COMM entry is built only when the cache lacks it; makeDBInfo then registers
        // every department in the database, which makeLoginDataSourceInfo needs for its module key
        // lookups.
        DataSourceInfo objDataSource = getDataSourceInfo("TOP_COMM", 0);
        if(objDataSource == null){
            ArrayList alDataSourceInfo = new ArrayList();
            // Kind 8 is kept as is for TOP_COMM, because the private overload subtracts one only
            // for other department codes.
            alDataSourceInfo.add(8);
            alDataSourceInfo.add("local");
            alDataSourceInfo.add("TOP_COMM");
            alDataSourceInfo.add("");
            alDataSourceInfo.add("TOP_COMM");
            String strLoginKey = ContextApplication.getInstance().getResources().getString(R.string.msg_localdblogin_2);
            makeDataSourceInfo(0, strLoginKey, "TOP_COMM", "TOP_COMM", alDataSourceInfo);
            makeDBInfo(objDB);
            objDataSource = getDataSourceInfo("TOP_COMM", 0);
        }

        // TOP_COMM is added before the department sources, so their DB indices, taken from the
        // manager's length, follow it.
        objDataSourcemanager.addDataSourceInfo(objDataSource.getModuleKey(), objDataSource);
        makeLoginDataSourceInfo(objDataSourcemanager, hmDepInfo, arDepCode);
    }

    private void makeDBInfo(SQLiteDatabase objDB) {

        StringBuilder builder = new StringBuilder();
        builder.append("SELECT dep.S08, dep.S01, dep.S02, env.S03, env.S04");
        builder.append(" FROM TOP_DEP dep, TOP_ENV env");
        builder.append(" WHERE dep.s01 = env.s01");

        Cursor objCursor = objDB.rawQuery(builder.toString(), new String[]{});
        int nSeq = 1;

        // Rows are read only when the query returns exactly the five selected columns; rows whose
        // S08 has fewer than five comma fields are skipped and do not use a sequence number.
        if(objCursor.moveToFirst() && 5 == objCursor.getColumnCount()) {

            int nIndex;
            String strDepData;
            ArrayList alTemp = new ArrayList();
            String[] arTemp;
            String strKey = ContextApplication.getInstance().getResources().getString(R.string.msg_localdblogin_3);

            while(!objCursor.isAfterLast()) {
                strDepData = objCursor.getString(0);
                arTemp = strDepData.split(",");

                if(5 <= arTemp.length) {
                    nIndex = Integer.parseInt(arTemp[2].trim());
                    alTemp.add(nIndex);
                    alTemp.add(arTemp[0].trim());
                    alTemp.add(arTemp[1].trim());
                    alTemp.add(arTemp[4].trim());
                    // Module keys are upper-cased here, which is why the lookup by module key
                    // ignores case.
                    alTemp.add(arTemp[3].trim().toUpperCase());
                    makeDataSourceInfo(nSeq++, strKey, objCursor.getString(1), objCursor.getString(2), alTemp);
                    // The list is reused for each row; clearing it after each entry is built keeps
                    // one row's values out of the next.
                    alTemp.clear();
                }

                objCursor.moveToNext();
            }
        }
        if(!objCursor.isClosed()) objCursor.close();
    }

    /**
     * Returns null when the code is not cached; otherwise it returns a clone, so setting the DB
     * index does not change the cached entry.
     */
    public static DataSourceInfo getDataSourceInfo(String strDepCode, int nDBIndex){

        DataSourceInfo objDataSourceInfo = m_hmDataSource_DepCode.get(strDepCode);
        if(objDataSourceInfo != null){

            objDataSourceInfo = (DataSourceInfo) objDataSourceInfo.clone();
            objDataSourceInfo.setDBIndex(nDBIndex);
            return objDataSourceInfo;
        }
        return objDataSourceInfo;
    }

    private void makeDataSourceInfo(int nIndex, String strLoginKey, String strDepCode, String strDepName, ArrayList alDepInfo){

        int nDBKind = Integer.valueOf(alDepInfo.get(0).toString());
        // Only non-TOP_COMM entries have their kind lowered by one, so a parsed kind of 3 is
        // stored as 2.
        if(!strDepCode.equals("TOP_COMM")) nDBKind = nDBKind -1;

        String strJNDI = (String) alDepInfo.get(1);
        String strHostName = (String) alDepInfo.get(2);
        String strId = (String) alDepInfo.get(3);
        String strModuleKey = (String) alDepInfo.get(4);
        DataSourceInfo objDatasource = new DataSourceInfo(strDepCode, strDepName, strLoginKey, strModuleKey, nIndex, nDBKind, strJNDI, strHostName, strId, m_strUserId, m_strPwd);

        // A later entry with the same trimmed department code or module key replaces the earlier
        // one in that map.
        m_hmDataSource_DepCode.put(StringLib.trimEnd(strDepCode), objDatasource);
        m_hmDataSource_ModuleKey.put(StringLib.trimEnd(strModuleKey), objDatasource);
    }

    private void makeLoginDataSourceInfo(DataSourceManager objDataSourceManager, HashMap<String, ArrayList> hmDepInfo, String[] arDepCode)
        throws PQLocalDBException{

        DataSourceInfo objDataSource;
        int nLength = arDepCode.length;
        // Walks the codes in the caller's order; a code with no parsed department data is skipped,
        // and the module key is read from index 4 of getDepData's list.
        for(int index = 0; index < nLength; index++) {
            ArrayList alDepInfo = hmDepInfo.get(arDepCode[index]);
            if(alDepInfo == null) continue;

            objDataSource = getDataSourceInfoOfModuleKey((String)alDepInfo.get(4) , objDataSourceManager.getDataSourceLength());
            if(objDataSource != null)
                objDataSourceManager.addDataSourceInfo(objDataSource.getModuleKey(), objDataSource);
        }
    }

    /**
     * Returns a clone of the first cached entry whose module key matches regardless of case, with
     * the given DB index; if none matches it throws, with a message made of the module key
     * followed by the resource text.
     */
    public static DataSourceInfo getDataSourceInfoOfModuleKey(String strModuleKey, int nDBIndex)
        throws PQLocalDBException  {

        DataSourceInfo objDataSourceInfo;
        Iterator<String> iter = m_hmDataSource_ModuleKey.keySet().iterator();

        while(iter.hasNext()) {
            objDataSourceInfo = m_hmDataSource_ModuleKey.get(iter.next());
            if(objDataSourceInfo != null && objDataSourceInfo.getModuleKey().equalsIgnoreCase(strModuleKey)) {

                objDataSourceInfo = (DataSourceInfo) objDataSourceInfo.clone();
                objDataSourceInfo.setDBIndex(nDBIndex);
                return objDataSourceInfo;
            }
        }

        String strMoudleKey = ContextApplication.getInstance().getResources().getString(R.string.msg_localdblogin_4);
        throw PQLocalDBException.create(LocalDBLogin.class, strModuleKey + strMoudleKey, "", null);
    }
}
