/*
 * Summarises which paid services the user owns by scanning all orders stored under app id
 * "fengshui" once, in the constructor. Each order with a numeric extend info is turned into a
 * direction; its service string sets the standalone product flags and, through markDirectionFlags,
 * one of four slots in that direction's array. The flags only ever change from false to true, so
 * results reflect the database at construction time.
 */
package com.velviria.huangli.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velviria.huangli.contants.BaZhaiFengShui;
import com.velviria.huangli.impl.CommonData;
import com.velviria.talvavan.plugin.talvavan_database.control.iml.OrderDbCotroller;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.List;

public class HuangliNewOrderHelper {
    /**
     * Each direction array has four slots, one per keyword pair in serviceKeywords; the
     * constructor allocates all eight, so markDirectionFlags never receives null from here.
     */
    private boolean[] eastFlags;//东
    private boolean[] westFlags;//西
    private boolean[] southFlags;//南
    private boolean[] northFlags;//北
    private boolean[] northEastFlags;//东北
    private boolean[] northWestFlags;//西北
    private boolean[] southEastFlags;//东南
    private boolean[] southWestFlags;//西南

    private boolean biaopanFlag;//标盘

    private boolean mllkaiyunFlag;//开运

    private boolean zeriFlag;//择日订单

    private boolean jishenFlag;//吉神订单

    /**
     * Keywords pair up by index: 0-1 map to slot 0, 2-3 to slot 1, 4-5 to slot 2 and 6-7 to slot
     * 3, so reordering them moves services between slots.
     */
    public static final String[] serviceKeywords = new String[]{"wenchang", "caiwei", "taohua", "jiankang", "hunbian", "xiaoren", "huohai", "pocai"};

    public boolean isZeriFlag() {
        return zeriFlag;
    }

    public boolean isJishenFlag() {
        return jishenFlag;
    }

    public HuangliNewOrderHelper(Context context) {
        eastFlags = new boolean[]{false, false, false, false};
        westFlags = new boolean[]{false, false, false, false};
        southFlags = new boolean[]{false, false, false, false};
        northFlags = new boolean[]{false, false, false, false};
        northEastFlags = new boolean[]{false, false, false, false};
        northWestFlags = new boolean[]{false, false, false, false};
        southEastFlags = new boolean[]{false, false, false, false};
        southWestFlags = new boolean[]{false, false, false, false};


        // Orders are read once; an empty list leaves every flag false.
        List<OrderWrapper> fengshuiOrders = OrderDbCotroller.getInstance(context).getOrdersByAppId("fengshui");

        for (int i = 0; i < fengshuiOrders.size(); i++) {
            OrderWrapper order = fengshuiOrders.get(i);
            Gson gson = new Gson();
            String extendInfo = order.getExtendInfo();

            // Orders with empty extend info are skipped entirely, including their product flags; a
            // non-numeric value makes parseInt throw NumberFormatException out of the constructor.
            if (!TextUtils.isEmpty(extendInfo)) {
                CommonData.FangXiang fangXiang = BaZhaiFengShui.toFangXiang(Integer.parseInt(extendInfo));
                if (order.getService().contains("fengshui_biaopan")) {
                    this.biaopanFlag = true;
                }

                if (order.getService().contains("fengshui_mllkaiyun")) {
                    this.mllkaiyunFlag = true;
                }

                // Either the huangli_zeri or the fengshui_zeri service sets zeriFlag.
                if (order.getService().contains("huangli_zeri") || order.getService().contains("fengshui_zeri")) {
                    this.zeriFlag = true;
                }

                if (order.getService().contains("fengshui_jishen")) {
                    this.jishenFlag = true;
                }


                // Example: service "fengshui_caiwei" with extend info mapping to EAST sets
                // eastFlags[0].
                switch (fangXiang) {
                    case NORTH_EAST:
                        markDirectionFlags(northEastFlags, order);
                        break;
                    case NORTH_WEST:
                        markDirectionFlags(northWestFlags, order);
                        break;
                    case SOUTH_EAST:
                        markDirectionFlags(southEastFlags, order);
                        break;
                    case SOUTH_WEST:
                        markDirectionFlags(southWestFlags, order);
                        break;
                    case EAST:
                        markDirectionFlags(eastFlags, order);
                        break;
                    case WEST:
                        markDirectionFlags(westFlags, order);
                        break;
                    case NORTH:
                        markDirectionFlags(northFlags, order);
                        break;
                    case SOUTH:
                        markDirectionFlags(southFlags, order);
                        break;
                    default:
                        break;
                }
            }

        }
    }

    private void markDirectionFlags(boolean[] flags, OrderWrapper order) {
        // Flags must have exactly four slots; otherwise, or with no order or service, the call
        // does nothing.
        if (flags == null || flags.length != 4 || order == null || TextUtils.isEmpty(order.getService())) {
            return;
        }
        String service = order.getService();
        // Matching is by substring, so one service containing keywords from several pairs sets
        // several slots.
        if (service.contains(serviceKeywords[0]) || service.contains(serviceKeywords[1])) {
            flags[0] = true;
        }
        if (service.contains(serviceKeywords[2]) || service.contains(serviceKeywords[3])) {
            flags[1] = true;
        }
        if (service.contains(serviceKeywords[4]) || service.contains(serviceKeywords[5])) {
            flags[2] = true;
        }
        if (service.contains(serviceKeywords[6]) || service.contains(serviceKeywords[7])) {
            flags[3] = true;
        }
    }

}
