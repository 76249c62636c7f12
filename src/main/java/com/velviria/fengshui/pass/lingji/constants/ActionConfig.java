/*
 * Action key strings kept in one holder. The fields are public static and not final, so any code
 * can reassign them at runtime and every later reader sees the new value.
 */
package com.velviria.fengshui.pass.lingji.constants;

public class ActionConfig {
    public static String wanziWeidoushuAction = "comggwanziweidoushu";
    public static String luyunFuzhouAction = "comlyldadefuzhou";
    public static String bazipaipanAction = "comdzfbazipaipan";

    public static String newGiftCouponAction = "LJMS_NEW_GiftAndCouponCro";
    public static String qfmdNoneAction = "none_qfmd";
    public static String cbgNoneAction = "none_cbg";
    public static String moreTestNoneAction = "none_moretest";
    public static String getCouponApiAction = "api_get_coupon";

    public static String ljVipAction = "ljvip";
}
