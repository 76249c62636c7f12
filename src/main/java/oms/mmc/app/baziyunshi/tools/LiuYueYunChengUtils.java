/*
 * Derives monthly-reading codes by comparing a chosen date's pillars with a month's pillars, and
 * formats the solar span of a lunar month. Indexes are extracted through LunarUtils, and stem and
 * branch relations come from the ShishenJieshuoUtils tables. The three match-code methods test
 * branch pairs with HunlianJianyiUtils in a fixed priority order. The range helpers convert the
 * first day of a lunar month, and of the month after it, to solar calendars, and show the end as
 * the day before the next month begins.
 */
package oms.mmc.app.baziyunshi.tools;

import android.content.Context;

import java.util.Calendar;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.util.UIUtils;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;

public class LiuYueYunChengUtils {
    /**
     * Looks up the day stem (0..9) against the month branch (0..11) in the 10x12 table, so the
     * result is 0..9.
     */
    public static int getGanShishen(Lunar selectShiChenDate, Lunar dateMonth) {
        return ShishenJieshuoUtils.getZhiRelationFourth(LunarUtils.getDayTianGanIndex(selectShiChenDate),
                LunarUtils.getMonthDiZhiIndex(dateMonth));
    }

    /**
     * Looks up the day stem against the month stem in the 10x10 table; equal stems give 0 because
     * that table's diagonal is zero.
     */
    public static int getZhiShishen(Lunar selectShiChenDate, Lunar dateMonth) {
        return ShishenJieshuoUtils.getGanRelationThird(LunarUtils.getDayTianGanIndex(selectShiChenDate),
                LunarUtils.getMonthTianGanIndex(dateMonth));
    }

    /**
     * Returns exactly the value of getZhiShishen.
     */
    public static int getZhiShishenAlt(Lunar selectShiChenDate, Lunar dateMonth) {
        return getZhiShishen(selectShiChenDate, dateMonth);
    }

    /**
     * 日支与月支的匹配代码
     *
     * @param selectShiChenDate
     * @return
     */
    public static String getDayMatchCode(Lunar selectShiChenDate, Lunar dateMonth) {
        StringBuilder sb = new StringBuilder();
        int dayZhiIndex = LunarUtils.getDayDiZhiIndex(selectShiChenDate);
        int monthZhiIndex = LunarUtils.getMonthDiZhiIndex(dateMonth);
        // Builds a two-character code in which "0" tags the day branch. The first matching test
        // then decides the digit: punishment gives 0, a harmony or triad pair 1, opposition 2, and
        // none of these 3. A pair that matches several tests reports the earliest, for example
        // "01".
        sb.append("0");
        if (HunlianJianyiUtils.hasPunishment(dayZhiIndex, monthZhiIndex)) {
            sb.append(0);
        } else if (HunlianJianyiUtils.hasHarmonyPair(dayZhiIndex, monthZhiIndex) || HunlianJianyiUtils.hasTriadPair(dayZhiIndex, monthZhiIndex)) {
            sb.append(1);
        } else if (HunlianJianyiUtils.isOpposed(dayZhiIndex, monthZhiIndex)) {
            sb.append(2);
        } else {
            sb.append(3);
        }
        return sb.toString();
    }

    /**
     * Takes the year from Lunar.getInstance(), not from the caller, and returns text such as
     * "2.9~3.9". The end date is the day before the next lunar month starts.
     */
    public static StringBuilder getLunarMonthRange(Context context, int month) {
        StringBuilder sb = new StringBuilder();
        Lunar lunar = Lunar.getInstance();
        int year = lunar.getLunarYear();
        Calendar df = LunarCalendarConvert.lunarToSolar(year, month, 1);
        int nextMonth;
        // Month 12 or above moves the end boundary into the following lunar year.
        if (month >= 12) {
            nextMonth = month - 12;
            year += 1;
        } else {
            nextMonth = month + 1;
        }
        Calendar dt = LunarCalendarConvert.lunarToSolar(year, nextMonth, 1);
        String dfStr = formatDate(df, false);
        String dtStr = formatDate(dt, true);
        return sb.append(dfStr + "~" + dtStr);
    }

    /**
     * Mutates dt when isBefore1Day is true, so the caller's calendar moves back a day. The output
     * is month.day without zero padding; for example, 5 March becomes "3.5".
     */
    public static String formatDate(Calendar dt, boolean isBefore1Day) {
        if (isBefore1Day) {
            dt.add(Calendar.DAY_OF_MONTH, -1);
        }
        int month = dt.get(Calendar.MONTH) + 1;
        int day = dt.get(Calendar.DAY_OF_MONTH);
        return String.format("%d.%d", month, day);
    }

