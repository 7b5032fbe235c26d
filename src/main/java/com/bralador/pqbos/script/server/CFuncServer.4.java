package com.bralador.pqbos.script.server;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;
import com.bralador.lib.library.FileLib;
import com.bralador.lib.library.SecurityLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.define.ApplicationInfo;
import com.bralador.pqbos.library.AES128Cipher;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.CVariantX;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.codec.binary.Base64;

public class CFuncServer extends CExeServer {

    public static Context s_Context;

    /**
     * Copies the whole source into destFile, creating parent folders and the file first; the full
     * size is passed, so one transferFrom call is expected to move all bytes.
     */
    private void copyFile(File sourceFile, File destFile) throws IOException {

        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());

        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * 폴더를 생성합니다.
     *
     * @param vaInputs
     *            사용자 입력 파라미터 (1. 생성할 폴더명)
     * @param vaOutput
     *            처리결과 (폴더가 있으면 true)
     * @return 0:성공, 9:입력개수불일치
     */
    public int raw_CreateDirectory(CVariantX[] vaInputs, CVariantX vaOutput)
            throws PQScriptException {

        // The length check allows a length of 1, yet index 1 is read below, so a one-element array
        // throws ArrayIndexOutOfBoundsException.
        if (vaInputs == null || vaInputs.length < 1) {
            return 9;
        }

        String strPath = vaInputs[1].toStringX(); // 1. 생성할 폴더명
        String realPath = FileLib.getRealFilepath(strPath,
                m_objDoc.getProjectName());
        try {
            File dirs = new File(realPath);
            if (!dirs.exists()) {
                // When a plain mkdir fails, FileLib.makeDirectory is tried with the context, and
                // the result is whatever exists afterwards.
                if (!dirs.mkdir()) {
                    FileLib.makeDirectory(s_Context, realPath);
                    vaOutput.setValue(dirs.exists());
                }else{
                    vaOutput.setValue(dirs.exists());
                }
            }else{
                vaOutput.setValue(true); // 이미 존재하므로 성공 했다고 한다.
            }
        } catch (Exception e) {
            Log.e("CFuncServer", "폴더생성 업무규칙 에러");
        }
        return 0;
    }

    /**
     * 해시테이블을 생성합니다.
     *
     * @param vaInputs
     *            사용자 입력 파라미터 (없음)
     * @param vaOutput
     *            처리결과 (CMapServer)
     * @return 0:성공
     */
    public int raw_CreateHashTable(CVariantX[] vaInputs, CVariantX vaOutput) {

        // The output is cleared first so it holds null if the constructor throws.
        vaOutput.setValue((CObjectX) null);
        vaOutput.setValue(new CMapServer(m_objDoc));

        return 0;
    }

    /**
     * 오브젝트를 생성합니다.
     *
     * @param vaInputs
     *            사용자 입력 파라미터 (1. 오브젝트타입)
     * @param vaOutput
     *            처리결과 (객체주소)
     * @return 0:성공, 3:미지원 액션, 9:입력개수불일치, 14:미지원 오브젝트
     */
    public int raw_CreateObject(CVariantX[] vaInputs, CVariantX vaOutput)
            throws PQScriptException {

        // Index 0 holds the argument count; arguments start at index 1.
        if (vaInputs == null || vaInputs.length < 2) {
            return 9;
        }
        vaOutput.setValue((CObjectX) null);

        int nObjectType = vaInputs[1].toInt(); // 1. 오브젝트타입
        switch (nObjectType) {
            // Only script, form, image and file objects are built; listed known types return 14,
            // unknown ones return 3.
            case 1006: {
                createScript(vaInputs, vaOutput);
            }
            break;
            case 1000: {
                createForm(vaInputs, vaOutput);
            }
            break;
            case 1001:
            case 1002:
            case 1003:
            case 1005:
            case 1007:
            case 1008:
            case 1335: {
                // 지원하지 않는 오브젝트
                return 14;
            }
            case 1004: {
                createImage(vaInputs, vaOutput);
            }
            break;
            case 1009: {
                createFile(vaInputs, vaOutput);
            }
            break;
            default:
                return 3;
        }
        return 0;
    }

