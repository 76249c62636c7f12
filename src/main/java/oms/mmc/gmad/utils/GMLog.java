/*
 * Static logging facade whose one-argument methods pass the default tag "GMLog" to the
 * two-argument overloads. Those overloads have empty bodies, so calls have no effect as shown.
 */
package oms.mmc.gmad.utils;

public class GMLog {
    private static String tag = "GMLog";
    public static boolean isDebug;

    public static void d(String msg) {
        d(tag, msg);
    }

    public static void d(String tag, String msg) {
    }

    public static void e(String msg) {
        e(tag, msg);
    }

    public static void e(String tag, String msg) {
    }

    public static void i(String msg) {
        i(tag, msg);
    }

    public static void i(String tag, String msg) {
    }

    public static void v(String msg) {
        v(tag, msg);
    }

    public static void v(String tag, String msg) {
    }

    public static void w(String msg) {
        w(tag, msg);
    }

    public static void w(String tag, String msg) {
    }
}
