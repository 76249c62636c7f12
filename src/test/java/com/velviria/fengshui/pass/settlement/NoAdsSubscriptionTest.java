package com.velviria.fengshui.pass.settlement;

import static org.junit.Assert.assertEquals;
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
import com.velviria.fengshui.pass.settlement.impl.IPayCallback;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import replacement.server.PayEndpoints;
import replacement.server.ReplacementServer;

/** No ads for a month: the server's subscription answer follows the user's paid order of the monthly product. */
@RunWith(RobolectricTestRunner.class)
public class NoAdsSubscriptionTest {
    private ReplacementServer server;
    private PayEndpoints pay;

    @Before
    public void setUp() throws Exception {
        server = start("pay-user", "pay-secret");
        pay = server.part(PayEndpoints.class);
        pay.payPoints.put("103081001", JsonParser.parseString("{\"id\":\"103081001\",\"name\":\"去广告包月\",\"amount\":1.99,"
                + "\"currency\":\"USD\",\"service\":\"no_ads_month\",\"iap\":[{\"type\":\"google\",\"iap\":\"no_ads_month\"}]}").getAsJsonObject());
        pay.channels.put("10202", JsonParser.parseString("[{\"id\":\"7\",\"mark\":\"google_iap\",\"name\":\"Google\"}]").getAsJsonArray());
        PayHelper.init(false, "pay-user", "pay-secret", null);
    }

    @After
    public void tearDown() {
        LoginMsgHandler.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication());
        server.stop();
    }

    private static Boolean check() throws InterruptedException {
        AtomicReference<Boolean> answer = new AtomicReference<>();
        SubscribeRequestManager.INSTANCE.isNoAdsMonth(v -> {
            answer.set(v);
            return kotlin.Unit.INSTANCE;
        });
        await(() -> answer.get() != null);
        return answer.get();
    }

    /** Opens the monthly no-ads purchase as the app does and confirms it on the Google page; the store has not charged yet. */
    private PayActivity orderMonthly() throws InterruptedException {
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
        // reset() dropped a billing client kept from an earlier page: let the charge answer reach the helper, which reconnects it
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return page;
    }

    @Test
    public void onlyThePaidMonthlyOrderSubscribesTheUser() throws Exception {
        signIn("{\"user_center_id\":\"u5\"}");
        PayActivity page = orderMonthly();
        // the order is placed but unpaid: no subscription
        assertFalse(check());
        assertFalse(SubscribeRequestManager.hasNoAdsMonth());

        BillingStandIn.addPurchase("no_ads_month", "inapp", null);
        await(page::isFinishing);
        assertEquals("paid", pay.orders.values().iterator().next().get("status").getAsString());
        assertTrue(check());
        assertTrue(SubscribeRequestManager.hasNoAdsMonth());
    }

    /** A signed-out query names the device (its common parameter mmc_devicesn): the guest's paid monthly order on it subscribes it. */
    @Test
    public void aGuestsPaidMonthlyOrderSubscribesTheDevice() throws Exception {
        assertFalse(check());
        PayActivity page = orderMonthly();
        BillingStandIn.addPurchase("no_ads_month", "inapp", null);
        await(page::isFinishing);
        assertTrue(check());
    }
}
