/*
 * Holds one calendar event as plain mutable state: start and end date text, a title and content
 * text, text and background colours, a holiday flag, a load flag and two integer identifiers. The
 * constructor gives light gray background, black text and a non-holiday default, which
 * HolidayManager.GetData overwrites with red text on a transparent background for holidays. The
 * title and content getters trim any value that begins with the substitute-holiday prefix down to
 * just that prefix, so indexed names such as the ones HolidayManager builds display the same.
 * Every other accessor reads or writes its field directly.
 */
package com.bralador.pqbos.topatom.extra;

import android.graphics.Color;

//
// CalenarScheduleData
// =========================================================================================================
public class CalendarScheduleData {
    /**
     * Integer position with a default of 0, read and written only through getnIndex and setnIndex.
     */
    private int m_nIndex;

    private int m_Serialnum; // 시리얼 번호
    /**
     * Dates are kept as text and never checked here; HolidayManager fills both start and end in
     * yyyy-MM-dd form.
     */
    private String m_strStartDate = ""; //  이벤트 시작일자
    private String m_strEndDate = ""; //  이벤트 종료일자
    private String m_strContent = ""; //  이벤트 내용, 설명
    /**
     * Both colours are Android packed ARGB ints such as Color.LTGRAY, set by the constructor and
     * replaceable through the setters.
     */
    private int m_Background; // 글씨 배경색
    private int m_Foreground; // 글씨 색상
    private boolean m_DBLoad = false; // DB 로딩 플래그 (true-데이터 Load 완료/false-미 로딩)
    private String m_strTitle = ""; // 이벤트 제목
    private boolean isHoliday;          // 공휴일 유무

    //================ E N D    O F   V A R I A B L E  ===============

    // ========================================================================================================
    public CalendarScheduleData() {
        // Defaults for ordinary events; holiday entries change all three after construction.
        isHoliday = false;
        m_Background = Color.LTGRAY;       // 글씨 배경색
        m_Foreground = Color.BLACK;
    } // End of CalendarScheduleData

    // ================================================================================================================
    public int getnIndex() {
        return m_nIndex;
    }

    // ================================================================================================================
    public void setnIndex(int m_nIndex) {
        this.m_nIndex = m_nIndex;
    }

    // ========================================================================================================
    public int getSerialnum() {
        return m_Serialnum;
    } // End of getSerialnum

    // ========================================================================================================
    public void setSerialnum(int nSerialnum) {
        m_Serialnum = nSerialnum;
    } // End of setSerialnum

    // ========================================================================================================
    public String getstrStartDate() {
        // Read side of setStartDate; the getter and setter names differ but share the same field.
        return m_strStartDate;
    } // End of getstrStartDate

    // ========================================================================================================
    public void setStartDate(String strDate) {
        m_strStartDate = strDate;
    } // End of setStartDate

    // ========================================================================================================
    public String getEndDate() {
        return m_strEndDate;
    } // End of getEndDate

    // ========================================================================================================
    public void setEndDate(String strDate) {
        m_strEndDate = strDate;
    } // End of setEndDate

    // ========================================================================================================
    public String getCalContent() {
        // A content that starts with 대체공휴일 comes back as its first five characters, which are
        // exactly that prefix, so "대체공휴일_3" becomes "대체공휴일". A null content skips the trim and is
        // returned as null.
        if (null != m_strContent && m_strContent.startsWith("대체공휴일"))
            return m_strContent.substring(0, 5);
        return m_strContent;
    } // End of getCalContent

    // ========================================================================================================
    public void setCalContent(String strContent) {
        m_strContent = strContent;
    } // End of setCalContent

    // ========================================================================================================
    public String getCalTitle() {
        // Same trim as getCalContent, applied to the title, so list labels and content agree for
        // indexed substitute-holiday names.
        if (null != m_strTitle && m_strTitle.startsWith("대체공휴일"))
            return m_strTitle.substring(0, 5);
        return m_strTitle;
    } // End of getCalTitle

    // ========================================================================================================
    public void setCalTitle(String strTitle) {
        m_strTitle = strTitle;
    } // End of setCalTitle

    // ========================================================================================================
    public boolean isM_DBLoad() {
        // Read side of setCalDBLoad; false until a caller sets it.
        return m_DBLoad;
    } // End of isM_DBLoad

    // ========================================================================================================
    public void setCalDBLoad(boolean dbLoad) {
        m_DBLoad = dbLoad;
    } // End of setCalDBLoad

    // ========================================================================================================
    public int getCalBackground() {
        return m_Background;
    } // End of getCalBackground

    // ========================================================================================================
    public void setCalBackground(int nBackgroundColor) {
        m_Background = nBackgroundColor;
    } // End of setCalBackground

    // ========================================================================================================
    public int getCalForeground() {
        return m_Foreground;
    } // End of getCalForeground

    // ========================================================================================================
    public void setCalForeground(int nForegroundColor) {
        m_Foreground = nForegroundColor;
    } // End of setCalForeground

    // ========================================================================================================
    public boolean isHoliday() {
        // Set to true by HolidayManager for every entry it builds; false from the constructor
        // otherwise.
        return isHoliday;
    } // End of isHoliday

    // ========================================================================================================
    public void setHoliday(boolean bHoliday) {
        isHoliday = bHoliday;
    } // End of setHoliday

// ========================================================================================================
//	End of Data Member
// ========================================================================================================

};   // End of CalendarScheduleData Class
