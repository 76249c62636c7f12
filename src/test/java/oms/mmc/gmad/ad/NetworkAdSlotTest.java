/*
 * Tests that a slot whose section the stored online config gives to one network loads that
 * network's ad, reports when it has none, and survives teardown and foreground start. configure
 * builds an activity, points SPUtils and OnlineData at it, and writes the config. Each test then
 * builds a slot, sets unit ids, starts it and advances the main looper so the simulated network
 * can answer. The NoFill flags are static and shared by every test, so a test that sets one clears
 * it in a finally block.
 */
package oms.mmc.gmad.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.ads.MaxAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import kotlin.Unit;

import oms.mmc.gmad.R;
import oms.mmc.gmad.ad.view.banner.BannerAdView;
import oms.mmc.gmad.ad.view.base.BaseAdView;
import oms.mmc.gmad.ad.view.card.NativeAdView;
import oms.mmc.gmad.ad.view.fullscreen.FullScreenAdView;
import oms.mmc.gmad.ad.view.open.MaxOpenManager;
import oms.mmc.tools.OnlineData;
import oms.mmc.util.SPUtils;

/** A slot that the online config gives to AppLovin MAX or to Audience Network loads that network's ad and shows it. */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdSlotTest {

    private Activity configure(String section, String network) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SPUtils.attach(activity);
        OnlineData.getInstance().setAppId("test");
        // The stored object's V133_defaultConfigJson field holds a second JSON document as an
        // escaped string. For section "banner" and network "max" the inner text is
        // {"banner":[{"type":"max","percent":100}]}, so that network is the section's only entry.
        SPUtils.putString("onlineData", "{\"V133_defaultConfigJson\":\"{\\\"" + section + "\\\":[{\\\"type\\\":\\\"" + network + "\\\",\\\"percent\\\":100}]}\"}");
        return activity;
    }

    private boolean loads(BaseAdView slot) {
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals but must report back.
        boolean[] loaded = {false};
        slot.addOnAdViewListener(new BaseAdView.AdViewListener() {
            @Override
            public void onLoadSuccess() {
                loaded[0] = true;
            }
        });
        slot.start();
        // One simulated second lets posted callbacks run, so the result is true only if
        // onLoadSuccess fired within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return loaded[0];
    }

    @Test
    public void maxBannerSlotShowsTheMaxBanner() {
        BannerAdView slot = new BannerAdView(configure("banner", "max"));
        // Only the fourth unit id is set, the same position that takes "max-unit" in the banner
        // test, matching the max-only config.
        slot.setUpSettings(null, null, null, "max-unit");
        assertTrue(loads(slot));
        // The loaded network view is expected as the slot's first child.
        assertTrue(slot.getChildAt(0) instanceof MaxAdView);
    }

    @Test
    public void facebookFeedSlotShowsTheNativeCard() {
        NativeAdView slot = new NativeAdView(configure("feed", "facebook"));
        slot.setUpSettings(null, "fb-unit");
        assertTrue(loads(slot));
        // The native card's title view is looked up inside the slot, so this checks that the
        // Audience Network ad was bound into the card layout.
        assertEquals("广告", ((TextView) slot.findViewById(R.id.native_ad_title)).getText().toString());
    }

    @Test
    public void maxFullScreenSlotClosedWhileItsLoadIsRetriedDoesNotCrash() {
        FullScreenAdView slot = new FullScreenAdView(configure("fullScreen", "max"));
        slot.setUpSettings(null, null, null, "max-unit");
        // Without the reset in finally, every later test would also see no fill from this network.
        com.applovin.mediation.NoFill.always = true; // the load has no fill and is retried 2 s later
        try {
            slot.start();
            slot.showAd();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            slot.destroy(); // the screen closes before the retry
            // Three more seconds carry the clock past the 2 s retry after destroy; the test passes
            // as long as nothing throws.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        } finally {
            com.applovin.mediation.NoFill.always = false;
        }
    }

    @Test
    public void maxFeedSlotWithoutFillTellsItsListener() {
        NativeAdView slot = new NativeAdView(configure("feed", "max"));
        slot.setUpSettings(null, null, null, "max-unit");
        int[] tried = {0};
        slot.addOnAdViewListener(new BaseAdView.AdViewListener() {
            @Override
            public void onAdFailed(int loadADType) {
                tried[0] = loadADType;
            }
        });
        com.applovin.mediation.NoFill.always = true;
        try {
            slot.start();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } finally {
            com.applovin.mediation.NoFill.always = false;
        }
        // The failure callback reports 1 here because the config leaves a single network. In the
        // banner test it reports 2 when both default networks were tried.
        assertEquals(1, tried[0]); // the slot's only network had no ad, so the page can move on
    }

    @Test
    public void slotBuiltOnAThemedContextAsksItsActivityForThePermissions() {
        Activity activity = configure("feed", "facebook");
        // The slot's context is a wrapper, not the activity, so the check below shows the
        // permission request reaches the activity beneath it.
        NativeAdView slot = new NativeAdView(new ContextThemeWrapper(activity, android.R.style.Theme_Material_Light));
        slot.setUpSettings(null, "fb-unit");
        slot.start();
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void fullScreenSlotWithItsAdLoadedShowsItWithoutTheLoadingHint() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SPUtils.attach(activity);
        OnlineData.getInstance().setAppId("test"); // no online value: google and max in a weighted order
        FullScreenAdView slot = new FullScreenAdView(activity);
        slot.setUpSettings("google-unit", null, null, "max-unit");
        // With this set, start fills the ad, and showAd is called separately below.
        slot.setIsJustLoadAd(true);
        slot.start(); // the first network fills, the other is never asked
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int[] hints = {0};
        slot.showAd(() -> {
            hints[0]++;
            return Unit.INSTANCE;
        });
        // Zero calls to the hint callback means the already loaded ad was shown directly.
        assertEquals(0, hints[0]);
    }

    @Test
    public void maxOpenAdBuiltWhileTheAppIsInTheForegroundDoesNotCrash() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // The process lifecycle is a shared singleton, driven by hand through its
        // LifecycleRegistry.
        process.handleLifecycleEvent(Lifecycle.Event.ON_START); // the app is already started: the start is replayed to a new observer
        MaxOpenManager manager = null;
        try {
            manager = new MaxOpenManager(activity, "max-open");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } finally {
            // Removing the observer and sending ON_STOP leave the shared lifecycle stopped, so
            // later tests do not inherit a started app.
            if (manager != null) process.removeObserver(manager);
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
    }
}
