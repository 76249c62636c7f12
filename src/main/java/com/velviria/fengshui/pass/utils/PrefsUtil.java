/*
 * Wraps the private SharedPreferences file "fslp_app_data", opened lazily on first use and shared
 * by every static method. Each public method calls initPrefs first, so the first context to arrive
 * is the one that opens the file. The file stores a one-way flag for the open-app notification and
 * a running count that never goes below zero.
 */
package com.velviria.fengshui.pass.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("CommitPrefEdits")
public class PrefsUtil {
    private static final byte[] lock = new byte[]{} ;
    private static SharedPreferences prefs;

    /**
     * Checks twice, the second time under the lock, so concurrent first calls open the file only
     * once.
     */
    private static void initPrefs(Context context) {
        if (prefs == null) {
            synchronized (lock) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences("fslp_app_data", Context.MODE_PRIVATE);
                }
            }
        }
    }

    //--------- 打开App时的推送标记 ----------
    public static boolean shouldNotifyOnOpen(Context context) {
        initPrefs(context);
        // Stays true until disableNotifyOnOpen runs once; nothing in this class sets it back.
        return prefs.getBoolean("open_app_times_for_notify", true);
    }

    public static void disableNotifyOnOpen(Context context) {
        initPrefs(context);
        prefs.edit().putBoolean("open_app_times_for_notify", false).apply();
    }


    /**
     * count may be negative to subtract, but the stored total never goes below 0. For example, 3
     * plus -5 gives -2, which is stored as 0, and an int overflow that wraps to negative is also
     * stored as 0. The key keeps its spelling "zhaizhu_conut"; renaming it would lose stored
     * counts.
     */
    public static void addZhaizhuCount(Context context, int count) {
        if (context == null) {
            return;
        }
        initPrefs(context);

        int oldCount = prefs.getInt("zhaizhu_conut", 0);
        int newCount = oldCount + count;
        if (newCount < 0) {
            newCount = 0;
        }
        prefs.edit().putInt("zhaizhu_conut", newCount).apply();

    }
}
