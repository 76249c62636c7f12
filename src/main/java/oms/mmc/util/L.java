/*
 * Logs through one formatter that splits a call's varargs into tag, message text and Throwable,
 * prints to Logcat and, for errors, can append to a file. The setters fill static state that the
 * formatter and getBaseInfo read: file saving, the log folder and the signature flag. They should
 * run before the first log call whose output they are meant to affect.
 */
package oms.mmc.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;

/**
 * Debug log. The flags are the debug switch under the names the callers read (all off in a
 * release). Each log method takes an optional tag, the message and an optional Throwable; with
 * saving on and a log folder set, errors are also appended to a file there.
 */
public class L {

    public static boolean DEBUG = false;
    public static boolean LOG = false;
    public static boolean debug = false;
    public static boolean debugMode = false;
    public static boolean enabled = false;
    public static boolean isDebug = false;

    private static final String TAG = "Fslp";
    private static boolean saveToFile;
    private static String logDir;
    private static boolean signatureValid = true;

    public static void setSaveToFile(boolean save) {
        saveToFile = save;
    }

    public static void setLogDir(String dir) {
        logDir = dir;
    }

    public static String getLogDir() {
        // An unset folder reads as an empty string, not null.
        return logDir == null ? "" : logDir;
    }

    public static void setSignatureValid(boolean valid) {
        signatureValid = valid;
    }

    /** App and device facts heading an error report. */
    public static String getBaseInfo(Context context) {
        return "package=" + context.getPackageName() + " version=" + PackageUtil.getVersionName(context)
                + " model=" + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT + " signatureValid=" + signatureValid;
    }

    private static void print(int priority, Object... parts) {
        String tag = TAG;
        StringBuilder msg = new StringBuilder();
        Throwable error = null;
        // The first part becomes the tag only when there are two or more parts and the second is
        // not a Throwable: e("net", "timeout") logs "timeout" under tag net, while e("timeout",
        // ex) keeps the default tag and takes ex as the error.
        for (int i = 0; i < parts.length; i++) {
            Object p = parts[i];
            if (p instanceof Throwable) {
                // A Throwable anywhere in the parts is taken as the error; with several, the last
                // one wins and the others are dropped from the text.
                error = (Throwable) p;
            } else if (i == 0 && parts.length > 1 && !(parts[1] instanceof Throwable)) {
                tag = String.valueOf(p);
            } else {
                msg.append(p);
            }
        }
        String text = error == null ? msg.toString() : msg + "\n" + Log.getStackTraceString(error);
        // Warnings and errors always reach Logcat; debug-level calls do only when debug or DEBUG
        // is set.
        if (debug || DEBUG || priority >= Log.WARN) {
            Log.println(priority, tag, text);
        }
        // The file needs both saving switched on and a folder; only error priority is written,
        // appended so earlier entries stay, and a failed write is dropped silently.
        if (saveToFile && logDir != null && priority >= Log.ERROR) {
            try (FileWriter w = new FileWriter(new File(logDir, "error.log"), true)) {
                w.write(tag + ": " + text + "\n");
            } catch (Exception ignored) {
                // the log file is best effort
            }
        }
    }

    /**
     * d, log and logMessage are the same debug-level call; the warning names and the error names
     * below likewise differ only in name.
     */
    public static void d(Object... parts) {
        print(Log.DEBUG, parts);
    }

    public static void log(Object... parts) {
        print(Log.DEBUG, parts);
    }

    public static void logMessage(Object... parts) {
        print(Log.DEBUG, parts);
    }

    public static void warn(Object... parts) {
        print(Log.WARN, parts);
    }

    public static void warnWithException(Object... parts) {
        print(Log.WARN, parts);
    }

    public static void e(Object... parts) {
        print(Log.ERROR, parts);
    }

    public static void error(Object... parts) {
        print(Log.ERROR, parts);
    }

    public static void logError(Object... parts) {
        print(Log.ERROR, parts);
    }

    public static void logException(Object... parts) {
        print(Log.ERROR, parts);
    }

    public static void logThrowable(Object... parts) {
        print(Log.ERROR, parts);
    }
}
