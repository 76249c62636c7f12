package oms.mmc.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import oms.mmc.R;

/** The date-time picker: a date set on the solar tab, read on the lunar tab, comes back solar. */
@RunWith(RobolectricTestRunner.class)
public class LunarDateTimeViewTest {

    private int[] reported;

    private LunarDateTimeView picker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LunarDateTimeView view = new LunarDateTimeView(activity);
        activity.setContentView(view);
        view.setOnDateSetListener((LunarDateTimeView.OnDateSetListener) (v, type, year, month, day, hour, text) ->
                reported = new int[]{type, year, month, day, hour});
        return view;
    }

    @Test
    public void lunarTabReturnsTheChosenSolarDate() {
        LunarDateTimeView view = picker();
        view.setDate(0, 2023, 3, 22, 10);
        view.setShowType(LunarDateTimeView.TYPE_LUNAR);
        // 2023-03-22 is 闰二月初一: the leap month has its own place, the third
        assertEquals(2023, view.getYear());
        assertEquals(3, view.getMonthOfYear());
        assertEquals(1, view.getDayOfMonth());
        view.findViewById(R.id.lunar_date_confirm_btn).performClick();
        assertEquals(1, reported[0]);
        assertEquals(2023, reported[1]);
        assertEquals(3, reported[2]);
        assertEquals(22, reported[3]);
        assertEquals(10, reported[4]);
    }

    @Test
    public void aDayAfterTheLeapMonthConvertsBack() {
        LunarDateTimeView view = picker();
        view.setDate(0, 2023, 4, 20, 8);
        view.setShowType(LunarDateTimeView.TYPE_LUNAR);
        // 2023-04-20 is 三月初一, the fourth place after 正月, 二月, 闰二月
        assertEquals(4, view.getMonthOfYear());
        assertEquals(1, view.getDayOfMonth());
        view.findViewById(R.id.lunar_date_confirm_btn).performClick();
        assertEquals(4, reported[2]);
        assertEquals(20, reported[3]);
        // switching back shows the solar date again
        view.setShowType(LunarDateTimeView.TYPE_SOLAR);
        assertEquals(4, view.getMonthOfYear());
        assertEquals(20, view.getDayOfMonth());
    }
}
