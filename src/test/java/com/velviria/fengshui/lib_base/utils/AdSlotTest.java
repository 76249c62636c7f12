/*
 * Puts two empty frames in one activity and asks GMAdDataSourceManager to fill each with a banner,
 * first for a user without a subscription and then after the no-ads month flag is set. The ad data
 * is served by the replacement server from ServerTestBase, so each load is followed by a
 * one-second idle of the main looper for the round trip. A second test opens the exit dialog,
 * finds the same ad text under its native slot and checks that its button finishes the page. Each
 * check walks down the first child of each group to reach the leaf view that holds the ad text.
 */
package com.velviria.fengshui.lib_base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import com.velviria.fengshui.lib_base.R;
import com.velviria.fengshui.lib_base.ui.dialog.GMNativeAdDialog;

import replacement.server.ServerTestBase;

/** #3: a page's banner slot loads and shows its ad for a user without a subscription; a subscriber's slot stays empty. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotTest extends ServerTestBase {
    @Test
    public void bannerShowsUnlessSubscribed() {
        // Without forwarding, the ad request would not reach the replacement server and no banner
        // would arrive.
        forward(server); // the ad data source is asked of the replacement server
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Both frames sit in the activity's content view, so isShown below can be true for the
        // loaded ad.
        LinearLayout root = new LinearLayout(page);
        FrameLayout free = new FrameLayout(page);
        FrameLayout subscribed = new FrameLayout(page);
        root.addView(free);
        root.addView(subscribed);
        page.setContentView(root);

        GMAdDataSourceManager.getInstance().loadBanner(page, free);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the ad comes after its network round trip
        // Descends through the first child of each group until it reaches a view without children,
        // the leaf expected to be the ad's text.
        View ad = free;
        while (ad instanceof ViewGroup && ((ViewGroup) ad).getChildCount() > 0) ad = ((ViewGroup) ad).getChildAt(0);
        assertEquals("广告", ((TextView) ad).getText().toString());
        // isShown also requires every ancestor to be visible and attached, so this checks the
        // banner really sits on screen.
        assertTrue(ad.isShown());

        // Set before the second load, so only the subscribed frame sees the flag.
        SubscribeRequestManager.setNoAdsMonth(true); // as the paid no-ads order records it
        GMAdDataSourceManager.getInstance().loadBanner(page, subscribed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Even after the round-trip delay nothing was added, which is how the skipped ad shows up.
        assertEquals(0, subscribed.getChildCount());
    }

    @Test
    public void exitAdDialogShowsItsBannerAndItsButtonClosesThePage() {
        forward(server);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GMNativeAdDialog dialog = new GMNativeAdDialog(page);
        dialog.setTitle("确定退出吗？");
        dialog.setBtnDes("退出");
        dialog.setExist(true);
        // The dialog loads its banner as it opens, so the idle below waits for that load rather
        // than for a click.
        dialog.showDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View ad = dialog.findViewById(R.id.vDialogNativeL);
        while (ad instanceof ViewGroup && ((ViewGroup) ad).getChildCount() > 0) ad = ((ViewGroup) ad).getChildAt(0);
        assertEquals("广告", ((TextView) ad).getText().toString());

        // With setExist(true) the button's click is expected to finish the page that opened the
        // dialog.
        dialog.findViewById(R.id.vDialogExitBtn).performClick();
        assertTrue(page.isFinishing());
    }
}
