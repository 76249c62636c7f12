/*
 * Returns the default display's height in pixels from WindowManager metrics, which may leave out
 * system decoration such as a navigation bar; the private constructor throws so the class cannot
 * be instantiated, even by reflection.
 */
package com.velviria.fengshui.pass.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * <p>
 *     屏幕相关方法
 * </p>
 */
public class ScreenUtils {

    private ScreenUtils(){
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 获取屏幕的高度
     * @param context 上下文
     * @return 屏幕的高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
            .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

}
