package com.velviria.huangli.bean;

import static org.junit.Assert.assertEquals;

import com.velviria.huangli.AlmanacTestHost;
import com.velviria.alg.huangli.core.HuangLiFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** Date-selection scores of the engine's days. */
@RunWith(RobolectricTestRunner.class)
public class ChooseDayScoreTest {
    private HuangLiFactory factory;

    @Before
    public void setUp() {
        AlmanacTestHost.start(RuntimeEnvironment.getApplication());
        factory = HuangLiFactory.m(0, null);
    }

    private AlmanacData day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, 10, 0);
        return new AlmanacData(factory.k(calendar, HuangLiFactory.getDefaultOptions()));
    }

    @Test
    public void yiAddsAndJiSubtracts() {
        // 2024-02-10 is a 满 day: 结婚 is among its yi, 求医治病 among its ji.
        AlmanacData data = day(2024, 2, 10);
        assertEquals(ChooseDayScore.totalScore(data, "结婚") + 10, ChooseDayScore.scoreForEvent(data, "结婚"));
        assertEquals(ChooseDayScore.totalScore(data, "求医治病") - 20, ChooseDayScore.scoreForEvent(data, "求医治病"));
    }

    @Test
    public void breakDayIsNeverChosen() {
        // 2024-02-14 (戊申) breaks the 寅 month: its yi ends with 余事勿取.
        assertEquals(-2, ChooseDayScore.scoreForEvent(day(2024, 2, 14), "求医治病"));
    }
}
