/*
 * Builds the day's detail screen for a fixed date and checks its TabLayout against its
 * RecyclerView of cards. The tests cover the tab titles, the row titles inside one card, and that
 * selecting a tab scrolls that tab's card to the top, including when the already chosen tab is
 * tapped again. Each test first calls AlmanacTestHost.start so that the almanac's singletons serve
 * that test's application. The activity is made visible so the lists are laid out and their
 * children can be read.
 */
package com.velviria.huangli.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.velviria.huangli.AlmanacTestHost;
import com.velviria.huangli.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The detail cards of a day open with their tabs: the first holds the notice that the yi/ji tables are absent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class HuangliDetailActivityTest {

    @Test
    public void cardsOfTheDayHaveTheirTabs() {
        // Called inside each test, because this class has no @Before method.
        AlmanacTestHost.start(RuntimeEnvironment.getApplication());
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(2024, Calendar.FEBRUARY, 10);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuangliDetailActivity.class)
                .putExtra("ext_data", day.getTimeInMillis());
        // visible() attaches the window, so the RecyclerView lays out its cards; getChildAt only
        // returns views that have been laid out.
        HuangliDetailActivity activity = Robolectric.buildActivity(HuangliDetailActivity.class, intent).setup().visible().get();
        TabLayout tabs = activity.findViewById(R.id.alc_hldetail_tabs);
        assertEquals("宜", tabs.getTabAt(0).getText().toString());
        assertEquals("正冲", tabs.getTabAt(1).getText().toString());
        // the 五行建除 card names its rows in full: 纳音, 星宿, 建除
        RecyclerView rows = ((RecyclerView) activity.findViewById(R.id.alc_hldetail_recycler)).getChildAt(2).findViewById(R.id.alc_hldetail_top_rv);
        // The fifth row of that inner list must carry the full title 纳音.
        assertEquals("纳音", ((TextView) rows.getChildAt(4).findViewById(R.id.alc_hl_detail_top_title)).getText().toString());
    }

    /** A day without 凶煞 has no 凶神 card; every tab still opens the card of its own title. */
    @Test
    public void eachTabOpensItsOwnCardOnADayWithoutXiongsha() {
        AlmanacTestHost.start(RuntimeEnvironment.getApplication());
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(2026, Calendar.DECEMBER, 14);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuangliDetailActivity.class)
                .putExtra("ext_data", day.getTimeInMillis());
        HuangliDetailActivity activity = Robolectric.buildActivity(HuangliDetailActivity.class, intent).setup().visible().get();
        // Waits a simulated second so that delayed work posted during start-up runs before the
        // tabs and cards are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TabLayout tabs = activity.findViewById(R.id.alc_hldetail_tabs);
        RecyclerView cards = activity.findViewById(R.id.alc_hldetail_recycler);
        // Starts at tab 1, because tab 0's card is the first card and is already at the top when
        // the screen opens.
        for (int i = 1; i < tabs.getTabCount(); i++) {
            String title = tabs.getTabAt(i).getText().toString();
            // This date has no 凶煞, so no tab may be titled 凶神; a tab whose card is missing would
            // point at another card.
            assertNotEquals("凶神", title);
            tabs.getTabAt(i).select();
            // Runs the scroll that the tab selection posted, so the cards are read where they came
            // to rest.
            shadowOf(Looper.getMainLooper()).idle();
            List<String> shown = new ArrayList<>();
            // Collects the title of every laid-out card, for the case where the card cannot reach
            // the top.
            for (int c = 0; c < cards.getChildCount(); c++) {
                shown.add(((TextView) cards.getChildAt(c).findViewById(R.id.alc_hldetail_title)).getText().toString());
            }
            // The card comes to the top, unless the list ends before it can.
            if (cards.canScrollVertically(1)) {
                assertEquals(title, shown.get(0));
            } else {
                assertTrue(title + " in " + shown, shown.contains(title));
            }
        }
    }

    /** Scrolled away from the chosen tab's card, a tap on that same tab brings its card back. */
    @Test
    public void tappingTheChosenTabAgainReturnsToItsCard() {
        AlmanacTestHost.start(RuntimeEnvironment.getApplication());
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(2026, Calendar.DECEMBER, 14);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuangliDetailActivity.class)
                .putExtra("ext_data", day.getTimeInMillis());
        HuangliDetailActivity activity = Robolectric.buildActivity(HuangliDetailActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TabLayout tabs = activity.findViewById(R.id.alc_hldetail_tabs);
        RecyclerView cards = activity.findViewById(R.id.alc_hldetail_recycler);
        // Tab 2 is not the tab chosen when the screen opens, so select() here makes a real change
        // of tab.
        TabLayout.Tab tab = tabs.getTabAt(2);
        tab.select();
        shadowOf(Looper.getMainLooper()).idle();
        String title = ((TextView) cards.getChildAt(0).findViewById(R.id.alc_hldetail_title)).getText().toString();
        // After the scroll, the top card must be the one named by the tab.
        assertEquals(tab.getText().toString(), title);
        // the user scrolls back to the first card, then taps the same tab
        ((androidx.recyclerview.widget.LinearLayoutManager) cards.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms the list really moved away from the tab's card, so the final check proves
        // something.
        assertNotEquals(title, ((TextView) cards.getChildAt(0).findViewById(R.id.alc_hldetail_title)).getText().toString());
        // The tab is already chosen, so this select() is a reselection; the screen must still
        // scroll back to the tab's card.
        tab.select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title, ((TextView) cards.getChildAt(0).findViewById(R.id.alc_hldetail_title)).getText().toString());
    }
}
