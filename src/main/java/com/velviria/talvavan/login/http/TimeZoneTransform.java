package com.velviria.talvavan.login.http;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class TimeZoneTransform {

    /**
     * 将一个时区的时间转换成另外一个时区的时间
     *
     * @param utc               待处理的时间
     * @param sdf               输出的时间格式
     * @param simpleTimeZone    源时区
     * @param desSimpleTimeZone 目标时区
     * @return 格式化后的时间
     */
    private static String convertTimeZone(Date utc, DateFormat sdf, TimeZone simpleTimeZone, TimeZone desSimpleTimeZone) {
        // Shifts the instant by the offset difference so that formatting shows destination wall
        // time. Raw offsets ignore DST; for example, source +8 and destination +8 give no shift.
        long time = utc.getTime() - simpleTimeZone.getRawOffset() + desSimpleTimeZone.getRawOffset();
        return formatDate(new Date(time), sdf);
    }

    /**
     * 将设备时区的时间转成东八区的时间
     *
     * @param date 待处理的时间
     * @param sdf  输出的时间格式
     * @return 格式化后的东八区时间
     */
    public static String formatToGmt8(Date date, SimpleDateFormat sdf) {
        // Builds the source zone from the device's full offset at the given date, including DST
        // and any minutes.
        TimeZone simpleTimeZone = new SimpleTimeZone(Calendar.getInstance().getTimeZone().getOffset(date.getTime()), "GMT");
        // The formatter keeps its own time zone, so the shift only gives GMT+8 wall time when that
        // zone matches the device offset used above.
        TimeZone desSimpleTimeZone = TimeZone.getTimeZone("GMT+8");
        return convertTimeZone(date, sdf, simpleTimeZone, desSimpleTimeZone);
    }

    /**
     * 格式化日期
     *
     * @param date       待格式化的Date
     * @param dateFormat Date格式器
     * @return 格式化后的字符串
     */
    private static String formatDate(Date date, DateFormat dateFormat) {
        return dateFormat.format(date);
    }

    /**
     * 获取当前设备相对GMT的整点时差
     *
     * @return 带符号的小时数，如 +8
     */
    private static String getGmtOffsetString() {
        TimeZone tz = Calendar.getInstance().getTimeZone();
        // Includes DST at the current moment, unlike the raw offsets used in convertTimeZone.
        int offsetMillis = tz.getOffset(System.currentTimeMillis());
        // Integer division drops fractional hours toward zero: +5:30 gives 5 and -3:30 gives -3.
        int offsetHours = offsetMillis / 3600000;
        String offsetString;

        if (offsetHours >= 0) {
            offsetString = "+" + offsetHours;
        } else {
            // Negative values already carry their own minus sign.
            offsetString = String.valueOf(offsetHours);
        }
        return offsetString;
    }
}
