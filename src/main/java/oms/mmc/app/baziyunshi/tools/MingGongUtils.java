package oms.mmc.app.baziyunshi.tools;

import android.content.Context;

import java.util.Calendar;

import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;

/**
 * 命宫: the branch counts back from the month branch and the hour branch (寅 month = 1, 子 hour
 * = 1: 14 - month - hour, wrapped to 1..12 from 寅); the stem follows the year stem (五虎遁).
 */
public class MingGongUtils {

    public static int getMingGongIndex(Context context, Calendar calendar) {
        Lunar lunar = LunarCalendarConvert.solarToLunar(calendar);
        int month = (Lunar.getDiZhiIndex(lunar.getCyclicalMonth()) + 10) % 12 + 1;
        int hour = Lunar.getDiZhiIndex(lunar.getCyclicalTime()) + 1;
        int n = 14 - month - hour;
        while (n <= 0) {
            n += 12;
        }
        return (n + 1) % 12;
    }

    public static String getMingGong(Context context, Calendar calendar) {
        Lunar lunar = LunarCalendarConvert.solarToLunar(calendar);
        int branch = getMingGongIndex(context, calendar);
        int firstStem = (Lunar.getTianGanIndex(lunar.getCyclicalYear()) % 5) * 2 + 2;
        int stem = (firstStem + (branch + 10) % 12) % 10;
        return Lunar.getTianGanString(context, stem) + Lunar.getDiZhiString(context, branch);
    }
}
