package replacement.server;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static replacement.server.ServerTestBase.*;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingStandIn;
import com.google.gson.JsonParser;
import com.talvavan.pay.PayActivity;
import com.talvavan.pay.PayHelper;
import com.velviria.fengshui.lib_base.utils.SubscribeRequestManager;
import com.velviria.fengshui.pass.settlement.NoAdsSettlement;
import com.velviria.fengshui.pass.settlement.impl.IPayCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** A signed-out subscription query names the device (its common parameter mmc_devicesn): the guest's paid monthly order on it subscribes it. */
@RunWith(RobolectricTestRunner.class)
public class GuestSubscriptionTest {

    private static Boolean check() throws InterruptedException {
        AtomicReference<Boolean> answer = new AtomicReference<>();
        SubscribeRequestManager.INSTANCE.isNoAdsMonth(v -> {
            answer.set(v);
            return kotlin.Unit.INSTANCE;
        });
        await(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void guestsPaidMonthlyOrderSubscribesTheDevice() throws Exception {
        ReplacementServer server = start("pay-user", "pay-secret");
        PayEndpoints pay = server.part(PayEndpoints.class);
        pay.payPoints.put("103081001", JsonParser.parseString("{\"id\":\"103081001\",\"name\":\"去广告包月\",\"amount\":1.99,"
                + "\"currency\":\"USD\",\"service\":\"no_ads_month\",\"iap\":[{\"type\":\"google\",\"iap\":\"no_ads_month\"}]}").getAsJsonObject());
        pay.channels.put("10202", JsonParser.parseString("[{\"id\":\"7\",\"mark\":\"google_iap\",\"name\":\"Google\"}]").getAsJsonArray());
        PayHelper.init(false, "pay-user", "pay-secret", null);
        assertFalse(check());

        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new NoAdsSettlement().pay(home, new IPayCallback() {
            public void onSuccess(String extra) {
            }

            public void onError(String error) {
            }

            public void onCancel() {
            }
        });
        BillingStandIn.reset();
        BillingStandIn.addProduct("no_ads_month", "inapp", "No ads", 1_990_000L, "USD");
        PayActivity page = charge(pay, shadowOf(home).getNextStartedActivity());
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        BillingStandIn.addPurchase("no_ads_month", "inapp", null);
        await(page::isFinishing);
        assertTrue(check());
        server.stop();
    }
}
