/*
 * Reads and writes app flags and timestamps in Android SharedPreferences. Most accessors use the
 * private "setting" file, the luopan_up_direction pair uses its own "luopan_up_direction" file,
 * and the default person id goes to "dade_data". The generic getPreference/putPreference pair, the
 * two capped counters and checkNotifyInterval all work on the default preferences file instead.
 * Some setters write with commit, which blocks until the write finishes; others use apply, which
 * updates memory at once and writes to disk in the background.
 */
package com.velviria.fengshui.lib_base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;

public class SharedPreferencesUtils {

    public static void setLastNotifyTime(Context context, long lastNotifyTime) {
        // commit writes synchronously and returns whether it succeeded, but that result is ignored
        // here.
        final SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        sp.edit()
                .putLong("last_notify_time", lastNotifyTime)
                .commit();
    }

    public static void setLastOrderNotifyTime(Context context, long lastOrderNotifyTime) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit()
                .putLong("last_order_notify_time", lastOrderNotifyTime)
                .commit();
    }

    /**
     * apply makes the new value visible to readers at once, while the disk write happens
     * asynchronously.
     */
    public static void setLuopanOrderSync(Context context, boolean luopanOrderSync) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("luopan_order_sync", luopanOrderSync)
                .apply();
    }

    public static void increaseBaziHunyinCount(Context context) {
        // Passing 0 as the default makes getPreference take its int branch, and the cast assumes
        // the stored value is an Integer.
        int count = (Integer) SharedPreferencesUtils.getPreference(context, "bazi_launch_bazi_key_count_hunyin", 0);
        // The counter saturates at 2: from an absent key it goes to 1, then to 2, and later calls
        // return without writing.
        if (count >= 2) {
            return;
        }
        count += 1;
        SharedPreferencesUtils.putPreference(context, "bazi_launch_bazi_key_count_hunyin", count);
    }

    public static void increaseBaziTodayFortuneCount(Context context) {
        // This is the same capped counter as increaseBaziHunyinCount, kept under a separate key.
        int count = (Integer) SharedPreferencesUtils.getPreference(context, "bazi_launch_bazi_key_count_jinriyuncheng", 0);
        if (count >= 2) {
            return;
        }
        count += 1;
        SharedPreferencesUtils.putPreference(context, "bazi_launch_bazi_key_count_jinriyuncheng", count);
    }


    // 获取软件偏好属性
    public static Object getPreference(Context context, String key, Object defaultObject) {
        // The runtime type of defaultObject picks the typed getter, and the result comes back
        // boxed. A default of any other type, or null, returns null without reading.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (defaultObject instanceof String) {
            return preferences.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return preferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return preferences.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    public static long getCompassWatchVideoTime(Context context, String desPackName) {
        // The key is the fixed prefix joined with the package name, so each package has its own
        // timestamp. 0 is returned when none is stored.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getLong("compass_watch_video_time" + desPackName, 0);
    }

    public static long getLastNotifyTime(Context context) {
        final SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // -1 is returned when no time has been stored.
        return sp.getLong("last_notify_time", -1);
    }

    public static long getLastOrderNotifyTime(Context context) {
        final SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // As with getLastNotifyTime, -1 means no time has been stored.
        return sp.getLong("last_order_notify_time", -1);
    }

    public static boolean isLuopanFengshuiBind(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getBoolean("luopan_fengshui_bind", false);
    }

    public static boolean isBindHousetype(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getBoolean("bind_housetype", false);
    }

    public static boolean isFirstInstallGoCompass(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getBoolean("is_first_install_go_compass", true);
    }

    public static boolean isLuopanOrderSync(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getBoolean("luopan_order_sync", false);
    }

    public static boolean isLuopanUpDirectionRecord(Context context) {
        // This uses the same key name as isLuopanUploadRecord but lives in the luopan_up_direction
        // file, so the two flags are independent.
        return context.getSharedPreferences("luopan_up_direction", Context.MODE_PRIVATE)
                .getBoolean("luopan_upload_record", false);
    }

    public static boolean isLuopanUploadRecord(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getBoolean("luopan_upload_record", false);
    }

    public static boolean isLuopanUploadZhaiZhu(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getBoolean("luopan_upload_zhai_zhu", false);
    }

    /**
     * Returns 0 for a null time, 1 when at least 6000 ms have passed, and 2 otherwise; only the 1
     * case also stores true under key in the default preferences. For example, a time 7 s ago
     * gives 1 and one 3 s ago gives 2.
     */
    public static int checkNotifyInterval(Context context, Date lastNotifyTime, String key) {
        if (lastNotifyTime == null) {
            return 0;
        }

        Date now = new Date();

        // The difference is in milliseconds, so a lastNotifyTime in the future gives a negative
        // difference and the result 2.
        if (now.getTime() - lastNotifyTime.getTime() >= 6000) {
            SharedPreferencesUtils.putPreference(context, key, true);
            return 1;
        }
        return 2;
    }

    public static void putPreference(Context context, String key, Object object) {
        // This mirrors getPreference's type dispatch, so a value written here reads back when
        // getPreference is given a default of the same type.
        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (object instanceof String) {
            preferences.putString(key, (String) object);
        } else if (object instanceof Integer) {
            preferences.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            preferences.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            preferences.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            preferences.putLong(key, (Long) object);
        } else {
            // Any other type is stored as its toString() text, and a null object throws
            // NullPointerException here.
            preferences.putString(key, object.toString());
        }
        // apply queues the disk write, so the caller does not wait for it.
        preferences.apply();
    }

    public static void setBindHousetype(Context context, boolean bind) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("bind_housetype", bind)
                .apply();
    }

    public static void saveCompassWatchVideoTime(Context context, String packageNameDes) {
        // Stores the current time in milliseconds under the same per-package key that
        // getCompassWatchVideoTime reads.
        context.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit()
                .putLong("compass_watch_video_time" + packageNameDes, System.currentTimeMillis())
                .apply();
    }

    public static void saveDefaultPersonId(Context context, String personId) {

        // The person id goes to the separate dade_data file rather than to setting.
        SharedPreferences sp = context.getSharedPreferences("dade_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("default_person_id", personId);
        edit.commit();
    }

    public static void setLocalPushEnable(Context context, boolean enable) {
        // commit blocks the calling thread until the value is written.
        context.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("local_push_enable", enable)
                .commit();
    }

    public static void clearFirstInstallGoCompass(Context context) {
        // Storing false flips isFirstInstallGoCompass away from its true default.
        context.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("is_first_install_go_compass", false)
                .apply();
    }

    public static void setLuopanFengshuiBind(Context context, boolean bind) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("luopan_fengshui_bind", bind)
                .apply();
    }

    public static void setLuopanUpDirectionRecord(Context context, boolean uploadRecord) {
        // This writes to the luopan_up_direction file, which isLuopanUpDirectionRecord reads, not
        // to the setting file.
        context.getSharedPreferences("luopan_up_direction", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("luopan_upload_record", uploadRecord)
                .apply();
    }

    public static void setLuopanUploadRecord(Context context, boolean uploadRecord) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("luopan_upload_record", uploadRecord)
                .apply();
    }


    public static void setLuopanUploadZhaiZhu(Context context, boolean uploadZhaiZhu) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("luopan_upload_zhai_zhu", uploadZhaiZhu)
                .apply();
    }

    public static void setLocalOrderPushEnable(Context context, boolean enable) {
        // Like setLocalPushEnable, this write uses commit and blocks until it finishes.
        context.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("local_order_push_enable", enable)
                .commit();
    }
}
