package oms.mmc.fortunetelling.independent.ziwei.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;

/** The natal chart is computed from the lunar birth date; the star catalogue (hidden data) is absent. */
@RunWith(RobolectricTestRunner.class)
public class MingGongFactoryTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private MingPan chart(int year, int month, int day, int gender) {
        Lunar lunar = LunarCalendarConvert.solarToLunar(LunarCalendarConvert.lunarToSolar(year, month, day));
        return MingGongFactory.getInstance(ctx).createMingPan(ctx, lunar, gender);
    }

    private static int palaceOf(MingPan pan, int starCode) {
        for (GongData gong : pan.palaces) {
            for (Star star : gong.stars) {
                if (star.getCode() == starCode) {
                    return gong.getIndex();
                }
            }
        }
        return -1;
    }

    /** 己巳 year, 7th month, 25th day, 子 hour, male: 命宫 壬申, 金四局, 紫微 in 巳, 天府 in 亥, decades run backwards. */
    @Test
    public void natalChartOfKnownPerson() {
        MingPan pan = chart(1989, 7, 25, 1);
        assertEquals(8, pan.mingGongIndex);
        assertEquals("命宫", pan.palaces.get(8).name);
        assertEquals("兄弟", pan.palaces.get(7).name);
        assertEquals(8, pan.palaces.get(8).branch);
        assertEquals("金四局", pan.wuXingJu);
        assertEquals("阴", pan.yinYang);
        assertEquals(5, palaceOf(pan, 0));
        assertEquals(11, palaceOf(pan, 6));
        assertArrayEquals(new int[] {4, 13}, pan.palaces.get(8).starCodes);
        assertArrayEquals(new int[] {14, 23}, pan.palaces.get(7).starCodes);
    }

    /** A yang-year woman runs the decades the other way round; 命宫 and 身宫 part with the hour. */
    @Test
    public void decadeDirectionAndBodyPalace() {
        // 1984 甲子, 1st month 1st day at 寅 hour: 命宫 子 (寅 back 2), 身宫 辰.
        Calendar birth = LunarCalendarConvert.lunarToSolar(1984, 1, 1);
        birth.set(Calendar.HOUR_OF_DAY, 4);
        MingPan pan = MingGongFactory.getInstance(ctx).createMingPan(ctx, LunarCalendarConvert.solarToLunar(birth), 0);
        assertEquals(2, pan.getHourIndex());
        assertEquals(0, pan.mingGongIndex);
        assertEquals(4, pan.shenGongIndex);
        int start = pan.palaces.get(0).starCodes[0];
        assertEquals(start + 10, pan.palaces.get(11).starCodes[0]);
    }

    /** The yearly chart of 2026 (丙午) for the same person: nominal age 38 falls in the 巳 decade (34-43). */
    @Test
    public void yearlyChartPicksDecadeOfNominalAge() {
        MingPan pan = chart(1989, 7, 25, 1);
        MingPanLiuNianPan year = (MingPanLiuNianPan) MingGongFactory.getInstance(ctx).createLiuNianPan(pan, 2026);
        assertEquals(38, year.liuNianOrder);
        assertEquals(6, year.getLiuNianBranch());
        assertEquals(5, ((MingPanDaXianPan) year.daXianPan).daXianIndex);
        assertEquals("年命", year.getLiuNianGong(6).name);
    }
}
