/*
 * Reads the locally stored orders for the fengshui app once, in the constructor, and turns their
 * service strings into booleans that callers query afterward. Whole-service flags are raised when
 * a service string contains a known substring. An order with a degree value in its extend info is
 * also placed in one of eight directions through BaZhaiFengShui.toFangXiang, and markFlags raises
 * up to four keyword slots in that direction's array. Nothing is reloaded after construction, so
 * seeing orders stored later needs a new helper.
 */
package com.velviria.fengshui.lib_base.pay;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.fengshui.lib_base.algorithm.BaZhaiFengShui;
import com.velviria.fengshui.lib_base.impl.CommonData;
import com.velviria.talvavan.plugin.talvavan_database.control.iml.OrderDbCotroller;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.List;

public class BaZhaiNewOrderHelper {
    /**
     * markFlags reads these in pairs: entries 0 and 1 set slot 0, entries 2 and 3 set slot 1,
     * entries 4 and 5 set slot 2, and entries 6 and 7 set slot 3 of a direction's array.
     */
    public static final String[] keywords = {"wenchang", "caiwei", "taohua", "jiankang", "hunbian", "xiaoren", "huohai", "pocai"};

    /**
     * Each direction has four slots, indexed as in keywords; all start false and the constructor
     * only ever sets them to true.
     */
    private boolean[] eastFlags = {false, false, false, false};
    private boolean[] westFlags = {false, false, false, false};
    private boolean[] southFlags = {false, false, false, false};
    private boolean[] northFlags = {false, false, false, false};
    private boolean[] northEastFlags = {false, false, false, false};
    private boolean[] northWestFlags = {false, false, false, false};
    private boolean[] southEastFlags = {false, false, false, false};
    private boolean[] southWestFlags = {false, false, false, false};

    private boolean hasPcService = false;
    private boolean hasAnalytics = false;
    private boolean hasWangAnalytics = false;
    private boolean hasOfficeDesk = false;
    private boolean hasXuankong = false;
    private boolean hasJiaju = false;
    private boolean hasJishen = false;
    private boolean hasZeri = false;

