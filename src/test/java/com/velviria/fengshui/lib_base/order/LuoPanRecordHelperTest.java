/*
 * Builds the records of a bought compass item, uploads them to the replacement server that
 * ServerTestBase supplies, then syncs orders back and reads them from the local order table. The
 * static application context, SPUtils and the host forwarding are set up first, because both the
 * upload and the sync go through them. Both steps run asynchronously, so each is followed by a
 * bounded loop that idles the main looper and sleeps until the callback has fired or the table
 * holds the expected rows.
 */
package com.velviria.fengshui.lib_base.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.fengshui.lib_base.bean.FengShuiRecordModel;
import com.velviria.fengshui.lib_base.utils.FengShuiRecordUpdateHelper;
import com.velviria.talvavan.plugin.talvavan_database.control.iml.OrderDbCotroller;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import oms.mmc.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import replacement.server.ServerTestBase;

/** A bought compass item is saved on the feng-shui server as its records and read back into the local order table. */
@RunWith(RobolectricTestRunner.class)
public class LuoPanRecordHelperTest extends ServerTestBase {
    @Test
    public void boughtItemIsSavedOnTheServerAndSyncedToTheOrderTable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Set before any helper runs, since the helpers below reach the context and preferences
        // through these statics.
        FslpBaseApplication.appContext = context;
        SPUtils.attach(context);
        forward(server);

        // buyItem 5: wenchang, caiwei, taohua and jiankang of a house sitting at 子, facing 午.
        List<FengShuiRecordModel> records = LuoPanRecordHelper.buildRecords(5, "子山午向", 180, "", "sn-1");
        // Index 0 records that the callback ran at all, index 1 its outcome; an array lets the
        // lambda write both.
        boolean[] saved = {false, false};
        FengShuiRecordUpdateHelper.uploadRecordsDelayed(context, records, ok -> {
            saved[0] = true;
            saved[1] = ok;
        });
        // Advances the main looper's clock by one second so that an upload posted with a delay
        // becomes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // At most 500 rounds of 10 ms, about five seconds, ending as soon as the callback has run.
        for (int i = 0; i < 500 && !saved[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("the server stored the records", saved[1]);

        LuoPanRecordHelper.syncOrders(context);
        List<OrderWrapper> orders = new ArrayList<>();
        // Stops at four rows, the number of services the bought item expands to, or after about
        // five seconds.
        for (int i = 0; i < 500 && orders.size() < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            orders = OrderDbCotroller.getInstance(context).getOrdersByAppId("fengshui");
        }
        List<String> services = new ArrayList<>();
        for (OrderWrapper order : orders) {
            services.add(order.getService());
            // The stored extra differs from the "子山午向" passed in, and the angle 180 comes back as
            // the string "180".
            assertEquals("坐子向午", order.getExtra());
            assertEquals("180", order.getExtendInfo());
        }
        // Compared as a list, so the rows must also arrive in this order.
        assertEquals(List.of("wenchang", "caiwei", "taohua", "jiankang"), services);
    }
}
