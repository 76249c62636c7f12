/*
 * Opens the app's WebView screens in Robolectric, with their pages loaded through the server from
 * ServerTestBase. Tests talk to them as page script would, posting JSON messages to the
 * MMCWKEventClient interface or calling the older lingjiWebApp interface directly. A bridge
 * answers by loading a javascript: URL that calls the message's callBackID, so tests read the
 * answer from the WebView's last loaded URL after idling the main looper. Screens a bridge starts
 * are read from the shadow activity, with nextScreen skipping intents that name no component.
 */
package oms.mmc.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.billingclient.api.BillingStandIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvavan.pay.PayActivity;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.http.PayRequest;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.RecordModel;

import java.io.ByteArrayOutputStream;
import java.util.Collections;

import oms.mmc.app.WebBrowserActivity;
import android.app.Activity;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.FslpApplication;
import com.velviria.fengshui.pass.ui.MainActivity;
import com.velviria.huangli.activity.HuangliActivity;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.http.LoginRequestManager;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;
import replacement.server.LoginEndpoints;
import oms.mmc.tools.OnlineData;
import oms.mmc.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import replacement.server.PayEndpoints;
import replacement.server.ReplacementServer;
import replacement.server.ServerTestBase;

/** The in-app browser loads its page from the replacement server, and the page's JS calls are answered. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest extends ServerTestBase {
    /**
     * Searches the view tree depth-first for the first WebView and returns null when there is
     * none. Tests need it because the WebView sits inside fragments and layouts they hold no
     * reference to.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The next screen an activity started, past permission requests. */
    private static Intent nextScreen(Activity activity) {
        // Consumes started intents until one names a component, so each call also uses up the
        // intents it skips, and it returns null once none are left.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) return next;
        }
        return null;
    }

    private static WebBrowserActivity open() {
        WebIntentParams params = new WebIntentParams();
        params.setUrl("https://h5.fortune.example/index.html");
        return open(params, server);
    }

    private static WebBrowserActivity open(WebIntentParams params, ReplacementServer to) {
        Application app = RuntimeEnvironment.getApplication();
        // Preferences are attached and traffic forwarded to the given server before goBrowser, so
        // everything the browser does during setup already uses them.
        SPUtils.attach(app);
        forward(to);
        // goBrowser only starts an intent. The test takes that intent from the shadow application
        // and builds the activity from it, so the browser gets exactly the extras goBrowser put
        // in.
        WebBrowserActivity.goBrowser(app, params);
        Intent started = shadowOf(app).getNextStartedActivity();
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void pageComesFromTheServerAndTheBridgeAnswersThePage() {
        WebBrowserActivity activity = open();
        WebView web = webView(activity.getWindow().getDecorView());
        // A forwarded address keeps its host as the first path segment under the server's base
        // URL.
        assertEquals(server.baseUrl() + "/h5.fortune.example/index.html", shadowOf(web).getLastLoadedUrl());

        MMCJsCallJavaV2 bridge = (MMCJsCallJavaV2) shadowOf(web).getJavascriptInterface("MMCWKEventClient");
        bridge.postMessage("{\"methodName\":\"getAppInfo\",\"callBackID\":\"onAppInfo\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(web).getLastLoadedUrl();
        // The answer is loaded as a javascript: URL calling onAppInfo with a quoted argument,
        // which must include pluginid.
        assertTrue(answer, answer.startsWith("javascript:onAppInfo('") && answer.contains("pluginid"));

        // the page's order goes to the pay page, for the order the page names
        bridge.postMessage("{\"methodName\":\"MMCOnlinePay\",\"params\":\"{\\\"order_id\\\":\\\"V3-7\\\",\\\"pay_point\\\":\\\"100\\\"}\",\"callBackID\":\"onPay\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The pay page is started for a result, so it is read from the for-result queue, and its
        // PayParams must carry the page's order id unchanged.
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("V3-7", ((PayParams) pay.getSerializableExtra(PayParams.KEY_PARAMS)).getOrderId());
    }

    @Test
    public void turnedBrowserShowsItsPageAgain() {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.attach(app);
        forward(server);
        WebIntentParams params = new WebIntentParams();
        params.setUrl("https://h5.fortune.example/index.html");
        WebBrowserActivity.goBrowser(app, params);
        ActivityController<WebBrowserActivity> controller = Robolectric.buildActivity(WebBrowserActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // the screen is turned: the page's fragment is restored into the new screen's container
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = webView(controller.get().getWindow().getDecorView());
        assertNotNull("the turned screen shows the page", web);
        assertEquals(server.baseUrl() + "/h5.fortune.example/index.html", shadowOf(web).getLastLoadedUrl());
    }

    /** The main screen's 測算 tab: its page asks for a login and is told of it, then reads the signed-in user and opens a module. */
    @Test
    public void calculationTabsPageLogsInIsToldOfItAndOpensTheAppsModules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the application's HMAC pair with the server before any screen is built.
        server.client(FslpApplication.HMAC_USER, FslpApplication.HMAC_SECRET);
        forward(server);
        // Starting signed out makes the page's MMCLogin open the login screen.
        LoginMsgHandler.getInstance().clearLoginInfo(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.calravio_tab_radiobtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Fragment 1 is the tab just selected, and its view holds the page's WebView.
        WebView web = webView(main.adapter.getOrCreateFragment(1).getView());
        MMCJsCallJavaV2 bridge = (MMCJsCallJavaV2) shadowOf(web).getJavascriptInterface("MMCWKEventClient");
        // Drains every screen the main activity started during setup, so the next nextScreen call
        // returns only what MMCLogin starts.
        while (nextScreen(main) != null) { }

        bridge.postMessage("{\"methodName\":\"MMCLogin\",\"callBackID\":\"onLogin\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = nextScreen(main);
        assertEquals(LoginDisplayActivity.class.getName(), login.getComponent().getClassName());
        LoginEndpoints accounts = server.part(LoginEndpoints.class);
        // An account is made first: the SMS code request puts a code in the server's outbox for
        // that number, and registration then uses that code.
        LoginRequestManager.sendSmsCode(app, null, null, "13800000077", true, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
        await(() -> accounts.outbox.containsKey("13800000077"));
        new LoginUIHelper().register(Robolectric.buildActivity(LoginDisplayActivity.class, login).setup().get(), "13800000077", accounts.outbox.get("13800000077"), "pass1234", true, false);
        await(() -> LoginMsgHandler.getInstance().isLogin());
        // Registering signs the user in, so the login info is cleared again and the login below is
        // a fresh sign-in the page can hear of.
        LoginMsgHandler.getInstance().clearLoginInfo(app);
        // the user logs in on the login screen the page opened
        Activity screen = Robolectric.buildActivity(LoginDisplayActivity.class, login).setup().get();
        new LoginUIHelper().loginWithPhoneOrUsername(screen, "13800000077", "pass1234", true, false);
        await(() -> LoginMsgHandler.getInstance().getUserInfo() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // the page hears of the login and shows itself again
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("onLogin"));

        bridge.postMessage("{\"methodName\":\"getUserInfo\",\"callBackID\":\"onUser\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String user = shadowOf(web).getLastLoadedUrl();
        // The answer must hold both the phone number and the id LoginMsgHandler now has for the
        // user.
        assertTrue(user, user.contains("onUser") && user.contains("13800000077") && user.contains(LoginMsgHandler.getInstance().getUserId()));

        // a module link opens the app's module: the almanac's date selection
        bridge.postMessage("{\"methodName\":\"MMCGoto\",\"params\":\"{\\\"controller\\\":\\\"zeri\\\",\\\"gotoParams\\\":\\\"{}\\\"}\",\"callBackID\":\"onGoto\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HuangliActivity.class.getName(), nextScreen(main).getComponent().getClassName());
    }

    /** 保存图片 on a long-pressed picture: the first save, allowed in the system's storage prompt, stores the picture and says so. */
    @Test
    public void longPressSaveAllowedInThePromptStoresThePictureAndSaysSo() throws Exception {
        WebBrowserActivity activity = open();
        WebView web = webView(activity.getWindow().getDecorView());
        // The hit test result tells the long-press handler that the pressed element is an image
        // and gives it a data: URL, so the picture needs no network load.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"));
        shadowOf(web).getOnLongClickListener().onLongClick(web); // the long press as the WebView hands it on
        // The image item in the popup opens a confirm dialog, which is polled for with await; its
        // positive button then asks for the storage permission.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(oms.mmc.R.id.image).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The content resolver is set up before the grant, since the save happens in the
        // permission result. With the next insert id at 0, the test captures the stream of the URI
        // ending in 1, which it expects the save's insert to get.
        shadowOf(activity.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(activity.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved);
        shadowOf(activity.getApplication()).grantPermissions(prompt.requestedPermissions);
        activity.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The toast text and the non-empty captured stream together show the picture was both
        // stored and reported.
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        assertTrue(saved.size() > 0);
    }

    @Test
    public void pageKeepsAnOrdersPersonAndReadsItBackByService() {
        WebView web = webView(open().getWindow().getDecorView());
        MMCJsCallJavaV2 bridge = (MMCJsCallJavaV2) shadowOf(web).getJavascriptInterface("MMCWKEventClient");
        // This message has no callBackID: it only stores the person under order V3-8 with userType
        // 1 and calravioName bazi.
        bridge.postMessage("{\"methodName\":\"MMCOnlineUserInfo\",\"params\":\"{\\\"orderId\\\":\\\"V3-8\\\",\\\"userType\\\":1,"
                + "\\\"name\\\":\\\"Li\\\",\\\"calravioName\\\":\\\"bazi\\\"}\"}");
        bridge.postMessage("{\"methodName\":\"MMCOnlineGetUserInfo\",\"params\":\"{\\\"userType\\\":1,\\\"calravioName\\\":\\\"bazi\\\"}\",\"callBackID\":\"onUsers\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:onUsers(") && answer.contains("V3-8") && answer.contains("Li"));

        // Same userType but calravioName ziwei, and the stored person must not appear, so people
        // are kept apart per calravioName.
        bridge.postMessage("{\"methodName\":\"MMCOnlineGetUserInfo\",\"params\":\"{\\\"userType\\\":1,\\\"calravioName\\\":\\\"ziwei\\\"}\",\"callBackID\":\"onUsers\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!shadowOf(web).getLastLoadedUrl().contains("V3-8"));
    }

    @Test
    public void overseasPagesOrderIsPaidThroughGooglePlayOnceTheServerConfirmsIt() throws Exception {
        // Starts a server of its own with the same credentials given to PayHelper.init below, and
        // stops it in finally.
        ReplacementServer own = start("pay-user", "pay-secret");
        try {
            PayEndpoints pay = own.part(PayEndpoints.class);
            // Pay point 100 maps to the Google product online_100, and app id 30's channel list
            // offers google_iap.
            pay.payPoints.put("100", JsonParser.parseString("{\"id\":\"100\",\"name\":\"流年运势\",\"amount\":9.9,\"currency\":\"CNY\","
                    + "\"iap\":[{\"type\":\"google\",\"iap\":\"online_100\"}]}").getAsJsonObject());
            pay.channels.put("30", JsonParser.parseString("[{\"id\":\"7\",\"mark\":\"google_iap\",\"name\":\"Google\"}]").getAsJsonArray());
            // App id 30 is the key the channels entry above was stored under.
            OnlineData.getInstance().setAppId("30");
            PayHelper.init(false, "pay-user", "pay-secret", null);
            BillingStandIn.reset();
            BillingStandIn.addProduct("online_100", "inapp", "Fortune", 12_990_000L, "USD");
            // the overseas edition's pages (BaseIntenHelper): Google Play pays the page's orders
            WebIntentParams params = new WebIntentParams();
            params.setUrl("https://h5.fortune.example/index.html");
            params.setCloseOnFinish(true);
            params.setRetryCount(3);
            params.setImageUrl("30");
            WebBrowserActivity activity = open(params, own);
            // The order is created on the server first. The empty callback ignores the reply, and
            // await waits for the server's record instead.
            PayRequest.createOrder(activity, "web", PayParams.genPayParams(activity, "30", "bazi", "user", new RecordModel(),
                    Collections.singletonList(new PayParams.Products("100"))), order -> { });
            await(() -> !pay.orders.isEmpty());
            JsonObject order = pay.orders.values().iterator().next();

            MMCJsCallJavaV2 bridge = (MMCJsCallJavaV2) shadowOf(webView(activity.getWindow().getDecorView())).getJavascriptInterface("MMCWKEventClient");
            // The message names the server's own order id, read back from the recorded order.
            bridge.postMessage("{\"methodName\":\"MMCOnlinePay\",\"params\":\"{\\\"order_id\\\":\\\"" + order.get("id").getAsString()
                    + "\\\",\\\"pay_point\\\":\\\"100\\\"}\",\"callBackID\":\"onPay\"}");
            // the store's purchase flow ends cancelled: the order stays unpaid
            await(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("unpaid", order.get("status").getAsString());
            // a purchase the store then delivers is paid once the server has checked its receipt
            BillingStandIn.addPurchase("online_100", "inapp", null);
            // The purchase added now reaches the page, and the success toast and the paid status
            // follow once the server has checked the receipt.
            await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("paid", order.get("status").getAsString());
        } finally {
            own.stop();
        }
    }

    /** The Ziwei module's browser (its H5 links and pushes): a signed-out user's pay on the page opens the pay page, which shows. */
    @Test
    public void ziweiPagesPayOpensThePayPage() {
        Application app = RuntimeEnvironment.getApplication();
        forward(server);
        LoginMsgHandler.getInstance().clearLoginInfo(app);
        // createWebParams(false) builds this module's browser parameters before the page URL is
        // set over them.
        WebIntentParams params = oms.mmc.fortunetelling.independent.ziwei.util.MainActWebHelper.createWebParams(false);
        params.setUrl("https://h5.fortune.example/index.html");
        oms.mmc.fortunetelling.independent.ziwei.WebBrowserActivity.goBrowser(app, params);
        Activity activity = Robolectric.buildActivity(oms.mmc.fortunetelling.independent.ziwei.WebBrowserActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // This browser exposes the older MMCJsCallJava under its own name, and its pay method is
        // called directly with the params JSON.
        MMCJsCallJava bridge = (MMCJsCallJava) shadowOf(webView(activity.getWindow().getDecorView())).getJavascriptInterface("lingjiWebApp");
        bridge.MMCOnlinePay("{\"order_id\":\"V3-9\",\"pay_point\":\"100\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent pay = nextScreen(activity);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // Building the pay page from the intent and finding it not finishing shows that the
        // parameters it received let it stay open.
        assertTrue(!Robolectric.buildActivity(PayActivity.class, pay).setup().get().isFinishing());
    }

    /** 我的订单's 在线测算 tab (the domestic settings): a pay on its page opens the pay page for the page's order, which shows. */
    @Test
    public void ordersOnlineTabsPayOpensThePayPage() {
        forward(server);
        Activity orders = Robolectric.buildActivity(com.velviria.fengshui.pass.order.myorder.FslpOrderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.viewpager.widget.ViewPager) orders.findViewById(R.id.order_vp_main)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = null;
        // Scans the first fragment's child fragments and keeps the WebView of the last
        // WebBrowserFragment found.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) orders).getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof com.velviria.fengshui.pass.ui.fragment.WebBrowserFragment) web = webView(f.getView());
        }
        ((MMCJsCallJavaV2) shadowOf(web).getJavascriptInterface("MMCWKEventClient"))
                .postMessage("{\"methodName\":\"MMCOnlinePay\",\"params\":\"{\\\"order_id\\\":\\\"V3-10\\\"}\",\"callBackID\":\"onPay\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent pay = nextScreen(orders);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(!Robolectric.buildActivity(PayActivity.class, pay).setup().get().isFinishing());
    }
}
