/*
 * Writes pay-module log lines through android.util.Log. Each line is prefixed "[mmc] [pay] " and
 * tagged with the caller's file, method and line, read from the stack. The static enabled flag
 * switches all output off.
 */
package oms.mmc.pay.util;

import android.text.TextUtils;
import android.util.Log;

public class PayLog {
    public static boolean enabled = true;

    private PayLog() {
    };

    private static String getCallerTag() {
        StringBuilder sb = new StringBuilder();
        // The frame index is fixed, so which frame is picked depends on how many wrapper calls sit
        // in between. A shallower stack throws here, which is caught and leaves an empty tag.
        try {
            // 跳过日志调用链，取调用者所在的栈帧
            StackTraceElement caller = Thread.currentThread().getStackTrace()[6];
            String callerInfo = caller.toString();
            String simpleClassName = caller.getFileName();
            sb.append(simpleClassName.substring(0, simpleClassName.lastIndexOf(".") + 1));
            sb.append(caller.getMethodName());
            sb.append(callerInfo.substring(callerInfo.lastIndexOf("("), callerInfo.length()));
        } catch (Exception e) {
        }
        return sb.toString();
    }

    public static void logInfo(String tag, String msg) {
        logThrowable(tag, msg, null);
    }

    public static void logThrowable(String tag, String msg, Throwable e) {
        println(Log.INFO, tag, msg, e);
    }

    /**
     * Our wrapper for Log.println
     * @param priority
     * @param tag
     * @param msg
     * @param throwable
     */
    public static void println(int priority, String tag, String msg, Throwable throwable) {
        if (!enabled) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("[mmc] ");
        sb.append("[pay] ");
        if (!TextUtils.isEmpty(tag)) {
            // A tag that already holds a bracket is used as is. Otherwise tag "WX" with message
            // "ok" gives "[mmc] [pay] [WX]ok" followed by a newline.
            if (tag.contains("[")) {
                sb.append(tag);
            } else {
                sb.append("[");
                sb.append(tag);
                sb.append("]");
            }
        }
        sb.append(msg).append("\n").append(Log.getStackTraceString(throwable));
        String rawTag = getCallerTag();
        Log.println(priority, rawTag, sb.toString());
    }
}
