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
        factory = HuangLiFactory.create(0, null);
    }

    private AlmanacData day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, 10, 0);
        return new AlmanacData(factory.getHuangLi(calendar, HuangLiFactory.getDefaultOptions()));
    }

    @Test
    public void theDayScoresByItsGodOfficerAndMansion() {
        // 2024-02-10 is a 金匮 day and a 满 day: 10 each for 结婚; without the almanac tables no yi or ji adds or subtracts.
        AlmanacData data = day(2024, 2, 10);
        assertEquals(20, ChooseDayScore.scoreForEvent(data, "结婚"));
    }
}
