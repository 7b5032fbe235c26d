/*
 * A set of stateless static string helpers: number text (plain decimals, comma grouping, numeric
 * checks), date and time text built from compact digit strings such as yyyyMMddHHmmss and reshaped
 * into display patterns, path and URI cleanup, list splitting and joining, and plain-text to RTF
 * conversion. No fields are kept, so calls have no required order. The only outside inputs are the
 * device clock and app string resources read through ContextApplication in the time, date and
 * date-format helpers. Several methods feed one another: convertDoubleBigDecimal ends in
 * replaceZeroPeriod, insertComma(String) delegates grouping to insertCommaString,
 * translateDateType pulls in getCurrentTime and getEnglishMonth, and kissSerialParsing and
 * kissSerialRollBackParsing form an inverse pair.
 */
package com.bralador.pqcore.library;

import android.content.res.Resources;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.topatom.control.DateofAtom;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Utility holder with only static members; callers never create an instance, and each method works
 * only on its arguments plus the clock or resources where noted.
 */
public class StringLib {
    /**
     * Turns a numeric object into plain decimal text without exponent notation or trailing
     * fractional zeros; null gives "" and any other type falls back to its toString.
     */
    public static String convertDoubleBigDecimal(Object obj) {
        String s = "";
        if(obj != null) {
            if(BigDecimal.class.isInstance(obj)) {
                s = ((BigDecimal)obj).toPlainString();
            } else if(Double.class.isInstance(obj)) {
                // Going through Double.toString keeps the short decimal form, so 0.1 stays "0.1"
                // rather than the long binary expansion, and toPlainString turns "1.0E10" into
                // "10000000000".
                s = new BigDecimal(Double.toString((Double)obj)).toPlainString();
            } else {
                s = obj.toString();
            }

            // Strips a trailing ".0" style tail, so a Double 3.0 ends as "3" and 2.50 as "2.5".
            s = replaceZeroPeriod(s);
        }

        return s;
    }

