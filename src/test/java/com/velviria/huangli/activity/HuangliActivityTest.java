/*
 * Opens the daily almanac screen for a date passed as epoch milliseconds under "ext_data" and
 * checks what it shows: the solar day, the lunar date, the notice that stands in for the yi/ji
 * text, and the stems row of the day's eight characters. It then checks that tapping the yi text
 * starts the detail screen for the same day. setUp binds the almanac's singletons to the test's
 * own application before any screen is built.
 */
package com.velviria.huangli.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velviria.huangli.AlmanacTestHost;
import com.velviria.huangli.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** The daily almanac: the day it is given, its yi opening that day's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class HuangliActivityTest {

    @Before
    public void setUp() {
        // Runs before the test so the almanac's singletons belong to this test's new application
        // and not to one left behind by an earlier test in the same JVM.
        AlmanacTestHost.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsTheDayAndOpensItsDetail() {
        Calendar day = Calendar.getInstance();
        // clear() drops the current time of day, so the instant is local midnight of 10 Feb 2024,
        // the day the screen must show as 10 and 正月初一.
        day.clear();
        day.set(2024, Calendar.FEBRUARY, 10);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuangliActivity.class).putExtra("ext_data", day.getTimeInMillis());
        HuangliActivity activity = Robolectric.buildActivity(HuangliActivity.class, intent).setup().get();
        assertEquals("10", ((TextView) activity.findViewById(R.id.huangli_top_day)).getText().toString());
        assertEquals("正月初一", ((TextView) activity.findViewById(R.id.huangli_top_lunar)).getText().toString());
        assertEquals("本机没有黄历数据，宜忌无法显示", ((TextView) activity.findViewById(R.id.huangli_yi_tv)).getText().toString().trim());
        // the day's eight characters are laid out where they can be read: 甲辰 丙寅 甲辰 (the hour's stem follows)
        shadowOf(Looper.getMainLooper()).idle();
        // The row's second child is the line of heavenly stems; the shown text starts with the
        // year, month and day stems in that order.
        TextView stems = (TextView) ((ViewGroup) activity.findViewById(R.id.huangli_lunar_bazi)).getChildAt(1);
        assertTrue(stems.getText().toString().startsWith("甲 丙 甲"));
        // The stems must be visible, have a width, and end inside the window's decor view, so the
        // line is not clipped past the right edge.
        assertTrue(stems.isShown() && stems.getWidth() > 0 && stems.getRight() <= activity.getWindow().getDecorView().getWidth());
        // from 23:00 the hour is the late 子 hour, on the next day's 子 stem: 戊 day, 甲子 (not 壬子)
        Calendar late = Calendar.getInstance();
        late.clear();
        // 23:30 on 4 Feb falls in the late 子 hour, so the hour stem is taken from the next day's 子
        // stem.
        late.set(2024, Calendar.FEBRUARY, 4, 23, 30);
        // new Intent(intent) keeps the target screen and only replaces the ext_data date.
        HuangliActivity night = Robolectric.buildActivity(HuangliActivity.class, new Intent(intent).putExtra("ext_data", late.getTimeInMillis())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) ((ViewGroup) night.findViewById(R.id.huangli_lunar_bazi)).getChildAt(1)).getText().toString().endsWith("戊 甲"));

        activity.findViewById(R.id.huangli_yi_tv).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(HuangliDetailActivity.class.getName(), detail.getComponent().getClassName());
        Calendar shown = Calendar.getInstance();
        shown.setTimeInMillis(detail.getLongExtra("ext_data", 0));
        // Only the calendar day has to match, so the test compares day of year and year and not
        // the exact milliseconds.
        assertEquals(day.get(Calendar.DAY_OF_YEAR), shown.get(Calendar.DAY_OF_YEAR));
        assertEquals(2024, shown.get(Calendar.YEAR));
    }
}
