/*
 * Date helpers for countdown text and for checks against the current time.
 */
package calravio.talvavan.com.lib.utils;

import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    /**
     * 格式化时间间隔
     */
    public static String formatDuration(Date endDate, Date nowDate) {
        // The difference is split into days, hours, minutes and seconds, then days are folded into
        // hours: 1 day 2 h 3 min 4 s gives 26:03:04, so hours can exceed two digits.
        long duration_ms = endDate.getTime() - nowDate.getTime();
        long day = duration_ms / (1000 * 60 * 60 * 24);
        long hour = duration_ms % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
        long min = duration_ms % (1000 * 60 * 60) / (1000 * 60);
        long s = duration_ms % (1000 * 60) / (1000);
        if (day > 0) {
            hour += day * 24;
        }
        return (hour < 10 ? "0" + hour : String.valueOf(hour)) + ":" + (min < 10 ? "0" + min : String.valueOf(min)) + ":" + (s < 10 ? "0" + s : String.valueOf(s));
    }


    /**
     * 判断当前时间是否在两个时间段之间（包括beginDate与endDate）
     */
    public static boolean isNowBetween(Date beginDate, Date endDate) {
        Date now = new Date();
        // Exact equality with either bound counts as inside, since the Calendar comparisons below
        // are strict.
        if (now.getTime() == beginDate.getTime() || now.getTime() == endDate.getTime()) {
            return true;
        }
        Calendar date = Calendar.getInstance();
        date.setTime(now);
        Calendar begin = Calendar.getInstance();
        begin.setTime(beginDate);
        Calendar end = Calendar.getInstance();
        end.setTime(endDate);
        return date.after(begin) && date.before(end);

    }

    /**
     * 判断date是否已过去
     */
    public static boolean isPast(Date date) {
        long diff = date.getTime() - new Date().getTime();
        // A date equal to now counts as past.
        if (diff <= 0) {
            return true;
        } else {
            return false;
        }

    }


}
