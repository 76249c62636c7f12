/*
 * Converts a Gregorian Calendar into a Lunar by counting days from a fixed base date and peeling
 * off whole lunar years and then months. It also formats lunar dates and hour names from string
 * resources. toLunar is the core, and getLunarDateString builds its text on top of it.
 */
package oms.mmc.fortunetelling.independent.ziwei.provider;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;

import oms.mmc.R;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;

public class ZiWeiLunarUtil {

    public static String getChineseHourName(Context context, int hourOfDay24, boolean showAll24Hours, boolean isDefaultTime) {
        if (isDefaultTime) return "";

        int chineseTimeIndex = hourOfDay24;
        // Index 12 maps to slot 0 unless all entries are requested; with showAll24Hours, index 0
        // maps to slot 13 instead.
        if (!showAll24Hours && hourOfDay24 == 12) {
            chineseTimeIndex = 0;
        } else if (showAll24Hours && hourOfDay24 == 0) {
            chineseTimeIndex = 13;
        }

        return context.getResources().getStringArray(R.array.oms_mmc_time)[chineseTimeIndex];
    }


    /**
     * Day zero of the count in toLunar, midnight 31 Jan 1900 in the default time zone; an offset
     * of 0 gives lunar year 1900, month 1, day 1.
     */
    static long baseTimeMillis = new GregorianCalendar(1900, 0, 31).getTimeInMillis();

    public static String getLunarDateString(Context context, Calendar birthday, boolean ignoreTime) {
        int hourOfDay = birthday.get(Calendar.HOUR_OF_DAY);
        Lunar lunar = toLunar(birthday, false);

        String year = lunar.getLunarYear() + context.getString(R.string.oms_mmc_year);
        String month = Lunar.getLunarMonthString(context, lunar);
        String day = Lunar.getLunarDayString(context, lunar);
        String time = Lunar.getLunarTimeStringZaowan(context, hourOfDay, false);
        if (ignoreTime) {
            return String.format("%s%s%s%s", year, month, day, "");
        } else {
            return String.format("%s%s%s%s", year, month, day, time);
        }
    }

    public static Lunar toLunar(Calendar calendar, boolean subOneHour) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(baseTimeMillis);
        long offset = LunarCalendarConvert.daysBetween(c, calendar);
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        // 时辰序号
        int hourOfDay24;
        // Rounds the hour up to a pair index: 0 gives 0, 1 and 2 give 1, 22 gives 11, 23 gives 12,
        // so the range is 0 to 12.
        if (hourOfDay % 2 == 0) {
            hourOfDay24 = hourOfDay / 2;
        } else {
            hourOfDay24 = (hourOfDay + 1) / 2;
        }

        // With subOneHour, 23:00 onward counts as the following day.
        if (subOneHour && hourOfDay == 23) {
            offset += 1;
        }

        int lunarYear = 1900;
        long daysOfYear = 0;
        for (lunarYear = 1900; lunarYear < 2100 && offset >= (daysOfYear = LunarCalendarConvert.getYearDays(lunarYear)); ++lunarYear) {
            offset -= daysOfYear;
        }

        int leapMonth = LunarCalendarConvert.getLeapMonth(lunarYear);
        boolean leap = false;
        int lunarMonth;
        long daysOfMonth;
        boolean isPreLeap = false;
        // A leap month is handled by stepping lunarMonth back once so the same number repeats with
        // the leap length; isPreLeap is true for just that one pass.
        for (lunarMonth = 1; lunarMonth < 13 && offset > 0L; ++lunarMonth) {
            daysOfMonth = (leap && isPreLeap) ? LunarCalendarConvert.getLeapMonthDays(lunarYear) : LunarCalendarConvert.getMonthDays(lunarYear, lunarMonth);
            isPreLeap = false;
            if (offset < daysOfMonth) {
                break;
            }

            offset -= daysOfMonth;
            if (leapMonth > 0 && lunarMonth == leapMonth && !leap) {
                // 闰月与本月序号相同，下一轮仍停在此月
                --lunarMonth;
                leap = true;
                isPreLeap = true;
            }
        }

        // Stopping inside the leap month encodes it as month + 12, e.g. a day in leap month 4
        // gives 16.
        if (leapMonth > 0 && leapMonth == lunarMonth && leap) {
            lunarMonth += 12;
        }

        int lunarDay = (int) offset + 1;
        Lunar lunar = Lunar.getInstance();

        lunar.set(calendar, lunarYear, lunarMonth, lunarDay, hourOfDay24);
        return lunar;
    }
}
