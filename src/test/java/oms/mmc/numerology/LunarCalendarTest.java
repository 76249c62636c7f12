package oms.mmc.numerology;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The lunar calendar, solar terms, pillars, luck pillars and ten gods. */
@RunWith(RobolectricTestRunner.class)
public class LunarCalendarTest {

    private static Calendar at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, 0, 0);
        return c;
    }

    private static String ymd(Calendar c) {
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void convertsBothWaysWithLeapMonth() {
        // 2023-03-22 is the first day of the leap second month (written 2 + 12).
        Lunar lunar = LunarCalendarConvert.solarToLunar(2023, 3, 22);
        assertEquals(2023, lunar.getLunarYear());
        assertEquals(14, lunar.getLunarMonth());
        assertEquals(1, lunar.getLunarDay());
        assertEquals(2, LunarCalendarConvert.getLeapMonth(2023));
        assertEquals("2023-3-22", ymd(LunarCalendarConvert.lunarToSolar(2023, 14, 1)));
        assertEquals("2023-2-20", ymd(LunarCalendarConvert.lunarToSolar(2023, 2, 1)));
        // the last day of a lunar year and the new year after it
        assertEquals("2024-2-9", ymd(LunarCalendarConvert.lunarToSolar(2023, 12, 30)));
        Lunar newYear = LunarCalendarConvert.solarToLunar(2024, 2, 10);
        assertEquals(2024, newYear.getLunarYear());
        assertEquals(1, newYear.getLunarMonth());
        assertEquals(1, newYear.getLunarDay());
        assertEquals("正月", Lunar.getLunarMonthString(RuntimeEnvironment.getApplication(), newYear));
        assertEquals("闰二月", Lunar.getLunarMonthString(RuntimeEnvironment.getApplication(), lunar));
    }

    @Test
    public void solarTermsLandOnTheirDays() {
        assertEquals("2024-2-4", ymd(Lunar.getSolarTermCalendar(2024, 2)));   // 立春
        assertEquals("2023-12-22", ymd(Lunar.getSolarTermCalendar(2023, 23))); // 冬至
        assertEquals("2025-4-4", ymd(Lunar.getSolarTermCalendar(2025, 6)));   // 清明
        assertEquals("2024-1-6", ymd(Lunar.getSolarTermCalendar(2024, 0)));   // 小寒
        // index 24 is the next year's 小寒
        assertEquals("2025-1-5", ymd(Lunar.getSolarTermCalendar(2024, 24)));
    }

    @Test
    public void pillarsFollowTheSolarTerms() {
        Lunar lunar = LunarCalendarConvert.solarToLunar(at(2023, 3, 22, 12));
        assertEquals("癸卯", Lunar.getCyclicalString(RuntimeEnvironment.getApplication(), lunar.getCyclicalYear()));
        assertEquals("乙卯", Lunar.getCyclicalString(RuntimeEnvironment.getApplication(), lunar.getCyclicalMonth()));
        assertEquals("己卯", Lunar.getCyclicalString(RuntimeEnvironment.getApplication(), lunar.getCyclicalDay()));
        assertEquals("庚午", Lunar.getCyclicalString(RuntimeEnvironment.getApplication(), lunar.getCyclicalTime()));
        // the lunar new year of 2022 came before 立春: the year pillar is still 辛丑 until 立春
        Lunar newYear = LunarCalendarConvert.solarToLunar(at(2022, 2, 1, 12));
        assertEquals(2022, newYear.getLunarYear());
        assertEquals(37, newYear.getCyclicalYear());
        assertEquals(38, LunarCalendarConvert.solarToLunar(at(2022, 2, 4, 12)).getCyclicalYear());
        // 23:00 is the 子 hour of the next day: 己 day, next day 庚 gives 丙子
        Lunar late = LunarCalendarConvert.solarToLunar(at(2023, 3, 22, 23));
        assertEquals("丙子", Lunar.getCyclicalString(RuntimeEnvironment.getApplication(), late.getCyclicalTime()));
    }

    @Test
    public void luckPillarsRunByYearAndSex() {
        // 1990 庚午 is a yang year: a man's luck runs forward from the month pillar 辛巳, a woman's back
        Lunar lunar = LunarCalendarConvert.solarToLunar(at(1990, 5, 15, 10));
        assertEquals(17, lunar.getCyclicalMonth());
        DaYun man = new DaYun(lunar, 1);
        DaYun woman = new DaYun(lunar, 0);
        assertEquals(18, man.getGanZhis()[0]);
        assertEquals(16, woman.getGanZhis()[0]);
        assertEquals(8, man.getGanZhis().length);
        // 22 days to 芒种 (6 June) make 7 years; 10 days back to 立夏 (6 May) make 3 years
        assertEquals(7, man.getStartYears());
        assertEquals(3, woman.getStartYears());
        assertEquals(1997, man.getDecadeYears()[0]);
        assertEquals(2007, man.getDecadeYears()[1]);
    }

    @Test
    public void tenGodsSeenFromTheDayStem() {
        assertEquals(0, ShiShen.getShiShenIndex(0, 0)); // 比肩
        assertEquals(1, ShiShen.getShiShenIndex(0, 1)); // 劫财
        assertEquals(7, ShiShen.getShiShenIndex(0, 6)); // 七杀
        assertEquals(6, ShiShen.getShiShenIndex(0, 7)); // 正官
        assertEquals(8, ShiShen.getShiShenIndex(0, 9)); // 正印
        assertEquals(4, ShiShen.getShiShenIndex(9, 2)); // 癸 sees 丙: 正财
        assertEquals("正官", ShiShen.getShiShenName(RuntimeEnvironment.getApplication(), 0, 7));
    }
}
