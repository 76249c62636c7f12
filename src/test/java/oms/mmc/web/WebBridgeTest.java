package oms.mmc.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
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

import java.util.Collections;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.tools.OnlineData;
import oms.mmc.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import replacement.server.PayEndpoints;
import replacement.server.ReplacementServer;
import replacement.server.ServerTestBase;

/** The in-app browser loads its page from the replacement server, and the page's JS calls are answered. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest extends ServerTestBase {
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

    private static WebBrowserActivity open() {
        WebIntentParams params = new WebIntentParams();
        params.setUrl("https://h5.fortune.example/index.html");
        return open(params, server);
    }

    private static WebBrowserActivity open(WebIntentParams params, ReplacementServer to) {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.attach(app);
        forward(to);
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
        assertEquals(server.baseUrl() + "/h5.fortune.example/index.html", shadowOf(web).getLastLoadedUrl());

        MMCJsCallJavaV2 bridge = (MMCJsCallJavaV2) shadowOf(web).getJavascriptInterface("MMCWKEventClient");
        bridge.postMessage("{\"methodName\":\"getAppInfo\",\"callBackID\":\"onAppInfo\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:onAppInfo('") && answer.contains("pluginid"));

        // the page's order goes to the pay page, for the order the page names
        bridge.postMessage("{\"methodName\":\"MMCOnlinePay\",\"params\":\"{\\\"order_id\\\":\\\"V3-7\\\",\\\"pay_point\\\":\\\"100\\\"}\",\"callBackID\":\"onPay\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("V3-7", ((PayParams) pay.getSerializableExtra(PayParams.KEY_PARAMS)).getOrderId());
    }

    @Test
    public void pageKeepsAnOrdersPersonAndReadsItBackByService() {
        WebView web = webView(open().getWindow().getDecorView());
        MMCJsCallJavaV2 bridge = (MMCJsCallJavaV2) shadowOf(web).getJavascriptInterface("MMCWKEventClient");
        bridge.postMessage("{\"methodName\":\"MMCOnlineUserInfo\",\"params\":\"{\\\"orderId\\\":\\\"V3-8\\\",\\\"userType\\\":1,"
                + "\\\"name\\\":\\\"Li\\\",\\\"calravioName\\\":\\\"bazi\\\"}\"}");
        bridge.postMessage("{\"methodName\":\"MMCOnlineGetUserInfo\",\"params\":\"{\\\"userType\\\":1,\\\"calravioName\\\":\\\"bazi\\\"}\",\"callBackID\":\"onUsers\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:onUsers(") && answer.contains("V3-8") && answer.contains("Li"));

        bridge.postMessage("{\"methodName\":\"MMCOnlineGetUserInfo\",\"params\":\"{\\\"userType\\\":1,\\\"calravioName\\\":\\\"ziwei\\\"}\",\"callBackID\":\"onUsers\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!shadowOf(web).getLastLoadedUrl().contains("V3-8"));
    }

    @Test
    public void overseasPagesOrderIsPaidThroughGooglePlayOnceTheServerConfirmsIt() throws Exception {
        ReplacementServer own = start("pay-user", "pay-secret");
        try {
            PayEndpoints pay = own.part(PayEndpoints.class);
            pay.payPoints.put("100", JsonParser.parseString("{\"id\":\"100\",\"name\":\"流年运势\",\"amount\":9.9,\"currency\":\"CNY\","
                    + "\"iap\":[{\"type\":\"google\",\"iap\":\"online_100\"}]}").getAsJsonObject());
            pay.channels.put("30", JsonParser.parseString("[{\"id\":\"7\",\"mark\":\"google_iap\",\"name\":\"Google\"}]").getAsJsonArray());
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
            PayRequest.createOrder(activity, "web", PayParams.genPayParams(activity, "30", "bazi", "user", new RecordModel(),
                    Collections.singletonList(new PayParams.Products("100"))), order -> { });
            await(() -> !pay.orders.isEmpty());
            JsonObject order = pay.orders.values().iterator().next();

            MMCJsCallJavaV2 bridge = (MMCJsCallJavaV2) shadowOf(webView(activity.getWindow().getDecorView())).getJavascriptInterface("MMCWKEventClient");
            bridge.postMessage("{\"methodName\":\"MMCOnlinePay\",\"params\":\"{\\\"order_id\\\":\\\"" + order.get("id").getAsString()
                    + "\\\",\\\"pay_point\\\":\\\"100\\\"}\",\"callBackID\":\"onPay\"}");
            // the store's purchase flow ends cancelled: the order stays unpaid
            await(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("unpaid", order.get("status").getAsString());
            // a purchase the store then delivers is paid once the server has checked its receipt
            BillingStandIn.addPurchase("online_100", "inapp", null);
            await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("paid", order.get("status").getAsString());
        } finally {
            own.stop();
        }
    }
}