    /**
     * 현재 날짜를 반환합니다.
     *
     * @param vaInputs
     *            사용자 입력 파라미터 (1. 동작, 2. 구분자)
     * @param vaOutput
     *            처리결과 (날짜 값)
     * @return 0:성공, 3:미지원 액션, 9:입력개수불일치
     */
    public int raw_CurrentDate(CVariantX[] vaInputs, CVariantX vaOutput) {

        if (vaInputs == null || vaInputs.length < 1) {
            return 9;
        }

        String strDelimiter = "";

        vaOutput.setValue("");
        // Index 0 holds how many user arguments follow; the delimiter at index 2 is read only when
        // more than one was given.
        int nInputs = vaInputs[0].toInt();

        Calendar calendar = Calendar.getInstance();

        switch (vaInputs[1].toInt()) { // action

            case 1029: { // 현재 날짜를 반환합니다.

                if (1 < nInputs)
                    strDelimiter = vaInputs[2].toStringX(); // 2. 구분자

                int nYear = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, hence the +1.
                int nMonth = calendar.get(Calendar.MONTH) + 1;
                int nDate = calendar.get(Calendar.DATE);

                // Argument 0 is the delimiter, so the date is zero-padded as year, month, day.
                // Example: delimiter "-" on 5 April 2023 gives "2023-04-05".
                String strOut = MessageFormat.format("{1,number,0000}{0}{2,number,00}{0}{3,number,00}", strDelimiter, nYear,
                        nMonth, nDate);
                vaOutput.setValue(strOut);
            }
            break;
            case 1030: { // 현재 연도를 반환합니다.
                int nYear = calendar.get(Calendar.YEAR);
                vaOutput.setValue(nYear);
            }
            break;
            case 1031: { // 현재 월을 반환합니다.
                int nMonth = calendar.get(Calendar.MONTH) + 1;
                vaOutput.setValue(nMonth);
            }
            break;
            case 1032: { // 현재 일을 반환합니다.
                int nDay = calendar.get(Calendar.DAY_OF_MONTH);
                vaOutput.setValue(nDay);
            }
            break;
            case 1033: { // 현재 요일을 반환합니다.

                String[] strWeeks = {"일요일", "월요일", "화요일",
                        "수요일", "목요일", "금요일", "토요일"};

                String strHandsetLang = CFuncServer.s_Context.getResources().getConfiguration().locale.getDisplayLanguage();

                // Korean names are used only when the device language displays as "Korean" or
                // "한국어"; all other languages get English names.
                if (!strHandsetLang.equals("Korean") && !strHandsetLang.equals("한국어")) {
                    strWeeks[0] = "Sunday";
                    strWeeks[1] = "Monday ";
                    strWeeks[2] = "Tuesday";
                    strWeeks[3] = "Wednesday";
                    strWeeks[4] = "Thursday";
                    strWeeks[5] = "Friday";
                    strWeeks[6] = "Saturday";
                }

                int nWeek = calendar.get(Calendar.DAY_OF_WEEK);
                // DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, matching array index 0 to 6.
                vaOutput.setValue(strWeeks[nWeek - 1]);
            }
            break;
            default:
                return 3;
        }

        return 0;
    }

    /**
     * 현재 시간을 반환합니다.
     *
     * @param vaInputs
     *            사용자 입력 파라미터 (1. 동작, 2. 구분자)
     * @param vaOutput
     *            처리결과 (시간 값)
     * @return 0:성공, 9:입력개수불일치
     */
    public int raw_CurrentTime(CVariantX[] vaInputs, CVariantX vaOutput) {

        if (vaInputs == null || vaInputs.length < 1) {
            return 9;
        }

        String strDelimiter = "";

        vaOutput.setValue("");
        int nInputs = vaInputs[0].toInt();
        Calendar calendar = Calendar.getInstance();

        switch (vaInputs[1].toInt()) { // action

            case 1034: { // 현재 시간을 반환합니다.

                if (1 < nInputs) {
                    strDelimiter = vaInputs[2].toStringX(); // 2. 구분자
                }

                int nHour = calendar.get(Calendar.HOUR_OF_DAY);
                int nMinute = calendar.get(Calendar.MINUTE);
                int nSecond = calendar.get(Calendar.SECOND);
                // Zero-padded 24-hour time with the delimiter between fields. Example: ":" at
                // 7:08:09 gives "07:08:09".
                String strOut = MessageFormat.format("{1,number,00}{0}{2,number,00}{0}{3,number,00}", strDelimiter, nHour, nMinute,
                        nSecond);
                vaOutput.setValue(strOut);
            }
            break;
            case 1035: { // 시간 값을 반환합니다.
                int nHour = calendar.get(Calendar.HOUR_OF_DAY);
                vaOutput.setValue(nHour);
            }
            break;
            case 1036: { // 분 값을 반환합니다.
                int nMinute = calendar.get(Calendar.MINUTE);
                vaOutput.setValue(nMinute);
            }
            break;
            case 1037: { // 초 값을 반환합니다.
                int nSecond = calendar.get(Calendar.SECOND);
                vaOutput.setValue(nSecond);
            }
            break;
            case 1038: { // 현재 밀리세컨드 값을 반환합니다.
                int nMSeconds = calendar.get(Calendar.MILLISECOND);
                vaOutput.setValue(nMSeconds);
            }
            break;
        }

        return 0;
    }

