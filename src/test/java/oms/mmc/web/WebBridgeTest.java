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

import com.talvavan.pay.PayActivity;
import com.talvavan.pay.model.PayParams;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    @Test
    public void pageComesFromTheServerAndTheBridgeAnswersThePage() {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.attach(app);
        forward(server);
        WebBrowserActivity.goBrowser(app, "https://h5.fortune.example/index.html");
        Intent started = shadowOf(app).getNextStartedActivity();
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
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
}
