/*
 * Tests both lazy fragment pager adapters in the same way. Each gets two fragments and two titles
 * and is set on a ViewPager that fills the activity. After the main looper idles, the test reads
 * the page count and the second title, and checks that the first fragment is added with its view
 * in the hierarchy. The adapters are anonymous subclasses with empty bodies.
 */
package oms.mmc.fastpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import oms.mmc.fastpager.adapter.FragmentLazyPagerAdapter;
import oms.mmc.fastpager.adapter.FragmentLazyStatePageAdapter;

/** The pager library's adapters: a pager shows the pages and titles its adapter is given. */
@RunWith(RobolectricTestRunner.class)
public class FastPagerTest {
    /**
     * JUnit creates a new test instance for each method, so each test gets fresh fragments. Each
     * fragment inflates a platform list-item layout, so getView is non-null once it is added.
     */
    private final Fragment first = new Fragment(android.R.layout.simple_list_item_1);
    private final Fragment second = new Fragment(android.R.layout.simple_list_item_1);

    private ViewPager pager(FragmentActivity page) {
        ViewPager pager = new ViewPager(page);
        // Fragment pager adapters place page fragments by the container's id, so the pager gets a
        // generated id before it is used.
        pager.setId(View.generateViewId());
        page.setContentView(pager);
        return pager;
    }

    @Test
    public void lazyPagerAdapterShowsItsPagesAndTitles() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = pager(page);
        pager.setAdapter(new FragmentLazyPagerAdapter(page.getSupportFragmentManager(),
                Arrays.asList(first, second), Arrays.asList("今日", "本周")) {});
        // The adapter's fragment transactions run on the main looper, so it is idled before the
        // pages are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("本周", pager.getAdapter().getPageTitle(1));
        assertTrue(first.isAdded() && first.getView().getParent() != null);
    }

    @Test
    public void lazyStatePageAdapterShowsItsPagesAndTitles() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = pager(page);
        pager.setAdapter(new FragmentLazyStatePageAdapter(page.getSupportFragmentManager(),
                Arrays.asList(first, second), Arrays.asList("今日", "本周")) {});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("本周", pager.getAdapter().getPageTitle(1));
        assertTrue(first.isAdded() && first.getView().getParent() != null);
    }
}