    /**
     * Date type을 대체합니다.
     *
     * @param vaInputs
     *            사용자 입력 파라미터 (1. sDate - 변환할 값, 2. sDateType - 변환할 타입)
     * @param vaOutput
     *            처리결과 (변환된 SDate)
     * @return 0:성공, 9:입력개수불일치, 12:변환 실패
     */
    public int raw_DateTypeReplace(CVariantX[] vaInputs, CVariantX vaOutput) {

        if (vaInputs == null || vaInputs.length < 2) {
            return 9;
        }

        String strRealDate = vaInputs[1].toStringX();    //원본문자열
        // The length check allows a length of 2, yet index 2 is read here.
        String strDateType = vaInputs[2].toStringX();    //변환할 타입

        int mSeconds = 0; // 날짜 해석에 성공하면 초 값을 넘긴다.

        // The LocalDateTime path is used only when more than eight digits remain after stripping
        // separators (date plus time) and the API level is 26 or higher; anything else, or a parse
        // failure, falls through to raw_DateTypeReplaceF.
        if (strRealDate.replace("-", "").replace("/", "").replace(":", "").length() > 8
                && Build.VERSION.SDK_INT >= 26) {

            LocalDateTime dateTime;
            int year;
            int month;
            int day;
            int hour;
            int min;
            int sec;

            try {
                strRealDate = strRealDate.trim();
                // LocalDateTime.parse expects ISO form with 'T' between date and time, so
                // "2023-04-05 07:08:09" becomes "2023-04-05T07:08:09".
                strRealDate = strRealDate.replace(" ", "T");
                dateTime = LocalDateTime.parse(strRealDate);

                year = dateTime.getYear();
                month = dateTime.getMonthValue();
                day = dateTime.getDayOfMonth();
                hour = dateTime.getHour();
                min = dateTime.getMinute();
                sec = dateTime.getSecond();
                // Handed to the fallback path as the seconds to use when the source has no seconds
                // field.
                mSeconds = sec;

                // Replacement order matters: "MMMM" must go before "MM", and the first "MM"
                // replace consumes every "MM", so the later minute replace of "MM" finds none
                // left. Example: "yyyy-MM-dd HH:mm" on 2023-04-05T07:08:09 gives "2023-04-05
                // 07:08".
                strDateType = strDateType.replace("yyyy", String.valueOf(year)); // 년도
                strDateType = strDateType.replace("MMMM", StringLib.getEnglishMonth(month - 1).trim()); // 월
                strDateType = strDateType.replace("MM", String.format("%1$02d", month));
                strDateType = strDateType.replace("dd", String.format("%1$02d", day)); // Day 일
                strDateType = strDateType.replace("hh", String.format("%1$02d", hour)); // 12시간 시
                strDateType = strDateType.replace("HH", String.format("%1$02d", hour)); // 24시간 시
                strDateType = strDateType.replace("MM", String.format("%1$02d", min)); // 분
                strDateType = strDateType.replace("mm", String.format("%1$02d", min)); // 분
                strDateType = strDateType.replace("SS", String.format("%1$02d", sec)); // 초
                strDateType = strDateType.replace("ss", String.format("%1$02d", sec)); // 초
                // Single-letter passes run last so they only hit lone "m" and "d" left over; any
                // letter d or m still in literal text, such as a month name inserted above, is
                // also replaced.
                strDateType = strDateType.replace("m", String.format("%1$d", month));
                strDateType = strDateType.replace("d", String.format("%1$d", day));

                vaOutput.setValue(strDateType);
                return 0;
            }catch (Exception e){
                // 실패하면 아래에서 다시 변환한다.
            }


        }
        try{
            vaOutput.setValue(raw_DateTypeReplaceF(strDateType, strRealDate, mSeconds));
            return 0;
        }catch (Exception e){
            // Both conversion paths failed; the user sees a toast and 12 is returned.
            MessageDialog.showToastMsg(s_Context.getString(R.string.msg_dateofatom_2));
        }
        return 12;
    }


