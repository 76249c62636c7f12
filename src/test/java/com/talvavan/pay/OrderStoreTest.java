/*
 * Checks the local order store through two write-and-read-back paths under Robolectric. The first
 * test saves two paid services with DataTransfer.saveOrders, then saves their contact and reads
 * the orders back through ContactDbCotroller, checking the payment's order id, the app id and
 * extendInfo per service, and finally deletes by contact id. The second test writes one real
 * OrderMap through OrderProvider. It then inserts a row whose blob carries a matching checksum but
 * holds a HashMap, and expects loadAllOrders to return only the real order. Both tests use the
 * application's one database, so no assertion counts rows that other tests may have left.
 */
package com.talvavan.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.google.gson.JsonObject;
import com.talvavan.pay.model.ServiceModel;
import com.velviria.talvavan.plugin.talvavan_database.control.iml.ContactDbCotroller;
import com.velviria.talvavan.plugin.talvavan_database.control.iml.OrderDbCotroller;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import oms.mmc.encryption.CRC32;
import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderProvider;

/** The local "purchased" store: paid services saved after a payment are what the modules read back. */
@RunWith(RobolectricTestRunner.class)
public class OrderStoreTest {

    /**
     * Builds a ServiceModel from a service name, its own order id and its params. Each test
     * service gets a distinct own id, so the test can see that the payment's id replaces it.
     */
    private static ServiceModel service(String name, String orderId, JsonObject params) {
        ServiceModel model = new ServiceModel();
        model.setName(name);
        model.setOrderId(orderId);
        model.setParams(params);
        return model;
    }

    @Test
    public void paidServicesAreStoredAndReadBackPerContactAndApp() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject params = new JsonObject();
        params.addProperty("year", "2026");
        // The orders are saved before their contact exists, yet getContactWithOrders below still
        // finds both of them through the contact id contact-1.
        DataTransfer.saveOrders(context, Arrays.asList(service("liunian", "own-1", params), service("minggong", "own-2", new JsonObject())),
                "V3-100", "contact-1", "bazi");

        ContactWrapper contact = new ContactWrapper();
        contact.setContactId("contact-1");
        contact.setName("张三");
        ContactDbCotroller contacts = ContactDbCotroller.getInstance(context);
        // saveContact returns a positive value on success, and the contact id must equal the one
        // passed to saveOrders.
        assertTrue(contacts.saveContact(contact) > 0);

        List<OrderWrapper> orders = contacts.getContactWithOrders("contact-1").getOrders();
        assertEquals(2, orders.size());
        for (OrderWrapper order : orders) {
            // The order id of the payment wins over the services' own ids.
            assertEquals("V3-100", order.getOrderId());
            assertEquals("bazi", order.getAppId());
        }
        // Row order is not relied on: the liunian order is picked by service name, and the other
        // order is whichever one is left.
        OrderWrapper liunian = "liunian".equals(orders.get(0).getService()) ? orders.get(0) : orders.get(1);
        assertEquals("{\"year\":\"2026\"}", liunian.getExtendInfo());
        // Empty parameters are not stored as "{}".
        assertNull((liunian == orders.get(0) ? orders.get(1) : orders.get(0)).getExtendInfo());

        OrderDbCotroller store = OrderDbCotroller.getInstance(context);
        // Only negative checks are made, because the shared table may hold rows from other tests.
        // An order filed under bazi must not show up under ziwei.
        for (OrderWrapper other : store.getOrdersByAppId("ziwei")) assertTrue(!"V3-100".equals(other.getOrderId()));
        // After deleting by contact id, no bazi order may still carry V3-100, which shows the
        // delete removed both services.
        store.deleteByContactId("contact-1");
        // (the order table is the app's one, shared with what other tests store)
        for (OrderWrapper other : store.getOrdersByAppId("bazi")) assertTrue(!"V3-100".equals(other.getOrderId()));
    }

    @Test
    public void aStoredOrderThatNoLongerReadsAsAnOrderIsSkippedAndTheOthersLoad() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        OrderMap paid = OrderMap.newInstance("fp-1", "fengshui");
        OrderProvider.saveOrders(context, Collections.singletonList(paid));
        // a row whose blob passes its checksum but holds no OrderMap (another version's map)
        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(blob)) {
            out.writeObject(new HashMap<String, Object>());
        }
        // buildContentValues fills the row's columns from the real order under the different key
        // old-1. Only the blob and its checksum are replaced.
        ContentValues row = OrderProvider.buildContentValues("old-1", paid, "fp-1", "fengshui", 0, 0);
        row.put("mapdata", blob.toByteArray());
        // The checksum is computed over the new blob, so the row passes the integrity check and
        // fails only when it is read as an OrderMap.
        row.put("data_fp", CRC32.a(blob.toByteArray()));
        OrderProvider.getInstance(context).getWritableDb().insert("ordermap", null, row);

        // loadAllOrders must skip the unreadable row rather than fail, leaving exactly the one
        // order saved through saveOrders.
        List<OrderMap> orders = OrderProvider.loadAllOrders(context);
        assertEquals(1, orders.size());
        assertEquals(paid.getOrderId(), orders.get(0).getOrderId());
    }
}