    /**
     * Checks all four slots of all eight directions and returns true at the first one set. False
     * means no order with a degree value carried any keyword.
     */
    public boolean hasAnyFlag() {
        for (int i = 0; i < getSouthFlags().length; i++) {
            if (getSouthFlags()[i]) {
                return true;
            }
        }

        for (int i = 0; i < getNorthFlags().length; i++) {
            if (getNorthFlags()[i]) {
                return true;
            }
        }

        for (int i = 0; i < getEastFlags().length; i++) {
            if (getEastFlags()[i]) {
                return true;
            }
        }

        for (int i = 0; i < getWestFlags().length; i++) {
            if (getWestFlags()[i]) {
                return true;
            }
        }

        for (int i = 0; i < getSouthEastFlags().length; i++) {
            if (getSouthEastFlags()[i]) {
                return true;
            }
        }

        for (int i = 0; i < getSouthWestFlags().length; i++) {
            if (getSouthWestFlags()[i]) {
                return true;
            }
        }

        for (int i = 0; i < getNorthEastFlags().length; i++) {
            if (getNorthEastFlags()[i]) {
                return true;
            }
        }

        for (int i = 0; i < getNorthWestFlags().length; i++) {
            if (getNorthWestFlags()[i]) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each check is a substring test on the service string, so one service can raise several
     * flags; wang_analytics raises hasAnalytics as well as its own flag.
     */
    public BaZhaiNewOrderHelper(Context context) {
        // 先读取本地数据库数据，填充需要的数据
        List<OrderWrapper> orders = OrderDbCotroller.getInstance(context).getOrdersByAppId("fengshui");

        for (int i = 0; i < orders.size(); i++) {
            OrderWrapper order = orders.get(i);

            if (order.getService().contains("p_c")) {
                hasPcService = true;
            }
            if (order.getService().contains("mllyunshi")) {
                hasAnalytics = true;
            }
            if (order.getService().contains("wang_analytics")) {
                hasWangAnalytics = true;
                hasAnalytics = true;
            }
            if (order.getService().contains("fengshui_office_desk")) {
                hasOfficeDesk = true;
            }

            if (order.getService().contains("fengshui_jishen")) {
                hasJishen = true;
            }

            if (order.getService().contains("huangli_zeri")) {
                hasZeri = true;
            }

            if (order.getService().contains("fengshuiluopan_xuankong_fengshui")) {
                hasXuankong = true;
            }

            // The bare keywords are tested too, so any service containing one of them, with or
            // without the fengshui_ prefix, raises hasJiaju.
            if (order.getService().contains("fengshui_jiajv")    // 家居风水
                    || order.getService().contains("fengshui_wenchang")
                    || order.getService().contains("fengshui_caiwei")
                    || order.getService().contains("fengshui_taohua")
                    || order.getService().contains("fengshui_jiankang")
                    || order.getService().contains("fengshui_hunbian")
                    || order.getService().contains("fengshui_xiaoren")
                    || order.getService().contains("fengshui_huohai")
                    || order.getService().contains("fengshui_pocai")

                    || order.getService().contains("wenchang")
                    || order.getService().contains("caiwei")
                    || order.getService().contains("taohua")
                    || order.getService().contains("jiankang")
                    || order.getService().contains("hunbian")
                    || order.getService().contains("xiaoren")
                    || order.getService().contains("huohai")
                    || order.getService().contains("pocai")
            ) {
                hasJiaju = true;
            }

            // 按扩展信息中的度数标记对应方位
            String extendInfo = order.getExtendInfo();
            // extendInfo must hold a whole number of degrees. A non-numeric value makes
            // Integer.parseInt throw NumberFormatException out of the constructor. Orders without
            // extendInfo raise only the whole-service flags above.
            if (!TextUtils.isEmpty(extendInfo)) {
                int degrees = Integer.parseInt(extendInfo);
                CommonData.FangXiang fx = BaZhaiFengShui.toFangXiang(degrees);
                // Example: an order whose service contains taohua and whose degrees map to EAST
                // sets eastFlags[1].
                switch (fx) {
                    case EAST:
                        markFlags(eastFlags, order);
                        break;
                    case WEST:
                        markFlags(westFlags, order);
                        break;
                    case SOUTH:
                        markFlags(southFlags, order);
                        break;
                    case NORTH:
                        markFlags(northFlags, order);
                        break;
                    case NORTH_EAST:
                        markFlags(northEastFlags, order);
                        break;
                    case NORTH_WEST:
                        markFlags(northWestFlags, order);
                        break;
                    case SOUTH_EAST:
                        markFlags(southEastFlags, order);
                        break;
                    case SOUTH_WEST:
                        markFlags(southWestFlags, order);
                        break;
                    default:
                        break;
                }
            }


        }

    }

    public boolean hasOfficeDesk() {
        return hasOfficeDesk;
    }

    public boolean hasPcService() {
        return hasPcService;
    }

    public boolean hasJiaju() {
        return hasJiaju;
    }

    public boolean hasJishen() {
        return hasJishen;
    }

    /**
     * The id is not consulted; the answer comes from the constructor's scan for mllyunshi and
     * wang_analytics.
     */
    public boolean hasAnalytics(String id) {
        return hasAnalytics;
    }

    /**
     * Returns without change for an array not of length 4, a null order or an empty service. A
     * service containing both caiwei and pocai, for instance, sets slots 0 and 3.
     */
    private void markFlags(boolean[] destOrder, OrderWrapper order) {
        if (destOrder == null || destOrder.length != 4 || order == null) {
            return;
        }

        if (TextUtils.isEmpty(order.getService())) {
            return;
        }

        String service = order.getService();
        if (service.contains(keywords[0]) || service.contains(keywords[1])) {
            destOrder[0] = true;
        }
        if (service.contains(keywords[2]) || service.contains(keywords[3])) {
            destOrder[1] = true;
        }
        if (service.contains(keywords[4]) || service.contains(keywords[5])) {
            destOrder[2] = true;
        }
        if (service.contains(keywords[6]) || service.contains(keywords[7])) {
            destOrder[3] = true;
        }
    }

    /**
     * The getters return the helper's own arrays, not copies, so writing into a returned array
     * changes what hasAnyFlag and getFlagsFor report.
     */
    public boolean[] getEastFlags() {
        return eastFlags;
    }

    public boolean[] getNorthFlags() {
        return northFlags;
    }

    public boolean[] getNorthEastFlags() {
        return northEastFlags;
    }

    public boolean[] getNorthWestFlags() {
        return northWestFlags;
    }

    public boolean[] getSouthFlags() {
        return southFlags;
    }

    public boolean[] getSouthEastFlags() {
        return southEastFlags;
    }

    public boolean[] getSouthWestFlags() {
        return southWestFlags;
    }

    public boolean[] getWestFlags() {
        return westFlags;
    }

    public boolean hasXuankongFlag() {
        return hasXuankong;
    }

    public boolean hasZeri() {
        return hasZeri;
    }

    /**
     * Maps a direction to its array. Any value not listed falls back to the south-west array.
     */
    public boolean[] getFlagsFor(CommonData.FangXiang fx) {
        switch (fx) {
            case EAST:
                return getEastFlags();

            case NORTH:
                return getNorthFlags();


            case SOUTH:
                return getSouthFlags();


            case WEST:
                return getWestFlags();


            case NORTH_EAST:
                return getNorthEastFlags();


            case NORTH_WEST:
                return getNorthWestFlags();


            case SOUTH_EAST:
                return getSouthEastFlags();


            case SOUTH_WEST:
                return getSouthWestFlags();

            default:
                return getSouthWestFlags();
        }
    }
}