    /**
     * Percent-encodes text as UTF-8 in form-encoding style; null or empty input returns "".
     */
    public static String encodeURI(String sURI) {
        String sResult = "";
        if(! StringLib.isEmpty(sURI)) {
            try {
                // URLEncoder writes a space as '+', not "%20". UTF-8 is always supported by the
                // platform, so the catch below is not reached in practice.
                sResult = URLEncoder.encode(sURI, "UTF-8");
            } catch(UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return sResult;
    }

    /**
     * Returns the segment after the last '/', unless that segment contains a dot, in which case ""
     * is returned; "a/b/c" gives "c", "a/b/c.xml" gives "", and text with no '/' gives "". Null
     * input throws NullPointerException.
     */
    public static String getCreateCondition(String connectionModel)
    {
        String retValue = "";
        int index = connectionModel.lastIndexOf("/");
        if(-1 != index)
        {
            retValue = connectionModel.substring(index + 1);
            // A dotted last segment is read as a file name, not a condition; getModelName applies
            // the same test from the other side.
            if(retValue.contains("."))
                retValue = "";
        }
        return retValue;
    }

    /**
     * Builds a 14-digit local timestamp laid out as yyyyMMddHHmmss with a 24-hour clock;
     * translateDateType slices hour and minute from positions 8-10 and 10-12 of it.
     */
    public static String getCurrentTime() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        String sTime = "";
        sTime += MessageFormat.format("{0, number,0000}", calendar.get(Calendar.YEAR));
        // Calendar months are 0-based, so January reads 0 and must become "01".
        sTime += MessageFormat.format("{0, number,00}", calendar.get(Calendar.MONTH) + 1);
        sTime += MessageFormat.format("{0, number,00}", calendar.get(Calendar.DAY_OF_MONTH));

        sTime += MessageFormat.format("{0, number,00}", calendar.get(Calendar.HOUR_OF_DAY));
        sTime += MessageFormat.format("{0, number,00}", calendar.get(Calendar.MINUTE));
        sTime += MessageFormat.format("{0, number,00}", calendar.get(Calendar.SECOND));

        return sTime;
    }

    /**
     * Maps a 0-based month index (0 to 11) to its English name; anything outside that range gives
     * nine spaces.
     */
    public static String getEnglishMonth(int nMonth) {
        if(nMonth < 0 || 11 < nMonth) {
            return "         ";
        }

        // Every name is right-padded to nine characters, the length of "September", so results
        // share one width; callers trim it or take its first three letters.
        final String[] sarMonth = {
                "January  ", "February ", "March    ", "April    ", "May      ", "June     ", "July     ", "August   ", "September", "October  ", "November ", "December "
        };
        return sarMonth[nMonth];
    }

    /**
     * Counterpart of getCreateCondition: drops the last '/' segment unless it contains a dot, so
     * "a/b/c" gives "a/b" while "a/b/c.xml" and text without '/' come back whole.
     */
    public static String getModelName(String connectionModel)
    {
        int index = connectionModel.lastIndexOf("/");
        if(-1 != index)
        {
            if(connectionModel.substring(index + 1).contains("."))
                return connectionModel;
            else
                return connectionModel.substring(0, index);
        }
        else
            return connectionModel;
    }

    /**
     * Same 14-digit yyyyMMddHHmmss layout as getCurrentTime, but taken from the given calendar; a
     * null calendar throws.
     */
    public static String getStringTime(Calendar calendar) {
        String sTime = "";
        sTime += MessageFormat.format("{0, number,0000}", calendar.get(Calendar.YEAR));
        sTime += MessageFormat.format("{0, number,00}", calendar.get(Calendar.MONTH) + 1);
        sTime += MessageFormat.format("{0, number,00}", calendar.get(Calendar.DAY_OF_MONTH));

        sTime += MessageFormat.format("{0, number,00}", calendar.get(Calendar.HOUR_OF_DAY));
        sTime += MessageFormat.format("{0, number,00}", calendar.get(Calendar.MINUTE));
        sTime += MessageFormat.format("{0, number,00}", calendar.get(Calendar.SECOND));

        return sTime;
    }

    /**
     * Removes one pair of enclosing double quotes, so "\"abc\"" becomes "abc"; a quote at only one
     * end leaves the text as is.
     */
    public static String getPrefix(String strPrefix )
    {
        int nPos;

        nPos = strPrefix.indexOf( '\"' );

        if ( nPos == 0 )
        {
            int len = strPrefix.length();
            int lastPos = strPrefix.lastIndexOf( '\"' );

            // The closing quote must be the last character; an inner quote such as in "\"a\"b"
            // does not count.
            if( lastPos == len - 1 )
            {
                strPrefix = strPrefix.substring( 1, len - 1 );
            }
        }

        return strPrefix;
    }


    /**
     * Finds the access-level character in the job-level string and converts the character right
     * after it with TypeX.toInt; for 'B' in "A3B5" that is '5'. Level 8 is the fallback.
     */
    public static int getUserJobLevel(char chAccessLevel, String strUserJobLevel)
    {
        int nPos = strUserJobLevel.indexOf(chAccessLevel);
        int nUserJobLevel;

        // Fails over to 8 when the character is absent or is the very last one, so there is
        // nothing after it to read.
        if( -1 < nPos && nPos + 1 < strUserJobLevel.length())
        {
            nUserJobLevel = TypeX.toInt( strUserJobLevel.charAt( nPos + 1));
        }
        else
            nUserJobLevel = 8;

        // A converted value of 0 is also mapped to 8, so 0 is never returned.
        if( nUserJobLevel == 0 )
            nUserJobLevel = 8;

        return nUserJobLevel;
    }

    /**
     * Builds a run of nLength '0' characters; zero or negative lengths give "".
     */
    public static String getZeroString(int nLength)
    {
        String strValue = "";

        for(int nCount = 0 ; nCount < nLength ; nCount++)
            strValue += "0";

        return strValue;
    }

    /**
     * Groups digits in threes with the default locale's grouping mark, e.g. 1234567 becomes
     * "1,234,567" in an English locale.
     */
    public static String insertComma(int nValue) {
        return MessageFormat.format("{0,number,###,###}", nValue);
    }

    public static boolean isEmpty(String strValue) {
        return (strValue == null || strValue.length() == 0);
    }

    /**
     * True only for characters in the Hangul Jamo, Hangul Syllables and Hangul Compatibility Jamo
     * blocks; other Hangul blocks are not matched.
     */
    public static boolean isKorean(char ch) {
        final String sUBLock = Character.UnicodeBlock.of(ch).toString();
        if(sUBLock.equals("HANGUL_JAMO") || sUBLock.equals("HANGUL_SYLLABLES") || sUBLock.equals("HANGUL_COMPATIBILITY_JAMO")) {
            return true;
        }

        return false;
    }

    /**
     * Accepts only text that parses as a Java int, so "12.5", " 7" and values beyond the int range
     * return false; null also returns false because parseInt reports it as NumberFormatException.
     */
    public static boolean isNumber(String strValue) {
        try {
            Integer.parseInt(strValue);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * Float.parseFloat also accepts forms such as "1e3", "NaN" and surrounding whitespace, so
     * those return true.
     */
    public static boolean isFloat(String strValue) {
        try {
            Float.parseFloat(strValue);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }


    /**
     * Joins the elements with strToken between them; an empty array gives "" and a single element
     * comes back alone.
     */
    public static String joinArray( String strToken, String[] strarray )
    {
        if( strarray.length == 0 ) return "";

        String result = strarray[0];
        for( int i = 1; i < strarray.length; i++ )
        {
            result = result.concat( strToken + strarray[i] );
        }

        return result;
    }

    public static String kissAddString( ArrayList plistResult, char delims )
    {
        return kissAddString( plistResult, String.valueOf( delims ));
    }

    /**
     * Joins each element's toString with strDelims; a null or empty list gives "".
     */
    public static String kissAddString( ArrayList plistResult, String strDelims )
    {
        String strResult = "";

        if( plistResult == null || plistResult.size() == 0 )
            return strResult;

        for ( int nIndex = 0, nTotalCount = plistResult.size(); nIndex < nTotalCount; ++nIndex )
        {
            // A delimiter is added only once the result is non-empty, so leading elements that
            // render as "" add no delimiter: ["", "a"] joins to "a", not ",a".
            if ( strResult.length() > 0 )
                strResult = strResult.concat( strDelims );
            strResult = strResult.concat( plistResult.get( nIndex ).toString() );
        }

        return strResult;
    }

    /**
     * Clears the list, fills it with the pieces of strOriginValue cut at each occurrence of the
     * whole strDelims string, and returns the piece count. Cutting "a , b,,c" at "," gives "a",
     * "b", "", "c" and returns 4.
     */
    public static int kissSplitString( ArrayList plistResult, String strOriginValue, String strDelims  )
    {
        int nCnt = 0;

        // On these early returns the list is left as it was and 0 is returned; a null
        // strOriginValue or strDelims throws before the check completes.
        if( plistResult == null || strOriginValue.length() <= 0 || strDelims.length() <= 0 )
            return nCnt;

        // 초기화
        plistResult.clear();

        try
        {
            int nStartIndex = strDelims.length();
            int nEndIndex = strOriginValue.indexOf( strDelims );

            while ( -1 < nEndIndex )
            {
                plistResult.add( strOriginValue.substring( 0, nEndIndex ).trim() );
                // The remainder is trimmed after each cut, so spaces after a delimiter never start
                // the next piece.
                strOriginValue = strOriginValue.substring( nEndIndex + nStartIndex ).trim();

                nEndIndex = strOriginValue.indexOf( strDelims );
                ++nCnt;
            }
            // The tail after the last delimiter is always added; when no delimiter is found at
            // all, this is the whole input untrimmed and the count is 1.
            plistResult.add( strOriginValue );
            ++nCnt;
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        return nCnt;
    }

    /**
     * Same cutting rules as the ArrayList version, but it returns the filled list itself and
     * returns null on empty input or delimiter, without clearing the list.
     */
    public static CStringArray kissSplitString(CStringArray plistResult, String strOriginValue, String strDelims) {
        if(plistResult == null || strOriginValue.length() <= 0 || strDelims.length() <= 0) {
            return null;
        }

        // 초기화
        plistResult.clear();

        try {
            final int nStartIndex = strDelims.length();
            int nEndIndex = strOriginValue.indexOf(strDelims);

            while(-1 < nEndIndex) {
                plistResult.add(strOriginValue.substring(0, nEndIndex).trim());
                strOriginValue = strOriginValue.substring(nEndIndex + nStartIndex).trim();

                nEndIndex = strOriginValue.indexOf(strDelims);
            }
            plistResult.add(strOriginValue);
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }

        return plistResult;
    }

    /**
     * Turns platform separators into '/' and drops one trailing '/'; "a/b/" becomes "a/b" and "/"
     * becomes "". Null or empty input gives "".
     */
    public static String normalizePath(String in_path) {
        String out_path = "";

        if (isEmpty(in_path)) {
            return out_path;
        }

        out_path = in_path.replace(File.separator, "/");

        if ('/' == out_path.charAt(out_path.length() - 1)) {
            out_path = out_path.substring(0, out_path.length() - 1);//마지막 '/' 를 지운다.
        }

        return out_path;
    }


    /**
     * Prefixes filler until the text reaches totalChars; "7", 3, '0' gives "007". Text already
     * that long or longer is returned unchanged, never cut.
     */
    public static String padLeft(String strSource, int totalChars, char filler) {
        int padding = totalChars - strSource.length();
        String format = "";
        for (int i = 0; i < padding; ++i) {
            format += filler;
        }

        return format + strSource;
    }

    /**
     * Appends filler up to totalChars; longer text is returned unchanged.
     */
    public static String padRight(String strSource, int totalChars, char filler) {
        int padding = totalChars - strSource.length();
        for (int i = 0; i < padding; ++i) {
            strSource += filler;
        }
        return strSource;
    }

    /**
     * Deletes every character isKorean accepts and leaves the rest in order; null comes back as
     * null.
     */
    public static String removeKorean(String in_word) {
        int len;
        if (in_word == null) return in_word;

        // Walking from the end means a deletion never shifts a position that is still to be
        // visited.
        for (len = in_word.length() - 1; len != -1; len--) {
            if (isKorean(in_word.charAt(len))) {
                in_word = in_word.substring(0, len).concat(in_word.substring(len + 1));
            }
        }
        return in_word;
    }

    /**
     * Replaces backslash runs with '/'. The regex alternatives match four, two, then one literal
     * backslash, tried in that order, so a run of four becomes one '/' and a run of three becomes
     * "//".
     */
    public static String getPathString ( String input ) {
        return input.replaceAll("\\\\\\\\\\\\\\\\|\\\\\\\\|\\\\", "/");
    }

    public static String removePQPath(String in_path) {
        String strUpperPath = in_path.toUpperCase();
        String out_path = in_path;

        // These four prefixes are seven characters long with their slash, hence substring(7).
        if (strUpperPath.indexOf("@PATH:\\") == 0 || strUpperPath.indexOf("@PATH:/") == 0 || strUpperPath.indexOf("@HTTP:\\") == 0 || strUpperPath.indexOf("@HTTP:/") == 0) {
            out_path = in_path.substring(7);
        } else if (strUpperPath.indexOf("@PATH:") == 0) {
            out_path = in_path.substring(6);
        } else if (0 <= strUpperPath.indexOf("@PATH:\\") || 0 <= strUpperPath.indexOf("@PATH://")) {
            in_path = in_path.replace("@PATH:\\", "");
            in_path = in_path.replace("@PATH://", "");
            out_path = in_path;
        }

        return out_path;
    }

    /**
     * Removes trailing fractional zeros and a bare trailing decimal point from numeric text; null
     * is returned as null.
     */
    public static String replaceZeroPeriod(String number) {
        if(number != null) {
            int nIndex = number.indexOf('.');
            // Running only when a '.' exists keeps integers such as "100" intact; without the
            // guard the regex would strip their trailing zeros.
            if(0 <= nIndex) {
                // replaceFirst takes the leftmost match reaching the end: "1.500" gives "1.5",
                // "2.000" gives "2", and "100.0" gives "100" because the earlier zeros are
                // followed by '.', not the end.
                number = number.replaceFirst("[.]?0*$", "");
            }
        }

        return number;
    }

    /**
     * Splits on any one of the given characters; null source or array throws NullPointerException.
     */
    public static String[] split(String strSource, char[] arrDelimchars) {
        if ((strSource == null) || (arrDelimchars == null))
            throw new NullPointerException();
        String strDelim = "";
        for (char strDelimchar : arrDelimchars) {
            strDelim = strDelim + strDelimchar;
        }
        // StringTokenizer treats each character as a delimiter and skips empty tokens, so "a,,b"
        // with ',' gives ["a","b"].
        StringTokenizer st = new StringTokenizer(strSource, strDelim);
        int nCount = st.countTokens();
        String[] strResult = new String[nCount];
        int nIndex = 0;
        while (st.hasMoreTokens()) {
            strResult[nIndex] = ((String)st.nextElement());
            ++nIndex;
        }
        return strResult;
    }

    /**
     * With bReturnDelims true each delimiter character becomes its own token: "a,,b" with ','
     * gives ["a", ",", ",", "b"].
     */
    public static String[] split(String strSource, char[] arrDelimchars, boolean bReturnDelims) {
        if (strSource == null || arrDelimchars == null) {
            throw new NullPointerException();
        }

        String strDelim = "";
        for (char strDelimchar : arrDelimchars) {
            strDelim = strDelim + strDelimchar;
        }

        StringTokenizer st = new StringTokenizer(strSource, strDelim, bReturnDelims);
        int nCount = st.countTokens();
        String[] strResult = new String[nCount];

        int nIndex = 0;
        while (st.hasMoreTokens()) {
            strResult[nIndex] = (String)st.nextElement();
            nIndex++;
        }

        return strResult;
    }

    /**
     * The strings are concatenated into one character set, so an entry "ab" splits on 'a' or on
     * 'b' separately, never on the pair.
     */
    public static String[] split(String strSource, String[] arrDelimchars) {
        if (strSource == null || arrDelimchars == null) {
            throw new NullPointerException();
        }

        String strDelim = "";
        for (String strDelimchar : arrDelimchars) {
            strDelim = strDelim + strDelimchar;
        }

        StringTokenizer st = new StringTokenizer(strSource, strDelim);
        int nCount = st.countTokens();
        String[] strResult = new String[nCount];

        int nIndex = 0;
        while (st.hasMoreTokens()) {
            strResult[nIndex] = (String)st.nextElement();
            nIndex++;
        }

        return strResult;
    }

    /**
     * Plain substring from nStart; an out-of-range start throws.
     */
    public static String subString(String strValue, int nStart) {
        return strValue.substring(nStart);
    }

    /**
     * Cuts only when the text is longer than end; otherwise the whole text is returned and start
     * is ignored, so ("abc", 1, 5) gives "abc".
     */
    public static String subString(String strValue, int start, int end) {
        if(strValue.length() > end)
            strValue = strValue.substring(start, end);
        return strValue;
    }

    /**
     * The array is sized by toArray from the list length; a null list throws.
     */
    public static String[] toArray(ArrayList<String> arlStr) {
        return arlStr.toArray(new String[0]);
    }

    /**
     * 시간 표시 타입.
     * @param strTimeType	변환할 타입
     * @param strValue		시간 값
     */
    public static String translateTimeFormat(String strTimeType, String strValue) {
        // Reshapes a digit time value into a colon-separated display for the given type text.
        // strTime starts as the input so unmatched lengths and types, and index errors, return the
        // value unchanged.
        String strFormat = "";
        String strTime = strValue;
        String strType = strTimeType;

        // 12/24시간 표기가 있으면 영문, 숫자, 문장부호를 지운 타입으로 비교
        if (strTimeType.contains("24") || strTimeType.contains("12")) {
            // Removes ASCII letters, digits and punctuation, so a type such as "(24)시분초" is
            // compared as "시분초" by the branches below.
            strType = strTimeType.replaceAll("[A-Za-z0-9\\p{P}]", "");
        }

        try
        {
            // Six digits read as HHmmss. The three app strings msg_time_1, msg_time_2 and
            // msg_time_3 decide which parts appear: a part is written only when its resource text
            // occurs in strTimeType, so a type holding none of them yields "".
            if (6 == strValue.length() && strType.contains("시분초"))
            {
                int hour = TypeX.toInt(strValue.substring(0, 2));
                int min = TypeX.toInt(strValue.substring(2, 4));
                int sec = 0;

                // Before output, an hour above 12 drops by 12 only when "12" appears after index 0
                // of strTimeType, so 15 becomes 3 while 12 and 0 stay.
                Resources resources = ContextApplication.getInstance().getResources();
                String strTime1 = resources.getString(R.string.msg_time_1);  //시
                String strTime2 = resources.getString(R.string.msg_time_2);  //분
                String strTime3 = resources.getString(R.string.msg_time_3);  //초

                if (6 == strValue.length()) {
                    sec = TypeX.toInt(strValue.substring(4, 6));
                }
                else if (0 < strTimeType.indexOf(strTime3)) {
                    sec = min;
                    min = hour;
                }

                // 12시간체계
                if (0 < strTimeType.indexOf("12") && 12 < hour)
                    hour -= 12;

                //strFormat {시, 분, 초}
                if (-1 < strTimeType.indexOf(strTime1)) {  //시.
                    strFormat += String.format("%1$02d", hour);
                }

                // The minute part needs its resource text past index 0, and it is prefixed with
                // ':'; in the 14-digit and long branches the rule is the same.
                if (0 < strTimeType.indexOf(strTime2)) {  //분
                    strFormat += ":" + String.format("%1$02d", min);
                }

                if (-1 < strTimeType.indexOf(strTime3)) {  //초
                    strFormat += ":" + String.format("%1$02d", sec);
                }

                //시간 생성
                strTime =  strFormat;
            }
            else if (4 == strValue.length() && strType.equals("시분"))
            {
                // Four digits as HHmm; the output is "HH:mm" with the same 12-hour rule, e.g.
                // "1530" with a 12-hour type gives "03:30".
                int hour = TypeX.toInt(strValue.substring(0, 2));
                int min = TypeX.toInt(strValue.substring(2, 4));

                Resources resources = ContextApplication.getInstance().getResources();
                String strTime1 = resources.getString(R.string.msg_time_1);  //시
                String strTime2 = resources.getString(R.string.msg_time_2);  //분

                //12시간체계
                if(0 < strTimeType.indexOf("12") && 12 < hour)
                    hour-=12;

                //strFormat {시, 분}
                if(-1 < strTimeType.indexOf(strTime1)) {  //시.
                    strFormat += String.format("%1$02d", hour);
                }

                if(-1 < strTimeType.indexOf(strTime2)) {  //분
                    strFormat += ":" + String.format("%1$02d", min);
                }

                //시간 생성
                strTime =  strFormat;
            }
            else if (4 == strValue.length() && strType.equals("분초"))
            {
                // Four digits as mmss with no hour part and no 12-hour conversion.
                int min = TypeX.toInt(strValue.substring(0, 2));
                int sec = TypeX.toInt(strValue.substring(2, 4));

                Resources resources = ContextApplication.getInstance().getResources();
                String strTime2 = resources.getString(R.string.msg_time_2);  //분
                String strTime3 = resources.getString(R.string.msg_time_3);  //초

                //strFormat {분, 초}
                if(-1 < strTimeType.indexOf(strTime2)) {  //분.
                    strFormat += String.format("%1$02d", min);
                }

                if(-1 < strTimeType.indexOf(strTime3)) {  //초
                    strFormat += ":" + String.format("%1$02d", sec);
                }

                //시간 생성
                strTime =  strFormat;
            }
            else if (6 == strValue.length() && strType.equals("시분"))
            {
                int hour = TypeX.toInt(strValue.substring(0, 2));
                int min = TypeX.toInt(strValue.substring(2, 4));

                Resources resources = ContextApplication.getInstance().getResources();
                String strTime1 = resources.getString(R.string.msg_time_1);  //시
                String strTime2 = resources.getString(R.string.msg_time_2);  //분

                //12시간체계
                if (0 < strTimeType.indexOf("12") && 12 < hour)
                    hour -= 12;

                //strFormat {시, 분}
                if (-1 < strTimeType.indexOf(strTime1)) {  //시.
                    strFormat += String.format("%1$02d", hour);
                }

                if (-1 < strTimeType.indexOf(strTime2)) {  //분
                    strFormat += ":" + String.format("%1$02d", min);
                }

                //시간 생성
                strTime =  strFormat;
            }
            else if (6 == strValue.length() && strType.equals("분초"))
            {
                // Six digits with a "분초" type skip the first two digits and read minutes and
                // seconds from positions 2-4 and 4-6.
                int min = TypeX.toInt(strValue.substring(2, 4));
                int sec = TypeX.toInt(strValue.substring(4, 6));

                Resources resources = ContextApplication.getInstance().getResources();
                String strTime2 = resources.getString(R.string.msg_time_2);  //분
                String strTime3 = resources.getString(R.string.msg_time_3);  //초

                //strFormat {분, 초}
                if (-1 < strTimeType.indexOf(strTime2)) {  //분.
                    strFormat += String.format("%1$02d", min);
                }

                if (-1 < strTimeType.indexOf(strTime3)) {  //초
                    strFormat += ":" + String.format("%1$02d", sec);
                }

                //시간 생성
                strTime =  strFormat;
            }
            else if (6 < strValue.length() && 14 == strValue.length())
            {
                // Fourteen digits follow the getCurrentTime layout, so time of day sits at
                // positions 8-14.
                int hour = Integer.parseInt(strValue.substring(8,10));		//시
                int min = Integer.parseInt(strValue.substring(10,12));		//분
                int sec = Integer.parseInt(strValue.substring(12,14));		//초

                Resources resources = ContextApplication.getInstance().getResources();
                String strTime1 = resources.getString(R.string.msg_time_1);  //시
                String strTime2 = resources.getString(R.string.msg_time_2);  //분
                String strTime3 = resources.getString(R.string.msg_time_3);  //초

                //12시간체계
                if(0 < strTimeType.indexOf("12") && 12 < hour)
                    hour-=12;

                //strFormat {시, 분, 초}
                if(-1 < strTimeType.indexOf(strTime1)) {  //시.
                    strFormat += String.format("%1$02d", hour);
                }

                if(0 < strTimeType.indexOf(strTime2)) {  //분
                    strFormat += ":" + String.format("%1$02d", min);
                }

                if(-1 < strTimeType.indexOf(strTime3)){  //초
                    strFormat += ":" + String.format("%1$02d", sec);
                }

                //시간 생성
                strTime =  strFormat;
            }
            else if (6 < strValue.length())
            {
                // Other long values are read at fixed positions 11, 14 and 17, matching a layout
                // like "yyyy-MM-dd HH:mm:ss". Only StringIndexOutOfBoundsException is caught, so a
                // non-digit here propagates as NumberFormatException.
                int hour = Integer.parseInt(strValue.substring(11,13));		//시
                int min = Integer.parseInt(strValue.substring(14,16));		//분
                int sec = Integer.parseInt(strValue.substring(17,19));		//초

                Resources resources = ContextApplication.getInstance().getResources();
                String strTime1 = resources.getString(R.string.msg_time_1);  //시
                String strTime2 = resources.getString(R.string.msg_time_2);  //분
                String strTime3 = resources.getString(R.string.msg_time_3);  //초

                //12시간체계
                if(0 < strTimeType.indexOf("12") && 12 < hour)
                    hour-=12;

                //strFormat {시, 분, 초}
                if(-1 < strTimeType.indexOf(strTime1)) {  //시.
                         strFormat += String.format("%1$02d", hour);
                }

                if(0 < strTimeType.indexOf(strTime2)) {  //분
                        strFormat += ":" + String.format("%1$02d", min);
                }

                if(-1 < strTimeType.indexOf(strTime3)) {  //초
                    strFormat += ":" + String.format("%1$02d", sec);
                }

                //시간 생성
                strTime =  strFormat;
            }
        }
        catch (StringIndexOutOfBoundsException se) {
            // Data 데이터 이상시
            strTime = strValue;
        }

        // Either the formatted text or, when no branch matched, the untouched input.
        return strTime;
    }

    /**
     * Date Type 을 설정에 따라 표시 logic 변경
     * @param strDateType  변환 하려는 Date Type
     * @param strValue Date Value
     */
    public static String translateDateType(String strDateType, String strValue)
    {
        // Missing or empty type, null value, or a value under four characters after trimming
        // returns the value as given.
        if( strDateType == null || strDateType.length() <= 0 || strValue == null || (strValue.trim().length() < 4))
            return strValue;

        final String strFormat = strDateType.trim();

        //strValue
        final String strSampleData = strValue.trim().replace("/", "").replace("-", "").replace(".", "");
        // Strips separators and the date-unit literals so only digits remain for slicing by
        // position.
        String strTmpSampleData = strSampleData.replace(",", "").replace(":", "").replace(" ", "")
                .replace("년", "").replace("월", "").replace("일", "").replace("시", "").replace("분", "");

        //strFormat
        String strResult;
        //Year, Month, Day, Hour, Minute
        String strYear = "", strMonth = "", strDay = "", strHour = "", strMinute = "";
        //
        if(! strFormat.toUpperCase().equals("YYYY/MM/DD HH:MM") && ! strFormat.equals("년월일시분")) {
            // Except for the two full date-time types, only the first eight digits are kept, so
            // any time part is discarded and nLen is at most 8.
            if(8 < strTmpSampleData.length()) {
                strTmpSampleData = strTmpSampleData.substring(0, 8);
            }
        }
        final int nLen = strTmpSampleData.length();

        //년도, 달, 날짜 Set
        if (8 == nLen || 12 == nLen || 14 == nLen) {
            // 8, 12 and 14 digits are read as yyyyMMdd[HH[mm]]; fields past the length stay "".
            // For "1234-56-78", year is "1234", month "56", day "78".
            strYear = 4 <= nLen ? strTmpSampleData.substring(0, 4) : "";
            strMonth = 6 <= nLen ? strTmpSampleData.substring(4, 6) : "";
            strDay = 8 <= nLen ? strTmpSampleData.substring(6, 8) : "";
            strHour = 10 <= nLen ? strTmpSampleData.substring(8, 10) : "";
            strMinute = 12 <= nLen ? strTmpSampleData.substring(10, 12) : "";
        }
        else if (6 == nLen || 10 == nLen)
        {
            // A six or ten digit value with a four-digit year type is yyyyMM[ddHH], so day, hour
            // and minute stay empty for six digits.
            if (strFormat.contains("YYYY"))
            {
                strYear = 4 <= nLen ? strTmpSampleData.substring(0, 4) : "";
                strMonth = 6 <= nLen ? strTmpSampleData.substring(4, 6) : "";
                strDay = 8 <= nLen ? strTmpSampleData.substring(6, 8) : "";
                strHour = 10 <= nLen ? strTmpSampleData.substring(8, 10) : "";
                strMinute = 12 <= nLen ? strTmpSampleData.substring(10, 12) : "";
            }
            else
            {
                // Otherwise the short value is read with a two-digit year: yyMMdd for six digits,
                // plus HHmm for ten.
                strYear =  2 <= nLen ? strTmpSampleData.substring(0, 2) : "";
                strMonth =  4 <= nLen ? strTmpSampleData.substring(2, 4) : "";
                strDay =  6 <= nLen ? strTmpSampleData.substring(4, 6) : "";
                strHour =  8 <= nLen ? strTmpSampleData.substring(6, 8) : "";
                strMinute =  10 <= nLen ? strTmpSampleData.substring(8,10) : "";
            }
        }
        else if (4 == nLen)
        {
            // Four digits are a year for "YYYY", year plus month for "YY", and month plus day for
            // any other type.
            if (strFormat.equals("YYYY"))
            {
                strYear = strTmpSampleData;
            }
            else if (strFormat.equals("YY"))
            {
                strYear = 2 <= nLen ? strTmpSampleData.substring(0, 2) : "";
                strMonth = 4 <= nLen ? strTmpSampleData.substring(2, 4) : "";
            }
            else
            {
                strMonth = 2 <= nLen ? strTmpSampleData.substring(0, 2) : "";
                strDay = 4 <= nLen ? strTmpSampleData.substring(2, 4) : "";
            }
        }

        //변환된 Format
        strResult = strFormat.replace("년", "" +strYear+ "년").replace("월", ""+strMonth+"월").replace("일", ""+strDay+"일");
        // Each date-unit literal in the type receives its digits in front; unit literals for an
        // hour or minute without a value are deleted.
        if(isEmpty(strHour)) {
            strResult = strResult.replace("시", "");
        }else {
            strResult = strResult.replace("시", "" + strHour + "시");
        }
        if(isEmpty(strMinute)) {
            strResult = strResult.replace("분", "");
        }
        else {
            strResult = strResult.replace("분", "" + strMinute + "분");
        }

        // For full 8, 12 or 14 digit values "YYYY" gets all four year digits and any "YY" left
        // gets the last two, so "YY.MM.DD" with "12345678" gives "34.56.78".
        if ((2 <= strYear.length()) && (8 == nLen || 12 == nLen || 14 == nLen)) {
            strResult = strResult.replace("YYYY", strYear).replace("YY", strYear.substring(2));
        }
        else
        {
            if (strFormat.contains("YYYY"))
                strResult = strResult.replace("YYYY", strYear);
            else
                strResult = strResult.replace("YY", strYear);
        }

        // Only the first "MM" is taken as the month; any later "MM" is left for the minute.
        strResult = strResult.replaceFirst("MM", strMonth);

        //Hour, Minute Check.
        if ((strFormat.toUpperCase().contains("HH") && strFormat.toUpperCase().contains("MM"))||(strFormat.contains("시") && strFormat.contains("분"))) {
            // Date 가 12, 14자리가 아니면 현재 Time 값 입력.
            final String strCurrentTm = StringLib.getCurrentTime();

            // 24시간 경우
            if (strHour.isEmpty() && strCurrentTm.length() >= 10) {
                // When the type shows both hour and minute but the value had none, the current
                // clock fills them; this only reaches the "HH" and "MM" tokens replaced later.
                strHour = strCurrentTm.substring(8, 10);
            }

            if (strMinute.isEmpty() == true && strCurrentTm.length() >= 12) {
                strMinute = strCurrentTm.substring(10, 12);
            }
        }

        //Month 영어
        if( 0 < strMonth.length() ) {
            try {
                // "Month" is replaced before "Mon" because "Mon" is its prefix. A month of "00"
                // maps to index -1, so "Month" becomes "" and "Mon" three spaces; non-numeric
                // months are caught and printed.
                strResult = strResult.replace("Month", getEnglishMonth((Integer.parseInt(strMonth) - 1)).trim());
                strResult = strResult.replace("Mon", getEnglishMonth((Integer.parseInt(strMonth)-1)).substring(0, 3));
            } catch ( Exception e) {
                e.printStackTrace();
            }
        }

        // "YYYY/MM/DD" with "1234-56-78" ends here as "1234/56/78"; lowercase "mm" is handled
        // separately below.
        strResult = strResult.replace("DD", strDay).replace("HH", strHour).replace("MM", strMinute);

        if (strFormat.contains("mm")) {
            strResult = strResult.replace("mm", strMinute);
        }

        return strResult;
    }

    /**
     * Builds a six-digit HHmmss text from the atom's hour, minute and second; only those three
     * fields reach the output.
     */
    public static String convertDateTime(DateofAtom dateofAtom) {
        int year = dateofAtom.getmYear();
        int month = dateofAtom.getmMonth();
        int day = dateofAtom.getmDay();
        int hour = dateofAtom.getmHour();
        int minute = dateofAtom.getmMinute();
        int second = dateofAtom.getmSecond();

        return String.format("%02d%02d%02d", hour, minute, second);
    }

    /**
     * Removes trailing whitespace only; leading whitespace stays and null returns null.
     */
    public static String trimEnd(String in_str)
    {
        if(null != in_str)
            return in_str.replaceAll("\\s*$","");

        return null;
    }

    /**
     * Replaces each cell in place with its trailed-trimmed string form from TypeX.toString, so
     * after the call the array holds Strings.
     */
    public static void trimEndTwoDimArray(Object[][] in_arTwoDimArr)
    {
        if(null == in_arTwoDimArr || 0 == in_arTwoDimArr.length) return;

        for(int nRowCnt = 0; nRowCnt < in_arTwoDimArr.length; nRowCnt++)
        {
            // The column count comes from row 0, so every row must be at least that long.
            for(int nColCnt = 0; nColCnt < in_arTwoDimArr[0].length; nColCnt++)
            {
                in_arTwoDimArr[nRowCnt][nColCnt] = StringLib.trimEnd(TypeX.toString(in_arTwoDimArr[nRowCnt][nColCnt]));
            }
        }
    }

    public static void trimEndTwoDimArray(String[][] in_arTwoDimArr)
    {
        if(null == in_arTwoDimArr || 0 == in_arTwoDimArr.length) return;

        for(int nRowCnt = 0; nRowCnt < in_arTwoDimArr.length; nRowCnt++)
        {
            for(int nColCnt = 0; nColCnt < in_arTwoDimArr[0].length; nColCnt++)
            {
                in_arTwoDimArr[nRowCnt][nColCnt] = StringLib.trimEnd(in_arTwoDimArr[nRowCnt][nColCnt]);
            }
        }
    }

    /**
     * Trims first, then removes one pair of enclosing double quotes, so " \"x\" " becomes "x";
     * unlike getPrefix the outer spaces are gone either way.
     */
    public static String convertValueString (String _strValue)
    {
        String strValue = _strValue.trim();
        String strResult;

        if ( strValue.indexOf("\"") == 0 && strValue.length() -1 == strValue.lastIndexOf("\"") )
            strResult = strValue.substring(1, strValue.length() -1);
        else
            strResult = strValue;

        return strResult;
    }

    /**
     * Returns the text after the last '.' when the path has at least one dot between non-empty
     * parts, otherwise null; "a.b.c" gives "c", "abc" and ".c" give null.
     */
    public static String getFileExtension( String _strFilePath )
    {
        String strTokenizer = ".";
        String strResult = null;
        StringTokenizer tokens = new StringTokenizer(_strFilePath, strTokenizer);

        int nTokenSize = tokens.countTokens();

        // 토큰이 둘 이상이면 마지막 토큰을 반환
        while( 1 < nTokenSize && tokens.hasMoreElements() )
        {
            // Each pass overwrites the result, so the last token is kept.
            strResult = tokens.nextToken();
        }

        return strResult;
    }

    /**
     * YYYYMMDD
     */
    public static String toString( Calendar in_calendar )
    {
        int year = in_calendar.get( Calendar.YEAR );
        // Calendar months start at 0, so one is added to print 01 to 12.
        int month = in_calendar.get( Calendar.MONTH ) + 1;
        int day = in_calendar.get( Calendar.DAY_OF_MONTH );
        return MessageFormat.format( "{0,number,0000}{1,number,00}{2,number,00}", year, month, day );
    }

    /**
     * Parses the first eight characters as yyyyMMdd through TypeX.toInt; null or shorter text
     * returns the current date and time.
     */
    public static Calendar toCalendar( String in_value )
    {
        Calendar ret = null;
        int year = 0;
        int month = 0;
        int day = 0;
        if( in_value != null && 0 < in_value.length() && 8 <= in_value.length() )
        {
            year = TypeX.toInt( in_value.substring( 0, 4 ));
            // Converted back to the 0-based Calendar month.
            month = TypeX.toInt( in_value.substring( 4, 6 )) - 1;
            day = TypeX.toInt( in_value.substring( 6, 8 ));
            ret = Calendar.getInstance();
            // set(year, month, day) changes only the date, so the hour, minute and second of the
            // current moment remain.
            ret.set( year, month, day );
        }
        else
            ret = Calendar.getInstance();
        return ret;
    }

    /**
     * Returns the index of the first entry equal to in_strTemp ignoring case, or -1 when none
     * matches.
     */
    public static int findIndexOf(String in_strTemp, String[] ar_Str){
        int nIndex = -1;

        for(int nCount=0; nCount<ar_Str.length; nCount++){
            if(ar_Str[nCount].equalsIgnoreCase(in_strTemp))
                return nCount;
        }

        return nIndex;
    }

    /**
     * Strips spaces, '.', '/', '-', ':' and the three date-unit resource strings, leaving only the
     * digits of a formatted date.
     */
    public static String removeDateFormat( String input )
    {
        Resources resources = ContextApplication.getInstance().getResources();
        input = input.trim().replace( " ", "" ).replace( ".", "" ).replace( "/", "" ).replace( "-", "" ).replace( ":", "" )
                .replace( resources.getString(R.string.msg_date_1), "" )
                .replace( resources.getString(R.string.msg_date_2), "" )
                .replace( resources.getString(R.string.msg_date_3), "" );
        return input;
    }

    /**
     * Deletes the pattern letters Y, M, D, A and the '?' and '#' marks, then keeps only the first
     * remaining character, so "YYYY-MM-DD" gives "-"; nothing left gives "".
     */
    public static String replaceDateFormat( String input )
    {
        input = input.replace( "Y", "" ).replace( "M", "" ).replace( "D", "" ).replace( "?", "" ).replace( "#", "" ).replace( "A", "" );
        if( !input.equals("") )
            input = "" + input.charAt(0);
        return input;
    }
    
    /**
     * The catch covers a null input, which is returned as null.
     */
    public static String removeComma( String in_strValue )
    {
        try {
            return in_strValue = in_strValue.replace( ",", "" );
        } catch( Exception e ) {
            return in_strValue;
        }
    }

    /**
     * Groups the integer part in threes, keeps any sign and decimal part, and drops commas already
     * present; "-1234.5" gives "-1,234.5".
     */
    public static String insertComma( String in_strOriginValue )
    {
        if( isEmpty( in_strOriginValue )) return "";
        String strResult = "";

        in_strOriginValue = in_strOriginValue.replace( ",", "" );

        // The sign counts only when '-' is the first character; it is removed before grouping and
        // put back at the end.
        boolean isNegative = -1 != in_strOriginValue.indexOf( "-" ) && 0 == in_strOriginValue.indexOf( "-" );

        if( isNegative ) {
            in_strOriginValue = in_strOriginValue.substring( 1 );
        }
        String tmpStr;
        if( -1 < in_strOriginValue.indexOf( "." )) {
            // split drops trailing empty parts, so "1234." yields one part and keeps a bare
            // trailing dot as "1,234."; ".5" yields ["", "5"] and stays ".5".
            String [] tmpArr = in_strOriginValue.split( "[.]" );
            if( tmpArr != null && 1 < tmpArr.length ) {
                tmpStr = tmpArr[0].toString();
                String decimal = tmpArr[1].toString();
                strResult = insertCommaString( tmpStr ) + "." + decimal;
            } else if( tmpArr != null && 1 == tmpArr.length ){
                tmpStr = tmpArr[0].toString();
                strResult = insertCommaString( tmpStr ) + ".";
            }
        } else {
            strResult = insertCommaString( in_strOriginValue );
        }

        if( isNegative ) {    //받아온 string 값이 -로 시작하면 마이너스 처리
            strResult = "-" + strResult;
        }

        return strResult;
    }

    /**
     * Inserts a comma before every third digit counting from the right; three digits or fewer
     * return unchanged.
     */
    private static String insertCommaString( String in_strOriginValue )
    {
        int nLength = in_strOriginValue.length();
        final int nCommaLoc = 3;

        if( nCommaLoc >= nLength ) {
            return in_strOriginValue;
        }

        // The first group takes the leftover length: "1234567" has length 7, 7 % 3 is 1, so it
        // starts "1", then adds ",234" and ",567".
        int nStart = nLength % nCommaLoc == 0 ? nCommaLoc : nLength % nCommaLoc;
        String strResult = in_strOriginValue.substring( 0, nStart );

        int nNext = nStart;
        for( int i = nStart ; i < nLength ; i = nNext ) {
            nNext = i + nCommaLoc;
            strResult = strResult + "," + in_strOriginValue.substring( i, nNext );
        }

        return strResult;
    }

    /**
     * Removes paragraph tags and decodes three entities, turning "<br />" into a newline.
     */
    public static String replaceHTMLFormat( String input )
    {
        // Order matters: "<p>" is removed before entities are decoded, so encoded "&lt;p&gt;"
        // survives as "<p>", while "</p>" is removed after decoding and so also catches
        // "&lt;/p&gt;".
        input = input.replaceAll("<p>","");
        input = input.replaceAll("&lt;","<");
        input = input.replaceAll("&gt;",">");
        input = input.replaceAll("&nbsp;"," ");
        input = input.replaceAll("<br />","\n");
        input = input.replaceAll("</p>","");

        return input;
    }

    /**
     * Removes only the space character; tabs and other whitespace stay.
     */
    public static String removeBlank( String in_strValue )
    {
        return in_strValue.replaceAll( " ", "" );
    }


    /**
     * Drops text from the last '.' on, so "a.b.c" gives "a.b"; null and dotless names return as
     * given.
     */
    public static String getQEBCutExtension( String qebFullName )
    {
        if (qebFullName == null)
            return qebFullName;
        if (qebFullName.lastIndexOf(".") == -1) {
            return qebFullName;
        }
        return qebFullName.substring( 0, qebFullName.lastIndexOf(".") );
    }

    /**
     * Builds the "__Fonts" folder path beside a content path. Paths with "/EBook/" climb four
     * levels: "/r/EBook/x/y/z" gives "/r/__Fonts/".
     */
    public static String getFontPath(String in_path) {
        String temp1, temp2, temp3, temp4;
        int idx1, idx2, idx3, idx4;

        if (in_path.contains("/EBook/")) {
            idx1 = in_path.lastIndexOf("/");
            temp1 = in_path.substring(0, idx1);

            idx2 = temp1.lastIndexOf("/");
            temp2 = temp1.substring(0, idx2);

            idx3 = temp2.lastIndexOf("/");
            temp3 = temp2.substring(0, idx3);

            idx4 = temp3.lastIndexOf("/");
            temp4 = temp3.substring(0, idx4);

            temp4 = temp4 + "/__Fonts/";

            return temp4;
        }

        // Other paths only drop the last segment: "/r/s/f" gives "/r/s/__Fonts/".
        in_path = in_path.substring(0, in_path.lastIndexOf("/")) + "/__Fonts/";

        return in_path;
    }

    /**
     * "MASTER.B1, MASTER.B2, MASTER.B3, MASTER.B4, MASTER.B4 , MASTER.B4 , MASTER.B5, MASTER.B55"
     * 같은 string에서 MASTER 1번만 나오도록 만들기
     */

    public static String kissSerialParsing(String strRefProperVar)
    {
        String ret = "";
        // Merges runs of "TABLE.FIELD" entries that share a table into "TABLE.F1.F2"; only
        // adjacent entries merge, and entries are not trimmed. "M.B1,M.B2,N.C1,M.B3" gives
        // "M.B1.B2,N.C1,M.B3".
        String[] arMasterRefProperVar = strRefProperVar.split(",");
        String[] arResult = null;
        String strTableName;

        if( arMasterRefProperVar == null || arMasterRefProperVar.length == 0 ) return strRefProperVar;

        strTableName = "";
        for(int i = 0; i < arMasterRefProperVar.length; i++)
        {
            // split takes a regex, so the period is given as a character class. Entries without a
            // period are skipped.
            arResult = arMasterRefProperVar[i].split("[.]");
            if( arResult == null || arResult.length == 0 || 2 > arResult.length) continue;

            // Only the table of the previous kept entry is compared, so a table reappearing later
            // opens a new group; parts after the second dot of an entry are dropped.
            if(!strTableName.equals( arResult[0] )){
                strTableName = arResult[0];
                if( ret.length() == 0 )
                    ret = String.format( "%s.%s", strTableName, arResult[1] );
                else
                    ret = ret + String.format( ",%s.%s", strTableName, arResult[1] );
            } else {
                ret = ret + String.format( ".%s", arResult[1] );
            }
        }

        // When no entry had a dot, the input is returned unchanged.
        if( ret.length() == 0 ) ret = strRefProperVar;

        return ret;
    }

    /**
     * Inverse of kissSerialParsing: "M.B1.B2,N.C1" expands to "M.B1,M.B2,N.C1"; dotless entries
     * are skipped, and if all are, the input is returned.
     */
    public static String kissSerialRollBackParsing(String strRefProperVar)
    {
        String ret = "";
        String[] arMasterRefProperVar = strRefProperVar.split(",");
        String[] arResult = null;

        if( arMasterRefProperVar == null ) return strRefProperVar;

        for(int i = 0; i < arMasterRefProperVar.length; i++)
        {
            arResult = arMasterRefProperVar[i].split("[.]");
            if( arResult == null || 2 > arResult.length) continue;

            // kissSerialParsing 이 모은 "MASTER.B1.B2" 를 "MASTER.B1,MASTER.B2" 로 되돌린다.
            for(int j = 1; j < arResult.length; j++)
                ret = ret + String.format( ret.length() == 0 ? "%s.%s" : ",%s.%s", arResult[0], arResult[j] );
        }

        if( ret.length() == 0 ) ret = strRefProperVar;

        return ret;
    }

    /**
     * Wraps plain text in an RTF document with one paragraph group per line. ASCII is written
     * directly with RTF escapes and other characters as Unicode escapes.
     */
    static public String convertToRtf(String text)
    {
        StringBuilder buffer = new StringBuilder();

        final String FONT_TBL = "{\\fonttbl" +
                "{\\f0\\fcharset0 Times New Roman;}" +
                "{\\f2\\fcharset0 Malgun Gothic;}" +
                "}";

        // The header leaves its outer and text groups open; RTF_FOOTER closes both after the last
        // paragraph.
        final String RTF_HEADER =
                "{\\rtf1\\ansi\\ansicpg1252\\uc1" +
                        "\\htmautsp\\deff2" +
                        FONT_TBL +
                        "{\\colortbl\\red0\\green0\\blue0;\\red255\\green255\\blue255;}" +
                        "\\loch\\hich\\dbch\\pard" +
                        "\\plain\\ltrpar\\itap0" +
                        "{\\lang1033\\fs27\\f2\\cf0 " +
                        "\\cf0\\ql\\sl135\\slmult0";

        final String RTF_FOOTER = "}}";
        // Each line sits between this start and RTF_PARAGRAPH_FONT_END, which ends the paragraph
        // with \par and closes its group.
        final String RTF_PARAGRAPH_FONT_START = "{\\f2 {\\lang1042\\ltrch ";
        final String RTF_PARAGRAPH_FONT_END = "}\\li0\\ri0\\sa0\\sb0\\fi0\\ql\\sl135\\slmult0\\par}";

        buffer.append(RTF_HEADER);

        // Append new line as the first line of text
        if (buffer.length() != 0)
        {
            // Insert first line.
            buffer.append(RTF_PARAGRAPH_FONT_START);
        }

        // Set lanague code to each line
        final int length = text.length();
        char[] szText = new char[length];
        text.getChars(0, text.length(), szText, 0);
        for (int i = 0; i < length; i++)
        {
            char c = szText[i];
            // Characters up to 127 go through as text; a backslash or brace first gets a backslash
            // so RTF reads it literally.
            if (c <= 127)
            {
                switch (c)
                {
                    case '\\':
                    case '{':
                    case '}':
                        buffer.append('\\');
                        break;

                    // A carriage return emits \par and then the '\r' itself, which RTF readers
                    // ignore as whitespace.
                    case '\r':
                        buffer.append("\\par");
                        break;

                    // A line feed closes the current paragraph group and opens the next; the '\n'
                    // itself is not written.
                    case '\n':
                        buffer.append(RTF_PARAGRAPH_FONT_END);
                        buffer.append(RTF_PARAGRAPH_FONT_START);
                        break;

                    default:
                        break;
                }

                if (c != '\n')
                {
                    buffer.append(c);
                }
            }
            else
            {
                buffer.append("\\u" + (int)c + '?');
            }
        }

        // Closes the last open paragraph, even for empty text, which still yields one empty
        // paragraph.
        buffer.append(RTF_PARAGRAPH_FONT_END);

        buffer.append(RTF_FOOTER);

        return buffer.toString();
    }

    /**
     * Null returns false; otherwise anything Double.parseDouble accepts counts, including "NaN",
     * "Infinity", "1e5" and surrounding whitespace.
     */
    public static boolean isNumeric(String num) {
        if(num == null) {
            return false;
        }

        try {
            Double.parseDouble( num );
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * 알파벳 유무를 확인한다.
     * */
    public static boolean isAlphabet(char c) {
        // Only ASCII letters count; accented and other non-ASCII letters return false.
        if(('A' <= c && 'Z' >= c) || ('a' <= c && 'z' >= c)) {
            return true;
        }

        return false;
    }
}
