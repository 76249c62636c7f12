/*
 * Reads the Umeng push registration id and runs work on the main thread.
 */
package com.velviria.push.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.PushAgent;

/** Device token of the Umeng push registration, and a main-thread helper. */
public class UmengPushUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UmengPushUtil() {
    }

    public static String getDeviceToken(Context context) {
        return PushAgent.getInstance(context).getRegistrationId();
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once; from any other thread it is queued on the
        // main looper and runs later, after this call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
