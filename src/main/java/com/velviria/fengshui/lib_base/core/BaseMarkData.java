package com.velviria.fengshui.lib_base.core;

/**
 * Marker of the order-mark data types (CommonData.DB.Order, OrderMigration).
 */
public interface BaseMarkData {
}
