package oms.mmc.app.baziyunshi;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Calendar;

import oms.mmc.app.baziyunshi.tools.BaZiKongWangUtils;
import oms.mmc.app.baziyunshi.tools.FuZhouUrlManager;
import oms.mmc.app.baziyunshi.tools.HunlianJianyiUtils;
import oms.mmc.app.baziyunshi.tools.MingGongUtils;
import oms.mmc.numerology.DaYun;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;

/** The chart's ming gong and void branches. */
@RunWith(RobolectricTestRunner.class)
public class BaziChartToolsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Calendar at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, 0, 0);
        return c;
    }

    @Test
    public void mingGongCountsBackFromMonthAndHour() {
        // 庚午 year, 巳 month (4th from 寅), 午 hour (7th from 子): 14 - 11 = 3 → 辰; 乙庚 start 戊寅 → 庚辰
        assertEquals("庚辰", MingGongUtils.getMingGong(context, at(1990, 5, 15, 12)));
        assertEquals(4, MingGongUtils.getMingGongIndex(context, at(1990, 5, 15, 12)));
        // 子 hour in the 子 month (11th): 14 - 12 = 2 → 卯; the sum past 14 wraps: 亥 hour (12th) → 14 - 23 + 12 = 3 → 辰
        assertEquals(3, MingGongUtils.getMingGongIndex(context, at(1990, 12, 20, 0)));
        assertEquals(4, MingGongUtils.getMingGongIndex(context, at(1990, 12, 20, 22)));
    }

    @Test
    public void voidBranchesCloseTheDecade() {
        assertEquals("戌亥", BaZiKongWangUtils.getKongWang(context, 0, 0));   // 甲子旬
        assertEquals("子丑", BaZiKongWangUtils.getKongWang(context, 2, 4));   // 丙辰 in 甲寅旬
        assertEquals("辰巳", BaZiKongWangUtils.getKongWang(context, 9, 3));   // 癸卯 in 甲午旬
    }

    @Test
    public void peachBlossomsOfTheChart() {
        // 2022-03-01 12:00: 壬寅 year, 壬寅 month, 癸丑 day: a 癸 day's 沐浴 is 寅, twice here
        Lunar lunar = LunarCalendarConvert.solarToLunar(at(2022, 3, 1, 12));
        String message = HunlianJianyiUtils.getTaohuaMessage(context, lunar, 1);
        assertEquals(message, true, message.contains("沐浴桃花2朵"));
    }

    @Test
    public void branchClashAndTriadOfMarriageYears() {
        // 六冲 pairs a branch with the sixth after it: 巳 (5) clashes with 亥 (11), not 戌 (10)
        assertEquals(true, HunlianJianyiUtils.hasPunishment(5, 11));
        assertEquals(false, HunlianJianyiUtils.hasPunishment(5, 10));
        // 三合 金局 is 巳酉丑: 巳 and 酉 share it; 辰 (4) and 酉 (9) do not (辰 sits in 申子辰)
        assertEquals(true, HunlianJianyiUtils.hasTriadPair(5, 9));
        assertEquals(false, HunlianJianyiUtils.hasTriadPair(4, 9));
    }

    @Test
    public void marriageLuckStageIsTheOneRunningThisYear() {
        Lunar lunar = LunarCalendarConvert.solarToLunar(at(1990, 5, 15, 10));
        int[] starts = new DaYun(lunar, 1).getDecadeYears();
        int stage = HunlianJianyiUtils.getDaYunStage(lunar, 1);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(true, starts[stage] <= year && year < starts[stage] + 10);
    }

    @Test
    public void talismanLinkOpensTheTalismanAppsStorePage() {
        ClickableSpan span = (ClickableSpan) new FuZhouUrlManager(context).createSpan("1", "灵符");
        span.onClick(new View(context));
        assertEquals("market://details?id=oms.mmc.fu",
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
