/*
 * Builds JieYiHomeActivity under Robolectric and checks the page it loads, the person it shows and
 * the screens its controls open. The two pay tests start a ReplacementServer, send requests to it
 * through ServerTestBase.forward and stop it in finally. Each takes the page's JavaScript bridge
 * from the WebView shadow under the name MMCWKEventClient and posts an MMCOnlinePay message
 * carrying an order id. The test then waits for the server's AlmanacEndpoints to hold that order
 * and checks that PayActivity was started.
 */
package com.velviria.lib.jieyizhuanqu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.velviria.fengshui.pass.order.zhaizhu.ZhaizhuListActivity;
import com.velviria.fengshui.pass.ui.JieYiOrderActivity;
import com.velviria.lib.jieyizhuanqu.Util.JieYiUiUtils;
import com.velviria.lib.jieyizhuanqu.ui.activity.JieYiDetailActivity;
import com.velviria.lib.jieyizhuanqu.ui.activity.JieYiHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.talvavan.pay.PayActivity;
import oms.mmc.util.SPUtils;
import oms.mmc.web.MMCJsCallJavaV2;
import replacement.server.AlmanacEndpoints;
import replacement.server.ReplacementServer;
import replacement.server.ServerTestBase;

/** The Jieyi area as the application joins it: the page, the person it asks about, the person list and the orders; the page's pay call. */
@RunWith(RobolectricTestRunner.class)
public class JieYiHomeTest {

    @Test
    public void homeLoadsThePageForTheAppsPersonAndOpensTheAppsScreens() {
        // visible() attaches the window, and idling the main looper runs posted work before the
        // WebView url and the name are read.
        JieYiHomeActivity home = Robolectric.buildActivity(JieYiHomeActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = home.findViewById(R.id.jieyi_webview);
        // Only the path and the channel key are checked here; homeLoadsTheAppsChannel checks the
        // full channel value.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/sap/jieyi.html?channel="));
        // no person saved yet: the app's example person
        assertEquals("李四", ((TextView) home.findViewById(R.id.baZiUserInfoName)).getText().toString());

        home.findViewById(R.id.baZiUserInfoLayout).performClick();
        Intent people = shadowOf(home).getNextStartedActivity();
        assertEquals(ZhaizhuListActivity.class.getName(), people.getComponent().getClassName());
        // The extra defaults to false when missing, so this passes only if the person list is
        // opened with KEY_JIEYI set to true.
        assertTrue(people.getBooleanExtra("KEY_JIEYI", false));
        home.findViewById(R.id.jieyi_look_order_lt).performClick();
        assertEquals(JieYiOrderActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Without an online home address the page is the web address for the app's own channel. */
    @Test
    public void homeLoadsTheAppsChannel() {
        // Unlike the first test, the url is read right after setup, with no visible() call or
        // looper idle.
        JieYiHomeActivity home = Robolectric.buildActivity(JieYiHomeActivity.class).setup().get();
        WebView page = home.findViewById(R.id.jieyi_webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/sap/jieyi.html?channel=app_az_1003_jieyi"));
    }

    @Test
    public void pagePayOpensThePayPageAndRecordsTheOrder() throws Exception {
        ReplacementServer server = ReplacementServer.start(0);
        try {
            SPUtils.attach(RuntimeEnvironment.getApplication());
            ServerTestBase.forward(server);
            JieYiHomeActivity home = Robolectric.buildActivity(JieYiHomeActivity.class).setup().visible().get();
            WebView page = home.findViewById(R.id.jieyi_webview);
            // The bridge is polled for until it is registered under that name, since it is cast
            // and used right after.
            ServerTestBase.await(() -> shadowOf(page).getJavascriptInterface("MMCWKEventClient") != null);
            ((MMCJsCallJavaV2) shadowOf(page).getJavascriptInterface("MMCWKEventClient"))
                    .postMessage("{\"methodName\":\"MMCOnlinePay\",\"params\":\"{\\\"order_id\\\":\\\"o4\\\"}\",\"callBackID\":\"cb\"}");
            AlmanacEndpoints orders = server.part(AlmanacEndpoints.class);
            // The order reaches the server over HTTP, so the list is polled until exactly one
            // order is there.
            ServerTestBase.await(() -> orders.orders.size() == 1);
            assertEquals("o4", orders.orders.get(0).get("order_id").getAsString());
            // the V3 pay page, which reads the page's PayParams (the legacy MMCPayActivity could not)
            assertEquals(PayActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    /** A question's form page (opened as the home page opens it) has the page's bridge: its pay call opens the pay page. */
    @Test
    public void formPagePayOpensThePayPage() throws Exception {
        ReplacementServer server = ReplacementServer.start(0);
        try {
            SPUtils.attach(RuntimeEnvironment.getApplication());
            ServerTestBase.forward(server);
            JieYiHomeActivity home = Robolectric.buildActivity(JieYiHomeActivity.class).setup().get();
            // launch starts the detail activity from home, and that started intent is what the
            // next line builds.
            JieYiDetailActivity.launch(home, JieYiUiUtils.createWebParamsFull("https://web.example/sap/ask.html", true));
            JieYiDetailActivity form = Robolectric.buildActivity(JieYiDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            // The detail activity's WebView is taken as the first child of the content view, not
            // by id.
            WebView page = (WebView) ((android.view.ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0);
            ((MMCJsCallJavaV2) shadowOf(page).getJavascriptInterface("MMCWKEventClient"))
                    .postMessage("{\"methodName\":\"MMCOnlinePay\",\"params\":\"{\\\"order_id\\\":\\\"o5\\\"}\",\"callBackID\":\"cb\"}");
            AlmanacEndpoints orders = server.part(AlmanacEndpoints.class);
            ServerTestBase.await(() -> orders.orders.size() == 1);
            assertEquals(PayActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
