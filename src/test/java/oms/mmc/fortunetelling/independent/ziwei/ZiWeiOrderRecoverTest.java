package oms.mmc.fortunetelling.independent.ziwei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static replacement.server.ServerTestBase.await;
import static replacement.server.ServerTestBase.start;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.talvavan.pay.http.PayRequest;
import com.talvavan.pay.model.UploadOrderModel;
import com.velviria.fengshui.pass.FslpApplication;
import com.velviria.fengshui.pass.ui.viewmodel.MainViewModel;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;
import com.velviria.ziweibazicommon.contact.ContactManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import oms.mmc.pay.MMCPayActivity;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.OrderAsync;
import oms.mmc.pay.PayIntentParams;
import replacement.server.PayEndpoints;
import replacement.server.ReplacementServer;

/** Legacy orders bought on the legacy pay page come back, at the main screen's start, into the person store of the module that sold them (Ziwei, Bazi); an upload leaves an order the pay service holds as it is, and pays only what a paid legacy order sold, once. */
@RunWith(RobolectricTestRunner.class)
public class ZiWeiOrderRecoverTest {
    private ReplacementServer server;
    private PayEndpoints pay;

    @Before
    public void setUp() throws Exception {
        ContactManager.getInstance().clearAll();
        server = start(FslpApplication.HMAC_USER, FslpApplication.HMAC_SECRET);
        pay = server.part(PayEndpoints.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Buys the product on the legacy pay page and pays the order with a store receipt; returns the order id. */
    private String buyAndPay(String serverId, String module, String content) throws Exception {
        pay.legacyProducts.put(serverId, JsonParser.parseString("{\"product_name\":\"" + serverId + "\",\"product_content\":\"" + serverId + "\",\"product_num\":\"1\",\"price_original\":\"38\",\"importtype\":\"" + module + "\"}").getAsJsonObject());
        Application app = RuntimeEnvironment.getApplication();
        PayIntentParams params = new PayIntentParams();
        params.productid = "1003";
        params.serverid = serverId;
        params.serviceContent = new MMCPayController.ServiceContent(1, content);
        MMCPayActivity page = Robolectric.buildActivity(MMCPayActivity.class,
                new Intent(app, MMCPayActivity.class).putExtra("com_velviria_pay_intent_params", params)).setup().get();
        await(() -> ((TextView) page.findViewById(oms.mmc.R.id.com_velviria_pay_duct_money)).getText().length() > 0);
        int before = pay.legacyOrders.size();
        page.findViewById(oms.mmc.R.id.com_velviria_pay_button).performClick();
        await(() -> pay.legacyOrders.size() > before);
        String orderId = pay.legacyOrders.values().stream().filter(o -> serverId.equals(o.get("serverid").getAsString())).findFirst().get().get("orderid").getAsString();
        boolean[] paid = new boolean[1];
        String token = com.android.billingclient.api.BillingStandIn.addPurchase(serverId, "inapp", null).getPurchaseToken();
        OrderAsync.getInstance(app).uploadGooglePurchase(orderId, 0, "GPA." + orderId, token, null, ok -> paid[0] = ok);
        await(() -> paid[0]);
        return orderId;
    }

    private static Set<String> ordersOf(String name) {
        Set<String> ids = new HashSet<>();
        for (ContactWrapper c : ContactManager.getInstance().getContacts()) {
            ContactWrapper full = ContactManager.getInstance().getContactById(c.getContactId());
            if (name.equals(c.getName()) && full.getOrders() != null) for (OrderWrapper o : full.getOrders()) ids.add(o.getOrderId() + ":" + o.getService());
        }
        return ids;
    }

    @Test
    public void paidLegacyOrdersAreRecoveredIntoTheirModulesPersonStore() throws Exception {
        pay.payPoints.put("102020021", JsonParser.parseString("{\"id\":\"102020021\",\"service\":\"cause\"}").getAsJsonObject());
        long birth = new java.util.GregorianCalendar(1990, 2, 15, 8, 0).getTimeInMillis() / 1000;
        String ziwei = buyAndPay("shiyefazhan", "ziwei", "{\"name\":\"王五\",\"gender\":1,\"birthday\":" + birth + ",\"datetype\":0}");
        String bazi = buyAndPay("bzpp_shiyefenxi", "baziyunshi", "{\"name\":\"李四\",\"gender\":0,\"date\":\"19890725100000\",\"datetype\":1}");
        // three months bought from 2025's leap sixth lunar month: the 6th, 7th and 8th, as the pay dialog orders them
        pay.payPoints.put("102020035", JsonParser.parseString("{\"id\":\"102020035\",\"service\":\"ziwei_month\"}").getAsJsonObject());
        buyAndPay("liuyue_detail_three_month", "ziwei", "{\"name\":\"赵六\",\"gender\":1,\"birthday\":" + birth + ",\"datetype\":0,\"liuyue_pay_time1\":"
                + new java.util.GregorianCalendar(2025, 7, 1).getTimeInMillis() + "}");

        MainViewModel main = new MainViewModel();
        main.setContext(RuntimeEnvironment.getApplication());
        main.recoverPayOrders();
        await("both persons hold their recovered orders", () -> ordersOf("王五").contains("ZWDS" + ziwei + ":cause")
                && ordersOf("李四").contains("BZPP" + bazi + ":102020014"));
        assertEquals("ziwei", pay.orders.get("ZWDS" + ziwei).get("module").getAsString());
        assertTrue(ordersOf("王五").size() == 1 && ordersOf("李四").size() == 1);
        await(() -> !ordersOf("赵六").isEmpty());
        for (ContactWrapper c : ContactManager.getInstance().getContacts()) {
            if ("赵六".equals(c.getName())) assertTrue(oms.mmc.fortunetelling.independent.ziwei.pay.UnlockManager.get().canAccessMonth(
                    oms.mmc.fortunetelling.independent.ziwei.provider.PersonProvider.getPerson(RuntimeEnvironment.getApplication(), c.getContactId()), 8, 2025));
        }

        // an upload under the id of an order the pay service already holds leaves that order as it is
        pay.orders.put("V3held", JsonParser.parseString("{\"id\":\"V3held\",\"status\":\"unpaid\"}").getAsJsonObject());
        // and one the legacy server never sold is stored unpaid, whatever status the upload names; so is one naming other products
        // than its legacy order sold (a Bazi reading beside the 事业 one), and the Ziwei order uploaded a second time (its plain
        // number, the Bazi prefix) with what it sold
        pay.legacyOrders.put("Lsold", JsonParser.parseString("{\"orderid\":\"Lsold\",\"serverid\":\"shiyefazhan\",\"status\":\"paid\",\"devicesn\":\""
                + oms.mmc.util.DeviceIDUtil.getDeviceId(RuntimeEnvironment.getApplication()) + "\"}").getAsJsonObject());
        String[] jobs = new String[1];
        PayRequest.uploadOrders(RuntimeEnvironment.getApplication(), "test", java.util.Arrays.asList(upload("V3held"), upload("BZPPL404"),
                upload("ZWDSLsold", "102020021", "102020014"), upload(ziwei, "102020021"), upload("BZPP" + ziwei, "102020021")), j -> jobs[0] = j);
        await(() -> jobs[0] != null);
        for (String id : new String[]{"V3held", "BZPPL404", "ZWDSLsold", ziwei, "BZPP" + ziwei}) assertEquals(id, "unpaid", pay.orders.get(id).get("status").getAsString());
    }

    private static UploadOrderModel upload(String id, String... products) {
        UploadOrderModel o = new UploadOrderModel();
        o.setOrderId(id);
        o.setPayStatus("paid");
        java.util.List<com.talvavan.pay.model.PayParams.Products> named = new java.util.ArrayList<>();
        for (String p : products) named.add(new com.talvavan.pay.model.PayParams.Products(p));
        o.setProducts(named);
        return o;
    }
}
