package com.talvavan.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.model.MMCHostBean;
import com.lzy.okgo.utils.MMCHostManage;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.RecordModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import oms.mmc.tools.OnlineData;
import replacement.server.PayEndpoints;
import replacement.server.ReplacementServer;

/** The V3 pay page against the replacement pay server, with the Alipay stand-in (which cancels). */
@RunWith(RobolectricTestRunner.class)
public class PayPageTest {
    private ReplacementServer server;
    private PayEndpoints pay;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start(0).client("pay-user", "pay-secret");
        pay = server.part(PayEndpoints.class);
        pay.payPoints.put("100", JsonParser.parseString(
                "{\"id\":\"100\",\"name\":\"流年运势\",\"amount\":9.9,\"origin_amount\":19.9,\"currency\":\"CNY\"}").getAsJsonObject());
        pay.channels.put("30", JsonParser.parseString("[{\"id\":\"1\",\"mark\":\"alipay_app\",\"name\":\"支付宝\"}]").getAsJsonArray());
        Application app = RuntimeEnvironment.getApplication();
        MMCHttp.o().t(app).C(new OkHttpClient());
        OnlineData.getInstance().setAppId("30");
        MMCHostManage.e().f(new Gson().fromJson(server.forwardTable(), MMCHostBean.MMCHostListData.class));
        PayHelper.init(false, "pay-user", "pay-secret", null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void listsChannelsCreatesOrderAndLeavesItUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PayParams params = PayParams.genPayParams(app, "30", "bazi", "user", new RecordModel(),
                Collections.singletonList(new PayParams.Products("100")));
        PayActivity activity = Robolectric.buildActivity(PayActivity.class,
                new Intent(app, PayActivity.class).putExtra(PayParams.KEY_PARAMS, params)).setup().get();
        ListView channels = activity.findViewById(R.id.pay_list_view);
        // the header row plus the one channel of the app
        await(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 2);
        assertEquals("流年运势", ((TextView) activity.findViewById(R.id.pay_info_name)).getText().toString());

        activity.findViewById(R.id.pay_confirm_btn).performClick();
        await(() -> pay.orders.size() == 1);
        JsonObject order = pay.orders.values().iterator().next();
        assertEquals(9.9f, order.get("amount").getAsFloat(), 0.001f);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Alipay answered cancelled: the server never confirmed a payment.
        assertEquals("unpaid", order.get("status").getAsString());
    }
}
