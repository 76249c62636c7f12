/*
 * Reports window metrics in pixels: the theme's action-bar height, the status-bar height and the
 * default display's size.
 */
package com.velviria.huangli.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.WindowManager;

public class SysUtil {

    public static float getActionBarHeight(Context context) {
        int[] abSzAttr = new int[]{android.R.attr.actionBarSize};
        TypedArray a = context.getTheme().obtainStyledAttributes(abSzAttr);
        try {
            // Gives 0 when the theme has no actionBarSize. finally recycles the TypedArray after
            // the value is read.
            return a.getDimension(0, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        java.lang.reflect.Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            // Gets the status-bar dimension id by reflection on the platform's internal R.dimen
            // class. Any failure is printed and leaves the result at 0.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    public static int[] getScreenSize(Context context) {
        int[] screens = new int[2];

        WindowManager WM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = WM.getDefaultDisplay().getWidth();
        int height = WM.getDefaultDisplay().getHeight();
        // The result is {width, height} at indexes 0 and 1.
        screens[0] = width;
        screens[1] = height;

        return screens;
    }


}
