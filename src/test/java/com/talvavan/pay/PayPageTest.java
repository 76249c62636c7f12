/*
 * Drives PayActivity under Robolectric against a local ReplacementServer whose PayEndpoints part
 * holds pay points, channels per app, coupons and the orders the page creates. setUp starts the
 * server, registers product 100 and one alipay_app channel for app 30, and gives PayHelper the
 * server's credentials; tearDown stops the server. Each test adjusts channels or pay points before
 * opening the page, clicks confirm, waits for the server-side order and checks its JSON: amount,
 * coupon, store product and status. Tests wait with await, or by idling the main looper between
 * short sleeps.
 */
package com.talvavan.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static replacement.server.ServerTestBase.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingStandIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvavan.pay.coupon.PayCouponActivity;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.RecordModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.tools.OnlineData;
import oms.mmc.web.WebIntentParams;
import replacement.server.PayEndpoints;
import replacement.server.ReplacementServer;

/** The V3 pay page against the replacement pay server, with the Alipay stand-in (which cancels). */
@RunWith(RobolectricTestRunner.class)
public class PayPageTest {
    /**
     * A new server is started in setUp and stopped in tearDown, so each test configures its own
     * instance.
     */
    private ReplacementServer server;
    /**
     * The server's pay part: tests write payPoints and channels before a page opens, and read
     * orders and googleUploads afterwards.
     */
    private PayEndpoints pay;

