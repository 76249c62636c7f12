package oms.mmc.ziwei.model;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.numerology.LunarCalendarConvert;

/** The star patterns read off a natal chart. */
@RunWith(RobolectricTestRunner.class)
public class GeJuPanDuanTest {

    /** Lunar 1984, 1st month 7th day at 丑 hour: 命宫 丑 holds 太阳 (2) and 太阴 (7), the 日月同宫 pattern. */
    @Test
    public void sunAndMoonTogetherInTheLifePalaceAtChouMakeRiYueTongGong() {
        Context ctx = RuntimeEnvironment.getApplication();
        Calendar birth = LunarCalendarConvert.lunarToSolar(1984, 1, 7);
        birth.set(Calendar.HOUR_OF_DAY, 2);
        MingPan pan = MingGongFactory.getInstance(ctx).createMingPan(ctx, LunarCalendarConvert.solarToLunar(birth), 1);
        assertTrue(new GeJuPanDuan(pan).getRiYueTongGongGe());
    }
}
