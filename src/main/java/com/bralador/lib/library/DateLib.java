/*
 * Date helpers built on Calendar and SimpleDateFormat: strict before/after comparisons, adding
 * days to now or to a given date, an expiry check, and formatting or parsing with a pattern. Each
 * call creates its own Calendar or formatter, so no state is shared between calls.
 */
package com.bralador.lib.library;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateLib {

    /**
     * The comparison is strict, so two equal dates give false here and in isAfterDay.
     */
    public static boolean isBeforeDay(Date dtTargetDay, Date dtstandardDay) {
        //dtTargetDay : comparison target
        return dtTargetDay.before(dtstandardDay);
    }

    public static boolean isAfterDay(Date dtTargetDay, Date dtstandardDay) {
        //dtTargetDay : comparison target
        return dtTargetDay.after(dtstandardDay);
    }

    public static Date addDaysToNow(int nDay) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Calendar.DATE carries over month and year ends, so Jan 30 plus 3 gives Feb 2.
        cal.add(Calendar.DATE, nDay); //minus number would decrement the days
        return cal.getTime();
    }

    public static Date addDaysToDate(Date dt, int nDay) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        cal.add(Calendar.DATE, nDay); //minus number would decrement the days
        return cal.getTime();
    }

    /**
     * True only when dtNow is strictly later than dtSetValid plus nValid days; with dtSetValid on
     * the 1st at 09:00 and nValid 7, the 8th at 09:00 is still valid and any later instant is out
     * of date.
     */
    public static boolean isOutOfDate(Date dtNow, Date dtSetValid, int nValid) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dtSetValid);
        cal.add(Calendar.DATE, nValid); //minus number would decrement the days

        return dtNow.after(cal.getTime());
    }

    public static String getDateFormatString(Date dt, String strPattern) {
        // The formatter uses the default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(strPattern);
        return dateFormat.format(dt);
    }

    /**
     * Returns null when the text does not match the pattern; the parse error is only printed.
     */
    public static Date getStringToDate(String date, String strPattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(strPattern);
        Date dt = null;

        try {
            dt = formatter.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dt;
    }
}
