/*
 * Namespace for constants, grouped into online-parameter keys and common values; both groups hold
 * no members.
 */
package oms.mmc.fortunetelling.independent.ziwei.constant;

/**
 * 常量统一存放在这里
 */
public class ZiWeiConstant {

    public static class OnlineParamsKey {

    }

    public static class CommonConstant {

    }
}