    /**
     * Uses the same boundary logic as getLunarMonthRange, but with the year and month of the given
     * Lunar. Returns {title, "(start~end)"}, where the title is the nongli prefix followed by the
     * lunar month name.
     */
    public static String[] getMonthTitleAndRange(Context context, Lunar month) {
        int year = month.getLunarYear();
        int m = month.getLunarMonth();
        Calendar df = LunarCalendarConvert.lunarToSolar(year, m, 1);
        int nextMonth;
        if (m >= 12) {
            nextMonth = m - 12;
            year += 1;
        } else {
            nextMonth = m + 1;
        }
        Calendar dt = LunarCalendarConvert.lunarToSolar(year, nextMonth, 1);
        String dateRange = "(" + StringUtils.formatMonthDay(context, df, false) + "~"
                + StringUtils.formatMonthDay(context, dt, true) + ")";
        String monthName = Lunar.getLunarMonthString(context, month);
        monthName = UIUtils.getString(context, R.string.eightcharacters_nongli) + monthName;
        return new String[]{monthName, dateRange};
    }

    /**
     * 年支与月支的匹配代码
     *
     * @param selectShiChenDate
     * @return
     */
    public static String getYearMatchCode(Lunar selectShiChenDate, Lunar dateMonth) {
        StringBuilder sb = new StringBuilder();
        int yearZhiIndex = LunarUtils.getYearDiZhiIndex(selectShiChenDate);
        int monthZhiIndex = LunarUtils.getMonthDiZhiIndex(dateMonth);
        // Follows the same test priority as getDayMatchCode, with "1" tagging the year branch.
        sb.append("1");
        if (HunlianJianyiUtils.hasPunishment(yearZhiIndex, monthZhiIndex)) {
            sb.append(0);
        } else if (HunlianJianyiUtils.hasHarmonyPair(yearZhiIndex, monthZhiIndex) || HunlianJianyiUtils.hasTriadPair(yearZhiIndex, monthZhiIndex)) {
            sb.append(1);
        } else if (HunlianJianyiUtils.isOpposed(yearZhiIndex, monthZhiIndex)) {
            sb.append(2);
        } else {
            sb.append(3);
        }
        return sb.toString();
    }

    /**
     * 时支与月支的匹配代码
     *
     * @param selectShiChenDate
     * @return
     */
    public static String getTimeMatchCode(Lunar selectShiChenDate, Lunar dateMonth) {
        StringBuilder sb = new StringBuilder();
        int timeZhiIndex = LunarUtils.getTimeDiZhiIndex(selectShiChenDate);
        int monthZhiIndex = LunarUtils.getMonthDiZhiIndex(dateMonth);
        // Follows the same test priority, with "2" tagging the hour branch, which comes from the
        // cyclical time of selectShiChenDate.
        sb.append("2");
        if (HunlianJianyiUtils.hasPunishment(timeZhiIndex, monthZhiIndex)) {
            sb.append(0);
        } else if (HunlianJianyiUtils.hasHarmonyPair(timeZhiIndex, monthZhiIndex) || HunlianJianyiUtils.hasTriadPair(timeZhiIndex, monthZhiIndex)) {
            sb.append(1);
        } else if (HunlianJianyiUtils.isOpposed(timeZhiIndex, monthZhiIndex)) {
            sb.append(2);
        } else {
            sb.append(3);
        }
        return sb.toString();
    }

    // 由十神组合与性别生成的代码
    public static String getCombinedCode(Lunar currentDate, Lunar dateMonth, int SEX) {
        // primaryBucket is the stem-to-stem relation and secondaryBucket the stem-to-branch
        // relation, each 0..9.
        int primaryBucket = getZhiShishen(currentDate, dateMonth);
        int secondaryBucket = getGanShishen(currentDate, dateMonth);
        StringBuilder code = new StringBuilder();
        // Four specific (primary, secondary) pairs get codes 10 to 13; all other pairs use the
        // primary digit. The SEX digit is then appended: (9, 3) with SEX 1 gives "101", and
        // primary 4 with SEX 0 gives "40". A SEX other than 0 or 1 appends nothing.
        if (primaryBucket == 9 && secondaryBucket == 3) {
            code.append(10);
        } else if (primaryBucket == 2 && secondaryBucket == 6) {
            code.append(11);
        } else if (primaryBucket == 6 && secondaryBucket == 2) {
            code.append(12);
        } else if (primaryBucket == 3 && secondaryBucket == 9) {
            code.append(13);
        } else {
            code.append(primaryBucket);
        }
        if (SEX == 1) {
            code.append(1);
        } else if (SEX == 0) {
            code.append(0);
        }
        return code.toString();
    }
}
