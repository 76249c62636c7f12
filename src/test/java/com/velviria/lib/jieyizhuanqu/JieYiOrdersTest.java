/*
 * Extends ServerTestBase, which supplies server, forward, until and await. configure runs before
 * each test: it attaches SPUtils, sends requests to the server and gives JieYiConfigure a call
 * model with fixed app key, channel, user u1, title and app id. Orders are created through
 * JieYiNetClientProxy.submitCreateOrder and land in the server's AlmanacEndpoints orders list,
 * which each test waits on before reading. The delete test empties that list through markDelete,
 * and the result-tab and orders-screen tests clear it at their end.
 */
package com.velviria.lib.jieyizhuanqu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.fengshui.pass.ui.JieYiOrderActivity;
import com.velviria.lib.jieyizhuanqu.Interface.iml.JieYiCallModelAdapter;
import com.velviria.lib.jieyizhuanqu.Interface.iml.JieYiJsonCallback;
import com.velviria.lib.jieyizhuanqu.bean.JieYiBaseCode;
import com.velviria.lib.jieyizhuanqu.bean.JieYiClientData;
import com.velviria.lib.jieyizhuanqu.dialog.DeleteOrderDialog;
import com.velviria.lib.jieyizhuanqu.model.JieYiConfigure;
import com.velviria.lib.jieyizhuanqu.model.JieYiConstants;
import com.velviria.lib.jieyizhuanqu.net.JieYiNetClientProxy;
import com.velviria.lib.jieyizhuanqu.ui.activity.JieYiDetailActivity;
import com.velviria.lib.jieyizhuanqu.ui.activity.ResultTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import oms.mmc.util.SPUtils;
import replacement.server.AlmanacEndpoints;
import replacement.server.ServerTestBase;

/** The Jieyi orders: created by the page, listed for the user, deleted, through the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class JieYiOrdersTest extends ServerTestBase {
    @Before
    public void configure() {
        SPUtils.attach(RuntimeEnvironment.getApplication());
        forward(server);
        // The call model supplies the user id u1 that orders are created and listed under;
        // getClientData gives null.
        JieYiConfigure.getInstance().init(RuntimeEnvironment.getApplication(), false).setCallModel(new JieYiCallModelAdapter() {
            public String getAppKey() { return "fslp"; }
            public String getChannelId() { return "test"; }
            public String getUserId() { return "u1"; }
            public JieYiClientData getClientData() { return null; }
            public String getTitle() { return "jieyi"; }
            public String getAppId() { return "1003"; }
        });
    }

    @Test
    public void orderIsListedThenDeleted() throws Exception {
        JieYiNetClientProxy client = JieYiNetClientProxy.getInstance();
        client.submitCreateOrder("o1");
        AlmanacEndpoints orders = server.part(AlmanacEndpoints.class);
        until(() -> orders.orders.size() == 1);

        // One-element arrays let the anonymous callbacks hand back their results; null and 0 mean
        // no answer yet.
        String[] listed = {null};
        client.lookOrder(1, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                listed[0] = response.body();
            }
        });
        until(() -> listed[0] != null);
        assertTrue(listed[0].contains("\"order_id\":\"o1\""));
        // Only the start of create_time is checked, as the server sets the time itself: a value
        // such as "2025..." passes.
        assertTrue(listed[0].contains("\"create_time\":\"20"));

        int[] code = {0};
        // The delete url is JieYiApiUrl.orderUrl followed by the order id, here "o1".
        client.markDelete(JieYiConstants.JieYiApiUrl.orderUrl + "o1", new JieYiJsonCallback<JieYiBaseCode>() {
            @Override
            public void onSuccess(Response<JieYiBaseCode> response) {
                code[0] = response.body().getCode();
            }
        });
        // 0 stands for no reply yet, as a successful reply carries code 200.
        until(() -> code[0] != 0);
        assertEquals(200, code[0]);
        // Deleting through the client also removes the order from the server's list.
        assertTrue(orders.orders.isEmpty());
    }

    @Test
    public void deleteDialogOpensOnTheOrdersScreen() {
        JieYiOrderActivity page = Robolectric.buildActivity(JieYiOrderActivity.class).setup().get();
        // Built with a null second argument and shown on a real orders activity, so only its
        // opening is tested.
        DeleteOrderDialog dialog = new DeleteOrderDialog(page, null) {};
        dialog.show();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void orderWithoutResultPageShowsItsResultTab() throws Exception {
        JieYiNetClientProxy.getInstance().submitCreateOrder("o2");
        until(() -> server.part(AlmanacEndpoints.class).orders.size() == 1);
        // as the order list opens an order without a result url
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultTabActivity.class).putExtra("orderId", "o2").putExtra("questId", (String) null);
        ResultTabActivity page = Robolectric.buildActivity(ResultTabActivity.class, intent).setup().get();
        // The tabs are found by structure: first child of the content view's first child.
        TabLayout tabs = (TabLayout) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        await(() -> tabs.getTabCount() == 1);
        // With no result url, the single tab is titled with the order id.
        assertEquals("o2", tabs.getTabAt(0).getText().toString());
        server.part(AlmanacEndpoints.class).orders.clear();
    }

    @Test
    public void ordersScreenListsTheUsersOrderAndOpensIt() throws Exception {
        JieYiNetClientProxy.getInstance().submitCreateOrder("o3");
        until(() -> server.part(AlmanacEndpoints.class).orders.size() == 1);
        JieYiOrderActivity page = Robolectric.buildActivity(JieYiOrderActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.bazi_jieyi_order_list);
        // Items load after an HTTP reply, so the wait requires one item whose view type is 0, the
        // order row.
        await(() -> list.getAdapter().getItemCount() == 1 && list.getAdapter().getItemViewType(0) == 0);
        // The row view is needed before getChildAt(0) can return it, so the list is measured and
        // laid out at 1080 by 1920 by hand.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("订单号：o3", ((TextView) row.findViewById(R.id.question_orderid)).getText().toString());
        row.findViewById(R.id.bazi_jieyi_record_list_item).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(JieYiDetailActivity.class.getName(), detail.getComponent().getClassName());
        // the detail shows the order's result page, which the server holds
        JieYiDetailActivity web = Robolectric.buildActivity(JieYiDetailActivity.class, detail).setup().get();
        String url = shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
        // The expected url is the server's base url with the web host as its first path segment,
        // so the page is served by the same server.
        assertEquals(server.baseUrl() + "/web.example/sap/jieyi/result.html?order_id=o3", url);
        // Reading that url directly shows the server's result page carries the order number text.
        try (InputStream in = new URL(server.baseUrl() + "/web.example/sap/jieyi/result.html?order_id=o3").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("订单号：o3"));
        }
        server.part(AlmanacEndpoints.class).orders.clear();
    }
}
