package com.talvavan.mingdeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.model.MMCHostBean;
import com.lzy.okgo.utils.MMCHostManage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import com.talvavan.pay.PayHelper;

import okhttp3.OkHttpClient;
import oms.mmc.tools.OnlineData;
import replacement.server.PayEndpoints;
import replacement.server.ReplacementServer;

/** The lamp module's buy tab against the replacement lamp server. */
@RunWith(RobolectricTestRunner.class)
public class LampBuyTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start(0).client("pay-user", "pay-secret");
        PayEndpoints lamps = server.part(PayEndpoints.class);
        long past = System.currentTimeMillis() / 1000 - 60;
        for (String lamp : new String[]{"{\"lamp_id\":\"1\",\"name\":\"平安灯\",\"is_show\":1}",
                "{\"lamp_id\":\"2\",\"name\":\"财运灯\",\"is_show\":1}", "{\"lamp_id\":\"3\",\"name\":\"姻缘灯\",\"is_show\":1}",
                "{\"lamp_id\":\"4\",\"name\":\"下架灯\",\"is_show\":0}", "{\"lamp_id\":\"5\",\"name\":\"过期灯\",\"is_show\":1,\"end_time\":" + past + "}"}) {
            lamps.lamps.add(JsonParser.parseString(lamp).getAsJsonObject());
        }
        Application app = RuntimeEnvironment.getApplication();
        MMCHttp.o().t(app).C(new OkHttpClient());
        OnlineData.getInstance().setAppId("30");
        PayHelper.init(false, "pay-user", "pay-secret", null);
        MMCHostManage.e().f(new Gson().fromJson(server.forwardTable(), MMCHostBean.MMCHostListData.class));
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
    public void buyTabShowsTheLampsOnSaleInRowsOfThree() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MDMainActivity activity = Robolectric.buildActivity(MDMainActivity.class, new Intent(app, MDMainActivity.class)).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recycleView);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // the hidden and the expired lamp are left out: three lamps make one row
        assertEquals(1, rows.getAdapter().getItemCount());
    }
}
