/*
 * Extracts stem indexes (0..9) and branch indexes (0..11) from the year, month, day and hour
 * cyclical numbers of a Lunar, and can map them onto five groups numbered 0..4. Each Index method
 * passes the cyclical value to Lunar.getTianGanIndex or Lunar.getDiZhiIndex. Each Mapped method
 * feeds that index into TIAN_GAN_MAP or DI_ZHI_MAP, so it needs a valid index.
 */
package oms.mmc.app.baziyunshi.tools;

import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;

public class LunarUtils {
    /**
     * Maps stems in adjacent pairs: 0 and 1 go to 1, 2 and 3 to 3, 4 and 5 to 4, 6 and 7 to 0, and
     * 8 and 9 to 2.
     */
    private static final int[] TIAN_GAN_MAP = {1, 1, 3, 3, 4, 4, 0, 0, 2, 2};
    /**
     * The inverse of TIAN_GAN_MAP: row g lists the two stems that map to group g, for example
     * GROUP_PAIRS[0] = {6, 7}.
     */
    public static final int[][] GROUP_PAIRS = {{6, 7}, {0, 1}, {8, 9}, {2, 3},
            {4, 5}};
    /**
     * Maps the twelve branches onto 0..4. Group 4 holds branches 1, 4, 7 and 10, while every other
     * group holds exactly two.
     */
    private static final int[] DI_ZHI_MAP = {2, 4, 1, 1, 4, 3, 3, 4, 0, 0, 4, 2};

    /** The personality reading is keyed by the day master (day stem 0..9). */
    public static int getXingGeIndex(Lunar lunar) {
        return getDayTianGanIndex(lunar);
    }

    public static int getTianGanIndexOfYear(int year) {
        // Converts one fixed date inside the given solar year, so the result is the stem of the
        // cyclical year that contains that date.
        Lunar lunar = LunarCalendarConvert.solarToLunar(year, 6, 6);
        return getYearTianGanIndex(lunar);
    }

    public static int getYearTianGanIndex(Lunar lunar) {
        return Lunar.getTianGanIndex(lunar.getCyclicalYear());
    }
    public static int getYearTianGanMapped(Lunar lunar) {
        int index = getYearTianGanIndex(lunar);
        return TIAN_GAN_MAP[index];
    }

    public static int getDiZhiIndexOfYear(int year){
        Lunar lunar = LunarCalendarConvert.solarToLunar(year, 6, 6);
        return getYearDiZhiIndex(lunar);
    }

    public static int getYearDiZhiIndex(Lunar lunar) {
        return Lunar.getDiZhiIndex(lunar.getCyclicalYear());
    }
    public static int getYearDiZhiMapped(Lunar lunar) {
        int index = getYearDiZhiIndex(lunar);
        return DI_ZHI_MAP[index];
    }

    public static int getDayTianGanIndex(Lunar lunar) {
        return Lunar.getTianGanIndex(lunar.getCyclicalDay());
    }
    public static int getDayTianGanMapped(Lunar lunar) {
        int index = getDayTianGanIndex(lunar);
        return TIAN_GAN_MAP[index];
    }
    public static int getDayDiZhiIndex(Lunar lunar) {
        return Lunar.getDiZhiIndex(lunar.getCyclicalDay());
    }

    public static int getDayDiZhiMapped(Lunar lunar) {
        int index = getDayDiZhiIndex(lunar);
        return DI_ZHI_MAP[index];
    }

    public static int getTimeTianGanIndex(Lunar lunar) {
        return Lunar.getTianGanIndex(lunar.getCyclicalTime());
    }
    public static int getTimeTianGanMapped(Lunar lunar) {
        int index = getTimeTianGanIndex(lunar);
        return TIAN_GAN_MAP[index];
    }
    public static int getTimeDiZhiIndex(Lunar lunar) {
        return Lunar.getDiZhiIndex(lunar.getCyclicalTime());
    }
    public static int getTimeDiZhiMapped(Lunar lunar) {
        int index = getTimeDiZhiIndex(lunar);
        return DI_ZHI_MAP[index];
    }

    public static int getMonthTianGanIndex(Lunar lunar) {
        return Lunar.getTianGanIndex(lunar.getCyclicalMonth());
    }
    public static int getMonthTianGanMapped(Lunar lunar) {
        int index = getMonthTianGanIndex(lunar);
        return TIAN_GAN_MAP[index];
    }
    public static int getMonthDiZhiIndex(Lunar lunar) {
        return Lunar.getDiZhiIndex(lunar.getCyclicalMonth());
    }
    public static int getMonthDiZhiMapped(Lunar lunar) {
        return DI_ZHI_MAP[getMonthDiZhiIndex(lunar)];
    }
}