    /**
     * 날짜 문자열을 주어진 형식으로 바꿉니다.
     *
     * @param strDateType
     *            변환할 형식
     * @param strRealDate
     *            원본 날짜 문자열
     * @param mSeconds
     *            원본에 초가 없을 때 쓸 초 값
     * @return 변환된 문자열
     */
    public String raw_DateTypeReplaceF(String strDateType, String strRealDate, int mSeconds) throws Exception {


        //한글 형식이면 월과 분이 모두 m 으로 쓰이므로 영문자를 없앤다.
        boolean isKorean = strDateType.contains("년") || strDateType.contains("월") ||
                strDateType.contains("일") || strDateType.contains("시") ||
                strDateType.contains("초");

        String converDt = "";

        if (isKorean) {
            // Korean formats drop all Latin letters so that only the Korean unit markers remain
            // for StringLib.translateDateType.
            strDateType = strDateType.replaceAll("[a-zA-Z]", "");
        } else {
            // Upper-casing folds "mm" and "MM" together; the steps below decide which "MM" means
            // minutes.
            strDateType = strDateType.toUpperCase(); // 일단 대문자로 변경한다.

            if (!strDateType.contains("Y")) {
                // With no year the format is treated as a time, so every "MM" becomes minutes.
                strDateType = strDateType.replace("MM", "mm");
            } else if (strDateType.contains("Y") && strDateType.contains("H")) {
                // 연도와 시간이 함께 있으면 연도 뒤가 아닌 MM을 분(mm)으로 바꾼다.
                int idx;
                // Walks each "MM" after the year and switches the first one not within two
                // characters after 'Y' or '년' to minutes ("mm"); only that occurrence and those
                // after it change. Example: "YYYY-MM-DD HH:MM" keeps the month MM and turns the
                // last one into mm.
                for (int i = 0; i < strDateType.length(); i = idx + 1) {
                    idx = strDateType.indexOf("MM", i);
                    if (idx < 0) {
                        break;
                    }
                    // An "MM" at index 0 is never rewritten here, and index 1 only reaches
                    // charAt(idx - 2) when idx is at least 1, so idx 1 with a non-year prefix
                    // reads index -1 and throws.
                    if (idx > 0 && strDateType.indexOf("MMMM") != idx) {
                        if (strDateType.charAt(idx - 1) != 'Y' && strDateType.charAt(idx - 1) != '년') {
                            if (strDateType.charAt(idx - 2) != 'Y' && strDateType.charAt(idx - 2) != '년') {
                                String before = strDateType.substring(0, idx);
                                String after = strDateType.substring(idx);
                                after = after.replace("MM", "mm");
                                strDateType = before + after;
                                break;
                            }
                        }
                    } else if (strDateType.indexOf("MMMM") == idx) {
                        // Skips past a "MMMM" month name so its inner "MM" pairs are never treated
                        // as minutes; the loop step then adds one more.
                        idx += 3;
                    }
                }

            }
        }

        // Full date-time or month-name formats are filled in here; formats with a year but neither
        // hour nor month name go to StringLib.translateDateType.
        if ((strDateType.contains("YYYY") && strDateType.contains("HH"))
                || (strDateType.contains("YYYY") && strDateType.contains("MMMM"))) {
            String DataStr = strRealDate;
            String stYear = "";
            int nMonth;
            int nDay;
            int nHour;
            int nMin;
            int nSec;

            // After stripping separators the source is read positionally as yyyyMMddHHmmss.
            // Example: "2023-04-05 07:08" becomes "202304050708", giving month 4, day 5, hour 7,
            // minute 8, seconds from mSeconds.
            DataStr = DataStr.replace("-", "").replace("/", "").replace(":", "");
            DataStr = DataStr.trim();
            DataStr = DataStr.replace(" ", "");

            if (DataStr.length() >= 4) {
                stYear = DataStr.substring(0, 4);
            }

            if (DataStr.length() >= 6) {
                nMonth = Integer.parseInt(DataStr.substring(4, 6));
            } else {
                nMonth = 0;
            }

            if (DataStr.length() >= 8) {
                nDay = Integer.parseInt(DataStr.substring(6, 8));
            } else {
                nDay = 0;
            }

            if (DataStr.length() >= 10) {
                nHour = Integer.parseInt(DataStr.substring(8, 10));
            } else {
                nHour = 0;
            }

            if (DataStr.length() >= 12) {
                nMin = Integer.parseInt(DataStr.substring(10, 12));
            } else {
                nMin = 0;
            }

            if (DataStr.length() >= 14) {
                nSec = Integer.parseInt(DataStr.substring(12, 14));
            } else {
                nSec = mSeconds;
            }

            converDt = strDateType.replace("YYYY", stYear); // 년도
            // A missing month leaves nMonth at 0, so getEnglishMonth is called with -1.
            converDt = converDt.replace("MMMM", StringLib.getEnglishMonth(nMonth - 1).trim()); // 월
            converDt = converDt.replace("MM", String.format("%1$02d", nMonth));
            converDt = converDt.replace("DD", String.format("%1$02d", nDay)); // Day 일
            converDt = converDt.replace("dd", String.format("%1$02d", nDay)); // Day 일
            converDt = converDt.replace("hh", String.format("%1$02d", nHour)); // 12시간 시
            converDt = converDt.replace("HH", String.format("%1$02d", nHour)); // 24시간 시
            converDt = converDt.replace("mm", String.format("%1$02d", nMin)); // 분
            converDt = converDt.replace("SS", String.format("%1$02d", nSec)); // 초
            converDt = converDt.replace("ss", String.format("%1$02d", nSec)); // 초

            // 한자리 변환부
            converDt = converDt.replace("m", String.format("%1$d", nMonth));
            converDt = converDt.replace("d", String.format("%1$d", nDay));


        } else {
            // After upper-casing, the lower-case "hh", "mm" and "ss" keys below can only match if
            // strDateType was not upper-cased, as happens in the no-year branch where "MM" was
            // turned into "mm".
            if ((!strDateType.contains("YYYY")) && (!isKorean)) {  // 연도가 없는 형식은 시간으로 보고 변환한다.
                String DataStr = strRealDate;

                // Every non-digit is removed and the digits are read positionally as HHmmss.
                // Example: "7:08" becomes "708", giving hour 70 and minute 0 because only three
                // digits remain.
                DataStr = DataStr.replaceAll("[^0-9]", "");
                int nHour = 0;
                int nMin = 0;
                int nSec = mSeconds;

                if (DataStr.length() >= 2) {
                    nHour = Integer.parseInt(DataStr.substring(0, 2));
                }
                if (DataStr.length() >= 4) {
                    nMin = Integer.parseInt(DataStr.substring(2, 4));
                }
                if (DataStr.length() >= 6) {
                    nSec = Integer.parseInt(DataStr.substring(4, 6));
                }

                converDt = strDateType.replace("hh", String.format("%1$02d", nHour)); // 12시간 시
                converDt = converDt.replace("HH", String.format("%1$02d", nHour)); // 24시간 시
                converDt = converDt.replace("MM", String.format("%1$02d", nMin)); // 분
                converDt = converDt.replace("mm", String.format("%1$02d", nMin)); // 분
                converDt = converDt.replace("SS", String.format("%1$02d", nSec)); // 초
                converDt = converDt.replace("ss", String.format("%1$02d", nSec)); // 초


            } else {
                converDt = StringLib.translateDateType(strDateType, strRealDate);
            }
        }
        return converDt;
    }

