/*
 * Drives the date-selection screens with Robolectric: finding the days that suit a matter, saving
 * a day, opening a day's detail and its share screen, the weekend filter, the empty state, lunar
 * birth dates, and the date picker's solar/lunar switch. Day lists are filled asynchronously, so
 * several tests poll the main looper with short real sleeps until results or views appear. The
 * marriage test talks to a local replacement server started through ZeriPurchaseTest, and tearDown
 * stops it after each test. The other tests call AlmanacTestHost.start, or neither, according to
 * what their screen needs.
 */
package com.velviria.huangli.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velviria.huangli.AlmanacTestHost;
import com.velviria.huangli.R;
import com.velviria.huangli.bean.ResultData;
import com.velviria.huangli.bean.ZeriType;
import com.velviria.huangli.customview.DatePickerView;
import com.velviria.huangli.database.ZeriCollectDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import replacement.server.ReplacementServer;

/** Date selection: the event grid opens a matter's dates; marriage days from the server, a day's detail and its share picture; without the almanac tables no day of another matter is found. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ZeriDateActivityTest {

    /**
     * Set only by the test that needs the replacement server; it stays null in the other tests.
     */
    private ReplacementServer server;

    @After
    public void tearDown() {
        // The null check lets tearDown run after tests that never started a server.
        if (server != null) server.stop();
    }

    @Test
    public void listsTheDaysThatSuitTheMatter() throws Exception {
        // This test starts the replacement server in place of AlmanacTestHost.start, and the
        // marriage days come from that server.
        server = ZeriPurchaseTest.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZeriDateActivity.class)
                .putExtra("ext_data", new ZeriType("结婚", 13, true, false));
        // The ZeriType in ext_data tells the screen which matter to search for.
        ZeriDateActivity activity = Robolectric.buildActivity(ZeriDateActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.alc_zeri_date_rv);
        List<?> days = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // Polls up to 500 times with 10 ms sleeps, about five seconds, because the days arrive off
        // the main thread; idle() runs the posted result on each pass.
        for (int i = 0; i < 500 && days.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            days = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        }
        assertFalse(days.isEmpty());

        // The activity has no window, so the list is measured and laid out at a fixed 1080 by 4000
        // pixels to create view holders for its first rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Header views come before the data, so data item i sits at adapter position first + i.
        int first = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        // a day two or more days ahead reads its count by date (18 Dec seen on 15 Dec: 3天后)
        java.lang.reflect.Field label = com.velviria.huangli.customview.ZeriItemDateView.class.getDeclaredField("tomorrowLabel");
        label.setAccessible(true);
        // The loop stops at the first row without a view holder, so only rows that were laid out
        // are checked.
        for (int i = 0; i < days.size() && list.findViewHolderForAdapterPosition(first + i) != null; i++) {
            ResultData.Item day = (ResultData.Item) days.get(i);
            // Counts whole days from today's local date to the row's date, for example 15 Dec to
            // 18 Dec gives 3 and the label must read 3天后. Rows less than two days ahead are not
            // checked.
            long ahead = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), java.time.LocalDate.of(
                    Integer.parseInt(day.year), Integer.parseInt(day.month), Integer.parseInt(day.day)));
            View row = list.findViewHolderForAdapterPosition(first + i).itemView;
            if (ahead >= 2) assertEquals(ahead + "天后", label.get(row.findViewById(R.id.alc_zeri_result_item_day_text)));
        }

        // a day's 收藏 saves it once: the row then reads 已收藏, and a second tap saves no copy
        list.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.almanac_zeri_item_commit).performClick();
        // The tap rebinds the row, so the list is measured and laid out again before the row is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        TextView collect = list.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.almanac_zeri_item_commit);
        assertEquals("已收藏", collect.getText().toString());
        collect.performClick();
        assertEquals("已经收藏过了", ShadowToast.getTextOfLatestToast());
        // After two taps the store must hold exactly one saved entry for that day.
        assertEquals(1, ZeriCollectDataManager.getInstance(activity).findItems((ResultData.Item) days.get(0)).size());

        // a day's row opens its detail
        list.findViewHolderForAdapterPosition(first).itemView.performClick();
        // The started intent is only recorded by Robolectric, so the detail screen is built from
        // it by hand.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZeriDetailActivity.class.getName(), detail.getComponent().getClassName());
        ZeriDetailActivity detailActivity = Robolectric.buildActivity(ZeriDetailActivity.class, detail).setup().get();
        TextView lunar = detailActivity.findViewById(R.id.almanac_zeri_nongli_tv);
        // The lunar date line of the detail must not be empty.
        assertTrue(lunar.getText().toString(), lunar.getText().length() > 0);

        // and its share button (laid out with a height, below the day's sections) the day's share picture
        shadowOf(Looper.getMainLooper()).idle();
        // A share button with zero height could not be tapped, so its laid-out height is checked
        // before the click.
        assertTrue(detailActivity.findViewById(R.id.almanac_zeri_share_btn).getHeight() > 0);
        detailActivity.findViewById(R.id.almanac_zeri_share_btn).performClick();
        Intent share = shadowOf(detailActivity).getNextStartedActivity();
        assertEquals(ZeriShareActivity.class.getName(), share.getComponent().getClassName());
        // ext_data_1 carries the share text, which must begin with the matter's name.
        assertTrue(share.getStringExtra("ext_data_1").startsWith("结婚"));
        ZeriShareActivity shareActivity = Robolectric.buildActivity(ZeriShareActivity.class, share).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shareActivity.findViewById(R.id.almanac_zeri_share_btn).getHeight() > 0);
        shareActivity.findViewById(R.id.almanac_zeri_share_btn).performClick();
        // Tapping share on the share screen must leave that screen open.
        assertFalse(shareActivity.isFinishing());
        // 只看周末, once on, reads red on a light mark
        TextView weekend = activity.findViewById(R.id.alc_zeri_date_limit_checkbox_fes);
        weekend.performClick();
        // The checkbox background is a GradientDrawable whose fill colour is the mark; the mark
        // must be over 0.5 lighter in luminance than the text.
        int mark = ((android.graphics.drawable.GradientDrawable) weekend.getBackground()).getColor().getDefaultColor();
        assertTrue(android.graphics.Color.luminance(mark) - android.graphics.Color.luminance(weekend.getCurrentTextColor()) > 0.5f);
    }

    /** The words of each day's yi come from the almanac tables of the encrypted bundle: without them the range shows its empty state. */
    @Test
    public void findsNoDayWithoutTheAlmanacTables() throws Exception {
        // This test uses the almanac host with no server, so finding the days depends only on the
        // local almanac tables.
        AlmanacTestHost.start(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZeriDateActivity.class)
                .putExtra("ext_data", new ZeriType("搬家", 5, true, false));
        ZeriDateActivity activity = Robolectric.buildActivity(ZeriDateActivity.class, intent).setup().visible().get();
        TextView empty = null;
        // Polls until the empty view exists and is shown; findViewById can return null until the
        // search ends.
        for (int i = 0; i < 500 && (empty == null || !empty.isShown()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            empty = activity.findViewById(R.id.alc_base_emptyview);
        }
        // The empty state must read that no suitable day lies in the chosen range.
        assertEquals("所选时间内没有合适的日子", empty.getText().toString());
        assertTrue(empty.isShown());
    }

    /** A birth date picked as a lunar date shows as that lunar date (2023 has a leap 2nd month). */
    @Test
    public void aLunarBirthDateShowsItsLunarMonth() throws Exception {
        AlmanacTestHost.start(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZeriDateActivity.class)
                .putExtra("ext_data", new ZeriType("搬家", 5, true, false));
        ZeriDateActivity activity = Robolectric.buildActivity(ZeriDateActivity.class, intent).setup().get();
        View birthSwitch = activity.findViewById(R.id.alc_zeri_date_limit_checkbox);
        // the switch takes taps once the days are found
        for (int i = 0; i < 500 && !birthSwitch.isClickable(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The switch is toggled by a touch gesture, a down and then an up 50 ms later at the same
        // point.
        birthSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        birthSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        TextView birth = activity.findViewById(R.id.alc_zeri_bazi_part1_date_text);
        // Turning the switch on shows the birth date field that the test taps next.
        assertTrue(birth.isShown());
        birth.performClick();
        // The date picker opens in the application's latest popup window.
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        DatePickerView picker = window.findViewById(R.id.alc_datepicker_view);
        // 2023-04-20 is the 1st of the 3rd lunar month, after the leap 2nd
        picker.setDate(2023, 4, 20);
        window.findViewById(R.id.alc_datepicker_datetype_lunar).performClick();
        window.findViewById(R.id.alc_datepicker_confirm).performClick();
        // The field must show the converted lunar date with its Chinese month name, 三月初一, and not
        // the leap month before it.
        assertEquals("2023年三月初一", birth.getText().toString());
    }

    @Test
    public void theEventGridOpensTheDatesOfTheChosenMatter() {
        // The main selection screen opens with FLAG_ACTIVITY_SINGLE_TOP.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ZeRiMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ZeRiMainActivity activity = Robolectric.buildActivity(ZeRiMainActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = activity.findViewById(R.id.almanac_zeri_main_recycler);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        // The row at adapter position 1 holds the grid of matters; its first cell is tapped.
        RecyclerView grid = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.almanac_zeri_tab_item_recycler);
        grid.getChildAt(0).performClick();
        Intent dates = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZeriDateActivity.class.getName(), dates.getComponent().getClassName());
        // The dates screen must receive the chosen matter as a ZeriType under ext_data.
        assertTrue(dates.getSerializableExtra("ext_data") instanceof ZeriType);
        // the chosen matter's tab reads white on a dark mark: 常用 from the start, 建筑 once tapped
        for (int id : new int[]{R.id.almanac_zeri_tab_frequently, R.id.almanac_zeri_tab_building}) {
            TextView tab = activity.findViewById(id);
            tab.performClick();
            // The chosen tab's text must be opaque white.
            assertEquals(0xFFFFFFFF, tab.getCurrentTextColor());
            int mark = ((android.graphics.drawable.GradientDrawable) tab.getBackground()).getColor().getDefaultColor();
            // The tab's mark must be dark, with luminance under 0.3; the hex value is printed if
            // the check fails.
            assertTrue(Integer.toHexString(mark), android.graphics.Color.luminance(mark) < 0.3f);
        }
    }

    /** The date range's picker turns the shown solar day into its lunar date and back. */
    @Test
    public void datePickerSwitchesBetweenSolarAndLunar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZeriDateActivity.class)
                .putExtra("ext_data", new ZeriType("搬家", 5, true, false));
        ZeriDateActivity activity = Robolectric.buildActivity(ZeriDateActivity.class, intent).setup().get();
        // Tapping the end date of the range opens the date picker.
        activity.findViewById(R.id.alc_zeri_date_limit_end_text).performClick();
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        DatePickerView picker = window.findViewById(R.id.alc_datepicker_view);
        picker.setDate(2027, 3, 14);
        // 2027-03-14 is the 7th of the 2nd lunar month
        window.findViewById(R.id.alc_datepicker_datetype_lunar).performClick();
        // In lunar mode the wheels show month 2, day 7.
        assertEquals(2, picker.getMonthOfYear());
        assertEquals(7, picker.getDayOfMonth());
        window.findViewById(R.id.alc_datepicker_datetype_solar).performClick();
        // Switching back to solar restores the original 14 March, so the conversion works in both
        // directions.
        assertEquals(3, picker.getMonthOfYear());
        assertEquals(14, picker.getDayOfMonth());
        // the 30th of 2017's leap 6th month, moved to 2018 (no leap month), is the last day of 正月 (29 days), not 二月初一
        window.findViewById(R.id.alc_datepicker_datetype_lunar).performClick();
        // Set while in lunar mode to the 30th of 2017's leap 6th month.
        picker.setDate(2017, 18, 30);
        // The year wheel's index is the year minus 1901, so this selects 2018.
        picker.getYearWheelView().setCurrentItem(2018 - 1901);
        // Calls the wheel's scroll-end handler directly, as a user's finished scroll would.
        picker.onScrollingFinished(picker.getYearWheelView());
        // 2018 has no leap month, and the result must be the 29th of month 1, the last day of 正月.
        assertEquals(1, picker.getMonthOfYear());
        assertEquals(29, picker.getDayOfMonth());
    }
}
