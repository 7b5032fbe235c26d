/*
 * Holds the months of one year for the holiday tree, each month in its own single-key map inside a
 * list. AddHolidayData finds or creates the month entry first and only then forwards the name and
 * date, skipping the forward when either is empty according to StringLib.isEmpty. That order lets
 * a month be recorded with no holidays, which HolidayData.ContainsData then reports as present.
 */
package com.bralador.pqbos.topatom.extra;

import com.bralador.pqcore.library.StringLib;

import java.util.ArrayList;
import java.util.HashMap;

//*************************************************************************************
// Holiday Data Management Class #2
//*************************************************************************************
//****************************************************
// Holiday Data 1년
//****************************************************
// 날짜별 공휴일
//*************************************************************************************
class HolidayData_Year {
    private ArrayList<HashMap<Integer, HolidayData_Month>> m_HolidayListData_Month = new ArrayList<HashMap<Integer, HolidayData_Month>>();
    /**
     * Scanned by ContainsData and GetData here and walked directly by HolidayData.GetData(year,
     * month).
     */
    public ArrayList<HashMap<Integer, HolidayData_Month>> HolidayListData_Month = new ArrayList<HashMap<Integer, HolidayData_Month>>();

    // ================================================================================================================
    public HolidayData_Year() {
    }

    // ================================================================================================================
    public void AddHolidayData(int nMonth, String strName, String strDate) {
        HolidayData_Month data_Month = null;
        if (true == ContainsData(nMonth)) {
            data_Month = GetData(nMonth);
        } else {
            data_Month = new HolidayData_Month();
            HashMap<Integer, HolidayData_Month> data = new HashMap<Integer, HolidayData_Month>();
            data.put(nMonth, data_Month);
            HolidayListData_Month.add(data);
        }
        // An empty name or date means the month was checked and has no holidays; the month entry
        // above already exists, so nothing more is stored.
        if (false == StringLib.isEmpty(strName) && false == StringLib.isEmpty(strDate)) {
            data_Month.AddHolidayData(strName, strDate);
        }
    } // End of AddHolidayData


    // ================================================================================================================
    public boolean ContainsData(int nMonth) {
        for (HashMap<Integer, HolidayData_Month> data_Month : HolidayListData_Month) {
            if (data_Month.containsKey(nMonth)) {
                return true;
            }
        }
        return false;
    } // End of ContainsData


    // ================================================================================================================
    public HolidayData_Month GetData(int nMonth) {
        // Returns null for an unknown month or when the scan throws.
        for (HashMap<Integer, HolidayData_Month> data_Month : HolidayListData_Month) {
            try {
                if (data_Month.containsKey(nMonth)) {
                    return data_Month.get(nMonth);
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    } // End of GetData


    // ================================================================================================================
    public void SortData()
    {

    } // End of SortData


};   // End of HolidayData_Year Class
