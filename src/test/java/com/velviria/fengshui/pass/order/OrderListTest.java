package com.velviria.fengshui.pass.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.MMCHostBean;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.MMCHostManage;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.fengshui.lib_base.bean.FslpOrderBean;
import com.velviria.fengshui.lib_base.core.LuopanRequest;
import com.velviria.fengshui.pass.adapter.FslpBaseOrderAdapter;
import com.velviria.fengshui.pass.adapter.FslpCompatOrderAdapter;

import oms.mmc.util.SPUtils;
import oms.mmc.util.Util;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import replacement.server.PayEndpoints;
import replacement.server.ReplacementServer;

/** The feng-shui order list shows the device's paid order and leaves its unpaid one out. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void order(String id, String device, String status) {
        JsonObject module = new JsonObject();
        module.addProperty("code", "fengshui");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("visitor_id", device);
        o.addProperty("status", status);
        o.addProperty("subject", "财位罗盘");
        o.addProperty("paid_at", "2026-12-01 10:00:00");
        o.add("pay_module", module);
        server.part(PayEndpoints.class).orders.put(id, o);
    }

    @Test
    public void paidOrderIsListed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FslpBaseApplication.appContext = context;
        SPUtils.attach(context);
        MMCHostManage.e().f(new Gson().fromJson(server.forwardTable(), MMCHostBean.MMCHostListData.class));
        // the test's own purchase: a paid and an unpaid order of this device on the pay service
        order("sn-paid", Util.getUniqueId(context), "paid");
        order("sn-unpaid", Util.getUniqueId(context), "unpaid");

        FslpCompatOrderAdapter adapter = new FslpCompatOrderAdapter();
        boolean[] done = {false};
        LuopanRequest.fetchOrderList(1, new JsonCallback<FslpOrderBean>() {
            @Override
            public void onSuccess(Response<FslpOrderBean> response) {
                adapter.setItems(response.body().getList());
                done[0] = true;
            }
        });
        for (int i = 0; i < 500 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("the server answered", done[0]);
        assertEquals(1, adapter.getItemCount());
        FslpBaseOrderAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("sn-paid", ((TextView) row.itemView.findViewById(R.id.order_service_sn)).getText().toString());
        assertEquals("财位罗盘", ((TextView) row.itemView.findViewById(R.id.order_service_title)).getText().toString());
    }
}