    /**
     * 폴더를 삭제합니다.
     *
     * @param pvaArgs
     *            사용자 입력 파라미터 (1. 삭제할 폴더명)
     * @param objRetVal
     *            처리결과 (true:성공, false:실패)
     * @return 0:성공, 9:입력개수불일치
     */
    public int raw_DeleteDirectory(CVariantX[] pvaArgs, CVariantX objRetVal)
            throws PQScriptException {

        if (pvaArgs == null || pvaArgs.length < 1) {
            return 9;
        }

        String sDirectoryName = pvaArgs[1].toStringX(); // 1. 삭제할 폴더명

        String realPath = FileLib.getRealFilepath(sDirectoryName,
                ApplicationInfo.getProjectName());

        try {
            File dirs = new File(realPath);

            if (dirs.exists()) {
                dirs.isDirectory();
            }

            boolean isSuccess;
            // Scoped storage locations must be deleted through a DocumentFile; other paths use
            // File.delete, which removes only empty folders.
            boolean isScoped = FileLib.isScopedStorage(s_Context, new File(realPath));

            if(isScoped){
                //scope저장소 일때.
                isSuccess = FileLib.getDocumentFile(s_Context, new File(realPath), true).delete();
            }else {
                isSuccess =  dirs.delete();
            }
            objRetVal.setValue(isSuccess);
        } catch (Exception e) {
            // Errors surface as a toast and the result is left unset while 0 is still returned.
            Toast.makeText(((LightJDoc) m_objDoc).getActivityCtx(),
                    e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return 0;
    }

    /**
     * string 을 암호화 또는 복호화 합니다.
     *
     * @param vaInputs
     *            사용자 입력 파라미터 (1. 동작(Encrypt/Decrypt), 2. 대상 문자열,
     *            3. 알고리즘, 5. base64 여부 true/false)
     * @param vaOutput
     *            처리결과 (변환된 문자열)
     * @return 0:성공, 9:입력개수불일치 또는 미지원 동작
     */
    public int raw_Encrypt(CVariantX[] vaInputs, CVariantX vaOutput) {

        if (vaInputs == null || vaInputs.length < 3) {
            return 9;
        }

        vaOutput.setValue("");

        // 입력 파라미터 수
        int nInputs = vaInputs[0].toInt();
        // 대상 문자열, 알고리즘
        String sSrc = vaInputs[2].toStringX();
        // Index 3 is read although the length check only guarantees three elements.
        String sAlgorithm = vaInputs[3].toStringX();
        if (nInputs > 3) {
            vaInputs[4].toInt();
        }
        // The base64 flag is argument 5; argument 4 is read but unused.
        boolean bIsBase64 = nInputs > 4 && vaInputs[5].toBoolean();
        String strResult = "";
        int nAction = vaInputs[1].toInt();
        switch (nAction) {
            case 1027: {
                try {
                    if (!StringLib.isEmpty(sAlgorithm) && sAlgorithm.equals("aes128")) {
                        strResult = AES128Cipher.AES_Encrypt(sSrc);
                        if (bIsBase64) {
                            // With base64 the AES result is replaced by Base64 of
                            // SecurityLib.Encrypt output.
                            byte[] baTemp = SecurityLib.Encrypt(sSrc);
                            strResult = new String(Base64.encodeBase64(baTemp), StandardCharsets.UTF_8);
                        }

                        // Drops a trailing newline the encoder output may carry.
                        if (strResult.endsWith("\n")) {
                            strResult = strResult.substring(0, strResult.lastIndexOf("\n"));
                        }

                    }else if (!StringLib.isEmpty(sAlgorithm) && sAlgorithm.equals("sha256")){
                        byte[] baTemp = SecurityLib.Encrypt(sSrc);
                        if (bIsBase64) {
                            strResult = new String(Base64.encodeBase64(baTemp), StandardCharsets.UTF_8);
                        }else{
                            strResult = SecurityLib.byteArrayToHex(baTemp);
                        }
                    }else {
                        strResult = SecurityLib.encrypt(sSrc, sAlgorithm);
                        if (bIsBase64) {
                            try {
                                byte[]baTemp = strResult.getBytes();
                                strResult = new String(Base64.encodeBase64(baTemp), StandardCharsets.UTF_8);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }catch ( UnsupportedEncodingException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e ){
                    Log.e("funcserver", "error on Ciper");
                    strResult = "";
                }
                break;
            }
            case 1028: {
                if (!StringLib.isEmpty(sAlgorithm) && sAlgorithm.equals("aes128")) {
                    String sDecoded = sSrc;
                    if(bIsBase64) {
                        try {
                            byte[] baTemp = sSrc.getBytes();
                            sDecoded = new String(Base64.decodeBase64(baTemp), StandardCharsets.UTF_8);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        strResult = AES128Cipher.AES_Decrypt(sDecoded);
                    }catch ( NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException | IOException e ){
                        Log.e("funcserver", "error on decrypt");
                        e.printStackTrace();
                        // On a known cipher failure the input is returned unchanged.
                        strResult = sSrc;
                    } catch (Exception e) {
                        // 그 밖의 오류는 일반 복호화로 처리한다.
                        strResult = SecurityLib.decrypt(sDecoded, sAlgorithm);
                    }
                } else {
                    if (bIsBase64) {
                        try {
                            byte[] baTemp = sSrc.getBytes();
                            sSrc = new String(Base64.decodeBase64(baTemp), StandardCharsets.UTF_8);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    strResult = SecurityLib.decrypt(sSrc, sAlgorithm);
                }
                break;
            }
            default:
                // Actions other than 1027 (encrypt) and 1028 (decrypt) return 9, the same code as
                // a count mismatch.
                return 9;
        }

        vaOutput.setValue(strResult);

        return 0;
    }
}
