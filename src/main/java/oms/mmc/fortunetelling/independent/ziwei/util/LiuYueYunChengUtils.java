/*
 * Works out the solar date range of a lunar month with LunarCalendarConvert and formats it either
 * as "M.D~M.D" or as "Y-M-D~Y-M-D". getDateByOffset picks the previous, current, next or a given
 * lunar month. It then parses the start of that month's "Y-M-D" range back into a Calendar for the
 * month's first day.
 */
package oms.mmc.fortunetelling.independent.ziwei.util;

import java.util.Calendar;

import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;

public class LiuYueYunChengUtils {

    /**
     * When BeforeAdd1 is true, this moves the caller's Calendar back one day, changing the passed
     * object.
     */
    public static String formatMonthDay(Calendar c, boolean BeforeAdd1) {
        if (BeforeAdd1) {
            c.add(Calendar.DATE, -1);
        }
        return String.format("%d.%d", c.get(Calendar.MONTH) + 1,c.get(Calendar.DATE));
    }

    public static StringBuilder getMonthRange(int lunarMonth,int lunarYear,boolean isSolar){
        StringBuilder sb = new StringBuilder();
        int month=lunarMonth;
        // Months above 12 wrap within the same lunar year, so 13 becomes 1 and 14 becomes 2.
        if (lunarMonth>12){
            month=month-12;
        }
        Calendar calendar = LunarCalendarConvert.lunarToSolar(lunarYear, month, 1);
        Calendar nextMonth = (Calendar) calendar.clone();
        // A lunar month has 29 or 30 days. Day 1 plus 29 days is the next month's first day,
        // unless it is still in the same lunar month; in that case the month has 30 days and one
        // more day is added. The end date is printed with BeforeAdd1 true, so it shows the month's
        // last day.
        nextMonth.add(Calendar.DATE, 29);
        if (LunarCalendarConvert.solarToLunar(nextMonth).getLunarMonth() == LunarCalendarConvert.solarToLunar(calendar).getLunarMonth()) {
            nextMonth.add(Calendar.DATE, 1);
        }
        if (!isSolar) {
            sb.append(formatDate(calendar, false) + "~" + formatDate(nextMonth, true));
        } else {
            sb.append(formatMonthDay(calendar, false) + "~" + formatMonthDay(nextMonth, true));
        }
        return sb;
    }
    public static String formatDate(Calendar c, boolean BeforeAdd1){
        if (BeforeAdd1) {
            c.add(Calendar.DATE, -1);
        }
        return String.format("%d-%d-%d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
    }
    /**
     * 上个月,当月,下一个月,指定月
     */
    public static Calendar getDateByOffset(int type, Calendar c) {
        StringBuilder sb = null;
        Lunar lCal = null;

        // Starts as the current time. It is returned unchanged for any type other than -1, 0, 1 or
        // 2, and its time of day is kept in every case.
        Calendar pLCal = Calendar.getInstance();
        switch (type) {
            case -1:
                sb = getPrevLunarMonthRange(c);
                break;

            case 1:
                sb = getNextLunarMonthRange(c);
                break;

            case 0:
                // Type 0 ignores c and uses today's lunar month.
                lCal = LunarCalendarConvert.solarToLunar(pLCal);
                sb = getMonthRange(lCal.getLunarMonth(), lCal.getLunarYear(),false);
                break;

            case 2:
                lCal = LunarCalendarConvert.solarToLunar(c);
                sb = getMonthRange(lCal.getLunarMonth(), lCal.getLunarYear(), false);
                break;
        }

        if (sb == null) {
            return pLCal;
        }

        // Every branch builds the range with isSolar false, so the start is "Y-M-D" and splits
        // into year, month and day.
        String[] date = sb.toString().split("~");
        String[] dateIym = date[0].split("-");

        pLCal.set(Calendar.MONTH, Integer.parseInt(dateIym[1]) - 1);
        pLCal.set(Calendar.DATE, Integer.parseInt(dateIym[2]));
        pLCal.set(Calendar.YEAR, Integer.parseInt(dateIym[0]));

        return pLCal;
    }

    private static StringBuilder getNextLunarMonthRange(Calendar c) {
        Lunar l = LunarCalendarConvert.solarToLunar(c);
        // Lunar month 12 rolls over to month 1 of the next lunar year.
        if (l.getLunarMonth() == 12) {
            return getMonthRange(1, l.getLunarYear() + 1,false);
        }
        return getMonthRange(l.getLunarMonth() + 1, l.getLunarYear(),false);
    }

    private static StringBuilder getPrevLunarMonthRange(Calendar c) {
        Lunar l = LunarCalendarConvert.solarToLunar(c);
        // Lunar month 1 rolls back to month 12 of the previous lunar year.
        if (l.getLunarMonth() == 1) {
            return getMonthRange(12, l.getLunarYear() - 1,false);
        }
        return getMonthRange(l.getLunarMonth() - 1, l.getLunarYear(),false);
    }
}
