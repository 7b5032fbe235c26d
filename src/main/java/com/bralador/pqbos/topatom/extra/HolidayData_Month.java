/*
 * Holds the named holidays of one month, each as a HolidayData_Day range in its own single-key map
 * keyed by name. AddHolidayData takes a yyyyMMdd date: a new name becomes a one-day range stored
 * as yyyy-MM-dd, while a name already present widens its range to include the new date.
 * ContainsName and GetData scan the list for the name, so repeated names merge instead of
 * duplicating.
 */
package com.bralador.pqbos.topatom.extra;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

///*************************************************************************************
// Holiday Data Management Class #2
//*************************************************************************************
//****************************************************
// Holiday Data 1달
//****************************************************
// 날짜별 공휴일
//*************************************************************************************
class HolidayData_Month {
    private ArrayList<HashMap<String, HolidayData_Day>> m_HolidayListData_Day = new ArrayList<HashMap<String, HolidayData_Day>>();
    /**
     * Read by HolidayManager.GetData to build schedule entries; each element holds exactly one
     * name.
     */
    public ArrayList<HashMap<String, HolidayData_Day>> HolidayListData_Day = new ArrayList<HashMap<String, HolidayData_Day>>();

    // ================================================================================================================
    public HolidayData_Month() {
    }

    // ================================================================================================================
    public void AddHolidayData(String strName, String strDate) {

        if (true == ContainsName(strName)) {
            HolidayData_Day dtData = GetData(strName);

            // Stored bounds are in yyyy-MM-dd form, so they are parsed with that pattern; a failed
            // parse falls back to the current time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date dtExistStartDate;
            try {
                dtExistStartDate = sdf.parse(dtData.getStartDate());
            } catch (Exception e) {
                dtExistStartDate = Calendar.getInstance().getTime();
                Log.e("Holiday", "Error on Parsing date -- 1");
            }
            Date dtExistEndDate;
            try {
                dtExistEndDate = sdf.parse(dtData.getEndDate());
            } catch (Exception e) {
                dtExistEndDate = Calendar.getInstance().getTime();
                Log.e("Holiday", "Error on Parsing date -- 2");
            }
            Date dtAddDate;
            SimpleDateFormat sdf3 = new SimpleDateFormat("yyyyMMdd");
            try {
                // Incoming dates arrive as yyyyMMdd; formatting and re-parsing with yyyy-MM-dd
                // runs them through the same pattern as the stored bounds before they are
                // compared.
                dtAddDate = sdf3.parse(strDate);
                String strTemp = sdf.format(dtAddDate);
                dtAddDate = sdf.parse(strTemp);
            } catch (Exception e) {
                // Fallback splits the digits by position, so "20240210" becomes "2024-02-10"; if
                // that also fails to parse, the current time is used.
                String strTemp = strDate.substring(0, 4) + "-" + strDate.substring(4, 6)
                        + "-" + strDate.substring(6, 8);
                try {
                    dtAddDate = sdf.parse(strTemp);
                } catch (Exception e2) {
                    dtAddDate = Calendar.getInstance().getTime();
                }
                Log.e("Holiday", "Error on Parsing date -- 3");
            }

            // At most one bound moves per call: a date before the start lowers the start, a date
            // after the end raises the end, and a date inside the range changes nothing. A range
            // 2024-02-10..2024-02-10 given 20240211 becomes 2024-02-10..2024-02-11.
            if (dtAddDate.compareTo(dtExistStartDate) < 0) {
                dtData.setStartDate(sdf.format(dtAddDate));
            } else if (dtExistEndDate.compareTo(dtAddDate) < 0) {
                dtData.setEndDate(sdf.format(dtAddDate));
            }

        } else {
            HashMap<String, HolidayData_Day> data = new HashMap<String, HolidayData_Day>();
            String strStartDate = "";
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
            try {
                Date dtStartDate = sdf1.parse(strDate);
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                strStartDate = sdf2.format(dtStartDate);
            } catch (Exception e) {
                // Same positional split as above, used when the yyyyMMdd parse fails.
                strStartDate = strDate.substring(0, 4) + "-" + strDate.substring(4, 6)
                        + "-" + strDate.substring(6, 8);
            }
            // A new name always starts as a single-day range.
            data.put(strName, new HolidayData_Day(strName, strStartDate));
            HolidayListData_Day.add(data);
        }
    } // End of AddHolidayData


    // ================================================================================================================
    private boolean ContainsName(String strName) {
        // Only the public list is scanned, the same list AddHolidayData appends to.
        for (HashMap<String, HolidayData_Day> cmpData : HolidayListData_Day) {
            if (true == cmpData.containsKey(strName)) {
                return true;
            }
        }
        return false;
    } // End of ContainsName

    // ================================================================================================================
    public HolidayData_Day GetData(String strName) {
        for (HashMap<String, HolidayData_Day> cmpData : HolidayListData_Day) {
            if (true == cmpData.containsKey(strName)) {
                return cmpData.get(strName);
            }
        }
        return null;
    } // End of GetData


    // ================================================================================================================
    public void SortData()
    {

    } // End of SortData

};   // End of HolidayData_Month Class
