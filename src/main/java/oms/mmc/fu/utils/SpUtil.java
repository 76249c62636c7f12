/*
 * Stores a single key/value pair of any supported type in the "lingji_new_preferences" file, and
 * finds the Editor.apply method by reflection.
 */
package oms.mmc.fu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;

public class SpUtil {

    private static class SharedPreferencesCompat {

        /**
         * Resolved once, when the nested class is initialized.
         */
        private static final Method applyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         */
        private static Method findApplyMethod() {
            // The lookup gives null when Editor has no public apply method.
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }
    }

    /**
     * 获得prefName
     */
    private static String getPreferencesName(Context context) {
        return "lingji_new_preferences";
    }

    /**
     * 存储一个键值对
     */
    public static void putValue(Context context, String key, Object value) {
        // A null value is skipped, so it can never clear an existing key.
        if (value == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(getPreferencesName(context),
                Context.MODE_PRIVATE);
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor edit = sp.edit();
        // The put call follows the runtime type. Types without a matching put are stored as text,
        // so a Double 1.5 becomes "1.5" and must be read back with getString.
        if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, (int) value);
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, (boolean) value);
        } else if (value instanceof Float) {
            edit.putFloat(key, (float) value);
        } else if (value instanceof Long) {
            edit.putLong(key, (long) value);
        } else {
            edit.putString(key, value.toString());
        }
        // commit writes synchronously on the calling thread.
        edit.commit();
    }

}
