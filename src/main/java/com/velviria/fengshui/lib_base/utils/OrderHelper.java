/*
 * Static helpers around the OrderProvider order store. createOrderMap builds an OrderMap from a
 * seconds-based id and the app id string resource. insertOrders and queryOrders save and load
 * whole lists, and updateOrder rewrites the stored row whose order_id matches the map's order id.
 * getAppKey reads a named meta-data value through MMCUtil.
 */
package com.velviria.fengshui.lib_base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.fengshui.lib_base.R;

import java.util.List;

import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderProvider;
import oms.mmc.util.MMCUtil;

public class OrderHelper {

    public static String getAppKey(Context context, String metaName) {
        return MMCUtil.getMetaData(context, metaName);
    }

    public static void insertOrders(Context context, List<OrderMap> orders) {
        OrderProvider.saveOrders(context, orders);
    }

    public static OrderMap createOrderMap(Context context, String order_id, String order_note, float order_deg, String order_fw) {
        // The first argument is the current epoch time in whole seconds followed by '#'; for
        // example, 12345678 ms gives "12345#".
        OrderMap map = OrderMap.newInstance(System.currentTimeMillis() / 1000 + "#", context.getResources().getString(R.string.fslp_app_id));
        // The order id entry is written only for a non-null, non-empty order_id, while note,
        // degree and fw are always put, even when null.
        if (!TextUtils.isEmpty(order_id)) {
            map.putString("OrderMap_key_order_id", order_id);
        }
        map.putString("OrderMap_key_order_note", order_note);
        map.putFloat("OrderMap_key_order_deg", order_deg);
        map.putString("OrderMap_key_order_fw", order_fw);
        return map;
    }

    public static List<OrderMap> queryOrders(Context context) {
        return  OrderProvider.loadAllOrders(context);
    }

    public static void updateOrder(Context context, OrderMap map) {
        // The content values reuse the map's own id, fingerprint, app id and create time, and pass
        // the current time as the last value.
        OrderProvider.getInstance(context)
                .updateOrders(OrderProvider.ORDER_CONTENT_URI, OrderProvider.buildContentValues(map.getOrderId(), map, map.getFingerPrint(), map.getAppId(), map.getCreateTime(), System.currentTimeMillis()),
                        "order_id = ?",
                        new String[]{map.getOrderId()});
    }
}
