/*
 * Reads the current theme's actionBarSize attribute as a pixel dimension, returning 0 when it is
 * unset, and recycles the TypedArray in finally even if reading throws.
 */
package com.velviria.fengshui.pass.utils;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * <p>
 *     系统类方法
 * </p>
 */
public class SysUtil {
    public static float getActionBarHeight(Context context) {
        int[] attr = { android.R.attr.actionBarSize};
        TypedArray ta = context.getTheme().obtainStyledAttributes(attr);
        try {
            float actionBarSize = ta.getDimension(0, 0);
            return actionBarSize;
        } finally {
            ta.recycle();
        }
    }
}
