/*
 * Puts a two-row ListView inside a load-more container inside a pull-to-refresh frame. It checks
 * that autoRefresh starts one refresh that a second call doesn't repeat. It then checks that the
 * load-more handler is asked again only while loadMoreFinish reports more pages.
 */
package oms.mmc.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import oms.mmc.widget.loadmore.LoadMoreListViewContainer;
import oms.mmc.widget.refresh.PtrClassicFrameLayout;
import oms.mmc.widget.refresh.PtrDefaultHandler;
import oms.mmc.widget.refresh.PtrFrameLayout;

/** A list refreshes on request and asks for its next page only while more pages exist. */
@RunWith(RobolectricTestRunner.class)
public class RefreshLoadMoreTest {

    /**
     * Instance fields, because the handler lambdas cannot assign local variables.
     */
    private int refreshes;
    private int loads;

    @Test
    public void refreshAndPaging() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        LoadMoreListViewContainer more = new LoadMoreListViewContainer(activity, null);
        more.addView(list);
        more.useDefaultFooter();
        more.setLoadMoreHandler(container -> loads++);
        PtrClassicFrameLayout ptr = new PtrClassicFrameLayout(activity);
        ptr.addView(more);
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshes++;
            }
        });
        activity.setContentView(ptr);
        // Runs the layout and the posted work of setContentView before anything is triggered.
        ShadowLooper.idleMainLooper();

        ptr.autoRefresh();
        assertTrue(ptr.isRefreshing());
        assertEquals(1, refreshes);
        // A second autoRefresh while the first is still running does not call onRefreshBegin
        // again.
        ptr.autoRefresh();
        assertEquals(1, refreshes);
        ptr.refreshComplete();
        assertFalse(ptr.isRefreshing());

        // the short list shows its end at once: one load, none while it runs
        assertEquals(1, loads);
        // After (false, true), re-setting the same adapter and idling the looper lets the visible
        // end ask again, so the count goes from 1 to 2.
        more.loadMoreFinish(false, true);
        list.setAdapter(list.getAdapter());
        ShadowLooper.idleMainLooper();
        assertEquals(2, loads);
        // the last page: the end no longer asks
        more.loadMoreFinish(false, false);
        list.setAdapter(list.getAdapter());
        ShadowLooper.idleMainLooper();
        assertEquals(2, loads);
    }
}
