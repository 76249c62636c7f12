/*
 * Drives the lamp module's screens under Robolectric against a replacement server whose
 * PayEndpoints part holds lamps, packs, pay points, channels, orders, coupons and lit lamps. Each
 * test seeds that state, opens real activities and checks what they wrote back. A purchase runs in
 * three steps: hostPays installs a handler that records the PayParams and starts the host's Google
 * payment, pressPay taps the pay button until that happens, and payWithTestPurchase runs the pay
 * page, adds a matching store purchase and returns its result. Lit lamps are keyed by user id,
 * with the empty key for a guest.
 */
package com.talvavan.mingdeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static replacement.server.ServerTestBase.*;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingStandIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.talvavan.mingdeng.activity.GongYiWishActivity;
import com.talvavan.mingdeng.activity.GroupLampDetailActivity;
import com.talvavan.mingdeng.activity.LampDetailActivity;
import com.talvavan.mingdeng.activity.WishActivity;
import com.talvavan.mingdeng.fragment.MyFragment;
import com.talvavan.mingdeng.model.GroupLampDetailData;
import com.talvavan.mingdeng.model.LampDetailData;
import com.talvavan.pay.PayActivity;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.model.PayParams;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.http.JsonResolveUtil;
import com.velviria.fengshui.lib_base.utils.FslpBaseGmPayManager;

import oms.mmc.tools.OnlineData;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.talvavan.basesdkplug.AppConfig;
import com.talvavan.basesdkplug.SdkPlugin;
import com.talvavan.mingdeng.view.MDVipGuideDialog;
import com.talvavan.pay.model.CouponModel;
import com.velviria.talvavan.login.fragment.PrivacyFragment;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.http.LoginRequestManager;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;
import oms.mmc.util.SPUtils;
import replacement.server.LoginEndpoints;
import replacement.server.PayEndpoints;
import replacement.server.ReplacementServer;

/** The lamp module's buy tab against the replacement lamp server. */
@RunWith(RobolectricTestRunner.class)
public class LampBuyTest {
    /**
     * A new server is started for each test in setUp and stopped in tearDown.
     */
    private ReplacementServer server;
    /**
     * Tests add to this state before opening a screen and read orders and lit lamps from it
     * afterwards.
     */
    private PayEndpoints lamps;

