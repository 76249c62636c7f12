/*
 * Checks that BaZiDateUtil's search over eight pillar characters returns a time on a known day.
 * Each test converts midnight of that day to a Lunar and takes its day and hour pillars from
 * Lunar's own helpers. It fixes the year and month pillars and asserts that at least one found
 * timestamp falls in the hour after that midnight.
 */
package oms.mmc.util;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;

/** The four-pillar search finds a date that falls on the day of its month's solar term. */
@RunWith(RobolectricTestRunner.class)
public class BaZiDateUtilTest {

    @Test
    public void findsTheSolarTermDayItself() {
        Context context = RuntimeEnvironment.getApplication();
        // 2024-02-04 is 立春, the first day of the 丙寅 month of the 甲辰 year
        Calendar day = Calendar.getInstance();
        day.clear();
        // Calendar months are zero-based, and clear() has already zeroed every other field, so the
        // time is exactly local midnight.
        day.set(2024, 1, 4, 0, 0, 0);
        Lunar lunar = LunarCalendarConvert.convertSolarToLunar(day, false);
        String dayPillar = Lunar.getLunarDayGanzhi(context, lunar);
        String hourPillar = Lunar.getCyclicalString(context, lunar.getCyclicalTime());
        List<Long> found = BaZiDateUtil.INSTANCE.getBaZiTimestamps(context, "甲", "辰", "丙", "寅",
                dayPillar.substring(0, 1), dayPillar.substring(1), hourPillar.substring(0, 1), hourPillar.substring(1));
        boolean termDay = false;
        for (long t : found) {
            // The window runs 60 × 60 × 1000 = 3,600,000 ms from midnight, and |= keeps the flag
            // set once any timestamp lands in it.
            termDay |= t >= day.getTimeInMillis() && t < day.getTimeInMillis() + 60 * 60 * 1000;
        }
        assertTrue(termDay);
    }

    @Test
    public void findsADayInTheLastMonthOfTheYear() {
        Context context = RuntimeEnvironment.getApplication();
        // 2025-01-20 lies in the 丁丑 month of the 甲辰 year, from 小寒 (01-05) to 立春 (02-03)
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(2025, 0, 20, 0, 0, 0);
        Lunar lunar = LunarCalendarConvert.convertSolarToLunar(day, false);
        String dayPillar = Lunar.getLunarDayGanzhi(context, lunar);
        String hourPillar = Lunar.getCyclicalString(context, lunar.getCyclicalTime());
        List<Long> found = BaZiDateUtil.INSTANCE.getBaZiTimestamps(context, "甲", "辰", "丁", "丑",
                dayPillar.substring(0, 1), dayPillar.substring(1), hourPillar.substring(0, 1), hourPillar.substring(1));
        boolean hit = false;
        for (long t : found) {
            hit |= t >= day.getTimeInMillis() && t < day.getTimeInMillis() + 60 * 60 * 1000;
        }
        assertTrue(hit);
    }
}
