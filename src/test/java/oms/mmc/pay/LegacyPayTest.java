/*
 * Drives the legacy pay screens in Robolectric against a ReplacementServer whose PayEndpoints part
 * holds the products and records the orders the pages create. Each test puts a product under a
 * server id and opens a pay activity with PayIntentParams under the extra the pages read. It then
 * clicks pay and polls the main looper until the server or the shadow activity shows the expected
 * effect. setUp starts and forwards a new server before each test and tearDown stops it, so orders
 * never carry over between tests.
 */
package oms.mmc.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static replacement.server.ServerTestBase.forward;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingStandIn;
import com.google.gson.JsonParser;
import com.velviria.fengshui.pass.ui.GmWebPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oms.mmc.R;
import oms.mmc.pay.util.MMCPayUtil;
import replacement.server.PayEndpoints;
import replacement.server.ReplacementServer;

/** The legacy pay page (oms.mmc.pay) against the replacement legacy order server. */
@RunWith(RobolectricTestRunner.class)
public class LegacyPayTest {
    private ReplacementServer server;
    private PayEndpoints pay;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start(0);
        pay = server.part(PayEndpoints.class);
        // Forwarding comes before any page is built, since the pages fetch their product from the
        // server as soon as they start.
        forward(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pageShowsTheServersProductAndAnAlipayOrderStaysUnpaid() throws Exception {
        // The key S1 matches params.serverid, so the page reads this entry, and price_original is
        // why the first assertion looks for 38.
        pay.legacyProducts.put("S1", JsonParser.parseString("{\"product_name\":\"八字详批\",\"product_content\":\"八字详批全年\","
                + "\"product_num\":\"1\",\"price_original\":\"38\",\"server_id\":\"S1\"}").getAsJsonObject());
        Application app = RuntimeEnvironment.getApplication();
        PayIntentParams params = new PayIntentParams();
        params.productid = "P1";
        params.serverid = "S1";
        params.productContent = "八字详批全年";
        params.serviceContent = new MMCPayController.ServiceContent(1, "{\"name\":\"张三\"}");
        Intent intent = new Intent(app, MMCPayActivity.class).putExtra("com_velviria_pay_intent_params", params);
        MMCPayActivity activity = Robolectric.buildActivity(MMCPayActivity.class, intent).setup().get();
        TextView price = activity.findViewById(R.id.com_velviria_pay_duct_money);
        // Robolectric runs main-thread work only when the looper is idled, so each turn idles it
        // and then sleeps 20 ms so background work can post its result. The loop gives up after
        // 250 turns, about five seconds, and the assertion message then shows the text it saw.
        for (int i = 0; i < 250 && price.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(price.getText().toString(), price.getText().toString().contains("38"));
        assertTrue(((TextView) activity.findViewById(R.id.com_velviria_pay_duct_name)).getText().toString().contains("八字详批全年"));

        activity.findViewById(R.id.com_velviria_pay_button).performClick();
        // Waits for the click's order to reach the server, then idles 20 more turns, about 400 ms,
        // so the payment attempt that follows the order can finish before the status is read.
        for (int i = 0; i < 250 && pay.legacyOrders.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // the signed order went to the Alipay stand-in, which cancels: nothing confirmed the payment
        assertEquals(1, pay.legacyOrders.size());
        assertEquals("unpaid", pay.legacyOrders.values().iterator().next().get("status").getAsString());
    }
    @Test
    public void aUnionPayOrderReachesTheUnionPayPlugInWithTheServersTransactionNumber() throws Exception {
        pay.legacyProducts.put("S3", JsonParser.parseString("{\"product_name\":\"流年\",\"price_original\":\"18\"}").getAsJsonObject());
        PayIntentParams params = new PayIntentParams();
        params.productid = "P3";
        params.serverid = "S3";
        params.serviceContent = new MMCPayController.ServiceContent(1, "{\"name\":\"王五\"}");
        // With enableAliPay and enableWxPay off, the button uses UnionPay, and the page then asks
        // for the phone-state permission before starting the plug-in, as the loop below waits for.
        params.enableAliPay = params.enableWxPay = false;
        params.useAndroidM = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MMCPayActivity.class).putExtra("com_velviria_pay_intent_params", params);
        MMCPayActivity activity = Robolectric.buildActivity(MMCPayActivity.class, intent).setup().get();
        activity.findViewById(R.id.com_velviria_pay_button).performClick();
        // UnionPay waits for the phone-state prompt: the user allows it
        for (int i = 0; i < 250 && shadowOf(activity).getLastRequestedPermission() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        org.robolectric.shadows.ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(prompt.requestedPermissions);
        // The grant is recorded in the shadow application and then reported to the activity, as
        // the system does after the user allows a prompt.
        activity.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        Intent started = null;
        // Intents without a component, such as the permission request itself, are skipped, so the
        // loop stops at the first explicit screen the activity starts.
        for (int i = 0; i < 250 && ((started = shadowOf(activity).getNextStartedActivity()) == null || started.getComponent() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(com.unionpay.uppay.PayActivity.class.getName(), started.getComponent().getClassName());
        // The tn extra must equal the tn the server stored on its only order.
        assertEquals(pay.legacyOrders.values().iterator().next().get("tn").getAsString(), started.getStringExtra("tn"));
    }

    @Test
    public void aGooglePurchaseOnTheWebPayPageEndsPaidAndThisDevicesRecoveryReturnsTheOrderWithItsService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        pay.legacyProducts.put("S2", JsonParser.parseString("{\"product_name\":\"流年\",\"price_original\":\"18\"}").getAsJsonObject());
        // Resets the billing class's static products and purchases so earlier tests leave nothing
        // behind, then offers S2 as an in-app product.
        BillingStandIn.reset();
        BillingStandIn.addProduct("S2", "inapp", "流年", 2_990_000L, "USD");
        OrderAsync orders = OrderAsync.getInstance(app);
        String device = MMCPayUtil.getDeviceId(app);
        PayIntentParams params = new PayIntentParams();
        params.productid = "P2";
        params.serverid = "S2";
        params.serviceContent = new MMCPayController.ServiceContent(1, "{\"name\":\"李四\"}");
        // Only Google payment stays enabled, so the button goes straight to the store's purchase
        // flow.
        params.enableAliPay = params.enableWxPay = params.enableUnionPay = false;
        params.enableGmPay = true;
        Intent intent = new Intent(app, GmWebPayActivity.class).putExtra("com_velviria_pay_intent_params", params);
        GmWebPayActivity page = Robolectric.buildActivity(GmWebPayActivity.class, intent).setup().get();
        TextView price = page.findViewById(R.id.com_velviria_pay_duct_money);
        idleUntil(() -> price.getText().length() > 0);
        page.findViewById(R.id.com_velviria_pay_button).performClick();
        idleUntil(() -> !pay.legacyOrders.isEmpty());
        // the store's purchase flow starts once the order reaches the page
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // an unpaid order is not recovered
        assertTrue(orders.recoverOrderData(null, null, device, "P2", "ch").getOrderContents().isEmpty());

        // the store's purchase reaches the page; the order server's check then ends the page paid
        BillingStandIn.addPurchase("S2", "inapp", null);
        idleUntil(page::isFinishing);
        // The page finishes only after the server's check, and 1001 is the result code it must
        // finish with.
        assertEquals(1001, shadowOf(page).getResultCode());
        assertEquals("paid", pay.legacyOrders.values().iterator().next().get("status").getAsString());
        // The recovered entry carries both the server id and the service content sent through
        // PayIntentParams, so that content survives all the way to recovery.
        OrderAsync.OrderContentData restored = orders.recoverOrderData(null, null, device, "P2", "ch").getOrderContents().get(0);
        assertEquals("S2", restored.getServerId());
        assertEquals("{\"name\":\"李四\"}", restored.getServiceContent().getContent());
        // another device restores nothing
        assertTrue(orders.recoverOrderData(null, null, "dev-2", "P2", "ch").getOrderContents().isEmpty());
    }

    @Test
    public void pageOpenedWithoutPayParamsClosesInsteadOfCrashing() {
        // Built with no intent extras at all, so the page must finish itself during setup rather
        // than throw.
        MMCPayActivity activity = Robolectric.buildActivity(MMCPayActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
