/*
 * Turns a compact timestamp string into labelled solar or lunar date text, using
 * LunarCalendarConvert and string resources. formatTime produces that same "yyyyMMddHHmmss" form
 * from epoch milliseconds.
 */
package oms.mmc.fortunetelling.independent.ziwei.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.numerology.LunarCalendarConvert;

public class TimeUtil {

    public static String getDateText(Context context, String time, String from) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        // A string that fails to parse leaves cal at the current time, so the text shows the
        // present moment instead of failing.
        try {
            cal.setTime(simpleDateFormat.parse(time));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Any value other than "solar", null included, yields lunar text.
        if ("solar".equals(from)) {
            return getSolarDateText(context, cal);
        }
        return getLunarDateText(context, cal);

    }

    public static String getLunarDateText(Context context, Calendar cal) {
        String nongliRiQi = LunarCalendarConvert.getLunarDateString(context, cal, false);
        // Strips the unknown-hour marker if the converter's text contains it, so only the date
        // follows the label.
        String dishi = nongliRiQi.replace("未知时辰", "");
        return context.getString(R.string.ziwei_plug_date_lunar) + dishi;
    }

    public static String getSolarDateText(Context context, Calendar cal) {
        String yangliRiQi = LunarCalendarConvert.getSolarDateString(context, cal, false).replace("未知时辰", "");
        return context.getString(R.string.ziwei_plug_date_calendar) + yangliRiQi;
    }

    public static String formatTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        // The output can be fed straight back to getDateText, since both use the same pattern.
        return sdf.format(time);
    }

}
