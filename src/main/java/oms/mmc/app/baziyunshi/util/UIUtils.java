/*
 * Resource lookups and layout inflation through a context, plus main-thread dispatch through one
 * shared handler bound to the main looper.
 */
package oms.mmc.app.baziyunshi.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Resource and main-thread helpers of the bazi pages.
 */
public class UIUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static int getColor(Context context, int resId) {
        return context.getResources().getColor(resId);
    }

    public static View inflate(Context context, int layoutId) {
        // With a null parent, the layout's root view gets no layout params from its XML
        // attributes.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the task runs at once; otherwise it is queued to run later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
