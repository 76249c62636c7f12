/*
 * Writes debug and info messages to the Android log when the static enabled flag is set, and drops
 * them otherwise. Every public method ends in printLog. printLog uses a caller position found by
 * getCallerTag as the log tag. In front of the message it puts the "[数据中心]" prefix and the label
 * built from the object argument.
 */
package com.velviria.lamandys.liba_datapick.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志输出工具。
 */
public class LogUtil {

    private static String logTag = "数据中心";

    /**
     * Off by default, so nothing is logged until a caller sets it to true.
     */
    public static boolean enabled = false;

    /**
     * 用于输出调试日志。
     *
     * @param object  日志标识对象。
     * @param message 要输出的日志信息。
     */
    public static void debug(Object object, String message) {
        debugWithThrowable(object, message, null);
    }

    /**
     * 用于输出调试日志。
     *
     * @param object    日志标识对象。
     * @param message   要输出的日志信息。
     * @param throwable 传入一个Throwable对象，用于跟踪异常的调用栈。
     */
    public static void debugWithThrowable(Object object, String message, Throwable throwable) {
        printLog(Log.DEBUG, object, message, throwable);
    }


    /**
     * 用于输出调试日志，将当前调用栈的文件名、方法名和行号作为标识与message一起输出，方便调试。
     *
     * @param message 要输出的日志信息。
     */
    public static void debugCaller(String message) {
        if (!enabled) {
            return;
        }
        // Here the caller position becomes the bracketed label, while printLog separately computes
        // its own log tag from a stack frame.
        String methodInfo = getCallerTag();
        debugWithThrowable(methodInfo, message, null);
    }

    /**
     * 获取调用栈的文件名、方法名和行号，格式为：文件名.方法名(文件:行号)
     *
     * @return 返回调用栈的文件名、方法名和行号
     */
    private static String getCallerTag() {
        StringBuilder fullClassName = new StringBuilder();
        try {
            // Reads a fixed stack depth of six, so which frame is reported depends on how many
            // wrapper calls lie between the logging caller and this method. Adding or removing a
            // wrapper shifts it. Any failure, such as a stack that is too short, leaves a partial
            // or empty string.
            StackTraceElement element = Thread.currentThread().getStackTrace()[6];
            String methodInfo = element.toString();
            String fileName = element.getFileName();
            int lastIndexOfDot = fileName.lastIndexOf(".") + 1;
            // For example, file "MainActivity.java", method "onCreate" and frame text ending in
            // "(MainActivity.java:42)" give "MainActivity.onCreate(MainActivity.java:42)".
            fullClassName.append(fileName, 0, lastIndexOfDot);
            fullClassName.append(element.getMethodName());
            fullClassName.append(methodInfo.substring(methodInfo.lastIndexOf("(")));

        } catch (Exception e) {
        }

        return fullClassName.toString();
    }

    /**
     * 用于输出信息日志。
     *
     * @param object  日志标识对象。
     * @param message 要输出的日志信息。
     */
    public static void info(Object object, String message) {
        infoWithThrowable(object, message, null);
    }

    /**
     * 用于输出信息日志。
     *
     * @param object    日志标识对象。
     * @param message   要输出的日志信息。
     * @param throwable 传入一个Throwable对象，用于跟踪异常的调用栈。
     */
    public static void infoWithThrowable(Object object, String message, Throwable throwable) {
        printLog(Log.INFO, object, message, throwable);
    }

    private static void printLog(int level, Object object, String message, Throwable throwable) {
        // A null object becomes "null" and still produces a "[null]" label. A label that already
        // contains "[" is appended without extra brackets.
        String tag = String.valueOf(object);

        if (!enabled) {
            return;
        }
        String methodInfo = getCallerTag();
        StringBuilder sb = new StringBuilder();
        sb.append("[").append(logTag).append("]");
        if (!TextUtils.isEmpty(tag)) {
            if (tag.contains("[")) {
                sb.append(tag);
            } else {
                sb.append("[").append(tag).append("]");
            }
        }
        sb.append(message).append("\n");
        if (throwable != null) {
            String stackTrace = Log.getStackTraceString(throwable);
            sb.append(stackTrace);
        }
        Log.println(level, methodInfo, sb.toString());
    }
}
