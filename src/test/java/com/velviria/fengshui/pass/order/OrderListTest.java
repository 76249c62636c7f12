package com.velviria.fengshui.pass.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.FslpApplication;
import com.velviria.fengshui.pass.adapter.FslpCompatOrderAdapter;
import com.velviria.fengshui.pass.adapter.ZwBzOrderAdapter;
import com.velviria.fengshui.pass.order.myorder.FslpOrderActivity;
import com.velviria.fengshui.pass.order.record.FengShuiRecordListNewActivity;

import oms.mmc.util.Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import replacement.server.PayEndpoints;
import replacement.server.ServerTestBase;

/** My orders (signed out): the feng-shui tab lists the device's paid feng-shui orders, one under the other, and leaves its unpaid one and other devices' out, a tap routes by the subject; the bazi tab lists the paid bazi order; signed in, the user's, the guest ones bound at sign-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends ServerTestBase {
    @BeforeClass
    public static void letAppIn() {
        server.client(FslpApplication.HMAC_USER, FslpApplication.HMAC_SECRET);
    }

    private static void order(String id, String module, String status, String subject) {
        order(id, module, status, subject, Util.getUniqueId(RuntimeEnvironment.getApplication()));
    }

    private static void order(String id, String module, String status, String subject, String device) {
        JsonObject code = new JsonObject();
        code.addProperty("code", module);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        // as the pay service keeps an order the app placed as a guest: no user, no visitor, the device of its header
        o.addProperty("user_id", "");
        o.addProperty("visitor_id", "");
        o.addProperty("device_id", device);
        o.addProperty("status", status);
        o.addProperty("subject", subject);
        o.addProperty("paid_at", "2026-12-01 10:00:00");
        o.add("pay_module", code);
        JsonObject products = new JsonObject();
        products.add("list", new com.google.gson.JsonArray());
        o.add("products", products);
        server.part(PayEndpoints.class).orders.put(id, o);
    }

    /** The list of the given tab, once it shows orders (each tab's page holds its own list). */
    private static RecyclerView rows(Activity activity, int tab, Class<?> adapter) throws InterruptedException {
        ViewPager pager = activity.findViewById(R.id.order_vp_main);
        pager.setCurrentItem(tab);
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            for (int p = 0; p < pager.getChildCount(); p++) {
                RecyclerView list = pager.getChildAt(p).findViewById(R.id.order_recyclerView);
                if (list != null && adapter.isInstance(list.getAdapter()) && list.getChildCount() > 0) return list;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("tab " + tab + " shows no orders");
    }

    @Test
    public void paidOrdersAreListedPerTab() throws Exception {
        forward(server);
        // the test's own purchases on the pay service
        order("sn-paid", "fengshui", "paid", "八宅风水详批");
        order("sn-paid-2", "fengshui", "paid", "八宅风水详批");
        order("sn-unpaid", "fengshui", "unpaid", "玄空风水");
        order("sn-bazi", "bazi", "paid", "八字详批");
        // another device's paid orders are not this device's
        order("sn-other", "fengshui", "paid", "八宅风水详批", "another-device");
        order("sn-other-bazi", "bazi", "paid", "八字详批", "another-device");

        Activity activity = Robolectric.buildActivity(FslpOrderActivity.class).setup().get();
        RecyclerView fengshui = rows(activity, 2, FslpCompatOrderAdapter.class);
        assertEquals(2, fengshui.getAdapter().getItemCount());
        // both rows show on the page, each as tall as its texts
        assertEquals(2, fengshui.getChildCount());
        assertTrue(((TextView) fengshui.getChildAt(0).findViewById(R.id.order_service_sn)).getText().toString().startsWith("sn-paid"));
        assertEquals("八宅风水详批", ((TextView) fengshui.getChildAt(0).findViewById(R.id.order_service_title)).getText().toString());
        // a feng-shui order whose subject names no module opens the records
        fengshui.getChildAt(0).performClick();
        assertEquals(FengShuiRecordListNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        RecyclerView bazi = rows(activity, 0, ZwBzOrderAdapter.class);
        assertEquals(1, bazi.getAdapter().getItemCount());
        assertEquals("sn-bazi", ((TextView) bazi.getChildAt(0).findViewById(R.id.order_service_sn)).getText().toString());
        assertEquals("2026-12-01 10:00:00", ((TextView) bazi.getChildAt(0).findViewById(R.id.order_service_date)).getText().toString());
    }

    /** A feng-shui order tab put straight on a screen, with no pager around it, lists its orders too. */
    @Test
    public void aTabOnItsOwnListsItsOrders() throws Exception {
        forward(server);
        order("sn-own", "fengshui", "paid", "八宅风水详批");
        androidx.fragment.app.FragmentActivity activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new com.velviria.fengshui.pass.order.myorder.FslpOrderFragment()).commitNow();
        RecyclerView list = activity.findViewById(R.id.order_recyclerView);
        await("the tab lists the order", () -> list.getAdapter().getItemCount() == 1);
    }

    /** A guest's paid order stays in 我的订单 once the guest signs in (宅主资料's sign-in binds the device's orders to the user). */
    @Test
    public void aGuestsOrderIsListedAfterSigningIn() throws Exception {
        forward(server);
        order("sn-guest", "fengshui", "paid", "办公桌风水");
        try {
            signIn("{\"user_center_id\":\"u5\"}");
            com.velviria.fengshui.pass.utils.LoginUtils.handleLoginSuccess(RuntimeEnvironment.getApplication(), com.velviria.talvavan.login.core.LoginMsgHandler.getInstance());
            await(() -> "u5".equals(server.part(PayEndpoints.class).orders.get("sn-guest").get("user_id").getAsString()));
            Activity activity = Robolectric.buildActivity(FslpOrderActivity.class).setup().get();
            RecyclerView fengshui = rows(activity, 2, FslpCompatOrderAdapter.class);
            assertEquals("办公桌风水", ((TextView) fengshui.getChildAt(0).findViewById(R.id.order_service_title)).getText().toString());
        } finally {
            com.velviria.talvavan.login.core.LoginMsgHandler.getInstance().clearLoginInfo(RuntimeEnvironment.getApplication());
        }
    }
}