    @Before
    public void setUp() throws Exception {
        // start is statically imported from ServerTestBase. Its user and secret match those
        // PayHelper.init receives below.
        server = start("pay-user", "pay-secret");
        lamps = server.part(PayEndpoints.class);
        // An end_time a minute in the past, in epoch seconds, marks lamp 5 as expired.
        long past = System.currentTimeMillis() / 1000 - 60;
        // There are five lamps: lamp 1 with one pay point, 300 (19.9 regular, 9.9 VIP, validity
        // 2592000 s = 30 days); lamps 2 and 3 plain; lamp 4 hidden with is_show 0; and lamp 5
        // expired. Of these, only lamps 1, 2 and 3 should be on sale.
        for (String lamp : new String[]{"{\"lamp_id\":\"1\",\"name\":\"平安灯\",\"is_show\":1,\"pays\":[{\"pay_point_id\":\"300\",\"price\":19.9,"
                        + "\"vip_price\":9.9,\"validity\":2592000,\"buy_desc\":\"点亮30天\",\"vip_buy_desc\":\"VIP点亮30天\"}]}",
                "{\"lamp_id\":\"2\",\"name\":\"财运灯\",\"is_show\":1}", "{\"lamp_id\":\"3\",\"name\":\"姻缘灯\",\"is_show\":1}",
                "{\"lamp_id\":\"4\",\"name\":\"下架灯\",\"is_show\":0}", "{\"lamp_id\":\"5\",\"name\":\"过期灯\",\"is_show\":1,\"end_time\":" + past + "}"}) {
            lamps.lamps.add(JsonParser.parseString(lamp).getAsJsonObject());
        }
        OnlineData.getInstance().setAppId("30");
        PayHelper.init(false, "pay-user", "pay-secret", null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** My lamps' list shows the rows of a newly loaded list that it is handed. */
    @Test
    public void myLampsListShowsTheRowsOfANewlyLoadedList() {
        // A plain Activity is enough because only the adapter is exercised, with no server call.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.talvavan.mingdeng.adapter.MyLampAdapter adapter = new com.talvavan.mingdeng.adapter.MyLampAdapter(activity, new ArrayList<>(), new ArrayList<>());
        adapter.refreshData(java.util.Collections.singletonList(new com.talvavan.mingdeng.model.MyLampModel()), new ArrayList<>());
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void buyTabShowsTheLampsOnSaleInRowsOfThree() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MDMainActivity activity = Robolectric.buildActivity(MDMainActivity.class, new Intent(app, MDMainActivity.class)).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recycleView);
        // await, statically imported from ServerTestBase, is used throughout to repeat a condition
        // until it holds. Here the list fills only after the server's answer arrives.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // the hidden and the expired lamp are left out: three lamps make one row
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    /** What the host's MDManager setup does (fengshui MainViewModel): app ids and its pay hand-off. */
    private static List<PayParams> hostPays() {
        // The uid and token are what the host gives MDManager. The same token, 10202, is the key
        // sell uses for the app's Google channel.
        MDManager.getInstance().setUid("1003");
        MDManager.getInstance().setToken("10202");
        List<PayParams> started = new ArrayList<>();
        // Only startPay does anything: it records the PayParams, then starts the Google payment,
        // so a test can read the price and subject it was handed. Every other handler method is
        // empty, so links, shares, logins and lamp pages opened from the module go nowhere in
        // these tests.
        MDManager.getInstance().setClickHandler(new MDManager.MDClickHandler() {
            public void startPay(Activity activity, PayParams model, MDManager.OnGmOrderCreateListener c, MDManager.OnGetLampDateUpdateListener u) {
                started.add(model);
                FslpBaseGmPayManager.startGooglePayment(activity, model);
            }
            public void openLampDetail(Activity a, GroupLampDetailData g, LampDetailData s, int i, String t, String u) {}
            public void openWebPage(Context c, String url) {}
            public void openInAppUrl(Context c, String url) {}
            public void openShare(Context c, String title, String content) {}
            public void openLogin(Context c) {}
            public void openLampPage(Context c, LampDetailData d) {}
        });
        return started;
    }

    /**
     * Each call installs a new handler and list and opens lamp 1's detail page afresh, so a second
     * call sees any sign-in change made in between.
     */
    private static List<PayParams> buyLampOne() throws InterruptedException {
        List<PayParams> started = hostPays();
        Application app = RuntimeEnvironment.getApplication();
        LampDetailActivity detail = Robolectric.buildActivity(LampDetailActivity.class,
                new Intent(app, LampDetailActivity.class).putExtra("lampId", "1")).setup().get();
        pressPay(detail, started);
        return started;
    }

    /** Presses the detail page's pay button until the host's pay hand-off has started. */
    private static void pressPay(Activity detail, List<PayParams> started) throws InterruptedException {
        // The click is inside the condition so it is repeated until the button acts, which can be
        // later than setup, once the lamp's data has loaded.
        await(() -> {
            detail.findViewById(R.id.qfmdDetailPayButton).performClick();
            return !started.isEmpty();
        });
    }

    /** A Google pay point on the lamp server, the app's Google channel and its product in the store. */
    private void sell(String point, String name, double amount, String sku) {
        // The pay point's single iap entry of type google names the store SKU the pay page will
        // look up.
        lamps.payPoints.put(point, JsonParser.parseString("{\"id\":\"" + point + "\",\"name\":\"" + name + "\",\"amount\":" + amount
                + ",\"iap\":[{\"type\":\"google\",\"iap\":\"" + sku + "\"}]}").getAsJsonObject());
        // The channel list is stored under the token hostPays gives MDManager. Its only entry is
        // marked google_iap.
        lamps.channels.put("10202", JsonParser.parseString("[{\"id\":\"7\",\"mark\":\"google_iap\"}]").getAsJsonArray());
        // The store's products are cleared, then the SKU is added at a price of 2,990,000 micros.
        BillingStandIn.reset();
        BillingStandIn.addProduct(sku, "inapp", name, 2_990_000L, "USD");
    }

    @Test
    public void aVipUserIsChargedTheVipPriceWhileTheStoredDatesIncludeNow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a signed-in user as the login module keeps it, with the VIP dates the user centre returned
        String user = "{\"user_center_id\":\"u9\",\"vip\":{\"startDate\":\"2000-01-01 00:00:00\",\"endDate\":\"%s\"}}";
        LoginMsgHandler login = LoginMsgHandler.getInstance();
        try {
            // signIn comes from ServerTestBase. The VIP period here runs far beyond now, so the
            // VIP price and description should apply.
            signIn(String.format(user, "2999-01-01 00:00:00"));
            // get(0) is the first PayParams recorded by the handler that buyLampOne installed.
            PayParams vip = buyLampOne().get(0);
            // 9.9 is lamp 1's vip_price and the subject its vip_buy_desc, both from setUp.
            assertEquals(9.9f, vip.getCustomAmount(), 0.001f);
            assertEquals("VIP点亮30天", vip.getSubject());
            // once the VIP period has ended the regular price applies
            login.saveUserInfo(app, "", JsonResolveUtil.parseUserInfo(String.format(user, "2001-01-01 00:00:00")));
            // The user info saved just before has a VIP period that is already over, so a newly
            // opened detail page should charge lamp 1's 19.9 price.
            assertEquals(19.9f, buyLampOne().get(0).getCustomAmount(), 0.001f);
        } finally {
            // The sign-in is cleared even when an assertion fails, so the other tests run as
            // guests.
            login.clearLoginInfo(app);
        }
    }

    @Test
    public void aLampBoughtWithATestPurchaseIsLitListedInMyLampsAndTakesTheWish() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Pay point 300 is the one lamp 1 lists in setUp.
        sell("300", "平安灯", 19.9, "mingdeng_30");
        List<PayParams> started = hostPays();
        LampDetailActivity detail = Robolectric.buildActivity(LampDetailActivity.class,
                new Intent(app, LampDetailActivity.class).putExtra("lampId", "1")).setup().get();
        pressPay(detail, started);
        // a guest pays the regular price
        assertEquals(19.9f, started.get(0).getCustomAmount(), 0.001f);
        // Completes the store purchase for the SKU that sell registered. The server then holds the
        // lit lamp under the guest key.
        payWithTestPurchase(detail, "mingdeng_30");
        JsonObject lit = lamps.litLamps.get("").get(0).getAsJsonObject();
        assertEquals("1", lit.get("lamp_id").getAsString());
        // lit for the bought validity, 30 days
        assertEquals(30, Math.round((lit.get("end_time").getAsLong() - System.currentTimeMillis() / 1000) / 86400.0));
        // its wish stands empty until the form saves one
        assertEquals("", lit.get("wish_bless").getAsString());

        // the wish form opens next; its birthday comes from the lunar picker
        Intent wishIntent = shadowOf(detail).getNextStartedActivity();
        // After the payment the detail page started the wish form, and that Intent is replayed
        // into a real WishActivity.
        WishActivity wish = Robolectric.buildActivity(WishActivity.class, wishIntent).setup().get();
        ((EditText) wish.findViewById(R.id.qfmdWishName)).setText("张三");
        ((EditText) wish.findViewById(R.id.qfmdWishContent)).setText("家人平安");
        // The birthday field opens its picker on ACTION_DOWN, so a bare down event is dispatched
        // instead of a click.
        wish.findViewById(R.id.qfmdWishBirthday).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The picker is a PopupWindow found through the application's shadow. It is confirmed with
        // the date it opened on.
        PopupWindow picker = shadowOf(app).getLatestPopupWindow();
        picker.getContentView().findViewById(oms.mmc.R.id.lunar_date_confirm_btn).performClick();
        wish.findViewById(R.id.qfmdWishOk).performClick();
        // The form finishes once its save is done. lit is the same JsonObject the server updated,
        // so its new fields can be read straight from it.
        await(wish::isFinishing);
        assertEquals("家人平安", lit.get("wish_content").getAsString());
        // the picker's date (seconds) reached the form
        assertTrue(Long.parseLong(lit.get("wish_birthday").getAsString()) > 0);

        MDMainActivity main = Robolectric.buildActivity(MDMainActivity.class, new Intent(app, MDMainActivity.class)).setup().get();
        // the 供灯阁 tab at the bottom turns to the user's lamps
        main.findViewById(R.id.lampCenter).performClick();
        // Page 1 of the main pager is the user's own lamps.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        // The fragment is found by type among the activity's fragments. Its list must show the one
        // lamp bought as a guest.
        RecyclerView mine = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyFragment).findFirst().get().requireView().findViewById(R.id.recycleView);
        await(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 1);

