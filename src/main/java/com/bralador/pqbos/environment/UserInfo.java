/*
 * Keeps the signed-in user's session state in static fields, split between memory and the private
 * SharedPreferences file "MbizInfo". User id, password and the raw department string are read from
 * and written to that file through the context in MessageDialog.s_objModelContext, so that context
 * must be set before those calls. Flags, the login result, gmail values and the parsed department
 * list live only in memory for the life of the process. setDepInfo both parses the department
 * string into DeptInfo objects and persists it, while getDepInfo returns the persisted string, not
 * the list.
 */
package com.bralador.pqbos.environment;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqcore.define.DeptInfo;
import com.bralador.pqcore.library.TypeX;

import java.util.ArrayList;

public class UserInfo
{
    /**
     * Parsed department list, refilled by setDepInfo or replaced outright by setDepInfoArray.
     */
    private static ArrayList<DeptInfo> s_alSelDepInfo = new ArrayList<DeptInfo>();
    private static String s_strUserId = "";
    private static String s_strUserPwd = "";
    private static String s_strDepInfo = "";
    private static String s_strGmailId = "";
    private static String s_strGmailPass = "";
    /**
     * These flags start false and are never persisted, so they reset when the process restarts.
     */
    private static boolean s_bValidInfo = false;
    private static boolean s_bisUPLUS = false;
    private static boolean s_bisCloud = false;

    /**
     * Holds whatever string the caller passes in; nothing here reads or interprets it.
     */
    private static String m_setLoginResultStr="";

    public static void setLoginResult(String strResult)
    { m_setLoginResultStr=strResult; }

    public static String getLoginResult() { return m_setLoginResultStr; }

    public static void setValidInfo(boolean bValidInfo) {s_bValidInfo = bValidInfo; }
    public static boolean getValidInfo() { return s_bValidInfo; }

    public static void setisUPLUS(boolean bisUPLUS) {s_bisUPLUS = bisUPLUS; }
    public static boolean getisUPLUS() { return s_bisUPLUS; }

    public static boolean getisCloud(){return s_bisCloud;}
    public static void setisCloud(boolean isCloud){s_bisCloud=isCloud;}

    public static String getStrDepInfo(){return s_strDepInfo;}
    public static void setStrDepInfo(String sDepInfo){s_strDepInfo=sDepInfo;}
    //사용자 ID
    public static String getUserId()
    {
        SharedPreferences sf;
        sf = MessageDialog.s_objModelContext.getSharedPreferences("MbizInfo", Context.MODE_PRIVATE);
        // Returns "" when the key has never been written.
        String strId = sf.getString("UserId","");				// 키값으로 꺼냄. 두번째 파라미터는 null일때 반환
        return strId;
    }
    public static void setUserId(String id)
    {
        SharedPreferences sf;
        SharedPreferences.Editor editor;						// 저장하려면 editor가 필요
        sf = MessageDialog.s_objModelContext.getSharedPreferences("MbizInfo", Context.MODE_PRIVATE);	// MbizInfo 이름의 기본모드로 설정
        editor = sf.edit();										// sf를 editor로 저장하겠다
        editor.putString("UserId", id);		// 저장될 값과 데이터
        // commit writes synchronously, so a following getUserId sees the new value.
        editor.commit();										// 저장
    }

    //사용자 비밀번호
    public static String getUserPwd()
    {
        SharedPreferences sf;
        sf = MessageDialog.s_objModelContext.getSharedPreferences("MbizInfo", Context.MODE_PRIVATE);
        String strPwd = sf.getString("UserPwd","");				// 키값으로 꺼냄. 두번째 파라미터는 null일때 반환
        return strPwd;
    }

    public static void setUserPwd(String pwd)
    {
        SharedPreferences sf;
        SharedPreferences.Editor editor;						// 저장하려면 editor가 필요
        sf = MessageDialog.s_objModelContext.getSharedPreferences("MbizInfo", Context.MODE_PRIVATE);	// MbizInfo 이름의 기본모드로 설정
        editor = sf.edit();										// sf를 editor로 저장하겠다
        editor.putString("UserPwd", pwd);		// 저장될 값과 데이터
        editor.commit();										// 저장
    }

    //회사,공장 부서 정보
    public static String getDepInfo()
    {
        String strDepCode = "";
        for(int i = 0; i < s_alSelDepInfo.size(); i++)
        {
            if(0 < i)
                strDepCode += ",";
            DeptInfo di = s_alSelDepInfo.get(i);
            strDepCode += di.getDeptCode() + "$" + di.getDepName() + "$" + di.getDBName() + "$" + di.getModuleKey() + "$" + di.getDBKind();
        }
        // Returns the string last saved under "DepInfo"; any exception, such as an unset context,
        // yields "" instead.
        try
        {
            SharedPreferences sf;
            sf = MessageDialog.s_objModelContext.getSharedPreferences("MbizInfo", Context.MODE_PRIVATE);
            String strDeptInfo = sf.getString("DepInfo", "");				// 키값으로 꺼냄. 두번째 파라미터는 null일때 반환
            return strDeptInfo;
        }
        catch(Exception e){}

        return "";
    }

    public static void setDepInfo(String strDepCode)
    {
        // Clearing first means the list reflects only the new string, not a merge with earlier
        // entries.
        s_alSelDepInfo.clear();
        // Example: "D1$Sales$DB1$MK$2,D2$Ops$DB2$MK$1" splits into two entries, each then split on
        // a literal $ (bracketed because $ is a regex anchor).
        String[] straDepInfo = strDepCode.split(",");
        for(int i = 0; i < straDepInfo.length; i++)
        {
            String[] straInfo = straDepInfo[i].split("[$]");
            // Entries with fewer than five fields are skipped; fields past the fifth are ignored.
            // An empty input gives one empty entry, which is skipped, so the list ends up empty.
            if(4 < straInfo.length)
                s_alSelDepInfo.add(new DeptInfo(straInfo[0], straInfo[1], straInfo[2], straInfo[3],  TypeX.toInt(straInfo[4])));
        }
        SharedPreferences sf;
        SharedPreferences.Editor editor;						// 저장하려면 editor가 필요
        sf = MessageDialog.s_objModelContext.getSharedPreferences("MbizInfo", Context.MODE_PRIVATE);	// MbizInfo 이름의 기본모드로 설정
        editor = sf.edit();										// sf를 editor로 저장하겠다
        // The raw string is saved as given, including any entries that were skipped during
        // parsing.
        editor.putString("DepInfo", strDepCode);		// 저장될 값과 데이터
        editor.commit();	// 저장
    }

    //DepInfo Array
    public static ArrayList<DeptInfo> getDepInfoArray() { return s_alSelDepInfo; }
    /**
     * Replaces the list reference only; the persisted "DepInfo" string is not updated.
     */
    public static void setDepInfoArray(ArrayList<DeptInfo> alSelDepInfo) { s_alSelDepInfo = alSelDepInfo; }

    //gmail
    public static void setGmailId(String id) { s_strGmailId = id; }
    public static String getGmailId() { return s_strGmailId; }
    public static void setGmailPass(String pw) { s_strGmailPass = pw; }
    public static String getGmailPass() { return s_strGmailPass; }
}