    @Before
    public void setUp() throws Exception {
        server = start("pay-user", "pay-secret");
        pay = server.part(PayEndpoints.class);
        // Product 100 costs 9.9 CNY, down from 19.9. The tests expect 9.9 as the order amount, and
        // the coupon test expects 6.9 after a saving of 3.
        pay.payPoints.put("100", JsonParser.parseString(
                "{\"id\":\"100\",\"name\":\"流年运势\",\"amount\":9.9,\"origin_amount\":19.9,\"currency\":\"CNY\"}").getAsJsonObject());
        // Channels are keyed by app id. 30 is the app id set on OnlineData and passed to
        // genPayParams, so the page lists this single channel.
        pay.channels.put("30", JsonParser.parseString("[{\"id\":\"1\",\"mark\":\"alipay_app\",\"name\":\"支付宝\"}]").getAsJsonArray());
        OnlineData.getInstance().setAppId("30");
        // PayHelper gets the same user and secret the server was started with.
        PayHelper.init(false, "pay-user", "pay-secret", null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The pay parameters of the app's product 100. */
    private static PayParams params() {
        // Requests only product 100, for app 30 and module bazi, with an empty RecordModel.
        return PayParams.genPayParams(RuntimeEnvironment.getApplication(), "30", "bazi", "user", new RecordModel(),
                Collections.singletonList(new PayParams.Products("100")));
    }

    /** The pay page once it lists the header row and the app's one channel. */
    private static PayActivity listed() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        PayActivity activity = Robolectric.buildActivity(PayActivity.class,
                new Intent(app, PayActivity.class).putExtra(PayParams.KEY_PARAMS, params())).setup().get();
        ListView channels = activity.findViewById(R.id.pay_list_view);
        // The adapter stays null until the list loads. A count of 2 is the header row plus the
        // single configured channel.
        await(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 2);
        return activity;
    }

    /** The Google pay page of product 100 (fortune_100 in the store at 12.99 USD), once priced, its confirm pressed. */
    private ActivityController<PayActivity> googlePage() throws InterruptedException {
        // Adds a google entry to product 100's iap list, so the Google page prices the product
        // from store product fortune_100.
        pay.payPoints.get("100").add("iap", JsonParser.parseString("[{\"type\":\"google\",\"iap\":\"fortune_100\"}]"));
        BillingStandIn.reset();
        // The store price is given in micros: 12_990_000 is 12.99 USD, the text awaited below.
        BillingStandIn.addProduct("fortune_100", "inapp", "Fortune", 12_990_000L, "USD");
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PayActivity.class).putExtra(PayParams.KEY_PARAMS, params()).putExtra(PayParams.KEY_GOOGLE, true)).setup();
        TextView price = controller.get().findViewById(R.id.GmPay_tvPriceValue);
        // Waiting for the price ensures the store product was queried before confirm is pressed.
        await(() -> "12.99".equals(price.getText().toString()));
        controller.get().findViewById(R.id.GmPay_btnConfirm).performClick();
        return controller;
    }

    @Test
    public void listsChannelsCreatesOrderAndLeavesItUnpaid() throws Exception {
        PayActivity activity = listed();
        assertEquals("流年运势", ((TextView) activity.findViewById(R.id.pay_info_name)).getText().toString());

        activity.findViewById(R.id.pay_confirm_btn).performClick();
        // Exactly one server order appears once confirm goes through. Its amount is the pay
        // point's 9.9, not the original 19.9.
        await(() -> pay.orders.size() == 1);
        JsonObject order = pay.orders.values().iterator().next();
        assertEquals(9.9f, order.get("amount").getAsFloat(), 0.001f);
        // Twenty rounds of looper idling with 20 ms sleeps give the cancelled Alipay result time
        // to come back before the status is read.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Alipay answered cancelled: the server never confirmed a payment.
        assertEquals("unpaid", order.get("status").getAsString());
    }

    @Test
    public void googlePageVerifiesATestsPurchaseWithTheServerAndReportsPaid() throws Exception {
        pay.channels.put("30", JsonParser.parseString("[{\"id\":\"7\",\"mark\":\"google_iap\",\"name\":\"Google\"}]").getAsJsonArray());
        PayActivity activity = googlePage().get();
        // the service line colours its last three characters: a whole word
        android.text.Spanned kefu = (android.text.Spanned) ((TextView) activity.findViewById(R.id.GmPay_tvGoKeFu)).getText();
        // Only the first ForegroundColorSpan is checked, and the text between its start and end
        // must equal the expected word.
        Object colour = kefu.getSpans(0, kefu.length(), android.text.style.ForegroundColorSpan.class)[0];
        assertEquals("找客服", kefu.subSequence(kefu.getSpanStart(colour), kefu.getSpanEnd(colour)).toString());
        // The order is created first and gains payment_id later, so both conditions are awaited
        // together.
        await(() -> pay.orders.size() == 1 && pay.orders.values().iterator().next().has("payment_id"));
        JsonObject order = pay.orders.values().iterator().next();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // the store flow ended cancelled: nothing paid, the page stays
        assertEquals("unpaid", order.get("status").getAsString());
        // isFinishing is false, so the page neither closed on the cancel nor returned a result.
        assertTrue(!activity.isFinishing());

        // Adding a purchase of fortune_100 lets the pending flow complete. The page uploads the
        // purchase once (googleUploads), the server marks the order paid, and the page finishes.
        BillingStandIn.addPurchase("fortune_100", "inapp", null);
        await(activity::isFinishing);
        assertEquals("paid", order.get("status").getAsString());
        assertEquals(1, pay.googleUploads.size());
        Intent result = shadowOf(activity).getResultIntent();
        // After the order became paid, the result carries pay_status 2 (-1 is only the
        // missing-extra default), and its order data names the server's order id.
        assertEquals(2, result.getIntExtra("pay_status", -1));
        assertTrue(result.getStringExtra("pay_order_data").contains(order.get("id").getAsString()));
    }

    /** The Google pay page of a compass unlock of 文昌+财位 (two pay points) prices and buys its group's store product, which the
     *  order's charge names at the order's amount; a set the data gives no store product of its own is charged under none. */
    @Test
    public void aSetOfPayPointsIsSoldAsItsGroupsStoreProductOrNone() throws Exception {
        pay.channels.put("30", JsonParser.parseString("[{\"id\":\"7\",\"mark\":\"google_iap\",\"name\":\"Google\"}]").getAsJsonArray());
        BillingStandIn.reset();
        // group is the first of the controller's PRODUCT_NAMES and serves as the store product of
        // the combined pay point.
        String group = com.velviria.fengshui.lib_base.order.FslpNewPayController.PRODUCT_NAMES[0];
        // Three single pay points plus one combined id joined by a dash. Each single gets store
        // product "p" plus its id at 18; the combined id gets group at 36.
        for (String id : new String[]{"102020001", "102020002", "102020003", "102020001-102020002"}) {
            String sku = id.contains("-") ? group : "p" + id, amount = id.contains("-") ? "36" : "18";
            pay.payPoints.put(id, JsonParser.parseString("{\"id\":\"" + id + "\",\"name\":\"" + id + "\",\"amount\":" + amount
                    + ",\"currency\":\"CNY\",\"iap\":[{\"type\":\"google\",\"iap\":\"" + sku + "\"}]}").getAsJsonObject());
            // The store price in micros: 36 becomes 36_000_000, which the page shows as 36.00.
            BillingStandIn.addProduct(sku, "inapp", id, Long.parseLong(amount) * 1_000_000L, "CNY");
        }
        // buildPayItem(0, 1) yields the pair's products, which must resolve to the combined pay
        // point for the price and iap_product checks below to hold.
        java.util.List<PayParams.Products> pair = new com.velviria.fengshui.lib_base.order.FslpNewPayController().buildPayItem(0, 1).getProducts();
        // The intent asks for the Google page for module fengshui, with the pair as its products.
        PayActivity page = charge(pay, new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra(PayParams.KEY_GOOGLE, true)
                .putExtra(PayParams.KEY_PARAMS, PayParams.genPayParams(RuntimeEnvironment.getApplication(), "30", "fengshui", "user", new RecordModel(), pair)));
        JsonObject order = pay.orders.values().iterator().next();
        assertEquals("36.00", ((TextView) page.findViewById(R.id.GmPay_tvPriceValue)).getText().toString());
        assertEquals(36f, order.get("amount").getAsFloat(), 0.001f);
        // The server order's iap_product names the group's store product, not either single's
        // store product.
        assertEquals(group, order.get("iap_product").getAsString());
        BillingStandIn.addPurchase(group, "inapp", null);
        await(page::isFinishing);
        assertEquals("paid", order.get("status").getAsString());

        // No combined pay point exists for 102020001 with 102020003, so this set has no store
        // product of its own.
        PayActivity none = Robolectric.buildActivity(PayActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra(PayParams.KEY_GOOGLE, true).putExtra(PayParams.KEY_PARAMS, PayParams.genPayParams(RuntimeEnvironment.getApplication(), "30", "fengshui", "user",
                        new RecordModel(), java.util.Arrays.asList(new PayParams.Products("102020001"), new PayParams.Products("102020003"))))).setup().get();
        ListView channels = none.findViewById(R.id.Gm_pay_list_view);
        await(() -> channels.getAdapter() != null && channels.getAdapter().getCount() > 0);
        none.findViewById(R.id.GmPay_btnConfirm).performClick();
        // Waits for the second order and for the latest dialog to close. The price text stays
        // empty because no store product was priced.
        await(() -> pay.orders.size() == 2 && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", ((TextView) none.findViewById(R.id.GmPay_tvPriceValue)).getText().toString());
        // Only the first order may carry iap_product; the filter leaves it out by identity.
        assertTrue(pay.orders.values().stream().filter(o -> o != order).noneMatch(o -> o.has("iap_product")));
    }

    @Test
    public void couponPickerReturnsTheChosenCouponAndTheOrderIsPricedWithIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Coupon c1 for user u1 takes 3 off, so 9.9 - 3 = 6.9 is expected both in the picker's
        // result and on the order.
        pay.coupons.add(JsonParser.parseString("{\"id\":\"c1\",\"user_id\":\"u1\",\"name\":\"立减3元\",\"type\":\"save\","
                + "\"save\":3,\"max_save\":3,\"expired_at\":\"2099-12-31 23:59:59\",\"scope\":{\"amount\":5,\"coupon_id\":\"c1\"}}").getAsJsonObject());
        PayParams params = params();
        // u1 equals the coupon's user_id. useCoupon and the coupon app id are set so the page
        // offers coupons.
        params.setUserId("u1");
        params.setUseCoupon(true);
        params.setCouponAppId("30");
        PayActivity activity = Robolectric.buildActivity(PayActivity.class,
                new Intent(app, PayActivity.class).putExtra(PayParams.KEY_PARAMS, params)).setup().get();
        View couponRow = activity.findViewById(R.id.pay_coupon_lay);
        ListView channels = activity.findViewById(R.id.pay_list_view);
        // confirming takes a listed channel: the coupons and the channels load apart
        await(() -> couponRow.getVisibility() == View.VISIBLE && channels.getAdapter() != null && channels.getAdapter().getCount() == 2);
        couponRow.performClick();
        // The coupon row starts the picker for a result, and its intent is replayed into a real
        // PayCouponActivity.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;

        PayCouponActivity picker = Robolectric.buildActivity(PayCouponActivity.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.pay_coupon_list_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Clicking the one listed coupon sets the picker's result: the coupon id and the price
        // after the saving.
        list.performItemClick(null, 0, 0);
        Intent chosen = shadowOf(picker).getResultIntent();
        assertEquals("c1", chosen.getStringExtra("KEY_COUPON_ID"));
        assertEquals(6.9f, chosen.getFloatExtra("KEY_PRICE", 0), 0.001f);

        // Passing the picker's result back with the original request intent applies the coupon
        // before confirm is pressed.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, chosen);
        activity.findViewById(R.id.pay_confirm_btn).performClick();
        await(() -> pay.orders.size() == 1);
        JsonObject order = pay.orders.values().iterator().next();
        assertEquals("c1", order.get("coupon_id").getAsString());
        assertEquals(6.9f, order.get("amount").getAsFloat(), 0.001f);
    }

    @Test
    public void payPalOpensTheOrdersPayPageAndAClosedPageLeavesItUnpaid() throws Exception {
        // Only a paypal_app channel exists for app 30, so the list holds the header row and
        // PayPal.
        pay.channels.put("30", JsonParser.parseString("[{\"id\":\"5\",\"mark\":\"paypal_app\",\"name\":\"PayPal\"}]").getAsJsonArray());
        PayActivity activity = listed();
        activity.findViewById(R.id.pay_confirm_btn).performClick();
        // PayPal is opened for a result. peek waits without consuming the intent, then get takes
        // it.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent page = shadowOf(activity).getNextStartedActivityForResult().intent;
        JsonObject order = pay.orders.values().iterator().next();
        // the in-app browser opens the order's PayPal page
        WebIntentParams web = page.getParcelableExtra(WebBrowserActivity.KEY_PARAMS);
        assertEquals(order.getAsJsonObject("pay_urls").get("paypal_app").getAsString(), web.getUrl());
        // A cancelled return without data must leave the order unpaid and the page open.
        shadowOf(activity).receiveResult(page, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("unpaid", order.get("status").getAsString());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void googlePagePayPalReturnPollsTheChargeUntilPayPalCapturesTheOrder() throws Exception {
        // Gives product 100 an iap_pay amount of 12.99 USD, equal to the store price the Google
        // page awaits.
        pay.payPoints.get("100").add("iap_pay", JsonParser.parseString("{\"amount\":12.99,\"currency\":\"USD\"}"));
        pay.channels.put("30", JsonParser.parseString("[{\"id\":\"5\",\"mark\":\"paypal_app\",\"name\":\"PayPal\"}]").getAsJsonArray());
        ActivityController<PayActivity> controller = googlePage();
        PayActivity activity = controller.get();
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        JsonObject order = pay.orders.values().iterator().next();
        // back from the PayPal page without a status: the page polls the order's PayPal charge
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // The pause and resume cycle follows the return from the PayPal page, as a real return
        // from the browser would.
        controller.pause().resume();
        // 150 rounds of 20 ms advance the looper about 3 seconds. By then the server reports the
        // PayPal order captured while the page is still open, and the page finishes later.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(!activity.isFinishing());
        assertTrue(pay.paypalCaptured(order.get("paypal_order").getAsString()));
        await(activity::isFinishing);
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("pay_status", -1));
    }

    @Test
    public void alipayWapOpensTheOrdersChargePageInTheInAppBrowser() throws Exception {
        pay.channels.put("30", JsonParser.parseString("[{\"id\":\"3\",\"mark\":\"alipay_wap\",\"name\":\"支付宝\"}]").getAsJsonArray());
        PayActivity activity = listed();
        activity.findViewById(R.id.pay_confirm_btn).performClick();
        // Alipay wap starts the browser with a plain start rather than for a result, so
        // peekNextStartedActivity is used.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        WebIntentParams web = browser.getParcelableExtra(WebBrowserActivity.KEY_PARAMS);
        JsonObject order = pay.orders.values().iterator().next();
        // The charge page URL ends with the server's order id as its order_id parameter.
        assertTrue(web.getUrl(), web.getUrl().endsWith("order_id=" + order.get("id").getAsString()));
        // the browser's top bar shows the page's title
        TextView title = Robolectric.buildActivity(WebBrowserActivity.class, browser).setup().get().findViewById(oms.mmc.R.id.oms_mmc_top_title_text);
        assertEquals("支付订单", title.getText().toString());
        // Opening the charge page alone leaves the order unpaid.
        assertEquals("unpaid", order.get("status").getAsString());
    }
}