        // the guest's lamp passes to the user who signs in on this device (the login's lamp sync)
        try {
            // After u7 signs in, loadData should move the guest's lamp over. The wait ends when u7
            // has lamps and the guest list is empty.
            signIn("{\"user_center_id\":\"u7\"}");
            MDManager.getInstance().loadData(app);
            await(() -> lamps.litLamps.containsKey("u7") && lamps.litLamps.get("").size() == 0);
            assertEquals("1", lamps.litLamps.get("u7").get(0).getAsJsonObject().get("lamp_id").getAsString());
        } finally {
            LoginMsgHandler.getInstance().clearLoginInfo(app);
        }
    }
    /** The host's Google pay page for the detail page's pay request, paid by a purchase the test adds. */
    private void payWithTestPurchase(Activity detail, String sku) throws Exception {
        // The detail page started PayActivity for a result, and its Intent is replayed into a real
        // PayActivity.
        Intent payIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        TextView price = pay.findViewById(com.talvavan.pay.R.id.GmPay_tvPriceValue);
        // The price shown comes from the store product: 2,990,000 micros is 2.99.
        await(() -> "2.99".equals(price.getText().toString()));
        pay.findViewById(com.talvavan.pay.R.id.GmPay_btnConfirm).performClick();
        // An order with a payment_id but no paid_at is one whose charge was created and that still
        // waits for the store.
        await(() -> lamps.orders.values().stream().anyMatch(o -> o.has("payment_id") && !o.has("paid_at")));
        // the store flow starts once the charge reaches the page; it ends cancelled
        for (int i = 0; i < 20; i++) {
            // Idles the main looper 20 times in 20 ms steps, about 0.4 s, so the store flow has
            // started before the purchase is added.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // A purchase of the expected SKU completes the store flow, and the pay page then finishes.
        BillingStandIn.addPurchase(sku, "inapp", null);
        await(pay::isFinishing);

        // The pay page's result Intent is passed to the detail page by hand, as
        // startActivityForResult would, and the detail page then finishes.
        shadowOf(detail).receiveResult(payIntent, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
        await(detail::isFinishing);
    }

    /** 添加灯油 on a lit lamp (opened from its 供灯阁 row, with its list): the bought days are added to that lamp, still one lamp. */
    @Test
    public void addingOilToALitLampAddsItsDaysToThatLamp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        sell("300", "平安灯", 19.9, "mingdeng_30");
        List<PayParams> started = hostPays();
        LampDetailActivity detail = Robolectric.buildActivity(LampDetailActivity.class,
                new Intent(app, LampDetailActivity.class).putExtra("lampId", "1")).setup().get();
        pressPay(detail, started);
        payWithTestPurchase(detail, "mingdeng_30");
        // The list_id of the lamp just lit is what makes the second detail page show that lamp.
        String listId = lamps.litLamps.get("").get(0).getAsJsonObject().get("list_id").getAsString();
        // The list is cleared so that pressPay waits for the second hand-off, not the first.
        started.clear();
        LampDetailActivity lit = Robolectric.buildActivity(LampDetailActivity.class,
                new Intent(app, LampDetailActivity.class).putExtra("lampId", "1").putExtra("listId", listId)).setup().get();
        TextView oil = lit.findViewById(R.id.qfmdDetailPayButton);
        // Once the lit lamp has loaded, the pay button shows the md_tianjia_dengyou label instead
        // of the buy label.
        await(() -> lit.getString(R.string.md_tianjia_dengyou).equals(oil.getText().toString()));
        pressPay(lit, started);
        payWithTestPurchase(lit, "mingdeng_30");
        JsonArray mine = lamps.litLamps.get("");
        // There is still one lit lamp, now 30 + 30 = 60 days from now.
        assertEquals(1, mine.size());
        assertEquals(60, Math.round((mine.get(0).getAsJsonObject().get("end_time").getAsLong() - System.currentTimeMillis() / 1000) / 86400.0));
    }

    @Test
    public void aPackOpensWithTheServersLampsAndATestPurchaseLightsEachOfThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Pack 9 lists lamps 1 and 2 and one pay point, 301, at 29.9.
        lamps.packs.add(JsonParser.parseString("{\"pack_id\":\"9\",\"name\":\"平安财运套餐\",\"lamp_ids\":[\"1\",\"2\"],"
                + "\"pays\":[{\"pay_point_id\":\"301\",\"price\":29.9,\"validity\":2592000,\"buy_desc\":\"套餐30天\"}]}"));
        sell("301", "套餐", 29.9, "mingdengtaocan_2_30");
        List<PayParams> started = hostPays();
        GroupLampDetailActivity detail = Robolectric.buildActivity(GroupLampDetailActivity.class,
                new Intent(app, GroupLampDetailActivity.class).putExtra("groupPackId", "9")).setup().get();
        TextView name = detail.findViewById(R.id.qfmdDetailLampName);
        await(() -> "平安财运套餐".equals(name.getText().toString()));
        pressPay(detail, started);
        // The charge is the pack's own price, not the sum of its lamps.
        assertEquals(29.9f, started.get(0).getCustomAmount(), 0.001f);
        payWithTestPurchase(detail, "mingdengtaocan_2_30");
        JsonArray lit = lamps.litLamps.get("");
        // Each lamp of the pack is lit as its own entry, the second one being lamp 2.
        assertEquals(2, lit.size());
        assertEquals("2", lit.get(1).getAsJsonObject().get("lamp_id").getAsString());
    }

    /** Backing out of the pack's pay page, which hands back no result: the pack page stays open, nothing lit. */
    @Test
    public void backingOutOfAPacksPayPageLeavesThePackPageOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        lamps.packs.add(JsonParser.parseString("{\"pack_id\":\"9\",\"name\":\"平安财运套餐\",\"lamp_ids\":[\"1\",\"2\"],"
                + "\"pays\":[{\"pay_point_id\":\"301\",\"price\":29.9,\"validity\":2592000,\"buy_desc\":\"套餐30天\"}]}"));
        sell("301", "套餐", 29.9, "mingdengtaocan_2_30");
        List<PayParams> started = hostPays();
        GroupLampDetailActivity detail = Robolectric.buildActivity(GroupLampDetailActivity.class,
                new Intent(app, GroupLampDetailActivity.class).putExtra("groupPackId", "9")).setup().get();
        TextView name = detail.findViewById(R.id.qfmdDetailLampName);
        await(() -> "平安财运套餐".equals(name.getText().toString()));
        pressPay(detail, started);
        // The started pay page's Intent comes back with RESULT_CANCELED and no data, the result of
        // backing out. No PayActivity is run.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(detail.isFinishing());
        // This passes whether the guest key is absent or its list is empty.
        assertFalse(lamps.litLamps.containsKey("") && lamps.litLamps.get("").size() > 0);
    }
    @Test
    public void theCharityLampOpensWithItsCountAndATestPurchaseLightsItForTheCharityWish() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Lamp 22 joins the five from setUp, with pay point 302 at 6.6.
        lamps.lamps.add(JsonParser.parseString("{\"lamp_id\":\"22\",\"name\":\"公益明灯\",\"is_show\":1,\"pays\":[{\"pay_point_id\":\"302\","
                + "\"price\":6.6,\"validity\":2592000,\"buy_desc\":\"公益30天\"}]}").getAsJsonObject());
        sell("302", "公益", 6.6, "mingdeng_30");
        List<PayParams> started = hostPays();
        LampDetailActivity detail = Robolectric.buildActivity(LampDetailActivity.class,
                new Intent(app, LampDetailActivity.class).putExtra("lampId", "22")).setup().get();
        TextView name = detail.findViewById(R.id.qfmdDetailLampName);
        // the charity count came back: the certificate icon shows
        await(() -> "公益明灯".equals(name.getText().toString()) && detail.findViewById(R.id.iv_zhengshu).getVisibility() == android.view.View.VISIBLE);
        pressPay(detail, started);
        assertEquals(6.6f, started.get(0).getCustomAmount(), 0.001f);
        payWithTestPurchase(detail, "mingdeng_30");
        assertEquals("22", lamps.litLamps.get("").get(0).getAsJsonObject().get("lamp_id").getAsString());
        // After lighting this lamp, the page starts GongYiWishActivity instead of WishActivity.
        Intent wishIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(GongYiWishActivity.class.getName(), wishIntent.getComponent().getClassName());
        // the charity wish page counts the times the charity lamp was lit: this one
        GongYiWishActivity wish = Robolectric.buildActivity(GongYiWishActivity.class, wishIntent).setup().get();
        TextView times = wish.findViewById(R.id.tv_times);
        // The count of 1 is the single lighting just paid for.
        await(() -> times.getText().toString().contains("已捐赠1次"));
        // lit, the lamp's page offers its certificate
        LampDetailActivity lit = Robolectric.buildActivity(LampDetailActivity.class,
                new Intent(app, LampDetailActivity.class).putExtra("lampId", "22")).setup().get();
        // Keeps clicking the certificate icon until a dialog holding iv_head appears, since the
        // lit state arrives after setup.
        await(() -> {
            lit.findViewById(R.id.iv_zhengshu).performClick();
            return org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                    && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.iv_head) != null;
        });
    }

    @Test
    public void theCharityPlanOpensInTheAppsBrowserThroughTheAppsLampHandler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Lamp 22 has no pay points here, because only its plan icon is used.
        lamps.lamps.add(JsonParser.parseString("{\"lamp_id\":\"22\",\"name\":\"公益明灯\",\"is_show\":1}").getAsJsonObject());
        // the app's main screen hands the lamp module its click handler
        Activity main = Robolectric.buildActivity(com.velviria.fengshui.pass.ui.MainActivity.class).setup().get();
        LampDetailActivity detail = Robolectric.buildActivity(LampDetailActivity.class,
                new Intent(app, LampDetailActivity.class).putExtra("lampId", "22")).setup().get();
        android.view.View plan = detail.findViewById(R.id.iv_zhengshu);
        await(() -> plan.getVisibility() == android.view.View.VISIBLE);
        plan.performClick();
        // The browser Intent is read from the main screen's shadow. The handler that main
        // installed is expected to start WebBrowserActivity from that activity.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(com.velviria.fengshui.pass.ui.WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        // The page's address arrives as a WebIntentParams parcelable under this extra key.
        oms.mmc.web.WebIntentParams page = web.getParcelableExtra("com_velviria_web_intent_params");
        // The URL is also the failure message, so a mismatch shows the address that was opened.
        assertTrue(page.getUrl(), page.getUrl().contains("gongyi"));
    }

    @Test
    public void aPurchaseOfAnotherStoreProductLeavesTheLampOrderUnpaidAndTheLampUnlit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        sell("300", "平安灯", 19.9, "mingdeng_30");
        // A second product is known to the store but is not named by pay point 300.
        BillingStandIn.addProduct("mingdeng_365", "inapp", "平安灯一年", 9_990_000L, "USD");
        List<PayParams> started = hostPays();
        LampDetailActivity detail = Robolectric.buildActivity(LampDetailActivity.class,
                new Intent(app, LampDetailActivity.class).putExtra("lampId", "1")).setup().get();
        pressPay(detail, started);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        TextView price = pay.findViewById(com.talvavan.pay.R.id.GmPay_tvPriceValue);
        await(() -> "2.99".equals(price.getText().toString()));
        pay.findViewById(com.talvavan.pay.R.id.GmPay_btnConfirm).performClick();
        // Waits until the first order has a payment_id, which means its charge was created.
        await(() -> !lamps.orders.isEmpty() && lamps.orders.values().iterator().next().has("payment_id"));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // a receipt the store issued for another product does not pay the order: the page offers a retry
        BillingStandIn.addPurchase("mingdeng_365", "inapp", null);
        // The retry offer must be a showing AppCompat AlertDialog.
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // The order stays unpaid and no user, guest or other, has a lit lamp.
        assertEquals("unpaid", lamps.orders.values().iterator().next().get("status").getAsString());
        assertTrue(lamps.litLamps.isEmpty());
    }
    @Test
    public void aSignedInVipGetsTheFirstOrderCouponOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server has one coupon task, named 会员首单券, which the reward dialog should hand out.
        lamps.couponTasks.put("55", JsonParser.parseString("{\"name\":\"会员首单券\",\"type\":\"save\",\"save\":5,\"days\":7}").getAsJsonObject());
        SPUtils.attach(app);
        SdkPlugin.getInstance().setConfig(new AppConfig().setAppId("1003").setChannel("test"));
        SdkPlugin.getInstance().init(app);
        forward(server);
        LoginEndpoints login = server.part(LoginEndpoints.class);
        // The login screen supplies the Activity that the SMS and register calls need.
        Activity screen = Robolectric.buildActivity(LoginDisplayActivity.class, LoginDisplayActivity.intent(app, PrivacyFragment.class, null)).setup().get();
        LoginRequestManager.sendSmsCode(screen, null, null, "13800000009", true, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
        // The server's outbox keeps the code sent to each number, and the test reads it back to
        // register.
        await(() -> login.outbox.containsKey("13800000009"));
        // Registers with the delivered code. The next wait ends once LoginMsgHandler reports a
        // login.
        new LoginUIHelper().register(screen, "13800000009", login.outbox.get("13800000009"), "pass1234", true, false);
        await(() -> LoginMsgHandler.getInstance().isLogin());
        try {
            // Takes the first account id on this test's new server, the one the registration
            // created.
            String id = login.accounts.keySet().iterator().next();
            // The same VIP dates are set on the server's account and in the locally saved user
            // info.
            login.setVip(id, "2000-01-01 00:00:00", "2999-01-01 00:00:00");
            LoginMsgHandler.getInstance().saveUserInfo(app, "", JsonResolveUtil.parseUserInfo("{\"user_center_id\":\"" + id
                    + "\",\"vip\":{\"startDate\":\"2000-01-01 00:00:00\",\"endDate\":\"2999-01-01 00:00:00\"}}"));
            List<CouponModel> got = new ArrayList<>();
            // got::add receives each coupon the reward check hands out.
            MDVipGuideDialog.checkAndShowReward(screen, got::add);
            await(() -> got.size() == 1);
            assertEquals("会员首单券", got.get(0).getName());
            // The server recorded exactly one coupon for this reward.
            assertEquals(1, lamps.coupons.size());
            // the reward is given once
            MDVipGuideDialog.checkAndShowReward(screen, got::add);
            // The second check gets 25 rounds of 20 ms, so a second coupon would have time to
            // arrive before the count is checked.
            for (int i = 0; i < 25; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(1, got.size());
        } finally {
            LoginMsgHandler.getInstance().clearLoginInfo(app);
        }
    }
}
