/*
 * Drives the almanac's locked date selection end to end under Robolectric. The 择日 button first
 * opens HuangliBuyActivity, whose last container child starts the pay page, and
 * payWithTestPurchase completes that pay page against a ReplacementServer and BillingStandIn.
 * startServer runs before any activity is built, and tearDown stops the server held in the field.
 * After the purchase the test polls HuangliNewOrderHelper's zeri flag, then checks that a newly
 * built almanac goes straight to ZeRiMainActivity.
 */
package com.velviria.huangli.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static replacement.server.ServerTestBase.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingStandIn;
import com.google.gson.JsonParser;
import com.talvavan.pay.PayActivity;
import com.velviria.huangli.AlmanacTestHost;
import com.velviria.fengshui.pass.FslpApplication;
import com.velviria.huangli.R;
import com.velviria.huangli.util.HuangliNewOrderHelper;
import com.velviria.talvavan.plugin.talvavan_database.control.iml.OrderDbCotroller;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import replacement.server.PayEndpoints;
import replacement.server.ReplacementServer;

/** Date selection is locked until bought: the almanac's 择日 opens the purchase page, whose store purchase (a test's own) unlocks it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ZeriPurchaseTest {
    /**
     * tearDown calls stop on this without a null check, so every test in the class must assign it
     * through startServer.
     */
    private ReplacementServer server;

    @After
    public void tearDown() {
        server.stop();
        // the order table outlives a test: leave no purchase behind
        OrderDbCotroller.getInstance(RuntimeEnvironment.getApplication()).deleteByAppId("fengshui");
    }

    /** Buys a product on the pay page that the buyer started: the store's flow is paid by the test's own purchase. */
    static void payWithTestPurchase(ReplacementServer server, Activity buyer, String productId, String sku) throws Exception {
        // The payPoints and channels maps filled below shape what these endpoints give the pay
        // page for this product.
        PayEndpoints pay = server.part(PayEndpoints.class);
        // The pay point ties productId to a google in-app entry whose iap id is the sku, the same
        // sku that BillingStandIn is given below; here productId 102020027 pairs with sku
        // fslp_zeri.
        pay.payPoints.put(productId, JsonParser.parseString("{\"id\":\"" + productId + "\",\"name\":\"" + sku + "\",\"amount\":6,"
                + "\"iap\":[{\"type\":\"google\",\"iap\":\"" + sku + "\"}]}").getAsJsonObject());
        pay.channels.put("10202", JsonParser.parseString("[{\"id\":\"7\",\"mark\":\"google_iap\"}]").getAsJsonArray());
        // BillingStandIn is used through static calls, so it is reset first to drop products and
        // purchases an earlier test added.
        BillingStandIn.reset();
        BillingStandIn.addProduct(sku, "inapp", sku, 990_000L, "USD");
        // The caller must already have made the buyer start the pay page for a result; this reads
        // that started intent.
        Intent payIntent = shadowOf(buyer).getNextStartedActivityForResult().intent;
        PayActivity payPage = charge(pay, payIntent);
        // The purchase is added only once charge has returned the open pay page, which is then
        // awaited until it finishes.
        BillingStandIn.addPurchase(sku, "inapp", null);
        await(payPage::isFinishing);
        // Robolectric does not pass results between separately built activities, so the pay page's
        // result intent is handed to the buyer by hand as RESULT_OK.
        shadowOf(buyer).receiveResult(payIntent, Activity.RESULT_OK, shadowOf(payPage).getResultIntent());
        await(buyer::isFinishing);
    }

    static ReplacementServer startServer() throws Exception {
        // Port 0 lets the server take any free port; client gives it the application's HMAC user
        // and secret.
        ReplacementServer server = ReplacementServer.start(0).client(FslpApplication.HMAC_USER, FslpApplication.HMAC_SECRET);
        forward(server);
        AlmanacTestHost.start(RuntimeEnvironment.getApplication());
        return server;
    }

    @Test
    public void aTestPurchaseUnlocksDateSelection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = startServer();
        HuangliActivity almanac = Robolectric.buildActivity(HuangliActivity.class).setup().get();
        almanac.findViewById(R.id.huangli_zeri).performClick();
        Intent buy = shadowOf(almanac).getNextStartedActivity();
        assertEquals(HuangliBuyActivity.class.getName(), buy.getComponent().getClassName());
        HuangliBuyActivity buyPage = Robolectric.buildActivity(HuangliBuyActivity.class, buy).setup().get();
        ViewGroup container = buyPage.findViewById(R.id.alc_base_container);
        // The buy control is taken as the container's last child; payWithTestPurchase then reads
        // the intent this click starts.
        container.getChildAt(container.getChildCount() - 1).performClick();
        payWithTestPurchase(server, buyPage, "102020027", "fslp_zeri");
        assertEquals(ZeRiMainActivity.class.getName(), shadowOf(buyPage).getNextStartedActivity().getComponent().getClassName());
        // The zeri flag is polled with await rather than asserted once, as it need not be set by
        // the time the next activity starts.
        await(() -> new HuangliNewOrderHelper(app).isZeriFlag());

        // back on the almanac, 择日 now opens date selection itself
        HuangliActivity again = Robolectric.buildActivity(HuangliActivity.class).setup().get();
        again.findViewById(R.id.huangli_zeri).performClick();
        assertEquals(ZeRiMainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
