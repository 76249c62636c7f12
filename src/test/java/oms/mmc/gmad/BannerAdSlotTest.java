package oms.mmc.gmad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.ads.NoFill;

import oms.mmc.gmad.ad.view.banner.BannerAdView;
import oms.mmc.gmad.ad.view.base.BaseAdView;
import oms.mmc.tools.OnlineData;
import oms.mmc.util.SPUtils;

/**
 * A banner slot asks the networks in the order the online config gives (its default when the
 * config has no value) and tells its listener when the last one has no ad, so the page can hide it.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAdSlotTest {
    @After
    public void fillAgain() {
        NoFill.always = false;
        com.applovin.mediation.NoFill.always = false;
    }

    private List<Integer> load(String onlineConfig) {
        NoFill.always = true; // both networks answer "no fill"
        com.applovin.mediation.NoFill.always = true;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SPUtils.attach(activity);
        OnlineData.getInstance().setAppId("test");
        if (onlineConfig != null) SPUtils.putString("onlineData", onlineConfig);
        BannerAdView slot = new BannerAdView(activity);
        slot.setUpSettings("google-unit", null, null, "max-unit");
        List<Integer> failures = new ArrayList<>();
        slot.addOnAdViewListener(new BaseAdView.AdViewListener() {
            @Override
            public void onAdFailed(int loadADType) {
                failures.add(loadADType);
            }
        });
        slot.start();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // each network answers after its round trip
        return failures;
    }

    @Test
    public void withoutOnlineValueBothDefaultNetworksAreTriedBeforeTheSlotFails() {
        assertEquals(java.util.Collections.singletonList(2), load(null));
    }

    @Test
    public void onlineConfigLimitsTheSlotToItsNetworks() {
        String config = "{\"V133_defaultConfigJson\":\"{\\\"banner\\\":[{\\\"type\\\":\\\"google\\\",\\\"percent\\\":100}]}\"}";
        assertEquals(java.util.Collections.singletonList(1), load(config));
    }
}
