/*
 * Returns whatever MMCUtil.getMetaData yields for the given context and product code, and uses
 * that value as the order string.
 */
package com.velviria.fengshui.pass.module.order;

import android.content.Context;

import oms.mmc.util.MMCUtil;

public class OrderHelper {

    public static String getOrderString(Context context, String prod_code){
        return MMCUtil.getMetaData(context, prod_code);
    }

}
