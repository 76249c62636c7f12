/*
 * Loads the almanac data of 2024-02-10 through AlmanacHelper.loadAlmanacData after AlmanacTestHost
 * has started, and compares its lunar, cyclical, clash, officer, god and direction fields, the
 * yi/ji text and a label; the zh-rCN qualifier selects the Chinese strings.
 */
package com.velviria.huangli.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velviria.huangli.AlmanacTestHost;
import com.velviria.huangli.bean.AlmanacData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** The daily almanac data of a known day, as the almanac screen loads it: where yi/ji would stand, the notice that the tables are absent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AlmanacHelperTest {

    @Test
    public void springFestivalDay() {
        AlmanacTestHost.start(RuntimeEnvironment.getApplication());
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time, so only the set date counts and the time of day is
        // midnight.
        calendar.clear();
        calendar.set(2024, Calendar.FEBRUARY, 10);
        // The false flag is passed as the almanac screen passes it.
        AlmanacData data = AlmanacHelper.loadAlmanacData(RuntimeEnvironment.getApplication(), calendar, false);
        assertEquals("初一", data.lunarDayStr);
        assertEquals("甲#辰", data.cyclicalDayStr);
        assertEquals("甲辰", data.cyclicalYearStr);
        assertEquals("龙日冲狗", data.animalzcStr);
        assertEquals("满", data.jianChuStr);
        assertEquals("金匮", data.xingshenStr);
        assertEquals("东北", data.xishenfwStr);
        assertEquals("本机没有黄历数据，宜忌无法显示", data.yidata);
        assertEquals("", data.jidata);
        assertEquals("甲不开仓", data.pzGanLabel);
    }
}
