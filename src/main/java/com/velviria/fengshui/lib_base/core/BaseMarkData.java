package com.velviria.fengshui.lib_base.core;

/**
 * Marker of the order-mark data types (CommonData.DB.Order, OrderMigration).
 */
public interface BaseMarkData {

    /** The online-config keys that the overseas web pay hands to its page (WebIntentParams parameters). */
    String[] onlineKeys = {"fslp_price_gm"};
}
