/*
 * Keeps one boolean per name in the default shared preferences. shouldShowRedDot reads it with
 * true as the default, so a name that was never marked reports true, and markRedDotShown stores
 * false for that name.
 */
package oms.mmc.app.baziyunshi.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.lang.reflect.Method;

/**
 * 该类是传图标是看看是否显示 红点
 */
public class ShowRedDotsUtil {

    /**
     * 是否有新内容
     *
     * @param name    分类名
     */
    public static boolean shouldShowRedDot(Context context, String name) {
        SharedPreferences msp = PreferenceManager.getDefaultSharedPreferences(context);
        return msp.getBoolean(name, true);
    }

    /**
     * 标记当前产品已经获取了更新，之后不再显示红点
     *
     * @param name    分类名
     */
    public static void markRedDotShown(Context context, String name) {
        SharedPreferences msp = PreferenceManager.getDefaultSharedPreferences(context);
        // apply writes to disk in the background but updates the in-memory value at once, so a
        // read straight afterwards already returns false.
        msp.edit().putBoolean(name, false).apply();
    }

    private static class SharedPreferencesCompat {
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                return null;
            }
        }
    }
}
