/*
 * Stores holidays for whole years as the top of a three-level tree: year entries here, month
 * entries in HolidayData_Year and named day ranges in HolidayData_Month. AddHolidayData finds or
 * creates the year entry and hands the month, name and date one level down. Each year sits in its
 * own single-key map inside a list, so lookups scan the list until a map holds the requested year.
 * HolidayManager uses ContainsData(year, month) to decide whether to fetch a month and
 * GetData(year, month) to read it back.
 */
package com.bralador.pqbos.topatom.extra;

import java.util.ArrayList;
import java.util.HashMap;

//*************************************************************************************
// Holiday Data Management Class #2
//*************************************************************************************
//****************************************************
// Holiday Data 전체 (연도별)
//****************************************************
// 날짜별 공휴일
//*************************************************************************************
public class HolidayData {
    /**
     * One single-key map per year; a year's map is created only when ContainsData finds none, so
     * each year appears once.
     */
    private ArrayList<HashMap<Integer, HolidayData_Year>> m_HolidayListData = new ArrayList<HashMap<Integer, HolidayData_Year>>();
    public ArrayList<HashMap<Integer, HolidayData_Year>> HolidayListData = new ArrayList<HashMap<Integer, HolidayData_Year>>();

    // ================================================================================================================
    public HolidayData() {
    }


    // ================================================================================================================
    public void AddHolidayData(int nYear, int nMonth, String strName, String strDate) {
        HolidayData_Year data_Year = null;
        // The existence check must come first, because GetData returns null for an unknown year.
        if (false == ContainsData(nYear)) {
            data_Year = new HolidayData_Year();
            HashMap<Integer, HolidayData_Year> data = new HashMap<Integer, HolidayData_Year>();
            data.put(nYear, data_Year);
            m_HolidayListData.add(data);
        } else {
            data_Year = GetData(nYear);
        }
        // The year entry decides whether the name and date are stored; the month entry is created
        // either way.
        data_Year.AddHolidayData(nMonth, strName, strDate);
    } // End of AddHolidayData


    // ================================================================================================================
    public boolean ContainsData(int nYear) {
        // An exception while scanning ends the search with false instead of propagating.
        for (HashMap<Integer, HolidayData_Year> data_Year : m_HolidayListData) {
            try {
                if (data_Year.keySet().contains(nYear)) {
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    } // End of ContainsData


    // ================================================================================================================
    public boolean ContainsData(int nYear, int nMonth) {
        // Answers from the first map that holds the year; a month added with an empty name and
        // date still counts, since HolidayData_Year creates the month before checking them.
        for (HashMap<Integer, HolidayData_Year> data_Year : m_HolidayListData) {
            try {
                if (data_Year.keySet().contains(nYear)) {
                    return data_Year.get(nYear).ContainsData(nMonth);
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    } // End of ContainsData


    // ================================================================================================================
    public HolidayData_Year GetData(int nYear) {
        for (HashMap<Integer, HolidayData_Year> data_Year : m_HolidayListData) {
            try {
                // Returns null for an unknown year, so callers must check before using the result.
                if (data_Year.containsKey(nYear)) {
                    return data_Year.get(nYear);
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    } // End of GetData


    // ================================================================================================================
    public HolidayData_Month GetData(int nYear, int nMonth) {
        // Walks the year's month list directly and catches nothing; it returns null when either
        // the year or the month is absent.
        for (HashMap<Integer, HolidayData_Year> data_Year : m_HolidayListData) {
            if (data_Year.containsKey(nYear)) {
                HolidayData_Year dataYear = data_Year.get(nYear);

                for (HashMap<Integer, HolidayData_Month> data_Month : dataYear.HolidayListData_Month) {
                    if (data_Month.containsKey(nMonth)) {
                        return data_Month.get(nMonth);
                    } // End of if ~
                } // End of for ~
            } // End of if ~
        } // End of for ~
        return null;
    } // End of GetData


    // ================================================================================================================
    public void SortData()
    {

    } // End of SortData


};   // End of HolidayData Class
