/*
 * Holds one named holiday as a date range of two strings, the leaf level of the holiday tree under
 * HolidayData_Month. The two-argument constructor makes a one-day range by using the start date
 * for the end as well, and HolidayData_Month later widens the range through the setters when more
 * dates arrive under the same name. Dates are kept as text; HolidayData_Month writes them in
 * yyyy-MM-dd form.
 */
package com.bralador.pqbos.topatom.extra;

//*************************************************************************************
// Holiday Data Management Class #2
//*************************************************************************************
//****************************************************
// Holiday Data 1일
//****************************************************
// 날짜별 공휴일
//*************************************************************************************
class HolidayData_Day {
    private String m_strName = "";
    private String m_strStartDate = "";
    private String m_strEndDate = "";

    // ================================================================================================================
    public HolidayData_Day() {
    }

    public HolidayData_Day(String strName, String strStartDate) {
        m_strName = strName;
        m_strStartDate = strStartDate;
        m_strEndDate = strStartDate;
    }

    public HolidayData_Day(String strName, String strStartDate, String strEndDate) {
        m_strName = strName;
        m_strStartDate = strStartDate;
        m_strEndDate = strEndDate;
    }


    public String getStrName() {
        return m_strName;
    }

    public String getStartDate() {
        return m_strStartDate;
    }

    public String getEndDate() {
        return m_strEndDate;
    }

    public void setName(String strName) {
        this.m_strName = strName;
    }

    public void setStartDate(String strStartDate) {
        this.m_strStartDate = strStartDate;
    }

    public void setEndDate(String strEndDate) {
        this.m_strEndDate = strEndDate;
    }
};   // End of HolidayData_Day Class
