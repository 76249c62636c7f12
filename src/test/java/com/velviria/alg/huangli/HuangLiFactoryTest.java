package com.velviria.alg.huangli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velviria.huangli.AlmanacTestHost;
import com.velviria.alg.huangli.core.HuangLi;
import com.velviria.alg.huangli.core.HuangLiFactory;
import com.velviria.feast.core.FeastFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HuangLiFactoryTest {
    private HuangLiFactory factory;

    @Before
    public void setUp() {
        AlmanacTestHost.start(RuntimeEnvironment.getApplication());
        factory = HuangLiFactory.create(0, null);
    }

    private HuangLi day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, 10, 0);
        return factory.getHuangLi(calendar, HuangLiFactory.getDefaultOptions());
    }

    /** 2024-02-10, the first day of 甲辰: a 满 day of 寅 month that clashes the dog; the yi/ji words and festivals of the encrypted bundle are absent. */
    @Test
    public void springFestival() {
        HuangLi h = day(2024, 2, 10);
        assertEquals(40, h.cyclicalDay);
        assertEquals(40, h.cyclicalYear);
        assertEquals(2, h.cyclicalMonth);
        assertEquals(1, h.lunarMonth);
        assertEquals(1, h.lunarDay);
        assertEquals(10, h.animalzc);
        assertEquals(2, h.jianchu);
        assertEquals(4, h.xingshen);
        assertEquals("", h.yidata);
        // 青龙 and 明堂 rule the 辰 and 巳 hours of a 辰 day, 天刑 the 午 hour.
        assertEquals(1, h.shichenxiongji[4]);
        assertEquals(1, h.shichenxiongji[5]);
        assertEquals(-1, h.shichenxiongji[6]);
        // 甲 day: 喜神 NE, 财神 NE, 阳贵 SW.
        assertEquals(5, h.xishenfw);
        assertEquals(1, h.guishenfw);
        // 胎神 of a 癸卯 day (2028-07-17).
        assertEquals("房床门房内西", day(2028, 7, 17).taishen);
        assertTrue(factory.createFeastFactory(0, 0).getFeasts(h, FeastFactory.createOptions()).isEmpty());
    }

    /** 2027-01-05 is 小寒 (a 节): all day it repeats the day before's officer, 危. */
    @Test
    public void jieDayRepeatsTheOfficerAllDay() {
        HuangLi eve = day(2027, 1, 4);
        for (int hour : new int[]{0, 10, 23}) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(2027, Calendar.JANUARY, 5, hour, 0);
            HuangLi h = factory.getHuangLi(calendar, HuangLiFactory.getDefaultOptions());
            assertEquals(eve.jianchu, h.jianchu);
            assertEquals(7, h.jianchu);
        }
    }

    /**
     * A day that clashes the year's branch (岁破) takes no yi; its ji is 诸事不宜. 2024-02-04 (立春, a 戌 day)
     * takes 寅 month and 甲辰 year all day: 岁破, 司命 and the 冲煞 age (壬辰, 13) at 00:30 as at 23:30.
     */
    @Test
    public void yearBreakDay() {
        HuangLi h = day(2024, 2, 16);
        assertEquals(HuangLiFactory.YIJI.SUIPO, h.yidata);
        assertEquals(HuangLiFactory.JI_EXT.WUYONG, h.jidataExt);
        for (int hour : new int[]{0, 23}) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(2024, Calendar.FEBRUARY, 4, hour, 30);
            HuangLi jie = factory.getHuangLi(calendar, HuangLiFactory.getDefaultOptions());
            assertEquals(HuangLiFactory.YIJI.SUIPO, jie.yidata);
            assertEquals(10, jie.xingshen);
            assertEquals(13, jie.animalns);
        }
    }

    /** The eve of the winter solstice is 四离; the solstice itself is its term and starts 数九. */
    @Test
    public void solsticeRules() {
        assertEquals(HuangLiFactory.YI_EXT.SILI, day(2023, 12, 21).yidataExt);
        HuangLi solstice = day(2023, 12, 22);
        assertEquals(23, solstice.jieqi);
        assertEquals("一九", solstice.fujiu);
    }
}
