/*
 * Holds the module's URL table, a log tag builder, the gender text and several marker annotations.
 * The base and derived URLs in JieYiApiUrl are mutable statics that switchEnvironment rebuilds.
 * The derived URLs stay null until the first call, which JieYiConfigure.init makes. getWebUrl
 * instead reads the sandbox flag and the call model from JieYiConfigure, so both init and
 * setCallModel must have run first.
 */
package com.velviria.lib.jieyizhuanqu.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class JieYiConstants {
    /**
     * Puts JieYiTag and a run of spaces in front of the tag. For example, buildTag("Net") gives
     * JieYiTag, then the spaces, then Net.
     */
    public static final String buildTag(String tag) {
        return "JieYiTag" + "      " + tag;
    }

    public static class JieYiApiUrl {
        public static String sandboxApiUrl = "http://sandbox.orders.example";
        public static String releaseApiUrl = "https://orders.example";
        public static String apiUrl = releaseApiUrl;

        public static String bzjyUrl = "https://api.example/bzjy";//正式地址bzjy
        public static String orderUrl;//订单请求
        public static String resultUrl;//结果请求
        public static String orderApiUrl;
        public static String unlockOrderUrl;
        public static String syncUserIdUrl;//同步userId请求
        public static String syncOrderUrl;
        public static String indexOrderUrl;
        public static String v3OrdersUrl;


        /**
         * 获取网页地址拼上参数
         */
        public static String getWebUrl() {
            String webUrl;
            // getCallModel throws NullPointerException if no call model was set. The title is
            // appended as it is, so a title abc gives the page address followed by ?channel=abc.
            String chanelTitle = "?channel=" + JieYiConfigure.getInstance().getCallModel().getTitle();
            // Reads the flag that init stored, not apiUrl, so calling switchEnvironment by itself
            // does not change this address.
            if (JieYiConfigure.getInstance().isSandbox()) {
                webUrl = "http://sandbox-web.example/sap/jieyi.html" + chanelTitle;
            } else {
                webUrl = "https://web.example/sap/jieyi.html" + chanelTitle;
            }
            return webUrl;
        }

        /**
         * Only apiUrl comes from an editable field. The bzjyUrl hosts are literals here, so any
         * value assigned to bzjyUrl beforehand is overwritten. For example, orderUrl becomes
         * apiUrl plus /zxcs/v1/order/, and v3OrdersUrl becomes bzjyUrl plus /v3/orders.
         */
        public static void switchEnvironment(boolean sandbox) {
            if (sandbox) {
                apiUrl = sandboxApiUrl;
                bzjyUrl = "http://sandbox-api.example/bzjy";
            } else {
                apiUrl = releaseApiUrl;
                bzjyUrl = "https://api.example/bzjy";
            }
            orderUrl = apiUrl + "/zxcs/v1/order/";//订单请求
            resultUrl = apiUrl + "/zxcs/v1/result/";//结果请求
            syncUserIdUrl = apiUrl + "/zxcs/v1/sync-userid";//同步userId请求;


            orderApiUrl = bzjyUrl + "/order";
            unlockOrderUrl = bzjyUrl + "/order/unlock";
            syncOrderUrl = bzjyUrl + "/order/sync";
            indexOrderUrl = bzjyUrl + "/order/index";
            v3OrdersUrl = bzjyUrl + "/v3/orders";
        }
    }

    public static class UserGender {
        /**
         * 获取性别integer值
         */
        @Retention(RetentionPolicy.SOURCE)
        @Target({ElementType.FIELD, ElementType.PARAMETER})
        public @interface UserGenderInter {
        }

        /**
         * 获取性别String值
         */
        @Retention(RetentionPolicy.SOURCE)
        @Target({ElementType.FIELD, ElementType.PARAMETER})
        public @interface UserGenderStrInter {
        }

        /**
         * 获取String值
         */
        public static String getGenderName(int userGenderInter) {
            // Only 1 maps to 男. The values 0, 2, negatives and every other value map to 女.
            switch (userGenderInter) {
                case 1:
                    return "男";
                default:
                    return "女";
            }
        }
    }

    public static class OrderType {
        /**
         * These marker annotations have SOURCE retention and no members. They are dropped at
         * compile time and add no checks beyond what source tools read from them.
         */
        @Retention(RetentionPolicy.SOURCE)
        @Target({ElementType.FIELD, ElementType.PARAMETER})
        public @interface OrderTypeInter {

        }
    }

    public static class PayVersion {
        @Retention(RetentionPolicy.SOURCE)
        @Target({ElementType.FIELD, ElementType.PARAMETER})
        public @interface PayVersionInter {

        }
    }

    public static class WebIsNoHour {
        /**
         * 0 means there is no hour, and any other value, such as 1 or 5, means an hour is given.
         * toHourFlag is the inverse for booleans, so toHourFlag(isNoHour(5)) gives 1, not 5.
         */
        public static boolean isNoHour(int integer) {
            return integer == 0;
        }

        public static int toHourFlag(boolean noHour) {
            return noHour ? 0 : 1;
        }

        /**
         * 获取是否无时辰值信息
         */
        @Retention(RetentionPolicy.SOURCE)
        @Target({ElementType.FIELD, ElementType.PARAMETER})
        public @interface WebIsNoHourInter {
        }
    }

    public static class PhpHasHour {
        @Retention(RetentionPolicy.SOURCE)
        @Target({ElementType.FIELD, ElementType.PARAMETER})
        public @interface PhpHasHourInter {
        }
    }

    public static class JieYiNetParams {

    }

    public static class JieYiMarkParams {

    }
}
