/*
 * Supplies a month's holidays to a calendar as CalendarScheduleData entries, fetching them once
 * from the public holiday web service and caching them in a HolidayData tree. GetData checks the
 * cache, on a miss downloads and parses the XML item list into the tree, then turns each cached
 * named range into a schedule entry and marks every covered day on the CalendarAtom through
 * AddFlagItem. The atom passed to the constructor must be non-null, since GetData calls it for
 * each holiday day. Load and Save work with the path in FileName and the cached tree.
 */
package com.bralador.pqbos.topatom.extra;

import android.graphics.Color;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.topatom.CalendarAtom;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

//*****************************************************************************************************************
//*****************************************************************************************************************
//*****************************************************************************************************************
// Holiday Manager Class
//*****************************************************************************************************************
//*****************************************************************************************************************
//*****************************************************************************************************************
public class HolidayManager {
    public static HolidayManager m_Instance;

    /**
     * Base endpoint; GetData appends the ServiceKey, solYear and solMonth query parameters.
     */
    private String m_strServiceURL = "http://apis.data.go.kr/B090041/openapi/service/SpcdeInfoService/getRestDeInfo";
    private String m_strServiceKey = "YOUR_SERVICE_KEY";

    private String FILE_NAME = "CalendarHoliday.xml";

    /**
     * Cache shared across GetData calls; once anything, even an empty marker, is stored for a
     * month, that month is not fetched again.
     */
    private HolidayData m_Holiday = new HolidayData();

    /**
     * Deploy path, a slash and FILE_NAME, computed once when the object is created.
     */
    public String FileName = FileLib.getDeployPath() + "/" + FILE_NAME;

    private CalendarAtom objAtom = null;

    // ================================================================================================================
    public HolidayManager(CalendarAtom objAtom) {
        this.objAtom = objAtom;
    }

    // ================================================================================================================
    public ArrayList<CalendarScheduleData> GetData(int nYear, int nMonth)
    {
        // 결과 리스트
        ArrayList<CalendarScheduleData> multiHoliday = new ArrayList<CalendarScheduleData>();

        // Only months missing from the cache reach the network.
        if (false == m_Holiday.ContainsData(nYear, nMonth)) {
            try {
                String strUrl = m_strServiceURL;
                // Months below 10 get a leading zero, so 3 is sent as "03" while 12 stays "12";
                // the year is sent as its decimal text.
                String strParams = String.format("?ServiceKey=%s&solYear=%s&solMonth=%s",
                        m_strServiceKey,
                        String.valueOf(nYear),
                        10 > nMonth ? "0"+nMonth : nMonth);
                strUrl += strParams;

                URL data = new URL(strUrl);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // 외부 엔티티/DOCTYPE 처리 차단 (지원하지 않는 파서는 무시)
                try {
                    // Rejects documents carrying a DOCTYPE declaration on parsers that support
                    // this feature; parsers that throw on it are let through by the empty catch.
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (Exception ignored) {
                }
                factory.setExpandEntityReferences(false);
                Document doc = factory.newDocumentBuilder().parse(new InputSource(data.openStream()));
                doc.getDocumentElement().normalize();

                // Each item is one holiday date with dateName and locdate children, and both are
                // read as first-child text, so every item must carry both with text.
                NodeList list = doc.getElementsByTagName("item");

                //===================================================================================================================
                // Parsing XMl file
                //===================================================================================================================
                if (list.getLength() > 0) {
                    for (int i = 0; i < list.getLength(); i++) {
                        Element element = (Element) list.item(i);
                        Element item_Name = (Element) element.getElementsByTagName("dateName").item(0);
                        String strName = item_Name.getChildNodes().item(0).getNodeValue();

                        // 공휴일 이름이 "대체공휴일" 인 경우는 이름이 겹치지 않도록 인덱스를 붙임
                        if ((null != strName) && (strName.equalsIgnoreCase("대체공휴일"))) {
                            // The list index keeps separate substitute days from merging into one
                            // range: items 2 and 5 become 대체공휴일_2 and 대체공휴일_5, and
                            // CalendarScheduleData trims the suffix again for display.
                            strName = strName + "_" + i;
                        }

                        Element item_date = (Element) element.getElementsByTagName("locdate").item(0);
                        String strDate = item_date.getChildNodes().item(0).getNodeValue();

                        // Any other repeated name merges in HolidayData_Month into one start..end
                        // range.
                        m_Holiday.AddHolidayData(nYear, nMonth, strName, strDate);
                    }
                } else {
                    // Empty name and date record the month as checked with no holidays, so the
                    // next call skips the request.
                    m_Holiday.AddHolidayData(nYear, nMonth, "", "");
                }
                //===================================================================================================================
            } catch (Exception e) {
                e.printStackTrace();
                // A failure returns null rather than an empty list; items added before the failure
                // stay cached, and if none were, a later call tries again.
                return null;
            }
        }

        //===================================================================================================================
        // 공휴일정보
        //===================================================================================================================
        HolidayData_Month data_Month = m_Holiday.GetData(nYear, nMonth);
        // Runs for cached and freshly fetched months alike, so flag items are added on every call.
        if (null != data_Month) {
            for (HashMap<String, HolidayData_Day> mapHoliday : data_Month.HolidayListData_Day) {
                for (Map.Entry<String, HolidayData_Day> data : mapHoliday.entrySet()) {
                    // 일일 공휴일 정보 Setting
                    String strKey = data.getValue().getStrName();
                    String startDate = data.getValue().getStartDate();
                    String endDate = data.getValue().getEndDate();

                    // Holiday entries override the schedule defaults with red text on a
                    // transparent background.
                    CalendarScheduleData calendarScheduleData = new CalendarScheduleData();
                    calendarScheduleData.setCalForeground(Color.RED);
                    calendarScheduleData.setCalBackground(Color.TRANSPARENT);
                    calendarScheduleData.setHoliday(true);
                    calendarScheduleData.setCalTitle(strKey);
                    calendarScheduleData.setCalContent(strKey);
                    calendarScheduleData.setStartDate(startDate);
                    calendarScheduleData.setEndDate(endDate);

                    multiHoliday.add(calendarScheduleData);

                    // 달력의 1일씩 FlagItem 객체 추가
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date dtStartDate = sdf.parse(startDate);
                        Date dtEndDate = sdf.parse(endDate);
                        Calendar cal1 = Calendar.getInstance();
                        cal1.setTime(dtStartDate);
                        Calendar cal2 = Calendar.getInstance();
                        cal2.setTime(dtEndDate);
                        // Inclusive walk from start to end with one AddFlagItem per day:
                        // 2024-02-09..2024-02-12 gives four calls.
                        while (false == cal1.after(cal2)) {
                            String strDate = sdf.format(cal1.getTime());
                            objAtom.AddFlagItem(1, strDate, Color.RED);
                            cal1.add(Calendar.DATE, 1);
                        } // End of while ~
                    } catch (Exception e) {
                        // If either date fails to parse, only the start date text is flagged.
                        objAtom.AddFlagItem(1, startDate, Color.RED);
                        e.printStackTrace();
                    }
                } // End of for ~
            } // End of for ~
        } // End of if ~

        return multiHoliday;
    } // End of GetData

    // ================================================================================================================
    public void Load() {
        try {
            // Returns at once when no file exists at FileName; exceptions are printed rather than
            // thrown.
            File file = new File(FileName);
            if (false == file.exists()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    } // End of Load

    // ================================================================================================================
    public void Save() {
        try {
            // Passes to the tree's SortData, printing any exception instead of propagating it.
            m_Holiday.SortData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    } // End of Save


};   // End of HolidayManager Class
