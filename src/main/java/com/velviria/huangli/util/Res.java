/*
 * Resolves resources through the application-wide context in FslpBaseApplication.appContext, so
 * callers need no Context. The exception is dp2px, which uses the caller's context. Each getter
 * passes straight through to Resources.
 */
package com.velviria.huangli.util;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.ArrayRes;
import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;

import com.velviria.fengshui.lib_base.FslpBaseApplication;

/**
 * 资源处理类
 */
public class Res {


    public static Resources getResources() {

        return FslpBaseApplication.appContext.getResources();
    }

    /**
     * 获取颜色
     */
    public static int getColor(int id) {
        return getResources().getColor(id);
    }

    public static String getString(@StringRes int id) {
        return getResources().getString(id);
    }

    public static String getFormattedString(@StringRes int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public static String[] getStringArray(@ArrayRes int id) {
        return getResources().getStringArray(id);
    }

    public static int[] getIntArray(@ArrayRes int id) {
        return getResources().getIntArray(id);
    }

    public static int getDimensionPixelSize(@DimenRes int id) {
        return getResources().getDimensionPixelSize(id);
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
