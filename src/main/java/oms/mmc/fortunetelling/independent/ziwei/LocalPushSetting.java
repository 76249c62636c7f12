/*
 * Static helpers over the default preferences, each call fetching them again: reads fall back to
 * reminders on, at 8:00, no last time (0) and no person id (null). The default person comes from
 * MMKV instead, with empty meaning none.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tencent.mmkv.MMKV;

import oms.mmc.fortunetelling.independent.ziwei.util.UserLocalPush;

/**
 * The daily fortune reminder settings, kept in the default preferences that
 * YunChengSettingActivity writes, and the current person's id (MMKV "default_person_id").
 */
public class LocalPushSetting {

    public static final String ADD_USER_TIME = "add_user_time";

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isNotifyEnabled(Context context) {
        return prefs(context).getBoolean("yuncheng_notify_enable_key", true);
    }

    public static int getNotifyHour(Context context) {
        return prefs(context).getInt("yuncheng_notify_hour_key", 8);
    }

    public static int getNotifyMinute(Context context) {
        return prefs(context).getInt("yuncheng_notify_minute_key", 0);
    }

    public static long getLastNotifyTime(Context context) {
        return prefs(context).getLong("last_notify_time", 0);
    }

    public static void setLastNotifyTime(Context context, long time) {
        // apply stores the value in memory at once and writes it to disk in the background.
        prefs(context).edit().putLong("last_notify_time", time).apply();
    }

    public static String getYunChengNotifyPersonId(Context context) {
        return prefs(context).getString("yuncheng_notify_person_id_new", null);
    }

    public static void setYunChengNotifyPersonId(Context context, String personId) {
        prefs(context).edit().putString("yuncheng_notify_person_id_new", personId).apply();
    }

    public static String getDefaultPersonId(Context context) {
        // context is unused here; MMKV's default instance holds this key.
        return MMKV.defaultMMKV().decodeString("default_person_id", "");
    }

    /** The time a person was first added, from which the staged reminders count their days. */
    public static void recordAddUserTime(Context context) {
        // -1 means nothing is stored under the key in these preferences; only then is the current
        // time saved, so an earlier time is kept.
        if (prefs(context).getLong(ADD_USER_TIME, -1) == -1) {
            UserLocalPush.saveTimestamp(context, ADD_USER_TIME, System.currentTimeMillis());
        }
    }
}
