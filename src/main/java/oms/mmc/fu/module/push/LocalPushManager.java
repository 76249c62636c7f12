/*
 * Keeps one shared instance that writes the current time in milliseconds to a single key of the
 * private "ps_setting" preferences. getInstance creates the instance on the first call. On every
 * later call it replaces the stored Context with the one passed in, so preferences are read
 * through the last Context given.
 */
package oms.mmc.fu.module.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

import oms.mmc.fu.CommonData;

public class LocalPushManager implements CommonData {

    private Context context;
    private static LocalPushManager sInstance;
    private static volatile int[] lock = new int[0];

    private LocalPushManager(Context context) {
        this.context = context;
    }

    public static LocalPushManager getInstance(Context context) {
        // The same lock guards creation and the Context swap, so concurrent callers see one
        // instance.
        synchronized (lock) {
            if (sInstance == null) {
                sInstance = new LocalPushManager(context);
            } else {
                sInstance.context = context;
            }
        }
        return sInstance;
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("ps_setting", Context.MODE_PRIVATE);
    }

    public void recordPushTime() {
        Calendar ins = Calendar.getInstance();
        SharedPreferences prefs = getPrefs();
        // commit() writes synchronously on the calling thread, and its boolean result is ignored.
        prefs.edit().putLong("ps_mian_bq_lnt", ins.getTimeInMillis()).commit();
    }
}
