package oms.mmc.util;

import android.content.Context;
import android.content.SharedPreferences;

import oms.mmc.fast.base.util.ContextProvider;

/**
 * Key-value settings in the SharedPreferences file "mmc_sp". Calls with a context use it; calls
 * without one use the context given to attach, or else the app's shared context.
 */
public class SPUtils {

    private static final String FILE = "mmc_sp";
    private static Context appContext;

    public static void attach(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Opens the store once a context is attached, so the first read is not on the caller. */
    public static void setup() {
        if (appContext != null) {
            prefs(appContext);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Without an attached context, the shared one that the app's startup sets is used. */
    private static SharedPreferences prefs() {
        if (appContext == null) {
            attach(ContextProvider.getInstance().getContext());
        }
        return prefs(appContext);
    }

    /** Stores a String, Integer, Boolean, Float or Long (anything else as its text). */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /** Reads a value of the default's type; the default when absent. */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (!sp.contains(key)) {
            return defaultValue;
        }
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void setParam(Context context, String key, Object value) {
        put(context, key, value);
    }

    public static Object getParam(Context context, String key, Object defaultValue) {
        return get(context, key, defaultValue);
    }

    public static void saveString(Context context, String key, String value) {
        put(context, key, value);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
